/*
 * Dagger factory whose get() builds a new LogEventBuffer on each call. create() returns one shared
 * factory instance, which a nested holder class creates on first use.
 */
package com.sdk.core;

import dagger.internal.Factory;

public final class LogEventBufferFactory implements Factory {

    static final class InstanceHolder {
        private static final LogEventBufferFactory Launcher = new LogEventBufferFactory();
    }

    public static LogEventBufferFactory create() {
        return InstanceHolder.Launcher;
    }

    @Override
    public final Object get() {
        return new LogEventBuffer();
    }
}
