package io.mpos.core.common.obfuscated

import io.mpos.accessories.parameters.AccessoryParameters
import java.util.Collections

/**
 * Remembers the accessories a periodical update is running on, so transactions keep off them.
 */
class AccessoryUpdateTrackerPlugin {
    /**
     * Synchronized, so adds, removes and lookups from several threads do not interleave. Entries
     * match by AccessoryParameters equality.
     */
    private val ongoing = Collections.synchronizedSet(mutableSetOf<AccessoryParameters>())

    fun isPeriodicalUpdateOngoing(accessoryParameters: AccessoryParameters): Boolean = ongoing.contains(accessoryParameters)

    fun setPeriodicalUpdateOngoing(accessoryParameters: AccessoryParameters, isOngoing: Boolean) {
        // This is a set, not a count: adding twice keeps one entry, and one remove clears it.
        if (isOngoing) ongoing.add(accessoryParameters) else ongoing.remove(accessoryParameters)
    }
}
