/*
 * Builds XMLSelect search strings and Filter objects for the metadata repository, and turns what
 * the searches return into smart objects, concise data objects, association records, lock records,
 * stored process details and deployment trees. Most public methods follow the same path: set a
 * type, a template and a search string on a Filter, run it through RepositoryInterface.search or a
 * folder-rooted tree search, and rewrap service and remote failures as ApplicationException. GUID
 * lookups go through Extension objects whose name is the GUID and then fetch the owning object.
 * The association queries share getFilter, which composes bracketed predicates on
 * CustomAssociation. The only shared mutable state is the static _reservedName map, which
 * checkAndReserveName guards with a lock on the map itself. The two update methods at the end edit
 * the association lists of an already-loaded entity and call no save of their own.
 */
package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.IOPersistenceConstants;
import com.ralnoro.analytics.crm.persistence.client.LockedObject;
import com.ralnoro.analytics.crm.persistence.client.LockedObjectConciseInfoDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.objects.IOPersistenceUtil;
import com.ralnoro.analytics.crm.persistence.objects.OMRUtil;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PrimaryType;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.ci.services.common.deployment.DeployableObjectVO;
import com.ralnoro.ci.services.common.deployment.DeploymentConstants;
import com.ralnoro.ci.services.common.deployment.DeploymentEnvironmentVO;
import com.ralnoro.services.information.metadata.ExtensionInterface;
import com.ralnoro.services.information.metadata.FilteredFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.util.XMLUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An abstracting layer for OMR access.
 * 
 */
public class MAOMRQueries {
	/**
	 * Holds reservations in progress for checkAndReserveName. Each key is built from name, folder
	 * path and type, and maps to the name. A key is present only while one call is checking it.
	 * Every access synchronizes on the map itself, and that lock keeps concurrent puts and removes
	 * on this plain HashMap consistent.
	 */
	private static Map _reservedName = new HashMap();
       // these names are used to deduce the stored proc keywords. Do not
       // change unless you know the consequences.
        private static final String IN_SUBJECT = "INSUBJECT";  
        /**
         * Keywords are trimmed and upper-cased before they are compared with these prefixes, so a
         * keyword matches in any case. For example, ' inSubject = Customer' becomes 'INSUBJECT =
         * CUSTOMER' before the test.
         */
        private static final String OUT_SUBJECT = "OUTSUBJECT";  
        /**
         * A keyword with this prefix gives the stored process's output cell count. The text after
         * '=' must parse as a non-negative int, or the keyword is warned about and ignored.
         */
        private static final String NUMBER_OF_CELLS = "NUMBEROFCELLS"; 
	/**
	 * Wraps the GUID in a one-element list and answers the first object that getMIsFromGUIDs
	 * finds, or null when nothing matches. The template applies whatever public type the owning
	 * object has.
	 */
	public static MASmartObjectIOInterface getMIFromGUID(String guid, 
			String metadataType, String template, RepositoryInterface repository) throws ApplicationException {
		List<String> guids = new ArrayList<String>();
		guids.add(guid);
		List<MASmartObjectIOInterface> miList = getMIsFromGUIDs(guids, metadataType, template, repository);
		if (miList.size() > 0) {
			return miList.get(0);
		}
		return null;
	}

	/**
	 * Gives the same result as the map-based overload, for callers that want one template for
	 * every owning object.
	 */
	public static List<MASmartObjectIOInterface> getMIsFromGUIDs(List<String> guids,
			String metadataType, String template, RepositoryInterface repository) throws ApplicationException {
		// this one maps any public type pulled back by the GUIDs to the given template. 
		Map<String, String> templateMap = new HashMap<String,String>();
		templateMap.put("", template);
		return getMIsFromGUIDs(guids, metadataType, templateMap, repository);
	}
	/**
	 * Looks up the owning objects of the extensions named by the given GUIDs. If metadataType is not null, only
	 * owning objects of that metadata type are returned. The template is chosen from templateMap by public type,
	 * falling back to the entry with the empty key.
	 */
	public static List<MASmartObjectIOInterface> getMIsFromGUIDs(List<String> guids,
			String metadataType, Map<String, String> templateMap, RepositoryInterface repository) throws ApplicationException {
		try 
		{
			List<MASmartObjectIOInterface> retList = new ArrayList<MASmartObjectIOInterface>();
			// A null or empty GUID list answers an empty list without making any repository call.
			if (guids == null || guids.size() == 0) {
				return retList;
			}
			// Builds a single OR search over Extension names, so one round trip covers every GUID.
			// For example, GUIDs [a, b] give <XMLSelect search="*[@name = 'a' or @name = 'b']"/>.
			StringBuffer filterString = new StringBuffer("<XMLSelect search=\"*[");
			boolean firstTime = true;
			for (String guid : guids) {
				// The flag writes ' or ' between terms but not before the first one.
				if (firstTime) {
					firstTime = false;
				} else {
					filterString.append(" or ");
				}
				filterString.append("@name = '").append(guid).append("'");
			}
			filterString.append("]\"/>");

			Filter filter = new Filter();
			filter.setExplicitSearchString("omi", filterString.toString());
			filter.setType("Extension");
			// all we want is the owning object. So get that directly. 
			filter.setOMRTemplate("<Templates><Extension><OwningObject/></Extension></Templates>");
			// This first search returns Extension smart objects that carry only their owning
			// object, as the template asks. Each owner then needs a second, type-specific search
			// to load it with the caller's template.
			List objs = repository.search(filter);
			// Records GUIDs that have already produced a result. A GUID matched by several
			// Extensions yields at most one object: the first owner that passes every check below.
			List<String> foundList = new ArrayList<String>();            
			for (int i=0; i < objs.size(); i++) {
				ExtensionInterface extensionMI = (ExtensionInterface) objs.get(i);
				Extension extension = (Extension) extensionMI.getRepositoryEntity();
				String guid = extension.getName();
				if (! foundList.contains(guid)) {	
					// if we can't find an matching guid, the owningObject tag may be empty/null, we need to check
					// that. Then, get the metadata type and build a search for those objects. 
					Root owningObject = extension.getOwningObject();
					// of course, it's no good if it's not a primarytype. 
					if (owningObject != null && owningObject instanceof PrimaryType) {
						PrimaryType obj = (PrimaryType) owningObject;
						// this way gets the public type for use in calls which want the public type. 
						String type = obj.getCMetadataType();
						String publicType = obj.getPublicType();
						// A null metadataType accepts owners of any type. An owner of another type
						// is skipped, and its GUID stays unmatched, so a later Extension with the
						// same name can still supply it.
						if (metadataType == null || type.equals(metadataType)) {
							// Looks up the owner by its fully qualified id, within the owner's own
							// metadata type.
							FilterInterface filter2 = new Filter("id",
									0,
									obj.getFQID());
							filter2.setType(type);
							/*
							 *   A template can be passed in for every potential public type. The entry with the empty key is the default 
							 *	used when there is no specific mapping for the public type.
							 */
							String template = null;
							// Example template choice with map {'': T, 'CICampaign': C}: an owner
							// of public type CICampaign gets C, and any other owner gets T. If the
							// map has no empty key and no matching public type, the template stays
							// null.
							if (templateMap.containsKey(publicType )) {
								template = templateMap.get(publicType);
							} else if (templateMap.containsKey("")) {
								template = templateMap.get("");	
							}
							filter2.setOMRTemplate(template);
							filter2.setOMRFlags(67109252);
							List list = repository.search(filter2);
							// Only the first hit of the owner search is used. A result that is not
							// a smart object is dropped without an error.
							if (list.size() != 0) {
								Object obj2 = list.get(0); 
								if (obj2 instanceof MASmartObjectIOInterface) {
									MASmartObjectIOInterface mi = (MASmartObjectIOInterface) obj2;
									// GUID isn't mapped onto the SO.
									if (mi.isNoteIdSane()) {
										mi.setId(guid);
										retList.add(mi);
										foundList.add(guid);
									}
								}
							}
						}
					}
				}	
			}
			return retList;
		} catch (MdException se) {
			// Each checked failure is rewrapped with its cause, so callers only see
			// ApplicationException.
			throw new ApplicationException("MdException in IOManager:getReposIdFromGUID", se);
		} catch (ServiceException se) {
			throw new ApplicationException("ServiceException in IOManager:getReposIdFromGUID", se);
		} catch (RemoteException re) {
			throw new ApplicationException("RemoteException in IOManager:getReposIdFromGUID", re);
		}
	}

	/**
	 * Searches through the repository's server, not the repository, for one name and public type,
	 * using createFilterString, which escapes ampersands in the name. A null name or publicType
	 * drops that condition. The first match wins, and null means there was none.
	 */
	public static MASmartObjectIOInterface getMIFromName(String name, 
			String metadataType, String publicType, String template, RepositoryInterface repository) throws ApplicationException {
		Filter filter = new Filter();
		filter.setExplicitSearchString("omi", createFilterString(name, publicType, null));
		filter.setType(metadataType);
		filter.setOMRTemplate(template);
		filter.setOMRFlags(67109252);
		try {
			List objectsToReturn = repository.getServer().search(filter);
			if (objectsToReturn.size() == 0) {
				return null;
			}
			// The cast expects the search to return smart objects; any other element type fails
			// with ClassCastException.
			return (MASmartObjectIOInterface)objectsToReturn.get(0); 
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}
	/**
	 * The object of the given name and public type in the given folder (null when there is none).
	 */
	public static MASmartObjectIOInterface getMIFromNameAndFolder(String name, FolderDO folder,
			String metadataType, String publicType, String template, ServerInterface server) throws ApplicationException {
		try {
			// Resolves the folder by its full path first. The folder's repository id restricts the
			// search to objects whose Trees include that folder, and the search runs in the
			// folder's own repository rather than one given by the caller.
			FolderInterface fi = OMRFolderUtil.getOMRFolderInterface(server, folder.getFullPathName());
			Filter filter = new Filter();
			filter.setExplicitSearchString("omi", createFilterString(name, publicType, fi.getReposId()));
			filter.setType(metadataType);
			filter.setOMRTemplate(template);
			filter.setOMRFlags(67109252);
			List objectsToReturn = fi.getRepository().search(filter);
			// A null result and an empty result both answer null.
			if (objectsToReturn == null || objectsToReturn.size() == 0) {
				return null;
			}
			return (MASmartObjectIOInterface)objectsToReturn.get(0);
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Returns the repository ID of the object with the given GUID. 
	 */
	public static String getMetadataIdFromGUID(String guid, RepositoryInterface repository) throws ApplicationException {
		List<String> guids = new ArrayList<String>();
		guids.add(guid);
		List<String> idList = getMetadataIdsFromGUIDs(guids, repository);
		// Only the first id is used, even when the GUID matched several Extensions.
		if (idList.size() > 0) {
			return idList.get(0);
		}
		return null;
	}

	/**
	 * Answers the fully qualified ids of the owners of the Extensions named by the GUIDs, one per
	 * matching Extension, in search order. A null or empty input answers null rather than an empty
	 * list, so callers that iterate over the result have to test for it.
	 */
	public static List<String> getMetadataIdsFromGUIDs(List<String> guids, RepositoryInterface repository) throws ApplicationException {
		try {
			List<String> retList = new ArrayList<String>();
			if (guids == null || guids.size() == 0) {
				return null;
			}
			Filter filter = new Filter();
			StringBuffer filterString = new StringBuffer("<XMLSelect search=\"*[");
			boolean firstTime = true;
			for (String guid : guids) {
				if (! firstTime) {
					filterString.append(" or ");
				} else {
					firstTime = false;
				}
				filterString.append("@name = '").append(guid).append("'");
			}
			filterString.append("]\"/>");
			filter.setExplicitSearchString("omi", filterString.toString());
			filter.setType("Extension");
			filter.setOMRFlags(67109252);
			List objs = repository.search(filter);
			for (int i=0; i < objs.size(); i++) {
				ExtensionInterface extensionMI = (ExtensionInterface) objs.get(i);
				Extension extension = (Extension) extensionMI.getRepositoryEntity();
				// An Extension can have several owners; only the first becomes an answer. An
				// Extension with no owner adds nothing, so the result can be shorter than the GUID
				// list.
				List members = extension.getOwningObjects();
				if (members != null && members.size() > 0) {
					retList.add(((Root) members.get(0)).getFQID());
				}
			}
			return retList;
		} catch (MdException se) {
			throw new ApplicationException(se);
		} catch (ServiceException se) {
			throw new ApplicationException(se);
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
	}

	/**
	 * Answers the repository id of the first object of the metadata type whose name and public
	 * type both match, or null when any argument is null or nothing matches. Unlike
	 * createFilterString, this puts the name into the search as given, with no ampersand escaping.
	 */
	public static String getMetadataIdFromName(String name, 
			String metadataType, String publicObjectType, 
			RepositoryInterface repository) throws ApplicationException {
		try {
			if (name == null || metadataType == null || publicObjectType == null) {
				return null;
			}
			Filter filter = new Filter();
			filter.setExplicitSearchString("omi", "<XMLSelect search=\"*[@name = '"+name+"' and @PublicType = '"+publicObjectType+"']\"/>");			
			filter.setType(metadataType);
			filter.setOMRFlags(67109252);
			List objs = repository.search(filter);
			if (objs != null && objs.size() > 0) {
				return ((MetadataInterface)objs.get(0)).getReposId();
			}
		} catch (ServiceException se) {
			throw new ApplicationException(se);
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
		return null;
	}

	
	/**
	 * Counts objects with the given name and public type, pinned to the repository's default
	 * repository id, through the server's getCountNoSecurity. With a null metadataType it counts
	 * TransformationActivity matches and adds Group matches; for example, one campaign and one
	 * group with the name give 2.
	 */
	public static int getCountNoSecurity(String name, String metadataType,
			String publicType, RepositoryInterface repository)
			throws ApplicationException {
		try {
			Filter filter = new Filter();
			String normalizedName = null;
			if (name != null) {
				// The name passes through XMLUtil.normalize before createFilterString builds the
				// condition. A null name leaves the name condition out entirely.
				normalizedName = XMLUtil.normalize(name);
			}			
			filter.setExplicitSearchString("omi", createFilterString(
					normalizedName, publicType, null));
			if (metadataType != null) {
				filter.setType(metadataType);
			} else {
				filter.setType("TransformationActivity");
			}
			// The cast requires an OMIRepositoryInterface. Its default repository id is set on the
			// filter so the count covers only that repository.
			String OMRRepositoryId = ((OMIRepositoryInterface)repository).getDefaultRepositoryId();
			filter.setOMRRepository(OMRRepositoryId);
			MetadataServerInterface metadataServer = (MetadataServerInterface) repository.getServer();
			// if metadataType param has been set, only search for that type of metadata (Instead of Campaign or Flow).
			int retCount = metadataServer.getCountNoSecurity(filter, "");
			if (metadataType == null) {
				//no metadata type was set. Try for Group
				filter.setType("Group");
				retCount += metadataServer.getCountNoSecurity(filter, "");
			}
			return retCount;
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Runs a caller-built filter as a count. It changes the filter by setting its repository, so a
	 * filter reused afterwards keeps that setting.
	 */
	public static int getCountNoSecurity(Filter filter, RepositoryInterface repository) throws ApplicationException {
		try {
			String OMRRepositoryId = ((OMIRepositoryInterface)repository).getDefaultRepositoryId();
			filter.setOMRRepository(OMRRepositoryId);
			MetadataServerInterface metadataServer = (MetadataServerInterface) repository.getServer();
			return metadataServer.getCountNoSecurity(filter, "");
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * Counts in the same way as getCountNoSecurity, but only objects whose Trees include the
	 * folder's repository id, and in the folder's own repository. With a null metadataType it
	 * again sums TransformationActivity and Group counts.
	 */
	public static int getCountNoSecurityFromFolder(String name, String metadataType,
			String publicType, FolderInterface fi)
			throws ApplicationException {
		try {
			String treeId = (fi == null) ? null : fi.getReposId();
			RepositoryInterface repository = fi.getRepository();
			Filter filter = new Filter();
			String normalizedName = null;
			if (name != null) {
				normalizedName = XMLUtil.normalize(name);
			}			
			filter.setExplicitSearchString("omi", createFilterString(
					normalizedName, publicType, treeId));
			if (metadataType != null) {
				filter.setType(metadataType);
			} else {
				filter.setType("TransformationActivity");
			}
			String OMRRepositoryId = ((OMIRepositoryInterface)repository).getDefaultRepositoryId();
			filter.setOMRRepository(OMRRepositoryId);
			MetadataServerInterface metadataServer = (MetadataServerInterface) repository.getServer();
			// if metadataType param has been set, only search for that type of metadata (E.g. Campaign or Flow).
			int retCount = metadataServer.getCountNoSecurity(filter, "");
			if (metadataType == null) {
				//no metadata type was set. Try for Group
				filter.setType("Group");
				retCount += metadataServer.getCountNoSecurity(filter, "");
			}
			return retCount;
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}

	
	/**
	 * Answers true when no object of the type with that name exists in the folder, or in the whole
	 * repository when there is no folder. The key is reserved in _reservedName only while the
	 * check runs and is released in finally. A second caller checking the same key at the same
	 * time gets false instead of running a parallel check. Once the method returns, the key is
	 * free again.
	 */
	public static boolean checkAndReserveName(PersistenceSessionDO psdo,
			String name, FolderDO folder, String type)
			throws ApplicationException {
		String rsKey = null;
		boolean reserved = false;
		try {
			RepositoryInterface repository = psdo.getFoundationRepository();
			String omrType = null;
			String publicType = null;
			if (type != null) {
				// Maps the persistence type to the repository type and public type used in the
				// count. A null type leaves both null, so the count falls back to
				// TransformationActivity plus Group with no public type condition.
				omrType = OMRUtil.getOMRTypeFromPersistenceType(type);
				publicType = OMRUtil.getPublicTypeFromPersistenceType(type);
			}
			// Campaigns and flows must have a folder and throw CodingException without one. Other
			// types are keyed by name plus type alone. With a folder, the key joins name, path and
			// type; for example 'Report', '/Shared' and 'MAFlow' give 'Report/SharedMAFlow'.
			if (null == folder) {
				if("MACampaign".equals(type) || "MAFlow".equals(type)) {
					throw new CodingException("folder should not be null");
				} else {
					rsKey = name + type;
				}
			} else {
				rsKey = name + folder.getFullPathName() + type;
			}
			// The check and the insert run in one synchronized block, so two threads cannot both
			// see the key as absent. The 'reserved' flag records that this call owns the key, so
			// only this call removes it in finally.
			if (null != _reservedName) {
				synchronized ( _reservedName ) {
					if (_reservedName.get(rsKey) != null) {
						// An early false return still runs the finally block. Because reserved is
						// false there, the other caller's reservation is left in place.
						return false;
					}
					_reservedName.put(rsKey, name);
					reserved = true;
				}
			}		
			FolderInterface fi = null;		
			int countOfItems = 0;
			if (null != folder) {
				fi = OMRFolderUtil.getOMRFolderInterface(repository.getServer(),
						folder.getFullPathName());
				// A folder path that does not resolve throws CodingException. The finally block
				// still releases the reservation in that case.
				if (null == fi) {
					throw new CodingException("folder" + folder.getFullPathName()
							+ "does not exist");
				}
				countOfItems = getCountNoSecurityFromFolder(name, omrType,
						publicType, fi);
			} else {
				countOfItems = getCountNoSecurity(name, omrType, publicType,
						repository);
			}
			// Any match of either type counts as a taken name.
			return (countOfItems == 0);
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		} catch (ServiceException se) {
			throw new ApplicationException(se);
		} finally {
			if (reserved && null != _reservedName) {
				synchronized ( _reservedName ) {
					_reservedName.remove(rsKey);
				}
			}
		}
	}

	/**
	 * Loads objects through getMIList, hidden ones included, and keeps the non-null concise forms
	 * in search order. A null baseFolderName searches the whole repository. Otherwise
	 * searchSubfolders chooses between the folder's whole subtree and its direct items only.
	 */
	public static List<BaseDO> getConciseInfoList(RepositoryInterface repository,
			String metadataObjectType, String publicType, String omrTemplate,
			String baseFolderName, boolean searchSubfolders)
	throws ApplicationException {	
		try {
			List<BaseDO> listToReturn = new ArrayList<BaseDO>();
			List<MASmartObjectIOInterface> miList = getMIList(repository, metadataObjectType, publicType, omrTemplate, baseFolderName, searchSubfolders);
			for (MASmartObjectIOInterface mi : miList) {
				BaseDO conciseDO = mi.getConcise();
				if (conciseDO != null) {
					listToReturn.add(conciseDO);
				}
			}
			return listToReturn;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}

	/** The concises of all objects of the type in the repository. */
	public static List<BaseDO> getConciseInfoList(RepositoryInterface repository,
			String metadataObjectType, String publicType, String omrTemplate) throws ApplicationException {
		return getConciseInfoList(repository, metadataObjectType, publicType, omrTemplate, null, true);
	}

	/**
	 * The concises of all objects of the type in the repository; those in the given folder or below it
	 * get the read-only flag given.
	 */
	public static List<BaseDO> getConciseInfoListWithReadOnlyFlag(RepositoryInterface repository,
			String metadataObjectType, String publicType, String omrTemplate, String folderPath, boolean readOnly)
	throws ApplicationException {
		try {
			List<BaseDO> listToReturn = new ArrayList<BaseDO>();
			// Uses the whole-repository getMIList, so folderPath never filters the result; it only
			// decides which flags are set. Each concise that is a LockableDO and whose folder path
			// starts with folderPath as a plain string prefix gets the given readOnly value. Every
			// other concise keeps its own flag.
			for (MASmartObjectIOInterface mi : getMIList(repository, metadataObjectType, publicType, omrTemplate)) {
				BaseDO conciseDO = mi.getConcise();
				if (conciseDO == null) {
					continue;
				}
				FolderDO folder = mi.getFolder();
				if (conciseDO instanceof LockableDO && folder != null && folder.getFullPathName() != null
						&& folder.getFullPathName().startsWith(folderPath)) {
					((LockableDO)conciseDO).setReadOnly(readOnly);
				}
				listToReturn.add(conciseDO);
			}
			return listToReturn;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}

	/** The concises of the campaign definitions (objects of every public type of the metadata type) of the business context. */
	public static List<BaseDO> getCampaignDefinitionConciseInfoListFromBC(RepositoryInterface repository,
			String metadataObjectType, String omrTemplate, String bcID) throws ApplicationException {
		// Passes a null public type, so every public type of the metadata type in the business
		// context is returned, hidden ones included.
		return getConciseInfoListFromBC(repository, metadataObjectType, null, omrTemplate, bcID, true);
	}

	/** The concises of all objects of the type in the whole repository, in any folder. */
	public static List<BaseDO> getConciseInfoListWholeRepository(RepositoryInterface repository,
			String metadataObjectType, String publicType, String omrTemplate) throws ApplicationException {
		return getConciseInfoList(repository, metadataObjectType, publicType, omrTemplate, null, true);
	}

	/**
	 * Hidden objects are included.
	 */
	public static List<BaseDO> getConciseInfoListFromBC(RepositoryInterface repository,
			String metadataObjectType, String publicType, String omrTemplate, String bcID)
	throws ApplicationException {	
		return getConciseInfoListFromBC(repository, metadataObjectType, publicType, omrTemplate, bcID, true);
	}

	/** The concises of the business context's objects that are not hidden. */
	public static List<BaseDO> getConciseInfoListFromBCNotHidden(RepositoryInterface repository,
			String metadataObjectType, String publicType, String omrTemplate, String bcID)
	throws ApplicationException {
		return getConciseInfoListFromBC(repository, metadataObjectType, publicType, omrTemplate, bcID, false);
	}

	/**
	 * Shared by the business-context concise methods. It passes includeHidden through to
	 * getMIListFromBC and drops null concise forms.
	 */
	private static List<BaseDO> getConciseInfoListFromBC(RepositoryInterface repository,
			String metadataObjectType, String publicType, String omrTemplate, String bcID, boolean includeHidden)
	throws ApplicationException {	
		try {
			List<BaseDO> listToReturn = new ArrayList();
			List<MASmartObjectIOInterface> miList = getMIListFromBC(repository, metadataObjectType, publicType, omrTemplate, bcID, includeHidden);
			for (MASmartObjectIOInterface mi : miList) {
				BaseDO conciseDO = mi.getConcise();
				if (conciseDO != null) {
					listToReturn.add(conciseDO);
				}
			}
			return listToReturn;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * search for groups that are in the given base folder, with the given publicType, and that are associated with that business context.   
	 */
	public static List<BaseDO> getConciseDefinitionsAssocWithBC(RepositoryInterface repository,
			String baseFolderName, String publicType, String bcGUID) throws ApplicationException {
		try {
			List<BaseDO> listToReturn = new ArrayList();
			FilterInterface	filter = new Filter();
			filter.setOMRFlags(67109252);
			filter.setType("Group");
			filter.setOMRTemplate("<Templates><Group><Notes/><Trees/></Group></Templates>");
			// Groups are matched by a CustomAssociation among their ReferencedObjects named
			// 'ContextDefinitions_' plus the business context GUID; for example, GUID g1 requires
			// the name ContextDefinitions_g1. A null publicType drops the public type condition.
			if (publicType == null) {
				filter.setExplicitSearchString("omi", "<XMLSelect search=\"*"+
						"[ReferencedObjects/CustomAssociation[@Name='ContextDefinitions_" +bcGUID+"']]\"/>");
			} else {
				filter.setExplicitSearchString("omi", "<XMLSelect search=\"*[@PublicType='" +
						publicType+"']"+
						"[ReferencedObjects/CustomAssociation[@Name='ContextDefinitions_" +bcGUID+"']]\"/>");				
			}
			FolderInterface fi = OMRFolderUtil.getOMRFolderInterface(repository.getServer(), baseFolderName);
			// The search is rooted at the folder and covers its whole subtree. A null result means
			// nothing matched and gives an empty list.
			FilteredFolderInterface ffi = repository.searchTreeFromBase(fi, filter);
			if (ffi != null) {
				List<MASmartObjectIOInterface> miList = OMRFolderUtil.getListFromFolder(ffi);
				for (MASmartObjectIOInterface mi : miList) {
					BaseDO conciseDO = mi.getConcise();
					if (conciseDO != null) {
						listToReturn.add(conciseDO);
					}					
				}
			}
			return listToReturn;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException("ServiceException in PersistenceManager:getConciseDefinitionsAssocWIthBC", e);
		}		
	}

	/**
	 * Answers every association from an owner of one public type to an object of another, under
	 * any association name.
	 */
	public static List<AssociationDO> getAssociations(RepositoryInterface repository, String owningPublicType, String referencedPublicType) throws ApplicationException {
		return getAssociations(repository,
				owningPublicType, null,
				referencedPublicType, null, null);
	}

	/**
	 * Answers associations from the owner with that GUID to objects of the referenced public type.
	 * A null associationName means any name; otherwise the name must match in full.
	 */
	public static List<AssociationDO> getReferencedObjectAssociations(RepositoryInterface repository, String owningPublicType, String owningGUID, String referencedPublicType, String associationName) throws ApplicationException {
		return getAssociations(repository, 
				owningPublicType, owningGUID, 
				referencedPublicType, null, associationName);
	}

	/**
	 * Counts what getAssociations would return for the two public types, with exact names and
	 * without expanding associated objects.
	 */
	public static int getAssociationsCount(RepositoryInterface repository, String owningPublicType, String referencedPublicType) throws ApplicationException {
		return getAssociationsCount(repository, 
				owningPublicType, null, 
				referencedPublicType, null, null, true);
	}

	/**
	 * Counts associations whose owner has the public type and whose associated object has the
	 * GUID. The associationPrefix goes into the name condition with the '=:' operator instead of
	 * the '=' used for full names.
	 */
	public static int getReferencingObjectsCount(RepositoryInterface repository, String caOwnerPublicType, String guid, String associationPrefix) throws ApplicationException {
		return getAssociationsCount(repository, 
				caOwnerPublicType, null, 
				null, guid, associationPrefix, false);
	}

	/**
	 * Answers associations that point at the referenced GUID and are owned by objects of the
	 * referencing public type.
	 */
	public static List<AssociationDO> getReferencingObjectAssociations(RepositoryInterface repository, String referencedPublicType, String referencedGUID, String referencingPublicType, String associationName) throws ApplicationException {
		return getAssociations(repository, 
				referencingPublicType, null, 
				referencedPublicType, referencedGUID, associationName);
	}

	/**
	 * Counts associations owned by the object with this GUID whose associated objects have the
	 * given public type.
	 */
	public static int getAssociatedObjectsCount(RepositoryInterface repository, String guid, String associatedObjectPublicType) throws ApplicationException {
		return getAssociationsCount(repository, 
				null, guid, 
				associatedObjectPublicType, null, null, true);
	}

	/**
	 * Searches by referenced GUID. createAssociationDOList has already kept only entries with that
	 * GUID, so the loop returns the first entry, or null when the list is empty.
	 */
	public static AssociationDO getOwningObjectAssociation(RepositoryInterface repository, String owningPublicType, String referencedGUID) throws ApplicationException {
		List<AssociationDO> list = getAssociations(repository, 
				owningPublicType, null, 
				null, referencedGUID, null);
		for (AssociationDO association : list) {
			if (association.getReferencedObjectId().equals(referencedGUID)) {
				return association;
			}
		}
		return null;
	}
	
	/**
	 * Finds the object of metadataType whose Extensions include one named guid. It then walks
	 * backwards along custom associations: first the owners of associations that reference the
	 * object, then their owners in turn, collecting the GUIDs of those with the given public type.
	 */
	public static List<String> getAllReferencedObjects(RepositoryInterface repository, 
			String guid, 
			String metadataType, 
			String referencedObjectPublicType,
			String referencedObjectMetadataType) throws ApplicationException {
		try {
			List<String> listToReturn = new ArrayList<String>();
			Filter filter = new Filter();
			filter.setType(metadataType);
			StringBuffer searchString = new StringBuffer("<XMLSelect search=\"");
			searchString.append(metadataType);
			searchString.append("[Extensions/Extension[@Name='")
			.append(guid).append("']]\"/>");
			filter.setExplicitSearchString("omi", searchString.toString());


			// Example: metadataType 'Group' and referenced type 'TransformationActivity' give
			// <Templates><Group><ReferencedObjects/></Group><TransformationActivity><ReferencedObjects/><Extensions/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation></Templates>.
			// This loads the association owners with the extensions and references that the
			// recursive walk reads.
			StringBuffer templateString = new StringBuffer("<Templates><");
			templateString.append(metadataType);
			templateString.append("><ReferencedObjects/></");
			templateString.append(metadataType).append("><");
			templateString.append(referencedObjectMetadataType);
			templateString.append("><ReferencedObjects/><Extensions/></");
			templateString.append(referencedObjectMetadataType);
			templateString.append("><CustomAssociation><OwningObject/></CustomAssociation>");
			templateString.append("</Templates>");
			filter.setOMRTemplate(templateString.toString());
			filter.setOMRFlags(67109252);

			List<MetadataInterface> searchResult = repository.search(filter);
			// Only the first object found is walked. No match gives an empty list.
			if (searchResult.size() > 0) {
				Root mi = (Root)searchResult.get(0).getRepositoryEntity();
				listToReturn.addAll(getAllReferencedObjects(mi, referencedObjectPublicType));
			}
			return listToReturn; 
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException("ServiceException in MAOMRQueries:getAssociations", e);
		}
	}

	/**
	 * Recursively find the ids of all objects of the given public type that reference the passed mi
	 */
	private static List<String> getAllReferencedObjects(Root mi, String referencedObjectPublicType) throws ApplicationException {
		try {
			List<String> listToReturn = new ArrayList<String>();
			AssociationList customAssociations = mi.getReferencedObjects();
			for (Object o : customAssociations) {
				CustomAssociation ca = (CustomAssociation) o;
				Root owningObject = ca.getOwningObject();
				// Owners that are not a PrimaryType, have no GUID extension, or have another
				// public type are skipped, and the walk does not continue through them.
				if (owningObject instanceof PrimaryType) {
					String id = getCIId(owningObject.getExtensions());
					String publicType = ((PrimaryType)owningObject).getPublicType();
					if (id != null && publicType != null && publicType.equals(referencedObjectPublicType)) {
						listToReturn.add(getCIId(owningObject.getExtensions()));
						// The recursion adds each owner's own referencers after the owner itself.
						// Duplicates are not removed, so an object reached along two paths appears
						// twice.
						listToReturn.addAll(getAllReferencedObjects(owningObject, referencedObjectPublicType));
					}
				}
			}
			return listToReturn; 
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (MdException e) {
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * Answers whether at least one CustomAssociation matches: its name passes the '=:' test
	 * against the prefix, and it has an associated object of the referenced metadata type carrying
	 * an Extension named by the GUID. It only counts and never loads the associations.
	 */
	public static boolean hasOwningObjectAssociation(RepositoryInterface repository, String associationNamePrefix, String referencedMetadataType, String referencedGUID) throws ApplicationException {
		try {
			Filter filter = new Filter();
			filter.setOMRFlags(384);
			filter.setOMRFlags(67109248);
			filter.setType("CustomAssociation");
			StringBuffer searchString = new StringBuffer("<XMLSelect search=\"CustomAssociation");
			searchString.append("[@Name=:'"+associationNamePrefix+"'][AssociatedObjects/"+referencedMetadataType+"/Extensions/Extension[@Name='")
			.append(referencedGUID).append("']]\"/>");
			filter.setExplicitSearchString("omi", searchString.toString());
			int count = ((MetadataServerInterface)repository.getServer()).getCountNoSecurity(filter, "");
			if (count > 0) {
				return true;
			}
			return false;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException("ServiceException in PersistenceManager:getConciseDefinitionsAssocWIthBC", e);
		}
	}
	
	/**
	 * Finds TransformationSteps of the node public type whose activity is filed in the folder,
	 * matched by the folder's repository id in the activity's Trees. The cast expects each concise
	 * to be a NodeConciseInfoDO, and null concise forms are dropped.
	 */
	public static List<NodeConciseInfoDO> getNodesInFolder(RepositoryInterface repository,
			FolderInterface fi, String nodePublicType) throws ApplicationException {	
		try {
			List<NodeConciseInfoDO> listToReturn = new ArrayList();
			FilterInterface filter = new Filter();
			filter.setOMRFlags(67109252);
			filter.setType("TransformationStep");
			filter.setOMRTemplate("<Templates><TransformationStep><Notes/><Activities/></TransformationStep></Templates>");
			filter.setExplicitSearchString("omi", 
					new StringBuilder().append("<XMLSelect search=\"*[@PublicType='")
							.append(nodePublicType).append("']")						
							.append("[Activities/TransformationActivity/Trees/Tree[@Id='")
							.append(fi.getReposId())
							.append("']]\"/>").toString());
			List<MASmartObjectIOInterface> miList = repository.search(filter);
			for (MASmartObjectIOInterface mi : miList) {
				NodeConciseInfoDO concise = (NodeConciseInfoDO)mi.getConcise();
				if (concise != null) {
					listToReturn.add(concise);
				}					
			}
			return listToReturn;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException("ServiceException in PersistenceManager:getConciseDefinitionsAssocWIthBC", e);
		}		
	}
	
	public static List<NodeConciseInfoDO> getNodesInRepository(RepositoryInterface repository,
			String nodePublicType) throws ApplicationException {	
		return getNodesInRepository(repository, nodePublicType, true);
	}

	/** The nodes of the public type in the repository; without includeHidden, only those not hidden. */
	public static List<NodeConciseInfoDO> getNodesInRepository(RepositoryInterface repository,
			String nodePublicType, boolean includeHidden) throws ApplicationException {	
		try {
			List<NodeConciseInfoDO> listToReturn = new ArrayList();
			FilterInterface filter = new Filter();
			filter.setOMRFlags(67109252);
			filter.setType("TransformationStep");
			filter.setOMRTemplate("<Templates><TransformationStep><Notes/><Activities/></TransformationStep></Templates>");
			// Example: type 'CICellNode' without hidden nodes gives *[@PublicType='CICellNode']
			// followed by the NOT_HIDDEN condition. With includeHidden, only the public type
			// condition remains.
			filter.setExplicitSearchString("omi", "<XMLSelect search=\"*[@PublicType='" +
					nodePublicType+"']" + (includeHidden ? "" : NOT_HIDDEN) + "\"/>");
			List<MASmartObjectIOInterface> miList = repository.search(filter);
			for (MASmartObjectIOInterface mi : miList) {
				NodeConciseInfoDO concise = (NodeConciseInfoDO)mi.getConcise();
				if (concise != null) {
					listToReturn.add(concise);
				}					
			}
			return listToReturn;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException("ServiceException in PersistenceManager:getConciseDefinitionsAssocWIthBC", e);
		}		
	}
	
	/**
	 * Loads in full every Group of public type CIDocument whose note text matches the business
	 * context key. loadObject runs once per match, and each result is cast to MAReportDO. A null
	 * search result gives an empty list.
	 */
	public static List<MAReportDO> getReportsAssocWithBC(RepositoryInterface repository, String bcID)
	throws ApplicationException {
		try {
			List<MAReportDO> listToReturn = new ArrayList<MAReportDO>();
			FilterInterface	filter = new Filter();
			filter.setOMRFlags(67109252);
			filter.setType("Group");
			filter.setOMRTemplate("<Templates><Group><Notes/><ReferencedObjects/></Group><TransformationActivity><Extensions/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation></Templates>");
			// The note condition matches stored text against the fragment
			// ':MAKey:_businessContextId:MAValue:' followed by the id; for example, bcID 'bc1'
			// gives ':MAKey:_businessContextId:MAValue:bc1'.
			filter.setExplicitSearchString("omi", "<XMLSelect search=\"*"+
					"[@PublicType='CIDocument']"+
					"[Notes/TextStore[@StoredText?':MAKey:_businessContextId:MAValue:" +bcID+"']]\"/>");
			List<MASmartObjectIOInterface> miList = repository.search(filter);
			if (miList != null) {
				for (MASmartObjectIOInterface mi : miList) {
					listToReturn.add((MAReportDO)mi.loadObject());
				}
			}
			return listToReturn;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException("ServiceException in PersistenceManager:getReportsAssocWithBC", e);
		}
	}

	/**
	 * Hidden objects are included, and only the exact public type matches.
	 */
	public static List<MASmartObjectIOInterface> getMIList(RepositoryInterface repository,
			String metadataObjectType, String publicType, String omrTemplate, String baseFolderName,
			boolean searchSubfolders) throws ApplicationException {	
		return getMIList(repository, metadataObjectType, publicType, omrTemplate, baseFolderName, searchSubfolders, true);
	}

	/** All objects of the type in the repository, hidden ones too. */
	public static List<MASmartObjectIOInterface> getMIList(RepositoryInterface repository,
			String metadataObjectType, String publicType, String omrTemplate) throws ApplicationException {
		return getMIList(repository, metadataObjectType, publicType, omrTemplate, null, true, true);
	}

	/** Objects of the given public type; with multiplePublicTypes, of every public type that contains it. */
	public static List<MASmartObjectIOInterface> getMIListMultiplePublicTypes(RepositoryInterface repository,
			String metadataObjectType, String publicType, String omrTemplate, String baseFolderName,
			boolean searchSubfolders, boolean includeHidden) throws ApplicationException {
		return getMIList(repository, metadataObjectType, publicType, omrTemplate, baseFolderName, searchSubfolders, includeHidden, true);
	}

	/**
	 * Matches the exact public type only.
	 */
	public static List<MASmartObjectIOInterface> getMIList(RepositoryInterface repository,
			String metadataObjectType, String publicType, String omrTemplate, String baseFolderName,
			boolean searchSubfolders, boolean includeHidden) throws ApplicationException {
		return getMIList(repository, metadataObjectType, publicType, omrTemplate, baseFolderName, searchSubfolders, includeHidden, false);
	}

	/** The business contexts' copies of the shared definition: the objects whose SharedId extension names it. */
	public static List<MALWDefinitionIO> getBcMIs(RepositoryInterface repository, String sharedId) throws ApplicationException {
		try {
			FilterInterface filter = new Filter();
			filter.setOMRFlags(67109252);
			filter.setType("Group");
			filter.setExplicitSearchString("omi", "<XMLSelect search=\"*[Extensions/Extension[@Name='SharedId' and @Value='" + sharedId + "']]\"/>");
			List<MALWDefinitionIO> miList = repository.search(filter);
			// A null search result becomes an empty list; any other result is returned as the
			// search gave it.
			return miList == null ? new ArrayList<MALWDefinitionIO>() : miList;
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}

	/** The condition that keeps only objects whose notes mark them as not hidden. */
	private static final String NOT_HIDDEN = "[Notes/TextStore[@StoredText?':MAKey:_hidden:MAType:java.lang.Boolean:MAValue:false']]";

	private static String publicTypeSearch(String publicType, boolean multiplePublicTypes) {
		return publicType == null ? "" : "[@PublicType" + (multiplePublicTypes ? "?'" : "='") + publicType + "']";
	}

	/**
	 * Core of the getMIList family. Without a base folder it searches the whole repository. With a
	 * base folder, searchSubfolders chooses between a subtree search flattened by
	 * OMRFolderUtil.getListFromFolder and a scope-0 search that keeps only the result's direct
	 * items.
	 */
	private static List<MASmartObjectIOInterface> getMIList(RepositoryInterface repository,
			String metadataObjectType, String publicType, String omrTemplate, String baseFolderName,
			boolean searchSubfolders, boolean includeHidden, boolean multiplePublicTypes) throws ApplicationException {	
		try {
			FilterInterface filter = new Filter();
			filter.setOMRFlags(67109252);
			filter.setType(metadataObjectType);
			filter.setOMRTemplate(omrTemplate);
			// The search string is set only when it would hold a condition; otherwise the filter
			// searches by type and template alone. For example, 'CISeedList' with hidden objects
			// excluded gives *[@PublicType='CISeedList'] plus NOT_HIDDEN.
			if (publicType != null || !includeHidden) {
				filter.setExplicitSearchString("omi", "<XMLSelect search=\"*" + publicTypeSearch(publicType, multiplePublicTypes) +
						(includeHidden ? "" : NOT_HIDDEN) + "\"/>");
			}
			List<MASmartObjectIOInterface> miList = null;
			if (baseFolderName == null) {
				miList = repository.search(filter);
			} else {
				FolderInterface fi = OMRFolderUtil.getOMRFolderInterface(repository.getServer(), baseFolderName);	
				if (searchSubfolders) {
					FilteredFolderInterface ffi = repository.searchTreeFromBase(fi, filter);
					if (ffi != null) {
						miList = OMRFolderUtil.getListFromFolder(ffi);
					}
				} else {
					// Scope 0 is passed here, and only getItems of the result is used, not a
					// flattened subtree.
					FilteredFolderInterface ffi = repository.searchTreeFromBaseWithScope(fi, filter, 0);
					if (ffi != null) {
						miList = ffi.getItems();
					}
				}
			}	
			// Every path that finds nothing ends here, so the method answers an empty list and
			// never null.
			if (miList == null) {
				miList = new ArrayList<MASmartObjectIOInterface>();
			}
			return miList;
		} catch (ServiceException e) {
			throw new ApplicationException("ServiceException in PersistenceManager:getConciseInfoList", e);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Hidden objects are included, and only the exact public type matches.
	 */
	public static List<MASmartObjectIOInterface> getMIListFromBC(RepositoryInterface repository,
			String metadataObjectType, String publicType, String omrTemplate, String bcID)
	throws ApplicationException {	
		return getMIListFromBC(repository, metadataObjectType, publicType, omrTemplate, bcID, true);
	}

	public static List<MASmartObjectIOInterface> getMIListFromBC(RepositoryInterface repository,
			String metadataObjectType, String publicType, String omrTemplate, String bcID, boolean includeHidden)
	throws ApplicationException {
		return getMIListFromBC(repository, metadataObjectType, publicType, omrTemplate, bcID, includeHidden, false);
	}

	/** The objects of a business context given by its id (the same query as getMIListFromBC). */
	public static List<MASmartObjectIOInterface> getMIListFromBC2(RepositoryInterface repository,
			String metadataObjectType, String publicType, String omrTemplate, String bcID, boolean includeHidden)
	throws ApplicationException {
		return getMIListFromBC(repository, metadataObjectType, publicType, omrTemplate, bcID, includeHidden, false);
	}

	/** The objects of the business context of every public type that contains the one given. */
	public static List<MASmartObjectIOInterface> getMIListFromBCMultipleTypes(RepositoryInterface repository,
			String metadataObjectType, String publicType, String omrTemplate, String bcID, boolean includeHidden)
	throws ApplicationException {
		return getMIListFromBC(repository, metadataObjectType, publicType, omrTemplate, bcID, includeHidden, true);
	}

	/** The campaigns (objects of every public type of the metadata type) of the business context. */
	public static List<MASmartObjectIOInterface> getCampaignConciseInfoListFromBC(RepositoryInterface repository,
			String metadataObjectType, String omrTemplate, String bcID) throws ApplicationException {
		// A null public type returns every object of the metadata type in the business context,
		// hidden ones included. The answer is the smart objects themselves, not their concise
		// forms.
		return getMIListFromBC(repository, metadataObjectType, null, omrTemplate, bcID, true, false);
	}

	private static List<MASmartObjectIOInterface> getMIListFromBC(RepositoryInterface repository,
			String metadataObjectType, String publicType, String omrTemplate, String bcID, boolean includeHidden,
			boolean multiplePublicTypes)
	throws ApplicationException {	
		try {
			FilterInterface filter = new Filter();
			filter.setOMRFlags(67109252);
			filter.setType(metadataObjectType);
			filter.setOMRTemplate(omrTemplate);
			filter.setExplicitSearchString("omi", new StringBuilder().append("<XMLSelect search=\"*")
					.append(publicTypeSearch(publicType, multiplePublicTypes)).append("[Trees/Tree]")
					.append("[Notes/TextStore[@StoredText?':MAKey:_businessContextId:MAValue:")
					.append(bcID).append("']]").append(includeHidden ? "" : NOT_HIDDEN).append("\"/>").toString());

			List<MASmartObjectIOInterface> miList = null;
			miList = repository.search(filter);
			if (miList == null) {
				miList = new ArrayList<MASmartObjectIOInterface>();
			}
			return miList;
		} catch (ServiceException e) {
			throw new ApplicationException("ServiceException in PersistenceManager:getConciseInfoList", e);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * Answers the CICampaign activities of the business context whose notes also mark them as
	 * decision treatment campaigns. The template additionally loads steps, referenced objects with
	 * their owners, group extensions and parent trees. A null result gives an empty list.
	 */
	public static List<MASmartObjectIOInterface> getTreatmentCampaignsFromBC(RepositoryInterface repository, String bcID)
	throws ApplicationException {
		try {
			FilterInterface filter = new Filter();
			filter.setOMRFlags(67109252);
			filter.setType("TransformationActivity");
			filter.setOMRTemplate("<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>");
			filter.setExplicitSearchString("omi", "<XMLSelect search=\"*[@PublicType='CICampaign']" +
					"[Notes/TextStore[@StoredText?':MAKey:_businessContextId:MAValue:" +bcID+"']][" +
					"Notes/TextStore[@StoredText?':MAKey:_decisionCampaignType:MAValue:decisionTreatmentCampaign']]\"/>");
			List<MASmartObjectIOInterface> miList = null;
			miList = repository.search(filter);
			if (miList == null) {
				miList = new ArrayList<MASmartObjectIOInterface>();
			}
			return miList;
		} catch (ServiceException e) {
			throw new ApplicationException("ServiceException in MAOMRQueries:getTreatmentCampaignsFromBC", e);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * The deployment environments of this installation: its decision services repository, under
	 * the repository's name; none when no repository is configured.
	 */
	public static List<DeploymentEnvironmentVO> getLocalDeploymentEnvironments(ServerInterface serverInterface) throws ApplicationException {
		List<DeploymentEnvironmentVO> ret = new ArrayList<DeploymentEnvironmentVO>();
		String repository = new ConfigurationService().getDecisionServicesDefaultRepositoryName();
		// A null or blank repository name gives an empty list. Otherwise the list holds one
		// environment whose id and name are both the repository name.
		if (repository != null && repository.trim().length() > 0) {
			DeploymentEnvironmentVO env = new DeploymentEnvironmentVO();
			env.id = repository;
			env.name = repository;
			ret.add(env);
		}
		return ret;
	}

	/**
	 * The decision campaigns of the business context, each with its treatment campaign sets and
	 * their treatment campaigns as children, marked with what the engine has deployed (by flow name).
	 */
	public static Collection<DeployableObjectVO> getDeployableObjectVOs(ServerInterface serverInterface, String bcID,
			Map<String, Map<String, Object>> deployedFlowsInfo) throws ApplicationException {
		try {
			RepositoryInterface repository = serverInterface.getFoundationRepository();
			// Keyed by campaign GUID, so treatment campaigns can be looked up below for their
			// folder. The LinkedHashMap keeps search order, and a later concise with the same id
			// replaces the earlier one.
			Map<String, CampaignConciseInfoDO> campaigns = new LinkedHashMap<String, CampaignConciseInfoDO>();
			for (MASmartObjectIOInterface mi : getCampaignConciseInfoListFromBC(repository, "TransformationActivity",
					"<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity></Templates>", bcID)) {
				CampaignConciseInfoDO concise = (CampaignConciseInfoDO) mi.getConcise();
				if (concise != null) {
					campaigns.put(concise.getId(), concise);
				}
			}
			List<DeployableObjectVO> parents = new ArrayList<DeployableObjectVO>();
			for (CampaignConciseInfoDO camp : campaigns.values()) {
				// Only decision campaigns become top-level entries. Treatment campaigns appear
				// only as children of the sets that reference them.
				if (!"decisionCampaign".equals(camp.getDecisionCampaignType())) {
					continue;
				}
				DeployableObjectVO parent = toDeployableObjectVO(camp.getId(), IOPersistenceConstants.CICAMPAIGN, camp.getName(),
						camp.getFolderFullPathName(), deployedFlowsInfo);
				parent.dateModified = camp.getDateModified();
				parent.whoModified = camp.getModifiedUser();
				for (AssociationDO setAssoc : getReferencedObjectAssociations(repository, IOPersistenceConstants.CICAMPAIGN, camp.getId(),
						IOPersistenceConstants.CITREATMENTCAMPAIGNSET, null)) {
					// Each set takes the parent campaign's folder. Like every other node, its
					// deployment status is looked up by name.
					DeployableObjectVO set = toDeployableObjectVO(setAssoc.getReferencedObjectId(), IOPersistenceConstants.CITREATMENTCAMPAIGNSET,
							setAssoc.getReferencedObjectName(), parent.folder, deployedFlowsInfo);
					for (AssociationDO campAssoc : getReferencedObjectAssociations(repository, IOPersistenceConstants.CITREATMENTCAMPAIGNSET,
							set.id, IOPersistenceConstants.CICAMPAIGN, null)) {
						// A treatment campaign missing from the business context's list (tc is
						// null) falls back to its set's folder; for example, under a set in
						// /Camps, an unknown campaign gets folder /Camps.
						CampaignConciseInfoDO tc = campaigns.get(campAssoc.getReferencedObjectId());
						set.children.add(toDeployableObjectVO(campAssoc.getReferencedObjectId(), IOPersistenceConstants.CICAMPAIGN,
								campAssoc.getReferencedObjectName(), tc == null ? set.folder : tc.getFolderFullPathName(), deployedFlowsInfo));
					}
					parent.children.add(set);
				}
				parents.add(parent);
			}
			return parents;
		} catch (ServiceException e) {
			throw new ApplicationException("ServiceException in MAOMRQueries:getDeployableObjectVOs", e);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Deployment info is looked up by object name, not id, so two objects with the same name get
	 * the same status. A missing entry gives NOT_DEPLOYED and no version. A present entry gives
	 * DEPLOYED and its 'deployedVersion'. Active is set only when 'activated' equals Boolean.TRUE.
	 * Activation status is always set to unknown here.
	 */
	private static DeployableObjectVO toDeployableObjectVO(String id, String type, String name, String folder,
			Map<String, Map<String, Object>> deployedFlowsInfo) {
		DeployableObjectVO vo = new DeployableObjectVO();
		vo.id = id;
		vo.type = type;
		vo.name = name;
		vo.folder = folder;
		vo.children = new ArrayList<DeployableObjectVO>();
		Map<String, Object> deployed = (deployedFlowsInfo == null) ? null : deployedFlowsInfo.get(name);
		vo.deploymentStatus = (deployed == null) ? DeploymentConstants.DEPLOYMENT_STATUS_NOT_DEPLOYED : DeploymentConstants.DEPLOYMENT_STATUS_DEPLOYED;
		vo.activationStatus = DeploymentConstants.ACTIVATION_STATUS_UNKNOWN;
		if (deployed != null) {
			vo.deployedVersion = (String) deployed.get("deployedVersion");
			vo.setActive(Boolean.TRUE.equals(deployed.get("activated")));
		}
		return vo;
	}

	/**
	 * Groups every lock into concise records by session id, in the order getAllLocks returns them.
	 * A null session id becomes a key of its own, which HashMap allows.
	 */
	public static Map<String, List<LockedObjectConciseInfoDO>> getAllLocksConciseBySession(ServerInterface serverInterface) throws ApplicationException{
		Map<String, List<LockedObjectConciseInfoDO>> ret = new HashMap<String, List<LockedObjectConciseInfoDO>>();
		List<LockedObject> locks =  getAllLocks(serverInterface);
		for(LockedObject lock: locks){
			LockedObjectConciseInfoDO lociDO = null;
			String sessionId = lock.getSessionId();
			lociDO =new LockedObjectConciseInfoDO(lock.getId(), 
					lock.getUserId(), 
					lock.getUserName(), 
					sessionId, 
					lock.getName(), 
					lock.getBusinessContext(), 
					lock.getObjectType(), 
					lock.getLockType(), 
					lock.getClientType(), 
					lock.getMidTierId(), 
					lock.getFolderDO(), 
					lock.getDateCreated(), 
					lock.getRepositoryName(), 
					lock.getWritableLock());
			List<LockedObjectConciseInfoDO> sessionList = ret.get(sessionId);
			if(null == sessionList){
				sessionList = new ArrayList<LockedObjectConciseInfoDO>();
				ret.put(sessionId, sessionList);
			}			
			sessionList.add(lociDO);			
		}
		return ret;
	}
	
	/**
	 * Answers true as soon as a subtree search for TransformationActivity objects with a lock note
	 * returns any result; otherwise it tries Group the same way. A null result from
	 * searchTreeFromBase is treated as no match.
	 */
	public static boolean folderContainsLockedObjects(FolderInterface fi) throws ApplicationException {
		try {
			FilterInterface filter = new Filter();
			filter.setOMRFlags(67109252);
			filter.setType("TransformationActivity");
			filter.setExplicitSearchString("omi", "<XMLSelect search=\"*[Notes/TextStore[@Name='CI Application Lock']]\"/>");
			FilteredFolderInterface ffi = fi.getRepository().searchTreeFromBase(fi, filter);
			if (ffi != null) {
				return true;
			}
			// Reuses the same filter, changing only its type.
			filter.setType("Group");	
			ffi = fi.getRepository().searchTreeFromBase(fi, filter);
			return ffi != null;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		} 		
	}
	
	/**
	 * Runs two searches across the server, first for activities and then for groups. Each uses a
	 * template that loads notes and trees with their parent trees. The results are concatenated
	 * with activities first, and a null result adds nothing.
	 */
	public static List<MASmartObjectIOInterface> getAllLockedMIs(ServerInterface server) throws ApplicationException{					
		try {
			List<MASmartObjectIOInterface> retList = new ArrayList<MASmartObjectIOInterface>();
			FilterInterface filter = new Filter();
			filter.setOMRFlags(67109252);
			filter.setType("TransformationActivity");
			filter.setOMRTemplate("<Templates><Tree><ParentTree/></Tree><TransformationActivity><Notes/><Trees/></TransformationActivity></Templates>");
			filter.setExplicitSearchString("omi", "<XMLSelect search=\"*[Notes/TextStore[@Name='CI Application Lock']]\"/>");
			List<MASmartObjectIOInterface> list = (List<MASmartObjectIOInterface>) server.search(filter);
			if (list != null) {
				retList.addAll(list);
			}	
			// The template names the type it loads, so it is swapped together with the type.
			filter.setType("Group");
			filter.setOMRTemplate("<Templates><Tree><ParentTree/></Tree><Group><Notes/><Trees/></Group></Templates>");
			list = (List<MASmartObjectIOInterface>) server.search(filter);
			if (list != null) {
				retList.addAll(list);
			}	
			return retList;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Fetches the business context path map once, before the loop. Each locked object then builds
	 * its LockedObject from that map.
	 */
	public static List<LockedObject> getAllLocks(ServerInterface server) throws ApplicationException {
		try {
			RepositoryInterface foundationRepository = server.getFoundationRepository();	
			// a map of business context IDs -> paths, used when building the locks. 
			Map<String, String> mapOfBCPaths = MABusinessContextIO.getMapOfBusinessContextPaths(foundationRepository);
			List<LockedObject> retList = new ArrayList<LockedObject>();
			for (MASmartObjectIOInterface mi : getAllLockedMIs(server)) {
				retList.add (mi.getLock(mapOfBCPaths)); 
			}		
			return retList;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Answers the ids of locks whose session id equals the user's session id as a string. A null
	 * user or null session gives an empty list. All locks are loaded here and then filtered.
	 */
	public static List<String> getLocksByUser(ServerInterface serverInterface, MAUser user) throws ApplicationException{
		List<String> rv = new ArrayList<String>();
		if (user == null || user.getSessionId() == null) {
			return rv;
		}
		List<LockedObject> lockMap =  getAllLocks(serverInterface);
		for (LockedObject lockedObject : lockMap) {
			String lockedId = lockedObject.getId();
			String lockedBySessionId = lockedObject.getSessionId();
			if(user.getSessionId().asString().equals(lockedBySessionId)) {
				rv.add(lockedId);
			}
		}
		return rv;		
	}

	/**
	 * Unlocks each locked object whose lock belongs to the session and answers how many were
	 * unlocked. A null session answers 0 without any search. Here the no-argument getLock is used,
	 * and only its session id is read.
	 */
	public static int removeLocksForSession(ServerInterface server, String sessionId) throws ApplicationException {					
		try {
			if (sessionId == null) {
				return 0;
			}
			int count = 0;
			for (MASmartObjectIOInterface mi : getAllLockedMIs(server)) {
				LockedObject lockedObject = mi.getLock();
				String curSessionId = lockedObject.getSessionId();
				if(sessionId.equals(curSessionId)) {
					mi.unlockObject();
					count++;
				}					
			}
			return count;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}	
	}
	
	/**
	 * Takes only the seed lists filed directly in the fixed seeds configuration folder; subfolders
	 * are not searched. It skips unnamed seeds and keeps those whose info map URL equals
	 * infoMapUrl, or all of them when infoMapUrl is null. It answers the repository id of each
	 * kept seed's owner. Each seed costs one more GUID search.
	 */
	public static List getSeedMetadataIDs(RepositoryInterface repository, String infoMapUrl) throws ApplicationException {
		List rv = new ArrayList();
		
		// The cast through a raw List expects every concise of public type CISeedList in that
		// folder to be a SeedListConciseInfoDO.
		List<SeedListConciseInfoDO> seeds = (List<SeedListConciseInfoDO>)(List)getConciseInfoList(repository, "Group", "CISeedList", "<Templates><Group><Notes/><Trees/></Group></Templates>", "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Seeds", false);
		for (SeedListConciseInfoDO concise : seeds) {
			String name = concise.getName();
			if (name != null && ! name.equals("")) {
				if (infoMapUrl == null || infoMapUrl.equals(concise.getInfoMapUrl())) {
					String metadataId = getMetadataIdFromGUID(concise.getId(), repository);
					if (null != metadataId) {
						rv.add(metadataId);
					}
				}	
			}
		}
		return rv;
	}

	/**
	 * Finds communication-node steps whose activity has an Extension named campId. Each concise is
	 * added as returned, with no null check, and cast to CommunicationConciseInfoDO.
	 */
	public static List<CommunicationConciseInfoDO> getCommunicationsInCampaign(RepositoryInterface repository, String campId) throws ApplicationException {
		try {
			List<CommunicationConciseInfoDO> listToReturn = new ArrayList<CommunicationConciseInfoDO>();
			FilterInterface filter = new Filter();
			filter.setOMRFlags(67109252);
			filter.setType("TransformationStep");
			filter.setOMRTemplate("<Templates><TransformationStep><Notes/><Activities/></TransformationStep></Templates>");
			filter.setExplicitSearchString("omi", 
					"<XMLSelect search=\"*[@PublicType='CICommunicationNode']" +
					"[Activities/TransformationActivity/Extensions/Extension[@Name='"+
					campId+
					"']]\"/>");
			List<MASmartObjectIOInterface> searchResult = repository.search(filter);
			for (MASmartObjectIOInterface mi : searchResult) {
				listToReturn.add((CommunicationConciseInfoDO)mi.getConcise());
			} 
			return listToReturn;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException("ServiceException in PersistenceManager:getConciseDefinitionsAssocWIthBC", e);
		}		
	}
	
	/**
	 * Lists the stored processes tagged with the MAUser keyword and builds details for each,
	 * restricted to the given subjects. A failure on one entry is logged and skipped. Only when no
	 * entry succeeded is the first failure rethrown: as-is if it is an ApplicationException,
	 * otherwise wrapped.
	 */
	public static List getStoredProcessList(PersistenceSessionDO psdo, String searchKey, List subjects) throws ApplicationException {
	       	 List maUserProcs = new ArrayList();
	       	 Exception firstException = null;
               	try {
                  RepositoryInterface repository = psdo.getFoundationRepository();	   
                  SID sid = psdo.getSessionId();      	 
               	   FilterInterface filter = new Filter();
                 	 filter.setOMRFlags(512);
                 	 filter.setType("ClassifierMap");
                 	 filter.setExplicitSearchString("omi","<XMLSelect search=\"*[@PublicType='StoredProcess'][Keywords/Keyword[@Name='MAUser']]\"/>");
                 	 filter.setOMRTemplate("<TEMPLATES><ClassifierMap><Trees/><Keywords/></ClassifierMap><Tree><ParentTree/></Tree></TEMPLATES>");  
                   List storedProcsMatched = null;
                       storedProcsMatched = repository.search(filter);
                     //  get details of stored proc, which must be cast as 9.2 or later to be valid        
			// if we find a single good one, we assume success.
			boolean hadAGoodOne = false;
                      if (storedProcsMatched != null) {
                          for (Iterator it = storedProcsMatched.iterator();it.hasNext();) {
                        	  	Object nextObject = it.next();
        			   		// Results that are not a StoredProcessInterface are skipped silently;
        			   		// they count as neither success nor failure.
        			   		if (nextObject instanceof StoredProcessInterface) {
        					   	
        			        	StoredProcessInterface storedProcSmartObj =(StoredProcessInterface)nextObject;
        			        	try {
        			        		StoredProcDetailDO storedProcDetail = createStoredProcDetailsDO(storedProcSmartObj, subjects, sid);
        			                   // hadAGoodOne is set even when the detail is null, as for
        			                   // an old-version process. A skipped old-version entry
        			                   // therefore counts as a success.
        			                   if (storedProcDetail != null)
        					                maUserProcs.add(storedProcDetail);
        			        		hadAGoodOne = true;
        			        	} catch (Exception e) { //catch ApplicationException (which is checked), and catch any RT exceptions we encounter
        			        		// a problem with one stored proc is logged and the rest are still processed.
								if (null == firstException) {
									firstException = e;
								}
								getLog().warn("Problem Processing Stored Process " + storedProcSmartObj.toString() + ", continuing", e);
        			        	}
                             	}
                          }
                      }
			// OK, now, let's look if we had a failure, but no success. In that case we re-throw.  
			if (! hadAGoodOne && null != firstException) {
				if (firstException instanceof ApplicationException) {
					throw (ApplicationException) firstException;
				} else if (firstException instanceof RemoteException) {
					// A rethrown RemoteException or ServiceException is caught just below and
					// wrapped in ApplicationException, so these two reach the caller wrapped.
					throw (RemoteException) firstException;
				} else if (firstException instanceof ServiceException) {
					throw (ServiceException) firstException;			
				} else {
					throw new ApplicationException("Exception getting stored procs>", firstException);
				}
			}
                 	return maUserProcs;
                }catch (RemoteException re) {
                 	 	throw new ApplicationException("Remote exception getting stored procs>",re);
               		} catch (ServiceException re) {
                 	 	throw new ApplicationException("Service exception getting stored procs, "+IOPersistenceConstants.MARKETING_AUTOMATION_STORED_PROCESS_FOLDER , re);
                }
           	 
          }

	/**
	 * Fills a StoredProcDetailDO from the process's metadata and keywords, then asks for a service
	 * object. Only when that object is a StoredProcess2Interface are prompt values read and the
	 * detail returned. Otherwise a warning is logged and null is returned.
	 */
	private static StoredProcDetailDO createStoredProcDetailsDO(StoredProcessInterface storedProcSmartObj, List subjects, SID sid) throws ApplicationException {
			try {
				Object[] subjectDOsForSP = getInputOutputSubjectDOsAndNumberOfOutputCellsForSP(storedProcSmartObj.getName() , subjects, storedProcSmartObj.getKeywords(), sid);
				StoredProcDetailDO storedProcDetail = new StoredProcDetailDO();
				storedProcDetail.setOmrId(storedProcSmartObj.getReposId());
				storedProcDetail.setFolder(OMRFolderUtil.getParentFolderDO((Root)storedProcSmartObj.getRepositoryEntity()));
				storedProcDetail.setName(storedProcSmartObj.getName());
				storedProcDetail.setDescription(storedProcSmartObj.getDescription());
				// Index 0 holds the input subject list and index 1 the output subject list; index
				// 2 holds the cell count or null.
				storedProcDetail.setPermissibleInputSubjects((List) subjectDOsForSP[0]);
				storedProcDetail.setPermissibleOutputSubjects((List) subjectDOsForSP[1]);
				// With no valid NUMBEROFCELLS keyword, the detail keeps its default cell count.
				if (subjectDOsForSP[2] != null) { 
					storedProcDetail.setNumberOfOutputCells((Integer) subjectDOsForSP[2]);
				}		   
				Object serviceObj = storedProcSmartObj.newServiceObject();
				if(serviceObj instanceof StoredProcess2Interface) {
                   StoredProcess2Interface storedProcService = (StoredProcess2Interface)serviceObj;
                               storedProcDetail.setPromptValues(storedProcService.getPromptValues());      
                   return storedProcDetail;
			} else {
				getLog(sid).warn("Stored proc " +storedProcSmartObj.getName()+"is not a 9.2 version.  It will be ignored.");
			}
			return null;
		} catch (MdException re) {
			throw new ApplicationException("metadata exception getting stored procs>", re);
		}catch (RemoteException re) {
			throw new ApplicationException("Remote exception getting stored procs>", re);
		} catch (ServiceException re) {
			throw new ApplicationException("Service exception getting stored procs, "+IOPersistenceConstants.MARKETING_AUTOMATION_STORED_PROCESS_FOLDER , re);
		}
	}

	/**
	 * First tries the exact repository id, then falls back to the name, plus the folder when one
	 * is given. Answers null when neither search finds anything or when the first hit is not a
	 * stored process.
	 */
	public static StoredProcDetailDO getStoredProcess(PersistenceSessionDO psdo, String procOmrId, String procName, FolderDO procFolder, List subjects) throws ApplicationException {
		try {
			RepositoryInterface repository = psdo.getFoundationRepository();	   
			SID sid = psdo.getSessionId();      	 
			FilterInterface filter = new Filter();
			filter.setOMRFlags(512);
			filter.setType("ClassifierMap");
			filter.setOMRTemplate("<TEMPLATES><ClassifierMap><Trees/><Keywords/></ClassifierMap><Tree><ParentTree/></Tree></TEMPLATES>");  
			List storedProcsMatched = null;
			if (procOmrId != null) {
				//try get it directly by using the omrid
				StringBuffer sb = new StringBuffer();
				sb.append("<XMLSelect search=\"Classifiermap[@Id='").append(procOmrId);
				sb.append("' and @PublicType='StoredProcess']");
				sb.append("[Keywords/Keyword[@Name='MAUser']]\"/>");
				filter.setExplicitSearchString("omi", sb.toString());
				storedProcsMatched = repository.search(filter);
			}
			if (storedProcsMatched == null || storedProcsMatched.isEmpty()) {
				// didnt find perfect match, try again using proc name and folder
				StringBuffer sb = new StringBuffer();
				sb.append("<XMLSelect search=\"ClassifierMap[@Name='").append(procName);
				sb.append("' and @PublicType='StoredProcess']");
				sb.append("[Keywords/Keyword[@Name='MAUser']]");
				if (procFolder != null) {
					// Resolves the folder by path so its repository id can restrict the match to
					// processes filed there.
					FolderInterface fi = OMRFolderUtil.getOMRFolderInterface(repository.getServer(), procFolder.getFullPathName());
					sb.append("[Trees/Tree[@id='").append(fi.getReposId()).append("']]");
				}
				sb.append("\"/>");
				filter.setExplicitSearchString("omi", sb.toString());
				storedProcsMatched = repository.search(filter);
			}
			if (storedProcsMatched == null || storedProcsMatched.isEmpty()) {
				//didnt find a match
				return null;
			}
			// Only the first match is used.
			Object object = storedProcsMatched.get(0);
			if (! (object instanceof StoredProcessInterface)) {
				return null;
			}
			return createStoredProcDetailsDO((StoredProcessInterface)object, subjects, sid);
		}catch (RemoteException re) {
			throw new ApplicationException("Remote exception getting stored procs>",re);
		} catch (ServiceException re) {
			throw new ApplicationException("Service exception getting stored procs, "+IOPersistenceConstants.MARKETING_AUTOMATION_STORED_PROCESS_FOLDER , re);
		}

	}

	/**
	 * Searches CustomAssociation objects through getFilter and expands each one into an
	 * AssociationDO for every associated object that matches the referenced GUID and public type,
	 * each typed 'direct'. With every criterion null, the filter has no conditions and matches
	 * every custom association.
	 */
	public static List<AssociationDO> getAssociations(RepositoryInterface repository, 
			String owningPublicType, 
			String owningGUID, 
			String referencedPublicType, 
			String referencedGUID, 
			String associationName) throws ApplicationException {
		try {
			List<AssociationDO> listToReturn = new ArrayList<AssociationDO>();
			FilterInterface filter = getFilter(owningPublicType, owningGUID, 
					referencedPublicType, referencedGUID, associationName, true);
			filter.setOMRFlags(67109252);

			// The template loads owners and associated objects with their Extensions, which
			// createAssociationDOList reads to find GUIDs. Group and TransformationActivity are
			// the types whose extensions are loaded.
			filter.setOMRTemplate("<TEMPLATES><Group><Extensions/></Group><TransformationActivity><Extensions/></TransformationActivity><CustomAssociation><OwningObject/><AssociatedObjects/></CustomAssociation></TEMPLATES>");
			List<MetadataInterface> searchResult = repository.search(filter);
			for (MetadataInterface mi : searchResult) {
				CustomAssociation ca = (CustomAssociation)mi.getRepositoryEntity();
				List<AssociationDO> groupAssocs = createAssociationDOList(
						ca, "direct", referencedPublicType, referencedGUID);
				listToReturn.addAll(groupAssocs );
			}                                               
			return listToReturn;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException("ServiceException in MAOMRQueries:getAssociations", e);
		}
	}	

	/**
	 * Counts with the filter only, without expanding associated objects, so one association with
	 * three matching associated objects counts as one.
	 */
	private static int getAssociationsCount(RepositoryInterface repository, 
			String owningPublicType, 
			String owningGUID, 
			String referencedPublicType, 
			String referencedGUID, 
			String associationName,
			boolean fullAssociationName) throws ApplicationException {
		Filter filter = getFilter(owningPublicType, owningGUID, 
				referencedPublicType, referencedGUID, associationName, fullAssociationName);
		return getCountNoSecurity(filter, repository);
	}

	/**
	 * True when any Extension on any object is named GUID. The count bypasses the server's
	 * security filtering.
	 */
	public static boolean objectWithGUIDExists (RepositoryInterface repository, 
			String GUID) throws ApplicationException {
		Filter filter = new Filter();
		filter.setType("Extension");
		StringBuffer searchString = new StringBuffer("<XMLSelect search=\"*[@Name='");
		searchString.append(GUID).append("']\"/>");
		filter.setExplicitSearchString("omi", searchString.toString());
		return getCountNoSecurity(filter, repository) > 0;
	}

	private static Filter getFilter(String owningPublicType, String owningGUID, 
			String refPublicType, String refGUID, 
			String associationName, 
			boolean fullAssociationName) {
		Filter filter = new Filter();
		filter.setType("CustomAssociation");
		StringBuffer searchString = new StringBuffer("<XMLSelect search=\"*");
		if (associationName != null) {
			// A full name compares with '=', and a prefix with '=:'.
			if (fullAssociationName) {
				searchString.append("[@Name='");			
			} else {
				searchString.append("[@Name=:'");
			}
			searchString.append(associationName).append("']");
		}
		if (owningPublicType != null) {
			String metadataType = getMetadataTypeFromPublicType(owningPublicType);
			// The public type is mapped to its metadata type so the path names the element.
			// Unmapped types use '*'.
			searchString.append("[OwningObject/"+metadataType+"[@PublicType='");
			searchString.append(owningPublicType).append("']]");
		}
		if (owningGUID != null) {
			searchString.append("[OwningObject/*/Extensions/Extension[@Name='");
			searchString.append(owningGUID).append("']]");
		}
		if (refPublicType != null) {
			String metadataType = getMetadataTypeFromPublicType(refPublicType);
			searchString.append("[AssociatedObjects/"+metadataType+"[@PublicType='");
			searchString.append(refPublicType).append("']]");
		}
		if (refGUID != null) {
			searchString.append("[AssociatedObjects/*/Extensions/Extension[@Name='");
			searchString.append(refGUID).append("']]");
		}
		searchString.append("\"/>");
		filter.setExplicitSearchString("omi", searchString.toString());
		return filter;
	}
	
	/**
	 * Answers Group, TransformationActivity or TransformationStep for the public types listed, and
	 * '*' for null or any other type. A public type that is not listed still matches, but only
	 * through the '*' path in getFilter.
	 */
	private static String getMetadataTypeFromPublicType(String publicType) {
		String metadataType = "*";
		if (publicType == null) {
			return metadataType;
		}
		if (publicType.equals("CICommunicationDefinition") ||
				publicType.equals("CIExportDefinition") ||
				publicType.equals("CIResponseDefinition") ||
				publicType.equals("CIReplyDefinition") ||
				publicType.equals("CIBusinessContext") || 
				publicType.equals("CICampaignDefinition") || 
				publicType.equals("CIMasterSeedDefinition") || 
				publicType.equals("CIMetadataGenerationDefinition") || 
				publicType.equals("CICampaignGroup") || 
				publicType.equals("CISeedList") ||
				publicType.equals("CICustomDetailsGroup") ||
				publicType.equals("CICustomDetailsTag") ||
				publicType.equals("CITreatment") ||
				publicType.equals("CIIdentifier") ||
				publicType.equals("CIDecisionEvent") ||
				publicType.equals("CIDecisionProcess") ||
				publicType.equals("CIDecisionGlobalVariable") ||
				publicType.equals("CICampaignGroupDefinition") ||
				publicType.equals("CIDocument")  || 
				publicType.equals("CINodeDefinition") || 
				publicType.equals("CISurrogateKey") || 
				publicType.equals("CIEnvironmentData") ||
				publicType.equals("CICalculatedItem") ||
				publicType.equals("CITreatmentCampaignSet") ||
				publicType.equals("CIReportExport")) {
			metadataType = "Group";
		} else  if (publicType.equals("CICampaign") || 
				publicType.equals("CIDiagram")) {
			metadataType = "TransformationActivity";
		} else if (publicType.equals("CICellNode") || 
					publicType.equals("CICommunicationNode")) {
			metadataType = "TransformationStep";
		}
		return metadataType;
	}
	
	/**
	 * Builds the owner reference once: its GUID from its extensions and its application type from
	 * its public type. It then adds one AssociationDO per associated object that passes both
	 * optional filters; with referencedGUID g, only associated objects whose GUID is g produce
	 * entries.
	 */
	private static List<AssociationDO> createAssociationDOList(CustomAssociation ca, 
			String associationType, 
			String referencedPublicType,
			String referencedGUID) 
	throws ApplicationException {
		List<AssociationDO> result = new ArrayList<AssociationDO>();
		try {
			// The cast expects the owner to be a PrimaryType; the getAssociations template loads
			// it with its Extensions.
			PrimaryType owning = (PrimaryType)(ca.getOwningObject());
			String owningId = getCIId(owning.getExtensions());
			String publicType = owning.getPublicType();
			String owningType = null;
			if (publicType != null ) {
				owningType = OMRUtil.getCITypeFromPublicType(publicType);
			}
			String owningName = owning.getName();
			CIReferenceDO owningReference = new CIReferenceDO(owningId, owningType, owningName);
			List<PrimaryType> associatedObjects = (List<PrimaryType>)ca.getAssociatedObjects();
			String associationName = ca.getName();
			for (PrimaryType ao : associatedObjects) {
				String id = getCIId(ao.getExtensions());
				if (referencedGUID == null || referencedGUID.equals(id)) {
					// publicType is reused here for the associated object, replacing the owner's
					// value read above.
					publicType = ao.getPublicType();
					if (referencedPublicType == null || referencedPublicType.equals(publicType)) {
						String dependentType = null;
						if (publicType != null ) {
							dependentType = OMRUtil.getCITypeFromPublicType(publicType);
						} 					
						CIReferenceDO reference = new CIReferenceDO(id, dependentType, ao.getName());
						result.add(new AssociationDO(owningReference, reference, associationType, associationName));
					}
				}
			}
			return result;   
		} catch (RemoteException e) {
			// Each failure is logged under the persistence category and then rethrown as
			// ApplicationException.
			LoggingService.getInstance().getLog("com.ralnoro.analytics.crm.persistence").error("Problem creating list of associations.", e);	
			throw new ApplicationException("Problem creating list of associations.", e);
		} catch (MdException e) {
			LoggingService.getInstance().getLog("com.ralnoro.analytics.crm.persistence").error("Problem creating list of associations.", e);		
			throw new ApplicationException("Problem creating list of associations.", e);
		} catch (ServiceException e) {
			LoggingService.getInstance().getLog("com.ralnoro.analytics.crm.persistence").error("Problem creating list of associations.", e);	
			throw new ApplicationException("Problem creating list of associations.", e);
		}
	}

	// In a list of extensions, finds the one that represents the GUID: the one where name==value.
	static String getCIId(List extensionList) throws ServiceException, RemoteException {
		// Example: extensions with (name, value) pairs (x, 1) and (g, g) give 'g'. The first match
		// wins, and none gives null.
		String result = null;
		List<Extension> extensions = (List<Extension>) extensionList;
		for (Extension extension : extensions) {
			if (extension.getName().equals(extension.getValue())) {
				result = extension.getName();
				break;
			}
		}
		return result;
	}	

	private static String createFilterString(String name, String publicType, String treeId) {
		StringBuffer filterString = new StringBuffer("<XMLSelect search=\"*");	
		// Brackets open and close only when there is a name or a type, so an all-null call gives
		// the bare '*' search.
		if (name != null || publicType != null) {
			filterString.append("[");
		}
		if (name != null) {
			filterString.append("@name = '").append(getEscapedString(name)).append("'");
		}
		if (name != null && publicType != null) {
			filterString.append(" and ");
		}
		if (publicType != null) {
			filterString.append("@publicType = '").append(publicType).append("'");		
		}
		if (name != null || publicType != null) {
			filterString.append("]");
		}
		if (treeId != null) {
			filterString.append("[Trees/Tree[@Id='");
			filterString.append(
					XMLUtil.normalize(treeId));	
			filterString.append("']]");
		}
		filterString.append("\"/>");
		return filterString.toString();
	}
	
	/**
	 * Only '&' is replaced; for example, 'R&D' becomes 'R&amp;D'. Quotes and all other characters
	 * pass through unchanged, and null answers null.
	 */
	private static String getEscapedString(String input) {
		if (null == input) {
			return input;
		}
		StringBuilder builder = new StringBuilder(128); //probably enough... saves the minimum number of realloc's
		int length = input.length();
		for (int i = 0; i < length; i++) {
			char c = input.charAt(i);
			if ('&' == c) {
				builder.append("&amp;");
			} else {
				builder.append(c);
			}
		}
		return builder.toString();
	}

	/**
	 * Answers a three-slot array: input subjects, output subjects, and the last valid
	 * NUMBEROFCELLS value or null. Keywords are trimmed and upper-cased, and subject values are
	 * compared with upper-cased subject names. A null keyword and any keyword that fails a check
	 * are logged and skipped.
	 */
	private static Object[] getInputOutputSubjectDOsAndNumberOfOutputCellsForSP(String spName, List allSujectDOList, List keywords, SID sid) {
			List inputSubjectDOList = new ArrayList();
                  List outputSubjectDOList = new ArrayList();
                  Integer numberOfOutputCells = null;
                      Object[] retList = new Object[3];
                      String keyword;
                      for (Iterator keywordIterator = keywords.iterator();keywordIterator.hasNext();) {
                                  keyword = (String)keywordIterator.next();
                                  if(keyword == null) {
                                          getLog(sid).warn("Invalid keyword for SP("+spName+").  Reason = Keyword is null");
                                          continue;
                                   }
                                  keyword = keyword.trim().toUpperCase();
                                  // Example: 'InSubject = Customer' becomes 'INSUBJECT =
                                  // CUSTOMER', its value is 'CUSTOMER', and it matches a subject
                                  // named 'Customer'.
                                  if(keyword.startsWith(IN_SUBJECT) || keyword.startsWith(OUT_SUBJECT)) {
                                          int splittingCharIndex = keyword.indexOf('=');
                                          if(splittingCharIndex == -1) {
                                                  getLog(sid).warn("Invalid keyword for SP("+spName+").  Keyword='" +keyword + "', Reason = It's a subject ID keyword and still doesnt contain key value pair");
                                                  continue;
                                          }
                                          String value = keyword.substring(splittingCharIndex + 1);
                                          value = value.trim();
                                          getLog(sid).debug("Checking for keyword: \'" + keyword + "\'. (Subject extracted: \'" + value + "\')");
                                          SubjectDO matchingSubjectDO = null;
                                          Iterator subjectDOIter = allSujectDOList.iterator();
                                          // The loop runs over every subject without stopping, so
                                          // when several subject names upper-case to the same
                                          // value, the last one wins.
                                          while(subjectDOIter.hasNext()) {
                                                  SubjectDO subjectDO = (SubjectDO)subjectDOIter.next();
                                                  if(value.equals(subjectDO.getName().toUpperCase())) {
                                                          matchingSubjectDO = subjectDO;
                                                  }
                                          }
                                          if(matchingSubjectDO == null) {
                                                  getLog(sid).warn("Invalid keyword for SP("+spName+").  Keyword='" +keyword + "', Reason = No matching subject found in business context");
                                                  continue;
                                          }
                                          if(keyword.startsWith(IN_SUBJECT)){
                                                   inputSubjectDOList.add(matchingSubjectDO);
                                          } else if(keyword.startsWith(OUT_SUBJECT)) {
                                                   outputSubjectDOList.add(matchingSubjectDO);
                                           }
				  } else if(keyword.startsWith(NUMBER_OF_CELLS)) {
                                  	int splittingCharIndex = keyword.indexOf('=');
                                  	if(splittingCharIndex == -1) {
                                  	  getLog(sid).warn("Invalid keyword for SP("+spName+").  Keyword='" +keyword + "', Reason = It's keyword for specifying number of output cells and still doesnt contain key value pair");
                                  	  continue;
                                  	}
                                  	String value = keyword.substring(splittingCharIndex + 1);
                                  	value = value.trim();
                                  	try {
                             		   // A negative value is warned about and ignored, and any
                             		   // earlier value is kept. A later valid value replaces an
                             		   // earlier one with a warning; for example, NUMBEROFCELLS=3
                             		   // followed by NUMBEROFCELLS=5 answers 5.
                             		   numberOfOutputCells = new Integer(value); 
                        		   if(numberOfOutputCells.intValue() < 0) {
                            		     getLog(sid).warn("Invalid keyword for SP("+spName+").  Keyword='" +keyword + "', Reason = Value is negative number");
                            		     continue;
                        		   } 
                             		   if (retList[2] != null) {
                            		     getLog(sid).warn("More than one NUMBEROFCELLS keywords specified for SP(" +spName+ "). So ignoring previous value which was " + retList[2]);
                        		   }    
                        		   retList[2] = numberOfOutputCells;
                                   
                                   } catch (NumberFormatException nfe) {
                                           getLog(sid).warn("Invalid keyword for SP(" + spName + ").  Keyword='" + keyword + "', Reason = Value is not a number");
                                   }
                                }
                           }
                              
                          
	 // The parsed lists are used as they are only when at least one input subject was found.
	 // Otherwise the fallbacks below decide what goes in both slots.
	 if(inputSubjectDOList.size() == 0) {
                  if(outputSubjectDOList.size() > 0) {
                  	// we are only allocating output to input. So there is nothing to clear
                          getLog(sid).warn("There was an error in subject ID Keywords. Output subject IDs specified but Input IDs not specified. So taking corrective measures of allocating the output subject(s) to input");
                          retList[0] = outputSubjectDOList;
                          retList[1] = new ArrayList();
                  } else {
                  	// we are allocating all to input and clearing output to ensure we get that. 
                          getLog(sid).debug("no subject keywords specified. So populating all the subject of current BC to input");                   
                          // The caller's subject list itself goes into slot 0, not a copy.
                          retList[0] = allSujectDOList;
                          retList[1] = new ArrayList();
                  }
           } else {
                  retList[0] = inputSubjectDOList;
                  retList[1] = outputSubjectDOList;

           }

           return retList;

	}
	
	/**
	 * Both loggers use IOPersistenceUtil's class name as their category; this one also passes the
	 * session id.
	 */
	private static Log getLog(SID sid) {
		LoggingService ls = LoggingService.getInstance();
		return ls.getLog( sid,IOPersistenceUtil.class.getName());
	}
	private static Log getLog() {
		LoggingService ls = LoggingService.getInstance();
		return ls.getLog(IOPersistenceUtil.class.getName());
	}

	/**
	 * Looks the locked object up by GUID in the repository named in the lock record, with a
	 * template that loads only notes, and unlocks it. A missing repository or a missing object is
	 * skipped silently.
	 */
	public static void releaseObject(LockedObjectConciseInfoDO lockedObj, ServerInterface serverInterface) throws ApplicationException {
		try {
			RepositoryInterface repository = serverInterface.getRepository(lockedObj.getRepositoryName());
			if (repository != null) {
				String template = "<Templates><Root><Notes/></Root></Templates>";
				MASmartObjectIOInterface mi = MAOMRQueries.getMIFromGUID(lockedObj.getId(), null, template, repository);
				if (mi != null) {
					mi.unlockObject();
				}
			}
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Releases the locks of the objects, one by one as releaseObject does, and answers the objects
	 * released.
	 */
	public static List<LockedObjectConciseInfoDO> releaseObjects(List<LockedObjectConciseInfoDO> lockedObjs, ServerInterface serverInterface) throws ApplicationException {
		List<LockedObjectConciseInfoDO> released = new ArrayList<LockedObjectConciseInfoDO>();
		for (LockedObjectConciseInfoDO lockedObj : lockedObjs) {
			// A failure stops the loop with an exception. Locks earlier in the list stay released,
			// and the list built so far is not returned.
			releaseObject(lockedObj, serverInterface);
			released.add(lockedObj);
		}
		return released;
	}

	/**
	 * Updates the 'referenced objects' list in the OMR. List provided should be a list of IDs, in the form of 'CampaignId.random_number'. 
	 * Only custom associations whose names start with the given prefix are maintained. 
	 */
	public static void updateReferencedObjectsListInOMR(List<String> itemIds, MASmartObjectIOInterface mi, String prefix) throws ApplicationException {
		updateReferencedObjectsListInOMR(itemIds, mi, prefix, false);
	}

	/**
	 * As updateReferencedObjectsListInOMR, for referenced objects that may stand in any repository of the
	 * object's server.
	 */
	public static void updateReferencedObjectsListInOMRCrossRepo(List<String> itemIds, MASmartObjectIOInterface mi, String prefix) throws ApplicationException {
		updateReferencedObjectsListInOMR(itemIds, mi, prefix, true);
	}

	/**
	 * Edits the loaded entity's ReferencedObjects list in place. Associations under the prefix
	 * whose id is no longer wanted are removed. Wanted ids already present are struck from the
	 * pending list. The rest are looked up as Groups, and each one's own matching custom
	 * association is appended.
	 */
	private static void updateReferencedObjectsListInOMR(List<String> itemIds, MASmartObjectIOInterface mi, String prefix, boolean crossRepo) throws ApplicationException {
		try {
			// Works on a copy, so the caller's list is not changed.
			List<String> items = itemIds == null ? new ArrayList<String>() : new ArrayList<String>(itemIds);
			// get everything from the object
			AssociationList curRefObjs = ((Root)mi.getRepositoryEntity()).getReferencedObjects();
			List newRefObjs = new ArrayList();
			if (items != null && items.size() > 0) {
				for (String itemId : items) {
					if (null != itemId) {
						// Only the text after the last '.' counts as the id: 'camp1.g7' gives
						// 'g7', and an id with no dot is kept whole.
						newRefObjs.add(itemId.substring(itemId.lastIndexOf('.')+1));
					}
				}
			}
			Iterator iter = curRefObjs.listIterator();
			while (iter.hasNext()) {
				CustomAssociation association = (CustomAssociation) iter.next();
				if (! association.getName().startsWith(prefix)) {
					// its not an association we care about, ignore it. 
					continue;
				}
				// Example: prefix 'Ref_' and association 'Ref_g7' give the id 'g7'.
				String id = association.getName().substring(prefix.length());
				if (! newRefObjs.contains(id)) {
					// Removal goes through the iterator so the list can be changed while it is
					// being walked.
					iter.remove();
				} else {
					newRefObjs.remove(id);
				}
			}
			if (newRefObjs != null && newRefObjs.size() > 0) {
				//any objects in the newList that arent in the referenced objects list will need adding. 
				List<MASmartObjectIOInterface> smartObjIOs = new ArrayList<MASmartObjectIOInterface>();
				// With crossRepo, every repository from getRepositories(true) is searched;
				// otherwise only the object's own repository is. Results from all repositories are
				// combined, so a GUID found in two repositories is processed twice.
				for (RepositoryInterface repository : crossRepo ? mi.getRepository().getServer().getRepositories(true)
						: java.util.Collections.singletonList(mi.getRepository())) {
					// The empty template string becomes the default template for every public type
					// inside getMIsFromGUIDs.
					smartObjIOs.addAll(getMIsFromGUIDs(newRefObjs, "Group", "", repository));
				}
				for ( MASmartObjectIOInterface m : smartObjIOs) {
					// the referenced object must already own the custom association; if it doesn't, log it and give up. 
                                  CustomAssociation ca = m.findCustomAssociationWithName(prefix + m.getId());
                                  // The association added is the one the referenced object owns,
                                  // named prefix plus its GUID. If it is missing, the update stops
                                  // with an error, and removals already made stay in the list.
                                  if (null == ca) {
                                          String errorMsg = "Custom Association " + prefix + m.getId() + " was not found. The artefact, " + m.getName() + ", type " + m.getPublicType() 
                                          + ", id = " + m.getId() + " almost certainly predates an important code push and is too old to be used.";
                                          getLog().error(errorMsg);
                                          throw new ApplicationException(errorMsg);
                                  }
					// Links in the existing association object rather than creating a new one.
					curRefObjs.add(ca);
				}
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
	 * Updates the associated objects of the custom association named caName in the OMR, creating the custom association if needed. 
	 * List provided should be a list of GUIDs of objects of the given metadata type. 
	 */
	public static void updateAssociatedObjectsListInOMR(List<String> itemIds, MASmartObjectIOInterface mi, String assocObjectMetadataType, String caName) throws ApplicationException {
		try {
			List<String> items = (itemIds == null) ? new ArrayList<String>() : new ArrayList<String>(itemIds);
			// Fetches the wanted objects by GUID, limited to the given metadata type. A GUID with
			// no such object is dropped silently.
			List <MASmartObjectIOInterface> objectsToAdd = MAOMRQueries.getMIsFromGUIDs(itemIds, assocObjectMetadataType, "", mi.getRepository());

			// get everything from the object
			AssociationList caList = ((Root)mi.getRepositoryEntity()).getCustomAssociations();
			CustomAssociation ca = null;
			for (Object o : caList) {
				CustomAssociation tmpCA = (CustomAssociation) o;
				// Uses the first association whose name exactly equals caName.
				if (tmpCA.getName().equals(caName)) {
					ca = tmpCA;
					break;
				}	
			}
			if (null == ca) {
				// this ca does not exist, so we need to fix that by manufacturing a CustomAssociation
				ca = (CustomAssociation) ((OMIRepositoryInterface) mi.getRepository()).createMetadata(caName, "CustomAssociation");
				caList.add(ca);
			}			
			AssociationList assocObjList = ca.getAssociatedObjects();
			Iterator<Root> assocObjListIter = assocObjList.listIterator();
			// A current member stays only if a wanted object has the same repository id, and that
			// wanted object is then removed from objectsToAdd. What remains is exactly the new
			// members; for example, current {A, B} and wanted {B, C} remove A, keep B and append
			// C.
			while (assocObjListIter.hasNext()) {
				Root assocObj = assocObjListIter.next();
				boolean found = false;
				Iterator<MASmartObjectIOInterface> objectsToAddIter = objectsToAdd.iterator();
				while (objectsToAddIter.hasNext()) {
					MASmartObjectIOInterface objectToAdd = objectsToAddIter.next();
					if (objectToAdd.getReposId().equals(assocObj.getFQID())) {
						found = true;
						objectsToAddIter.remove();
						break;
					}	
				}
				if (! found) {
					assocObjListIter.remove();
				}
			}
			if (objectsToAdd != null && objectsToAdd.size() > 0) {
				for ( MASmartObjectIOInterface objectToAdd : objectsToAdd ) {
					assocObjList.add(objectToAdd.getRepositoryEntity());
				}
			}
		} catch (MdException e) {
			throw new ApplicationException(e);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		}
	}
}
