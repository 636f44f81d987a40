/*
 * Runs one contactless transaction from start to finish against a scripted card. The fake
 * CardReader answers a SELECT of the payment system directory, a SELECT of the application that
 * returns a PDOL, and GET PROCESSING OPTIONS, and it records the PDOL data the manager sends. The
 * amount, currency and transaction type are put in the shared TransactionInput singleton before
 * the run. The test then checks the completed result, the exact PDOL bytes, the tags copied from
 * the card and the tags the manager builds itself.
 */
package com.s.emv

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TransactionManagerTest {

    // BER-TLV with a one-byte length: tag in hex, then the value parts.
    private fun tlv(tag: String, vararg value: ByteArray): ByteArray {
        val data = value.fold(ByteArray(0)) { all, part -> all + part }
        return tag.chunked(2).map { it.toInt(16).toByte() }.toByteArray() + data.size.toByte() + data
    }

    /**
     * Two hex digits per byte, so the text must have an even length.
     */
    private fun hex(text: String) = text.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    @Test
    fun cardRunsThroughSelectionAndProcessingOptionsToACompletedResult() {
        val amount = hex("000000001250")
        val currency = hex("0978")
        val payment = hex("00")
        val aid = hex("A0000000031010")
        val cryptogram = hex("1122334455667788")
        val ok = hex("9000")
        var pdolData: ByteArray? = null
        // Answers by instruction byte and command data, like a card replying to APDUs.
        val card = object : CardReader {
            override fun isCardPresent() = true
            override fun transmit(command: ByteArray): ByteArray {
                // Command data starts after the four header bytes and the length byte at index 4.
                val data = command.copyOfRange(5, 5 + command[4])
                return when {
                    // The directory reply lists one application template holding the AID, so the
                    // manager goes on to select that AID.
                    command[1] == 0xA4.toByte() && data.contentEquals("2PAY.SYS.DDF01".toByteArray()) ->
                        tlv("6F", tlv("84", data), tlv("A5", tlv("BF0C", tlv("61", tlv("4F", aid), tlv("87", hex("01")))))) + ok
                    command[1] == 0xA4.toByte() && data.contentEquals(aid) ->
                        // PDOL: amount (6), currency (2), transaction type (1).
                        tlv("6F", tlv("84", aid), tlv("A5", tlv("50", "VISA CREDIT".toByteArray()), tlv("9F38", hex("9F02065F2A029C01")))) + ok
                    // Drops the two bytes in front of the PDOL values, the command template tag
                    // and its length, so pdolData holds only the values the PDOL asked for.
                    command[1] == 0xA8.toByte() -> {
                        pdolData = data.copyOfRange(2, data.size)
                        // Signature requested (9F6C byte 1 bit 7), ARQC (9F27 80).
                        tlv("77", tlv("82", hex("2000")), tlv("9F36", hex("0001")), tlv("9F27", hex("80")),
                            tlv("9F26", cryptogram), tlv("9F6C", hex("4000"))) + ok
                    }
                    else -> hex("6D00")
                }
            }
        }
        // TransactionInput is a singleton, so these values stay in place for the run and after it.
        // The keys are the tags the PDOL names, and the 9C tag is keyed as "009C".
        TransactionInput.getInstance().map.apply {
            put("9F02", amount)
            put("5F2A", currency)
            put("009C", payment)
        }
        val result = TransactionManager.getInstance(RuntimeEnvironment.getApplication()).runTransaction(card)
        assertEquals(TransactionStatus.COMPLETED, result.status)
        // The PDOL asks for 6 + 2 + 1 bytes, so the manager must send the amount, currency and
        // type in that order, 9 bytes in all.
        assertArrayEquals(amount + currency + payment, pdolData)
        assertArrayEquals(cryptogram, result.otherTags["9F26"])
        assertArrayEquals(hex("0001"), result.otherTags["9F36"])
        // DF03 is the CVM as TLV; DF02 comes from the terminal configuration the manager gave the client.
        assertArrayEquals(hex("DF03011E"), result.reservedTags["DF03"])
        assertArrayEquals(byteArrayOf(2, 0), result.reservedTags["DF02"])
    }
}
