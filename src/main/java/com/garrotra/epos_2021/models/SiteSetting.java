package com.garrotra.epos_2021.models;

/**
 * A restaurant setting, found by its key.
 */
public class SiteSetting {
    public String key;
    /**
     * Values are always text; callers parse numbers themselves.
     */
    public String value;
}
