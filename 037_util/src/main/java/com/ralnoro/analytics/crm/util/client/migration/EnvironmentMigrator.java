/*
 * Converts stored environment data into an EnvironmentRecord and saves it under the application
 * folder. startMigration first builds a PersistenceSessionDO and uses its foundation repository to
 * look up the environment group by GUID. If the group is found, its object is loaded and
 * converted. Otherwise the record is loaded through EnvironmentDataService. On both paths the
 * score column names are lifted out of the optimize config entry and that entry is removed. The
 * record is then saved under a short-lived user context that is destroyed afterwards, and failures
 * are logged rather than thrown.
 */
package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.cm.client.OptimizeConfigDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.analytics.crm.util.client.UtilityLog;
import com.ralnoro.ci.services.common.environment.EnvironmentDataConverter;
import com.ralnoro.ci.services.common.environment.EnvironmentDataService;
import com.ralnoro.ci.services.common.environment.EnvironmentDataServiceImpl;
import com.ralnoro.ci.services.common.persistence.entity.EnvironmentRecord;
import com.ralnoro.ci.services.common.persistence.repository.FolderUtil;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserInitializationException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Migrate the Marketing Automation Environment Data to an EnvironmentRecord saved in the application folder.
 * <ol>
 * <li>Moves the score column names out of the optimize config
 * <li>Removes the optimize config entry
 * </ol>
 */
class EnvironmentMigrator extends Utilities {

  private Connection connection = null;
  private PersistenceSessionDO psdo = null;
  private UtilityLog _logger;

  public static void main(String[] args) {
    Connection c = new Connection("metadata.example", "8561", "sasadm", "<password>", "DefaultAuth", true);

    MAUser u = null;
    try {

      u = c.makeAppServerConnection("sasadm", "<password>", 12);

    } catch( ApplicationException e1 ) {

      e1.printStackTrace();
      return;

    }
    EnvironmentMigrator m = new EnvironmentMigrator(u, c, new UtilityLog("C:\\EnvironmentMigrator.log"), null);
    m.startMigration();

  }

  public EnvironmentMigrator(MAUser user, Connection connection, UtilityLog logger, String previousRelease) {
    // _user is not declared in this class, so this assigns a field inherited from Utilities.
    _user = user;
    this.connection = connection;
    _logger = logger;
  }

  public void startMigration() {
    
    UserContextInterface uci = null;
    String persistenceSession = null;
    try {

      EnvironmentDataDO environmentData = null;
      // This must run before the lookup below, because getMIFromGUID takes the foundation
      // repository from this session object.
      psdo = createPersistenceSessionDO();

      // The template asks for the group's Notes, Trees and Extensions associations. A null result
      // sends control to the else branch below.
      MALWDefinitionIOInterface envMI = (MALWDefinitionIOInterface) MAOMRQueries.getMIFromGUID("Marketing Automation Environment", "Group", "<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>",
                      psdo.getFoundationRepository());      

      if( envMI != null ) {
    	  
        environmentData = (EnvironmentDataDO)envMI.loadObject();
        
        try {
        	// When the converter returns null, nothing is saved and no user context is created.
        	EnvironmentRecord eRecord=EnvironmentDataConverter.createEnvironmentRecord(environmentData, "MA");
        	if(eRecord!=null){
        		Map<String, Object> envVars = eRecord.getEnvironmentProperties();
                //Move the score column names of the optimize config to their own key.
                OptimizeConfigDO optConfig = (OptimizeConfigDO)envVars.get("MA_optimizeConfig");
                // Names are copied only when the config exists and holds names, but the config
                // entry is removed either way. For example, a config whose score column names are
                // null is dropped with nothing copied.
                if(optConfig!=null && optConfig.getScoreColumnNames() != null)
                    envVars.put("MA_scoreColumnNames", optConfig.getScoreColumnNames());
                //Remove the old optimize config entry
                envVars.remove("MA_optimizeConfig");

            		// uci is assigned inside the try, so the finally can destroy it. If newUser
            		// throws, uci stays null and the destroy is skipped.
            		uci=connection.newUser();
            		uci.setSessionContext( connection.newSession(uci) );
            		// The record is stored in the NonUUIDBased subfolder of the application
            		// folder, named by its "name" property.
            		FolderUtil.saveToFolder(FolderUtil.getAppFolderName() + "/NonUUIDBased", eRecord, (String)eRecord.getProperty("name"), false);

        	}

        		
        } catch (Exception e) {
        	// A failure here is logged with the resource message and the stack trace. It does not
        	// reach the outer handler.
        	_logger.logError(getResource("Utilities.Migration.errorSavingEnvironment.txt"));
        	_logger.logException(e);
        }finally{
        	// A failure to destroy the context is logged on its own, so it cannot replace an error
        	// already logged by the catch above.
        	try{
        		if (null != uci)
        			uci.destroy();
        	} catch (Exception e) {
        		_logger.logException(e);
        	}
        }

      }
      else{
  		// This path runs when no environment group exists: the record comes from the service
  		// instead of the repository object.
  		EnvironmentDataService eService = new EnvironmentDataServiceImpl();
		EnvironmentRecord eRecord= eService.loadEnvironmentData();
		if(eRecord!=null){
    		Map<String, Object> envVars = eRecord.getEnvironmentProperties();
            //Move the score column names of the optimize config to their own key.
            OptimizeConfigDO optConfig = (OptimizeConfigDO)envVars.get("MA_optimizeConfig");
            if(optConfig!=null && optConfig.getScoreColumnNames() != null)
                envVars.put("MA_scoreColumnNames", optConfig.getScoreColumnNames());
            //Remove the old optimize config entry
            envVars.remove("MA_optimizeConfig");

        		// Here newUser is outside the inner try. If it throws, the outer catch logs the
        		// error, and once a user exists the finally always destroys it.
        		uci=connection.newUser();
        		try {
        		uci.setSessionContext( connection.newSession(uci) );
        		FolderUtil.saveToFolder(FolderUtil.getAppFolderName() + "/NonUUIDBased", eRecord, (String)eRecord.getProperty("name"), false);
        		} finally {
        			uci.destroy();
        		}

    	}
  		
      }
    } catch (Exception e) {
      // This catches failures from session setup, the GUID lookup, loading the object and the
      // whole else branch.
      _logger.logError(getResource("Utilities.Migration.migrateEnvironmentException.txt"));
      _logger.logException(e);      
    }
  }

  /**
   * Create a PersistenceSessionDO object
   * 
   * @return
   */
  private PersistenceSessionDO createPersistenceSessionDO() {

    // Platform services are set up before newUser and newSession are called below.
    connection.setupPlatformServicesLocal();
    UserContextInterface user = null;
    SessionContextInterface sessionContext = null;

    try {
      user = connection.newUser();
      sessionContext = connection.newSession(user);
      // setupRepos is given the new user before the inherited _davRepos and _omrRepos are read
      // below.
      setupRepos(user);

    } catch (UserInitializationException e) {
      _logger.logException(e);      
    } catch (RemoteException e) {
      _logger.logException(e);      
    } catch (ServiceException e) {
      _logger.logException(e);      
    }
    RepositoryInterface DAVri = _davRepos;
    String OMRRepositoryName = "Foundation";
    RepositoryInterface omrRepository = _omrRepos;
    // Only the DAV repository, the repository name "Foundation", the session context and the OMR
    // repository are supplied. Every other argument is null or false.
    PersistenceSessionDO session = new PersistenceSessionDO(null, DAVri, OMRRepositoryName, sessionContext, null, null, null, false, null, omrRepository);

    return session;
  }
}
