/*
 * Provides a MetricsSchedulerGateway straight from the module's provideSchedulerGateway$mpos_core
 * method; with no dependencies, get() just runs the static method on the stored module.
 */
package io.mpos.shared.provider.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.core.common.obfuscated.MetricsSchedulerGateway;

public final class MetricsModule_ProvideSchedulerGateway$mpos_coreFactory implements Factory<MetricsSchedulerGateway> {
  private final MetricsModule module;

  public MetricsModule_ProvideSchedulerGateway$mpos_coreFactory(MetricsModule module) {
    this.module = module;
  }

  @Override
  public MetricsSchedulerGateway get() {
    return provideSchedulerGateway$mpos_core(module);
  }

  public static MetricsModule_ProvideSchedulerGateway$mpos_coreFactory create(
      MetricsModule module) {
    return new MetricsModule_ProvideSchedulerGateway$mpos_coreFactory(module);
  }

  public static MetricsSchedulerGateway provideSchedulerGateway$mpos_core(MetricsModule instance) {
    // Each call asks the module again, and a null result raises NullPointerException rather than
    // reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideSchedulerGateway$mpos_core());
  }
}
