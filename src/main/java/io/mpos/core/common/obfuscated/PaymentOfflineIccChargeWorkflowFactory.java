/*
 * Dagger factory that turns eight providers into a new PaymentOfflineIccChargeWorkflow on every
 * get(). All eight are resolved inside get() and none is handed on as a provider, so each workflow
 * receives its dependencies as they stand at that call. Arguments go by position in the workflow
 * constructor's order, with the text displayer ahead of the profiler.
 */
package io.mpos.core.common.obfuscated;

import dagger.internal.Factory;

import io.mpos.platform.AbstractImageHelper;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.provider.configuration.Configuration;
import io.mpos.shared.transactions.DefaultTransaction;

import java.util.Locale;

import javax.inject.Provider;

/**
 * Dagger factory for PaymentOfflineIccChargeWorkflow.
 */
public final class PaymentOfflineIccChargeWorkflowFactory implements Factory<PaymentOfflineIccChargeWorkflow> {
  private final Provider<TransactionProcessor2> transactionProcessorProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<Locale> localeProvider;

  private final Provider<DefaultTransaction> transactionProvider;

  private final Provider<FragmentFactory> fragmentFactoryProvider;

  /**
   * Its value reaches a Kotlin parameter typed AbstractImageHelper?, so the workflow accepts null
   * in this slot.
   */
  private final Provider<AbstractImageHelper> imageHelperProvider;

  private final Provider<PaymentTextDisplayer> paymentTextDisplayerProvider;

  /**
   * Listed last here and in get(), though the workflow passes it to its superclass before the
   * displayer.
   */
  private final Provider<Profiler> profilerProvider;

  public PaymentOfflineIccChargeWorkflowFactory(Provider<TransactionProcessor2> transactionProcessorProvider,
      Provider<Configuration> configurationProvider,
      Provider<Locale> localeProvider,
      Provider<DefaultTransaction> transactionProvider,
      Provider<FragmentFactory> fragmentFactoryProvider,
      Provider<AbstractImageHelper> imageHelperProvider,
      Provider<PaymentTextDisplayer> paymentTextDisplayerProvider,
      Provider<Profiler> profilerProvider) {
    this.transactionProcessorProvider = transactionProcessorProvider;
    this.configurationProvider = configurationProvider;
    this.localeProvider = localeProvider;
    this.transactionProvider = transactionProvider;
    this.fragmentFactoryProvider = fragmentFactoryProvider;
    this.imageHelperProvider = imageHelperProvider;
    this.paymentTextDisplayerProvider = paymentTextDisplayerProvider;
    this.profilerProvider = profilerProvider;
  }

  @Override
  public PaymentOfflineIccChargeWorkflow get() {
    // Builds a fresh workflow per call. Two calls share dependencies only where the underlying
    // bindings are scoped.
    return new PaymentOfflineIccChargeWorkflow(transactionProcessorProvider.get(), configurationProvider.get(), localeProvider.get(), transactionProvider.get(), fragmentFactoryProvider.get(), imageHelperProvider.get(), paymentTextDisplayerProvider.get(), profilerProvider.get());
  }

  /**
   * Static creator matching the constructor argument for argument; each call allocates a new
   * factory.
   */
  public static PaymentOfflineIccChargeWorkflowFactory create(Provider<TransactionProcessor2> transactionProcessorProvider,
      Provider<Configuration> configurationProvider,
      Provider<Locale> localeProvider,
      Provider<DefaultTransaction> transactionProvider,
      Provider<FragmentFactory> fragmentFactoryProvider,
      Provider<AbstractImageHelper> imageHelperProvider,
      Provider<PaymentTextDisplayer> paymentTextDisplayerProvider,
      Provider<Profiler> profilerProvider) {
    return new PaymentOfflineIccChargeWorkflowFactory(transactionProcessorProvider, configurationProvider, localeProvider, transactionProvider, fragmentFactoryProvider, imageHelperProvider, paymentTextDisplayerProvider, profilerProvider);
  }
}
