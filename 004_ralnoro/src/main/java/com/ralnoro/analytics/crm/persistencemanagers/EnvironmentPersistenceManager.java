package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.environment.EnvironmentDataConverter;
import com.ralnoro.ci.services.common.environment.EnvironmentDataService;
import com.ralnoro.ci.services.common.environment.EnvironmentDataServiceImpl;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.persistence.entity.EnvironmentRecord;

import java.util.Map;

/**
 * Environment variable persistor
 * 
 */
public class EnvironmentPersistenceManager {

	/**
	 * One logger shared by all instances.
	 */
	private static Log logger = LoggingService.getInstance().getLog(EnvironmentPersistenceManager.class.getName());
	/**
	 * Each manager gets its own data service instance; the calls run in the session of the SID
	 * given to the constructor.
	 */
	private EnvironmentDataService eds = new EnvironmentDataServiceImpl();
	private SID sid;
	
	public EnvironmentPersistenceManager(SID sid) {
		this.sid = sid;
	}
	
	/**
	 * Loads the environment data from database.
	 * 
	 * @return The environment data object
	 * @throws CIException
	 */
	public EnvironmentDataDO loadObject() throws CIException {
		// This default object is returned and cached when loading fails or no record exists.
		EnvironmentDataDO env = new EnvironmentDataDO();

        try {
        	// The session context must be set before every data service call.
        	setCtx(sid.getSID());
        	EnvironmentRecord eRecord = this.eds.loadEnvironmentData();
        	if (eRecord!=null) {
        		//we may or may not have the MA namespaced data; return just that.
        		env = (EnvironmentDataDO) EnvironmentDataConverter.create(eRecord, EnvironmentDataDO.class, "MA");
        	}
        } catch(Throwable t) {
        	// Any Throwable is swallowed and logged only at debug level, so a failed load looks
        	// like default values.
        	logger.debug("Error loading environment data - using default values: " + t.getMessage());
            // if this table is empty or the object we're looking for doesn't exist, use the default object data
        }
        
        //Update cache with latest environment data
		WebAppContext.getEnvironmentBean().updateCachedEnvironmentData(env);
        
        return env;
	}
	
	/**
	 * Loads MA environment data from database, bypassing the cache; for DAV perf calc.
	 * 
	 */
	public EnvironmentRecord monitorDavPerformance() throws Exception {
		EnvironmentRecord eRecord = null;
		
        setCtx(sid.getSID());
	    // Bypasses the cache and does not update it. Unlike loadObject, failures propagate to the
	    // caller.
	    eRecord = this.eds.loadEnvironmentDataNonCached();
	    
	    return eRecord;
	}
	
	public void saveObject(LockableDO lockableDO) throws ApplicationException {
        try {
        	setCtx(sid.getSID());
        	
        	//We are saving MA namespaced environment data.
        	
        	//Re-create an environment record (EnvironmentRecord) from DO
	        EnvironmentRecord eRecord = EnvironmentDataConverter.createEnvironmentRecord(lockableDO, "MA");

	        if (eRecord!=null){
		        Map<String, Object> envVars = eRecord.getEnvironmentProperties();
		
      			//MA_optimizeConfig is not saved here
        		envVars.remove("MA_optimizeConfig");
		         
                //Persist the environment data
		        eds.saveEnvironmentData(eRecord); 
	        } 
        } catch(Throwable t) {
        	//Process un-expected exception or null message.
            if(t.getMessage() != null) throw new ApplicationException(t.getMessage());
            throw new ApplicationException("Unable to save environment variable data.");
        }
	}
	
	/**
	 * Set the session context for the EDS calls
	 */
	private void setCtx(String sessionId) throws Exception {
	    // Called only for its side effect of setting up the session context; the return value is
	    // discarded.
	    MASessionHelper.getSessionContext(new SID(sessionId));
	}
}
