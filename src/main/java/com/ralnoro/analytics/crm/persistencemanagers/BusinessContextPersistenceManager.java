package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextBundleDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.DomainObjects;
import com.ralnoro.analytics.crm.bctx.client.MAVeryConciseInfoDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.persistence.client.IOPersistenceConstants;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.UsersAndGroupsHelper;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.filters.BusinessContextCountForDefinitionFilter;
import com.ralnoro.analytics.crm.persistence.filters.CalculatedItemsRootFolderFilter;
import com.ralnoro.analytics.crm.persistence.metadata.MABusinessContextIO;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.persistence.permissions.MetadataPermissions;
import com.ralnoro.analytics.crm.persistence.permissions.UserGroupAdapter;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.bctx.BusinessContextConciseVO;
import com.ralnoro.ci.services.common.bctx.BusinessContextService;
import com.ralnoro.ci.services.common.bctx.BusinessContextServiceImpl;
import com.ralnoro.ci.services.common.bctx.MetadataGenerationVO;
import com.ralnoro.ci.services.common.bctx.adapter.BusinessContextDOConverter;
import com.ralnoro.ci.services.common.persistence.PersistenceException;
import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.ci.services.common.persistence.repository.FolderUtil;
import com.ralnoro.ci.services.common.persistence.search.OmrSearch;
import com.ralnoro.ci.services.common.persistence.serialization.SerialContent;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.PrimaryType;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.Folder;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is PersistenceManager supports BusinessContext
 */
public class BusinessContextPersistenceManager
{
  private final BusinessContextService bcService;

  private Log log = null;

  /**
   * Type of client accessing the repository.
   */
  private int clientType;

  /**
   * This SID object holds information about the current session client.
   */
  private final SID sid;

  private UserContextInterface userContext;

  /**
   * Static, so the uid-to-name cache is shared by every manager instance; its size is bounded only
   * in loadBcFromDav, which clears it once it holds more than 200 entries.
   */
  private static Map<String, String> idCache = Collections.synchronizedMap(new HashMap<String, String>());

  /**
   * constructor for business context persistence manager
   */
  public BusinessContextPersistenceManager(String sess, String usr)
  {
    // Defaults the client type to 0, so a missing root data folder makes validateRootDataFolder
    // throw rather than return null.
    this(sess, usr, 0);
  }

  public BusinessContextPersistenceManager(String sess, String usr, int clntTyp)
  {
    clientType = clntTyp;
    sid = new SID(sess);
    bcService = new BusinessContextServiceImpl();

    LoggingService ls = LoggingService.getInstance();
    log = ls.getLog(new SID(sess), getClass().getName());

    try
    {
      // If the session lookup fails, the error is only logged and userContext stays null;
      // construction still succeeds.
      SID sid = new SID(sess);
      SessionContextInterface si = MASessionHelper.getSessionContext(sid);
      userContext = si.getUserContext();
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }
  }

  /**
   * Business context persistence manager constructor taking a persistence session.
   *
   * @param psessDO the persistence session
   */
  public BusinessContextPersistenceManager(PersistenceSessionDO psessDO) throws ApplicationException {
    this.bcService = new BusinessContextServiceImpl();

    this.sid = psessDO.getSessionId();

    LoggingService ls = LoggingService.getInstance();
    log = ls.getLog(psessDO.getSessionId(), getClass().getName());

    // Unlike the string-based constructors, a failed user context lookup here aborts construction
    // with an ApplicationException.
    try {
      this.userContext = psessDO.getSessionContext().getUserContext();
    } catch (Exception e) {
      log.error(e.getMessage(), e);
      throw new ApplicationException(e);
    }
  }

  public BusinessContextBundleDO loadObjectByName(String name, boolean readOnly) throws ApplicationException
  {
    BusinessContextBundleDO bundle = null;
    String sid = null;
    BusinessContextDO bcdo = getBusinessContextDOByName(name);
    if (bcdo != null)
    {
      bundle = createBundle(bcdo);
      if (!readOnly)
      {
        // A PersistenceException from the lock marks the object read-only instead of failing the
        // load; a read-only request never tries to lock, so the flag is left as loaded.
        boolean gotLock = false;
        try
        {
          gotLock = bcService.lock(bcdo.getId());
        } catch (PersistenceException e) {
          // lock failure leaves the object read-only
        }
        bcdo.setReadOnly(!gotLock);
      }
    }
    return bundle;
  }

  /**
   * Loads the business context by resolving its uid to a name.
   */
  public BusinessContextBundleDO loadObjectByID(String uid, boolean readOnly) throws ApplicationException
  {
    String sid = null;
    // An unknown uid resolves to a null name, and the result is then null rather than an
    // exception.
    String name = getBcName(uid);
    if (name != null)
    {
      return loadObjectByName(name, readOnly);
    }
    else
    {
      return null;
    }
  }

  public List<BusinessContextConciseInfoDO> getConciseInfoList() throws ApplicationException
  {
    List<BusinessContextConciseInfoDO> listToReturn = new ArrayList<>();
    String sid = null;
    try
    {
      List<BusinessContextConciseVO> bcs = bcService.loadAllConcise();
      // A null result from the service yields an empty list.
      if (bcs != null)
      {
        for (BusinessContextConciseVO bcr : bcs)
        {
          BusinessContextConciseInfoDO concise = BusinessContextDOConverter.create(bcr, BusinessContextConciseInfoDO.class);
          listToReturn.add(concise);
        }
      }
    }
    catch (Exception e)
    {
      this.throwAppException(e, "Unexpected error loading BusinessContext Concise");
    }
    return listToReturn;
  }

  public void releaseObject(String uid) throws ApplicationException
  {
    try
    {
      bcService.unlock(uid);
    }
    catch (Exception e)
    {
      this.throwAppException(e, "Unexpected error releasing BusinessContext");
    }
  }

  public List<BusinessContextDO> getAllBusinessContexts() throws ApplicationException
  {
    List<BusinessContextDO> listToReturn = new ArrayList<>();
    String sid = null;
    try
    {
      List<BusinessContextRecord> bcs = bcService.loadAll();
      // A null result from the service yields an empty list.
      if (bcs != null)
      {
        for (BusinessContextRecord bcr : bcs)
        {
          BusinessContextDO bcdo = BusinessContextDOConverter.create(bcr, BusinessContextDO.class);
          listToReturn.add(bcdo);
        }
      }
    }
    catch (Exception e)
    {
      this.throwAppException(e, "Unexpected error loading BusinessContexts");
    }
    return listToReturn;
  }

  public int deleteBusinessContext(String ctxId) throws ApplicationException
  {
    int rc = -1;
    String sid = null;
    try
    {
      BusinessContextRecord bcr = bcService.load(ctxId, true);
      if (bcr == null)
      {
        throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST, ctxId);
      }
      // Deletion is refused while any session still uses this business context.
      if (!MASessionHelper.sessionsWithBusinessContext(ctxId).isEmpty())
      {
        throw new UserException(ErrorCode.DELETE_BUSINESS_CONTEXT_NOT_EMPTY_OR_IN_USE, bcr.getName());
      }
      bcService.delete(ctxId);

      // Returns 1 only if a reload after the delete finds nothing; otherwise the result is -1.
      if (bcService.load(ctxId) == null)
      {
        rc = 1;
      }
      else
      {
        rc = -1;
      }
    }
    catch (Exception e)
    {
      this.throwAppException(e, null);
    }
    return rc;
  }

  /**
   * Merges the business context of the bundle into the repository.
   * 
   * @param bundle
   * @throws ApplicationException
   */
  public void saveBusinessContext(BusinessContextBundleDO bundle) throws ApplicationException
  {
    String sid = null;
    try
    {
      BusinessContextDO bcdo = bundle.getBusinessContext();
      BusinessContextRecord bcr = BusinessContextDOConverter.createBusinessContextRecord(bcdo);
      bcService.merge(bcr);
    }
    catch (Exception e)
    {
      this.throwAppException(e, "Unexpected error saving BusinessContext");
    }
  }

  public int countBusinessContextsForDefinition(String defId) throws ApplicationException
  {
    int rc = 0;
    try
    {
      MetadataServerInterface mdServer = ServiceContext.get().getMetadataServer();
      Filter filter = new BusinessContextCountForDefinitionFilter(defId);
      rc = mdServer.getCountNoSecurity(filter, null);
    }
    catch (Exception e)
    {
      this.throwAppException(e, "Unexpected error counting BusinessContexts for definition");
    }
    return rc;
  }

  public BusinessContextDO getBusinessContextDOByName(String name) throws ApplicationException
  {
    BusinessContextDO bcdo = null;
    String sid = null;
    try
    {
      MetadataInterface mi = getMetadataInterfaceByName(name);
      if (mi != null)
      {
        PrimaryType entity = (PrimaryType) mi.getRepositoryEntity();
        List<?> extensions = entity.getExtensions();
        // Only the first extension is used; its value is taken as the uid of the stored record.
        if (!extensions.isEmpty())
        {
          Extension target = (Extension) extensions.get(0);
          BusinessContextRecord bcr = bcService.load(target.getValue(), true);
          if (bcr != null)
          {
            // Caching the name here lets later uid lookups skip the folder load.
            idCache.put(bcr.getUid(), bcr.getName());
            bcdo = BusinessContextDOConverter.create(bcr, BusinessContextDO.class);
            MetadataGenerationVO vo = (MetadataGenerationVO) bcr.getProperty("metadataGenerationSettings");
            // With no metadata generation settings the libref is the empty string, never null.
            bcdo.setMametaLibref(null == vo ? "" : vo.selectedMetadataLibrary);
          }
        }
      }
    }
    catch (Exception e)
    {
      throw new ApplicationException(e);
    }
    return bcdo;
  }

  public String getBusinessContextNameFromFolderPath(String folderPath) throws ApplicationException
  {
    String bcName = null;
    String sid = null;
    try
    {
      RepositoryInterface repository = MASessionHelper.getMASession(this.sid).getPersistenceSessionDO().getFoundationRepository();
      Map<String, String> mapOfPaths = MABusinessContextIO.getMapOfBusinessContextPaths(repository);
      bcName = MABusinessContextIO.getBusinessContextNameFromFolderPath(folderPath, mapOfPaths);
    }
    catch (Exception e)
    {
      // ApplicationExceptions pass through unwrapped; anything else is wrapped.
      throw e instanceof ApplicationException ?
          (ApplicationException) e : new ApplicationException(e);
    }
    return bcName;
  }

  /**
   * Determines if the BusinessContext root data folder is still valid. If the root data folder has changed the
   * BusinessContextDO will be updated with the correct root data folder location.
   * <p>
   * If a valid root data folder cannot be found, an null value will be returned. <strong>
   * Note: A null Folder object will only be returned for a
   * client type of 3 or 9; other client types get an exception instead.</strong>
   *
   * @param bcDO BusinessContextDO
   * @return Valid root data folder or if a folder can not be found a null
   * @throws ApplicationException An error with repository connectivity or unknown error has occurred
   */
  public FolderDO validateRootDataFolder(BusinessContextDO bcDO) throws ApplicationException {

    FolderDO rootDataFolder = null;

    try {

      ServerInterface si = ServiceContext.get().getMetadataServer();

      rootDataFolder = bcDO.getRootDataFolder();

      // A null root data folder is allowed
      if (null == rootDataFolder) {
        return null;
      }

      boolean folderExists = true;
      // Only REPORT_FOLDER_NOT_FOUND counts as missing; any other UserException is thrown on.
      try {
        OMRFolderUtil.getOMRFolderInfo(si, rootDataFolder.getFullPathName(), true);
      } catch (UserException ue) {
        if (ue.getErrorCode().equals(ErrorCode.REPORT_FOLDER_NOT_FOUND)) {
          folderExists = false;
        } else {
          throw ue;
        }
      }

      /*
       * If the folder is not found by path, look it up using the stored metadata ID
       * with "/Tree" appended, fetched through the metadata server.
       */
      if (!folderExists) {
        String rootDataFolderPathMetadataId = bcDO.getRootDataFolderPathMetadataId();
        // For a stored ID of "A5.B6" the fetched object is "A5.B6/Tree".
        String fetchId = rootDataFolderPathMetadataId + "/" + "Tree";
        MetadataInterface mi = null;
        try {
          mi = si.fetch(fetchId, true);
        } catch (ServiceException se) {
          rootDataFolder = null;
        }
        FolderInterface fi = (FolderInterface) mi;
        if (null != fi) {
          rootDataFolder = OMRFolderUtil.getFolderDOFromFolderInterface(fi);
          log.info("Business context " + bcDO.getName()+
              " will be updated with a new folder location for Folder " + fetchId);
        } else {
          log.info("Business context " + bcDO.getName()+ " root folder location cannot be found.");
          rootDataFolder = null;
          // Client types 3 and 9 get a null folder back; every other client type gets an error.
          if (this.clientType != 3 && this.clientType != 9) {
            throw new UserException(ErrorCode.INVALID_BUSINESS_CONTEXT_PATH_NOT_FOUND);
          }
        }
      }
    } catch (Exception e) {
      this.throwAppException(e, "Unexpected error validating BusinessContext root data folder");
    }

    return rootDataFolder;
  }

  /**
   * Get the calculatedItemsFolder.
   *
   * @param contextId    the id of the BusinessContext
   * @return The folder.
   * @throws ApplicationException if there is an error in fetching the object
   */
  public FolderDO getCalculatedItemsFolder(String contextId) throws ApplicationException {
    String sid = null;
    FolderDO folder = null;

    try {
      MetadataInterface mi = getMetadataInterface(contextId);

      // Resolves the context's repository through its name, so an unknown contextId fails here
      // before the folder lookup.
      folder = OMRFolderUtil.getFolderDOFromFolderInterface(getCalculatedItemsFolder((RepositoryInterface) mi.getRepository(),
          contextId));
      // The parent is set to a single backslash.
      folder.setParentFolder("\\");
    } catch (Exception e) {
      this.throwAppException(e, "Unable to retrieve Calculated Item Folder");
    }
    return folder;
  }

  /**
   * Get the calculated items folder tree
   * <p>
   * Get the folder, and finds all the children nodes. Once the parentFolder is set, the root path
   * will be removed to coincide with the UI calls
   *
   * @param contextId
   * @return calculated items folder tree
   * @throws ApplicationException
   */
  public List getCalculatedItemsFolderTree(String contextId) throws ApplicationException {
    String sid = null;
    List folders = null;

    try {
      MetadataInterface bc = getMetadataInterface(contextId);
      // Uses the public overload, which returns a FolderDO with its parent already set.
      folders = OMRFolderUtil.getFolderTree(((RepositoryInterface) bc.getRepository()).getServer(), getCalculatedItemsFolder(contextId));

      // The root path is stripped to coincide with the fullPathName containing no reference to root
      folders = OMRFolderUtil.stripRootFromParentPath(folders);
    } catch (Exception e) {
      throw new ApplicationException(e);
    }
    return folders;
  }

  private BusinessContextRecord loadBcFromDav(String uid)
  {
    // Returns null when no content is stored for the uid or it deserializes to null; nothing is
    // cached then.
    SerialContent sc = (SerialContent) FolderUtil.loadFromFolder(uid);
    BusinessContextRecord bcr = null;
    if (sc != null)
    {
      bcr = (BusinessContextRecord) SerialContent.deserialize(sc);
      if (bcr != null)
      {
        // dont let cache grow forever, just drop it if gets too big
        if (idCache.size() > 200)
        {
          idCache.clear();
        }
        idCache.put(bcr.getUid(), bcr.getName());
        return bcr;
      }
    }
    else
    {
      return bcr;
    }
    return bcr;
  }

  /**
   * This method will search for Calculated Items root folder and create a new one if not exists.
   *
   * @param repos is the repository to search in.
   * @param bcUid is the uid of the Business Context.
   * @return the Calculated Items root folder.
   * @throws ApplicationException if an error has occurred
   */
  private FolderInterface getCalculatedItemsFolder(RepositoryInterface repos, String bcUid)
      throws ApplicationException {
    try {
     FolderInterface folder = null;

     FilterInterface filter = new CalculatedItemsRootFolderFilter(bcUid);
     List<FolderInterface> folders = repos.search(filter);
     // More than one matching root folder is an error; the call below always throws because its
     // exception is null and its message is not.
     if (folders.size() > 1)
     {
       this.throwAppException(null, "Can't find proper calculated Items root folder");
     }
     
     if(folders.size() < 1)
     {
       // With no match the root folder is created, named after the uid, e.g. "Calculated Items-X1"
       // for uid "X1".
       folder = new Folder(repos, "Calculated Items-" + bcUid, null);
       Tree calcItemTree = (Tree)folder.getRepositoryEntity();
       calcItemTree.setTreeType("CICategory");
       calcItemTree.setPublicType("CIFolder");
       // Flushing sends the new tree and its type settings to the metadata server so later
       // searches find it.
       repos.getServer().flush();
     }else{
       folder = folders.get(0);
     }

      return folder;
    } catch (Exception e) {
      this.throwAppException(e, null);
      return null;
    }
  }

  /**
   * This method will look up the MetadataInterface object for a Business Context object.
   *
   * @param uid is the uid of the Business Context.
   * @return MetadataInterface of the Business Context, or null if none is found.
   * @throws Exception if an error has occurred that cannot be recovered from.
   */
  private MetadataInterface getMetadataInterface(String uid) throws Exception
  {
    return getMetadataInterfaceByName(getBcName(uid));
  }
  
  /**
   * Checks the shared cache first and only falls back to loading the stored record; returns null
   * when neither knows the uid.
   */
  public String getBcName(String uid)
  {
    String name = idCache.get(uid);
    if (name == null)
    {
      BusinessContextRecord bcr = loadBcFromDav(uid);
      if (bcr != null)
      {
        name = bcr.getName();
        idCache.put(uid, name);
      }
    }
    return name;
  }
  
  private MetadataInterface getMetadataInterfaceByName(String name) throws Exception
  {
    // A null name is a programming error here; callers that pass an unresolved uid get a
    // CodingException.
    if (null == name)
    {
      throw new CodingException("null name");
    }
    // Searches Group objects of type CIBusinessContextRecord by exact Name; the first match wins
    // when several exist.
    OmrSearch search = new OmrSearch("Group", "CIBusinessContextRecord");
    search = search.equals("Name", name);

    List<MetadataInterface> results = search.execute(true);
    return results.isEmpty() ? null : results.get(0);
  }

  /**
   * This method will bulk load the BusinessContextDO with all user role assignments.
   *
   * @param context
   *          is the BusinessContextDO to be bulk loaded.
   * @return bundle with the BusinessContextDO loaded with all user role assignments.
   * @throws ApplicationException
   *           if there is an error getting the user permissions.
   */
  private BusinessContextBundleDO createBundle(BusinessContextDO context) throws ApplicationException {
    BusinessContextBundleDO bundle = null;
    try {
      bundle = new BusinessContextBundleDO();
      bundle.setBusinessContext(context);
      MetadataInterface bcmi = this.getMetadataInterface(context.getId());
      // Role assignments are merged into the full list of users and groups, so the bundle lists
      // every user and group, not only those with roles.
      List userRoles = new MetadataPermissions(bcmi).load();
      ServiceContext.get().getFoundationRepository();
      List usersAndGroups = UserGroupAdapter.load(false);
      UsersAndGroupsHelper.mergeUserRoles(userRoles, usersAndGroups);
      bundle.setUserAndGroupAssignments(usersAndGroups);
    } catch (Exception e) {
      this.throwAppException(e, "Unexpected error creating BusinessContext bundle");
    }
    return bundle;
  }

  /**
   * Throw a new ApplicationException.
   *
   * @param e
   *          is the Exception thrown
   * @param msg
   *          is the message text to display
   * @throws ApplicationException
   *           if an error has occurred that cannot be recovered from.
   */
  private void throwAppException(Exception e, String msg) throws ApplicationException {
    // ApplicationExceptions are rethrown as they are; any other exception is wrapped; with no
    // exception given, a new one is thrown, with or without the message.
    if (e instanceof ApplicationException) {
      throw (ApplicationException) e;
    } else if (e != null) {
      if (msg != null) {
        throw new ApplicationException(msg, e);
      }
      throw new ApplicationException(e);
    } else {
      if (msg != null) {
        throw new ApplicationException(msg);
      } else {
        throw new ApplicationException();
      }
    }
  }
  /**
   * All definitions of the configuration folder that match the information map URL, partitioned
   * into a list for each definition type. A null URL on either side matches; a reply definition
   * is dropped only when it has a subject and its URL differs.
   */
  public DomainObjects getDefinitions(String infoMapUrl) throws ApplicationException {
    DomainObjects domainObjects = new DomainObjects();
    domainObjects.initializeCollections();
    try {
      RepositoryInterface repository = MASessionHelper.getMASession(sid).getPersistenceSessionDO().getFoundationRepository();
      List<MASmartObjectIOInterface> defList = MAOMRQueries.getMIList(repository, "Group", null,
          "<Templates><Group><Notes/><Trees/></Group></Templates>",
          IOPersistenceConstants.MACONFIGFOLDER, true);
      for (MASmartObjectIOInterface mi : defList) {
        BaseDO conciseDO = mi.getConcise();
        String id = null;
        String name = null;
        String flowType = null;
        String candidateInfoMapUrl = null;
        String subjectName = null;
        if (conciseDO instanceof LockableDO) {
          id = ((LockableDO) conciseDO).getId();
          name = ((LockableDO) conciseDO).getName();
        } else if ((Object) conciseDO instanceof MAVeryConciseInfoDO) {
          id = ((MAVeryConciseInfoDO) (Object) conciseDO).getId();
          name = ((MAVeryConciseInfoDO) (Object) conciseDO).getName();
          flowType = ((MAVeryConciseInfoDO) (Object) conciseDO).getFlowType();
        }
        if ((Object) conciseDO instanceof CommunicationDefinitionConciseInfoDO) {
          candidateInfoMapUrl = ((CommunicationDefinitionConciseInfoDO) (Object) conciseDO).getInfoMapUrl();
        } else if ((Object) conciseDO instanceof ExportDefinitionConciseInfoDO) {
          candidateInfoMapUrl = ((ExportDefinitionConciseInfoDO) (Object) conciseDO).getInfoMapUrl();
        } else if ((Object) conciseDO instanceof ReplyDefinitionConciseInfoDO) {
          candidateInfoMapUrl = ((ReplyDefinitionConciseInfoDO) (Object) conciseDO).getInfoMapUrl();
          subjectName = null == ((ReplyDefinitionConciseInfoDO) (Object) conciseDO).getSubject() ? null
              : ((ReplyDefinitionConciseInfoDO) (Object) conciseDO).getSubject().getName();
        } else if ((Object) conciseDO instanceof SeedListConciseInfoDO) {
          candidateInfoMapUrl = ((SeedListConciseInfoDO) (Object) conciseDO).getInfoMapUrl();
        } else if ((Object) conciseDO instanceof CampaignDefinitionConciseInfoDO) {
          flowType = ((CampaignDefinitionConciseInfoDO) (Object) conciseDO).getFlowType();
        }
        boolean differs = infoMapUrl != null && candidateInfoMapUrl != null && !infoMapUrl.equals(candidateInfoMapUrl);
        if ((Object) conciseDO instanceof ReplyDefinitionConciseInfoDO) {
          differs = differs && subjectName != null;
        }
        if (differs || null == id) {
          continue;
        }
        MAVeryConciseInfoDO mavciDO = new MAVeryConciseInfoDO(id, name, mi.getPublicType());
        mavciDO.setFlowType(flowType);
        List<Object> definitions = domainObjects.listForDefinitionType(mavciDO.getType());
        if (definitions != null) {
          definitions.add(mavciDO);
        }
      }
      return domainObjects;
    } catch (java.rmi.RemoteException e) {
      throw new ApplicationException("RemoteException in BusinessContextPersistenceManager:getDefinitions", e);
    }
  }
}
