/*
 * Exposes adding, listing and removing locks to remote clients by passing each call to
 * midtier.lockManager. Each call first builds a request context from the session key, which fails
 * if the session does not exist. It then turns any lock-manager failure into a remote-safe
 * exception with processException and releases the context in finally. The request itself is never
 * handed to the lock manager. The session key is passed only where the lock manager takes one,
 * namely when adding a lock and when listing a session's locks.
 */
package com.ralnoro.analytics.ets.tsx.remote.impl;

import com.ralnoro.analytics.ets.tsx.midtier.MidtierContext;
import com.ralnoro.analytics.ets.tsx.midtier.MidtierRequestContext;
import com.ralnoro.analytics.ets.tsx.midtier.transport.LockManager;
import com.ralnoro.analytics.ets.tsx.remote.client.LockServiceInterface;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;

import java.util.Set;

/**
 * Implementation of routines used for communication between a remote client and the TSX midtier pertaining to the
 * maintenance and distribution of tree lock information. 
 * @see LockServiceInterface
 * @see AbstractRemoteServiceImpl
 */
public class LockServiceImpl extends AbstractRemoteServiceImpl implements LockServiceInterface {

   /**
    * Initializes an instance in the context of the specified midtier.
    * @param midtier - the midtier context in which this object is running
    */   
   public LockServiceImpl(MidtierContext midtier) { super(midtier); }

   @Override
   public LockManager.AddLockResponse addLock(String sessionKey, String identity, String environment,
                  LockManager.ContentType type, String contentID) {
      // Resolving the session ties this call to it and fails before the try for a null or unknown
      // key; the lock call below does not use the request.
      final MidtierRequestContext request = createRequestContext(false, sessionKey);
      try {
         // The raw session key and identity go to the lock manager, together with the environment
         // and the content being locked.
         return midtier.lockManager.addLock(sessionKey, identity, environment, type, contentID);
      } catch (Throwable t) {
         throw processException(t); 
      } finally {
         releaseRequestContext(request);
      }
   }

   @Override
   public Set<HierarchalLock> getEnvironmentLocks(String sessionKey, String environment) {
      final MidtierRequestContext request = createRequestContext(false, sessionKey);
      try {
         // Environment locks are looked up by environment name alone; the caller's session only
         // has to exist.
         return midtier.lockManager.getEnvironmentLocks(environment);
      } catch (Throwable t) {
         throw processException(t); 
      } finally {
         releaseRequestContext(request);
      }
   }

   @Override
   public Set<HierarchalLock> getSessionLocks(String sessionKey) {
      final MidtierRequestContext request = createRequestContext(false, sessionKey);
      try {
         // Returns the locks recorded under this session key.
         return midtier.lockManager.getSessionLocks(sessionKey);
      } catch (Throwable t) {
         throw processException(t); 
      } finally {
         releaseRequestContext(request);
      }
   }

   @Override
   public void removeLock(String sessionKey, HierarchalLock lock) {
      final MidtierRequestContext request = createRequestContext(false, sessionKey);
      try {
         // Removal is by lock object only; here the session key serves just to check that the
         // caller's session exists.
         midtier.lockManager.removeLock(lock);
      } catch (Throwable t) {
         throw processException(t); 
      } finally {
         releaseRequestContext(request);
      }
   }
   
   @Override
   public void removeLocks(String sessionKey, Set<HierarchalLock> locks) {
      final MidtierRequestContext request = createRequestContext(false, sessionKey);
      try {
         // The whole set is passed in one call, with the same session check as single removal.
         midtier.lockManager.removeLocks(locks);
      } catch (Throwable t) {
         throw processException(t); 
      } finally {
         releaseRequestContext(request);
      }
   }
}
