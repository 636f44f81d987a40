/*
 * Interface with one callback, unexpectedDisconnect, taking and returning nothing.
 */
package com.stripe.cots.common

interface CotsStatusManager {
    fun unexpectedDisconnect()
}
