/*
 * Wraps one already built PaymentMagstripeRefundWorkflow as a
 * PaymentMagstripeRefundWorkflowFactory. Its create returns that same instance on every call
 * rather than building a new one, and the static create offers the binder as a Dagger
 * InstanceFactory Provider.
 */
package io.mpos.core.common.obfuscated;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * PaymentMagstripeRefundWorkflowFactory over the one workflow built by PaymentMagstripeRefundWorkflow.create.
 */
public final class PaymentMagstripeRefundWorkflowFactoryBinder implements PaymentMagstripeRefundWorkflowFactory {
  private final PaymentMagstripeRefundWorkflow workflow;

  PaymentMagstripeRefundWorkflowFactoryBinder(PaymentMagstripeRefundWorkflow workflow) {
    this.workflow = workflow;
  }

  /**
   * Every call returns the one stored workflow, so all callers share its state.
   */
  @Override
  public PaymentMagstripeRefundWorkflow create() {
    return workflow;
  }

  /**
   * The Provider yields this single binder each time it is asked.
   */
  public static Provider<PaymentMagstripeRefundWorkflowFactory> create(PaymentMagstripeRefundWorkflow workflow) {
    return InstanceFactory.create(new PaymentMagstripeRefundWorkflowFactoryBinder(workflow));
  }
}
