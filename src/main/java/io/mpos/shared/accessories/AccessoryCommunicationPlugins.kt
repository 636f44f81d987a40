/*
 * Keeps one process-wide set of communication listeners in a MemorySetCache. Plain and suspending
 * methods register and unregister listeners. listeners returns a list copied at the time of the
 * call.
 */
package io.mpos.shared.accessories

import io.mpos.backgroundScope
import unnamed.MemorySetCache

object AccessoryCommunicationPlugins {
    private const val tag = "AccessoryCommunicationPlugins"

    private val listenerCache = MemorySetCache<CommunicationListener>(tag, backgroundScope)

    @JvmStatic
    val listeners: List<CommunicationListener>
        get() = listenerCache.get().toList()

    fun registerListener(communicationListener: CommunicationListener) {
        communicationListener.toString()
        listenerCache.add(communicationListener)
    }

    /**
     * Suspending counterpart of registerListener; it goes through addSafe instead of add.
     */
    suspend fun registerListenerSafe(communicationListener: CommunicationListener) {
        communicationListener.toString()
        listenerCache.addSafe(communicationListener)
    }

    fun unregisterListener(communicationListener: CommunicationListener) {
        communicationListener.toString()
        listenerCache.remove(communicationListener)
    }

    suspend fun unregisterListenerSafe(communicationListener: CommunicationListener) {
        communicationListener.toString()
        listenerCache.removeSafe(communicationListener)
    }

    /**
     * Callbacks get the accessory as Any and the raw bytes of each command or response.
     */
    interface CommunicationListener {
        fun onConnect(accessory: Any)

        fun onDisconnected(accessory: Any)

        fun onCommandSent(accessory: Any, data: ByteArray)

        fun onResponseReceived(accessory: Any, data: ByteArray)
    }
}
