package cn.jpush.im.android.helpers.cache;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache that holds strong references to a limited number of values. Each time
 * a value is accessed, it is moved to the head of a queue. When a value is
 * added to a full cache, the value at the end of that queue is evicted and may
 * become eligible for garbage collection.
 * <p>
 * <p>
 * Implement {@link #sizeOf} to define the size of each entry in the units
 * used by the maximum size.
 * <p>
 * <p>
 * This class does not allow null to be used as a key or value.
 */
public abstract class LruCache<Key, Value> implements Cache<Key, Value> {
    private final LinkedHashMap<Key, Value> map;

    /**
     * Size (measured in sizeOf) of cached elements.
     */
    private int size;
    private final int maxSize;

    /**
     * @param maxSize the maximum sum of the sizes of the entries in this cache.
     */
    public LruCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException(strings[4]);
        }
        this.maxSize = maxSize;
        this.map = new LinkedHashMap<Key, Value>(0, 0.75f, true);
    }

    /**
     * Returns the value for {@code key} if it exists in the cache, or null.
     * If a value was returned, it is moved to the head of the queue.
     */
    @Override
    public final Value get(Key key) {
        if (key == null) {
            throw new NullPointerException(strings[3]);
        }

        synchronized (this) {
            return map.get(key);
        }
    }

    @Override
    public final Collection<Value> values() {
        final LinkedHashMap<Key, Value> m = this.map;
        return m.values();
    }

    /**
     * Caches {@code value} for {@code key}. The value is moved to the head of
     * the queue.
     *
     * @return always true.
     */
    @Override
    public final boolean put(Key key, Value value) {
        if (key == null || value == null) {
            throw new NullPointerException(strings[1]);
        }

        synchronized (this) {
            size += sizeOf(value);
            Value previous = map.put(key, value);
            if (previous != null) {
                size -= sizeOf(previous);
            }
        }

        trimToSize(maxSize);
        return true;
    }

    /**
     * Remove the eldest entries until the total of remaining entries is at or
     * below the requested size.
     *
     * @param maxSize the maximum size of the cache before returning. May
     *                be -1 to evict even 0-sized elements.
     */
    private void trimToSize(int maxSize) {
        while (true) {
            Key key;
            Value value;
            synchronized (this) {
                if (size < 0 || (map.isEmpty() && size != 0)) {
                    throw new IllegalStateException(getClass().getName() + strings[2]);
                }

                if (size <= maxSize || map.isEmpty()) {
                    break;
                }

                Map.Entry<Key, Value> toEvict = map.entrySet().iterator().next();
                if (toEvict == null) {
                    break;
                }
                key = toEvict.getKey();
                value = toEvict.getValue();
                map.remove(key);
                size -= sizeOf(value);
            }

        }
    }

    /**
     * Removes the entry for {@code key} if it exists.
     *
     * @return the previous value mapped by {@code key}.
     */
    @Override
    public final Value remove(Key key) {
        if (key == null) {
            throw new NullPointerException(strings[3]);
        }

        synchronized (this) {
            Value previous = map.remove(key);
            if (previous != null) {
                size -= sizeOf(previous);
            }
            return previous;
        }
    }


    /**
     * Clear the cache.
     */
    @Override
    public final void evictAll() {
        trimToSize(-1);// -1 will evict 0-sized elements
    }

    /**
     * Returns the size of the entry for {@code value} in user-defined units.
     * <p>
     * <p>An entry's size must not change while it is in the cache.
     */
    public abstract int sizeOf(Value value);

    @Override
    public final synchronized String toString() {
        return String.format(strings[0], maxSize);
    }
    static {
        // Decode the string table
        String[] values = new String[]{"", "", "", "", ""};
        int[] mask = {113, 65, 89, 24, 102};
        for (int n = 0; n < values.length; n++) {
            char[] chars = values[n].toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ mask[index % 5]);
                index++;
            } while (index < chars.length);
            values[n] = new String(chars).intern();
        }
        strings = values;
    }
    private static final String[] strings;
}
