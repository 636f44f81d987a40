/*
 * Builds a ReaderInfo from a string-keyed map of reader properties, reading each field by a fixed
 * key from the companion's constants. Absent keys leave their fields null, except the charging
 * flag, which defaults to false.
 */
package com.stripe.core.bbpos.hardware

import com.stripe.core.hardware.status.ReaderInfo
import kotlin.math.min

internal class ReaderInfoMaker {
    companion object {
        private const val BATTERY_PERCENTAGE = "batteryPercentage"
        private const val CONFIG_VERSION = "terminalSettingVersion"
        private const val DEVICE_SETTING_VERSION = "deviceSettingVersion"
        private const val BOOTLOADER_VERSION = "bootloaderVersion"
        private const val EMV_KEY_PROFILE_ID = "emvKeyProfileID"
        private const val FIRMWARE_VERSION = "firmwareVersion"
        private const val HARDWARE_VERSION = "hardwareVersion"
        private const val MAC_KEY_PROFILE_ID = "macKeyProfileID"
        private const val PIN_KEY_PROFILE_ID = "pinKeyProfileID"
        private const val PIN_KSN = "pinKsn"
        private const val SERIAL_NUMBER = "serialNumber"
        private const val TRACK_KEY_PROFILE_ID = "trackKeyProfileID"
        private const val IS_CHARGING = "isCharging"

        fun fromBbposReader(data: Map<String?, String?>, serial: String? = null): ReaderInfo {
            val pinKsnLong = 6
            val pinKsn = data[PIN_KSN]
            // A value such as "85" gives battery 85 and batteryLevel 0.85, while non-numeric text
            // makes toInt throw.
            val battery = data[BATTERY_PERCENTAGE]?.toInt()
            val batteryLevel = battery?.toFloat()?.div(100f)
            val configVersion: String? = data[CONFIG_VERSION]
            val deviceSettingVersion: String? = data[DEVICE_SETTING_VERSION]
            val bootloaderVersion: String? = data[BOOTLOADER_VERSION]
            val emvKeyProfileID: String? = data[EMV_KEY_PROFILE_ID]
            val firmwareVersion: String? = data[FIRMWARE_VERSION]
            val hardwareVersion: String? = data[HARDWARE_VERSION]
            val macKeyProfileID: String? = data[MAC_KEY_PROFILE_ID]
            val pinKeyProfileID: String? = data[PIN_KEY_PROFILE_ID]
            // Keeps at most six characters: "ABCDEFGH" becomes "ABCDEF", while "ABC" stays whole
            // because min caps the end index at the string's length.
            val pinKsnSubstring = pinKsn?.substring(0, min(pinKsnLong, pinKsn.length))
            // An explicit serial argument wins over the map's serialNumber entry, and with neither
            // present the serial stays null.
            val readerSerial = serial ?: data[SERIAL_NUMBER]
            val trackKeyProfileID: String? = data[TRACK_KEY_PROFILE_ID]
            // Only the exact lowercase string "true" counts, so "TRUE", any other text or a
            // missing key gives false.
            val isCharging: Boolean = data[IS_CHARGING]?.equals("true") ?: false

            // Arguments are positional and must follow the ReaderInfo constructor order; the raw
            // map is passed through beside the parsed fields.
            return ReaderInfo(
                battery,
                batteryLevel,
                configVersion,
                deviceSettingVersion,
                bootloaderVersion,
                emvKeyProfileID,
                firmwareVersion,
                hardwareVersion,
                macKeyProfileID,
                pinKeyProfileID,
                pinKsnSubstring,
                readerSerial,
                trackKeyProfileID,
                null,
                false,
                data,
                isCharging
            )
        }
    }
}
