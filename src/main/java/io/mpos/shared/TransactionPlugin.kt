/*
 * Holds weak references to process trackers and accessory modules in lists from
 * Collections.synchronizedList; single calls are synchronized, but iterating needs the list's own
 * lock.
 */
package io.mpos.shared

import io.mpos.shared.transactionprovider.ProcessTracker
import io.mpos.transactionprovider.AccessoryModule
import java.lang.ref.WeakReference
import java.util.Collections

class TransactionPlugin {
    @JvmField
    val transactionTrackers = Collections.synchronizedList(mutableListOf<WeakReference<ProcessTracker>>())
    @JvmField
    val transactionAccessoryModules = Collections.synchronizedList(mutableListOf<WeakReference<AccessoryModule>>())
}
