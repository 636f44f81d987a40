/*
 * Builds the singleton HTTP service wrapper on an OkHttp client with a disk cache, fixed timeouts,
 * TLS limits and certificate pinning. httpServiceWrapper gathers the interceptors, including the
 * named JWT interceptor from the included module and both logging interceptors, and passes them to
 * createHttpClient. The companion also exposes createHttpClient directly. If building the client
 * fails with one of the listed key, certificate or I/O exceptions, the method returns a
 * FailedHttpServiceWrapper holding the error instead of throwing.
 */
package io.mpos.shared.provider.di.module

import dagger.Module
import dagger.Provides
import io.mpos.core.common.obfuscated.FailedHttpServiceWrapper
import io.mpos.core.common.obfuscated.HttpServiceWrapper
import io.mpos.core.common.obfuscated.OkHttpServiceWrapper
import io.mpos.core.common.obfuscated.ProfilerInterceptor
import io.mpos.core.common.obfuscated.SslPinning
import io.mpos.logger.logError
import io.mpos.platform.AssetsLoader
import io.mpos.shared.helper.AssetsHandler
import io.mpos.shared.helper.Profiler
import io.mpos.shared.helper.SdkBuildType
import io.mpos.shared.processors.sydatra.services.response.BackendObjectMapper
import java.io.File
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.TlsVersion

@Module(
    includes = [
        JwtAuthenticationInterceptorModule::class
    ]
)
open class HttpServiceWrapperModule {

    companion object {

        /**
         * Creates an instance of OkHttpClient according to the passed parameters.
         */
        fun createHttpClient(
            interceptors: List<Interceptor>,
            assetsLoader: AssetsLoader,
            profiler: Profiler
        ): OkHttpClient {
            return OkHttpClient.Builder()
                .cache(Cache(File(System.getProperty("java.io.tmpdir"), "cacheDir"), MAX_CACHE_SIZE))
                .addNetworkInterceptor(ProfilerInterceptor(profiler))
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_WRITE_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(READ_WRITE_TIMEOUT, TimeUnit.SECONDS)
                .callTimeout(CONNECT_TIMEOUT + 2 * READ_WRITE_TIMEOUT, TimeUnit.SECONDS)
                .apply {
                    for (interceptor in interceptors) {
                        addInterceptor(interceptor)
                    }
                }
                .apply {
                    // Allows only TLS 1.2 with the modern cipher set, plus CLEARTEXT so plain http
                    // URLs are not refused.
                    connectionSpecs(
                        listOf(
                            ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                                .tlsVersions(TlsVersion.TLS_1_2)
                                .build(),
                            ConnectionSpec.CLEARTEXT
                        )
                    )
                    // The shared AssetsHandler is initialized with this loader before the pinning
                    // configuration is created, whether or not assetsHandler() has already run.
                    AssetsHandler.init(assetsLoader)
                    val sslPinningWrapper = SslPinning.config.create()
                    this.sslSocketFactory(sslPinningWrapper.socketFactory(), sslPinningWrapper.trustManager())
                }
                .build()
        }
    }

    @Singleton
    @Provides
    open fun interceptors(): List<Interceptor> = emptyList()

    @Singleton
    @Provides
    open fun httpServiceWrapper(
        interceptors: List<Interceptor>,
        assetsLoader: AssetsLoader,
        profiler: Profiler,
        sdkBuildType: SdkBuildType,
        @Named("JwtAuthenticationInterceptor") jwtAuthenticationInterceptor: Interceptor
    ): HttpServiceWrapper {
        return try {
            val httpClient: OkHttpClient = createHttpClient(
                buildList {
                    addAll(this@HttpServiceWrapperModule.interceptors())
                    add(jwtAuthenticationInterceptor)
                    add(createDebugHttpLoggerInterceptor())
                    add(createReleaseHttpLoggerInterceptor())
                },
                assetsLoader,
                profiler
            )
            OkHttpServiceWrapper(
                okHttpClient = httpClient,
                objectMapper = BackendObjectMapper()
            )
        } catch (e: Throwable) {
            // Only these five exception types become a FailedHttpServiceWrapper. The cast holds
            // because each one is an Exception, and any other Throwable is rethrown.
            when (e) {
                is KeyStoreException,
                is CertificateException,
                is IOException,
                is KeyManagementException,
                is NoSuchAlgorithmException -> {
                    logError(TAG, e, "SSL pinning failed: ${e.message}")
                    FailedHttpServiceWrapper(e as Exception)
                }

                else -> throw e
            }
        }
    }
}
