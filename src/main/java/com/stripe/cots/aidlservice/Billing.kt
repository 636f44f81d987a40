/*
 * Holds a Connect and an ErrorReporter as private properties; no other members.
 */
package com.stripe.cots.aidlservice

import com.stripe.sentry.http.ErrorReporter

class Billing(private val connect: Connect, private val errorReporter: ErrorReporter)
