/*
 * Adds a byte-array membership test that compares array contents rather than array references.
 */
package io.mpos.specs.helper

fun List<ByteArray>.containsBytes(item: ByteArray): Boolean {
    return this.any { it.contentEquals(item) }
}
