package com.ralnoro.analytics.ets.tsx.remote.client;

import com.ralnoro.analytics.ets.tsx.midtier.transport.LockManager;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;

import java.util.Set;

/** Provides a server for lock tracking.
 * 
 * No interface operations require a user name, since the lock service is an interface accessible to server administration
 * and so does not require a notion of user.
 * 
 *
 */
public interface LockServiceInterface {

  /**
   * Content is named by repository, workspace and content type. The call returns a response rather
   * than failing silently.
   */
  LockManager.AddLockResponse addLock(String sessionId, String repository, String workspace, LockManager.ContentType type, String content);
  
  Set<HierarchalLock> getEnvironmentLocks(String sessionId, String searchPath);
  
  /**
   * closeSession in MidtierServiceInterface releases the locks a session acquires.
   */
  Set<HierarchalLock> getSessionLocks(String sessionId);
  
  void removeLock(String sessionId, HierarchalLock lock);
  
  void removeLocks(String sessionId, Set<HierarchalLock> locks);

}
