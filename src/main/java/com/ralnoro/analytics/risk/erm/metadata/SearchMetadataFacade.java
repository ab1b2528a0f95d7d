package com.ralnoro.analytics.risk.erm.metadata;

import com.ralnoro.analytics.risk.erm.DefaultConfigurationResolver;
import com.ralnoro.analytics.risk.erm.SpringContextHolder;
import com.ralnoro.common.util.FullSearchFilter;
import com.ralnoro.common.util.MetadataUtil;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactory;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The Class SearchMetadataFacade is for searching the repository by identifying
 * which subtypes to use and descr/adaptors to pass around, and how to do the
 * searching by folder tree versus fullmd search
 */
public class SearchMetadataFacade {

	/** The logger. */
	static Logger log = Logger.getLogger(SearchMetadataFacade.class);

	/**
	 * Gets the stored processes at loc.
	 * 
	 * @param userContext
	 *            the user context
	 * @param searchPathUrl
	 *            the search path url
	 * @return a list of stored processes
	 * @throws Exception
	 */
	public static List getStoredProcessesAtLoc(UserContextInterface userContext, PathUrl searchPathUrl)
			throws Exception {

		log.debug("< getStoredProcessesAtLoc()");
		// A null path is rejected before the information service is looked up. A path that
		// resolves to nothing gives an empty list, not null.
		if (searchPathUrl == null) {
			throw new IllegalArgumentException("No location specified");
		}

		StoredProcessInterface md = null;
		InformationServiceInterface iSrv = (InformationServiceInterface) SpringContextHolder
				.getBean("informationService");
		// The cast assumes the object at the path is a folder; any other object type fails here
		// with a ClassCastException.
		FolderInterface folder = (FolderInterface) iSrv.getObjectByPath(userContext, searchPathUrl);

		if (folder != null) {
			return folder.getItemsByType("StoredProcess");
		}
		return new ArrayList();
	}

	/**
	 * Gets the workspace connection.
	 * 
	 * @param userContext
	 *            the user context
	 * @param userName
	 *            the user name
	 * @param password
	 *            the password
	 * @return the workspace connection
	 * @throws Exception
	 */
	public static ConnectionInterface getWorkspaceConnection(UserContextInterface userContext, String userName,
			String password) throws Exception {

		log.debug("< getWorkspaceConnection()");
		LogicalServerInterface lServ = getLogicalWorkspaceServer(userContext);
		// Create a configuration for a PlatformConnectionFactory with which to
		// connect to that workspace server.
		PlatformConnectionFactoryConfiguration pfcFactoryConfig = new PlatformConnectionFactoryConfiguration(
				lServ);
		// Get a pooled PlatformConnectionFactory for that configuration.
		PlatformConnectionFactory cFactory = (PlatformConnectionFactory) PlatformConnectionFactoryManager
				.getPlatformConnectionFactory(pfcFactoryConfig);
		// Now get a ConnectionInterface for the workspace server
		ConnectionInterface cInterface = cFactory.getConnection(userContext);

		log.debug("> getWorkspaceConnection()");
		return cInterface;
	}

	private static LogicalServerInterface getLogicalWorkspaceServer(UserContextInterface userContextInterface)
			throws Exception {
		log.debug("< getLogicalWorkspaceServer()");
		// get the worspace object using methods from the DefaultConfigurationResolver class

		DefaultConfigurationResolver dcr = new DefaultConfigurationResolver();

		return dcr.getLogicalServer(userContextInterface);
	}

	/**
	 * Gets the repositories.
	 * 
	 * @param userContext
	 *            the user context
	 * @return the repositories
	 * @throws Exception
	 */
	public static List getRepositories(UserContextInterface userContext) throws Exception {
		log.debug("< getRepositories()");
		// A fresh list is built, so callers may change the result without touching the user
		// context's own repository collection.
		List retVal = new ArrayList();
		Iterator it = userContext.getRepositories().iterator();
		RepositoryInterface aRepository = null;
		while (it.hasNext()) {
			aRepository = (RepositoryInterface) it.next();
			log.debug("repository: " + aRepository.getISName());
			retVal.add(aRepository);
		}
		log.debug("> getRepositories()");
		return retVal;
	}

	/**
	 * Gets the user permissions tree.
	 * 
	 * @param userName
	 *            the user name
	 * @param userContext
	 *            the user context
	 * @return the user permissions tree
	 * @throws RemoteException
	 */
	public static FolderInterface getUserPermissionsTree(String userName, UserContextInterface userContext)
			throws RemoteException, com.ralnoro.services.ServiceException {
		log.debug("< getUserPermissionsTree()");
		FolderInterface aTree = null;
		// The search matches on both the composed name and the group membership. For user
		// "TestUser" it reads [@Name='TestUser Permissions
		// Tree'][Members/Group[@Name='DESKTOP_PORTALPAGES_GROUP']].
		String searchString = "[@Name='" + userName + MetadataCommonKeys.getPermissionsTreeName()
				+ "'][Members/Group[@Name='" + MetadataCommonKeys.OMR_DESKTOP_PORTALPAGES_GROUP + "']]";
		log.debug("searchString = " + searchString);
		List treeList = FullSearchFilter.doSearch(userContext, searchString, "Tree", true, true);
		Iterator it = treeList.iterator();
		// Only the first match is used. The method returns null when nothing matches.
		if( it.hasNext() ) {
			aTree = (FolderInterface)it.next();
		}

		if( aTree != null ) {
			String description = aTree.getDescription();
			String name = aTree.getName();
			log.debug("Permissions Tree name = " + name);
			log.debug("Permissions Tree description = " + description);
		}

		log.debug("> getUserPermissionsTree()");
		return aTree;
	}

	/**
	 * Gets the group permissions tree.
	 * 
	 * @param groupName
	 *            the group name
	 * @param userContext
	 *            the user context
	 * @return the group permissions tree
	 * @throws RemoteException
	 */
	public static FolderInterface getGroupPermissionsTree(String groupName, UserContextInterface userContext)
			throws RemoteException {
		log.debug("< getGroupPermissionsTree()");
		// get the permissions tree under the role group (which is a nested
		// subtree of a named group)
		FolderInterface groupTree = null;
		// A group's tree is matched by name and by having a RolesTree subtree. For group "main"
		// that is a tree named "main Permissions Tree" with a RolesTree subtree. The first match
		// is returned, or null.
		String searchString = "[@Name='" + groupName + MetadataCommonKeys.getPermissionsTreeName()
				+ "'][SubTrees/Tree[@Name='" + MetadataCommonKeys.ROLES_TREE + "']]";
		List treeList = FullSearchFilter.doSearch(userContext, searchString, "Tree", true, true);
				Iterator it = treeList.iterator();
		if( it.hasNext() ) {
			groupTree = (FolderInterface)it.next();
		}
		log.debug("> getGroupPermissionsTree()");
		return groupTree;
	}

	/**
	 * Returns the Portal Admins group if find otherwise null
	 * 
	 * @param user
	 *            the user context
	 * @return the Portal Admins identity group, or null
	 * @throws RemoteException
	 */
	public static IdentityGroupInterface getAdminsIdentityGroup(UserContextInterface user) throws RemoteException {
		IdentityGroupInterface retVal = null;
		if (retVal == null) {
			retVal = (IdentityGroupInterface) getObjectNamed(
					MetadataCommonKeys.OMR_PORTAL_ADMINS_NAME, user, "IdentityGroup");

			// TODO this could still be null if cannot find admins group
		}
		return retVal;
	}

	/**
	 * this method searches the foundation repository for an object of the given name and OMR type and returns the
	 * first one whose name matches (ignoring case), otherwise null.
	 * 
	 * @param objectName
	 * @param user
	 *            the user context, cannot not be null
	 * @param objectType
	 *            the metadata type to required
	 * 
	 * @return the MetadataInterface that was found (matching the return type)
	 * 
	 * @throws RemoteException
	 *             if there is an error or the user context is null
	 */
	public static MetadataInterface getObjectNamed(String objectName, UserContextInterface user, String objectType)
			throws RemoteException {
		log.debug("< getObjectNamed()");
		String methodName = "getObjectNamed: {0} and {1}";
		List results = null;
		MetadataInterface objectToReturn = null;
		// First, lets look for the object by name and type

		Filter myFilter=new Filter();
		myFilter.setType(objectType);
		myFilter.setName(objectName);
		// 0x200: match on name only
		myFilter.setOMRFlags(0x200|myFilter.getOMRFlags());
		try {
			// This is thrown inside the try, so the caller receives it wrapped in a second
			// RemoteException that carries methodName as its message.
			if( user == null ) {
				throw new RemoteException("repository_or_user_context_needed.txt");
			}

			// objectName must not be null, since endsWith is called on it. Permissions-tree names
			// are only logged here; the search still runs.
			if(objectName.endsWith(MetadataCommonKeys.getPermissionsTreeName())) {
				log.debug("Trying to find Permission Tree with getObjectNamed method!!!!");
				log.debug("Please use getUserPermissionTree() or getGroupPermissionTree() instead unless you are bootstrapping old format data");               
			}

			results = MetadataUtil.searchFoundation(user, myFilter);
			boolean foundTarget = false;

			// The server search can return objects whose names differ. The first result whose name
			// equals objectName, ignoring case, wins, in the order searchFoundation returns them.
			for (int i = 0; i < results.size(); i++) {
				MetadataInterface thisObject = (MetadataInterface) results.get(i);
				if (thisObject.getName().equalsIgnoreCase(objectName)) {
					objectToReturn = thisObject;
					foundTarget=true;
					break;
				} else {
					log.debug("object_found_that_did_not_match.fmt.txt");
				}
			}
			if (!foundTarget) {
				log.debug("object_name_and_type_not_found.fmt.txt");
			}
			return objectToReturn;

		} catch (RemoteException re) {
			log.debug(methodName);
			// The original exception is kept as the cause.
			throw new RemoteException(methodName, re);
		}
	}

}
