/*
 * Provides one shared coroutine scope backed by the default dispatcher.
 */
package io.mpos

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

val backgroundScope: CoroutineScope = CoroutineScope(Dispatchers.Default)
