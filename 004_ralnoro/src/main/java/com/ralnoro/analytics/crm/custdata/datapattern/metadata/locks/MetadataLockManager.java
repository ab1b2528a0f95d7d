package com.ralnoro.analytics.crm.custdata.datapattern.metadata.locks;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.cache.CISharedCache;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.util.ClusterUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.ci.services.common.wrapper.StatefulLock;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Coordinates metadata generation across cluster nodes. Each active run is a MetadataLock stored
 * in a shared cache under a string key, and every change to that cache is made while holding the
 * distributed lock named by METADATA_LOCK_KEY.
 */
public class MetadataLockManager {
    private static final MetadataLockManager instance = new MetadataLockManager();

    private static final String METADATA_LOCK_KEY = "GlobalCacheLock";
    /**
     * Keys this node placed in the shared cache itself. audit() drops cache entries tagged with
     * this node's cluster ID that are missing from this set. It is static and synchronized because
     * every caller in the JVM shares it.
     */
    private static final Set<String> localInstanceOwned = Collections.synchronizedSet(new TreeSet<String>());

    /**
     * The counter is not advanced after a put. The next acquire skips the taken key in its
     * containsKey loop, so a key released before then can be handed out again.
     */
    private final AtomicInteger lockCounter = new AtomicInteger(0);
    private static final Log _log =  LoggingService.getInstance().getLog(MetadataLockManager.class.getName());

    public MetadataLockManager() {
    }

    /**
     * Tries to acquire a unique metadata lock
     *
     * @param mapURL             The map data URL of the file/table which
     *                           metadata will describe
     * @param libraryName        name of library where metadata will be stored.
     * @param returnIfIntersect  boolean indicating if the operation should
     *                           return the MetadataLock that conflicted with
     *                           the given lock parameters;
     *                           if false then null is returned on a conflict
     * @param hasChar            whether metadata includes character variables
     * @param hasNum             whether metadata includes numeric variables
     * @param hasInterval        whether metadata includes interval-encoded numeric variables
     * @param hasDateInterval    whether metadata includes date interval-encoded numeric variables
     * @return If a conflicting lock exists then returns the conflicting MetadataLock (or null if
     * {@code returnIfIntersect} is false); if no conflicting locks exist then returns an Integer
     * representing the key of the acquired lock
     */
    public static Object acquireMetadataLock(String mapURL, String libraryName, boolean returnIfIntersect, boolean hasChar, boolean hasNum, boolean hasInterval, boolean hasDateInterval) {
        // "-" is the user name recorded when neither the service session nor the Spring security
        // context yields one.
        String user = "-";
        // The displayable name comes from the ServiceContext session. Any exception while reading
        // it falls back to the Spring security context.
        try {
            ServiceContext servc = ServiceContext.get();
            if (servc != null) {
                String sid = servc.getSessionId();
                MAUser mauser = MASessionHelper.getMAUser(new SID(sid));
                if (mauser != null) {
                    user = mauser.getDisplayableUserName();
                }
            }
        } catch (Exception e) {
            SecurityContext sc = SecurityContextHolder.getContext();
            if (sc != null && sc.getAuthentication() != null) {
                user = sc.getAuthentication().getName();
                // When the authentication name is empty the principal is used instead, and the
                // cast assumes it is a String.
                if (StringUtil.isEmpty(user)) {
                    user = (String) sc.getAuthentication().getPrincipal();
                }
            }
        }
        // The lock is tagged with this node's cluster ID so that audit() on this node can
        // recognize its own entries.
        MetadataLock lock = new MetadataLock(ClusterUtil.getClusterID(), user, mapURL, libraryName, hasChar, hasNum, hasInterval, hasDateInterval);
        return instance.acquireUniqueMetadataLock(lock, returnIfIntersect);
    }

    /**
     * On a conflict this throws a UserException whose argument is the conflicting holder's user
     * name. Otherwise it returns what acquireMetadataLock returned.
     */
    @NonNull
    public static Object acquireMetadataLockException(String mapURL, String libraryName, boolean hasChar, boolean hasNum, boolean hasInterval, boolean hasDateInterval) throws ApplicationException {
        Object rv = acquireMetadataLock(mapURL, libraryName, true, hasChar, hasNum, hasInterval, hasDateInterval);
        if (rv instanceof MetadataLock) {
            MetadataLock existingLock = (MetadataLock) rv;
            String[] args = {existingLock.getUserName()};
            throw new UserException(ErrorCode.META_GEN_ALREADY_RUNNING, args);
        }
        return rv;
    }

    /**
     * Tries to acquire a unique metadata lock given a MetadataLock.
     * <p/>
     * The check and the registration in the shared cache are done while
     * holding the distributed cache lock.
     *
     * @param lock              MetadataLock instance with all attributes specified
     * @param returnIfIntersect boolean indicating if the operation should
     *                          return the MetadataLock that conflicted with
     *                          the given lock parameters;
     *                          if false then null is returned on a conflict
     * @return If {@code returnIfIntersect} and a conflicting lock exists then returns the conflicting {@link MetadataLock};
     * if no conflicting locks exist then returns an Integer representing the key of the acquired lock.
     * An interruption throws a CIException.
     */
    private Object acquireUniqueMetadataLock(@NonNull MetadataLock lock, boolean returnIfIntersect) {
        CISharedCache cache = WebAppContext.getMetaGenActiveCache();
        Map<String, MetadataLock> locks = cache.asMap();
        // Acquire, release and audit all use the same key, so they exclude one another across the
        // cluster.
        Lock distributedLock = new StatefulLock(cache.getDistributedLock(METADATA_LOCK_KEY));

        try {
            distributedLock.lockInterruptibly();

            MetadataLock existing = null;
            // The scan and the insert run under one lock, so two callers cannot both see no
            // conflict and both register. The first intersecting lock found is returned, and which
            // one that is depends on the map's iteration order.
            for (MetadataLock m : locks.values()) {
                if (lock.intersects(m)) {
                    existing = m;

                    return returnIfIntersect ? existing : null;
                }
            }
            // Keys already in use by any node are skipped. Example: with the counter at 3 and keys
            // "3" and "4" present, the new key is 5.
            while (cache.containsKey(Integer.toString(lockCounter.get()))) {
                lockCounter.incrementAndGet();
            }
            Integer key = lockCounter.get();
            cache.put(key.toString(), lock);
            // Recording ownership locally keeps audit() from removing this entry.
            localInstanceOwned.add(key.toString());

            return key;
        } catch (InterruptedException e) {
            // Nothing was registered, and the interruption is rethrown.
            Thread.currentThread().interrupt();
            throw new CIException(e);
        } finally {
            distributedLock.unlock();
        }
    }

    /**
     * Release an acquired metadata lock
     *
     * @param acquiredLocks Objects representing locks that were acquired
     *                      via acquireMetadataLock().
     */
    public static void releaseMetadataLock(Object... acquiredLocks) {
        // Only Integer values are treated as keys, so a MetadataLock or null returned by an
        // acquire can be passed back unchecked. A failure on one key does not stop the release of
        // the rest.
        for (Object o : acquiredLocks) {
            if (o instanceof Integer)
                try {
                    instance.releaseMetadataLock((Integer) o);
                } catch (Throwable t) {
                }
        }
    }

    /**
     * Removes the lock with the given key from the shared cache and from the
     * locally owned keys.
     *
     * @param acquiredLock key of a lock returned by acquireMetadataLock()
     */
    private void releaseMetadataLock(@NonNull Integer acquiredLock) {
        CISharedCache cache = WebAppContext.getMetaGenActiveCache();
        Lock distributedLock = new StatefulLock(cache.getDistributedLock(METADATA_LOCK_KEY));
        try {
            distributedLock.lockInterruptibly();
            // Both the shared entry and the local ownership record are removed, so audit() has
            // nothing left to reconcile for this key.
            cache.remove(acquiredLock.toString());
            localInstanceOwned.remove(acquiredLock.toString());
        } catch (InterruptedException e) {
            // An interruption surfaces as an unchecked CIException, which the static
            // releaseMetadataLock ignores.
            throw new CIException(e);
        } finally {
            distributedLock.unlock();
        }
    }

    /**
     * Performs maintenance on the metadata cache. Removes locally owned keys
     * that are no longer in the cache for this node, and removes cache entries
     * of this node that are not locally owned.
     */
    public static void audit() {
        CISharedCache sourceCache = WebAppContext.getMetaGenActiveCache();
        Map<String, MetadataLock> cache = sourceCache.asMap();
        // When both the local set and the shared cache are empty, the distributed lock is never
        // taken.
        if (!localInstanceOwned.isEmpty() || !sourceCache.isEmpty()) {
            String clusterID = ClusterUtil.getClusterID();
            Lock distributedLock = new StatefulLock(sourceCache.getDistributedLock(METADATA_LOCK_KEY));
            try {
                distributedLock.lockInterruptibly();

                List<String> toRemoveLocal = new ArrayList<>();
                List<String> toRemoveCache = new ArrayList<>();
                // First pass: a local key whose cache entry is gone, or now carries another node's
                // ID, is no longer owned here.
                for (String key : localInstanceOwned) {
                    MetadataLock m = cache.get(key);
                    if (null != m && clusterID.equals(m.getNodeName())) {
                        cache.put(key, m);
                    } else {
                        if (_log.isDebugEnabled()) {
                            _log.debug("Removing stale entry " + key + " from local cache because: " + (null == m ? "not in cache" : clusterID + "!=" + m.getNodeName()));
                        }
                        toRemoveLocal.add(key);
                    }
                }
                // Second pass: entries carrying this node's ID that have no local owner are
                // removed. Entries with a null key or value are skipped.
                for (Map.Entry<String, MetadataLock> entry : cache.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        MetadataLock m = entry.getValue();
                        String key = entry.getKey();
                        if (clusterID.equals(m.getNodeName()) && !localInstanceOwned.contains(key)) {
                            if (_log.isDebugEnabled()) {
                                _log.debug("Removing " + key + " from cache because it is not in localInstanceOwned for my node (" + clusterID + ")\nDetails: " + m);
                            }
                            toRemoveCache.add(key);
                        }
                    }
                }
                // Removals are applied only after both passes, so neither collection changes while
                // it is being iterated. Keys dropped in the first pass were absent or belonged to
                // another node, so they cannot affect the second pass.
                localInstanceOwned.removeAll(toRemoveLocal);
                for (String key : toRemoveCache) {
                    cache.remove(key);
                }
            } catch (InterruptedException e) {
                // An interrupt ends the audit with nothing removed, since removals happen only
                // after both passes.
                _log.error("Error auditing: ", e);
                return;
            } finally {
                distributedLock.unlock();
            }
        }
    }

}
