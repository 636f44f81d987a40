// Stand-in for the card reader's device-controller SDK, which is not served: only the enums that
// com.stripe.core.bbpos.mappers convert to.
package com.stripe.bbpos.bbdevice

class BBDeviceController {

    enum class AmountInputType {
        AMOUNT_ONLY, AMOUNT_AND_CASHBACK, CASHBACK_ONLY, TIPS_ONLY, AMOUNT_AND_TIPS, AMOUNT_AND_TIPS_IN_PERCENTAGE
    }

    enum class EncryptionMethod {
        AES_CMAC, MAC_ANSI_X9_19, TDES_ECB, TDES_CBC, AES_ECB, AES_CBC, MAC_ANSI_X9_9, MAC_METHOD_1, MAC_METHOD_2
    }

    enum class OtherAmountOption {
        CURRENCY, PERCENTAGE
    }

    /** The symbols a reader can show for a currency, and the letters that spell out other codes. */
    enum class CurrencyCharacter {
        DIRHAM, PESO, DOLLAR, REAL, YUAN, NEW_SHEKEL, RUPEE, RUPIAH, SOL, RIYAL, DONG, YEN, LEI, POUND, KRONE, WON,
        ZLOTY, EURO, KRONA, SPACE,
        A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z
    }
}
