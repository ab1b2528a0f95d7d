package com.ralnoro.analytics.timeseries.commons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A map that many threads read at once and one thread at a time changes. Key and value views are
 * copies taken under the read lock.
 */
public class SynchronizedReaderMap<K, V>
{
    private final Map<K, V> map;
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    /** Over the given map, or a new HashMap when null. */
    public SynchronizedReaderMap(Map<K, V> map)
    {
        this.map = (map == null) ? new HashMap<K, V>() : map;
    }

    public V get(K key)
    {
        lock.readLock().lock();
        try
        {
            return map.get(key);
        }
        finally
        {
            lock.readLock().unlock();
        }
    }

    public Set<K> keySet()
    {
        lock.readLock().lock();
        try
        {
            return new HashSet<K>(map.keySet());
        }
        finally
        {
            lock.readLock().unlock();
        }
    }

    public Collection<V> values()
    {
        lock.readLock().lock();
        try
        {
            return new ArrayList<V>(map.values());
        }
        finally
        {
            lock.readLock().unlock();
        }
    }

    public V put(K key, V value)
    {
        lock.writeLock().lock();
        try
        {
            return map.put(key, value);
        }
        finally
        {
            lock.writeLock().unlock();
        }
    }

    public V remove(K key)
    {
        lock.writeLock().lock();
        try
        {
            return map.remove(key);
        }
        finally
        {
            lock.writeLock().unlock();
        }
    }
}
