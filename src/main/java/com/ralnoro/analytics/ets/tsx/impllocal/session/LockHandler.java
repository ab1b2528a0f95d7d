package com.ralnoro.analytics.ets.tsx.impllocal.session;

import com.ralnoro.analytics.ets.tsx.midtier.transport.LockManager;
import com.ralnoro.analytics.ets.tsx.midtier.transport.LockManager.AddLockResponse;
import com.ralnoro.analytics.ets.tsx.midtier.transport.LockManager.ContentType;
import com.ralnoro.analytics.ets.tsx.remote.client.LockServiceInterface;
import com.ralnoro.analytics.ets.tsx.session.TSXLockException;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Class to perform lock operations for a specific session, either through the
 * local lock manager (desktop mode) or the remote lock service.
 */
public class LockHandler
	{
		private static final Logger logger = Logger.getLogger(LockHandler.class);
		
		private final TSXSessionImpl session;
		private final SessionBridgeInterface bridge;
		/**
		 * The domain session key identifies this session's locks, both when removing them remotely
		 * and when telling them apart from other sessions' locks.
		 */
		private final String key;
		private final String identity;

		private final LockServiceInterface service;
		private final LockManager localManager;
		
		/**
		 * Instance for a specific session.
		 */
		public LockHandler(TSXSessionImpl session)
			{
				this.session = session;
				this.bridge = session.getSessionBridge();
				this.key = bridge.getDomainSessionKey();
				
        // Exactly one of service and localManager is set, and every method below chooses its path
        // by testing localManager for null. In desktop mode the bridge must be a
        // DesktopSessionBridge, or this cast throws ClassCastException.
        if (session.usingDesktopMode())
        	{
        		this.service = null;
        		this.localManager = ((DesktopSessionBridge)bridge).getLockManager();
        	}
        else
        	{
        		this.service = bridge.loadService(LockServiceInterface.class);
        		this.localManager = null;
        	}
        
				this.identity = bridge.getUser().identityToken;
			}
		
	  /**
	   * Lock a project within the current working environment.
	   */
		public HierarchalLock lockProject(String project) throws TSXLockException
			{
				return requestLock(session.getWorkingEnvironment().getName(), ContentType.PROJECT, project);
			}
		
	  /**
	   * Lock an environment as a whole or in part for the current session.
	   */
		public HierarchalLock lockEnvironment(String environment, boolean wide) throws TSXLockException
			{
				// A wide lock passes a null type and path so it covers the whole environment;
				// otherwise the lock is scoped to this session's key within the environment.
				if (wide) return requestLock(environment, null, null);
				else return requestLock(environment, ContentType.SESSION, bridge.getDomainSessionKey());
			}

		/**
		 * Request a particular lock within the lock service.
		 */
    private HierarchalLock requestLock(String env, ContentType type, String path) throws TSXLockException
    	{
    		AddLockResponse resp = null;
    		
    		if (localManager==null) resp = service.addLock(key, identity, env, type, path);
    		else resp = localManager.addLock(key, identity, env, type, path);
    		
    		// A refused request throws with the conflicting locks, so callers only ever receive a
    		// granted lock.
    		if (!resp.granted) throw new TSXLockException(resp.lock, resp.conflicts);
    		
    		if (logger.isDebugEnabled()) logger.debug("Granted lock " + 
    				ConversionUtility.join(resp.lock.location, 0, resp.lock.location.length-1, ":"));
    			
    		return resp.lock;
    	}

    /**
     * Release a lock granted to this session.
     */
    public void releaseLock(HierarchalLock lock)
    	{
    		if (logger.isDebugEnabled()) logger.debug("Releasing lock " + 
    				ConversionUtility.join(lock.location, 0, lock.location.length-1, ":"));
    		
    		// The remote service is given the session key along with the lock, while the local
    		// manager takes only the lock.
    		if (localManager==null) service.removeLock(key, lock);
    		else localManager.removeLock(lock);
    	}
    
    /**
     * Release a collection of locks granted to this session.
     */
    public void releaseLocks(Set<HierarchalLock> locks)
    	{
    		if (localManager==null) service.removeLocks(key, locks);
    		else localManager.removeLocks(locks);
    	}
    
   /**
    * Get all locks granted to the current session.
    */
    public Set<HierarchalLock> getSessionLocks()
    	{
    		if (localManager==null) return service.getSessionLocks(key);
        else return localManager.getSessionLocks(key);
    	}

    /**
     * Get a set of locks granted against a particular environment.
     */
    public Set<HierarchalLock> getEnvironmentLocks(final String env, final boolean all)
    	{
    		Set<HierarchalLock> locks = null;
    		
    		if (localManager==null) locks = service.getEnvironmentLocks(key, env);
    		else locks = localManager.getEnvironmentLocks(env);
    		
    		// With all false, locks whose owner equals this session's key are dropped, leaving
    		// only those held by other sessions, in a new set.
    		if (all) return locks;
    		else
    			{
    				// Filter out locks held by this session
    				HashSet<HierarchalLock> filtered = new HashSet<HierarchalLock>();
    				for (HierarchalLock l : locks) if (!l.owner.equals(key)) filtered.add(l);
    				return filtered;
    			}
    	}
	}
