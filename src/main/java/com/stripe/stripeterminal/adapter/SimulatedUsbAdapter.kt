/*
 * Holds the five collaborators it is built with (clock, coroutine dispatcher,
 * TerminalStatusManager, ApiClient, ApplicationInformation) and declares no other members.
 */
package com.stripe.stripeterminal.adapter

import com.stripe.core.time.Clock
import com.stripe.stripeterminal.api.ApiClient
import com.stripe.stripeterminal.internal.common.TerminalStatusManager
import com.stripe.stripeterminal.internal.models.ApplicationInformation
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Each parameter is a private val, so the instance keeps it but nothing outside can reach it.
 */
class SimulatedUsbAdapter(
    private val clock: Clock,
    private val dispatcher: CoroutineDispatcher,
    private val statusManager: TerminalStatusManager,
    private val apiClient: ApiClient,
    private val applicationInformation: ApplicationInformation
)
