/*
 * Groups the fourteen services a terminal session depends on into one object, each kept as a
 * private read-only property set once at construction. The class declares no methods, and callers
 * must supply all fourteen, as none has a default.
 */
package com.stripe.stripeterminal

import com.stripe.core.stripeterminal.log.TraceManager
import com.stripe.core.transaction.TransactionRepository
import com.stripe.offlinemode.OfflineReaderSetup
import com.stripe.offlinemode.helpers.OfflineSessionManager
import com.stripe.stripeterminal.api.ApiClient
import com.stripe.stripeterminal.connectivity.StripeConnectivityRepository
import com.stripe.stripeterminal.internal.common.Adapter
import com.stripe.stripeterminal.internal.common.ChargeAttemptManager
import com.stripe.stripeterminal.internal.common.TerminalStatusManager
import com.stripe.stripeterminal.introspection.LocationServicesValidator
import com.stripe.stripeterminal.resourcerepository.ProxyResourceRepository

/**
 * Inserting or reordering a parameter shifts every positional argument; no parameter is nullable,
 * so a Kotlin caller cannot pass null for any.
 */
class TerminalSession(
    private val adapter: Adapter,
    private val apiClient: ApiClient,
    private val locationServicesValidator: LocationServicesValidator,
    private val statusManager: TerminalStatusManager,
    private val connectionTokenManager: ConnectionTokenManager,
    private val sessionTokenManager: SessionTokenManager,
    private val proxyResourceRepository: ProxyResourceRepository,
    private val chargeAttemptManager: ChargeAttemptManager,
    private val transactionRepository: TransactionRepository,
    private val readerBatteryInfoPoller: ReaderBatteryInfoPoller,
    private val traceManager: TraceManager,
    private val offlineReaderSetup: OfflineReaderSetup,
    private val offlineSessionManager: OfflineSessionManager,
    private val stripeConnectivityRepository: StripeConnectivityRepository
)
