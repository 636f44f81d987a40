/*
 * Dagger factory that keeps one Provider for each PaymentMagstripeChargeWorkflow constructor
 * argument. The constructor and the static create only store these Providers and resolve nothing.
 * Each get calls every Provider's get again and builds a new workflow, so each call yields a
 * distinct workflow, unlike the refund binders, which return one fixed instance.
 */
package io.mpos.core.common.obfuscated;

import dagger.internal.Factory;

import io.mpos.platform.AbstractImageHelper;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.provider.CardHelper;
import io.mpos.shared.provider.configuration.Configuration;
import io.mpos.shared.transactions.DefaultTransaction;

import java.util.Locale;

import javax.inject.Provider;

/**
 * Dagger factory for PaymentMagstripeChargeWorkflow.
 */
public final class PaymentMagstripeChargeWorkflowFactory implements Factory<PaymentMagstripeChargeWorkflow> {
  private final Provider<TransactionProcessor2> transactionProcessorProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<Locale> localeProvider;

  private final Provider<DefaultTransaction> transactionProvider;

  private final Provider<FragmentFactory> fragmentFactoryProvider;

  /**
   * The workflow takes a nullable image helper, so this Provider may supply null.
   */
  private final Provider<AbstractImageHelper> imageHelperProvider;

  private final Provider<CardHelper> cardReaderHelperProvider;

  private final Provider<Profiler> profilerProvider;

  private final Provider<PaymentTextDisplayer> paymentTextDisplayerProvider;

  /**
   * Stores the Providers without calling them; nothing is resolved until get.
   */
  public PaymentMagstripeChargeWorkflowFactory(Provider<TransactionProcessor2> transactionProcessorProvider,
      Provider<Configuration> configurationProvider,
      Provider<Locale> localeProvider,
      Provider<DefaultTransaction> transactionProvider,
      Provider<FragmentFactory> fragmentFactoryProvider,
      Provider<AbstractImageHelper> imageHelperProvider,
      Provider<CardHelper> cardReaderHelperProvider,
      Provider<Profiler> profilerProvider,
      Provider<PaymentTextDisplayer> paymentTextDisplayerProvider) {
    this.transactionProcessorProvider = transactionProcessorProvider;
    this.configurationProvider = configurationProvider;
    this.localeProvider = localeProvider;
    this.transactionProvider = transactionProvider;
    this.fragmentFactoryProvider = fragmentFactoryProvider;
    this.imageHelperProvider = imageHelperProvider;
    this.cardReaderHelperProvider = cardReaderHelperProvider;
    this.profilerProvider = profilerProvider;
    this.paymentTextDisplayerProvider = paymentTextDisplayerProvider;
  }

  /**
   * Arguments are passed by position, so their order here must follow the workflow constructor's
   * parameter order exactly; two Providers of the same type in swapped places would still compile.
   */
  @Override
  public PaymentMagstripeChargeWorkflow get() {
    return new PaymentMagstripeChargeWorkflow(transactionProcessorProvider.get(), configurationProvider.get(), localeProvider.get(), transactionProvider.get(), fragmentFactoryProvider.get(), imageHelperProvider.get(), cardReaderHelperProvider.get(), profilerProvider.get(), paymentTextDisplayerProvider.get());
  }

  /**
   * Same as the constructor; it exists so that generated component code can build the factory
   * through a static call.
   */
  public static PaymentMagstripeChargeWorkflowFactory create(Provider<TransactionProcessor2> transactionProcessorProvider,
      Provider<Configuration> configurationProvider,
      Provider<Locale> localeProvider,
      Provider<DefaultTransaction> transactionProvider,
      Provider<FragmentFactory> fragmentFactoryProvider,
      Provider<AbstractImageHelper> imageHelperProvider,
      Provider<CardHelper> cardReaderHelperProvider,
      Provider<Profiler> profilerProvider,
      Provider<PaymentTextDisplayer> paymentTextDisplayerProvider) {
    return new PaymentMagstripeChargeWorkflowFactory(transactionProcessorProvider, configurationProvider, localeProvider, transactionProvider, fragmentFactoryProvider, imageHelperProvider, cardReaderHelperProvider, profilerProvider, paymentTextDisplayerProvider);
  }
}
