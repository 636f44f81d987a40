package io.mpos.core.common.obfuscated

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.util.concurrent.TimeUnit

/**
 * Logs each exchange to [sink]: the request line, and the response code, URL and duration; at
 * BODY also the request body and up to [maxLoggedSize] bytes of the response body.
 */
class HttpLoggingInterceptor(private val sink: HttpLogSink, private val maxLoggedSize: Int) : Interceptor {
    private var level = HttpLogLevel.BASIC

    fun setLevel(level: HttpLogLevel) {
        this.level = level
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        sink.log("--> ${request.method} ${request.url}")
        if (level == HttpLogLevel.BODY) {
            // The body is written into a separate buffer for logging and decoded as UTF-8.
            request.body?.let { body -> sink.log(Buffer().also { body.writeTo(it) }.readUtf8()) }
        }
        val start = System.nanoTime()
        val response = chain.proceed(request)
        // The duration covers later interceptors and the network exchange. Example: 1,500,000 ns
        // is logged as 1ms.
        sink.log("<-- ${response.code} ${request.url} (${TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)}ms)")
        if (level == HttpLogLevel.BODY) {
            // peekBody copies at most maxLoggedSize bytes and leaves the body readable for the
            // caller.
            sink.log(response.peekBody(maxLoggedSize.toLong()).string())
        }
        return response
    }
}
