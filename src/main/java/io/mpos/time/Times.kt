/*
 * Gives the current epoch time in milliseconds, read fresh on each access.
 */
package io.mpos.time

val timeMillis: Long
    get() {
        return System.currentTimeMillis()
    }
