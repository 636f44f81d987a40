/*
 * Holds the accessory family, connection type, locale, idle text and TCP endpoint used to connect
 * to an accessory. A Builder takes the family up front, and one of bluetooth, integrated or tcp
 * sets the connection type. build copies the builder's current fields into an immutable result, so
 * later builder calls don't change an object already built. Fields never set keep Java defaults:
 * null locale and idle text, false keep-alive, null remote and port 0.
 */
package io.mpos.accessories.parameters;

import io.mpos.accessories.AccessoryConnectionType;
import io.mpos.accessories.AccessoryFamily;

import java.util.Locale;

/**
 * Which accessory to connect to and how; built with {@link Builder}.
 */
public class AccessoryParameters {
    private final AccessoryFamily mAccessoryFamily;
    private final AccessoryConnectionType mAccessoryConnectionType;
    private final Locale mLocale;
    private final String mIdleText;
    private final boolean mKeepAlive;
    private final String mTcpRemote;
    private final int mTcpPort;

    /**
     * Only Builder.build calls this constructor, so every instance reflects a builder's fields at
     * the moment build ran.
     */
    private AccessoryParameters(Builder builder) {
        mAccessoryFamily = builder.mAccessoryFamily;
        mAccessoryConnectionType = builder.mAccessoryConnectionType;
        mLocale = builder.mLocale;
        mIdleText = builder.mIdleText;
        mKeepAlive = builder.mKeepAlive;
        mTcpRemote = builder.mTcpRemote;
        mTcpPort = builder.mTcpPort;
    }

    public AccessoryFamily getAccessoryFamily() {
        return mAccessoryFamily;
    }

    public AccessoryConnectionType getAccessoryConnectionType() {
        return mAccessoryConnectionType;
    }

    /**
     * Null means the toolkit's locale is used.
     */
    public Locale getLocale() {
        return mLocale;
    }

    public String getIdleText() {
        return mIdleText;
    }

    public boolean isKeepAlive() {
        return mKeepAlive;
    }

    public String getTcpRemote() {
        return mTcpRemote;
    }

    public int getTcpPort() {
        return mTcpPort;
    }

    @Override
    public String toString() {
        // Leaves out locale, idle text and keep-alive; the TCP fields print for every connection
        // type, as null and 0 when tcp was never called.
        return "AccessoryParameters{mAccessoryFamily=" + mAccessoryFamily + ", mAccessoryConnectionType=" + mAccessoryConnectionType + ", mTcpRemote='" + mTcpRemote + "', mTcpPort=" + mTcpPort + '}';
    }

    public static class Builder {
        private final AccessoryFamily mAccessoryFamily;
        /**
         * Starts as UNKNOWN, so a builder on which none of bluetooth, integrated or tcp was called
         * yields UNKNOWN.
         */
        private AccessoryConnectionType mAccessoryConnectionType = AccessoryConnectionType.UNKNOWN;
        private Locale mLocale;
        private String mIdleText;
        private boolean mKeepAlive;
        private String mTcpRemote;
        private int mTcpPort;

        public Builder(AccessoryFamily accessoryFamily) {
            mAccessoryFamily = accessoryFamily;
        }

        /**
         * Bluetooth maps to EXTERNAL_ACCESSORY; calling this after tcp changes the type but leaves
         * the TCP remote and port set.
         */
        public Builder bluetooth() {
            mAccessoryConnectionType = AccessoryConnectionType.EXTERNAL_ACCESSORY;
            return this;
        }

        public Builder integrated() {
            mAccessoryConnectionType = AccessoryConnectionType.INTEGRATED;
            return this;
        }

        public Builder tcp(String remote, int port) {
            mAccessoryConnectionType = AccessoryConnectionType.TCP;
            mTcpRemote = remote;
            mTcpPort = port;
            return this;
        }

        public Builder locale(Locale locale) {
            mLocale = locale;
            return this;
        }

        /**
         * The text the accessory shows when idle; keepAlive keeps it shown instead of letting the
         * accessory fall asleep.
         */
        public Builder idleText(String idleText, boolean keepAlive) {
            mIdleText = idleText;
            mKeepAlive = keepAlive;
            return this;
        }

        public AccessoryParameters build() {
            return new AccessoryParameters(this);
        }
    }
}
