/*
 * Converts a numeric currency code into the sequence of display characters the BBPOS controller
 * uses for a currency symbol. Codes with a dedicated glyph go through a fixed table, any other
 * known code is spelled out letter by letter, and unknown numbers or unsupported letters collapse
 * to a single space.
 */
package com.stripe.core.bbpos.mappers

import com.neovisionaries.i18n.CurrencyCode
import com.stripe.bbpos.bbdevice.BBDeviceController.CurrencyCharacter
import com.stripe.core.bbpos.hardware.api.ApiMapper

/**
 * Implementing ApiMapper.NonNullable lets callers invoke the object directly as a function of the
 * numeric code.
 */
object CurrencyCodeMapper : ApiMapper.NonNullable<Int> {
    /**
     * An unrecognised number resolves to UNDEFINED, which falls through to parseCurrencyCode and
     * yields a single space rather than failing.
     */
    override operator fun invoke(currencyCode: Int): Array<CurrencyCharacter> = when (
        val code = CurrencyCode.getByCode(currencyCode) ?: CurrencyCode.UNDEFINED
    ) {
        // Custom characters are specified for these currencies
        CurrencyCode.AED, CurrencyCode.MAD -> arrayOf(CurrencyCharacter.DIRHAM)
        CurrencyCode.ARS, CurrencyCode.CLP, CurrencyCode.COP, CurrencyCode.CUP, CurrencyCode.DOP,
        CurrencyCode.MXN, CurrencyCode.PHP, CurrencyCode.UYU -> arrayOf(CurrencyCharacter.PESO)
        // AUD is the only entry producing two characters, an A followed by the dollar glyph.
        CurrencyCode.AUD -> arrayOf(CurrencyCharacter.A, CurrencyCharacter.DOLLAR)
        CurrencyCode.BBD, CurrencyCode.BMD, CurrencyCode.BND, CurrencyCode.BSD, CurrencyCode.BZD,
        CurrencyCode.FJD, CurrencyCode.GYD, CurrencyCode.HKD, CurrencyCode.JMD, CurrencyCode.KYD,
        CurrencyCode.LRD, CurrencyCode.NAD, CurrencyCode.SBD, CurrencyCode.SRD, CurrencyCode.TTD,
        CurrencyCode.TWD, CurrencyCode.USD, CurrencyCode.XCD, CurrencyCode.ZWL ->
            arrayOf(CurrencyCharacter.DOLLAR)
        CurrencyCode.BRL, CurrencyCode.COU -> arrayOf(CurrencyCharacter.REAL)
        CurrencyCode.CNY -> arrayOf(CurrencyCharacter.YUAN)
        CurrencyCode.ILS -> arrayOf(CurrencyCharacter.NEW_SHEKEL)
        CurrencyCode.INR, CurrencyCode.LKR, CurrencyCode.MUR, CurrencyCode.NPR, CurrencyCode.PKR,
        CurrencyCode.SCR -> arrayOf(CurrencyCharacter.RUPEE)
        CurrencyCode.IDR -> arrayOf(CurrencyCharacter.RUPIAH)
        CurrencyCode.PEN -> arrayOf(CurrencyCharacter.SOL)
        CurrencyCode.SAR -> arrayOf(CurrencyCharacter.RIYAL)
        CurrencyCode.VND -> arrayOf(CurrencyCharacter.DONG)
        CurrencyCode.JPY -> arrayOf(CurrencyCharacter.YEN)
        CurrencyCode.MDL, CurrencyCode.RON -> arrayOf(CurrencyCharacter.LEI)
        CurrencyCode.EGP, CurrencyCode.FKP, CurrencyCode.GBP, CurrencyCode.LBP, CurrencyCode.SDG,
        CurrencyCode.SHP, CurrencyCode.SSP, CurrencyCode.SYP -> {
            arrayOf(CurrencyCharacter.POUND)
        }
        CurrencyCode.DKK, CurrencyCode.NOK -> arrayOf(CurrencyCharacter.KRONE)
        CurrencyCode.KPW, CurrencyCode.KRW -> arrayOf(CurrencyCharacter.WON)
        CurrencyCode.PLN -> arrayOf(CurrencyCharacter.ZLOTY)
        CurrencyCode.EUR, CurrencyCode.CHE -> arrayOf(CurrencyCharacter.EURO)
        CurrencyCode.ISK, CurrencyCode.SEK -> arrayOf(CurrencyCharacter.KRONA)
        else -> parseCurrencyCode(code)
    }

    /**
     * Codes reaching this point have no dedicated glyph, so a three-letter code whose letters all
     * exist as CurrencyCharacter constants becomes those three letters in order.
     */
    private fun parseCurrencyCode(currencyCode: CurrencyCode): Array<CurrencyCharacter> {
        return try {
            when (currencyCode) {
                CurrencyCode.UNDEFINED -> arrayOf(CurrencyCharacter.SPACE)
                // Otherwise, parse the currency code string. This won't always work: if the code
                // contains a character BBPOS doesn't support, the space character is returned
                // as a fallback.
                else -> currencyCode.name
                    .map { CurrencyCharacter.valueOf(it.toString()) }
                    .toTypedArray()
            }
        } catch (e: Throwable) {
            // Unsupported character, defaulting to space
            return arrayOf(CurrencyCharacter.SPACE)
        }
    }
}
