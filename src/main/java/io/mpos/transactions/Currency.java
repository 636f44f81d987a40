/*
 * Lists the currencies a transaction can carry by three-letter code, in alphabetical order after
 * UNKNOWN.
 */
package io.mpos.transactions;

/**
 * Currencies by their ISO 4217 code; UNKNOWN when none is known.
 */
public enum Currency {
    /**
     * Declared first, so its ordinal is zero and it comes before every real code.
     */
    UNKNOWN,
    AED, AFN, ALL, AMD, ARS, AUD, AZN, BBD, BDT, BGN, BHD, BMD, BND, BOB, BRL, BSD, BWP, BZD, CAD, CHF, CLP, CNY, COP,
    CRC, CZK, DKK, DOP, DZD, EGP, EUR, GBP, GHS, GTQ, HKD, HNL, HRK, HUF, IDR, ILS, INR, JMD, JOD, JPY, KES, KRW, KWD,
    KYD, KZT, LBP, LKR, LRD, MAD, MOP, MUR, MXN, MYR, NGN, NOK, NZD, OMR, PAB, PEN, PHP, PKR, PLN, QAR, RON, RSD, RUB,
    SAR, SCR, SEK, SGD, THB, TND, TRY, TTD, TWD, UAH, USD, VND, XCD, YER, ZAR
}
