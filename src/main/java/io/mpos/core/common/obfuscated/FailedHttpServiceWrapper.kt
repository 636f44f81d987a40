package io.mpos.core.common.obfuscated

import io.mpos.shared.errors.DefaultMposError
import java.io.File

/**
 * Stands in when the HTTP client could not be built: every request fails with that cause.
 */
class FailedHttpServiceWrapper(private val exception: Exception) : HttpServiceWrapper {
    /**
     * Fails at once on the caller's thread without using url, headers or payload. Each call wraps
     * the same exception in a new error.
     */
    override fun <T> get(url: String, headers: Map<String, String>, responseType: Class<T>, callback: ResultCallback<T?>) =
        callback.onFailure(DefaultMposError(exception))

    override fun <T> postJson(url: String, headers: Map<String, String>, payload: Any?, responseType: Class<T>, callback: ResultCallback<T?>) =
        callback.onFailure(DefaultMposError(exception))

    override fun <T> postMultipart(url: String, headers: Map<String, String>, file: File, responseType: Class<T>, callback: ResultCallback<T?>) =
        callback.onFailure(DefaultMposError(exception))
}
