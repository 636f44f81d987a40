/*
 * Builds a CoreComponent by resolving an SdkBackendApi and passing it to the module's
 * provideCoreComponent method. Each get() resolves the backend API again and reruns the module
 * method, so sharing one instance depends on how the graph wraps this factory.
 */
package io.mpos.shared.provider.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.backend.api.SdkBackendApi;
import io.mpos.component.CoreComponent;

import javax.inject.Provider;

public final class CoreComponentModule_ProvideCoreComponentFactory implements Factory<CoreComponent> {
  private final CoreComponentModule module;

  private final Provider<SdkBackendApi> backendApiProvider;

  public CoreComponentModule_ProvideCoreComponentFactory(CoreComponentModule module,
      Provider<SdkBackendApi> backendApiProvider) {
    this.module = module;
    this.backendApiProvider = backendApiProvider;
  }

  @Override
  public CoreComponent get() {
    return provideCoreComponent(module, backendApiProvider.get());
  }

  public static CoreComponentModule_ProvideCoreComponentFactory create(CoreComponentModule module,
      Provider<SdkBackendApi> backendApiProvider) {
    return new CoreComponentModule_ProvideCoreComponentFactory(module, backendApiProvider);
  }

  public static CoreComponent provideCoreComponent(CoreComponentModule instance,
      SdkBackendApi backendApi) {
    // A null result from the module method becomes a NullPointerException here instead of being
    // handed to callers.
    return Preconditions.checkNotNullFromProvides(instance.provideCoreComponent(backendApi));
  }
}
