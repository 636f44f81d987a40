/*
 * Interceptor whose pre-call and post-call hooks are both empty, so requests and responses pass
 * through unchanged; it reports a fixed name.
 */
package com.s.v;

import com.squareup.wire.Message;
import com.stripe.jvmcore.crpcclient.CrpcResponse;
import com.stripe.jvmcore.crpcclient.CustomCrpcInterceptor;
import com.stripe.proto.net.rpc.base.RpcRequest;

import okhttp3.Request;

public final class NoOpCrpcInterceptor extends CustomCrpcInterceptor {

    private final String name = "";

    @Override
    public final String getName() {
        return name;
    }

    /**
     * Receives the HTTP request, the RPC request, the request message and the response after a
     * call, and ignores all of them.
     */
    @Override
    public final <M extends Message<M, ?>, RE extends Message<RE, ?>> void postCallAction(Request request,
        RpcRequest rpcRequest, RE message, CrpcResponse<M> crpcResponse) {}

    @Override
    public final <M extends Message<M, ?>> void preCallAction(Request request, RpcRequest rpcRequest,
        M message) {}
}
