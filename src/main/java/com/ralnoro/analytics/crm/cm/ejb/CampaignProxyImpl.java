/*
 * Serves client requests against campaigns open in the user's session. Most public methods wrap
 * their work in a CampaignRunnable or CampaignCallable and pass it to runFIFO, which checks the
 * campaign's active session, finds the open campaign and hands the task to runDRQ; the caller gets
 * back an AsyncProxyTokenVO to collect the result with. The tasks convert between client VOs and
 * server DOs for these areas: campaign details and custom detail pages, the treatment universe and
 * per-cell treatment packages, notifications, access controls, status and version history,
 * schedules and executions, optimization settings and documents. Outbound campaigns (flow type
 * maFlow) work on communication nodes. Other flows work on reply, add-staged and remove-staged
 * nodes, plus a standard reply kept under the fixed id standardReplyContext. Many edits change the
 * campaign's CampaignDO, often on a clone, and write it back with updateCampRefData.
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
import com.ralnoro.ci.services.common.customdetails.PromptsConverter;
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
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackageVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackagesVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceVO;
import com.ralnoro.analytics.crm.flow.FlowLocalDelegate;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.ci.services.common.prompts.CIPromptUtils;
import com.ralnoro.ci.services.common.session.UIClientTypeHolder;
import com.ralnoro.ci.services.common.session.UIClientTypes;
import com.ralnoro.prompts.PromptValues;
import java.util.Locale;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.cm.client.UsersAndGroupsClientUtilities;
import com.ralnoro.analytics.crm.cm.client.controller.ControllerHelper;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentPackageVO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentPackagesVO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationVO;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.ci.services.common.bctx.CINotificationVO;
import com.ralnoro.ci.services.common.permissions.AccessControlVO;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.analytics.crm.client.SubstMarkerDO;
import com.ralnoro.analytics.crm.client.SubstMarkerVO;
import com.ralnoro.analytics.crm.client.SubstVariableDO;
import com.ralnoro.analytics.crm.client.SubstVariableVO;
import com.ralnoro.analytics.crm.client.SubstitutableStringDO;
import com.ralnoro.analytics.crm.client.SubstitutableStringVO;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.ci.services.common.permissions.BaseAccessControlSubjectVO;
import com.ralnoro.ci.services.common.permissions.GroupSubjectVO;
import com.ralnoro.ci.services.common.permissions.UserSubjectVO;
import com.ralnoro.prompts.PromptValuesInterface;
import java.util.HashSet;
import java.util.Set;
import com.ralnoro.analytics.crm.cm.client.TreatmentAssignmentVO;
import com.ralnoro.analytics.crm.custdata.ejb.PromptLoaderHelper;
import com.ralnoro.analytics.crm.ejb.ProxyContext;
import com.ralnoro.analytics.crm.flow.client.ChannelDefinitionComparator;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.ci.services.common.customdetails.PromptsGroupVO;
import java.util.Collections;
import com.ralnoro.analytics.crm.cm.client.ApprovalHelper;
import com.ralnoro.analytics.crm.cm.client.ApprovalStepDO;
import com.ralnoro.analytics.crm.cm.client.ApprovalStepVO;
import com.ralnoro.analytics.crm.cm.client.CampaignStatusTransitionEnum;
import com.ralnoro.analytics.crm.cm.client.CampaignVersionAndStatusVO;
import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigDO;
import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigVO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.DecisionCellSummaryVO;
import com.ralnoro.analytics.crm.cm.client.HoldOutConfigVO;
import com.ralnoro.analytics.crm.cm.client.PossibleStatusesVO;
import com.ralnoro.analytics.crm.cm.client.SelectionSummaryVO;
import com.ralnoro.analytics.crm.cm.client.StatusVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentAffectedNodesVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentUpdateDO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.cm.client.VersionHistoryDO;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.MAFlow;
import java.util.Collection;
import com.ralnoro.analytics.crm.cm.CampaignDOCoreHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignDocumentVO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignMessageDO;
import com.ralnoro.analytics.crm.cm.client.CampaignMessageVO;
import com.ralnoro.analytics.crm.cm.client.CreateDocumentDO;
import com.ralnoro.analytics.crm.cm.client.CreateDocumentVO;
import com.ralnoro.analytics.crm.cm.client.DiagramDocumentVO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorVO;
import com.ralnoro.analytics.crm.cm.client.ValidationResultVO;
import com.ralnoro.analytics.crm.cm.ejb.util.CampaignProxyHelper;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeVO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowProxyImpl;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessVO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.cm.client.PromptValueVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentEligibilityDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentScoreDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentTargetDeliveryTimeDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.SortByVO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.OfferArbitrationDO;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.models.SimpleAnnotatedValue;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.util.DatePeriod;
import java.util.Date;
import com.ralnoro.analytics.crm.cm.InboundAssetsProxyImpl;
import com.ralnoro.analytics.crm.cm.client.CommunicationOccurrenceListVO;
import com.ralnoro.analytics.crm.cm.client.ExecuteCampaignVO;
import com.ralnoro.analytics.crm.cm.client.ExecuteOccurrenceVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignUsageVO;
import com.ralnoro.analytics.crm.cm.ejb.util.ExecutionFlexAsyncResultHandler;
import com.ralnoro.analytics.crm.flow.inbound.RunTimeConst;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseVO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizationSettingsVO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationSettingsVO;
import com.ralnoro.analytics.crm.cm.client.ScoreVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentTargetDeliveryTimeVO;
import java.io.Serializable;

/**
 * Relies on BaseProxyImpl helpers used all through the file: getCampaign, getCampaignMap,
 * getFlowMap, getDRQMap, runDRQ, handleException, getSID, getMAUser and the loggers. No instance
 * fields are declared here, so per-request state lives in the task objects and in those maps.
 */
public class CampaignProxyImpl extends BaseProxyImpl implements CampaignProxy {

	/**
	 * Task shape for work that yields no value: subclasses implement run(CampaignInterface).
	 * runFIFO accepts it as a CallableWithInstance, and some subclasses override callComplete and
	 * call super first.
	 */
	private abstract class CampaignRunnable extends RunnableWithInstance<CampaignInterface> {
	}

	/**
	 * Task shape for work that returns a value: subclasses implement call(CampaignInterface). Both
	 * hooks below do nothing by default, so only tasks with follow-up work override them, as
	 * executeCampaign does to clear its session flag.
	 */
	private abstract class CampaignCallable<T> implements CallableWithInstance<T, CampaignInterface> {
		@Override
		public void callComplete(CampaignInterface arg) throws Exception {
		}

		/**
		 * Empty default, so an exception raised by call gets no extra handling at this level.
		 */
		@Override
		public void handleCaughtException(CampaignInterface arg, Throwable throwable) throws Exception {
		}
	}

	/**
	 * Closes an open campaign asynchronously. It is an error when the id is neither an open
	 * campaign nor a key of the DRQ map. When another session still needs the campaign, it stays
	 * open and the token is completed at once with null. Otherwise the campaign is flagged as
	 * closing, and then the close task is queued with the campaign passed as the instance.
	 */
	@Override
	public AsyncProxyTokenVO closeCampaign(final String campId) throws CIException {
		// Created first so that every exit can hand out a token built from the same handler id:
		// the early return, the normal path and the fallback in finally.
		AsyncResultHandler<Object> handler = getNonNullResultHandler(getSID(), null);
		AsyncProxyTokenVO rv = null;
		CampaignInterface c = null;
		try {
			c = getCampaign(campId, false);
			// A DRQ entry without an open campaign is accepted. The queued task then looks the
			// campaign up again in the campaign map when it runs.
			if (null == c && null == getDRQMap().get(campId)) {
				throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.OBJECT_DOES_NOT_EXIST,
						LocaleHolder.getLocale()));
			}
			if (null != c) {
				try {
					if (!c.isSessionAllowedToClose(UniqueClientIDHolder.get())) {
						// another session still holds the campaign open: answer at once without closing
						c = null;
						rv = new AsyncProxyTokenVO();
						rv.id = handler.getUniqueId();
						handler.setValue(null);
						return rv;
					}
					// Set before the close task is queued. Any failure here other than a
					// CIException is wrapped in one.
					c.setCampaignClosing(true);
				} catch (CIException e) {
					throw e;
				} catch (Exception e) {
					throw new CIException(e);
				}
			}
			// c may be null when only the DRQ entry exists. The task therefore falls back to the
			// campaign map and acts only while the id is still mapped, so a campaign that was
			// removed before the task runs is skipped.
			rv = runDRQ("closeCampaign", campId, handler, new CampaignRunnable() {
				@Override
				public void run(CampaignInterface camp) throws Exception {
					// With no instance from runDRQ, the campaign is looked up again by id at run
					// time.
					if (null == camp) {
						camp = getCampaignMap().get(campId);
					}
					if (camp != null && getCampaignMap().containsKey(campId)) {
						FlowInterface flow = camp.getFlow();
						// An inbound flow ends its testing with the session's SID before the
						// campaign itself is closed.
						if (flow.getFlowDOBrief().getFlowType().equals("ibFlow")) {
							flow.finishTesting(getSID());
						}
						camp.closeCampaign();
					}
				}
			}, c);
		} finally {
			// Guarantees a token even when runDRQ threw or was never reached.
			if (null == rv) {
				rv = new AsyncProxyTokenVO();
				rv.id = handler.getUniqueId();
			}
			// a background execution will not deliver a result, so complete the handler here
			try {
				// Errors from this check are only logged. They therefore cannot replace the token
				// being returned or an exception already propagating.
				if (null != c && c.isBackgroundExecutionInProgress()) {
					handler.setValue(null);
				}
			} catch (Exception e) {
				getLogWithSid().error("Problem checking for background execution: ", e);
			}
		}
		return rv;
	}

	/**
	 * Queues p_getCampaignDetails. The task ignores the instance it receives and lets the helper
	 * look the campaign up again by id.
	 */
	public AsyncProxyTokenVO getCampaignDetails(final String campId) throws CIException {
		return runFIFO("getCampaignDetails", campId, new CampaignCallable<CampaignDetailsVO>() {
			public CampaignDetailsVO call(CampaignInterface camp) throws Exception {
				return p_getCampaignDetails(campId);
			}
		});
	}
	
	/**
	 * Builds the details VO from the campaign's reference data and then decorates it. It can mark
	 * node types 65 and 66 invalid, resolves the user's role and page sets, forces read-only when
	 * the campaign folder is not writable, swaps in custom detail pages, copies checklist state
	 * and words a lock reason. Any Throwable goes to handleException; if that returns, the partly
	 * filled result is returned.
	 */
	private CampaignDetailsVO p_getCampaignDetails(String campId) throws CIException {
		CampaignDetailsVO result = new CampaignDetailsVO();
		try {
			SecurityManagerInterface secMgr = WebAppContext.getSecurityManagerBean();
			// Group names of the current user, passed to toCampaignDetailsVO together with the
			// user name and the business context's root data folder.
			List<String> groups = secMgr.getGroupsForUser(this.getMAUser().getSessionId(), this.getMAUser().getUserName());
			CampaignInterface campaign = getCampaign(campId);
			CampaignDO campaignDO = campaign.getCampRefData();
			result = campaignDO.toCampaignDetailsVO(campaign.getFlow().getId(), campaign.getFlow().getFlowDO(), this.getMAUser().getBusinessContext().getRootDataFolderPath(), this.getMAUser().getUserName(), groups);
			// Save starts enabled when the open campaign holds client-side modifications, the same
			// flag that markCampaignModified and save change.
			result.saveInitiallyEnabled = campaign.isClientModified();
			// reset automatic layout flag
			campaignDO.setAutomaticLayoutNeeded(false);
			DataPatternManagerInterface dpm = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(this.getMAUser());
			List subjectList = dpm.getSubjects(this.getSID());
			// Any one of four conditions adds node types 65 and 66 to the invalid list: no
			// subjects from the data pattern manager, an app config of DM, a restricted campaign
			// definition, or the null persistence engine.
			if (subjectList == null || subjectList.isEmpty() ||
				"DM".equals(AppConfigHolder.getAppConfig()) ||
				campaignDO.getDefinition().isRestrictedCampaign() ||
				PersistenceManager.isNullPersistenceEngine())
			{
				result.invalidNodeTypes.add(Integer.valueOf(65));
				result.invalidNodeTypes.add(Integer.valueOf(66));
			}
			if (result.definitionFolderPathName==null) {
				// default definition folder when none is set
				result.definitionFolderPathName = "Definitions";
			}

			MAUser user = getMAUser();
			// getCampaignRole can turn an approver into an editor based on status. getPagesVO
			// below resolves the role on its own and does not apply that change.
			String roleId = getCampaignRole(campaignDO, campaign.getUserRoles(), user.getUserName());
			CampaignDefinitionDO campDefDO = campaignDO.getDefinition();
			MAConfigInterface ma = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
			// migrateCampDef may return another definition DO. The returned one supplies the
			// custom detail pages and checklist used below, while result was already built from
			// campaignDO.
			campDefDO = CampaignDefinitionHelper.migrateCampDef(campaign, ma, campDefDO, this.getSID());
			result.currentRoleId = roleId;
			result.pages = getPagesVO(campaign.getUserRoles(), campaignDO);
			// Only an editable result with a folder is checked. A missing session context, user
			// context, path or folder leaves readOnly as it is, so this block can only narrow
			// access.
			if (!result.readOnly && campaignDO.getFolder()!=null) {
				// check role to make sure user can update definition folder:
				SID userSid = super.getMAUser().getSessionId();
				SessionContextInterface sci = MASessionHelper.getSessionContext(userSid);
				if (sci != null) {
					UserContextInterface uci = sci.getUserContext();
					if (uci != null) {
						String path = campaignDO.getFolder().getFullPathName();
						if (path != null) {
							FolderInterface folder = (FolderInterface) MetadataUtil.getFolderByPath(uci, path);
							if (folder != null) {
								if (!folder.isAuthorized("WriteMemberMetadata")) {
									result.readOnly = true;
								}
							}
						}
					}
				}
			}
			
			// Add decoration for custom detail pages, hidden flags and Check List status
			Map customDetailPageMap = getCustomDetailMap(campDefDO.getCustomDetailPages());
			// One PagesVO per role view: an approver gets two (approver, then editor), every other
			// role gets one.
			for (PagesVO pagesVO : result.pages) {
				
				// load custom detail page data
				loadCustomDetailPages(pagesVO.designPages, customDetailPageMap);
				// Both design and process pages are swapped against the same map, so a custom page
				// id used in both lists gets the same VO object in each.
				loadCustomDetailPages(pagesVO.processPages, customDetailPageMap);
				
				// load Check List follow-up and status
				CheckListInfo cli = campDefDO.getCheckListInfo();
				if (cli != null && !cli.isEmpty()) {
					// Goes through design pages and then process pages with the same checklist
					// lookup by page id. Pages with no checklist step keep their flags.
					for (List pgList : new List[] { pagesVO.designPages, pagesVO.processPages } ) {
						for (PageVO pageVO: (List<PageVO>)pgList) {
							CheckListStepVO stepVO = cli.getCheckListStep(pageVO.pageId);
							if (stepVO != null) {
								pageVO.followupFlag = stepVO.followupFlag;
								pageVO.pageStatus = stepVO.status;
							}
						}
					}
				}
			}

			// set locked reason (if locked):
			if (!MAUtil.isStringAllBlank(result.lockedBy)) {
				String resource = "LockReason.SessionOpen.fmt.txt";
				SID sid = campaignDO.getLockedBySID();
				// With no locking SID the orphaned wording is used. A distributed session whose
				// client type is 17 gets the execution wording. Every other case keeps the
				// session-open wording.
				if (null == sid) {
					resource = "LockReason.Orphaned.fmt.txt";
				} else {
					SessionListItemDO sessionDO = MASessionHelper.getDistributedSession(campaignDO.getLockedBySID());
					if (sessionDO != null && sessionDO.getClientType() == 17) {
						resource = "LockReason.Execution.fmt.txt";
					}
				}
				// The lock holder's name is the only format argument, whichever resource was
				// chosen.
				result.lockedReason = CmResources.getResource(resource, new Object[] { result.lockedBy });
			}
		} catch (Throwable throwable) {
			handleException(throwable);
		}
		return result;
	
	}	
	
	/**
	 * Returns the page configurations the user's role should see. A null role counts as editor. An
	 * approver gets the approver configuration followed by the editor one, so the caller decorates
	 * both.
	 */
	private List<PagesVO> getPagesVO(List<UserAndGroupDO> userRoles, CampaignDO cdo) throws CIException {
		ArrayList <PagesVO> list = new ArrayList<PagesVO> (); //response
		String roleId = cdo.getUserUIRole(userRoles, getMAUser().getUserName());
		if (roleId == null) {
			roleId = "editor";
		}
		CampaignDefinitionDO defDO = cdo.getDefinition();
		// Only the role string decides here; the status-based change to editor in getCampaignRole
		// does not apply.
		if ("approver".equals(roleId)) {
			PageConfigVO apprPagesVO = defDO.getPageConfigVO("approver");
			((ArrayList) list).add(apprPagesVO);
			PageConfigVO editPagesVO = defDO.getPageConfigVO("editor");
			((ArrayList) list).add(editPagesVO);				
		} else {
			PageConfigVO pagesVO = defDO.getPageConfigVO(roleId);
			((ArrayList) list).add(pagesVO);								
		}
		return list;		
	}
	
	/**
	 * Resolves the user's UI role and falls back to editor, with a warning, when none is found.
	 * With the approval process in use, an approver is reported as editor while the current status
	 * is a design-phase status or APPROVAL_DENIED. For example, an approver opening a campaign
	 * that is still in development works with it as an editor. A null or unknown status leaves the
	 * approver role unchanged.
	 */
	private String getCampaignRole(CampaignDO cdo, List<UserAndGroupDO> userRoles, String user) throws CIException {
		String roleId = cdo.getUserUIRole(userRoles, user);
		if (roleId == null) {
			roleId = "editor";
			getLogWithSid().warn("Wrong! UserRole value is null! ");
			return roleId;
		}	
		
		if (cdo.isApprovalProcessUsed() && "approver".equals(roleId)) {
			String currentStatus = cdo.getCurrentCampaignStatus();
			if (currentStatus != null) {
				CampaignStateMachine.getInstance();
				CampaignStatusEnum statusEnum = CampaignStateMachine.getStatusEnum(currentStatus);
				if (statusEnum!=null && 
					(statusEnum.isDesignPhrase() || CampaignStatusEnum.APPROVAL_DENIED.equals(statusEnum))) 
				{
					roleId = "editor";
				}
			}
		}
		return roleId;
	}	
	
	
	/**
	 * Maps page id to a new CustomDetailPageVO holding the DO's label and prompts converted from
	 * its prompt values. A null or empty list gives an empty map, and a later DO with a duplicate
	 * page id replaces the earlier one.
	 */
	private Map getCustomDetailMap(List udfs) throws CIException {
		Map map = new HashMap();
		if (udfs == null || udfs.size() == 0) {
			return map;
		}
		for (int i=0; i<udfs.size(); i++) {
			CustomDetailPageDO udfDO = (CustomDetailPageDO) udfs.get(i);
			CustomDetailPageVO udfVO = new CustomDetailPageVO();
			udfVO.pageId = udfDO.getPageId();
			udfVO.pageLabel = udfDO.getPageLabel();
			udfVO.prompts = PromptsConverter.getPromptsGroupVO(udfDO.getValues());
			map.put(udfVO.pageId, udfVO);
		}
		return map;
	}	
	
	/**
	 * Replaces, in place, each page whose id has a custom detail entry with that entry's VO. The
	 * page's hidden default, follow-up flag and status are copied onto the VO first, so the
	 * replacement keeps the page's decoration. Pages without an entry stay, and an empty map or
	 * page list does nothing.
	 */
	private void loadCustomDetailPages(List pages, Map map) {
		if (map == null || map.size() == 0) {
			return;
		};
		if (pages ==null || pages.size() == 0) {
			getLogWithSid().debug("Found empty page!");
			return;
		}
		for (int i=0; i<pages.size(); i++) {
			PageVO pageVO = (PageVO) pages.get(i);
			String pageId = pageVO.pageId;
			// The VO in the map is changed and inserted directly, so the last page processed with
			// a given id decides the flags on the shared VO.
			if (map.containsKey(pageId)) {
				//keep back pageVO default hidden flag
				CustomDetailPageVO cdpageVO = (CustomDetailPageVO) map.get(pageId);
				cdpageVO.hiddenDefault = pageVO.hiddenDefault;
				cdpageVO.followupFlag = pageVO.followupFlag;
				cdpageVO.pageStatus = pageVO.pageStatus;
				pages.set(i, cdpageVO);
			} 
		}
	}	
	
	/**
	 * Validates, persists, clears the client-modified flag and returns fresh details. Validation
	 * runs with retainCodes TRUE, so package codes are always checked on a plain save.
	 */
	public AsyncProxyTokenVO save(final String campId) throws CIException {
		return runFIFO("save", campId, new CampaignCallable<CampaignDetailsVO>() {
			public CampaignDetailsVO call (CampaignInterface camp) throws Exception {
				saveValidation(camp, campId, Boolean.TRUE);
				// The modified flag is cleared only once saveCampaign has returned, so a failed
				// save leaves it set.
				camp.saveCampaign();
				camp.setClientModified(false);
				return p_getCampaignDetails(campId);
			}
		});
	}
	
	/**
	 * Handles three cases. A first save of a new campaign stamps name and folder onto the DO and
	 * saves in place, possibly over a same-named campaign of the same type. Saving an existing
	 * campaign under another name or folder goes through saveCampaignAs, which yields new ids;
	 * session maps, DRQ entries, the cleanup hook and attachments are then moved to those ids.
	 * Saving an existing campaign under the same name and folder is a plain save.
	 */
	public AsyncProxyTokenVO saveAs(final String campId,
			                        final String campName,
			                        final String folder, 
			                        final Boolean retainCodes)
	throws CIException {
		return runFIFO("saveAs", campId, new CampaignCallable<CampaignDetailsVO>() {
			public CampaignDetailsVO call(CampaignInterface camp) throws Exception {
			
				String rootFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
				// The target folder is built relative to the business context's root data folder.
				FolderDO folderDO = FolderDO.toFolderDO(folder, rootFolder);
				
				CampaignInterface campaign = getCampaign(campId);
				CampaignDO campaignDO = campaign.getCampRefData();
				String newFlowId = null;
				// isSaved false means the campaign has never been persisted. Package codes are
				// then always validated; otherwise retainCodes decides.
				boolean firstTimeSaved = !campaignDO.isSaved();
				if (firstTimeSaved) {
					saveValidation(camp, campId, Boolean.TRUE);
				} else {
					saveValidation(camp, campId, retainCodes);
				}
				// The name or folder differs from what is stored, so this save produces new
				// campaign and flow ids.
				if (!firstTimeSaved && (   !campName.equals(campaignDO.getName()) || 
					          !folderDO.getFullPathName().equals(campaignDO.getFolder().getFullPathName())))
				{
					// only saving with a different name or folder here.
					String overwriteId = findExistingCampaign(campName, folderDO, campaignDO);
						
					// Read before saveCampaignAs, because the flow gets a new id and the old id is
					// still needed to clear maps and copy attachments.
					String oldFlowId = campaign.getFlow().getId();
					campaign.saveCampaignAs(overwriteId, campName, folderDO, retainCodes);
					
					// update session maps with the new campaign and flow ids
					campaignDO = campaign.getCampRefData();
					String newCampaignId = campaignDO.getId();
					newFlowId = campaign.getFlow().getId();
	
					// Re-keys the open campaign under its new id so later requests using that id
					// find it. The old key is dropped.
					Map<String, CampaignInterface> campaignMap = getCampaignMap();
					campaignMap.remove(campId);
					campaignMap.put(newCampaignId, campaign);
					
					// The flow map and DRQ entries for both old ids are removed. DRQ entries are
					// then set up for the new campaign id, and duplicateDRQMap is called with both
					// new ids.
					Map<String, FlowInterface> flowMap = getFlowMap();
					flowMap.remove(oldFlowId);
					getDRQMap().remove(campId);
					getDRQMap().remove(oldFlowId);
					flowMap.put(newFlowId, campaign.getFlow());
					
					// prepare DRQ for new flow and campaign ids:
					initDRQMap(newCampaignId);
					duplicateDRQMap(newCampaignId, newFlowId);
					
					// cleanup for the new flow and campaign ids when the campaign is closed
					CampaignCleanup cleanup = new CampaignCleanup(newFlowId, newCampaignId, getLogWithSid(),
							                                      getDRQMap(), getFlowMap(), getCampaignMap());
					campaign.setCampaignCleanupRunnable(cleanup);
					
					boolean resaveRequired = false;
					AttachmentDelegate ad = new AttachmentDelegate();
					
					// copy campaign attachments:
					List<Attachment> oldAnnoAttachments = ad.findAttachments(170023L,oldFlowId);
					// Maps each old campaign attachment id to the id of its copy. The campaign
					// image is repointed through it below.
					Map<Long,Long> attachmentMap = ad.copyAttachments(campId, 170000L, newCampaignId, 170000L,
							getMAUser().getDisplayableUserName());
					
					// copy dataflow attachments:
					ad.copyAttachments(oldFlowId, 170023L, newFlowId,
							170023L, getMAUser().getDisplayableUserName());
	
					// check for attachment ids:
					if (attachmentMap!=null && attachmentMap.size() > 0) {
						resaveRequired = true;
					}
					// check for images:
					if (campaign.getCampRefData().getImage() != null) {
						ImageDO imageDO = campaign.getCampRefData().getImage();
						// Only images stored as attachments are repointed. For example, image
						// attachment 12 copied as 57 becomes a new ImageDO for 57 with the same
						// label.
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
					
					// check annotations:
					FlowDO flowDO = campaign.getFlow().getFlowDO();
					
					// Image references in the annotation XML are rewritten by pairing the old and
					// new flows' annotation attachment lists, and the new XML is set on the flow
					// DO.
					if (AnnoUtils.contains61ImageAnnotations(flowDO.getAnnotationXmlForFlex())) {
						getLog(getSID()).debug("campaign "+campaign.getCampaignName()+" contains image annotations.  Must resave.");
						List<Attachment> newAnnoAttachments = ad.findAttachments(170023L, newFlowId);
						String newXml = AnnoUtils.replace61AttachmentIds(flowDO.getAnnotationXmlForFlex(),oldAnnoAttachments,newAnnoAttachments);
						getLog(getSID()).debug("campaign "+campaign.getCampaignName()+" set annotation xml: "+newXml);
						flowDO.setAnnotationXmlForFlex(newXml);
						resaveRequired = true;
					}
					
					// Second save runs only when ids were rewritten above, so the stored campaign
					// refers to the copies.
					if (resaveRequired) {
						campaign.saveCampaign();
					}
					
				} else {
					// First save or unchanged name and folder: saved in place. overwriteId stays
					// null unless this is a first save and a same-named campaign of the same type
					// exists.
					String overwriteId = null;
					if (firstTimeSaved) {
						//set folderDO and campaign name, as they were not set.
						campaignDO.setFolder(folderDO);
						campaignDO.setName(campName);
						campaign.updateCampRefData(campaignDO);
						overwriteId = findExistingCampaign(campName, folderDO, campaignDO);
					}
					newFlowId = campaign.getFlow().getId();
					campaign.saveCampaign(overwriteId);
					if (firstTimeSaved) {
						campaignDO = campaign.getCampRefData();
					}
				}
				// Cleared on camp, the instance this task received, whichever save path ran.
				camp.setClientModified(false);

				// After a save-as this id is the new campaign id the session maps were re-keyed
				// to.
				CampaignDetailsVO result = p_getCampaignDetails(campaignDO.getId());
				return result;
			}
		});
	}
	
	
	/**
	 * Scans the target folder's concise campaign list for an entry with exactly the same name and
	 * the same campaign type, derived from flow type plus decision campaign type. Returns the
	 * first such id, or null. A same-named campaign of another type does not match.
	 */
	private String findExistingCampaign(String campName, FolderDO folderDO, CampaignDO campaignDO)
	throws RemoteException, ApplicationException, CIException {
		String result = null;
		CampaignManagerInterface cm = WebAppContext.getCampaignManagerBean();
		List list = cm.getCampaignsConciseInfo(getSID(), folderDO, null);
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			CampaignConciseInfoDO campaignConcise = (CampaignConciseInfoDO)iter.next();
			String saveToCampaignType = CampaignDOHelper.getCampaignType(campaignDO.getFlowType(), campaignDO.getDecisionCampaignType());
			String campaignType = CampaignDOHelper.getCampaignType(campaignConcise.getFlowType(), campaignConcise.getDecisionCampaignType());
			if (campaignConcise.getName().equals(campName) && 
				saveToCampaignType.equals(campaignType)) 
			{
				// Name already exists.
				result = campaignConcise.getId();
				break;
			}
		}
		return result;
	}

	/**
	 * Collects localized validation messages: a missing or invalid campaign code, plus package
	 * code problems from validatePackageCodes. One message is thrown with the singular header and
	 * several with the plural header; none returns normally. That exception and any other
	 * Throwable raised here are passed to handleException.
	 */
	@SuppressWarnings("unchecked")
	private void saveValidation (CampaignInterface camp, String campId, Boolean retainCodes) throws CIException {
		Locale locale = LocaleHolder.getLocale();
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);


		// The campaign is looked up again by id for its code. camp, the task's instance, is used
		// for the package code checks.
		CampaignInterface campaign = getCampaign(campId);

    	List<Object> validationErrors = new ArrayList<Object> ();
	
		try {
	    	CampaignDO campaignDO = campaign.getCampRefData();
	    	// An empty or null code gets the missing message. A non-empty code that fails
	    	// NodeDataVO.isCodeValid gets the invalid message with the code as argument. Only one
	    	// of the two can apply.
	    	if (campaignDO.getCode()== null || campaignDO.getCode().isEmpty()) {
	    		validationErrors.add(resource.getResource("validation.campaignCodeMissing.txt"));
	    	}else if (!NodeDataVO.isCodeValid(campaignDO.getCode())) {
	    		validationErrors.add(resource.getResource("validation.invalidCampaignCode.fmt.txt", new Object [] {campaignDO.getCode()}));
	    	}
	    	
			List<String> errors = validatePackageCodes(camp, campaignDO, retainCodes);
			if (errors != null) {
				validationErrors.addAll(errors);
			}
	    	
			if (campaign.getFlow().getFlowType().equals("maFlow")) {
		    	campaignDO.getSchedule ();
			}

	    	// For example, a missing code plus one package error makes two messages and selects
	    	// the plural header.
	    	if (validationErrors.size() == 1) {
	    		throw new CIException(resource.getResource("validation.campaign.error.txt"), validationErrors, null);
	    	}else if (validationErrors.size() > 1) {
	    		throw new CIException(resource.getResource("validation.campaign.errors.txt"), validationErrors, null);
	    	}
	    	
		}catch (Throwable t) {
			handleException(t);
		}
	}

    /**
	 * @param camp				// Campaign
     * @param campaignDO		// Corresponding CampaignDO 
	 * @param retainCodes		When true, auto-generated package codes are validated as well.
	 * @throws ApplicationException 
     */
    @SuppressWarnings("unchecked")
	private List<String> validatePackageCodes(CampaignInterface camp, CampaignDO campaignDO, boolean retainCodes) throws ApplicationException
    {
		// Stays null until the first problem, so callers get null both when everything is valid
		// and when the checks are skipped.
		List<String> validationErrors = null;

		boolean treatmentsAvailable = campaignDO.isTreatmentsAvailable();
		String flowType = campaignDO.getFlowType();
		String campType =  "maFlow".equals(flowType) ?
    			CmResources.getResource("Export.tree.communication.txt") :
    			CmResources.getResource("Reply.nodeName.txt");

		Locale locale = LocaleHolder.getLocale();
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
		
		// Nothing is checked when the campaign has no treatments or the session's business context
		// is missing.
		if (treatmentsAvailable) {
			SID sid = getSID();
			// The business context is read from the MA session found by SID, not from getMAUser.
			BusinessContextDO bcDO = MASessionHelper.getMASession(sid).getBusinessContext();
			
			if (bcDO != null) {
				boolean autoGen = bcDO.isAutoGeneratePackageCodes();
				
				// validate only when codes are entered manually or auto-generated codes are retained
				if ((autoGen && retainCodes) || (!autoGen)) {
					
				    try 
			        {
				    	List<NodeDataDO> nodeList = null; 
				    	// Outbound campaigns check communication nodes. Any other flow type checks
				    	// reply nodes and the standard reply.
				    	if ("maFlow".equals(flowType))
				    	{
							// get all the communications
					    	nodeList = camp.getFlow().getNodeList(101);
				    	}
				    	else
				    	{
					    	// Directed mode - find all the reply nodes and get all of them
					    	nodeList = (List<NodeDataDO>) camp.getFlow().getNodeList(52);

					    	// And also check the standard reply, if available
					    	StandardReplyDO standardReplyDO = camp.getFlow().getStandardReply();
					    	if (standardReplyDO != null) {
					    		ReplyDefinitionDO standardReplyDefinition = standardReplyDO.getDefinition();
						    	// The standard reply is reported only when it has a definition but
						    	// a null or blank package code.
						    	if ((standardReplyDefinition != null) && (standardReplyDO.getPackageCode () == null || standardReplyDO.getPackageCode ().trim ().length () == 0))
						    	{
						    		if (validationErrors == null)
						    			validationErrors = new ArrayList<String> ();
						    		validationErrors.add(resource.getResource("validation.noPackageCode.fmt.txt", new Object [] { standardReplyDO.getName ()}));
						    	}
					    	}
						}

				    	if (nodeList == null) {
				    		return null;
				    	}

				    	// One message per node, listing all its failing cells with one name per
				    	// line.
				    	for (NodeDataDO node : nodeList)
				        {
				        	String nodeName = null;
				        	StringBuffer cellsWithInvalidPackageCodes = new StringBuffer ();
				        	
				        	List<AudienceDO> audienceDOList = null;
					    	if ("maFlow".equals(flowType)) {
					    		CommunicationDO commNode = (CommunicationDO)node;
					    		
					    		// Staging communications are skipped.
					    		if (commNode.isStaging()) {
					    			continue;
					    		}
								audienceDOList = commNode.getAudienceList();

								nodeName = commNode.getNodeName();
					    	}
					    	else {			// directed mode
					    		ReplyNodeDataDO replyNode = (ReplyNodeDataDO)node;
					    		nodeName = replyNode.getNodeName();
					    		audienceDOList = replyNode.getAudienceList();
					    	}
					    	
					    	if (audienceDOList == null) {
					    		continue;
					    	}
				    		for (AudienceDO ado : audienceDOList) {
				    			// A cell passes when it is an enabled old-style control group or
				    			// when its package code passes TreatmentDO.isCodeValid.
				    			if (("oldStyle".equals(ado.getControlGroupType()) && ado.isControlGroupEnabled()) || TreatmentDO.isCodeValid(ado.getPackageCode()) == true) {		// for valid code
					    			continue;
					    		}

					    		cellsWithInvalidPackageCodes.append(ado.getNodeName());
					    		cellsWithInvalidPackageCodes.append('\n');
					    	}
							
					    	if (cellsWithInvalidPackageCodes.length () > 0) 
					    	{
					    		if (validationErrors == null)
					    			validationErrors = new ArrayList<String> ();
					    		// The trailing newline is cut before formatting. For example,
					    		// failing cells A and B give the argument A, newline, B.
					    		validationErrors.add(resource.getResource("validation.validPackageCodeRequiredForEachCell.fmt.txt", new Object [] { nodeName, 
					    				cellsWithInvalidPackageCodes.toString ().substring(0, cellsWithInvalidPackageCodes.length () - 1)}));
					    	}
				        }
			        }
					catch (RemoteException e)
			        {
			            // RemoteException from the flow calls is wrapped in an
			            // ApplicationException; the method declares no other checked exception.
			            throw new ApplicationException(e);
			        }
				}
			} 
		}

		return (validationErrors);
    }

    /**
     * Applies client edits to the reference data through updateDO, which also receives the flow
     * DO, and writes the DO back with updateCampRefData.
     */
    public AsyncProxyTokenVO updateCampaignDetails(final String campId, final CampaignDetailsVO details) throws CIException {
    	return (runFIFO("updateCampaignDetails", campId, 
            new CampaignRunnable () 
            {
            	@Override
            	public void run(CampaignInterface campaign) throws Exception {
                	CampaignDO campaignDO = campaign.getCampRefData();
                	campaignDO.updateDO(campaign.getFlow().getFlowDO(), details);
                	campaign.updateCampRefData(campaignDO);
            	}
      		}
    	));
	}

    /**
	 * Update the custom details that are represented by PageVO objects that
	 * contain custom details data.
	 * The not yet handle page types will be ignored. The page type processed by this API
	 * is CustomDetailPageVO. It will be updated by this
	 * API with the new values.
	 * 
	 * @param cdPageDOs List of CustomDetailPageDO(s)
	 * @param pages List of PageDetailVO(s).
	 * @throws CIException
	 */
    @SuppressWarnings("unchecked")
	public void updateCustomDetails (List cdPageDOs, List pages) throws CIException {
		if (pages == null || pages.size () == 0) {		// nothing to do
            return;
        }

		if ((cdPageDOs == null) || (cdPageDOs.size() == 0)) {
            getLogWithSid ().debug ("Empty custom detail page DO list");
            return;
        }

		// Indexes the DOs by page id so each page VO is matched with one lookup. A later DO with
		// the same id wins.
		HashMap<String, CustomDetailPageDO> map = new HashMap<String, CustomDetailPageDO> ();

		// Build a map of custom details pages
    	for (int i=0;i<cdPageDOs.size ();i++) {
         	CustomDetailPageDO cdPageDO = (CustomDetailPageDO)cdPageDOs.get (i);
         	 
         	map.put (cdPageDO.getPageId (), cdPageDO);
    	}

		for (int i=0;i<pages.size ();i++) {
			PageVO pageVO = (PageVO)pages.get (i);
		
			// Only CustomDetailPageVO pages carry prompts; other page VOs are skipped. The cast
			// through Object lets the instanceof test compile between these types.
			if ((Object) pageVO instanceof CustomDetailPageVO) {
				CustomDetailPageVO cdPageVO = (CustomDetailPageVO) (Object) pageVO;
				String pageId = cdPageVO.pageId;
				String pageLabel = cdPageVO.pageLabel;
				CustomDetailPageDO cdPageDO;
				
				if (map.containsKey (pageId) == true) {
					cdPageDO = map.get (pageId);
					
					// The DO's own PromptValues are updated in place. Relative date flags are
					// always set, but values from the VO are applied only for the HTML client
					// type.
					PromptValues pv = cdPageDO.getValues ();
					
					CIPromptUtils.setRelativeDateFlags (pv);

					Map<String, String> updStatus = null;
            		if (UIClientTypes.HTML.equals(UIClientTypeHolder.get()))
            		{
						updStatus = PromptsConverter.updatePromptValues (pv, cdPageVO.prompts);
            		}
					// For non-HTML clients the status map passed to setValues is null.
					cdPageDO.setValues (pv, updStatus);
				}
				else {
					getLogWithSid ().debug ("Can't find custom detail pages for page label: " + pageLabel);
				}
			}
		}
	}

    /**
	 * Update the custom details that are represented by PageVO objects that
	 * contain custom details data.
	 * This method will update the Prompt Values based on the source prompts provided
	 * 
	 * @param cdPageDOs
	 * @param cdPageVO
	 * @throws CIException
	 */
    @SuppressWarnings("unchecked")
	private void updateCustomdetailPage (List cdPageDOs, CustomDetailPageVO cdPageVO) throws CIException {
		if ((cdPageDOs == null) || (cdPageDOs.size() == 0)) {
            getLogWithSid ().debug ("Empty custom detail page DO list");
            return;
        }

		// Same update as updateCustomDetails, for a single page: the first DO whose page id equals
		// the VO's is updated and the loop stops. When nothing matches, the miss is only logged.
		boolean done = false;
		String pageLabel = cdPageVO.pageLabel;
		
    	for (int i=0;i<cdPageDOs.size ();i++) {
         	CustomDetailPageDO cdPageDO = (CustomDetailPageDO)cdPageDOs.get (i);
         	String pageId = cdPageDO.getPageId ();
         	
         	if (pageId.equals(cdPageVO.pageId)) {
    			PromptValues pv = cdPageDO.getValues ();
    			
    			CIPromptUtils.setRelativeDateFlags (pv);
				Map<String, String> updStatus = null;
				if (UIClientTypes.HTML.equals(UIClientTypeHolder.get()))
            	{
					updStatus = PromptsConverter.updatePromptValues (pv, cdPageVO.prompts);
				}
    			cdPageDO.setValues (pv, updStatus);
   			
    			done = true;
    			break;
         	}
    	}

		if (done == false) {
			getLogWithSid ().debug ("Can't find custom detail pages for page label: " + pageLabel);
		}
	}

    /**
     * Updates one custom detail page of the campaign definition. The DO is changed in place, so no
     * updateCampRefData call follows.
     */
    public AsyncProxyTokenVO updateCustomDetail(final String campId, final CustomDetailPageVO detail) throws CIException {
    	return (runFIFO("updateCustomDetail", campId, 
                new CampaignRunnable () 
                {
                    @Override
                    public void run(CampaignInterface campaign) throws Exception {
                        CampaignDO campaignDO = campaign.getCampRefData();
                    	CampaignDefinitionDO campDefDO = campaignDO.getDefinition();

                    	updateCustomdetailPage (campDefDO.getCustomDetailPages (), detail);
                      }
    		}
    	));
    }

	public AsyncProxyTokenVO getSchedules(final String campId) throws CIException 
    {
        return (runFIFO("getSchedules", campId, 
    		new CampaignCallable<List<CampaignScheduleVO>> () 
    		{
                @Override
				public List<CampaignScheduleVO> call(CampaignInterface campaign) throws Exception {
                	// Returns the campaign's schedules as the async result.
                	return campaign.getSchedules ();
                }
            }));
    }
	
	public AsyncProxyTokenVO syncSchedule(final String campId, final String commId)	throws CIException 
	{
		return (runFIFO("syncSchedule", campId, 
			new CampaignRunnable () 
			{
            	@Override
                public void run(CampaignInterface campaign) throws Exception {
					campaign.syncSchedule(campId, commId);
                }
            }));
	}
	
	/**
	 * A null campaign id or a null or empty schedule list makes the task a no-op, after it has
	 * already been queued.
	 */
	public AsyncProxyTokenVO updateSchedules(final String campId, final List<CampaignScheduleVO> schedules)	throws CIException 
	{
		return (runFIFO("updateSchedules", campId, 
			new CampaignRunnable () 
			{
            	@Override
                public void run(CampaignInterface campaign) throws Exception {
            		if (campId == null || schedules == null || schedules.size () == 0) {
            			return;
            		}

            		campaign.updateSchedules(schedules);
                }
            }));
	}

	/**
	 * Applies client-edited treatment packages to the flow. Each affected node is copied with
	 * fullClone, the copy is rewritten by convertTreatmentPackagesVO and passed to
	 * flow.updateNode, so the live node is replaced only through the flow. Outbound campaigns go
	 * through every communication. Other flows update the standard reply directly, then every
	 * reply node and every staged node.
	 */
	public AsyncProxyTokenVO updateTreatmentPackages(final String campId, final List<TreatmentPackagesVO> packages) throws CIException {
		return runFIFO("updateTreatmentPackages", campId, 
			new CampaignRunnable () 
			{
            	@Override
                public void run(CampaignInterface campaign) throws Exception {
            		try {
	            		// begin runs before the null check, so the early return still reaches end
	            		// in finally.
	            		FlowContext.begin ();

	            		if (packages == null) {		// nothing to do
	            			return;
	            		}
	            		
                    	FlowInterface flow = campaign.getFlow ();
@SuppressWarnings("unchecked")
						HashMap<String, TreatmentPackagesVO> commMap = new HashMap<String, TreatmentPackagesVO> ();
                    	
                    	// build a map of communications and treatment packages
						for (TreatmentPackagesVO nodePackage : packages) {
                    		commMap.put (nodePackage.nodeId, nodePackage);
                    	}

						// Build a map of treatments for use in mapping to treatments across communications.
						List<TreatmentDO> campaignTreatments = campaign.getCampRefData ().getTreatmentUniverse ();
						HashMap<String, TreatmentDO> treatmentUniverse = new HashMap<String,TreatmentDO> ();
						// One cache object passed to every node conversion in this update.
						Map<String, List<IBVariableDO>> tcsInputVariableCache = new HashMap<String, List<IBVariableDO>>();

						if (campaignTreatments != null) {
							for (TreatmentDO treatment : campaignTreatments) {
								treatmentUniverse.put (treatment.getId (), treatment);
							}
						}
                    	
                    	// Here we need to convert treatment packages VO to an updated comm and update the flow with the change
                    	if (campaign.getFlow ().getFlowType ().equals ("maFlow")) {
                        	// get a list of the communications
                        	List<NodeDataDO> commOrReplyNodes = (List<NodeDataDO>)campaign.getFlow().getNodeList (101);
							// Every communication is rewritten. One without a package entry gets
							// null, and convertTreatmentPackagesVO then leaves the copy as it was.
							for (NodeDataDO commNode : commOrReplyNodes) {
								TreatmentPackagesVO treatPackageVO = commMap.get (commNode.getNodeId ());
								NodeDataDO commCopy = (NodeDataDO)commNode.fullClone ();

								// Convert the comm DO, modifying treatment packages
	                    		convertTreatmentPackagesVO (getSID(), treatPackageVO, commCopy, treatmentUniverse, campaign.getFlow(), tcsInputVariableCache);
								
								// Debug dump of each cell's treatments after and before the
								// conversion. A/B test cells are flattened with an AB_ prefix;
								// nothing is changed.
								if (commCopy instanceof CommunicationDO) {
									CommunicationDO newCommDO = (CommunicationDO)commCopy;
									CommunicationDO oldCommDO = (CommunicationDO)commNode;
									// build debug str for new comm treatments and old comm treatments
									List<AudienceDO> newCommAudiences = newCommDO.getAudienceList();
									List<AudienceDO> oldCommAudiences = oldCommDO.getAudienceList();
									StringBuilder sb = new StringBuilder("*** updateTreatmentPackages - comm:");
									sb.append(commCopy.getNodeName());
									sb.append("\n  NEW Treatments:");
									// new comm treatments
									for (AudienceDO audienceDO : newCommAudiences) {
										List<AudienceDO> auds = new ArrayList<AudienceDO>();
										String cellType = "";
										if (audienceDO.isAbTestEnabled()) {
											cellType = "AB_";
											auds.addAll(audienceDO.getAbTestCellAudiences());
										} else {
											auds.add(audienceDO);
										}
										for (AudienceDO aud : auds) {
											sb.append("\n    ");
											sb.append(cellType);
											sb.append("cell:");
											sb.append(aud.getNodeName());
											sb.append(", treatments:");
											List<TreatmentDO> cellTreatments = aud.getTreatmentList();
											if (cellTreatments != null) {
												sb.append(cellTreatments);
											}
										}
									}
									sb.append("\n  OLD Treatments:");
									for (AudienceDO audienceDO : oldCommAudiences) {
										List<AudienceDO> auds = new ArrayList<AudienceDO>();
										String cellType = "";
										if (audienceDO.isAbTestEnabled()) {
											cellType = "AB_";
											auds.addAll(audienceDO.getAbTestCellAudiences());
										} else {
											auds.add(audienceDO);
										}
										for (AudienceDO aud : auds) {
											sb.append("\n    ");
											sb.append(cellType);
											sb.append("cell:");
											sb.append(aud.getNodeName());
											sb.append(", treatments:");
											List<TreatmentDO> cellTreatments = aud.getTreatmentList();
											if (cellTreatments != null) {
												sb.append(cellTreatments);
											}
										}
									}
									getLog(getSID()).debug(sb.toString());
								}

								// Update the flow with the new comm DO
								flow.updateNode (commCopy);
							}
                    	}
                    	else {			// it's a directed mode campaign
                    		
                    		// get the standard reply and update with the treatment map
                    		if (commMap.containsKey ("standardReplyContext")) {
                    			TreatmentPackagesVO tpsvo = commMap.get ("standardReplyContext");
                            	IBFlow ibFlow = ((FlowLocalDelegate)flow).getIBFlow ();
                        		StandardReplyDO stdReply = ibFlow.getStandardReply ();

                    			List<TreatmentReferenceVO> trmtRefvo = tpsvo.availableTreatments;
								List<TreatmentDO> availableTreatments = null;

								// Available treatments are resolved again from the campaign's
								// universe. Ids missing from the universe are dropped, and a null
								// client list sets a null available list.
								if (trmtRefvo != null) {
									availableTreatments = new ArrayList<TreatmentDO> ();

	                				for (TreatmentReferenceVO trmt : trmtRefvo) {
										if (treatmentUniverse.containsKey (trmt.treatmentId)) {
											availableTreatments.add(treatmentUniverse.get (trmt.treatmentId));
										}
									}
								}
								
								// Set even when null, replacing any previous list.
								stdReply.setAvailableTreatmentList (availableTreatments);

								// Take the first package of the standard reply.
								TreatmentPackageVO tpvo = tpsvo.packages.get(0);

                    			// The package code goes into the flow and onto the DO. Assigned
                    			// treatments are rebuilt from tpvo, reusing old treatment objects
                    			// that match by id and copy number.
                    			if (tpvo != null) {
                    				// Update the stdReply package in the flow.
                					ibFlow.updateStandardReplyPackage (stdReply, tpvo.packageCode);
                            		// Also update the stdReply package code
        							stdReply.setPackageCode (tpvo.packageCode);

        							// get existing old assigned treatments
                					List<TreatmentDO> oldAssignedTreatments = stdReply.getTreatmentList();

        							// assigned treatments for the standard reply
        							List<TreatmentDO> assignedTreatments = new ArrayList<TreatmentDO> ();

                					// Convert the package, modifying treatment packages and treatment codes.
                		    		convertTreatmentPackageVO (CampaignProxyImpl.this.getSID(), assignedTreatments, oldAssignedTreatments, flow, tpvo, "standardReplyContext", treatmentUniverse);

                		    		stdReply.setTreatmentList (assignedTreatments);
                    			}
                    			
                        		// The standard reply is written back whenever its context was
                        		// sent.
                        		ibFlow.setStandardReply (stdReply);
                    		}

                    		// look through the flow for reply nodes 
                    		List<NodeDataDO> commOrReplyNodes = (List<NodeDataDO>)campaign.getFlow().getNodeList (52);
                               
                        	// for each of the reply nodes, try and find the matching treatment packages
							for (NodeDataDO replyNode : commOrReplyNodes) {
                                // skip standard reply
                                if (replyNode.getNodeId ().equals ("standardReplyContext")) {
                                	// The standard reply was handled above, so a reply node
                                	// carrying its id is skipped.
                                	continue;
                                }

                            	// A reply node without an entry gets null and is written back
                            	// unchanged.
                            	TreatmentPackagesVO treatPackageVO = commMap.get (replyNode.getNodeId ());

                            	NodeDataDO replyCopy = (NodeDataDO)replyNode.fullClone ();

    	                		// Convert the reply DO, modifying treatment packages
    		                    convertTreatmentPackagesVO (CampaignProxyImpl.this.getSID(), treatPackageVO, replyCopy, treatmentUniverse, campaign.getFlow(), tcsInputVariableCache);

    		                    // Update the flow with the modified reply
    		                    flow.updateNode (replyCopy);
                        	}
							
    	                	// get a list of the stage nodes only so we can update them as well
    	                    List<NodeDataDO> stageNodes = (List<NodeDataDO>)campaign.getFlow().getNodeList (65);
    	                    
                        	// for each of the stage nodes, try and find the matching treatment packages
    	                    for (NodeDataDO stageNode : stageNodes) {
								// For these nodes convertTreatmentPackagesVO uses the staging
								// audience list, because it treats any node that is neither
								// communication nor reply as an add-staged node.
								TreatmentPackagesVO treatPackageVO = commMap.get (stageNode.getNodeId ());
								NodeDataDO replyCopy = (NodeDataDO)stageNode.fullClone ();
								// Convert the stage DO, modifying treatment packages
								convertTreatmentPackagesVO(CampaignProxyImpl.this.getSID (), treatPackageVO, replyCopy, treatmentUniverse, campaign.getFlow(), tcsInputVariableCache);
								// Update the flow with the modified stage node
								flow.updateNode(replyCopy);
							}
                    	}
	                }
                	finally {
                        // Always paired with the begin above, even when a conversion throws.
                        FlowContext.end ();
                	}
                }
			});
		}

	/**
	 * Converts each DO with convertToNotificationVO and then sorts each VO's events. A null input
	 * list gives an empty list.
	 */
	private static List<NotificationVO> convertToNotificationVOs(List<NotificationDO> notificationsDOs, String userName) {
		List<NotificationVO> notificationVOs = new ArrayList<NotificationVO>();
		if (notificationsDOs != null) {
			for (NotificationDO notificationDO : notificationsDOs) {
				notificationVOs.add(convertToNotificationVO(notificationDO, userName));
			}
		}
		for (NotificationVO notificationVO : notificationVOs) {
			NotificationHelper.sortNotificationEventVOs(notificationVO.children);
		}
		return notificationVOs;
	}

	/**
	 * Applies client choices about which staged treatments to remove. Ids are resolved first
	 * against every treatment the treatment bean knows, then against the external treatment list
	 * when the business context uses one; ids found in neither are dropped. Outbound campaigns
	 * update communication cells, including A/B cells, through
	 * updateRemovedStageTreatmentPackagesInAudience. Other flows update remove-staged nodes
	 * inline. Nodes are changed in place and then passed to flow.updateNode.
	 */
	public AsyncProxyTokenVO updateRemoveStagedTreatmentPackages(String campId, final List<RemoveStagedTreatmentPackagesVO> packages)
			throws CIException {
		return runFIFO("updateRemoveStagedTreatmentPackages", campId, new CampaignRunnable() {
			@Override
			public void run(CampaignInterface campaign) throws Exception {
				if (packages != null) {
					FlowInterface flow = campaign.getFlow();

					// Keyed by node id; a later entry for the same node replaces an earlier one.
					HashMap<String, RemoveStagedTreatmentPackagesVO> packagesMap = new HashMap<String, RemoveStagedTreatmentPackagesVO>();
					for (RemoveStagedTreatmentPackagesVO packagesVO : packages) {
						packagesMap.put(packagesVO.nodeId, packagesVO);
					}

					// Read the list of all treatments...
					TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();
					List<TreatmentConciseInfoDO> campaignTreatments = treatmentBean.getAllTreatmentConcise(getSID());
					HashMap<String, TreatmentConciseInfoDO> treatmentUniverse = new HashMap<String, TreatmentConciseInfoDO>();
					if (campaignTreatments != null) {
						for (TreatmentConciseInfoDO treatment : campaignTreatments) {
							treatmentUniverse.put(treatment.getId(), treatment);
						}
					}

					// Load external treatment list (if existent)...
					List<TreatmentDO> externalTreatments = new ArrayList<TreatmentDO>();
					// Failure to load external treatments is only logged; ids are then resolved
					// against the bean's list alone.
					try {
						boolean useExternalTreatment = getMAUser().getBusinessContext().getUseExternalTreatmentList();
						if (useExternalTreatment) {
							List<?> extTrmts = treatmentBean.getExternalTreatments(getSID());
							if (extTrmts != null) {
								for (Object trmtObj : extTrmts) {
									if (trmtObj != null && trmtObj instanceof TreatmentDO)
										externalTreatments.add((TreatmentDO) trmtObj);
								}
							}
						}
					} catch (Exception e) {
						getLogWithSid().error("Could not load external treatments", e);
					}

					if (campaign.getFlow().getFlowType().equals("maFlow")) {
						MAConfigBean maConfig = WebAppContext.getMAConfigBean();
						List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(getSID());
						// MA Campaign...
						List<CommunicationDO> commNodes = campaign.getFlow().getNodeList(101);
						// Every communication node is passed to updateNode, including those
						// without an entry.
						for (CommunicationDO commNode : commNodes) {
							RemoveStagedTreatmentPackagesVO packagesVO = packagesMap.get(commNode.getNodeId());
							List<AudienceDO> audienceList = commNode.getAudienceList();
							HashMap<String, AudienceDO> audienceMap = new HashMap<String, AudienceDO>();
							if (audienceList != null) {
								for (AudienceDO audience : audienceList) {
									audienceMap.put(audience.getNodeID(), audience);
								}

								if (packagesVO != null && packagesVO.packages != null) {
									for (RemoveStagedTreatmentPackageVO packageVO : packagesVO.packages) {
										AudienceDO audience = audienceMap.get(packageVO.cellId);

										if (audience != null) {

											updateRemovedStageTreatmentPackagesInAudience(getSID(), audience, packageVO, treatmentUniverse,
												externalTreatments, allChannels);

											// A/B cells are matched to client entries by cell id.
											// Cells without an entry keep their current settings.
											if (packageVO.abTestEnabled) {
												List<RemoveStagedTreatmentPackageVO> abTestRemoveStagedTreatmentPackages = packageVO.abTestRemoveStagedTreatmentPackages;
												Map<String, RemoveStagedTreatmentPackageVO> removeStagedTreatmentPackageMap = new HashMap<String, RemoveStagedTreatmentPackageVO>();
												for (RemoveStagedTreatmentPackageVO abTestRemoveStagedTreatmentPackage : abTestRemoveStagedTreatmentPackages) {
													removeStagedTreatmentPackageMap.put(abTestRemoveStagedTreatmentPackage.cellId,
														abTestRemoveStagedTreatmentPackage);
												}
												for (AudienceDO abAudience : audience.getAbTestCellAudiences()) {
													RemoveStagedTreatmentPackageVO abTestRemoveStagedTreatmentPackage = removeStagedTreatmentPackageMap
															.get(abAudience.getNodeID());
													if (abTestRemoveStagedTreatmentPackage != null) {
														updateRemovedStageTreatmentPackagesInAudience(getSID(), abAudience,
															abTestRemoveStagedTreatmentPackage, treatmentUniverse, externalTreatments,
															allChannels);
													}
												}
											}
										}
									}
								}
							}

							flow.updateNode(commNode);
						}
					} else {
						// For remove-staged nodes, a node with an entry has its display list
						// emptied, or created empty, before its cells are updated.
						List<NodeDataDO> nodeList = campaign.getFlow().getNodeList(66);
						MAConfigBean maConfig = WebAppContext.getMAConfigBean();
						List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(getSID());
						for (NodeDataDO nodeDataDO : nodeList) {
							RemoveStagedTreatmentPackagesVO packagesVO = packagesMap.get(nodeDataDO.getNodeId());
							if (packagesVO != null) {
								List<TreatmentReferenceDO> treatmentsToDisplay = ((RemoveStagedTreatmentsNodeDataDO) nodeDataDO)
										.getTreatmentsToDisplay();
								if (treatmentsToDisplay == null) {
									treatmentsToDisplay = new ArrayList<TreatmentReferenceDO>();
									((RemoveStagedTreatmentsNodeDataDO) nodeDataDO).setTreatmentsToDisplay(treatmentsToDisplay);
								} else {
									treatmentsToDisplay.clear();
								}
							}

							List<AudienceDO> audienceList = ((RemoveStagedTreatmentsNodeDataDO) nodeDataDO).getAudienceList();
							HashMap<String, AudienceDO> audienceMap = new HashMap<String, AudienceDO>();
							if (audienceList != null) {
								for (AudienceDO audience : audienceList) {
									audienceMap.put(audience.getNodeID(), audience);
								}

								if (packagesVO != null && packagesVO.packages != null) {
									for (RemoveStagedTreatmentPackageVO packageVO : packagesVO.packages) {
										AudienceDO audience = audienceMap.get(packageVO.cellId);
										if (audience != null) {
											// Unlike the outbound path, which fills the
											// removed-treatment list, this path sets the
											// audience's treatment list.
											List<TreatmentDO> treatments = new ArrayList<TreatmentDO>();
											if (packageVO.treatments != null) {
												for (TreatmentConciseVO concise : packageVO.treatments) {
													TreatmentDO treatment = null;
													// A treatment known to the bean is loaded in full
													// and wins over an external one with the same id. An
													// external match reuses the listed object.
													TreatmentConciseInfoDO campTreatment = treatmentUniverse.get(concise.id);
													if (campTreatment != null) {
														treatment = treatmentBean.loadTreatment(getSID(), campTreatment.getId(), true);
													} else if (externalTreatments != null) {
														for (TreatmentDO extTrmt : externalTreatments) {
															if (StringUtil.equals(extTrmt.getId(), concise.id)) {
																treatment = extTrmt;
																break;
															}
														}
													}

													if (treatment != null) {
														treatments.add(treatment);
													}
												}
											}
											audience.setTreatmentList(treatments);
											audience.setRemoveStagedTreatmentsMethod(packageVO.removalMethod);
											// Every sent code is kept, but a name is added only
											// for codes with a labelled channel definition, so the
											// two lists can differ in length.
											List<String> channelCodes = new ArrayList<String>();
											List<String> channelNames = new ArrayList<String>();
											if (packageVO.channels != null) {
												for (ChannelDefinitionVO cdVO : packageVO.channels) {
													if (cdVO != null && cdVO.code != null) {
														channelCodes.add(cdVO.code);
														ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels,
															cdVO.code);
														if (cdDO != null && cdDO.getLabel() != null) {
															channelNames.add(cdDO.getLabel());
														}
													}
												}
											}
											audience.setRemoveStagedTreatmentsChannelCds(channelCodes);
											audience.setRemoveStagedTreatmentsChannels(channelNames);
										}
									}
								}
							}

							flow.updateNode(nodeDataDO);
						}
					}
				}
			}
		});
	}

	/**
	 * Sets one audience's removed-treatment list, removal method and channel codes and names from
	 * a client package. Resolution follows the inline remove-staged path: bean treatments first,
	 * then external ones by id, with unknown ids dropped.
	 */
	private static void updateRemovedStageTreatmentPackagesInAudience(SID sid, AudienceDO audience, RemoveStagedTreatmentPackageVO packageVO,
			HashMap<String, TreatmentConciseInfoDO> treatmentUniverse, List<TreatmentDO> externalTreatments,
			List<ChannelDefinitionDO> allChannels)	throws ApplicationException {
		TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();

		List<TreatmentDO> treatments = new ArrayList<TreatmentDO>();
		if (packageVO.treatments != null) {
			for (TreatmentConciseVO concise : packageVO.treatments) {
				TreatmentDO treatment = null;
				TreatmentConciseInfoDO campTreatment = treatmentUniverse.get(concise.id);
				if (campTreatment != null) {
					treatment = treatmentBean.loadTreatment(sid, campTreatment.getId(), true);
				} else if (externalTreatments != null) {
					for (TreatmentDO extTrmt : externalTreatments) {
						if (StringUtil.equals(extTrmt.getId(), concise.id)) {
							treatment = extTrmt;
							break;
						}
					}
				}

				if (treatment != null) {
					treatments.add(treatment);
				}
			}
		}
		audience.setRemovedTreatmentList(treatments);
		audience.setRemoveStagedTreatmentsMethod(packageVO.removalMethod);
		List<String> channelCodes = new ArrayList<String>();
		List<String> channelNames = new ArrayList<String>();
		if (packageVO.channels != null) {
			for (ChannelDefinitionVO cdVO : packageVO.channels) {
				if (cdVO != null && cdVO.code != null) {
					channelCodes.add(cdVO.code);
					ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, cdVO.code);
					if (cdDO != null && cdDO.getLabel() != null) {
						channelNames.add(cdDO.getLabel());
					}
				}
			}
		}
		audience.setRemoveStagedTreatmentsChannelCds(channelCodes);
		audience.setRemoveStagedTreatmentsChannels(channelNames);
	}

	public AsyncProxyTokenVO getAccessControls(String campId) throws CIException {
		return runFIFO("getAccessControls", campId, new CampaignCallable<List<AccessControlVO>>() {

			@Override
			public List<AccessControlVO> call(CampaignInterface arg0) throws Exception {
				List<UserAndGroupDO> approvers = null;
				CampaignDO campaignDO = arg0.getCampRefData();
				// approvers stays null when the campaign has no approval step.
				if (campaignDO.getApprovalStep() != null) {
					approvers = campaignDO.getApprovalStep().getApprovalUsers();
				}
				return UsersAndGroupsClientUtilities
						.createVoAccessControlList(arg0.getUserRoles(), approvers, true, getMAUser());
			}
		});
	}

	/**
	 * Before anything is queued, rejects a list without any EDIT or APPROVE permission id; for
	 * example, a list holding only other permission ids raises EMPTY_PERMISSION_ERROR. Inside the
	 * task the VOs are split by createListsForDO. The first list becomes the approval step's
	 * approvers when a step exists, and the second becomes the campaign's user roles.
	 */
	public AsyncProxyTokenVO updateAccessControls(String campainIdStr, final List<AccessControlVO> vo) throws CIException {
		boolean includesEditPermission = false;
		if (!CollectionUtil.isEmpty(vo)) {
			// at least one "Edit" or "Approve" permission is required to have an Edit permission for the Campaign object
			for (AccessControlVO acvo : vo) {
				if ("Permission.EDIT".equals(acvo.permissionId) || "Permission.APPROVE".equals(acvo.permissionId)) {
					includesEditPermission = true;
					break;
				}
			}
		}
		if (!includesEditPermission) {
			throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.EMPTY_PERMISSION_ERROR, LocaleHolder.getLocale()));
		}

		return runFIFO("updateAccessControls", campainIdStr, new CampaignRunnable() {

			@Override
			public void run(CampaignInterface arg0) throws Exception {
				getLogWithSid().debug("updateAccessControls");
				MAConfigBean config = WebAppContext.getMAConfigBean();
				List<UserAndGroupDO> allUsersAndGroups = config.getUsersAndGroups(getSID());
				// Every user and group of the configuration is passed along with the VOs. Index 0
				// of the result is used for approvers and index 1 for user roles.
				List<List<UserAndGroupDO>> result = UsersAndGroupsClientUtilities.createListsForDO(getSID(), allUsersAndGroups, vo);
				if (arg0.getCampRefData().getApprovalStep() != null) {
					arg0.getCampRefData().getApprovalStep().setApprovalUsers(result.get(0));
				}
				arg0.setUserRoles(result.get(1));
				getLogWithSid().debug("done updatingAccessControls");
			}
		});
	}

	public AsyncProxyTokenVO getAllNotifications(String campId) throws CIException {

		return runFIFO("getAllNotifications", campId, new CampaignCallable<List<NotificationVO>>() {
			@Override
			public List<NotificationVO> call(CampaignInterface arg) throws Exception {
				List<NotificationDO> notificationsDOs = arg.getFlow().getAllNotifications();
				return CampaignProxyImpl.convertToNotificationVOs(notificationsDOs, getMAUser().getUserName());
			}
		});
	}

	/**
	 * Same conversion as getAllNotifications, followed by conversion to the HTML client's
	 * notification VOs.
	 */
	public AsyncProxyTokenVO getAllHtmlNotifications(String campId) throws CIException {
		return runFIFO("getAllHtmlNotifications", campId, new CampaignCallable<List<CINotificationVO>>() {
			@Override
			public List<CINotificationVO> call(CampaignInterface arg) throws Exception {
				List<NotificationDO> notificationsDOs = arg.getFlow().getAllNotifications();
				List<NotificationVO> notificationVOs = CampaignProxyImpl.convertToNotificationVOs(notificationsDOs, getMAUser()
						.getUserName());
				return ControllerHelper.convertToNotificationHtmlVOs(notificationVOs);
			}
		});
	}

	public AsyncProxyTokenVO getNotification(String campId, final String type) throws CIException {

		return runFIFO("getNotification", campId, new CampaignCallable<NotificationVO>() {
			@Override
			public NotificationVO call(CampaignInterface arg) throws Exception {
				List<NotificationDO> notificationsDOs = arg.getFlow().getAllNotifications();
				return CampaignProxyImpl.getNotificationVO(notificationsDOs, type, getMAUser().getUserName());
			}
		});
	}

	/**
	 * Picks the first DO whose type equals the requested one. A null list or no match gives null.
	 * The matching VO's events are sorted after conversion.
	 */
	private static NotificationVO getNotificationVO(List<NotificationDO> notificationsDOs, String type, String userName) {
		NotificationVO notificationVO = null;
		NotificationDO notificationDO = null;

		if (notificationsDOs != null) {

			for (NotificationDO notifDO : notificationsDOs) {
				if (notifDO.getType() != null && notifDO.getType().equals(type)) {
					notificationDO = notifDO;
					break;
				}
			}

			if (notificationDO != null) {
				notificationVO = CampaignProxyImpl.convertToNotificationVO(notificationDO, userName);
				NotificationHelper.sortNotificationEventVOs(notificationVO.children);
			}
			return notificationVO;
		} else
			return notificationVO;
	}

	public AsyncProxyTokenVO getHtmlNotification(String campId, final String type) throws CIException {
		return runFIFO("getHtmlNotification", campId, new CampaignCallable<CINotificationVO>() {
			@Override
			public CINotificationVO call(CampaignInterface arg) throws Exception {
				List<NotificationDO> notificationsDOs = arg.getFlow().getAllNotifications();
				NotificationVO notificationVO = CampaignProxyImpl.getNotificationVO(notificationsDOs, type, getMAUser().getUserName());
				return ControllerHelper.convertToNotificationHtmlVO(notificationVO);
			}
		});
	}

    /**
     * Builds a client notification from a DO, with labels from the notification bundle in the
     * caller's locale. The notification label key is the type plus .txt; for example, type T uses
     * T.txt. Each event's note label uses its name plus .txt, and its label uses name, a dot, type
     * and .txt. To and Cc lists are converted with the current user marked. A substitutable
     * subject is copied with its variables, markers and substituted text. A null event list leaves
     * children null.
     */
    public static com.ralnoro.analytics.crm.notification.client.NotificationVO convertToNotificationVO(com.ralnoro.analytics.crm.notification.client.NotificationDO notificationDO, String userName)
    throws CIException
    {
        ResourceHelper resource = new ResourceHelper(NotificationResources.BUNDLE_NAME, LocaleHolder.getLocale());
        com.ralnoro.analytics.crm.notification.client.NotificationVO notificationVO = new com.ralnoro.analytics.crm.notification.client.NotificationVO();
        
        notificationVO.label = resource.getResource(notificationDO.getType()+".txt");
        notificationVO.type = notificationDO.getType();
        
        List<com.ralnoro.analytics.crm.notification.client.NotificationEventDO> notificationDOEvents = notificationDO.getEvents();
        
        if(notificationDOEvents != null)
        {
            notificationVO.children = new ArrayList<com.ralnoro.analytics.crm.notification.client.NotificationEventVO>();
            for (com.ralnoro.analytics.crm.notification.client.NotificationEventDO nEventDO : notificationDOEvents)
            {    
                    com.ralnoro.analytics.crm.notification.client.NotificationEventVO nEventVO = new com.ralnoro.analytics.crm.notification.client.NotificationEventVO();
                    nEventVO.noteType = nEventDO.getNotificationName();
                    nEventVO.type = nEventDO.getNotificationType();
                    nEventVO.userType = nEventDO.getUserType();
                    nEventVO.noteLabel = resource.getResource(nEventDO.getNotificationName()+".txt");
                    nEventVO.label =  resource.getResource(nEventDO.getNotificationName()+"."+nEventDO.getNotificationType()+".txt");
                    nEventVO.comment = nEventDO.getComment();
                    nEventVO.enabled = nEventDO.isEnabled();
                    
                    nEventVO.toList = getToCcListForVO(nEventDO.getToList(), userName);
                    nEventVO.ccList = getToCcListForVO(nEventDO.getCcList(), userName);
                    
                    SubstitutableStringDO substitutableStringDO = nEventDO.getSubstitutableSubject();
                    if(substitutableStringDO != null)
                    {
                        // Called on the DO before its raw value, variables, markers and
                        // substituted string are copied into the VO.
                        substitutableStringDO.createSubstitutedString();
                        SubstitutableStringVO substitutableStringVO = new SubstitutableStringVO(); 
                        substitutableStringVO.rawValue = substitutableStringDO.getRawValue();
                        Map<String,SubstVariableDO> substitutionVarsDO = substitutableStringDO.getSubstitutionVars();
                        
                        if(substitutionVarsDO != null && substitutionVarsDO.entrySet() != null)
                        {
                            substitutableStringVO.substitutionVars = new HashSet<SubstVariableVO>();
                            // Null variables are skipped. Map keys are not copied, only each
                            // variable's name, value and description.
                            for (Map.Entry<String, SubstVariableDO> entry : substitutionVarsDO.entrySet())
                            {
                                SubstVariableDO substVariableDO = entry.getValue();
                                if(substVariableDO != null)
                                {
                                    SubstVariableVO substVariableVO = new SubstVariableVO(); 
                                    substVariableVO.name = substVariableDO.getName();
                                    substVariableVO.value = substVariableDO.getValue();
                                    substVariableVO.description = substVariableDO.getDescription();
                                    substitutableStringVO.substitutionVars.add(substVariableVO);
                                }
                            }
                        }
                        
                        Set<SubstMarkerDO> markers = substitutableStringDO.getMarkers();
                        if(markers != null)
                        {
                            substitutableStringVO.markers = new HashSet<SubstMarkerVO>();
                            for (SubstMarkerDO substMarkerDO : markers)
                            {
                                SubstMarkerVO substMarkerVO = new SubstMarkerVO();
                                
                                // Marker bounds keep the DO's convention: start inclusive, end
                                // exclusive.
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
     * Turns each user or group into an access control subject VO. Groups carry their members and
     * inherited flag. A user is marked currentUser only when its name equals userName exactly. The
     * display name falls back to the plain name when it is null or empty.
     */
    private static List<BaseAccessControlSubjectVO> getToCcListForVO(List<com.ralnoro.analytics.crm.ma.client.UserAndGroupDO> toCcListDO, String userName) throws CIException{
        
        List<BaseAccessControlSubjectVO> toCcListVO = new ArrayList<BaseAccessControlSubjectVO>();
        
        if(toCcListDO != null)
        {
            for (com.ralnoro.analytics.crm.ma.client.UserAndGroupDO userAndGroupDO : toCcListDO)
            {
                BaseAccessControlSubjectVO baseUserAndGroupVO;
                
                if(userAndGroupDO.getIsAGroup())
                {
                    GroupSubjectVO tmpGroupVO = new GroupSubjectVO();
                    tmpGroupVO.type = "AccessControlSubjectTypes.GROUP";
                    tmpGroupVO.members = userAndGroupDO.getMembers(); 
                    tmpGroupVO.isInherited = userAndGroupDO.getIsInherited();
                    baseUserAndGroupVO = tmpGroupVO;
                }
                else
                {
                    UserSubjectVO tmpUserVO = new UserSubjectVO();
                    tmpUserVO.type = "AccessControlSubjectTypes.USER";
                    tmpUserVO.currentUser = false;
                    if(userAndGroupDO.getName() != null && userAndGroupDO.getName().equals(userName))
                    {
                        tmpUserVO.currentUser = true;
                    }
                    baseUserAndGroupVO = tmpUserVO;
                }
                baseUserAndGroupVO.id = userAndGroupDO.getId();
                if(userAndGroupDO.getDisplayName() != null && userAndGroupDO.getDisplayName().length() > 0)
                {
                    baseUserAndGroupVO.displayName = userAndGroupDO.getDisplayName();
                }
                else
                {
                    baseUserAndGroupVO.displayName = userAndGroupDO.getName();
                }
                baseUserAndGroupVO.memberOfCurrentBC = userAndGroupDO.getMemberOfCurrentBC();
                toCcListVO.add(baseUserAndGroupVO);   
            }
        }
        
        return toCcListVO;
    }
    
    /**
     * Replaces the flow's notifications with DOs built from the VOs; a null list leaves the flow
     * untouched.
     */
    public AsyncProxyTokenVO updateNotifications(String campId, final List<com.ralnoro.analytics.crm.notification.client.NotificationVO> notificationVOs) throws CIException 
    {
        return runFIFO("updateNotifications", campId,
                       new CampaignRunnable() {
                           public void run(CampaignInterface campaign) throws Exception 
                           {
                               if(notificationVOs != null)
                               {
                                   List<com.ralnoro.analytics.crm.notification.client.NotificationDO> notificationDOs = new ArrayList<com.ralnoro.analytics.crm.notification.client.NotificationDO>();
                                   for (com.ralnoro.analytics.crm.notification.client.NotificationVO notificationVO : notificationVOs)
                                   {
                                       com.ralnoro.analytics.crm.notification.client.NotificationDO notificationDO = new com.ralnoro.analytics.crm.notification.client.NotificationDO(notificationVO);
                                       notificationDOs.add(notificationDO);
                                   }
                                   
                                   campaign.getFlow().updateNotifications(notificationDOs);
                               }
                           }
                       }); 
    }
    
    /**
     * Updates only an existing notification of the same type. The first flow DO whose type equals
     * the VO's is merged with the VO by convertToNotificationDO and handed to updateNotification;
     * an unknown type is ignored.
     */
    public AsyncProxyTokenVO updateNotification(String campId, final com.ralnoro.analytics.crm.notification.client.NotificationVO notificationVO) throws CIException 
    {
        return runFIFO("updateNotification", campId,
                       new CampaignRunnable() {
                           public void run(CampaignInterface campaign) throws Exception 
                           {
                               if(notificationVO != null)
                               {
                                   com.ralnoro.analytics.crm.notification.client.NotificationDO notificationDO = null;
                                   List<com.ralnoro.analytics.crm.notification.client.NotificationDO> notificationsDOs = campaign.getFlow().getAllNotifications();
                                   if(notificationsDOs != null)
                                   {
                                       for (com.ralnoro.analytics.crm.notification.client.NotificationDO notifDO : notificationsDOs)
                                       {
                                           // The VO's type is the receiver, so a flow DO with a
                                           // null type never matches.
                                           if(notificationVO.type.equals(notifDO.getType()))
                                           {
                                               notificationDO = notifDO;
                                               break;
                                           }
                                       }
                                   }
                                   
                                   if(notificationDO != null)
                                   {
                                       campaign.getFlow().updateNotification(com.ralnoro.analytics.crm.notification.client.NotificationDO.convertToNotificationDO(notificationVO, notificationDO));
                                   }
                               }
                           }
                       }); 
    }
    
    /**
     * Converts the campaign's treatment universe to VOs: base fields relative to the root data
     * folder, prompt values from the assignment VO, and a prompts group built after the
     * campaign-treatment view flag is set on PromptsConverter. A null universe gives an empty
     * list.
     */
    public AsyncProxyTokenVO getTreatments(String campId) throws CIException
    {
        return runFIFO("getTreatments", campId, new CampaignCallable<List<com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO>>()
        {
            public List<com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO> call(CampaignInterface campaign) throws Exception {
                Locale locale = LocaleHolder.getLocale();
                List<com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO> result = new ArrayList<com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO>();
                
                CampaignDO campaignDO = campaign.getCampRefData();
                List<TreatmentDO> treatmentDOs = campaignDO.getTreatmentUniverse();
                
                String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
                
                if (treatmentDOs != null) {
                    for (TreatmentDO treatment : treatmentDOs) 
                    {
                        com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO treatmentVO = new com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO();
                        treatment.toTreatmentVO(treatmentVO,rootFolderPath);
                        treatmentVO.promptValues = convertToTreatmentAssignmentVO(treatment, locale).promptValues;
                        
                        PromptsConverter.setCampTreatmentView(Boolean.TRUE);
                        treatmentVO.prompts = PromptsConverter.getPromptsGroupVO(treatment.getPromptValues());
                        
                        result.add(treatmentVO);
                    }
                }

                return result;
            }
        });
    }
    
    /**
     * Pairs each campaign treatment with its state in the business context, as returned by
     * getUpdatedTreatmentsFromBC, and carries the deleted and ignoring-changes flags. A treatment
     * deleted in the business context gets a null updated side and no updated prompts. Without
     * treatments the result is empty.
     */
    public AsyncProxyTokenVO getUpdatedTreatments(String campId) throws CIException
    {
        return runFIFO("getUpdatedTreatments", campId, new CampaignCallable<List<com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO>>()
        {
            public List<com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO> call(CampaignInterface campaign) throws Exception {
                
                List<com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO> result = new ArrayList<com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO>();
                
                CampaignDO campaignDO = campaign.getCampRefData();
                List<TreatmentDO> treatmentDOs = campaignDO.getTreatmentUniverse();
                
                if (treatmentDOs != null && treatmentDOs.size() > 0) {
                	getSID();
                    LocaleHolder.getLocale();
                    
                    HashMap<String, TreatmentDO> campaignTreatmentsMap = new HashMap<String, TreatmentDO>();
                    for (TreatmentDO treatment : treatmentDOs) 
                    {
                        campaignTreatmentsMap.put(treatment.getId(), treatment);
                    }

                    List<TreatmentDO> updatedTreatments = campaign.getUpdatedTreatmentsFromBC(treatmentDOs);
                    
                    String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
                    
                    for (TreatmentDO updatedTreatmentDO : updatedTreatments) 
                    {
                        // The campaign's own copy supplies the campaignTreatment side and its
                        // prompts.
                        TreatmentDO treatmentDO = campaignTreatmentsMap.get(updatedTreatmentDO.getId());
                        com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO updatedTreatmentVO = new com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO();
                        updatedTreatmentVO.deletedInBC = updatedTreatmentDO.isDeletedInBC();
                        updatedTreatmentVO.ignoringChanges = updatedTreatmentDO.isIgnoringChanges();
                        
                        updatedTreatmentVO.campaignTreatment = treatmentDO.toTreatmentVO(rootFolderPath);
                        
                        if (updatedTreatmentVO.deletedInBC)
                        {
                        	updatedTreatmentVO.updatedTreatment = null;
                        } else
                        {
                           updatedTreatmentVO.updatedTreatment = updatedTreatmentDO.toTreatmentVO(rootFolderPath);
                        }
                        
                        PromptValuesInterface prompts = treatmentDO.getPromptValues();
                        PromptValuesInterface updatedPrompts = updatedTreatmentDO.getPromptValues();

                        if (prompts != null || updatedPrompts != null) {
                            if (prompts != null) {
                                PromptsConverter.setCampTreatmentView(Boolean.TRUE);
                                updatedTreatmentVO.campaignTreatment.prompts = PromptsConverter.getPromptsGroupVO(prompts);
                            }

                            if (updatedPrompts != null && ! updatedTreatmentVO.deletedInBC) {
                                PromptsConverter.setCampTreatmentView(Boolean.TRUE);
                                updatedTreatmentVO.updatedTreatment.prompts = PromptsConverter.getPromptsGroupVO(updatedPrompts);
                            }
                        }
                        
                        result.add(updatedTreatmentVO);
                    }
                }
                
                return result;
            }
        });
    }
    
    /**
     * Adds treatments by id to a clone of the reference data, writes the clone back once every id
     * is handled, and returns VOs for the added treatments. With an external treatment list, ids
     * are looked up only in that list; otherwise each is loaded from the treatment bean.
     */
    public AsyncProxyTokenVO addTreatments(String campId, final List<String> treatmentIdList) throws CIException {
        return runFIFO("addTreatments", campId, new CampaignCallable<List<com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO>>() {
            public List<com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO> call(CampaignInterface campaign) throws Exception {
                List<com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO> result = new ArrayList<com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO>(treatmentIdList.size());
                TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();
                SID sid = getSID();
                
                String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();

                // The additions go into the clone's treatment universe, created empty when
                // missing, and are applied by updateCampRefData at the end.
                CampaignDO campaignDO = (CampaignDO) campaign.getCampRefData().clone();
                List<TreatmentDO> existingTreatments = campaignDO.getTreatmentUniverse();
                if (existingTreatments == null) {
                    existingTreatments = new ArrayList<TreatmentDO>();
                    campaignDO.setTreatmentUniverse(existingTreatments);
                }
                
                List<TreatmentDO> treatments;
                boolean useExternalTreatment = getMAUser().getBusinessContext().getUseExternalTreatmentList();
                HashMap<String, TreatmentDO> externalTreatmentMap = null;
                
                if (useExternalTreatment)
                {
                	treatments = treatmentBean.getExternalTreatments(sid);
                	
                	externalTreatmentMap = new HashMap<String, TreatmentDO>();
                	for (TreatmentDO treatment : treatments)
                	{
                		externalTreatmentMap.put(treatment.getId(), treatment);
                	}
                }
                
                for (String treatmentId : treatmentIdList) 
                {
                	TreatmentDO treatment;
                	
                	if (useExternalTreatment)
                	{
                        treatment = externalTreatmentMap.get(treatmentId);
                	} else
                	{
                		treatment = treatmentBean.loadTreatment(sid, treatmentId, true);
                	}
                	existingTreatments.add(treatment);
                    
                    com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO treatmentVO = new com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO();
                    treatment.toTreatmentVO(treatmentVO, rootFolderPath);
                    Locale locale = LocaleHolder.getLocale();
                    treatmentVO.promptValues = convertToTreatmentAssignmentVO(treatment, locale).promptValues;
                    
                    PromptsConverter.setCampTreatmentView(Boolean.TRUE);
                    treatmentVO.prompts = PromptsConverter.getPromptsGroupVO(treatment.getPromptValues());
                    
                    result.add(treatmentVO);
                }
                
                campaign.updateCampRefData(campaignDO);
                
                return result;
            }
        });
    }

    /**
     * Removes the listed ids from the clone's treatment universe and stops scanning once every id
     * is found. Each id removes at most one entry, because it leaves the set on its first match.
     * For example, ids a and b against the list a, c, b, a remove the first a and the b, and keep
     * c and the second a.
     */
    public AsyncProxyTokenVO removeTreatments(String campId, final List<String> treatmentIdList) throws CIException {
        return runFIFO("removeTreatmetns", campId, new CampaignRunnable() {
            public void run(CampaignInterface campaign) throws Exception {
                
                HashSet<String> treatmentIds = new HashSet<String>(treatmentIdList);

                CampaignDO campaignDO = (CampaignDO) campaign.getCampRefData().clone();
                List<TreatmentDO> existingTreatments = campaignDO.getTreatmentUniverse();
                for (Iterator<TreatmentDO> iter = existingTreatments.iterator(); iter.hasNext();) {
                    TreatmentDO treatment = iter.next();
                    if (treatmentIds.remove(treatment.getId())) {
                        iter.remove();
                        if (treatmentIds.size() == 0) {
                            break;
                        }
                    }
                }
                campaign.updateCampRefData(campaignDO);
            }
        });
    }
    
    /**
     * Accepts or ignores business-context changes for the given treatments. Every VO must still
     * match the campaign's copy and the business-context state the client saw; otherwise a warning
     * CIException about mismatched versions is thrown before anything is stored. On accept, each
     * new treatment replaces the campaign copy, which is kept as an old version, and a treatment
     * deleted in the business context is removed. On ignore, the campaign copy records the version
     * up to which changes are ignored.
     */
    public AsyncProxyTokenVO updateTreatments(String campId, final List<com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO> treatments,
                                              final boolean accept) throws CIException 
    {
        return runFIFO("updateTreatments", campId, new CampaignRunnable()
        {
            public void run(CampaignInterface campaign) throws Exception
            {
                if (treatments == null)
                    return;

                CampaignDO campaignDO = (CampaignDO) campaign.getCampRefData().clone();
                List<TreatmentDO> treatmentDOs = campaignDO.getTreatmentUniverse();
                
                Map<String, TreatmentDO> campaignTreatmentsMap = new HashMap<String, TreatmentDO>();
                for (TreatmentDO treatmentDO : treatmentDOs) 
                {
                    campaignTreatmentsMap.put(treatmentDO.getId(), treatmentDO);
                }

                List<TreatmentDO> treatmentsOfInterest = new ArrayList<TreatmentDO>(treatments.size());
                Map<String, com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO> treatmentsOfInterestVOMap = new HashMap<String, com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO>();
                
                for (com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO updatedTreatment : treatments)
                {
                    // Both maps are keyed by treatment id. A later VO with the same id replaces
                    // the earlier one in treatmentsOfInterestVOMap.
                    treatmentsOfInterestVOMap.put(updatedTreatment.campaignTreatment.id, updatedTreatment);
                    TreatmentDO campaignTreatmentDO = campaignTreatmentsMap.get(updatedTreatment.campaignTreatment.id);
                    
                    // For example, the client showed a campaign treatment at real version 3 while
                    // the campaign now holds version 4; the versions differ and the request is
                    // refused.
                    if ((campaignTreatmentDO == null || 
                         (campaignTreatmentDO.getRealVersion() != updatedTreatment.campaignTreatment.realVersion)  
                        ))
                    {
                        ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
                        
                        List validationErrors = new ArrayList();
                        validationErrors.add(resource.getResource("validation.treatmentVersionsDoNotMatch.txt"));
                        throw new CIException(resource.getResource("ProblemReport.warningMsg.txt"), validationErrors, null);
                    }
                    treatmentsOfInterest.add(campaignTreatmentDO);
                }

                List<TreatmentDO> changedTreatments = new ArrayList<TreatmentDO>(treatmentsOfInterest.size());
                List<TreatmentDO> updatedTreatments = campaign.getUpdatedTreatmentsFromBC(treatmentsOfInterest);
                for (TreatmentDO updatedTreatment : updatedTreatments)
                {
                	
                	com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO updatedTreatmentVO = treatmentsOfInterestVOMap.get(updatedTreatment.getId());
                	
                	// Checks against the client's view of the business context: a live treatment
                	// must still have the version the client saw, and a deleted one must have been
                	// shown as deleted, with a null updated side.
                	boolean treatmentUpdated = ! updatedTreatment.isDeletedInBC() &&
                	                           updatedTreatment.getRealVersion() != updatedTreatmentVO.updatedTreatment.realVersion;
                	
                    boolean treatmentDeleted = updatedTreatment.isDeletedInBC() &&
                    updatedTreatmentVO.updatedTreatment != null;
                    
                    if (treatmentUpdated || treatmentDeleted)
                    {
                        ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
                        
                        List validationErrors = new ArrayList();
                        validationErrors.add(resource.getResource("validation.treatmentVersionsDoNotMatch.txt"));
                        throw new CIException(resource.getResource("ProblemReport.warningMsg.txt"), validationErrors, null);
                    }
                    
                    // Ignore keeps the campaign's own copy and records the version to skip, 0 for
                    // a treatment deleted in the business context. That copy still goes through
                    // changedTreatments and is put back under its own id.
                    if (!accept) {
                        long ignoreChangesUpToVersion = updatedTreatment.isDeletedInBC() ? 0L // a treatment deleted in the BC uses version 0
                                                                                      : updatedTreatment.getRealVersion();
                        updatedTreatment = campaignTreatmentsMap.get(updatedTreatment.getId());
                        updatedTreatment.setIgnoreChangesUpToVersion(ignoreChangesUpToVersion);
                    }
                    else if (updatedTreatment.isDeletedInBC()) {
                        // Accepting a deletion drops the treatment from the map, and no old
                        // version is recorded for it.
                        campaignTreatmentsMap.remove(updatedTreatment.getId());
                        continue;
                    }
                    changedTreatments.add(updatedTreatment);
                }
                
                for (TreatmentDO treatment : changedTreatments) {
                    if (treatment != null) {
                        TreatmentDO oldVersionTreatment = campaignTreatmentsMap.get(treatment.getId());
                        if (oldVersionTreatment != null) {
                            campaignDO.addOldVersionTreatment(oldVersionTreatment);
                        }
                        campaignTreatmentsMap.put(treatment.getId(), treatment);
                    }
                }
                
                // The universe is rebuilt from the map values, so its order follows HashMap
                // iteration rather than the previous list order.
                campaignDO.setTreatmentUniverse(new ArrayList<TreatmentDO>(campaignTreatmentsMap.values()));
               
                campaign.updateCampRefData(campaignDO);
            }
        });
    }

	/**
	 * Runs the campaign after checking modify rights, both before queuing and again inside the
	 * task. Outside a campaign group execution, the session attribute named by the campaign's
	 * execution key is set to true before queuing and removed in callComplete. An
	 * ApplicationException from executeCampaign becomes a FALSE result for a standalone run, but
	 * is rethrown when the campaign runs as part of its group.
	 */
	@Override
	public AsyncProxyTokenVO executeCampaign(final String campId) throws CIException {
		final String flag = ProxyContext.getCampGrpExecutingFlag();
		// A null flag, or a flag naming another campaign, means a standalone run.
		final boolean campaignGroupExecuting = flag != null && campId.equals(flag);
		final SID sid = getSID();
		try {
			/*
			 * Prevent a user who may not modify the campaign from running it,
			 * e.g. indirectly via a parent campaign group; an Exception is thrown.
			 */
			getCampaign(campId).assertCanModify();
			// The key is read before queuing; callComplete removes the attribute under the same
			// key.
			final String executionKey = getCampaign(campId).getCampaignExecutionKey();
			if (!campaignGroupExecuting) {
				MASessionHelper.getMASession(sid).setAttribute(executionKey, true);
			}
			return runFIFO("executeCampaign", campId, new CampaignCallable<Boolean>() {
				@Override
				public Boolean call(final CampaignInterface campaign) throws Exception {
					/*
					 * Prevent a user who may not modify the campaign from running it,
					 * e.g. indirectly via a parent campaign group; an Exception is thrown.
					 */
					campaign.assertCanModify();
					try {
						campaign.executeCampaign();
					} catch (final ApplicationException ae) {
						if (campaignGroupExecuting) {
							throw ae;
						} else {
							return Boolean.FALSE;
						}
					}
					return Boolean.TRUE;
				}

				@Override
				public void callComplete(final CampaignInterface arg) throws Exception {
					try {
						// super.callComplete is the empty CampaignCallable default. The removal
						// sits in finally so it happens even if that call throws.
						super.callComplete(arg);
					} finally {
						if (!campaignGroupExecuting) {
							MASessionHelper.getMASession(sid).removeAttribute(executionKey);
						}
					}
				}
			});
		} catch (final Exception e) {
			// Errors before queuing, including a failed rights check, go to handleException, and
			// null is returned instead of a token.
			handleException(e);
			return null;
		}
	}

	/**
	 * Builds the client's view of every node's treatment packages. Outbound campaigns list one
	 * entry per communication and log a debug dump of each cell's package code and treatments.
	 * Other flows list the reply nodes, then the standard reply when it has both a definition and
	 * a cell code, then every add-staged node.
	 */
	public AsyncProxyTokenVO getTreatmentPackages(final String campId) throws CIException {

		return runFIFO("getTreatmentPackages", campId, new CampaignCallable<List<TreatmentPackagesVO>>() {
			@Override
			public List<TreatmentPackagesVO> call(final CampaignInterface campaign) throws Exception {
				final List<TreatmentPackagesVO> result = new ArrayList<>();
				if (campaign.getFlow().getFlowType().equals("maFlow")) {
					final MAConfigBean maConfig = WebAppContext.getMAConfigBean();
					final List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(getSID());
					final List<CommunicationDO> commNodes = campaign.getFlow().getNodeList(101);
					// Audiences and their A/B test cells are keyed by node ID so that the debug dump
					// below can find the treatments of each cell by its cellId.
					final Map<String, AudienceDO> audMap = new HashMap<>();
					for (final CommunicationDO commNode : commNodes) {
						result.add(toTreatmentPackagesVO(commNode, allChannels));
						if (commNode.getAudienceList() != null) {
							for (final AudienceDO aud : commNode.getAudienceList()) {
								audMap.put(aud.getNodeID(), aud);
								if (aud.getAbTestCellAudiences() != null) {
									for (final AudienceDO abAud : aud.getAbTestCellAudiences()) {
										audMap.put(abAud.getNodeID(), abAud);
									}
								}
							}
						}
					}
					final StringBuilder sb = new StringBuilder("*** getTreatmentPackages - \n");
					for (final TreatmentPackagesVO tpsVO : result) {
						sb.append("\n  comm[name:ID] [");
						sb.append(tpsVO.nodeName);
						sb.append(":");
						sb.append(tpsVO.nodeId);
						sb.append("]");
						for (final TreatmentPackageVO tpVO : tpsVO.packages) {
							final List<TreatmentPackageVO> packages = new ArrayList<>();
							packages.add(tpVO);
							if (tpVO.abTestEnabled) {
								packages.addAll(tpVO.abTestTreatmentPackages);
							}
							for (final TreatmentPackageVO pkg : packages) {
								// A/B child packages, which lack their own abTestEnabled flag, get
								// a deeper indent and the AB_ prefix. The parent package keeps the
								// normal indent.
								if (tpVO.abTestEnabled && !pkg.abTestEnabled) {
									sb.append("\n      AB_");
								} else {
									sb.append("\n    ");
								}
								sb.append("cell[name:code:ID] [");
								sb.append(pkg.cellName);
								sb.append(":");
								sb.append(pkg.cellCode);
								sb.append(":");
								sb.append(pkg.cellId);
								sb.append("], packageCode:");
								sb.append(pkg.packageCode);
								sb.append(", treatments");
								final AudienceDO aud = audMap.get(pkg.cellId);
								sb.append(aud.getTreatmentList() == null ? "[]" : aud.getTreatmentList());
							}
						}

					}
					getLog(getSID()).debug(sb.toString());
				} else {
					// get all treatment packages from reply nodes and standard reply
					final MAConfigBean maConfig = WebAppContext.getMAConfigBean();
					final List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(getSID());
					final List<ReplyNodeDataDO> replyNodes = campaign.getFlow().getNodeList(52);
					for (final ReplyNodeDataDO replyNode : replyNodes) {
						result.add(toTreatmentPackagesVO(replyNode, campaign.getFlow(), allChannels));
					}
					final StandardReplyDO stdReply = campaign.getFlow().getStandardReply();
					// The standard reply is listed only with both a definition and a cell code; if
					// either is missing it is left out.
					if (stdReply.getDefinition() == null || stdReply.getCellCode() == null) {
						// no standard reply defined
					} else {
						// standard reply context
						final TreatmentPackagesVO tpsvo = new TreatmentPackagesVO();
						tpsvo.packages = new ArrayList<>();
						tpsvo.nodeId = "standardReplyContext";
						tpsvo.nodeName = stdReply.getName();
						// Listed under the fixed context id with node type 52, the type whose node
						// list holds the reply nodes.
						tpsvo.nodeType = 52;
						// The channel comes from the standard reply definition's channel code. A
						// code without a definition leaves channel unset.
						final ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, stdReply.getDefinition().getChannelCd());
						if (cdDO != null) {
							tpsvo.channel = cdDO.toChannelDefinitionVO();
						}
						// A reply without a subject gets the fixed not-defined subject id, as in
						// the other package builders.
						tpsvo.subjectId = (stdReply.getDefinition().getSubject() != null) ? stdReply.getDefinition().getSubject().getId() : "sAsSubjectNotDefined";
						final List<TreatmentDO> trmtAvailList = stdReply.getAvailableTreatmentList();
						List<TreatmentReferenceVO> trmtRefvo = null;
						if (trmtAvailList != null) {
							trmtRefvo = new ArrayList<>();
							for (final TreatmentDO trmt : trmtAvailList) {
								trmtRefvo.add(trmt.toTreatmentReferenceVO());
							}
						}
						tpsvo.availableTreatments = trmtRefvo;
						// treatment package context
						final TreatmentPackageVO tpvo = new TreatmentPackageVO();
						tpvo.cellCode = stdReply.getCellCode();
						tpvo.cellName = FlowResources.getResource("StandardReply.defaultCellName.txt");
						tpvo.packageCode = stdReply.getPackageCode();
						// The standard reply package carries no limit, arbitration or staging
						// priority: -1 for the maximum treatments and the priority, null for the
						// rest.
						tpvo.maximumTreatments = -1;
						tpvo.maximumTreatmentsValue = null;
						tpvo.arbitration = null;
						tpvo.arbitrationGroup = null;
						tpvo.stagedTreatmentPriority = -1;
						final List<TreatmentDO> trmtAssignList = stdReply.getTreatmentList();
						final List<TreatmentAssignmentVO> trmtAssignvo = new ArrayList<>();
						if (trmtAssignList != null) {
							for (final TreatmentDO trmt : trmtAssignList) {
								// Each assigned treatment goes through the flow-aware conversion,
								// which checks target delivery time references against the flow's
								// variables.
								trmtAssignvo.add(convertToTreatmentAssignmentVO(campaign.getFlow(), tpsvo.nodeId, trmt, LocaleHolder.getLocale()));
							}
						}
						tpvo.assignedTreatments = trmtAssignvo;

						/* add treatment package to treatment packages sets */
						tpsvo.packages.add(tpvo);
						result.add(tpsvo);

					}

					// get all treatment packages from add staged treatment nodes
					final List<AddStagedTreatmentsNodeDataDO> astNodes = campaign.getFlow().getNodeList(65);
					for (final AddStagedTreatmentsNodeDataDO astNode : astNodes) {
						result.add(toTreatmentPackagesVO(astNode, campaign.getFlow(), allChannels));
					}
				}
				return result;
			}
		});
	}

	/**
	 * Builds the client's view of staged-treatment removal. Outbound campaigns report only staging
	 * communications, one package per cell with A/B cells nested, through
	 * convertToRemovedStagedTreatmentPackagesVO. Other flows report every remove-staged node: each
	 * cell's removal method comes from whether it has treatments, and its channels from the stored
	 * channel codes.
	 */
	public AsyncProxyTokenVO getRemoveStagedTreatmentPackages(final String campId) throws CIException {

		return runFIFO("getRemoveStagedTreatmentPackages", campId, new CampaignCallable<List<RemoveStagedTreatmentPackagesVO>>() {
			@Override
			public List<RemoveStagedTreatmentPackagesVO> call(final CampaignInterface campaign_) throws Exception {
				final List<RemoveStagedTreatmentPackagesVO> packagesVOList = new ArrayList<>();
				final MAConfigBean maConfig = WebAppContext.getMAConfigBean();
				final List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(getSID());
				if (campaign_.getFlow().getFlowType().equals("maFlow")) {
					final List<CommunicationDO> commNodes = campaign_.getFlow().getNodeList(101);
					for (final CommunicationDO commNode : commNodes) {
						if (commNode != null) {
							if (commNode.isStaging()) {
								final RemoveStagedTreatmentPackagesVO packagesVO = new RemoveStagedTreatmentPackagesVO();
								packagesVO.nodeId = commNode.getNodeId();
								packagesVO.nodeName = commNode.getNodeName();
								// A null subject becomes the fixed not-defined subject id.
								String subjectID = commNode.getSubjectID();
								if (subjectID == null) {
									subjectID = "sAsSubjectNotDefined";
								}
								packagesVO.subjectId = subjectID;
								final List<AudienceDO> audienceList = commNode.getAudienceList();
								if (audienceList != null) {
									packagesVO.packages = new ArrayList<>(audienceList.size());
									for (final AudienceDO audienceDO : audienceList) {
										final String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
										final RemoveStagedTreatmentPackageVO packageVO = convertToRemovedStagedTreatmentPackagesVO(audienceDO, commNode, rootFolderPath, allChannels);
										packagesVO.packages.add(packageVO);
										// A/B cells are converted with the same helper and nested
										// under their parent package, which is flagged
										// abTestEnabled.
										if (audienceDO.isAbTestEnabled()) {
											@SuppressWarnings("unchecked")
											final List<RemoveStagedTreatmentPackageVO> abTestRemovedStagedTreatmenatPackages = new ArrayList<>();
											for (final AudienceDO abAudience : audienceDO.getAbTestCellAudiences()) {
												final RemoveStagedTreatmentPackageVO abPackageVO =
														convertToRemovedStagedTreatmentPackagesVO(abAudience, commNode, rootFolderPath, allChannels);
												abTestRemovedStagedTreatmenatPackages.add(abPackageVO);
											}
											packageVO.abTestRemoveStagedTreatmentPackages = abTestRemovedStagedTreatmenatPackages;
											packageVO.abTestEnabled = true;
										}
									}
								}
								packagesVOList.add(packagesVO);
							}
						}
					}
				} else {
					// get all treatment packages from remove staged treatment nodes
					final List<RemoveStagedTreatmentsNodeDataDO> nodeList = campaign_.getFlow().getNodeList(66);
					for (final RemoveStagedTreatmentsNodeDataDO nodeDataDO : nodeList) {
						final RemoveStagedTreatmentPackagesVO packagesVO = new RemoveStagedTreatmentPackagesVO();
						packagesVO.nodeId = nodeDataDO.getNodeId();
						packagesVO.nodeName = nodeDataDO.getNodeName();
						String subjectID = nodeDataDO.getSubjectID();
						if (subjectID == null) {
							subjectID = "sAsSubjectNotDefined";
						} else if (subjectID.equals("SASSubjectMatchesInput")) {
							// take the subject from the downstream reply node
							final ReplyNodeDataDO reply = campaign_.getFlow().getDownstreamReplyNode(nodeDataDO.getNodeId());
							if (reply == null || reply.getDefinition() == null || reply.getDefinition().getSubject() == null || reply.getDefinition().getSubject().getId() == null) {
								subjectID = "sAsSubjectNotDefined";
							} else {
								subjectID = reply.getDefinition().getSubject().getId();
							}
						}
						packagesVO.subjectId = subjectID;
						final List<AudienceDO> audienceList = nodeDataDO.getAudienceList();
						if (audienceList != null) {
							packagesVO.packages = new ArrayList<>(audienceList.size());
							for (final AudienceDO audienceDO : audienceList) {
								final RemoveStagedTreatmentPackageVO packageVO = new RemoveStagedTreatmentPackageVO();
								packageVO.cellId = audienceDO.getNodeID();
								packageVO.cellName = audienceDO.getNodeName();
								packageVO.cellCode = audienceDO.getCellCode();
								packageVO.treatments = new ArrayList<>();
								final List<TreatmentDO> treatments = audienceDO.getTreatmentList();
								if (treatments != null && treatments.size() > 0) {
									final String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
									for (final TreatmentDO treatment : treatments) {
										packageVO.treatments.add(treatment.toTreatmentConciseVO(rootFolderPath));
									}
									// Removal method 2 for a cell that has treatments, 0
									// otherwise. The audience's stored method is not read on this
									// path.
									packageVO.removalMethod = 2;
								} else {
									packageVO.removalMethod = 0;
								}
								final List<String> channels = audienceDO.getRemoveStagedTreatmentsChannelCds();
								if (channels != null && channels.size() > 0) {
									// Stored codes are mapped to channel definitions and sorted
									// with ChannelDefinitionComparator in the user's locale. No
									// stored codes gives the immutable empty list.
									final List<ChannelDefinitionDO> channelDefs = ChannelCodesHelper.filterChannelDefinitionsByCodes(allChannels, channels);
									final List<ChannelDefinitionVO> cdVOList = ChannelDefinitionDO.getVOs(channelDefs);
									// sort the channels by user's language
									Collections.sort(cdVOList, new ChannelDefinitionComparator(2, LocaleHolder.get()));
									packageVO.channels = cdVOList;
								} else {
									packageVO.channels = Collections.EMPTY_LIST;
								}
								packagesVO.packages.add(packageVO);
							}
						}
						packagesVOList.add(packagesVO);
					}
				}
				return packagesVOList;
			}
		});
	}

	/**
	 * Describes one outbound cell's removal settings. The method starts as the stored value and is
	 * then overridden: 2 when the cell has removed treatments, 4 when it has none and
	 * isRemoveStaging is false. Only a cell with no removed treatments and isRemoveStaging true
	 * keeps its stored method. The channels are the communication's single channel code, when set,
	 * mapped through the channel definitions.
	 */
	private static RemoveStagedTreatmentPackageVO convertToRemovedStagedTreatmentPackagesVO(final AudienceDO audienceDO, final CommunicationDO commNode, final String rootFolderPath, final List<ChannelDefinitionDO> allChannels) {
		final RemoveStagedTreatmentPackageVO packageVO = new RemoveStagedTreatmentPackageVO();
		packageVO.cellId = audienceDO.getNodeID();
		packageVO.cellName = audienceDO.getNodeName();
		packageVO.cellCode = audienceDO.getCellCode();
		packageVO.treatments = new ArrayList<>();
		packageVO.removalMethod = audienceDO.getRemoveStagedTreatmentsMethod();
		// get the removed treatment list
		final List<TreatmentDO> treatments = audienceDO.getRemovedTreatmentList();
		if (treatments != null && treatments.size() > 0) {
			for (final TreatmentDO treatment : treatments) {
				packageVO.treatments.add(treatment.toTreatmentConciseVO(rootFolderPath));
			}
			packageVO.removalMethod = 2;
		} else {
			if (!audienceDO.isRemoveStaging()) {
				packageVO.removalMethod = 4;
			}
		}
		final String channelCode = commNode.getChannelCd();
		if (channelCode != null) {
			final List<String> channels = new ArrayList<>();
			channels.add(channelCode);
			final List<ChannelDefinitionDO> cdDOList = ChannelCodesHelper.filterChannelDefinitionsByCodes(allChannels, channels);
			final List<ChannelDefinitionVO> cdVOList = ChannelDefinitionDO.getVOs(cdDOList);
			// sort the channels by user's language
			Collections.sort(cdVOList, new ChannelDefinitionComparator(2, LocaleHolder.get()));
			packageVO.channels = cdVOList;
		} else {
			packageVO.channels = Collections.EMPTY_LIST;
		}
		return packageVO;
	}

	public AsyncProxyTokenVO getCampTreatmentPrompts(final String campId, final String treatmentId)
			throws CIException {
		return runFIFO("getCampTreatmentPrompts", campId, new CampaignCallable<PromptsGroupVO>() {
			@Override
			public PromptsGroupVO call(final CampaignInterface campaign) throws Exception {
				// The campaign-treatment view flag is set before conversion. An unknown id passes
				// null to getPromptsGroupVO.
				PromptsConverter.setCampTreatmentView(Boolean.TRUE);
				return PromptsConverter.getPromptsGroupVO(getTreatmentPromptValues(campaign, treatmentId));
			}
		});
	}

	/**
	 * Prompts of a treatment as assigned to one cell of one node, or of the standard reply when
	 * commReplyId is the standard reply context id.
	 */
	public AsyncProxyTokenVO getCommCellTreatmentPrompts(final String campId, final String treatmentId, final String commReplyId, final String cellId, final int treatmentCopyNum)
			throws CIException {
		return runFIFO("getCommCellTreatmentPrompts", campId, new CampaignCallable<PromptsGroupVO>() {
			@Override
			public PromptsGroupVO call(final CampaignInterface campaign) throws Exception {
				PromptsConverter.setCampTreatmentView(Boolean.TRUE);
				return PromptsConverter.getPromptsGroupVO(getTreatmentPromptValues(campaign, treatmentId, commReplyId, cellId, treatmentCopyNum));
			}
		});
	}

	/**
	 * Returns the prompt values of the first universe treatment with the given id, after
	 * setDynamicField has run on them. A missing id or missing values give null. Exceptions go to
	 * handleException, and null is returned if that does not throw.
	 */
	private PromptValuesInterface getTreatmentPromptValues(final CampaignInterface campaign, final String treatmentId)
			throws CIException {
		try {
			PromptValuesInterface result = null;
			final List<TreatmentDO> campaignTreatments = campaign.getCampRefData().getTreatmentUniverse();
			if (campaignTreatments != null) {
				LocaleHolder.getLocale();
				for (final TreatmentDO treatment : campaignTreatments) {
					if (treatment.getId().equals(treatmentId)) {
						if (treatment.getPromptValues() != null) {
							result = treatment.getPromptValues();
						}
						break;
					}
				}
			}
			if (result != null) {
				PromptLoaderHelper.setDynamicField(result);
			}
			return result;
		} catch (final Exception e) {
			handleException(e);
		}
		return null;
	}

	/**
	 * For the standard reply, treatments are matched by id and copy number. For other nodes, the
	 * node type picks the audience list (the staging list for add-staged nodes), the cell with
	 * cellId is found, and the first of its treatments with the id is used, matched on id alone.
	 * Other node types, or a missing cell or treatment, give null.
	 */
	private PromptValuesInterface getTreatmentPromptValues(final CampaignInterface campaign, final String treatmentId, final String commReplyId, final String cellId, final int treatmentCopyNum)
			throws CIException {
		try {
			PromptValuesInterface result = null;
			if (commReplyId.equals("standardReplyContext")) {
				final StandardReplyDO stdReply = campaign.getFlow().getStandardReply();
				final List<TreatmentDO> treatmentList = stdReply.getTreatmentList();
				if (treatmentList != null) {
					for (final TreatmentDO treatment : treatmentList) {
						if (treatment.getId().equals(treatmentId) && treatment.getCopyNumber() == treatmentCopyNum) {
							result = treatment.getPromptValues();
							if (result != null) {
								PromptLoaderHelper.setDynamicField(result);
							}
							break;
						}
					}
				}
			} else {
				List<AudienceDO> audienceList = null;
				final NodeDataDO commOrReply = campaign.getFlow().getNodeData(commReplyId);
				if (commOrReply instanceof ReplyNodeDataDO) {
					audienceList = ((ReplyNodeDataDO) commOrReply).getAudienceList();
				} else if (commOrReply instanceof AddStagedTreatmentsNodeDataDO) {
					audienceList = ((AddStagedTreatmentsNodeDataDO) commOrReply).getStagingAudienceList();
				} else if (commOrReply instanceof CommunicationDO) {
					audienceList = ((CommunicationDO) commOrReply).getAudienceList();
				}
				if (audienceList != null) {
					for (final AudienceDO audience : audienceList) {
						if (audience.getNodeID().equals(cellId)) {
							final List<TreatmentDO> treatmentList = audience.getTreatmentList();
							if (treatmentList != null) {
								for (final TreatmentDO treatment : treatmentList) {
									if (treatment.getId().equals(treatmentId)) {
										result = treatment.getPromptValues();
										if (result != null) {
											PromptLoaderHelper.setDynamicField(result);
										}
										break;
									}
								}
							}
							break;
						}
					}
				}
			}
			return result;
		} catch (final Exception e) {
			handleException(e);
		}
		return null;
	}

    /**
     * Wraps each id in a bare TreatmentDO, asks the campaign which nodes use those treatments and
     * converts each update DO. A null id list returns null rather than an empty list.
     */
    public AsyncProxyTokenVO getNodesAffectedByTreatments(String campId, final List<String> treatmentIdList) throws CIException {
            return runFIFO("getNodesAffectedByTreatments", campId,
                new CampaignCallable<List<TreatmentAffectedNodesVO>>() {
                public List<TreatmentAffectedNodesVO> call(CampaignInterface campaign) throws Exception {
                    // Convert list of treatment IDs to list of TreatmentDOs
                    if (treatmentIdList == null)
                        return null;
                    List<TreatmentAffectedNodesVO> result = null;
                    
                    final List<TreatmentDO> treatmentDOs= new ArrayList<TreatmentDO>(treatmentIdList.size());
                    for (String treatmentId : treatmentIdList) {
                        treatmentDOs.add(new TreatmentDO(treatmentId));
                    }
                    List<TreatmentUpdateDO> treatmentUpdateDOs = campaign.getNodesAffectedByTreatments(
                                treatmentDOs);
                    result = new ArrayList<TreatmentAffectedNodesVO>(treatmentUpdateDOs.size());      
                    for (TreatmentUpdateDO treatmentUpdateDO : treatmentUpdateDOs) {
                        result.add(treatmentUpdateDO.toTreatmentAffectedNodesVO());
                    }
                    return result;
                }
        });
    }

    /**
     * Builds the approval step VO, including whether the user can approve as decided by
     * ApprovalHelper from the user name and group names. It adds the current version index, status
     * id and label, approval state and last modification. Without a current version entry or
     * status, only the base VO is returned, after a warning.
     */
    public AsyncProxyTokenVO getApprovalStep(String campId) throws CIException {
            return runFIFO("getApprovalStep", campId, new CampaignCallable<ApprovalStepVO>() {
                public ApprovalStepVO call(CampaignInterface campaign) throws Exception {
                       ApprovalStepVO result = null;
                       SecurityManagerInterface secMgr = WebAppContext.getSecurityManagerBean();
                       List<String> groups = secMgr.getGroupsForUser(getMAUser().getSessionId(), getMAUser().getUserName());
                       CampaignDO cdo = campaign.getCampRefData();
                       ApprovalStepDO asdo = cdo.getApprovalStep();
                       result = asdo.toDataVO(cdo, ApprovalHelper.canUserApprove(asdo, getMAUser().getUserName(), groups),
                                              cdo.isReadOnly(), true);
                    // get the current version of the current approvalStepDO
                       VersionHistoryDO vh = cdo.getVersionHistory();
                       VersionEntryDO currentEntry = vh.getCurrentVersionEntryDO();
                       if (currentEntry != null) {
                           result.currentVersion = currentEntry.getVersionIndex();
                       }
                       String currentStatus = currentEntry != null ? currentEntry.getStatusId() : null;
                       if (currentStatus == null) {
                           getLogWithSid().warn("returned status is null!");
                           return result;
                       }
    
                       result.currentStatus = new StatusVO();
                       result.currentStatus.id = currentStatus;
                       result.currentStatus.label = CampaignStateMachine.getInstance().getStatusDisplayString(currentStatus);
    
                       result.approvalState = CampaignStateMachine.getInstance().getApprovalState(currentStatus);
    
                       result.campaignDateModified = cdo.getDateModified();
                       result.campaignWhoModified = cdo.getModifiedUser();
    
                       return result;
                   }
            });
        }

    /**
     * Null when the campaign has no current status; otherwise the version history converted for
     * the campaign's flow type.
     */
    public AsyncProxyTokenVO getVersionAndStatus(String campId) throws CIException {
          return runFIFO("getVersionAndStatus", campId,
                  new CampaignCallable<CampaignVersionAndStatusVO>() {
                      public CampaignVersionAndStatusVO call(CampaignInterface campaign) throws Exception {
                          CampaignVersionAndStatusVO result = null;
                          CampaignDO cdo = campaign.getCampRefData();
                          String currentStatus = cdo.getCurrentCampaignStatus();
                          if (currentStatus == null) {
                              getLogWithSid().warn("returned status is null!");
                              return null;
                          }
                          VersionHistoryDO vh = cdo.getVersionHistory();
                          result = vh.toVO(cdo.getFlowType());
                          return result;
                      }
          });
      }

    /**
     * Lists the statuses the user may move to, with a default and an optional confirmation
     * message. The state machine supplies the next statuses. For a new version (context
     * createVersion) the current status is added when it is a design status, and otherwise every
     * status from getStatuses(1). Statuses 1_1 and 1_2 are dropped unless the definition includes
     * initiating statuses. The default is the current design status or 1_3 for a new version, and
     * the first listed status otherwise.
     */
    public AsyncProxyTokenVO getPossibleStatuses(String campId, final String context) throws CIException {
          return runFIFO("getPossibleStatuses", campId, new CampaignCallable<PossibleStatusesVO>() {
              public PossibleStatusesVO call(CampaignInterface campaign)
              throws Exception {
                  PossibleStatusesVO rval = new PossibleStatusesVO();
                  List<StatusVO> statuses = new ArrayList<StatusVO>();
                  rval.statusList = statuses;
                       
                  // fetch campaign
                  CampaignDO cdo = campaign.getCampRefData();
                  String currentStatus = cdo.getCurrentCampaignStatus();
                  if (currentStatus == null) {
                      getLogWithSid().warn("returned status is null!");
                      return null;
                  }
      
                  CampaignStatusEnum currentStatusEnum = CampaignStateMachine.getInstance().getStatusEnum(currentStatus);
                  // The collection from the state machine is itself added to below in the
                  // createVersion context.
                  Collection<CampaignStatusEnum> list = CampaignStateMachine.getInstance().getNextPossibleStatuses(currentStatus, cdo.getDefinition().isApprovalCampaign(), cdo.getCampaignType());
                  if (list != null) {
                      if ("createVersion".equals(context)) {
                          // performing a createVersion
                          if ((currentStatusEnum != null) && (currentStatusEnum.isDesignPhrase())){
                              // add the current (design) status
                              list.add(currentStatusEnum);
                          }
                          else {
                              // current status is an execution or swap status, add all of the
                              // new version statuses (configuration and scheduling phrases)
                              list.addAll(CampaignStateMachine.getInstance().getStatuses(1));
                          }
                      }
      
                      Iterator iter = list.iterator();
                      while (iter.hasNext()) {
                          CampaignStatusEnum statusEnum = (CampaignStatusEnum) iter.next();
                          if (!cdo.getDefinition().isIncludeInitiatingStatus()) {
                              String statusId = statusEnum.getStatusId();
                              if (("1_1".equals(statusId)) ||
                                  ("1_2".equals(statusId))) {
                                  continue;
                              }
                          }
      
                          StatusVO s = statusEnum.toVO();
                          statuses.add(s);
                      }
                  }
      
                  // set the confirmation message for the dialog
                  // and the default status
                  Locale locale = LocaleHolder.getLocale();
                  ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
                  boolean appendConfirmMessage = true;
                  // Message precedence is a submitted schedule, then a flow marked for deployment,
                  // then an approved campaign. The first case that applies sets the message.
                  if ("createVersion".equals(context)) {
                      if (cdo.isScheduleCurrentlySubmitted()) {
                          if (cdo.isApprovalProcessUsed() && cdo.isApproved()) {
                              rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.new_version_out_of_approved_and_scheduled.txt");
                          }
                          else {
                              rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.new_version_out_of_scheduled.txt");
                          }
                      }
                      else if ("MarkedForDeployment".equals(campaign.getFlow().getFlowDOBrief().getDeploymentStatus())) {
                          rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.new_version_out_of_marked_for_deployment.txt");
                      }
                      else if (cdo.isApprovalProcessUsed() && cdo.isApproved()) {
                          rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.new_version_out_of_approved.txt");
                      }
                      // return the current status (if it is a design status) OR 1_3 IN_DEVELOPMENT
                      if (currentStatusEnum.isDesignPhrase()) {
                          rval.defaultStatus = currentStatus;
                      }
                      else {
                          rval.defaultStatus = "1_3";
                      }
                  }
                  else {
                      if (cdo.isScheduleCurrentlySubmitted()) {
                          if (cdo.isApprovalProcessUsed() && cdo.isApproved()) {
                              rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.out_of_approved_and_scheduled.txt");
                          }
                          else {
                              rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.out_of_scheduled.txt");
                          }
                      }
                      else if ("MarkedForDeployment".equals(campaign.getFlow().getFlowDOBrief().getDeploymentStatus())) {
                          rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.out_of_marked_for_deployment.txt");
                          // For a status change, the marked-for-deployment message stands alone.
                          // Every other non-empty message gets the general confirmation text
                          // appended.
                          appendConfirmMessage = false;
                      }
                      else if (cdo.isApprovalProcessUsed() && cdo.isApproved()) {
                          rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.out_of_approved.txt");
                      }
                      // list of statuses is dynamic, return the first one in the list
                      if ( (statuses != null) && (statuses.size() > 0)) {
                          StatusVO s = statuses.get(0);
                          rval.defaultStatus = s.id;
                      }
                  }
      
                  // For example, message M becomes M, a blank line, then the general confirmation
                  // text.
                  if ( (rval.confirmationMessage != null) && (rval.confirmationMessage.length() > 0)
                      && (appendConfirmMessage)) {
                      String msg = helper.getResource("CampaignStatusChange.confirmationMessage.txt");
                      rval.confirmationMessage = rval.confirmationMessage + "\n\n" + msg;
                  }
                         
                  return rval;
              }
          });
          
      }

    /**
     * Decides whether approval can be requested and returns the problems to show, or null when
     * there is nothing to report. validateApprovers fills pr. When it returns true, collected
     * problems become a report with its header, and status 3_5 adds a warning in either case. When
     * it returns false with problems, they are thrown as a UserException. Both report paths set
     * message code 32.
     */
    public AsyncProxyTokenVO canRequestApproval(String campId) throws CIException {
            return runFIFO("canRequestApproval",
                    campId, new CampaignCallable<ProblemReportVO>() {
                        public ProblemReportVO call(CampaignInterface ci) throws Exception {
                            CampaignDO cdo = ci.getCampRefData();
                            List approvers = null;
                            if (cdo.getApprovalStep() != null) {
                                approvers = cdo.getApprovalStep().getApprovalUsers();
                            }
    
                            String currentStatus = cdo.getCurrentCampaignStatus();
                            if (currentStatus == null) {
                                getLogWithSid().warn("returned status is null!");
                                return null;
                            }
                            
                        // want to add warning about 3_5 while still accumulating validation errors
                            ProblemReport pr = new ProblemReport();
                            ProblemReportVO result = null;
                            
                            Locale locale = LocaleHolder.getLocale();
                            ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
                            
                            // validateApprover will populate the problem list
                            if (CampaignDefinitionHelper.validateApprovers(approvers,
                                    MASessionHelper.getCurrentBusinessContextId(getSID()),
                                    getSID(), pr)) {
                            // there were no validation exceptions thrown, so need to check the problem list
                                   if (ProblemReport.hasProblems(pr)) {
                                       if ("3_5".equals(currentStatus)) {
                                           // request approval while status is marked for deployment, add a warning (only once)
                                           pr = ProblemReport.addProblem(
                                                       new MAProblem("validationWarning",
                                                               helper.getResource("requestApprovalWhileMarkedForDeployment.txt")),
                                               pr);
                                       }
                                       result = pr.toProblemReportVO(locale, helper.getResource("canRequestApproval.problemReportHeader.txt"));
                                       result.ignoreHeaderIfSingleProblem = false;
                                       result.messageCode = 32;
                                   }
                                   else if ("3_5".equals(currentStatus)) {
                                       // there were no validation exceptions and we're marked for deployment, add a warning
                                       pr = ProblemReport.addProblem(
                                                   new MAProblem("validationWarning",
                                                           helper.getResource("requestApprovalWhileMarkedForDeployment.txt")),
                                           pr);
                                       result = pr.toProblemReportVO(locale, null);
                                       // A lone warning is shown without a header, unlike the
                                       // problem report above, which always keeps its header.
                                       result.ignoreHeaderIfSingleProblem = true;
                                       result.messageCode = 32;
                                   }
                            }
                            else if (ProblemReport.hasProblems(pr)) {
                            // validation aborted with problems
                                throw  new UserException(pr);
                            }
                            return result;
                        }
                });
        }

    /**
     * Moves the campaign to newStatus and returns that status's VO, or null when the current or
     * new status is missing or unknown. Moving to 3_1 first requires the MA flow to validate as
     * executable. Moving into an approval status, or from approval back to design, appends the
     * first defined transition to the history; any other move appends a manual action. The new
     * status VO is returned even when no transition entry could be appended.
     */
    public AsyncProxyTokenVO changeStatus(String campId, final String newStatus, final String comments) throws CIException {
            return runFIFO("changeStatus", campId, new CampaignCallable<StatusVO>() {
                public StatusVO call(CampaignInterface ci) throws  Exception {
                    CampaignDO cdo = ci.getCampRefData();
                    String currentStatus = cdo.getCurrentCampaignStatus();
                    if (currentStatus == null) {
                        getLogWithSid().warn("returned status is null!");
                        return null;
                    }
                    // The history and status are changed on a clone, which reaches the campaign
                    // through updateCampRefData.
                    cdo = (CampaignDO) cdo.clone();
                    CampaignStatusEnum currentStatusEnum = CampaignStateMachine.getInstance().getStatusEnum(currentStatus);
                    if (currentStatusEnum == null) {
                        return null;
                    }
    
                    String userName = getMAUser().getDisplayableUserName();
    
                    if (newStatus == null) {
                        // no status, return
                        return null;
                    }
    
                    CampaignStatusEnum newStatusEnum = CampaignStateMachine.getInstance().getStatusEnum(newStatus);
    
                    if (newStatusEnum == null) {
                        // status not found, return
                        return null;
                    }
    
                    if (newStatus.equals(currentStatus)) {
                        // same status as requested value, change not required
                        return newStatusEnum.toVO();
                    }
    
                    // status change validation before manual action
                    if ("3_1".equals(newStatus)) {
                        ProblemReport pr = null;
                        // The campaign instance itself is cast to FlowLocalDelegate to reach its
                        // MA flow.
                        FlowLocalDelegate delegate = (FlowLocalDelegate) ci;
                        MAFlow flow = delegate.getMAFlow();
                        pr = flow.validateCampaignExecutable(pr);
                        if (ProblemReport.hasProblems(pr)) {
                            throw new UserException(pr);
                        }
                    }
    
                    VersionEntryDO entry = null;
                    if ( (newStatusEnum.isApprovalPhrase())
                            ||
                            (newStatusEnum.isDesignPhrase() && currentStatusEnum.isApprovalPhrase())) {
                        // append new history step and return updated campaign DO
                        List<CampaignStatusTransitionEnum> transitions = CampaignStateMachine.getTransitions(currentStatusEnum, newStatusEnum);
                        // Only the first transition is used. With none, entry stays null and the
                        // stored status is left alone.
                        if ( (transitions != null) && (transitions.size() > 0)) {
                            CampaignStatusTransitionEnum transition = transitions.get(0); // first action item
                            entry = CampaignStateMachine.getInstance().appendHistoryEntry(userName, cdo.getVersionHistory(), transition);
                            entry.setComment(comments);
                        }
                    } else {
                        // either both phrases are design, both phrases are execution -- phrase does not change -- or NOT logically changing
                        // phrases (e.g. Approved and Model Accepted). In either case manually change status with new history entry
                        entry = CampaignStateMachine.getInstance().appendManualAction(userName, cdo.getVersionHistory(), newStatus, false, comments);
                    }
                    // the version history was appended and the status changed, now update the campaign
                    if (entry != null) {
                        // update campaign DO status
                        cdo.setCampaignStatus(newStatus);
                        ci.updateCampRefData(cdo);
    
                        // status transition from execution to configuration requires deleting all schedules
                        if ( (currentStatusEnum.isExecutionPhrase()) && (newStatusEnum.isDesignPhrase()) ) {
                            if (cdo.isScheduleCurrentlySubmitted()) {
                                ci.removeSchedules(null);
                            }
                            else if ("MarkedForDeployment".equals(ci.getFlow().getFlowDOBrief().getDeploymentStatus())) {
                                // user manually changed status back to a design phrase status (development status for example)
                                // while in a 'MarkedForDeployment' phrase/status.
                                // Just need to reset the the deployment status flag back to notMarkedForDeployment
                                FlowLocalDelegate delegate = (FlowLocalDelegate) ci;
                                IBFlow flow = delegate.getIBFlow();
                                flow.setDeploymentStatus("notMarkedForDeployment");
                            }
                        }
                    }
    
                        return newStatusEnum.toVO();
                    }
            });
        }

      /**
       * Starts a new campaign version. A manual action flagged as a new version is appended to the
       * clone's history. The status is set, defaulting to the current one when the client sent
       * none, the version is marked unpublished, the clone is stored and any submitted schedules
       * are removed. The history entry is appended before the new status id is checked, so an
       * unknown id returns null with the clone changed but not stored.
       */
      public AsyncProxyTokenVO createVersion(String campId, final String inNewStatus, final String comments) throws CIException {
            return runFIFO("createVersion", campId, new CampaignCallable<StatusVO>() {
               public StatusVO call(CampaignInterface ci) throws  Exception {
                     StatusVO result = null;
                     String newStatus = inNewStatus;
                     try {
                       CampaignDO cdo = ci.getCampRefData();
                       String currentStatus = cdo.getCurrentCampaignStatus();
                       String userName = getMAUser().getDisplayableUserName();
                       if (currentStatus == null) {
                           getLogWithSid().warn("returned status is null!");
                           return null;
                       }
        
                       CampaignStatusEnum oldStatusEnum = CampaignStateMachine.getInstance().getStatusEnum(currentStatus);
                       if (oldStatusEnum == null) {
                           getLogWithSid().warn("returned status is null!");
                           return null;
                       }
        
                       // clone the campaign and propagate the change to the delegate and persistent stores
                       cdo = (CampaignDO) cdo.clone();
        
                       // status has not been selected/sent by gui yet, use the current status
                       if (newStatus == null) {
                           newStatus = currentStatus;
                       }
        
                       // append new history step
                       CampaignStateMachine.getInstance().appendManualAction(userName, cdo.getVersionHistory(), newStatus, true, comments);
        
                       CampaignStatusEnum statusEnum = CampaignStateMachine.getInstance().getStatusEnum(newStatus);
                       if (statusEnum == null) {
                           // status not found, return
                           return null;
                       }
        
                       // update the campaign DO
                       cdo.setCampaignStatus(newStatus);
                       cdo.setThisVersionPublished(false);
                       
                       ci.updateCampRefData(cdo);
                       
                       // Read again after the update, so the schedule check sees the stored
                       // reference data.
                       cdo = ci.getCampRefData();
                       if(cdo.isScheduleCurrentlySubmitted()){
                           
                           ci.removeSchedules(null);
                       }
        
                       result = statusEnum.toVO();
                   }
                     catch (Throwable t) {
                     // Any Throwable goes to handleException; if that returns, result is still
                     // null.
                     handleException(t);
                 }
                     return result;
               }
        });
    
    }

    /**
     * Stores new hold-out and champion-challenger defaults on the reference data. Each null
     * argument leaves its setting alone, and the champion-challenger default also needs a campaign
     * brief. The live DO is changed directly and then written back.
     */
    public AsyncProxyTokenVO updateControlGroupDefaults(String campId, final HoldOutConfigVO holdOutConfig,
                    final ChampionChallengerConfigVO ccConfig) throws CIException {
            return runFIFO("updateControlGroupDefaults", campId, new CampaignRunnable() {
               public void run(CampaignInterface ci) throws Exception {
                CampaignDO campDO = ci.getCampRefData();
    
                    if (holdOutConfig != null) {
                       ControlGroupConfigDO controlGroupConfigDO = new ControlGroupConfigDO(holdOutConfig);
                        campDO.setControlGroupConfigDO(controlGroupConfigDO);
                    }
    
                    if (ccConfig != null && campDO.getCampaignBrief() != null) {
                    ChampionChallengerConfigDO championChallengerConfigDO = new ChampionChallengerConfigDO(ccConfig);
                        campDO.getCampaignBrief().setChampionChallengerConfigDO(championChallengerConfigDO);
                    }
                    ci.updateCampRefData(campDO);
    
            }
            });
        }

    public AsyncProxyTokenVO applyDefaultToExistingControlGroups(String campId, final HoldOutConfigVO defaultConfig) throws CIException {
        return runFIFO("applyDefaultToExistingControlGroups", campId, new CampaignRunnable() {
           public void run(CampaignInterface ci) throws Exception {
            // Builds a config DO from the VO and lets the campaign apply it to its existing
            // control groups.
            ControlGroupConfigDO controlGroupConfigDO = new ControlGroupConfigDO(defaultConfig);
            ci.applyDefaultToExistingControlGroups(controlGroupConfigDO);
        }
        });
    }
    
    public AsyncProxyTokenVO applyDefaultToExistingChampionChallengers(String campId,
                    final ChampionChallengerConfigVO defaultConfig) throws CIException {
    return runFIFO("applyDefaultToExistingChampionChallengers", campId, new CampaignRunnable() {
               public void run(CampaignInterface ci) throws Exception {
            // Builds a config DO from the VO and lets the campaign apply it to its existing
            // champion-challenger settings.
            ChampionChallengerConfigDO championChallengerConfigDO = new ChampionChallengerConfigDO(defaultConfig);
            ci.applyDefaultToExistingChampionChallengers(championChallengerConfigDO);
    }
    });
    }

    public AsyncProxyTokenVO saveWillTriggerPublish(String campId) throws CIException {
        return runFIFO("saveWillTriggerPublish", campId, new CampaignCallable<Boolean>() {
            public Boolean call(CampaignInterface campaign) throws Exception {
                return campaign.saveWillTriggerPublish();
            }
        });
    }

    public AsyncProxyTokenVO getSelectionSummary(String campId) throws CIException {
    return runFIFO("getSelectionSummary", campId, new CampaignCallable<SelectionSummaryVO>() {
       public SelectionSummaryVO call(CampaignInterface campaign) throws Exception {
           // The campaign instance is cast to FlowLocalDelegate to reach its MA flow, which
           // supplies the summary.
           FlowLocalDelegate delegate = (FlowLocalDelegate) campaign;
           MAFlow flow = delegate.getMAFlow();
           return flow.getSelectionSummary();
       }
    });
    }

    public AsyncProxyTokenVO getResultsSummary(String campId) throws CIException {
    return runFIFO("getResultsSummary", campId, new CampaignCallable<List<DecisionCellSummaryVO>>() {
       public List<DecisionCellSummaryVO> call(CampaignInterface campaign) throws Exception {
            // get the summary from flow
            FlowLocalDelegate delegate = (FlowLocalDelegate) campaign;
            IBFlow flow = delegate.getIBFlow();
           return flow.getResultsSummary();
       }
    });
    }

    /**
     * Validates the flow and the audience list and splits the results. Problems of type
     * validationWarning, which include every audience list message, are also copied into the node
     * warning report. Returns null when neither report has problems. Otherwise both reports are
     * converted under the validation-failed header, and the node warnings are cleared.
     */
    public AsyncProxyTokenVO validateCampaign(final String campId) throws CIException {
        return runFIFO("validateCampaign", campId, new CampaignCallable<ValidationResultVO>() {

            public ValidationResultVO call(CampaignInterface campaign) throws Exception {
                ValidationResultVO validRsltVO = new ValidationResultVO();

                ProblemReport probRpt = campaign.getFlow().validate(getSID());

                // Each audience list message becomes a warning added to the flow's problem report.
                List<Object> audienceListErrs = campaign.validateAudienceList(false);
                if (audienceListErrs != null) {
                    for (Object audienceListErr : audienceListErrs) {
                        MAProblem prblm = new MAProblem("validationWarning", (String) audienceListErr);
                        probRpt = ProblemReport.addProblem(prblm, probRpt);
                    }
                }

                List<MAProblem> warnList = new ArrayList<MAProblem>();
                if (probRpt != null) {
                    for (MAProblem problem : probRpt.getProblemList()) {
                        if ("validationWarning".equals(problem.getType())) {
                            warnList.add(problem);
                        }
                    }
                }
                ProblemReport warnRpt = campaign.getFlow().getAllNodeWarningMessages();
                if (!warnList.isEmpty()) {
                    for (MAProblem p : warnList) {
                        warnRpt.addProblem(p);
                    }
                }

                if (ProblemReport.noProblems(probRpt) && ProblemReport.noProblems(warnRpt)) {
                    return null;
                }

                Locale locale = LocaleHolder.getLocale();
                ResourceHelper result_helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
                String stringheader = result_helper.getResource("TestCase.validationFailed.txt");

                if (probRpt != null) {
                    // Problems are converted with two extra flags, true and false; warnings use
                    // the plain form.
                    validRsltVO.problems = probRpt.toProblemReportVO(locale, stringheader, true, false);
                }
                if (warnRpt != null) {
                    validRsltVO.warnings = warnRpt.toProblemReportVO(locale, stringheader);
                }
                // clear the warning list before close the flow
                campaign.getFlow().clearNodeWarningMessages();
                return validRsltVO;
            }
        });
    }

    /**
     * Runs the flow's statistical calculator on the request. A null result or a null statistic
     * becomes 0.
     */
    public AsyncProxyTokenVO estimateSize(final String campId, final StatisticalCalculatorVO statVO) throws CIException {
        return runFIFO("estimateSize", campId, new CampaignCallable<Long>() {

            public Long call(CampaignInterface camp) throws Exception {
                FlowInterface flow = camp.getFlow();
                StatisticalCalculatorResultsDO result = flow.calculateStatistics(new StatisticalCalculatorDO(statVO));
                Long rv = result == null ? null : result.getStatisticResult();
                return null == rv ? (long) 0 : rv;
            }
        });
    }

    public AsyncProxyTokenVO getCampaignDocumentVO(final String campId) throws CIException {

        return runFIFO("getCampaignDocumentVO", campId, new CampaignCallable<CampaignDocumentVO>() {

            public CampaignDocumentVO call(final CampaignInterface currentCampaign) throws Exception {

                return getCampaignDocumentVOSync(currentCampaign);
            }

        });
    }

    /**
     * Builds diagram documents for the root flow and, for inbound flows only, for every subdiagram
     * found recursively, keyed by subdiagram name. Document details are requested for both.
     */
    protected CampaignDocumentVO getCampaignDocumentVOSync(final CampaignInterface currentCampaign) throws Exception {

        CampaignDocumentVO campaignDocumentVO = new CampaignDocumentVO();

        List diagramModelForRoot = FlowProxyImpl.getDiagramModelFromFlowInterface(currentCampaign.getFlow(), null, true);
        campaignDocumentVO.rootDiagramDocumentVO = FlowProxyImpl.getDiagramDocumentVO(diagramModelForRoot);

        campaignDocumentVO.subdiagramDocumentVOMap = new HashMap<String, DiagramDocumentVO>();

        if (currentCampaign.getFlow().getFlowType().equals("ibFlow")) {

            HashMap<String, List> subdiagramModelsMap = getSubdiagramModelsSync(currentCampaign, true);

            for (Iterator iter = subdiagramModelsMap.keySet().iterator(); iter.hasNext(); ) {
                String subdiagramName = (String) iter.next();
                List subdiagramModelForSubdiagram = subdiagramModelsMap.get(subdiagramName);
                DiagramDocumentVO subdiagramDocumentVO = FlowProxyImpl.getDiagramDocumentVO(subdiagramModelForSubdiagram);
                campaignDocumentVO.subdiagramDocumentVOMap.put(subdiagramName, subdiagramDocumentVO);
            }
        }
        return campaignDocumentVO;
    }


    public AsyncProxyTokenVO getSubdiagramModels(final String campId) throws CIException {

        return runFIFO("getSubdiagramModels", campId, new CampaignCallable<HashMap<String, List>>() {

            public HashMap<String, List> call(final CampaignInterface currentCampaign) throws Exception {

                return getSubdiagramModelsSync(currentCampaign, false);
            }

        });
    }

    /**
     * Collects a diagram model for each subdiagram name. A subdiagram bound to a campaign uses
     * that campaign's flow, taken from the open campaigns or loaded through the campaign manager.
     * Otherwise a subdiagram id loads the flow directly. A later subdiagram with the same name
     * replaces an earlier one in the map.
     */
    protected HashMap<String, List> getSubdiagramModelsSync(final CampaignInterface currentCampaign, boolean includeDocumentDetails) throws Exception {

        CampaignProxyHelper helper = CampaignProxyHelper.getInstance(currentCampaign);
        FlowInterface flow = helper.getFlowInterface();

        HashMap<String, List> result = new HashMap<String, List>();

        List<SubDiagramNodeDataDO> subDiagrams = flow.getSubDiagramsRecursively();

        for (SubDiagramNodeDataDO subDiagram : subDiagrams) {

            String key = subDiagram.getSubdiagramName();

            FlowInterface subFlow = null;

            if (subDiagram.getCampaignId() != null) {
                CampaignInterface campaign = getCampaign(subDiagram.getCampaignId(), false);
                if (campaign == null) {
                    CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
                    campaign = campMgr.loadCampaign(getSID(), subDiagram.getCampaignId(), subDiagram.getSubdiagramFolder(), true);
                }
                subFlow = campaign.getFlow();
            } else if (subDiagram.getSubdiagramId() != null) {
                FlowManagerInterface flowMgr = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
                subFlow = flowMgr.loadFlow(getSID(), subDiagram.getSubdiagramId(), subDiagram.getSubdiagramFolder(), false);
            }

            if (subFlow != null) {
                List diagramModel = null;

                diagramModel = FlowProxyImpl.getDiagramModelFromFlowInterface(subFlow, null, includeDocumentDetails);
                result.put(key, diagramModel);
                // closeFlow is called on each flow once its model has been read.
                subFlow.closeFlow();
            }
        }

        return result;
    }

    /**
     * Returns the node data VOs of the cell nodes used for cell sizing.
     */
    public AsyncProxyTokenVO getCellSizingNodes(final String campId) throws CIException {

        // Converts the nodes of list type 99. Node types 11 and 18 are sent only for campaigns,
        // and only when the node is a marketing cell; they are converted with the root data
        // folder. Every other node is sent, converted with an empty root folder.
        return runFIFO("getCellSizingNodes", campId, new CampaignCallable<List<NodeDataVO>>() {

            public List<NodeDataVO> call(final CampaignInterface campaign) throws Exception {

                CampaignProxyHelper helper = CampaignProxyHelper.getInstance(campaign);

                List<NodeDataVO> marketingCellNodes = new ArrayList<NodeDataVO>();

                FlowInterface flow = helper.getFlowInterface();

                List<NodeDataDO> cellNodes = flow.getNodeList(99);

                for (NodeDataDO nodeData : cellNodes) {

                    String rootFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
                    switch (nodeData.getNodeType()) {
                        case 11:
                        case 18:
                            // Send only marketing cells
                            // Note: this code could run on inbound campaigns.  Don't send cell VO if inbound campaign!
                            if ((flow.getFlowDOBrief().isCampaign()) && (((MarketingCellNodeDataDO) nodeData).isMarketingCell())) {
                                nodeData.toNodeDataVO(getSID(), rootFolder);
                                marketingCellNodes.add(nodeData.toNodeDataVO(getSID(), rootFolder));
                            }
                            break;
                        default:
                            marketingCellNodes.add(nodeData.toNodeDataVO(getSID(), ""));
                            break;
                    }
                }
                return marketingCellNodes;
            }

        });
    }

    /**
     * Produces a PDF report of the flow. When the system property checked below is present, the
     * report's URL is returned. Otherwise the report is created as an attachment, optionally
     * attached to the campaign, and that call's result is returned. A blank result becomes the
     * empty string.
     */
    public AsyncProxyTokenVO createDocument(final String campId, final CreateDocumentVO createDocumentVO) throws CIException {
        return runFIFO("createDocument", campId, new CampaignCallable<String>() {

            public String call(CampaignInterface campaign) throws Exception {
                FlowLocalDelegate delegate = (FlowLocalDelegate) campaign;
                CIFlow flow = delegate.getCIFlow();

                // The conversion also turns the client's SVG images into PNG data on the request.
                ReportOptionsDO reportOptionsDO = convertDocumentVoToReportOptionsDo(flow, createDocumentVO, "pdf");

                String result;

                // check if java property "sas.ci.disableAttachments" exists
                boolean isAttachmentDisabled = java.lang.System.getProperties().containsKey("sas.ci.disableAttachments");

                if (isAttachmentDisabled) {
                    MAReportDO OMRrpt = flow.createReport(reportOptionsDO);
                    result = OMRrpt.getReportUrl();
                } else {
                    result = flow.createReportAsAttachment(reportOptionsDO, createDocumentVO.attachToCampaign);
                }
                return MAUtil.isStringAllBlank(result) ? "" : result;
            }
        });
    }

    /**
     * Converts stored messages with the CmResources bundle and returns them in reverse stored
     * order; for example, stored A, B, C come back as C, B, A. A null or empty list gives an empty
     * list.
     */
    public AsyncProxyTokenVO getCampaignMessages(final String campId) throws CIException {
        return runFIFO("getCampaignMessages", campId, new CampaignCallable<List<CampaignMessageVO>>() {

            public List<CampaignMessageVO> call(CampaignInterface campaign) throws Exception {
                List<CampaignMessageVO> list = new ArrayList<CampaignMessageVO>();
                CampaignDO cdo = campaign.getCampRefData();
                ArrayList<CampaignMessageDO> messages = (ArrayList<CampaignMessageDO>) cdo.getCampaignMessages();
                if ((messages == null) || (messages.size() < 1)) {
                    return list;
                }
                CampaignMessageVO cmvo;
                ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources");
                for (CampaignMessageDO cmdo : messages) {
                    cmvo = cmdo.toVO(resource);
                    list.add(cmvo);
                }

                Collections.reverse(list);
                return list;

            }
        });
    }

    /**
     * Removes the messages with the given keys directly from the live reference data. No
     * updateCampRefData call follows.
     */
    public AsyncProxyTokenVO clearCampaignMessages(final String campId, final List<String> messageKeys) throws CIException {
        return runFIFO("clearCampaignMessages", campId, new CampaignRunnable() {

            public void run(CampaignInterface campaign) throws Exception {

                CampaignDO cdo = campaign.getCampRefData();

                CampaignDOCoreHelper.removeCampaignMessage(cdo, messageKeys);

            }
        });
    }

    /**
     * Convert the CreateDocumentVO class to the ReportOptionsDO class using the CreateDocumentDO
     * intermediary.
     *
     * @param cIFlow         The flow that is part of the campaign or process that is converting.
     * @param createDocument The CreateDocumentVO VO containing the values to be converted.
     * @param reportFormat   The format to set on the resulting ReportOptionsDO, such as "pdf"
     * @return The ReportOptionsDO that contains the converted values.
     */
    public static ReportOptionsDO convertDocumentVoToReportOptionsDo(CIFlow cIFlow, CreateDocumentVO createDocument,
                                                                     String reportFormat) throws ApplicationException {
        // Subdiagrams are collected only for RDM flows whose request asks for them; otherwise the
        // report options get null.
        List<SubDiagramNodeDataDO> foundSubdiagrams = null;

        if (cIFlow.isRDMFlow() && createDocument != null && createDocument.includeSubdiagrams) {
            foundSubdiagrams = cIFlow.getSubDiagramsRecursively();
        }

        if (createDocument != null) {
            // The PNG bytes replace imageData on the request itself, so the caller's VO is
            // changed. convertSvgToPng receives the existing bytes as well as the SVG.
            byte[] imageData = new ImageHelper().convertSvgToPng(createDocument.imageDataSvg, createDocument.imageData);
            createDocument.imageData = imageData;

            // The PNG map always replaces the request's map, keyed like the SVG map. For example,
            // two SVG entries give two PNG entries, and no SVG entries leave an empty map.
            HashMap<String, byte[]> subImageDataMap = new HashMap<String, byte[]>();
            if (CollectionUtil.hasEntries(createDocument.subdiagramImageDataSvgMap)) {
                // Convert each subdiagram SVG to PNG and store it under the same key
                for (Map.Entry<String, String> entry : createDocument.subdiagramImageDataSvgMap.entrySet()) {
                    byte[] subImageDataDef = null;
                    if (createDocument.subdiagramImageDataMap != null) {
                        subImageDataDef = createDocument.subdiagramImageDataMap.get(entry.getKey());
                    }
                    byte[] subImageData = new ImageHelper().convertSvgToPng(entry.getValue(), subImageDataDef);
                    subImageDataMap.put(entry.getKey(), subImageData);
                }
            }
            createDocument.subdiagramImageDataMap = subImageDataMap;
        }
        // Convert to a CreateDocumentDO which keeps the other conversion in one spot
        CreateDocumentDO createDocumentDO = CreateDocumentDO.createDO(createDocument);
        // ReportOptionsDO is then based on the CreateDocumentDO and other arguments passed into the method
        ReportOptionsDO result = ReportOptionsDO.createReportOptionsDO(
                createDocumentDO, cIFlow.isMAFlow(), foundSubdiagrams, null);
        // Set the requested report format
        result.setReportFormat(reportFormat);

        return result;
    }

    /**
     * Resolves the ProcessDO for the given ProcessVO and copies the matching input variable
     * values from the VO onto it.
     */
    private static ProcessDO convertProcessVO(SID sid, ProcessVO processVO, ProcessDO currentProcessDO, FlowInterface flow,
                                              Object tcsVO, boolean isArbitrationProcess) throws ApplicationException, RemoteException, CIException {
        // Uses currentProcessDO when its id equals the VO's, and otherwise loads the VO's process
        // from inbound assets. No id, or a load that returns nothing, gives null. Input variable
        // values are then copied from VO variables that match by name and type.
        ProcessDO processDO = null;
        if (currentProcessDO != null && currentProcessDO.getId().equals(processVO.id)) {
            processDO = currentProcessDO;
        } else if (processVO.id != null) {
            processDO = WebAppContext.getInboundAssets().loadProcess(sid, processVO.id, true);
        }

        if (processDO == null) {
            return processDO;
        }

        // Filled from every data pattern of the tcsVO context and used to resolve each copied
        // value.
        Map<String, VarInfoDO> varInfoMap = new HashMap<String, VarInfoDO>();

        // get all the data patterns for this tcs
        DataPatternContextDO contextDO = new DataPatternContextDO(tcsVO);
        List<DataPatternDO> dataPatternDOs = flow.getDataPatterns(sid, contextDO);
        if (dataPatternDOs != null) {
            // create a map id value of data pattern instance id (guid) to VarInfoDO
            for (DataPatternDO dataPattern : dataPatternDOs) {
                FlowProxyImpl.getDataPatternMap(dataPattern, varInfoMap);
            }
        }

        List<IBVariableDO> inputVariables = processDO.getInputVariableList();
        List<IBVariableVO> inputVariableVOs = processVO.inputVariables;
        if (inputVariables != null && inputVariableVOs != null) {
            int i = 0;
            if (isArbitrationProcess) {
                i = 4;  // skip the first 4 input varibles on arbitration process
            }
            for (; i < inputVariables.size(); i++) {
                IBVariableDO inputVar = inputVariables.get(i);
                for (IBVariableVO inputVariableVO : inputVariableVOs) {
                    // Every VO with the same name and type is applied in turn, so among duplicates
                    // the last one wins.
                    if (inputVariableVO.name.equals(inputVar.getName()) && inputVariableVO.type == inputVar.getType()) {
                        // input variable matches
                        inputVar.setValue(FlowProxyImpl.getValueFromIBVariableValueVO(flow, sid, varInfoMap, inputVariableVO.type, inputVariableVO.value));
                    }
                }
            }
        }
        return processDO;
    }

    /**
     * Convert the TreatmentPackagesVO into assocated DOs. This maps the TreatmentPackageVO tree to
     * the AudienceDO tree, then maps the TreatmentPackageVO object to the treatments and inbound assets
     * that are a part of the package.
     *
     * @param sid                  The context SID that is used when instantiating the associated DOs
     * @param commPackageVO        The TreatmentPackagesVO that has been sent by the client
     * @param nodeDataDO           The NodeDataDO that will ultimately be associated
     *                             with the treatment packages
     * @param treatmentUniverse    The map of treatment id to the TreatmentDO for that treatment
     * @param flow                 The flow the node belongs to
     * @param tcsInputVariableCache The cache of input variables used during the conversion
     */
    public static void convertTreatmentPackagesVO(SID sid, TreatmentPackagesVO commPackageVO,
                                                  NodeDataDO nodeDataDO, Map<String, TreatmentDO> treatmentUniverse, FlowInterface flow,
                                                  Map<String, List<IBVariableDO>> tcsInputVariableCache) throws ApplicationException, RemoteException, CIException {

        // begin and end bracket the whole conversion, with end in finally. updateTreatmentPackages
        // also opens a context around its calls.
        try {
            FlowContext.begin();

            // Available treatments are rebuilt only when the client sent a list. Ids missing from
            // the universe are dropped, and the node's existing list object is reused once
            // cleared.
            if (commPackageVO != null && commPackageVO.availableTreatments != null) {
                List<TreatmentReferenceDO> treatmentsToDisplay;

                // If the treatmentsToDisplay list exists, clear it for a new list of treatments
                if (nodeDataDO instanceof CommunicationDO) {
                    treatmentsToDisplay = (List) ((CommunicationDO) nodeDataDO).getTreatmentsToDisplay();
                } else if (nodeDataDO instanceof ReplyNodeDataDO) {
                    treatmentsToDisplay = ((ReplyNodeDataDO) nodeDataDO).getTreatmentsToDisplay();
                } else {
                    treatmentsToDisplay = ((AddStagedTreatmentsNodeDataDO) nodeDataDO).getTreatmentsToDisplay();
                }
                if (treatmentsToDisplay == null) {
                    treatmentsToDisplay = new ArrayList<TreatmentReferenceDO>();
                    if (nodeDataDO instanceof CommunicationDO) {
                        ((CommunicationDO) nodeDataDO).setTreatmentsToDisplay((List) treatmentsToDisplay);
                    } else if (nodeDataDO instanceof ReplyNodeDataDO) {
                        ((ReplyNodeDataDO) nodeDataDO).setTreatmentsToDisplay(treatmentsToDisplay);
                    } else {
                        ((AddStagedTreatmentsNodeDataDO) nodeDataDO).setTreatmentsToDisplay(treatmentsToDisplay);
                    }
                } else {
                    treatmentsToDisplay.clear();
                }

                for (TreatmentReferenceVO treatmentRef : commPackageVO.availableTreatments) {
                    TreatmentDO treatmentDO = treatmentUniverse.get(treatmentRef.treatmentId);

                    // Verify the entry exists for this treatment
                    if (treatmentDO != null) {
                        treatmentsToDisplay.add(new TreatmentReferenceDO(treatmentRef.treatmentId, treatmentRef.treatmentCopyNumber));
                    }
                }
            }

            // The node kind picks the audience list: communication and reply nodes use their
            // audience list, and anything else is cast as an add-staged node and uses its staging
            // list.
            List<AudienceDO> audienceList;
            if (nodeDataDO instanceof CommunicationDO) {
                audienceList = ((CommunicationDO) nodeDataDO).getAudienceList();
            } else if (nodeDataDO instanceof ReplyNodeDataDO) {
                audienceList = ((ReplyNodeDataDO) nodeDataDO).getAudienceList();
            } else {
                audienceList = ((AddStagedTreatmentsNodeDataDO) nodeDataDO).getStagingAudienceList();
            }

            HashMap<String, AudienceDO> audienceMap = new HashMap<String, AudienceDO>();

            // Map up the audience list to ids for easy reference during the copy
            if (audienceList != null) {
                for (AudienceDO audience : audienceList) {
                    audienceMap.put(audience.getNodeID(), audience);
                }

                // Cells with no matching package keep their settings, and packages for unknown
                // cells are dropped.
                if (commPackageVO != null && commPackageVO.packages != null) {

                    // Loop through the list of packages, found in the commPackageVO object
                    for (TreatmentPackageVO treatmentPackage : commPackageVO.packages) {
                        // Get the audienceDO from the map
                        AudienceDO audience = audienceMap.get(treatmentPackage.cellId);

                        // If found, updated it, if not, drop it since the audience that the package was for was not found
                        if (audience != null) {

                            convertTreatmentPackageVO(sid, audience, flow, treatmentPackage, audience.getNodeID(), treatmentUniverse, tcsInputVariableCache);

                            if (treatmentPackage.abTestEnabled) {
                                List<TreatmentPackageVO> abTestTreatmentPackages = treatmentPackage.abTestTreatmentPackages;

                                Map<String, TreatmentPackageVO> treatmentPackageMap = new HashMap<String, TreatmentPackageVO>();

                                // Map the A/B test packages to their cell ids
                                for (TreatmentPackageVO abTestTreatmentPackage : abTestTreatmentPackages) {
                                    treatmentPackageMap.put(abTestTreatmentPackage.cellId, abTestTreatmentPackage);
                                }

                                // A/B cells are matched to child packages by cell id, the same way
                                // top-level cells are.
                                if (audience.getAbTestCellAudiences() != null) {
                                    for (AudienceDO abAudience : audience.getAbTestCellAudiences()) {
                                        TreatmentPackageVO abTestTreatmentPackage = treatmentPackageMap.get(abAudience.getNodeID());

                                        if (abTestTreatmentPackage != null) {
                                            convertTreatmentPackageVO(sid, abAudience, flow, abTestTreatmentPackage, abAudience.getNodeID(), treatmentUniverse, tcsInputVariableCache);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            FlowContext.end();
        }
    }
	/**
	 * Overwrites one cell's package settings from the client: package code, maximum treatments,
	 * staging priority, dedupe flag, assigned treatments, arbitration group, offer arbitration and
	 * self-learner process. A setting the client leaves null is cleared rather than kept.
	 */
	private static void convertTreatmentPackageVO(SID sid, AudienceDO ado, 
			FlowInterface flow,
			TreatmentPackageVO treatmentPackage,
			String audienceNodeId,
			Map<String, TreatmentDO> treatmentUniverse,
			Map<String, List<IBVariableDO>> tcsInputVariableCache) throws CIException, ApplicationException, RemoteException
	{
		// Holds the data items visible at this cell. Variable values below, such as the maximum
		// treatments value and group input variables, are resolved through it.
		Map<String, VarInfoDO> varInfoMap = new HashMap<String, VarInfoDO>();

		DataPatternContextDO contextDO = new DataPatternContextDO(audienceNodeId);
		List<DataPatternDO> dataPatternDOs = flow.getDataPatterns(sid, contextDO);

		if (dataPatternDOs != null)
		{
			// Collect the variables of all data patterns into one map used to resolve values below
			for (DataPatternDO dataPattern : dataPatternDOs)
			{
				FlowProxyImpl.getDataPatternMap(dataPattern, varInfoMap);
			}
		}
		ado.setPackageCode(treatmentPackage.packageCode);
		if (treatmentPackage.maximumTreatmentsValue != null)
		{
			ado.setMaximumTreatmentsValue(new IBVariableValueDO(
					FlowProxyImpl.getValueFromIBVariableValueVO(flow, sid, varInfoMap, 0, treatmentPackage.maximumTreatmentsValue)));
		}
		else
		{
			ado.setMaximumTreatmentsValue(null);
		}
		ado.setStagingPriority(treatmentPackage.stagedTreatmentPriority);
		ado.setSkipDedupe(treatmentPackage.skipDedupe);
		// Find existing treatments so associated prompt values not thrown away
		List<TreatmentDO> oldTreatments = ado.getTreatmentList();
		
		// The new list is attached to the cell before it is filled. The old list stays available
		// so existing treatments and their prompt values can be reused.
		List<TreatmentDO> treatments = new ArrayList<TreatmentDO>();
		ado.setTreatmentList(treatments);
		convertTreatmentPackageVO(sid, treatments, oldTreatments, flow, treatmentPackage, ado.getNodeID(), treatmentUniverse);
		if (treatmentPackage.arbitrationGroup != null)
		{
			ArbitrationGroupDO ag = new ArbitrationGroupDO();
			ado.setArbitrationGroup(ag);
			ag.setTreatmentCampaignSetID(treatmentPackage.arbitrationGroup.id);
			ag.setTreatmentCampaignSetName(treatmentPackage.arbitrationGroup.name);
			ag.setTreatmentCampaignSetDescription(treatmentPackage.arbitrationGroup.description);
			if (treatmentPackage.arbitrationGroup.folder != null)
			{
				ag.setTreatmentCampaignSetFolder(new FolderDO(treatmentPackage.arbitrationGroup.folder.fullPathName));
			}

			// Input variables are rebuilt from the VO every time, including their identifier, with
			// values resolved through varInfoMap.
			List<IBVariableDO> tcsInputVariables = new ArrayList<IBVariableDO>();

			for (IBVariableVO inputVarVO : treatmentPackage.arbitrationGroup.inputVariables)
			{
				IBVariableDO inputVarDO = new IBVariableDO();
				inputVarDO.setName(inputVarVO.name);
				inputVarDO.setPhysicalName(inputVarVO.physicalName);
				inputVarDO.setDescription(inputVarVO.description);
				inputVarDO.setLevel(inputVarVO.level);
				inputVarDO.setType(inputVarVO.type);
				inputVarDO.setRequired(inputVarVO.required);

				if (inputVarVO.identifier != null)
				{
					IdentifierDO ident = new IdentifierDO();
					ident.setPhysicalName(inputVarVO.identifier.physicalName);
					ident.setName(inputVarVO.identifier.name);
					ident.setType(inputVarVO.identifier.type);
					inputVarDO.setIdentifier(ident);
				}
				inputVarDO.setValue(FlowProxyImpl.getValueFromIBVariableValueVO(flow, sid, varInfoMap, inputVarVO.type, inputVarVO.value));
				tcsInputVariables.add(inputVarDO);
			}
			ag.setInputVariables(tcsInputVariables);

			ag.setPriority(treatmentPackage.arbitrationGroup.priority);
		}
		else
		{
			ado.setArbitrationGroup(null);
		}
		// The existing arbitration process is read before the offer is replaced, so
		// convertProcessVO can reuse it when its id matches.
		ProcessDO origProcess = null;
		if (ado.getOfferArbitrationDO() != null && ado.getOfferArbitrationDO().getArbitration() != null)
		{
			origProcess = ado.getOfferArbitrationDO().getArbitration().getArbitrationProcess();
		}
		OfferArbitrationDO oldOffer = ado.getOfferArbitrationDO();
		//Preserve old arbitration settings in case we can't map to data items in flow
		ArbitrationDO oldArbitrationDO = null;
		List<SortByDO> oldSortCriteria = null;
		if(oldOffer != null) {
			oldArbitrationDO = oldOffer.getArbitration();
			if(oldArbitrationDO != null) 
				oldSortCriteria = oldArbitrationDO.getSortCriteria();
		}
		// A fresh offer and arbitration DO always replace the old ones. Without arbitration in the
		// package, the cell ends up with an empty ArbitrationDO.
		OfferArbitrationDO offer = new OfferArbitrationDO();
		ado.setOfferArbitrationDO(offer);
		ArbitrationVO arbitrationVO = treatmentPackage.arbitration;
		ArbitrationDO arbitrationDO = new ArbitrationDO();
		offer.setArbitration(arbitrationDO);
		if (treatmentPackage.arbitration != null)
		{
			// Method 1 maps to SORT and any other value to PROCESS. toTreatmentPackageVO maps SORT
			// back to 1 and everything else to 2.
			arbitrationDO.setMethod(arbitrationVO.method == 1? ArbitrationDO.Method.SORT : ArbitrationDO.Method.PROCESS);
			if (arbitrationVO.arbitrationProcess != null)
			{
				arbitrationDO.setArbitrationProcess(convertProcessVO(sid, arbitrationVO.arbitrationProcess, origProcess, flow,
						ado.getNodeID(), true));
			}
			if (arbitrationVO.sortCriteria != null)
			{
				arbitrationDO.setSortCriteria(new ArrayList<SortByDO>());
				IBFlow ibFlow = ((FlowLocalDelegate) flow).getIBFlow();
				// Sort fields are resolved in the context of the treatments selected in the
				// package.
				DataPatternContextDO context = FlowUtility.getArbitrationSortFieldContext(FlowProxyImpl.selectedTreatments(
						treatmentPackage, flow));
				for (SortByVO sortByVO : arbitrationVO.sortCriteria)
				{
					SortByDO sortByDO = new SortByDO();
					sortByDO.setSortOrder(sortByVO.sortOrder);
					// A data item id the flow resolves becomes a new reference. An id it no longer
					// resolves, or a missing id with invalidDataItemId set, reuses the old
					// criterion's reference with that id. A criterion left without a reference is
					// dropped, so a sort on an unresolvable item survives only if the old criteria
					// held it.
					if (sortByVO.dataItem != null && sortByVO.dataItem.id != null)
					{
						VarInfoDO varInfoDO = ibFlow.getVarInfo(sortByVO.dataItem.id, context);
						if (varInfoDO != null)
						{
							VarRefDO varRef = new VarRefDO();
							varRef.setVarInfoDO(varInfoDO);
							sortByDO.setVarRef(varRef);
						}
						else if (oldSortCriteria != null) {
							//Bad dataItem ID so preserve previous sort settings
							for(SortByDO oldSortByDO:oldSortCriteria) {
								// When several old criteria share the id, the last one's reference
								// is kept.
								if(oldSortByDO.getVarRef() != null 
										&& oldSortByDO.getVarRef().getVarInfoId().equals(sortByVO.dataItem.id)) {
									sortByDO.setVarRef(oldSortByDO.getVarRef());								
								}
							}
							
						}
					} else if (oldSortCriteria != null) { //Else no dataItem Id so look it up by invalidDataItemId
						for(SortByDO oldSortByDO:oldSortCriteria) {
							if(oldSortByDO.getVarRef() != null 
									&& oldSortByDO.getVarRef().getVarInfoId().equals(sortByVO.invalidDataItemId)) {
								sortByDO.setVarRef(oldSortByDO.getVarRef());								
							}
						}						
					}
					if(sortByDO.getVarRef() != null) {
						arbitrationDO.getSortCriteria().add(sortByDO);
					}
				}
			}
		}
		// The cell's current self-learner process is passed along, so a process with the same id
		// is reused rather than loaded.
		if (treatmentPackage.selfLearnerProcess != null)
		{
			ado.setSelfLearnerProcess(convertProcessVO(sid, treatmentPackage.selfLearnerProcess, ado.getSelfLearnerProcess(), flow,
					ado.getNodeID(), false));
		}
		else
		{
			ado.setSelfLearnerProcess(null);
		}
		
	}
	/**
	 * Fills treatmentList from the package's assignments. Each assignment reuses an old treatment
	 * with the same id and copy number, or else clones the universe treatment and stamps the copy
	 * number; ids found in neither are skipped. Prompt values, score, target delivery start and
	 * end, and eligibility are then applied from the assignment.
	 */
	private static void convertTreatmentPackageVO(SID sid, List<TreatmentDO> treatmentList, List<TreatmentDO> oldTreatmentList,
			FlowInterface flow, TreatmentPackageVO treatmentPackage, String nodeId, Map<String, TreatmentDO> treatmentUniverse) throws CIException,
			ApplicationException, RemoteException
	{

		if (treatmentPackage.assignedTreatments != null)
		{
			Locale locale = LocaleHolder.getLocale();
			for (TreatmentAssignmentVO treatmentAssignment : treatmentPackage.assignedTreatments)
			{
				TreatmentDO treatment = null;
				// See if this treatment already exists
				if (oldTreatmentList != null)
				{
					// There is no break, so when several old treatments share id and copy number,
					// the last one is used.
					for (TreatmentDO oldTreatment : oldTreatmentList)
					{
						if (oldTreatment.getId().equals(treatmentAssignment.treatmentId)
								&& oldTreatment.getCopyNumber() == treatmentAssignment.treatmentCopyNumber)
						{
							treatment = oldTreatment;
						}
					}
				}

				// Now construct
				if (treatment == null)
				{
					TreatmentDO campTreatment = treatmentUniverse.get(treatmentAssignment.treatmentId);
					if (campTreatment != null)
					{
						try
						{
							// A clone is placed in the cell rather than the universe entry. For
							// example, the same treatment assigned with copy numbers 1 and 2 gives
							// two separate objects.
							treatment = (TreatmentDO) campTreatment.clone();
							treatment.setCopyNumber(treatmentAssignment.treatmentCopyNumber);
						}
						catch (CloneNotSupportedException e)
						{
							throw new ApplicationException("Unable to clone TreatmentDO", e);
						}
					}
				}

				if (treatment != null)
				{
					treatmentList.add(treatment);
					PromptValuesInterface pvi = treatment.getPromptValues();
					List<PromptValueVO> promptValues = treatmentAssignment.promptValues;
					if (promptValues != null)
					{
						for (PromptValueVO promptValue : promptValues)
						{
							Object convertedValue = null;
							// HTML clients send field text, converted with the prompt's data type
							// in the caller's locale, and an unknown prompt leaves the value null.
							// Other clients send a DTO value converted by PromptHelper.
							if (UIClientTypes.HTML.equals(UIClientTypeHolder.get()))
							{
								if (pvi != null && promptValue.promptName != null)
								{
									PromptDefinitionInterface def = pvi.getPromptDefinition(promptValue.promptName, true);
									if (def != null)
									{
										DataTypeInterface dti = def.getPromptDataType();
										convertedValue = PromptsConverter.getPromptValue(dti, promptValue.fieldValue, locale);
									}
								}
							}
							else
							{
								convertedValue = PromptHelper.getDTOValue(promptValue.promptValue, locale);
							}

							// An annotated value holding a date period or an array has its inner
							// value passed through getDTOValue again before it is stored.
							if (convertedValue instanceof SimpleAnnotatedValue)
							{
								SimpleAnnotatedValue sav = (SimpleAnnotatedValue) convertedValue;

								Object valObject = sav.getValue();
								if (valObject != null && (valObject instanceof DatePeriod || valObject.getClass().isArray()))
								{
									valObject = PromptHelper.getDTOValue(valObject, locale);
									sav.setValue(valObject, locale);
								}

								// A value that points at a data item through varInfoId gets that
								// item's source, name, type, physical name and parent details from
								// the flow at this node. Each annotation is set only when the item
								// has the field, except the array flag, which is always set.
								if (sav.isAnnotationValueAvailable("varInfoId"))
								{
									String varInfoId = (String) sav.getAnnotationValue("varInfoId");
									VarInfoDO varInfoDO = flow.getVarInfo(sid, varInfoId, nodeId);

									if (varInfoDO != null)
									{
										if (varInfoDO.getSource() != null)
										{
											sav.setAnnotationValue("varInfoSource",
													varInfoDO.getSource(), locale);
										}

										if (varInfoDO.getSourceName() != null)
										{
											sav.setAnnotationValue("varInfoSourceName",
													varInfoDO.getSourceName(), locale);
										}
										if (varInfoDO.getName() != null)
										{
											sav.setAnnotationValue("varInfoName",
													varInfoDO.getName(), locale);
										}
										if (varInfoDO.getType() != null)
										{
											sav.setAnnotationValue("varInfoType",
													varInfoDO.getType(), locale);
										}
										if (varInfoDO.getSubType() != null)
										{
											sav.setAnnotationValue("varInfoSubType",
													varInfoDO.getSubType(), locale);
										}
										if (varInfoDO.getSourceNodeId() != null)
										{
											sav.setAnnotationValue("varInfoSourceNodeId",
													varInfoDO.getSourceNodeId(), locale);
										}

										sav.setAnnotationValue("varInfoArray", varInfoDO.isArray(), locale);

										if (varInfoDO.getPhysicalName() != null)
										{
											sav.setAnnotationValue("varInfoPhysicalName",
													varInfoDO.getPhysicalName(), locale);
										}

										if (varInfoDO.getParentFolder() != null)
										{
											sav.setAnnotationValue("varInfoParentFolder",
													varInfoDO.getParentFolder(), locale);
										}

										if (varInfoDO.getParentVarType() != null)
										{
											sav.setAnnotationValue("varInfoParentType",
													varInfoDO.getParentVarType(), locale);
										}
									}
								}

							}

							// Written whenever the treatment has prompt values, even when the
							// converted value is null.
							if (pvi != null)
							{
								PromptHelper.setPromptValue(pvi, promptValue.promptName, convertedValue, locale);
							}

						}
					}
					// No score in the assignment clears the treatment's score. A score with a null
					// value leaves it unchanged. A data item reference or a Double is stored, and
					// any other type gives a score DO with no value.
					if (treatmentAssignment.score != null)
					{
						Object value = treatmentAssignment.score.value;
						if (value != null)
						{
							TreatmentScoreDO score = new TreatmentScoreDO();
							if (value instanceof VarInfoBriefVO)
								score.setValue(new VarInfoBriefDO((VarInfoBriefVO) value));
							else if (value instanceof Double)
								score.setValue(value);
							treatment.setScore(score);
						}
					}
					else
					{
						treatment.setScore(null);
					}
					// A null value sets a null start. A data item becomes a variable reference, a
					// Date also gets a LocalDateTimeDTO processing value, and any other value is
					// stored as it is.
					if (treatmentAssignment.targetDeliveryStartTime != null)
					{
						TreatmentTargetDeliveryTimeDO start = null;
						Object value = treatmentAssignment.targetDeliveryStartTime.value;
						if (value != null)
						{
							if (value instanceof VarInfoBriefVO)
							{
								VarInfoBriefVO varInfoBriefVO = (VarInfoBriefVO) value;
								VarInfoBriefDO varInfoBriefDO = new VarInfoBriefDO(varInfoBriefVO);
								start = new TreatmentTargetDeliveryTimeDO(treatmentAssignment.targetDeliveryStartTime.type,
										varInfoBriefDO);
							}
							else if (value instanceof Date)
							{
								LocalDateTimeDTO processingValue = new LocalDateTimeDTO((Date)value);
								start = new TreatmentTargetDeliveryTimeDO(treatmentAssignment.targetDeliveryStartTime.type,
										value,
										processingValue);
							}
							else
								start = new TreatmentTargetDeliveryTimeDO(treatmentAssignment.targetDeliveryStartTime.type, value);
						}
						treatment.setTargetDeliveryStartTime(start);
					}
					else
					{
						treatment.setTargetDeliveryStartTime(null);
					}
					// The end time follows the start rules, except that a null value reaches the
					// plain constructor instead of giving null.
					if (treatmentAssignment.targetDeliveryEndTime != null)
					{
						TreatmentTargetDeliveryTimeDO end = null;
						Object value = treatmentAssignment.targetDeliveryEndTime.value;
						if (value instanceof VarInfoBriefVO)
						{
							VarInfoBriefVO varInfoBriefVO = (VarInfoBriefVO) value;
							VarInfoBriefDO varInfoBriefDO = new VarInfoBriefDO(varInfoBriefVO);
							end = new TreatmentTargetDeliveryTimeDO(treatmentAssignment.targetDeliveryEndTime.type, varInfoBriefDO);
						}
						else if (value instanceof Date)
						{
							LocalDateTimeDTO processingValue = new LocalDateTimeDTO((Date)value);
							end = new TreatmentTargetDeliveryTimeDO(treatmentAssignment.targetDeliveryEndTime.type, value,
									processingValue);
						}
						else
							end = new TreatmentTargetDeliveryTimeDO(treatmentAssignment.targetDeliveryEndTime.type, value);

						treatment.setTargetDeliveryEndTime(end);
					}
					else
					{
						treatment.setTargetDeliveryEndTime(null);
					}
					// Eligibility follows the score rules, with Boolean in place of Double.
					if (treatmentAssignment.eligibility != null)
					{
						Object value = treatmentAssignment.eligibility.value;
						if (value != null)
						{
							TreatmentEligibilityDO eligibility = new TreatmentEligibilityDO();
							if (value instanceof VarInfoBriefVO)
								eligibility.setValue(new VarInfoBriefDO((VarInfoBriefVO) value));
							else if (value instanceof Boolean)
								eligibility.setValue(value);
							treatment.setEligibility(eligibility);
						}
					}
					else
					{
						treatment.setEligibility(null);
					}
				}
			}
		}
	}	
	/**
	 * Describes one communication's packages. Each remaining cell yields one package, with A/B
	 * cells nested under it and flagged. Audiences are converted with a null flow, which skips the
	 * target delivery time check.
	 */
	private TreatmentPackagesVO toTreatmentPackagesVO(CommunicationDO commDO, List<ChannelDefinitionDO> allChannels) throws ApplicationException,
			CIException, RemoteException
	{
		TreatmentPackagesVO result = new TreatmentPackagesVO();
		result.nodeId = commDO.getId();
		result.nodeName = commDO.getName();
		// Staging communications are reported with node type 65
		result.nodeType = (commDO.isStaging() ? 65 : commDO.getNodeType());
		ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, commDO.getChannelCd());
		if (cdDO != null)
			result.channel = cdDO.toChannelDefinitionVO();
		result.subjectId = commDO.getSubjectID();
		List<TreatmentReferenceDO> treatmentsToDisplay = (List) commDO.getTreatmentsToDisplay();
		if (treatmentsToDisplay != null)
		{
			result.availableTreatments = new ArrayList<>(treatmentsToDisplay.size());
			for (TreatmentReferenceDO treatRef : treatmentsToDisplay)
			{
				result.availableTreatments.add(treatRef.toVO());
			}
		}

		List<AudienceDO> audienceList = commDO.getAudienceList();
		if (audienceList != null)
		{
			result.packages = new ArrayList<TreatmentPackageVO>(audienceList.size());
			for (AudienceDO audience : audienceList)
			{
				// Skip audiences whose old-style control group is enabled
				if (!"oldStyle".equals(audience.getControlGroupType()) || !audience.isControlGroupEnabled())
				{
					TreatmentPackageVO audTrtPkgVO = toTreatmentPackageVO(audience, null, (NodeDataDO) null);
					result.packages.add(audTrtPkgVO);
					if (audience.isAbTestEnabled())
					{
						List<TreatmentPackageVO> abTestTreatmentPackages = new ArrayList<TreatmentPackageVO>();
						if (audience.getAbTestCellAudiences() != null)
						{
							for (AudienceDO abAudience : audience.getAbTestCellAudiences())
							{
								abTestTreatmentPackages.add(toTreatmentPackageVO(abAudience, null, (NodeDataDO) null));
							}
						}
						audTrtPkgVO.abTestTreatmentPackages = abTestTreatmentPackages;
						audTrtPkgVO.abTestEnabled = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Retrieves all available offer packages (not necessarily those in use) for a given reply node.
	 */
	private TreatmentPackagesVO toTreatmentPackagesVO(ReplyNodeDataDO replyNodeDataDO, FlowInterface flow, List<ChannelDefinitionDO> allChannels) throws ApplicationException, RemoteException, CIException {
		// Every cell is reported, including control groups, and is converted with the flow and
		// this reply node.
		TreatmentPackagesVO result = new TreatmentPackagesVO();
		
		result.nodeId = replyNodeDataDO.getNodeId();
		result.nodeName = replyNodeDataDO.getNodeName();
		result.nodeType = replyNodeDataDO.getNodeType();
		
		ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, replyNodeDataDO.getChannelCd());
		if (cdDO != null) {
			result.channel = cdDO.toChannelDefinitionVO();
		}
		
		result.subjectId =  (replyNodeDataDO.getDefinition() != null && replyNodeDataDO.getDefinition().getSubject() != null) ? replyNodeDataDO.getDefinition().getSubject().getId() : "sAsSubjectNotDefined";
				
		List<TreatmentReferenceDO> treatmentsToDisplay = replyNodeDataDO.getTreatmentsToDisplay(); 
		if (treatmentsToDisplay != null) {
			result.availableTreatments = new ArrayList<>(treatmentsToDisplay.size());        		
			for (TreatmentReferenceDO treatmentRef : treatmentsToDisplay) {
				result.availableTreatments.add(treatmentRef.toVO());
			}
		}
	
		List<AudienceDO> audienceList = replyNodeDataDO.getAudienceList();        		
		if (audienceList != null) {
			result.packages = new ArrayList<TreatmentPackageVO>(audienceList.size());
			for (AudienceDO audience : audienceList) {
				result.packages.add(toTreatmentPackageVO(audience, flow, replyNodeDataDO));
			}
		}
		return result;		
	}
	
	/**
	 * Retrieves all available offer packages (not necessarily those in use) for a given add staged treatments node.
	 */
	private TreatmentPackagesVO toTreatmentPackagesVO(AddStagedTreatmentsNodeDataDO astNodeDataDO, FlowInterface flow, List<ChannelDefinitionDO> allChannels) throws ApplicationException, RemoteException, CIException {
		TreatmentPackagesVO result = new TreatmentPackagesVO();
		
		result.nodeId = astNodeDataDO.getNodeId();
		result.nodeName = astNodeDataDO.getNodeName();
		result.nodeType = astNodeDataDO.getNodeType();
		
		ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, astNodeDataDO.getChannelCd());
		if (cdDO != null) {
			result.channel = cdDO.toChannelDefinitionVO();
		}
		
		// A subject marked as matching the input is resolved from the downstream reply node, as in
		// getRemoveStagedTreatmentPackages. Cells come from the staging audience list.
		String subjectID = astNodeDataDO.getSubjectID();
		if (subjectID == null) {
			subjectID = "sAsSubjectNotDefined";
		}
		else if (subjectID.equals("SASSubjectMatchesInput")) {
			// Get the subject id from the associated Reply node
			ReplyNodeDataDO reply = flow.getDownstreamReplyNode(astNodeDataDO.getNodeId());
			if (reply != null && reply.getDefinition() != null && reply.getDefinition().getSubject() != null && reply.getDefinition().getSubject().getId() != null) {
				subjectID = reply.getDefinition().getSubject().getId();
			}
			else {
				subjectID = "sAsSubjectNotDefined";
			}
		}

		result.subjectId = subjectID;
				
		List<TreatmentReferenceDO> treatmentsToDisplay = astNodeDataDO.getTreatmentsToDisplay(); 
		if (treatmentsToDisplay != null) {
			result.availableTreatments = new ArrayList<>(treatmentsToDisplay.size());        		
			for (TreatmentReferenceDO treatmentRef : treatmentsToDisplay) {
				result.availableTreatments.add(treatmentRef.toVO());
			}
   		}
	
		List<AudienceDO> audienceList = astNodeDataDO.getStagingAudienceList();        		
		if (audienceList != null) {
			result.packages = new ArrayList<TreatmentPackageVO>(audienceList.size());        		
			for (AudienceDO audience : audienceList) {
				result.packages.add(toTreatmentPackageVO(audience, flow, astNodeDataDO));
			}
		}			
		
		return result;		
	}
	
	/**
	 * Converts an AudienceDO to a TreatmentPackageVO.
	 */
	private TreatmentPackageVO toTreatmentPackageVO(AudienceDO audienceDO, FlowInterface flow, NodeDataDO nodeDataDO) throws ApplicationException, RemoteException, CIException {
		TreatmentPackageVO result = new TreatmentPackageVO();
		result.cellId = audienceDO.getNodeID(); // This is the cell id!!!
		result.cellName = audienceDO.getNodeName(); // This is the cell name!!!
		result.cellCode = audienceDO.getCellCode(); 
		result.packageCode = audienceDO.getPackageCode();
		if (audienceDO.getMaximumTreatmentsValue() != null) {		
			result.maximumTreatmentsValue = audienceDO.getMaximumTreatmentsValue().toIBVariableValueVO();
		}else{
			result.maximumTreatmentsValue = null;
		}
		result.stagedTreatmentPriority = audienceDO.getStagingPriority();

		// Each assigned treatment goes through the flow-aware conversion, which for inbound flows
		// checks target delivery time references.
		result.assignedTreatments = new ArrayList<TreatmentAssignmentVO>();
		List<TreatmentDO> treatments = audienceDO.getTreatmentList();        		
		if (treatments != null) {
			for (TreatmentDO treatment : treatments) {
				Locale locale = LocaleHolder.getLocale();
				result.assignedTreatments.add(convertToTreatmentAssignmentVO(flow, result.cellId, treatment, locale));
			}
		}
		
    	String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
    	
		if(audienceDO.getOfferArbitrationDO() != null && audienceDO.getOfferArbitrationDO().getArbitration() != null){
			ArbitrationDO arbitrationDO = audienceDO.getOfferArbitrationDO().getArbitration();
			if (arbitrationDO != null && arbitrationDO.getMethod() != null) {
				result.arbitration = new ArbitrationVO();
                // SORT maps to 1 and every other method to 2, the reverse of the mapping in
                // convertTreatmentPackageVO.
                result.arbitration.method = (arbitrationDO.getMethod() == ArbitrationDO.Method.SORT ? 1 : 2);
                result.arbitration.sortCriteria = new ArrayList<SortByVO>();
                if(arbitrationDO.getSortCriteria() != null){
                	for(SortByDO sortCriterion : arbitrationDO.getSortCriteria()){
                		result.arbitration.sortCriteria.add(toSortByVO(sortCriterion, flow, audienceDO));
                	}
                }
				if (arbitrationDO.getArbitrationProcess() != null) {
                	result.arbitration.arbitrationProcess = arbitrationDO.getArbitrationProcess().toProcessVO(rootDataFolder, false);
					// remove the arbitration variables fron this ProcessVO's inputVariables.
					if(result.arbitration.arbitrationProcess.inputVariables !=null){
						Iterator<IBVariableVO> iter = result.arbitration.arbitrationProcess.inputVariables.iterator();
						while(iter.hasNext()){
							IBVariableVO ibVar = iter.next();
							// Variables whose physical name is in
							// RunTimeConst.ARBITRATION_VARIABLES are removed from the VO's list
							// before the custom detail tags are added.
							if( RunTimeConst.ARBITRATION_VARIABLES.contains(ibVar.physicalName)){
								iter.remove();
							}
						}
					}
					InboundAssetsProxyImpl.populateArbitrationCustomDetailTags(getSID(),result.arbitration.arbitrationProcess,arbitrationDO.getArbitrationProcess().getArbitrationUDFSelectionTags()); 
				}
        	}
		}
		
		if(audienceDO.getArbitrationGroup() != null){
			String rootFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
			result.arbitrationGroup = audienceDO.getArbitrationGroup().toArbitrationGroupVO(rootFolder);
        }
		result.skipDedupe = audienceDO.isSkipDedupe();
		
		if(audienceDO.getSelfLearnerProcess() != null){
        	result.selfLearnerProcess = audienceDO.getSelfLearnerProcess().toProcessVO(rootDataFolder, false);
		}

		return result;
	}
	
	/**
	 * Resolves a stored sort reference against the flow. A found data item gives its brief VO. An
	 * item no longer found keeps only its id in invalidDataItemId, which convertTreatmentPackageVO
	 * uses to recover the old reference. No reference gives neither. Cells with an arbitration
	 * group or a staging priority of 0 or more resolve against an empty treatment list; others use
	 * the cell's treatments.
	 */
	private SortByVO toSortByVO(SortByDO sortByDO, FlowInterface flow, AudienceDO audienceDO) throws ApplicationException, RemoteException, CIException{
		SortByVO vo = new SortByVO();
        vo.sortOrder = sortByDO.getSortOrder();

        if (sortByDO.getVarRef() != null) {
            IBFlow ibFlow = ((FlowLocalDelegate)flow).getIBFlow();
            List<TreatmentDO> treatmentList = null;
			if(audienceDO.isArbitrationGroupSelected() || audienceDO.getStagingPriority() >= 0){
				treatmentList = new ArrayList<TreatmentDO>();
			}else{
				treatmentList = audienceDO.getTreatmentList();
			}
			DataPatternContextDO context = FlowUtility.getArbitrationSortFieldContext(treatmentList);

            VarInfoDO varInfo = ibFlow.getVarInfo(sortByDO.getVarRef().getVarInfoId(), context);
            if (varInfo != null) {
                vo.dataItem = varInfo.toVarInfoBriefVO();
                vo.invalidDataItemId = null;
            }else {
            	vo.dataItem = null;
            	vo.invalidDataItemId = sortByDO.getVarRef().getVarInfoId();
            }
        }else {
        	vo.dataItem = null;
        	vo.invalidDataItemId = null;
        }
		
		return vo;
	}

	public AsyncProxyTokenVO getActualAndPlannedExecutions(final String campId, final Date centerPoint, final String intervalType, final String boundaryType)
			throws CIException {
		// A null campaign id fails before anything is queued, with a localized message.
		if (campId == null) {
			Locale locale = LocaleHolder.getLocale();
			ResourceHelper resource = new ResourceHelper(
					"com.ralnoro.analytics.crm.cm.client.CmResources", locale);
			throw new CIException(resource.getResource("CampaignID.null.txt"));
		}

		return runFIFO("getActualAndPlannedExecutions", campId,
				new CampaignCallable<ExecuteCampaignVO>() {
					@Override
					public ExecuteCampaignVO call(CampaignInterface campaign)
							throws Exception {
						return campaign.getActualAndPlannedExecutions(campId, centerPoint, intervalType, boundaryType);
					}
				});
	}

	public AsyncProxyTokenVO exportCampaign(final String campId)
			throws CIException {
		return null;
	}

	/**
	 * Sends the campaign to the scheduler according to its schedule type. A campaign-level
	 * schedule schedules the whole campaign, a communication-level one schedules each
	 * communication, and sendAdmin switches either to the deploy variant. A manual schedule, or
	 * any other type, is logged and raised as a localized CIException naming the campaign.
	 */
	public AsyncProxyTokenVO scheduleCampaign(final String campId, final Boolean sendAdmin) throws CIException {
		return runFIFO("scheduleCampaign", campId, new CampaignRunnable() {
			@Override
			public void run(CampaignInterface campaign) throws Exception {
				if(campaign.isManualScheduleUsed()){ // this means no schedule has been created
					StringBuilder stb = new StringBuilder();
					stb.append("Attempt to send a campaign to the scheduler that has not had a schedule created for it - Campaign ");
					stb.append(campaign.getCampaignName());
					getLogWithSid().error(stb.toString());
					Locale locale = LocaleHolder.getLocale();
					ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale );
					String[] args = new String[1];
					args[0] = campaign.getCampaignName();
					throw new CIException(resource.getResource("ScheduleCampaign.noSchedule.fmt.txt"), args);
				}
				
				if(campaign.isCampaignScheduleUsed()){ // schedule a campaign
					if(sendAdmin){
						campaign.scheduleDeployCampaign();
					}else{
						campaign.scheduleCampaign();
					}
							
				}else if(campaign.isCommScheduleUsed()){ // schedule individual communications
					// With no communications there is nothing to schedule, and the task ends
					// quietly.
					if(campaign.getAllCommunications() == null){
						return;
					}
					for(CommunicationDO commDO : (List<CommunicationDO>) campaign.getAllCommunications()){
						if(sendAdmin){
							campaign.scheduleDeployCommunication(commDO.getId());
						}else{
							campaign.scheduleCommunication(commDO.getId());
						}
					}
				}else{
					StringBuilder stb = new StringBuilder();
					stb.append("In campaign ");
					stb.append(campaign.getCampaignName());
					stb.append(" encountered invalid schedule type: ");
					stb.append(campaign.getScheduleType());
					stb.append(" in CampaignProxyImpl#scheduleCampaign()");
					getLogWithSid().error(stb.toString()); 
					Locale locale = LocaleHolder.getLocale();
					ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale );
					String[] args = new String[2];
					args[0] = campaign.getCampaignName();
					args[1] = campaign.getScheduleType();
					throw new CIException(resource.getResource("ScheduleCampaign.invalidScheduleType.fmt.txt"), args);
				}
			}
		});		
	}

	/**
	 * Exports one communication through the campaign's executeCommunication with false as the
	 * second argument. Modify rights are checked before queuing. The execution key attribute is
	 * always set, with no campaign group check, and is removed in callComplete. Unless
	 * ProxyContext supplies a handler, an ExecutionFlexAsyncResultHandler bound to the SID,
	 * execution key and message proxy name receives the result.
	 */
	public AsyncProxyTokenVO exportCommunication(final String commId,
			final String campId) throws CIException {
		final SID sid = getSID();
		final String executionKey;
		try {
			getCampaign(campId).assertCanModify();

			executionKey = getCampaign(campId).getCampaignExecutionKey();
			MASessionHelper.getMASession(sid).setAttribute(executionKey, true);
		
	    	AsyncResultHandler<Object> rh = ProxyContext.getAsyncResultHandler();
    	   	if (null==rh) {
    	   		rh = new ExecutionFlexAsyncResultHandler<Object>(sid, executionKey, getMsgProxyName());
	    	}
    	   	return runFIFO("exportCommunication", campId, rh, 
    	   			new CampaignRunnable() {
				@Override
				public void run(CampaignInterface campaign) throws Exception {
					campaign.executeCommunication(commId, false);
				}
				@Override
				public void callComplete(CampaignInterface arg) throws Exception {
					try {
						super.callComplete(arg);
					} finally {
						// In finally so the attribute is removed even when the base callComplete
						// throws.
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
	 * The task calls updateCountsOnCommunication for the communication. The rights check,
	 * execution key attribute and result handler setup are the same as in exportCommunication.
	 */
	public AsyncProxyTokenVO executeCommunication(final String commId,
			final String campId) throws CIException {
		final SID sid = getSID();
		final String executionKey;
		try {
			getCampaign(campId).assertCanModify();

			executionKey = getCampaign(campId).getCampaignExecutionKey();
			MASessionHelper.getMASession(sid).setAttribute(executionKey, true);
	    	AsyncResultHandler<Object> rh = ProxyContext.getAsyncResultHandler();
    	   	if (null==rh) {
    	   		rh = new ExecutionFlexAsyncResultHandler<Object>(sid, executionKey, getMsgProxyName());
	    	}
    	   	return runFIFO("executeCommunication", campId, rh,
    	   			new CampaignRunnable() {
				@Override
				public void run(CampaignInterface campaign) throws Exception {
					campaign.updateCountsOnCommunication(commId);		
				}
				@Override
				public void callComplete(CampaignInterface arg) throws Exception {
					try {
						super.callComplete(arg);
					} finally {
						MASessionHelper.getMASession(sid).removeAttribute(executionKey);
					}									
				}
			});
		} catch (Exception e) {
			// Errors before queuing go to handleException, and null is returned in place of a
			// token.
			handleException(e);
			return null;
		}
	}

	public AsyncProxyTokenVO scheduleCommunication(final String commId,
			final String campId, final Boolean sendAdmin) throws CIException {
		return runFIFO("scheduleCommunication", campId,
				new CampaignRunnable() {
			@Override
			public void run(CampaignInterface campaign) throws Exception {
				if(sendAdmin){
					campaign.scheduleDeployCommunication(commId);
				}else{
					campaign.scheduleCommunication(commId);
				}
			}
		});
	}

	public AsyncProxyTokenVO getExecutionHistory(final String campId,
										final Date startDate,
										final Date endDate,
										final Integer maxNum) throws CIException {
		return runFIFO("getExecutionHistory", campId, 
				new CampaignCallable<List<ExecuteOccurrenceVO>>() {
					@Override
					public List<ExecuteOccurrenceVO> call(CampaignInterface campaign)
							throws Exception {
						// The date range and maximum count are passed straight to the campaign.
						return campaign.getExecutionHistory(startDate, endDate, maxNum);
					}
		});
	}

	public AsyncProxyTokenVO deleteExecutionOccurrence(final String commId,
							 final String campId,
							 final int occurrenceNumber) throws CIException{
		return runFIFO("deleteExecutionOccurrence", campId, 
				new CampaignRunnable() {
					@Override
					public void run(CampaignInterface campaign) throws Exception {
						campaign.deleteExecutionOccurrence(commId, occurrenceNumber);
					}
		});		
	}

	public AsyncProxyTokenVO deleteExecutionOccurrenceList(final String campId, 
			final List<CommunicationOccurrenceListVO> commOccurVOList)
			throws CIException {
		return runFIFO("deleteExecutionOccurrenceList", campId, 
				new CampaignRunnable() {
					@Override
					public void run(CampaignInterface campaign) throws Exception {
						ProblemReport problemReport = null;
						// The campaign collects problems for all listed occurrences, and they are
						// raised together as one UserException.
						problemReport = campaign.deleteCampaignOccurrenceList(commOccurVOList, problemReport);
						if (ProblemReport.hasProblems(problemReport)) {
							throw new UserException(problemReport);
						}
					}
		});		
	}
	
	/**
	 * Retrieves campaign usage information.
	 */
	public AsyncProxyTokenVO getTreatmentCampaignUsageInfo(final String campId) throws CIException {

		// Reports how many sets use this campaign and lists them with paths relative to the root
		// data folder.
		return runFIFO("getTreatmentCampaignUsageInfo",	campId,
				new CampaignCallable<TreatmentCampaignUsageVO>() {
					@Override
					public TreatmentCampaignUsageVO call(CampaignInterface campaign)
							throws Exception {
								TreatmentCampaignUsageVO vo = new TreatmentCampaignUsageVO();
				        		vo.usageCount = 0;
				
				        		List<TreatmentCampaignSetConciseVO> retList = new ArrayList<TreatmentCampaignSetConciseVO>();
				        	
								vo.usageCount = campaign.getTreatmentCampaignUsageCount();
				        		List<TreatmentCampaignSetConciseInfoDO> setInfos = campaign.getTreatmentCampaignUsage();
				
				        		String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
				        		for (TreatmentCampaignSetConciseInfoDO setDO : setInfos) {
				            		TreatmentCampaignSetConciseVO setVO = setDO.toTreatmentCampaignSetConciseVO(rootFolderPath);
				            		retList.add(setVO);
								}
				        		vo.referencingObjects = retList;
								return vo;
					}
		});

	}

    /**
	 * Convenience method for converting a TreatmentDO to a TreatmentAssignmentVO.
	 */
	private TreatmentAssignmentVO convertToTreatmentAssignmentVO(TreatmentDO treatment, Locale locale) throws ApplicationException, CIException {
		return treatment.toTreatmentAssignmentVO(locale);       
	}
	
	/**
	 * Convenience method for converting a TreatmentDO to a TreatmentAssignmentVO.
	 */
	private TreatmentAssignmentVO convertToTreatmentAssignmentVO(FlowInterface flow, String nodeId, TreatmentDO treatment, Locale locale) throws ApplicationException, RemoteException, CIException {
		// Converts the treatment and, for inbound flows, checks its target delivery time
		// references against the flow at nodeId.
		TreatmentAssignmentVO treatmentAssignmentVO = treatment.toTreatmentAssignmentVO(locale);       		
		return validateTreatmentTargetDeliveryTime(flow, nodeId, treatmentAssignmentVO);        		
	}

	/** Publishes a campaign.
	 * 
     * @param campId The id of the campaign being published.
	 * @return async token
	 * @throws CIException 
    */
	public AsyncProxyTokenVO publishCampaign(String campId) throws CIException {
		// Checks modify rights before queuing and again in the task. An ApplicationException from
		// publish becomes FALSE, and success TRUE. Errors before queuing go to handleException,
		// and null is returned.
		try {
			getCampaign(campId).assertCanModify();
			return runFIFO("publishCampaign", campId,
							new CampaignCallable<Boolean>() {
								@Override
								public Boolean call(CampaignInterface campaign)
										throws Exception {
									campaign.assertCanModify();
									try{
										campaign.publish();
									}catch(ApplicationException ae){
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
		return runFIFO("removeSchedules", campId, 
				new CampaignRunnable() {
					@Override
					public void run(CampaignInterface campaign) throws Exception {
						// commIds is passed through unchanged; changeStatus and createVersion call
						// the same method with null.
						campaign.removeSchedules(commIds);	
					}
		});	
	}

	@Override
	public AsyncProxyTokenVO sendSchedules(String campId, final List<String> commIds, final Boolean sendAdmin) throws CIException {
		return runFIFO("sendSchedules", campId, new CampaignRunnable() {

			@Override
			public void run(CampaignInterface campaign) throws Exception {
				// The campaign receives the ids and the admin flag together.
				campaign.sendSchedules(commIds, sendAdmin);
			}
		});
	}

	/**
	 * Builds the optimization settings from the campaign's optimize summary, channel definitions
	 * and a description map holding only this campaign's description. Available scores are the
	 * Interval Numeric data items found anywhere in the data patterns. The subject is the first
	 * communication subject id, or empty when there is none. Failures are logged and passed to
	 * handleException.
	 */
	@Override
	public AsyncProxyTokenVO getOptimizationSettings(String campId) throws CIException {
		return runFIFO("getExecutionHistory", campId, new CampaignCallable<OptimizationSettingsVO>() {
			public OptimizationSettingsVO call(CampaignInterface campaign) throws Exception {
				OptimizationSettingsVO optSettings = new OptimizationSettingsVO();
				try {
					CampaignOptimizeSummaryDO campOptSumDO = campaign.getOptimizeSummary();
					MAConfigBean maConfig = WebAppContext.getMAConfigBean();
					Map<String, String> campDescriptionMap = new HashMap<String, String>();
					String campDescription = campaign.getCampRefData().getDescription();
					campDescriptionMap.put(campaign.getCampaignId(), campDescription);
					List<ChannelDefinitionDO> allChannels = maConfig
							.getAllChannelDefinitions(getSID());
					CampaignOptimizationSettingsVO optSettingsVO = campOptSumDO.toCampaignOptimizationSettingsVO(
							allChannels, campDescriptionMap);
					CampaignDO campDO = campaign.getCampRefData();
					optSettingsVO.parentGroupName = campDO.getParentGroupName();
					optSettings.rootNode = optSettingsVO;
					optSettings.channels = null;
					optSettings.optimizationMethod = campOptSumDO.getOptimizationMethod();
					optSettings.scoreNames = campDO.getCurrentScoreColumnNames();
					// The method can be changed only when optimization is installed and the
					// campaign is not a member of an optimize group.
					optSettings.allowOptimizationMethodChange = maConfig.isMOInstalled(getSID())
							&& !campDO.isMemberOfOptimizeGroup();
					DataPatternManagerInterface dpm = DataPatternManagerFactory.getInstance()
							.getBusinessInterfaceImpl(getMAUser());
					List<DataPatternDO> dataPatterns = dpm.getDataPatterns(getSID());
					List<ScoreVO> scoreVOs = new ArrayList<ScoreVO>();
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
					// The detailed dump is built only for optimizable campaigns with debug logging
					// enabled.
					if (campDO.getOptimizable() && getLogWithSid().isDebugEnabled()) {
						StringBuilder sb = new StringBuilder();
						sb.append("getOptimizationSettings - optimizable=");
						sb.append(campDO.getOptimizable());
						sb.append(", parentGroupName=");
						sb.append(campDO.getParentGroupName());
						sb.append(", optimizationMethod=");
						sb.append(campOptSumDO.getOptimizationMethod());
						sb.append(", campaignName = ");
						sb.append(campOptSumDO.getCampaignName());
						List<CellOptimizeSummaryDO> cellSummaryDOs = campOptSumDO.getAllCellSummaryDOs();
						for (CellOptimizeSummaryDO cellSummaryDO : cellSummaryDOs) {
							sb.append(", cellName = ");
							sb.append(cellSummaryDO.getCellName());
							List<TreatmentOptimizeSummaryDO> treatmentSummaryDOs = cellSummaryDO.getTreatmentList();
							for (TreatmentOptimizeSummaryDO treatmentSummaryDO : treatmentSummaryDOs) {
								sb.append("\n");
								sb.append(treatmentSummaryDO);
							}
							List<CellOptimizeSummaryDO> abTestCells = cellSummaryDO.getAbTestCellSummaryList();
							if (abTestCells != null && abTestCells.isEmpty() == false) {
								for (CellOptimizeSummaryDO abTestCell : abTestCells) {
									sb.append("\n  AB cell type: ");
									sb.append(abTestCell.getAbCellType());
									sb.append(", AB cell name: ");
									sb.append(abTestCell.getCellName());
								}
							}
						}
						getLogWithSid().debug(sb);
					}
				} catch (Throwable throwable ) {
					getLogWithSid().error(
							"Unable to get optimization settings of campaign " + campaign.getCampaignName()
									+ " (ID=" + campaign.getCampaignId() + ").", throwable);
					handleException(throwable);
				}
				return optSettings;
			}

		});
	}

	/**
	 * Refuses changes when the reference data marks optimization read-only. Otherwise the method
	 * and the root settings node are applied to the summary, which is stored again with
	 * setOptimizeSummary. Failures are logged and passed to handleException.
	 */
	public AsyncProxyTokenVO updateOptimizationSettings(String campId, final OptimizationSettingsVO settings)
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
					getLogWithSid().error(
							"Unable to update optimization settings of campaign " + campaign.getCampaignName()
									+ " (ID=" + campaign.getCampaignId() + ").", throwable);
					handleException(throwable);
				}
			}
		});
	}

	/**
	 * Returns the first page with the given id. No match returns an empty VO rather than null.
	 */
	public AsyncProxyTokenVO getCustomDetailPage(String campId, final String pageId) throws CIException {
		return runFIFO("getCustomDetailPage", campId, new CampaignCallable<CustomDetailPageVO>() {
			@Override
			public CustomDetailPageVO call(CampaignInterface campaign) throws Exception {
				CustomDetailPageVO pageVO = new CustomDetailPageVO();
				CampaignDO campaignDO = campaign.getCampRefData();
				CampaignDefinitionDO campDefDO = campaignDO.getDefinition();
				List<CustomDetailPageDO> pages = campDefDO.getCustomDetailPages();

				for (CustomDetailPageDO page : pages) {
					if (pageId.equals(page.getPageId())) {
						pageVO.pageId = page.getPageId();
						pageVO.pageLabel = page.getPageLabel();
						pageVO.prompts = PromptsConverter.getPromptsGroupVO(page.getValues());
						break;
					}
				}
				return pageVO;
			}
		});
	}

	/**
	 * Sets the client-modified flag that getCampaignDetails reports as saveInitiallyEnabled. A
	 * failure to queue is swallowed and null returned.
	 */
	@Override
	public AsyncProxyTokenVO markCampaignModified(String campId, final boolean isModified) throws CIException {
		try {
			return runFIFO("markCampaignModified", campId, new CampaignRunnable() {

				@Override
				public void run(final CampaignInterface campaign) throws Exception {
					campaign.setClientModified(isModified);
				}
			});
		} catch (Throwable e1) {
			return null;
		}
	}

	/**
	 * Walks a data pattern tree depth first and adds a ScoreVO for every data item whose level is
	 * Interval and whose type is Numeric. Nested patterns are searched recursively.
	 */
	private void getChildDataItems(List<ScoreVO> scoreVOs, DataPatternDO dpDO) {
		if (dpDO.getChildren() != null) {
			for (int i = 0; i < dpDO.getChildren().size(); i++) {
				Object obj = dpDO.getChildren().get(i);
				if (obj instanceof VarInfoDO) {
					VarInfoDO varDO = (VarInfoDO) obj;
					if ("Interval".equals(varDO.getLevel()) && "Numeric".equals(varDO.getType())) {
						scoreVOs.add(varDO.toScoreVO());
					}
				} else if (obj instanceof DataPatternDO) {
					getChildDataItems(scoreVOs, (DataPatternDO) obj);
				}
			}
		}
	}

	/**
	 * Runs an identified task against the campaign in FIFO order, without a
	 * result handler.
	 * 
	 * @param identifier
	 *            the identifier used for keeping track of the run and deriving
	 *            the identifier of the async token.
	 * @param campId
	 *            the id of the campaign the task runs against.
	 * @param r
	 *            the task to run
	 * @throws CIException
	 *             if raised while handling a failure
	 */
	private <T> AsyncProxyTokenVO runFIFO(String identifier, String campId, CallableWithInstance<T, CampaignInterface> r) throws CIException {
		return runFIFO(identifier, campId, null, r);
	}

	/**
	 * Checks that the campaign's active session is this user's, looks the
	 * campaign up and queues the task for it. A missing campaign and any other
	 * failure are passed to <code>handleException</code>.
	 */
	private <T> AsyncProxyTokenVO runFIFO(String identifier, String campId, AsyncResultHandler<T> rh,
			CallableWithInstance<T, CampaignInterface> r) throws CIException {
		try {
			checkCampaignActiveSessionMine(campId);
			// Uses the same lookup flag as closeCampaign. A null result is raised as
			// REQUESTED_OBJECT_DOES_NOT_EXIST with the default campaign name as argument.
			CampaignInterface c = getCampaign(campId, false);
			if (null == c) {
				String defName = CmResources.getResource("Campaign.defaultName.txt");
				Serializable[] args = { defName };
				throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
			} else {
				return runDRQ(identifier, campId, rh, r, c);
			}
		} catch (Throwable t) {
			handleException(t);
			// Null reaches the caller only if handleException does not throw.
			return null;
		}
	}

	/*
	 * For an inbound flow, checks the target delivery start and end times of a
	 * treatment assignment against the flow's variables: a variable that no
	 * longer exists in the flow is replaced by its id, and a name that matches
	 * a flow variable is replaced by that variable's brief info.
	 */
	private TreatmentAssignmentVO validateTreatmentTargetDeliveryTime(FlowInterface flow, String nodeId,
			TreatmentAssignmentVO treatmentAssignmentVO) throws ApplicationException, RemoteException {
		// A null flow, or a flow that is not inbound, returns the VO untouched.
		if(flow != null && flow.getFlowType().equals("ibFlow")){
			
			TreatmentTargetDeliveryTimeVO start = treatmentAssignmentVO.targetDeliveryStartTime;
	        if (start != null) {
	        	Object value = start.value;
	            if (value != null){
	                if (value instanceof VarInfoBriefVO) {
	                    VarInfoBriefVO varInfoBriefVO = (VarInfoBriefVO) value; 
	                    VarInfoDO varInfo = flow.getVarInfo(getSID(), varInfoBriefVO.id, nodeId);
	                    if(varInfo == null) {//Invalid treatment; Update it with the string name.
	                        // For example, a start value referring to data item id X that the flow
	                        // no longer knows becomes the plain string X. A later call with that
	                        // string, once the flow knows X again, turns it back into the brief
	                        // VO.
	                        treatmentAssignmentVO.targetDeliveryStartTime.value = varInfoBriefVO.id; //Return the string name of the orphan treatment
	                    }                               
	                } else if (value instanceof String){
	                    //Compare with the valid in flow
	                    VarInfoDO varInfo = flow.getVarInfo(getSID(), (String) value, nodeId);
	                    if(varInfo!=null) {//valid treatment
	                        VarInfoBriefVO varInfoBriefVO  = varInfo.toVarInfoBriefVO();
	                        treatmentAssignmentVO.targetDeliveryStartTime.value = varInfoBriefVO;
	                    }                   
	                }
	            }
	        }
	      
	        // The end time follows the same two rules as the start time.
	        TreatmentTargetDeliveryTimeVO end = treatmentAssignmentVO.targetDeliveryEndTime;
	        if (end != null) {
	        	Object value = end.value;
	            if (value != null){
	                if (value instanceof VarInfoBriefVO) {
	                    VarInfoBriefVO varInfoBriefVO = (VarInfoBriefVO) value; 
	                    VarInfoDO varInfo = flow.getVarInfo(getSID(), varInfoBriefVO.id, nodeId);
	                    if(varInfo == null) {//Invalid treatment; Update it with the string name.
	                        treatmentAssignmentVO.targetDeliveryEndTime.value = varInfoBriefVO.id; //Return the string name of the orphan treatment
	                    }                               
	                } else if (value instanceof String){
	                    //Compare with the valid in flow
	                    VarInfoDO varInfo = flow.getVarInfo(getSID(), (String) value, nodeId);
	                    if(varInfo!=null) {//valid treatment
	                        VarInfoBriefVO varInfoBriefVO = varInfo.toVarInfoBriefVO();
	                        treatmentAssignmentVO.targetDeliveryEndTime.value = varInfoBriefVO;
	                    }
	                }
	            }
	        }
	        
		}		
	    return treatmentAssignmentVO;
	}}
