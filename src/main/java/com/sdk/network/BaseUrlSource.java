/*
 * Supplies the REST client's base URL. It passes the stored string through a static String method,
 * which it finds reflectively on a class that ClassLookup returns. Nothing is cached, so each
 * getBaseUrl call repeats the lookup and the invocation. Exceptions from the invoked method come
 * back unwrapped, and checked ones escape through sneakyThrow.
 */
package com.sdk.network;

import android.graphics.Color;
import android.text.TextUtils;

import com.sdk.loader.ClassLookup;
import com.stripe.jvmcore.restclient.RestClient;

public final class BaseUrlSource implements RestClient.BaseUrlProvider {
    private final String baseUrl;

    public BaseUrlSource(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override // com.stripe.jvmcore.restclient.RestClient.BaseUrlProvider
    public final String getBaseUrl() {
        try {
            String url = this.baseUrl;
            try {
                Object[] args = {url};
                // looks up a helper class at runtime and passes the stored url to its static String method
                return (String) ((Class) ClassLookup.find((char) (17720 - Color.argb(0, 0, 0, 0)),
                        20 - TextUtils.getOffsetBefore("", 0), (android.os.Process.myPid() >> 22) + 1531))
                        .getDeclaredMethod("", String.class).invoke(null, args);
            } catch (Throwable e) {
                // InvocationTargetException carries the method's own exception as its cause.
                // Rethrowing that cause reports the real failure rather than the reflection
                // wrapper.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable undeclared) {
            // Lets checked reflection exceptions escape getBaseUrl, which declares none.
            throw sneakyThrow(undeclared);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
