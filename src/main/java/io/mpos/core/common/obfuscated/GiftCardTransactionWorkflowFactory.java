/*
 * Holds one provider for each GiftCardTransactionWorkflow constructor argument and builds a new
 * workflow from them on each get. create is a static counterpart of the constructor and takes the
 * same providers in the same order.
 */
package io.mpos.core.common.obfuscated;

import dagger.internal.Factory;

import io.mpos.shared.config.DelayConfig;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.provider.configuration.Configuration;
import io.mpos.shared.transactions.DefaultTransaction;

import java.util.Locale;

import javax.inject.Provider;

/**
 * Dagger factory for GiftCardTransactionWorkflow.
 */
public final class GiftCardTransactionWorkflowFactory implements Factory<GiftCardTransactionWorkflow> {
  /**
   * No provider is asked for a value until get, so each workflow receives what the providers
   * return at the time it is built.
   */
  private final Provider<TransactionProcessor2> transactionProcessorProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<Locale> localeProvider;

  /**
   * Supplies the transaction the built workflow runs; each get asks for it again.
   */
  private final Provider<DefaultTransaction> transactionProvider;

  private final Provider<FragmentFactory> fragmentFactoryProvider;

  private final Provider<Profiler> profilerProvider;

  private final Provider<PaymentTextDisplayer> paymentTextDisplayerProvider;

  private final Provider<PaymentTextDisplayerHelper> paymentTextDisplayerHelperProvider;

  /**
   * The workflow constructor requires this value, so it is passed through like the others.
   */
  private final Provider<DelayConfig> delayConfigProvider;

  /**
   * Each provider is only stored here; none of them is called yet.
   */
  public GiftCardTransactionWorkflowFactory(Provider<TransactionProcessor2> transactionProcessorProvider,
      Provider<Configuration> configurationProvider,
      Provider<Locale> localeProvider,
      Provider<DefaultTransaction> transactionProvider,
      Provider<FragmentFactory> fragmentFactoryProvider,
      Provider<Profiler> profilerProvider,
      Provider<PaymentTextDisplayer> paymentTextDisplayerProvider,
      Provider<PaymentTextDisplayerHelper> paymentTextDisplayerHelperProvider,
      Provider<DelayConfig> delayConfigProvider) {
    // Assignments follow the parameter order, with one field per constructor argument of the
    // workflow.
    this.transactionProcessorProvider = transactionProcessorProvider;
    this.configurationProvider = configurationProvider;
    this.localeProvider = localeProvider;
    this.transactionProvider = transactionProvider;
    this.fragmentFactoryProvider = fragmentFactoryProvider;
    this.profilerProvider = profilerProvider;
    this.paymentTextDisplayerProvider = paymentTextDisplayerProvider;
    this.paymentTextDisplayerHelperProvider = paymentTextDisplayerHelperProvider;
    this.delayConfigProvider = delayConfigProvider;
  }

  /**
   * Each call builds a new workflow, so two calls never share one instance.
   */
  @Override
  public GiftCardTransactionWorkflow get() {
    // The arguments must stay in the workflow constructor's order, and every provider is resolved
    // again on each call.
    return new GiftCardTransactionWorkflow(transactionProcessorProvider.get(), configurationProvider.get(), localeProvider.get(), transactionProvider.get(), fragmentFactoryProvider.get(), profilerProvider.get(), paymentTextDisplayerProvider.get(), paymentTextDisplayerHelperProvider.get(), delayConfigProvider.get());
  }

  /**
   * Takes the same parameters in the same order as the constructor.
   */
  public static GiftCardTransactionWorkflowFactory create(Provider<TransactionProcessor2> transactionProcessorProvider,
      Provider<Configuration> configurationProvider,
      Provider<Locale> localeProvider,
      Provider<DefaultTransaction> transactionProvider,
      Provider<FragmentFactory> fragmentFactoryProvider,
      Provider<Profiler> profilerProvider,
      Provider<PaymentTextDisplayer> paymentTextDisplayerProvider,
      Provider<PaymentTextDisplayerHelper> paymentTextDisplayerHelperProvider,
      Provider<DelayConfig> delayConfigProvider) {
    // Returns a new factory on each call rather than a shared one.
    return new GiftCardTransactionWorkflowFactory(transactionProcessorProvider, configurationProvider, localeProvider, transactionProvider, fragmentFactoryProvider, profilerProvider, paymentTextDisplayerProvider, paymentTextDisplayerHelperProvider, delayConfigProvider);
  }
}
