package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.SurrogateKey;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Publisher extends PublisherBase {
    private TreatmentInterface _treatmentInterface = null;

    /**
     * Name, folder and id of a campaign chosen for publishing. The selection methods only create
     * one when all three are non-null.
     */
    private class CampaignInfo {
        String _name = null;
        FolderDO _folder = null;
        String _id = null;

        @SuppressWarnings("unused")
        private CampaignInfo() {
        }
        
        @SuppressWarnings("unused")
        public CampaignInfo(String name, FolderDO folder, String id) {
            super();
            _name = name;
            _folder = folder;
            _id = id;
        }
        
        String getName() {
            return _name;
        }
        
        FolderDO getFolder() {
            return _folder;
        }
        
        String getId() {
            return _id;
        }
    }
    
    /**
     * Created on first use and cached for the life of this Publisher. A RemoteException is wrapped
     * in ApplicationException.
     */
    private TreatmentInterface getTreatmentInterface() throws ApplicationException {
        if (_treatmentInterface == null) {
            MAUser user = MASessionHelper.getMAUser(getSID());

            try {
                _treatmentInterface = TreatmentFactory.getInstance().getBusinessInterfaceImpl(user);
            } catch (RemoteException re) {
                throw new ApplicationException(re);
            }
        }

        return _treatmentInterface;
    }
    
    private TreatmentConciseInfoDO getTreatmentConcise(String id) throws ApplicationException {
        try {
            return getTreatmentInterface().getConciseTreatment(getSID(), id);
        } catch (RemoteException re) {
            throw new ApplicationException(re);
        }
    }
    
    @SuppressWarnings("unchecked")
    private List<TreatmentDO> getExternalTreatments() throws ApplicationException {
        List<TreatmentDO> treatments = new ArrayList<TreatmentDO>();
        BusinessContextDO businessContext = MASessionHelper.getMASession(getSID()).getBusinessContext();
        if (businessContext.isUseExternalTreatmentList()) {
            try {
                List list = getTreatmentInterface().getExternalTreatments(getSID());
                if (list != null) {
                    for (Iterator it = list.iterator(); it.hasNext();) {
                        Object next = it.next();
                        if (next instanceof TreatmentDO) {
                            treatments.add((TreatmentDO) next);
                        }
                    }
                }
            } catch (RemoteException re) {
                throw new ApplicationException(re);
            }
        }
        return treatments;
    }
    
    /**
     * Returns the highest publish state among the TreatmentDO entries, or 0 for a null or empty
     * list. For example, states 1, 0, 2, 1 give 2, and the scan stops at the third entry.
     */
    private int getTreatmentListPublishState(List treatmentList) {
        int retState = 0;
        
        if (treatmentList == null) {
            return retState;
        }
        
        for (Iterator it = treatmentList.iterator(); it.hasNext();) {
            Object next = it.next();
            if (next instanceof TreatmentDO) {
                TreatmentDO nextTreatment = (TreatmentDO) next;
                if (nextTreatment != null) {
                    if (nextTreatment.getPublishState() > retState) {
                        retState = nextTreatment.getPublishState();
                    }
                }
            }
            // 2 is the highest state, no need to look further
            if (retState == 2) {
                break;
            }
        }
        
        return retState;
    }
    
    private void publishContainedCustomPages(SID sid, LockableDO container, PublishedObjectsIndexDO publishedObjectsIndex,
                                             List publishValues, boolean forcePublish) throws ApplicationException {
        // A null container or null publishValues writes nothing.
        if ((container == null) || (publishValues == null)) {
            return;
        }
        
        List customDetailPages = null;
        // Only campaign groups and campaigns can hold custom detail pages. Any other container is
        // a coding error.
        if (container instanceof CampaignGroupDO) {
            customDetailPages = ((CampaignGroupDO)container).getDefinition().getCustomDetailPages();
        } else if (container instanceof CampaignDO) {
            customDetailPages = ((CampaignDO)container).getDefinition().getCustomDetailPages();
        } else {
            throw new CodingException("Unexpected container class <" + container.getClass().getName() + ">");
        }
        
        if ((customDetailPages == null) || (customDetailPages.size() <= 0)) {
            return;
        }
        
        for (Iterator it = customDetailPages.iterator(); it.hasNext();) {
            Object next = it.next();
            if ((next != null) && (next instanceof CustomDetailPageDO)) {
                // The container is cast to SurrogateKey, so it must implement that interface.
                // Entries that are not CustomDetailPageDO are skipped.
                CustomDetailPublishInfo info = new CustomDetailPublishInfo((SurrogateKey) container, (CustomDetailPageDO) next);
                publishCustomDetail(sid, info, forcePublish, publishedObjectsIndex, publishValues);
            }
        }
    }
    
    private void publishCustomDetail(SID sid, CustomDetailPublishInfo info, boolean forcePublish, PublishedObjectsIndexDO publishedObjectsIndex,
                                     List publishValues) throws ApplicationException {
        if (info == null) {
            getLog().warn("Custom details not published (Pulish info not specified)");
            return;
        }
        
        int publishStateToUse;
        
        // A forced publish treats the page as fully changed. Otherwise state 0 means nothing
        // changed and the page is skipped.
        if (forcePublish) {
            publishStateToUse = 2;
        } else {
            publishStateToUse = info.getDeepPublishState();
        }
        
        if (publishStateToUse == 0) {
            return;
        }
        
        // The record is always written with state 2, even when the deep state that let it through
        // is lower. The deep state only decides whether anything is written at all.
        int publishState = 2;
        
        String tableName = info.getPageTableName();
        Long containerSK = info.getContainerSK();
        String id = info.getId();
        // Every value added between markObjectStart and markObjectEnd belongs to this page record,
        // including the UDF values written by publishUDFs. Keep those calls inside the bracket.
        FlowExportUtilities.markObjectStart(tableName, id, publishValues, null, containerSK, publishState);
        
        String label = info.getLabel();
        FlowExportUtilities.addValueToPublishValues(label, "PAGE_NM", "String", publishValues);
        
        // The page is incomplete when any required field has no value
        boolean complete = true;
        List<FieldInfoDO> fieldDOs = info.getUserDefinedFields();
        if (fieldDOs != null) {
            for (Iterator fieldIterator = fieldDOs.iterator(); fieldIterator.hasNext();) {
                Object fieldObj = fieldIterator.next();
                FieldInfoDO fiDO = (FieldInfoDO) fieldObj;
                if ((fiDO != null) && (fiDO.isRequired())) {
                    Object obj = fiDO.getResolvedValue();
                    if (obj == null) {
                        complete = false;
                        break;
                    }
                }
            }
        }
        
        FlowExportUtilities.addValueToPublishValues(complete, "PAGE_STATUS_FLG", "String", publishValues);

        // The page name goes in as an unprefixed pair, so each UDF record published for this page
        // carries PAGE_NM.
        List udfs = info.getUserDefinedFields();
        List additionaItemsPrefix = null;
        List additionaItemsNoPrefix = new ArrayList();
        List seqPair = new ArrayList();
        seqPair.add("PAGE_NM");
        seqPair.add(label);
        additionaItemsNoPrefix.add(seqPair);
        
        publishUDFs(sid, info, info.getContainerSK(), udfs, additionaItemsPrefix, additionaItemsNoPrefix, publishValues, publishedObjectsIndex, forcePublish);
        FlowExportUtilities.markObjectEnd(tableName, publishValues, publishState);
        
        // This runs only after the record is closed. If an earlier step throws, the page stays not
        // deep-published.
        info.setDeepPublished();
    }
    
    private boolean isDeveloperUser() throws ApplicationException {
        boolean isDeveloper = false;

        isDeveloper = false;

        MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
        String userName = user.getUserName().toUpperCase();
        if (userName.indexOf("DEVONE") >= 0) {
            if (userName.indexOf("SAMPLE") > 0) {
                isDeveloper = true;
            }
        } 
        if (userName.indexOf("DEVTWO") >= 0) {
            isDeveloper = true;
        } 

        return isDeveloper;
    }
    
    private void publishOptimizationScenario(SID sid, CampaignGroupDO campaignGroup, PublishedObjectsIndexDO publishedObjectsIndex,
                                              List publishValues, boolean forcePublish) throws ApplicationException {
        Integer scenarioId = campaignGroup.getScenarioId();
        // A null or non-positive scenario id means the group has no optimization scenario, so
        // nothing is written.
        if ((scenarioId == null) || (scenarioId.intValue() <= 0)) {
            return;
        }

        Integer scenarioVersionNo = campaignGroup.getScenarioVersionNum();
        String scenarioName = campaignGroup.getScenarioName();
        String scenarioDescription = campaignGroup.getScenarioDescription();
        Date scenarioOptDate = campaignGroup.getMostRecentOptimizationDate();
        String scenarioOwner = campaignGroup.getScenarioOwner();
        
        int publishState = 2;

        String entityName = "MO_OPTIMIZATION_SCENARIO";
        String moOptimSKString = FlowExportUtilities.getSKString(scenarioId.intValue());
        // The scenario record is keyed by the scenario id formatted as an SK string. The same
        // string is reused in the link record below.
        FlowExportUtilities.markObjectStart(entityName, moOptimSKString, "MO_OPT_SCENARIO_SK", publishValues, null, null, publishState);
        FlowExportUtilities.addValueToPublishValues(scenarioVersionNo, "MO_OPT_SCENARIO_VERSION_NO", "Integer", publishValues);
        FlowExportUtilities.addValueToPublishValues(scenarioName, "MO_OPT_SCENARIO_NM", "String", publishValues);
        FlowExportUtilities.addValueToPublishValues(scenarioDescription, "MO_OPT_SCENARIO_DESC", "String", publishValues);
        FlowExportUtilities.addValueToPublishValues(scenarioOptDate, "MO_OPT_SCENARIO_RUN_DTTM", "Date", publishValues);
        FlowExportUtilities.addValueToPublishValues(scenarioOwner, "MO_OPT_SCENARIO_OWNER_NM", "String", publishValues);
        FlowExportUtilities.markObjectEnd(entityName, publishValues, publishState);

        // A second record links the group, through its surrogate key, to the scenario SK written
        // above. It is always emitted together with the scenario record.
        entityName = "CI_CAMP_GRP_X_MO_OPT_SCENARIO";
        String idKeyName = "CAMPAIGN_GROUP_ID";
        String id = "Dummy value";
        Long campGroupSK = campaignGroup.getSurrogateKeyNbr();
        FlowExportUtilities.markObjectStart(entityName, id, idKeyName, publishValues, campGroupSK, null, publishState);
        FlowExportUtilities.addValueToPublishValues(moOptimSKString, "MO_OPT_SCENARIO_SK", "Integer", publishValues);
        FlowExportUtilities.markObjectEnd(entityName, publishValues, publishState);
    }

    private List<CampaignConciseInfoDO> getCampaignConcises(CampaignGroupDO group) throws ApplicationException {
        List camps = new ArrayList();
        List<String> campIds = new ArrayList<String>();
        // A null group still reaches the campaign manager, with an empty id list.
        if (group == null) {
            ;
        } else {
            List<AssociationDO> associations = group.getAssociationList();
            if (associations != null) {
                Iterator<AssociationDO> it = associations.iterator();
                while (it.hasNext()) {
                    AssociationDO next = it.next();
                    if (next != null) {
                        String id = next.getReferencedObjectId();
                        if (id != null) {
                            campIds.add(id);
                        }
                    }
                }
            }
        }

        MAUser user = MASessionHelper.getMAUser(getSID());

        try {
            CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
            List matching = campMgr.getCampaignsConciseInfo(getSID(), campIds);
            if (matching != null) {
                // Only CampaignConciseInfoDO results are kept. A null result gives an empty list.
                for (Iterator it = matching.iterator(); it.hasNext();) {
                    Object next = it.next();
                    if (next instanceof CampaignConciseInfoDO) {
                        camps.add(next);
                    }
                }
            }
        } catch (RemoteException re) {
            throw new ApplicationException(re);
        }

        return camps;
    }
    
    private List<CampaignInfo> getCampsToPublish(List campaigns) {
        List camps = new ArrayList();
        if ((campaigns == null) || (campaigns.size() <= 0)) {
            return camps;
        }

        for (Iterator it = campaigns.iterator(); it.hasNext();) {
            String name = null;
            FolderDO folder = null;
            String id = null;
            Long parentSk = null;
            boolean thisVersionPublished = false;
            boolean requiresPublish = false;
            Object next = it.next();
            
            if (next instanceof CampaignDO) {
                CampaignDO camp = (CampaignDO) next;
                parentSk = camp.getParentGroupSurrogateKeyNbr();
                thisVersionPublished = camp.isThisVersionPublished();
                requiresPublish = camp.requiresPublish();
                name = camp.getName();
                folder = camp.getFolder();
                id = camp.getId();
            } else if (next instanceof CampaignConciseInfoDO) {
                CampaignConciseInfoDO camp = (CampaignConciseInfoDO) next;
                parentSk = camp.getParentGroupSurrogateKeyNbr();
                thisVersionPublished = camp.isThisVersionPublished();
                requiresPublish = camp.requiresPublish();
                name = camp.getName();
                folder = camp.getFolderDO();
                id = camp.getId();
            }
    
            // A campaign is picked when its current version was never published or it is flagged
            // as needing a publish. Entries without a name, folder or id are dropped without
            // notice, as are objects of any other type.
            boolean doPublish = (! thisVersionPublished) || requiresPublish;
            if (doPublish) {
                if ((name == null) || (folder == null) || (id == null)) {
                    ;
                } else {
                    CampaignInfo ci = new CampaignInfo(name, folder, id);
                    camps.add(ci);
                }
            }
        }
        
        return camps;
    }

    private List<CampaignInfo> getCampsToPublishFromGroupPublish(CampaignGroupDO group, List groupCampaigns) {
        List camps = new ArrayList();
        if ((groupCampaigns == null) || (groupCampaigns.size() <= 0) || (group == null)) {
            return camps;
        }

        Long groupSK = group.getSurrogateKeyNbr();
        
        for (Iterator it = groupCampaigns.iterator(); it.hasNext();) {
            String name = null;
            FolderDO folder = null;
            String id = null;
            Long parentSk = null;
            boolean thisVersionPublished = false;
            boolean requiresPublish = false;
            Object next = it.next();

            if (next instanceof CampaignDO) {
                CampaignDO camp = (CampaignDO) next;
                parentSk = camp.getParentGroupSurrogateKeyNbr();
                thisVersionPublished = camp.isThisVersionPublished();
                requiresPublish = camp.requiresPublish();
                name = camp.getName();
                folder = camp.getFolder();
                id = camp.getId();
            } else if (next instanceof CampaignConciseInfoDO) {
                CampaignConciseInfoDO camp = (CampaignConciseInfoDO) next;
                parentSk = camp.getParentGroupSurrogateKeyNbr();
                thisVersionPublished = camp.isThisVersionPublished();
                requiresPublish = camp.requiresPublish();
                name = camp.getName();
                folder = camp.getFolderDO();
                id = camp.getId();
            }

            // Compared with getCampsToPublish, a group publish also includes campaigns whose
            // parent group key differs from this group's, including a null parent key, and every
            // campaign when the publish is manual.
            boolean doPublish = (! thisVersionPublished) || (! groupSK.equals(parentSk)) || requiresPublish || isCampaignManualPublish();
            if (doPublish) {
                if ((name == null) || (folder == null) || (id == null)) {
                    ;
                } else {
                    CampaignInfo ci = new CampaignInfo(name, folder, id);
                    camps.add(ci);
                }
            }
        }

        return camps;
    }
    
    /**
     * Returns null when the campaign or its id is null, or when no group association exists for
     * the campaign.
     */
    private CampaignGroupConciseInfoDO getContainingConciseGroup(CampaignDO campDO) throws ApplicationException {
        CampaignGroupConciseInfoDO group = null;
        
        if ((campDO != null) && (campDO.getId() != null)) {
            String campId = campDO.getId();

            PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
            CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
            AssociationDO association = campPersistor.getCampGroupAssocWithCamp(campId);
            if (association != null) {
                String groupId = association.getDefiningObjectId();
                group = getCampaignGroupConcise(groupId);
            }
        }
        
        return group;
    }
    
    /**
     * A null group id returns null without calling the service.
     */
    private CampaignGroupDO loadCampaignGroup(String groupId, FolderDO folder, boolean readOnly) throws ApplicationException {
        CampaignGroupDO group = null;
        if (groupId != null) {
            CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
            group = cgsl.loadCampaignGroup(getSID(), groupId, folder, readOnly, false);
            getLog().debug("Loaded campaign group with ID: " + groupId + " Folder: " + folder + " needed RO: " + readOnly);
        }
   
        return group;
    }

    private CampaignGroupConciseInfoDO getCampaignGroupConcise(String groupId) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
        CampaignGroupPersistenceManager campGrpPersistor = new CampaignGroupPersistenceManager(psdo);
        CampaignGroupConciseInfoDO cgConcise = (CampaignGroupConciseInfoDO) campGrpPersistor.getConciseByID(groupId);

        return cgConcise;
    }

    @SuppressWarnings("unused")
    private void releaseCampaignGroup(CampaignGroupDO group) throws ApplicationException {
        CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
        String groupId = group.getId();
        cgsl.releaseCampaignGroup(getSID(), groupId);
    }
    

    /**
     * Null or read-only groups are not saved, and the caller gets no signal of this.
     */
    private void saveCampaignGroup(CampaignGroupDO group) throws ApplicationException {
        
        if ((group == null) || group.isReadOnly()) {
            return;
        }
        
        CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
        cgsl.saveCampaignGroup(getSID(), group);
    }
    
    private void publishCampaigns(SID sid, List<CampaignInfo> campaignsToPublish, CampaignGroupDO containingGroup, boolean incremental, boolean publishGroups) throws ApplicationException {
        if ((campaignsToPublish == null) || (campaignsToPublish.size() <= 0)) {
            return;
        }
        
        // Campaigns are published in list order. The first failure stops the rest.
        for (Iterator<CampaignInfo> it = campaignsToPublish.iterator(); it.hasNext();) {
            CampaignInfo nextInfo = it.next();
            publishCampaign(sid, nextInfo, containingGroup, incremental, publishGroups);
        }   
    }
    
    private void publishCampaign(SID sid, CampaignInfo campaignInfo, CampaignGroupDO containingGroup, boolean incremental, boolean publishGroups) throws ApplicationException {
        CampaignInterface ci = null;
        boolean writeAccess = false;
        String name = null;
        FolderDO folder = null;
        String id = null;
        
        if (campaignInfo != null) {
            name = campaignInfo.getName();
            folder = campaignInfo.getFolder();
            id = campaignInfo.getId();
        }
        
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
        // Read before the campaign is loaded, so it reflects whether this user already held the
        // lock; the finally block uses it to pick between releasing that lock and closing the
        // campaign.
        boolean currentUserHasCampLock = campPersistor.isObjectOutForUpdateByUser(id);

        try {
            if ((folder == null) || (id == null)) {
            } else {
                MAUser user = MASessionHelper.getMAUser(sid);
                CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
                writeAccess = false;
                ci = campMgr.loadCampaign(getSID(), id, folder, false);
                if (ci != null) {
                    CampaignDO camp = ci.getCampRefData();
                    writeAccess = ! camp.isReadOnly();
                    setForcePackagePublishIfExecution(camp);
                    // A full publish forces every part of the campaign out. An incremental publish
                    // leaves the campaign's own flags to decide.
                    if (! incremental) {        // Full publish: publish everything
                        camp.setForcePublishAll(true);
                        camp.setPublishAll(true);
                    
                        // A history entry is appended only for a full publish that is not for
                        // execution, when manual publish history is enabled, and only for "maFlow"
                        // flows.
                        if (! camp.isPublishForExecution()) {
                            if (isAddManualPublishHistory()) {
                                if ("maFlow".equals(camp.getFlowType())) {
                                    CampaignStateMachine.getInstance();
                                    CampaignStateMachine.appendPublishEntry(getMAUser().getDisplayableUserName(), camp.getVersionHistory());
                                }
                            }
                        }
                    }
                    // Each campaign gets its own nested Publisher that is handed this one as its
                    // parent. The campaign is published writably only if the load was not
                    // read-only.
                    Publisher publisher = new Publisher(getSID(), ci, containingGroup, publishGroups, this);
                    publisher.publishCampaign((writeAccess ? true : false));
                }
            }
        } catch (ApplicationException ae) {
            throw ae;
        } catch (RemoteException re) {
            throw new ApplicationException(re);
        } finally {
            // Cleanup runs only for a campaign loaded with write access. Read-only loads are left
            // as they are.
            if (writeAccess && (ci != null)) {
                try {
                    if (currentUserHasCampLock) {
                        campPersistor.releaseObject(id);
                    } else {
                        ci.closeCampaign();
                    }
                } catch (RemoteException re) {
                    throw new ApplicationException(re);
                }
            }
        }
    }
    
    /**
     * The opposite selection to getCampsToPublish: only campaigns whose current version is already
     * published, whatever their requiresPublish flag.
     */
    private List<CampaignInfo> getPublishedCampaigns(List campaigns) {
        List<CampaignInfo> publishedCamps = new ArrayList<CampaignInfo>();
        if (campaigns != null) {
            for (Iterator it = campaigns.iterator(); it.hasNext();) {
                Object next = it.next();
                String name = null;
                String id = null;
                FolderDO folder = null;
                boolean published = false;
                if (next instanceof CampaignDO) {
                    CampaignDO camp = (CampaignDO) next;
                    published = camp.isThisVersionPublished();
                    if (published) {
                        name = camp.getName();
                        id = camp.getId();
                        folder = camp.getFolder();
                    }
                } else if (next instanceof CampaignConciseInfoDO) {
                    CampaignConciseInfoDO camp = (CampaignConciseInfoDO) next;
                    published = camp.isThisVersionPublished();
                    if (published) {
                        name = camp.getName();
                        id = camp.getId();
                        folder = camp.getFolderDO();
                    }
                }
                if ((name != null) && (id != null) && (folder != null)) {
                    CampaignInfo info = new CampaignInfo(name, folder, id);
                    publishedCamps.add(info);
                }
            }
        }
        
        return publishedCamps;
    }
    
    private void setPublishedCampaignUptoDate() {
        setPublishedCampaignUptoDate(true);
    }
}
