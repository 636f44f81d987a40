/*
 * Identifies a reader by serial number and type, both required.
 */
package io.mpos.backend.api

data class Reader(val serialNumber: String, val type: String)
