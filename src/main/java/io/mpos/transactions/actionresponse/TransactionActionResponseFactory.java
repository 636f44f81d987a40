/*
 * Declares how each TransactionActionResponse is built when a transaction action needs an answer:
 * chosen application, signature with confirmation, identification, signature on receipt, credit or
 * debit, and original or converted DCC amount.
 */
package io.mpos.transactions.actionresponse;

import io.mpos.paymentdetails.ApplicationInformation;

public interface TransactionActionResponseFactory {

     TransactionActionResponse createResponseForApplicationSelection(final ApplicationInformation chosenApplication);

     TransactionActionResponse createResponseForSignatureAction(final byte[] imageData, final boolean confirm);

     TransactionActionResponse createResponseForIdentificationAction(final boolean confirm);

     TransactionActionResponse createResponseForSignatureOnReceiptAction();

     /**
      * Each choice of credit or debit, and of original or converted DCC amount, gets its own
      * parameterless method rather than a flag.
      */
     TransactionActionResponse createResponseForCreditDebitSelectionWithCredit();

     TransactionActionResponse createResponseForCreditDebitSelectionWithDebit();

     TransactionActionResponse createResponseForDccSelectionOriginal();

     TransactionActionResponse createResponseForDccSelectionConverted();

}
