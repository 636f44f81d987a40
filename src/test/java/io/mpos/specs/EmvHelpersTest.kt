/*
 * Checks EMV helpers: decoding Cryptogram Information Data, the issuer-script-result tags, the PIN
 * checks on TVR bits, and reading magnetic stripe track 2 into a masked account number, a masked
 * track and a service code, plus building service codes for each scheme.
 */
package io.mpos.specs

import io.mpos.core.common.obfuscated.AmexServiceCode
import io.mpos.core.common.obfuscated.DefaultServiceCode
import io.mpos.core.common.obfuscated.FallbackServiceCode
import io.mpos.paymentdetails.PaymentDetailsScheme
import io.mpos.shared.paymentdetails.MagstripeInformation
import io.mpos.shared.paymentdetails.MagstripeServiceCodeFactory
import io.mpos.shared.util.TagUtils
import io.mpos.specs.bertlv.PrimitiveTlv
import io.mpos.specs.emv.TagIssuerScriptResults1
import io.mpos.specs.emv.TagIssuerScriptResults2
import io.mpos.specs.helper.cid.ApplicationCryptogramType
import io.mpos.specs.helper.cid.CryptogramInformationData
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EmvHelpersTest {

    @Test
    fun readsCryptogramTypesScriptResultsAndTvrBits() {
        // 0x8A is binary 1000 1010: bits 8–7 are 10 (ARQC), bit 4 is set (advice required), and
        // bits 3–1 are 010, a reason code of 2.
        val cid = CryptogramInformationData(0x8A)
        assertEquals(ApplicationCryptogramType.ARQC, cid.type)
        assertTrue(cid.adviceRequired)
        assertEquals(CryptogramInformationData.ReasonCode.PinTryLimitExceeded, cid.reasonCode)
        // Bits 8–7 of 0xC0 are 11, a value the EMV specification reserves, so the type is RFU.
        assertEquals(ApplicationCryptogramType.RFU, CryptogramInformationData(0xC0).type)

        val before = TagIssuerScriptResults1("OK".toByteArray())
        assertArrayEquals(byteArrayOf(0xDF.toByte(), 0xE0.toByte(), 0x71), before.tag)
        // toString puts the description before the value text.
        assertEquals("Results of issuer scripts run before Generate AC: OK", before.toString())
        // The second result is built from the first, and only its own description is checked.
        assertEquals("Results of issuer scripts run after Generate AC", TagIssuerScriptResults2(before).description)

        // TVR byte 3: 0x20 PIN try limit exceeded, 0x08 PIN pad present but PIN not entered
        val tvr = PrimitiveTlv(byteArrayOf(0x95.toByte()), byteArrayOf(0, 0, 0x08, 0, 0))
        assertTrue(TagUtils.isPinBypassed(tvr))
        assertFalse(TagUtils.isPinTryLimitExceeded(tvr))
        // A null TVR gives false rather than throwing.
        assertFalse(TagUtils.isPinBypassed(null))
    }

    @Test
    fun readsTrack2AndBuildsServiceCodesPerScheme() {
        // The account number is the part before '=' (16 digits), and the service code is the 3
        // digits after the 4-digit expiry field: 201.
        val visa = MagstripeInformation("4761739001010119=25122011143804489")
        assertEquals("476173******0119", visa.maskedAccountNumber)
        // After '=', the first 7 characters stay visible and the remaining 10 of the 17 are
        // masked.
        assertEquals("476173******0119=2512201**********", visa.maskedTrack2)
        assertEquals(DefaultServiceCode("201"), visa.serviceCode)
        // A short American Express track is ANSI and has no service code to read.
        val amex = MagstripeInformation("374245455400126=2505101")
        assertTrue(amex.serviceCode is FallbackServiceCode)

        // The factory picks the service code class by scheme, and it returns null when there is no
        // code.
        assertEquals(AmexServiceCode("101"), MagstripeServiceCodeFactory.build(PaymentDetailsScheme.AMERICAN_EXPRESS, "101"))
        assertNull(MagstripeServiceCodeFactory.build(PaymentDetailsScheme.VISA, null))
    }
}
