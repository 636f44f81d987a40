/*
 * Thread-safe map from serial number to a set of whitelist entries. put replaces any earlier set
 * for that serial, and invalidate drops all entries.
 */
package io.mpos.shared.cache;

import io.mpos.shared.provider.WhitelistAccessory;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Whitelist entries fetched for accessories, by accessory serial number, until invalidated.
 */
public class WhitelistCache {

    private final Map<String, Set<WhitelistAccessory>> mEntries = new ConcurrentHashMap<>();

    /**
     * Returns null for an unknown serial; ConcurrentHashMap throws on a null key or value.
     */
    public Set<WhitelistAccessory> get(String serialNumber) {
        return mEntries.get(serialNumber);
    }

    public void put(String serialNumber, Set<WhitelistAccessory> whitelistAccessories) {
        mEntries.put(serialNumber, whitelistAccessories);
    }

    public void invalidate() {
        mEntries.clear();
    }
}
