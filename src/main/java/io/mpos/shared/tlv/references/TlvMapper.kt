/*
 * Converts between a typed value and raw hex data, with a padding byte that is used when fitting
 * encoded data to a length.
 */
package io.mpos.shared.tlv.references

import io.mpos.shared.b
import io.mpos.shared.hexstring.HexString

internal interface TlvMapper<T> {

    fun fromValue(value: T): HexString

    val padding: Byte get() = b(0)

    fun toValue(rawData: HexString): T
}
