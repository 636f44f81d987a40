/*
 * Supplies the AssetsLoader by calling assetsLoader() on the stored AssetsHandlerModule, with no
 * other dependencies.
 */
package io.mpos.shared.provider.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.platform.AssetsLoader;

/**
 * Factory for the platform AssetsLoader of the module.
 */
public final class AssetsHandlerModule_AssetsLoaderFactory implements Factory<AssetsLoader> {
  private final AssetsHandlerModule module;

  public AssetsHandlerModule_AssetsLoaderFactory(AssetsHandlerModule module) {
    this.module = module;
  }

  @Override
  public AssetsLoader get() {
    return assetsLoader(module);
  }

  public static AssetsHandlerModule_AssetsLoaderFactory create(AssetsHandlerModule module) {
    return new AssetsHandlerModule_AssetsLoaderFactory(module);
  }

  public static AssetsLoader assetsLoader(AssetsHandlerModule instance) {
    // Rejects a null loader with NullPointerException. This factory keeps no loader between get()
    // calls.
    return Preconditions.checkNotNullFromProvides(instance.assetsLoader());
  }
}
