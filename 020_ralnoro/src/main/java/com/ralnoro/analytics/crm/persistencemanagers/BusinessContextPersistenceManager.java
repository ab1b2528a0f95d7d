package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextBundleDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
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

/*----------------------- START OF JAVADOC-----------------------------------------
 This is the persistence manager responsible for the retrieval and storage
 of all Business Context objects.
 ----------------------- END OF JAVADOC-----------------------------------------*/
public class BusinessContextPersistenceManager {
  /**
   * Created once per instance; calls to lock, unlock, load, merge and delete all go through this
   * service.
   */
  private final BusinessContextService bcService;
  /**
   * Every constructor sets this before anything can fail, so the catch blocks can always log.
   */
  private Log log = null;
  /**
   * Read only by validateRootDataFolder. The PersistenceSessionDO constructor leaves it at 0.
   */
  private int clientType;
  private final SID sid;
  private UserContextInterface userContext;

  // Cache Business Context Ids directly to names
  private static Map<String, String> idCache = Collections.synchronizedMap(new HashMap<String, String>());

  /**
   * Uses client type 0, so validateRootDataFolder throws when the root folder is missing.
   */
  public BusinessContextPersistenceManager(String sess, String usr) {
    this(sess, usr, 0);
  }

  public BusinessContextPersistenceManager(String sess, String usr, int clntTyp) {
    clientType = clntTyp;
    sid = new SID(sess);
    bcService = new BusinessContextServiceImpl();
    LoggingService ls = LoggingService.getInstance();
    log = ls.getLog(new SID(sess), this.getClass().getName());
    // If the session lookup fails, the error is only logged and userContext stays null; the object
    // is still built.
    try {
      SID sid = new SID(sess);
      SessionContextInterface si = MASessionHelper.getSessionContext(sid);
      userContext = si.getUserContext();
    }
    catch (Exception e) {
      log.error(e.getMessage(), e);
    }
  }

  public BusinessContextPersistenceManager(PersistenceSessionDO psessDO) throws ApplicationException {
    bcService = new BusinessContextServiceImpl();
    sid = psessDO.getSessionId();
    LoggingService ls = LoggingService.getInstance();
    log = ls.getLog(psessDO.getSessionId(), this.getClass().getName());
    // Unlike the session-id constructor, a failed user-context lookup here is logged and then
    // thrown, so no instance is built.
    try {
      userContext = psessDO.getSessionContext().getUserContext();
    }
    catch (Exception e) {
      log.error(e.getMessage(), e);
      throw new ApplicationException(e);
    }
  }

  /*-----------------------------START OF JAVADOC-----------------------------------------
  Gets the business context identified by the name passed &  creates a Bundle.
  */
  public BusinessContextBundleDO loadObjectByName(String name, boolean readOnly) throws ApplicationException {
    BusinessContextBundleDO bundle = null;
    String sid = null;

    // Returns null when no business context has this name, and no lock is tried.
    BusinessContextDO bcdo = getBusinessContextDOByName(name);
    if (bcdo != null) {
      bundle = createBundle(bcdo);

      // Check to see if the lock failed
      if (!readOnly && !bcService.lock(bcdo.getId())) {
        bcdo.setReadOnly(true);
      }
    }
    return bundle;
  }

  /*-----------------------------START OF JAVADOC-----------------------------------------
  Gets the business context identified by the id passed &  creates a Bundle.
  */
  public BusinessContextBundleDO loadObjectByID(String uid, boolean readOnly) throws ApplicationException {
    String sid = null;
    // Resolves the name through the shared cache, then DAV storage. An unknown uid returns null
    // rather than throwing.
    String name = getBcName(uid);
    if( name != null)
      return loadObjectByName(name, readOnly);
    else
      return null;
  }

  public List<BusinessContextConciseInfoDO> getConciseInfoList() throws ApplicationException {
    List<BusinessContextConciseInfoDO> listToReturn = new ArrayList<BusinessContextConciseInfoDO>();
    String sid = null;
    try {
      List<BusinessContextConciseVO> bcs = bcService.loadAllConcise();
      // A null result from the service gives an empty list.
      if (bcs != null) {
        for (BusinessContextConciseVO bcr : bcs) {
          BusinessContextConciseInfoDO concise = (BusinessContextConciseInfoDO)BusinessContextDOConverter.create(bcr, BusinessContextConciseInfoDO.class);
          listToReturn.add(concise);
        }
      }
    }
    catch (Exception e) {
      throwAppException(e, "Unexpected error loading BusinessContext Concise");
    }
    return listToReturn;
  }

  /*-----------------------------START OF JAVADOC-----------------------------------------
  Releases the business context identified by the uid passed.
  */
  public void releaseObject(String uid) throws ApplicationException {
    try {
      bcService.unlock(uid);
    }
    catch (Exception e) {
      // An ApplicationException is rethrown; any other exception is wrapped.
      throwAppException(e, "Unexpected error releasing BusinessContext");
    }
  }

  public List<BusinessContextDO> getAllBusinessContexts() throws ApplicationException {
    List<BusinessContextDO> listToReturn = new ArrayList<BusinessContextDO>();
    String sid = null;
    try {
      List<BusinessContextRecord> bcs = bcService.loadAll();
      if (bcs != null) {
        for (BusinessContextRecord bcr : bcs) {
          Object bcdo = BusinessContextDOConverter.create(bcr, BusinessContextDO.class);
          listToReturn.add((BusinessContextDO)bcdo);

        }
      }
    }
    catch (Exception e) {
      throwAppException(e, "Unexpected error loading BusinessContexts");
    }
    return listToReturn;
  }

  public int deleteBusinessContext(String ctxId) throws ApplicationException {
    int rc = -1;
    String sid = null;
    BusinessContextRecord bcr;
    try {
      // Loaded before the delete so a missing context is reported as a user error and the in-use
      // check can name it.
      bcr = (BusinessContextRecord)bcService.load(ctxId, true);
      if (bcr == null) {
        throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST, ctxId);
      }

      // A business context with active sessions can't be deleted
      if (!MASessionHelper.sessionsWithBusinessContext(ctxId).isEmpty()) {
        throw new UserException(ErrorCode.DELETE_BUSINESS_CONTEXT_NOT_EMPTY_OR_IN_USE, bcr.getName());
      }

      bcService.delete(ctxId);
      // Returns 1 only when a reload finds the record gone. It returns -1 otherwise.
      rc = bcService.load(ctxId) == null ? 1 : -1;
    }
    catch (Exception e) {
      throwAppException(e, null);
    }
    return rc;
  }

  /*-----------------------------START OF JAVADOC-----------------------------------------
  Updates the business context and stores it to db
  */
  public void saveBusinessContext(BusinessContextBundleDO bundle) throws ApplicationException {
    String sid = null;
    try {
      BusinessContextDO bcdo = bundle.getBusinessContext();
      BusinessContextRecord bcr = BusinessContextDOConverter.createBusinessContextRecord(bcdo);
      bcService.merge(bcr);
    }
    catch (Exception e) {
      throwAppException(e, "Unexpected error saving BusinessContext");
    }
  }

  public int countBusinessContextsForDefinition(String defId) throws ApplicationException {
    int rc = 0;
    try {
      MetadataServerInterface mdServer = ServiceContext.get().getMetadataServer();
      Filter filter = new BusinessContextCountForDefinitionFilter(defId);
      // The count skips security, so it includes contexts the current user may not be able to
      // read.
      rc = mdServer.getCountNoSecurity(filter, null);
    }
    catch (Exception e) {
      throwAppException(e, "Unexpected error counting BusinessContexts for definition");
    }
    return rc;
  }

  /*---------------------------  START OF JAVADOC-----------------------------------------
  Gets a concrete BusinessContextDO based on the name passed. All data is populated, except
  the bundle assignments.
  */
  public BusinessContextDO getBusinessContextDOByName(String name) throws ApplicationException {
    BusinessContextDO bcdo = null;
    String sid = null;
    try {
      MetadataInterface mi = getMetadataInterfaceByName(name);
      if (mi != null) {
        PrimaryType entity = (PrimaryType)mi.getRepositoryEntity();
        List<?> extensions = entity.getExtensions();
        // Only the first extension is read; its value is used as the record id for the service
        // load.
        if (!extensions.isEmpty()) {
          Extension target = (Extension)extensions.get(0);
          BusinessContextRecord bcr = (BusinessContextRecord)bcService.load(target.getValue(), true);
          if (bcr != null) {
            idCache.put(bcr.getUid(), bcr.getName());
            bcdo = (BusinessContextDO)BusinessContextDOConverter.create(bcr, BusinessContextDO.class);
            MetadataGenerationVO vo = (MetadataGenerationVO)bcr.getProperty("metadataGenerationSettings");
            // Contexts without metadataGenerationSettings get an empty library ref, never null.
            bcdo.setMametaLibref(null == vo ? "" : vo.selectedMetadataLibrary);
          }
        }
      }
      return bcdo;
    }
    catch (Exception e) {
      // Every failure is wrapped again, even an ApplicationException.
      throw new ApplicationException(e);
    }
  }

  /*-----------------------------START OF JAVADOC-----------------------------------------
  Helper method to get the Business Context name from a Business Context folder path passed
  */
  public String getBusinessContextNameFromFolderPath(String folderPath) throws ApplicationException {
    String bcName = null;
    String sid = null;
    try {
      MetadataServerInterface mdServer = ServiceContext.get().getMetadataServer();
      Map<String,String> mapOfPaths = MABusinessContextIO.getMapOfBusinessContextPaths(mdServer);
      bcName = MABusinessContextIO.getBusinessContextNameFromFolderPath(folderPath, mapOfPaths);
      return bcName;
    }
    catch (Exception e) {
      // An ApplicationException passes through unchanged, so its error code is kept; anything else
      // is wrapped.
      ApplicationException e1 = (e instanceof ApplicationException ? (ApplicationException)e : new ApplicationException(e));
      throw e1;
    }
  }

  /**
   * To determine whether a business context folder reference is valid, return a suitably
   * modified DO if it is not.
   **/
  public FolderDO validateRootDataFolder(BusinessContextDO bcDO) throws ApplicationException {
    FolderDO rootDataFolder = null;
    try {
      ServerInterface si = ServiceContext.get().getMetadataServer();

      rootDataFolder = bcDO.getRootDataFolder();
      // A context with no root data folder returns null without any lookup.
      if (null == rootDataFolder) {
        return null;
      }
      boolean folderExists = true;
      try {
        OMRFolderUtil.getOMRFolderInfo(si, rootDataFolder.getFullPathName(), true);
      }
      catch (UserException ue) {
        // Only REPORT_FOLDER_NOT_FOUND counts as missing. A UserException with any other code is
        // ignored and the folder is treated as existing.
        if (ue.getErrorCode().equals(ErrorCode.REPORT_FOLDER_NOT_FOUND)) {
          folderExists = false;
        }
      }

      if (!folderExists) {
        String rootDataFolderPathMetadataId = bcDO.getRootDataFolderPathMetadataId();
        // Falls back to the stored metadata id: for id X, the fetch is X/Tree.
        String fetchId = rootDataFolderPathMetadataId + "/" + "Tree";
        MetadataInterface mi = null;
        try {
          mi = si.fetch(fetchId, true);
        }
        catch (ServiceException se) {
          // A fetch failure makes the method return null.
          rootDataFolder = null;
        }
        FolderInterface fi = (FolderInterface)mi;
        if (null != fi) {
          // Only a new FolderDO is returned; bcDO itself is not changed here.
          rootDataFolder = OMRFolderUtil.getFolderDOFromFolderInterface(fi);
          log.info("Business context " + bcDO.getName() + " will be updated with a new folder location for Folder " + fetchId);
        }
        else {
          log.info("Business context " + bcDO.getName() + " root folder location cannot be found.");
          rootDataFolder = null;
          // Client types 3 and 9 don't get a user exception because of this
          if (clientType != 3
                  && clientType != 9) {
            throw new UserException(ErrorCode.INVALID_BUSINESS_CONTEXT_PATH_NOT_FOUND);
          }
        }
      }
    }
    catch (Exception e) {
      throwAppException(e, "Unexpected error validating BusinessContext root data folder");
    }
    return rootDataFolder;
  }

  /*-----------------------------START OF JAVADOC-----------------------------------------
  Gets the Calculated Items Folder Given a BusinessContext Id.
  */
  public FolderDO getCalculatedItemsFolder(String contextId) throws ApplicationException {
    String sid = null;
    FolderDO folder = null;
    try {
      MetadataInterface mi = getMetadataInterface(contextId);
      // The inner lookup creates the folder if it doesn't exist yet, so this call can write to the
      // repository.
      folder = OMRFolderUtil.getFolderDOFromFolderInterface(getCalculatedItemsFolder(mi.getRepository(), contextId));
      folder.setParentFolder("\\");  //this is intended to restrict the navigation of the calc items tree panel,
      // in this manner the top of this folder is this folder.
    }
    catch (Exception e) {
      throwAppException(e, "Unable to retrieve Calculated Item Folder");
    }
    return folder;

  }

  public List getCalculatedItemsFolderTree(String contextId) throws ApplicationException {
    String sid = null;
    List folders = null;
    try {
      MetadataInterface bc = getMetadataInterface(contextId);
      // Also creates the calculated items folder if it is missing.
      folders = OMRFolderUtil.getFolderTree(bc.getRepository(), getCalculatedItemsFolder(contextId));
      // Parent paths are made relative to the calculated items root, matching the "\\" parent set
      // on the root folder.
      folders = OMRFolderUtil.stripRootFromParentPath(folders);
      return folders;
    }
    catch (Exception e) {
      throw new ApplicationException(e);
    }
  }

  private BusinessContextRecord loadBcFromDav(String uid) {
    // Returns null when DAV storage has no content for the uid or it deserializes to null.
    SerialContent sc = (SerialContent)FolderUtil.loadFromFolder(uid);
    BusinessContextRecord bcr = null;
    if (sc != null) {
      bcr = (BusinessContextRecord)SerialContent.deserialize(sc);
      if (bcr != null) {
        // The whole cache is cleared rather than evicting entries: the 201st entry triggers the
        // clear and the map restarts at 1.
        if (idCache.size() > 200) {
          idCache.clear();
        }
        idCache.put(bcr.getUid(), bcr.getName());
        return bcr;
      }
    }
    return bcr;
  }

  /*
  * Gets a reference to the calculated items folder, creating it if it doesn't exist.
  */
  private FolderInterface getCalculatedItemsFolder(RepositoryInterface repos, String bcUid) throws ApplicationException {
    try {
      FolderInterface folder = null;
      FilterInterface filter = new CalculatedItemsRootFolderFilter(bcUid);
      List<FolderInterface> folders = repos.search(filter);

      // More than one match is an error. It is thrown inside the try, and the catch rethrows it
      // unchanged because it is an ApplicationException.
      if (folders.size() > 1) {
        throwAppException(null, "Can't find proper calculated Items root folder");
      }

      if (folders.size() < 1) {
        //
        // Create the root folder and flush the current connection to the metadata server
        //
        folder = new Folder(repos, "Calculated Items-" + bcUid, null);

        // provision the folder with tree type and public type
        Tree calcItemTree = ((Tree)folder.getRepositoryEntity());
        calcItemTree.setTreeType("CICategory");
        calcItemTree.setPublicType("CIFolder");

        // Flushes so the new folder and its tree and public types reach the metadata server before
        // it is used.
        repos.getServer().flush();
      }
      else {
        // The Calculated Items folder already exists
        folder = folders.get(0);
      }
      return folder;
    }
    catch (Exception e) {
      throwAppException(e, null);
    }
    return null;
  }

  /**
   * Returns MetadataInterface associated with the Business Context Identifier passed.
   **/
  private MetadataInterface getMetadataInterface(String uid) throws Exception {
    // An unresolvable uid gives a null name, which getMetadataInterfaceByName rejects with a
    // CodingException.
    return getMetadataInterfaceByName(getBcName(uid));
  }

  public String getBcName(String uid) {
    String name = idCache.get(uid);
    // Try to load from DAV storage
    if (name == null) {
      BusinessContextRecord bcr = loadBcFromDav(uid);
      if (bcr != null) {
        name = bcr.getName();
        idCache.put(uid, name);
      }
    }

    return name;
  }

  /**
   * Returns MetadataInterface associated with the Business Context name passed.
   **/
  private MetadataInterface getMetadataInterfaceByName(String name) throws Exception {
    // Search for the business context to load the metadata interface
    if (null == name) {
      // A null name is treated as a programming error, not as "not found".
      throw new CodingException("null name");
    }
    OmrSearch search = new OmrSearch("Group", "CIBusinessContextRecord");
    //noinspection unchecked
    search = (OmrSearch)search.equals("Name", name);
    List<MetadataInterface> results = search.execute(true);
    // If several objects share the name, the first result is used; no match returns null.
    return results.isEmpty() ? null : results.get(0);
  }

  // ------------------------------------------------------
  // Utility Methods
  // ------------------------------------------------------

  private BusinessContextBundleDO createBundle(BusinessContextDO context) throws ApplicationException {
    BusinessContextBundleDO bundle = null;
    try {
      bundle = new BusinessContextBundleDO();
      bundle.setBusinessContext(context);

      // Fetch the user permissions all at once
      MetadataInterface bcmi = getMetadataInterface(context.getId());
      // Permissions are read in one call and then merged into the full user and group list, so
      // every user appears with their roles.
      List userRoles = new MetadataPermissions(bcmi).load();

      ServiceContext.get().getFoundationRepository();
      List usersAndGroups = UserGroupAdapter.load(false);

      // Reset the user roles on the user/group information
      UsersAndGroupsHelper.mergeUserRoles(userRoles, usersAndGroups);
      bundle.setUserAndGroupAssignments(usersAndGroups);

    }
    catch (Exception e) {
      throwAppException(e, "Unexpected error creating BusinessContext bundle");
    }
    return bundle;
  }

  /**
   * Rules: an ApplicationException is always rethrown. Any other exception is wrapped. With a null
   * exception, a new ApplicationException is always thrown.
   */
  private void throwAppException(Exception e, String msg) throws ApplicationException {
    if (e instanceof ApplicationException) {
      throw (ApplicationException)e;
    }
    if (e != null) {
      if (msg != null) {
        throw new ApplicationException(msg, e);
      }
      throw new ApplicationException(e);
    }
    if (msg != null) {
      throw new ApplicationException(msg);
    }
    else {
      throw new ApplicationException();
    }
  }
}
