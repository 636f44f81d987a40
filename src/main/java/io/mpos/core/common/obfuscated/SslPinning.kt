package io.mpos.core.common.obfuscated

import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * TLS settings for the backend. The project holds no pinned certificates, so the trust manager
 * is the platform's for its trusted certificates.
 */
class SslPinning private constructor() {

    /** The socket factory and the trust manager it was made with. */
    class Wrapper(private val socketFactory: SSLSocketFactory, private val trustManager: X509TrustManager) {
        fun socketFactory(): SSLSocketFactory = socketFactory

        fun trustManager(): X509TrustManager = trustManager
    }

    fun create(): Wrapper {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null keystore makes the factory use the platform's default trusted certificates.
        factory.init(null as KeyStore?)
        // first() throws NoSuchElementException when the platform offers no X509 trust manager.
        val trustManager = factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        val context = SSLContext.getInstance("TLSv1.2")
        context.init(null, arrayOf(trustManager), null)
        // The trust manager is returned with the factory, so callers can pass both, as OkHttp's
        // sslSocketFactory expects.
        return Wrapper(context.socketFactory, trustManager)
    }

    companion object {
        /**
         * One shared instance, but each create() builds a new SSL context.
         */
        @JvmField
        val config = SslPinning()
    }
}
