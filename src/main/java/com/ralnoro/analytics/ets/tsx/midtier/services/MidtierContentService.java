/*
 * Carries out mid-tier operations against the metadata server: reading environment and project
 * registrations, creating, updating, renaming and deleting environments and projects, and listing
 * host servers, libraries and library permissions. Every public method takes the authorization
 * server from a JPS context in the request session, either the trusted one or the user one. The
 * registration readers rethrow ServiceException and RemoteException as IllegalStateException. The
 * update methods write through the trusted context and then refresh an existing object through the
 * user context. The library methods use the user context, and getHostLibraries first resolves a
 * logical server to its server context before running a LibraryBrowseFilter search.
 */
package com.ralnoro.analytics.ets.tsx.midtier.services;

import com.ralnoro.analytics.ets.tsx.metadata.OMRTimeSeriesEnvironment;
import com.ralnoro.analytics.ets.tsx.metadata.TimeSeriesEnvironmentInterface;
import com.ralnoro.analytics.ets.tsx.metadata.TimeSeriesProjectInterface;
import com.ralnoro.analytics.ets.tsx.midtier.JPSContext;
import com.ralnoro.analytics.ets.tsx.midtier.MidtierRequestContext;
import com.ralnoro.analytics.ets.tsx.midtier.metadata.BrowseMetadataUtility;
import com.ralnoro.analytics.ets.tsx.midtier.metadata.LibraryBrowseFilter;
import com.ralnoro.analytics.ets.tsx.midtier.transport.AccessLevel;
import com.ralnoro.analytics.ets.tsx.midtier.transport.AccessLevelTree;
import com.ralnoro.analytics.ets.tsx.midtier.transport.EnvironmentRegistration;
import com.ralnoro.analytics.ets.tsx.midtier.transport.LibraryDescription;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ProjectRegistration;
import com.ralnoro.analytics.ets.tsx.midtier.transport.Version;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.commons.jps.MetadataUtility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.information.metadata.ServerContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class MidtierContentService {
	
	private static final Logger logger = Logger.getLogger(MidtierContentService.class);

	/**
	 * The release version is part of the path, so environments are filed under a folder specific
	 * to the running release.
	 */
	private static final String APPLICATION_PATH = "/System/Applications/SAS Time Series Studio Mid Tier/Time Series Studio Mid Tier " + Version.getReleaseVersion();
	private static final String ENVIRONMENTS_FOLDER = "Environments";
	private static final String ENVIRONMENTS_PATH = APPLICATION_PATH + "/" + ENVIRONMENTS_FOLDER;

	/**
	 * Used only when updateEnvironment creates a new environment, which becomes the parent folder
	 * of the new object.
	 */
	private FolderInterface getEnvironmentsFolder(com.ralnoro.services.information.ServerInterface server) throws ServiceException, RemoteException {
		return MetadataUtility.getLazyPath(server.getRootFolder(), ENVIRONMENTS_PATH);
	}
	
	/**
	 * Looks up a TSSEnvironment object by name; callers read a null result as the environment not
	 * being defined.
	 */
	private TimeSeriesEnvironmentInterface getEnvironment(MidtierRequestContext request, String name, boolean trusted) 
			throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
		JPSContext ctx = trusted ? request.session.trustedJPSContext : request.session.userJPSContext;
		return (TimeSeriesEnvironmentInterface)
		MetadataUtility.findObject(ctx.session.userContext.getAuthServer(), name, "TSSEnvironment", true);
	}

	public EnvironmentRegistration getRegisteredEnvironment(MidtierRequestContext request, String name, boolean trusted) 
			throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {	
		// The trusted flag decides whose session performs the lookup, and each registration reader
		// repeats this choice.
		JPSContext ctx = trusted ? request.session.trustedJPSContext : request.session.userJPSContext;
		try {
			long start = System.currentTimeMillis();
			// The third argument is false here and true in getRegisteredProjects, the only caller
			// that reads ec.projects.
			BrowseMetadataUtility.EnvironmentContents ec = BrowseMetadataUtility.getEnvironmentRegistration(ctx.session.userContext.getAuthServer(), name, false);
			if (ec == null)
				return null;
			if (logger.isDebugEnabled())
				logger.debug("Registration for environment " + ec.environment.getName() + " fetched in " + (System.currentTimeMillis() - start) / 1000.0 + " seconds");
			return ec.environment;
		}
		catch(com.ralnoro.services.ServiceException ex) {
			// The declared checked exceptions never leave this method, because both are rethrown
			// as unchecked IllegalStateException.
			throw new java.lang.IllegalStateException(ex);
		}
		catch(java.rmi.RemoteException ex) {
			throw new java.lang.IllegalStateException(ex);
		}
	}

	public EnvironmentRegistration[] getRegisteredEnvironments(MidtierRequestContext request, boolean trusted) 
			throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
		JPSContext ctx = trusted ? request.session.trustedJPSContext : request.session.userJPSContext;
		try {
			long start = System.currentTimeMillis();
			Collection<BrowseMetadataUtility.EnvironmentContents> environments = BrowseMetadataUtility.getEnvironmentRegistrations(ctx.session.userContext.getAuthServer(), false);
			// The array is sized and filled in the collection's iteration order; an empty
			// collection gives a zero-length array, not null.
			EnvironmentRegistration[] ed = new EnvironmentRegistration[environments.size()];
			int i = 0;
			for (BrowseMetadataUtility.EnvironmentContents ec: environments)
				ed[i++] = ec.environment;
			if (logger.isDebugEnabled())
				logger.debug("Registrations for all environments fetched in " + (System.currentTimeMillis() - start) / 1000.0 + " seconds");
			return ed;
		}
		catch(com.ralnoro.services.ServiceException ex) {
			throw new java.lang.IllegalStateException(ex);
		}
		catch(java.rmi.RemoteException ex) {
			throw new java.lang.IllegalStateException(ex);
		}
	}

	public ProjectRegistration getRegisteredProject(MidtierRequestContext request, String environment, String name, boolean trusted) 
			throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {	
		JPSContext ctx = trusted ? request.session.trustedJPSContext : request.session.userJPSContext;
		try {
			long start = System.currentTimeMillis();
			ProjectRegistration pd = BrowseMetadataUtility.getProjectRegistration(ctx.session.userContext.getAuthServer(), environment, name);
			// A null registration is returned as is and skips the log line, which would otherwise
			// dereference it.
			if (logger.isDebugEnabled() && pd != null)
				logger.debug("Registration for project " + environment + "::" + pd.getName() + " fetched in " + (System.currentTimeMillis() - start) / 1000.0 + " seconds");
			return pd;
		}
		catch(com.ralnoro.services.ServiceException ex) {
			throw new java.lang.IllegalStateException(ex);
		}
		catch(java.rmi.RemoteException ex) {
			throw new java.lang.IllegalStateException(ex);
		}
	}

	public ProjectRegistration[] getRegisteredProjects(MidtierRequestContext request, String environment, boolean trusted) 
			throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
		JPSContext ctx = trusted ? request.session.trustedJPSContext : request.session.userJPSContext;
		try {
			long start = System.currentTimeMillis();
			BrowseMetadataUtility.EnvironmentContents ec = BrowseMetadataUtility.getEnvironmentRegistration(ctx.session.userContext.getAuthServer(), environment, true);
			// A missing environment gives null, while an environment with no projects gives an
			// empty array.
			if (ec == null)
				return null;
			ProjectRegistration[] pd = ec.projects.values().toArray(new ProjectRegistration[0]);
			if (logger.isDebugEnabled())			
				logger.debug("Registrations for projects in " + ec.environment.getName() + " fetched in " + (System.currentTimeMillis() - start) / 1000.0 + " seconds");
			return pd;
		}
		catch(com.ralnoro.services.ServiceException ex) {
			throw new java.lang.IllegalStateException(ex);
		}
		catch(java.rmi.RemoteException ex) {
			throw new java.lang.IllegalStateException(ex);
		}
	}
	
	/**
	 * Returns true only when a new environment object was created. A null desc keeps the current
	 * description, and a null hostName or contentPath leaves those attributes unchanged. Host
	 * resolution happens before any metadata is touched, so an unknown host fails without side
	 * effects.
	 */
	public boolean updateEnvironment(MidtierRequestContext request, String name, String desc, String hostName, String contentPath, boolean mustExist) 
			throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
		// Both the host lookup and the write go through the trusted context, whatever the calling
		// user can see.
		ServerInterface server = request.session.trustedJPSContext.session.userContext.getAuthServer();
		LogicalServerInterface host = null;
		if (hostName != null) {
			host = (LogicalServerInterface) MetadataUtility.findObject(server, hostName, "LogicalServer.Workspace", true);
			// Pooled workspace servers are searched only as a fallback and only when the session
			// enables them.
			if (host == null && request.session.pooledServersEnabled)
				host = (LogicalServerInterface) MetadataUtility.findObject(server, hostName, "LogicalServer.PooledWorkspace", true);
			if (host == null) {
				logger.debug("Server could not be found -- aborting");
				throw new java.lang.IllegalStateException("Workspace server \"" + hostName + "\" was not found in metadata.");
			}
		}
		boolean created = false;
		Object environment = getEnvironment(request, name, true);
		if (environment == null) {
			if (mustExist) {
				logger.debug("Operation requires object to pre-exist -- aborting");
				throw new java.lang.IllegalStateException("Environment " + name + " is not defined in metadata");
			}
			logger.debug("Creating new environment object");
			// Creating an environment needs a host, so a missing hostName is tolerated only when
			// updating an existing one.
			if (host == null) {
				logger.debug("Cannot create new object without a specified host server -- aborting");
				throw new java.lang.IllegalStateException("Host server must be provided when creating a new environment");
			}
			environment = new OMRTimeSeriesEnvironment(server.getFoundationRepository(), name, getEnvironmentsFolder(server));
			created = true;
		}
		else
			logger.debug("Existing environment object found");
		// Set/update metadata attributes as needed.
		((TimeSeriesEnvironmentInterface)environment).setProductVersion(Version.getReleaseVersion());
		if (host != null) ((TimeSeriesEnvironmentInterface)environment).setContentHost(host);
		if (contentPath != null) ((TimeSeriesEnvironmentInterface)environment).setContentPath(PathUtility.toCanonicalPath(contentPath, null, false, true));
		((TimeSeriesEnvironmentInterface)environment).setDescription(desc != null ? desc : ((TimeSeriesEnvironmentInterface)environment).getDescription());
		((TimeSeriesEnvironmentInterface)environment).update();
		
		// After the trusted write, the copy reached through the user context is refreshed, so that
		// later reads in the user session do not return stale attributes.
		if (!created) {
			TimeSeriesEnvironmentInterface env2 = getEnvironment(request, name, false);
			if (env2 != null)
				env2.refresh();
		}
		return created;
	}

	/**
	 * Throws when the environment is missing, or when the project is missing and mustExist is set.
	 * Each nullable argument, including the Boolean publicAccess, leaves its attribute unchanged
	 * when null. Returns true when the project was created.
	 */
	public boolean updateProject(MidtierRequestContext request, String environment, String identity, String name, String desc, String inputLibrary, String inputDataSet, 
															 Boolean publicAccess, String creator, String owner, String version, boolean mustExist) 
			throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
		TimeSeriesEnvironmentInterface env = getEnvironment(request, environment, true); 
		if (env == null)
			throw new java.lang.IllegalStateException("Environment does not exist");
		boolean created = false;
		TimeSeriesProjectInterface prj = env.getProject(name);
		if (prj == null) {
			if (mustExist) {
				logger.debug("Operation requires object to pre-exist -- aborting");
				throw new java.lang.IllegalStateException("Project " + name + " is not defined in metadata");
			}	
			logger.debug("Creating new project object");
			prj = env.newProject(name);
			// A new project starts with identity as creator and owner and a content path of name
			// under Projects. The creator and owner arguments below still override these defaults
			// when non-null.
			prj.setCreatorName(identity);
			prj.setOwnerName(identity);
			prj.setContentPath(PathUtility.extendPath("Projects", name, null, true));
			created = true;
		}
		else
			logger.debug("Existing project object found");
		// The last-access name is set on every call, whether the project is new or existing.
		prj.setLastAccessName(identity);
		if (inputLibrary != null)
			prj.setLibraryName(inputLibrary);
		if (inputDataSet != null)
			prj.setDataSetName(inputDataSet);			
		if (publicAccess != null)
			prj.setPublicAccessEnabled(publicAccess);
		if (creator != null)
			prj.setCreatorName(creator);
		if (owner != null)
			prj.setOwnerName(owner);
		if (version != null)
			prj.setProductVersion(version);
		// Set/update metadata attributes as needed.
		prj.setDescription(desc != null ? desc : prj.getDescription());

		prj.update();
		// The trusted-context update is followed by a refresh of the same project reached through
		// the user context, as in updateEnvironment.
		if (!created) {
			TimeSeriesEnvironmentInterface env2 = getEnvironment(request, environment, false);
			env2.getProject(name).refresh();
		}
		return created;
	}

	
	public boolean deleteEnvironment(MidtierRequestContext request, String name) 
			throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {	
		// Deletion goes through the trusted context; false means no environment of that name was
		// found.
		TimeSeriesEnvironmentInterface env = getEnvironment(request, name, true);
		if (env != null) {
			env.delete();
			return true;
		}
		return false;
	}
	
	public boolean renameEnvironment(MidtierRequestContext request, String name, String newName) 
			throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {	
		// Returns false without change when the environment is missing, otherwise renames through
		// the trusted context.
		TimeSeriesEnvironmentInterface env = getEnvironment(request, name, true);
		if (env == null)
			return false;
		env.rename(newName);
		return true;
	}
	
	public boolean deleteProject(MidtierRequestContext request, String environment, String name) 
			throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {	
		TimeSeriesEnvironmentInterface env = getEnvironment(request, environment, true);
		if (env == null)
			return false;
		TimeSeriesProjectInterface prj = env.getProject(name);
		if (prj != null) {
			prj.delete();
			return true;
		}
		return false;
	}
	
	public boolean renameProject(MidtierRequestContext request, String environment, String name, String newName) 
			throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {	
		// Returns false when either the environment or the project is missing.
		TimeSeriesEnvironmentInterface env = getEnvironment(request, environment, true);
		if (env == null)
			return false;
		TimeSeriesProjectInterface prj = env.getProject(name);
		if (prj == null)
			return false;
		// The content path is reset to newName under Projects, in canonical form, before the
		// rename, so the project's stored path follows its new name.
		prj.setContentPath(PathUtility.toCanonicalPath(PathUtility.extendPath("Projects", newName, null, true), null, true, true));
		prj.rename(newName);
		return true;
	}

	/*
	 *  Library-related methods
	*/
	
	private AccessLevel getAccessLevel(MetadataInterface obj) 
			throws RemoteException, ServiceException {
		// Write is checked first, so an object with both permissions reports WRITE. READ applies
		// only without Write, and NONE when neither is granted.
		AccessLevel level = AccessLevel.NONE;
		if (obj.isAuthorized("Write"))
			level = AccessLevel.WRITE;
		else if (obj.isAuthorized("Read"))
			level = AccessLevel.READ;
		return level;
	}
	
	/**
	 * Converts one browse result into a transport description and returns null for null input.
	 * Access is checked against the resource string OMSOBJ:<native type>/<repository id>, with
	 * Write tested before Read as in getAccessLevel.
	 */
	private LibraryDescription toLibraryDescription(BrowseMetadataInterface library, ServerInterface server)
			throws RemoteException, ServiceException {
		if (library == null)
			return null;
		LibraryDescription desc = new LibraryDescription();
		// The libref is trimmed and upper-cased, so " mylib " becomes "MYLIB".
		desc.name = ((String)library.get("Libref")).trim().toUpperCase();
		desc.metadataHost = server.getHost();
		desc.metadataPort = server.getPort();
		desc.metadataID = library.getReposId();
		List<BrowseMetadataInterface> pkgs = (List<BrowseMetadataInterface>) library.get("UsingPackages");
		// A directory path is set only when exactly one package is attached, and with none or
		// several the path stays unset.
		if (pkgs != null && pkgs.size() == 1)
			desc.path = getAbsoluteDirectoryPath(pkgs.get(0));
		desc.source = LibraryDescription.DefinitionSource.METADATA;
		boolean isPreassigned = false;
		String isPreassignedAttribute = (String)library.get("IsPreassigned");
		// Only the value "1", after trimming, counts as preassigned; a missing or other value
		// gives LAZY assignment.
		if (isPreassignedAttribute != null)
			isPreassigned = isPreassignedAttribute.trim().equals("1");
		desc.assignment = isPreassigned ? LibraryDescription.AssignmentPolicy.PREASSIGNED : LibraryDescription.AssignmentPolicy.LAZY;
		desc.accessLevel = AccessLevel.NONE;
		String resource = "OMSOBJ:" + library.getNativeType() + "/" + library.getReposId();
		if (server.isAuthorized(null, resource, "Write"))
			desc.accessLevel = AccessLevel.WRITE;
		else if (server.isAuthorized(null, resource, "Read"))
			desc.accessLevel = AccessLevel.READ;
		return desc;
	}
	
	/**
	 * Builds the full path by walking Parent links recursively and joining each level with
	 * PathUtility.extendPath. A directory with zero or several parents counts as the root and
	 * returns its own name. If any level lacks DirectoryName, the whole result is null.
	 */
	private String getAbsoluteDirectoryPath(BrowseMetadataInterface dir) {
		String path = (String)dir.get("DirectoryName");
		if (path == null)
			return null;
		List<BrowseMetadataInterface> pkgs = (List<BrowseMetadataInterface>) dir.get("Parent");
		if (pkgs != null && pkgs.size() == 1) {
			String parent = getAbsoluteDirectoryPath(pkgs.get(0));
			if (parent == null)
				return null;
			return PathUtility.extendPath(parent, path, null, true);
		}
		else
			return path;
	}

	/**
	 * Returns workspace server names, adding pooled workspace names only when the session enables
	 * them.
	 */
	public String[] getHostServers(MidtierRequestContext request) 
			throws RemoteException, ServiceException {
		// If search fails, fail the whole operation
		ServerInterface server = request.session.userJPSContext.session.userContext.getAuthServer();
		String[] normal = MetadataUtility.getNames(MetadataUtility.findObjects(server, null, "LogicalServer.Workspace", true));
		if (!request.session.pooledServersEnabled)
			return normal;
		String[] pooled = MetadataUtility.getNames(MetadataUtility.findObjects(server, null, "LogicalServer.PooledWorkspace", true));
		// The TreeSet removes duplicates and sorts, so normal {B, A} and pooled {A, C} give {A, B,
		// C}. Without pooled servers the normal list is returned in its original order.
		TreeSet<String> set = new TreeSet<String>();
		for (String s: normal)
			set.add(s);
		for (String s: pooled)
			set.add(s);
		return set.toArray(new String[0]);
	}
	
	/**
	 * Resolves a logical server to the name of the first server context it serves. The pooled
	 * fallback here does not depend on pooledServersEnabled. An unknown server, or one serving no
	 * context, throws IllegalStateException.
	 */
	private String getServerContextName(ServerInterface server, String logicalServerName) 
			throws RemoteException, ServiceException {
		com.ralnoro.services.information.metadata.LogicalServerInterface serverSO = (com.ralnoro.services.information.metadata.LogicalServerInterface) 
				MetadataUtility.findObject(server, logicalServerName, "LogicalServer.Workspace", true);
		if (serverSO == null)
			serverSO = (com.ralnoro.services.information.metadata.LogicalServerInterface) 
					MetadataUtility.findObject(server, logicalServerName, "LogicalServer.PooledWorkspace", true);
		if (serverSO == null)
			throw new java.lang.IllegalStateException("Server \"" + logicalServerName + "\" not found");
		List<?> l = serverSO.getServed();
		if (l.isEmpty())
			throw new java.lang.IllegalStateException("Server \"" + logicalServerName + "\" is not associated with a parent server");
		com.ralnoro.services.information.metadata.ServerContextInterface contextSO = (com.ralnoro.services.information.metadata.ServerContextInterface) l.get(0);
		return contextSO.getName();
	}

	/**
	 * Each search result becomes one description, kept in the order the browse search returns
	 * them.
	 */
	public LibraryDescription[] getHostLibraries(MidtierRequestContext request, String hostName, boolean preassigned) 
			throws RemoteException, ServiceException {
		ServerInterface server = request.session.userJPSContext.session.userContext.getAuthServer();
		String serverContextName = getServerContextName(server, hostName);
		List<LibraryDescription> keep = new ArrayList<LibraryDescription>();
		for (BrowseMetadataInterface libBrowse : (server.browseSearch(LibraryBrowseFilter.newRemotableInstance(serverContextName, preassigned))))
			keep.add(this.toLibraryDescription(libBrowse, server));
		return keep.toArray(new LibraryDescription[0]);
	}
	
	/**
	 * Returns null when no library has the given id. Otherwise the tree holds entries keyed by
	 * [LIB], [LIB, TABLE] and [LIB, TABLE, COLUMN], with every name trimmed and upper-cased.
	 */
	public AccessLevelTree getLibraryPermissions(MidtierRequestContext request, String id, Set<String> tables) 
			throws RemoteException, ServiceException {
		AccessLevelTree tree = new AccessLevelTree();
		ServerInterface server = request.session.userJPSContext.session.userContext.getAuthServer();
		SASLibraryInterface librarySO = (SASLibraryInterface) MetadataUtility.findObjectByFQID(server, id);
		if (librarySO == null)
			return null;
		String libname = librarySO.getLibref().trim().toUpperCase();
		tree.add(this.getAccessLevel(librarySO), new String[] { libname });
		// Every table gets an entry, but columns are added only for tables in the tables set, or
		// for all tables when it is null.
		for (PhysicalTableInterface tableSO: librarySO.getTables()) {
			String tabname = tableSO.getTableName().trim().toUpperCase();
			tree.add(getAccessLevel(tableSO), new String[] { libname, tabname });
			// Membership is tested against the upper-cased name, so the set must hold upper-case
			// names: with {"SALES"}, a table named "orders " is recorded as ORDERS without its
			// columns.
			if (tables != null && !tables.contains(tabname))
				continue;
			for (ColumnInterface columnSO: tableSO.getColumns()) {
				String colname = columnSO.getName().trim().toUpperCase();
				tree.add(getAccessLevel(columnSO), new String[] { libname, tabname, colname });
			}
		}
		return tree;
	}
	
		
} // end class MidtierContentService
