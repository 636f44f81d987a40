// Stand-in for the card-reader thin client com.visa.vac.tc (a payment SDK, not served): one
// transaction, filled in by the caller and completed by the client (cvm, resultTlv, finalStatus).
package com.visa.vac.tc.emvconverter;

import java.util.HashMap;

public class Transaction {

    public String amount;
    public String transactionType;
    public EmvReader emvReader;
    public String cvm;
    /** Tags read during the transaction, keyed by the tag in hex. */
    public HashMap<String, byte[]> resultTlv = new HashMap<>();
    public String finalStatus;
}
