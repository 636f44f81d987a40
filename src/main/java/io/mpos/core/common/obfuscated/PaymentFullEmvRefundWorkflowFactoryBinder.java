/*
 * Wraps one already built PaymentFullEmvRefundWorkflow as a PaymentFullEmvRefundWorkflowFactory.
 * Its create returns that same instance on every call rather than building a new one, and the
 * static create offers the binder as a Dagger InstanceFactory Provider.
 */
package io.mpos.core.common.obfuscated;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * PaymentFullEmvRefundWorkflowFactory over the one workflow built by PaymentFullEmvRefundWorkflow.create.
 */
public final class PaymentFullEmvRefundWorkflowFactoryBinder implements PaymentFullEmvRefundWorkflowFactory {
  private final PaymentFullEmvRefundWorkflow workflow;

  PaymentFullEmvRefundWorkflowFactoryBinder(PaymentFullEmvRefundWorkflow workflow) {
    this.workflow = workflow;
  }

  /**
   * Every call returns the one stored workflow, so all callers share its state.
   */
  @Override
  public PaymentFullEmvRefundWorkflow create() {
    return workflow;
  }

  /**
   * The Provider yields this single binder each time it is asked.
   */
  public static Provider<PaymentFullEmvRefundWorkflowFactory> create(PaymentFullEmvRefundWorkflow workflow) {
    return InstanceFactory.create(new PaymentFullEmvRefundWorkflowFactoryBinder(workflow));
  }
}
