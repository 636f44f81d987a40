// Stand-in for the card reader SDK's request enums, which are not served: the values that
// com.stripe.core.bbpos.mappers convert from.
package com.stripe.bbpos.sdk

enum class AmountInputType {
    AMOUNT_INPUT_TYPE_UNKNOWN, AMOUNT_ONLY, AMOUNT_AND_CASHBACK, CASHBACK_ONLY, TIPS_ONLY, AMOUNT_AND_TIPS,
    AMOUNT_AND_TIPS_IN_PERCENTAGE
}

enum class EncryptionMethod {
    AES_CMAC, MAC_ANSI_X9_19, TDES_ECB, TDES_CBC, AES_ECB, AES_CBC, MAC_ANSI_X9_9, MAC_METHOD_1, MAC_METHOD_2,
    ENCRYPTION_METHOD_UNKNOWN
}

enum class OtherAmountOption {
    OTHER_AMOUNT_OPTION_UNKNOWN, CURRENCY, PERCENTAGE
}
