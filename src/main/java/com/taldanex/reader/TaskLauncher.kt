package com.taldanex.reader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Helper class to launch a coroutine task on a given CoroutineScope.
 */
object TaskLauncher {
    /**
     * Launches the provided [function] as a coroutine in the given [scope].
     */
    fun launchTask(scope: CoroutineScope, function: () -> Unit) {
        // The launched job is not returned, so callers cannot wait for or cancel this one task; an
        // exception from function goes to the scope's handler.
        scope.launch {
            function()
        }
    }
}
