/*
 * Wraps a hierarchical lock collection whose policy has two levels, environment then project, so a
 * lock covers either a whole environment or one project inside it. The constructor uses a
 * file-backed collection under the given directory, or an in-memory one when the directory is
 * null. addLock builds the lock path and asks the collection for the lock. A refusal becomes a
 * ForecastingLockException carrying the conflicting locks. Lookups select locks by environment or
 * by owning session key, and removals only log a warning when the collection reports a lock was
 * not removed.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.session;

import com.ralnoro.analytics.forecasting.client.api.locks.ForecastingLockException;
import com.ralnoro.analytics.timeseries.procmark.FileProcessMarkerSet;
import com.ralnoro.analytics.timeseries.procmark.MarkedEntity;
import com.ralnoro.analytics.timeseries.sync.treelock.FileHierarchalLockCollection;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLockCollectionInterface;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLockLevel;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLockPolicy;
import com.ralnoro.analytics.timeseries.sync.treelock.InMemoryHierarchalLockCollection;
import com.ralnoro.analytics.timeseries.sync.treelock.OwnerFilter;
import com.ralnoro.analytics.timeseries.sync.treelock.ReferenceFilter;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class wraps an instance of the time series HierarchalLockCollection class, implementing
 * behavior specific to the midtier.
 */
public class LockManager {

  private static Logger logger = Logger.getLogger(LockManager.class);
  
  /**
   * Set once in the constructor and used by every method; all lock state lives here.
   */
  private final HierarchalLockCollectionInterface collection;
  
  public LockManager(File dir) {
    
    HierarchalLockPolicy policy = new HierarchalLockPolicy(
      new HierarchalLockLevel[] { new HierarchalLockLevel("environment", false), new HierarchalLockLevel("project", false) }, 
        true, null
    );
    
    if (dir != null) {
      // With a directory, process markers go in its Processes subfolder and lock data in
      // locks.dat, tagged with an entity named "MT" plus the construction time in milliseconds.
      FileProcessMarkerSet mset = new FileProcessMarkerSet(new File(dir, "Processes")); 
      MarkedEntity entity = new MarkedEntity(mset, "MT" + System.currentTimeMillis());
      collection = new FileHierarchalLockCollection(policy, new File(dir, "locks.dat"), entity);
    }
    else
      collection = new InMemoryHierarchalLockCollection(policy);
    
  }
  
  private ForecastingLockException makeException(HierarchalLock request, Set<HierarchalLock> conflictingLocks) {
    if (logger.isDebugEnabled()) {
      logger.debug("HierarchalLock request failed - throwing exception");
      logger.debug("  [REQUEST]\n" + request);
      for (HierarchalLock l : conflictingLocks)
        logger.debug("  [CONFLICT]\n" + l);
    }
    ForecastingLockException ex = new ForecastingLockException(); 
    ex.setRequestedLock(request);
    ex.setConflictingLocks(conflictingLocks);
    return ex;
  }
  
  public HierarchalLock addLock(String sessionKey, String sessionName, String envName, String projName) throws ForecastingLockException {
    // A null project gives a one-level path, so ("E1", null) yields [E1] and ("E1", "P1") yields
    // [E1, P1].
    String[] location = (projName == null) ? new String[] { envName } : new String[] { envName, projName }; 
    HierarchalLock request =  collection.newLock(sessionKey, sessionName, location);
    HashSet<HierarchalLock> conflicts = new HashSet<HierarchalLock>();
    // A null response means the request was refused; the collection has then filled conflicts,
    // which the exception reports.
    HierarchalLock response = collection.addLock(request, conflicts);
    if (response == null)
      throw makeException(request, conflicts);
    else
      return response;
  }
  
  public Set<HierarchalLock> getEnvironmentLocks(String envName) {
    ReferenceFilter filter = new ReferenceFilter(new String[] { envName }, true, false, true, false);
    return collection.getSystemLocks(filter, true, null);
  }
  
  public Set<HierarchalLock> getSessionLocks(String sessionKey) {
    OwnerFilter filter = new OwnerFilter(sessionKey, true, null);
    return collection.getLocalLocks(filter, true, null);
  }
  
  public void removeLock(HierarchalLock lock) {
    if (collection.removeLock(lock)==false)
      logger.warn("Remove of non-existent lock requested\n" + lock);
  }
  
  public void removeLocks(Set<HierarchalLock> set) {
    Map<HierarchalLock,Boolean> map = collection.removeLocks(set);
    for (HierarchalLock lock : set) {
      // Each requested lock is checked against its per-lock result; a false result is logged, not
      // thrown, so the other removals still stand.
      if (!map.get(lock))
        logger.warn("Removal of lock failed\n" + lock);
    }
  }
  
}
