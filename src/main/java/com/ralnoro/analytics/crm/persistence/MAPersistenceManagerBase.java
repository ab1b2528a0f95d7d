package com.ralnoro.analytics.crm.persistence;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.persistence.client.LockedObject;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.ci.services.common.session.UniqueClientIDHolder;

/**
 * The MAPersistenceManagerBase class offers a base class for all persistence manager objects. It manages the PersistenceSessionDO 
 *
 */
public class MAPersistenceManagerBase {
    private PersistenceSessionDO        _persistenceSessionDO;
	private Log _log = null;

/**
 * Constructor
 * @param persistenceSessionDO 
 */
    public MAPersistenceManagerBase (PersistenceSessionDO persistenceSessionDO)
    {
        _persistenceSessionDO = persistenceSessionDO;
    }
    
/**
 * getPersistenceSessionDO
 * @return PersistenceSessionDO
 */
    protected PersistenceSessionDO getPersistenceSessionDO()
    {
        return _persistenceSessionDO;
    }
    protected MAUser getMAUser()
    {
        // Returns null when there is no session, unlike getLog, which would throw.
        return _persistenceSessionDO == null ? null : _persistenceSessionDO.getMAUser();
    }
    
    /**
     * Who holds a lock, seen from the session and client of this manager.
     */
    protected enum LockStatus {
        NOT_LOCKED, LOCKED_TO_THIS_CLIENT, LOCKED_TO_DIFFERENT_CLIENT_SAME_SESSION, LOCKED_TO_DIFFERENT_SESSION
    }

    /**
     * The status of the lock: held by this session's calling client (UniqueClientIDHolder), by
     * another client of this session, or by another session.
     */
    protected LockStatus getLockStatus(LockedObject lockedObject)
    {
        if (lockedObject == null) {
            return LockStatus.NOT_LOCKED;
        }
        String sessionId = getMAUser().getSessionId().asString();
        if (!sessionId.equals(lockedObject.getSessionId())) {
            return LockStatus.LOCKED_TO_DIFFERENT_SESSION;
        }
        String clientId = UniqueClientIDHolder.get();
        if (clientId == null ? lockedObject.getClientId() == null : clientId.equals(lockedObject.getClientId())) {
            return LockStatus.LOCKED_TO_THIS_CLIENT;
        }
        return LockStatus.LOCKED_TO_DIFFERENT_CLIENT_SAME_SESSION;
    }

    /**
     * Get a log scoped to the class
     * @return the log for this class and session
     */
    public Log getLog() {
    	// Created on the first call and reused afterwards. It needs a non-null session, because
    	// the session ID scopes the log.
    	if (_log == null) {
	    	LoggingService ls = LoggingService.getInstance();
	    	String className = getClass().getName();
	    	_log = ls.getLog(_persistenceSessionDO.getSessionId(), className);
    	}
    	return _log;
    }

}
