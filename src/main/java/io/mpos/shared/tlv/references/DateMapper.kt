/*
 * Maps dates to raw data as yyMMdd text converted to a HexString, and back by parsing the
 * HexString's text with the same pattern; a null date encodes as 000000.
 */
package io.mpos.shared.tlv.references

import io.mpos.shared.hexstring.HexString
import io.mpos.shared.hexstring.hex
import io.mpos.shared.hexstring.toHexString
import io.mpos.time.Date
import io.mpos.time.DateFormatter

internal object DateMapper : TlvMapper<Date?> {

    private val dateFormatter = DateFormatter("yyMMdd")

    override fun fromValue(value: Date?) = value?.let { dateFormatter.stringFromDate(it).toHexString() } ?: hex("000000")

    override fun toValue(rawData: HexString) = dateFormatter.dateFromString(rawData.toString())
}
