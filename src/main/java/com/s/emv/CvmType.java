package com.s.emv;

/**
 * Cardholder verification method the thin client chose, with its EMV CVM code (Book 3, Annex C3),
 * which TransactionManager puts under tag DF03.
 */
public enum CvmType {
    /**
     * EMV CVM method codes; each fits the low six bits of a CVM byte.
     */
    CVM_NOT_REQUIRED((byte) 0x1F),
    SIGNATURE((byte) 0x1E),
    ONLINE_PIN((byte) 0x02),
    // "Fail CVM processing"
    CVM_DECLINED((byte) 0x00);

    private final byte code;

    CvmType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
