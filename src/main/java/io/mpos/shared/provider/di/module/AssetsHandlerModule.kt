/*
 * Supplies the asset loader and the singleton AssetsHandler. The base loader provider throws
 * NotImplementedError, so a platform override must supply the loader, and AssetsHandler is
 * initialized with that loader before its instance is fetched.
 */
package io.mpos.shared.provider.di.module

import dagger.Module
import dagger.Provides
import io.mpos.platform.AssetsLoader
import io.mpos.shared.helper.AssetsHandler
import javax.inject.Singleton

@Module
open class AssetsHandlerModule {

    @Provides
    @Singleton
    open fun assetsLoader(): AssetsLoader = throw NotImplementedError("Provide native platform implementation")

    @Provides
    @Singleton
    fun assetsHandler(assetsLoader: AssetsLoader): AssetsHandler {
        AssetsHandler.init(assetsLoader)
        return AssetsHandler.getInstance()
    }

}
