// Stand-in for a region of the distributed cache (com.gemstone.gemfire.cache.Region) in this process: its
// entries, whose creation, change and removal it tells its listeners; its locks are this process's locks.
package com.gemstone.gemfire.cache;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Only put and remove reach listeners; inherited putIfAbsent, replace and putAll change entries
 * silently, unlike GemFire, which fires events for them.
 */
public class LocalRegion<K, V> extends ConcurrentHashMap<K, V> implements Region<K, V>
{
  private static final long serialVersionUID = 1L;

  private final transient List<CacheListener<K, V>> listeners;
  private final transient Scope scope;
  private final transient ConcurrentMap<Object, Lock> locks = new ConcurrentHashMap<Object, Lock>();

  LocalRegion(List<CacheListener<K, V>> listeners, Scope scope)
  {
    this.listeners = listeners;
    this.scope = scope;
  }

  public Scope getScope()
  {
    return scope;
  }

  /**
   * Gives a local lock in any scope; GemFire throws IllegalStateException unless the scope is
   * global.
   */
  public Lock getDistributedLock(Object key)
  {
    Lock lock = locks.get(key);
    if (null == lock)
    {
      Lock made = new ReentrantLock();
      lock = locks.putIfAbsent(key, made);
      if (null == lock)
        lock = made;
    }
    return lock;
  }

  @Override
  public V put(K key, V value)
  {
    V old = super.put(key, value);
    tell(null == old ? Operation.CREATE : Operation.UPDATE, key, old, value);
    return old;
  }

  @Override
  @SuppressWarnings("unchecked")
  public V remove(Object key)
  {
    V old = super.remove(key);
    if (null != old)
      tell(Operation.DESTROY, (K) key, old, null);
    return old;
  }

  private void tell(final Operation op, final K key, final V oldValue, final V newValue)
  {
    if (null == listeners)
      return;
    EntryEvent<K, V> event = new EntryEvent<K, V>()
    {
      public Region<K, V> getRegion() { return LocalRegion.this; }
      public Operation getOperation() { return op; }
      public boolean isOriginRemote() { return false; }
      public K getKey() { return key; }
      public V getOldValue() { return oldValue; }
      public V getNewValue() { return newValue; }
    };
    for (CacheListener<K, V> listener : listeners)
    {
      if (op.isCreate())
        listener.afterCreate(event);
      else if (op.isUpdate())
        listener.afterUpdate(event);
      else
        listener.afterDestroy(event);
    }
  }
}
