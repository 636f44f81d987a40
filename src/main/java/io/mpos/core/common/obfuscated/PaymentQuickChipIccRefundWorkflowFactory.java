/*
 * Dagger factory that produces a new PaymentQuickChipIccRefundWorkflow from seven providers on
 * each get(). It holds no image-helper provider, because the workflow supplies null for that
 * itself. Every provider is resolved inside get() and passed by position in the workflow
 * constructor's order, displayer before profiler.
 */
package io.mpos.core.common.obfuscated;

import dagger.internal.Factory;

import io.mpos.shared.helper.Profiler;
import io.mpos.shared.provider.configuration.Configuration;
import io.mpos.shared.transactions.DefaultTransaction;

import java.util.Locale;

import javax.inject.Provider;

/**
 * Dagger factory for PaymentQuickChipIccRefundWorkflow.
 */
public final class PaymentQuickChipIccRefundWorkflowFactory implements Factory<PaymentQuickChipIccRefundWorkflow> {
  private final Provider<TransactionProcessor2> transactionProcessorProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<Locale> localeProvider;

  private final Provider<DefaultTransaction> transactionProvider;

  private final Provider<FragmentFactory> fragmentFactoryProvider;

  private final Provider<PaymentTextDisplayer> paymentTextDisplayerProvider;

  /**
   * Comes last in the factory and in get(), matching the workflow constructor, which puts the
   * profiler after the displayer.
   */
  private final Provider<Profiler> profilerProvider;

  public PaymentQuickChipIccRefundWorkflowFactory(Provider<TransactionProcessor2> transactionProcessorProvider,
      Provider<Configuration> configurationProvider,
      Provider<Locale> localeProvider,
      Provider<DefaultTransaction> transactionProvider,
      Provider<FragmentFactory> fragmentFactoryProvider,
      Provider<PaymentTextDisplayer> paymentTextDisplayerProvider,
      Provider<Profiler> profilerProvider) {
    this.transactionProcessorProvider = transactionProcessorProvider;
    this.configurationProvider = configurationProvider;
    this.localeProvider = localeProvider;
    this.transactionProvider = transactionProvider;
    this.fragmentFactoryProvider = fragmentFactoryProvider;
    this.paymentTextDisplayerProvider = paymentTextDisplayerProvider;
    this.profilerProvider = profilerProvider;
  }

  @Override
  public PaymentQuickChipIccRefundWorkflow get() {
    // One new workflow per call. Each of the seven providers is invoked once per call, so unscoped
    // bindings yield new dependencies every time.
    return new PaymentQuickChipIccRefundWorkflow(transactionProcessorProvider.get(), configurationProvider.get(), localeProvider.get(), transactionProvider.get(), fragmentFactoryProvider.get(), paymentTextDisplayerProvider.get(), profilerProvider.get());
  }

  /**
   * Static counterpart of the constructor with the same argument order. Unlike the helper
   * factory's singleton, it returns a new factory on each call.
   */
  public static PaymentQuickChipIccRefundWorkflowFactory create(Provider<TransactionProcessor2> transactionProcessorProvider,
      Provider<Configuration> configurationProvider,
      Provider<Locale> localeProvider,
      Provider<DefaultTransaction> transactionProvider,
      Provider<FragmentFactory> fragmentFactoryProvider,
      Provider<PaymentTextDisplayer> paymentTextDisplayerProvider,
      Provider<Profiler> profilerProvider) {
    return new PaymentQuickChipIccRefundWorkflowFactory(transactionProcessorProvider, configurationProvider, localeProvider, transactionProvider, fragmentFactoryProvider, paymentTextDisplayerProvider, profilerProvider);
  }
}
