/*
 * Frees, from a background thread, locks left behind by MA sessions that are no longer open. It
 * polls until the web application context is initialized, waits for the startup latch, and logs in
 * a server user taken from configuration. With that user it first unlocks locks of the "BC"
 * Locking Services service, then releases writable persistence locks. In both phases a lock is
 * freed only if it carries this cluster's midtier id and its session matches no open session in
 * the session cache. The server user is logged out in a finally block whatever happens.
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
 * Releases business context and object locks if user has no active MA sessions.
 * The task runs only once.
 */
public class ReleaseLocksTask extends Thread
{
    /**
     * Runs once when the class is loaded, so the persistence managers are registered before any
     * instance runs.
     */
    static
    {
        // Register persistence managers
        AggregateObjectPersistenceManager.register(NewIdentifierPersistenceManager.class);
        AggregateObjectPersistenceManager.register(NewChannelDefinitionPersistenceManager.class);
        AggregateObjectPersistenceManager.register(FieldInfoTagPersistenceManager.class);
        AggregateObjectPersistenceManager.register(DefaultIBNodePersistenceManager.class);
        AggregateObjectPersistenceManager.register(DefaultMANodePersistenceManager.class);
        AggregateObjectPersistenceManager.register(CustomIBNodePersistenceManager.class);
        AggregateObjectPersistenceManager.register(CustomMANodePersistenceManager.class);
    }
    /**
     * Static, so it is shared by every instance; once it is set, later runs of any
     * ReleaseLocksTask return at once. It is set before any work, so a failed run is not repeated
     * by a later one.
     */
    private static volatile boolean _releaseLocksCalled = false;
    /**
     * Set by login; it stays null when the configuration lacks the user or every login attempt
     * fails, and then run skips all lock release and logout does nothing.
     */
    private MAUser _serverUser = null;
    private Log _logWithoutSid = null;

    public void run()
    {
        if (_releaseLocksCalled) {
            getLogWithoutSid().info("Release orphaned locks task already called.");
            return;
        }
        _releaseLocksCalled = true;

        try
        {
            // Polls every 5 seconds with no upper bound; an interrupt during the sleep is ignored
            // and the loop continues.
            while (!WebAppContext.isInitialized())
            {
                try
                {
                	getLogWithoutSid().debug("WebAppContext is not yet initialized - will ty again");
                    Thread.sleep(5000);
                }
                catch (InterruptedException e)
                {
                }
            }
 
            // Wait for WIP services
            getLogWithoutSid().debug("Waiting for WIP services to initialize...");
            // Blocks until the registry's startup latch opens, so login and the lock services are
            // not used before startup completes.
            StartupCompleteLatches.waitWIPAvailableLatch(WebAppContext.getServiceRegistry()).waitForStartupComplete();

            login();
            if (_serverUser != null)
            {
            	// Left null until a lock list turns out non-empty, so the session cache is read at
            	// most once and the same snapshot is shared by both phases.
            	List<MASessionInterface> sessions = null;
            	
            	// Release Locking Services locks
            	List<Lock> bcLocks = GlobalLockService.getLocksForService("BC");
            	if (CollectionUtil.hasEntries(bcLocks)) {
                	sessions = MASessionCache.getInstance().allSessions();
                	String midTierId = ClusterUtil.getClusterID();
            		LockService<?> ls = GlobalLockService.getLockService("BC");
                	int count = 0;
                	for (Lock lock : bcLocks) {
                		if (lock == null) {
                			continue;
                		}
                		
                		// Locks with a null or different midtier id are only logged, never
                		// unlocked.
                		if (lock.getMidtierId() != null && lock.getMidtierId().equals(midTierId)) {
                			// maybe we should test if this lock is only on a saved BC (one that can be later resumed)
                			if (hasActiveSession(lock, sessions)) {
                                getLogWithoutSid().info("Found active session with BC lock " + lock.getDisplayName() +
                                		" locked by " + lock.getLockingUserDisplayName());
                			} else {
                				count++;
                                getLogWithoutSid().debug("Releasing BC lock " + lock.getDisplayName() +
                                		" locked by " + lock.getLockingUserDisplayName());
                                // count tallies unlock calls only, while the summary below
                                // measures it against every BC lock. Example: 5 locks, 2 from
                                // another midtier and 1 with an open session, gives "Released 2 of
                                // 5".
                                ls.unlock("Group", lock.getLockedId());
                			}
                		} else {
                            getLogWithoutSid().debug("Different midtier ID (" + lock.getMidtierId() + "/" + midTierId +
                            				") for BC lock " + lock.getDisplayName() +
                            				" locked by " + lock.getLockingUserDisplayName());
                		}
                	}
                    getLogWithoutSid().debug("Released " + count + " of " + bcLocks.size() + " orphaned BC locks");
            	}
            	
            	// Release persistence locks
                SecurityManagerInterface smi = SecurityManagerFactory.getInstance().getSecurityManager();
                List<LockedObjectConciseInfoDO> locks = smi.getLocks(_serverUser.getSessionId());
                
                if (locks != null && !locks.isEmpty()) {
                	// Reuses the session snapshot from the BC phase if one was taken; otherwise it
                	// reads the cache now.
                	if (sessions == null) {
                    	sessions = MASessionCache.getInstance().allSessions();
                	}
                	String midTierId = ClusterUtil.getClusterID();
                	
                	List<LockedObjectConciseInfoDO> releaseLocks = new ArrayList<LockedObjectConciseInfoDO>();
                	for (LockedObjectConciseInfoDO lockDO : locks) {
                		if (lockDO == null) {
                			continue;
                		}
                		
                		if (lockDO.getMidTierId() != null && lockDO.getMidTierId().equals(midTierId)) {
                    		// only writable locks are released
                			if (lockDO.getWritableLock()) {
                    			// A writable lock whose session id matches an open session is
                    			// kept. The rest are gathered so that one releaseLocks call frees
                    			// them, and the log then compares the count it reports with the
                    			// list size.
                    			if (hasActiveSession(lockDO, sessions)) {
                                    getLogWithoutSid().info(getLogMessage("Found active session with lock ", lockDO));
                    			} else {
                                    getLogWithoutSid().debug(getLogMessage("Marked for release lock ", lockDO));
                    				releaseLocks.add(lockDO);
                    			}
                			} else {
                                getLogWithoutSid().warn(getLogMessage("No permission to release lock ", lockDO));
                				
                			}
                		} else {
                            getLogWithoutSid().debug(getLogMessage("Different midtier ID (" +
                            				lockDO.getMidTierId() + "/" + midTierId +
                            				") for lock ", lockDO));
                		}
                	}
                	int count = smi.releaseLocks(_serverUser.getSessionId(), releaseLocks);
                    getLogWithoutSid().debug("Released " + count + " of " + releaseLocks.size() + " orphaned locks");
                }
            }
        } 
        catch (Exception e)
        {
            // Any failure ends the task with a single error log; because the static flag is
            // already set, the release is not attempted again.
            getLogWithoutSid().error("Could not release orphaned locks", e);
        } 
        finally
        {
            logout();
        }
    } 
    // -----------------------------------------------------------------------------------
    // private methods
    // -----------------------------------------------------------------------------------
    private void login()
    {
        // loginUser only decorates log messages; if the settings lookup throws before it is set,
        // the messages show null.
        String loginUser = null;
        int count = 0;
        long startTime = System.currentTimeMillis();
        boolean done = false;
        // Ends on success, or when the settings or the user property are missing (both stop
        // without a login), or after 10 failures or 5 minutes. Each failure first sleeps 60
        // seconds, so with fast failures the fifth ends at about 300000 ms elapsed and stops the
        // loop before the count limit.
        while (!done)
        {
            try
            {
                Properties envProps = WebAppContext.getConfigurationService().getSettings("Customer Intelligence Core 6.3");
                if (envProps != null)
                {
                    // Assuming there is one single server administrator
                    // across all environments

                    String adminUser =
                      envProps.getProperty("services.username");
                    SecurityManagerInterface smi = SecurityManagerFactory.getInstance().getSecurityManager();

                    loginUser = " (" + adminUser + ")";
                    if (adminUser != null)
                    {
                        getLogWithoutSid().debug("Login server user " + loginUser + " with generated credential");
                        // An exception thrown here goes to the retry path below, leaving
                        // _serverUser null.
                        _serverUser = smi.login(adminUser + "@saspw", 15);
                    }
                    else
                    {
                        getLogWithoutSid().warn("Server user property not found: " +envProps);
                    }
                }
                else
                {
                    getLogWithoutSid().warn("Environment properties not found.");
                }
                done = true;
            }
            catch (Exception e)
            {
                // Pause for 1 min then try again (if no more than 10 attempts have
                // been made and 5 mins haven't elapsed)
                pauseThread(60000);
                count++;
                long currTime = System.currentTimeMillis();
                done = ((count >= 10) || ((currTime - startTime) >= 300000));

                if (done)
                {
                    getLogWithoutSid().error("Could not login server user " + loginUser, e);
                }
                else
                {
                    getLogWithoutSid().warn("Could not login server user " + loginUser + " - will retry");
                }

                // A thread dump is logged after every failed attempt, including the last one.
                ThreadUtil.logThreadDump(null);
            }
        }
    }

    private void logout()
    {
        try
        {
            // Does nothing when no login succeeded; errors are logged and swallowed, so logout
            // never throws out of run's finally block.
            if (null != _serverUser)
            {
                getLogWithoutSid().debug("Logout server user " + _serverUser.getUserDisplayName());
                SecurityManagerInterface smi = SecurityManagerFactory.getInstance().getSecurityManager();
                smi.logout(_serverUser.getSessionId());
            }
        }
        catch (Exception e)
        {
            getLogWithoutSid().error("Could not logout server user: " + (_serverUser == null ? null : _serverUser.getUserDisplayName()), e);
        }
    }

    /**
     * Matches a persistence lock to an open session by comparing the lock's session id string with
     * each session's SID.toString form. Null or closed sessions are skipped, and a null list or
     * lock yields false, the same answer as no match.
     */
    private boolean hasActiveSession(LockedObjectConciseInfoDO lockDO, List<MASessionInterface> sessions)
    {
        if (sessions != null && lockDO != null)
        {
            boolean foundSession = false;
            for (MASessionInterface si : sessions)
            {
                if (si == null || si.isClosedSession())
                {
                    continue;
                }

                String lockUserSid = lockDO.getSessionId();
                if (lockUserSid != null && lockUserSid.equals(SID.toString(si.getSessionId())))
                {
                    foundSession = true;
                    String user = si.getMAUser() == null ? "" : si.getMAUser().getDisplayableUserName();
                    getLogWithoutSid().debug("Session ID found for lock " + lockDO.getName() + " with user " + user + " and SID " + lockUserSid);
                    break;
                }
            }
            return foundSession;
        }
        
        return false;
    }

    /**
     * Same matching as the overload above, but it compares the Locking Services lock owner instead
     * of a session id field.
     */
    private boolean hasActiveSession(Lock lock, List<MASessionInterface> sessions)
    {
        if (sessions != null && lock != null)
        {
            boolean foundSession = false;
            for (MASessionInterface si : sessions)
            {
                if (si == null || si.isClosedSession())
                {
                    continue;
                }

                String lockUserSid = lock.getLockOwner();
                if (lockUserSid != null && lockUserSid.equals(SID.toString(si.getSessionId())))
                {
                    foundSession = true;
                    String user = si.getMAUser() == null ? "" : si.getMAUser().getDisplayableUserName();
                    getLogWithoutSid().debug("Session ID found for lock " + lock.getDisplayName() + " with user " + user + " and SID " + lockUserSid);
                    break;
                }
            }
            return foundSession;
        }
        
        return false;
    }
    
    /**
     * Sleeps for interval milliseconds; an interrupt ends the pause early and is not re-raised,
     * which can shorten login's 60-second wait.
     */
    private void pauseThread(long interval)
    {
        try
        {
            Thread.sleep(interval);
        }
        catch (InterruptedException ie)
        {
        }
    }

    /**
     * Builds text such as msg, then name, then " locked by " user, then " in business context "
     * context, leaving out each part whose value is null; a null lockDO gives msg alone.
     */
    private String getLogMessage(String msg, LockedObjectConciseInfoDO lockDO)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(msg);
        if (lockDO != null)
        {
            sb.append(lockDO.getName());
            if (lockDO.getUserName() != null)
            {
                sb.append(" locked by ");
                sb.append(lockDO.getUserName());
            }

            if (lockDO.getBusinessContext() != null)
            {
                sb.append(" in business context ");
                sb.append(lockDO.getBusinessContext());
            }
        }

        return sb.toString();
    }

    /**
     * Created on first use and then cached in this instance for every later log call.
     */
    private Log getLogWithoutSid()
    {
        if (_logWithoutSid == null)
        {
            _logWithoutSid = LoggingService.getInstance().getLog(getClass().getName());
        }
        return _logWithoutSid;
    }
}
