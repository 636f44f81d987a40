/*
 * Implements HttpServiceWrapper with OkHttp. get, postJson and postMultipart each build a Request
 * with the given headers and hand it to execute. execute enqueues the call, so the callback runs
 * later on an OkHttp dispatcher thread. It then maps the outcome to onSuccess or onFailure.
 */
package io.mpos.core.common.obfuscated

import io.mpos.errors.ErrorType
import io.mpos.shared.errors.DefaultMposError
import io.mpos.shared.processors.sydatra.services.response.BackendObjectMapper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * HTTP through OkHttp with JSON bodies mapped by [objectMapper]. A network failure is
 * SERVER_UNAVAILABLE, status 401/403 SERVER_AUTHENTICATION_FAILED, any other non-2xx SERVER_ERROR
 * and an unreadable body SERVER_INVALID_RESPONSE.
 */
class OkHttpServiceWrapper(private val okHttpClient: OkHttpClient, private val objectMapper: BackendObjectMapper) : HttpServiceWrapper {

    override fun <T> get(url: String, headers: Map<String, String>, responseType: Class<T>, callback: ResultCallback<T?>) =
        execute(request(url, headers).get().build(), responseType, callback)

    override fun <T> postJson(url: String, headers: Map<String, String>, payload: Any?, responseType: Class<T>, callback: ResultCallback<T?>) {
        // The payload is serialized with the same objectMapper that reads responses and is sent as
        // UTF-8 JSON.
        val body = objectMapper.writeValueAsString(payload).toRequestBody(JSON)
        execute(request(url, headers).post(body).build(), responseType, callback)
    }

    override fun <T> postMultipart(url: String, headers: Map<String, String>, file: File, responseType: Class<T>, callback: ResultCallback<T?>) {
        // The file is sent from disk as a single form field named file, under its own file name
        // and with type application/octet-stream.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, file.asRequestBody(OCTET_STREAM))
            .build()
        execute(request(url, headers).post(body).build(), responseType, callback)
    }

    private fun request(url: String, headers: Map<String, String>): Request.Builder =
        Request.Builder().url(url).apply { headers.forEach { (name, value) -> header(name, value) } }

    private fun <T> execute(request: Request, responseType: Class<T>, callback: ResultCallback<T?>) {
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onFailure(DefaultMposError(ErrorType.SERVER_UNAVAILABLE, e.message, e))
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response, and the body is read to text before the status is
                // examined.
                val result = response.use {
                    val text = it.body?.string().orEmpty()
                    when {
                        // 401 and 403 are tested before isSuccessful, so they get their own error
                        // type instead of SERVER_ERROR.
                        it.code == 401 || it.code == 403 -> DefaultMposError(ErrorType.SERVER_AUTHENTICATION_FAILED, "HTTP ${it.code}")
                        !it.isSuccessful -> DefaultMposError(ErrorType.SERVER_ERROR, "HTTP ${it.code}")
                        // An empty or whitespace-only 2xx body is a success with a null result.
                        text.isBlank() -> null
                        else -> try {
                            objectMapper.readValue(text, responseType)
                        } catch (e: IOException) {
                            // Only an IOException from readValue is turned into
                            // SERVER_INVALID_RESPONSE.
                            DefaultMposError(ErrorType.SERVER_INVALID_RESPONSE, e.message, e)
                        }
                    }
                }
                // A DefaultMposError value means failure. Any other result, including null, is
                // cast to responseType and passed to onSuccess.
                if (result is DefaultMposError) callback.onFailure(result) else callback.onSuccess(responseType.cast(result))
            }
        })
    }

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
        val OCTET_STREAM = "application/octet-stream".toMediaType()
    }
}
