/*
 * Groups eight Long delay and timeout settings in one data class.
 */
package io.mpos.shared.config

data class DelayConfig(
    val mockDelayShort: Long,
    val mockDelayLong: Long,
    val mockTransactionLookupTimeout: Long,
    val deviceDisconnectDelay: Long,
    val pollingTransactionTimeout: Long,
    val barcodeDeviceDelay: Long,
    val giftCardTransactionDelay: Long,
    val informationDisplayTimeout: Long
)
