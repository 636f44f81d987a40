/*
 * Creates SimulatedBluetoothAdapter objects for Dagger from a clock, a coroutine dispatcher, the
 * terminal status manager, the API client and application information. create wraps the five
 * providers in a factory. get resolves them in that order and hands the values to the static
 * newInstance, which calls the adapter constructor.
 */
package com.stripe.stripeterminal.adapter;

import com.stripe.core.time.Clock;
import com.stripe.stripeterminal.api.ApiClient;
import com.stripe.stripeterminal.internal.common.TerminalStatusManager;
import com.stripe.stripeterminal.internal.models.ApplicationInformation;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SimulatedBluetoothAdapter_Factory implements Factory<SimulatedBluetoothAdapter> {
  /**
   * Each provider is held unresolved and queried only inside get, so building the factory creates
   * none of the adapter's dependencies.
   */
  private final Provider<Clock> clockProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<TerminalStatusManager> statusManagerProvider;

  private final Provider<ApiClient> apiClientProvider;

  private final Provider<ApplicationInformation> applicationInformationProvider;

  public SimulatedBluetoothAdapter_Factory(Provider<Clock> clockProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<TerminalStatusManager> statusManagerProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<ApplicationInformation> applicationInformationProvider) {
    this.clockProvider = clockProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.statusManagerProvider = statusManagerProvider;
    this.apiClientProvider = apiClientProvider;
    this.applicationInformationProvider = applicationInformationProvider;
  }

  @Override
  public SimulatedBluetoothAdapter get() {
    // Every call resolves all five providers again and returns a new adapter. If any provider
    // throws, the later ones are not queried and no adapter is built.
    return newInstance(clockProvider.get(), dispatcherProvider.get(), statusManagerProvider.get(), apiClientProvider.get(), applicationInformationProvider.get());
  }

  public static SimulatedBluetoothAdapter_Factory create(Provider<Clock> clockProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<TerminalStatusManager> statusManagerProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<ApplicationInformation> applicationInformationProvider) {
    return new SimulatedBluetoothAdapter_Factory(clockProvider, dispatcherProvider, statusManagerProvider, apiClientProvider, applicationInformationProvider);
  }

  /**
   * Callers that already have the dependencies can use this without the factory. The clock and
   * dispatcher given here go straight to the adapter with no substitution.
   */
  public static SimulatedBluetoothAdapter newInstance(Clock clock, CoroutineDispatcher dispatcher,
      TerminalStatusManager statusManager, ApiClient apiClient,
      ApplicationInformation applicationInformation) {
    return new SimulatedBluetoothAdapter(clock, dispatcher, statusManager, apiClient, applicationInformation);
  }
}
