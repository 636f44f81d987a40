/*
 * Builds a PaymentMotoWorkflow for Dagger from nine providers it keeps from construction. Each
 * get() resolves eight of them and constructs a new workflow. The ninth, the
 * DefaultTransactionProvider provider, is handed to the workflow as a Provider, so no instance of
 * it is made here. get() passes all arguments by position in the workflow constructor's order, and
 * create() takes the same arguments as the constructor in the same order.
 */
package io.mpos.core.common.obfuscated;

import dagger.internal.Factory;

import io.mpos.shared.helper.Profiler;
import io.mpos.shared.provider.configuration.Configuration;
import io.mpos.shared.transactionprovider.DefaultTransactionProvider;
import io.mpos.shared.transactions.DefaultTransaction;

import java.util.Locale;

import javax.inject.Provider;

/**
 * Dagger factory for PaymentMotoWorkflow.
 */
public final class PaymentMotoWorkflowFactory implements Factory<PaymentMotoWorkflow> {
  private final Provider<TransactionProcessor2> transactionProcessorProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<Locale> localeProvider;

  /**
   * Yields the DefaultTransaction itself. Keep it apart from transactionProviderProvider below,
   * which yields a DefaultTransactionProvider.
   */
  private final Provider<DefaultTransaction> transactionProvider;

  private final Provider<FragmentFactory> fragmentFactoryProvider;

  private final Provider<Profiler> profilerProvider;

  private final Provider<PaymentTextDisplayer> paymentTextDisplayerProvider;

  private final Provider<PaymentTextDisplayerHelper> paymentTextDisplayerHelperProvider;

  /**
   * Unlike the other eight, this is passed on unresolved in get(). That leaves it to the workflow
   * to decide when, or whether, to obtain a DefaultTransactionProvider.
   */
  private final Provider<DefaultTransactionProvider> transactionProviderProvider;

  public PaymentMotoWorkflowFactory(Provider<TransactionProcessor2> transactionProcessorProvider,
      Provider<Configuration> configurationProvider,
      Provider<Locale> localeProvider,
      Provider<DefaultTransaction> transactionProvider,
      Provider<FragmentFactory> fragmentFactoryProvider,
      Provider<Profiler> profilerProvider,
      Provider<PaymentTextDisplayer> paymentTextDisplayerProvider,
      Provider<PaymentTextDisplayerHelper> paymentTextDisplayerHelperProvider,
      Provider<DefaultTransactionProvider> transactionProviderProvider) {
    this.transactionProcessorProvider = transactionProcessorProvider;
    this.configurationProvider = configurationProvider;
    this.localeProvider = localeProvider;
    this.transactionProvider = transactionProvider;
    this.fragmentFactoryProvider = fragmentFactoryProvider;
    this.profilerProvider = profilerProvider;
    this.paymentTextDisplayerProvider = paymentTextDisplayerProvider;
    this.paymentTextDisplayerHelperProvider = paymentTextDisplayerHelperProvider;
    this.transactionProviderProvider = transactionProviderProvider;
  }

  @Override
  public PaymentMotoWorkflow get() {
    // Each call creates a distinct workflow. Whether the resolved dependencies are shared across
    // calls depends on how each binding is scoped, not on this factory.
    return new PaymentMotoWorkflow(transactionProcessorProvider.get(), configurationProvider.get(), localeProvider.get(), transactionProvider.get(), fragmentFactoryProvider.get(), profilerProvider.get(), paymentTextDisplayerProvider.get(), paymentTextDisplayerHelperProvider.get(), transactionProviderProvider);
  }

  /**
   * Static entry point equivalent to the constructor; it keeps no cached instance, so each call
   * returns a separate factory.
   */
  public static PaymentMotoWorkflowFactory create(Provider<TransactionProcessor2> transactionProcessorProvider,
      Provider<Configuration> configurationProvider,
      Provider<Locale> localeProvider,
      Provider<DefaultTransaction> transactionProvider,
      Provider<FragmentFactory> fragmentFactoryProvider,
      Provider<Profiler> profilerProvider,
      Provider<PaymentTextDisplayer> paymentTextDisplayerProvider,
      Provider<PaymentTextDisplayerHelper> paymentTextDisplayerHelperProvider,
      Provider<DefaultTransactionProvider> transactionProviderProvider) {
    return new PaymentMotoWorkflowFactory(transactionProcessorProvider, configurationProvider, localeProvider, transactionProvider, fragmentFactoryProvider, profilerProvider, paymentTextDisplayerProvider, paymentTextDisplayerHelperProvider, transactionProviderProvider);
  }
}
