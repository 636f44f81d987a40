package io.mpos.ui.paybutton.view

/**
 * How a MOTO order reached the merchant.
 */
enum class OrderType {
    /**
     * Used when the order is made over a mail
     */
    MAIL_ORDER,
    /**
     * Used when the order is made over a telephone
     */
    TELEPHONE_ORDER
}
