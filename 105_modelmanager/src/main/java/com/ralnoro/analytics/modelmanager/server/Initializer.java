package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.core.AuditTrailManagerImpl;
import com.ralnoro.analytics.modelmanager.core.DAVDataCache;
import com.ralnoro.analytics.modelmanager.core.SummaryInfoImpl;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.entities.GUID;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public abstract class Initializer {

	private static final String className = Initializer.class.getName();
	private static Logger logger = Logger.getLogger(className);

	private static final String resourceBundleName =
		className.substring(0, className.lastIndexOf("."))+".Resources";	
	
	//Injected
	private TemplateManager templateManager;
	private UserManager userManager;
	private Configuration configuration;
	private RemoteModelManagementImpl modelManagement;
	private boolean cacheStartupFlag = false;
	private boolean initialized = false;
	
	abstract MMRepositoryImpl getRepository();	

	public synchronized void init() {
		// Save the current security context so it can be restored after initialization
		SecurityContext securityContext = SecurityContextHolder.getSecurityContext();
		try {
			if(initialized) return;
		
			userManager.login();

			// init audit trail
			initializeAudit();
			
			MMRepositoryImpl repo = getRepository();
			
			// Get MM root folder and assign GUID if not found.
			try {
				FolderInterface mmroot = null;
				// Get MM root folder
				mmroot = repo.getRootFolder();
				// Obtain GUID from MM root folder object
				String guid = mmroot.getGUID();
				// If GUID is not assigned and persisted in MM root folder, 
				//   assign and persist a new GUID.
				if (guid == null) {
					mmroot.setGUID(GUID.newGUID());
					mmroot.setAttribute("{http://www.jcp.org/jcr/1.0}enforce-versionable","true");
					mmroot.update();
					mmroot.refresh();
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			
			
			// Get MM Lifecycle template folder and assign GUID if not found.
			try {
				TemplateInterface dir = repo.getLifecycleTemplateFolder();
				if (dir != null) {
					// Obtain GUID from MM Lifecycle template folder object
					String guid = dir.getGUID();
					// If GUID is not assigned and persisted in MM Lifecycle template folder,
					//   assign a new GUID and persist it.
					if (guid == null) {
						dir.setGUID(GUID.newGUID());
						dir.update();
						dir.refresh();
					}
				}
			} catch (ServiceException e) {
				throw new RuntimeException(e);
			}
			
			FileUtils.deleteDirectory(getConfiguration().getLocalTemplateDirectory());
			// Move templates from DAV to local directory
			String configTemplatesDir = repo.getTemplatesFolderUrl();
			templateManager.moveFilesFromDavToLocal(
					getConfiguration().getLocalTemplateDirectory(), 
					configTemplatesDir);
			
			templateManager.loadModelTemplates();
			repo.setModelTemplateManager(templateManager.getModelTemplateManager());

			try {
				templateManager.loadLifecycleTemplates();
			} catch (Exception e){
				logger.error("Loading lifecycle templates failed. Some of the templates are not loaded.", e);
			}

			templateManager.loadFolderTemplates();
			// load report templates from local file system
			templateManager.loadReportTemplates();
			
			loadDAVDataCache(repo);
			
			// Forces instantiation of singleton
            UUIDInfoImpl.getInstance();
            SummaryInfoImpl.getInstance();	
            
			// Update DAV lifecycle templates once the DAV Data Cache is started
			templateManager.getLifecycleTemplateManager()
				.updateDAVTemplates(repo);
			
			// Restore the security context saved above
			SecurityContextHolder.setSecurityContext(securityContext);
			
			// Process the startup code; on failure, reset the library table info to empty
			try {
				getModelManagement().getAvailableLibaryInfoByCode(repo.getStartupCode());
			} catch (Exception e) {
				logger.error("It fails to process startup code.",e);
				RemoteModelManagementImpl.setLibraryTableInfo(new HashMap<>());
			}
			initialized = true;
		} catch (Exception e) {
			SecurityContextHolder.setSecurityContext(securityContext);
			// Clear the caches that may have been partially filled before rethrowing
			try {
				if (cacheStartupFlag) {
					UUIDInfoImpl.getInstance().clear();
				}
			} catch (RemoteException e1) {
				throw new RuntimeException(e);
			}
			RemoteModelManagementImpl.setLibraryTableInfo(new HashMap<>());
			logger.error("mmapi failed to initialize in init()", e);
			throw new RuntimeException(e);
		}
		
	}

	public boolean isInitialized() {
		return initialized;
	}
	
	private void initializeAudit() throws RemoteException, IOException 
	{
		String auditFolderPath = getConfiguration().getAuditFolderPath();
		logger.debug("auditTrailFolder is now at "+auditFolderPath);
		AuditTrailManagerImpl atManager = AuditTrailManagerImpl.getInstance();
		atManager.initialize(auditFolderPath);
		
		// Now add an entry
		String userid = getConfiguration().getSecureUserId();
		atManager.addEntry(ResourceBundleHandler.getRBString("rmmi.audit.trail.initialize.txt",
				resourceBundleName), 
			userid,
			"",
			ResourceBundleHandler.getRBString("rmmi.audit.trail.log.initialize.txt",
				resourceBundleName) );
		
	}

	/**
	 * Starts the DAV data cache from the repository root folder.
	 */
	private void loadDAVDataCache(MMRepositoryImpl repo) throws RemoteException 
	{
		logger.info("loading DAVDataCache...");
		try {
			DAVDataCache cache = DAVDataCache.getInstance ();
			cache.startup(repo.getRootFolder());
			cacheStartupFlag = true;
		} catch (ServiceException e) {
			throw new RemoteException(e.toString());
		}
		logger.info("finished loading DAVDataCache");
	}

	public TemplateManager getTemplateManager() {
		return templateManager;
	}

	public void setTemplateManager(TemplateManager templateManager) {
		this.templateManager = templateManager;
	}

	public UserManager getUserManager() {
		return userManager;
	}

	public void setUserManager(UserManager userManager) {
		this.userManager = userManager;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	public RemoteModelManagementImpl getModelManagement() {
		return modelManagement;
	}

	public void setModelManagement(RemoteModelManagementImpl modelManagement) {
		this.modelManagement = modelManagement;
	}

}
