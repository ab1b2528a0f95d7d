package com.ralnoro.analytics.crm.persistence;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.security.client.MAUser;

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
