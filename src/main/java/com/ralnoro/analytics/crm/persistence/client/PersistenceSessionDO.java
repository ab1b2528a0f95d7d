package com.ralnoro.analytics.crm.persistence.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.session.SessionContextInterface;
import java.rmi.RemoteException;

/**
 * Used as a parameter for persistence methods and is used to store session related info.
 */
public class PersistenceSessionDO extends BaseDO {
	
    private MAUser _maUser;
    private boolean _midTierAvailable = false;
    private RepositoryInterface _davConnection;
    private String _OMRRepositoryName;
    private SessionContextInterface _sessionContext;
    private EnvironmentDataDO _environmentDataDO;
    private String _schedulingServerName;
    private String _schedulingServerUserId;
    private String _schedulingServerPassword;
    private String _dataFolderPath;
    
    /**
     * The foundation repository is the OMR repository given to the constructor, unless its setter
     * changes it; the business context's repository is set only through its setter.
     */
    private RepositoryInterface _omrRepository;
    private RepositoryInterface _foundationRepository;
    private RepositoryInterface _bcRelatedRepository;

    /** The session on whose behalf this session works (a flow run for another user), or null. */
    private SID _delegatingSID;
  
    /**
     * Creates a new PersistenceSessionDO object
     * 
     * @param maUser
     * @param davConnection DAV repository connection
     * @param OMRRepositoryName
     * @param sessionContext
     * @param environmentDataDO
     * @param schedulingServerName
     * @param schedulingServerUserId
     * @param schedulingServerPassword
     * @param midTierAvailable
     * @param dataFolderPath
     * @param omrRepository - OMR repository connection
     */
    public PersistenceSessionDO(MAUser maUser, RepositoryInterface davConnection, String OMRRepositoryName, 
    		SessionContextInterface sessionContext, EnvironmentDataDO environmentDataDO, String schedulingServerName, 
    		String schedulingServerUserId, String schedulingServerPassword, boolean midTierAvailable, String dataFolderPath,
    		RepositoryInterface omrRepository) {
    	
    	this._maUser = maUser;
    	this._davConnection = davConnection;
    	this._midTierAvailable = midTierAvailable;
        this._OMRRepositoryName = OMRRepositoryName;
        this._sessionContext = sessionContext;    	
    	this._environmentDataDO = environmentDataDO;
    	this._schedulingServerName = schedulingServerName;
    	this._schedulingServerUserId = schedulingServerUserId;
    	this._schedulingServerPassword = schedulingServerPassword;
    	this._dataFolderPath = dataFolderPath;    
    	this._omrRepository = omrRepository;
    	this._foundationRepository = omrRepository;
    }
    
    /**
     * Every field is copied by reference, so the copy shares the user, connections and environment
     * data with psDO, including _foundationRepository and _bcRelatedRepository.
     * A null psDO throws NullPointerException.
     */
    public PersistenceSessionDO(PersistenceSessionDO psDO) {
    	this._maUser = psDO.getMAUser();
    	this._davConnection = psDO.getDavConnection();
    	this._midTierAvailable = psDO.getMidTierAvailable();
        this._OMRRepositoryName = psDO.getOMRRepositoryName();
        this._sessionContext = psDO.getSessionContext();    	
    	this._environmentDataDO = psDO.getEnvironmentDataDO();
    	this._schedulingServerName = psDO.getSchedulingServerName();
    	this._schedulingServerUserId = psDO.getSchedulingServerUserId();
    	this._schedulingServerPassword = psDO.getSchedulingServerPassword();
    	this._dataFolderPath = psDO.getDataFolderPath();    
    	this._omrRepository = psDO.getOmrRepository();
    	this._foundationRepository = psDO.getFoundationRepository();
    	this._bcRelatedRepository = psDO.getBcRelatedRepository();
    	this._delegatingSID = psDO.getDelegatingSID();
    }
    /**
     * @return MAUser object
     */
    public MAUser getMAUser() {
        return _maUser;
    }

    /**
     * @return the session identifier
     */
    public SID getSessionId() {
        // Derived from _maUser on every call, so setMAUser changes the result. With no user this
        // returns null rather than throwing.
        return (_maUser == null) ? null : _maUser.getSessionId();
    }

    /**
     * @return the active business context
     */
    public BusinessContextDO getBusinessContext() {
        // Same rule as getSessionId: read from the current _maUser, null when no user is set.
        return (_maUser == null) ? null : _maUser.getBusinessContext();
    }

    /**
     * @return true if connection to the middle tier is available
     */
    public boolean getMidTierAvailable() {
        return _midTierAvailable;
    }
    
    /**
     * @return the DAV connection
     */
    public RepositoryInterface getDavConnection() {
        return _davConnection;
    }
    
    /**
     * @return the name of the SAS Open Metadata Repository (OMR)
     */
    public String getOMRRepositoryName() {
        return _OMRRepositoryName;
    }
    
    /**
     * @return the session context
     */
    public SessionContextInterface getSessionContext() {
        return _sessionContext;
    }

    public EnvironmentDataDO getEnvironmentDataDO() {
    	return _environmentDataDO;
    }
    
    /**
     * This can replace the environment data after construction, and copies made earlier keep the
     * old reference.
     */
    public void setEnvironmentDataDO(EnvironmentDataDO environmentDataDO) {
    	_environmentDataDO = environmentDataDO;
    }
    
    public String getSchedulingServerName() {
    	return _schedulingServerName;
    }
    
    public String getSchedulingServerUserId() {
    	return _schedulingServerUserId;
    }

    public String getSchedulingServerPassword() {
    	return _schedulingServerPassword;
    }
    
    public String getDataFolderPath() {
    	return _dataFolderPath;
    }
    
    public RepositoryInterface getOmrRepository() {
    	return _omrRepository;
    }

	public RepositoryInterface getFoundationRepository() {
		return _foundationRepository;
	}

	public void setFoundationRepository(RepositoryInterface foundationRepository) {
		this._foundationRepository = foundationRepository;
	}

	public RepositoryInterface getBcRelatedRepository() {
		return _bcRelatedRepository;
	}

	public void setBcRelatedRepository(RepositoryInterface bcRelatedRepository) {
		this._bcRelatedRepository = bcRelatedRepository;
	}

	/**
	 * Sets the data folder path
	 * 
	 * @param dataFolderPath
	 */
	public void setDataFolderPath(String dataFolderPath) {
		this._dataFolderPath = dataFolderPath;
	}

	/**
	 * This also changes what getSessionId and getBusinessContext return from now on.
	 */
	public void setMAUser(MAUser maUser) {
		this._maUser = maUser;
		
	}

	/**
	 * @return the metadata server that holds the OMR repository of the session
	 */
	public ServerInterface getServerInterface() throws InfrastructureException {
		try {
			return _omrRepository.getServer();
		}
		catch (ServiceException e) {
			throw new InfrastructureException("ServiceException in getServerInterface()", e);
		}
		catch (RemoteException e) {
			throw new InfrastructureException("RemoteException in getServerInterface()", e);
		}
	}

	/**
	 * @return the session on whose behalf this session works, or null
	 */
	public SID getDelegatingSID() {
		return _delegatingSID;
	}

	public void setDelegatingSID(SID delegatingSID) {
		this._delegatingSID = delegatingSID;
	}
}
