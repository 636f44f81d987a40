/*
 * Supplies the PaymentWorkflow through Dagger by delegating to
 * WorkflowModule.providePaymentWorkflow. Only the DefaultTransaction is resolved when get() runs.
 * The charge, gift-card and refund workflow providers are passed on unresolved, which leaves to
 * the module whether and when each of them is resolved. A null result from the module becomes an
 * exception instead of being injected.
 */
package io.mpos.shared.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.core.common.obfuscated.GiftCardTransactionWorkflow;
import io.mpos.core.common.obfuscated.PaymentWorkflow;
import io.mpos.core.common.obfuscated.PaymentWorkflowForCharge;
import io.mpos.core.common.obfuscated.PaymentWorkflowForRefund;
import io.mpos.shared.transactions.DefaultTransaction;

import javax.inject.Provider;

public final class WorkflowModule_ProvidePaymentWorkflowFactory implements Factory<PaymentWorkflow> {
  private final WorkflowModule module;

  private final Provider<PaymentWorkflowForCharge> paymentWorkflowForChargeProvider;

  private final Provider<GiftCardTransactionWorkflow> giftCardTransactionWorkflowProvider;

  private final Provider<PaymentWorkflowForRefund> paymentWorkflowForRefundProvider;

  private final Provider<DefaultTransaction> transactionProvider;

  public WorkflowModule_ProvidePaymentWorkflowFactory(WorkflowModule module,
      Provider<PaymentWorkflowForCharge> paymentWorkflowForChargeProvider,
      Provider<GiftCardTransactionWorkflow> giftCardTransactionWorkflowProvider,
      Provider<PaymentWorkflowForRefund> paymentWorkflowForRefundProvider,
      Provider<DefaultTransaction> transactionProvider) {
    this.module = module;
    this.paymentWorkflowForChargeProvider = paymentWorkflowForChargeProvider;
    this.giftCardTransactionWorkflowProvider = giftCardTransactionWorkflowProvider;
    this.paymentWorkflowForRefundProvider = paymentWorkflowForRefundProvider;
    this.transactionProvider = transactionProvider;
  }

  @Override
  public PaymentWorkflow get() {
    // transactionProvider.get() runs on every call, while the three workflow providers are handed
    // over without being called.
    return providePaymentWorkflow(module, paymentWorkflowForChargeProvider, giftCardTransactionWorkflowProvider, paymentWorkflowForRefundProvider, transactionProvider.get());
  }

  public static WorkflowModule_ProvidePaymentWorkflowFactory create(WorkflowModule module,
      Provider<PaymentWorkflowForCharge> paymentWorkflowForChargeProvider,
      Provider<GiftCardTransactionWorkflow> giftCardTransactionWorkflowProvider,
      Provider<PaymentWorkflowForRefund> paymentWorkflowForRefundProvider,
      Provider<DefaultTransaction> transactionProvider) {
    return new WorkflowModule_ProvidePaymentWorkflowFactory(module, paymentWorkflowForChargeProvider, giftCardTransactionWorkflowProvider, paymentWorkflowForRefundProvider, transactionProvider);
  }

  /**
   * Static form of the same delegation, usable without a factory instance. It takes an already
   * resolved transaction alongside the three unresolved workflow providers.
   */
  public static PaymentWorkflow providePaymentWorkflow(WorkflowModule instance,
      Provider<PaymentWorkflowForCharge> paymentWorkflowForChargeProvider,
      Provider<GiftCardTransactionWorkflow> giftCardTransactionWorkflowProvider,
      Provider<PaymentWorkflowForRefund> paymentWorkflowForRefundProvider,
      DefaultTransaction transaction) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers of get() never receive a null workflow.
    return Preconditions.checkNotNullFromProvides(instance.providePaymentWorkflow(paymentWorkflowForChargeProvider, giftCardTransactionWorkflowProvider, paymentWorkflowForRefundProvider, transaction));
  }
}
