/*
 * Implements Cache with an unbounded ConcurrentHashMap. Entries stay until they are removed or
 * cleared, and evictAll and clear behave the same.
 */
package cn.jpush.im.android.helpers.cache.memory.impl;

import cn.jpush.im.android.helpers.cache.Cache;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

/** A cache without a size limit, safe to use from several threads. */
public class ConversationHashMap<K, V> implements Cache<K, V> {
    private final ConcurrentHashMap<K, V> map = new ConcurrentHashMap<>();

    @Override
    public V get(K key) {
        // ConcurrentHashMap.get throws on a null key, so a null key is answered with null instead.
        return key == null ? null : map.get(key);
    }

    @Override
    public boolean put(K key, V value) {
        // A null key or value makes ConcurrentHashMap.put throw a NullPointerException.
        return map.put(key, value) != null;
    }

    @Override
    public V remove(K key) {
        return map.remove(key);
    }

    @Override
    public Collection<V> values() {
        // This is a live view of the map. Removals made through it change the cache, and iterating
        // it while other threads write does not throw.
        return map.values();
    }

    @Override
    public void evictAll() {
        map.clear();
    }

    @Override
    public void clear() {
        map.clear();
    }
}
