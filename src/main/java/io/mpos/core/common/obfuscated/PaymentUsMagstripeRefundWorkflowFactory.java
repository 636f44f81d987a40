/*
 * Dagger factory that produces a new PaymentUsMagstripeRefundWorkflow on each get() from six
 * providers. There is no image-helper or displayer provider, since the workflow fills those slots
 * itself, with null and with a displayer of its own. All six are resolved inside get() and passed
 * by position in the workflow constructor's order.
 */
package io.mpos.core.common.obfuscated;

import dagger.internal.Factory;

import io.mpos.shared.helper.Profiler;
import io.mpos.shared.provider.configuration.Configuration;
import io.mpos.shared.transactions.DefaultTransaction;

import java.util.Locale;

import javax.inject.Provider;

/**
 * Dagger factory for PaymentUsMagstripeRefundWorkflow.
 */
public final class PaymentUsMagstripeRefundWorkflowFactory implements Factory<PaymentUsMagstripeRefundWorkflow> {
  private final Provider<TransactionProcessor2> transactionProcessorProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<Locale> localeProvider;

  /**
   * Supplies the transaction being refunded; it is resolved on each get() call, not at
   * construction.
   */
  private final Provider<DefaultTransaction> transactionProvider;

  private final Provider<FragmentFactory> fragmentFactoryProvider;

  private final Provider<Profiler> profilerProvider;

  public PaymentUsMagstripeRefundWorkflowFactory(Provider<TransactionProcessor2> transactionProcessorProvider,
      Provider<Configuration> configurationProvider,
      Provider<Locale> localeProvider,
      Provider<DefaultTransaction> transactionProvider,
      Provider<FragmentFactory> fragmentFactoryProvider,
      Provider<Profiler> profilerProvider) {
    this.transactionProcessorProvider = transactionProcessorProvider;
    this.configurationProvider = configurationProvider;
    this.localeProvider = localeProvider;
    this.transactionProvider = transactionProvider;
    this.fragmentFactoryProvider = fragmentFactoryProvider;
    this.profilerProvider = profilerProvider;
  }

  @Override
  public PaymentUsMagstripeRefundWorkflow get() {
    // Each call invokes every provider once and returns a separate workflow, so unscoped bindings
    // give each workflow its own dependencies.
    return new PaymentUsMagstripeRefundWorkflow(transactionProcessorProvider.get(), configurationProvider.get(), localeProvider.get(), transactionProvider.get(), fragmentFactoryProvider.get(), profilerProvider.get());
  }

  /**
   * Static creator with the constructor's exact argument order; it builds a new factory each time.
   */
  public static PaymentUsMagstripeRefundWorkflowFactory create(Provider<TransactionProcessor2> transactionProcessorProvider,
      Provider<Configuration> configurationProvider,
      Provider<Locale> localeProvider,
      Provider<DefaultTransaction> transactionProvider,
      Provider<FragmentFactory> fragmentFactoryProvider,
      Provider<Profiler> profilerProvider) {
    return new PaymentUsMagstripeRefundWorkflowFactory(transactionProcessorProvider, configurationProvider, localeProvider, transactionProvider, fragmentFactoryProvider, profilerProvider);
  }
}
