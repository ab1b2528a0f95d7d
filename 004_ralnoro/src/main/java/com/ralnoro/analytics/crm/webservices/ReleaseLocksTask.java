/*
 * Runs as a background thread that releases locks left behind on this midtier by sessions that are
 * no longer open, and only the first run of any instance does the work. run waits for the web
 * application context and the WIP startup latch, logs in a server user through login, then clears
 * two kinds of locks: group locks from the BC lock service and writable locks reported by the
 * security manager. A lock is released only when its midtier ID matches this cluster's ID and
 * hasActiveSession finds no open session that owns it. logout runs in a finally block, so the
 * server session ends even when a step fails.
 */
package com.ralnoro.analytics.crm.webservices;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.persistence.client.LockedObjectConciseInfoDO;
import com.ralnoro.analytics.crm.persistencemanagers.AggregateObjectPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CustomIBNodePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CustomMANodePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.DefaultIBNodePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.DefaultMANodePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.FieldInfoTagPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.NewChannelDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.NewIdentifierPersistenceManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.security.ejb.MASessionCache;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.coordinator.StartupCompleteLatches;
import com.ralnoro.ci.services.common.services.GlobalLockService;
import com.ralnoro.ci.services.common.services.Lock;
import com.ralnoro.ci.services.common.services.LockService;
import com.ralnoro.ci.services.common.util.ClusterUtil;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * This class releases orphaned locks held by sessions on this midtier that are no longer active.
 *
 */
public class ReleaseLocksTask extends Thread {

    /**
     * Session of the server account logged in by login; stays null when login finds no user
     * property or gives up, in which case run releases nothing and logout does nothing.
     */
    private MAUser _serverUser = null;
    /**
     * Created on first use by getLogWithoutSid.
     */
    private Log _logWithoutSid = null;
    
    static {
        // need to brute force loading these persistence managers
        AggregateObjectPersistenceManager.register(NewIdentifierPersistenceManager.class);
        // These registrations run once, when the class is initialized, so they are in place before
        // any instance's run starts.
        AggregateObjectPersistenceManager.register(NewChannelDefinitionPersistenceManager.class);
        AggregateObjectPersistenceManager.register(FieldInfoTagPersistenceManager.class);
        AggregateObjectPersistenceManager.register(DefaultIBNodePersistenceManager.class);
        AggregateObjectPersistenceManager.register(DefaultMANodePersistenceManager.class);
        AggregateObjectPersistenceManager.register(CustomIBNodePersistenceManager.class);
        AggregateObjectPersistenceManager.register(CustomMANodePersistenceManager.class);
    }
    
    /**
     * Shared by all instances: the first run sets it, and any later run only logs and returns.
     * volatile makes the new value visible to threads started afterwards.
     */
    private static volatile boolean _releaseLocksCalled = false;

    /* 
     * (non-Javadoc)
     * @see java.lang.Thread#run()
     */
	@Override
	public void run() {
	    if (_releaseLocksCalled) {
	        getLogWithoutSid().info("Release orphaned locks task already called.");
	        return;
	    }
	    // Set before the waits and the login, so a run that later fails or finds no server user
	    // still counts as the one call.
	    _releaseLocksCalled = true;
	    try {
	        // need to wait for Spring context be initialized
	        while (!WebAppContext.isInitialized()) {
                // Polls every 5 seconds with no upper bound; an interrupt only cuts the current
                // sleep short, and the loop keeps waiting.
                try {
                    getLogWithoutSid().debug("WebAppContext is not yet initialized - will ty again");
                    Thread.sleep(5000L);
                } catch (InterruptedException ie) {
                    //ignore
                }
	        }
	        
	        // we need to wait for all the services we want to release locks on to initialize.
	        getLogWithoutSid().debug("Waiting for WIP services to initialize...");
	        // Needs the service registry of the initialized context, which is why this wait comes
	        // after the loop above.
	        StartupCompleteLatches.waitWIPAvailableLatch(WebAppContext.getServiceRegistry()).waitForStartupComplete();
	        
	        login();
            // A null user means login got no server session; both lock passes are skipped, and the
            // finally block still calls logout, which ignores null.
            if (_serverUser != null) {
            	// Filled by whichever pass first finds locks and reused by the second pass, so the
            	// session cache is read at most once per run.
            	List<MASessionInterface> sessions = null;
            	
            	// Release stray BC locks
    			List<Lock> bcLocks = GlobalLockService.getLocksForService("BC");
    			if (CollectionUtil.hasEntries(bcLocks)) {
    				sessions = MASessionCache.getInstance().allSessions();
    				String midTierId = ClusterUtil.getClusterID();
    		        LockService<?> ls = GlobalLockService.getLockService("BC");
    		        // Counts only the locks actually unlocked, so the summary reads, for example,
    		        // "Released 2 of 5" when the other three belong to another midtier or to an
    		        // open session.
    		        int count = 0;
            		for (Lock lock : bcLocks) {
            			if (lock == null) {
        	        		continue;
        	        	}
            			// Locks with a null midtier ID fall into the else branch and are left
            			// alone, just like those of other midtiers.
            			if ( lock.getMidtierId() != null && lock.getMidtierId().equals(midTierId)) {
        	        		if (hasActiveSession(lock, sessions)) {
        	        			getLogWithoutSid().info("Found active session with BC lock " + lock.getDisplayName() + " locked by " + lock.getLockingUserDisplayName());
        	        			continue;
        	        		}
        	        		count++;
        	        		getLogWithoutSid().debug("Releasing BC lock " + lock.getDisplayName() + " locked by " + lock.getLockingUserDisplayName());
                            // Unlocks by the locked object's ID under the "Group" type through the
                            // BC lock service fetched above.
                            ls.unlock("Group", lock.getLockedId());
        	        	} else {
        	        		getLogWithoutSid().debug("Different midtier ID (" + lock.getMidtierId() + "/" + midTierId + ") for BC lock " + lock.getDisplayName() + " locked by " + lock.getLockingUserDisplayName());
        	        	}
            		}
            		getLogWithoutSid().debug("Released " + count + " of " + bcLocks.size() + " orphaned BC locks");
    			}

            	
            	SecurityManagerInterface smi = SecurityManagerFactory.getInstance().getSecurityManager();
            	// Lists locks as seen from the server user's session; each entry carries the
            	// midtier and the owning session ID that are checked below.
            	List<LockedObjectConciseInfoDO> locks = smi.getLocks(_serverUser.getSessionId());
            	if (locks != null && !locks.isEmpty()) {
            		if (sessions == null) {
            			sessions = MASessionCache.getInstance().allSessions();	
            		}
            		String midTierId = ClusterUtil.getClusterID();
            		// Locks are collected first and then released in one batch call after the
            		// loop.
            		List<LockedObjectConciseInfoDO> releaseLocks = new ArrayList<LockedObjectConciseInfoDO>();
            		for (LockedObjectConciseInfoDO lockDO : locks) {
            			
            			if (lockDO == null) {
            				continue;	
            			}
            			// only release locks in the same midtier
            			if (lockDO.getMidTierId() != null && lockDO.getMidTierId().equals(midTierId)) {
    						// Only locks the server user may write are candidates; the others are
    						// logged as a warning and kept.
    						if (lockDO.getWritableLock()) {
    							if (hasActiveSession(lockDO, sessions)) {
        							getLogWithoutSid().info(getLogMessage("Found active session with lock ", lockDO));
        							continue;
        						}
    							getLogWithoutSid().debug(getLogMessage("Marked for release lock ", lockDO));
        						releaseLocks.add(lockDO);	
    						} else {
    							getLogWithoutSid().warn(getLogMessage("No permission to release lock ", lockDO));
    						}
    					} else {
    						getLogWithoutSid().debug(getLogMessage("Different midtier ID (" + lockDO.getMidTierId() + "/" + midTierId + ") for lock ", lockDO));
    					}
            		}
            		// The returned count can be lower than the list size, and both are logged. The
            		// call is made even when no lock qualified, with an empty list.
            		int count = smi.releaseLocks(_serverUser.getSessionId(), releaseLocks);
            		getLogWithoutSid().debug("Released " + count + " of " + releaseLocks.size() + " orphaned locks");
            	}
            }
	    } catch (Exception e) {
	        // Any failure, including one from the startup latch or a lock service, ends the task
	        // here; no pass is retried.
	        getLogWithoutSid().error("Could not release orphaned locks", e);
	    } finally {
	        logout();
	    }
	}

    /**
     * Logs in the account named by the services.username setting and stores it in _serverUser. Any
     * exception causes a 60-second pause and a retry; attempts stop after 10 failures or once 5
     * minutes have passed since the first try. Because each failure sleeps 60 seconds, the time
     * bound comes first, at about the fifth failure, when the elapsed time reaches 300000 ms. A
     * missing settings object or user property ends the loop without a retry and leaves
     * _serverUser null.
     */
    private void login() {
    	// Stays null if the exception came before the user name was read, so the error log then
    	// shows null.
    	String loginUser = null;
		int count = 0;
		long startTime = System.currentTimeMillis();
		boolean done = false;
    	while (!done) {
    		try {
    			Properties envProps = WebAppContext.getConfigurationService().getSettings("Customer Intelligence Core 6.6");
    			if(envProps !=null) {
    				String adminUser = envProps.getProperty("services.username");
    				SecurityManagerInterface smi = SecurityManagerFactory.getInstance().getSecurityManager();
    				loginUser = " (" + adminUser + ")";
    			    if (adminUser != null) {
    			        getLogWithoutSid().debug("Login server user " + loginUser + " with generated credential");
    			        // A failure here is caught below and counts as one attempt.
    			        _serverUser = smi.login(adminUser + "@saspw", 15);
    			    } else {
    			    	getLogWithoutSid().warn("Server user property not found: " + envProps);
    			    }
    			}else {
    	        	getLogWithoutSid().warn("Environment properties not found.");
    	        }	
    			done = true;
    		} catch (Exception e) {
    			pauseThread(60000);
    	        count++;
        		long currTime = System.currentTimeMillis();
        		// give up after 10 attempts or 5 minutes
        		done = count >= 10 || (currTime - startTime) >= 5 * 60 * 1000;
        		if (done) {
    				getLogWithoutSid().error("Could not login server user " + loginUser, e);
    			} else {
    				getLogWithoutSid().warn("Could not login server user " + loginUser + " - will retry");
    			}
    			// A thread dump is logged after every failed attempt, including the last one.
    			ThreadUtil.logThreadDump(null);
            }
    	}
	}

	/**
	 * Ends the server session if login produced one. Errors are logged, not thrown, because this
	 * runs from run's finally block.
	 */
	private void logout() {
        try {
            if (null != _serverUser) {
                getLogWithoutSid().debug("Logout server user " + _serverUser.getUserDisplayName());
                SecurityManagerInterface smi = SecurityManagerFactory.getInstance().getSecurityManager(); 
                smi.logout(_serverUser.getSessionId());
            }
        } catch (Exception e) {
            getLogWithoutSid().error("Could not logout server user: " + (_serverUser == null ? null : _serverUser.getUserDisplayName()), e);
        }
    }

    /**
     * Returns true only when an open session in the list has a SID string equal to the lock's
     * session ID. Null or closed sessions are skipped. A null list, a null lock or a null session
     * ID gives false, and the caller then treats the lock as orphaned.
     */
    private boolean hasActiveSession(LockedObjectConciseInfoDO lockDO, List<MASessionInterface> sessions) {
    	if (sessions != null && lockDO != null) {
    		boolean foundSession = false;
    		for (MASessionInterface si : sessions) {
    			if (si == null || si.isClosedSession()) {
    				continue;
    			}
    			String lockUserSid = lockDO.getSessionId();
    			if (lockUserSid != null && lockUserSid.equals(SID.toString(si.getSessionId()))) {
    				foundSession = true;
    				String user = (si.getMAUser() == null ? "" : si.getMAUser().getDisplayableUserName());
    				getLogWithoutSid().debug("Session ID found for lock " + lockDO.getName() + " with user " + user + " and SID " + lockUserSid);
    				break;
    			}
    		}
    		return foundSession;
    	}
    	return false;
    }
    
    /**
     * Uses the same matching as the overload above, but for a BC Lock: its lock owner is compared
     * with each open session's SID string.
     */
    private boolean hasActiveSession(Lock lock, List<MASessionInterface> sessions) {
    	if (sessions != null && lock != null) {
    		boolean foundSession = false;
    		for (MASessionInterface si : sessions) {
    			if (si == null || si.isClosedSession()) {
    				continue;
    			}
    			String lockUserSid = lock.getLockOwner();
    			if (lockUserSid != null && lockUserSid.equals(SID.toString(si.getSessionId()))) {
    				foundSession = true;
    				String user = (si.getMAUser() == null ? "" : si.getMAUser().getDisplayableUserName());
    				getLogWithoutSid().debug("Session ID found for lock " + lock.getDisplayName() + " with user " + user + " and SID " + lockUserSid);
    				break;
    			}
    		}
    		return foundSession;
    	}
    	return false;
    }
    
    /**
     * Sleeps for the given number of milliseconds; an interrupt ends the sleep early and is
     * swallowed, so the caller's retry loop continues.
     */
    private void pauseThread(long interval) {
    	try {
			Thread.sleep(interval);
		} catch (InterruptedException e) {
			//ignore
		}
    }
    
    /**
     * Appends the lock's name to msg and, when present, the user and the business context; for a
     * null lock only msg is returned.
     */
    private String getLogMessage(String msg, LockedObjectConciseInfoDO lockDO) {
    	StringBuffer sb = new StringBuffer();
    	sb.append(msg);
    	if (lockDO != null) {
    		sb.append(lockDO.getName());
    		if (lockDO.getUserName() != null) {
    			sb.append(" locked by ");
    			sb.append(lockDO.getUserName());	
    		}
    		if (lockDO.getBusinessContext() != null) {
    			sb.append(" in business context ");
    			sb.append(lockDO.getBusinessContext());	
    		}
    	}
    	return sb.toString();
    }
    
    /**
     * Creates the logger for this class name on the first call and reuses it afterwards.
     */
    private Log getLogWithoutSid() {
    	if (_logWithoutSid == null) {
    		_logWithoutSid = LoggingService.getInstance().getLog(getClass().getName());
    	}
    	return _logWithoutSid;
    }
}
