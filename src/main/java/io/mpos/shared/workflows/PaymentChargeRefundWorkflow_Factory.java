/*
 * Builds PaymentChargeRefundWorkflow instances by combining nine injected providers with two
 * values passed to get: the set of active card interfaces and whether the card is manual. Unlike
 * Dagger's Factory, its get takes arguments. The constructor only stores the providers; each get
 * call asks every provider once and forwards the results with the caller's values through
 * newInstance to the workflow constructor.
 */
package io.mpos.shared.workflows;

import io.mpos.core.common.obfuscated.PaymentTextDisplayerHelper;
import io.mpos.core.common.obfuscated.FragmentFactory;
import io.mpos.core.common.obfuscated.PaymentTextDisplayerCommon;
import io.mpos.core.common.obfuscated.TransactionProcessor2;
import io.mpos.platform.AbstractImageHelper;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.provider.configuration.Configuration;
import io.mpos.shared.transactions.DefaultTransaction;

import java.util.EnumSet;
import java.util.Locale;

import javax.inject.Provider;

public final class PaymentChargeRefundWorkflow_Factory {
  private final Provider<TransactionProcessor2> transactionProcessorProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<Locale> localeProvider;

  /**
   * Resolved on every get call, so each workflow is bound to the transaction this provider returns
   * at that moment.
   */
  private final Provider<DefaultTransaction> transactionProvider;

  private final Provider<FragmentFactory> fragmentFactoryProvider;

  private final Provider<AbstractImageHelper> abstractImageHelperProvider;

  private final Provider<Profiler> profilerProvider;

  private final Provider<PaymentTextDisplayerCommon> paymentTextDisplayerCommonProvider;

  /**
   * Supplies the PaymentTextDisplayerHelper value that becomes the last constructor argument.
   */
  private final Provider<PaymentTextDisplayerHelper> paymentTextDisplayerHelperCommonProvider;

  /**
   * Stores all nine providers without calling any, so nothing is resolved until get.
   */
  public PaymentChargeRefundWorkflow_Factory(
      Provider<TransactionProcessor2> transactionProcessorProvider,
      Provider<Configuration> configurationProvider,
      Provider<Locale> localeProvider,
      Provider<DefaultTransaction> transactionProvider,
      Provider<FragmentFactory> fragmentFactoryProvider,
      Provider<AbstractImageHelper> abstractImageHelperProvider,
      Provider<Profiler> profilerProvider,
      Provider<PaymentTextDisplayerCommon> paymentTextDisplayerCommonProvider,
      Provider<PaymentTextDisplayerHelper> paymentTextDisplayerHelperCommonProvider) {
    this.transactionProcessorProvider = transactionProcessorProvider;
    this.configurationProvider = configurationProvider;
    this.localeProvider = localeProvider;
    this.transactionProvider = transactionProvider;
    this.fragmentFactoryProvider = fragmentFactoryProvider;
    this.abstractImageHelperProvider = abstractImageHelperProvider;
    this.profilerProvider = profilerProvider;
    this.paymentTextDisplayerCommonProvider = paymentTextDisplayerCommonProvider;
    this.paymentTextDisplayerHelperCommonProvider = paymentTextDisplayerHelperCommonProvider;
  }

  /**
   * Interleaves resolved values and caller arguments in newInstance order. Processor,
   * configuration, locale and transaction come first, then activeInterface and manualCard.
   * Fragment factory, image helper, profiler and the two text displayers follow.
   */
  public PaymentChargeRefundWorkflow get(EnumSet<AbstractCardProcessingModule.ActiveInterface> activeInterface,
      boolean manualCard) {
    return newInstance(transactionProcessorProvider.get(), configurationProvider.get(), localeProvider.get(), transactionProvider.get(), activeInterface, manualCard, fragmentFactoryProvider.get(), abstractImageHelperProvider.get(), profilerProvider.get(), paymentTextDisplayerCommonProvider.get(), paymentTextDisplayerHelperCommonProvider.get());
  }

  /**
   * Static counterpart of the constructor with the same nine providers in the same order.
   */
  public static PaymentChargeRefundWorkflow_Factory create(
      Provider<TransactionProcessor2> transactionProcessorProvider,
      Provider<Configuration> configurationProvider,
      Provider<Locale> localeProvider,
      Provider<DefaultTransaction> transactionProvider,
      Provider<FragmentFactory> fragmentFactoryProvider,
      Provider<AbstractImageHelper> abstractImageHelperProvider,
      Provider<Profiler> profilerProvider,
      Provider<PaymentTextDisplayerCommon> paymentTextDisplayerCommonProvider,
      Provider<PaymentTextDisplayerHelper> paymentTextDisplayerHelperCommonProvider) {
    return new PaymentChargeRefundWorkflow_Factory(transactionProcessorProvider, configurationProvider, localeProvider, transactionProvider, fragmentFactoryProvider, abstractImageHelperProvider, profilerProvider, paymentTextDisplayerCommonProvider, paymentTextDisplayerHelperCommonProvider);
  }

  /**
   * Takes all eleven arguments as resolved values and forwards them unchanged, in the same order,
   * to the workflow constructor.
   */
  public static PaymentChargeRefundWorkflow newInstance(TransactionProcessor2 transactionProcessor,
      Configuration configuration,
      Locale locale,
      DefaultTransaction transaction,
      EnumSet<AbstractCardProcessingModule.ActiveInterface> activeInterface,
      boolean manualCard,
      FragmentFactory fragmentFactory,
      AbstractImageHelper imageHelper,
      Profiler profiler,
      PaymentTextDisplayerCommon paymentTextDisplayerCommon,
      PaymentTextDisplayerHelper paymentTextDisplayerHelperCommon) {
    return new PaymentChargeRefundWorkflow(transactionProcessor, configuration, locale, transaction, activeInterface, manualCard, fragmentFactory, imageHelper, profiler, paymentTextDisplayerCommon, paymentTextDisplayerHelperCommon);
  }
}
