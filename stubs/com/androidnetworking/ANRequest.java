// Stand-in for Fast Android Networking (com.androidnetworking), which no registry serves: a GET
// request and its builder. The call is enqueued on OkHttp (it runs on OkHttp's dispatcher thread),
// the body is parsed with a plain Gson (field names as declared), and the listener is called on the
// main thread unless the request was cancelled by its tag first.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A request joins PENDING before its call is enqueued, even when the URL is invalid, so cancel by
 * tag can reach it. Delivery removes it on the main thread. Cancel marks it, cancels its OkHttp
 * call and removes it, and any result that arrives after that is dropped.
 */
public class ANRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();
    /** Requests sent and not yet delivered; guarded by itself. */
    private static final List<ANRequest> PENDING = new ArrayList<>();

    private final String url;
    private final Object tag;
    private final Map<String, String> queryParameters;
    private Call call;
    private boolean cancelled;

    private ANRequest(GetRequestBuilder builder) {
        url = builder.url;
        tag = builder.tag;
        queryParameters = new LinkedHashMap<>(builder.queryParameters);
    }

    /** The body is a JSON array of objectClass. */
    public <T> void getAsObjectList(Class<T> objectClass, ParsedRequestListener<List<T>> listener) {
        execute(TypeToken.getParameterized(List.class, objectClass).getType(), listener);
    }

    /** The body is a JSON object of objectClass. */
    public <T> void getAsObject(Class<T> objectClass, ParsedRequestListener<T> listener) {
        execute(objectClass, listener);
    }

    static void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        synchronized (PENDING) {
            for (Iterator<ANRequest> it = PENDING.iterator(); it.hasNext(); ) {
                ANRequest request = it.next();
                if (tag.equals(request.tag)) {
                    request.cancelled = true;
                    if (request.call != null) {
                        request.call.cancel();
                    }
                    it.remove();
                }
            }
        }
    }

    private <R> void execute(final Type type, final ParsedRequestListener<R> listener) {
        Request request;
        try {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> parameter : queryParameters.entrySet()) {
                urlBuilder.addQueryParameter(parameter.getKey(), parameter.getValue());
            }
            request = new Request.Builder().url(urlBuilder.build()).get().build();
        } catch (IllegalArgumentException e) {
            synchronized (PENDING) {
                PENDING.add(this);
            }
            deliver(listener, null, new ANError(e));
            return;
        }
        synchronized (PENDING) {
            call = CLIENT.newCall(request);
            PENDING.add(this);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(listener, null, new ANError(e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                String text;
                try (ResponseBody body = response.body()) {
                    text = body.string();
                } catch (IOException e) {
                    deliver(listener, null, new ANError(e));
                    return;
                }
                if (!response.isSuccessful()) {
                    deliver(listener, null, new ANError(response.code(), text));
                    return;
                }
                R parsed;
                try {
                    parsed = GSON.fromJson(text, type);
                } catch (JsonParseException e) {
                    deliver(listener, null, new ANError(e));
                    return;
                }
                deliver(listener, parsed, null);
            }
        });
    }

    /** Posts the outcome to the main thread; a request cancelled by then is dropped there. */
    private <R> void deliver(final ParsedRequestListener<R> listener, final R response, final ANError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (PENDING) {
                    if (cancelled) {
                        return;
                    }
                    PENDING.remove(ANRequest.this);
                }
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onResponse(response);
                }
            }
        });
    }

    public static class GetRequestBuilder {

        private final String url;
        private Object tag;
        private final Map<String, String> queryParameters = new LinkedHashMap<>();

        GetRequestBuilder(String url) {
            this.url = url;
        }

        /**
         * Priority is ignored in this stub, unlike the library, which orders queued requests by
         * it.
         */
        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public GetRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public GetRequestBuilder addQueryParameter(String key, String value) {
            queryParameters.put(key, value);
            return this;
        }

        public GetRequestBuilder addQueryParameter(Map<String, String> queryParameterMap) {
            queryParameters.putAll(queryParameterMap);
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
