package com.stripe.jvmcore.crpcclient

/** The outcome of one RPC. */
sealed class CrpcResponse<T> {
    /**
     * Only Success carries a value; the two error cases carry nothing.
     */
    class Success<T>(val response: T) : CrpcResponse<T>()

    class ApplicationError<T> : CrpcResponse<T>()

    class RpcError<T> : CrpcResponse<T>()
}
