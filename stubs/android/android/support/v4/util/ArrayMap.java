package android.support.v4.util;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for support-v4's ArrayMap (support-v4 r7 has none): a Map kept in the framework's
 * android.util.ArrayMap (which is final, so it is held rather than extended).
 */
public class ArrayMap<K, V> extends AbstractMap<K, V> {

    private final android.util.ArrayMap<K, V> mMap = new android.util.ArrayMap<>();

    @Override
    public V put(K key, V value) {
        return mMap.put(key, value);
    }

    @Override
    public V get(Object key) {
        return mMap.get(key);
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return mMap.entrySet();
    }
}
