package io.mpos.shared.paymentdetails

/**
 * The service code of a magstripe track, read by the scheme's rules.
 */
interface MagstripeServiceCode
