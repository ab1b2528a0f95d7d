/*
 * Stores, loads and queries campaigns in the metadata repository by supplying the
 * campaign-specific hooks the MAPersistenceManager base class calls during save and load: type
 * names, query templates, folder choice, creation of the MAFlowIO object and the choice of lock
 * source. The listing methods fetch metadata I/O objects through MAOMRQueries, turn each into a
 * concise DO, skip any that yield none, and mark ownership and approval flags from the session
 * user and the groups IOAuthorizationManager reports for that user. The filtered listing also asks
 * the metadata server for WriteMetadata authorizations and applies a filter code.
 * getNestedDependencies walks cell-node associations recursively, sharing maps between calls so
 * each campaign is processed once.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDependency;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.IOAuthorizationManager;
import com.ralnoro.analytics.crm.persistence.client.LockedObject;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAFlowIO;
import com.ralnoro.analytics.crm.persistence.metadata.MAFlowIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.persistence.objects.CampaignBundle;
import com.ralnoro.analytics.crm.persistence.objects.PersistenceDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.AuthorizationObjectsResult;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class CampaignPersistenceManager extends MAPersistenceManager {

    /**
     * The session passed to the base class is the source of the business context, the user and the
     * repository that every query below reads.
     */
    public CampaignPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
        super(persistenceSessionDO);
    }

    @Override
    protected String getPublicType() {
        // When no specific campaign type is requested, the filtered listing passes this name to
        // the multiple-public-type queries; a requested type is replaced by one of the CICampaign_
        // subtype names instead.
        return "CICampaign";
    }

    @Override
    protected long getCiObjectType() {
        return 170000L;
    }

    @Override
    protected String getMetadataObjectType() {
        // The same object type is written out directly in getFilteredConciseInfoList(List) and
        // getFlowsConcise, so changing it here does not change those two queries.
        return "TransformationActivity";
    }

    @Override
    protected String getFolderNameFromObject(BaseDO baseDO) {

        // The folder is chosen in this order: the campaign reference data's folder, or the flow's
        // folder when there is no campaign reference data, else the session's data folder path. If
        // campaign reference data exists but has no folder, the flow's folder is not consulted and
        // the session path is returned. A non-null argument must be a CampaignBundle, because the
        // cast is not checked first.
        if(null != baseDO) {
            // Check to see if the new campaigns have been created yet
            CampaignBundle bundle = (CampaignBundle)baseDO;
            CampaignDO campDO = bundle.getCampRefDataDO();
            if(null != campDO) {
                FolderDO folder = campDO.getFolder();
                if(null != folder){
                    return folder.getFullPathName();
                }
            }
            else {
                // In this branch the bundle must carry a flow DO, since its folder is read without
                // a null check.
                FolderDO folder = bundle.getFlowDO().getFolder();
                if(null != folder ){
                    return folder.getFullPathName();
                }
            }
        }
        return getPersistenceSessionDO().getDataFolderPath();
    }

    @Override
    protected RepositoryInterface getRepository() throws ApplicationException {
        // This can return null when no business context is set up; the filtered listing then falls
        // back to a repository found through the business context's root data folder.
        return getBCDataRepository();
    }

    @Override
    protected boolean isFolderConfigurable() {
        return true;
    }

    @Override
    protected String getConciseFilterOMRTemplate() {
        // The concise template omits the Steps and Group sections that the full template requests,
        // so listings built on it read less of each object.
        return "<Templates><TransformationActivity><Notes/><Trees/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Tree><ParentTree/></Tree></Templates>";
    }

    /**
     * The full-object template is also written out inline in getFilteredConciseInfoList(List) and
     * getFlowsConcise rather than obtained by calling this method.
     */
    protected String getFullObjectOMRTemplate() {
        return "<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>";
    }

    @Override
    protected MASmartObjectIOInterface createMI(BaseDO baseDO, String id, String name, String description, FolderInterface newOMRfi) throws ApplicationException, RemoteException {
        // The bundle must carry campaign reference data, because the business context id is
        // written into it without a null check.
        CampaignBundle bundleDO = (CampaignBundle)baseDO;
        CampaignDO campDO = bundleDO.getCampRefDataDO();
        // point the campaign at the business context it is saved in
        campDO.setBusinessContextId(getPersistenceSessionDO().getBusinessContext().getId());

        // Stamping the id before wrapping means the stored concise carries the business context id
        // that the filtered listing later compares with bcId to drop other contexts' campaigns.
        MAFlowIO maFlowIO = new MAFlowIO(bundleDO, newOMRfi);
        return maFlowIO;

    }
    
    public AssociationDO getCampGroupAssocWithCamp(String campId) throws ApplicationException { 
        // Looks up the association on the campaign whose owning object has the CICampaignGroup
        // public type.
        return MAOMRQueries.getOwningObjectAssociation(getRepository(), "CICampaignGroup", campId);
    }
    
    /*
     * If a campaign has been used in a TCS, it will have an association pointing to it
     */
    public int getTreatmentCampaignSetsAssocWithCampCount(String campId) throws ApplicationException {
        return MAOMRQueries.getReferencingObjectsCount(getRepository(), 
                "CITreatmentCampaignSet", 
                campId, "TCS_C:");
    }

    /**
     * When the GUID resolves to no object, the call returns without doing anything and reports
     * nothing; a RemoteException is rethrown as ApplicationException.
     */
    public void updateParentGroupInfo(String flowId, String newParentGroupId, String newParentGroupName, FolderDO newParentFolderDO) throws ApplicationException{
           
        try 
        {
            // read the MI from the repository
            MAFlowIOInterface mi = (MAFlowIOInterface)getMIFromGUID(flowId);
            if(mi == null)
                return;
            mi.updateParentGroupInfo(newParentGroupId, newParentGroupName, newParentFolderDO);
        } 
        catch (RemoteException e) 
        {
            throw new ApplicationException(e);
        }                        
    }

    /**
     * After the base class loads the bundle, the campaign reference data's read-only flag and lock
     * holder are copied onto the flow, so the flow shows the same lock state as the campaign that
     * getLockableDOFromLoadedDO treats as the lock source.
     */
    protected BaseDO loadObjectByMI(MASmartObjectIOInterface mi, boolean readOnly) throws ApplicationException
    {
        CampaignBundle bundleDO = (CampaignBundle)super.loadObjectByMI(mi, readOnly);
        if (bundleDO != null) {
            CampaignDO campDO = bundleDO.getCampRefDataDO();
            FlowDO flowDO = bundleDO.getFlowDO();
            
            if (null != campDO) {
                 flowDO.setReadOnly(campDO.getIsReadOnly());
                 flowDO.setLockedBy(campDO.getLockedBy());
            }
            
            // Migrate the node positions
            bundleDO.migrateNodePositions(false, false, true);
        }
        
        return bundleDO;
    }
    
    /**
     * Picks the campaign reference data as the lock source when it exists, otherwise the flow;
     * this matches the copying of lock fields in loadObjectByMI.
     */
    protected LockableDO getLockableDOFromLoadedDO(BaseDO loadedDO)
    {
        LockableDO lockableDO = null;
        
        CampaignBundle bundleDO = (CampaignBundle)loadedDO;
        CampaignDO campDO = bundleDO.getCampRefDataDO();
        FlowDO flowDO = bundleDO.getFlowDO();
        
        if (null != campDO) {
            lockableDO = campDO;
        } else {
            lockableDO = flowDO;
        }
        
        return lockableDO;    
    }

    /**
     * Loads campaigns by GUID with the full template and sets ownership and approval flags, but,
     * unlike the business-context listing, does no authorization filtering, business-context
     * filtering or filter-code check; GUIDs that yield no concise are left out.
     */
    public List<CampaignConciseInfoDO> getFilteredConciseInfoList(List<String> guids) throws ApplicationException
    {
        try {
            List<CampaignConciseInfoDO> listToReturn = new ArrayList<CampaignConciseInfoDO>();
            List<MASmartObjectIOInterface> miList = MAOMRQueries.getMIsFromGUIDs(guids, "TransformationActivity", "<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>", getRepository());      
            CampaignConciseInfoDO conciseDO;
            
            IOAuthorizationManager authorizationManager = new IOAuthorizationManager(getPersistenceSessionDO());
            // The user's groups are fetched once before the loop and reused for every concise,
            // instead of being looked up per campaign.
            List groupsUserIsIn = authorizationManager.getGroupsForUser(getMAUser().getUserName());
           
            for(MASmartObjectIOInterface mi: miList)   {
                conciseDO = (CampaignConciseInfoDO)mi.getConcise();
                if(conciseDO == null)
                    continue;
                addOwnershipandEditableFlags(mi,conciseDO,groupsUserIsIn);
                listToReturn.add(conciseDO);
            }
            return listToReturn;
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }        
    }
    
    /**
     * Returns the treatment campaigns of the given business context without calling
     * addOwnershipandEditableFlags, so ownership and approval flags are not set on these concises.
     */
    public List<CampaignConciseInfoDO> getTreatmentCampaignConciseInfoList(String bcId) throws ApplicationException
    {
        try {
            List<CampaignConciseInfoDO> retList = new ArrayList<CampaignConciseInfoDO>();
            List<MASmartObjectIOInterface> miList = MAOMRQueries.getTreatmentCampaignsFromBC(getRepository(), bcId);
            CampaignConciseInfoDO conciseDO;
            for(MASmartObjectIOInterface mi: miList)   {
                conciseDO = (CampaignConciseInfoDO)mi.getConcise();
                if(conciseDO == null)
                    continue;
                retList.add(conciseDO);
            }
            return retList;
        } catch (RemoteException e) {
            throw new ApplicationException(e);
         }
    }
    
    /**
     * Lists every campaign public type with hidden campaigns included; because businessContextDO
     * is passed as null, the repository fallback cannot be used through this overload.
     */
    public List<CampaignConciseInfoDO> getFilteredConciseInfoList(String bcId, FolderDO folderDO, String filterCode) throws ApplicationException
    {
        return getFilteredConciseInfoList(bcId, folderDO, filterCode, null, null, true);
    }

    /**
     * Allows a specific campaign type and the hidden setting, still with no business context for
     * the repository fallback.
     */
    public List<CampaignConciseInfoDO> getFilteredConciseInfoList(String bcId, FolderDO folderDO, String filterCode, String specificCampType, boolean includeHidden) throws ApplicationException
    {
        return getFilteredConciseInfoList(bcId, folderDO, filterCode, null, specificCampType, includeHidden);
    }

    /**
     * Supplies the business context needed when the session has no repository yet, with all
     * campaign types and hidden campaigns included.
     */
    public List<CampaignConciseInfoDO> getFilteredConciseInfoList(String bcId, FolderDO folderDO, String filterCode, BusinessContextDO businessContextDO) throws ApplicationException
    {
        return getFilteredConciseInfoList(bcId, folderDO, filterCode, businessContextDO, null, true);
    }
    /**
     * Results are gathered in three stages: select the objects by folder or business context,
     * request WriteMetadata authorization for all of them, then build each concise, drop those
     * from other business contexts, set flags and apply the filter code.
     */
    public List<CampaignConciseInfoDO> getFilteredConciseInfoList(String bcId, FolderDO folderDO, String filterCode, BusinessContextDO businessContextDO, String specificCampType, boolean includeHidden) throws ApplicationException
    {
        String campPublicType = null;
        // The nested ifs have no braces, so each else pairs with the nearest if; for example
        // "decisionCampaign" maps to CICampaign_Decision, while any unrecognized value, including
        // an empty string, leaves campPublicType null and is treated as no specific type.
        if ( specificCampType != null )
            if ( specificCampType.equals("selectionCampaign") )
                campPublicType = "CICampaign_Selection";
            else if ( specificCampType.equals("decisionCampaign") )
                campPublicType = "CICampaign_Decision";
            else if ( specificCampType.equals("decisionTreatmentCampaign") )
                campPublicType = "CICampaign_DecisionTreatment";                        
        try {
            List<CampaignConciseInfoDO> retList = new ArrayList<CampaignConciseInfoDO>();
            List<MASmartObjectIOInterface> miList;
            RepositoryInterface repository = getRepository();
            
            // filter by folder, if specified
            if(folderDO != null && !folderDO.getFullPathName().equals("")) {
                String folderPath = folderDO.getFullPathName();
                if ( campPublicType == null )
                    miList = MAOMRQueries.getMIListMultiplePublicTypes(getRepository(), getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), folderPath, false, includeHidden);
                else
                    miList = MAOMRQueries.getMIList(getRepository(),getMetadataObjectType(),campPublicType,getConciseFilterOMRTemplate(), folderPath, false, includeHidden);
            } else {
                // No folder specified, try filtering on business context

                // Try to get the repository.  If we couldn't (because no business context is set up, yet)
                // Try to get it from a configured business context.
                // This fallback runs only when no folder was given and the session has no
                // repository, so businessContextDO must be non-null here; the overloads that pass
                // null for it depend on a repository already being set up.
                if (null == repository) {
                    // Dereferences businessContextDO directly, so this path throws when both the
                    // session repository and the business context are missing.
                    String rootDataFolderPath = businessContextDO.getRootDataFolderPath();
                    FolderInterface fi = OMRFolderUtil.getOMRFolderInterface(getServerInterface(), rootDataFolderPath);
                    repository = fi.getRepository();
                }

                // Get with BC                
                if ( campPublicType == null )
                    miList = MAOMRQueries.getMIListFromBCMultipleTypes(repository, getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), bcId, includeHidden);
                else {
                    // A null or blank bcId selects getMIListFromBC, any other value
                    // getMIListFromBC2; for example "  " trims to length 0 and takes the first
                    // query.
                    boolean contextIdCheck = ((bcId != null) && (bcId.trim().length() > 0));
                    if (!contextIdCheck)
                        miList = MAOMRQueries.getMIListFromBC(repository, getMetadataObjectType(), campPublicType, getConciseFilterOMRTemplate(), bcId, includeHidden);
                    else
                        miList = MAOMRQueries.getMIListFromBC2(repository, getMetadataObjectType(), campPublicType, getConciseFilterOMRTemplate(), bcId, includeHidden);
                }
            }
            
            // The studio check only runs for a non-blank bcId, and any failure while reading the
            // user is swallowed, leaving the flag false.
            boolean isCIStudioUser = false;
            if ((bcId != null) && (bcId.trim().length() > 0)) {
                try {
                    MAUser user = getMAUser();
                    if (user != null) {
                        int type = user.getClientType();
                        // client type 1 is the CI Studio client
                        if ((1 == type)) { 
                            isCIStudioUser = true;
                        }
                    }
                } catch (Throwable e) {};
            }
            
            IOAuthorizationManager authorizationManager = new IOAuthorizationManager(getPersistenceSessionDO());
            List groupsUserIsIn = authorizationManager.getGroupsForUser(getMAUser().getUserName());
            
            List<AuthorizationObjectsResult> authObjects = new ArrayList<AuthorizationObjectsResult>();
            // The authorization request goes to the server behind the local repository variable,
            // which is the fallback repository when the session had none.
            MetadataServerInterface metadataServer = (MetadataServerInterface)repository.getServer();
            //pass in the permissions to check the objects against
            List<String> permissions = new ArrayList<String>();
            permissions.add("WriteMetadata");
            
            List<MetadataInterface> allMIList = new ArrayList<MetadataInterface>();
            // The query result is copied into a List of MetadataInterface because Java generics do
            // not let a list of the subinterface be passed where that element type is required.
            allMIList.addAll(miList);
            
            // Concises are built by looping over these results, so the output follows the order
            // the server returns rather than the order of miList.
            authObjects = metadataServer.getAuthorizationsForObjects(allMIList, permissions);

            List<String> campaignGroupIds = null;
            // Campaign group ids are only fetched for studio users, who get concises built with
            // those ids; everyone else gets the plain concise.
            if ( isCIStudioUser ){
                campaignGroupIds = getCampaignGroupIds();
            }
                        
            // loop through each concise and add the editable field
            for (AuthorizationObjectsResult ao : authObjects)
            {
                CampaignConciseInfoDO conciseDO = null;
                try {

                    MetadataInterface mi = ao.getResource();
                    
                    // A resource that is not an MAFlowIO, or whose concise throws anything, leaves
                    // conciseDO null and is skipped below.
                    if ( mi instanceof MAFlowIO) {
                        MAFlowIO miFlowIO= (MAFlowIO)mi;

                        if (isCIStudioUser)
                            conciseDO = (CampaignConciseInfoDO)miFlowIO.getConcise(true, campaignGroupIds);
                        else
                            conciseDO = (CampaignConciseInfoDO)miFlowIO.getConcise();
                    }
                } catch (Throwable e) {};
                
                if (conciseDO == null) {
                    continue;
                }

                // Filter out elements from other business contexts
                String conciseBCId = conciseDO.getBusinessContextId();
                // A concise with no business context id is kept, and one with a different id is
                // dropped; for example with bcId "A", a concise for "B" is dropped and one with a
                // null id is kept. With a null bcId, every concise that has an id is dropped.
                if ((conciseBCId != null) && (!conciseBCId.equals(bcId))) {
                    // Not in our BC
                    continue;
                }

                // Flags are set before filtering because CannedFilter2 and CannedFilter6 read the
                // IOwn and ICanApprove values this call sets.
                addOwnershipandEditableFlags((MASmartObjectIOInterface)ao.getResource(),conciseDO,groupsUserIsIn);
                // The permissions the server granted for this object decide the editable-based
                // filters.
                if (passesFilterCriteria(ao.getGranted(),conciseDO,filterCode)) {
                    retList.add(conciseDO);
                }
            }
            return retList;
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        } catch (ServiceException e) {
            throw new ApplicationException(e);
        }        
    }
    
    /**
     * Lists the campaigns of the session's business context with ownership and approval flags set,
     * but with no authorization or filter-code step.
     */
    public List<CampaignConciseInfoDO> getConciseInfoList() throws ApplicationException
    {
            
        try {
            List<CampaignConciseInfoDO> retList = new ArrayList<CampaignConciseInfoDO>();
            String bcId = getPersistenceSessionDO().getBusinessContext().getId();
            List<MASmartObjectIOInterface> miList = MAOMRQueries.getCampaignConciseInfoListFromBC(getRepository(),getMetadataObjectType(),getConciseFilterOMRTemplate(),bcId);
            CampaignConciseInfoDO conciseDO;
            IOAuthorizationManager authorizationManager = new IOAuthorizationManager(getPersistenceSessionDO());
            List groupsUserIsIn = authorizationManager.getGroupsForUser(getMAUser().getUserName());            
            for (MASmartObjectIOInterface mi : miList) {
                conciseDO = (CampaignConciseInfoDO)mi.getConcise();           
                if (conciseDO == null) {
                    continue;
                }                
                addOwnershipandEditableFlags(mi,conciseDO,groupsUserIsIn);
                retList.add(conciseDO);
            }
            return retList;
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }
    }

    public List<FlowConciseInfoDO> getConciseInfoListForMigration() throws ApplicationException {
        // Used for migration; returns the base class's flow concise list with none of the
        // campaign-specific handling.
        return super.getConciseInfoList();
    }

    /**
     * Includes hidden campaigns and sets no ownership or approval flags, unlike
     * getConciseInfoList.
     */
    public List<CampaignConciseInfoDO> getConciseInfoListForMigrationVersion6() throws ApplicationException {
        try {
            List<CampaignConciseInfoDO> retList = new ArrayList<CampaignConciseInfoDO>();
            String bcId = getPersistenceSessionDO().getBusinessContext().getId();
            List<MASmartObjectIOInterface> miList = MAOMRQueries.getMIListFromBCMultipleTypes(getRepository(),getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), bcId, true);
            CampaignConciseInfoDO conciseDO;
            for (MASmartObjectIOInterface mi : miList) {
                conciseDO = (CampaignConciseInfoDO)mi.getConcise();
                if (conciseDO == null) {
                    continue;
                }
                retList.add(conciseDO);
            }
            return retList;
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }
    }

    /**
     * Returns null both when the GUID is not found and when the object yields no concise;
     * otherwise the concise comes back with flags set. Each call fetches the user's groups again,
     * which getNestedDependencies triggers once per new campaign.
     */
    public BaseDO getConciseByID(String guid) throws ApplicationException{
        try {
            MASmartObjectIOInterface mi = getMIFromGUID(guid);
            if(mi == null)
                return null;
            CampaignConciseInfoDO conciseDO = (CampaignConciseInfoDO)mi.getConcise();
            if(conciseDO == null)
                return null;
            IOAuthorizationManager authorizationManager = new IOAuthorizationManager(getPersistenceSessionDO());
            List groupsUserIsIn = authorizationManager.getGroupsForUser(getMAUser().getUserName());            
            addOwnershipandEditableFlags(mi,conciseDO,groupsUserIsIn);                            
            return conciseDO;
        } catch (RemoteException e) {
            throw new ApplicationException("RemoteException in PersistenceManager:saveObject", e);
        }
    }
    
    // Retrieves the internal campaign DOs related to a given campaign:
    // all of the DOs the campaign persists, excluding the nodeDOs.
    public List<BaseDO> loadCampaignDOs(String campaignId) 
            throws ApplicationException
    {
        try {
            MAFlowIOInterface mi = (MAFlowIOInterface)getMIFromGUID(campaignId);            
            if(mi == null) {
                return null;
            }

            PersistenceDO persistenceDO = mi.getPersistenceDO();
            if (null == persistenceDO) {
                return null;
            }

            // The list is raw; every element that is not a NodeDO is cast to BaseDO, so any other
            // element type would raise a ClassCastException here.
            List DOs = persistenceDO.getDoListToPersist();
            ArrayList<BaseDO> culledDOs = new ArrayList<BaseDO>();
            for(Iterator i = DOs.iterator(); i.hasNext(); ) {
                Object obj = i.next();
                if (!(obj instanceof NodeDO)) {
                    culledDOs.add((BaseDO)obj);
                }
            }

            return culledDOs;
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }        
    }

    /**
     * Returns null when the GUID resolves to no object; remote and service failures are rethrown
     * as ApplicationException.
     */
    public String getRepositoryKey(String campaignId)
            throws ApplicationException
    {

        try {
            MAFlowIOInterface mi = (MAFlowIOInterface)getMIFromGUID(campaignId);

            if (mi == null) {
                return null;
            }

            String retVal = mi.getReposKey();
            return retVal;

        } catch (RemoteException rx) {
            throw new ApplicationException(rx);
        } catch (ServiceException sx) {
            throw new ApplicationException(sx);
        }
    }

    public FlowConciseInfoDO getFlowConcise(String campaignId) throws ApplicationException {
        try {
            MAFlowIOInterface mi = (MAFlowIOInterface)getMIFromGUID(campaignId);
            if(mi == null)
                return null;
            return mi.getFlowConcise();
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }
    }

    /**
     * The raw cast relies on every returned object implementing MAFlowIOInterface. A null list
     * gives an empty result and null entries are skipped, but whatever getFlowConcise returns is
     * added without a null check.
     */
    public List<FlowConciseInfoDO> getFlowsConcise(List<String> campaignIds) throws ApplicationException
    {
        try {
            List<FlowConciseInfoDO> ret = new ArrayList<FlowConciseInfoDO>();                               
            List<MAFlowIOInterface> miList = (List) MAOMRQueries.getMIsFromGUIDs(campaignIds,"TransformationActivity","<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>",getRepository());            
            if (miList != null)
            {
                for(MAFlowIOInterface mi: miList)   {
                    if(null != mi)
                        ret.add(mi.getFlowConcise());
                }
            }
            return ret;
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }        
    }

    public List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignUsage(String guid) throws ApplicationException {

        try {
            List<String> referencingObjectsGUIDs = new ArrayList<String>();
            // First collects the ids of the CITreatmentCampaignSet objects that define
            // associations to this decision treatment campaign, then loads those objects with a
            // group template.
            List<AssociationDO> refObjs = MAOMRQueries.getReferencingObjectAssociations(getRepository(),"CICampaign_DecisionTreatment",guid,  "CITreatmentCampaignSet" , null);
            for (AssociationDO refObj : refObjs){
                CIReferenceDO ref = refObj.getDefiningObject();
                referencingObjectsGUIDs.add(ref.getId());
            }
            List<TreatmentCampaignSetConciseInfoDO> retList = new ArrayList<TreatmentCampaignSetConciseInfoDO>();

            // The metadata type is passed as null, so the lookup is driven by the collected GUIDs
            // and the template only.
            List<MASmartObjectIOInterface> miList = MAOMRQueries.getMIsFromGUIDs(referencingObjectsGUIDs, null, "<Templates><Group><Notes/><CustomAssociations/><Trees/></Group><CustomAssociation><AssociatedObjects/></CustomAssociation><Tree><ParentTree/></Tree></Templates>", getRepository());
            // As in the other listings, a null concise is skipped.
            for(MASmartObjectIOInterface mi: miList) {
                // Casting through Object moves the type check to run time, so an object whose
                // concise is of another type throws a ClassCastException.
                TreatmentCampaignSetConciseInfoDO conciseDO =            
                    (TreatmentCampaignSetConciseInfoDO)(Object)mi.getConcise();
                if(conciseDO == null)
                    continue;
                retList.add(conciseDO);
            }
            return retList;
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }
    }

    @Override
    protected boolean checkInAfterSaving() {
        return false;
    }

    /**
     * No campaign-specific validation is done before a save, so every bundle reaches the write
     * step.
     */
    @Override
    protected void assertValid(BaseDO baseDO, FolderInterface newOMRfi) throws ApplicationException {}
    
    /**
     * Sets IOwn by an exact, case-sensitive comparison of the session user name with the owner,
     * and sets NeedsApproval only when the latest approval status equals "2_1". ICanApprove is
     * only assigned when approval is required, so otherwise it keeps its existing value.
     */
    private void addOwnershipandEditableFlags(MASmartObjectIOInterface mi, CampaignConciseInfoDO concise, List groupsUserIsIn) throws ApplicationException
    {       
        String curUserName = this.getPersistenceSessionDO().getMAUser().getUserName();
        
        concise.setIOwn(curUserName.equals(concise.getOwner()));        
        
        String approvalStatus = concise.getLatestApprovalEntryStatus();
        concise.setNeedsApproval((approvalStatus != null) && ("2_1".equals(approvalStatus)));
        
        //see if the current user has approval rights for this campaign
        if(concise.getApprovalRequired())
        {
           List<String> usersWhoCanApprove = concise.getUsersWhoCanApprove();
           boolean iCanApprove = usersWhoCanApprove != null && usersWhoCanApprove.contains(curUserName);
           
           // Group membership is consulted only when the user is not named directly; for example
           // approving groups ["G1","G2"] and user groups ["G2"] give true at the second group,
           // and the loop stops there.
           if(!iCanApprove) //check if the user belongs to any group that can approve this campaign
           {                
               List<String> groupsWhoCanApprove = concise.getGroupsWhoCanApprove();
               
               if(groupsWhoCanApprove != null && groupsUserIsIn != null)
               {
                   Iterator iterator = groupsWhoCanApprove.iterator();
                   while(iterator.hasNext())
                   {
                       String groupWhoCanApprove = (String)iterator.next();
                       if(groupsUserIsIn.contains(groupWhoCanApprove))
                       {
                           iCanApprove = true;
                           break;                            
                       }                        
                   }           
               }
           }
           concise.setICanApprove(iCanApprove);                    
        }                
    }  
    
    /**
     * A null filter passes everything, and an unrecognized code also passes. CannedFilter2 keeps
     * only owned campaigns, CannedFilter3 only editable ones, CannedFilter4 only non-editable
     * ones, CannedFilter6 only those the user can approve, and CannedFilter7 keeps all while
     * recording editability on the concise.
     */
    private boolean passesFilterCriteria(List<String> permissions, CampaignConciseInfoDO concise, String filterCriteria) throws ApplicationException
    {                
        if(filterCriteria == null) //no filtering
            return true;
        
        // An owned campaign under CannedFilter2 fails this test and matches none of the later
        // codes, so it reaches the final return true.
        if(filterCriteria.equals("CannedFilter2") && !concise.getIOwn()){
            return false;
        }
        else if(filterCriteria.equals("CannedFilter3")){
            if(!isEditable(permissions))
                return false;                
        }
        else if(filterCriteria.equals("CannedFilter4")){
            if(isEditable(permissions))
                return false;                
        }
        else if(filterCriteria.equals("CannedFilter6") && !concise.getICanApprove()){
            return false;
        }
        else if(filterCriteria.equals("CannedFilter7")){
            try
            {
                // Editability is computed from the granted permissions only; any exception raised
                // by that check is rethrown as ApplicationException.
                concise.setWriteAuthorized(isEditable(permissions));
            }
            catch(Exception e)
            {   
                throw new ApplicationException(e);
            }
        }
        
        return true;
    }
    
    /**
     * 
     * @param campaignId
     * @param result - mapping from campaign ID to the campaigns that that campaign depends upon
     * @param campaignMap - mapping from campaign ID to campaign information
     * @param ancestors - the stack of ancestor campaigns, imposed as we recurse down the tree of dependencies
     * @throws ApplicationException
     */
    protected void getNestedDependencies(String campaignId, Map<String, Set<CampaignDependency>> result, Map<String, CampaignConciseInfoDO> campaignMap, List<String> ancestors) throws ApplicationException{
        
        // see if we have already processed this campaign.
        if(result.containsKey(campaignId)) return;
        
        // campaignName stays empty when the campaign was already in campaignMap, so the warnings
        // below then show an empty name.
        Set<CampaignDependency> campaignDependencies = new HashSet<CampaignDependency>();
        String campaignName = "";
        // There is some recursion going on that will eventually require campaign
        // info for each campaign involved (i.e. this one and any 
        // campaigns it uses), so why not go ahead and save them now?
        if(!campaignMap.containsKey(campaignId)){
            CampaignConciseInfoDO conciseDO = (CampaignConciseInfoDO)getConciseByID(campaignId);
            // this check should not be necessary, but the campaign may
            // have been deleted unexpectedly ...
            if (conciseDO == null) { 
                getLog().warn("getNestedDependencies for campaign " + campaignId + ": could not find conciseDO for campaign ID ");
                // Returning before the result entry is added means a later visit to the same id
                // tries the lookup again.
                return;
            }
            campaignMap.put(campaignId, conciseDO);
            campaignName = conciseDO.getName();
        }

        // even early in the recursion this will ensure we don't process
        // the same campaign twice (like if it is used multiple times in a flow)
        result.put(campaignId, campaignDependencies);

        // take a snapshot of this set of ancestors and append this
        // campaign to the set for use by our descendants
        List<String> newAncestorList = new ArrayList<String>(ancestors);
        newAncestorList.add(campaignId);

        // get the list of required campaigns, i.e. campaigns that 
        // contain execute campaign cell nodes
        List<AssociationDO> refObjs = MAOMRQueries.getAssociations(getRepository(), "CICampaign_Selection", campaignId, null, null, MAFlowIO.getNameForCampToLinksAssocation(campaignId));
        if (refObjs != null) {
            
            // One cell-node persistence manager is created per campaign visited and shared by all
            // of its associations.
            CellNodePersistenceManager persistor = null;
            
            persistor = new CellNodePersistenceManager(getPersistenceSessionDO());
                                    
            for(AssociationDO associationDO : refObjs) {
                String cellId = associationDO.getReferencedObjectId();
                NodeConciseInfoDO nodeDO = (NodeConciseInfoDO)(Object)persistor.getConciseByID(cellId);
                
                // It appears that there can be orphaned associations for deleted execution nodes. 
                // If there is any issue getting the node, we should skip it here.
                if (nodeDO == null) {
                    getLog().warn("getNestedDependencies for campaign " + campaignName + ": could not find conciseDO for cell ID " + cellId);   
                    continue;
                }
                
                // A cell node without a campaign id is logged and skipped, adding no dependency.
                String requiredCampaignId = nodeDO.getCampaignId();
                // there should be a campaign corresponding to this cell node ...
                if (requiredCampaignId == null) {
                    getLog().warn("getNestedDependencies for campaign " + campaignName + ": nodeDO " + nodeDO.getId() + " has a null campaign ID and campaign name " + nodeDO.getFlowName());
                    continue;
                }
                
                // Required campaigns are cached in campaignMap so that recursive calls and
                // ancestor entries find them without reloading.
                if(!campaignMap.containsKey(requiredCampaignId)){
                    CampaignConciseInfoDO conciseDO = (CampaignConciseInfoDO)getConciseByID(requiredCampaignId);
                    // this check should not be necessary, but the campaign may
                    // have been deleted unexpectedly ...
                    if (conciseDO == null) { 
                        getLog().warn("getNestedDependencies for campaign " + campaignName + ": could not find conciseDO for campaign ID " + requiredCampaignId + " named " + nodeDO.getFlowName());
                        continue;
                    }
                    campaignMap.put(requiredCampaignId, conciseDO);
                }
                
                // first, one campaignDependecy where campaign = cellNode
                CampaignDependency cd = new CampaignDependency(campaignMap.get(campaignId), campaignMap.get(campaignId), campaignMap.get(requiredCampaignId));
                campaignDependencies.add(cd);                                
                
                // then, for each ancestor, one campaignDependecy where campaign = ancestor
                for(String ancestorId : newAncestorList) {
                    
                    if (campaignMap.get(ancestorId) == null) {
                        getLog().warn("getNestedDependencies for campaign " + campaignName + ": could not find ancestor ID " + ancestorId + " in campaignMap");
                        continue;
                    }
                    
                    cd = new CampaignDependency(campaignMap.get(ancestorId), campaignMap.get(campaignId), campaignMap.get(requiredCampaignId));
                    campaignDependencies.add(cd);                                
                }
            }
            
            // Each recursive call receives the extended ancestor list; ids already in result
            // return immediately, which stops repeats and cycles such as A to B to A.
            for(CampaignDependency campaignDependency : campaignDependencies) {   
                getNestedDependencies(campaignDependency.getCampaignWithCellNode().getId(), result, campaignMap, newAncestorList);
            }
        }        
    }    
    
    /**
     * Determine the nested campaign dependencies for a given campaign
     * @param campaignId - the campaign of interest
     * @param campaignMap - mapping from campaign ID to campaign information
     * @return a set of campaign dependencies where each is in turn either (1) a direct reference via a cell node or (2) an indirect reference via an ancestor
     * @throws ApplicationException
     */
    public Set<CampaignDependency> getNestedDependencies(String campaignId, Map<String, CampaignConciseInfoDO> campaignMap) throws ApplicationException{
        // A null or empty id throws UnsupportedOperationException before any lookup.
        if(StringUtils.isEmpty(campaignId)){
            throw new UnsupportedOperationException("campaignId is " + campaignId );
        }
        Set<CampaignDependency> result = new HashSet<CampaignDependency>();
        Map<String, Set<CampaignDependency>> dependencyMap = new HashMap<String, Set<CampaignDependency>>();
        List<String> ancestors = new ArrayList<String>();

        // The caller's campaignMap is filled as a side effect with every campaign loaded during
        // the walk.
        getNestedDependencies(campaignId, dependencyMap, campaignMap, ancestors);

        // enumerate through the map of all required campaigns to get a list of 
        // each that was required for any campaign.           
        Collection<Set<CampaignDependency>> allRequiredCampaigns = dependencyMap.values(); 
        // The returned set is the union of the dependency sets of every campaign visited, not only
        // the starting one.
        for (Set<CampaignDependency> requiredCampaignsForOneCampaign: allRequiredCampaigns) {
            result.addAll(requiredCampaignsForOneCampaign);
        }
        
        return result;
    }

    /**
     * Returns null when the GUID is not found; service and remote failures are rethrown as
     * ApplicationException.
     */
    public LockedObject getLock(String campId) throws ApplicationException
    {
        LockedObject lock = null;
        
        // Refresh to get latest values
        try {
            MASmartObjectIOInterface mi = getMIFromGUID(campId);

            if (mi != null) {
                // The object is refreshed before reading the lock so the holder reflects the
                // repository rather than a cached copy.
                mi.refresh();
                lock = mi.getLock(); 
            }
            
        } catch (ServiceException e) {
            throw new ApplicationException(e);
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }
        
        return lock;
    }    
    
    /**
     * Collects the ids of the groups returned by the campaign group manager, skipping null
     * concises and null ids. Any failure is logged and swallowed, so callers may get a partial or
     * empty list and still build studio concises with it.
     */
    private List<String> getCampaignGroupIds() throws ApplicationException {
        List<String> returnValues = new ArrayList<String>();

        try {
            CampaignGroupPersistenceManager grpPersistor = new CampaignGroupPersistenceManager(getPersistenceSessionDO());
            List<CampaignGroupConciseInfoDO> groupConcises = grpPersistor.getConciseInfoList();

            if ( groupConcises != null ){
                for (CampaignGroupConciseInfoDO groupConcise: groupConcises){
                    if ( groupConcise != null ){
                        String grpId = groupConcise.getId();
                        if ( grpId != null ){
                            returnValues.add(grpId);
                        }
                    }
                }
            }       
        } catch (ApplicationException e) {
            getLog().error("getCampaignGroupIds() failed. Group info may not be set", e);
        } catch (Exception e){
            getLog().error("getCampaignGroupIds() failed. Group info may not be set", e);            
        }
        return returnValues;        
     }
}
