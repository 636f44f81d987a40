package io.mpos.shared.provider.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.backend.api.SdkBackendApi;
import io.mpos.core.common.obfuscated.SydatraBackendApi;

import javax.inject.Provider;

/**
 * Factory that builds an SdkBackendApi by handing a SydatraBackendApi to the module's provider
 * method. Each get() call runs the module method again, so any reuse of one instance depends on
 * how the graph wraps this factory.
 */
public final class CoreComponentModule_ProvideBackendApi$mpos_coreFactory implements Factory<SdkBackendApi> {
  private final CoreComponentModule module;

  private final Provider<SydatraBackendApi> sydatraBackendApiProvider;

  public CoreComponentModule_ProvideBackendApi$mpos_coreFactory(
      CoreComponentModule module,
      Provider<SydatraBackendApi> sydatraBackendApiProvider) {
    this.module = module;
    this.sydatraBackendApiProvider = sydatraBackendApiProvider;
  }

  @Override
  public SdkBackendApi get() {
    // The SydatraBackendApi is resolved from its provider on every call, before the module method
    // runs.
    return provideBackendApi$mpos_core(module, sydatraBackendApiProvider.get());
  }

  public static CoreComponentModule_ProvideBackendApi$mpos_coreFactory create(
      CoreComponentModule module,
      Provider<SydatraBackendApi> backendApiProvider) {
    return new CoreComponentModule_ProvideBackendApi$mpos_coreFactory(module, backendApiProvider);
  }

  /**
   * Static form of get(), so callers holding a module and a SydatraBackendApi can build the value
   * without a Provider.
   */
  public static SdkBackendApi provideBackendApi$mpos_core(CoreComponentModule instance,
      SydatraBackendApi backendApi) {
    // A null return from the module method throws NullPointerException here, so a null backend API
    // never reaches dependents.
    return Preconditions.checkNotNullFromProvides(instance.provideBackendApi$mpos_core(backendApi));
  }
}
