/*
 * Order-insensitive equality for TlvItem collections, with duplicates counted.
 */
package io.mpos.shared.tlv.items

fun Iterable<TlvItem>.contentEquals(other: Iterable<TlvItem>): Boolean {
    val first = toList()
    val second = other.toList()
    if (first.size != second.size) {
        return false
    }
    val workSecond = second.toMutableList()
    first.forEach {
        val index = workSecond.indexOf(it)
        if (index >= 0) {
            // Removing each match means duplicates must occur equally often, so [A, A] against [A,
            // B] fails at the second A.
            workSecond.removeAt(index)
        } else {
            return false
        }
    }
    return true
}
