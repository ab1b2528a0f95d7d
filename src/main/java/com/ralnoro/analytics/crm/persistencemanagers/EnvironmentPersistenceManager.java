/*
 * Loads, saves and resets the single environment settings object, stored as a Group with the fixed
 * id "Marketing Automation Environment" in the foundation repository. For read-only access,
 * loadObject checks the MA session attribute first and then the persistence session's cached copy.
 * Otherwise, or when neither cache holds a usable copy, it reads the repository, creating and
 * saving defaults when nothing is stored. The result is always written back to the MA session
 * attribute. assertValid rejects a wrong id or missing required fields and fills other nulls with
 * defaults. saveObject asks the security manager to refresh its environment data after saving.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeConfigDO;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIO;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;

/** Manages persistent state information for the environment object.
 */
public class EnvironmentPersistenceManager extends MAPersistenceManager {
    /**
     * Used only when building a default environment; assertValid rejects a missing log size
     * instead of filling it.
     */
    private static final Integer DEFAULT_LOG_SIZE_IN_BYTES =
        new Integer(1048576); // 1 Megabyte (MB)
    /**
     * Like the log size, assertValid treats a null row limit as invalid rather than defaulting it.
     */
    private static final Integer DEFAULT_MAXIMUM_ROW_COUNT_FOR_REPORT =
        new Integer(TableDataDO.MAXIMUM_ROW_COUNT_FOR_REPORT);
       
    /**
     * Default concurrent process count, applied by createDefaultEnvironment and by assertValid
     * when the value is null.
     */
    private static final Integer DEFAULT_PROCESSES_PER_DIAGRAM =
    	new Integer(10);

	/** Constructor for this PersistenceManager
	 * @param persistenceSessionDO user's current persistence session
	 */
	public EnvironmentPersistenceManager (PersistenceSessionDO persistenceSessionDO)
	throws ApplicationException {
		super (persistenceSessionDO);
	}

	/** Constructor for the persistence session of the user's session sid. */
	public EnvironmentPersistenceManager (SID sid) throws ApplicationException {
		// Looks up the MA session for the SID and reuses its persistence session, so both
		// constructors end in the same state.
		this (MASessionHelper.getMASession(sid).getPersistenceSessionDO());
	}

    protected String getPublicType () {
        return "CIEnvironmentData";
    }

    protected String getMetadataObjectType () {
        return "Group";
    }

    protected String getConciseFilterOMRTemplate () {
        return "<Templates><Group><Notes/><Trees/></Group></Templates>";
    }
    
    protected String getFolderNameFromObject (BaseDO notUsed) {
        return "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Environment";
    }

    protected RepositoryInterface getRepository () {
        return getFoundationRepository ();
    }
    
    protected MASmartObjectIOInterface createMI (
		BaseDO baseDO,
        String id,
        String name,
        String description,
        FolderInterface newOMRfi)
    throws ApplicationException, RemoteException  {
        return new MALWDefinitionIO (
        	getPublicType (), 
        	baseDO,
        	id,
            name,
            description,
            newOMRfi);
    }
    /** @return the environment data, loaded from the repository */
    public EnvironmentDataDO loadObject() throws ApplicationException {
    	// Writable by default, so both caches are bypassed and the object comes from the
    	// repository.
    	return loadObject(false);
    }

    /** 
     * @param readOnly if true, cached environment data may be returned
     * @return the environment data
     * @throws ApplicationException
     */
    public EnvironmentDataDO loadObject(boolean readOnly) throws ApplicationException {
    	// Optimization configuration is not required here, so a cached copy without it is
    	// acceptable when readOnly is true.
    	return loadObject(readOnly, false);
    }

    public EnvironmentDataDO loadObject(boolean readOnly, boolean includeOptimizationConfigurationData)
    throws ApplicationException {
        MASessionInterface maSession = MASessionHelper.getMASession(
            this.getPersistenceSessionDO().getSessionId());
        EnvironmentDataDO env = (EnvironmentDataDO) maSession.getAttribute(EnvironmentDataDO.class.getName());
        // The MA session attribute is returned only for read-only access, and as is, whatever
        // includeOptimizationConfigurationData says.
        if (env != null && readOnly) {
        	return env;
        } else {
        	// For writable access this yields null, so the repository load below runs.
        	env = getEnvironmentDataDO(readOnly, includeOptimizationConfigurationData);
    	    if (env == null) {
    	        // The environment always lives under this fixed id; assertValid rejects any other.
    	        env = (EnvironmentDataDO)loadObjectByID("Marketing Automation Environment", readOnly);
    	        if (env == null) {
    	            // Nothing is stored yet, so defaults are saved and then read back, making the
    	            // returned object the stored one.
    	            env = createDefaultEnvironment();
    	            saveObject(env);
    	            env = (EnvironmentDataDO)loadObjectByID("Marketing Automation Environment", readOnly);
    	        }
    	        // A stored object may lack these two fields; they get 2 and true in memory only,
    	        // with no save. assertValid would fill the multi-process flag with false instead.
    	        if (env.getMaximumNumberOfConcurrentSubjectsToGenerateMD() == null) {
                	env.setMaximumNumberOfConcurrentSubjectsToGenerateMD(new Integer(2));
    	        }
    	        if (env.getMultiProcesssMDGeneration() == null) {
                	env.setMultiProcesssMDGeneration(new Boolean(true));
    	        }
                // Caching the repository copy in the persistence session lets later read-only
                // loads take it from getEnvironmentDataDO.
                getPersistenceSessionDO().setEnvironmentDataDO(env);
    	    }
    	    // Every path reaching here, cached or loaded, refreshes the MA session attribute that
    	    // the read-only path above returns.
    	    maSession.setAttribute(EnvironmentDataDO.class.getName(), env); /*when update, re-set to EJB session*/
        }
        return env;
    }

    public void saveObject(LockableDO lockableDO)
    throws ApplicationException {
    	super.saveObject(lockableDO);
    	// Runs only after the superclass save returns; if saving throws, the security manager
    	// keeps its previous data.
    	refreshEnvironmentData();
    }

    public void releaseEnvironment()
    throws ApplicationException {
    	// Uses the fixed id, since only one environment object exists.
    	super.releaseObject("Marketing Automation Environment");
    }

    public void resetEnvironment()
    throws ApplicationException {
    	// Saves a freshly built default object, so every stored setting is replaced by
    	// createDefaultEnvironment's values.
    	EnvironmentDataDO env = createDefaultEnvironment();
    	saveObject(env);
    }

    /**
     * Returns the environment data cached in the persistence session, if any.
     * @param readOnly cached data is only used for read-only access
     * @param needsOptimizationSettings if true, cached data without optimization
     * settings is not used
     */
    private EnvironmentDataDO getEnvironmentDataDO(boolean readOnly, boolean needsOptimizationSettings) {
    	// Null means no usable cache: access is writable, there is no persistence session, nothing
    	// is cached, or optimization settings are required but absent. loadObject then reads the
    	// repository.
    	EnvironmentDataDO environmentDataDO = null;

    	// Probably should never use the cached settings for save operations
    	if (readOnly && null != this.getPersistenceSessionDO()) {
    		environmentDataDO = this.getPersistenceSessionDO().getEnvironmentDataDO(); 
        	if (null != environmentDataDO && needsOptimizationSettings && 
        		environmentDataDO.getOptimizeConfig() == null) { 
        			environmentDataDO = null; 
    		}
    	}
    	return environmentDataDO;
    }
    
    private EnvironmentDataDO createDefaultEnvironment() {
        // Example defaults: a 1048576-byte log, logging level sasLoggingLevelNone, 10 concurrent
        // processes and 2 concurrent subjects. Every field assertValid checks is set, so this
        // object passes it unchanged.
        EnvironmentDataDO env = new EnvironmentDataDO("Marketing Automation Environment");
        env.setLogSizePerSessionInBytes(DEFAULT_LOG_SIZE_IN_BYTES);
        env.setMaximumRowCountForReport(DEFAULT_MAXIMUM_ROW_COUNT_FOR_REPORT);
        env.setSasLoggingLevel("sasLoggingLevelNone");
        env.setAlwaysShowSystemDefaultBusinessContext(Boolean.TRUE);
        env.setCreateTempTablesForQueryPerformance(Boolean.TRUE);
        env.setNoIntermediateTablesWhenSQLSETUsed(Boolean.TRUE);
        env.setOptimizeQueryPerformanceForSASTables(Boolean.TRUE);
        env.setMinimizeSubqueryUse(Boolean.TRUE);
        env.setPreserveSelectedSubjects(Boolean.TRUE);
        env.setOptimizeConfig(new OptimizeConfigDO());
        env.setMaximumConcurrentProcess(DEFAULT_PROCESSES_PER_DIAGRAM);
        env.setMultiProcesssMDGeneration(new Boolean(true));
        env.setMaximumNumberOfConcurrentSubjectsToGenerateMD(new Integer(2));
        return env;
    }
   
    protected void assertValid (BaseDO baseDO)
            throws ApplicationException {
        // The cast precedes the null check. A null argument casts and is then rejected, while an
        // object of another type throws ClassCastException here.
        EnvironmentDataDO env = (EnvironmentDataDO)baseDO;

        if (env == null) {
            throw new CodingException("Null environment.");
        }

        // Only the fixed id is accepted, keeping a single environment object.
        if (!"Marketing Automation Environment".equals(env.getId())) {
            throw new CodingException("Bad environment identifier: " + env.getId());
        }

        // These three have no fallback; missing any of them is a user-facing invalid-environment
        // error.
        if (env.getLogSizePerSessionInBytes() == null ||
            env.getMaximumRowCountForReport() == null ||
            env.getSasLoggingLevel() == null) {
            throw new UserException(ErrorCode.INVALID_ENVIRONMENT);
        }
        // The remaining nulls are filled in place on the caller's object. Two defaults differ from
        // createDefaultEnvironment: this flag becomes FALSE here but TRUE there, and multi-process
        // generation becomes false here but true there and in loadObject.
        if (env.getAlwaysShowSystemDefaultBusinessContext() == null) {
        	env.setAlwaysShowSystemDefaultBusinessContext(Boolean.FALSE);
        }
        if (env.getCreateTempTablesForQueryPerformance() == null) {
        	env.setCreateTempTablesForQueryPerformance(Boolean.TRUE);
        }
        if (env.getNoIntermediateTablesWhenSQLSETUsed() == null) {
        	env.setNoIntermediateTablesWhenSQLSETUsed(Boolean.TRUE);
        }
        if (env.getOptimizeQueryPerformanceForSASTables() == null) {
        	env.setOptimizeQueryPerformanceForSASTables(Boolean.TRUE);
        }
        if (env.getMinimizeSubqueryUse() == null) {
        	env.setMinimizeSubqueryUse(Boolean.TRUE);
        }
        if (env.getPreserveSelectedSubjects() == null) {
        	env.setPreserveSelectedSubjects(Boolean.TRUE);
        }
        if (env.getOptimizeConfig() == null) {
        	OptimizeConfigDO opt = new OptimizeConfigDO();
           	env.setOptimizeConfig(opt);
        }
        if (env.getMaximumConcurrentProcess() == null) {
        	env.setMaximumConcurrentProcess(DEFAULT_PROCESSES_PER_DIAGRAM);
        }
        if (env.getMultiProcesssMDGeneration() == null) {
        	env.setMultiProcesssMDGeneration(new Boolean(false));
        }
        if (env.getMaximumNumberOfConcurrentSubjectsToGenerateMD() == null) {
        	env.setMaximumNumberOfConcurrentSubjectsToGenerateMD(new Integer(2));
        }        
    }

    /**
     * This is called after each environment save() operation to the metadata repository
     * so that the MA cache data are synced up with the most recently saved environment data
     * 
     * @throws ApplicationException
     */
    private void refreshEnvironmentData() throws ApplicationException {
    	try {
	    	// Only RemoteException is wrapped; the resulting ApplicationException has an empty
	    	// message and the remote exception as its cause.
	    	SecurityManagerInterface secMgr = SecurityManagerFactory.getInstance().getSecurityManager(); 
	    	secMgr.refreshEnvironmentData();
    	} catch (RemoteException e) {
    		throw new ApplicationException ("", e);
    	}
    }
}
