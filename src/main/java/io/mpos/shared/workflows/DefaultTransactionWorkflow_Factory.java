/*
 * Dagger Factory that builds a DefaultTransactionWorkflow from seven providers. The constructor
 * only stores them, and each get call returns a new workflow. Six providers are resolved to values
 * in get, while the PaymentWorkflow provider is handed over unresolved. The workflow can then
 * request a payment workflow later, once per payment step, rather than once at construction.
 */
package io.mpos.shared.workflows;

import dagger.internal.Factory;

import io.mpos.core.common.obfuscated.FragmentFactory;
import io.mpos.core.common.obfuscated.PaymentWorkflow;
import io.mpos.core.common.obfuscated.TransactionProcessor2;
import io.mpos.platform.AbstractImageHelper;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.provider.configuration.Configuration;

import java.util.Locale;

import javax.inject.Provider;

public final class DefaultTransactionWorkflow_Factory implements Factory<DefaultTransactionWorkflow> {
  private final Provider<TransactionProcessor2> transactionProcessorProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<Locale> localeProvider;

  private final Provider<FragmentFactory> fragmentFactoryProvider;

  private final Provider<AbstractImageHelper> abstractImageHelperProvider;

  /**
   * Unlike the other six, this stays a Provider all the way into the workflow.
   */
  private final Provider<PaymentWorkflow> workflowProvider;

  private final Provider<Profiler> profilerProvider;

  public DefaultTransactionWorkflow_Factory(
      Provider<TransactionProcessor2> transactionProcessorProvider,
      Provider<Configuration> configurationProvider,
      Provider<Locale> localeProvider,
      Provider<FragmentFactory> fragmentFactoryProvider,
      Provider<AbstractImageHelper> abstractImageHelperProvider,
      Provider<PaymentWorkflow> workflowProvider,
      Provider<Profiler> profilerProvider) {
    this.transactionProcessorProvider = transactionProcessorProvider;
    this.configurationProvider = configurationProvider;
    this.localeProvider = localeProvider;
    this.fragmentFactoryProvider = fragmentFactoryProvider;
    this.abstractImageHelperProvider = abstractImageHelperProvider;
    this.workflowProvider = workflowProvider;
    this.profilerProvider = profilerProvider;
  }

  /**
   * Resolves six providers in constructor order and passes workflowProvider itself in sixth
   * position, matching newInstance.
   */
  @Override
  public DefaultTransactionWorkflow get() {
    return newInstance(transactionProcessorProvider.get(), configurationProvider.get(), localeProvider.get(), fragmentFactoryProvider.get(), abstractImageHelperProvider.get(), workflowProvider, profilerProvider.get());
  }

  /**
   * Static equivalent of the constructor taking the same seven providers in the same order.
   */
  public static DefaultTransactionWorkflow_Factory create(
      Provider<TransactionProcessor2> transactionProcessorProvider,
      Provider<Configuration> configurationProvider,
      Provider<Locale> localeProvider,
      Provider<FragmentFactory> fragmentFactoryProvider,
      Provider<AbstractImageHelper> abstractImageHelperProvider,
      Provider<PaymentWorkflow> workflowProvider,
      Provider<Profiler> profilerProvider) {
    return new DefaultTransactionWorkflow_Factory(transactionProcessorProvider, configurationProvider, localeProvider, fragmentFactoryProvider, abstractImageHelperProvider, workflowProvider, profilerProvider);
  }

  /**
   * For callers that already hold resolved values; only the PaymentWorkflow dependency is still a
   * Provider here.
   */
  public static DefaultTransactionWorkflow newInstance(TransactionProcessor2 transactionProcessor,
      Configuration configuration,
      Locale locale,
      FragmentFactory fragmentFactory,
      AbstractImageHelper imageHelper,
      Provider<PaymentWorkflow> workflowProvider,
      Profiler profiler) {
    return new DefaultTransactionWorkflow(transactionProcessor, configuration, locale, fragmentFactory, imageHelper, workflowProvider, profiler);
  }
}
