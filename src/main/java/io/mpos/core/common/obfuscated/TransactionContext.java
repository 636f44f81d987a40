package io.mpos.core.common.obfuscated;

import io.mpos.shared.receipt.ReceiptLocalization;

import java.util.Locale;

/** What transaction services need for receipts: locale, receipt texts and the line length. */
public class TransactionContext {
    private final Locale locale;
    private final ReceiptLocalization receiptLocalization;
    /**
     * This is not final: it is set after construction and stays 0 until then.
     */
    private int maxLineLength;

    public TransactionContext(Locale locale, ReceiptLocalization receiptLocalization) {
        this.locale = locale;
        this.receiptLocalization = receiptLocalization;
    }

    public void setMaxLineLength(int maxLineLength) {
        this.maxLineLength = maxLineLength;
    }
}
