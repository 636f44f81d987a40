/*
 * Wraps each OkHttp call in a profiler measurement: it opens before the request proceeds, and
 * closes with the response status or with the I/O error.
 */
package io.mpos.core.common.obfuscated

import io.mpos.shared.helper.Profiler
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Measures every network request in the profiler's HTTP category.
 */
class ProfilerInterceptor(private val profiler: Profiler) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Labels the measurement with the method and encoded path, e.g. "GET /v2/status", without
        // host or query.
        profiler.beginMeasurement(Profiler.Category.HTTP, "${request.method} ${request.url.encodedPath}")
        try {
            val response = chain.proceed(request)
            profiler.endMeasurement(Profiler.Category.HTTP, "HTTP ${response.code}")
            return response
        } catch (e: IOException) {
            // The exception is rethrown after the measurement is closed, so the call still fails
            // for the caller.
            profiler.endMeasurementWithError(Profiler.Category.HTTP, e.toString())
            throw e
        }
    }
}
