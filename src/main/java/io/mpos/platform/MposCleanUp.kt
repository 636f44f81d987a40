/*
 * Keeps a process-wide set of callbacks to run when the app is killed. All access is synchronized
 * on the object. A callback added twice is stored once. Each registered callback runs at most
 * once, because the set is emptied after every run.
 */
package io.mpos.platform

import io.mpos.shared.helper.Log

/**
 * Holds callbacks that are invoked when the app is killed.
 */
object MposCleanUp {
    private const val TAG = "MposCleanUp"


    private val appKilledCallbacks = mutableSetOf<AppKilledCallback>()

    /**
     * Invoked once when the app is killed.
     */
    interface AppKilledCallback {
        fun onAppKilled()
    }

    @JvmStatic
    fun addAndroidAppKilledCallback(callback: AppKilledCallback): Boolean {
        return synchronized(this) {
            appKilledCallbacks.add(callback)
        }
    }

    @JvmStatic
    fun removeAndroidAppKilledCallback(callback: AppKilledCallback): Boolean {
        return synchronized(this) {
            appKilledCallbacks.remove(callback)
        }
    }

    fun callCallbacks() {
        synchronized(this) {
            // Iterating over a copy lets a callback call add or remove on this same thread without
            // breaking the loop, since the lock is reentrant. A callback that throws is logged and
            // does not stop the others.
            appKilledCallbacks.toList().forEach {
                try {
                    it.onAppKilled()
                } catch (t: Throwable) {
                    Log.w(TAG, "Exception is thrown during app kill", t)
                }
            }
            // Once the callbacks have run they must be registered again to run on a later call.
            appKilledCallbacks.clear()
        }
    }


}
