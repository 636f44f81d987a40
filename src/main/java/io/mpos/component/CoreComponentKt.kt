/*
 * Builds the CoreComponent from a BackendApi, using the shared feature and gateway scopes. Debug
 * builds wrap the default component in DebugCoreComponent, which gets its own new scope on
 * featureDispatcher. Other builds get the default component as it is.
 */
@file:JvmName("CoreComponentKt")

package io.mpos.component

import io.mpos.CoreBuildType
import io.mpos.backend.api.BackendApi
import io.mpos.core.kmp.obfuscated.DebugCoreComponent
import io.mpos.core.kmp.obfuscated.DefaultCoreComponent
import io.mpos.featureDispatcher
import io.mpos.featureScope
import io.mpos.gatewayScope
import kotlinx.coroutines.CoroutineScope

fun createCoreComponent(backendApi: BackendApi): CoreComponent {
    val defaultCoreComponent = DefaultCoreComponent(
        backendApi,
        featureScope,
        gatewayScope)

    // The choice is made once, when the component is created.
    return if (CoreBuildType.isDebugBuild) {
        DebugCoreComponent(defaultCoreComponent, CoroutineScope(featureDispatcher))
    } else {
        defaultCoreComponent
    }
}
