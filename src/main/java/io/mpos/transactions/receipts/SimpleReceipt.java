package io.mpos.transactions.receipts;

import java.util.Map;

/**
 * A receipt as a set of keyed line items, plus whether it carries a tip and needs a signature line.
 */
public class SimpleReceipt {
    private final Map<ReceiptLineItemKey, ReceiptLineItem> receiptLineItems;
    private final boolean tipIncluded;
    private final boolean signatureLineRequired;

    public SimpleReceipt(Map<ReceiptLineItemKey, ReceiptLineItem> receiptLineItems, boolean tipIncluded, boolean signatureLineRequired) {
        // The map is kept as given, so later changes to it show in this receipt.
        this.receiptLineItems = receiptLineItems;
        this.tipIncluded = tipIncluded;
        this.signatureLineRequired = signatureLineRequired;
    }

    /**
     * Kotlin callers must opt in to InternalApi to use this.
     */
    @InternalApi
    public ReceiptLineItem getReceiptLineItem(ReceiptLineItemKey key) {
        // Null when the receipt has no item for this key.
        return receiptLineItems.get(key);
    }

    public boolean isTipIncluded() {
        return tipIncluded;
    }

    public boolean isSignatureLineRequired() {
        return signatureLineRequired;
    }
}
