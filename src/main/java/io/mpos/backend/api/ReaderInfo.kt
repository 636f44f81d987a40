/*
 * Holds reader model, software version, firmware version and serial number as strings.
 */
package io.mpos.backend.api

data class ReaderInfo(
        val model: String,
        val softwareVersion: String,
        val firmwareVersion: String,
        val serialNumber: String
)
