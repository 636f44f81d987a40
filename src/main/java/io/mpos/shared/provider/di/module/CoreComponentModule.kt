/*
 * Builds the SDK backend API and the core component created from it, each once per component.
 */
package io.mpos.shared.provider.di.module

import dagger.Module
import dagger.Provides
import io.mpos.backend.api.BackendApi
import io.mpos.backend.api.SydatraBackendApiProxy
import io.mpos.backend.api.SydatraMockBackendApi
import io.mpos.backend.api.SdkBackendApi
import io.mpos.component.CoreComponent
import io.mpos.component.createCoreComponent
import io.mpos.core.common.obfuscated.SydatraBackendApi
import io.mpos.core.common.obfuscated.MockBackendApiAdapter
import io.mpos.core.common.obfuscated.CompositeSdkBackendApi
import javax.inject.Singleton

@Module
open class CoreComponentModule {

    @Provides
    @Singleton
    internal fun provideBackendApi(
        sydatraBackendApi: SydatraBackendApi
    ): SdkBackendApi {
        // One mock instance goes into both the proxy and the adapter below, so the composite's
        // proxied path and mock path wrap the same object.
        val mockBackendApi: BackendApi = SydatraMockBackendApi()
        val proxiedApi = SydatraBackendApiProxy(sydatraBackendApi, mockBackendApi)
        // The composite receives the real backend API, the adapted mock and the proxy, in that
        // order.
        return CompositeSdkBackendApi(sydatraBackendApi, MockBackendApiAdapter(mockBackendApi), proxiedApi)
    }

    @Provides
    @Singleton
    open fun provideCoreComponent(backendApi: SdkBackendApi): CoreComponent =
        createCoreComponent(backendApi)

}
