/*
 * Persists business contexts as "Group" metadata objects under one fixed folder of the foundation
 * repository, with each object stored and loaded as a BusinessContextBundleDO that wraps a
 * BusinessContextDO and its user and group assignments. The inherited save and load paths call
 * back into the overrides here: createMI builds the IO object, assertValid gates every save, and
 * loadObjectByMI fills in the caller's permissions and checks the root folder on every load.
 * Deletion must go through deleteBusinessContext, because the plain deleteObject override always
 * throws. Other methods read related metadata: definitions filtered by information map URL, counts
 * of business contexts using a definition, folder lookups and root data folder repair.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextBundleDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.DomainObjects;
import com.ralnoro.analytics.crm.bctx.client.MAVeryConciseInfoDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.ma.UsersAndGroupsHelper;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.filters.BusinessContextCountForDefinitionFilter;
import com.ralnoro.analytics.crm.persistence.metadata.MABusinessContextIO;
import com.ralnoro.analytics.crm.persistence.metadata.MABusinessContextIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.persistence.permissions.UserGroupRoles;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hooks in this class tell the base manager which public type, object type, folder, repository and
 * templates to use.
 */
public class BusinessContextPersistenceManager extends MAPersistenceManager {

    public BusinessContextPersistenceManager(final PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
        super(persistenceSessionDO);
    }

    protected String getPublicType() {
        return "CIBusinessContext";
    }

    protected String getMetadataObjectType() {
        return "Group";
    }

    /**
     * Every business context goes to the same folder whatever object is passed, which is why the
     * parameter is ignored and isFolderConfigurable returns false.
     */
    @Override
    protected String getFolderNameFromObject(BaseDO notUsed) {
        return "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Business Contexts";
    }

    protected RepositoryInterface getRepository() {
        return getFoundationRepository();
    }

    protected boolean isFolderConfigurable() {
        return false;
    }

    protected String getConciseFilterOMRTemplate() {
        return "<Templates><Group><Notes/><Trees/></Group></Templates>";
    }

    /**
     * Unlike the concise template, this one also pulls custom associations and their associated
     * objects, which the full bundle needs.
     */
    protected String getFullObjectOMRTemplate() {
        return "<Templates><Group><Notes/><CustomAssociations/><Trees/></Group><CustomAssociation><AssociatedObjects/></CustomAssociation></Templates>";
    }

    protected MASmartObjectIOInterface createMI(final BaseDO baseDO, final String id, final String name, final String description, FolderInterface newOMRfi)
                    throws ApplicationException, RemoteException {
        // The base manager passes a BaseDO, but every object saved through this manager is
        // expected to be a bundle; any other type fails here with a ClassCastException.
        BusinessContextBundleDO bundleDO = (BusinessContextBundleDO) baseDO;
        return new MABusinessContextIO(bundleDO, newOMRfi);
    }

    /**
     * Blocks the inherited generic delete so that deletion cannot skip the in-use checks in
     * deleteBusinessContext, which calls the base version directly.
     */
    public void deleteObject(String contextId) throws ApplicationException {
        throw new ApplicationException("Default delete not supported for Business Contexts");
    }

    public List getAllBusinessContexts() throws ApplicationException {
        List listToReturn = new ArrayList();

        // The base list is untyped, so a raw cast is needed; every IO object is assumed to
        // implement MABusinessContextIOInterface.
        List<MABusinessContextIOInterface> miList = (List<MABusinessContextIOInterface>) (List) getMIList();

        for (MABusinessContextIOInterface mi : miList) {
            // This goes through this class's loadObjectByMI override, so a context with no root
            // folder metadata id can throw here and abort the whole listing for client types other
            // than 3 and 9.
            BusinessContextBundleDO bundleDO = (BusinessContextBundleDO)loadObjectByMI(mi, true);
            if (bundleDO == null) {
                try {
                    // A bundle that cannot be loaded is logged and skipped rather than failing the
                    // list; getName can itself throw RemoteException, so the fallback logs an
                    // unknown name.
                    getLog().error("No DAV content available for business context " + mi.getName());
                    continue;
                } catch (RemoteException re) {
                    getLog().error("No DAV content available for business context <unknown>");
                    continue;
                }
            }
            BusinessContextDO bcDO = (BusinessContextDO)bundleDO.getBusinessContext();
            listToReturn.add(bcDO);
        }

        return listToReturn;

    }

    /**
     * Returns the deleted context's code, or -1 when no object has this GUID or its full object
     * could not be loaded.
     */
    public int deleteBusinessContext(String contextId) throws ApplicationException {

        int bctxCode = -1;
        try {
            MABusinessContextIOInterface bctxIO = (MABusinessContextIOInterface) getMIFromGUID(contextId);
            if (bctxIO != null) {
                // load the full business context object
                BusinessContextDO bcDO = bctxIO.loadBusinessContextDO();
                //determine if any sessions are using this BC
                List sessions = MASessionHelper.sessionsWithBusinessContext(contextId);
                // Any open session bound to this context blocks deletion, even a session held by
                // the caller.
                boolean isInUse = (sessions.size() > 0);
                if (isInUse || !bctxIO.isDeleteAllowed()) {
                    // The name for the error comes from the loaded object when available, falling
                    // back to the IO object's name.
                    String name = (bcDO != null) ? bcDO.getName() : bctxIO.getName();
                    throw new UserException(ErrorCode.DELETE_BUSINESS_CONTEXT_NOT_EMPTY_OR_IN_USE, name);
                }
                if (bcDO != null) {
                    bctxCode = bcDO.getCode();
                }
                // Calls the base delete directly, because this class's own deleteObject always
                // throws.
                super.deleteObject(contextId);
            }

            return bctxCode;
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }
    }

    public void saveBusinessContext(BusinessContextBundleDO bundle) throws ApplicationException {
        BusinessContextDO bcDO = bundle.getBusinessContext();
        setDefaultMAStaticLibname(bcDO);

        // The id, name and description passed to the base save come from the inner business
        // context, not from the bundle.
        super.saveObject(bundle, bcDO.getId(), bcDO.getName(), bcDO.getDescription());
    }

    public int countBusinessContextsForDefinition(String definitionId) throws ApplicationException {
        try {
            ServerInterface server = getRepository().getServer();
            // A server that is not a metadata server gets no count, and the method returns 0
            // rather than failing.
            if (server instanceof MetadataServerInterface) {
                MetadataServerInterface metatadataServer = (MetadataServerInterface) server;
                Filter filter = new BusinessContextCountForDefinitionFilter(definitionId);
                // The filter selects business contexts that refer to the given definition id, and
                // the server counts them with no further narrowing, since the second argument is
                // null.
                int count = metatadataServer.getCountNoSecurity(filter, null);
                return count;
            }
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        } catch (ServiceException e) {
            throw new ApplicationException(e);
        }
        return 0;
    }

    public List getAssignedUsersAndGroups(String contextId) throws ApplicationException {
        try {
            MABusinessContextIOInterface mi = (MABusinessContextIOInterface)getMIFromGUID(contextId);
            // An unknown context id yields an empty list rather than an error.
            if (mi != null) {
                return UserGroupRoles.instance().userAndGroupsForBusinessContext(mi);
            }else {
                return new ArrayList();
            }
        } catch (RemoteException e) {
            throw new ApplicationException("Problem retrieving Business Context user and group assignments from environment, bctx=" + contextId, e);
        }
    }

    /**
     * Runs on each load through the base manager, so every loaded bundle gets the caller's
     * permissions set on its assignments and has its root folder metadata id checked.
     */
    protected BaseDO loadObjectByMI(MASmartObjectIOInterface mi, boolean  readOnly) throws ApplicationException {
        BusinessContextBundleDO bundleDO = (BusinessContextBundleDO) super.loadObjectByMI(mi, readOnly);
        if (bundleDO != null) {
            UsersAndGroupsHelper.setCurrentUserPermissions(bundleDO.getUserAndGroupAssignments(), getPersistenceSessionDO().getMAUser());

            BusinessContextDO bcDO = bundleDO.getBusinessContext();
            assertRootDataFolderPathMetadataIdPopulated(bcDO);
            setDefaultMAStaticLibname(bcDO);
        }
        return bundleDO;
    }

    @Override
    protected LockableDO getLockableDOFromLoadedDO(BaseDO loadedDO) {
        BusinessContextBundleDO bundleDO = (BusinessContextBundleDO)loadedDO;
        return (LockableDO)bundleDO.getBusinessContext();
    }

    /**
     * Runs before each save; the first failed rule throws, so later rules are not checked and only
     * one error is reported.
     */
    protected void assertValid(BaseDO baseDO, FolderInterface newOMRfi) throws ApplicationException {
        BusinessContextBundleDO bundleDO = (BusinessContextBundleDO) baseDO;

        /*
         * Ensure the user that is saving the business context is in the list of user and group assignments, and give it read and edit
         * rights. If it is not found, fail.
         */
        final MAUser maUser = getPersistenceSessionDO().getMAUser();
        // With no user on the session the ownership check is skipped entirely; otherwise the
        // saving user must appear by exact, case-sensitive name in the assignments.
        if (maUser != null) {
            String caller = maUser.getUserName();
            //first determine if passed list of assignments has current user in it
            UserAndGroupDO callerUg = null;
            for (Object o : bundleDO.getUserAndGroupAssignments()) {
                UserAndGroupDO ug = (UserAndGroupDO) o;
                if (ug.getName().equals(caller)) {
                    callerUg = ug;
                    break;
                }
            }
            if (callerUg == null) {
                throw new CodingException("Cannot assign ownership, caller not in user and group assignments.");
            }
            // The saver is always given read and edit rights on the passed assignment object,
            // changing the bundle being saved.
            callerUg.setRead(true);
            callerUg.setEdit(true);
        }

        BusinessContextDO bctx = bundleDO.getBusinessContext();
        if (bctx == null) {
            throw new CodingException("null Business Context.");
        } else if (BusinessContextDO.nullOrEmpty(bctx.getName()) || bctx.getName().length() > 60) {
            throw new UserException(ErrorCode.INVALID_BUSINESS_CONTEXT_NAME, bctx.getName());
        } else if (bctx.getDescription() != null && bctx.getDescription().length() > 200) {
            throw new UserException(ErrorCode.INVALID_BUSINESS_CONTEXT_DESCRIPTION, bctx.getDescription());
        } else if (BusinessContextDO.nullOrEmpty(bctx.getRootDataFolderPath())) {
            throw new UserException(ErrorCode.INVALID_BUSINESS_CONTEXT_NO_PATH);
        } else {

            // Reached only when name, description and path pass; a non-null result is the name of
            // an existing context whose root path overlaps this one, and it is put into the error.
            String conflictBC = MABusinessContextIO.checkForOverlappingBusinessContextPaths(bctx, getRepository());
            if (conflictBC != null) {
                throw new UserException(ErrorCode.INVALID_BUSINESS_CONTEXT_PATH_NOT_UNIQUE, new String[] { conflictBC });
            }
        }

        // The information map URL must be present whether or not the path checks above passed.
        if (BusinessContextDO.nullOrEmpty(bctx.getInformationMapUrl())) {
            throw new UserException(ErrorCode.INVALID_BUSINESS_CONTEXT_INFO_MAP_URL, bctx.getInformationMapUrl());
        }

        // Of the three default format checks only the first invalid one is reported, in the order
        // campaign code, campaign name, communication code.
        if (BusinessContextDO.invalidMaFormatting(bctx.getDefaultCampaignCodeFormat())) {
            throw new UserException(ErrorCode.INVALID_BUSINESS_CONTEXT_CAMP_CODE_FORMAT, bctx.getDefaultCampaignCodeFormat());
        } else if (BusinessContextDO.invalidMaFormatting(bctx.getDefaultCampaignNameFormat())) {
            throw new UserException(ErrorCode.INVALID_BUSINESS_CONTEXT_CAMP_NAME_FORMAT, bctx.getDefaultCampaignNameFormat());
        } else if (BusinessContextDO.invalidMaFormatting(bctx.getDefaultCommunicationCodeFormat())) {
            throw new UserException(ErrorCode.INVALID_BUSINESS_CONTEXT_COMM_CODE_FORMAT, bctx.getDefaultCommunicationCodeFormat());
        }
    }

    /**
     * Get all definitions for matching InformationMap URL and partition these in to a map containing lists for each definition type.
     *
     * @param infoMapUrl
     * @return
     * @throws ApplicationException
     */
    public DomainObjects getDefinitions(String infoMapUrl) throws ApplicationException {
        DomainObjects domainObjects = new DomainObjects();
        domainObjects.initializeCollections();

        try {

            // Reads concise objects of type "Group" from a fixed configuration folder with a fixed
            // template and a null public type.
            List<MALWDefinitionIOInterface> defList = MAOMRQueries.getMIList(getRepository(), "Group", null,
                    "<Templates><Group><Notes/><Trees/></Group></Templates>",
                    "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration", true);

            for (MALWDefinitionIOInterface mi : defList) {
                BaseDO conciseDO = mi.getConcise();

                String id = null;
                String name = null;
                String flowType = null;
                String candidateInfoMapUrl = null;
                String subjectName = null;

                // Id and name come from either a LockableDO or an MAVeryConciseInfoDO; a concise
                // object of neither kind leaves id null and is skipped below.
                if (conciseDO instanceof LockableDO) {
                    id = ((LockableDO)conciseDO).getId();
                    name = ((LockableDO)conciseDO).getName();
                } else if ((Object) conciseDO instanceof MAVeryConciseInfoDO) {
                    id = ((MAVeryConciseInfoDO)(Object)conciseDO).getId();
                    name = ((MAVeryConciseInfoDO)(Object)conciseDO).getName();
                    flowType = ((MAVeryConciseInfoDO)(Object)conciseDO).getFlowType();
                }

                if ((Object) conciseDO instanceof CommunicationDefinitionConciseInfoDO) {
                    candidateInfoMapUrl = ((CommunicationDefinitionConciseInfoDO)(Object)conciseDO).getInfoMapUrl();
                } else if ((Object) conciseDO instanceof ExportDefinitionConciseInfoDO) {
                    candidateInfoMapUrl = ((ExportDefinitionConciseInfoDO)(Object)conciseDO).getInfoMapUrl();
                } else if ((Object) conciseDO instanceof ReplyDefinitionConciseInfoDO) {
                    candidateInfoMapUrl = ((ReplyDefinitionConciseInfoDO)(Object)conciseDO).getInfoMapUrl();
                    SubjectDO subjectDO = ((ReplyDefinitionConciseInfoDO)(Object)conciseDO).getSubject();
                    subjectName = subjectDO == null ? null : subjectDO.getName();
                } else if ((Object) conciseDO instanceof SeedListConciseInfoDO) {
                    candidateInfoMapUrl = ((SeedListConciseInfoDO)(Object)conciseDO).getInfoMapUrl();
                } else if ((Object) conciseDO instanceof CampaignDefinitionConciseInfoDO) {
                    flowType = ((CampaignDefinitionConciseInfoDO)(Object)conciseDO).getFlowType();
                }

                boolean removeIt = false;

                // A reply definition is dropped only if it has a subject and both URLs are set and
                // differ; with no subject it is kept whatever its URL.
                if ((Object) conciseDO instanceof ReplyDefinitionConciseInfoDO) {
                    // skip a reply definition with a subject whose info map differs from the one we want to match
                    if (subjectName != null && infoMapUrl != null && candidateInfoMapUrl != null && !infoMapUrl.equals(candidateInfoMapUrl)) {
                        removeIt = true;
                    }

                } else if (infoMapUrl != null && candidateInfoMapUrl != null && !infoMapUrl.equals(candidateInfoMapUrl)) {
                    removeIt = true;
                }

                if (removeIt || null == id) {
                    continue;
                }

                MAVeryConciseInfoDO mavciDO = new MAVeryConciseInfoDO(id, name, mi.getPublicType());
                mavciDO.setFlowType(flowType);
                // Definitions are grouped by their public type; a type with no list in
                // DomainObjects is silently left out.
                List<Object> definitions = domainObjects.listForDefinitionType(mavciDO.getType());
                if (definitions != null) {
                    definitions.add(mavciDO);
                }
            }

            return domainObjects;

        } catch (RemoteException e) {
            throw new ApplicationException("RemoteException in IOBaseManager:getObjectsUsingTemplate", e);
        }
    }

    public BusinessContextDO getBusinessContextDOByName(String name) throws ApplicationException {
        // Looks the context up by name with the full template; no match returns null rather than
        // throwing.
        MABusinessContextIOInterface mi = (MABusinessContextIOInterface) MAOMRQueries.getMIFromName(name,
                getMetadataObjectType(), getPublicType(), getFullObjectOMRTemplate(), getRepository());
        if (mi == null) {
            return null;
        }
        try {
            // Unlike loadObjectByMI, this loads only the BusinessContextDO, so no user and group
            // permissions are set.
            BusinessContextDO bcDO = mi.loadBusinessContextDO();
            assertRootDataFolderPathMetadataIdPopulated(bcDO);
            setDefaultMAStaticLibname(bcDO);
            return bcDO;
        } catch (RemoteException re) {
            throw new ApplicationException(re);
        }
    }

    public String getBusinessContextNameFromFolderPath(String folderPath) throws ApplicationException {
        try {
            // The map of all context paths is read first and handed to the lookup that resolves
            // which context the folder path falls under.
            Map<String, String> mapOfPaths = MABusinessContextIO.getMapOfBusinessContextPaths(getRepository());
            String bcName = MABusinessContextIO.getBusinessContextNameFromFolderPath(folderPath, getRepository(), mapOfPaths);
            return bcName;
        } catch (Exception e) {
            // Application exceptions pass through unchanged; any other exception is wrapped.
            if (e instanceof ApplicationException)
                throw (ApplicationException)e;
            else
                throw new ApplicationException(e);
        }
    }

    private void assertRootDataFolderPathMetadataIdPopulated(BusinessContextDO bcDO) throws ApplicationException {
        String rootDataFolderPathMetadataId = bcDO.getRootDataFolderPathMetadataId();
        // A null or empty metadata id is always logged; the warning says which of the two it was.
        if (null == rootDataFolderPathMetadataId || rootDataFolderPathMetadataId.equals("")) {
            getLog().warn(
                    "Business context " + bcDO.getName() + " root folder location cannot be found because the Metadata Id of its folder is "
                            + (null == rootDataFolderPathMetadataId ? "null " : "missing ")
                            + ". It is likely that a root folder for this business context has not be set in the Business Context SMC Plug-in.");
            // Only client types 3 and 9 are let through with a warning; all others get a user
            // error.
            if (getMAUser().getClientType() != 3 && getMAUser().getClientType() != 9) {
                throw new UserException(ErrorCode.INVALID_BUSINESS_CONTEXT_PATH_NOT_FOUND);
            }
        }
    }

    private void setDefaultMAStaticLibname(BusinessContextDO bcDO) throws ApplicationException {
        if (null == bcDO) return;
    }

    public FolderDO validateRootDataFolder(BusinessContextDO bcDO) throws ApplicationException {
        try {
            // No root folder on the context means nothing to check, and null is returned.
            FolderDO rootDataFolder = bcDO.getRootDataFolder();
            if (null == rootDataFolder) {
                return null;
            }
            ServerInterface si = getFoundationRepository().getServer();

            boolean folderExists = true;
            try {
                OMRFolderUtil.getOMRFolderInfo(si, rootDataFolder.getFullPathName(), true);
            } catch (UserException ue) {
                // Only a folder-not-found error means the stored path is stale; any other user
                // error is passed on.
                if (ue.getErrorCode().equals(ErrorCode.REPORT_FOLDER_NOT_FOUND)) {
                    folderExists = false;
                } else {
                    throw ue;
                }
            }

            if (!folderExists) {
                String rootDataFolderPathMetadataId = bcDO.getRootDataFolderPathMetadataId();
                // When the path no longer exists, the folder is found again from the stored
                // metadata id with "/Tree" appended, so an id "ID1" gives "ID1/Tree".
                String fetchId = rootDataFolderPathMetadataId + "/" + "Tree";
                MetadataInterface mi = null;
                try {
                    mi = si.fetch(fetchId, true);
                } catch (ServiceException se) {
                    // A failed fetch leaves mi null, so the flow falls into the not-found branch
                    // below.
                    rootDataFolder = null;
                }
                FolderInterface fi = (FolderInterface)mi;
                if (null != fi) {
                    // The returned folder reflects the folder's current location; the caller is
                    // expected to store it, since the context is not updated here.
                    rootDataFolder = OMRFolderUtil.getFolderDOFromFolderInterface(fi);
                    getLog().info("Business context " + bcDO.getName() + " will be updated with a new folder location for Folder " + fetchId);
                } else {
                    getLog().info("Business context " + bcDO.getName() + " root folder location cannot be found.");
                    rootDataFolder = null;
                    // As in assertRootDataFolderPathMetadataIdPopulated, client types 3 and 9 get
                    // null back while others get a user error.
                    if (getMAUser().getClientType() != 3 && getMAUser().getClientType() != 9) {
                        throw new UserException(ErrorCode.INVALID_BUSINESS_CONTEXT_PATH_NOT_FOUND);
                    }
                }
            }
            return rootDataFolder;
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        } catch (ServiceException e) {
            throw new ApplicationException(e);
        }
    }

    public FolderDO getCalculatedItemsFolder(String contextId) throws ApplicationException {
        MABusinessContextIOInterface bcio = (MABusinessContextIOInterface)getMIFromGUID(contextId);
        if (bcio == null) {
            throw new ApplicationException("Business Context not found, bctx=" + contextId);
        }
        FolderDO folder;
        try {
            // The calculated items folder is read from the business context data repository, not
            // the foundation repository the context lives in.
            folder = OMRFolderUtil.getFolderDOFromFolderInterface(bcio.getCalculatedItemsFolder(getBCDataRepository()));
        } catch (RemoteException e) {
            throw new ApplicationException("Unable to retrieve Calculated Item Folder", e);
        }
        // The parent is set to the root separator so the folder is treated as a root when trees
        // are built from it.
        folder.setParentFolder("\\");
        return folder;
    }

    public List getCalculatedItemsFolderTree(String contextId) throws ApplicationException {
        List folders = OMRFolderUtil.getFolderTree(getPersistenceSessionDO(), getCalculatedItemsFolder(contextId));
        // The root part is removed from each folder's parent path so paths are given relative to
        // the calculated items folder.
        folders = OMRFolderUtil.stripRootFromParentPath(folders);
        return folders;
    }

}
