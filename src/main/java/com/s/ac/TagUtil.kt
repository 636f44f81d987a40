package com.s.ac

object TagUtil {
    // The tag bytes as upper-case hexadecimal, the form SdkConfig.tagKey gives; null for no tag.
    fun keyOf(tag: ByteArray?): String? = tag?.joinToString("") { "%02X".format(it) }
}
