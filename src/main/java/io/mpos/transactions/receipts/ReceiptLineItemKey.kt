/*
 * Names each entry a SimpleReceipt can be keyed by and pairs it with the string the backend uses
 * for it. The two companion functions group the payment and clearing keys into blocks in a fixed
 * order. Each call builds a new list.
 */
package io.mpos.transactions.receipts

/**
 * The entries a receipt can hold; [key] is the entry's name in the backend's receipt.
 */
enum class ReceiptLineItemKey(val key: String) {
    /**
     * UNKNOWN comes first, so its ordinal is zero.
     */
    UNKNOWN("unknown"),
    /**
     * Each key string is the constant's name in camelCase; for example, RECEIPT_TYPE becomes
     * receiptType.
     */
    RECEIPT_TYPE("receiptType"),
    MERCHANT_DETAILS_PUBLIC_NAME("merchantDetailsPublicName"),
    MERCHANT_DETAILS_ADDRESS("merchantDetailsAddress"),
    MERCHANT_DETAILS_ZIP("merchantDetailsZip"),
    MERCHANT_DETAILS_CITY("merchantDetailsCity"),
    MERCHANT_DETAILS_COUNTRY("merchantDetailsCountry"),
    MERCHANT_DETAILS_CONTACT("merchantDetailsContact"),
    MERCHANT_DETAILS_ADDITIONAL_INFORMATION("merchantDetailsAdditionalInformation"),
    TRANSACTION_TYPE("transactionType"),
    AMOUNT_AND_CURRENCY("amountAndCurrency"),
    SUBJECT("subject"),
    PURCHASE_AMOUNT_AND_CURRENCY("purchaseAmountAndCurrency"),
    /**
     * These tip and total entries are separate from SimpleReceipt's tipIncluded flag, which the
     * receipt stores independently of which entries its map holds.
     */
    INCLUDED_TIP_AMOUNT_AND_CURRENCY("includedTipAmountAndCurrency"),
    TOTAL_AMOUNT_AND_CURRENCY("totalAmountAndCurrency"),
    STATUS_TEXT("statusText"),
    PAYMENT_DETAILS_SCHEME_OR_LABEL("paymentDetailsSchemeOrLabel"),
    PAYMENT_DETAILS_MASKED_ACCOUNT("paymentDetailsMaskedAccount"),
    PAYMENT_DETAILS_CUSTOMER_VERIFICATION("paymentDetailsCustomerVerification"),
    CLEARING_DETAILS_TRANSACTION_IDENTIFIER("clearingDetailsTransactionIdentifier"),
    CLEARING_DETAILS_AUTHORIZATION_CODE("clearingDetailsAuthorizationCode"),
    DCC_CONVERSION_RATE("dccConversionRate"),
    DCC_CONVERTED_AMOUNT_AND_CURRENCY("dccConvertedAmountAndCurrency"),
    DCC_DISCLAIMER("dccDisclaimer"),
    IDENTIFIER("identifier"),
    TIME("time"),
    DATE("date");

    /**
     * The functions are JvmStatic, so Java callers reach them as
     * ReceiptLineItemKey.getAllPaymentDetails() without going through Companion.
     */
    companion object {
        /**
         * The card details block, in printed order.
         */
        @JvmStatic
        fun getAllPaymentDetails(): List<ReceiptLineItemKey> =
            listOf(PAYMENT_DETAILS_SCHEME_OR_LABEL, PAYMENT_DETAILS_MASKED_ACCOUNT, PAYMENT_DETAILS_CUSTOMER_VERIFICATION)

        /**
         * The clearing block, in printed order.
         */
        @JvmStatic
        fun getAllClearingDetails(): List<ReceiptLineItemKey> =
            listOf(CLEARING_DETAILS_TRANSACTION_IDENTIFIER, CLEARING_DETAILS_AUTHORIZATION_CODE)
    }
}
