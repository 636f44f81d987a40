/*
 * Holds a Dashboard and an ErrorReporter as private properties, with no body.
 */
package com.stripe.cots.aidlservice

import com.stripe.sentry.http.ErrorReporter

class As(private val dashboard: Dashboard, private val errorReporter: ErrorReporter)
