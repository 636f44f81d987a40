/*
 * Maps times of day to raw data as HHmmss text converted to a HexString, and back by parsing the
 * HexString's text with the same pattern; a null time encodes as 000000.
 */
package io.mpos.shared.tlv.references

import io.mpos.shared.hexstring.HexString
import io.mpos.shared.hexstring.hex
import io.mpos.shared.hexstring.toHexString
import io.mpos.time.Date
import io.mpos.time.DateFormatter

internal object TimeMapper : TlvMapper<Date?> {

    private val timeFormatter = DateFormatter("HHmmss")

    override fun fromValue(value: Date?) = value?.let { timeFormatter.stringFromDate(it).toHexString() } ?: hex("000000")

    override fun toValue(rawData: HexString) = timeFormatter.dateFromString(rawData.toString())
}
