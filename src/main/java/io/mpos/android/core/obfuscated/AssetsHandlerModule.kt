/*
 * Supplies the shared dependency graph's assets loader: each call returns a new
 * AndroidAssetsLoader over the given context, which tries bundled resources before app assets.
 */
package io.mpos.android.core.obfuscated

import android.content.Context
import io.mpos.android.shared.AndroidAssetsLoader
import io.mpos.platform.AssetsLoader

/**
 * Android assets for the SDK graph.
 */
class AssetsHandlerModule(private val context: Context) : io.mpos.shared.provider.di.module.AssetsHandlerModule() {

    override fun assetsLoader(): AssetsLoader = AndroidAssetsLoader(context)
}
