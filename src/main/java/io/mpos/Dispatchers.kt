/*
 * Defines shared dispatchers and scopes. Feature work runs on a single thread, so its coroutines
 * execute one at a time. Gateway work runs on an unbounded cached thread pool, and UI work runs on
 * the Android main dispatcher.
 */
package io.mpos

import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher

val featureDispatcher: CoroutineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
val gatewayDispatcher: CoroutineDispatcher = Executors.newCachedThreadPool().asCoroutineDispatcher()
val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
val featureScope: CoroutineScope = CoroutineScope(featureDispatcher)
val gatewayScope: CoroutineScope = CoroutineScope(gatewayDispatcher)
val mainScope: CoroutineScope = CoroutineScope(mainDispatcher)
