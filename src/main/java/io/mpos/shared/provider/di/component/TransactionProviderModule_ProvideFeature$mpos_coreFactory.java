/*
 * Supplies a PaymentFeature through the module instance captured at construction. get pulls a
 * ServerGateway and then a TerminalGateway from their providers at call time and passes them, with
 * the module, to the static provideFeature$mpos_core. The static method can also be called
 * directly with ready-made gateways, bypassing the providers. Nothing is cached here, so each get
 * returns whatever the module builds for the pair it receives.
 */
package io.mpos.shared.provider.di.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.core.common.obfuscated.ServerGateway;
import io.mpos.core.common.obfuscated.TerminalGateway;
import io.mpos.core.common.obfuscated.PaymentFeature;

import javax.inject.Provider;

/**
 * Dagger factory for PaymentFeature. It depends on the server and terminal gateways, which
 * have factories of their own.
 */
public final class TransactionProviderModule_ProvideFeature$mpos_coreFactory implements Factory<PaymentFeature> {
  /**
   * Module whose provideFeature$mpos_core method does the actual construction. It is set once in
   * the constructor and never replaced.
   */
  private final TransactionProviderModule module;

  private final Provider<ServerGateway> serverGatewayProvider;

  private final Provider<TerminalGateway> terminalGatewayProvider;

  public TransactionProviderModule_ProvideFeature$mpos_coreFactory(
      TransactionProviderModule module, Provider<ServerGateway> serverGatewayProvider,
      Provider<TerminalGateway> terminalGatewayProvider) {
    this.module = module;
    this.serverGatewayProvider = serverGatewayProvider;
    this.terminalGatewayProvider = terminalGatewayProvider;
  }

  @Override
  public PaymentFeature get() {
    // Both gateways are resolved anew on each call, server first. If a provider throws, the module
    // method is never reached.
    return provideFeature$mpos_core(module, serverGatewayProvider.get(), terminalGatewayProvider.get());
  }

  public static TransactionProviderModule_ProvideFeature$mpos_coreFactory create(
      TransactionProviderModule module, Provider<ServerGateway> serverGatewayProvider,
      Provider<TerminalGateway> terminalGatewayProvider) {
    // Static entry point for wiring. It does nothing beyond calling the constructor with the same
    // three arguments.
    return new TransactionProviderModule_ProvideFeature$mpos_coreFactory(module, serverGatewayProvider, terminalGatewayProvider);
  }

  public static PaymentFeature provideFeature$mpos_core(TransactionProviderModule instance,
      ServerGateway serverGateway, TerminalGateway terminalGateway) {
    // A null result from the module method is rejected here, so consumers never receive a null
    // PaymentFeature.
    return Preconditions.checkNotNullFromProvides(instance.provideFeature$mpos_core(serverGateway, terminalGateway));
  }
}
