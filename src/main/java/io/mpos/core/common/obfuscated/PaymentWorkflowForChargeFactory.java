/*
 * Dagger factory for the charge selector. It resolves the configuration and the transaction once,
 * in get(), and passes the five workflow providers through untouched. A new selector is made on
 * every get(), and each one keeps the configuration and transaction it was given for all later
 * select() calls.
 */
package io.mpos.core.common.obfuscated;

import dagger.internal.Factory;

import io.mpos.shared.provider.configuration.Configuration;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.shared.workflows.PaymentChargeRefundWorkflowFactory;

import javax.inject.Provider;

/**
 * Dagger factory for PaymentWorkflowForCharge. The workflow providers are handed on unresolved, so only the chosen one is built.
 */
public final class PaymentWorkflowForChargeFactory implements Factory<PaymentWorkflowForCharge> {
  /**
   * Resolved once per selector in get(); select() then reads its processing options anew on each
   * call.
   */
  private final Provider<Configuration> configurationProvider;

  /**
   * The selector decides with this transaction, while each chosen workflow's own factory resolves
   * its transaction provider again. They see the same object only if that binding is scoped.
   */
  private final Provider<DefaultTransaction> transactionProvider;

  private final Provider<PaymentOfflineIccChargeWorkflow> offlineIccChargeWorkflowProvider;

  /**
   * Yields a factory, not a workflow; the selector calls create() on it with the interface set and
   * the quick chip flag.
   */
  private final Provider<PaymentChargeRefundWorkflowFactory> chargeRefundWorkflowFactoryProvider;

  private final Provider<PaymentUsMagstripeChargeWorkflow> usMagstripeChargeWorkflowProvider;

  private final Provider<PaymentMagstripeChargeWorkflow> magstripeChargeWorkflowProvider;

  private final Provider<PaymentMotoWorkflow> motoWorkflowProvider;

  public PaymentWorkflowForChargeFactory(Provider<Configuration> configurationProvider,
      Provider<DefaultTransaction> transactionProvider,
      Provider<PaymentOfflineIccChargeWorkflow> offlineIccChargeWorkflowProvider,
      Provider<PaymentChargeRefundWorkflowFactory> chargeRefundWorkflowFactoryProvider,
      Provider<PaymentUsMagstripeChargeWorkflow> usMagstripeChargeWorkflowProvider,
      Provider<PaymentMagstripeChargeWorkflow> magstripeChargeWorkflowProvider,
      Provider<PaymentMotoWorkflow> motoWorkflowProvider) {
    this.configurationProvider = configurationProvider;
    this.transactionProvider = transactionProvider;
    this.offlineIccChargeWorkflowProvider = offlineIccChargeWorkflowProvider;
    this.chargeRefundWorkflowFactoryProvider = chargeRefundWorkflowFactoryProvider;
    this.usMagstripeChargeWorkflowProvider = usMagstripeChargeWorkflowProvider;
    this.magstripeChargeWorkflowProvider = magstripeChargeWorkflowProvider;
    this.motoWorkflowProvider = motoWorkflowProvider;
  }

  @Override
  public PaymentWorkflowForCharge get() {
    // Argument order follows the selector's constructor: configuration, transaction, then the
    // offline chip, charge/refund factory, US magstripe, magstripe and MOTO providers.
    return new PaymentWorkflowForCharge(configurationProvider.get(), transactionProvider.get(), offlineIccChargeWorkflowProvider, chargeRefundWorkflowFactoryProvider, usMagstripeChargeWorkflowProvider, magstripeChargeWorkflowProvider, motoWorkflowProvider);
  }

  /**
   * Static creator equivalent to the constructor; it returns a new factory on every call.
   */
  public static PaymentWorkflowForChargeFactory create(Provider<Configuration> configurationProvider,
      Provider<DefaultTransaction> transactionProvider,
      Provider<PaymentOfflineIccChargeWorkflow> offlineIccChargeWorkflowProvider,
      Provider<PaymentChargeRefundWorkflowFactory> chargeRefundWorkflowFactoryProvider,
      Provider<PaymentUsMagstripeChargeWorkflow> usMagstripeChargeWorkflowProvider,
      Provider<PaymentMagstripeChargeWorkflow> magstripeChargeWorkflowProvider,
      Provider<PaymentMotoWorkflow> motoWorkflowProvider) {
    return new PaymentWorkflowForChargeFactory(configurationProvider, transactionProvider, offlineIccChargeWorkflowProvider, chargeRefundWorkflowFactoryProvider, usMagstripeChargeWorkflowProvider, magstripeChargeWorkflowProvider, motoWorkflowProvider);
  }
}
