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
 * API for managing metadata generation locks held in the shared
 * metadata generation cache.
 */
public class MetadataLockManager {

    /**
     * The single instance owns lockCounter, so key allocation is per JVM.
     */
    private static final MetadataLockManager instance = new MetadataLockManager();
    
    /**
     * This is the name of the cluster-wide lock. Every read-modify-write of the shared lock cache
     * in this class runs under it.
     */
    private static final String METADATA_LOCK_KEY = "GlobalCacheLock";
    
    /**
     * These are keys that this JVM acquired and has not yet released. audit uses them to tell live
     * entries of this node from orphans.
     */
    private static final Set<String> localInstanceOwned = Collections.synchronizedSet(
            new TreeSet<String>());
    /**
     * This is the next candidate key. It is never reset and only moves past keys that are still
     * occupied.
     */
    private final AtomicInteger lockCounter = new AtomicInteger(0);
    
    private static final Log _log = LoggingService.getInstance().getLog(MetadataLockManager.class.getName());
    
    /**
     * Tries to obtain a lock, which is used to synchronize metadata generation operations
     * @param mapURL URL of the map being refreshed
     * @param libraryName name of the library being refreshed
     * @param returnIfIntersect whether the blocking lock is returned when the lock cannot be obtained
     * @param hasChar character metadata needs to be refreshed
     * @param hasNum numeric metadata needs to be refreshed
     * @param hasInterval interval or outcome metadata needs to be refreshed
     * @param hasDateInterval date interval metadata needs to be refreshed
     * @return the integer id representing the lock if the lock was obtained, or a
     *         a metadataLock instance representing the existing outstanding lock that blocked
     *         attainment of this lock, or null
     */
    public static Object acquireMetadataLock(final String mapURL,
                                             final String libraryName,
                                             final boolean returnIfIntersect,
                                             final boolean hasChar,
                                             final boolean hasNum,
                                             final boolean hasInterval,
                                             final boolean hasDateInterval) {
        // "-" is recorded when no user name can be found.
        String user = "-";
        try {
            ServiceContext servc = ServiceContext.get();
            if(servc!=null){
                String sid = servc.getSessionId();
                MAUser mauser = MASessionHelper.getMAUser( new SID(sid));
                if(mauser!=null)user = mauser.getDisplayableUserName();
            }
        }
        catch(Exception e){
            // fall back to retrieving the user name from the security context
            SecurityContext sc = SecurityContextHolder.getContext();
            if(sc!=null && sc.getAuthentication()!=null){
                user =sc.getAuthentication().getName();
                if(StringUtil.isEmpty(user)){
                    user =(String)sc.getAuthentication().getPrincipal();
                }
            }
        }       
        // The cluster ID is stored so audit can tell which node owns the entry.
        MetadataLock lock = new MetadataLock(ClusterUtil.getClusterID(), 
                                             user, 
                                             mapURL, 
                                             libraryName, 
                                             hasChar, 
                                             hasNum, 
                                             hasInterval, 
                                             hasDateInterval);
        return instance.acquireUniqueMetadataLock(lock, returnIfIntersect);
    }
    
    /**
     * Method which acquires a metadata lock, but if it can't it will throw an exception
     * @param mapURL URL of the map being refreshed
     * @param libraryName name of the library being refreshed
     * @param characterRefresh character metadata needs to be refreshed
     * @param numericRefresh numeric metadata needs to be refreshed
     * @param ioRefresh interval or outcome metadata needs to be refreshed
     * @param dateIntervalRefresh date interval metadata needs to be refreshed
     * @return see acquireMetadataLock(...)
     * @throws ApplicationException 
     */
    @NonNull
    public static Object acquireMetadataLockException(final String mapURL,
                                                      final String libraryName,
                                                      final boolean characterRefresh,
                                                      final boolean numericRefresh,
                                                      final boolean ioRefresh,
                                                      final boolean dateIntervalRefresh) throws ApplicationException {
        // Passing true here is what makes a conflict come back as the blocking MetadataLock rather
        // than null.
        Object rv = acquireMetadataLock(mapURL, 
                                        libraryName, 
                                        // return the blocking lock so it can be reported
                                        true, 
                                        characterRefresh,
                                        numericRefresh,
                                        ioRefresh,
                                        dateIntervalRefresh);
        // Only a MetadataLock result means a conflict. Any other result is returned unchanged.
        if (rv instanceof MetadataLock) {
            MetadataLock existingLock =(MetadataLock) rv;
            // The message arguments are the user holding the conflicting lock and its sanitized
            // map URL.
            String[] args = new String[]{existingLock.getUserName(), existingLock.getMapURL()};
            throw new UserException(ErrorCode.META_GEN_ALREADY_RUNNING, args);
        }
        // success
        return rv;
    }
    
    /**
     * A metadata generation lock must be unique, and each must be correlated in maps
     * and tracked systematically.  
     * @param lock the metadataLock instance describing what is being locked
     * @param returnLockIfIntersect whether the map should return the intersected lock when intersection occurs
     * @return id of the lock if the lock was obtained, the 
     *         metadataLock that is preventing the attainment of the lock if returnLockIfIntersect is true and
     *         a lock was preventing attainment of the lock, and null otherwise
     */
    private Object acquireUniqueMetadataLock(@NonNull final MetadataLock lock,
                                             final boolean returnLockIfIntersect) { 
        CISharedCache cache = WebAppContext.getMetaGenActiveCache();
        Map<String, MetadataLock> castMap = cache.asMap();
        // The intersection scan and the put run under one cluster-wide lock. Without it, two nodes
        // could both pass the scan and register conflicting locks.
        Lock l = new StatefulLock(cache.getDistributedLock(METADATA_LOCK_KEY));
        try {
        	l.lockInterruptibly();
            // This returns on the first conflict found. Which lock is reported depends on the
            // map's iteration order.
            for (MetadataLock alreadyRegisteredLock : castMap.values()) {
                if (lock.intersects(alreadyRegisteredLock)) {
                    if (returnLockIfIntersect) {
                        return alreadyRegisteredLock;
                    }
                    // return null on intersection when we are not supposed
                    // to return the metadata lock instance
                    return null;
                }
            }
            // no intersections possible with existing locks, we can go ahead
            // and reserve one of the numbers and put it into the map
            // first bump up the counter to a free item
            while (cache.containsKey(Integer.toString(lockCounter.get()))) {
                lockCounter.incrementAndGet();
            }
            Integer key = lockCounter.get();
            
            cache.put(key.toString(), lock);
            // This must be recorded locally. Otherwise the next audit would treat the new entry as
            // orphaned and remove it.
            localInstanceOwned.add(key.toString());
            return key;
        } catch (InterruptedException e) {
			// On interruption nothing is registered, and the interruption is rethrown.
			Thread.currentThread().interrupt();
			throw new CIException(e);
		} finally {
            l.unlock();
        } 
    }
    
    /**
     * Release a metadata lock
     * @param acquiredLocks the id of the lock to be released
     */
    public static void releaseMetadataLock(Object... acquiredLocks) {
        // Anything that is not an Integer, such as null or a MetadataLock returned by a blocked
        // attempt, is skipped. Callers can therefore pass acquire results straight in.
        for (Object o : acquiredLocks) {
            if (o instanceof Integer) {
                try {
                    instance.releaseMetadataLock((Integer) o);
                } catch (Throwable t) {
                    // Best effort method; failures are ignored so that they
                    // do not surface on code paths visible to the user.
                }
            }
        }
    }
           
    /**
     * Release a metadata lock because you're done with it, most likely because
     * you're thread is done generating new data
     * @param acquiredLock the lock to release
     */
    private void releaseMetadataLock(@NonNull final Integer acquiredLock) {
        CISharedCache cache = WebAppContext.getMetaGenActiveCache();
        Lock l = new StatefulLock(cache.getDistributedLock(METADATA_LOCK_KEY));
        try {
            l.lockInterruptibly();
            // The cache entry and the local record are removed together under the cluster lock, so
            // audit never sees one without the other.
            cache.remove(acquiredLock.toString());
            localInstanceOwned.remove(acquiredLock.toString()); 
        }
        catch(InterruptedException ie){
        	// Interruption is rethrown here, as in acquire. The public release method swallows
        	// it.
        	throw new CIException(ie);
        }
        finally {
            l.unlock();
        }
    }
    
    /**
     * Client initiated audit method
     */
    public static void audit() {
        CISharedCache sourceCache = WebAppContext.getMetaGenActiveCache();
        Map<String, MetadataLock> cache = sourceCache.asMap();
        // This returns early without taking the distributed lock when nothing is tracked either
        // locally or in the cache.
        if (localInstanceOwned.isEmpty() && sourceCache.isEmpty()) {
            // Don't bother doing this on an empty set.
            // Spare some cache lookups, too
            return;
        }
        final String clusterID = ClusterUtil.getClusterID();
        Lock l = new StatefulLock(sourceCache.getDistributedLock(METADATA_LOCK_KEY));
        try { 
        	l.lockInterruptibly();
            //
            // Clean out the local instance owned set of anything that is not owned by
            // the current node in the cluster.  
            List<String> toRemoveLocal = new ArrayList<String>();
            List<String> toRemoveCache = new ArrayList<String>();
            // Pass one keeps local keys whose entry still exists and belongs to this node. Keys
            // whose entry expired or carries another node's ID are dropped from the local set.
            for(String key : localInstanceOwned) {
                MetadataLock m = cache.get(key);
                if (null != m && clusterID.equals(m.getNodeName())) {
                    // this refreshes the item and thereby keeps it from timing
                    // out while its owner is still running the metadata generation
                    cache.put(key, m);
                } else {
                    if (_log.isDebugEnabled()) {
                        _log.debug("Removing stale entry " + key + " from local cache because: " + 
                                   (null == m ? "not in cache" : clusterID + "!=" + m.getNodeName()));
                    }
                    toRemoveLocal.add(key);
                }
            }
            // In the distributed cache, remove all of the broken logical owns for my VM instance
            for(Map.Entry<String, MetadataLock> entry : cache.entrySet()) {
                // Entries with a null key or value are skipped.
                if(entry.getKey()==null||entry.getValue()==null) continue;
                MetadataLock m = entry.getValue();
                String key = entry.getKey();
                // is it mine but NOT in my local view, which would mean an orphaned resource;
                // entries owned by other nodes are assumed to still be good.
                if (clusterID.equals(m.getNodeName()) && 
                    !localInstanceOwned.contains(key)) {
                    if (_log.isDebugEnabled()) {
                        _log.debug("Removing " + key + " from cache because it is not in localInstanceOwned for my node (" + clusterID + ")\n" +
                                   "Details: " + m);
                    }
                    toRemoveCache.add(key);
                }
            }
            // remove the stale items from the local set
            localInstanceOwned.removeAll(toRemoveLocal);
            // actually attempt to clean up for this node
            for(String key : toRemoveCache) {  
                cache.remove(key);
            }
        } catch(InterruptedException ie){
        	_log.error("Error auditing: ", ie);
        }
        finally {
            l.unlock();
        }
    }
}
