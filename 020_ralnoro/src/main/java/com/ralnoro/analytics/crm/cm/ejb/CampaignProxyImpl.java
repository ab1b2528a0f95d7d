/*
 * Turns client requests on one open campaign into queued tasks and returns an AsyncProxyTokenVO
 * that the client uses to collect the result later. Most public methods wrap their work in a
 * CampaignCallable (returns a value) or a CampaignRunnable (returns none) and pass it to runFIFO.
 * runFIFO checks that the calling session owns the campaign, finds the loaded campaign and queues
 * the task with runDRQ, so tasks for one campaign run one after another. The task bodies read and
 * rewrite the campaign's CampaignDO and its flow, converting between server data objects (DO) and
 * client value objects (VO) for details pages, treatments and packages, notifications, access
 * controls, statuses, versions, schedules and optimization settings. Shared state lives in the
 * inherited campaign, flow and DRQ maps, and in session attributes named by a campaign's execution
 * key, which the execution methods set before queueing and remove in callComplete.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.client.ImageDO;
import com.ralnoro.analytics.crm.cm.CampaignDefinitionHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDOHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDetailsVO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignProxy;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.client.CampaignStatusEnum;
import com.ralnoro.analytics.crm.cm.client.CheckListInfo;
import com.ralnoro.analytics.crm.cm.client.CheckListStepVO;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageVO;
import com.ralnoro.analytics.crm.cm.client.PageConfigVO;
import com.ralnoro.analytics.crm.cm.client.PageVO;
import com.ralnoro.analytics.crm.cm.client.PagesVO;
import com.ralnoro.analytics.crm.cm.ejb.util.AsyncResultHandler;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableWithInstance;
import com.ralnoro.analytics.crm.cm.ejb.util.RunnableWithInstance;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.flow.client.AnnoUtils;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.security.client.SessionListItemDO;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.common.config.AppConfigHolder;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.session.UniqueClientIDHolder;
import com.ralnoro.ci.services.common.util.MetadataUtil;
import com.ralnoro.ci.services.staging.persistence.PersistenceManager;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.attachments.client.Attachment;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignScheduleVO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackageVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackagesVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceVO;
import com.ralnoro.analytics.crm.flow.FlowLocalDelegate;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentPackageVO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentPackagesVO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.prompts.PromptValues;
import java.util.Locale;
import com.ralnoro.analytics.crm.client.SubstMarkerDO;
import com.ralnoro.analytics.crm.client.SubstMarkerVO;
import com.ralnoro.analytics.crm.client.SubstVariableDO;
import com.ralnoro.analytics.crm.client.SubstVariableVO;
import com.ralnoro.analytics.crm.client.SubstitutableStringDO;
import com.ralnoro.analytics.crm.client.SubstitutableStringVO;
import com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO;
import com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO;
import com.ralnoro.analytics.crm.cm.client.UsersAndGroupsClientUtilities;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventVO;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.notification.client.NotificationVO;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.permissions.AccessControlVO;
import com.ralnoro.ci.services.common.permissions.BaseAccessControlSubjectVO;
import com.ralnoro.ci.services.common.permissions.GroupSubjectVO;
import com.ralnoro.ci.services.common.permissions.UserSubjectVO;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.prompts.PromptValuesInterface;
import java.util.HashSet;
import java.util.Set;
import com.ralnoro.analytics.crm.cm.client.ApprovalHelper;
import com.ralnoro.analytics.crm.cm.client.ApprovalStepDO;
import com.ralnoro.analytics.crm.cm.client.ApprovalStepVO;
import com.ralnoro.analytics.crm.cm.client.CampaignVersionAndStatusVO;
import com.ralnoro.analytics.crm.cm.client.StatusVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentAffectedNodesVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentAssignmentVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentUpdateDO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.cm.client.VersionHistoryDO;
import com.ralnoro.analytics.crm.custdata.ejb.PromptLoaderHelper;
import com.ralnoro.analytics.crm.ejb.ProxyContext;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.prompts.PromptLoaderDelegate;
import java.util.Collections;
import com.ralnoro.analytics.crm.cm.client.CampaignDocumentVO;
import com.ralnoro.analytics.crm.cm.client.CampaignStatusTransitionEnum;
import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigDO;
import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigVO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.DecisionCellSummaryVO;
import com.ralnoro.analytics.crm.cm.client.DiagramDocumentVO;
import com.ralnoro.analytics.crm.cm.client.HoldOutConfigVO;
import com.ralnoro.analytics.crm.cm.client.PossibleStatusesVO;
import com.ralnoro.analytics.crm.cm.client.SelectionSummaryVO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorVO;
import com.ralnoro.analytics.crm.cm.client.ValidationResultVO;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.ejb.FlowProxyImpl;
import java.util.Collection;
import com.ralnoro.analytics.crm.cm.CampaignDOCoreHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignMessageDO;
import com.ralnoro.analytics.crm.cm.client.CampaignMessageVO;
import com.ralnoro.analytics.crm.cm.client.CreateDocumentDO;
import com.ralnoro.analytics.crm.cm.client.CreateDocumentVO;
import com.ralnoro.analytics.crm.cm.ejb.util.CampaignProxyHelper;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeVO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.SortByVO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.OfferArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessVO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.cm.InboundAssetsProxyImpl;
import com.ralnoro.analytics.crm.cm.client.ExecuteCampaignVO;
import com.ralnoro.analytics.crm.cm.client.PromptValueVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentTargetDeliveryTimeDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import com.ralnoro.models.SimpleAnnotatedValue;
import java.util.Date;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizationSettingsVO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationOccurrenceListVO;
import com.ralnoro.analytics.crm.cm.client.ExecuteOccurrenceVO;
import com.ralnoro.analytics.crm.cm.client.OptimizationSettingsVO;
import com.ralnoro.analytics.crm.cm.client.ScoreVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignUsageVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentTargetDeliveryTimeVO;
import com.ralnoro.analytics.crm.cm.ejb.util.ExecutionFlexAsyncResultHandler;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseVO;
import java.io.Serializable;

public class CampaignProxyImpl extends BaseProxyImpl implements CampaignProxy {

    /**
     * Base for queued tasks that only change the campaign and return nothing. It fixes the
     * instance type of RunnableWithInstance to CampaignInterface, so each anonymous subclass here
     * receives the loaded campaign as the argument of run.
     */
    private abstract class CampaignRunnable extends RunnableWithInstance<CampaignInterface> {
    }

    /**
     * Base for queued tasks that compute a value of type T from the campaign. Its empty
     * callComplete and handleCaughtException let anonymous subclasses implement only call. The
     * execution tasks override callComplete, call super first, and clear their session attribute
     * in a finally block.
     */
    private abstract class CampaignCallable<T> implements CallableWithInstance<T, CampaignInterface> {

        @Override
        public void callComplete(CampaignInterface arg) throws Exception {
        }

        @Override
        public void handleCaughtException(CampaignInterface arg, Throwable t) throws Exception {
        }
    }

    @Override
    public AsyncProxyTokenVO closeCampaign(final String campId) throws CIException {
        // The handler is created before any check so that every exit path can hand out a token
        // carrying the same unique id: the early refusal, the normal return and the finally block.
        AsyncResultHandler<Object> handler = getNonNullResultHandler(getSID(), null);
        AsyncProxyTokenVO rv = null;
        CampaignInterface c = null;
        try {
            // don't start campaign loading here ... the task needs to be lined up on the DRQ
            // without waiting on campaign loading
            c = getCampaign(campId, false);
            // campaign no longer exists and isn't in the task queue either
            if (null == c && null == getDRQMap().get(campId)) {
                throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.OBJECT_DOES_NOT_EXIST, LocaleHolder.getLocale()));
            }
            // When c is null but a DRQ entry exists, the close is still queued with a null
            // instance. The task then looks the campaign up in the campaign map when it finally
            // runs.
            if (null != c) {
                // verify allowed
                try {
                    // The unique client id of the current request decides whether this session may
                    // close the campaign. A refusal is not an error: the client gets a token whose
                    // result is already null.
                    if (!c.isSessionAllowedToClose(UniqueClientIDHolder.get())) {
                        // don't close campaign ...
                        c = null;
                        // answer with a null result value
                        rv = new AsyncProxyTokenVO();
                        rv.id = handler.getUniqueId();

                        handler.setValue(null);
                        return rv;
                    }
                    // Set before queueing, so the closing state is already visible while the task
                    // waits behind earlier tasks for this campaign.
                    c.setCampaignClosing(true);
                } catch (CIException ex) {
                    throw ex;
                } catch (Exception ex) {
                    throw new CIException(ex);
                }
            }

            // The task runs later on this campaign's queue. It receives c, which is null when the
            // campaign was not loaded at call time.
            rv = runDRQ("closeCampaign", campId, handler, new CampaignRunnable() {
                @Override
                public void run(CampaignInterface camp) throws Exception {
                    if (null == camp) {
                        // fall back to the campaign in the campaign map
                        camp = getCampaignMap().get(campId);
                    }
                    // The containsKey check skips the close when the campaign is no longer in the
                    // map by the time the task runs. The task then does nothing.
                    if (null != camp && getCampaignMap().containsKey(campId)) {
                        // Only a flow whose brief reports the type "ibFlow" has its testing
                        // finished, and that happens before closeCampaign, while the flow is still
                        // open.
                        FlowInterface flow = camp.getFlow();
                        // stop testing of IB flows
                        if (flow.getFlowDOBrief().getFlowType().equals("ibFlow")) {
                            flow.finishTesting(getSID());
                        }
                        camp.closeCampaign();
                    }
                }
            }, c);
        } finally {
            // rv is still null when runDRQ threw. A token with the handler's id is built here
            // anyway. If an exception is propagating, this assignment has no effect on the caller.
            if (null == rv) {
                rv = new AsyncProxyTokenVO();
                rv.id = handler.getUniqueId();
            }
            try {
                // If the campaign is in background execution then answer with a null result value
                if (null != c && c.isBackgroundExecutionInProgress()) {
                    handler.setValue(null);
                }
            } catch (Exception ex) {
                getLogWithSid().error("Problem checking for background execution: ", ex);
            }
        }
        return rv;
    }

    /**
     * Queues a read of the details page data. The task ignores the instance it receives and looks
     * the campaign up again by id inside p_getCampaignDetails.
     */
    public AsyncProxyTokenVO getCampaignDetails(final String campId) throws CIException {
        return runFIFO("getCampaignDetails", campId, new CampaignCallable<CampaignDetailsVO>() {

            /**
             * {@inheritDoc}
             */
            @Override
            public CampaignDetailsVO call(CampaignInterface camp) throws Exception {
                return p_getCampaignDetails(campId);
            }
        });
    }

    /**
     * Loads the details of the campaign with the given id.
     * 
     * @param campId
     * @return the campaign details
     * @throws CIException
     */
    private CampaignDetailsVO p_getCampaignDetails(String campId) throws CIException {
        // Starts as an empty VO. If handleException returns without throwing, the caller gets this
        // object or whatever was filled in before the failure.
        CampaignDetailsVO result = new CampaignDetailsVO();
        try {
            SecurityManagerInterface secMgr = WebAppContext.getSecurityManagerBean();
            // The user's groups are passed to toCampaignDetailsVO together with the user name.
            List<String> groups = secMgr.getGroupsForUser(getMAUser().getSessionId(), getMAUser().getUserName());
            CampaignInterface campaign = getCampaign(campId);
            CampaignDO campaignDO = campaign.getCampRefData();
            // Builds the base VO from the campaign data, the flow id and FlowDO, the business
            // context's root data folder, and the user's name and groups. The steps below only
            // adjust fields on this VO.
            result = campaignDO.toCampaignDetailsVO(campaign.getFlow().getId(), campaign.getFlow().getFlowDO(),
                    getMAUser().getBusinessContext().getRootDataFolderPath(), getMAUser().getUserName(), groups);
            // Copies the campaign's client-modified flag into saveInitiallyEnabled. save and
            // saveAs clear that flag after a successful save.
            result.saveInitiallyEnabled = campaign.isClientModified();

            // Reset after preparing VO so we only update UI initially
            campaignDO.setAutomaticLayoutNeeded(false);

            // check whether to hide node types 65 and 66
            DataPatternManagerInterface dpm = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
            // Node types 65 and 66 are hidden if any one of these holds: there are no subjects,
            // the app config is "DM", the definition is a restricted campaign, or the persistence
            // engine is the null engine. Both types are always added together.
            List subjectList = dpm.getSubjects(getSID());
            if (subjectList == null || subjectList.isEmpty()
                    || "DM".equals(AppConfigHolder.getAppConfig()) // DM version always
                    // hides these items
                    || campaignDO.getDefinition().isRestrictedCampaign() || PersistenceManager.isNullPersistenceEngine())
            {
                result.invalidNodeTypes.add(65);
                result.invalidNodeTypes.add(66);
            }
            // Falls back to the literal folder name "Definitions" when the VO carries none.
            if (result.definitionFolderPathName == null) {
                result.definitionFolderPathName = "Definitions";
            }

            MAUser user = getMAUser();
            // getCampaignRole can lower an approver to "editor" depending on the campaign status.
            // getPagesVO below does not apply that status check.
            String roleId = getCampaignRole(campaignDO, campaign.getUserRoles(), user.getUserName());

            CampaignDefinitionDO campDefDO = campaignDO.getDefinition();
            MAConfigInterface ma = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
            // migrateCampDef may return a different definition object. The custom detail pages and
            // check list below are read from the returned campDefDO, not from
            // campaignDO.getDefinition().
            campDefDO = CampaignDefinitionHelper.migrateCampDef(campaign, ma, campDefDO, getSID());

            result.currentRoleId = roleId;
            result.pages = getPagesVO(campaign.getUserRoles(), campaignDO);

            // Set the read only flag if the user doesn't have write access to the folder the campaign is in.
            if (result.readOnly == false) {
                if (campaignDO.getFolder() != null) {
                    SID userSid = super.getMAUser().getSessionId();
                    SessionContextInterface sci = com.ralnoro.analytics.crm.security.ejb.MASessionHelper.getSessionContext(userSid);
                    if (sci != null) {
                        UserContextInterface uci = sci.getUserContext();
                        if (uci != null) {
                            String path = campaignDO.getFolder().getFullPathName();
                            if (path != null) {
                                FolderInterface folder = MetadataUtil.getFolder(path, false);
                                if (folder != null) {
                                    // If the folder denies "WriteMemberMetadata", the whole
                                    // details VO is marked read-only, even though the campaign
                                    // itself may not be locked.
                                    if (folder.isAuthorized("WriteMemberMetadata") == false) {
                                        result.readOnly = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // for custom UDF prompt a loader id needs to be set
            Map customDetailPageMap = getCustomDetailMap(campDefDO.getCustomDetailPages());
            // For each PagesVO, design and process pages whose id has a custom detail entry are
            // replaced in place by that CustomDetailPageVO. Then every page, custom or not, takes
            // its follow-up flag and status from the check list step with the same page id.
            for (PagesVO pagesVO : result.pages) {
                loadCustomDetailPages(pagesVO.designPages, customDetailPageMap);
                loadCustomDetailPages(pagesVO.processPages, customDetailPageMap);

                // update followup pages status flag
                CheckListInfo cli = campDefDO.getCheckListInfo();
                if (cli != null && !cli.isEmpty()) {
                    // The two-element array lets one loop cover both design and process pages.
                    // Pages without a check list step keep the flags they already had.
                    for (List pgList : new List[] { pagesVO.designPages, pagesVO.processPages }) {
                        for (PageVO pageVO : (List<PageVO>) pgList) {
                            CheckListStepVO stepVo = cli.getCheckListStep(pageVO.pageId);
                            if (stepVo != null) {
                                pageVO.followupFlag = stepVo.followupFlag;
                                pageVO.pageStatus = stepVo.status;
                            }
                        }
                    }
                }
            }

            // A lock reason is built only when lockedBy is not blank. The resource defaults to the
            // SessionOpen text. A missing locking SID selects Orphaned, and a distributed session
            // whose client type is 17 selects Execution. The chosen format gets lockedBy as its
            // only argument.
            if (!MAUtil.isStringAllBlank(result.lockedBy)) {
                String resource = "LockReason.SessionOpen.fmt.txt";

                SID sid = campaignDO.getLockedBySID();
                if (null == sid) {
                    resource = "LockReason.Orphaned.fmt.txt";
                } else {
                    SessionListItemDO sessionDO = MASessionHelper.getDistributedSession(campaignDO.getLockedBySID());
                    if (sessionDO != null && sessionDO.getClientType() == 17) {
                        resource = "LockReason.Execution.fmt.txt";
                    }
                }
                result.lockedReason = CmResources.getFormattedResource(resource, new Object[] { result.lockedBy });
            }
        } catch (Throwable ex) {
            handleException(ex);
        }
        return result;
    }

    /**
     * An approver gets two page configurations, approver first and then editor. Any other role
     * gets one, and a null role is treated as "editor". No status check applies here, so an
     * approver receives both lists even when getCampaignRole reports "editor".
     */
    private List<PagesVO> getPagesVO(List<UserAndGroupDO> userRoles, CampaignDO cdo) throws CIException {
        ArrayList<PagesVO> list = new ArrayList<PagesVO>();
        String roleId = cdo.getUserUIRole(userRoles, getMAUser().getUserName());
        if (roleId == null) {
            roleId = "editor";
        }

        CampaignDefinitionDO defDO = cdo.getDefinition();
        if ("approver".equals(roleId)) {
            PageConfigVO apprPagesVO = defDO.getPageConfigVO("approver");
            list.add(apprPagesVO);
            PageConfigVO editPagesVO = defDO.getPageConfigVO("editor");
            list.add(editPagesVO);
        } else {
            PageConfigVO pagesVO = defDO.getPageConfigVO(roleId);
            list.add(pagesVO);
        }
        return list;
    }

    /**
     * Returns the UI role of the user for the campaign. When the approval process is used, an approver is
     * treated as editor while the campaign is in a design phase or its approval was denied.
     * 
     * @param cdo
     * @return the role id
     */
    private String getCampaignRole(CampaignDO cdo, List<UserAndGroupDO> userRoles, String user) throws CIException {
        String roleId = cdo.getUserUIRole(userRoles, user);
        if (roleId == null) {
            roleId = "editor";
            getLogWithSid().warn("Wrong! UserRole value is null! ");
        } else if (cdo.isApprovalProcessUsed() && "approver".equals(roleId)) {
            String currentStatus = cdo.getCurrentCampaignStatus();
            if (currentStatus != null) {
                CampaignStatusEnum statusEnum = CampaignStateMachine.getInstance().getStatusEnum(currentStatus);
                if (statusEnum != null
                        && (statusEnum.isDesignPhrase() || CampaignStatusEnum.APPROVAL_DENIED.equals(statusEnum))) {
                    roleId = "editor";
                }
            }
        }
        return roleId;
    }

    /**
     * Builds a map from page id to CustomDetailPageVO. Each VO gets the page's label and a prompt
     * loader id made from the DO's values. On duplicate page ids the later DO wins. Null or empty
     * input gives an empty, mutable map, never null.
     */
    private Map getCustomDetailMap(List udfs) throws CIException {
        Map map = new HashMap();
        if (udfs == null || udfs.size() == 0) {
            return map;
        }
        for (int i = 0; i < udfs.size(); i++) {
            CustomDetailPageDO udfDO = (CustomDetailPageDO) udfs.get(i);
            CustomDetailPageVO udfVO = new CustomDetailPageVO();
            udfVO.pageId = udfDO.getPageId();
            udfVO.pageLabel = udfDO.getPageLabel();
            udfVO.promptLoaderId = toPromptLoaderID(udfDO.getValues());
            map.put(udfVO.pageId, udfVO);
        }
        return map;
    }

    /**
     * Replaces in the given list each page whose id is in the map with the map's
     * CustomDetailPageVO, copying hiddenDefault over from the page it replaces. The list is
     * changed in place, so it must support set. Because the same VO instance is reused, a page id
     * that appears in several lists shares one object.
     */
    private void loadCustomDetailPages(List pages, Map map) {
        if (map == null || map.size() == 0) {
            return;
        }
        if (pages == null || pages.size() == 0) {
            getLogWithSid().debug("Found empty page!");
            return;
        }
        for (int i = 0; i < pages.size(); i++) {
            PageVO pageVO = (PageVO) pages.get(i);
            String pageId = pageVO.pageId;
            if (map.containsKey(pageId)) {
                CustomDetailPageVO cdpageVO = (CustomDetailPageVO) map.get(pageId);
                cdpageVO.hiddenDefault = pageVO.hiddenDefault;
                pages.set(i, cdpageVO);
            }
        }
    }

    /**
     * Validates, saves, clears the client-modified flag, then returns fresh details. Passing true
     * for retainCodes makes validatePackageCodes check codes whenever treatments exist and a
     * business context is set, whatever the auto-generate setting.
     */
    public AsyncProxyTokenVO save(final String campId) throws CIException {
        return runFIFO("save", campId, new CampaignCallable<CampaignDetailsVO>() {
            @Override
            public CampaignDetailsVO call(CampaignInterface camp) throws Exception {
                // prevent save if we have validation errors
                saveValidation(camp, campId, true);

                camp.saveCampaign();
                camp.setClientModified(false);
                // update the details after the camp save
                return p_getCampaignDetails(campId);
            }
        });
    }

    /**
     * Takes one of two paths. If an already saved campaign gets a new name or folder, it is copied
     * under a new id with saveCampaignAs and every map keyed by the old ids is rekeyed. Otherwise
     * the campaign is saved in place, with the chosen name and folder applied first on a first
     * save. Both paths clear the client-modified flag and return details for the possibly new id.
     */
    public AsyncProxyTokenVO saveAs(final String campId, final String campName, final String folder, final Boolean retainCodes)
            throws CIException {
        return runFIFO("saveAs", campId, new CampaignCallable<CampaignDetailsVO>() {
            @Override
            public CampaignDetailsVO call(CampaignInterface camp) throws Exception {

                String rootFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
                // The folder string is turned into a FolderDO against the business context's root
                // data folder.
                FolderDO folderDO = FolderDO.toFolderDO(folder, rootFolder);
                CampaignInterface campaign = getCampaign(campId);
                CampaignDO campaignDO = campaign.getCampRefData();

                String newFlowId = null;
                boolean firstTimeSaved = !campaignDO.isSaved();

                // prevent save if we have validation errors
                if (firstTimeSaved) {
                    // A first save always checks package codes. Later saves follow the caller's
                    // retainCodes choice.
                    saveValidation(camp, campId, true);
                } else {
                    saveValidation(camp, campId, retainCodes);
                }

                // Name and folder path are compared with equals, so a change of case alone counts
                // as a change and takes the copy path.
                if (!firstTimeSaved
                        && (!campName.equals(campaignDO.getName()) || !folderDO.getFullPathName().equals(
                                campaignDO.getFolder().getFullPathName()))) {
                    // An existing campaign with the same name and type in the target folder is
                    // passed to saveCampaignAs as overwriteId. null means no such campaign was
                    // found.
                    String overwriteId = findExistingCampaign(campName, folderDO, campaignDO);

                    // The old flow id is read before saveCampaignAs because the flow id read
                    // afterwards may differ. The old id is needed to drop stale map entries and to
                    // copy attachments.
                    String oldFlowId = campaign.getFlow().getId();

                    campaign.saveCampaignAs(overwriteId, campName, folderDO, retainCodes);
                    campaignDO = campaign.getCampRefData();
                    String newCampaignId = campaignDO.getId();
                    newFlowId = campaign.getFlow().getId();

                    // The same campaign object moves from the old id to the new id in the campaign
                    // map. Both old ids are removed from the flow and DRQ maps before the new
                    // entries are made, so no later task finds the campaign under its old keys.
                    Map<String, CampaignInterface> campaignMap = getCampaignMap();
                    campaignMap.remove(campId);
                    campaignMap.put(newCampaignId, campaign);

                    Map<String, FlowInterface> flowMap = getFlowMap();

                    // delete old entries in the flow map and DRQMap
                    flowMap.remove(oldFlowId);
                    getDRQMap().remove(campId);
                    getDRQMap().remove(oldFlowId);

                    // update flow maps
                    flowMap.put(newFlowId, campaign.getFlow());
                    // initDRQMap sets up the entry for the new campaign id. duplicateDRQMap is
                    // then called with the new campaign and flow ids, matching the two old keys
                    // removed above.
                    initDRQMap(newCampaignId);
                    duplicateDRQMap(newCampaignId, newFlowId);

                    // The cleanup runnable is bound to the new ids and to the current maps, so
                    // cleanup after the copy removes the new keys rather than the old ones.
                    CampaignCleanup cleanup = new CampaignCleanup(newFlowId, newCampaignId, getLogWithSid(), getDRQMap(),
                            getFlowMap(), getCampaignMap());
                    campaign.setCampaignCleanupRunnable(cleanup);

                    boolean resaveRequired = false;
                    AttachmentDelegate ad = new AttachmentDelegate();

                    // needed in case we need to fix annotation image attachment ids
                    List<Attachment> oldAnnoAttachments = ad.findAttachments(170023L, oldFlowId);
                    // copy all attachments for campaign and flow
                    Map<Long, Long> attachmentMap = ad.copyAttachments(campId, 170000L,
                            newCampaignId, 170000L, getMAUser().getDisplayableUserName());
                    // Flow attachments are copied as well, but their old-to-new id map is not
                    // kept. Annotation ids are matched instead by listing the attachments on both
                    // flows.
                    ad.copyAttachments(oldFlowId, 170023L, newFlowId,
                            170023L, getMAUser().getDisplayableUserName());

                    // attachmentMap maps old to new attachment ids
                    // fix image attachment id if required and resave
                    if (campaign.getCampRefData().getImage() != null) {
                        ImageDO imageDO = campaign.getCampRefData().getImage();
                        if ("ATTACHMENT".equals(imageDO.getImageType())) {
                            Long existingImageAttachmentID = imageDO.getAttachmentId();
                            if (existingImageAttachmentID != null) {
                                Long newAttachment = attachmentMap.get(existingImageAttachmentID);
                                if (newAttachment != null) {
                                    ImageDO newImageDO = new ImageDO(newAttachment, imageDO.getLabel());
                                    campaign.getCampRefData().setImage(newImageDO);
                                    resaveRequired = true;
                                }
                            }
                        }
                    }

                    // fix annotation image attachment ids if required and resave
                    // need to do this in just the case in which the user changed name or folder.
                    FlowDO flowDO = campaign.getFlow().getFlowDO();
                    // replace61AttachmentIds pairs the old and new annotation attachment lists to
                    // rewrite the ids inside the annotation XML.
                    if (AnnoUtils.contains61ImageAnnotations(flowDO.getAnnotationXmlForFlex())) {
                        getLog(getSID()).debug("campaign " + campaign.getCampaignName() + " contains image annotations.  Must resave.");

                        List<Attachment> newAnnoAttachments = ad.findAttachments(170023L, newFlowId);
                        String newXml = AnnoUtils.replace61AttachmentIds(flowDO.getAnnotationXmlForFlex(), oldAnnoAttachments,
                                newAnnoAttachments);
                        getLog(getSID()).debug("campaign " + campaign.getCampaignName() + " set annotation xml: " + newXml);

                        flowDO.setAnnotationXmlForFlex(newXml);
                        resaveRequired = true;
                    }

                    // saveCampaignAs already stored the copy. A second save happens only when an
                    // image id or the annotation XML changed after it.
                    if (resaveRequired) {
                        campaign.saveCampaign();
                    }
                } else {
                    // Covers a first save and a resave with unchanged name and folder. On a first
                    // save the name and folder are written into the campaign before the overwrite
                    // lookup, so findExistingCampaign compares against the type of the campaign
                    // being saved. On a resave overwriteId stays null.
                    String overwriteId = null;
                    if (firstTimeSaved) {
                        campaignDO.setFolder(folderDO);
                        campaignDO.setName(campName);
                        campaign.updateCampRefData(campaignDO);
                        overwriteId = findExistingCampaign(campName, folderDO, campaignDO);
                    }
                    newFlowId = campaign.getFlow().getId();

                    campaign.saveCampaign(overwriteId);
                    // After a first save the campaign data is read again, so the details below use
                    // the id as saved.
                    if (firstTimeSaved) {
                        campaignDO = campaign.getCampRefData();
                    }
                }

                camp.setClientModified(false);
                // Details are loaded for campaignDO's id, which is the new id after a copy.
                CampaignDetailsVO result = p_getCampaignDetails(campaignDO.getId());
                return result;
            }
        });
    }

    /**
     * Method to determine if existing campaign with the name supplied already exists in the folder specified.
     * 
     * @param campName
     * @param folderDO
     * @param campaignDO
     * @return the id of the existing campaign, or null
     * @throws RemoteException
     * @throws ApplicationException
     * @throws CIException
     */
    private String findExistingCampaign(String campName, FolderDO folderDO, CampaignDO campaignDO) throws RemoteException,
            ApplicationException, CIException {
        String result = null;

        CampaignManagerInterface cm = WebAppContext.getCampaignManagerBean();
        List list = cm.getCampaignsConciseInfo(getSID(), folderDO, null);
        // Returns the id of the first concise entry in the folder whose name equals campName
        // exactly and whose campaign type, built from flow type and decision campaign type,
        // matches the campaign being saved. Later matches are ignored.
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            CampaignConciseInfoDO campaignConcise = (CampaignConciseInfoDO) iter.next();

            String saveToCampaignType = CampaignDOHelper.getCampaignType(campaignDO.getFlowType(),
                    campaignDO.getDecisionCampaignType());
            String campaignType = CampaignDOHelper.getCampaignType(campaignConcise.getFlowType(),
                    campaignConcise.getDecisionCampaignType());

            if (campaignConcise.getName().equals(campName) && saveToCampaignType.equals(campaignType)) {
                result = campaignConcise.getId();
                break;
            }
        }

        return result;
    }

	/**
	 * Collects readable errors: a missing or invalid campaign code, then any package-code errors.
	 * One error raises a CIException with the singular message and more than one with the plural
	 * message, with the list passed as the exception's details. Every throwable, these included,
	 * is sent to handleException.
	 */
	private void saveValidation(CampaignInterface camp, String campId, Boolean retainCodes) throws CIException {
		Locale locale = LocaleHolder.getLocale();
		ResourceHelper resource = new ResourceHelper(CmResources.class.getCanonicalName(), locale);
		CampaignInterface campaign = getCampaign(campId);
		List<Object> validationErrors = new ArrayList<Object>();
		try {
			CampaignDO campaignDO = campaign.getCampRefData();

			// Make sure the campaign code is valid
			if (campaignDO.getCode() == null || campaignDO.getCode().isEmpty()) {
				validationErrors.add(resource.getResource("validation.campaignCodeMissing.txt"));
			} else if (!NodeDataVO.isCodeValid(campaignDO.getCode())) {
				validationErrors.add(resource.getResource("validation.invalidCampaignCode.fmt.txt", new Object[]{campaignDO.getCode()}));
			}

			List<String> errors = validatePackageCodes(camp, campaignDO, retainCodes.booleanValue());
			if(errors != null ) {
				validationErrors.addAll(errors);
			}
			if (campaign.getFlow().getFlowType().equals("maFlow")) {
				campaignDO.getSchedule();
			}
			if(validationErrors.size() == 1) {
				throw new CIException(resource.getResource("validation.campaign.error.txt"), validationErrors, null);
			} else if (validationErrors.size() > 1) {
				throw new CIException(resource.getResource("validation.campaign.errors.txt"), validationErrors, null);
			}
		} catch (Throwable e) {
			handleException(e);
		}
	}

	/**
	 * Returns null when nothing is wrong. Otherwise it returns one message per communication or
	 * reply node that has cells with invalid package codes, plus one for a standard reply without
	 * a code. Checking is skipped when the campaign has no treatments, when no business context is
	 * found, or when auto-generation is on and retainCodes is false.
	 */
	private List<String> validatePackageCodes(CampaignInterface campaign, CampaignDO campaignDO, boolean retainCodes) throws ApplicationException {
		List<String> validationErrors = null;
		boolean treatmentsAvailable = campaignDO.isTreatmentsAvailable();
		String flowType = campaignDO.getFlowType();
		String campType = ("maFlow".equals(flowType) ? CmResources.getResource("Export.tree.communication.txt") : CmResources.getResource("Reply.nodeName.txt"));	
		Locale locale = LocaleHolder.getLocale();
		ResourceHelper resource = new ResourceHelper(CmResources.class.getCanonicalName(), locale);
		
		// Only validate the package codes if there are actually treatments available for this campaign.
		if (treatmentsAvailable) {

			SID sid = getSID();
			BusinessContextDO bcDO = MASessionHelper.getMASession(sid).getBusinessContext();
			if (bcDO != null) {
				boolean autoGen = bcDO.isAutoGeneratePackageCodes();
				//The package codes should be validated if the auto-gen package codes is OFF or the auto-gen package codes flag is ON but the campaign save was done with "retain package codes" set ON
				//If auto-gen flag is ON (the business context has "Automatically generate package codes" selected) and save was done with "retain package codes" set OFF, do not perform the package code validation at all.
				if ((autoGen && retainCodes) || !autoGen) {
					try {
						List<NodeDataDO> nodeList = null;
						// An maFlow reads node list 101 and treats its entries as CommunicationDO.
						// Any other flow type reads node list 52 as ReplyNodeDataDO and also
						// checks the standard reply.
						if ("maFlow".equals(flowType)) {
							nodeList = campaign.getFlow().getNodeList(101);
						} else {
							nodeList = campaign.getFlow().getNodeList(52);
							StandardReplyDO standardReplyDO = campaign.getFlow().getStandardReply();
							// The standard reply is checked only when it has a definition. A null
							// package code, or one that is blank after trimming, adds one message
							// naming the reply.
							if(standardReplyDO != null) {
								ReplyDefinitionDO standardReplyDefinition = standardReplyDO.getDefinition();
								if(standardReplyDefinition != null) {
									if(standardReplyDO.getPackageCode() == null || standardReplyDO.getPackageCode().trim().length() == 0) {
										if(validationErrors == null) {
											validationErrors = new ArrayList<String>();
										}
										validationErrors.add(resource.getResource("validation.noPackageCode.fmt.txt", new Object[]{standardReplyDO.getName()}));
									}
								}
							}
						}
						if (nodeList != null) {
							// Loop through each communication or reply looking at its audience list.
							for (NodeDataDO node : nodeList) {
								List<AudienceDO> audienceDOList = null;
								// Names of cells with invalid codes are joined with newlines, and
								// the trailing newline is cut off before formatting. Two bad cells
								// A and B therefore give "A\nB".
								StringBuffer cellsWithInvalidPackageCodes = new StringBuffer();
								String nodeName = null;
								if ("maFlow".equals(flowType)) {
									CommunicationDO commNode = (CommunicationDO) node;
									audienceDOList = commNode.getAudienceList();
									nodeName = commNode.getNodeName();
								} else {
									ReplyNodeDataDO replyNode = (ReplyNodeDataDO) node;
									nodeName = replyNode.getNodeName();
									audienceDOList = replyNode.getAudienceList();								
								}
								if (audienceDOList == null) {
									// This communication has no audiences, so we don't need to 
									// check the package code for it.
									continue;
								}
								
								// Loop through each audience of this communication, looking for 
								// cells that don't have a valid package code.
								for (AudienceDO ado : audienceDOList) {
									// Enabled control groups of type "oldStyle" are skipped. Every
									// other cell's code goes through TreatmentDO.isCodeValid.
									// toTreatmentPackagesVO leaves out the same cells.
									if (!"oldStyle".equals(ado.getControlGroupType()) || !ado.isControlGroupEnabled()) {
										if (!TreatmentDO.isCodeValid(ado.getPackageCode())) {
											// We found a cell that doesn't have a valid treatment code.  Let's add this 
											// cell to a list of cells that do not have a valid treatment code.
											cellsWithInvalidPackageCodes.append(ado.getNodeName());
											cellsWithInvalidPackageCodes.append('\n');
										}
									}
								}
								if (cellsWithInvalidPackageCodes.length() > 0) {
									// At least one cell was found that doesn't have a valid treatment code.  
									// Let's issue a validation error message to the user for this communication 
									// or reply.
									if (validationErrors == null) {
										validationErrors = new ArrayList<String>();
									}
									validationErrors.add(resource.getResource("validation.validPackageCodeRequiredForEachCell.fmt.txt", 
											new Object[]{nodeName, cellsWithInvalidPackageCodes.toString().substring(0, cellsWithInvalidPackageCodes.length() - 1)}));
								}
							}
						} else {
							return null;
						}
					} catch (RemoteException e) {
						// A RemoteException from flow access is wrapped to fit the declared
						// ApplicationException.
						throw new ApplicationException(e);
					}
				}
			}
		}
		return validationErrors;
	}

	/**
	 * updateDO copies the client's edited details onto the campaign data, using the flow DO.
	 * updateCampRefData then stores the result on the campaign.
	 */
	public AsyncProxyTokenVO updateCampaignDetails(final String campId, final CampaignDetailsVO details) throws CIException {
		return runFIFO("updateCampaignDetails", campId, new CampaignRunnable() {
			public void run(CampaignInterface campaign) throws Exception {
				CampaignDO campaignDO = campaign.getCampRefData();
				campaignDO.updateDO(campaign.getFlow().getFlowDO(),details);
				campaign.updateCampRefData(campaignDO);
			}
		});
	}

	/**
	 * Runs directly in the caller's thread, not through the queue. Each page that is a
	 * CustomDetailPageVO and whose id matches a DO in cdPageDOs replaces that DO's values with the
	 * prompt values held under the page's prompt loader id. Other pages are ignored. If the DO
	 * list has duplicate page ids, the last DO wins.
	 */
	public void updateCustomDetails(List cdPageDOs, List pages) throws CIException {
		if (pages == null || pages.size() == 0) {
			return;
		}
		if (cdPageDOs == null || cdPageDOs.size() == 0) {
			getLogWithSid().debug("Empty custom detail page DO list");
			return;
		}
		HashMap<String, CustomDetailPageDO> map = new HashMap<String, CustomDetailPageDO>();
		for (int i = 0; i < cdPageDOs.size(); i++) {
			CustomDetailPageDO cdPageDO = (CustomDetailPageDO) cdPageDOs.get(i);
			map.put(cdPageDO.getPageId(), cdPageDO);
		}
		for (int i = 0; i < pages.size(); i++) {
			PageVO pageVO = (PageVO) pages.get(i);
			if (pageVO instanceof CustomDetailPageVO) {
				CustomDetailPageVO cdPageVO = (CustomDetailPageVO) pageVO;
				String pageId = cdPageVO.pageId;
				String promptLoaderId = cdPageVO.promptLoaderId;
				String pageLabel = cdPageVO.pageLabel;
				if (map.containsKey(pageId)) {
					CustomDetailPageDO cdPageDO = (CustomDetailPageDO) map.get(pageId);
					PromptValues pv = (PromptValues) toPromptValues(promptLoaderId);
					cdPageDO.setValues(pv);
				} else {
					getLogWithSid().debug("Can't find custom detail pages for page label: " + pageLabel);
				}
			}
		}
	}

	/**
	 * Single-page form used by updateCustomDetail. The first DO whose page id equals the VO's page
	 * id gets the prompt values, and the search stops there. If no DO matches, only a debug line
	 * is logged.
	 */
	private void updateCustomdetailPage(List cdPageDOs, CustomDetailPageVO cdPageVO) throws CIException {
		if (cdPageDOs == null || cdPageDOs.size() == 0) {
			getLogWithSid().debug("Empty custom detail page DO list");
			return;
		}
		boolean done = false;
		String pageLabel = cdPageVO.pageLabel;
		for (int i = 0; i < cdPageDOs.size(); i++) {
			CustomDetailPageDO cdPageDO = (CustomDetailPageDO) cdPageDOs.get(i);
			String pageId = cdPageDO.getPageId();
			if (pageId.equals(cdPageVO.pageId)) {
				String promptLoaderId = cdPageVO.promptLoaderId;
				PromptValues pv = (PromptValues) toPromptValues(promptLoaderId);
				cdPageDO.setValues(pv);
				done = true;
				break;
			}
		}
		if (!done) {
			getLogWithSid().debug("Can't find custom detail pages for page label: " + pageLabel);
		}
	}

	/**
	 * After the page values change, the flow is given the page id so that nodes tied to that
	 * custom detail page can refresh their custom detail and tag values.
	 */
	public AsyncProxyTokenVO updateCustomDetail(final String campId, final CustomDetailPageVO detail) throws CIException {
		return runFIFO("updateCustomDetail", campId, new CampaignRunnable() {
			public void run(CampaignInterface campaign) throws Exception {
				CampaignDO campaignDO = campaign.getCampRefData();
				CampaignDefinitionDO campDefDO = campaignDO.getDefinition();
				updateCustomdetailPage(campDefDO.getCustomDetailPages(), detail);	
				FlowInterface flow = campaign.getFlow();
				flow.updateSelectNodesWithCustomDetailAndTagValues(detail.pageId);
			}
		});
	}

	public AsyncProxyTokenVO getSchedules(String campId) throws CIException {
		return runFIFO("getSchedules", campId, new CampaignCallable<List<CampaignScheduleVO>>() {
			public List<CampaignScheduleVO> call(CampaignInterface campaign) throws Exception {
				return campaign.getSchedules();
			}
		});
	}

	/**
	 * The campaign and communication ids are passed on to the campaign unchanged.
	 */
	public AsyncProxyTokenVO syncSchedule(String campId, String commId) throws CIException {
		return runFIFO("syncSchedule", campId, new CampaignRunnable() {
			public void run(CampaignInterface campaign) throws Exception {
				campaign.syncSchedule(campId, commId);
			}
		});
	}

	/**
	 * A null id or a null or empty list is ignored only inside the task, after queueing, so the
	 * caller still gets a token.
	 */
	public AsyncProxyTokenVO updateSchedules(String campId, final List<CampaignScheduleVO> schedules) throws CIException {
		return runFIFO("updateSchedules", campId, new CampaignRunnable() {
			public void run(CampaignInterface campaign) throws Exception {
				if (campId == null || schedules == null || schedules.size() == 0)
					return;
				campaign.updateSchedules(schedules);
			}
		});
	}

	/**
	 * Applies the client's per-node package edits, looked up by node id. Every node of the
	 * relevant types is rewritten, even when the client sent nothing for it, because
	 * convertTreatmentPackagesVO leaves a node unchanged for a null package. Each node is
	 * deep-cloned with fullClone, edited, and handed back with flow.updateNode.
	 * tcsInputVariableCache is shared by all nodes of one call.
	 */
	public AsyncProxyTokenVO updateTreatmentPackages(String campId, final List<TreatmentPackagesVO> packages) throws CIException {
		return runFIFO("updateTreatmentPackages", campId, new CampaignRunnable() {
			public void run(final CampaignInterface campaign) throws Exception {
				if (packages == null) {
					return;
				}
				FlowInterface flow = campaign.getFlow();
				HashMap<String, TreatmentPackagesVO> commMap = new HashMap<String, TreatmentPackagesVO>();
				for (TreatmentPackagesVO nodePackage : packages) {
					commMap.put(nodePackage.nodeId, nodePackage);
				}
				// Treatments the client refers to are resolved through the campaign's own
				// treatment list. Ids not found there are dropped when the packages are converted.
				List<TreatmentDO> campaignTreatments = campaign.getCampRefData().getTreatmentUniverse();
				HashMap<String, TreatmentDO> treatmentUniverse = new HashMap<String, TreatmentDO>();
				Map<String, List<IBVariableDO>> tcsInputVariableCache = new HashMap<String, List<IBVariableDO>>();
				if (campaignTreatments != null) {
					for (TreatmentDO treatment : campaignTreatments) {
						treatmentUniverse.put(treatment.getId(), treatment);
					}
				}
				if(campaign.getFlow().getFlowType().equals("maFlow")) {
					List<NodeDataDO> commOrReplyNodes = campaign.getFlow().getNodeList(101);
					for (NodeDataDO commNode : commOrReplyNodes) {
						TreatmentPackagesVO treatPackageVO = commMap.get(commNode.getNodeId());
						NodeDataDO commCopy = (NodeDataDO)commNode.fullClone();
						convertTreatmentPackagesVO(getSID(), treatPackageVO, commCopy, treatmentUniverse, campaign.getFlow(), tcsInputVariableCache);
						flow.updateNode(commCopy);
					}
				} else {
					// The key "standardReplyContext" carries the standard reply, which is updated
					// through the IBFlow rather than updateNode. That is why flow is cast to
					// FlowLocalDelegate.
					if(commMap.containsKey("standardReplyContext")) {
						TreatmentPackagesVO tpsvo = commMap.get("standardReplyContext");
						IBFlow ibFlow = ((FlowLocalDelegate)flow).getIBFlow();
						StandardReplyDO stdReply = ibFlow.getStandardReply();
						List<TreatmentReferenceVO> trmtRefvo = tpsvo.availableTreatments;
						List<TreatmentDO> availableTreatments = null;
						// A null availableTreatments list sets null on the reply. Ids not in the
						// campaign's treatments are skipped.
						if(trmtRefvo != null) {
							availableTreatments = new ArrayList<TreatmentDO>();
							for(TreatmentReferenceVO trmt : trmtRefvo) {
								if(treatmentUniverse.containsKey(trmt.treatmentId)) 
									availableTreatments.add(treatmentUniverse.get(trmt.treatmentId));
							}
						} 
						stdReply.setAvailableTreatmentList(availableTreatments);
						// getTreatmentPackages sends the standard reply as a single package, so
						// only entry 0 is read.
						TreatmentPackageVO tpvo = (TreatmentPackageVO)tpsvo.packages.get(0);

						if(tpvo != null) {
							// updateStandardReplyPackage is called before the code is set on the
							// DO. Then the assigned treatments are rebuilt from the package,
							// reusing old treatment objects whose id and copy number match.
							ibFlow.updateStandardReplyPackage(stdReply, tpvo.packageCode);
							stdReply.setPackageCode(tpvo.packageCode);
							List<TreatmentDO> oldAssignedTreatments = stdReply.getTreatmentList();
							List<TreatmentDO> assignedTreatments = new ArrayList<TreatmentDO>();
							convertTreatmentPackageVO(getSID(), assignedTreatments, oldAssignedTreatments, flow, tpvo, "standardReplyContext", treatmentUniverse);
							stdReply.setTreatmentList(assignedTreatments);
						}
						ibFlow.setStandardReply(stdReply);
					}
					List<NodeDataDO> commOrReplyNodes = campaign.getFlow().getNodeList(52);
					for (NodeDataDO replyNode : commOrReplyNodes) {
						// Skips the standard reply id in node list 52, since it was handled above.
						if(!replyNode.getNodeId().equals("standardReplyContext")) {
							TreatmentPackagesVO treatPackageVO = commMap.get(replyNode.getNodeId());
							NodeDataDO replyCopy = (NodeDataDO)replyNode.fullClone();
							convertTreatmentPackagesVO(getSID(), treatPackageVO, replyCopy, treatmentUniverse, campaign.getFlow(), tcsInputVariableCache);
							flow.updateNode(replyCopy);
						}
					}
					// Nodes in list 65 are converted the same way. convertTreatmentPackagesVO
					// reads their staging audience list.
					List<NodeDataDO> stageNodes = campaign.getFlow().getNodeList(65);
					for (NodeDataDO stageNode : stageNodes) {
						TreatmentPackagesVO treatPackageVO = commMap.get(stageNode.getNodeId());
						NodeDataDO replyCopy = (NodeDataDO)stageNode.fullClone();
						convertTreatmentPackagesVO(getSID(), treatPackageVO, replyCopy, treatmentUniverse, campaign.getFlow(), tcsInputVariableCache);
						flow.updateNode(replyCopy);
					}
				} 
			}
		});
	}

	/**
	 * Rewrites the nodes in list 66, which are cast to RemoveStagedTreatmentsNodeDataDO. Unlike
	 * updateTreatmentPackages, treatments are resolved against the treatment bean's full concise
	 * list rather than the campaign's, each is loaded with loadTreatment, and nodes are edited in
	 * place before being passed to updateNode.
	 */
	public AsyncProxyTokenVO updateRemoveStagedTreatmentPackages(String campId, final List<RemoveStagedTreatmentPackagesVO> packages) throws CIException {
		return runFIFO("updateRemoveStagedTreatmentPackages", campId, new CampaignRunnable() {
			public void run(final CampaignInterface campaign) throws Exception {
				if (packages == null) {
					return;
				}
				FlowInterface flow = campaign.getFlow();

				// First let's organize the packages needing to be updated into a processing-friendly Map.
				HashMap<String, RemoveStagedTreatmentPackagesVO> packagesMap = new HashMap<String, RemoveStagedTreatmentPackagesVO>();
				for (RemoveStagedTreatmentPackagesVO packagesVO : packages) {
					packagesMap.put(packagesVO.nodeId, packagesVO);
				}
				
				// Second, let's load up the existing Campaign Treatments.
				TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();
				List<TreatmentConciseInfoDO> campaignTreatments = treatmentBean.getAllTreatmentConcise(getSID());
				HashMap<String, TreatmentConciseInfoDO> treatmentUniverse = new HashMap<String, TreatmentConciseInfoDO>();
				if (campaignTreatments != null) {
					for (TreatmentConciseInfoDO treatment : campaignTreatments) {
						treatmentUniverse.put(treatment.getId(), treatment);
					}
				}

				// Third, make sure we are always clearing out the Treatments to display for this Remove Staged Treatments node.
				List<NodeDataDO> nodeList = campaign.getFlow().getNodeList(66);
				for (NodeDataDO nodeDataDO : nodeList) {
					RemoveStagedTreatmentPackagesVO packagesVO = packagesMap.get(nodeDataDO.getNodeId());
					// The display list is emptied only for nodes the client sent packages for.
					// Nodes without a package keep theirs.
					if (packagesVO != null) {
						List<TreatmentReferenceDO> treatmentsToDisplay = ((RemoveStagedTreatmentsNodeDataDO)nodeDataDO).getTreatmentsToDisplay();
						if (treatmentsToDisplay == null) {
							treatmentsToDisplay = new ArrayList<TreatmentReferenceDO>();
							((RemoveStagedTreatmentsNodeDataDO)nodeDataDO).setTreatmentsToDisplay(treatmentsToDisplay);
						} else {
							treatmentsToDisplay.clear();
						}
					}
					
					// Fourth, let's take the Treatments and Channels packaged up for each audience and update them down at the Audience level.
					List<AudienceDO> audienceList = ((RemoveStagedTreatmentsNodeDataDO)nodeDataDO).getAudienceList();
					HashMap<String, AudienceDO> audienceMap = new HashMap<String, AudienceDO>();
					if (audienceList != null) {
						for (AudienceDO audience : audienceList) {
							audienceMap.put(audience.getNodeID(), audience);
						}
						if (packagesVO != null && packagesVO.packages != null) {
							for (RemoveStagedTreatmentPackageVO packageVO : packagesVO.packages) {
								// Cells are matched by node id, and a package for an unknown cell
								// is ignored. The cell's treatment list is replaced with freshly
								// loaded treatments, dropping ids the bean does not know. The
								// removal method is copied, and the channels are converted to
								// server names.
								AudienceDO audience = audienceMap.get(packageVO.cellId);
								if (audience != null) {
									List<TreatmentDO> treatments = new ArrayList<TreatmentDO>();
									if (packageVO.treatments != null) {
										for (TreatmentConciseVO concise : packageVO.treatments) {
											TreatmentDO treatment = null;
											TreatmentConciseInfoDO campTreatment = treatmentUniverse.get(concise.id);
											if (campTreatment != null) {
												treatment = treatmentBean.loadTreatment(getSID(), campTreatment.getId(), true);
											}
											if (treatment != null) {
												treatments.add(treatment);
											}
										}
									}
									audience.setTreatmentList(treatments);
									audience.setRemoveStagedTreatmentsMethod(packageVO.removalMethod);
									List<String>serverChannelNames = DefaultNodeDefinitions.getServerChannelNames(packageVO.channels);
									audience.setRemoveStagedTreatmentsChannels(serverChannelNames);
								}
							}
						}
					}
					// updateNode runs for every node in the list, whether or not it changed.
					flow.updateNode(nodeDataDO);
				}
			}
		});
	}

  @Override
  public AsyncProxyTokenVO getAccessControls(final String campId) throws CIException  {
    return runFIFO("getAccessControls", campId, new CampaignCallable<List<AccessControlVO>>() {
      public List<AccessControlVO> call(CampaignInterface campaign) throws Exception {
        List<UserAndGroupDO> approvers = null;
        CampaignDO campaignDO = campaign.getCampRefData();
        if (campaignDO.getApprovalStep() != null)
          approvers = campaignDO.getApprovalStep().getApprovalUsers();
        return UsersAndGroupsClientUtilities.
            
           createVoAccessControlList(campaign.getUserRoles(), approvers, true, getMAUser()); 
      }
    });
  }

  @Override
  public AsyncProxyTokenVO updateAccessControls(final String campId,
      final List<AccessControlVO> accessControlList) throws CIException {
    // check to see if permissions have at least one edit or approve permission
    // if not, throw exception
    boolean includesEditPermission = false;
    if (!CollectionUtil.isEmpty(accessControlList)) {
      for (AccessControlVO acvo : accessControlList) {
        if ("Permission.EDIT".equals(acvo.permissionId) || "Permission.APPROVE".equals(acvo.permissionId)) {
          includesEditPermission = true;
          break;
        }
      }
    }
    if (!includesEditPermission) 
      throw new CIException(ErrorCodeHelper.getErrorMessage(
          ErrorCode.EMPTY_PERMISSION_ERROR, LocaleHolder.getLocale()));
    return runFIFO("updateAccessControls", campId, new CampaignRunnable() {
      public void run(CampaignInterface campaign) throws Exception {
        getLogWithSid().debug("updateAccessControls");
        MAConfigBean config = WebAppContext.getMAConfigBean();
        List<UserAndGroupDO> allUsersAndGroups = config.getUsersAndGroups(getSID());
        List<List<UserAndGroupDO>> result = UsersAndGroupsClientUtilities.
            createListsForDO(getSID(), allUsersAndGroups, accessControlList);
        if (campaign.getCampRefData().getApprovalStep() != null)
          campaign.getCampRefData().getApprovalStep().setApprovalUsers(result.get(0));
        campaign.setUserRoles(result.get(1));
        getLogWithSid().debug("done updatingAccessControls");
      }
    });
  }


  @Override
  public AsyncProxyTokenVO getAllNotifications(final String campId) throws CIException  {
    return runFIFO("getAllNotifications", campId, new CampaignCallable<List<NotificationVO>>() {
      @Override
      public List<NotificationVO> call(CampaignInterface campaign) throws Exception {
        List<NotificationVO> notificationVOs = new ArrayList<NotificationVO>();
        List<NotificationDO> notificationsDOs = campaign.getFlow().getAllNotifications();
        if (notificationsDOs != null) {
          for ( NotificationDO notificationDO : notificationsDOs ) {
            notificationVOs.add(convertToNotificationVO(notificationDO, getMAUser().getUserName()));
          }
        }
        for (NotificationVO notificationVO : notificationVOs){
          NotificationHelper.sortNotificationEventVOs(notificationVO.children);
        }
        return notificationVOs;
      }
    });
  }

  @Override
  public AsyncProxyTokenVO getNotification(final String campId, final String type) throws CIException  {
    return runFIFO("getNotification", campId, new CampaignCallable<NotificationVO>() {
      @Override
      public NotificationVO call(CampaignInterface campaign) throws Exception {
        NotificationVO notificationVO = null;
        List<NotificationDO> notificationsDOs = campaign.getFlow().getAllNotifications();
        NotificationDO notificationDO = null;
        if (notificationsDOs != null) {
          for ( NotificationDO notifDO : notificationsDOs ) {
            if (notifDO.getType() != null && notifDO.getType().equals(type)) {
              notificationDO = notifDO;
              break;
            }
          }
          if (notificationDO != null) {
            notificationVO = convertToNotificationVO(notificationDO, getMAUser().getUserName());
            NotificationHelper.sortNotificationEventVOs(notificationVO.children);
          }

        }

        return notificationVO;
      }
    });
  }

  /**
   * Builds a client notification with labels from the notification bundle. For a notification of
   * type X with an event named N of type T, the keys are "X.txt" for the notification label,
   * "N.txt" for the event's note label and "N.T.txt" for its label. children stays null when the
   * DO has no event list.
   */
  public static NotificationVO convertToNotificationVO(NotificationDO notificationDO, String userName) throws CIException {
    ResourceHelper resource=new ResourceHelper(NotificationResources.BUNDLE_NAME,LocaleHolder.getLocale());
    NotificationVO notificationVO = new NotificationVO();
    notificationVO.label = resource.getResource(notificationDO.getType()+ ".txt");
    notificationVO.type = notificationDO.getType();
    List<NotificationEventDO> notificationDOEvents = notificationDO.getEvents();
    if (notificationDOEvents != null) {      
      notificationVO.children = new ArrayList<NotificationEventVO>();
      for (NotificationEventDO nEventDO : notificationDOEvents) {
        NotificationEventVO nEventVO = new NotificationEventVO();
        nEventVO.noteType = nEventDO.getNotificationName();
        nEventVO.type = nEventDO.getNotificationType();
        nEventVO.userType = nEventDO.getUserType();
        nEventVO.noteLabel = resource.getResource(nEventDO.getNotificationName() + ".txt");
        nEventVO.label = resource.getResource(nEventDO.getNotificationName() + "." + nEventDO.getNotificationType() + ".txt");
        nEventVO.comment = nEventDO.getComment();
        nEventVO.enabled = nEventDO.isEnabled();
        nEventVO.toList = getToCcListForVO(nEventDO.getToList(), userName);
        nEventVO.ccList = getToCcListForVO(nEventDO.getCcList(), userName);
        SubstitutableStringDO substitutableStringDO = nEventDO.getSubstitutableSubject();
        if (substitutableStringDO != null) {
          // The DO builds its substituted string before any of its parts are read, so
          // toSubstitutedString and the markers below come from that step.
          substitutableStringDO.createSubstitutedString();
          SubstitutableStringVO substitutableStringVO = new SubstitutableStringVO();
          substitutableStringVO.rawValue = substitutableStringDO.getRawValue();
          Map<String, SubstVariableDO> substitutionVarsDO = substitutableStringDO.getSubstitutionVars();
          // Null values in the variable map are skipped. The VOs go into a HashSet, so their order
          // is not kept.
          if ((substitutionVarsDO != null) && (substitutionVarsDO.entrySet() != null)) {
            substitutableStringVO.substitutionVars = new HashSet<SubstVariableVO>();
            for(Map.Entry<String, SubstVariableDO> entry: substitutionVarsDO.entrySet())
            {
             SubstVariableDO substVariableDO = entry.getValue();
             if (substVariableDO != null) {
               SubstVariableVO substVariableVO = new SubstVariableVO();
               substVariableVO.name = substVariableDO.getName();
               substVariableVO.value = substVariableDO.getValue();
               substVariableVO.description = substVariableDO.getDescription();
               substitutableStringVO.substitutionVars.add(substVariableVO);
             }
            }
          }
          Set<SubstMarkerDO> markers = substitutableStringDO.getMarkers();
          if (markers != null) {
            substitutableStringVO.markers = new HashSet<SubstMarkerVO>();
            for (SubstMarkerDO substMarkerDO : markers) {
              SubstMarkerVO substMarkerVO = new SubstMarkerVO();
              // Marker bounds are copied as an inclusive start and an exclusive end.
              substMarkerVO.startInclusive = substMarkerDO.getStart();
              substMarkerVO.endExclusive = substMarkerDO.getEnd();
              substitutableStringVO.markers.add(substMarkerVO);
            }
          }
          substitutableStringVO.substitutedString = substitutableStringDO.toSubstitutedString();
          nEventVO.substitutableSubject = substitutableStringVO;
        }
        notificationVO.children.add(nEventVO);
      }
    }
    return notificationVO;
  }

  /**
   * Maps each user or group to a subject VO. Groups keep their members and inherited flag. A user
   * is marked currentUser when its name equals userName. A null input list gives an empty list.
   */
  private static List<BaseAccessControlSubjectVO> getToCcListForVO(List<UserAndGroupDO> toCcListDO, String userName) 
      throws CIException{
    List<BaseAccessControlSubjectVO> toCcListVO = new ArrayList<BaseAccessControlSubjectVO>();
    if (toCcListDO != null) {
      for (UserAndGroupDO userAndGroupDO : toCcListDO) {
        BaseAccessControlSubjectVO o;
        if (userAndGroupDO.getIsAGroup()) {
          o = new GroupSubjectVO();
          o.type = "AccessControlSubjectTypes.GROUP";
          ((GroupSubjectVO) o).members = userAndGroupDO.getMembers();
          ((GroupSubjectVO) o).isInherited = userAndGroupDO.getIsInherited();
        } else {
          o = new UserSubjectVO();
          o.type = "AccessControlSubjectTypes.USER";
          ((UserSubjectVO) o).currentUser = false;
          if (userAndGroupDO.getName() != null && userAndGroupDO.getName().equals(userName) )
            ((UserSubjectVO) o).currentUser = true;
        }
        o.id = userAndGroupDO.getId();
        // displayName falls back to the plain name when the display name is null or empty.
        if (userAndGroupDO.getDisplayName() != null && userAndGroupDO.getDisplayName().length() > 0)
          o.displayName = userAndGroupDO.getDisplayName();
        else
          o.displayName = userAndGroupDO.getName();
        o.memberOfCurrentBC = userAndGroupDO.getMemberOfCurrentBC();
        toCcListVO.add(o);
      }
    }
    return toCcListVO;
  }

  @Override
  public AsyncProxyTokenVO updateNotifications(final String campId, final List<NotificationVO> notificationVOs) throws CIException {
    return runFIFO("updateNotifications", campId, new CampaignRunnable() {
      public void run(CampaignInterface campaign) throws Exception {
        if (notificationVOs != null) {
          List<NotificationDO> notificationDOs = new ArrayList<NotificationDO>();
          for (NotificationVO notificationVO : notificationVOs) {
            NotificationDO notificationDO = new NotificationDO(notificationVO);
            notificationDOs.add(notificationDO);
          }
          campaign.getFlow().updateNotifications(notificationDOs);
        }        
      }
    });
  }
  
  @Override
  public AsyncProxyTokenVO updateNotification(final String campId, final NotificationVO notificationVO) throws CIException {
    return runFIFO("updateNotification", campId, new CampaignRunnable() {
      public void run(CampaignInterface campaign) throws Exception {
        if (notificationVO != null) {
          NotificationDO notificationDO = null;
          List<NotificationDO> notificationsDOs = campaign.getFlow().getAllNotifications();
          if (notificationsDOs != null) {
            for ( NotificationDO notifDO : notificationsDOs ) {
              if (notificationVO.type.equals(notifDO.getType())) {
                notificationDO = notifDO;
                break;
              }
            }
          }
          if (notificationDO!= null) {
            notificationDO = NotificationDO.convertToNotificationDO(notificationVO, notificationDO);
            campaign.getFlow().updateNotification(notificationDO);
          }
        }        
      }
    });
  }
  
  /**
   * Returns the campaign's treatments together with their prompt values.
   */
  @Override
  public AsyncProxyTokenVO getTreatments(final String campId) throws CIException  {
    return runFIFO("getTreatments", campId, new CampaignCallable<List<CampaignTreatmentVO>>() {
      public List<CampaignTreatmentVO> call(CampaignInterface campaign) throws Exception {
        Locale locale = LocaleHolder.getLocale();
        List<CampaignTreatmentVO> result = new ArrayList<CampaignTreatmentVO>();
        CampaignDO campaignDO = campaign.getCampRefData();
        List<TreatmentDO> treatmentDOs = campaignDO.getTreatmentUniverse();
        String rootFolderPath = 
            getMAUser().getBusinessContext().getRootDataFolderPath();
        if (treatmentDOs != null) {
          for (TreatmentDO treatment : treatmentDOs) {
            CampaignTreatmentVO treatmentVO = new CampaignTreatmentVO();
            treatment.toTreatmentVO(treatmentVO, rootFolderPath);
            // convertToTreatmentAssignmentVO stores prompt values it had to build on the treatment
            // itself, so later calls reuse them.
            treatmentVO.promptValues = convertToTreatmentAssignmentVO(treatment, locale).promptValues;
            result.add(treatmentVO);
          }
        }
        return result;
      }
    });
  }

  @Override
  public AsyncProxyTokenVO getUpdatedTreatments(final String campId) throws CIException  {
    return runFIFO("getUpdatedTreatments", campId, new CampaignCallable<List<UpdatedTreatmentVO>>() {
      public List<UpdatedTreatmentVO> call(CampaignInterface campaign) throws Exception {
        List<UpdatedTreatmentVO> result = new ArrayList<UpdatedTreatmentVO>();
        CampaignDO campaignDO = campaign.getCampRefData();
        List<TreatmentDO> treatmentDOs = campaignDO.getTreatmentUniverse();
        if (treatmentDOs != null && treatmentDOs.size() > 0) {
          SID sid = getSID();
          Locale locale = LocaleHolder.getLocale();
          HashMap<String,TreatmentDO> campaignTreatmentsMap = new HashMap<String,TreatmentDO>();
          for (TreatmentDO treatment : treatmentDOs)
            campaignTreatmentsMap.put(treatment.getId(), treatment);
          List<TreatmentDO> updatedTreatments = campaign.getUpdatedTreatmentsFromBC(treatmentDOs);
          String rootFolderPath = 
              getMAUser().getBusinessContext().getRootDataFolderPath();
          for (TreatmentDO updatedTreatmentDO : updatedTreatments) {
            TreatmentDO treatmentDO = campaignTreatmentsMap.get(updatedTreatmentDO.getId());
            UpdatedTreatmentVO updatedTreatmentVO = new UpdatedTreatmentVO();
            updatedTreatmentVO.deletedInBC = updatedTreatmentDO.isDeletedInBC();
            updatedTreatmentVO.ignoringChanges = updatedTreatmentDO.isIgnoringChanges();
            updatedTreatmentVO.campaignTreatment = treatmentDO.toTreatmentVO(rootFolderPath);
            updatedTreatmentVO.updatedTreatment =  
                updatedTreatmentVO.deletedInBC ? null : updatedTreatmentDO.toTreatmentVO(rootFolderPath); 
            PromptValuesInterface prompts = treatmentDO.getPromptValues();
            PromptValuesInterface updatedPrompts = updatedTreatmentDO.getPromptValues();
            // We do not have PromptValuesInterface instances so we will have to convert from details
            if (prompts == null && treatmentDO.getCustomDetailList() !=  null && 
                treatmentDO.getCustomDetailList().size() > 0) {
              prompts = PromptHelper.toPromptValues(WebAppContext.getMAConfigBean(), 
                  sid, treatmentDO.getCustomDetailList(), true, locale);
            }
            if (updatedPrompts == null && !updatedTreatmentVO.deletedInBC &&
                updatedTreatmentDO.getCustomDetailList() !=  null &&
                    updatedTreatmentDO.getCustomDetailList().size() > 0) {
              updatedPrompts = PromptHelper.toPromptValues(WebAppContext.getMAConfigBean(), 
                  sid, updatedTreatmentDO.getCustomDetailList(), true, locale);
            }
            if (prompts != null || updatedPrompts != null) {
              if (prompts != null)
                // add promptsLoaderID to treatment
                updatedTreatmentVO.campaignTreatment.promptLoaderId = toPromptLoaderID(prompts);
              if (updatedPrompts != null && !updatedTreatmentVO.deletedInBC)
                // add promptsLoaderID to treatment
                updatedTreatmentVO.updatedTreatment.promptLoaderId = toPromptLoaderID(updatedPrompts);
            }
            result.add(updatedTreatmentVO);
          }
        }
        return result;
      }
    });
  }

  @Override
  public AsyncProxyTokenVO addTreatments(final String campId, 
      final List<String> treatmentIdList) throws CIException {
    return runFIFO("addTreatments", campId, new CampaignCallable<List<CampaignTreatmentVO>>() {
      public List<CampaignTreatmentVO> call(CampaignInterface campaign) throws Exception {
        List<CampaignTreatmentVO> result = new ArrayList<CampaignTreatmentVO>(treatmentIdList.size());
        TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();
        SID sid = getSID();
        String rootFolderPath = 
            getMAUser().getBusinessContext().getRootDataFolderPath();
        CampaignDO campaignDO = (CampaignDO)campaign.getCampRefData().clone();
        List<TreatmentDO> existingTreatments = campaignDO.getTreatmentUniverse();
        if (existingTreatments == null) {
          existingTreatments = new ArrayList<TreatmentDO>();
          campaignDO.setTreatmentUniverse(existingTreatments);
        }
        boolean useExternalTreatment = getMAUser().getBusinessContext().getUseExternalTreatmentList();
        HashMap<String,TreatmentDO> externalTreatmentMap = null;
        if (useExternalTreatment) {
          List<TreatmentDO> treatments = treatmentBean.getExternalTreatments(sid);
          externalTreatmentMap = new HashMap<String,TreatmentDO>();
          for (TreatmentDO treatment : treatments)
            externalTreatmentMap.put(treatment.getId(), treatment);
        }
        for (String treatmentId : treatmentIdList) {
          TreatmentDO treatment = useExternalTreatment ?
              externalTreatmentMap.get(treatmentId) :
            treatmentBean.loadTreatment(sid, treatmentId, true);
          existingTreatments.add(treatment);
          CampaignTreatmentVO treatmentVO = new CampaignTreatmentVO();
          treatment.toTreatmentVO(treatmentVO, rootFolderPath);
          Locale locale = LocaleHolder.getLocale();
          treatmentVO.promptValues = convertToTreatmentAssignmentVO(treatment, locale).promptValues;
          result.add(treatmentVO);
        }
        campaign.updateCampRefData(campaignDO);
        return result;
      }
    });
  }

  @Override
  public AsyncProxyTokenVO removeTreatments(final String campId, 
      final List<String> treatmentIdList) throws CIException {
    return runFIFO("removeTreatmetns", campId, new CampaignRunnable() {
      public void run(CampaignInterface campaign) throws Exception {
        HashSet<String> treatmentIds = new HashSet<String>(treatmentIdList);
        CampaignDO campaignDO = (CampaignDO)campaign.getCampRefData().clone();
        List<TreatmentDO> existingTreatments = campaignDO.getTreatmentUniverse();
        Iterator<TreatmentDO> iter = existingTreatments.iterator();
        while (iter.hasNext()) {
          TreatmentDO treatment = iter.next();
          if (!treatmentIds.remove(treatment.getId()))
            continue;
          iter.remove();
          if (treatmentIds.size() == 0)
            break;
        }
        campaign.updateCampRefData(campaignDO);
      }
    });
  }

	/**
	 * Accepts or ignores business-context changes for the listed treatments. The campaign copy's
	 * realVersion must equal what the UI saw. The business-context version must still equal the
	 * updated version the UI saw, and a deletion is allowed only when the UI had no updated copy.
	 * Any mismatch throws a validation CIException before the campaign data is stored. Prompt
	 * loaders held by the UI are destroyed while checking.
	 */
	public AsyncProxyTokenVO updateTreatments(final String campId, final List<UpdatedTreatmentVO> treatments, final boolean accept) throws CIException {
		return runFIFO("updateTreatments", campId, new CampaignRunnable() {
			public void run(CampaignInterface campaign) throws Exception {
				if (treatments == null) {
					return;
				}
				// Get a fresh copy of the campaign DataObject
				CampaignDO campaignDO = (CampaignDO) campaign.getCampRefData().clone();
				// Make a map of the treatments currently in the campaign for easy lookup later.
				List<TreatmentDO> treatmentDOs = campaignDO.getTreatmentUniverse();
				Map<String, TreatmentDO> campaignTreatmentsMap = new HashMap<String, TreatmentDO>();
				for (TreatmentDO treatmentDO : treatmentDOs) {
					campaignTreatmentsMap.put(treatmentDO.getId(), treatmentDO);
				}
				PromptLoaderDelegate promptLoader = new PromptLoaderDelegate(WebAppContext.getConfigurationService());
				// The list of treatments to persist
				List<TreatmentDO> treatmentsOfInterest = new ArrayList<TreatmentDO>(treatments.size());
				Map<String, UpdatedTreatmentVO> treatmentsOfInterestVOMap = new HashMap<String, UpdatedTreatmentVO>();
				// Check the input data to see whether the treatment versions on the UI are still the same. If yes, add to list to save, if no return validation error
				for (UpdatedTreatmentVO updatedTreatment : treatments) {
					treatmentsOfInterestVOMap.put(updatedTreatment.campaignTreatment.id, updatedTreatment);
					TreatmentDO campaignTreatmentDO = campaignTreatmentsMap.get(updatedTreatment.campaignTreatment.id);
					if (campaignTreatmentDO == null || campaignTreatmentDO.getRealVersion() != updatedTreatment.campaignTreatment.realVersion) {
						ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
						List validationErrors = new ArrayList();
				        validationErrors.add(resource.getResource("validation.treatmentVersionsDoNotMatch.txt"));
				        throw new CIException(resource.getResource("ProblemReport.warningMsg.txt"), validationErrors, null);
					} else {
						// This TreatmentDO matches what the UI has, therefore add to the list (we will preserve the object identity).
						treatmentsOfInterest.add(campaignTreatmentDO);
					}
					if (updatedTreatment.campaignTreatment.promptLoaderId != null) {
						promptLoader.getPromptLoader().destroyPrompt(ServiceContext.get().getSessionId(), updatedTreatment.campaignTreatment.promptLoaderId);
					}
					if(updatedTreatment.updatedTreatment != null && updatedTreatment.updatedTreatment.promptLoaderId != null) {
						promptLoader.getPromptLoader().destroyPrompt(ServiceContext.get().getSessionId(), updatedTreatment.updatedTreatment.promptLoaderId);
					}
				}
				// The list of treatments that will be added or updated to the campaign
				List<TreatmentDO> changedTreatments = new ArrayList<TreatmentDO>(treatmentsOfInterest.size());
				// Get the updated treatments from BC
				List<TreatmentDO> updatedTreatments = campaign.getUpdatedTreatmentsFromBC(treatmentsOfInterest);
				// Check that the treatments we are attempting to sync are still at the same version on the BC side as on the UI. If not, return validation error.
				for (TreatmentDO updatedTreatment : updatedTreatments) {
					UpdatedTreatmentVO updatedTreatmentVO = treatmentsOfInterestVOMap.get(updatedTreatment.getId());
					boolean treatmentUpdated = !updatedTreatment.isDeletedInBC() && updatedTreatment.getRealVersion() != updatedTreatmentVO.updatedTreatment.realVersion;
					boolean treatmentDeleted = updatedTreatment.isDeletedInBC() && updatedTreatmentVO.updatedTreatment != null;
					if (treatmentUpdated || treatmentDeleted) {
						ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
						List validationErrors = new ArrayList();
				        validationErrors.add(resource.getResource("validation.treatmentVersionsDoNotMatch.txt"));
				        throw new CIException(resource.getResource("ProblemReport.warningMsg.txt"), validationErrors, null);
					} else {
						// Track what version the treatment has been ignored up to
						if (!accept) {
							long ignoreChangesUpToVersion = updatedTreatment.isDeletedInBC() ? 0 : updatedTreatment.getRealVersion();
							// Use the campaign's copy of the treatment
							updatedTreatment = campaignTreatmentsMap.get(updatedTreatment.getId());
							updatedTreatment.setIgnoreChangesUpToVersion(ignoreChangesUpToVersion);
						} else if (updatedTreatment.isDeletedInBC()) {
							// If the item has been deleted in BC and the user has chosen to accept the changes, remove treatment from campaign
							campaignTreatmentsMap.remove(updatedTreatment.getId());
							continue;
						}
						changedTreatments.add(updatedTreatment);
					}
				}
				// Add treatments to campaign
				for(TreatmentDO treatment : changedTreatments) {
					if (treatment != null) {
						// find old version treatment, so we can track it.
						TreatmentDO oldVersionTreatment = campaignTreatmentsMap.get(treatment.getId());
						if (oldVersionTreatment != null) {
							campaignDO.addOldVersionTreatment(oldVersionTreatment);
						}
						campaignTreatmentsMap.put(treatment.getId(), treatment);
					}
				}
				// Recreate the treatment universe using our treatment map
				campaignDO.setTreatmentUniverse(new ArrayList<TreatmentDO>(campaignTreatmentsMap.values()));
				// Update "disconnected" CampaignDO on campaign
				campaign.updateCampRefData(campaignDO);
			}
		});
	}

	@Override
	public AsyncProxyTokenVO executeCampaign(final String campId) throws CIException {

		final String flag = ProxyContext.getCampGrpExecutingFlag();
		final boolean campaignGroupExecuting = ((flag != null) && (campId.equals(flag)));
		final SID sid = getSID();
		try {
			getCampaign(campId).assertCanModify();
			final String executionKey = getCampaign(campId).getCampaignExecutionKey();

			if (!campaignGroupExecuting) {
				MASessionHelper.getMASession(sid).setAttribute(executionKey, Boolean.TRUE);
			}

			return runFIFO("executeCampaign", campId, new CampaignCallable<Boolean>(){
				@Override
				public Boolean call(CampaignInterface campaign) throws Exception {
					// Checked again inside the task because the campaign's state can change
					// between the call and the time the queued task runs.
					campaign.assertCanModify();
					Boolean bool = Boolean.TRUE;
					try {
						campaign.executeCampaign();
					}
					catch(ApplicationException ae) {
						if (campaignGroupExecuting) {
							throw ae;
						} else {
							bool = Boolean.FALSE;
						}
					}
					return bool;
				}
				public void callComplete(CampaignInterface arg) throws Exception {
					try {
						super.callComplete(arg);
					} finally {
						if (!campaignGroupExecuting) {
							MASessionHelper.getMASession(sid).removeAttribute(executionKey);
						}
					}
				}
			});
		}
		catch(Exception e) {
			handleException(e);
			return null;
		}
	}

	/**
	 * Builds the package view that updateTreatmentPackages later reads back. For an maFlow it
	 * returns one entry per node in list 101. Otherwise it returns one entry per node in list 52,
	 * a synthetic entry keyed "standardReplyContext" when the standard reply has both a definition
	 * and a cell code, and one entry per node in list 65.
	 */
	public AsyncProxyTokenVO getTreatmentPackages(final String campId) throws CIException {
		return runFIFO("getTreatmentPackages", campId, new CampaignCallable<List<TreatmentPackagesVO>>() {
			public List<TreatmentPackagesVO> call(CampaignInterface campaign) throws Exception {
				List<TreatmentPackagesVO> result = new ArrayList<TreatmentPackagesVO>();
				// If the flow is a ma-flow-based campaign, we are only interested in treatments on Communication Nodes
				if (campaign.getFlow().getFlowType().equals("maFlow")) {
					List<CommunicationDO> commNodes = campaign.getFlow().getNodeList(101);
					for (CommunicationDO commNode: commNodes) {
						result.add(toTreatmentPackagesVO(commNode));
					}
				} else {
					// Get treatment for regular Reply nodes in Flow
					List<ReplyNodeDataDO> replyNodes = campaign.getFlow().getNodeList(52);
					for (ReplyNodeDataDO replyNode: replyNodes) {
						result.add(toTreatmentPackagesVO(replyNode, campaign.getFlow()));
					}
					// Get treatment for the Standard Reply
					// we have to "fake up" the Standard Reply as a TreatmentPackagesVO
					StandardReplyDO stdReply = campaign.getFlow().getStandardReply();
					// it might not be fully defined yet so make sure we have the required information
					if ((stdReply.getDefinition() != null) && (stdReply.getCellCode() != null)) {
						TreatmentPackagesVO tpsvo = new TreatmentPackagesVO();
						tpsvo.packages = new ArrayList<TreatmentPackageVO>();
						tpsvo.nodeId = "standardReplyContext"; //standard reply context
						tpsvo.nodeName = stdReply.getName();
						tpsvo.nodeType = 52; // reply node
						tpsvo.channel = DefaultNodeDefinitions.getClientChannelNameFromServerChannelName(stdReply.getDefinition().getChannel());
						// A definition without a subject gets the placeholder id
						// "sAsSubjectNotDefined", as the reply and staging conversions below do.
						tpsvo.subjectId = (stdReply.getDefinition().getSubject() != null) ? stdReply.getDefinition().getSubject().getId() : "sAsSubjectNotDefined";
						
						// the list of 'Available Treatments' for the list box on the UI
						List<TreatmentDO> trmtAvailList = stdReply.getAvailableTreatmentList();
						List<TreatmentReferenceVO> trmtRefvo = null;
						if(trmtAvailList != null) {
							trmtRefvo = new ArrayList<TreatmentReferenceVO>();
							for(TreatmentDO trmt : trmtAvailList) {
								trmtRefvo.add(trmt.toTreatmentReferenceVO());
							}
						}
						tpsvo.availableTreatments = trmtRefvo;

						TreatmentPackageVO tpvo = new TreatmentPackageVO();
						tpvo.cellCode = stdReply.getCellCode();
						tpvo.cellName = FlowResources.getResource("StandardReply.defaultCellName.txt");
						tpvo.packageCode = stdReply.getPackageCode();
						// The standard reply package has fixed values for maximum treatments,
						// staging priority and arbitration. Only its cell code, package code and
						// assigned treatments come from the reply.
						tpvo.maximumTreatments = -1;
						tpvo.arbitration = null;
						tpvo.arbitrationGroup = null;
						tpvo.stagedTreatmentPriority = -1;
						List<TreatmentDO> trmtAssignList = stdReply.getTreatmentList();	// the list of 'Assigned Treatments' from the standard reply 'Connections' property box
						List<TreatmentAssignmentVO> trmtAssignvo = new ArrayList<TreatmentAssignmentVO>();
						if(trmtAssignList != null) {
							for(TreatmentDO trmt : trmtAssignList) {
								trmtAssignvo.add(convertToTreatmentAssignmentVO(campaign.getFlow(), tpsvo.nodeId, trmt, LocaleHolder.getLocale()));
							}
						}
						tpvo.assignedTreatments = trmtAssignvo;
						tpsvo.packages.add(tpvo);
						result.add(tpsvo);
					}
					// Get treatments for Add Staged Treatments nodes
					List<AddStagedTreatmentsNodeDataDO> astNodes = campaign.getFlow().getNodeList(65);
					for (AddStagedTreatmentsNodeDataDO astNode : astNodes) {
						result.add(toTreatmentPackagesVO(astNode, campaign.getFlow()));
					}
				}
				// Note result could be empty
				return result;
			}
		});
	}

	/**
	 * For each node in list 66, builds one entry with one package per audience cell. A subject of
	 * "SASSubjectMatchesInput" is replaced by the subject id of the downstream reply node. A null
	 * subject, or one that cannot be resolved, becomes "sAsSubjectNotDefined". Channels are
	 * converted to client names, or left as an empty list.
	 */
	public AsyncProxyTokenVO getRemoveStagedTreatmentPackages(final String campId)
			throws CIException {
	    return runFIFO("getRemoveStagedTreatmentPackages", campId, new CampaignCallable<List<RemoveStagedTreatmentPackagesVO>>() {
		    public List<RemoveStagedTreatmentPackagesVO> call(CampaignInterface campaign) throws Exception {
		    	List<RemoveStagedTreatmentPackagesVO> packagesVOList = new ArrayList<RemoveStagedTreatmentPackagesVO>();
		    	// Remove Staged Treatments nodes
		    	List<RemoveStagedTreatmentsNodeDataDO> nodeList = campaign.getFlow().getNodeList(66);
		    	for (RemoveStagedTreatmentsNodeDataDO nodeDataDO : nodeList) {
		    		RemoveStagedTreatmentPackagesVO packagesVO = new RemoveStagedTreatmentPackagesVO();
		    		packagesVO.nodeId = nodeDataDO.getNodeId();
		    		packagesVO.nodeName = nodeDataDO.getNodeName();
		    		String subjectID = nodeDataDO.getSubjectID();
		    		if (subjectID == null) {
		    			subjectID = "sAsSubjectNotDefined";
		    		} else if (subjectID.equals("SASSubjectMatchesInput")) {
		    			ReplyNodeDataDO reply = campaign.getFlow().getDownstreamReplyNode(nodeDataDO.getNodeId());
		    			if (reply != null && reply.getDefinition() != null 
		    					&& reply.getDefinition().getSubject() != null
		    					&& reply.getDefinition().getSubject().getId() != null) {
		    				subjectID = reply.getDefinition().getSubject().getId();
		    			} else {
		    				subjectID = "sAsSubjectNotDefined";
		    			}
		    		}
		    		packagesVO.subjectId = subjectID;
		    		List<AudienceDO> audienceList = nodeDataDO.getAudienceList();
		    		if (audienceList != null) {
		    			packagesVO.packages = new ArrayList<RemoveStagedTreatmentPackageVO>(audienceList.size());
		    			for (AudienceDO audienceDO : audienceList) {
		    				RemoveStagedTreatmentPackageVO packageVO = new RemoveStagedTreatmentPackageVO();
		    				packageVO.cellId = audienceDO.getNodeID();
		    				packageVO.cellName = audienceDO.getNodeName();
		    				packageVO.cellCode = audienceDO.getCellCode();
		    				packageVO.treatments = new ArrayList<>();
		    				List<TreatmentDO> treatments = audienceDO.getTreatmentList();
		    				if (treatments != null && treatments.size() > 0) {
		    					String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
		    					for (TreatmentDO treatment : treatments) {
		    						packageVO.treatments.add(treatment.toTreatmentConciseVO(rootFolderPath));
		    					}
		    					// specific treatments are listed for this cell
		    					packageVO.removalMethod = 2;
		    				} else {
		    					// removalMethod is 2 when the cell lists treatments and 0
		    					// otherwise. updateRemoveStagedTreatmentPackages copies the value
		    					// the client sends back onto the audience.
		    					packageVO.removalMethod = 0;
		    				}
		    				List<String> channels = audienceDO.getRemoveStagedTreatmentsChannels();
		    				if (channels != null && channels.size() > 0) {
		    					List<String> clientChannelNames = DefaultNodeDefinitions.getClientChannelNames(channels);
		    					packageVO.channels = clientChannelNames;
		    				} else {
		    					packageVO.channels = Collections.emptyList();
		    				}
		    				packagesVO.packages.add(packageVO);
		    			}
		    		}
		    		packagesVOList.add(packagesVO);
		    	}
				return packagesVOList;
			}
		});
	}

	/**
	 * Returns a prompt loader id for the treatment's prompt values. getTreatmentPromptValues
	 * returns null when the treatment is not in the campaign, and that null is passed on to
	 * toPromptLoaderID.
	 */
	public AsyncProxyTokenVO loadTreatmentPrompts(final String campId, final String treatmentId) throws CIException {
		return runFIFO("loadTreatmentPrompts", campId, new CampaignCallable<String>() {
			public String call(CampaignInterface campaign) throws Exception {
				return toPromptLoaderID(getTreatmentPromptValues(campaign, treatmentId));
			}
		});
	}


	/**
	 * Finds the first campaign treatment with the id. It uses the treatment's stored prompt
	 * values, or builds new ones from its custom detail list without storing them. A found result
	 * has its dynamic field set through PromptLoaderHelper. Errors go to handleException, which
	 * returns null if it does not rethrow.
	 */
	private PromptValuesInterface getTreatmentPromptValues(CampaignInterface campaign, String treatmentId) throws CIException {
		try {
			PromptValuesInterface result = null;
			List<TreatmentDO> campaignTreatments = campaign.getCampRefData().getTreatmentUniverse();
			if (campaignTreatments != null) {
				Locale locale = LocaleHolder.getLocale();
				for(TreatmentDO treatment : campaignTreatments) {
					if (treatment.getId().equals(treatmentId)) {
						if(treatment.getPromptValues() != null) {
							result = treatment.getPromptValues();
						}
						else {
							result = PromptHelper.toPromptValues(WebAppContext.getMAConfigBean(), getSID(), treatment.getCustomDetailList(), true, locale);
						}
						break;
					}
				}
			}
			if (result !=null) {
				PromptLoaderHelper.setDynamicField(result);
			}
			return result;
		}
		catch(Exception e) {
			handleException(e);
			return null;
		}
	}

	/**
	 * Builds id-only TreatmentDO stubs for the campaign to match against and converts each
	 * returned update into a VO. A null id list returns null, not an empty list.
	 */
	public AsyncProxyTokenVO getNodesAffectedByTreatments(final String campId, final List<String> treatmentIdList) throws CIException {
		return runFIFO("getNodesAffectedByTreatments", campId, new CampaignCallable<List<TreatmentAffectedNodesVO>>() {
			public List<TreatmentAffectedNodesVO> call(CampaignInterface campaign) throws Exception {
				if (treatmentIdList == null) {
					return null;
				}
				List<TreatmentAffectedNodesVO> result = null;

			    List<TreatmentDO> treatmentDOs = new ArrayList<TreatmentDO>(treatmentIdList.size());
			    for (String treatmentId : treatmentIdList) {
			    	treatmentDOs.add(new TreatmentDO(treatmentId));
			    }
			    List<TreatmentUpdateDO> treatmentUpdateDOs = campaign.getNodesAffectedByTreatments(treatmentDOs);
			    result = new ArrayList<TreatmentAffectedNodesVO>(treatmentUpdateDOs.size());
			    // Convert each update into the value object sent to the client.
			    for (TreatmentUpdateDO treatmentUpdateDO : treatmentUpdateDOs) {
			    	result.add(treatmentUpdateDO.toTreatmentAffectedNodesVO());
			    }
			    return result;
			}
		});
	}

    /**
     * Combines the approval step with whether this user can approve (judged by name and groups),
     * the read-only flag and the current version index. When the current version entry or its
     * status is missing, the VO is returned early without status, approval state, modification
     * date or modifying user.
     */
    public AsyncProxyTokenVO getApprovalStep(final String campId) throws CIException {
    	return runFIFO("getApprovalStep", campId, new CampaignCallable<ApprovalStepVO>(){
    		public ApprovalStepVO call(CampaignInterface campaign) throws Exception {
				ApprovalStepVO result = null;
				SecurityManagerInterface secMgr = WebAppContext.getSecurityManagerBean();
				List<String> groups = secMgr.getGroupsForUser(getMAUser().getSessionId(), getMAUser().getUserName());
				CampaignDO cdo = campaign.getCampRefData();
				ApprovalStepDO asdo = cdo.getApprovalStep();
				result = asdo.toDataVO(cdo, ApprovalHelper.canUserApprove(asdo, getMAUser().getUserName(), groups), cdo.isReadOnly(), true);
				VersionHistoryDO vh = cdo.getVersionHistory();
				VersionEntryDO currentEntry = vh.getCurrentVersionEntryDO();
				if (currentEntry != null) {
					result.currentVersion = currentEntry.getVersionIndex();
				}
				String currentStatus = currentEntry != null ? currentEntry.getStatusId() : null;
				if (currentStatus == null) {
					getLogWithSid().warn("returned status is null!");
					return result;
				} else {
					result.currentStatus = new StatusVO();
					result.currentStatus.id = currentStatus;
					result.currentStatus.label = CampaignStateMachine.getInstance().getStatusDisplayString(currentStatus);
					result.approvalState = CampaignStateMachine.getInstance().getApprovalState(currentStatus);
				}
				result.campaignDateModified = cdo.getDateModified();
				result.campaignWhoModified = cdo.getModifiedUser();
				return result;
    		}
    	});
    }

    /**
     * Returns null when the campaign has no current status. Otherwise it returns the version
     * history converted for the campaign's flow type.
     */
    public AsyncProxyTokenVO getVersionAndStatus(final String campId) throws CIException {
    	return runFIFO("getVersionAndStatus", campId, new CampaignCallable<CampaignVersionAndStatusVO>(){
    		public CampaignVersionAndStatusVO call(CampaignInterface campaign) throws Exception {
    			CampaignVersionAndStatusVO result = null;
				CampaignDO cdo = campaign.getCampRefData();
				String currentStatus = cdo.getCurrentCampaignStatus();
				if (currentStatus == null) {
					getLogWithSid().warn("returned status is null!");
					return null;
				} else {
					VersionHistoryDO vh = cdo.getVersionHistory();
					result = vh.toVO(cdo.getFlowType());
				}
				return result;
    		}
    	});
    }
	
	/** {@inheritDoc} */
	public AsyncProxyTokenVO getPossibleStatuses(final String campId, final String context)
			throws CIException
	{
		// Lists the statuses the user may pick next, with a default and a confirmation message.
		// Statuses "1_1" and "1_2" are left out unless the definition includes the initiating
		// status. A null current status returns null.
		return runFIFO("getPossibleStatuses", campId, new CampaignCallable<PossibleStatusesVO>()
				{
			public PossibleStatusesVO call(CampaignInterface campaign) throws Exception 
			{
				PossibleStatusesVO rval = new PossibleStatusesVO();
				List<StatusVO> statuses = new ArrayList<StatusVO>();
				rval.statusList = statuses;
				CampaignDO cdo = campaign.getCampRefData();
				String currentStatus = cdo.getCurrentCampaignStatus();
				
				if(currentStatus == null)
				{
					getLogWithSid().warn("returned status is null!");
					return null;
				}
				
				CampaignStateMachine.getInstance();
				CampaignStatusEnum currentStatusEnum = CampaignStateMachine.getStatusEnum(currentStatus);
				
				CampaignStateMachine.getInstance();
				Collection<CampaignStatusEnum> list = 
						CampaignStateMachine.getNextPossibleStatuses(currentStatus, cdo.getDefinition()
								.isApprovalCampaign(), cdo.getCampaignType());
				
				
				if( list != null )
				{  
					// For a new version, the current status is added when it is a design-phase
					// status. Otherwise the statuses from getStatuses(1) are added. Either way
					// they join the next possible statuses before filtering.
					if("createVersion".equals(context))
					{
						if(currentStatusEnum != null && currentStatusEnum.isDesignPhrase())
						{
							list.add(currentStatusEnum);
						}
						else
						{
							CampaignStateMachine.getInstance();
							list.addAll(CampaignStateMachine.getStatuses(1));
						}
					}
					
					Iterator iter = list.iterator();
					while( iter.hasNext() )
					{  
						CampaignStatusEnum statusEnum = (CampaignStatusEnum)iter.next();
						if( !cdo.getDefinition().isIncludeInitiatingStatus() )
						{   
							String statusId = statusEnum.getStatusId();
							if( (("1_1").equals(statusId)) || ("1_2").equals(statusId) )
							{   
								// Skip the initiating statuses.
								continue;
							}
						}
						StatusVO s = statusEnum.toVO();
						statuses.add(s);
					}
				}
				
				Locale locale = LocaleHolder.getLocale();
				ResourceHelper helper =
						new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
				
				boolean appendConfirmMessage = true;
				
				// The confirmation message is chosen in order: a submitted schedule (the approved
				// variant if approval is used and granted), then a flow marked for deployment,
				// then approved. For createVersion the default is the current status when it is
				// design-phase and "1_3" otherwise. In any other context it is the first listed
				// status, if there is one.
				if("createVersion".equals(context))
				{
					if (cdo.isScheduleCurrentlySubmitted()) {
						if (cdo.isApprovalProcessUsed() && cdo.isApproved())
							rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.new_version_out_of_approved_and_scheduled.txt");
						else 
							rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.new_version_out_of_scheduled.txt");
					} 
					else if ("MarkedForDeployment".equals(campaign.getFlow().getFlowDOBrief().getDeploymentStatus())) {
						rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.new_version_out_of_marked_for_deployment.txt");
					}
					else if (cdo.isApprovalProcessUsed() && cdo.isApproved())
						rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.new_version_out_of_approved.txt");
					
					if( currentStatusEnum.isDesignPhrase() )
						rval.defaultStatus = currentStatus;
					else rval.defaultStatus = "1_3";
				}
				else
				{
					if (cdo.isScheduleCurrentlySubmitted()) {
						if (cdo.isApprovalProcessUsed() && cdo.isApproved())
							rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.out_of_approved_and_scheduled.txt");
						else 
							rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.out_of_scheduled.txt");
					}
					else if ("MarkedForDeployment".equals(campaign.getFlow().getFlowDOBrief().getDeploymentStatus())) {
						rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.out_of_marked_for_deployment.txt");
						// Outside createVersion, the marked-for-deployment text is shown without
						// the general confirmation sentence appended below.
						appendConfirmMessage = false;
					}
					else if (cdo.isApprovalProcessUsed() && cdo.isApproved())
						rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.out_of_approved.txt");
					
					if( statuses != null && statuses.size() > 0 )
					{   
						StatusVO s = statuses.get(0);
						rval.defaultStatus = s.id;
					}
				}
				// Any other non-empty message gets the general confirmation sentence after a blank
				// line.
				if( rval.confirmationMessage != null &&
						rval.confirmationMessage.length() > 0 && appendConfirmMessage )
				{
					String msg = helper.getResource("CampaignStatusChange.confirmationMessage.txt");
					rval.confirmationMessage = rval.confirmationMessage + "\n\n" + msg;
				}
				return rval;
			}
				});
	}
	
	
	/** {@inheritDoc} */
	public AsyncProxyTokenVO canRequestApproval( final String campId ) throws CIException
	{
		// Validates the approval users against the current business context. If validation passes
		// with problems, or the status is "3_5", it returns a ProblemReportVO with message code
		// 32, adding a marked-for-deployment warning for "3_5". If validation fails with problems,
		// it throws a UserException. Otherwise it returns null, meaning there is nothing to
		// report.
		return runFIFO("canRequestApproval", campId, new CampaignCallable<ProblemReportVO>()
				{
			public ProblemReportVO call(CampaignInterface ci) throws Exception
			{
				CampaignDO cdo = ci.getCampRefData();
				
				List approvers = null;
				if( cdo.getApprovalStep() != null )
				{    
					approvers = cdo.getApprovalStep().getApprovalUsers();
				}
				String currentStatus = cdo.getCurrentCampaignStatus();
				
				if( currentStatus == null )
				{   
					getLogWithSid().warn("returned status is null!");
					return null;
				}
				
				ProblemReport pr = new ProblemReport();
				ProblemReportVO result = null;
				
				Locale locale = LocaleHolder.getLocale();
				ResourceHelper helper =
						new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
				
				if( CampaignDefinitionHelper.validateApprovers(approvers, MASessionHelper.getCurrentBusinessContextId(getSID()), getSID(), pr) )
				{
					if( ProblemReport.hasProblems(pr) )
					{  
						if( "3_5".equals(currentStatus) )
						{
							pr = ProblemReport.addProblem(new MAProblem("validationWarning",helper.getResource("requestApprovalWhileMarkedForDeployment.txt")),pr);
						}
						result = pr.toProblemReportVO(locale, helper.getResource("canRequestApproval.problemReportHeader.txt"));
						// Problems from validation always show the header. The lone "3_5" warning
						// has no header and may hide it for a single problem.
						result.ignoreHeaderIfSingleProblem = false;
						result.messageCode=32;
					}
					else if( "3_5".equals(currentStatus) )
					{
						pr = ProblemReport.addProblem(
								new MAProblem("validationWarning",
										helper.getResource("requestApprovalWhileMarkedForDeployment.txt")
								),pr);
						result = pr.toProblemReportVO(locale, null);
						result.ignoreHeaderIfSingleProblem = true;
						result.messageCode=32;
					}
				}
				else if( ProblemReport.hasProblems(pr) )
				{
					throw new UserException(pr);
				}
				return result;
			}
				});
	}
	
	
	/** {@inheritDoc} */
	public AsyncProxyTokenVO changeStatus(final String campId,
			final String newStatus,
			final String comments)
					throws CIException
	{
		// Moves the campaign to newStatus on a clone of its data. A null current status, or a null
		// or unknown status, returns null. The same status returns its VO without changing
		// anything.
		return runFIFO("changeStatus", campId, new CampaignCallable<StatusVO>()
				{
			public StatusVO call(CampaignInterface ci) throws Exception
			{
				CampaignDO cdo = ci.getCampRefData();
				
				String currentStatus = cdo.getCurrentCampaignStatus();
				if( currentStatus == null )
				{   
					getLogWithSid().warn("returned status is null!");
					return null;
				}
				cdo = (CampaignDO) cdo.clone();
				
				CampaignStateMachine.getInstance();
				CampaignStatusEnum currentStatusEnum =
						CampaignStateMachine.getStatusEnum(currentStatus);
				if( currentStatusEnum == null )
				{  
					return null;
				}
				String userName = getMAUser().getDisplayableUserName();
				
				if( newStatus == null )
				{   
					return null;
				}
				CampaignStateMachine.getInstance();
				CampaignStatusEnum newStatusEnum =
						CampaignStateMachine.getStatusEnum(newStatus);
				if( newStatusEnum == null )
				{   
					return null;
				}
				if( newStatus.equals(currentStatus) )
				{   
					return newStatusEnum.toVO();
				}
				
				// The campaign must be executable before it can move to this status
				if ("3_1".equals(newStatus)){	 

					ProblemReport pr = null;    
					// The campaign object is also a FlowLocalDelegate, which gives direct access
					// to its MAFlow for the executability check required before "3_1".
					FlowLocalDelegate delegate = (FlowLocalDelegate) ci;
					MAFlow flow = delegate.getMAFlow();       
					pr  = flow.validateCampaignExecutable(pr);
					if( ProblemReport.hasProblems(pr) )
					{
						throw new UserException(pr);
					}
				}

				VersionEntryDO entry = null;
				// Moves into an approval phase, and design-phase moves out of an approval phase,
				// append a history entry for the first state-machine transition between the two
				// statuses. Other moves append a manual action. Only when an entry was made is the
				// new status written back.
				if( newStatusEnum.isApprovalPhrase() || 
						newStatusEnum.isDesignPhrase() && currentStatusEnum.isApprovalPhrase() )
				{
					List<CampaignStatusTransitionEnum> transitions = CampaignStateMachine.getTransitions(currentStatusEnum, newStatusEnum);
					if( transitions != null && transitions.size() > 0 )
					{   
						CampaignStatusTransitionEnum transition = transitions.get(0);
						CampaignStateMachine.getInstance();
						entry =
								CampaignStateMachine.appendHistoryEntry(userName,
										cdo.getVersionHistory(),
										transition);
						entry.setComment(comments);
					}
				}
				else
				{
					CampaignStateMachine.getInstance();
					entry = CampaignStateMachine.appendManualAction(userName,
							cdo.getVersionHistory(),
							newStatus,
							false,
							comments);
				}
				if( entry != null )
				{
					cdo.setCampaignStatus(newStatus);
					ci.updateCampRefData(cdo);
					// Remove any existing schedules
					if( currentStatusEnum.isExecutionPhrase() && newStatusEnum.isDesignPhrase() )
					{
						if( cdo.isScheduleCurrentlySubmitted() )
						{
							ci.removeSchedules(null);
						}
						else 
						{
							if ("MarkedForDeployment".equals(ci.getFlow().getFlowDOBrief().getDeploymentStatus())) {
								FlowLocalDelegate delegate = (FlowLocalDelegate) ci;
								IBFlow flow = delegate.getIBFlow();
								flow.setDeploymentStatus("notMarkedForDeployment");
							}
						}

					}
				}
				return newStatusEnum.toVO();
			}
				});
	}
	
	
	/** {@inheritDoc} */
	public AsyncProxyTokenVO createVersion(final String campId,
			final String inNewStatus,
			final String comments)
			throws CIException
	{
		// Starts a new version. It appends a manual action with the new-version flag set to a
		// cloned history, using the current status when none is given, then sets the status, marks
		// this version unpublished and stores the data. Errors go to handleException.
		return runFIFO("createVersion", campId, new CampaignCallable<StatusVO>() 
				{
			public StatusVO call(CampaignInterface ci) throws Exception
			{
				StatusVO result = null;
				String newStatus = inNewStatus;
				
				try
				{
					CampaignDO cdo = ci.getCampRefData();
					
					String currentStatus = cdo.getCurrentCampaignStatus();
					String userName = getMAUser().getDisplayableUserName();
					if( currentStatus == null )
					{   
						getLogWithSid().warn("returned status is null!");
						return null;
					}
					
					CampaignStateMachine.getInstance();
					CampaignStatusEnum oldStatusEnum =
							CampaignStateMachine.getStatusEnum(currentStatus);
					
					if( oldStatusEnum == null )
					{   
						getLogWithSid().warn("returned status is null!");
						return null;
					}
					
					cdo = (CampaignDO) cdo.clone();
					
					if( newStatus == null )
					{   
						newStatus = currentStatus;
					}
					
					CampaignStateMachine.getInstance();
					CampaignStateMachine.appendManualAction(userName,
							cdo.getVersionHistory(),
							newStatus,
							true,
							comments);
					
					CampaignStateMachine.getInstance();
					CampaignStatusEnum statusEnum =
							CampaignStateMachine.getStatusEnum(newStatus);
					
					if( statusEnum == null )
					{   
						return null;
					}
					
					cdo.setCampaignStatus(newStatus);
					cdo.setThisVersionPublished(false);
					ci.updateCampRefData(cdo);
					// The data is read again after storing, so the schedule check sees the stored
					// state. Any submitted schedule is then removed.
					cdo = ci.getCampRefData();
					if( cdo.isScheduleCurrentlySubmitted() )
					{
						ci.removeSchedules(null);
					}
					
					result = statusEnum.toVO();
				}
				catch( Throwable t )
				{
					handleException(t);
				}
				
				return result;
			}
				});
	}
	
	/** {@inheritDoc} */
	public AsyncProxyTokenVO updateControlGroupDefaults(final String campId, final HoldOutConfigVO holdOutConfig, final ChampionChallengerConfigVO ccConfig) throws CIException
	{
		// Each default is applied only when it is given. The champion/challenger default also
		// needs a campaign brief. Existing groups are not touched here; the two apply methods
		// below push a default onto them.
		return runFIFO("updateControlGroupDefaults", campId, new CampaignRunnable()
				{
			public void run(CampaignInterface campaign) throws Exception
			{
				CampaignDO campDO = campaign.getCampRefData();
				if( holdOutConfig != null )
				{  
					ControlGroupConfigDO controlGroupConfigDO = new ControlGroupConfigDO(holdOutConfig);
					campDO.setControlGroupConfigDO(controlGroupConfigDO);
				}
				if( ccConfig != null && campDO.getCampaignBrief() != null )
				{  
					ChampionChallengerConfigDO  championChallengerConfigDO = new ChampionChallengerConfigDO(ccConfig);
					campDO.getCampaignBrief().setChampionChallengerConfigDO(championChallengerConfigDO);
				}
				
				campaign.updateCampRefData(campDO);
			}
				});
	}
	
	/** {@inheritDoc} */
	public AsyncProxyTokenVO applyDefaultToExistingControlGroups(final String campId, final HoldOutConfigVO defaultConfig) throws CIException
	{
		// Builds a ControlGroupConfigDO from the VO and lets the campaign apply it to its existing
		// control groups.
		return runFIFO("applyDefaultToExistingControlGroups", campId, new CampaignRunnable()
				{
			public void run(CampaignInterface campaign) throws Exception
			{  
				ControlGroupConfigDO controlGroupConfigDO = new ControlGroupConfigDO(defaultConfig);
				campaign.applyDefaultToExistingControlGroups(controlGroupConfigDO);
			}
				});
	}
	
	/** {@inheritDoc} */
	public AsyncProxyTokenVO applyDefaultToExistingChampionChallengers(final String campId, final ChampionChallengerConfigVO defaultConfig) throws CIException
	{
		// Builds a ChampionChallengerConfigDO from the VO and lets the campaign apply it to its
		// existing champion/challenger setups.
		return runFIFO("applyDefaultToExistingChampionChallengers", campId, new CampaignRunnable()
				{
			public void run(CampaignInterface campaign) throws Exception
			{  
				ChampionChallengerConfigDO championChallengerConfigDO = new ChampionChallengerConfigDO(defaultConfig);
				campaign.applyDefaultToExistingChampionChallengers(championChallengerConfigDO);
			}
				});
	}
	
	
	/** {@inheritDoc} */
	public AsyncProxyTokenVO saveWillTriggerPublish(final String campId) throws CIException
	{
		// Determine whether saving the campaign will publish it
		return runFIFO("saveWillTriggerPublish", campId, new CampaignCallable<Boolean>()
				{
			public Boolean call(CampaignInterface campaign) throws Exception
			{
				return campaign.saveWillTriggerPublish();
			}
				});
	}
	
	
	/** {@inheritDoc} */
	public AsyncProxyTokenVO getSelectionSummary(final String campId) throws CIException
	{
		// Needs an MAFlow. The campaign object is cast to FlowLocalDelegate to reach it.
		return runFIFO("getSelectionSummary", campId, new CampaignCallable<SelectionSummaryVO>()
				{
			public SelectionSummaryVO call(CampaignInterface campaign) throws Exception
			{
				FlowLocalDelegate delegate = (FlowLocalDelegate) campaign;
				MAFlow flow = delegate.getMAFlow();
				return flow.getSelectionSummary();
			}
				});
	}
	
	
	/** {@inheritDoc} */
	public AsyncProxyTokenVO getResultsSummary(final String campId) throws CIException
	{
		// Needs an IBFlow, reached through the same FlowLocalDelegate cast.
		return runFIFO("getResultsSummary", campId, new CampaignCallable<List<DecisionCellSummaryVO>>()
				{
			public List<DecisionCellSummaryVO> call(CampaignInterface campaign) throws Exception
			{
				FlowLocalDelegate delegate = (FlowLocalDelegate) campaign;
				IBFlow flow = delegate.getIBFlow();
				return flow.getResultsSummary();
			}
				});
	}
	
	
	/**  {@inheritDoc} */
	public AsyncProxyTokenVO validateCampaign(final String campId) throws CIException
	{
		// Merges flow validation problems with audience-list errors, each added as a
		// "validationWarning" problem, and collects node warnings separately. It returns null when
		// both reports are empty. Otherwise both are converted under one localized header and the
		// node warnings are cleared, so they are reported once.
		return runFIFO("validateCampaign", campId, new CampaignCallable<ValidationResultVO>()
				{
			public ValidationResultVO call(CampaignInterface campaign) throws Exception
			{
				ValidationResultVO validRsltVO = new ValidationResultVO();
				ProblemReport probRpt =
						campaign.getFlow().validate(getSID());
				
				List<Object> audienceErrors = campaign.validateAudienceList(false);
				if( audienceErrors != null )
				{
					
					for (Object error : audienceErrors)
					{
						probRpt = ProblemReport.addProblem(
								new MAProblem("validationWarning",
										(String)error),probRpt);
					}
					
				}
				ProblemReport warnRpt = campaign.getFlow().getAllNodeWarningMessages();
				
				if( ProblemReport.noProblems(probRpt) &&
						ProblemReport.noProblems(warnRpt) )
				{   
					return null;
				}
				Locale locale = LocaleHolder.getLocale();
				ResourceHelper helper =  new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources",locale);
				
				String stringheader = helper.getResource("TestCase.validationFailed.txt");
				
				if( probRpt != null )
				{
					validRsltVO.problems = probRpt.toProblemReportVO(locale, stringheader);
				}
				if( warnRpt != null )
				{   
					validRsltVO.warnings = warnRpt.toProblemReportVO(locale, stringheader);
				}
				// Clear the node warning messages
				campaign.getFlow().clearNodeWarningMessages(true);
				return validRsltVO;
			}
				});
	}
	
	/** {@inheritDoc} */
	public AsyncProxyTokenVO estimateSize( final String campId, final StatisticalCalculatorVO statVO ) throws CIException
	{
		return runFIFO("estimateSize", campId, new CampaignCallable<Long>()
				{
			public Long call( CampaignInterface camp ) throws Exception
			{
				FlowInterface flow = camp.getFlow();
				StatisticalCalculatorResultsDO result = flow.calculateStatistics( new StatisticalCalculatorDO(statVO) );
				
				// A missing result or a missing value becomes 0.
				Long rv = result == null ? null : result.getStatisticResult();
				return null == rv ? Long.valueOf(0) : rv.longValue();
			}
				});
	}
	
	/** {@inheritDoc} */
	public AsyncProxyTokenVO getCampaignDocumentVO(final String campId)
			throws CIException
	{
		return runFIFO("getCampaignDocumentVO", campId, new CampaignCallable<CampaignDocumentVO>(){
			public CampaignDocumentVO call(CampaignInterface currentCampaign) throws Exception {			
				return getCampaignDocumentVOSync(currentCampaign);
			}
		});
	}
	
	
	/**
	 * Builds the root diagram document from the campaign's flow and, for an ibFlow only, one
	 * document per sub-diagram keyed by name, with document details included. Other flow types get
	 * an empty sub-diagram map, never null.
	 */
	protected CampaignDocumentVO getCampaignDocumentVOSync(CampaignInterface currentCampaign) throws Exception {
		CampaignDocumentVO campaignDocumentVO = new CampaignDocumentVO();
		List diagramModelForRoot = FlowProxyImpl.getDiagramModelFromFlowInterface(currentCampaign.getFlow(), null, true);
		campaignDocumentVO.rootDiagramDocumentVO = FlowProxyImpl.getDiagramDocumentVO(diagramModelForRoot);

		campaignDocumentVO.subdiagramDocumentVOMap = new HashMap<String, DiagramDocumentVO>();
		if (currentCampaign.getFlow().getFlowType().equals("ibFlow"))
		{
			HashMap<String, List> subdiagramModelsMap = getSubdiagramModelsSync(currentCampaign,true);
			for (String subdiagramName : subdiagramModelsMap.keySet()) {
				List subdiagramModelForSubdiagram = subdiagramModelsMap.get(subdiagramName);
				DiagramDocumentVO subdiagramDocumentVO = FlowProxyImpl.getDiagramDocumentVO(subdiagramModelForSubdiagram);
				campaignDocumentVO.subdiagramDocumentVOMap.put(subdiagramName, subdiagramDocumentVO);
			}
		}
		return campaignDocumentVO;
	}

	/** {@inheritDoc} */
	public AsyncProxyTokenVO getSubdiagramModels(final String campId)
			throws CIException
	{
		// Same sub-diagram models as the document view, but without document details.
		return runFIFO("getSubdiagramModels", campId, new CampaignCallable<HashMap<String, List>>(){
			public HashMap<String, List> call(CampaignInterface currentCampaign) throws Exception {
				return getSubdiagramModelsSync(currentCampaign,false);
			}
		});
	}

    /**
     * Reads the sub-diagrams from the campaign.
     *
     * @param currentCampaign the campaign to read the sub-diagrams.
     * @param includeDocumentDetails boolean to include the document details or not.
     * @return HashMap of sub-diagram name and its diagram model
     * @throws Exception the exception
     */
    protected HashMap<String, List> getSubdiagramModelsSync(final CampaignInterface currentCampaign, boolean includeDocumentDetails)
            throws Exception{
        // Walks every sub-diagram found recursively. A sub-diagram with a campaign id is loaded as
        // a campaign; otherwise one with a sub-diagram id is loaded as a flow. Its diagram model
        // is stored under its name, and the loaded flow is closed after reading. Duplicate names
        // keep the last model, and a sub-diagram with neither id is skipped.
        final CampaignProxyHelper helper = CampaignProxyHelper.getInstance(currentCampaign);
        final FlowInterface flow = helper.getFlowInterface();

        final HashMap<String, List> result = new HashMap<String, List>();
        final List<SubDiagramNodeDataDO> subDiagrams = flow.getSubDiagramsRecursively();

        for (final SubDiagramNodeDataDO subDiagram : subDiagrams) {
            final String key = subDiagram.getSubdiagramName();
            FlowInterface subFlow = null;
            if (subDiagram.getCampaignId() != null) {
                final CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
                final CampaignInterface campaign = campMgr.loadCampaign(getSID(), subDiagram.getCampaignId(), subDiagram.getSubdiagramFolder(), false);
                subFlow = campaign.getFlow();
            } else if (subDiagram.getSubdiagramId() != null) {
                final FlowManagerInterface flowMgr = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
                subFlow = flowMgr.loadFlow(getSID(), subDiagram.getSubdiagramId(), subDiagram.getSubdiagramFolder(), false);
            }

            if (subFlow != null) {
                List diagramModel = null;
                diagramModel = FlowProxyImpl.getDiagramModelFromFlowInterface(subFlow, null, includeDocumentDetails);
                result.put(key,  diagramModel);
                subFlow.closeFlow();
            }
        }
        return result;
    }

    /**
     * Gets the marketing cell nodes.
     *
     * @param campId the campaign id.
     * @return the async token
     * @throws CIException when an error occurs while executing EJB.
     */
    public AsyncProxyTokenVO getCellSizingNodes(final String campId) throws CIException {
        // Reads node list 99. Nodes of type 11 or 18 are included only when the flow is a campaign
        // and the node is a marketing cell, converted with the session and root folder. Every
        // other node is included, converted with a null session and an empty folder.
        return runFIFO("getCellSizingNodes", campId, new CampaignCallable<List<NodeVO>>() {
            @Override
            public List<NodeVO> call(final CampaignInterface campaign) throws Exception {
                final CampaignProxyHelper helper = CampaignProxyHelper.getInstance(campaign);
                final List<NodeVO> marketingCellNodes = new ArrayList<NodeVO>();
                FlowInterface flow = helper.getFlowInterface();
                List<NodeDataDO> cellNodes = flow.getNodeList(99);

                for (final NodeDataDO nodeData : cellNodes) {
                    final String rootFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
                    switch (nodeData.getNodeType()) {
                    case 11:
                    case 18:
                        if (flow.getFlowDOBrief().isCampaign() && ((MarketingCellNodeDataDO) nodeData).isMarketingCell()) {
                            nodeData.toNodeDataVO(getSID(), rootFolder);
                            marketingCellNodes.add(nodeData.toNodeDataVO(getSID(), rootFolder));
                        }
                        break;

                    default:
                        marketingCellNodes.add(nodeData.toNodeDataVO(null, ""));
                    }
                }
                return marketingCellNodes;
            }
        });
    }

    /**
     * Creates a PDF document of the campaign flow.
     *
     * @param campId the campaign id.
     * @param options the document options.
     * @return the async token
     * @throws CIException when an error occurs while executing EJB.
     */
    public AsyncProxyTokenVO createDocument(final String campId, final CreateDocumentVO options) throws CIException {
        // Converts the options into "pdf" report options and has the CIFlow create the report as
        // an attachment. A blank result is returned as an empty string.
        return runFIFO("createDocument", campId, new CampaignCallable<String>() {
            @Override
            public String call(final CampaignInterface campaign) throws Exception {
                final FlowLocalDelegate delegate = (FlowLocalDelegate) campaign;
                final CIFlow flow = delegate.getCIFlow();
                final ReportOptionsDO reportOptionsDO = convertDocumentVoToReportOptionsDo(flow, options, "pdf");
                String result = flow.createReportAsAttachment(reportOptionsDO, options.attachToCampaign);
                return MAUtil.isStringAllBlank(result) ? "" : result;
            }
        });
    }

    /**
     * Gets Processing Messages
     * @return the async token
     * @throws CIException
     */
    public AsyncProxyTokenVO getCampaignMessages(final String campId) throws CIException {
        // Converts each stored message with the CmResources bundle, then reverses the list, so the
        // client gets the messages in reverse storage order. A null or empty list returns an empty
        // list.
        return runFIFO("getCampaignMessages", campId, new CampaignCallable<List<CampaignMessageVO>>() {
            @Override
            public List<CampaignMessageVO> call(final CampaignInterface campaign) throws Exception {
                final List<CampaignMessageVO> list = new ArrayList<CampaignMessageVO>();

                final CampaignDO cdo = campaign.getCampRefData();
                final ArrayList<CampaignMessageDO> messages = (ArrayList<CampaignMessageDO>) cdo.getCampaignMessages();

                if (messages == null || messages.size() < 1) {
                    return list;
                }

                final ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources");

                for (final CampaignMessageDO cmdo : messages) {
                    final CampaignMessageVO cmvo = cmdo.toVO(resource);
                    list.add(cmvo);
                }
                Collections.reverse(list);

                return list;
            }
        });
    }

    /**
     * Removes selected Processing Messages
     * @return the async token
     * @throws CIException
     */
    public AsyncProxyTokenVO clearCampaignMessages(final String campId, final List<String> messageKeys) throws CIException {
        // Messages are removed from the live campaign data, with no updateCampRefData call.
        return runFIFO("clearCampaignMessages", campId, new CampaignRunnable() {
            @Override
            public void run(final CampaignInterface campaign) throws Exception {
                final CampaignDO cdo = campaign.getCampRefData();
                CampaignDOCoreHelper.removeCampaignMessage(cdo, messageKeys);
            }
        });
    }


    /**
     * Sub-diagrams are collected recursively only for an RDM flow with includeSubdiagrams set;
     * otherwise null is passed. The report format is set after the options are created.
     */
    public static ReportOptionsDO convertDocumentVoToReportOptionsDo(final CIFlow flow, final CreateDocumentVO vo, final String reportFormat) throws ApplicationException {
        List<SubDiagramNodeDataDO> foundSubdiagrams = null;

        if (flow.isRDMFlow() && vo.includeSubdiagrams) {
            foundSubdiagrams = flow.getSubDiagramsRecursively();
        }

        final CreateDocumentDO createDocumentDO = CreateDocumentDO.createDO(vo);
        final ReportOptionsDO result =
                ReportOptionsDO.createReportOptionsDO(createDocumentDO, flow.isMAFlow(), foundSubdiagrams, null);
        result.setReportFormat(reportFormat);

        return result;
    }

    /**
     * Loads the process named by the VO id. Input variables whose name and type match one of the
     * VO's variables get a value resolved through the data patterns of the given context. A VO
     * without an id returns null.
     */
    private static ProcessDO convertProcessVO(final SID sid, final ProcessVO processVO,
            final ProcessDO currentProcessDO, final FlowInterface flow, final Object context, final boolean isArbitrationProcess)
            throws ApplicationException, RemoteException, CIException {
        ProcessDO processDO = null;

        if (processVO.id != null) {
            processDO = WebAppContext.getInboundAssets().loadProcess(sid, processVO.id, true);
        }

        if (processDO != null) {
            final Map<String, VarInfoDO> varInfoMap = new HashMap<String, VarInfoDO>();
            final DataPatternContextDO contextDO = new DataPatternContextDO(context);
            final List<DataPatternDO> dataPatternDOs = flow.getDataPatterns(sid, contextDO);
            if (dataPatternDOs != null) {
                for (final DataPatternDO dataPattern : dataPatternDOs) {
                    FlowProxyImpl.getDataPatternMap(dataPattern, varInfoMap);
                }
            }

            final List<IBVariableDO> inputVariables = processDO.getInputVariableList();
            final List<IBVariableVO> inputVariableVOs = processVO.inputVariables;

            if (inputVariables != null && inputVariableVOs != null) {
                // skip the first 4 variables for an arbitration process
                int i = 0;
                if (isArbitrationProcess) {
                    i = 4;
                }

                // The arbitration offset skips the first four input variables, which keep their
                // loaded values. With six variables, only indices 4 and 5 are matched. If several
                // VOs match one variable, the last one's value wins.
                for (; i < inputVariables.size(); i++) {
                    final IBVariableDO inputVar = inputVariables.get(i);

                    for (final IBVariableVO inputVariableVO : inputVariableVOs) {
                        if (inputVariableVO.name.equals(inputVar.getName()) &&
                                inputVariableVO.type == inputVar.getType()) {
                            inputVar.setValue(FlowProxyImpl.getValueFromIBVariableValueVO(flow, sid, varInfoMap, inputVariableVO, inputVariableVO.value));
                        }
                    }
                }
            }
        }

        return processDO;
    }

    /**
     * Applies one node's package VO to a node that is a CommunicationDO, a ReplyNodeDataDO or,
     * otherwise, an AddStagedTreatmentsNodeDataDO. The node's display list is refilled from
     * availableTreatments, keeping only ids found in treatmentUniverse. Then each package is
     * applied to the audience cell with the same id. A null VO leaves the node unchanged.
     */
    public static void convertTreatmentPackagesVO(final SID sid, final TreatmentPackagesVO commPackageVO,
            final NodeDataDO nodeDataDO, final Map<String, TreatmentDO> treatmentUniverse,
            final FlowInterface flow, final Map<String, List<IBVariableDO>> tcsInputVariableCache)
            throws ApplicationException, RemoteException, CIException {
        // make sure available treatments on the communication node is up to date
        if (commPackageVO != null && commPackageVO.availableTreatments != null) {
            List<TreatmentReferenceDO> treatmentsToDisplay;
            if (nodeDataDO instanceof CommunicationDO) {
                treatmentsToDisplay = ((CommunicationDO) nodeDataDO).getTreatmentsToDisplay();
            } else if (nodeDataDO instanceof ReplyNodeDataDO) {
                treatmentsToDisplay = ((ReplyNodeDataDO) nodeDataDO).getTreatmentsToDisplay();
            } else {
                treatmentsToDisplay = ((AddStagedTreatmentsNodeDataDO) nodeDataDO).getTreatmentsToDisplay();
            }
            // An existing display list is cleared and reused, so the node keeps the same list
            // object. Only a missing list is created and set.
            if (treatmentsToDisplay == null) {
                treatmentsToDisplay = new ArrayList<TreatmentReferenceDO>();
                if (nodeDataDO instanceof CommunicationDO) {
                    ((CommunicationDO) nodeDataDO).setTreatmentsToDisplay(treatmentsToDisplay);
                } else if (nodeDataDO instanceof ReplyNodeDataDO) {
                    ((ReplyNodeDataDO) nodeDataDO).setTreatmentsToDisplay(treatmentsToDisplay);
                } else {
                    ((AddStagedTreatmentsNodeDataDO) nodeDataDO).setTreatmentsToDisplay(treatmentsToDisplay);
                }
            } else {
                treatmentsToDisplay.clear();
            }
            for (final TreatmentReferenceVO treatmentRef : commPackageVO.availableTreatments) {
                final TreatmentDO treatmentDO = treatmentUniverse.get(treatmentRef.treatmentId);
                if (treatmentDO != null) {
                    treatmentsToDisplay.add(new TreatmentReferenceDO(treatmentRef.treatmentId, treatmentRef.treatmentCopyNumber));
                }
            }
        }

        List<AudienceDO> audienceList;
        if (nodeDataDO instanceof CommunicationDO) {
            audienceList = ((CommunicationDO) nodeDataDO).getAudienceList();
        } else if (nodeDataDO instanceof ReplyNodeDataDO) {
            audienceList = ((ReplyNodeDataDO) nodeDataDO).getAudienceList();
        } else {
            // Staging nodes keep their cells in the staging audience list, not the ordinary
            // audience list.
            audienceList = ((AddStagedTreatmentsNodeDataDO) nodeDataDO).getStagingAudienceList();
        }

        final HashMap<String, AudienceDO> audienceMap = new HashMap<String, AudienceDO>();
        if (audienceList != null) {
            for (final AudienceDO audience : audienceList) {
                audienceMap.put(audience.getNodeID(), audience);
            }

            if (commPackageVO != null && commPackageVO.packages != null) {
                for (final TreatmentPackageVO treatmentPackage : commPackageVO.packages) {
                    // A package whose cell id matches no audience on the node is ignored.
                    final AudienceDO audience = audienceMap.get(treatmentPackage.cellId);
                    if (audience != null) {
                        convertTreatmentPackageVO(sid, audience, flow, treatmentPackage, nodeDataDO,
                                treatmentUniverse, tcsInputVariableCache);
                    }
                }
            }
        }
    }

    /**
     * Overwrites a cell from its package: code, maximum treatments and staging priority, then a
     * new treatment list built from the old one, then the arbitration group and offer arbitration.
     * The new list is set on the cell before it is filled.
     */
    private static void convertTreatmentPackageVO(final SID sid, final AudienceDO ado,
            final FlowInterface flow, final TreatmentPackageVO treatmentPackage, final NodeDataDO nodeDataDO,
            final Map<String, TreatmentDO> treatmentUniverse, final Map<String, List<IBVariableDO>> tcsInputVariableCache)
            throws CIException, ApplicationException, RemoteException {
        // package stuff
        ado.setPackageCode(treatmentPackage.packageCode);
        ado.setMaximumTreatments(treatmentPackage.maximumTreatments);
        ado.setStagingPriority(treatmentPackage.stagedTreatmentPriority);

        // The old list is read before it is replaced, so matching treatments and their prompt
        // values can be reused.
        final List<TreatmentDO> oldTreatments = ado.getTreatmentList();
        final List<TreatmentDO> treatments = new ArrayList<TreatmentDO>();
        ado.setTreatmentList(treatments);
        convertTreatmentPackageVO(sid, treatments, oldTreatments, flow, treatmentPackage, ado.getNodeID(), treatmentUniverse);

        // arbitration group stuff
        if (treatmentPackage.arbitrationGroup != null) {
            final Map<String, VarInfoDO> varInfoMap = new HashMap<String, VarInfoDO>();
            final DataPatternContextDO contextDO = new DataPatternContextDO(nodeDataDO);
            final List<DataPatternDO> dataPatternDOs = flow.getDataPatterns(sid, contextDO);
            if (dataPatternDOs != null) {
                for (final DataPatternDO dataPattern : dataPatternDOs) {
                    FlowProxyImpl.getDataPatternMap(dataPattern, varInfoMap);
                }
            }

            final ArbitrationGroupDO ag = new ArbitrationGroupDO();
            ado.setArbitrationGroup(ag);
            ag.setTreatmentCampaignSetID(treatmentPackage.arbitrationGroup.id);
            ag.setTreatmentCampaignSetName(treatmentPackage.arbitrationGroup.name);
            ag.setTreatmentCampaignSetDescription(treatmentPackage.arbitrationGroup.description);
            if (treatmentPackage.arbitrationGroup.folder != null) {
                ag.setTreatmentCampaignSetFolder(new FolderDO(treatmentPackage.arbitrationGroup.folder.fullPathName));
            }
            // update input variables of the arbitration group

            final List<IBVariableDO> tcsInputVariables = new ArrayList<IBVariableDO>();

            for (final IBVariableVO inputVarVO : treatmentPackage.arbitrationGroup.inputVariables) {
                final IBVariableDO inputVarDO = new IBVariableDO();
                inputVarDO.setName(inputVarVO.name);
                inputVarDO.setPhysicalName(inputVarVO.physicalName);
                inputVarDO.setDescription(inputVarVO.description);
                inputVarDO.setLevel(inputVarVO.level);
                inputVarDO.setType(inputVarVO.type);
                inputVarDO.setRequired(inputVarVO.required);
                if (inputVarVO.identifier != null) {
                    final IdentifierDO ident = new IdentifierDO();
                    ident.setPhysicalName(inputVarVO.identifier.physicalName);
                    ident.setName(inputVarVO.identifier.name);
                    ident.setType(inputVarVO.identifier.type);

                    inputVarDO.setIdentifier(ident);
                }
                inputVarDO.setValue(FlowProxyImpl.getValueFromIBVariableValueVO(flow, sid, varInfoMap, inputVarVO, inputVarVO.value));
                tcsInputVariables.add( inputVarDO );

            }
            ag.setInputVariables(tcsInputVariables);
            ag.setPriority(treatmentPackage.arbitrationGroup.priority);
        } else {
            // no arbitration group
            ado.setArbitrationGroup(null);
        }

        // The previous arbitration process and sort criteria are captured before the offer
        // arbitration is replaced. The old sort criteria let a sort field that the flow can no
        // longer resolve keep its previous reference.
        ProcessDO origProcess = null;
        if (ado.getOfferArbitrationDO() != null && ado.getOfferArbitrationDO().getArbitration() != null) {
            origProcess = ado.getOfferArbitrationDO().getArbitration().getArbitrationProcess();
        }
        final OfferArbitrationDO oldOffer = ado.getOfferArbitrationDO();
        ArbitrationDO oldArbitrationDO = null;
        List<SortByDO> oldSortCriteria = null;
        if (oldOffer != null) {
            oldArbitrationDO = oldOffer.getArbitration();
            if (oldArbitrationDO != null) {
                oldSortCriteria = oldArbitrationDO.getSortCriteria();
            }
        }
        final OfferArbitrationDO offer = new OfferArbitrationDO();
        ado.setOfferArbitrationDO(offer);
        // convert arbitration VO to DO
        final ArbitrationVO arbitrationVO = treatmentPackage.arbitration;

        final ArbitrationDO arbitrationDO = new ArbitrationDO();
        offer.setArbitration(arbitrationDO);

        if (treatmentPackage.arbitration != null) {

            // Client codes: arbitrate 1 is GROUP, 3 is STAGED, and anything else is ALL; method 1
            // is SORT and anything else is PROCESS. toTreatmentPackageVO maps them back, sending
            // ALL as 2 and PROCESS as 2.
            if (arbitrationVO.arbitrate == 1) {
                arbitrationDO.setArbitrate(ArbitrationDO.Arbitrate.GROUP);
            } else if (arbitrationVO.arbitrate == 3) {
                arbitrationDO.setArbitrate(ArbitrationDO.Arbitrate.STAGED);
            } else {
                arbitrationDO.setArbitrate(ArbitrationDO.Arbitrate.ALL);
            }

            arbitrationDO.setMethod(arbitrationVO.method == 1 ?
                    ArbitrationDO.Method.SORT : ArbitrationDO.Method.PROCESS);

            if (arbitrationVO.arbitrationProcess != null) {
                arbitrationDO.setArbitrationProcess(convertProcessVO(sid, arbitrationVO.arbitrationProcess, origProcess, flow, ado.getNodeID(), true));
            }

            if (arbitrationVO.sortCriteria != null) {
                arbitrationDO.setSortCriteria(new ArrayList<SortByDO>());
                // Sort fields are resolved in a context built from the package's selected
                // treatments.
                final IBFlow ibFlow = ((FlowLocalDelegate) flow).getIBFlow();
                final DataPatternContextDO context = FlowUtility.getArbitrationSortFieldContext(
                        FlowProxyImpl.selectedTreatments(treatmentPackage, flow));
                for (final SortByVO sortByVO : arbitrationVO.sortCriteria) {
                    final SortByDO sortByDO = new SortByDO();
                    sortByDO.setSortOrder(sortByVO.sortOrder);

                    // A sort field that resolves gets a fresh VarRefDO. One that does not resolve,
                    // or that the client sent as invalidDataItemId, takes the old reference with
                    // the same var info id if there is one. Criteria left with no reference are
                    // dropped.
                    if (sortByVO.dataItem != null && sortByVO.dataItem.id != null) {
                        final VarInfoDO varInfoDO = ibFlow.getVarInfo(sortByVO.dataItem.id, context);
                        if (varInfoDO != null) {
                            final VarRefDO varRef = new VarRefDO();
                            varRef.setVarInfoDO(varInfoDO);
                            sortByDO.setVarRef(varRef);
                        } else {
                            for (final SortByDO oldSortByDO : oldSortCriteria == null ? Collections.<SortByDO>emptyList() : oldSortCriteria) {
                                if (oldSortByDO.getVarRef() != null &&
                                        oldSortByDO.getVarRef().getVarInfoId().equals(sortByVO.dataItem.id)) {
                                    sortByDO.setVarRef(oldSortByDO.getVarRef());
                                }
                            }
                        }
                    } else {
                        for (final SortByDO oldSortByDO : oldSortCriteria == null ? Collections.<SortByDO>emptyList() : oldSortCriteria) {
                            if (oldSortByDO.getVarRef() != null &&
                                    oldSortByDO.getVarRef().getVarInfoId().equals(sortByVO.invalidDataItemId)) {
                                sortByDO.setVarRef(oldSortByDO.getVarRef());
                            }
                        }
                    }

                    if (sortByDO.getVarRef() != null) {
                        arbitrationDO.getSortCriteria().add(sortByDO);
                    }
                }
            }
        } else {
            // default is group arbitration
            offer.getArbitration().setArbitrate(ArbitrationDO.Arbitrate.GROUP);
        }
    }
	/**
	 * Fills treatmentList from the package's assignments. Each assignment reuses the old treatment
	 * with the same id and copy number, or clones the campaign treatment and sets the copy number.
	 * An id unknown to both is skipped. Prompt values missing on the treatment are built from
	 * custom details, then each client prompt value is converted and written into them.
	 */
	private static void convertTreatmentPackageVO(SID sid, List<TreatmentDO> treatmentList, List<TreatmentDO> oldTreatmentList, FlowInterface flow, TreatmentPackageVO treatmentPackage, String nodeId, Map<String,TreatmentDO> treatmentUniverse)
 			throws CIException, ApplicationException, RemoteException
    {
    	if (treatmentPackage.assignedTreatments != null)
    	{
    		Locale locale = LocaleHolder.getLocale();
	        for (TreatmentAssignmentVO treatmentAssignment: treatmentPackage.assignedTreatments)
	        {
	        	TreatmentDO treatment = null;
	
	        	if (oldTreatmentList != null)
	        	{
		        	for(TreatmentDO oldTreatment : oldTreatmentList )
		        	{
		        		// No break, so if several old treatments share the id and copy number, the
		        		// last one is used.
		        		if (oldTreatment.getId().equals(treatmentAssignment.treatmentId) &&
		        			oldTreatment.getCopyNumber() == treatmentAssignment.treatmentCopyNumber)
		        		{
		        			treatment = oldTreatment;
		        		}
		        	}
	        	}

	        	if (treatment == null)
	        	{
	        		TreatmentDO campTreatment = treatmentUniverse.get(treatmentAssignment.treatmentId);
	        		if( campTreatment != null )
	        		{
	        			try {
							// A clone keeps the campaign's treatment untouched when the copy
							// number and prompt values are set for this cell.
							treatment = (TreatmentDO) campTreatment.clone();
						} catch(CloneNotSupportedException e) {
							throw new ApplicationException("Unable to clone TreatmentDO", e);
						}
	        			treatment.setCopyNumber(treatmentAssignment.treatmentCopyNumber);
	        		}
	        	}

	        	if (treatment != null)
	        	{
		        	treatmentList.add(treatment);

		        	// prompt values
		        	// 	- use the old treatment prompt values if available
		        	PromptValuesInterface pvi = treatment.getPromptValues();

					// 	- if the old treatment is not available (new to the segment)
					//    use the custom prompts on the treatment to create new prompt values
					if (pvi == null)
					{
						if (treatment.getCustomDetailList() != null &&
							treatment.getCustomDetailList().size() > 0)
						{
							pvi = PromptHelper.toPromptValues(WebAppContext.getMAConfigBean(), sid, treatment.getCustomDetailList(), true, locale);
							treatment.setPromptValues(pvi);
						}
					}

					List<PromptValueVO> promptValues = treatmentAssignment.promptValues;
					if( promptValues != null )
					{
                        for( PromptValueVO promptValue : promptValues )
                        {
                            // Convert the VO to a DO
                            promptValue.promptValue = PromptHelper.getDTOValue(promptValue.promptValue, locale);

                            // For a value annotated with a varInfoId, the variable is looked up in
                            // the flow at this node. Each of its non-null attributes is copied
                            // into the annotation, and the array flag is always written.
                            if (promptValue.promptValue instanceof SimpleAnnotatedValue)
                            {
                                // Refresh anything found by a datastep that needs updating
                                SimpleAnnotatedValue sav = (SimpleAnnotatedValue)promptValue.promptValue;
                                if (sav.isAnnotationValueAvailable("varInfoId"))
                                {
                                    String varInfoId = (String) ((SimpleAnnotatedValue) promptValue.promptValue).getAnnotationValue("varInfoId");
                                    VarInfoDO varInfoDO = flow.getVarInfo(sid, varInfoId, nodeId);
                                    if (varInfoDO != null)
                                    {
                                        if (varInfoDO.getSource() != null)
                                        {
                                            sav.setAnnotationValue("varInfoSource", varInfoDO.getSource(), locale);
                                        }
                                        if (varInfoDO.getSourceName() != null)
                                        {
                                            sav.setAnnotationValue("varInfoSourceName", varInfoDO.getSourceName(), locale);
                                        }
                                        if (varInfoDO.getName() != null)
                                        {
                                            sav.setAnnotationValue("varInfoName", varInfoDO.getName(), locale);
                                        }
                                        if (varInfoDO.getType() != null)
                                        {
                                            sav.setAnnotationValue("varInfoType", varInfoDO.getType(), locale);
                                        }
				                        if (varInfoDO.getSubType() != null)
				                        {
				                            sav.setAnnotationValue("varInfoSubType", varInfoDO.getSubType(), locale);
				                        }
				                        if (varInfoDO.getSourceNodeId() != null)
				                        {
				                            sav.setAnnotationValue("varInfoSourceNodeId", varInfoDO.getSourceNodeId(), locale);
				                        }
				                        sav.setAnnotationValue("varInfoArray", varInfoDO.isArray(), locale);
				                        if (varInfoDO.getPhysicalName() != null)
				                        {
				                            sav.setAnnotationValue("varInfoPhysicalName", varInfoDO.getPhysicalName(), locale);
				                        }
				                        if (varInfoDO.getParentFolder() != null)
				                        {
				                            sav.setAnnotationValue("varInfoParentFolder", varInfoDO.getParentFolder(), locale);
				                        }
				                        if (varInfoDO.getParentVarType() != null)
				                        {
				                            sav.setAnnotationValue("varInfoParentType", varInfoDO.getParentVarType(), locale);
				                        }
                                    }
                                }
                            }

                            // If the treatment has no prompt values even after the custom-detail
                            // step, the client values are converted but not stored anywhere.
                            if (pvi != null)
                            {
                                PromptHelper.setPromptValue(pvi, promptValue, locale);
                            }
                        }
					}
					
					// update treatment TargetDeliveryTime if passed in
					if (treatmentAssignment.targetDeliveryStartTime != null)
					{
						TreatmentTargetDeliveryTimeDO start = null;
						// A start value that is a VarInfoBriefVO becomes a variable reference. A
						// Date also gets a LocalDateTimeDTO. Anything else is stored as it is. A
						// null value leaves start null, which clears the start time.
						Object value = treatmentAssignment.targetDeliveryStartTime.value;
						if (value != null)
						{
							if (value instanceof VarInfoBriefVO)
							{
								VarInfoBriefVO varInfoBriefVO = (VarInfoBriefVO)value;
								VarInfoBriefDO varInfoBriefDO = new VarInfoBriefDO(varInfoBriefVO);
								
								start = new TreatmentTargetDeliveryTimeDO(treatmentAssignment.targetDeliveryStartTime.type, varInfoBriefDO);
							}
							else if (value instanceof Date)
							{
							    LocalDateTimeDTO processingValue = new LocalDateTimeDTO((Date) value);
								start = new TreatmentTargetDeliveryTimeDO(treatmentAssignment.targetDeliveryStartTime.type, value, processingValue);
							}
							else
							{
								start = new TreatmentTargetDeliveryTimeDO(treatmentAssignment.targetDeliveryStartTime.type, value);
							}
						}
						treatment.setTargetDeliveryStartTime(start);
					}
					else
					{
						treatment.setTargetDeliveryStartTime(null);
					}
					if (treatmentAssignment.targetDeliveryEndTime != null)
					{
						TreatmentTargetDeliveryTimeDO end = null;
						// Unlike the start time, a null end value still builds a
						// TreatmentTargetDeliveryTimeDO with the given type and a null value.
						Object value = treatmentAssignment.targetDeliveryEndTime.value;
						if (value instanceof VarInfoBriefVO)
						{
							VarInfoBriefVO varInfoBriefVO = (VarInfoBriefVO)value;
							VarInfoBriefDO varInfoBriefDO = new VarInfoBriefDO(varInfoBriefVO);
							
							end = new TreatmentTargetDeliveryTimeDO(treatmentAssignment.targetDeliveryEndTime.type, varInfoBriefDO);
						}
						else if (value instanceof Date)
						{
						    LocalDateTimeDTO processingValue = new LocalDateTimeDTO((Date) value);
							end = new TreatmentTargetDeliveryTimeDO(treatmentAssignment.targetDeliveryEndTime.type, value, processingValue);
						}
						else
						{
							end = new TreatmentTargetDeliveryTimeDO(treatmentAssignment.targetDeliveryEndTime.type, value);
						}
						treatment.setTargetDeliveryEndTime(end);
					}
					else
					{
						treatment.setTargetDeliveryEndTime(null);
					}
	        	}
	        }
    	}
    }

    /**
     * Has no flow, so assignments are converted without the target-time check. Cells that are
     * enabled "oldStyle" control groups are left out, matching validatePackageCodes.
     */
    private TreatmentPackagesVO toTreatmentPackagesVO(CommunicationDO commDO)
            throws  ApplicationException, CIException, RemoteException
    {
        TreatmentPackagesVO result = new TreatmentPackagesVO();
        result.nodeId = commDO.getId();
        result.nodeName = commDO.getName();
        result.nodeType = commDO.getNodeType();

        // channel
        String clientChannelName = DefaultNodeDefinitions.getClientChannelNameFromServerChannelName(commDO.getChannel());
        result.channel = clientChannelName;

        result.subjectId = commDO.getSubjectID();

        // available treatments
        List<TreatmentReferenceDO> treatmentsToDisplay = commDO.getTreatmentsToDisplay();
        if( treatmentsToDisplay != null )
        {
            result.availableTreatments = new ArrayList<>(treatmentsToDisplay.size());

            for (TreatmentReferenceDO treatRef : treatmentsToDisplay)
            {
                result.availableTreatments.add(treatRef.toVO());
            }
        }

        // audiences
        List<AudienceDO> audienceList = commDO.getAudienceList();
        if (audienceList != null)
        {
            result.packages = new ArrayList<TreatmentPackageVO>(audienceList.size());
            for (AudienceDO audience : audienceList)
            {
            	if("oldStyle".equals(audience.getControlGroupType()) && (audience.isControlGroupEnabled())) {
            		continue;
            	}
                result.packages.add( toTreatmentPackageVO(audience, null, (NodeDataDO) null) );
            }
        }

        return result;
    }

    /**
     * The subject falls back to "sAsSubjectNotDefined" when the definition or its subject is
     * missing. All cells are included, with the flow used for the target-time check.
     */
    private TreatmentPackagesVO toTreatmentPackagesVO(ReplyNodeDataDO replyNodeDataDO, FlowInterface flow)
            throws  ApplicationException, RemoteException, CIException
    {
        TreatmentPackagesVO result = new TreatmentPackagesVO();
        result.nodeId = replyNodeDataDO.getNodeId();
        result.nodeName = replyNodeDataDO.getNodeName();
        result.nodeType = replyNodeDataDO.getNodeType();

        // channel
        String clientChannelName = DefaultNodeDefinitions.getClientChannelNameFromServerChannelName(replyNodeDataDO.getChannel());
        result.channel = clientChannelName;

        result.subjectId = replyNodeDataDO.getDefinition() != null && replyNodeDataDO.getDefinition().getSubject() != null ? replyNodeDataDO.getDefinition().getSubject().getId() : "sAsSubjectNotDefined";

        // available treatments
        List<TreatmentReferenceDO> treatmentsToDisplay = replyNodeDataDO.getTreatmentsToDisplay();
        if( treatmentsToDisplay != null )
        {
            result.availableTreatments = new ArrayList<>(treatmentsToDisplay.size());

            for (TreatmentReferenceDO treatmentRef : treatmentsToDisplay)
            {
                result.availableTreatments.add(treatmentRef.toVO());
            }
        }

        // audiences
        List<AudienceDO> audienceList = replyNodeDataDO.getAudienceList();
        if (audienceList != null)
        {
            result.packages = new ArrayList<TreatmentPackageVO>(audienceList.size());
            for (AudienceDO audience : audienceList)
            {
                result.packages.add( toTreatmentPackageVO(audience, flow, replyNodeDataDO) );
            }
        }

        return result;
    }

    /**
     * Uses the staging audience list, and resolves a "SASSubjectMatchesInput" subject through the
     * downstream reply node, as getRemoveStagedTreatmentPackages does.
     */
    private TreatmentPackagesVO toTreatmentPackagesVO(AddStagedTreatmentsNodeDataDO astNodeDataDO, FlowInterface flow)
            throws  ApplicationException, RemoteException, CIException
    {
        TreatmentPackagesVO result = new TreatmentPackagesVO();
        result.nodeId = astNodeDataDO.getNodeId();
        result.nodeName = astNodeDataDO.getNodeName();
        result.nodeType = astNodeDataDO.getNodeType();

        // channel
        String clientChannelName = DefaultNodeDefinitions.getClientChannelNameFromServerChannelName(astNodeDataDO.getChannel());
        result.channel = clientChannelName;

        // subject

        String subjectID= astNodeDataDO.getSubjectID();
        if (subjectID== null)
        	subjectID= "sAsSubjectNotDefined";
        else if (subjectID.equals("SASSubjectMatchesInput"))
        {
        	// look-up subject id from the downstream reply node if the SAS Subject Matches Input node is selected
        	ReplyNodeDataDO reply= flow.getDownstreamReplyNode(astNodeDataDO.getNodeId());
           subjectID= (reply != null && reply.getDefinition() != null && reply.getDefinition().getSubject() != null && reply.getDefinition().getSubject().getId() != null) ? reply.getDefinition().getSubject().getId() : "sAsSubjectNotDefined";
        }  
           
        result.subjectId = subjectID; 
           
        // available treatments
        List<TreatmentReferenceDO> treatmentsToDisplay = astNodeDataDO.getTreatmentsToDisplay();
        if( treatmentsToDisplay != null )
        {
            result.availableTreatments = new ArrayList<>(treatmentsToDisplay.size());

            for (TreatmentReferenceDO treatmentRef : treatmentsToDisplay)
            {
                result.availableTreatments.add(treatmentRef.toVO());
            }
        }

        // audiences
        List<AudienceDO> audienceList = astNodeDataDO.getStagingAudienceList();
        if (audienceList != null)
        {
            result.packages = new ArrayList<TreatmentPackageVO>(audienceList.size());
            for (AudienceDO audience : audienceList)
            {
                result.packages.add( toTreatmentPackageVO(audience, flow, astNodeDataDO) );
            }
        }

        return result;
    }

    /**
     * Converts a cell into a package VO, with the assigned treatments checked against the flow for
     * target times. Arbitration is filled only when the offer arbitration has a method. An
     * arbitration process is converted together with its UDF selection tags, and any arbitration
     * group is converted against the root folder.
     */
    private TreatmentPackageVO toTreatmentPackageVO(AudienceDO audienceDO, FlowInterface flow, NodeDataDO nodeDataDO)
            throws ApplicationException, RemoteException, CIException
    {
        TreatmentPackageVO result = new TreatmentPackageVO();
        result.cellId = audienceDO.getNodeID();
        result.cellName = audienceDO.getNodeName();
        result.cellCode = audienceDO.getCellCode();
        result.packageCode = audienceDO.getPackageCode();
        result.maximumTreatments = audienceDO.getMaximumTreatments();
        result.stagedTreatmentPriority = audienceDO.getStagingPriority();

        result.assignedTreatments = new ArrayList<TreatmentAssignmentVO>();
        List<TreatmentDO> treatments = audienceDO.getTreatmentList();
        if( treatments != null )
        {
            for (TreatmentDO treatment : treatments)
            {
            	Locale locale = LocaleHolder.getLocale();
                result.assignedTreatments.add( convertToTreatmentAssignmentVO(flow, result.cellId, treatment, locale) );
            }
        }

        // arbitration data
        if (audienceDO.getOfferArbitrationDO() != null && audienceDO.getOfferArbitrationDO().getArbitration() != null)
        {
        	 ArbitrationDO arbitrationDO = audienceDO.getOfferArbitrationDO().getArbitration();
             if (arbitrationDO != null && arbitrationDO.getMethod() != null)
             {
            	 result.arbitration = new ArbitrationVO();

                 // method
                 result.arbitration.method = arbitrationDO.getMethod() == ArbitrationDO.Method.SORT ? 1 : 2;

                 // arbitrate
                 if(arbitrationDO.getArbitrate() == ArbitrationDO.Arbitrate.GROUP)
                 {
                     result.arbitration.arbitrate = 1;
                 }
                 else if (arbitrationDO.getArbitrate() == ArbitrationDO.Arbitrate.STAGED)
                 {
                     result.arbitration.arbitrate = 3;
                 }
                 else
                 {
                     result.arbitration.arbitrate = 2;
                 }

                 // sort criteria
                 result.arbitration.sortCriteria = new ArrayList<SortByVO>();
                 if (arbitrationDO.getSortCriteria() != null)
                 {
                     for (SortByDO sortCriterion : arbitrationDO.getSortCriteria())
                     {
                         result.arbitration.sortCriteria.add(toSortByVO(sortCriterion, flow, audienceDO) );
                     }
                 }

                 // Arbitration Code
                 if (arbitrationDO.getArbitrationProcess() != null)
                 {	
                	 String rootDataFolder= getMAUser().getBusinessContext().getRootDataFolderPath();
                     result.arbitration.arbitrationProcess = arbitrationDO.getArbitrationProcess().toProcessVO(rootDataFolder, false);

                     // populate the arbitration UDF selection tags on the process
                     InboundAssetsProxyImpl.populateArbitrationUDFSelectionTags(getSID(), result.arbitration.arbitrationProcess, arbitrationDO.getArbitrationProcess().getArbitrationUDFSelectionTags());
                 }
             }
        }

        // arbitration group
        if (audienceDO.getArbitrationGroup() != null)
        {
        	String rootFolder= getMAUser().getBusinessContext().getRootDataFolderPath();
            result.arbitrationGroup = audienceDO.getArbitrationGroup().toArbitrationGroupVO(rootFolder);
        }

        return result;
    }

    /**
     * Resolves the sort field in a context built from the cell's treatments. An empty treatment
     * list is used instead when the cell selects an arbitration group or has a staging priority of
     * 0 or more. A resolved field goes out as dataItem. An unresolved one keeps only its id in
     * invalidDataItemId, which convertTreatmentPackageVO uses to restore the old reference.
     */
    private SortByVO toSortByVO(SortByDO sortByDO, FlowInterface flow, AudienceDO audienceDO)
            throws  ApplicationException, RemoteException, CIException
    {
        SortByVO vo = new SortByVO();
        vo.sortOrder = sortByDO.getSortOrder();
        if (sortByDO.getVarRef() != null)
        {
            IBFlow ibFlow = ((FlowLocalDelegate) flow).getIBFlow();

	        List<TreatmentDO> treatmentList = null;
	        if( audienceDO.isArbitrationGroupSelected() || (audienceDO.getStagingPriority() >= 0) )
	        	treatmentList = new ArrayList<TreatmentDO>();
	        else
	        	treatmentList = audienceDO.getTreatmentList();
	        DataPatternContextDO context= FlowUtility.getArbitrationSortFieldContext(treatmentList);
	
            VarInfoDO varInfo = ibFlow.getVarInfo(sortByDO.getVarRef().getVarInfoId(), context);
            if (varInfo != null)
            {
                vo.dataItem = varInfo.toVarInfoBriefVO();
                vo.invalidDataItemId = null;
            }
            else
            {
                vo.dataItem = null;
                vo.invalidDataItemId = sortByDO.getVarRef().getVarInfoId();
            }
        }
        else
        {
            vo.dataItem = null;
            vo.invalidDataItemId = null;
        }
        return vo;
    }
    
    public AsyncProxyTokenVO getActualAndPlannedExecutions(final String campId, final Date centerPoint, final String intervalType, final String boundaryType) throws CIException
    {
    	// A null campaign id is rejected before queueing with a localized message. The other
    	// arguments are passed through to the campaign.
    	if (campId == null)
		{
			Locale locale = LocaleHolder.getLocale();
			ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
			throw new CIException(resource.getResource("CampaignID.null.txt"));
		}
    	
    	return runFIFO("getActualAndPlannedExecutions", campId, new CampaignCallable<ExecuteCampaignVO>() {
			@Override
			public ExecuteCampaignVO call(CampaignInterface campaign) throws Exception
			{
				return campaign.getActualAndPlannedExecutions(campId, centerPoint, intervalType, boundaryType);
			}
		});
    }
    
	public AsyncProxyTokenVO exportCampaign(String campId) throws CIException {
		// Not implemented
		return null;
	}

	public AsyncProxyTokenVO scheduleCampaign(final String campId, final Boolean sendAdmin) throws CIException {
		// Chooses by schedule type. A manual schedule is an error. A campaign schedule is sent as
		// a whole, and a communication schedule sends each communication. Any other type is logged
		// and raised as an error naming the campaign and the type. sendAdmin selects the deploy
		// variants.
		return runFIFO("scheduleCampaign", campId, new CampaignRunnable() {

			public void run(CampaignInterface campaign) throws Exception {
				if (campaign.isManualScheduleUsed()) {
					StringBuilder stb = new StringBuilder();
					stb.append("Attempt to send a campaign to the scheduler that has not had a schedule created for it - Campaign ");
					stb.append(campaign.getCampaignName());
					getLogWithSid().error(stb.toString());
					Locale locale = LocaleHolder.getLocale();
					ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources",
							locale);
					String[] args = new String[1];
					args[0] = campaign.getCampaignName();
					throw new CIException(resource.getResource("ScheduleCampaign.noSchedule.fmt.txt"), args);
				}
				if (campaign.isCampaignScheduleUsed()) {
					if (sendAdmin) {
						campaign.scheduleDeployCampaign();
					} else {
						campaign.scheduleCampaign();
					}
				} else {
					if (campaign.isCommScheduleUsed()) {
						if (campaign.getAllCommunications() == null) {
							return; // no communications - nothing to schedule
						} else {
							for (CommunicationDO commDO : campaign.getAllCommunications()) {
								if (sendAdmin) {
									campaign.scheduleDeployCommunication(commDO.getId());
								} else {
									campaign.scheduleCommunication(commDO.getId());
								}
							}
						}
					} else {
						StringBuilder stb = new StringBuilder();
						stb.append("In campaign ");
						stb.append(campaign.getCampaignName());
						stb.append(" encountered invalid schedule type: ");
						stb.append(campaign.getScheduleType());
						stb.append(" in CampaignProxyImpl#scheduleCampaign()");
						getLogWithSid().error(stb.toString());
						Locale locale = LocaleHolder.getLocale();
						ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources",
								locale);
						String[] args = new String[2];
						args[0] = campaign.getCampaignName();
						args[1] = campaign.getScheduleType();
						throw new CIException(resource.getResource("ScheduleCampaign.invalidScheduleType.fmt.txt"),
								args);
					}
				}
			}
		});

	}

	/**
	 * @return token for tracking execution
	 */
	public AsyncProxyTokenVO exportCommunication(final String commId, final String campId) throws CIException {
		final SID sid = getSID();
		try {
			// Mark the campaign as executing in the session
			getCampaign(campId).assertCanModify();
			final String executionKey = getCampaign(campId).getCampaignExecutionKey();
			MASessionHelper.getMASession(sid).setAttribute(executionKey, true);

			AsyncResultHandler<Object> rh = ProxyContext.getAsyncResultHandler();
			if (null == rh) {
				rh = new ExecutionFlexAsyncResultHandler<Object>(sid, executionKey, this.getMsgProxyName());
			}
			return runFIFO("exportCommunication", campId, rh, new CampaignRunnable() {

				public void run(CampaignInterface campaign) throws Exception {
					campaign.executeCommunication(commId, false);
				}

				@Override
				public void callComplete(CampaignInterface arg) throws Exception {
					try {
						super.callComplete(arg);
					} finally {
						// Remove campaign id once execution completed
						MASessionHelper.getMASession(sid).removeAttribute(executionKey);
					}
				}

			});
		} catch (Exception e) {
			handleException(e);
			return null;
		}
	}

	/**
	 * @return token for tracking execution
	 */
	public AsyncProxyTokenVO executeCommunication(final String commId, final String campId) throws CIException {
		final SID sid = getSID();
		try {
			// Mark the campaign as executing in the session
			getCampaign(campId).assertCanModify();
			final String executionKey = getCampaign(campId).getCampaignExecutionKey();
			MASessionHelper.getMASession(sid).setAttribute(executionKey, true);

			AsyncResultHandler<Object> rh = ProxyContext.getAsyncResultHandler();
			if (null == rh) {
				rh = new ExecutionFlexAsyncResultHandler<Object>(sid, executionKey, this.getMsgProxyName());
			}
			return runFIFO("executeCommunication", campId, rh, new CampaignRunnable() {

				public void run(CampaignInterface campaign) throws Exception {
					campaign.updateCountsOnCommunication(commId);
				}

				@Override
				public void callComplete(CampaignInterface arg) throws Exception {
					try {
						super.callComplete(arg);
					} finally {
						// Remove campaign id once execution completed
						MASessionHelper.getMASession(sid).removeAttribute(executionKey);
					}
				}

			});
		} catch (Exception e) {
			handleException(e);
			return null;
		}
	}


	public AsyncProxyTokenVO scheduleCommunication(final String commId, final String campId, final Boolean sendAdmin)
			throws CIException {
		// sendAdmin selects the deploy variant for the single communication.
		return runFIFO("scheduleCommunication", campId, new CampaignRunnable() {

			public void run(CampaignInterface campaign) throws Exception {
				if (sendAdmin) {
					campaign.scheduleDeployCommunication(commId);
				} else {
					campaign.scheduleCommunication(commId);
				}
			}
		});
	}

	public AsyncProxyTokenVO getExecutionHistory(final String campId, final Date startDate, final Date endDate,
			final Integer maxNum) throws CIException {
		return runFIFO("getExecutionHistory", campId, new CampaignCallable<List<ExecuteOccurrenceVO>>() {

			public List<ExecuteOccurrenceVO> call(CampaignInterface campaign) throws Exception {
				return campaign.getExecutionHistory(startDate, endDate, maxNum);
			}

		});
	}

	public AsyncProxyTokenVO deleteExecutionOccurrence(final String commId, final String campId,
			final int occurrenceNumber) throws CIException {
		return runFIFO("deleteExecutionOccurrence", campId, new CampaignRunnable() {

			public void run(CampaignInterface campaign) throws Exception {
				campaign.deleteExecutionOccurrence(commId, occurrenceNumber);
			}
		});
	}

	/**
	 * Problems reported by the deletion are raised as a UserException once the call returns.
	 */
	public AsyncProxyTokenVO deleteExecutionOccurrenceList(final String campId,
			final List<CommunicationOccurrenceListVO> commOccurVOList) throws CIException {
		return runFIFO("deleteExecutionOccurrenceList", campId, new CampaignRunnable() {

			public void run(CampaignInterface campaign) throws Exception {
				ProblemReport problemReport = null;
				problemReport = campaign.deleteCampaignOccurrenceList(commOccurVOList, problemReport);
				if (ProblemReport.hasProblems(problemReport)) {
					throw new UserException(problemReport);
				}
			}
		});
	}

	/**
	 * Returns the usage count and one concise VO per treatment campaign set that uses this
	 * campaign, each converted with the root data folder path.
	 */
	public AsyncProxyTokenVO getTreatmentCampaignUsageInfo(String campId) throws CIException {
		return runFIFO("getTreatmentCampaignUsageInfo", campId,
				new CampaignCallable<TreatmentCampaignUsageVO>() {
					public TreatmentCampaignUsageVO call(CampaignInterface campaign) throws Exception {
						TreatmentCampaignUsageVO vo = new TreatmentCampaignUsageVO();
						vo.usageCount = 0;
						List<TreatmentCampaignSetConciseVO> retList = new ArrayList<TreatmentCampaignSetConciseVO>();
						vo.usageCount = campaign.getTreatmentCampaignUsageCount();
						List<TreatmentCampaignSetConciseInfoDO> usedInSets = campaign.getTreatmentCampaignUsage();
						String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
						for (TreatmentCampaignSetConciseInfoDO setDO : usedInSets) {
							TreatmentCampaignSetConciseVO setVO = setDO
									.toTreatmentCampaignSetConciseVO(rootFolderPath);
							retList.add(setVO);
						}
						vo.referencingObjects = retList;
						return vo;
					}
				});
	}

	/**
	 * Prompt values missing on the treatment are built from its custom details and stored on it
	 * before conversion, so the treatment keeps them afterwards.
	 */
	private TreatmentAssignmentVO convertToTreatmentAssignmentVO(TreatmentDO treatment, Locale locale)
			throws ApplicationException, CIException {
		// add prompt values to treatment if UI didn't provide them
		if (treatment.getPromptValues() != null) {
			return treatment.toTreatmentAssignmentVO(locale);
		} else {
			PromptValuesInterface pvi = PromptHelper.toPromptValues(WebAppContext.getMAConfigBean(), getSID(),
					treatment.getCustomDetailList(), true, locale);
			treatment.setPromptValues(pvi);
			return treatment.toTreatmentAssignmentVO(locale);
		}
	}

	/**
	 * Same as the form above, then passes the VO through validateTreatmentTargetDeliveryTime for
	 * this flow and node.
	 */
	private TreatmentAssignmentVO convertToTreatmentAssignmentVO(FlowInterface flow, String nodeId, TreatmentDO treatment, Locale locale)
			throws ApplicationException, RemoteException, CIException {
		// add prompt values to treatment if UI didn't provide them
		if (treatment.getPromptValues() != null) {
			TreatmentAssignmentVO treatmentAssignmentVO = treatment.toTreatmentAssignmentVO(locale);
			return validateTreatmentTargetDeliveryTime(flow, nodeId, treatmentAssignmentVO);
		} else {
			PromptValuesInterface pvi = PromptHelper.toPromptValues(WebAppContext.getMAConfigBean(), getSID(),
					treatment.getCustomDetailList(), true, locale);
			treatment.setPromptValues(pvi);
			TreatmentAssignmentVO treatmentAssignmentVO = treatment.toTreatmentAssignmentVO(locale);
			return validateTreatmentTargetDeliveryTime(flow, nodeId, treatmentAssignmentVO);
		}
	}

	/**
	 * @see CampaignProxy#publishCampaign(String)
	 */
	public AsyncProxyTokenVO publishCampaign(final String campId) throws CIException {
		// assertCanModify runs before queueing and again in the task. An ApplicationException from
		// publish yields FALSE instead of an error.
		try {
			// Pre-checking
			getCampaign(campId).assertCanModify();

			return runFIFO("publishCampaign", campId, new CampaignCallable<Boolean>() {

				public Boolean call(CampaignInterface campaign) throws Exception {
					campaign.assertCanModify();
					try {
						campaign.publish();
					} catch (ApplicationException ae) {
						return Boolean.FALSE;
					}
					return Boolean.TRUE;
				}

			});
		} catch (Exception e) {
			handleException(e);
			return null;
		}
	}

	public AsyncProxyTokenVO removeSchedules(final String campId, final List<String> commIds) throws CIException {
		return runFIFO("removeSchedules", campId, new CampaignRunnable() {

			public void run(CampaignInterface campaign) throws Exception {
				// The communication ids are passed to the campaign as given.
				campaign.removeSchedules(commIds);
			}
		});
	}

	public AsyncProxyTokenVO sendSchedules(final String campId, final List<String> commIds, final Boolean sendAdmin) throws CIException {
		return runFIFO("sendSchedules", campId, new CampaignRunnable() {

			public void run(CampaignInterface campaign) throws Exception {
				campaign.sendSchedules(commIds, sendAdmin);
			}
		});
	}

	/**
	 * Builds the optimization view from a channel-name-to-icon-path map of the valid channel
	 * definitions and a one-entry description map for this campaign. A method change is allowed
	 * only when isMOInstalled is true and the campaign is not in an optimize group. The subject id
	 * is the first communication subject id, or empty. Errors are logged and passed to
	 * handleException, and the partly filled settings are returned if that does not rethrow.
	 */
	public AsyncProxyTokenVO getOptimizationSettings(final String campId) throws CIException {
		return runFIFO("getExecutionHistory", campId, new CampaignCallable<OptimizationSettingsVO>() {
			public OptimizationSettingsVO call(CampaignInterface campaign) throws Exception {
				OptimizationSettingsVO optSettings = new OptimizationSettingsVO();
				try {
					CampaignOptimizeSummaryDO campOptSumDO = campaign.getOptimizeSummary();

					Map<String, String> channelIconPathMap = new HashMap<String, String>();
					MAConfigBean maConfig = WebAppContext.getMAConfigBean();
					List<ChannelDefinitionDO> allVisibleChannelDefs = maConfig.getValidChannelDefinitions(getSID());
					for (ChannelDefinitionDO channelDef : allVisibleChannelDefs) {
						String channelName = channelDef.getName();
						if (channelName != null && channelName.length() > 0) {
							if (channelDef != null) {
								channelIconPathMap.put(channelDef.getName(), channelDef.getIconPath());
							}
						}
					}

					Map<String, String> campDescriptionMap = new HashMap<String, String>();
					String campDescription = campaign.getCampRefData().getDescription();
					campDescriptionMap.put(campaign.getCampaignId(), campDescription);
					CampaignOptimizationSettingsVO optSettingsVO = campOptSumDO
							.toCampaignOptimizationSettingsVO(channelIconPathMap, campDescriptionMap);
					CampaignDO campDO = campaign.getCampRefData();
					optSettingsVO.parentGroupName = campDO.getParentGroupName();
					optSettings.rootNode = optSettingsVO;
					optSettings.channels = null;
					optSettings.optimizationMethod = campOptSumDO.getOptimizationMethod();
					optSettings.scoreNames = campDO.getCurrentScoreColumnNames();
					optSettings.allowOptimizationMethodChange = maConfig.isMOInstalled(getSID())
							&& (!campDO.isMemberOfOptimizeGroup());

					// Get score definitions
					DataPatternManagerInterface dpm = DataPatternManagerFactory.getInstance()
							.getBusinessInterfaceImpl(getMAUser());
					List<DataPatternDO> dataPatterns = dpm.getDataPatterns(getSID());
					List<ScoreVO> scoreVOs = new ArrayList<ScoreVO>();
					// Available scores are every "Interval" and "Numeric" variable found anywhere
					// in the data patterns.
					for (DataPatternDO dpDO : dataPatterns) {
						getChildDataItems(scoreVOs, dpDO);
					}
					optSettings.availableScores = scoreVOs;
					List<String> subjectIdList = campOptSumDO.getCommSubjectIds();
					String subjectId = "";
					if (subjectIdList.size() > 0) {
						subjectId = subjectIdList.get(0);
					}
					optSettings.subjectId = subjectId;
				} catch (Throwable throwable) {
					getLogWithSid()
							.error("Unable to get optimization settings of campaign " + campaign.getCampaignName()
									+ " (ID=" + campaign.getCampaignId() + ").", throwable);
					handleException(throwable);
				}
				return optSettings;
			}

		});

	}

	/**
	 * Refuses read-only optimization with a localized error. Otherwise it sets the summary's
	 * method, updates its tree from the root node VO (cast to CampaignOptimizationSettingsVO) and
	 * stores the summary back on the campaign.
	 */
	public AsyncProxyTokenVO updateOptimizationSettings(final String campId, final OptimizationSettingsVO settings)
			throws CIException {
		return runFIFO("updateOptimizationSettings", campId, new CampaignRunnable() {

			public void run(CampaignInterface campaign) throws Exception {
				try {
					CampaignDO campDO = campaign.getCampRefData();
					if (campDO.isOptimizationReadOnly()) {
						throw new CIException(ErrorCodeHelper.getErrorMessage(
								ErrorCode.UNABLE_CHANGE_OPTIMIZATION_SUMMARY, LocaleHolder.getLocale()));
					}
					CampaignOptimizeSummaryDO campOptSumDO = campaign.getOptimizeSummary();
					campOptSumDO.setOptimizationMethod(settings.optimizationMethod);
					CampaignOptimizationSettingsVO campOptSettingsVO = (CampaignOptimizationSettingsVO) settings.rootNode;
					campOptSumDO.updateFromVO(campOptSettingsVO);

					campaign.setOptimizeSummary(campOptSumDO);
				} catch (Throwable throwable) {
					getLogWithSid()
							.error("Unable to update optimization settings of campaign " + campaign.getCampaignName()
									+ " (ID=" + campaign.getCampaignId() + ").", throwable);
					handleException(throwable);
				}
			}

		});

	}

	/**
	 * Walks nested data patterns depth-first in child order, adding a ScoreVO for each variable
	 * whose level is "Interval" and whose type is "Numeric".
	 */
	private void getChildDataItems(List<ScoreVO> scoreVOs, DataPatternDO dpDO) {
		if (dpDO.getChildren() != null) {
			for (int i = 0; i < dpDO.getChildren().size(); i++) {
				Object obj = dpDO.getChildren().get(i);
				if (obj instanceof VarInfoDO) {
					VarInfoDO varDO = (VarInfoDO) obj;
					if ("Interval".equals(varDO.getLevel())) {
						if ("Numeric".equals(varDO.getType())) {
							scoreVOs.add(varDO.toScoreVO());
						}
					}
				} else if (obj instanceof DataPatternDO) {
					getChildDataItems(scoreVOs, (DataPatternDO) obj);
				}
			}
		}
	}

	/**
	 * Any failure, including one from runFIFO, yields a null token instead of an exception.
	 */
	public AsyncProxyTokenVO markCampaignModified(final String campId, final boolean isModified) throws CIException {
		try {

			return runFIFO("markCampaignModified", campId, new CampaignRunnable() {
				public void run(CampaignInterface campaign) throws Exception {
					campaign.setClientModified(isModified);
				}
			});

		} catch (Throwable t) {
			return null;
		}

	}

	/**
	 * Handles getting the Campaign and queues the call, without a result handler.
	 * 
	 * @param <T> The return type
	 * @param identifier The name of the method that generated the retrieval queue ticket
	 * @param campId The ID of the campaign to retrieve from the FIFO queue
	 * @param r The {@link CallableWithInstance} interface attached to the FIFOQueueTicket
	 * @return {@link AsyncProxyTokenVO}
	 * @throws CIException
	 */
	private <T> AsyncProxyTokenVO runFIFO(final String identifier, final String campId,
			final CallableWithInstance<T, CampaignInterface> r) throws CIException {
		// Passes a null result handler, and runDRQ receives it as given.
		return runFIFO(identifier, campId, null, r);

	}

	/**
	 * Handles getting the Campaign and queues the call.
	 * 
	 * @param <T> The return type
	 * @param identifier The name of the method that generated the retrieval queue ticket
	 * @param campId The ID of the campaign to retrieve from the FIFO queue
	 * @param rh Optional - The {@link AsyncResultHandler} implementation to be used when the
	 *            {@link CallableWithInstance#call(java.lang.Object)} is complete. Can be null.
	 * @param r The {@link CallableWithInstance} interface attached to the FIFOQueueTicket
	 * @return {@link AsyncProxyTokenVO}
	 * @throws CIException
	 */
	private <T> AsyncProxyTokenVO runFIFO(final String identifier, final String campId,
			final AsyncResultHandler<T> rh, final CallableWithInstance<T, CampaignInterface> r) throws CIException {

		try {
			// Only allow access to the session creator
			checkCampaignActiveSessionMine(campId);

			// As in closeCampaign, false avoids starting a campaign load. A campaign that is not
			// loaded becomes a UserException with the default campaign name as its argument.
			CampaignInterface c = getCampaign(campId, false);
			if (null == c) {
				String defName = CmResources.getResource("Campaign.defaultName.txt");
				Serializable[] args = { defName };
				throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
			}

			return runDRQ(identifier, campId, rh, r, c);
		} catch (Throwable t) {
			// Every failure, including the ownership check, goes to handleException. null is
			// returned only if that does not rethrow.
			handleException(t);
		}
		return null;
	}

    /**
     * For ibFlows only, checks each target delivery time value against the flow's variables at
     * this node. A VarInfoBriefVO whose id no longer resolves is replaced by its id string, and a
     * string that now names a variable is replaced by that variable's brief VO. Other flow types
     * and null values come back unchanged. The VO is changed in place and returned.
     */
    private TreatmentAssignmentVO validateTreatmentTargetDeliveryTime(FlowInterface flow, String nodeId, TreatmentAssignmentVO treatmentAssignmentVO)
            throws ApplicationException, RemoteException {

        // check whether the target delivery start time is variable or string
        if (flow != null && flow.getFlowType().equals("ibFlow")) {
            TreatmentTargetDeliveryTimeVO start = treatmentAssignmentVO.targetDeliveryStartTime;
            if (start != null) {
                Object value = start.value;
                if (value != null) {
                    if (value instanceof VarInfoBriefVO) {
                        VarInfoBriefVO varInfoBriefVO = (VarInfoBriefVO) value;
                        VarInfoDO varInfo = flow.getVarInfo(getSID(), varInfoBriefVO.id, nodeId);
                        // we didn't find the varInfo, so it isn't really a variable
                        // treat it like a string
                        if (varInfo == null) {
                            // Wipe out the old variable info
                            treatmentAssignmentVO.targetDeliveryStartTime.value = varInfoBriefVO.id;
                        }
                    } else if (value instanceof String) {
                        VarInfoDO varInfo = flow.getVarInfo(getSID(), (String) value, nodeId);
                        if (varInfo != null) {
                            VarInfoBriefVO varInfoBriefVO = varInfo.toVarInfoBriefVO();
                            // Replace old string with varInfoBriefVO
                            treatmentAssignmentVO.targetDeliveryStartTime.value = varInfoBriefVO;
                        }
                    }
                }
            }
            TreatmentTargetDeliveryTimeVO end = treatmentAssignmentVO.targetDeliveryEndTime;
            // Do the same for target delivery end time
            if (end != null) {
                Object value = end.value;
                if (value != null) {
                    if (value instanceof VarInfoBriefVO) {
                        VarInfoBriefVO varInfoBriefVO = (VarInfoBriefVO) value;
                        VarInfoDO varInfo = flow.getVarInfo(getSID(), varInfoBriefVO.id, nodeId);
                        // we didn't find the varInfo, so it isn't really a variable
                        // treat it like a string
                        if (varInfo == null) {
                            treatmentAssignmentVO.targetDeliveryEndTime.value = varInfoBriefVO.id;
                        }
                    } else if (value instanceof String) {
                        VarInfoDO varInfo = flow.getVarInfo(getSID(), (String) value, nodeId);
                        if (varInfo != null) {
                            VarInfoBriefVO varInfoBriefVO = varInfo.toVarInfoBriefVO();
                            treatmentAssignmentVO.targetDeliveryEndTime.value = varInfoBriefVO;
                        }
                    }
                }
            }
        }
        return treatmentAssignmentVO;
	}}
