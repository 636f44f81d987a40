package com.stripe.jvmcore.currency

import com.neovisionaries.i18n.CurrencyCode

/** A sum in the currency's minor units. */
data class Amount(val value: Long, val currency: CurrencyCode)
