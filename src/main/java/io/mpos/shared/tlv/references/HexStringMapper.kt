/*
 * Identity TlvMapper: both directions return the given HexString as it is.
 */
package io.mpos.shared.tlv.references

import io.mpos.shared.hexstring.HexString

internal object HexStringMapper : TlvMapper<HexString> {

    override fun fromValue(value: HexString) = value

    override fun toValue(rawData: HexString) = rawData
}
