/*
 * Base class for midtier services. It keeps the shared MidtierContext and gives subclasses checks
 * on the request session's state, plus helpers that take and release hierarchical locks through
 * the context's lock manager. A lock returned by lockProject or lockEnvironment belongs to the
 * caller, who hands it back through releaseLock.
 */
package com.ralnoro.analytics.forecasting.midtier.impl;

import com.ralnoro.analytics.forecasting.client.api.locks.ForecastingLockException;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;

public abstract class MidtierService
{
   protected final MidtierContext midtier;

   public MidtierService(MidtierContext midtier)
   {
      this.midtier = midtier;
   }

   /**
    * Passes only when the presence of the session environment matches exists; e.g. exists=false
    * with an environment set throws "Cannot perform this operation while environment is set."
    */
   protected void assertEnvironment(MidtierRequestContext request, boolean exists)
   {
      if ((request.session.environment != null) != exists)
         throw new IllegalStateException(exists ? "This operation requires an environment." : "Cannot perform this operation while environment is set.");
   }

   /**
    * The same presence rule as assertEnvironment, applied to the session's open project.
    */
   protected void assertProject(MidtierRequestContext request, boolean exists)
   {
      if ((request.session.project != null) != exists)
         throw new IllegalStateException(exists ? "This operation requires an open project." : "Cannot perform this operation while a project is open.");
   }

   /**
    * The same presence rule, applied to the session's open data specification.
    */
   protected void assertDataSpecification(MidtierRequestContext request, boolean exists)
   {
      if ((request.session.dataSpecification != null) != exists)
         throw new IllegalStateException(exists ? "This operation requires an open data specification." : "Cannot perform this operation while a data specification is open.");
   }

   /**
    * Uses the session environment's name as the lock's parent, so the environment must be set
    * beforehand (see assertEnvironment); if it is not, reading its name throws
    * NullPointerException.
    */
   protected HierarchalLock lockProject(MidtierRequestContext request, String name) throws ForecastingLockException
   {
      return midtier.lockManager.addLock(request.session.key, request.session.user.identityToken, request.session.environment.name, name);
   }

   protected HierarchalLock lockEnvironment(MidtierRequestContext request, String name) throws ForecastingLockException
   {
      // Passes null as the project name, so the lock covers the named environment itself rather
      // than a project inside it.
      return midtier.lockManager.addLock(request.session.key, request.session.user.identityToken, name, null);
   }

   protected void releaseLock(HierarchalLock lock)
   {
      midtier.lockManager.removeLock(lock);
   }
}
