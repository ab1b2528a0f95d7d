/*
 * Moves the marketing environment settings into an EnvironmentRecord saved under the application
 * folder's NonUUIDBased subfolder. The data comes from the environment metadata object when a
 * lookup in the foundation repository finds it, and from EnvironmentDataServiceImpl otherwise.
 * Both paths take the score column names out of the optimize configuration and drop that
 * configuration before saving. createPersistenceSessionDO runs first to set up platform services,
 * a user, a session and the repositories the lookup needs, and each save then uses its own user
 * context, which is destroyed afterwards.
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
 * The EnvironmentMigrator copies existing EnvironmentData into an 
 * EnvironmentRecord, substituting optimizeConfig with MA_scoreColumnNames,
 * and saves the record to the application folder.
 */
class EnvironmentMigrator extends Utilities
{
	@SuppressWarnings("unused")
	private Connection connection = null;
	@SuppressWarnings("unused")
	private PersistenceSessionDO psdo = null;
	private UtilityLog _logger;
	
	public static void main(String[] args) {
		Connection c = new Connection("ma-server.example","8561","sasadm","PASSWORD_PLACEHOLDER","DefaultAuth",true);
		MAUser u = null;
		try {
			u = c.makeAppServerConnection(null, "sasadm","PASSWORD_PLACEHOLDER",12);
		} catch (ApplicationException e) {
			e.printStackTrace();
			return;
		}
		EnvironmentMigrator m = new EnvironmentMigrator(u, c, new UtilityLog("C:\\EnvironmentMigrator.log"), null);
		m.startMigration();
	}
	
	public EnvironmentMigrator(MAUser user, Connection connection, UtilityLog logger, String previousRelease) {
		_user = user;
		this.connection = connection;
		_logger =  logger;
	}

	/**
	 * Loads the environment data, either from the "Marketing Automation Environment" 
	 * metadata object or from the EnvironmentDataService, replaces the optimize 
	 * configuration with its score column names and saves the resulting record.
	 */
	public void startMigration() {
		
		UserContextInterface uci = null;
		String persistenceSession = null;
		try {
			EnvironmentDataDO environmentData = null;
			
			psdo = createPersistenceSessionDO();
			// Looks the environment object up by its name as a Group in the foundation repository,
			// with a template asking for notes, trees and extensions; a null result sends control
			// to the service fallback below.
			MALWDefinitionIOInterface envMI = (MALWDefinitionIOInterface) MAOMRQueries.getMIFromGUID(
					"Marketing Automation Environment", "Group", "<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>", psdo.getFoundationRepository());
			if (envMI != null) {
				// Load the EnvironmentData
				environmentData = (EnvironmentDataDO) envMI.loadObject();
				
				try {
					
					// Convert the EnvironmentData into a record
					EnvironmentRecord eRecord = EnvironmentDataConverter.createEnvironmentRecord(
							environmentData, "MA");
					if (eRecord != null) {
						Map<String, Object> envVars = eRecord.getEnvironmentProperties();
						// Example: properties {MA_optimizeConfig: a config whose score column
						// names are [S1, S2], name: N} become {MA_scoreColumnNames: [S1, S2],
						// name: N}.
						OptimizeConfigDO optConfig = (OptimizeConfigDO) envVars.get("MA_optimizeConfig");
						// Without score column names no new key is added, yet the optimize
						// configuration is still removed in the next step.
						if (optConfig != null && optConfig.getScoreColumnNames() != null) {
							envVars.put("MA_scoreColumnNames", optConfig.getScoreColumnNames());
						}
						envVars.remove("MA_optimizeConfig");

						// Save the record into the application folder
						uci = connection.newUser();
						uci.setSessionContext(connection.newSession(uci));
						FolderUtil.saveToFolder(FolderUtil.getAppFolderName() + "/" + "NonUUIDBased", eRecord, 
								(String)eRecord.getProperty("name"), false);
					}
				} catch (Exception e) {
					// A conversion or save failure is logged as an error message and the stack trace.
					_logger.logError(getResource("Utilities.Migration.errorSavingEnvironment.txt"));
					_logger.logException(e);
				} finally {
					try{
						// uci is still null if conversion failed before the user was made, so
						// there is then nothing to destroy.
						if (null != uci)
							uci.destroy();
					}catch(Exception e){
						_logger.logException(e);
					}
				}
			}else{
				// Fallback used when no metadata object exists. Failures here, including any from
				// destroy(), reach the outer catch and its migrate-environment message rather than
				// the save-error one.
				EnvironmentDataServiceImpl eService = new EnvironmentDataServiceImpl();
				EnvironmentRecord eRecord = eService.loadEnvironmentData();
				if (eRecord != null) {
					Map<String, Object> envVars = eRecord.getEnvironmentProperties();
					OptimizeConfigDO optConfig = (OptimizeConfigDO) envVars.get("MA_optimizeConfig");
					if (optConfig != null && optConfig.getScoreColumnNames() != null) {
						envVars.put("MA_scoreColumnNames", optConfig.getScoreColumnNames());
					}
					envVars.remove("MA_optimizeConfig");
					uci = connection.newUser();
					try {
						uci.setSessionContext(connection.newSession(uci));
						FolderUtil.saveToFolder(FolderUtil.getAppFolderName() + "/" + "NonUUIDBased", eRecord,
								(String)eRecord.getProperty("name"), false);
					} finally {
						uci.destroy();
					}
				}
			}
		}catch (Exception e) {
			_logger.logError(getResource("Utilities.Migration.migrateEnvironmentException.txt"));
			_logger.logException(e);
		}
	}
	
	/**
	 * Exceptions while making the user, the session or the repositories are only logged, so the
	 * session object is still built, possibly with a null session context and whatever
	 * repositories _davRepos and _omrRepos hold.
	 */
	private  PersistenceSessionDO  createPersistenceSessionDO() {
		connection.setupPlatformServicesLocal();
		UserContextInterface user = null;
		SessionContextInterface sessionContext = null;
		try {
			user = connection.newUser();
			sessionContext = connection.newSession(user);
			// setupRepos must run before the following lines read the inherited _davRepos and
			// _omrRepos fields.
			setupRepos(user);
		} catch (UserInitializationException e1) {
			_logger.logException(e1);
		} catch (RemoteException e1) {
			_logger.logException(e1);
		} catch (ServiceException e1) {
			_logger.logException(e1);
		}
		RepositoryInterface DAVri = _davRepos;	
		String OMRRepositoryName = "Foundation";
		RepositoryInterface omrRepository = _omrRepos;
		PersistenceSessionDO session = new PersistenceSessionDO(null, DAVri, OMRRepositoryName, sessionContext, null, null, null, null, false, null, omrRepository);
		return session;
	}
}
