/*
 * Wraps a hierarchical lock collection on behalf of one marked process. Locks sit on paths of up
 * to three levels, in the order that POLICY lists them. addLock builds such a path, asks the
 * collection for the lock and wraps the result in an AddLockResponse, together with any
 * conflicting locks. The query methods read locks back by environment, by owning session or all at
 * once. The removal methods log a warning, rather than throw, when the collection reports that a
 * lock was not removed. dispose releases the collection only when it is a persisted one.
 */
package com.ralnoro.analytics.ets.tsx.midtier.transport;

import com.ralnoro.analytics.timeseries.procmark.MarkedEntity;
import com.ralnoro.analytics.timeseries.sync.treelock.AbstractPersistedHierarchalLockCollection;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLockCollectionInterface;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLockLevel;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLockPolicy;
import com.ralnoro.analytics.timeseries.sync.treelock.OwnerFilter;
import com.ralnoro.analytics.timeseries.sync.treelock.ReferenceFilter;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class LockManager
{
    private static Logger logger = Logger.getLogger(LockManager.class);
    private final HierarchalLockCollectionInterface collection;
    private final MarkedEntity entity;
    /**
     * Three lock levels in path order; addLock builds paths of one or three elements to match
     * them.
     */
    public static final HierarchalLockPolicy POLICY = new HierarchalLockPolicy(new HierarchalLockLevel[]
    {
        new HierarchalLockLevel("environment", false),
        new HierarchalLockLevel("contenttype", false),
        new HierarchalLockLevel("contentid", false)
    }, true, null);

    public LockManager(MarkedEntity entity, HierarchalLockCollectionInterface collection)
    {
        this.entity = entity;
        this.collection = collection;
    }
    
    public String getLocalProcessIdentifier()
    {
        return entity.getIdentifier();
    }
    
    public AddLockResponse addLock(String sessionKey, String identity, String environment, ContentType type, String contentID)
    {
        String[] location = null;
        
        // Without a content type, the lock covers the whole environment through a one-element
        // path. Otherwise the path is the environment, the type key and the content id, for
        // example {env, "Project", id}.
        if ( type == null )
            location = new String[] { environment };
        else
            location = new String[] { environment, type.key, contentID };
        HierarchalLock request = collection.newLock(sessionKey, identity, location);
        
        HashSet<HierarchalLock> conflicts = new HashSet<HierarchalLock>();
        // A null result means the request was refused. In that case the failed response carries
        // the original request instead of a granted lock, along with the conflicts set that was
        // handed to the collection.
        HierarchalLock response = collection.addLock(request, conflicts);
        if ( response == null ) return AddLockResponse.newFailedResponse(request, conflicts);
        return AddLockResponse.newSuccessResponse(response);
    }
    
    public Set<HierarchalLock> getEnvironmentLocks(String environment)
    {
        ReferenceFilter filter = new ReferenceFilter(new String[] { environment }, true, false, true, false);
        return collection.getSystemLocks(filter, true, null);
    }
    
    public Set<HierarchalLock> getLocks()
    {
        return collection.getSystemLocks(null, true, null);
    }
    
    public Set<HierarchalLock> getSessionLocks(String sessionKey)
    {
        OwnerFilter filter = new OwnerFilter(sessionKey, true, null);
        return collection.getLocalLocks(filter, true, null);
    }
    
    public void removeLock(HierarchalLock lock)
    {
        if ( ! collection.removeLock(lock) )
            logger.warn("Remove of non-existent lock requested\n"+lock);
    }
    
    public void removeLocks(Set<HierarchalLock> set)
    {
        Map<HierarchalLock, Boolean> map = collection.removeLocks(set);
        // Expects the returned map to hold an entry for every lock in the set, because a missing
        // entry throws NullPointerException when it is unboxed.
        for ( HierarchalLock lock : set ) if ( ! map.get(lock).booleanValue() )
            logger.warn("Removal of lock failed\n"+lock);
    }
    
    public synchronized void dispose()
    {
        // Only persisted collections are disposed; collections of any other type are left
        // untouched.
        if ( collection instanceof AbstractPersistedHierarchalLockCollection )
            ((AbstractPersistedHierarchalLockCollection) collection).dispose();
    }

    public enum ContentType implements Serializable
    {
        PROJECT("Project"),
        SESSION("Session");

        /**
         * Required for proper serialization.
         */
        private static final long serialVersionUID = 1;
        
        public final String key;
        
        ContentType(String key)
        {
            this.key = key;
        }
    }
    
    public static class AddLockResponse implements Serializable
    {
        private static final long serialVersionUID = 1;
        
        public final HierarchalLock lock;
        public final Set<HierarchalLock> conflicts;
        public final boolean granted;
        
        public static AddLockResponse newSuccessResponse(HierarchalLock lock)
        {
            return new AddLockResponse(lock, null);
        }
        
        public static AddLockResponse newFailedResponse(HierarchalLock request, Set<HierarchalLock> conflicts)
        {
            return new AddLockResponse(request, conflicts);
        }
        
        /**
         * granted depends only on conflicts. A success passes null, while a failure from addLock
         * always passes the set built there, so granted is false even when that set is empty.
         */
        private AddLockResponse(HierarchalLock lock, Set<HierarchalLock> conflicts)
        {
            this.lock = lock;
            this.conflicts = conflicts;
            this.granted = (conflicts == null);
        }
    }
}
