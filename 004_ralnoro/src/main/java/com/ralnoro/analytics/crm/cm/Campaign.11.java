package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.cm.client.VersionHistoryDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.MANode;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.schedule.client.OccurrenceIdentifierDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Campaign
        implements CampaignInterface {

    private CIFlow _flow;

    private MASessionInterface _maSession;

    /**
     * Volatile so a change made by lock or unlock is seen by other threads reading this flag.
     */
    private volatile boolean _openAsReadOnly;

    /**
     * Fixed when this object is created and never updated afterwards.
     */
    private final Date loadDate = new Date();

    //the SID of the user who is logged into the application.
    private SID _userSessionSID = null;


    /**
     * Finds the <code>CommOptimizeSummaryDO</code> for the given node ID.
     *
     * @param communicationOptimizationList summaries that may contain the ID
     * @param communicationNodeId The node ID
     * @return The found object, or null
     */
    private CommOptimizeSummaryDO findCommunicationOptimization(
            List communicationOptimizationList, String communicationNodeId) {

        // The first summary with a matching ID wins. An empty list, or no match, returns null and
        // logs at debug level.
        CommOptimizeSummaryDO result = null;
        Iterator iterator = communicationOptimizationList.iterator();
        CommOptimizeSummaryDO communicationOpt;

        while (iterator.hasNext()) {
            communicationOpt = (CommOptimizeSummaryDO) iterator.next();

            if (communicationOpt.getCommunicationId().equals(communicationNodeId)) {
                result = communicationOpt;
                break;
            }
        }

        if (result == null) {
            getLog().debug("There is no communication optimization summary for the node with id "
                    + communicationNodeId);
        }

        return result;
    }


    /**
     * Finds the <code>CampaignOptimizeSummaryDO</code> for the given campaign ID.
     *
     * @param campaignList summaries that may contain the ID
     * @param campaignId The campaign ID
     * @return The found object, or null
     */
    private CampaignOptimizeSummaryDO findCampaignOptimization(
            List campaignList, String campaignId) {

        // The first summary with a matching ID wins; an empty list, or no match, returns null
        // without logging.
        CampaignOptimizeSummaryDO result = null;
        Iterator iterator = campaignList.iterator();
        CampaignOptimizeSummaryDO campaignOpt;

        while (iterator.hasNext()) {
            campaignOpt = (CampaignOptimizeSummaryDO) iterator.next();

            if (campaignOpt.getCampaignId().equals(campaignId)) {
                result = campaignOpt;
                break;
            }
        }

        return result;
    }

    public void setOptimizationReadOnly(boolean readOnly) {
        getCampaignDO().setOptimizationReadOnly(readOnly);
    }

    /**
     * Not supported on this object; opening a campaign is handled in
     * FlowBean#initCampaign().
     *
     * @throws ApplicationException always
     */
    public FlowStateID initCampaign(SID sid, String campId, FolderDO folder,
                                    Boolean readOnly, Boolean loadDiagram,
                                    Boolean cleanupTablesOnExit, Boolean updateMRU) throws ApplicationException, RemoteException {
        String errMsg = "Campaign#initCampaign(SID sid, String campId, FolderDO folder, Boolean readOnly, Boolean loadDiagram, Boolean cleanupTablesOnExit) called, should have been handled in FlowBean#initCampaign().";

        // Every initCampaign overload logs the call and then throws; none of them changes this
        // object.
        getLog().error(errMsg);
        throw new ApplicationException(errMsg);
    }

    /**
     * Not supported on this object; opening a campaign is handled in
     * FlowBean#initCampaign().
     *
     * @throws ApplicationException always
     */
    public FlowStateID initCampaign(SID sid, String campId, FolderDO folder,
                                    Boolean readOnly, Boolean loadDiagram,
                                    Boolean updateMRU) throws ApplicationException, RemoteException {

        String errMsg = "Campaign#initCampaign(SID sid, String campId, FolderDO folder, Boolean readOnly, Boolean loadDiagram) called, should have been handled in FlowBean#initCampaign().";

        getLog().error(errMsg);
        throw new ApplicationException(errMsg);
    }


    /**
     * Not supported on this object; opening a campaign is handled in
     * FlowBean#initCampaign().
     *
     * @throws ApplicationException always
     */
    public FlowStateID initCampaign(SID sid, String campId, FolderDO folder,
                                    Boolean readOnly, Boolean loadDiagram,
                                    Boolean cleanupTablesOnExit, Boolean executing,
                                    Boolean updateMRU) throws ApplicationException, RemoteException {

        String errMsg = "Campaign#initCampaign(SID sid, String campId, FolderDO folder, Boolean readOnly, Boolean loadDiagram, Boolean cleanupTablesOnExit, Boolean executing) called, should have been handled in FlowBean#initCampaign().";

        getLog().error(errMsg);
        throw new ApplicationException(errMsg);
    }



    /**
     * Not supported on this object; initializing a campaign from a definition
     * is handled in FlowBean#initCampaign().
     *
     * @throws ApplicationException always
     */
    public FlowStateID initCampaign(SID sid, CampaignDefinitionDO definition)
            throws ApplicationException, RemoteException {
        String errMsg = "Campaign#initCampaign(SID sid, CampaignDefinitionDO definition) called, should have been handled in FlowBean#initCampaign().";

        getLog().error(errMsg);
        throw new ApplicationException(errMsg);
    }


    /**
     * Detects whether the campaign's surrogate key changed since it was last
     * saved, and then records the current key as the saved one.
     *
     * @param campaignData the campaign data to check
     * @param isSaveAs     whether the "save as" action occurs.
     * @return true if there is a change. Otherwise, false
     */
    private boolean detectSKChangeToSave(CampaignDO campaignData, boolean isSaveAs) {
        // On "save as" the result is always false, but the current key is still stored as saved.
        // For example, key 42 with saved key 41 returns true and stores 42; a null saved key
        // returns false; a null key returns false and changes nothing.
        boolean unSavedChange = false;

        if (campaignData != null) {
            Long sk = campaignData.getSurrogateKeyNbr();
            if (sk != null) {
                Long savedSk = campaignData.getSurrogateKeyNbrSaved();
                if (!isSaveAs) { //skip the "save as" case
                    if (savedSk != null) {
                        unSavedChange = !sk.equals(savedSk);
                    }
                }

                //now, save the current sk
                campaignData.setSurrogateKeyNbrSaved(new Long(sk.longValue()));
            }
        }

        return unSavedChange;
    }


    public Date getLoadDate() {
        return loadDate;
    }

    public CampaignDO changeCampaignStatus(CampaignDO campDO) throws ApplicationException {


        // The lock is released in the finally block, so a failed update or save does not leave the
        // campaign checked out. The modified date is copied afterwards so the returned DO carries
        // the date of the save.
        boolean locked = lockThisCampaignForEdit(campDO);
        if (locked) {
            try {
                updateCampRefData(campDO);
                saveCampaign();
            } finally {
                this.unlockThisCampaignForEdit(campDO);
            }
            campDO.setDateModified(getCampaignDO().getDateModified());
            return campDO;
        } else {
            UserException ue = new UserException(ErrorCode.FAILED_TO_LOCK_CAMPAIGN);
            throw ue;
        }
    }

    public boolean lockThisCampaignForEdit(CampaignDO campDO) throws ApplicationException {
        //refresh the DO
        CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();
        // The stored campaign is reloaded so that a copy saved elsewhere after this one was loaded
        // blocks the lock. Equal modification dates still allow locking.
        CampaignDO newCampDO = campMgr.fastLoadCampaign(getSID(),
                campDO.getId(), campDO.getFolder());

        //only lock if current or greater version
        if (newCampDO.getDateModified().after(getCampaignDO().getDateModified())) {

            throw new UserException(ErrorCode.NEWER_CAMPAIGN_EXISTS);
        }

        boolean locked = false;
        try {
            PersistenceSessionDO psDO = _maSession.getPersistenceSessionDO();
            psDO.setDelegatingSID(FlowContext.getDelegatingSID());
            CampaignPersistenceManager persistor = new CampaignPersistenceManager(psDO);
            campDO.setReadOnly(false);
            locked = persistor.checkOutObject(campDO.getId());
            // The in-memory read-only flags on the campaign, its flow brief and this object are
            // cleared only after the checkout succeeds.
            if (locked) {
                _openAsReadOnly = false;
                this.getCampaignDO().setReadOnly(false);
                this.getCIFlow().getFlowDOBrief().setReadOnly(false);
            }
            return locked;
        } catch (ApplicationException aex) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("ApplicationException trying to lock campaign in Campaign.lockThisCampaignForEdit()");
            errMess.append(getName());
            getLog().error(errMess.toString(), aex);
            throw new ApplicationException(errMess.toString(), aex);
        }

    }

    public boolean unlockThisCampaignForEdit(CampaignDO campDO) throws ApplicationException {
        boolean unlocked = false;
        try {
            PersistenceSessionDO psDO = _maSession.getPersistenceSessionDO();
            psDO.setDelegatingSID(FlowContext.getDelegatingSID());
            CampaignPersistenceManager persistor = new CampaignPersistenceManager(psDO);
            campDO.setReadOnly(false);
            unlocked = persistor.releaseObject(campDO.getId());
            // The in-memory copies return to read-only only when the release succeeds; on false
            // they keep their current state.
            if (unlocked) {
                this.getCIFlow().getFlowDOBrief().setReadOnly(true);
                this.getCampaignDO().setReadOnly(true);
                _openAsReadOnly = true;
                campDO.setReadOnly(true);
            }
            return unlocked;
        } catch (ApplicationException aex) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("ApplicationException trying to unlock campaign in Campaign.unlockThisCampaignForEdit()");
            errMess.append(getName());
            getLog().error(errMess.toString(), aex);
            throw new ApplicationException(errMess.toString(), aex);
        }
    }


    /**
     * Shared helper method to detect whether there are any changes pending in
     * the campaign which would require a deep publish.
     *
     * @return true if any pending changes of the campaign and its flow model are
     *         detected.
     * @throws ApplicationException If the flow cannot be reached
     */

    private Boolean hasUnpublishedChanges() throws ApplicationException {
        // Checks run from the campaign itself outward, and each stage runs only while no change
        // has been found, so the flow is fetched only when the campaign needs no deep publish.
        boolean hasChanges = false;
        try {
            if (!hasChanges) {
                CampaignDO camp = this.getCampaignDO();
                hasChanges |= camp.requiresDeepPublish();
            }
            FlowInterface fi = null;
            boolean inbound = false;
            if (!hasChanges) {
                fi = this.getFlow();
                // Only a flow whose type is exactly "ibFlow" has its standard reply checked, and
                // the node types scanned below also depend on this.
                if (fi.getFlowType().equals("ibFlow")) {
                    inbound = true;

                }
            }
            if (!hasChanges && inbound) {
                StandardReplyDO reply = fi.getStandardReply();
                if (reply != null) {
                    hasChanges |= reply.requiresDeepPublish();
                }
            }


            if (!hasChanges) {

                // node types whose data is checked for pending deep-publish changes
                int[] nodeTypes = null;
                if (inbound) {
                    nodeTypes = new int[]{12, 52};
                } else {
                    nodeTypes = new int[]{101, 12};
                }
                for (int nodeType : nodeTypes) {
                    List nodes = fi.getNodeList(nodeType);
                    if (nodes != null) {
                        Iterator nodeIt = nodes.iterator();
                        while (nodeIt.hasNext()) {
                            Object next = nodeIt.next();
                            // Entries that are not NodeDataDO are skipped rather than cast, and a
                            // null node list for a type is passed over.
                            if (!(next instanceof NodeDataDO)) {
                                continue;
                            }
                            NodeDataDO nodeData = (NodeDataDO) next;
                            hasChanges |= nodeData.requiresDeepPublish();
                            if (hasChanges) {
                                break;
                            }
                        }

                        if (hasChanges) {
                            break;
                        }
                    }
                    if (hasChanges) {
                        break;
                    }
                }

            }
        } catch (RemoteException re) {
            throw new ApplicationException(re);
        }
        return hasChanges;

    }

    private boolean isExecutionInProgress() throws ApplicationException {
        // Reports false when there is no flow or the flow is not an MA flow.
        if (this.getCIFlow() != null && isFlowMA()) {
            return this.getMAFlow().isExecutionInProgress();
        }
        return false;
    }

    public boolean isOptimizedData() throws ApplicationException {
        // Reports false when there is no MA flow.
        return this.getMAFlow() != null && this.getMAFlow().isOptimizedData();
    }

    /**
     * Migrates the campaign status of the flow when none is set, refreshes the
     * status list of the campaign definition and marks the campaign as
     * execution-published when its current version ever was.
     *
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    private void doMigrateVersionHistory() throws ApplicationException {
        CampaignDO cdo = getCampaignDO();
        if (cdo == null) return;

        // The flow's campaign status is migrated only when the campaign has none yet; flows that
        // are neither MAFlow nor IBFlow are left as they are.
        String currentStatus = cdo.getCurrentCampaignStatus();
        if (currentStatus == null && _flow != null) {
            if (_flow instanceof MAFlow) {
                MAFlow maFlow = (MAFlow) _flow;
                maFlow.migrateCampaignStatus();
            } else if (_flow instanceof IBFlow) {
                IBFlow ibFlow = (IBFlow) _flow;
                ibFlow.migrateCampaignStatus();
            }
        }

        CampaignDefinitionDO definition = cdo.getDefinition();
        if (definition != null) {
            CampaignStateMachine.getInstance();
            definition.setStatusList(CampaignStateMachine.getAllCampStatuses(definition));
        }

        // Only ever raises the execution-published flag; a false value here never clears it.
        if (cdo.isCurrentVersionEverExecutionPublished()) {
            cdo.setExecutionPublished(true);
        }
    }


    /**
     * Migrates the version history of a campaign that has not been migrated
     * yet, deriving the execution-published state of the current version.
     *
     * @param problemReport the problem report if possible there being.
     * @return the given problem report.
     */
    private ProblemReport doMigrateVersionHistoryForCleanPublish(ProblemReport problemReport) throws ApplicationException {

        CampaignDO campaignDO = getCampaignDO();
        // Runs at most once per campaign, because the migrated flag is set at the end whatever the
        // outcome. A campaign with no version entries, or whose last entry is not a
        // VersionEntryDO, is still marked migrated and left otherwise unchanged.
        if (campaignDO != null && !campaignDO.isVersionHistoryMigrated()) {
            if (!campaignDO.isCurrentVersionExecutionPublished()) {
                if (getLog().isDebugEnabled()) {
                    StringBuffer stb = new StringBuffer(80);
                    stb.append("Version history for campaign ");
                    stb.append(getName());
                    stb.append(" being migrated to version ");
                    stb.append(BaseDO.getLatestVersionNumber());
                    getLog().debug(stb);
                }

                List versionEntries = null;
                VersionHistoryDO versionHistory = getCampaignDO().getVersionHistory();
                if (versionHistory != null) {
                    versionEntries = versionHistory.getVersionEntries();
                }

                if (versionEntries != null && versionEntries.size() > 0) {
                    Object lastObj = versionEntries.get(versionEntries.size() - 1);
                    if (lastObj instanceof VersionEntryDO) {
                        CIFlow flow = getCIFlow();

                        boolean executionPublished = false;
                        if (flow != null) {
                            // An inbound flow counts as execution-published only when its
                            // deployment status is exactly "MarkedForDeployment"; outbound flows
                            // are judged from communication occurrence dates instead.
                            boolean inbound = "ibFlow".equals(getFlowType());
                            if (inbound) {
                                boolean deployed = "MarkedForDeployment".equals(flow.getFlowDOBrief().getDeploymentStatus());
                                executionPublished = deployed;
                            } else {
                                List commList = getAllCommunications();
                                Date latestExecutionDate = null;
                                // The latest execution is the greatest occurrence date across all
                                // communications. For example, one communication with times 1000
                                // and 3000 and another with 2000 give 3000. Non-Date entries are
                                // dropped before sorting, so only a communication with no Dates
                                // adds nothing.
                                if (commList != null && commList.size() > 0) {
                                    for (Object obj : commList) {
                                        if (obj instanceof CommunicationDO) {
                                            CommunicationDO comm = (CommunicationDO) obj;
                                            List exportDatesUnchecked = comm.getOccurrenceDateList();
                                            List<Date> exportDates = null;
                                            if (exportDatesUnchecked != null) {
                                                exportDates = new ArrayList<Date>();
                                                for (Object date : exportDatesUnchecked) {
                                                    if (date instanceof Date) {
                                                        exportDates.add((Date) date);
                                                    }
                                                }
                                            }
                                            if (exportDates != null && exportDates.size() > 0) {
                                                Collections.sort(exportDates);
                                                Date maxDateThisComm = exportDates.get(exportDates.size() - 1);
                                                if (maxDateThisComm != null) {
                                                    if (latestExecutionDate == null) {
                                                        latestExecutionDate = maxDateThisComm;
                                                    } else {
                                                        if (maxDateThisComm.getTime() > latestExecutionDate.getTime()) {
                                                            latestExecutionDate = maxDateThisComm;
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                                if (latestExecutionDate != null) {
                                    executionPublished = true;

                                    // With a single version entry, any execution counts as
                                    // published. With two or more, a last entry modified at 4000
                                    // after a latest execution at 3000 is treated as unpublished;
                                    // a last entry at 3000 or earlier stays published.
                                    if (versionEntries.size() > 1) {

                                        // a latest version modified after the latest execution has not been published
                                        VersionEntryDO currentVersion = (VersionEntryDO) versionEntries.get(versionEntries.size() - 1);
                                        Date versionDate = currentVersion.getDateModified();
                                        if (versionDate != null) {
                                            if (versionDate.getTime() > latestExecutionDate.getTime()) {
                                                executionPublished = false;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Only the last version entry is updated; earlier entries keep whatever
                        // state they already had.
                        VersionEntryDO currentVersion = (VersionEntryDO) versionEntries.get(versionEntries.size() - 1);
                        currentVersion.setExecutionPublished(executionPublished);

                        if (executionPublished) { //you can set execution-published from false to true, but not backward.
                            versionHistory.setExecutionPublished(executionPublished);
                        }

                    }
                }
            } else if (!campaignDO.isExecutionPublished() && campaignDO.isCurrentVersionExecutionPublished()) {
                campaignDO.setExecutionPublished(true);
            }

            campaignDO.setVersionHistoryMigrated(true);
        }
        return problemReport;
    }


    /*
     * Adds a dummy occurrence for the sequence if none exists yet. The sequence
     * requires a publish unless its publish state is 0 and the next sequence
     * is in state 2.
     */
    private boolean requiresPublish(OccurrenceIdentifierDO identifier) throws ApplicationException {
        boolean requiresPublish = false;
        // A null identifier or a null communication ID yields false without touching any
        // communication.
        if (identifier != null) {
            String id = identifier.getCommunicationId();
            int sequence = identifier.getSequence();
            if (id != null) {

                CommunicationDO comm = getCommunication(id);

                // A dummy occurrence is added only when the sequence has none yet, and the
                // audience package occurrence keys are then updated for that new sequence number.
                if (!comm.isAnyOccurrenceExists(new Integer(sequence))) {
                    MAConfigBean config = WebAppContext.getMAConfigBean();
                    OccurenceDO occurence = CommunicationDOCoreHelper.createOccurenceDO(config, _userSessionSID, sequence, "_32");
                    comm.addDummyOccurence(occurence);

                    if (comm.getAudienceList() != null) {
                        List<AudienceDO> adoList = comm.getAudienceList();
                        AudienceDoSkHelper audienceDOSKHelper = new AudienceDoSkHelper();
                        audienceDOSKHelper.updatePackageOccurrenceSKs(_userSessionSID, occurence.getSequenceNumber(), adoList, true);
                    }
                }

                // Publishing is skipped only when this sequence's state is 0 and the next
                // sequence's state is 2. For example, states 0 then 2 give false, while 0 then 1,
                // or any state other than 0 for this sequence, give true.
                int publishState = comm.getPublishState(sequence);
                requiresPublish = publishState != 0;

                if (!requiresPublish) {
                    // a following sequence in another state also requires a publish
                    int publishStateAbove = comm.getPublishState(sequence + 1);
                    if (publishStateAbove != 2) {
                        requiresPublish = true;
                    }
                }


            }

        }
        return requiresPublish;
    }

    private boolean isForcePublishDeletedPackage() throws ApplicationException {
        boolean forcePublishDeletedPackage = false;
        CampaignDO campaignData = this.getCampaignDO();
        // A clean publish never forces a publish for deleted packages; otherwise any deleted
        // package forces one. A flow that is neither MAFlow nor FlowInterface yields false.
        boolean isClean = PublisherBase.isCleanPublish(this, campaignData, null, this.getLog());
        if (!isClean) {
            List<DeletedPackageDO> deletedPackages = null;
            try {
                if (_flow instanceof MAFlow) {
                    deletedPackages = ((MAFlow) _flow).getDeletedPackageDOList();
                } else if (_flow instanceof FlowInterface) {
                    deletedPackages = ((FlowInterface) _flow).getDeletedPackageDOList();
                }
                forcePublishDeletedPackage = deletedPackages != null && deletedPackages.size() > 0;
            } catch (RemoteException re) {
                throw new ApplicationException(re);
            }

        }
        return forcePublishDeletedPackage;
    }

    private boolean isForcePublishDeletedCommOrReply() throws ApplicationException {
        boolean forcePublishDeletedCommOrReply = false;
        CampaignDO campaignData = this.getCampaignDO();
        boolean isClean = PublisherBase.isCleanPublish(this, campaignData, null, this.getLog());
        if (!isClean) {
            List<DeletedNodeDataDO> listDeleted = null;
            try {
                List list = null;
                if (_flow instanceof MAFlow) {
                    list = ((MAFlow) _flow).getDeletedNodeDataDOList();
                } else if (_flow instanceof FlowInterface) {
                    list = ((FlowInterface) _flow).getDeletedNodeDataDOList();
                }
                // The instanceof test also rejects a null list, and entries that are not
                // DeletedNodeDataDO are ignored.
                if (list instanceof List) {
                    listDeleted = new ArrayList<DeletedNodeDataDO>();
                    for (Object obj : list) {
                        if (obj instanceof DeletedNodeDataDO) {
                            listDeleted.add((DeletedNodeDataDO) obj);
                        }
                    }
                }
            } catch (RemoteException re) {
                throw new ApplicationException(re);
            }
            //any published deleted node forces a publish.
            if (listDeleted != null) {
                for (DeletedNodeDataDO deleted : listDeleted) {
                    if (deleted.isPublished()) {
                        forcePublishDeletedCommOrReply = true;
                    }
                }
            }
        }
        return forcePublishDeletedCommOrReply;
    }

    public void refreshScoreVariables() throws ApplicationException {
        // Does nothing when there are no communications; only nodes that are MACommunicationNode
        // have their score data updated.
        List<CommunicationDO> comms = getAllCommunications();
        if (null == comms) {
            return;
        }
        for (CommunicationDO ndo : comms) {
            MANode node = getMANodeReference(ndo.getNodeId());
            if (null != node && node instanceof MACommunicationNode) {
                MACommunicationNode commNode = (MACommunicationNode) node;
                commNode.updateReferencedScoreData();

            }
        }
    }

    public String getDefinitionID() {
        // Null when the campaign has no definition.
        String definitionID = null;
        if (getDefinition() != null) {
            definitionID = this.getDefinition().getId();
        }
        return definitionID;
    }

    @Override
    public int getTreatmentCampaignUsageCount()
            throws ApplicationException {


        // Each call opens a persistence manager on the session of this campaign's SID.
        PersistenceSessionDO psdo
                = MASessionHelper.getMASession(this.getSID()).getPersistenceSessionDO();
        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
        return campPersistor.getTreatmentCampaignSetsAssocWithCampCount(this.getId());
    }

    @Override
    public List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignUsage()
            throws ApplicationException {

        PersistenceSessionDO psdo
                = MASessionHelper.getMASession(this.getSID()).getPersistenceSessionDO();
        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
        return campPersistor.getTreatmentCampaignUsage(this.getId());
    }

    @Override
    public CampaignGroupDO getCampaignGroupDO() throws ApplicationException {
        CampaignGroupDO campaignGroupDO = null;
        PersistenceSessionDO psdo
                = MASessionHelper.getMASession(this.getSID()).getPersistenceSessionDO();

        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);

        AssociationDO parentGrpAssoc = campPersistor.getCampGroupAssocWithCamp(this.getId());
        // A campaign with no group association returns null rather than failing.
        if (parentGrpAssoc == null) {
            return null;
        }

        String campaignGroupId = parentGrpAssoc.getDefiningObjectId();
        String campaignGroupName = parentGrpAssoc.getDefiningObjectName();

        try {

            CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
            campaignGroupDO = persistor.fastLoadCampaignGroup(this.getSID(), campaignGroupId);

            return campaignGroupDO;

        } catch (ApplicationException e) {
            String campaignName = this.getName();
            String campaignId = this.getId();
            String[] args = new String[]{campaignGroupName};
            MAProblem prob = new MAProblem("userException", ErrorCode.MAMO_ASSOC_CAMPAIGN_GROUP_NOT_LOADED,
                    campaignId, campaignName, args);

            getLog().error(ErrorCodeHelper.getErrorMessage(prob.getErrorCode(), args));
            throw new ApplicationException(prob.getErrorCode(), e);
        }

    }


}
