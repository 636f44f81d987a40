/*
 * Declares one top-level compile-time constant holding a fixed hex string.
 */
package io.mpos.shared.helper

const val RESOURCES_CHECKSUM = "31ae8a0048a0f989ea3110f59abc39a47a6a94459eaead81502d77c37ab23e1a"
