// Stand-in for the reader status model of the card reader SDK, which is not served: the values
// ReaderInfoMaker reads from a reader, in the order it passes them.
package com.stripe.core.hardware.status

data class ReaderInfo(
    val batteryPercentage: Int?,
    val batteryLevel: Float?,
    val configVersion: String?,
    val deviceSettingVersion: String?,
    val bootloaderVersion: String?,
    val emvKeyProfileId: String?,
    val firmwareVersion: String?,
    val hardwareVersion: String?,
    val macKeyProfileId: String?,
    val pinKeyProfileId: String?,
    val pinKsn: String?,
    val serialNumber: String?,
    val trackKeyProfileId: String?,
    val extra: Any?,
    val extraFlag: Boolean,
    val data: Map<String?, String?>,
    val isCharging: Boolean,
)
