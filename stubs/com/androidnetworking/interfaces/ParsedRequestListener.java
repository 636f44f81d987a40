// Stand-in for Fast Android Networking (com.androidnetworking), which no registry serves: the
// listener that receives a parsed response or an error, on the main thread.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface ParsedRequestListener<T> {

    void onResponse(T response);

    void onError(ANError anError);
}
