package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.FolderTreeDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.filters.CalculatedItemsRootFolderFilter;
import com.ralnoro.analytics.crm.persistence.objects.PersistenceDO;
import com.ralnoro.analytics.crm.persistence.permissions.MetadataPermissions;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FilteredFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.RootFolderInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is a utility class dealing with OMR folders. All functions on OMR folders should be in this class. This
 * class is an abstract type and should not be created.
 */
public abstract class OMRFolderUtil
{
	public static final String CATEGORY = "category";
	public static final String FOLDER = "folder";	
	
	/**
	 * Splits a "/" path at its last "/" after dropping one trailing "/": "/A/B/" gives name "B"
	 * and parent "/A", "/A" gives parent "", and "A" gives parent null. Backslashes are not
	 * separators here.
	 */
	static public FolderDO getFolderDOFromParentPath(String parentPath)
	{	// If the parent path ends with a slash, remove it
		if (parentPath.endsWith("/"))
		{
			StringBuffer parentPathSB = new StringBuffer(parentPath);
			parentPathSB.deleteCharAt(parentPathSB.length() - 1);
			parentPath = parentPathSB.toString();			
		}		
		int posName = parentPath.lastIndexOf("/");
		String name = parentPath.substring(posName + 1);
		String parent = null;
		if (posName != -1) parent = parentPath.substring(0, posName);
		FolderDO folder = new FolderDO(name, parent);
		return folder;
	}	
		
	
	/**
	 * Joins names from the topmost tree down, each preceded by "/": C under B under A gives
	 * "/A/B/C". Null gives null.
	 */
	private static String getParentPath(Tree tree) throws MdException, RemoteException
	{
		if(tree == null)
		   return null;
		Tree parent = tree.getParentTree();
		if (parent == null)
			return "/" + tree.getName();
		else
			return getParentPath(parent) + "/" + tree.getName();
	}
	
	/**
	 * Only the first tree is used; it becomes the folder and its parent path comes from the tree
	 * above, so an object in A/B/C gives name "C" and parent "/A/B", while one in top-level A
	 * gives parent null. Null or empty trees give null.
	 */
	public static FolderDO getParentFolderDO(Root root) throws MdException, RemoteException
	{
	    AssociationList  trees = root.getTrees();
	    if(trees != null && trees.size() > 0)
	    {
		    Tree tree = (Tree)trees.get(0);
		    return new FolderDO(tree.getName(), getParentPath(tree.getParentTree()));
	    }
	    else return null;
	}
	
	/**
	 * Sets the parentGroupName, parentGroupFolder and parentGroupId on the supplied BaseDO parameter, and returns
	 * the modified BaseDO.
	 * <p>
	 * The provided MASmartObjectIOInterface is used to obtain the information needed.
	 * <p>
	 * Currently we assume that the when there are more than one BaseDOs in the PersistenceDO concise, that they are
	 * all of the same type so we only check the type of the first BaseDO.
	 * 
	 * @param DO
	 * @param maSmartObjectIO
	 * @param persistenceSessionDO
	 * @return DO	
	 *            The modified BaseDO
	 * @throws ApplicationException
	 */
	public static BaseDO setParentGroupNameAndFolder(BaseDO DO,
			MASmartObjectIOInterface maSmartObjectIO,
			PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
		
		if (null == DO) 
			return DO;
		try 
		{
			// Only the first element of the list is examined, and an empty list throws
			// IndexOutOfBoundsException. The CampaignDO inside the list is changed; DO itself is
			// returned as is.
			if (DO instanceof PersistenceDO)
			{ 
				List DOs = ((PersistenceDO) DO).getDoListToPersist();
				BaseDO firstDO = (BaseDO) DOs.get(0);
				if (firstDO instanceof CampaignDO)
				{
					CampaignDO campaignDO = (CampaignDO) firstDO;
					
					CampaignConciseInfoDO conciseDO = 
						(CampaignConciseInfoDO) maSmartObjectIO.getConcise();
					
					// A null concise leaves the campaign's parent group fields unchanged.
					if (conciseDO != null)
					{
						String parentGroupName = conciseDO.getParentGroupName();
						FolderDO parentGroupFolder = conciseDO.getParentGroupFolder();
						String parentGroupId = conciseDO.getParentGroupId();						
						
						campaignDO.setParentGroupName(parentGroupName);
						campaignDO.setParentGroupFolder(parentGroupFolder);
						campaignDO.setParentGroupId(parentGroupId);
					}					
				}
			}
			return DO;

		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}		
	}	
	
	/**
	 * This method obtains the folder tree, for a folder specified by it's fully qualified path name, 
	 * when operating as a platform client. 
	 * @param psdo			The persistence session details.
	 * @param folderDO		The folder fully qualified path.
	 * @return				The list of folder tree details. This list may contain one folder tree
	 * 						or subfolder, and it may be further expanded if those subfolders also
	 * 						have subfolders.
	 * @throws ApplicationException
	 */
	public static List getFolderTree(PersistenceSessionDO psdo,
			FolderDO folderDO) throws ApplicationException
	{
		try
		{
			// A trailing separator is not stripped in this variant; "Root\A\" then matches no
			// level and ends in REPORT_FOLDER_NOT_FOUND.
			String folderFullName = folderDO.getFullPathName();
			FolderInterface rootFolderInterface = getOMRRootFolder(psdo.getFoundationRepository().getServer(), folderFullName);
			if (rootFolderInterface == null)
				throw new UserException(
						ErrorCode.REPORT_FOLDER_NOT_FOUND,
						new String[] { folderFullName });
					
			Map<String, String> pathElements = breakdownPath(folderFullName);
			
			// PATH is passed rather than the input: for an unrooted path it is the backslash form
			// starting at the unrooted root's name.
			return (List) getOMRFolderInfo(rootFolderInterface, pathElements.get("PATH"), false);
		} catch (ServiceException e)
		{
			throw new ApplicationException(e);
		} catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * This method obtains the folder tree, for a folder specified by it's fully qualified path name, 
	 * when operating as a server. 
	 * @param serverInterface	The server details.
	 * @param folderDO			The folder fully qualified path.
	 * @return					The list of folder tree details. This list may contain one folder tree
	 * 							or subfolder, and it may be further expanded if those subfolders also
	 * 							have subfolders.
	 * @throws ApplicationException
	 */
	public static List getFolderTree(ServerInterface serverInterface,
			FolderDO folderDO) throws ApplicationException
	{
			String folderFullName = folderDO.getFullPathName();
			// One trailing separator of either kind is dropped so the last name is not empty:
			// "Root\A\" becomes "Root\A".
			if (folderFullName.endsWith("\\") || folderFullName.endsWith("/")) folderFullName = folderFullName.substring(0, folderFullName.length() - 1);
			
			FolderInterface rootFolderInterface = getOMRRootFolder(serverInterface, folderFullName);
			if (rootFolderInterface == null)
				throw new UserException(
						ErrorCode.REPORT_FOLDER_NOT_FOUND,
						new String[] { folderFullName });
					
			Map<String, String> pathElements = breakdownPath(folderFullName);
			
			return (List) getOMRFolderInfo(rootFolderInterface, pathElements.get("PATH"), false);
	}

	/**
	 * This method obtains the folder interface for a folder specified by it's fully qualified path name, 
	 * when operating as a server. 
	 * @param serverInterface	The server details.
	 * @param folderFullName	The folder fully qualified path.
	 * @return					The folder interface of the supplied folder
	 * @throws ApplicationException
	 */
	public static FolderInterface getOMRFolderInterface(ServerInterface serverInterface,
			String folderFullName) throws ApplicationException
	{
		// One trailing separator of either kind is dropped, as in getFolderTree.
		if (folderFullName.endsWith("\\") || folderFullName.endsWith("/")) folderFullName = folderFullName.substring(0, folderFullName.length() - 1);
		
		FolderInterface rootFolderInterface = getOMRRootFolder(serverInterface, folderFullName);
		if (rootFolderInterface == null)
			throw new UserException(
					ErrorCode.REPORT_FOLDER_NOT_FOUND,
					new String[] { folderFullName });
				
		Map<String, String> pathElements = breakdownPath(folderFullName);
		
		return (FolderInterface) getOMRFolderInfo(rootFolderInterface, pathElements.get("PATH"), true);
	}

	/**
	 * Takes a FolderInterface object and converts it to a FolderDO
	 * 
	 * @param fi	the FolderInterface object
	 * @return	A FolderDO with the same data as the FolderInterface object. 
	 * @throws ApplicationException
	 */
	public static FolderDO getFolderDOFromFolderInterface(FolderInterface fi) throws ApplicationException {
		if (fi == null) return null;
		try {
		
			String parentPath = fi.getParentPath(null);
			// If we get a parent path from the fi, then this is rooted
			if (parentPath != null && parentPath.length() > 0)
			{
				// The replacement "\\\\" is one escaped backslash, so "A/B" becomes "A\B",
				// matching the backslash paths used elsewhere.
				parentPath = parentPath.replaceAll("/", "\\\\");				
			} else { // If we didn't get a parent path, then this is not rooted					
				parentPath = getUnrootedParentPath(fi);
			}
			FolderDO folder = new FolderDO(fi.getName(), parentPath);
			folder.setDateModified(fi.getModifyDate());
			// The owner is filled from the folder's description.
			folder.setOwner(fi.getDescription());
	
			return folder;
		} catch (ServiceException e) {
			throw new InfrastructureException("Unable to access root data folder", e);
		} catch (RemoteException e) {
			throw new InfrastructureException("Unable to access root data folder", e);
		}
	}

	/**
	 * Gets the whole parent path of a folder interface
	 * <p>Not to be confused with getParentPath which can cut off the path at the root if not asked to return a full path.
	 * 
	 * @return The complete parent path including root
	 * @throws ApplicationException
	 */
	private static String getUnrootedParentPath(FolderInterface fi) throws ApplicationException
	{
		// This is an unrooted folder - we can't use getParentPath() to get the full path as getParentPath() cuts off the path at the root
		//  - walk up the parent trees instead
		String path = "";
		try {
			Tree tree = (Tree)fi.getRepositoryEntity();	
			Tree parentTree = tree.getParentTree();
			while (parentTree != null)
			{
				// Each ancestor is prepended with a trailing backslash, so a folder under A/B
				// yields "A\B\"; the folder's own name is not included and a top-level folder
				// yields "".
				path = parentTree.getName() + "\\" + path;
				parentTree = parentTree.getParentTree();
			} 
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (MdException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		}			
		return path;
	}

	/**
	 * Takes the root folder and full folder name of the folder we wish to
	 * retrieve or access and, if not retrieving the folder interface, returns
	 * to the caller the list of subfolders.
	 * <p>
	 * Note. The calculated items are a special case, in that the folder
	 * hierarchy from displayFullPath, where the name of the first folder is
	 * "Calculated Items (Business Object Name) - business object id.
	 * <p>
	 * If not retrieving the folder interface then we return the list of
	 * subfolder trees. If retrieving a folder then we return the FolderInterface.
	 * <p>
	 *  <br>If we are unable to find folders at the given path or
	 * we encounter an error, we throw the relevant exception.
	 * <p>
	 * 
	 * @param rootFolderInterface the root folder of the path
	 * @param folderFullName the full folder path, which WILL be a rooted path
	 * @return a folder tree or a folder interface, depending on the boolean 
	 * @throws ApplicationException
	 */
	public static Object getOMRFolderInfo(
			FolderInterface rootFolderInterface,
			String folderFullName,
			boolean retrievingFolderInterface)
			throws ApplicationException {	

		// Only backslash separates levels here; the root name is the text before the first one, or
		// the whole path.
		int idx = folderFullName.indexOf("\\");
		String rootName;
		if (idx == -1)
			rootName = folderFullName;
		else
			rootName = folderFullName.substring(0, idx);
		
		// A null root from any caller is reported as REPORT_FOLDER_NOT_FOUND rather than failing
		// later.
		if (rootFolderInterface == null)
			throw new UserException(
					ErrorCode.REPORT_FOLDER_NOT_FOUND,
					new String[] { folderFullName });

		Object folder = getOMRFolderInfoUsingFilter(
				rootName, rootFolderInterface, folderFullName,
				retrievingFolderInterface);
		return folder;
	}	
	
	/**
	 * Gets the OMR root folder using the supplied server interface.
	 * <p>
	 * This should also work for unrooted folders. 
	 * @param serverInterface
	 * @param fullFolderName the #fullPathName#
	 * @return folderInterface
	 * @throws ApplicationException
	 */
	public static FolderInterface getOMRRootFolder(ServerInterface serverInterface, String fullFolderName) throws ApplicationException
	{	
		Map<String, String> pathElements = breakdownPath(fullFolderName);

		String rootFolderName = pathElements.get("ROOT");
		// Added to support getting unrooted root folders
		if (pathElements.get("BC") != null)
		{
			// Only an unrooted "Calculated Items" root is looked up by search; any other unrooted
			// root falls through to the rooted lookup by ROOT name.
			String bcName = pathElements.get("BC");
			String type = pathElements.get("ROOT");
			FilterInterface filter = null;
			if (type.startsWith("Calculated Items"))
				filter = new CalculatedItemsRootFolderFilter(bcName);
			if (filter != null)
			{
				try {
					// More than one match throws; an empty result reaches get(0) and throws
					// IndexOutOfBoundsException, so this branch never returns null.
					List<FolderInterface> folders = serverInterface.search(filter);
					// can we be sure there will only ever be one root
					if (folders.size() > 1)
						throw new ApplicationException("Cannot find proper calculated Items root folder");
					else 
						return folders.get(0);
				} catch (ServiceException e) {
					throw new ApplicationException(e);
				} catch (RemoteException e) {									
					throw new ApplicationException(e);
				}				
			}			
		}

		// Support for rooted folders		
		RootFolderInterface rfi;
		
		try {
			rfi = serverInterface.getRootFolder();
			// Returns a list of FolderInterface objects.
			List<FolderInterface> rootFolders = rfi.getSASFolders();
							
			Iterator rootIter = rootFolders.iterator();
			FolderInterface folder;
			// The first SAS folder whose name equals ROOT exactly, case included, is returned;
			// null if none, which callers turn into REPORT_FOLDER_NOT_FOUND.
			while (rootIter.hasNext()) {
				folder = (FolderInterface) rootIter.next();
				
				if (folder.getName().equals(rootFolderName)) { 
					return folder;
				}
			}
			
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}		
		
		return null;
	}
	
	/**
	 * Breaks a fully qualified path name into it's components, that is the 
	 * root and a rework of the path making it relative to the root.
	 * 
	 * <p>
	 * NOTE: We use "\" to recreate the path for windows but what do we use for a unix os ?				
	 * 
	 * @param fullFolderName
	 * @return map containing the parts of the path
	 */
	private static Map<String, String> breakdownPath(String fullFolderName) {
		Map<String, String> retValue = new HashMap<String, String>();
		String slash = "/";
		if (fullFolderName.indexOf("\\") > -1)
			slash = "\\";
			
		// The separator is prefixed with a backslash because split takes a regular expression, so
		// both "\/" and "\\" match the separator literally.
		String[] pathElements = fullFolderName.split("\\" + slash);
		// If given an unrooted path
		if (fullFolderName.startsWith(slash)) {
			// the root is /Bc Name - id
			retValue.put("BC", pathElements[1].substring(pathElements[1].indexOf("-") + 1));
			retValue.put("ROOT", pathElements[1]);		
			String path = "";
			for(int i = 1; i < pathElements.length; i++)				
				path += pathElements[i] + (i < pathElements.length - 1 ? "\\" : "");
			retValue.put("PATH", path);
		} else { // Rooted
			retValue.put("ROOT", pathElements[0]);
			retValue.put("PATH", fullFolderName);		
		}
		
		return retValue;		
	}
		
	/**
	 * This method gets the name of the root folder from the supplied path.
	 * The returned folder name is the first level folder in the supplied path.
	 * <br/><br/>
	 * We assume that there are only 2 valid slashes here, namely,
	 * that of the windows slash and unix.
	 * @param folderPath
	 * @return rootName
	 */
	public static String getRootName(String folderPath)
	{
		// Backslash is preferred when present, otherwise "/". A leading separator stays in the
		// result: "/Root/A" gives "/Root", "Root\A" gives "Root", and a path with no later
		// separator is returned whole.
		String slash = "\\";
		int idx = folderPath.indexOf(slash);
		if (idx == -1)
		{
			slash = "/";
			idx = folderPath.indexOf(slash);
		}
		
		// A leading slash is skipped, the root ends at the next slash
		if (idx == 0) idx = folderPath.indexOf(slash, 1);		
		
		String rootName;
		if (idx == -1)
			rootName = folderPath;
		else
			rootName = folderPath.substring(0, idx);
		return rootName;
	}
	
	/**
	 * This method obtains the folder Tree database entity object and returns
	 * the corresponding FolderTreeDO object.
	 *
	 * @param tree: The tree database entity
	 * @param parentFolder: The parent folder name, or empty if no parent.
	 *
	 * @return	The returned folder bean
	 * @throws	ApplicationException
	 */
	
	private static FolderTreeDO getFolderTreeDO(Tree tree, String parentFolder)
	throws ApplicationException {
		// Kept local because SimpleDateFormat is not thread-safe. The month abbreviation is parsed
		// in the JVM default locale.
		SimpleDateFormat dateModifiedFormat = new SimpleDateFormat("ddMMMyyyy:HH:mm:ssZ");
		try {
			FolderTreeDO folderTreeDO = new FolderTreeDO();
			
			String name = tree.getName();
			
			folderTreeDO.setName(name);
			folderTreeDO.setParentFolder(parentFolder);	
			try {
				// The Z pattern needs a zone, so appending "+0000" supplies one and the timestamp
				// is read as UTC. An unparsable value leaves the date unset; a
				// NumberFormatException is printed with the folder's details and also leaves it
				// unset.
				folderTreeDO.setDateModified(dateModifiedFormat.parse(tree.getMetadataUpdated() + "+0000"));
			} catch (ParseException pe) {
				// an unparsable date leaves the date modified unset
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
				System.out.println("Id: " + tree.getId());
				System.out.println("Name: " + name);
				System.out.println("Parent: " + parentFolder);
				System.out.println("Date Modified: " + tree.getMetadataUpdated());
			}

			folderTreeDO.setOwner(tree.getDesc());
	
			List subFolderTreeDOList = new ArrayList();
			
			folderTreeDO.setSubFolders(subFolderTreeDOList);
	
			for (Iterator subTreeIter = tree.getSubTrees().iterator();
				subTreeIter.hasNext();) {
				Tree subTree = (Tree) subTreeIter.next();
	
				// Children of a top-level tree (parent "") get just its name as parent; deeper
				// ones get parent + "\" + name, e.g. "Products" and then "Products\A".
				subFolderTreeDOList.add(
					getFolderTreeDO(
						subTree,
						parentFolder.length() == 0 ? name : parentFolder + "\\" + name));
			}
	
			return folderTreeDO;
		} catch (MdException e) {
			throw new ApplicationException(e);
		} catch (RemoteException re) {
			throw new ApplicationException(
				"RemoteException in IOManager:getReposIdFromGUID",
				re);
		}
	}

	/**
	 * Recursively deletes a folder and all subfolders of that folder and the
	 * objects in those folders from OMR.  If the specified name has a parent path then 
	 * it's absolute path must be supplied.
	 *
	 * @param persistenceSessionDO: The persistence session details
	 * @param parent:   The parent folder name
	 * @param name:		The name of the folder to be deleted
	 * @param ignoreOwnership: If true, objects owned by other users are deleted as well
	 *
	 * @return TRUE if the folder was deleted OK
	 *
	 * @throws ApplicationException
	 */
	public static boolean deleteFolder(PersistenceSessionDO persistenceSessionDO, String parent, String name, boolean ignoreOwnership) throws ApplicationException
	{
		// For error messages we might need the folder name'
		// Keep a record of the folder to be deleted, so we can get the name at the point we add a problem
		//   to the problem report.
		FolderInterface folderToDelete = null;
		String folderToDeleteName  = null;
		try
		{
			// Assume deletion of members in this and subfolders.
			boolean deleteMembers = true;

			// Get a handle to the folder that we are deleting. if doesn't exist, throw an exception.
			FolderDO folderToDeleteDO = new FolderDO(name);
			folderToDeleteDO.setParentFolder(parent);
			ServerInterface si = persistenceSessionDO.getFoundationRepository().getServer();
			folderToDelete = getOMRFolderInterface(si, folderToDeleteDO.getFullPathName());
			
			
			RepositoryInterface repository = folderToDelete.getRepository();
			
			// Now have to be able to delete the folder being deleted
			folderToDeleteName = (null == folderToDelete ? "" : folderToDelete.getName());
			// All checks below run before anything is deleted: write permission on the folder,
			// hidden artefacts, locked objects, then permission and ownership of every item in the
			// subtree. Any failure throws and leaves the subtree untouched.
			if (!folderToDelete.isAuthorized("WriteMetadata"))
				throw new UserException(ErrorCode.INVALID_FOLDER_DELETE_ACTION2);			
			
			// Now have to be able to delete every object in this and subfolders
			// Treat problems as a single problem.
			// Get everything
			FilterInterface filter = new Filter("desc", 1, "");			
			filter.setOMRFlags(640);
			// The search covers this folder and all its subfolders; the flattened list is the item
			// set checked below.
			FilteredFolderInterface ffi = repository.searchTreeFromBase(folderToDelete, filter);
			List everythingInThisAndSubfolders = null == ffi ? new ArrayList() : OMRFolderUtil.getListFromFolder(ffi);  

			// Check folder and item permissions, throw an exception if we don't have writeMetadata permissions.
			int countOfFoldersAndItems = 0;			
			// With a search result, items the search hid are found by comparing counts; without
			// one, any counted object means something the search could not see, and the delete is
			// refused.
			if (null != ffi) {
				// Check for any oddness in the search results and throw UserException if found.
				if (true == OMRFolderUtil.findHiddenArtefactsInFilteredFolder(ffi))
					throw new UserException(ErrorCode.INVALID_FOLDER_DELETE_ACTION);
			}
			else{
				// get the counts of the persistent items from OMR
				countOfFoldersAndItems =  MAOMRQueries.getCountNoSecurityFromFolder(null,null,null,folderToDelete);
				if(countOfFoldersAndItems > 0)
					//try to be more specific that there is something non-OMR hidden in there
					throw new UserException(ErrorCode.INVALID_FOLDER_DELETE_ACTION);
			}
			
			// check to see if folder or subfolders contain locked objects
			// locked objects can occur when we have an md action that failed.
			if(MAOMRQueries.folderContainsLockedObjects(folderToDelete))
				throw new UserException(ErrorCode.INVALID_FOLDER_DELETE_ACTION3);			
			
			for (int i = 0; i < everythingInThisAndSubfolders.size(); i++) {
				MetadataInterface mi = (MetadataInterface) everythingInThisAndSubfolders.get(i);
				if (!mi.isAuthorized("WriteMetadata"))
				{
					throw new UserException(ErrorCode.INVALID_FOLDER_DELETE_ACTION);					
				} else if (mi instanceof MAFlowIOInterface && !ignoreOwnership)
				{
					// Certain objects can only be deleted by the owner, such as campaigns
					//  fine to delete strategies, but if entire folder is selected 
					//  then check if the owner is the current user
					CIConciseInfoDO conciseDO = (CIConciseInfoDO) ((MASmartObjectIOInterface) mi).getConcise();
					// Only flow items are owner-checked, and only when the concise names an owner;
					// a null owner passes and the name comparison is case-sensitive. Flow items
					// must also implement MASmartObjectIOInterface for the cast above.
					String owner = null;
					if (conciseDO != null)
					{
						if (conciseDO instanceof CampaignConciseInfoDO)
							owner = (((CampaignConciseInfoDO) conciseDO).getOwner());
						else if (conciseDO instanceof FlowConciseInfoDO)
							owner = (((FlowConciseInfoDO) conciseDO).getOwner());							
					}
					if (owner != null)
					{
						if (!owner.equals(persistenceSessionDO.getMAUser().getUserName()))
							throw new UserException(ErrorCode.INVALID_FOLDER_DELETE_ACTION);
					}
				}
			}
			

				
			List subsubtrees = folderToDelete.getSubfolders();
			
			// Subfolders are deleted first, depth-first, each through the full set of checks
			// again; the first one that returns false stops the whole delete.
			for (int i = 0; i < subsubtrees.size(); ++i)
			{
				FolderInterface fi = (FolderInterface) subsubtrees.get(i);
				// Child paths are joined with a backslash, which is what
				// getOMRFolderInfoUsingFilter compares against.
				String thisParent = parent + '\\' + folderToDelete.getName();
				String thisName = fi.getName();
				boolean deleteOK = OMRFolderUtil.deleteFolder(persistenceSessionDO, thisParent, thisName, ignoreOwnership);
				if (!deleteOK) return false;
			}		
			
			if (deleteMembers)
			{
				// Flow members go first, and only those with WriteMetadata; the list is then
				// re-read so deleted members are not deleted twice, and every remaining member is
				// deleted. A member that is not MetadataInterface aborts with ApplicationException
				// after the earlier deletions have happened.
				List members = folderToDelete.getItems();
				int j;
				
				// delete campaign members
				for (j=0;j<members.size();++j)
				{
					Object obj = members.get(j);
					if (obj instanceof MAFlowIOInterface)
					{
						MAFlowIOInterface ci = (MAFlowIOInterface) obj;
						if (ci.isAuthorized("WriteMetadata"))
							ci.delete();
					}
				}
				
				// delete non campaign members
				// re-read the remaining members first
				members = folderToDelete.getItems();
				
				for (j=0;j<members.size();++j)
				{
					Object obj = members.get(j);
					if (obj instanceof MetadataInterface)
					{
						MetadataInterface mi = (MetadataInterface) obj;
						mi.delete();
					}
					else
						throw new ApplicationException("IOOMRManager:deleteFolder - Folder " + folderToDelete.getName() + " contains unexpected members");
				}
			}
					
			// Have deleted all members, and subfolders, folder so to complete need to delete folder
			folderToDelete.delete();
			folderToDelete.update();
			
			return true;
		}
		catch (ServiceException se)
		{
			// A subfolder-removal failure is recognised by its message prefix and reported as
			// INVALID_FOLDER_DELETE_ACTION2; every other ServiceException becomes
			// FOLDER_NOT_FOUND, with a null name if the folder was never resolved.
			if (se.getMessage() != null && se.getMessage().startsWith("Exception occurred while removing a subfolder"))
			{
				throw new UserException(ErrorCode.INVALID_FOLDER_DELETE_ACTION2);				
			} else {
				throw new UserException(ErrorCode.FOLDER_NOT_FOUND, new Serializable[] { folderToDeleteName });
			}
		}
		catch (RemoteException re)
		{
			throw new ApplicationException("RemoteException in IOOMRManager:deleteFolder", re);
		}
	}

	/**
	 * The checks of deleteFolder, before anything is deleted: write permission on the folder, no
	 * hidden artefacts, no locked objects and write permission on every item of the subtree.
	 * Throws a UserException at the first failure; folderPath names the folder in the message.
	 */
	public static void assertOkToDeleteFolder(FolderInterface folderToDelete, String folderPath) throws ApplicationException
	{
		try
		{
			if (!folderToDelete.isAuthorized("WriteMetadata"))
				throw new UserException(ErrorCode.INVALID_FOLDER_DELETE_ACTION2);
			FilterInterface filter = new Filter("desc", 1, "");
			filter.setOMRFlags(640);
			FilteredFolderInterface ffi = folderToDelete.getRepository().searchTreeFromBase(folderToDelete, filter);
			if (null != ffi) {
				if (OMRFolderUtil.findHiddenArtefactsInFilteredFolder(ffi))
					throw new UserException(ErrorCode.INVALID_FOLDER_DELETE_ACTION);
			} else if (MAOMRQueries.getCountNoSecurityFromFolder(null, null, null, folderToDelete) > 0) {
				throw new UserException(ErrorCode.INVALID_FOLDER_DELETE_ACTION);
			}
			if (MAOMRQueries.folderContainsLockedObjects(folderToDelete))
				throw new UserException(ErrorCode.INVALID_FOLDER_DELETE_ACTION3);
			List everything = null == ffi ? new ArrayList() : OMRFolderUtil.getListFromFolder(ffi);
			for (int i = 0; i < everything.size(); i++) {
				if (!((MetadataInterface) everything.get(i)).isAuthorized("WriteMetadata"))
					throw new UserException(ErrorCode.INVALID_FOLDER_DELETE_ACTION);
			}
		}
		catch (ServiceException se)
		{
			throw new UserException(ErrorCode.FOLDER_NOT_FOUND, new Serializable[] { folderPath });
		}
		catch (RemoteException re)
		{
			throw new ApplicationException("RemoteException in OMRFolderUtil:assertOkToDeleteFolder", re);
		}
	}

	/**
	 * Deletes the folder once its objects have been deleted by their managers: its subfolders
	 * depth first, any metadata members left, then the folder itself.
	 */
	public static void deleteFolder(FolderInterface folderToDelete, String folderPath) throws ApplicationException
	{
		try
		{
			List subfolders = folderToDelete.getSubfolders();
			for (int i = 0; i < subfolders.size(); ++i)
			{
				FolderInterface fi = (FolderInterface) subfolders.get(i);
				deleteFolder(fi, folderPath + '\\' + fi.getName());
			}
			List members = folderToDelete.getItems();
			for (int j = 0; j < members.size(); ++j)
			{
				Object obj = members.get(j);
				if (obj instanceof MetadataInterface)
					((MetadataInterface) obj).delete();
				else
					throw new ApplicationException("OMRFolderUtil:deleteFolder - Folder " + folderPath + " contains unexpected members");
			}
			folderToDelete.delete();
			folderToDelete.update();
		}
		catch (ServiceException se)
		{
			throw new UserException(ErrorCode.FOLDER_NOT_FOUND, new Serializable[] { folderPath });
		}
		catch (RemoteException re)
		{
			throw new ApplicationException("RemoteException in OMRFolderUtil:deleteFolder", re);
		}
	}

	/**
	 * As with the delete folder we also allow for the case that only the relative path name is specified.
	 * <br/><br/>
	 * 1. delete the category that is an exact match on the name supplied
	 * 2. recursively delete the categories below the folder of the same name
	 * @param persistenceSessionDO
	 * @param parent
	 * @param name
	 * @return true if the deletion is successful
	 * @throws ApplicationException
	 */
	public static boolean deleteCategory(PersistenceSessionDO persistenceSessionDO, String parent, String name) throws ApplicationException
	{
		FolderInterface folderToDelete = null;
		try
		{


			FolderDO folderToDeleteDO = new FolderDO(name);
			folderToDeleteDO.setParentFolder(parent);
			ServerInterface si = persistenceSessionDO.getFoundationRepository().getServer();
			folderToDelete = getOMRFolderInterface(si, folderToDeleteDO.getFullPathName());

			if (!folderToDelete.isAuthorized("WriteMetadata"))
				throw new UserException(ErrorCode.INVALID_CATEGORY_DELETE_ACTION2);			
			
			// check to see if folder or subfolders contain group categories
			// if they do, then they cannot be deleted
			int countOfFoldersAndItems = 0;
			// Any "Group" object counted under this folder blocks the delete before anything is
			// removed; each recursive call repeats the count for its own subtree.
			countOfFoldersAndItems =  MAOMRQueries.getCountNoSecurityFromFolder(null,"Group",null,folderToDelete);
			if(countOfFoldersAndItems > 0)
				throw new UserException(ErrorCode.INVALID_CATEGORY_DELETE_ACTION);


			// No members are deleted here; subfolders are removed first and a false result stops
			// the rest.
			List subsubtrees = folderToDelete.getSubfolders();
			
			for (int i = 0; i < subsubtrees.size(); ++i)
			{
				FolderInterface fi = (FolderInterface) subsubtrees.get(i);
				String thisParent = parent + '\\' + folderToDelete.getName();
				String thisName = fi.getName();
				boolean deleteOK = OMRFolderUtil.deleteCategory(persistenceSessionDO, thisParent, thisName);
				if (!deleteOK) return false;
			}					

						
			// Have deleted all subfolders, delete folder itself
			folderToDelete.delete(); 
			folderToDelete.update();

			return true;
		}
		catch (ServiceException se)
		{
			// Every ServiceException, a missing folder included, is reported as
			// REPORT_FOLDER_CONFIG_PROBLEM with the requested name.
			throw new UserException(ErrorCode.REPORT_FOLDER_CONFIG_PROBLEM, new String[]{name});
		}
		catch (RemoteException re)
		{
			throw new ApplicationException("RemoteException in OMRFolderUtil:deleteFolder", re);
		}
	}
	
	/*****************************************************************************
	 * This method:  on a filtered folder, figures out if any contained 
	 * artefacts are hidden due to non-OMR artefacts in the folder or subfolder
	 * so that delete actions can be prevented.
	 *****************************************************************************/
	private static boolean findHiddenArtefactsInFilteredFolder(FilteredFolderInterface ffi) throws RemoteException, ApplicationException{
		// hidden artefacts exist if the count of OMR objects in a folder does not equal the total OMR object count
		try{
			//get the count of all OMR objects we believe should be found in a folder
			int countOfFoldersAndItems =  MAOMRQueries.getCountNoSecurityFromFolder(null,null,null,ffi);
			
			// The query count for this folder is compared with the items the filtered search
			// returned at this level only; a mismatch means the search hid something. A null item
			// list counts as 0.
			List items = ffi.getItems();
			int itemsSize  = items == null ? 0 : items.size();
			List subFolders = ffi.getSubfolders();
			
			// if the counts don't match, then the server found non-OMR objects 
			// and hid what we asked for
			if(countOfFoldersAndItems != itemsSize)
				return true; //found hidden artefacts
			else{
				// Subfolders are checked recursively and the first hit ends the search; a null
				// subfolder list ends it with false.
				if(null != subFolders){
					for (int i = 0; i < subFolders.size(); ++i){
						FilteredFolderInterface subfolderffi = (FilteredFolderInterface) subFolders.get(i);
						boolean hiddenArtefacts = findHiddenArtefactsInFilteredFolder(subfolderffi);
						if(hiddenArtefacts)
							return true; //we found hidden artefacts in the subtree
					}				
					return false; //haven't found any hidden artefacts in this or any subfolder
				}
				else
					return false;  //can't look any deeper and no hidden artefacts found
			}
		}catch (ServiceException se){
			throw new ApplicationException("ServiceException in IOManager:getListFromFolder", se);
		}		
		
	}
	
	/**
	 * Rename a single folder in OMR
	 *
	 * @param psdo:		The persistence session details
	 * @param parent:	The parent folder name
	 * @param oldname:  The old folder name (without any parent)
	 * @param newname:  The new folder name (without any parent)
	 *
	 * @throws ApplicationException
	 */
	public static void renameFolder(PersistenceSessionDO psdo, String parent, String oldname, String newname) throws ApplicationException
	{
		try
		{
			ServerInterface serverInterface = psdo.getFoundationRepository().getServer();
			// The old path is parent, backslash, old name; only the last name changes and the
			// folder keeps its place.
			String oldFolderName = parent + "\\" + oldname;
			FolderInterface folderInterface = getOMRFolderInterface(serverInterface, oldFolderName);
			folderInterface.setName(newname);
			folderInterface.update();
		}
		catch (ServiceException se)
		{
			throw new ApplicationException(se);
		}
		catch (RemoteException re)
		{
			throw new ApplicationException(re);
		}
	}


	/**
	 * Returns the absolute root folder for the persistence system.
	 * 
	 */
	public static FolderDO getRootDataFolder(PersistenceSessionDO psdo) throws ApplicationException
	{
		try
		{
			FolderInterface fi = getOMRFolderInterface(psdo.getFoundationRepository().getServer(), psdo.getDataFolderPath());
			if (fi == null)	return null;
			return getFolderDOFromFolderInterface(fi);
		}
		catch (ServiceException ex)
		{
			throw new ApplicationException(ex);
		} catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	
	
	
	
	

	/**
	 * Returns the absolute data folder root for the SCI Processes object. 
	 * 
	 */
	public static FolderDO getRootProcessesFolder(PersistenceSessionDO psdo) throws ApplicationException
	{
		try
		{
			FolderInterface fi = getOMRFolderInterface(psdo.getFoundationRepository().getServer(), "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Processes");
			if (fi == null)	return null;
			return getFolderDOFromFolderInterface(fi);
		}
		catch (ServiceException ex)
		{
			throw new ApplicationException(ex);
		} catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
	}

	/**
	 * This method returns a list of folder tree information, containing
	 * information about all the SAS root folders except System, and their
	 * sub folders.
	 *
	 * @param psdo:    The persistence session details
	 *
	 * @return	The list of folder trees
	 * @throws	ApplicationException
	 */
	public static List getSASFoldersTree(PersistenceSessionDO psdo)
	throws ApplicationException
	{
		RepositoryInterface repository = psdo.getFoundationRepository();
		List folderTree = new ArrayList();

		try
		{

			ServerInterface si = repository.getServer();
			RootFolderInterface rfi = si.getRootFolder();
			List rootFolders = rfi.getSASFolders();
			// Returns a list of FolderInterface objects.
			Iterator roots=rootFolders.iterator();
			while(roots.hasNext())
			{
				// We do not look at the system folder
				FolderInterface rootFolderInterface =
					(FolderInterface) roots.next();
				// The root named exactly "System" is skipped.
				if (rootFolderInterface.getName().equals("System"))
					continue;

				// We retrieve the folder tree for the root only and not the entire
				// metadata store, hence the removal of the filter template
				FilterInterface filter =
					new Filter("Id", 0, rootFolderInterface.getIdentifier());
				String template =
					new String("<TEMPLATES><Tree><SubTrees/></Tree></TEMPLATES>");
				filter.setType("Tree");
				filter.setOMRTemplate(template);
				List folderInterfaces =
					rootFolderInterface.getRepository().search(filter);
				// Only the first search result is used; a result that is not a FolderInterface is
				// skipped.
				MetadataInterface obj = (MetadataInterface) folderInterfaces.get(0); // 0 => first element of the folder list
				if(obj instanceof FolderInterface)
				{

					FolderInterface folderInterface = (FolderInterface) obj;

					Tree tree = (Tree) folderInterface.getRepositoryEntity();

					// An empty parent makes each subfolder's parentFolder start at the root name.
					FolderTreeDO folderTreeDO = getFolderTreeDO(tree, "");
					folderTree.add(folderTreeDO);
				}
			}
				return folderTree;
		} catch (ServiceException e)
		{
			throw new ApplicationException(e);
		} catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * Creates a folder in OMR using no folder type.
	 * 
	 * @param psdo
	 * @param parentFolderDO
	 * @param folderDO
	 * @return newly created FolderInterface
	 * @throws ApplicationException
	 */
	public static FolderInterface createFolder(PersistenceSessionDO psdo, FolderDO parentFolderDO, FolderDO folderDO) throws ApplicationException
	{
		return createFolder(psdo, parentFolderDO, folderDO, null);
	}


	/**
	 * Creates a folder in OMR using the folder type specified.
	 * 
	 * @param psdo
	 * @param parentFolderDO
	 * @param folderDO
	 * @param folderType
	 * @return newly created FolderInterface
	 * @throws ApplicationException
	 */
	public static FolderInterface createFolder(PersistenceSessionDO psdo, FolderDO parentFolderDO, FolderDO folderDO, String folderType) throws ApplicationException
	{
		try
		{
			FolderInterface parentFolderInterface = getOMRFolderInterface(psdo.getFoundationRepository().getServer(), parentFolderDO.getFullPathName());

			UserContextInterface userContext = psdo.getSessionContext().getUserContext();
			// Write permission on the parent is checked before anything is created; refusal is a
			// UserException carrying a one-problem ProblemReport.
			if (!MetadataPermissions.isFolderWriteable(parentFolderInterface, userContext))
			{			
				ProblemReport pr = new ProblemReport();
				pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_FOLDER_WRITEMEMBERMETADATA_PERMISSIONS, null, null), pr);
				throw new UserException(pr);
			}

			FolderInterface newFolderInterface = makeSubfolder(parentFolderInterface, folderDO.getName());
		    
		    // A null or empty type leaves the folder type unset, which the three-argument overload
		    // relies on.
		    if (folderType != null && folderType.length() > 0)
		    	newFolderInterface.setFolderType(folderType);
		    
			newFolderInterface.update();
			return newFolderInterface;
		}
		catch (ServiceException ex)
		{
			throw new ApplicationException("ServiceException in IOPersistenceUtil:createFolder",ex); 
		}
		catch (RemoteException ex)
		{
			throw new ApplicationException("RemoteException in IOPersistenceUtil:createFolder",ex); 
		}
	}

	private static FolderInterface makeSubfolder(FolderInterface parentTree, String subFolderName) throws ServiceException, RemoteException
	{
		// Looks up, refreshes the parent and looks up again before creating, so a subfolder that
		// exists on the server but not in the cached parent is reused rather than made twice. An
		// existing subfolder is returned without updating the parent.
		FolderInterface folder = parentTree.getSubfolder(subFolderName);
		if(folder == null)
		{
			parentTree.refresh();
			folder = parentTree.getSubfolder(subFolderName);
			if(folder == null)
			{
			  folder = parentTree.makeSubfolder(subFolderName);
			  parentTree.update();
			}
		}
		return folder;
	}
	
	/**
	 * Is passed a report folder name and returns TRUE if the folder exists
	 * hence naming a valid folder.
	 * @param psdo
	 * @param repositoryFolder
	 * @return TRUE if the folder name is valid.
	 */
	public static boolean validateRepositoryFolder(PersistenceSessionDO psdo, String repositoryFolder) 
		throws ApplicationException 
	{
		try {
			// A missing root or a path that matches no level throws UserException inside the
			// lookup, so that case reaches the caller as an exception, not as false.
			FolderInterface folderInterface = getOMRFolderInterface(psdo.getFoundationRepository().getServer(), repositoryFolder);

			if (null != folderInterface) return true;
			else return false;
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}
	
	
	/**Get a subfolder of the MA application folder.
	 * 
	 * @param serverInterface
	 * @param subFolderName
	 * @return
	 * @throws ApplicationException
	 */
	public static FolderInterface getMASubFolder(ServerInterface serverInterface, String subFolderName) throws ApplicationException 
	{
		// The fixed prefix is backslash-separated and starts at the System root, so it resolves
		// through the rooted lookup.
		FolderInterface ciSubFolder = getOMRFolderInterface(serverInterface, 
				"System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\"+subFolderName);
		return ciSubFolder;
	}
	

	/**Get the MA Config folder.
	 * 
	 * @param serverInterface
	 * @return
	 * @throws ApplicationException
	 */
	public static FolderInterface getMAConfigFolder(ServerInterface serverInterface) throws ApplicationException 
	{
		return getMASubFolder(serverInterface, "Configuration");
	}	

	/**
	 * Flattens items depth-first: this folder's items, then each subfolder's in order. Items are
	 * appended to the list getItems returned, and null subfolders are skipped.
	 */
	public static List getListFromFolder(FolderInterface fi) throws RemoteException, ApplicationException{
		try{
			// get the items from the top level
			List listToReturn = fi.getItems();
			
			// iterate over the subfolders and add the items into the list
			List<FolderInterface> subFolders = fi.getSubfolders();
			 
			for (FolderInterface subFolderFI : subFolders){
				if (subFolderFI !=null){
					listToReturn.addAll(OMRFolderUtil.getListFromFolder(subFolderFI));
				}
			}
			// return the total list object
			return listToReturn;
		}catch (ServiceException e) {
			throw new ApplicationException(e);
		}
	}

	/** Orders the subfolders of the tree by name (ignoring case), at every level. */
	public static void sortFolderTree(FolderTreeDO folder) {
		List<FolderTreeDO> subFolders = folder.getSubFolders();
		if (subFolders == null) {
			return;
		}
		java.util.Collections.sort(subFolders, new java.util.Comparator<FolderTreeDO>() {
			public int compare(FolderTreeDO a, FolderTreeDO b) {
				return String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
			}
		});
		for (FolderTreeDO subFolder : subFolders) {
			sortFolderTree(subFolder);
		}
	}

	/**
	 * For output we want to strip the rooted parent path down to the relative path without root, for display purposes.
	 * @param folders
	 * @return
	 */
	public static List stripRootFromParentPath(List<FolderTreeDO> folders){
		// Changes the FolderTreeDOs in place and recurses into subfolders, so every node needs a
		// non-null subfolder list, as getFolderTreeDO sets.
		for (FolderTreeDO folder : folders){
			String parentPath = folder.getParentFolder();
			if (parentPath != null && parentPath.length() > 0){
				Map<String, String> path = breakdownPath(parentPath);
				String root = path.get("ROOT");
				if(root != null ){
					// A parent equal to its root becomes ""; otherwise the root and one separator
					// are cut, so "Products\A\B" becomes "A\B".
					if (parentPath.equals(root)){
						folder.setParentFolder("");
					}else{
						// the +1 is there to take the seperator chracter
						parentPath = parentPath.substring(root.length()+1);
						folder.setParentFolder(parentPath);
					}
				}
			}
			// call back into this method for any child folders
			stripRootFromParentPath(folder.getSubFolders());
			
		}
		return folders;
	}

	
	public static Object getOMRFolderInfo(ServerInterface si,
			String folderFullName,
			boolean retrievingFolderInterface)
			throws ApplicationException {
		
		// The root is resolved from the first backslash-separated name alone, so getOMRRootFolder
		// treats it as rooted unless it starts with "/".
		int idx = folderFullName.indexOf("\\");
		String rootName;
		if (idx == -1)
			rootName = folderFullName;
		else
			rootName = folderFullName.substring(0, idx);

		// Get the folder interface for the folder just under the root. if connected to a unrooted
		//    repository, then this will return the matching root folder

		FolderInterface rootFolderInterface = getOMRRootFolder(si, rootName);
		
		if (rootFolderInterface == null)
			throw new UserException(
					ErrorCode.REPORT_FOLDER_NOT_FOUND,
					new String[] { folderFullName });

		Object folder = getOMRFolderInfoUsingFilter(
				rootName, rootFolderInterface, folderFullName,
				retrievingFolderInterface);
		return folder;
	}	

    /**
     * Note this method assumes that the server interface given is connected to a rooted repository, 
     * and the root of the folder is also rooted. This is an issue if we have a rooted MA config, and
     * CI config and using a different repository to bind them together.
     * @param rootName the root name
     * @param rootFolderInterface the FolderInterface that matches rootName
     * @param folderFullName the full folder name, fully qualified
     * @param retrievingFolderInterface boolean flag
     * @return
     * @throws ApplicationException
     */
    private static Object getOMRFolderInfoUsingFilter(
            String rootName,
            FolderInterface rootFolderInterface,
            String folderFullName,
            boolean retrievingFolderInterface)
            throws ApplicationException {
        try {
            // We retrieve the folder tree for the root only and not the entire
            // metadata
            // store, hence the removal of the filter template

            FilterInterface filter = new Filter("Id", 0, rootFolderInterface.getIdentifier());
            String template = new String("<TEMPLATES><Tree><SubTrees/></Tree></TEMPLATES>");
            filter.setType("Tree");
            filter.setOMRTemplate(template);

            // The root is searched again by Id with a template that requests its SubTrees; the
            // walk below reads those subtrees from the result's Tree. Only the first result is
            // used.
            List folderInterfaces = rootFolderInterface.getRepository().search(filter);

            rootFolderInterface = (FolderInterface) folderInterfaces.get(0);

            Tree tree = (Tree) rootFolderInterface.getRepositoryEntity();

            // Matching the root's own name returns the root itself, or in tree mode the
            // FolderTreeDOs of its direct subfolders (built with an empty parent), not an entry
            // for the root.
            if (folderFullName.equals(rootFolderInterface.getName())) {
                if (retrievingFolderInterface)
                    return rootFolderInterface; // We want the folder interface
                                                // for this folder not its list
                                                // of subfolders.
                else
                    return getFolderTreeDO(tree, "").getSubFolders();
            } else {
                // Walks one level at a time, building curFolderFullName with backslashes, so
                // folderFullName must use backslashes too. For "Root\A\B", "Root\A" is a prefix
                // and the walk descends; "Root\A\B" then matches.
                String parentFolder = rootName;
                Iterator iter = tree.getSubTrees().iterator();
                while (iter.hasNext()) {
                    Tree subTree = (Tree) iter.next();
                    String name = subTree.getName();

                    // The subtree name now
                    // follows the normal
                    // convention for folder
                    // naming.
                    String curFolderFullName = parentFolder + "\\" + name;
                    if (folderFullName.equals(curFolderFullName)) {
                        // In interface mode the subtree is fetched by "<id>/Tree"; in tree mode
                        // the parent path is passed on so nested parentFolder values start at the
                        // root name.
                        if (retrievingFolderInterface)
                            return rootFolderInterface.getRepository().fetch(
                                    subTree.getId() + "/Tree", true);
                        else
                            return getFolderTreeDO(subTree, parentFolder).getSubFolders();
                    } else if (folderFullName.startsWith(curFolderFullName + "\\")) {
                        // Descending replaces the iterator with this subtree's children and drops
                        // the remaining siblings, since only one of them can be a prefix. The
                        // trailing backslash in the prefix test keeps "Root\A\Bc" from being taken
                        // as inside "Root\A\B".
                        parentFolder = curFolderFullName;
                        iter = subTree.getSubTrees().iterator();
                    }
                }

                // Reached when no level matches, including when a prefix leads into a branch that
                // lacks the last name.
                throw new UserException(ErrorCode.REPORT_FOLDER_NOT_FOUND,
                        new String[] { folderFullName });
            }
        } catch (MdException e) {
            throw new ApplicationException(e);
        } catch (ServiceException e) {
            throw new ApplicationException(e);
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }
    }
    
    
	/**
	 * Returns all contained conciseDOs relative to a folderDO.
	 * 
	 */
    public static List<BaseDO> getContainedConcises(PersistenceSessionDO persistenceSessionDO, String parent, String name) throws ApplicationException{
    	
		// create the list to return
		List<BaseDO> baseDOs = new ArrayList<BaseDO>();
	
		// collect the concises of this folder and its subfolders into the list.
		OMRFolderUtil.populateContainedConcisesList(baseDOs,persistenceSessionDO, parent, name);
		return baseDOs;
    	
    }


	/**
	 * Collects the concise of every item found by the same subtree search deleteFolder uses, in
	 * this folder then its subfolders. Each item is cast to MASmartObjectIOInterface; null items
	 * and null concises are skipped. A ServiceException is reported as FOLDER_NOT_FOUND.
	 */
	private static void populateContainedConcisesList(List<BaseDO> baseDOs, PersistenceSessionDO persistenceSessionDO, String parent, String name) throws ApplicationException{
		
			// For error messages we might need the folder name
			// Keep a record of the folder being tested, so we can get the name at the point we add a problem
			//   to the problem report.
		FolderInterface folderToTest = null;
		String folderToTestName  = null;
		try
		{
			FolderDO folderToTestDO = new FolderDO(name);
			
			folderToTestDO.setParentFolder(parent);
			
			ServerInterface si = 
				persistenceSessionDO.getFoundationRepository().getServer();
			
			folderToTest = getOMRFolderInterface(si, folderToTestDO.getFullPathName());

			RepositoryInterface repository = folderToTest.getRepository();


			folderToTestName =  (null == folderToTest ? "" : folderToTest.getName());
			FilterInterface filter = new Filter("desc", 1, "");
			filter.setOMRFlags(640);
			FilteredFolderInterface ffi = repository.searchTreeFromBase(folderToTest, filter);
			List everythingInThisAndSubfolders  = null == ffi ? new ArrayList() : OMRFolderUtil.getListFromFolder(ffi);

			for (int i = 0; i < everythingInThisAndSubfolders.size(); i++) 
			{
				MetadataInterface mi = (MetadataInterface) everythingInThisAndSubfolders.get(i);
				if (mi != null)
				{
					BaseDO thisBaseDO = ((MASmartObjectIOInterface)mi).getConcise();
					
					if(thisBaseDO != null ) 
						baseDOs.add(thisBaseDO);
				}
			}
			return;
		}
		catch (ServiceException se)
		{
			throw new UserException(ErrorCode.FOLDER_NOT_FOUND, new Serializable[] { folderToTestName });			
		}
		catch (RemoteException re)
		{
			throw new ApplicationException("RemoteException in IOOMRManager:populateContainedDOList", re);
		}
		
	}
    
}
