/*
 * Builds a PaymentWorkflowForRefund for dependency injection from seven providers it holds for its
 * whole life. Each get() resolves only the transaction and the configuration, then hands the five
 * workflow and workflow-factory providers to the new object as they are. create() does the same as
 * the constructor and returns a new factory on every call; no built instance is cached here.
 */
package io.mpos.core.common.obfuscated;

import dagger.internal.Factory;

import io.mpos.shared.provider.configuration.Configuration;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.shared.workflows.PaymentChargeRefundWorkflowFactory;

import javax.inject.Provider;

/**
 * Dagger factory for PaymentWorkflowForRefund. The workflow providers are handed on unresolved, so only the chosen one is built.
 */
public final class PaymentWorkflowForRefundFactory implements Factory<PaymentWorkflowForRefund> {
  /**
   * Resolved again on every get(), so each built object gets whatever transaction the binding
   * yields at that moment.
   */
  private final Provider<DefaultTransaction> transactionProvider;

  /**
   * Resolved on every get(), like the transaction, and passed as the second constructor argument.
   */
  private final Provider<Configuration> configurationProvider;

  /**
   * Two of the five refund paths are supplied as workflows (this field and the US magstripe one).
   * The other three are supplied as workflow factories.
   */
  private final Provider<PaymentQuickChipIccRefundWorkflow> quickChipIccRefundWorkflowProvider;

  /**
   * A provider of a factory rather than of a workflow, so nothing is built through it until the
   * refund object calls get() on it.
   */
  private final Provider<PaymentFullEmvRefundWorkflowFactory> fullEmvRefundWorkflowFactoryProvider;

  private final Provider<PaymentUsMagstripeRefundWorkflow> usMagstripeRefundWorkflowProvider;

  private final Provider<PaymentMagstripeRefundWorkflowFactory> magstripeRefundWorkflowFactoryProvider;

  private final Provider<PaymentChargeRefundWorkflowFactory> chargeRefundWorkflowFactoryProvider;

  /**
   * Only stores the seven providers. None is resolved until get() runs, so constructing this
   * factory never builds a workflow.
   */
  public PaymentWorkflowForRefundFactory(Provider<DefaultTransaction> transactionProvider,
      Provider<Configuration> configurationProvider,
      Provider<PaymentQuickChipIccRefundWorkflow> quickChipIccRefundWorkflowProvider,
      Provider<PaymentFullEmvRefundWorkflowFactory> fullEmvRefundWorkflowFactoryProvider,
      Provider<PaymentUsMagstripeRefundWorkflow> usMagstripeRefundWorkflowProvider,
      Provider<PaymentMagstripeRefundWorkflowFactory> magstripeRefundWorkflowFactoryProvider,
      Provider<PaymentChargeRefundWorkflowFactory> chargeRefundWorkflowFactoryProvider) {
    this.transactionProvider = transactionProvider;
    this.configurationProvider = configurationProvider;
    this.quickChipIccRefundWorkflowProvider = quickChipIccRefundWorkflowProvider;
    this.fullEmvRefundWorkflowFactoryProvider = fullEmvRefundWorkflowFactoryProvider;
    this.usMagstripeRefundWorkflowProvider = usMagstripeRefundWorkflowProvider;
    this.magstripeRefundWorkflowFactoryProvider = magstripeRefundWorkflowFactoryProvider;
    this.chargeRefundWorkflowFactoryProvider = chargeRefundWorkflowFactoryProvider;
  }

  @Override
  public PaymentWorkflowForRefund get() {
    // Arguments go positionally, so their order must match the PaymentWorkflowForRefund
    // constructor. The first two are values, and the last five stay providers.
    return new PaymentWorkflowForRefund(transactionProvider.get(), configurationProvider.get(), quickChipIccRefundWorkflowProvider, fullEmvRefundWorkflowFactoryProvider, usMagstripeRefundWorkflowProvider, magstripeRefundWorkflowFactoryProvider, chargeRefundWorkflowFactoryProvider);
  }

  /**
   * Static alternative to the constructor, taking the same seven providers in the same order.
   */
  public static PaymentWorkflowForRefundFactory create(Provider<DefaultTransaction> transactionProvider,
      Provider<Configuration> configurationProvider,
      Provider<PaymentQuickChipIccRefundWorkflow> quickChipIccRefundWorkflowProvider,
      Provider<PaymentFullEmvRefundWorkflowFactory> fullEmvRefundWorkflowFactoryProvider,
      Provider<PaymentUsMagstripeRefundWorkflow> usMagstripeRefundWorkflowProvider,
      Provider<PaymentMagstripeRefundWorkflowFactory> magstripeRefundWorkflowFactoryProvider,
      Provider<PaymentChargeRefundWorkflowFactory> chargeRefundWorkflowFactoryProvider) {
    return new PaymentWorkflowForRefundFactory(transactionProvider, configurationProvider, quickChipIccRefundWorkflowProvider, fullEmvRefundWorkflowFactoryProvider, usMagstripeRefundWorkflowProvider, magstripeRefundWorkflowFactoryProvider, chargeRefundWorkflowFactoryProvider);
  }
}
