/*
 * Maps each Currency value to the drawable resource id of its flag image. The when has no else
 * branch, so it must cover every Currency case, and any case added later needs its own line here
 * before the code compiles.
 */
package io.mpos.ui.paybutton.view

import io.mpos.transactions.Currency
import io.mpos.ui.R

internal fun Currency.flag(): Int {
    return when (this) {
        // UNKNOWN and XCD share one generic image, so both show the same picture in the UI.
        Currency.UNKNOWN, Currency.XCD -> R.drawable.unknown_
        Currency.JPY -> R.drawable.jp
        Currency.TRY -> R.drawable.tr
        Currency.TWD -> R.drawable.tw
        Currency.KRW -> R.drawable.kr
        // The trailing underscore is needed because Android resource names become Java fields in
        // R, and "in" is a reserved word there.
        Currency.INR -> R.drawable.in_
        Currency.RUB -> R.drawable.ru
        Currency.USD -> R.drawable.us
        Currency.EUR -> R.drawable.eu
        Currency.CNY -> R.drawable.cn
        Currency.SAR -> R.drawable.sa
        Currency.AED -> R.drawable.ae
        Currency.AFN -> R.drawable.af
        Currency.ALL -> R.drawable.al
        Currency.AMD -> R.drawable.am
        Currency.ARS -> R.drawable.ar
        Currency.AUD -> R.drawable.au
        Currency.AZN -> R.drawable.az
        Currency.BBD -> R.drawable.bb
        Currency.BDT -> R.drawable.bd
        Currency.BGN -> R.drawable.bg
        Currency.BHD -> R.drawable.bh
        Currency.BMD -> R.drawable.bm
        Currency.BND -> R.drawable.bn
        Currency.BOB -> R.drawable.bo
        Currency.BRL -> R.drawable.br
        Currency.BSD -> R.drawable.bs
        Currency.BWP -> R.drawable.bw
        Currency.BZD -> R.drawable.bz
        Currency.CAD -> R.drawable.ca
        Currency.CHF -> R.drawable.ch
        Currency.CLP -> R.drawable.cl
        Currency.COP -> R.drawable.co
        Currency.CRC -> R.drawable.cr
        Currency.CZK -> R.drawable.cz
        Currency.DKK -> R.drawable.dk
        // The underscore is there for the same reason as in_, since "do" is also a reserved word.
        Currency.DOP -> R.drawable.do_
        Currency.DZD -> R.drawable.dz
        Currency.EGP -> R.drawable.eg
        Currency.GBP -> R.drawable.gb
        Currency.GHS -> R.drawable.gh
        Currency.GTQ -> R.drawable.gt
        Currency.HKD -> R.drawable.hk
        Currency.HNL -> R.drawable.hn
        Currency.HRK -> R.drawable.hr
        Currency.HUF -> R.drawable.hu
        Currency.IDR -> R.drawable.id
        Currency.ILS -> R.drawable.il
        Currency.JMD -> R.drawable.jm
        Currency.JOD -> R.drawable.jo
        Currency.KES -> R.drawable.ke
        Currency.KWD -> R.drawable.kw
        Currency.KYD -> R.drawable.ky
        Currency.KZT -> R.drawable.kz
        Currency.LBP -> R.drawable.lb
        Currency.LKR -> R.drawable.lk
        Currency.LRD -> R.drawable.lr
        Currency.MAD -> R.drawable.ma
        Currency.MOP -> R.drawable.mo
        Currency.MUR -> R.drawable.mu
        Currency.MXN -> R.drawable.mx
        Currency.MYR -> R.drawable.my
        Currency.NGN -> R.drawable.ng
        Currency.NOK -> R.drawable.no
        Currency.NZD -> R.drawable.nz
        Currency.OMR -> R.drawable.om
        Currency.PAB -> R.drawable.pa
        Currency.PEN -> R.drawable.pe
        Currency.PHP -> R.drawable.ph
        Currency.PKR -> R.drawable.pk
        Currency.PLN -> R.drawable.pl
        Currency.QAR -> R.drawable.qa
        Currency.RON -> R.drawable.ro
        Currency.RSD -> R.drawable.rs
        Currency.SCR -> R.drawable.sc
        Currency.SEK -> R.drawable.se
        Currency.SGD -> R.drawable.sg
        Currency.THB -> R.drawable.th
        Currency.TND -> R.drawable.tn
        Currency.TTD -> R.drawable.tt
        Currency.UAH -> R.drawable.ua
        Currency.VND -> R.drawable.vn
        Currency.YER -> R.drawable.ye
        Currency.ZAR -> R.drawable.za
    }
}
