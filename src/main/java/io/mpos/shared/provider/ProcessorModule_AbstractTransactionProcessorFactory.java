/*
 * Supplies a TransactionProcessor2 to Dagger by taking a DefaultProvider and a DefaultTransaction
 * from their providers and passing both to ProcessorModule.abstractTransactionProcessor. The
 * static method performs the same delegation for callers that already hold resolved values.
 */
package io.mpos.shared.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.core.common.obfuscated.TransactionProcessor2;
import io.mpos.shared.transactions.DefaultTransaction;

import javax.inject.Provider;

public final class ProcessorModule_AbstractTransactionProcessorFactory implements Factory<TransactionProcessor2> {
  private final ProcessorModule module;

  private final Provider<DefaultProvider> defaultProvider;

  private final Provider<DefaultTransaction> transactionProvider;

  public ProcessorModule_AbstractTransactionProcessorFactory(ProcessorModule module,
      Provider<DefaultProvider> defaultProvider, Provider<DefaultTransaction> transactionProvider) {
    this.module = module;
    this.defaultProvider = defaultProvider;
    this.transactionProvider = transactionProvider;
  }

  @Override
  public TransactionProcessor2 get() {
    // Both providers are resolved on every call. Whether each get() sees a new transaction
    // therefore depends on how those providers are scoped.
    return abstractTransactionProcessor(module, defaultProvider.get(), transactionProvider.get());
  }

  public static ProcessorModule_AbstractTransactionProcessorFactory create(ProcessorModule module,
      Provider<DefaultProvider> defaultProvider, Provider<DefaultTransaction> transactionProvider) {
    return new ProcessorModule_AbstractTransactionProcessorFactory(module, defaultProvider, transactionProvider);
  }

  public static TransactionProcessor2 abstractTransactionProcessor(ProcessorModule instance,
      DefaultProvider defaultProvider, DefaultTransaction transaction) {
    // checkNotNullFromProvides makes a null result from the module fail here with a
    // NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.abstractTransactionProcessor(defaultProvider, transaction));
  }
}
