package io.mpos.core.common.obfuscated

import java.io.File

/**
 * Sends HTTP requests; a response body is read as the given type, an empty body as null.
 */
interface HttpServiceWrapper {
    /**
     * The result arrives through the callback, not as a return value.
     */
    fun <T> get(url: String, headers: Map<String, String>, responseType: Class<T>, callback: ResultCallback<T?>)
    fun <T> postJson(url: String, headers: Map<String, String>, payload: Any?, responseType: Class<T>, callback: ResultCallback<T?>)
    fun <T> postMultipart(url: String, headers: Map<String, String>, file: File, responseType: Class<T>, callback: ResultCallback<T?>)
}
