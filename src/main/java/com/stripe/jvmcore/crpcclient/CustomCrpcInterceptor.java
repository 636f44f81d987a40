package com.stripe.jvmcore.crpcclient;

import com.squareup.wire.Message;
import com.stripe.proto.net.rpc.base.RpcRequest;

import okhttp3.Request;

/** Runs before and after each RPC of the client it is registered with. */
public abstract class CustomCrpcInterceptor {

    public abstract String getName();

    /**
     * Here M is the type of the message argument.
     */
    public abstract <M extends Message<M, ?>> void preCallAction(Request request, RpcRequest rpcRequest, M message);

    /**
     * The roles differ here: RE types the message argument and M the type inside crpcResponse.
     */
    public abstract <M extends Message<M, ?>, RE extends Message<RE, ?>> void postCallAction(Request request,
        RpcRequest rpcRequest, RE message, CrpcResponse<M> crpcResponse);
}
