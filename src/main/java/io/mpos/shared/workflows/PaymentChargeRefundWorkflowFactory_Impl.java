/*
 * Builds PaymentChargeRefundWorkflow instances for callers that hold only the factory interface:
 * the static create wraps one instance in a Provider for Dagger, and each create call hands its
 * arguments to the shared delegate factory.
 */
package io.mpos.shared.workflows;

import dagger.internal.InstanceFactory;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;

import java.util.EnumSet;

import javax.inject.Provider;

/**
 * Assisted factory implementation: passes both runtime arguments on to
 * PaymentChargeRefundWorkflow_Factory.
 */
public final class PaymentChargeRefundWorkflowFactory_Impl implements PaymentChargeRefundWorkflowFactory {
  private final PaymentChargeRefundWorkflow_Factory delegateFactory;

  PaymentChargeRefundWorkflowFactory_Impl(PaymentChargeRefundWorkflow_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PaymentChargeRefundWorkflow create(EnumSet<AbstractCardProcessingModule.ActiveInterface> activeInterface,
      boolean quickChipEnabled) {
    return delegateFactory.get(activeInterface, quickChipEnabled);
  }

  public static Provider<PaymentChargeRefundWorkflowFactory> create(
      PaymentChargeRefundWorkflow_Factory delegateFactory) {
    // InstanceFactory returns this same wrapped instance on every get(), so all injections share
    // one delegate.
    return InstanceFactory.create(new PaymentChargeRefundWorkflowFactory_Impl(delegateFactory));
  }
}
