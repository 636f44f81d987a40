/*
 * Callback pair for the void: one success value or one MposError.
 */
package io.mpos.shared.network.services

import io.mpos.errors.MposError

interface ForceVoidTransactionSuccessFailureListener<T> {
    fun onSuccess(t: T)
    fun onFailure(error: MposError)
}
