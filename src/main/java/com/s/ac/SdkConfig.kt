package com.s.ac

import com.sdk.contactless.ByteStrings

/**
 * The tags PaymentProcessor and ResponseParser look for in a PPSE response (EMV Book 1, 11.3.4):
 * the directory of the FCI issuer discretionary data, its entries, and in each entry the
 * application id.
 */
enum class SdkConfig(private val key: String) {
    LOOKUP_TAG("4F"),
    CONTAINER_TAG("BF0C"),
    ENTRY_TAG("61");

    fun tagValue(): ByteArray = ByteStrings.toBytes(key)

    // The tag as TagUtil.keyOf gives it.
    fun tagKey(): String = key
}
