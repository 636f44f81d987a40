package io.mpos.core.common.obfuscated

/**
 * Keys of the spoken accessibility (RNIB) texts; each name is the key in the "rnib" asset object.
 */
enum class RnibTextKey {
    /**
     * Renaming a constant changes the key looked up, and rnibText then returns an empty string for
     * it.
     */
    INTRO,
    PIN_ACCEPTED,
    PIN_IS_INCORRECT,
    PIN_IS_INCORRECT_ON_LAST_TRY,
    PIN_PAD_DESCRIPTION,
    REMOVE_CARD,
    TRANSACTION_ACCEPTED,
    TRANSACTION_APPROVED,
    PIN_ENTRY_CANCELLED,
    TRANSACTION_DECLINED,
    TRANSACTION_FAILED
}
