/*
 * Builds an event dispatcher that hands each event to the injected executor, so that executor
 * decides when and on which thread each event runs.
 */
package io.mpos.android.core.obfuscated

import io.mpos.platform.EventDispatcher
import java.util.concurrent.ExecutorService

/**
 * Dispatches SDK events on the event-dispatcher executor.
 */
class EventDispatcherModule : io.mpos.shared.provider.di.module.EventDispatcherModule() {

    override fun provideEventDispatcher(executorService: ExecutorService): EventDispatcher =
        EventDispatcher { event -> executorService.execute(event) }
}
