/*
 * Builds TerminalSession objects for Dagger from fourteen collaborators: the reader adapter, the
 * API client, token managers, repositories, offline-mode helpers and connectivity. The injector
 * gets a factory through create, which wraps the given providers. Each later get call resolves all
 * fourteen providers in a fixed order and passes the results to newInstance, which calls the
 * TerminalSession constructor. newInstance is static and uses no factory state, so code that
 * already holds the objects can build a session without providers. The factory keeps only final
 * provider references, set once in the constructor.
 */
package com.stripe.stripeterminal;

import com.stripe.core.stripeterminal.log.TraceManager;
import com.stripe.core.transaction.TransactionRepository;
import com.stripe.offlinemode.OfflineReaderSetup;
import com.stripe.offlinemode.helpers.OfflineSessionManager;
import com.stripe.stripeterminal.api.ApiClient;
import com.stripe.stripeterminal.connectivity.StripeConnectivityRepository;
import com.stripe.stripeterminal.internal.common.Adapter;
import com.stripe.stripeterminal.internal.common.ChargeAttemptManager;
import com.stripe.stripeterminal.internal.common.TerminalStatusManager;
import com.stripe.stripeterminal.introspection.LocationServicesValidator;
import com.stripe.stripeterminal.resourcerepository.ProxyResourceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TerminalSession_Factory implements Factory<TerminalSession> {
  /**
   * Providers are stored instead of resolved objects, so nothing is created or looked up until get
   * runs. Each field feeds exactly one constructor argument, in the order the fields are declared.
   */
  private final Provider<Adapter> adapterProvider;

  private final Provider<ApiClient> apiClientProvider;

  private final Provider<LocationServicesValidator> locationValidatorProvider;

  private final Provider<TerminalStatusManager> statusManagerProvider;

  private final Provider<ConnectionTokenManager> connectionTokenManagerProvider;

  private final Provider<SessionTokenManager> sessionTokenManagerProvider;

  private final Provider<ProxyResourceRepository> proxyResourceRepositoryProvider;

  private final Provider<ChargeAttemptManager> chargeAttemptManagerProvider;

  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<ReaderBatteryInfoPoller> readerBatteryInfoPollerProvider;

  private final Provider<TraceManager> traceManagerProvider;

  private final Provider<OfflineReaderSetup> offlineReaderSetupProvider;

  private final Provider<OfflineSessionManager> offlineSessionManagerProvider;

  private final Provider<StripeConnectivityRepository> stripeConnectivityRepositoryProvider;

  public TerminalSession_Factory(Provider<Adapter> adapterProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<LocationServicesValidator> locationValidatorProvider,
      Provider<TerminalStatusManager> statusManagerProvider,
      Provider<ConnectionTokenManager> connectionTokenManagerProvider,
      Provider<SessionTokenManager> sessionTokenManagerProvider,
      Provider<ProxyResourceRepository> proxyResourceRepositoryProvider,
      Provider<ChargeAttemptManager> chargeAttemptManagerProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<ReaderBatteryInfoPoller> readerBatteryInfoPollerProvider,
      Provider<TraceManager> traceManagerProvider,
      Provider<OfflineReaderSetup> offlineReaderSetupProvider,
      Provider<OfflineSessionManager> offlineSessionManagerProvider,
      Provider<StripeConnectivityRepository> stripeConnectivityRepositoryProvider) {
    // No null checks happen here. A null provider goes unnoticed until get dereferences it and
    // throws a NullPointerException.
    this.adapterProvider = adapterProvider;
    this.apiClientProvider = apiClientProvider;
    this.locationValidatorProvider = locationValidatorProvider;
    this.statusManagerProvider = statusManagerProvider;
    this.connectionTokenManagerProvider = connectionTokenManagerProvider;
    this.sessionTokenManagerProvider = sessionTokenManagerProvider;
    this.proxyResourceRepositoryProvider = proxyResourceRepositoryProvider;
    this.chargeAttemptManagerProvider = chargeAttemptManagerProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.readerBatteryInfoPollerProvider = readerBatteryInfoPollerProvider;
    this.traceManagerProvider = traceManagerProvider;
    this.offlineReaderSetupProvider = offlineReaderSetupProvider;
    this.offlineSessionManagerProvider = offlineSessionManagerProvider;
    this.stripeConnectivityRepositoryProvider = stripeConnectivityRepositoryProvider;
  }

  /**
   * Each call produces a separate TerminalSession. Whether its collaborators are shared with other
   * sessions is decided by the bound providers, not by this factory.
   */
  @Override
  public TerminalSession get() {
    // Providers are queried left to right in constructor order. If one provider's get throws, the
    // build stops before later providers are touched and no session is created.
    return newInstance(adapterProvider.get(), apiClientProvider.get(), locationValidatorProvider.get(), statusManagerProvider.get(), connectionTokenManagerProvider.get(), sessionTokenManagerProvider.get(), proxyResourceRepositoryProvider.get(), chargeAttemptManagerProvider.get(), transactionRepositoryProvider.get(), readerBatteryInfoPollerProvider.get(), traceManagerProvider.get(), offlineReaderSetupProvider.get(), offlineSessionManagerProvider.get(), stripeConnectivityRepositoryProvider.get());
  }

  /**
   * The injector uses this static entry point instead of the constructor, and it only forwards the
   * same fourteen providers. A new dependency must therefore be added to the fields, constructor,
   * create, get and newInstance together.
   */
  public static TerminalSession_Factory create(Provider<Adapter> adapterProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<LocationServicesValidator> locationValidatorProvider,
      Provider<TerminalStatusManager> statusManagerProvider,
      Provider<ConnectionTokenManager> connectionTokenManagerProvider,
      Provider<SessionTokenManager> sessionTokenManagerProvider,
      Provider<ProxyResourceRepository> proxyResourceRepositoryProvider,
      Provider<ChargeAttemptManager> chargeAttemptManagerProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<ReaderBatteryInfoPoller> readerBatteryInfoPollerProvider,
      Provider<TraceManager> traceManagerProvider,
      Provider<OfflineReaderSetup> offlineReaderSetupProvider,
      Provider<OfflineSessionManager> offlineSessionManagerProvider,
      Provider<StripeConnectivityRepository> stripeConnectivityRepositoryProvider) {
    // Each call returns a new factory. The factory holds no cache, so two factories over the same
    // providers behave the same way.
    return new TerminalSession_Factory(adapterProvider, apiClientProvider, locationValidatorProvider, statusManagerProvider, connectionTokenManagerProvider, sessionTokenManagerProvider, proxyResourceRepositoryProvider, chargeAttemptManagerProvider, transactionRepositoryProvider, readerBatteryInfoPollerProvider, traceManagerProvider, offlineReaderSetupProvider, offlineSessionManagerProvider, stripeConnectivityRepositoryProvider);
  }

  /**
   * Serves get and any caller that already holds resolved dependencies. All fourteen parameter
   * types differ, so passing arguments in the wrong order fails to compile instead of silently
   * miswiring.
   */
  public static TerminalSession newInstance(Adapter adapter, ApiClient apiClient,
      LocationServicesValidator locationValidator, TerminalStatusManager statusManager,
      ConnectionTokenManager connectionTokenManager, SessionTokenManager sessionTokenManager,
      ProxyResourceRepository proxyResourceRepository, ChargeAttemptManager chargeAttemptManager,
      TransactionRepository transactionRepository,
      ReaderBatteryInfoPoller readerBatteryInfoPoller, TraceManager traceManager,
      OfflineReaderSetup offlineReaderSetup, OfflineSessionManager offlineSessionManager,
      StripeConnectivityRepository stripeConnectivityRepository) {
    // Arguments pass through unchanged, so any checking of the collaborators happens in the
    // TerminalSession constructor.
    return new TerminalSession(adapter, apiClient, locationValidator, statusManager, connectionTokenManager, sessionTokenManager, proxyResourceRepository, chargeAttemptManager, transactionRepository, readerBatteryInfoPoller, traceManager, offlineReaderSetup, offlineSessionManager, stripeConnectivityRepository);
  }
}
