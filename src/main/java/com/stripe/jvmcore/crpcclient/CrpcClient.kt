package com.stripe.jvmcore.crpcclient

import com.stripe.jvmcore.logwriter.LogWriter
import com.stripe.proto.model.common.DeviceInfo
import com.stripe.proto.model.common.VersionInfoPb
import okhttp3.OkHttpClient

/**
 * The RPC client the Armada API is built on: the HTTP client, the base URL and request context
 * providers and the log writer.
 */
class CrpcClient private constructor(
    private val okHttpClient: OkHttpClient,
    private val baseUrlProvider: BaseUrlProvider,
    private val requestContextProvider: CrpcRequestContextProvider,
    private val logWriter: LogWriter
) {

    interface BaseUrlProvider {
        fun getBaseUrl(): String
    }

    /** What each request carries about the device, the SDK and the session. */
    interface CrpcRequestContextProvider {
        fun getDeviceInfo(): DeviceInfo

        fun getVersionInfo(): VersionInfoPb

        fun getSessionToken(): String

        fun getLocalIp(): String
    }

    /**
     * The constructor is private, so Builder is the only way to get a client, and all four parts
     * are required.
     */
    class Builder(
        private val okHttpClient: OkHttpClient,
        private val baseUrlProvider: BaseUrlProvider,
        private val requestContextProvider: CrpcRequestContextProvider,
        private val logWriter: LogWriter
    ) {
        /**
         * Each call gives a new client built on the same four parts.
         */
        fun build(): CrpcClient = CrpcClient(okHttpClient, baseUrlProvider, requestContextProvider, logWriter)
    }
}
