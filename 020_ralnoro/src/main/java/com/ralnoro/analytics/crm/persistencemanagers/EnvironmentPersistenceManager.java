/*
 * Loads and saves environment settings through EnvironmentDataService, converting between
 * EnvironmentRecord and EnvironmentDataDO with the "MA" key. Both calls first set up the session
 * context from the SID given to the constructor. When loading fails, the error is logged at debug
 * level and a default EnvironmentDataDO is used. Either way the result is pushed into the cached
 * environment bean. Saving removes one setting before storing and turns any failure into an
 * ApplicationException.
 */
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
 *
 *EnvironmentPersistenceManager
 *The EnvironmentPersistenceManager class exposes methods for loading and saving the environment data.<br>
 *
 *@see EnvironmentDataDO
 *
 */
public class EnvironmentPersistenceManager
{
  private static Log logger = LoggingService.getInstance().getLog(EnvironmentPersistenceManager.class.getName());

  /**
   * One service instance per manager, created with the manager.
   */
  private EnvironmentDataService eds = new EnvironmentDataServiceImpl();
  private SID sid;

  public EnvironmentPersistenceManager(SID sid) {
    this.sid = sid;
  }

  public EnvironmentDataDO loadObject() throws CIException {
    EnvironmentDataDO env = new EnvironmentDataDO();
    try {
      // The session context must be set before the service is called.
      setCtx(sid.getSID());
      EnvironmentRecord eRecord = eds.loadEnvironmentData();
      if (eRecord != null) {
        env = (EnvironmentDataDO)EnvironmentDataConverter.create(eRecord, EnvironmentDataDO.class, "MA");
      }
    } catch (Throwable t) {
      logger.debug("Error loading environment data - using default values: " + t.getMessage());
    }
 // Replace the bean information in the context with this new info
    WebAppContext.getEnvironmentBean().updateCachedEnvironmentData(env);
    return env;
  }

  public void saveObject(LockableDO lockableDO) throws ApplicationException {
    try {
      setCtx(sid.getSID());
      EnvironmentRecord eRecord = EnvironmentDataConverter.createEnvironmentRecord(lockableDO, "MA");
      if (eRecord != null) {
        //Don't change the stored optimization setting.
        Map<String, Object> envVars = eRecord.getEnvironmentProperties();
        envVars.remove("MA_optimizeConfig");
 
        eds.saveEnvironmentData(eRecord);
      }
    } catch (Throwable t) {
      // The original message is kept when there is one; otherwise a fixed message is used.
      if (t.getMessage() != null) {
        throw new ApplicationException(t.getMessage());
      } else {
        throw new ApplicationException("Unable to save environment variable data.");
      }
    }
  }
  	
  private void setCtx(String sessionId) throws Exception {
    // The returned session context is not kept; only the call itself is made.
    MASessionHelper.getSessionContext(new SID(sessionId));
  }
}
