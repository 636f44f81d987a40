package com.sylatix.terminalsdk.objects;

/**
 * The transactions the card session runs, with the code of each as the hex digits of EMV tag 9C
 * (Transaction Type): 00 for a purchase, 92 for a PIN change.
 */
public enum TransactionType {
    /**
     * Each code is hex digits for ByteArrayWrapper(String): "92" gives the single byte 92.
     */
    TRANSACTION_TYPE_PURCHASE("00"),
    TRANSACTION_TYPE_PINCHANGE("92");

    private final String code;

    TransactionType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
