package cn.jpush.im.android.helpers.cache;

import java.util.Collection;

/** A store of values by key kept in memory. */
public interface Cache<K, V> {
    V get(K key);

    /** Stores the value; true when it replaced one. */
    boolean put(K key, V value);

    V remove(K key);

    Collection<V> values();

    void evictAll();

    void clear();
}
