/*
 * Migrates business contexts after an upgrade. When the previous release starts with "5.1", it
 * reads the old contexts from the metadata server, moves existing definitions to the system
 * folder, and gives each context a new id and data folder. It then re-resolves each context's
 * information map URL, migrates that map's master seed template and saves the context; the master
 * context also gets user and group assignments and domain object associations. Otherwise every
 * existing context is loaded and saved again unchanged. The totalMigrated, totalSuccess and
 * totalFail counters record the outcome.
 */
package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextBundleDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.MasterSeedTemplateDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.permissions.UserGroupRoles;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.analytics.crm.util.client.UtilityLog;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserInitializationException;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;

/**
 * Takes its metadata connection and persistence session from the constructor, and only when the
 * previous release needs metadata migration; startMigration checks the same condition before using
 * them.
 */
@SuppressWarnings("unchecked")
class BusinessContextMigrator extends Utilities implements MigrationResourceConst {


	private Connection connection;
	
	private PersistenceSessionDO persistenceSession;
	
	private IOMI omr;
	
	private MAUser _user;
	
	/**
	 * Each increment of this counter goes with exactly one increment of totalSuccess or totalFail,
	 * so after a completed run it equals their sum.
	 */
	private int totalMigrated = 0;

	private int totalSuccess = 0;

	private int totalFail = 0;
	
	private UtilityLog _logger = null;

	/**
	 * Maps an information map's original URL to its validated URL; a key is added only after that
	 * map's seed template has been rewritten and saved.
	 */
	private HashMap _maps = new HashMap();

	/**
	 * May be null, which selects the plain re-save path in startMigration.
	 */
	private String _previousRelease = null;
	
	/**
	 * Standalone entry point with fixed connection settings and no previous release, so the
	 * re-save branch runs; if the connection fails, user stays null and migration still starts.
	 */
	public static void main(String[] args) {
		Connection c = new Connection("host-one.example","8561","sasadm","PASSWORD_PLACEHOLDER","DefaultAuth",true);
		MAUser user = null;
		try {
			user = c.makeAppServerConnection(null, "sasadm", "PASSWORD_PLACEHOLDER", 3);
		} catch (ApplicationException e) {
			e.printStackTrace();
		}
		BusinessContextMigrator m = new BusinessContextMigrator(c,user, new UtilityLog("C:\\BusinessContextMigrator.log"), null);
		m.startMigration();
	}
	public BusinessContextMigrator(Connection connection, MAUser user, UtilityLog logger, String previousRelease) {
		this.connection = connection;
		_previousRelease = previousRelease;
		// Opens the metadata connection and builds the persistence session only for the metadata
		// path.
		if (needsMetadataMigration())
		{
			this.omr = connection.makeOMRConnection();
			persistenceSession = createPersistenceSessionDO();
		}
		this._user = user;
		_logger = logger;
	}
	private boolean needsMetadataMigration()
	{
		// For example, "5.1" or "5.1M1" gives true, while "5.2" or null gives false.
		return null != _previousRelease && _previousRelease.startsWith("5.1");
	}
	public void startMigration() {
		try {
			DataPatternManagerInterface dpManager = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
			BusinessContextInterface bcIntf = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(_user);
			if (needsMetadataMigration())
			{
				HistoricalBusinessContextReader existingContextReader = new HistoricalBusinessContextReader(omr);
				// The master bundle is chosen from this same list, so the loop below meets it
				// again and must skip it.
				java.util.List<BusinessContextBundleDO> contextBundles = existingContextReader.businessContexts();
				BusinessContextBundleDO masterContextBundle = HistoricalBusinessContextReader.masterBusinessContext(contextBundles);
		
				// Runs after the old contexts are read and before any context is saved.
				moveExistingDefinitionsToSystemFolder();
		
				masterContextBundle.getBusinessContext().setId(newUniqueId());
				_logger.logMessage("Setting data folder for Master Business Context as 'Marketing Automation 4\\Data'");
				BusinessContextDO masterContext = masterContextBundle.getBusinessContext();
				masterContext.setRootDataFolderPath("Marketing Automation 4\\Data");
				// Re-resolve the information map reference and migrate its seed template
				try
				{
					String url = masterContext.getInformationMapUrl();
					// A failure anywhere in this block is only logged, and the context is still
					// saved with whatever URL it held.
					MAInformationMapUrlDO imapDO = dpManager.getInfoForInformationMapUrl(this._user.getSessionId(), url);
					migrateMasterSeedTemplate(imapDO);
					String folder = imapDO.getFolder();
					String name = imapDO.getInformationMapName();
					url = dpManager.validateInformationMap(this._user.getSessionId(), folder, name);
					masterContext.setInformationMapUrl(url);
				}
				catch (Exception e)
				{
					_logger.logError("Cannot update Information Map reference");
					_logger.logException(e);
				}
				// The users and groups are looked up on the metadata server behind the session's
				// OMR repository.
				ServerInterface server = persistenceSession.getOmrRepository().getServer();
				_logger.logMessage("Assigning all users and groups from Customer Intelligence : CI Users role");
				masterContextBundle.setUserAndGroupAssignments(existingUsersAndGroups(server));
				
				// Looks associations up by the master's info map name, after its URL may have been
				// re-resolved above.
				masterContextBundle.setDomainObjectAssociations(bcIntf.getDomainMAVeryConciseInfoDOsByInfoMap(this._user.getSessionId(), masterContext.getInfoMapName()));
		
				_logger.logMessage("Saving Master Business Context");
				try {
					bcIntf.save(this._user.getSessionId(), masterContextBundle);
					totalSuccess ++;
				} catch (ApplicationException ae) {
					StringBuffer errMess = new StringBuffer();
					errMess.append("Exception trying to migrate Master Business Context: ");
					errMess.append(ae.getMessage());

					_logger.logError(errMess.toString());
					_logger.logException(ae);
					
					totalFail ++;					
				}
				totalMigrated ++;
		
				for (BusinessContextBundleDO existingBundle : contextBundles) {
					BusinessContextDO context = null;
					try {
						context = existingBundle.getBusinessContext();
						
						// The master was already saved and counted above; continue also skips the
						// totalMigrated increment.
						if (existingBundle.equals(masterContextBundle)) {
							continue;
						}
						_logger.logMessage(getResource("Utilities.Migration.BC.fmt.txt",
								context.getName()));
						// Each non-master context gets a fresh UUID before it is saved, like the
						// master.
						context.setId(newUniqueId());
						// The data folder is built from the context name, so two contexts with the
						// same name share a folder.
						String dataFolder = dataFolderForContext(existingBundle.getBusinessContext());
						_logger.logMessage(getResource("Utilities.Migration.BC.SetDataFolder.fmt.txt",
								context.getName(),
								dataFolder));
						context.setRootDataFolderPath(dataFolder);
						// Re-resolve the information map reference and migrate its seed template
						try
						{
							String url = context.getInformationMapUrl();
							MAInformationMapUrlDO imapDO = dpManager.getInfoForInformationMapUrl(this._user.getSessionId(), url);
							migrateMasterSeedTemplate(imapDO);
							String folder = imapDO.getFolder();
							String name = imapDO.getInformationMapName();
							url = dpManager.validateInformationMap(this._user.getSessionId(), folder, name);
							context.setInformationMapUrl(url);
						}
						catch (Exception e)
						{
							_logger.logError("Cannot update Information Map reference");
							_logger.logException(e);
						}

						bcIntf.save(this._user.getSessionId(), existingBundle);
						totalSuccess ++;
					} catch (ApplicationException ae) {
						StringBuffer errMess = new StringBuffer();
						errMess.append("Exception trying to migrate Business Context ");
						if (context != null) {
							errMess.append(context.getName());
							errMess.append(": ");
						}
						errMess.append(ae.getMessage());
						
						_logger.logError(errMess.toString());
						_logger.logException(ae);			
						
						totalFail ++;
					}
					totalMigrated ++;
				}
			}
			else
			{
				BusinessContextInterface bci = BusinessContextFactory.getInstance()
						.getBusinessContextImpl(_user);

				// A null or empty list migrates nothing and leaves all counters at zero.
				List<BusinessContextConciseInfoDO> contexts = bci.getAllConcise(_user.getSessionId());
				if (null != contexts && !contexts.isEmpty()) {
					for (BusinessContextConciseInfoDO cdo : contexts) {
						BusinessContextBundleDO bundleDO = null;
						try {
							// The boolean argument is passed as false to load; the bundle is then
							// saved back without changes.
							bundleDO = bci.load(_user.getSessionId(), cdo.getId(), false);
							BusinessContextDO bcdo = bundleDO.getBusinessContext();
							if (null != bcdo) {
								_logger.logMessage(getResource("Utilities.Migration.BC.fmt.txt",
										bcdo.getName()));
							}
							bci.save(_user.getSessionId(), bundleDO);
							totalSuccess++;
						} catch (Exception e) {
							_logger.logException(e);
							totalFail++;
						}
						totalMigrated++;
					}
				}
			}			
		} catch (RemoteException e) {
			_logger.logException(e);
		} catch (ApplicationException e) {
			_logger.logException(e);
		} catch (ServiceException e) {
			_logger.logException(e);
		}
	}
	  // Each information map's master seed template is migrated only once
	  private void migrateMasterSeedTemplate(MAInformationMapUrlDO imapDO)
	  {
		// Returns early for a map already recorded in _maps, so a map shared by several contexts
		// is rewritten once.
		if (_maps.containsKey(imapDO.getUrl())) {
			return;
		}
		try
		{
	      SID sid = this._user.getSessionId();
	      com.ralnoro.analytics.crm.export.client.ExportManagerInterface exportManager = com.ralnoro.analytics.crm.export.client.ExportManagerFactory.getInstance().getBusinessInterfaceImpl(this._user);
	      DataPatternManagerInterface dpManager = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(this._user);
	      // Stays null if loading fails, and the finally block still releases the template with
	      // that id.
	      String id = null;
	      try {
	        MasterSeedTemplateDO def = exportManager.loadMasterSeedTemplate(sid, imapDO.getUrl());
	        id = def.getId();
	        this._logger.logMessage(this._helper.getResource("Utilities.Migration.migrateObject.fmt.txt", new String[] { def.getName() }));
	        // Templates from "5.1" or "4.4" get the validated information map URL and are saved;
	        // "5.3" is logged as already migrated; any other version is logged as invalid and left
	        // alone.
	        if ((def.getVersionNumber().equals("5.1")) || (def.getVersionNumber().equals("4.4")))
	        {
	          String folder = imapDO.getFolder();
	          String name = imapDO.getInformationMapName();
	          String url = dpManager.validateInformationMap(sid, folder, name);
	          def.setInfoMapURL(url);
	          exportManager.saveMasterSeedTemplate(sid, def);
	          this._maps.put(imapDO.getUrl(), url);
	        }
	        else if (def.getVersionNumber().equals("5.3"))
	        {
	          this._logger.logMessage(this._helper.getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", new String[] { def.getName() }));
	        }
	        else {
	          this._logger.logMessage(this._helper.getResource("Utilities.Migration.invalidSeedTemplateVersion.fmt.txt", new String[] { def.getName(), def.getVersionNumber() }));
	        }


	      }
	      catch (Exception e)
	      {
	        // Inner failures go to the inherited logException rather than _logger.
	        logException(e);
	      } finally {
	        exportManager.releaseMasterSeedTemplate(sid, id);
	      }
		}
		catch (Exception e)
		{
			_logger.logException(e);
		}
	  }
	public int totalMigrated()
	{
		return totalMigrated;
	}
	
	public int totalSuccess () 
	{
		return totalSuccess;
	}
	
	public int totalFail()
	{
		return totalFail;
	}

	/**
	 * Hands the metadata connection and logger to DefinitionMigrator and runs it synchronously.
	 */
	private void moveExistingDefinitionsToSystemFolder() {
		DefinitionMigrator migrator = 
			new DefinitionMigrator(omr, _logger);
		migrator.startMigration();
	}
	private java.util.List existingUsersAndGroups(ServerInterface server) throws RemoteException, ApplicationException {
		return UserGroupRoles.instance().usersAndGroupsFromCI(server);
	}
	
	private String newUniqueId() {
		return new UUID().getUUID();
	}
	
	private String dataFolderForContext(BusinessContextDO context) {
		// For example, a context named "Retail" gives a path ending in "Business
		// Contexts\Retail\Data".
		return "Marketing Automation 4\\Business Contexts\\" + context.getName() + "\\Data";
	}
	
	private PersistenceSessionDO createPersistenceSessionDO() {
		// Local platform services are set up before a user and session can be created.
		connection.setupPlatformServicesLocal();

		UserContextInterface user = null;
		SessionContextInterface sessionContext = null;
		try {
			user = connection.newUser();
			sessionContext = connection.newSession(user);

		    // setupRepos fills the inherited _davRepos and _omrRepos that are read below, so it
		    // must run first.
		    setupRepos(user);
		} catch (UserInitializationException e) {
			_logger.logException(e);
		} catch (RemoteException e) {
			_logger.logException(e);
		} catch (ServiceException e) {
			_logger.logException(e);
		}
		
		
        RepositoryInterface DAVri = _davRepos;
        // Fixed name of the metadata repository passed to the session.
        String OMRRepositoryName = "Foundation";
        RepositoryInterface omrRepository = _omrRepos;
	    
	    PersistenceSessionDO session = new PersistenceSessionDO(null,
	    		DAVri,
	    		OMRRepositoryName,
	            sessionContext,
	            null,
	            null,
	            null,
	            null,
	            false,
	            null,
	            omrRepository);
	    return session;
	}
}
