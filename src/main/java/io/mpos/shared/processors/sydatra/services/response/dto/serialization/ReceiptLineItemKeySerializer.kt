/*
 * Converts ReceiptLineItemKey constants to and from their key strings; any string with no matching
 * constant, including null, reads back as UNKNOWN.
 */
package io.mpos.shared.processors.sydatra.services.response.dto.serialization

import io.mpos.transactions.receipts.ReceiptLineItemKey

object ReceiptLineItemKeySerializer : EnumStringSerializer<ReceiptLineItemKey>(ReceiptLineItemKey::class.java) {
    override fun getFallbackValue(): ReceiptLineItemKey {
        return ReceiptLineItemKey.UNKNOWN
    }

    override fun serialize(enumValue: ReceiptLineItemKey?): String? {
        return enumValue?.key
    }

    // Lookup of the enum constants by their serialized key
    private val valuesMap: Map<String, ReceiptLineItemKey> by lazy { ReceiptLineItemKey.values().associateBy { it.key } }

    override fun deserialize(enumString: String?): ReceiptLineItemKey {
        // A null or unmatched string misses the map and yields UNKNOWN. If two constants share a
        // key, associateBy keeps the later one.
        return valuesMap[enumString] ?: getFallbackValue()
    }
}
