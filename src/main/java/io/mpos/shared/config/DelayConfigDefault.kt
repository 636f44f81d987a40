@file:JvmName("DelayConfigDefault")

package io.mpos.shared.config

/**
 * The delays the SDK runs with unless a module provides others; all values are milliseconds.
 */
fun delayConfigDefault(): DelayConfig = DelayConfig(
    mockDelayShort = 200,
    mockDelayLong = 1000,
    mockTransactionLookupTimeout = 2000,
    deviceDisconnectDelay = 500,
    pollingTransactionTimeout = 30000,
    barcodeDeviceDelay = 500,
    giftCardTransactionDelay = 1000,
    informationDisplayTimeout = 3000
)
