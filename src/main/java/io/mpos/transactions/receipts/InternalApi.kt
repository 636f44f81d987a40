package io.mpos.transactions.receipts

/**
 * Marks SDK-internal API; callers opt in to use it.
 */
@RequiresOptIn(message = "This API is internal to the SDK.")
@Retention(AnnotationRetention.BINARY)
annotation class InternalApi
