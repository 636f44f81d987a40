// Stand-in for Fast Android Networking (com.androidnetworking), which no registry serves: the entry
// points the kitchen display calls. Requests run on OkHttp and are parsed with Gson.
package com.androidnetworking;

public class AndroidNetworking {

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    /** Cancels the calls made with this tag that have not been delivered; their listener is not called. */
    public static void cancel(Object tag) {
        ANRequest.cancel(tag);
    }
}
