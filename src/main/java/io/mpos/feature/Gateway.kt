/*
 * Contract for a gateway: start it, send requests, and read responses from a channel.
 */
package io.mpos.feature

import kotlinx.coroutines.channels.ReceiveChannel

interface Gateway<REQ, RES> {
    fun start()
    fun sendRequest(request: REQ)
    fun responses(): ReceiveChannel<RES>
}
