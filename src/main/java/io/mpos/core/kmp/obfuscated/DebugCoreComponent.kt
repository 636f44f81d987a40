package io.mpos.core.kmp.obfuscated

import io.mpos.component.CoreComponent
import io.mpos.logger.logInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Debug builds: the given component, plus a log line for every global action sent.
 */
class DebugCoreComponent(
    private val coreComponent: CoreComponent,
    scope: CoroutineScope
) : CoreComponent by coreComponent {

    init {
        // Actions sent before this coroutine opens its subscription are not logged. The loop ends
        // when the scope is cancelled or the channel closes.
        scope.launch {
            for (action in coreComponent.provideGlobalActions().openSubscription()) {
                logInfo(TAG, "global action: $action")
            }
        }
    }

    private companion object {
        const val TAG = "DebugCoreComponent"
    }
}
