/*
 * Callback that receives one value of any type through onValue.
 */
package com.sdk.network;

public interface ValueListener {
    void onValue(Object value);
}
