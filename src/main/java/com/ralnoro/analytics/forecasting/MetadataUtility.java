package com.ralnoro.analytics.forecasting;

import com.ralnoro.analytics.forecasting.metadata.BrowseUtil;
import com.ralnoro.analytics.forecasting.metadata.ForecastingApplicationInterface;
import com.ralnoro.analytics.forecasting.metadata.ForecastingDataSpecificationInterface;
import com.ralnoro.analytics.forecasting.metadata.ForecastingEnvironmentInterface;
import com.ralnoro.analytics.forecasting.metadata.ForecastingProjectInterface;
import com.ralnoro.analytics.forecasting.metadata.MetadataHelper;
import com.ralnoro.analytics.forecasting.metadata.MetadataLayout;
import com.ralnoro.analytics.forecasting.rmi.RemoteSessionToolkit;
import com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmiImpl;
import com.ralnoro.analytics.forecasting.rmi.project.RemoteForecastingProjectRmiImpl;
import com.ralnoro.analytics.forecasting.storedprocess.StoredProcessDescription;
import com.ralnoro.analytics.forecasting.util.ConversionUtility;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.DirectoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MetadataUtility
{
	//---------------------------------------------------------------------//
	//	logging
	//---------------------------------------------------------------------//

	private static Logger logger = Logger.getLogger(MetadataUtility.class);
	
	//---------------------------------------------------------------------//
	//	static members
	//---------------------------------------------------------------------//

	private static final Map<String, Boolean> SYSTEM_LIBRARY_ACCESS = new HashMap<String, Boolean>();
	static {
		SYSTEM_LIBRARY_ACCESS.put("SASHELP"	, Boolean.FALSE);
		SYSTEM_LIBRARY_ACCESS.put("SASUSER" , Boolean.TRUE);
		SYSTEM_LIBRARY_ACCESS.put("WORK"	, Boolean.TRUE);
	}

	//---------------------------------------------------------------------//
	//	write operations
	//---------------------------------------------------------------------//
	
	/**
	 * Remove the forecasting environment from metadata.
	 * 
	 * @param remoteSession The current session.
	 * @param env The name of the forecasting environment to remove.
	 */
	public static void unregisterEnvironment(RemoteSession remoteSession, String env) throws RemoteException, ServiceException {

		ForecastingEnvironmentInterface envSO = getEnvironment(remoteSession, env, true);
		if (envSO != null) {
			envSO.delete();
		}
		
	}
	
	/**
	 * Remove the specified data specification from metadata.
	 * 
	 * @param remoteSession The current session.
	 * @param dataspec The name of the data specification to remove.
	 */
	public static void unregisterDataSpecification(RemoteSession remoteSession, String dataspec) throws RemoteException, ServiceException {

		ForecastingEnvironmentInterface env     = getCurrentEnvironment(remoteSession, true);
		ForecastingDataSpecificationInterface spec = (env == null ? null : env.getDataSpecification(dataspec));
		if (spec != null) {
			spec.delete();
		}
		
	}
	
	/**
	 * Load the specified persisted data specification from disk, 
	 * and use its definition to replace the existing metadata for that 
	 * data specification in the current environment.
	 * 
	 * @param remoteSession The current session.
	 * @param name The name of the data specification to register.
	 * @param version If not <code>null</code>, the product version to 
	 * record on the data specification.
	 */
	public static void registerDataSpecification(RemoteSession remoteSession, String name, String version) throws RemoteException, ServiceException {

		String contentPath = EnvironmentLayout.getDefaultDataSpecificationLocation(getCurrentEnvironment(remoteSession, true).getContentPath(), name);
		RemoteDataSpecificationRmiImpl bean = BeanHelper.loadDataSpecificationBean(remoteSession, contentPath);
		if (bean == null) {
			throw new RemoteException("No persisted data specification definition found in " + contentPath);
		}
		
		updateDataSpecification(
			remoteSession,
			name, 
			bean.getNote(),
			bean.getLibraryName(), 
			bean.getDataSetName(),
			version,
			false
		);
	}
	
	/**
	 * Load the specified persisted project from disk, 
	 * and use its definition to replace the existing metadata for that 
	 * project in the current environment.
	 * 
	 * @param remoteSession The current session.
	 * @param name The name of the project to register.
	 */
	public static void registerProject(RemoteSession remoteSession, String name) throws RemoteException, ServiceException {

		String contentPath = EnvironmentLayout.getDefaultProjectLocation(getCurrentEnvironment(remoteSession, true).getContentPath(), name);
		RemoteForecastingProjectRmiImpl bean = BeanHelper.loadProjectBean(remoteSession, contentPath);
		if (bean == null) {
			throw new IllegalStateException("No persisted project definition found in " + contentPath);
		}
		
		// First update the dataspec
		String dsName    = bean.getDataSpecificationName(); 
		registerDataSpecification(remoteSession, dsName, bean.getVersion());
		
		// Then update the project
		updateProject(
			remoteSession, 
			name, 
			bean.getNote(), 
			bean.isPublicAccessEnabled(), 
			bean.getCreatedByUserID(), 
			bean.getOwningUserID(), 
			bean.getVersion(),
			dsName, 
			false
		);
	}
	
	/**
	 * Record the current user as the last accessor of an existing project 
	 * in the current environment, and refresh its metadata entry. Fails if 
	 * the project does not exist.
	 *  
	 * @param remoteSession The current session.
	 * @param name The name of the project to refresh.
	 */
	public static void touchProject(RemoteSession remoteSession, String name) throws RemoteException, ServiceException {
		
		updateProject(
			remoteSession, 
			name, 
			null, 
			null, 
			null, 
			null, 
			null, 
			null, 
			true
		);
	}
	
	/**
	 * Refresh DAO objects in the session.
	 * 
	 * @param remoteSession The current session.
	 * @param environment If not <code>null</code>, the name of the environment 
	 * to refresh; if it cannot be found, the current environment is used 
	 * without refreshing it.
	 * @param project If not <code>null</code>, then refresh the DAO for the 
	 * specified project in that environment.
	 * @param dataspec If not <code>null</code>, then refresh the DAO for the 
	 * specified data specification in that environment.
	 * @param trusted Specifies whether or not this operation should be 
	 * performed under the credentials of the logged-on user as opposed 
	 * to the app server trusted service user.
	 */
	public static void refreshMetadata(RemoteSession remoteSession, String environment, String project, String dataspec, boolean trusted)throws RemoteException, ServiceException {
		
		// Environment
		ForecastingEnvironmentInterface env = environment == null ? null : getEnvironment(remoteSession, environment, trusted);
		if (env != null) {
			env.refresh();
		} else {
			env = getCurrentEnvironment(remoteSession, trusted);
		}
		
		// Project
		ForecastingProjectInterface prj = project == null ? null : env.getProject(project);
		if (prj != null) {
			prj.refresh();
		}
		
		// Dataspec
		ForecastingDataSpecificationInterface ds = dataspec == null ? null : env.getDataSpecification(dataspec);
		if (ds != null ) {
			ds.refresh();
		}
		
	}
	
	/**
	 * Create or update a persisted project that exists in the current environment.
	 * 
	 * @param remoteSession The current session.
	 * @param name The name of the project to update.
	 * @param desc If not <code>null</code>, uses the specified value as the 
	 * new description.
	 * @param publicAccess If not <code>null</code>, specifies whether the 
	 * project's <code>publicAccess</code> property should be set to true or 
	 * false.
	 * @param creator If not <code>null</code>, specifies the new value of 
	 * the project's <code>createdByuser</code> property.
	 * @param owner If not <code>null</code>, specifies the new value of 
	 * the project's <code>owningUser</code> property.
	 * @param version If not <code>null</code>, specifies the new value of 
	 * the project's <code>productVersion</code> property.
	 * @param dsName If not <code>null</code>, assigns the specified data 
	 * specification to the project.
	 * @param mustExist If <code>true</code>, then a new project will not 
	 * be created if the project does not already exist.
	 */
	public static void updateProject(RemoteSession remoteSession, String name, String desc, Boolean publicAccess, String creator, String owner, String version, String dsName, boolean mustExist) throws RemoteException, ServiceException {
		
		logger.debug("Entering updateProject()");
		logger.debug("  name=\"" + name + "\"");
		logger.debug("  desc=\"" + desc + "\"");
		logger.debug("  publicAccess=\"" + publicAccess + "\"");
		logger.debug("  creator=\"" + creator + "\"");
		logger.debug("  owner=\"" + owner + "\"");
		logger.debug("  dsName=\"" + dsName + "\"");
		logger.debug("  version=\"" + version + "\"");
		logger.debug("  mustExist=\"" + mustExist + "\"");
		
		ForecastingEnvironmentInterface env = getCurrentEnvironment(remoteSession, true);
		if (env == null) {
			throw new RemoteException("No environment has been selected for this session");
		}

		// Verify DS even exists
		ForecastingDataSpecificationInterface ds = null;
		if (dsName != null) {
			logger.debug("Retrieving specified data specification");
			ds = env.getDataSpecification(dsName);
			if (ds == null) {
				logger.debug("Data specification could not be found -- aborting");
				throw new RemoteException("Unable to locate specified data specification");
			}
		}

		// Find or create
		String user = ConversionUtility.getSimpleUserName(remoteSession.getUserid());
		ForecastingProjectInterface prj = env.getProject(name);
		if (prj == null) {
			logger.debug("No existing project object found");
			if (mustExist) {
				logger.debug("Operation requires object to pre-exist -- aborting");
				throw new RemoteException("Project " + name + " is not defined in metadata");
			} else {
				logger.debug("Creating new project object");
				prj = env.newProject(name);
				prj.setCreatorName(user);
				prj.setOwnerName(user);
				prj.setContentPath(EnvironmentLayout.getDefaultProjectLocation(null, name));
			}
		} else {
			logger.debug("Existing project object found");
		}

		// Update
		logger.debug("Applying passed attribute values on object and updating");
		prj.setLastAccessName(user);
		if (publicAccess != null) { 
			prj.setPublicAccessEnabled(publicAccess.booleanValue()); 
		}
		if (creator     != null) { prj.setCreatorName(creator);     }
		if (owner       != null) { prj.setOwnerName(owner);         }
		if (version     != null) { prj.setProductVersion(version);  }
		if (ds          != null) { prj.setDataSpecification(ds);    }
		if (desc        != null) {
			prj.setDescription(desc);
		} else {
			prj.setDescription(prj.getDescription());
		}
		prj.update();
		
		// Reset
		refreshMetadata(remoteSession, env.getName(), name, dsName, false);
		
		logger.debug("Leaving updateProject()");
	}

	/**
	 * Create or update one of the forecasting environments in metadata.
	 * 
	 * @param remoteSession The current session.
	 * @param name The name of the environment to update.
	 * @param desc If not <code>null</code>, uses the specified value as the 
	 * new description.
	 * @param path If not <code>null</code>, update's the environment's 
	 * default content path with the specified value.
	 * @param hostName If not <code>null</code> update's the environment's 
	 * host server with the specified value.
	 * @param reportsFolder If not <code>null</code> update's the environment's 
	 * reports folder with the specified value.
	 * @param version If not <code>null</code>, uses the specified value as the 
	 * new productVersion property value.
	 * @param mustExist If <code>true</code>, then a new environment will not 
	 * be created if the environment does not already exist.
	 */
	public static void updateEnvironment(RemoteSession remoteSession, String name, String desc, String path, String hostName, String reportsFolder, String version, boolean mustExist) throws RemoteException, ServiceException {

		logger.debug("Entering updateEnvironment()");
		logger.debug("  name=\"" + name + "\"");
		logger.debug("  desc=\"" + desc + "\"");
		logger.debug("  path=\"" + path + "\"");
		logger.debug("  hostName=\"" + hostName + "\"");
		logger.debug("  reportsFolder=\"" + reportsFolder + "\"");
		logger.debug("  version=\"" + version + "\"");
		logger.debug("  mustExist=\"" + mustExist + "\"");
		
		// Verify supporting objects
		ServerInterface server = RemoteSessionToolkit.getRepositoryServer(remoteSession, true);

		// - host
		LogicalServerInterface host = null;
		if (hostName != null) {
			logger.debug("Retrieving specified host server");
			host = MetadataHelper.getWorkspaceServer(server, hostName);
			if (host == null) {
				logger.debug("Server could not be found -- aborting");				
				throw new RemoteException("Workspace server \"" + hostName + "\" was not found in metadata." );
			}
			logger.debug("Found server object");
		}

		// - folder
		FolderInterface reportsRoot = null;
		if (reportsFolder != null && reportsFolder.trim().length() > 0) {
			logger.debug("Retrieving specified reports folder");
			reportsRoot = (FolderInterface)MetadataHelper.getObjectByRelativePath(server.getRootFolder(), reportsFolder, "Folder");
			if (reportsRoot == null) {
				logger.debug("Folder could not be found -- aborting");		
				throw new RemoteException("Folder \"" + reportsFolder + "\" was not found in metadata." );
			}
			logger.debug("Found folder object");
		}

		// Find or create new environment
		ForecastingEnvironmentInterface env = getEnvironment(remoteSession, name, true);
		if (env == null) {
			logger.debug("No existing environment object found");
			if (mustExist) {
				logger.debug("Operation requires object to pre-exist -- aborting");
				throw new RemoteException("Environment " + name + " is not defined in metadata");
			} else {
				logger.debug("Creating new environment object");
				if (host == null) {
					logger.debug("Cannot create new object without a specified host server -- aborting");
					throw new RemoteException("Host server must be provided when creating a new environment");
				} else {
					env = ForecastingApplicationInterface.newEnvironment(RemoteSessionToolkit.getRepositoryServer(remoteSession, true), name);
				}
			}
		} else {
			logger.debug("Existing environment object found");
		}

		// Update
		logger.debug("Applying passed attribute values on object and updating");
		if (host          != null) { env.setContentHost(host);              }
		if (reportsRoot   != null) { env.setReportsFolder(reportsRoot);     }
		if (version       != null) { env.setProductVersion(version);        }
		if (path          != null) { 
			path = ConversionUtility.toCanonicalPath(path, null, false, true);
			env.setContentPath(path);
		}
		if (desc != null) {
			env.setDescription(desc);
		} else {
			env.setDescription(env.getDescription());
		}
		env.update();

		// Reset
		refreshMetadata(remoteSession, env.getName(), null, null, false);

		logger.debug("Leaving updateEnvironment()");
	}
	
	/**
	 * Create or update one of the current environment's data specifications in metadata.
	 * 
	 * @param remoteSession The current session.
	 * @param name The name of the data specification to update.
	 * @param desc If not <code>null</code>, uses the specified value as the 
	 * new description.
	 * @param libraryName If not <code>null</code> update's the specification's 
	 * library name with the specified value.
	 * @param dataSetName If not <code>null</code> update's the specification's 
	 * dataset name with the specified value.
	 * @param version If not <code>null</code>, uses the specified value as the 
	 * new productVersion property value.
	 * @param mustExist If <code>true</code>, then a new specification will not 
	 * be created if the specification does not already exist.
	 */
	public static void updateDataSpecification(RemoteSession remoteSession, String name, String desc, String libraryName, String dataSetName, String version, boolean mustExist) throws RemoteException, ServiceException {

		logger.debug("Entering updateDataSpecification()");
		logger.debug("  name=\"" + name + "\"");
		logger.debug("  desc=\"" + desc + "\"");
		logger.debug("  libraryName=\"" + libraryName + "\"");
		logger.debug("  dataSetName=\"" + dataSetName + "\"");
		logger.debug("  version=\"" + version + "\"");
		logger.debug("  mustExist=\"" + mustExist + "\"");

		// Get the current environment
		ForecastingEnvironmentInterface env = getCurrentEnvironment(remoteSession, true);
		if (env == null) {
			logger.debug("Current environment not set -- aborting");
			throw new RemoteException("No environment has been selected for this session");
		} else {
			logger.debug("Found current environment: " + env.getName());
		}

		// Find or create
		ForecastingDataSpecificationInterface ds = env.getDataSpecification(name);
		if (ds == null) {
			logger.debug("No existing data specification object found");
			if (mustExist) {
				logger.debug("Operation requires object to pre-exist -- aborting");
				throw new RemoteException("Data specification " + name + " is not defined in metadata");
			} else {
				logger.debug("Creating new data specification object");
				ds = env.newDataSpecification(name);				
				ds.setContentPath(EnvironmentLayout.getDefaultDataSpecificationLocation(null, name));
			}
		} else {
			logger.debug("Existing data specification object found");
		}


		// Update
		logger.debug("Applying passed attribute values on object and updating");
		if (libraryName != null) { ds.setLibraryName(libraryName);                  }
		if (dataSetName != null) { ds.setDataSetName(dataSetName);                  }
		if (version     != null) { ds.setProductVersion(version);                   }
		if (desc        != null) { 
			ds.setDescription(desc);
		} else {
			ds.setDescription(ds.getDescription());
		}
		ds.update();

		// Reset
		refreshMetadata(remoteSession, env.getName(), null, name, false);

		logger.debug("Leaving updateDataSpecification()");
	}
	
	/**
	 * Clear the reports folder for the specified environment.
	 * 
	 * @param remoteSession The current session.
	 * @param env The name of the forecasting environment with the folder to be removed.
	 */
	public static void clearReportsFolder(RemoteSession remoteSession, String env) throws RemoteException, ServiceException {

		ForecastingEnvironmentInterface envSO = getEnvironment(remoteSession, env, true);
		if (envSO == null) {
			throw new RemoteException("Environment " + env + " is not defined in metadata");
		}
		
		envSO.setReportsFolder(null);
		envSO.update();
		
		refreshMetadata(remoteSession, envSO.getName(), null, null, false);
	}

	//---------------------------------------------------------------------//
	//	read operations
	//---------------------------------------------------------------------//

	/**
	 * Get all of the workspace server objects defined in the metadata for 
	 * the current session.
	 * 
	 * @param remoteSession The current session.
	 * @param trusted Specifies whether or not this operation should be 
	 * performed under the credentials of the logged-on user as opposed 
	 * to the app server trusted service user.
	 */
	public static List<LogicalServerInterface> getWorkspaceServers(RemoteSession remoteSession, boolean trusted) throws RemoteException, ServiceException {
		return MetadataHelper.getWorkspaceServers(RemoteSessionToolkit.getRepositoryServer(remoteSession, trusted));
	}

	/**
	 * Remove the specified project from the currently selected environment.
	 * 
	 * @param remoteSession The current session.
	 * @param name The name of the project to remove.
	 */
	public static void unregisterProject(RemoteSession remoteSession, String name) throws RemoteException, ServiceException {
		
		ForecastingEnvironmentInterface env     = getCurrentEnvironment(remoteSession, true);
		ForecastingProjectInterface    project = (env == null ? null : env.getProject(name));
		if (project != null) {
			project.delete();
		}
		
	}
	
	/**
	 * Retrieve the dataspec impl object for the specified project.
	 * 
	 * @param remoteSession The current session.
	 * @param name         The name of the project for which to retrieve the data specification.
	 */
	public static ForecastingDataSpecificationInterface getDataSpecificationForProject(RemoteSession remoteSession, String name, boolean trusted) throws RemoteException, ServiceException {
		
		ForecastingProjectInterface prj = getProject(remoteSession, name, trusted);
		ForecastingDataSpecificationInterface ds = (prj == null ? null : prj.getDataSpecification());
		if ( ds != null ) {
			MetadataHelper.refreshObject(ds);
		}
		return ds;
		
	}
	
	/**
	 * Retrieve the specified data specification stored under the current environment.
	 * 
	 * @param remoteSession The current session.
	 * @param name         The name of the data specification to retrieve.
	 */
	public static ForecastingDataSpecificationInterface getDataSpecification(RemoteSession remoteSession, String name, boolean trusted) throws RemoteException, ServiceException {
		
		ForecastingEnvironmentInterface env = getCurrentEnvironment(remoteSession, trusted);
		ForecastingDataSpecificationInterface ds = (env == null ? null : env.getDataSpecification(name));
		if ( ds != null ) {
			MetadataHelper.refreshObject(ds);
		}
		return ds;
		
	}
	
	/**
	 * Retrieve a forecasting project impl object stored under 
	 * the current forecasting environment.
	 * 
	 * @param remoteSession The current session.
	 * @param name The name of the project to retrieve.
	 * @param trusted Specifies whether or not this operation should be 
	 * performed under the credentials of the logged-on user as opposed 
	 * to the app server trusted service user.
	 * @return Returns a forecasting project object, or null if the 
	 * project could not be found.
	 */
	public static ForecastingProjectInterface getProject(RemoteSession remoteSession, String name, boolean trusted) throws RemoteException, ServiceException {

		logger.debug("Entering getProject()");
		logger.debug("  name=\"" + name + "\"");
		logger.debug("  trusted=\"" + trusted + "\"");

		ForecastingProjectInterface project = null;
		ForecastingEnvironmentInterface env = getCurrentEnvironment(remoteSession, trusted);
		if (env != null) {
			logger.debug("Current environment is " + env.getName());
			project = env.getProject(name);
			logger.debug("Project was " + (project == null ? "not " : "") + "found");
			if ( project != null ) {
				MetadataHelper.refreshObject(project);
			}
		} else {
			logger.debug("No current environment -- returning null");			
		}

		logger.debug("Leaving getProject()");
		return project;
	}

	/**
	 * Retrieve all of the forecasting project impl objects stored under 
	 * a given forecasting environment.
	 * 
	 * @param remoteSession The current session.
	 * @param environment If null, then use data for the currently 
	 * selected environment. Otherwise use data the environment object 
	 * stored in metadata with this name.
	 * @param trusted Specifies whether or not this operation should be 
	 * performed under the credentials of the logged-on user as opposed 
	 * to the app server trusted service user.
	 * @return Returns a (non-null) list of forecasting project objects.
	 */
	public static List getProjects(RemoteSession remoteSession, String environment, boolean trusted) throws RemoteException, ServiceException {
		
		logger.debug("Entering getProjects()");
		logger.debug("  environment=\"" + environment + "\"");
		logger.debug("  trusted=\"" + trusted + "\"");
		
		ForecastingEnvironmentInterface env = null;
		if (environment == null) {
			logger.debug("Using current environment");
			env = getCurrentEnvironment(remoteSession, trusted);
		} else {
			logger.debug("Using specified environment " + environment);
			env = getEnvironment(remoteSession, environment, trusted); 
		}

		List list = Collections.EMPTY_LIST;
		if (env == null) {
			logger.debug("Unabled to find environment -- returning empty list");
		} else {
			list = env.getProjects();
			logger.debug("Found environment and " + list.size() + " projects");
			for(ForecastingProjectInterface prj : (List<ForecastingProjectInterface>) list) {
				MetadataHelper.refreshObject(prj);
			}
		}
		
		logger.debug("Leaving getProjects()");
		return list;
	}

	/**
	 * Get all of the data specifications defined beneath the 
	 * current forecasting environment metadata object.
	 * 
	 * @param remoteSession The current session.
	 * @param trusted Specifies whether or not this operation should be 
	 * performed under the credentials of the logged-on user as opposed 
	 * to the app server trusted service user.
	 * @return Returns a (non-null) list of data specification impl objects.
	 */
	public static List getDataSpecifications(RemoteSession remoteSession, boolean trusted) throws RemoteException, ServiceException {
		
		ForecastingEnvironmentInterface env = getCurrentEnvironment(remoteSession, trusted);
		
		List<ForecastingDataSpecificationInterface> list = (env == null ? Collections.EMPTY_LIST : env.getDataSpecifications());
		for(ForecastingDataSpecificationInterface spec: list) {
			MetadataHelper.refreshObject(spec);
		}
		return list;
	}

	/**
	 * Get the forecasting environment impl object currently set for 
	 * this session client.
	 * 
	 * @param remoteSession The current session.
	 * @param trusted Specifies whether or not this operation should be 
	 * performed under the credentials of the logged-on user as opposed 
	 * to the app server trusted service user.
	 * @return Returns null if no environment has been selected or the 
	 * the selected environment is no longer defined in metadata.
	 */
	public static ForecastingEnvironmentInterface getCurrentEnvironment(RemoteSession remoteSession, boolean trusted) throws RemoteException, ServiceException {
		
		String env = RemoteSessionToolkit.getCurrentEnvironment(remoteSession);
		return (env == null ? null : getEnvironment(remoteSession, env, trusted));
	}
	
	/**
	 * Retrieve a forecasting environment impl object from metadata.
	 *    
	 * @param remoteSession The current session.
	 * @param name The name of the environment to attempt to retrieve.
	 * @param trusted Specifies whether or not this operation should be 
	 * performed under the credentials of the logged-on user as opposed 
	 * to the app server trusted service user.
	 */
	public static ForecastingEnvironmentInterface getEnvironment(RemoteSession remoteSession, String name, boolean trusted) throws RemoteException, ServiceException {
		ForecastingEnvironmentInterface env = ForecastingApplicationInterface.getEnvironment(RemoteSessionToolkit.getRepositoryServer(remoteSession, trusted), name);
		if (env != null) {
			MetadataHelper.refreshObject(env);
		}
		return env;
	}
	
	/**
	 * Get all of the forecasting environment impl objects stored 
	 * in metadata.
	 * 
	 * @param remoteSession The current session.
	 * @param trusted Specifies whether or not this operation should be 
	 * performed under the credentials of the logged-on user as opposed 
	 * to the app server trusted service user.
	 * @return Returns a (non-null) list of forecasting environment impl 
	 * objects.
	 */
	public static List getEnvironments(RemoteSession remoteSession, boolean trusted) throws RemoteException, ServiceException {
		List<ForecastingEnvironmentInterface> list = ForecastingApplicationInterface.getEnvironments(RemoteSessionToolkit.getRepositoryServer(remoteSession, trusted));
		for(ForecastingEnvironmentInterface env : list) {
			MetadataHelper.refreshObject(env);
		}
		return list;
	}

	/**
	 * Rename one of the forecasting environments in metadata.
	 * 
	 * @param remoteSession The current session.
	 * @param name The name of the environment to rename.
	 * @param newName The new name to give the environment.
	 */
	public static void renameEnvironment(RemoteSession remoteSession, String name, String newName) throws RemoteException, ServiceException {
		
		ForecastingEnvironmentInterface envSO = getEnvironment(remoteSession, name, true);
		if (envSO == null) {
			throw new RemoteException("Environment " + name + " does not exist.");
		}
		
		envSO.rename(newName);
	}
	
	/**
	 * Rename one of the projects in the current environment.
	 * 
	 * @param remoteSession The current session.
	 * @param name The name of the project to rename.
	 * @param newName The new name to give the project.
	 */
	public static void renameProject(RemoteSession remoteSession, String name, String newName) throws RemoteException, ServiceException {
		
		ForecastingProjectInterface projectSO = getProject(remoteSession, name, true);
		if (projectSO == null) {
			throw new RemoteException("Project " + name + " does not exist.");
		}
		
		// update the canonical location of the persisted project matching the new name
		projectSO.setContentPath(EnvironmentLayout.getDefaultProjectLocation(null, newName));
		projectSO.rename(newName);
	}
	
	//---------------------------------------------------------------------//
	//	olap supporting methods
	//---------------------------------------------------------------------//
	
	/**
	 * Get a list of all of the OLAP cube schemas defined in metadata.
	 * 
	 * @param remoteSession The current session.
	 * @return a string array containing metadata names of OLAP cube schemas.
	 */
	public static String[] getOLAPSchemas(RemoteSession remoteSession) throws RemoteException {

		try { 
			return MetadataHelper.getNames(
				MetadataHelper.getOLAPSchemas(
					RemoteSessionToolkit.getRepositoryServer(remoteSession, false)
				)
			);
		} catch(Exception ex) {
			throw new RemoteException("Unable to retrieve OLAP schema list", ex);
		}
				
	}

	//---------------------------------------------------------------------//
	//	library supporting methods
	//---------------------------------------------------------------------//
	
	/**
	 * Utility function to covert a library SO to a library bean. Returns 
	 * <code>null</code> if the input library is <code>null</code>.
	 * 
	 * @param server The server to which any conversions should be done 
	 * relative to.
	 * @param library The library SO to convert.
	 */
	private static LibraryDescription toLibraryDescription(ServerInterface server, SASLibraryInterface library) throws ServiceException, RemoteException {
		
		if (library == null) { return null; }
		LibraryDescription desc = new LibraryDescription();
		desc.setName(library.getLibref());
		desc.setMetadataHost(server.getHost());
		desc.setMetadataPort(server.getPort());
		desc.setMetadataID(library.getIdentifier());
		DirectoryInterface path = (DirectoryInterface)MetadataHelper.getMemberByName(library.getUsingPackages(), "Path");
		desc.setFilePath(path == null ? null : path.getAbsolutePath());
		desc.setPreassigned(library.isPreassigned());
		desc.setWritable(library.isAuthorized("Write"));
		desc.setReadable(library.isAuthorized("Read"));
		return desc;
		
	}
	
	/**
	 * Get descriptions of all of the SAS libraries assigned to the 
	 * current environment's host server.
	 * 
	 * @param remoteSession The current session.
	 * @return an array of library descriptions.
	 */
	public static LibraryDescription[] getMetadataLibraryDescriptions(RemoteSession remoteSession) throws ServiceException, RemoteException  {
		List<SASLibraryInterface> libraries = getMetadataLibraries(remoteSession);
		LibraryDescription[] rv = new LibraryDescription[libraries.size()];
		ServerInterface server = RemoteSessionToolkit.getRepositoryServer(remoteSession, false);
		int i = 0;
		for(SASLibraryInterface library : libraries) {
			rv[i++] = toLibraryDescription(server, library);
		}
		return rv;
	}
	
	/**
	 * Get a bean that describes the specified library.
	 * 
	 * @param remoteSession The current session.
	 * @param libname The name of the library.
	 * @return Returns a library bean, or <code>null</code> if the library could 
	 * not be found.
	 */
	public static LibraryDescription getMetadataLibraryDescription(RemoteSession remoteSession, String libname) throws ServiceException, RemoteException  {
		return toLibraryDescription(
			RemoteSessionToolkit.getRepositoryServer(remoteSession, false),
			MetadataHelper.getMemberByLibname(getMetadataLibraries(remoteSession), libname)
		);
	}

	/**
	 * Get all of the SAS libraries assigned to the current environment's 
	 * host server.
	 * 
	 * @param remoteSession The current session.
	 * @return a non-null list of <code>SASLibraryInterface</code> objects.
	 */
	private static List<SASLibraryInterface> getMetadataLibraries(RemoteSession remoteSession) throws ServiceException, RemoteException  {

		ForecastingEnvironmentInterface envSO = getCurrentEnvironment(remoteSession, false);
		String hostName = null;
		try { 
			hostName = envSO.getContentHost().getName();
		} catch(Exception ex) {
			throw new RemoteException("Unable to retrieve host server object", ex);
		}
 		
		try { 
			List<SASLibraryInterface> libs = MetadataHelper.getSASLibraries(
				RemoteSessionToolkit.getRepositoryServer(remoteSession, false)
			);
			List<SASLibraryInterface> keep = new ArrayList<SASLibraryInterface>();
			for(SASLibraryInterface librarySO : libs) {
				if (MetadataHelper.getMemberByName(librarySO.getWorkspaceServers(), hostName) != null) {
					keep.add(librarySO);
				}
			}
			return keep;
			
		} catch(Exception ex) {
			throw new RemoteException("Unable to retrieve SAS libraries list", ex);
		}
		
	}

	//---------------------------------------------------------------------//
	//	stored process support
	//---------------------------------------------------------------------//

	/**
	 * Get descriptions of the stored processes found under the currently 
	 * selected environment's reports folder for its host server.
	 * 
	 * @param remoteSession The current session.
	 * @return a (non-null) array of <code>StoredProcessDescription</code> objects.
	 */
	public static StoredProcessDescription[] getStoredProcessDescriptions(RemoteSession remoteSession) throws RemoteException, ServiceException {
		
		ForecastingEnvironmentInterface envSO = getCurrentEnvironment(remoteSession, false);
		String hostName = null;
		try { 
			hostName = envSO.getContentHost().getName();
		} catch(Exception ex) {
			throw new RemoteException("Unable to retrieve host server object", ex);
		}

		return BrowseUtil.getStoredProcessDescriptions(
			RemoteSessionToolkit.getRepositoryServer(remoteSession, false), 
			envSO.getReportsFolder(), 
			hostName
		).toArray( new StoredProcessDescription[0] );
		
	}
	
	/**
	 * Get a stored process impl object using the relative path beneath 
	 * the current environment's reports folder.
	 * 
	 * @param remoteSession The current session.
	 * @return a stored process impl object, or <code>null</code> if no stored 
	 * process could be found at the specified location.
	 */
	public static StoredProcessInterface getStoredProcess(RemoteSession remoteSession, String relativePath) throws RemoteException, ServiceException {

		if (relativePath == null || relativePath.length() == 0) {
			return null;
		}
		
		return (StoredProcessInterface)MetadataHelper.getObjectByRelativePath(
			getCurrentEnvironment(remoteSession, false).getReportsFolder(), 
			relativePath, 
			"StoredProcess"
		);
	}

	//---------------------------------------------------------------------//
	//	permission checks
	//---------------------------------------------------------------------//
	
	/**
	 * Check whether the user is an administrator of this forecasting plug-in.
	 * 
	 * @param remoteSession The current session.
	 */
	public static boolean isAdministrator(RemoteSession remoteSession) throws RemoteException, ServiceException {

		try {
			FolderInterface folder = MetadataLayout.getApplicationFolder(RemoteSessionToolkit.getRepositoryServer(remoteSession, false));
			if (folder == null) {
				throw new IllegalStateException("Application folder is missing or not visible to user");
			}
			return folder.isAuthorized("Administer");
		} catch(Exception ex) {
			throw new RemoteException("Unable to check permissions on application folder", ex);
		}
		
	}

	//---------------------------------------------------------------------//
	//	data authorization checks
	//---------------------------------------------------------------------//

	public static class AuthorizationCache {
		
		// populate in constructor
		private final List<SASLibraryInterface> libs; 
		
		public AuthorizationCache(RemoteSession remoteSession) throws ServiceException, RemoteException {
			// Link libraries
			libs = MetadataUtility.getMetadataLibraries(remoteSession);
		}
	}
	
	/**
	 * Simple utility for getting library/dataset/variable permissions for 
	 * the calling forecasting plug-in user. It checks only the explicitly 
	 * named object (if provided), uses its own internal default access table 
	 * for SAS system libraries and libraries starting with an underscore, 
	 * and assumes access for libraries not found in metadata.
	 * 
	 * @param remoteSession The current session.
	 * @param permission The name of the permission to check.
	 * @param libname The name of the metadata library to check access for. 
	 * Must not be blank.
	 * @param dataset If not <code>null</code> (and <code>libname</code> is valid),
	 * specifies the metadata physical table object to check access for.
	 * @param variable If not <code>null</code> (and <code>dataset</code> is valid),
	 * specifies the metadata column object to check access for.
	 * @param cache cached library objects to use, or <code>null</code> to 
	 * retrieve them from metadata. 
	 * @return <code>true</code> if the user has access or data is assumed to 
	 * allow access (e.g., the library does not appear in metadata).
	 */
	private static boolean hasDataPermission(RemoteSession remoteSession, String permission, String libname, String dataset, String variable, AuthorizationCache cache) throws RemoteException, ServiceException {
		
		String token = (libname == null ? null : libname.trim().toUpperCase());
		if (token == null || token.length() == 0) {
			throw new RemoteException("No library name provided");
		}
		
		// If this is a standard SAS library not listed in metadata, hard code the access value
		Boolean access = (token.charAt(0) == '_' ? Boolean.TRUE : null);
		if (access == null) {
			access = SYSTEM_LIBRARY_ACCESS.get(token);
		}
		if (access != null) {
			return "Read".equals(permission) || (access.booleanValue() && "Write".equals(permission));
		}

		// Link library
		SASLibraryInterface librarySO = MetadataHelper.getMemberByLibname(
			(cache == null ? getMetadataLibraries(remoteSession) : cache.libs),
			libname
		);
		if (librarySO == null) {
			return true;
		}
		
		// Link table
		PhysicalTableInterface tableSO = null;
		if (dataset != null) {
			tableSO = MetadataHelper.getMemberByTableName(
				librarySO.getTables(), 
				dataset
			);
		}
		if (tableSO == null) {
			return librarySO.isAuthorized(permission);
		}
		
		// Link column
		ColumnInterface columnSO = null;
		if (variable != null) {
			columnSO = (ColumnInterface)MetadataHelper.getMemberByName(
				tableSO.getColumns(),
				variable
			); 
		}
		if (columnSO == null) {
			return tableSO.isAuthorized(permission);
		}

		// Check the column
		return columnSO.isAuthorized(permission);
	}
	
	/**
	 * See {@link #hasDataPermission(RemoteSession, String, String, String, String, AuthorizationCache)}
	 * for details.
	 * 
	 * @param remoteSession The current session. 
	 * @param permission The name of the permission to check.
	 * @param libname The name of the library to check. 
	 * @param cache Cached library objects, or <code>null</code>.
	 */
	public static boolean hasLibraryPermission(RemoteSession remoteSession, String permission, String libname, AuthorizationCache cache) throws RemoteException, ServiceException {
		return hasDataPermission(remoteSession, permission, libname, null, null, cache);
	}
	
	/**
	 * See {@link #hasDataPermission(RemoteSession, String, String, String, String, AuthorizationCache)}
	 * for details.
	 * 
	 * @param remoteSession The current session. 
	 * @param permission The name of the permission to check.
	 * @param libname The name of the library to check. 
	 * @param dataset The name of the table to check.
	 * @param cache Cached library objects, or <code>null</code>.
	 */
	public static boolean hasDataSetPermission(RemoteSession remoteSession, String permission, String libname, String dataset, AuthorizationCache cache) throws RemoteException, ServiceException {
		return hasDataPermission(remoteSession, permission, libname, dataset, null, cache);
	}
	
	/**
	 * See {@link #hasDataPermission(RemoteSession, String, String, String, String, AuthorizationCache)}
	 * for details.
	 * 
	 * @param remoteSession The current session. 
	 * @param permission The name of the permission to check.
	 * @param libname The name of the library to check. 
	 * @param dataset The name of the table to check.
	 * @param variable The name of the column to check
	 * @param cache Cached library objects, or <code>null</code>.
	 */
	public static boolean hasVariablePermission(RemoteSession remoteSession, String permission, String libname, String dataset, String variable, AuthorizationCache cache) throws RemoteException, ServiceException {
		return hasDataPermission(remoteSession, permission, libname, dataset, variable, cache);
	}

}
