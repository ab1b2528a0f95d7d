/*
 * Wraps one metadata server connection to find, create, update, rename and delete forecasting
 * environments, projects and data specifications. It also lists workspace servers, OLAP schemas,
 * libraries and report stored processes. Most environment-scoped methods start with
 * getEnvironment, which scans every FSEnvironment object for a case-insensitive name match and
 * refreshes the match before returning it. The update methods share one pattern: resolve
 * referenced objects and abort before creating or changing the target, find or create the target,
 * apply only the non-null arguments, then call update(). Checked RemoteException and
 * ServiceException are rethrown as IllegalStateException, so callers handle unchecked failures
 * only.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.metadata;

import com.ralnoro.analytics.forecasting.client.api.LogicalWorkspaceServerDescription;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ServerDescription;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportDescription;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentLayout;
import com.ralnoro.analytics.forecasting.metadata.ForecastingDataSpecificationInterface;
import com.ralnoro.analytics.forecasting.metadata.ForecastingEnvironmentInterface;
import com.ralnoro.analytics.forecasting.metadata.ForecastingProjectInterface;
import com.ralnoro.analytics.forecasting.metadata.OMRForecastingEnvironment;
import com.ralnoro.analytics.forecasting.midtier.impl.reports.ReportUtility;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.forecasting.MetadataUtility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;

import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Metadata manager. This class allows you to perform various metadata
 * actions on environments, projects and data specifications.
 */
public class MetadataManager 
	{
	/**
	 * Used only for debug tracing of update arguments and of the reason an update aborts.
	 */
	private static Logger logger = Logger.getLogger(MetadataManager.class);

	/** 
	 * Method getMetadataObject().
	 * @param fqid
	 * @return MetadataInterface
	 */
	public MetadataInterface getMetadataObject (String fqid)
		{
		return MetadataUtility.findObjectByFQID(server, fqid);
		}
	
	/**
	 * Method getMetadataLibraries.
	 * @param hostName
	 * @return List<SASLibrary>
	 */
	public List<SASLibraryInterface> getMetadataLibraries (String hostName)
		{
		return MetadataUtility.getMetadataLibraries(server, hostName);
		}

	/**
	 * Method getOLAPSchemas().
	 * @return String[]
	 */
	public String[] getOLAPSchemas ()
		{
		// Schema objects are found through the shared server, and only their names are returned.
		List list = MetadataUtility.findObjects(server, null, "OLAPSchema", true);
		return MetadataUtility.getNames(list);
		}
	
	/** 
	 * Returns the names of the available logical workspace servers.
	 * @return String[]
	 */
	public String[] getHostNames ()
		{
		// Names come from the same LogicalServer.Workspace search as getWorkspaceServers, so each
		// name can be passed back to getWorkspaceServer, getHostDomains or
		// getLogicalWorkspaceServerDescription.
		List list = getWorkspaceServers();
		return MetadataUtility.getNames(list);
		}
	
	/**
	 * Method getHostDomains.
	 * @param serverName
	 * @return String[]
	 */
	public String[] getHostDomains (String serverName) 
		{
		try
			{
			LogicalServerInterface ls = getWorkspaceServer(serverName);
			// An unknown server name gives null here, while getLogicalWorkspaceServerDescription
			// throws for the same case.
			if ( ls == null )
				return null;
			
			// The set merges domains shared by several physical servers under one logical server,
			// so each domain appears once; the array order is not defined.
			HashSet<String> domains = new HashSet<String>();
			for ( com.ralnoro.services.information.metadata.ServerInterface s: (List<com.ralnoro.services.information.metadata.ServerInterface>)ls.getServers() )
				domains.addAll(s.getDomains());
			return domains.toArray(new String[]{});
			}
		catch (ServiceException ex)
			{
			throw new IllegalStateException(ex);
			}
		catch (RemoteException ex)
			{
			throw new IllegalStateException(ex);
			}
		}
	
	/**
	 * Method getWorkspaceServer.
	 * @param name
	 * @return LogicalServerInterface
	 */
	public LogicalServerInterface getWorkspaceServer (String name) 
		{
		// Callers treat a null result as "not found", so the lookup name must match the logical
		// workspace server's metadata name.
		return (LogicalServerInterface)MetadataUtility.findObject(server, name, "LogicalServer.Workspace", true);
		}
	
	/**
	 * Method getWorkspaceServers.
	 * @return List<LogicalServerInterface>
	 */
	public List<LogicalServerInterface> getWorkspaceServers ()
		{
		return MetadataUtility.findObjects(server, null, "LogicalServer.Workspace", true);
		}
	
	/**
	 * Method updateProject().
	 * @param identity
	 * @param environment
	 * @param name
	 * @param desc
	 * @param publicAccess
	 * @param creator
	 * @param owner
	 * @param version
	 * @param dsName
	 * @param mustExist
	 */
	public void updateProject (String identity, String environment, String name, String desc, Boolean publicAccess, String creator, String owner, String version, String dsName, boolean mustExist)
		{
		if ( logger.isDebugEnabled())
			{
			logger.debug("Invoking updateProject()");
			logger.debug("  name=\""           + name + "\"");
			logger.debug("  desc=\""           + desc + "\"");
			logger.debug("  publicAccess=\"" + publicAccess + "\"");
			logger.debug("  creator=\""       + creator + "\"");
			logger.debug("  owner=\""          + owner + "\"");
			logger.debug("  dsName=\"" + dsName + "\"");
			logger.debug("  version=\"" + version + "\"");
			logger.debug("  mustExist=\""    + mustExist + "\"");
			}
		try
			{
			// The environment is looked up by name on every call; a null result aborts before
			// anything is created.
			ForecastingEnvironmentInterface env = getEnvironment(environment);
			if ( env == null )
				throw new IllegalStateException("No environment has been selected for this session");
			
			ForecastingDataSpecificationInterface ds = null;
			// A null dsName leaves the project's data specification as it is. A name that cannot
			// be resolved aborts here, before any new project is made.
			if ( dsName != null )
				{
				ds = env.getDataSpecification(dsName);
				if ( ds == null )
					{
					logger.debug("Data specification could not be found -- aborting");
					throw new IllegalStateException("Unable to locate specified data specification");
					}
				}
			
			ForecastingProjectInterface prj = env.getProject(name);
			if ( prj == null )
				{
				if ( mustExist )
					{
					logger.debug("Operation requires object to pre-exist -- aborting");
					// A RemoteException is thrown so that the catch below rewraps it, and callers
					// get the same IllegalStateException as for other failures.
					throw new RemoteException("Project "+name+" is not defined in metadata");
					}
				logger.debug("Creating new project object");
				// A new project defaults creator and owner to the calling identity and its content
				// path to the default location for its name; non-null creator or owner arguments
				// below overwrite these defaults.
				prj = env.newProject(name);
				prj.setCreatorName(identity);
				prj.setOwnerName(identity);
				prj.setContentPath(EnvironmentLayout.getDefaultProjectLocation(null,name));
				}
			else
				logger.debug("Existing project object found");
			
			// The last-access name is set to the caller on every update, even when no other
			// argument is given.
			prj.setLastAccessName(identity);
			
			// Each null argument means "keep the current value"; publicAccess is a Boolean rather
			// than a boolean so that null can express this.
			if ( publicAccess != null )
				prj.setPublicAccessEnabled(publicAccess.booleanValue());
			if ( creator != null )
				prj.setCreatorName(creator);
			if ( owner != null )
				prj.setOwnerName(owner);
			if ( version != null)
				prj.setProductVersion(version);
				
			if ( ds != null )
				prj.setDataSpecification(ds);
			
			// A null desc writes back the current description, so the stored description is
			// unchanged.
			prj.setDescription(( desc != null )?desc:prj.getDescription());
			
			// Persists the accumulated settings for both new and existing projects.
			prj.update();
			}
		catch (RemoteException ex)
			{
			throw new IllegalStateException(ex);
			}
		catch (ServiceException ex)
			{
			throw new IllegalStateException(ex);
			}
		}
	
	/**
	 * @param name
	 * @param desc
	 * @param path
	 * @param hostName
	 * @param reportsFolder
	 * @param version
	 * @param mustExist
	 */
	public void updateEnvironment (String name, String desc, String path, String hostName, String reportsFolder, String version, boolean mustExist)
		{
		if ( logger.isDebugEnabled())
			{
			logger.debug("Invoking updateEnvironment()");
			logger.debug("  name=\""               + name + "\"");
			logger.debug("  desc=\"" + desc + "\"");
			logger.debug("  path=\""         + path + "\"");
			logger.debug("  hostName=\""       + hostName + "\"");
			logger.debug("  reportsFolder=\""       + reportsFolder + "\"");
			logger.debug("  version=\""       + version + "\"");
			logger.debug("  mustExist=\"" + mustExist + "\"");
			}
		
		try
			{
			LogicalServerInterface host = null;
			// The host and reports folder are resolved before the environment lookup, so a bad
			// name aborts before a new environment object is built.
			if ( hostName != null )
				{
				host = getWorkspaceServer(hostName);
				if ( host == null )
					{
					logger.debug("Server could not be found -- aborting");
					throw new IllegalStateException("Workspace server \""+hostName+"\" was not found in metadata.");
					}
				}
			
			FolderInterface reportsRoot = null;
			// A blank or whitespace-only reportsFolder counts as absent and leaves the folder
			// unchanged; removing the folder is done by clearReportsFolder.
			if ( reportsFolder != null && reportsFolder.trim().length() > 0 )
				{
				// The folder path is resolved relative to the server's root folder and must name
				// an object of type Folder.
				reportsRoot = (FolderInterface)MetadataUtility.getObjectByRelativePath(server.getRootFolder(), reportsFolder, "Folder");
				if ( reportsRoot == null )
					{
					logger.debug("Folder could not be found -- aborting");
					throw new IllegalStateException("Folder \""+reportsFolder+"\" was not found in metadata.");
					}
				}
			
			// Holds either the environment that was found or a newly built
			// OMRForecastingEnvironment; each later use casts it to
			// ForecastingEnvironmentInterface.
			Object environment = getEnvironment(name);
			if ( environment == null )
				{
				if ( mustExist )
					{
					logger.debug("Operation requires object to pre-exist -- aborting");
					throw new IllegalStateException("Environment "+name+" is not defined in metadata");
					}
				logger.debug("Creating new environment object");
				// A new environment cannot be built without a host, while an existing one keeps
				// its current host when hostName is null.
				if ( host == null )
					{
					logger.debug("Cannot create new object without a specified host server -- aborting");
					throw new IllegalStateException("Host server must be provided when creating a new environment");
					}
				// New environments are built in the foundation repository under the environments
				// folder that MetadataLayout gives for this server.
				environment = new OMRForecastingEnvironment(server.getFoundationRepository(), name, MetadataLayout.getEnvironmentsFolder(server));
				}
			else
				logger.debug("Existing environment object found");
			
			if ( host != null )
				((ForecastingEnvironmentInterface)environment).setContentHost(host);
			if ( reportsRoot != null )
				((ForecastingEnvironmentInterface)environment).setReportsFolder(reportsRoot);
			
			if ( version != null )
				((ForecastingEnvironmentInterface)environment).setProductVersion(version);
			
			// The path is stored only after PathUtility canonicalizes it; a null path keeps the
			// stored content path.
			if ( path != null )
				((ForecastingEnvironmentInterface)environment).setContentPath(PathUtility.toCanonicalPath(path,null,false,true));
			((ForecastingEnvironmentInterface)environment).setDescription(( desc != null )?desc:((ForecastingEnvironmentInterface)environment).getDescription());
			((ForecastingEnvironmentInterface)environment).update();
			}
		catch (RemoteException ex)
			{
			throw new IllegalStateException(ex);
			}
		catch (ServiceException ex)
			{
			throw new IllegalStateException(ex);
			}
		}
	
	/**
	 * @param environment
	 * @param name
	 * @param desc
	 * @param libraryName
	 * @param dataSetName
	 * @param version
	 * @param mustExist
	 */
	public void updateDataSpecification (String environment, String name, String desc, String libraryName, String dataSetName, String version, boolean mustExist)
		{
		if ( logger.isDebugEnabled())
			{
			logger.debug("Invoking updateDataSpecification()");
			logger.debug("  name=\""             + name + "\"");
			logger.debug("  desc=\"" + desc + "\"");
			logger.debug("  libraryName=\"" + libraryName + "\"");
			logger.debug("  dataSetName=\"" + dataSetName + "\"");
			logger.debug("  version=\"" + version + "\"");
			logger.debug("  mustExist=\""  + mustExist + "\"");
			}
		
		try
			{
			// A missing environment aborts whatever mustExist says; mustExist applies only to the
			// data specification itself.
			ForecastingEnvironmentInterface env = getEnvironment(environment);
			if ( env == null )
				{
				logger.debug("Current environment not set -- aborting");
				throw new IllegalStateException("No environment has been selected for this session");
				}
			else
				logger.debug("Found current environment: "+env.getName());
			
			ForecastingDataSpecificationInterface ds = env.getDataSpecification(name);
			if ( ds == null )
				{
				if ( mustExist )
					{
					logger.debug("Operation requires object to pre-exist -- aborting");
					throw new IllegalStateException("Data specification "+name+" is not defined in metadata");
					}
				logger.debug("Creating new data specification object");
				// A new specification gets the default location for its name; library and data set
				// names stay unset if their arguments are null.
				ds = env.newDataSpecification(name);
				ds.setContentPath(EnvironmentLayout.getDefaultDataSpecificationLocation(null,name));
				}
			else
				logger.debug("Existing data specification object found");
			
			if ( libraryName != null )
				ds.setLibraryName(libraryName);
			if ( dataSetName != null )
				ds.setDataSetName(dataSetName);
			if ( version != null )
				ds.setProductVersion(version);
			// Same rule as for projects: a null desc keeps the stored description.
			ds.setDescription(( desc != null )?desc:ds.getDescription());
			
			ds.update();
			}
		catch (RemoteException ex)
			{
			throw new IllegalStateException(ex);
			}
		catch (ServiceException ex)
			{
			throw new IllegalStateException(ex);
			}
		}
	
	/**
	 * @param name
	 */
	public void clearReportsFolder (String name)
		{
		try
			{
			// The IllegalArgumentException below is not caught by this method, so it reaches the
			// caller unwrapped.
			ForecastingEnvironmentInterface env = getEnvironment(name);
			if ( env == null )
				throw new IllegalArgumentException("Environment "+name+" is not defined in metadata");
			// Null detaches the reports folder; after this, getReport for the environment looks up
			// paths against a null folder.
			env.setReportsFolder(null);
			env.update();
			}
		catch (RemoteException ex)
			{
			throw new IllegalStateException(ex);
			}
		catch (ServiceException ex)
			{
			throw new IllegalStateException(ex);
			}
		}
	
	/** 
	 * Method deleteEnvironment().
	 * @param name
	 */
	public void deleteEnvironment (String name)
		{
		try
			{
			ForecastingEnvironmentInterface env = getEnvironment(name);
			// A missing environment is a silent no-op, so repeated deletes do not fail.
			if ( env != null )
				env.delete();
			}
		catch (RemoteException ex)
			{
			throw new IllegalStateException(ex);
			}
		catch (ServiceException ex)
			{
			throw new IllegalStateException(ex);
			}
		}
	
	/**
	 * @param environment
	 * @param name
	 */
	public void deleteDataSpecification (String environment, String name)
		{
		try
			{
			ForecastingEnvironmentInterface env = getEnvironment(environment);
			// A missing environment or a missing specification makes the delete a no-op.
			ForecastingDataSpecificationInterface ds = (env==null)?null:env.getDataSpecification(name);
			if ( ds != null )
				ds.delete();
			}
		catch (RemoteException ex)
			{
			throw new IllegalStateException(ex);
			}
		catch (ServiceException ex)
			{
			throw new IllegalStateException(ex);
			}
		}
	
	/**
	 * Method renameEnvironment().
	 * @param name
	 * @param newName
	 */
	public void renameEnvironment (String name, String newName)
		{
		try
			{
			ForecastingEnvironmentInterface envSO = getEnvironment(name);
			// Unlike deleteEnvironment, a missing name is an error here, raised as an unwrapped
			// IllegalArgumentException.
			if ( envSO == null )
				throw new IllegalArgumentException("Environment "+name+" does not exist.");
			
			envSO.rename(newName);
			}
		catch (RemoteException ex)
			{
			throw new IllegalStateException(ex);
			}
		catch (ServiceException ex)
			{
			throw new IllegalStateException(ex);
			}
		}
	
	/**
	 * Method deleteProject().
	 * @param environment
	 * @param name
	 */
	public void deleteProject (String environment, String name)
		{
		try
			{
			ForecastingEnvironmentInterface env = getEnvironment(environment);
			ForecastingProjectInterface prj = (env==null)?null:env.getProject(name);
			if ( prj != null )
				prj.delete();
			}
		catch (RemoteException ex)
			{
			throw new IllegalStateException(ex);
			}
		catch (ServiceException ex)
			{
			throw new IllegalStateException(ex);
			}
		}
	
	/**
	 * Method renameProject().
	 * @param environment
	 * @param name
	 * @param newName
	 */
	public void renameProject (String environment, String name, String newName)
		{
		try
			{
			// getProject refreshes the project, so the rename works on current metadata.
			ForecastingProjectInterface projectSO = getProject(environment,name);
			if ( projectSO == null )
				throw new IllegalArgumentException("Project "+name+" does not exist.");
			
			// The content path is reset to the default location for the new name before the
			// rename, so any custom path the project had is replaced.
			projectSO.setContentPath(EnvironmentLayout.getDefaultProjectLocation(null,newName));
			projectSO.rename(newName);
			}
		catch (RemoteException ex)
			{
			throw new IllegalStateException(ex);
			}
		catch (ServiceException ex)
			{
			throw new IllegalStateException(ex);
			}
		}
	
	/**
	 * Method getDataSpecification().
	 * @param environment
	 * @param name
	 * @return ForecastingDataSpecificationInterface
	 */
	public ForecastingDataSpecificationInterface getDataSpecification (String environment, String name)
		{
		try
			{
			ForecastingEnvironmentInterface env = getEnvironment(environment);
			ForecastingDataSpecificationInterface ds = (env==null)?null:env.getDataSpecification(name);
			// The specification is refreshed so the caller sees current metadata; the environment
			// was already refreshed inside getEnvironment.
			if ( ds != null )
				MetadataUtility.refreshObject(ds);
			return ds;
			}
		catch (RemoteException ex)
			{
			throw new IllegalStateException(ex);
			}
		catch (ServiceException ex)
			{
			throw new IllegalStateException(ex);
			}
		}
	
	/**
	 * Method getProject().
	 * @param environment
	 * @param name
	 * @return ForecastingProjectInterface
	 */
	public ForecastingProjectInterface getProject (String environment, String name)
		{
		try
			{
			ForecastingProjectInterface project = null;
			ForecastingEnvironmentInterface env = getEnvironment(environment);
			// A missing environment or project yields null rather than an exception.
			if ( env != null )
				{
				project = env.getProject(name); 
				if ( project != null )
					MetadataUtility.refreshObject(project);
				}
			return project;
			}
		catch (RemoteException ex)
			{
			throw new IllegalStateException(ex);
			}
		catch (ServiceException ex)
			{
			throw new IllegalStateException(ex);
			}
		}
	
	/**
	 * Method refreshMetadata().
	 * @param environment
	 * @param project
	 * @param dataspec
	 */
	public void refreshMetadata (String environment, String project, String dataspec)
		{
		try
			{
			// The environment, and any non-null project or dataspec name, must exist: the results
			// are dereferenced without null checks.
			ForecastingEnvironmentInterface env = getEnvironment(environment);
			env.refresh();
			if ( project != null )
				env.getProject(project).refresh();
			if ( dataspec != null )
				env.getDataSpecification(dataspec).refresh();
			}
		catch (RemoteException ex)
			{
			throw new IllegalStateException(ex);
			}
		catch (ServiceException ex)
			{
			throw new IllegalStateException(ex);
			}
		}
	
	/**
	 * Looks up an environment by name (case-insensitive) and refreshes it
	 * before returning it.
	 * @param name
	 * @return ForecastingEnvironmentInterface, or null if none matches
	 */
	public ForecastingEnvironmentInterface getEnvironment (String name)
		{
		try
			{
			// Every environment is fetched and scanned on each call, so each environment-scoped
			// method costs one full search.
			List list = MetadataUtility.findObjects(server, null, "FSEnvironment", true);
			for ( ForecastingEnvironmentInterface env: (List<ForecastingEnvironmentInterface>)list )
				{
				// Matching ignores case and returns the first match; for example "Sales" finds an
				// environment named "SALES". A null name matches nothing, because
				// equalsIgnoreCase(null) is false, so the method returns null.
				if ( env.getName().equalsIgnoreCase(name) )
					{
					MetadataUtility.refreshObject(env);
					return env;
					}
				}
			return null;
			}
		catch (RemoteException ex)
			{
			// Only RemoteException is wrapped here.
			throw new IllegalStateException(ex);
			}
		}
	
	/**
	 * Method getEnvironments().
	 * @return List<ForecastingEnvironment>
	 */
	public List<ForecastingEnvironmentInterface> getEnvironments ()
		{
		// Unlike getEnvironment, the returned environments are not refreshed one by one.
		return MetadataUtility.findObjects(server, null, "FSEnvironment", true);
		}
	
	/**
	 * Method getLogicalWorkspaceServerDescription().
	 * @param name
	 * @return LogicalWorkspaceServerDescription
	 */
	public LogicalWorkspaceServerDescription getLogicalWorkspaceServerDescription (String name) 
		{
		try
			{
			LogicalServerInterface serverSO = getWorkspaceServer(name);
			// An unknown server name is an error here, while getHostDomains returns null for the
			// same case.
			if ( serverSO == null )
				throw new IllegalStateException("Server \""+name+"\" not found");
			
			List l = serverSO.getServers();
			// One ServerDescription per physical server, in the order getServers returns them.
			ServerDescription[] desc = new ServerDescription[l.size()];
			int i = 0;
			for ( Object o: l )
				{
				com.ralnoro.services.information.metadata.ServerInterface svr = (com.ralnoro.services.information.metadata.ServerInterface)o;
				// The TCP port is turned into a string by concatenation; for example port 8591
				// becomes "8591".
				desc[i++] = new ServerDescription(svr.getMachine(),""+svr.getTcpPort(),svr.getName());
				}
			
			// The served list holds the parent server; only the first entry's name is used, and an
			// empty list aborts.
			l = serverSO.getServed();
			if ( l.size() == 0 )
				throw new IllegalStateException("Server \""+name+"\" is not associated with a parent server");
			String serverName = ((MetadataInterface)l.get(0)).getName();
			
			return new LogicalWorkspaceServerDescription(name,serverName,desc);
			}
		catch (RemoteException ex)
			{
			throw new IllegalStateException(ex);
			}
		catch (ServiceException ex)
			{
			throw new IllegalStateException(ex);
			}
		catch (UnknownHostException ex)
			{
			throw new IllegalStateException(ex);
			}
		}
    
    /**
     * @param environment
     * @param relativePath
     * @return StoredProcessInterface
     */
    public StoredProcessInterface getReport (String environment, String relativePath)
        {
        try
            {
            // A null or empty path returns null without looking up the environment.
            if ( relativePath == null || relativePath.length() == 0 )
                return null;

            // The environment must exist and the path is resolved relative to its reports folder;
            // it must name a StoredProcess object.
            return (StoredProcessInterface)MetadataUtility.getObjectByRelativePath(getEnvironment(environment).getReportsFolder(), relativePath, "StoredProcess");
            }
        catch (RemoteException ex)
            {
            throw new IllegalStateException(ex);
            }
        catch (ServiceException ex)
            {
            throw new IllegalStateException(ex);
            }
        }

    /**
     * Collects descriptions of the V2 report stored processes below the given
     * folder, with paths relative to that folder.
     */
    public List<ReportDescription> getV2ReportDescriptions (FolderInterface folder, LogicalWorkspaceServerDescription execServer, List<ReportDescription> list) throws RemoteException, ServiceException
        {
        try
            {
            // With no folder, the caller's list comes back unchanged, or else the immutable
            // Collections.EMPTY_LIST, which callers must not add to.
            if ( folder == null )
                return ( list != null )?list:Collections.EMPTY_LIST;
            
            // The list is both accumulator and result, so passing the same list for several
            // folders merges their reports.
            if ( list == null )
                list = new ArrayList<ReportDescription>();
            
            String basePath = folder.getPathUrl().getDisplayPath();
            // Length to cut from each full path, counting the separator. For "/Reports/Forecast"
            // (17 characters) cliplen is 18, so "/Reports/Forecast/Sales/Trend" becomes
            // "Sales/Trend". A base ending in "/" adds nothing for the separator.
            int cliplen = basePath.length()+(basePath.endsWith("/")?0:1);
            // The search runs on the metadata server below the folder and returns only stored
            // processes passing the V2 reports filter.
            List<StoredProcessInterface> stps = server.search(folder, ForecastingV2ReportsFilter.newRemotableInstance());
            for ( StoredProcessInterface stp: stps )
                {
                ReportDescription desc = ReportUtility.toReportDescription(stp, execServer);
                // Stored processes that ReportUtility cannot turn into a description are skipped.
                if ( desc != null )
                    {
                    desc.setPath(stp.getPathUrl().getDisplayPath().substring(cliplen));
                    list.add(desc);
                    }
                }
            
            return list;
            }
        catch (RemoteException ex)
            {
            throw new IllegalStateException(ex);
            }
        catch (ServiceException ex)
            {
            throw new IllegalStateException(ex);
            }
        }
    
	/**
	 * The server is fixed for the manager's lifetime; every lookup and update in this class goes
	 * through it.
	 */
	public MetadataManager(ServerInterface server)
		{
		this.server = server;
		// Formatted dates are turned off on the server before any lookup runs through this
		// manager.
		MetadataUtility.setUseFormattedDates(server, false);
		}

	/**
	 * The Metadata Server this metadata helper services.
	 */
	public final ServerInterface server;	
	}
