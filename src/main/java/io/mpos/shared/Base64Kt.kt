/*
 * Extension shortcuts that hand off to Base64, and their encoding is always padded.
 */
@file:JvmName("Base64Kt")

package io.mpos.shared

fun String.decodeBase64(): ByteArray {
    return Base64.decode(this)
}

fun ByteArray.encodeBase64(): String {
    return Base64.encode(this)
}
