/*
 * Wraps a java.util.Date, and the no-argument constructor captures the current instant.
 */
package io.mpos.time

class Date(val jvmDate: java.util.Date) {
    constructor() : this(java.util.Date())
}
