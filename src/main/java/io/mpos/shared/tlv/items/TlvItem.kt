package io.mpos.shared.tlv.items

/**
 * A BER-TLV item: either a primitive item holding a value or a constructed item holding subitems.
 */
sealed class TlvItem(open val tag: TlvTag) {

    /**
     * True for tags of the private class and for tags that carry cardholder data.
     */
    fun isPrivateOrSensitive() = tag.isPrivateClass() || tag.toString() in SENSITIVE_TAGS

    /**
     * Matched against tag.toString(), so each entry must be written exactly as a tag prints its
     * hex.
     */
    private companion object {
        // Track 1, track 2, PAN, cardholder name, expiry date, track discretionary data and
        // Mastercard's track 2 data
        val SENSITIVE_TAGS = setOf("56", "57", "5A", "5F20", "5F24", "9F1F", "9F20", "9F6B")
    }
}
