/*
 * Thread-safe key-value cache whose entries can expire a fixed number of milliseconds after they
 * are written. get loads a missing or stale value through the caller's loader, put overwrites
 * unconditionally, and cleanup sweeps out expired entries. With an expiry of zero or less, entries
 * never go stale and cleanup does nothing.
 */
package pt.evvorio.hotpotato.libs.bootstrap.utils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;

import lombok.AllArgsConstructor;
import lombok.Data;

public class InternalCache<K, V> {

    private final ConcurrentMap<K, Holder> map = new ConcurrentHashMap<>(128, 0.75f, 4);
    private final long entryWriteExpiry;

    public static <K, V> InternalCache<K, V> createCache() {
        return new InternalCache<>();
    }

    public static <K, V> InternalCache<K, V> createCache(long entryWriteExpiry) {
        return new InternalCache<>(entryWriteExpiry);
    }

    private InternalCache() {
        this(0);
    }

    private InternalCache(long entryWriteExpiry) {
        this.entryWriteExpiry = entryWriteExpiry;
    }

    public V get(K key, Callable<V> loader) throws ExecutionException {
        Holder value = map.get(key);
        // An entry counts as stale only when expiry is enabled and the clock has passed its
        // deadline. For example, with an expiry of 5000 and a write at time 1000, the deadline is
        // 6000, so the value is reloaded from 6001 on.
        if (value == null || entryWriteExpiry > 0 && System.currentTimeMillis() > value.expiry) {
            V freshValue;
            try {
                freshValue = loader.call();
            } catch (Exception e) {
                throw new ExecutionException(e);
            }
            // A null loaded value is returned without being stored, so the next call runs the
            // loader again.
            if (freshValue == null) {
                return null;
            }
            map.putIfAbsent(key, value = new Holder(freshValue, System.currentTimeMillis() + entryWriteExpiry));
        }

        return value.value;
    }

    public V put(K key, V value) {
        Holder holder = map.put(key, new Holder(value, System.currentTimeMillis() + entryWriteExpiry));
        return holder == null ? null : holder.value;
    }

    public void invalidate(K key) {
        map.remove(key);
    }

    public void cleanup() {
        if (entryWriteExpiry <= 0) {
            return;
        }

        // A single timestamp taken before the sweep means every entry is judged against the same
        // instant.
        long fixedReference = System.currentTimeMillis();
        for (Iterator<Map.Entry<K, Holder>> it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<K, Holder> entry = it.next();
            if (entry.getValue().expiry <= fixedReference) {
                it.remove();
            }
        }
    }

    @AllArgsConstructor
    @Data
    private class Holder {
        private final V value;
        private final long expiry;
    }
}
