/*
 * Supplies WorkflowFactory instances to Dagger from five javax.inject providers, one per workflow
 * factory. The constructor only stores the providers, and they are asked in get, so no dependency
 * is resolved until a WorkflowFactory is requested. Each get call constructs a new WorkflowFactory
 * from whatever the five providers return at that moment. The static create method is a shorthand
 * for the constructor with the same arguments in the same order.
 */
package io.mpos.core.common.obfuscated;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for WorkflowFactory.
 */
public final class WorkflowFactoryProvider implements Factory<WorkflowFactory> {
  /**
   * Asked once per get call and never in the constructor.
   */
  private final Provider<AccessoryOfflineUpdateCheckWorkflowFactory> offlineUpdateCheckWorkflowFactoryProvider;

  private final Provider<AccessoryUpdateCheckWorkflowFactory> updateCheckWorkflowFactoryProvider;

  private final Provider<AccessoryUpdateWorkflowFactory> updateWorkflowFactoryProvider;

  private final Provider<AccessoryAuthenticationWorkflowFactory> authenticationWorkflowFactoryProvider;

  private final Provider<AccessoryUpdateStatusWorkflowFactory> updateStatusWorkflowFactoryProvider;

  public WorkflowFactoryProvider(
      Provider<AccessoryOfflineUpdateCheckWorkflowFactory> offlineUpdateCheckWorkflowFactoryProvider,
      Provider<AccessoryUpdateCheckWorkflowFactory> updateCheckWorkflowFactoryProvider,
      Provider<AccessoryUpdateWorkflowFactory> updateWorkflowFactoryProvider,
      Provider<AccessoryAuthenticationWorkflowFactory> authenticationWorkflowFactoryProvider,
      Provider<AccessoryUpdateStatusWorkflowFactory> updateStatusWorkflowFactoryProvider) {
    this.offlineUpdateCheckWorkflowFactoryProvider = offlineUpdateCheckWorkflowFactoryProvider;
    this.updateCheckWorkflowFactoryProvider = updateCheckWorkflowFactoryProvider;
    this.updateWorkflowFactoryProvider = updateWorkflowFactoryProvider;
    this.authenticationWorkflowFactoryProvider = authenticationWorkflowFactoryProvider;
    this.updateStatusWorkflowFactoryProvider = updateStatusWorkflowFactoryProvider;
  }

  @Override
  public WorkflowFactory get() {
    // Arguments follow the WorkflowFactory constructor's order: offline check, online check,
    // update, authentication, then update status factory.
    return new WorkflowFactory(offlineUpdateCheckWorkflowFactoryProvider.get(), updateCheckWorkflowFactoryProvider.get(), updateWorkflowFactoryProvider.get(), authenticationWorkflowFactoryProvider.get(), updateStatusWorkflowFactoryProvider.get());
  }

  /**
   * Returns a new holder of the five providers without calling any of them.
   */
  public static WorkflowFactoryProvider create(
      Provider<AccessoryOfflineUpdateCheckWorkflowFactory> offlineUpdateCheckWorkflowFactoryProvider,
      Provider<AccessoryUpdateCheckWorkflowFactory> updateCheckWorkflowFactoryProvider,
      Provider<AccessoryUpdateWorkflowFactory> updateWorkflowFactoryProvider,
      Provider<AccessoryAuthenticationWorkflowFactory> authenticationWorkflowFactoryProvider,
      Provider<AccessoryUpdateStatusWorkflowFactory> updateStatusWorkflowFactoryProvider) {
    return new WorkflowFactoryProvider(offlineUpdateCheckWorkflowFactoryProvider, updateCheckWorkflowFactoryProvider, updateWorkflowFactoryProvider, authenticationWorkflowFactoryProvider, updateStatusWorkflowFactoryProvider);
  }
}
