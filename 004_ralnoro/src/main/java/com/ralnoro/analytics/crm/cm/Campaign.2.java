package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.ApprovalHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CheckListHelper;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.objects.CampaignBundle;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.TreatmentPersistenceManager;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class Campaign implements CampaignInterface {

    private MASessionInterface _maSession;

    // CampaignDO must not be modified if this is true
    private volatile boolean _openAsReadOnly;

    // This is used to help us determine whether or not treatments should be updated in the
    // new treatment object upon publish or approval
    private volatile boolean _loadingNestedTreatmentCampaign = false;

    /**
     * Constructor.  Loads the campaign with the given ID and initializes it.  A diagram that has
     * no campaign data yet is migrated to a campaign.
     *
     * @param sid      - The SID used to get the MASession.
     * @param campId   - The ID of the campaign to be opened.
     * @param folder   - The FolderDO in which this campaign is in.
     * @param readOnly - Whether or not the object should be opened as read only.
     * @throws ApplicationException
     */
    public Campaign(SID sid, String campId, FolderDO folder,
                    boolean readOnly, boolean executing,
                    boolean cleanupTablesOnExit, boolean loadingNestedTreatmentCampaign)
            throws ApplicationException {

        setMASession(MASessionHelper.getMASession(sid));

        // need to do this after the MASession is set
        PersistenceSessionDO psDO = _maSession.getPersistenceSessionDO();

        CampaignPersistenceManager persistor = new CampaignPersistenceManager(psDO);

        _openAsReadOnly = readOnly;
        _loadingNestedTreatmentCampaign = loadingNestedTreatmentCampaign;
        if (folder == null) {
            folder = new FolderDO("");
        }

        // The bundle is loaded read-only or for editing according to readOnly. A null bundle
        // leaves this object without campaign data and only logs at debug level.
        CampaignBundle cb = (CampaignBundle) persistor.loadObjectByID(campId, readOnly);

        try {

            if (getLog().isDebugEnabled()) {
                StringBuffer buf = new StringBuffer();
                buf.append("construct Campaign ").append(campId);
                getLog().debug(buf.toString());
            }
            if (null != cb) {

                ProblemReport problemReport = null;

                CampaignDO campaignData = cb.getCampRefDataDO();

                //IF A: CampaignDO is null BUT the CampaignBundle contains a FlowDO,
                //we are opening a diagram that must be migrated to a campaign.
                boolean diagramMigrationInProgress = false;
                String originalName = null;
                if (campaignData == null) {
                    if (cb.getFlowDO() != null) {
                        // A migration open does not update the MRU list.
                        setShouldUpdateMRU(false);
                        diagramMigrationInProgress = true;
                        FlowDO flowDO = cb.getFlowDO();
                        campaignData = new CampaignDO(campId);
                        // The new DO is registered immediately so getters used later in this
                        // constructor, such as getCampaignDO(), see it.
                        setCampaignDO(campaignData);
                        campaignData.setMigratedDiagram(true);
                        originalName = flowDO.getName();
                        // The name may be changed to a valid, unique one. originalName keeps the
                        // diagram's name for the migration warning and the log message, and the
                        // flow is renamed below so both names agree.
                        campaignData.setName(validateAndFixMigratedCampaignName(flowDO.getName(), flowDO.getFolderDO()));
                        if (!flowDO.getName().equals(campaignData.getName())) {
                            flowDO.setName(campaignData.getName());
                        }
                        campaignData.setDefinition(createDefaultDefinition(sid, flowDO.getFlowType()));
                        campaignData.setBusinessContextId(flowDO.getBusinessContextId());
                        campaignData.setSaved(true);
                        campaignData.setDescription(flowDO.getDescription());
                        campaignData.setFolder(flowDO.getFolder());
                        campaignData.setOwner(flowDO.getOwner());
                        campaignData.setRepositoryID(flowDO.getRepositoryID());
                        campaignData.setFlowType(flowDO.getFlowType());
                        campaignData.setDecisionCampaignType("selectionCampaign");
                        if (flowDO.getSchedule() != null) {
                            campaignData.setSchedule(flowDO.getSchedule());
                            campaignData.setScheduleUUID(flowDO.getScheduleUUID());
                            // The flow's scheduled job is carried over and recorded as submitted
                            // by the current user at the current time.
                            campaignData.setScheduleFlowId(flowDO.getScheduleFlowId(), getMAUser().getDisplayableUserName(), "flowSubmitted", new Date());
                        } else {
                            // A diagram without a schedule gets the default campaign schedule.
                            campaignData.setSchedule(CampaignHelper.createDefaultSchedule());
                        }
                    }
                } else {
                    //IF B: The CampaignDO exists, we are opening a regular campaign that exists in
                    //the Campaign Manager system, so verify that it belongs to the business context.
                    //If it doesn't, throw an exception.
                    if (getMASession().getBusinessContext() == null) {
                        LoggingService.getInstance().getLog(Campaign.class.getName()).warn("Campaign(): Business Context is null -- for session: " + getMASession().getSessionId());
                        // The campaign DO is set before throwing so that the catch block's
                        // freeResources() can release the loaded campaign, because it only
                        // releases when getCampaignDO() is not null.
                        setCampaignDO(campaignData);
                        throw new UserException(ErrorCode.SESSION_MISSING);
                    }

                    // A session context with a null id skips this check. StringUtils.equals is
                    // null-safe, so a campaign with a null business context id is rejected
                    // whenever the session's id is not null.
                    if (getMASession().getBusinessContext().getId() != null && !(StringUtils.equals(getMASession().getBusinessContext().getId(), campaignData.getBusinessContextId()))) {
                        // As above, the DO is set first so the failed open still releases the
                        // campaign object through freeResources().
                        setCampaignDO(campaignData);
                        throw new UserException(ErrorCode.CANNOT_OPEN_IN_CURRENT_BC, new String[]{campaignData.getName()});
                    }
                }

                // START: Common initialization
                problemReport = initializeCampaign(campaignData, sid, cb, false, readOnly, false,
                        diagramMigrationInProgress, executing, problemReport);
                // STOP: Common initialization

                if (diagramMigrationInProgress) {
                    // A migrated diagram has been opened.
                    // Therefore we set the necessary commands here.
                    MAConfigBean maConfig = WebAppContext.getMAConfigBean();
                    // The surrogate key must exist before the campaign code is requested, because
                    // the code is derived from getSurrogateKeyNbr().
                    generateNewSurrogateKey();
                    String campCode = maConfig.getNextCampaignCode(sid, campaignData.getSurrogateKeyNbr());
                    campaignData.setCode(campCode);
                    // The migrated campaign and its flow are flagged as modified so that the
                    // migration is written on the next save.
                    setModified(true);
                    getCampaignDO().setDateModified(new Date());
                    getCampaignDO().setModifiedUser(getUserDisplayName());
                    getCIFlow().setFlowModified(true);
                    VersionEntryDO entry = getCampaignDO().getCurrentVersionEntry();
                    // If no version entry exists yet, a fresh history is created so the entry can
                    // be tagged as a migration.
                    if (entry == null) {
                        initVersionHistory(true);
                        entry = getCampaignDO().getCurrentVersionEntry();
                    }
                    entry.setActionId("migration");
                    entry.setCreatedBy(getUserDisplayName());

                    Serializable[] args = {originalName};
                    problemReport = ProblemReport.addProblem(
                            new MAProblem("validationWarning", ErrorCode.MIGRATED_DIAGRAM, null, null, args),
                            problemReport);

                    //If this is an Interaction Campaign that was just migrated,
                    //insert cells where necessary and set up the reply tracking defaults.
                    if (isFlowIB()) {

                        // WARNING: this must be done before replies
                        campaignData.setDecisionCampaignType("decisionCampaign");
                        // Cells may be added to the problem report here, so the returned report
                        // replaces the current one.
                        problemReport = insertCellsIfNecessary(problemReport);

                        IBFlow myFlow = (IBFlow) getIBFlow();
                        if (myFlow != null) {
                            // set the default standard reply's tracking mode
                            StandardReplyDO standardReplyDO = myFlow.getStandardReply();
                            if (standardReplyDO != null) {
                                // For the standard reply, presented treatments are tracked on the
                                // reply itself, while contact history is not updated. The
                                // definition's own tracking flag is turned off.
                                standardReplyDO.setTrackingPresentedTreatments(true);
                                standardReplyDO.setUpdateContactHistory(false);
                                ReplyDefinitionDO standardReplyDefinitionDO = standardReplyDO.getDefinition();

                                if (standardReplyDefinitionDO != null) {
                                    standardReplyDefinitionDO.setTrackingPresentedTreatments(false);

                                    List contactHistoryVariables = null;
                                    List subjectVariables = null;
                                    contactHistoryVariables = FlowUtility.inboundContactHistoryVariables(sid);
                                    SubjectDO subject = standardReplyDefinitionDO.getSubject();

                                    if (subject != null) {
                                        // Subject variables are looked up by the definition's
                                        // subject. A definition without a subject gets an empty
                                        // list rather than null.
                                        subjectVariables = FlowUtility.inboundSubjectVariables(sid, subject.getId());
                                    } else {
                                        // the definition does not have a subject so set to empty list
                                        subjectVariables = new ArrayList();
                                    }

                                    standardReplyDO.setContactHistoryVariables(contactHistoryVariables);
                                    standardReplyDO.setSubjectVariables(subjectVariables);
                                }
                            }

                            // set the tracking mode for reply nodes.  All reply nodes will default to Yes
                            List<NodeDataDO> replyNodeList = myFlow.getNodeList(52);
                            if (replyNodeList != null) {
                                ReplyNodeDataDO replyNodeDO;
                                ReplyDefinitionDO replyDefinitionDO;
                                for (NodeDataDO nodeDataDO : replyNodeList) {
                                    // The cast relies on every node in this list being a
                                    // ReplyNodeDataDO. Anything else throws ClassCastException,
                                    // which reaches the RuntimeException handler below.
                                    replyNodeDO = (ReplyNodeDataDO) nodeDataDO;
                                    replyDefinitionDO = replyNodeDO.getDefinition();
                                    // Tracking is enabled on every reply node, even one without a
                                    // definition. Variables are set only when a definition exists.
                                    replyNodeDO.setTrackingPresentedTreatmentsEnabled(true);

                                    if (replyDefinitionDO != null) {
                                        replyDefinitionDO.setTrackingPresentedTreatments(false);
                                        List contactHistoryVariables = null;
                                        List subjectVariables = null;
                                        contactHistoryVariables = FlowUtility.inboundContactHistoryVariables(sid);
                                        SubjectDO subject = replyDefinitionDO.getSubject();
                                        if (subject != null) {
                                            subjectVariables = FlowUtility.inboundSubjectVariables(sid, subject.getId());
                                        } else {
                                            // the definition does not have a subject so set to empty list
                                            subjectVariables = new ArrayList();
                                        }
                                        replyNodeDO.setContactHistoryVariables(contactHistoryVariables);
                                        replyNodeDO.setSubjectVariables(subjectVariables);
                                    }
                                }
                            }
                        }
                    }

                    // Migration is logged at warn level so it stays visible when debug logging is
                    // off.
                    if (getLog().isWarnEnabled()) {
                        StringBuilder stb = new StringBuilder();
                        stb.append("Migrated diagram ");
                        stb.append(originalName);
                        stb.append(" to campaign ");
                        stb.append(getName());
                        getLog().warn(stb);
                    }

                }//END: diagramMigrationInProgress


                setCleanupMemberTablesOnExit(cleanupTablesOnExit);
                // Problems from migrateCampaign are merged with those collected above. The
                // combined report is stored on the flow below.
                problemReport = ProblemReport.addAll(migrateCampaign(getCIFlow().getFlowDO().getWarningErrorMessage()), problemReport);


                // if the data is optimized, then we need to dereference the member
                // table of each communication
                if (isOptimizedData()) {
                    List<CommunicationDO> commDOList = getAllCommunications();

                    if (commDOList != null) {
                        for (CommunicationDO commDO : commDOList) {
                            commDO.setMemberTableDO(null);
                        }
                    }
                }

                if (getCIFlow() != null) {
                    getCIFlow().setWarningErrorMessage(problemReport);
                }

            } else {
                getLog().debug("CampaignBundle is null. " + campId);
            }
            if (getLog().isDebugEnabled()) {
                dumpAllSKs();
            }
        }
        //We need to make sure sure resources are freed before we rethrow an exception to the caller
        catch (ApplicationException aex) {
            // Cleanup runs only for ApplicationException and RuntimeException, and the original
            // exception is rethrown unchanged.
            if (!readOnly) {  //do not free resources for a read only campaign
                freeResources();
            }
            throw aex;
        } catch (RuntimeException rex) {
            if (!readOnly) { //do not free resources for a read only campaign
                freeResources();
            }
            throw rex;
        }

    }

    //Closes the flow and releases the campaign object held by the persistence manager.
    private void freeResources() {
        //free resources
        try {
            PersistenceSessionDO psDO = _maSession.getPersistenceSessionDO();
            // The delegating SID from the flow context is set on the persistence session before
            // the persistence manager is built from it.
            psDO.setDelegatingSID(FlowContext.getDelegatingSID());
            CampaignPersistenceManager persistor = new CampaignPersistenceManager(psDO);
            if (getCIFlow() != null) {
                getCIFlow().closeFlow();
            }
            if (getCampaignDO() != null) {
                if (getLog().isDebugEnabled()) {
                    getLog().debug("Setting CampaignDO to null to free resources, Id=" + getId());
                }
                // A read-only campaign DO is only dropped from this object. It is not released
                // through the persistence manager.
                if (!getCampaignDO().isReadOnly()) {
                    persistor.releaseObject(getCampaignDO().getId());
                }
                setCampaignDO(null);
            }
        } catch (Exception e) {
            getLog().error("Problem freeing resources", e);
        }

    }

    /**
     * Called only when this object is about to be saved.
     *
     * @throws ApplicationException
     */

    public void updateUniqueValues() throws ApplicationException {

        // All four fixup flags are read before the flow's own updateUniqueValues() runs below.
        boolean updateNodeIDs = getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsNodeIDFixup();
        boolean clearSchedule = getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsScheduleFixup();

        boolean needsCodes = getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsCodeFixup();
        boolean needsSK = getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsSKFixup();


        // A new surrogate key also needs new keys for the standard replies.
        if (needsSK) {
            generateNewSurrogateKey();
            generateNewStandardReplySKs();
        }

        if (needsCodes)
            generateNewStandardReplyCodes();

        //Let the flow handle the NodeIDs
        getCIFlow().updateUniqueValues();

        CampaignDO campaignData = getCampaignDO();


        // if node IDs have been updated, the campaign must get a new UUID
        if (updateNodeIDs) {
            // A campaign with renumbered nodes gets a new UUID, and the flow's campaign id is
            // updated to keep the two linked.
            campaignData.setId(new UUID().getUUID());
            FlowDO fdo = (FlowDO) getCIFlow().getFlowDOBrief();
            fdo.setCampaignId(campaignData.getId());
        }

        // A schedule fixup resets the campaign to a new, unvalidated state. This covers the owner,
        // schedule and execution history, version history, publish and run dates, messages and the
        // check list.
        if (clearSchedule) {
            // if this campaign has previously passed validation, then the campaignDO needs to be changed
            // so that they know they are editing a not-ready campaign
            campaignData.setOptimizeStatus("optimizeNotReady");
            campaignData.setOptimizationReadOnly(false);

            // treat this like a new campaign for the purposes of lock ownership,
            // execution history, schedules and version history
            campaignData.setOwner(getUserName());
            if (getMAUser() != null) {
                campaignData.setModifiedUser(getMAUser().getDisplayableUserName());
            }
            campaignData.setCurrentScheduleManagerScheduleDO(null);
            campaignData.resetScheduleActionHistory();

            // if the approval process is used, then the campaign's approval users must
            // equal those of the CampaignDefinitionDO
            if (campaignData.isApprovalProcessUsed()) {
                ApprovalHelper.copyApprovalUsersToCampaign(campaignData.getDefinition(), campaignData);
                ApprovalHelper.allowEditForApprovalUsers(campaignData, getUserRoles());
            }

            resetCampaignScheduleActionHistory();
            resetCampaignExecutionHistory();

            // The adjusted schedule may be a different object, so the result is stored back on the
            // campaign.
            ScheduleDO adjustedCampSchedule = (ScheduleDO) FlowScheduleHelper.adjustScheduleForSaveAs(campaignData.getSchedule());
            campaignData.setSchedule(adjustedCampSchedule);

            // if TERMINATING, the current execution dates also need to be populated.
            if (adjustedCampSchedule.isTerminating()) {
                // Only terminating schedules get a precomputed list of execution dates.
                adjustedCampSchedule.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(adjustedCampSchedule));
            }

            List<CommunicationDO> commDOList = getAllCommunications();
            if (commDOList != null) {
                for (CommunicationDO commDO : commDOList) {
                    commDO.resetScheduleActionHistory();

                    // a CommunicationDO may have a null schedule when it should have the campaign's schedule
                    if (campaignData.isCampaignScheduleUsed() && commDO.getSchedule() == null) {
                        try {
                            // By this point the campaign schedule has already been adjusted and
                            // stored. The clone is taken from the adjusted copy, so the
                            // communication never shares the campaign's instance. The clone is
                            // adjusted again below.
                            commDO.setSchedule((ScheduleDO) campaignData.getSchedule().clone());
                        } catch (CloneNotSupportedException cne) {
                            // A clone failure aborts the whole update as an ApplicationException.
                            throw new ApplicationException("Exception cloning ScheduleDO: ", cne);
                        }
                    }

                    ScheduleDO adjustedCommSchedule = (ScheduleDO) FlowScheduleHelper.adjustScheduleForSaveAs(commDO.getSchedule());
                    commDO.setSchedule(adjustedCommSchedule);

                    // if TERMINATING, the current execution dates also need to be populated.
                    if (adjustedCommSchedule.isTerminating()) {
                        commDO.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(adjustedCommSchedule));
                    }

                }
            }

            // Create a fresh version history
            initVersionHistory(true);
            campaignData.setPublishDate(null);
            campaignData.setLastRunDate(null);
            campaignData.resetCampaignMessages();

            // Old-version treatments from the source campaign are dropped.
            campaignData.setOldVersionTreatments(null);

            // reset the check list info to its default status
            CheckListHelper.reconstructCheckListInfoDefaultStatus(campaignData);
        }

    }

    /**
     * Delegates to the current MAFlow to get the campaign count.
     *
     * @return The Num Campaigns for the current MA Flow
     * @throws ApplicationException
     */
    public long getCampaignCount() throws ApplicationException {
        // Unlike notifyCampaignBriefChanged(), which does nothing for other flow types, this logs
        // an error and throws when the flow is not an MAFlow.
        if (!getCIFlow().isMAFlow()) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("getCampaignCount() called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }
        return getMAFlow().getCampaignCount();
    }

    /**
     * Delegates to the current MAFlow to notify that the Campaign Brief changed.
     *
     * @throws ApplicationException
     */
    public void notifyCampaignBriefChanged() throws ApplicationException {
        if (getCIFlow().isMAFlow()) {
            getMAFlow().notifyCampaignBriefChanged();
        }
    }

    @Override
    public CampaignDO getCampRefData() throws ApplicationException {
        return getCampaignDO();
    }

    /**
     * Iterates through all TreatmentDO elements in the currentTreatments argument and
     * and compares them to the corresponding treatment info in the database. If the version number
     * corresponding to the database treatment is greater, then the treatments
     * are out of sync.
     *
     * @param currentTreatments List of TreatmentDO from the new campaign
     * @return Boolean indicating whether or not the treatments in the given
     *         list are out of sync
     * @throws ApplicationException
     */
    public Boolean areTreatmentsOutOfSync(List currentTreatments) throws ApplicationException {
        BusinessContextDO context = getMASession().getBusinessContext();
        // With an external treatment list, treatments are never reported out of sync, whatever the
        // list holds.
        if (context.getUseExternalTreatmentList()) {
            return Boolean.FALSE;
        }

        // A null or empty list returns FALSE without creating a persistence manager.
        if (currentTreatments != null && currentTreatments.size() > 0) {
            PersistenceSessionDO psDO = _maSession.getPersistenceSessionDO();
            TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psDO);
            TreatmentDO curTreatmentDO = null;

            // iterate through all of the current treatment DO's
            Iterator iter = currentTreatments.iterator();
            while (iter.hasNext()) {
                curTreatmentDO = (TreatmentDO) iter.next();
                TreatmentConciseInfoDO concise = getTreatmentConciseMatchIdAndFolderPath(curTreatmentDO);
                if (concise == null) {
                    //Allow deemed treatments to get in sync
                    if (curTreatmentDO.getIgnoreChangesUpToVersion() != 0) {
                        return Boolean.TRUE;
                    }
                    continue;
                }
                // out of sync if the database version is newer and the changes are not ignored
                // up to that version
                if (concise.getRealVersion() > curTreatmentDO.getRealVersion() &&
                        (curTreatmentDO.getIgnoreChangesUpToVersion() == -1 || concise.getRealVersion() > curTreatmentDO.getIgnoreChangesUpToVersion())) {

                    return Boolean.TRUE;
                }
            }
        }
        return Boolean.FALSE;
    }

}
