/*
 * Steps of the MOTO flow. MotoInputFragment picks its layout and validation from this value.
 */
package io.mpos.ui.paybutton.view

internal enum class MotoScreen {
    TRANSACTION_STATUS,
    PAN,
    CVV,
    EXPIRY_DATE,
    POSTAL_CODE,
    HOUSE_NUMBER,
    SUMMARY,
    MOTO_TYPE
}
