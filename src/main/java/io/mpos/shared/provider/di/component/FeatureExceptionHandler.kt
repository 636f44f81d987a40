/*
 * Coroutine exception handler that logs uncaught failures under the PaymentFeature tag and does
 * not rethrow them.
 */
package io.mpos.shared.provider.di.component

import io.mpos.logger.logError

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key is supplied by the caller; TransactionProviderModule passes CoroutineExceptionHandler's
 * key, so coroutines use this element as their exception handler.
 */
internal class FeatureExceptionHandler(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        logError(message = "Error happened", tag = "PaymentFeature", throwable = exception)
    }
}
