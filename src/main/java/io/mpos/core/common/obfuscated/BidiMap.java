package io.mpos.core.common.obfuscated;

import java.util.HashMap;
import java.util.Map;

/** A one-to-one map that is looked up from both sides; putting a pair drops older pairs of either side. */
public class BidiMap<K, V> {
    private final Map<K, V> values = new HashMap<>();
    private final Map<V, K> keys = new HashMap<>();

    public synchronized void put(K key, V value) {
        // Both older pairs go, e.g. with (a,1) and (b,2), put(a,2) leaves only (a,2).
        removeKey(key);
        K oldKey = keys.remove(value);
        if (oldKey != null) {
            values.remove(oldKey);
        }
        values.put(key, value);
        keys.put(value, key);
    }

    public synchronized void removeKey(K key) {
        // An unknown key leaves both maps unchanged.
        V value = values.remove(key);
        if (value != null) {
            keys.remove(value);
        }
    }

    public synchronized K getKey(V value) {
        return keys.get(value);
    }

    public synchronized boolean containsKey(K key) {
        return values.containsKey(key);
    }

    public synchronized boolean containsValue(V value) {
        return keys.containsKey(value);
    }
}
