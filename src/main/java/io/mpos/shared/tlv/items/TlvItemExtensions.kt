/*
 * Returns the items whose isPrivateOrSensitive() is false, keeping their input order.
 */
@file:JvmName("TlvItemKt")

package io.mpos.shared.tlv.items

fun Iterable<TlvItem>.filterPrivateOrSensitiveItems(): List<TlvItem> =
    filter { !it.isPrivateOrSensitive() }
