/*
 * Interface for handing a Throwable off; As and Billing each keep one.
 */
package com.stripe.sentry.http

interface ErrorReporter {
    fun reportErrorAsync(error: Throwable)
}
