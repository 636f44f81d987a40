package io.mpos.shared.tlv.items

/**
 * Describes an error that occurred while parsing TLV items
 */
data class TlvError(val message: String)
