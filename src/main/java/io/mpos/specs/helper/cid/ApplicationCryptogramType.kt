package io.mpos.specs.helper.cid

/**
 * The cryptogram a card returned: declined (AAC), approved offline (TC), online request (ARQC).
 */
enum class ApplicationCryptogramType {
    AAC,
    TC,
    ARQC,
    /**
     * Reserved for future use; it is none of the three cryptogram types above.
     */
    RFU
}
