package com.ralnoro.analytics.crm.cm.ejb;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizationSettingsVO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CampaignProxy;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationOccurrenceListVO;
import com.ralnoro.analytics.crm.cm.client.ExecuteOccurrenceVO;
import com.ralnoro.analytics.crm.cm.client.OptimizationSettingsVO;
import com.ralnoro.analytics.crm.cm.client.ScoreVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentAssignmentVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignUsageVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentTargetDeliveryTimeVO;
import com.ralnoro.analytics.crm.cm.ejb.util.AsyncResultHandler;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableWithInstance;
import com.ralnoro.analytics.crm.cm.ejb.util.ExecutionFlexAsyncResultHandler;
import com.ralnoro.analytics.crm.cm.ejb.util.RunnableWithInstance;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.ejb.ProxyContext;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseVO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValuesInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CampaignProxyImpl extends BaseProxyImpl implements CampaignProxy {

	public AsyncProxyTokenVO scheduleCampaign(final String campId, final Boolean sendAdmin) throws CIException {
		return runFIFO("scheduleCampaign", campId, new CampaignRunnable() {

			public void run(CampaignInterface campaign) throws Exception {
				// Checks run in this order: manual schedule is rejected, then a campaign-level
				// schedule covers the whole campaign, then a communication-level schedule is sent
				// per communication. Anything else is an invalid schedule type.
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
					// sendAdmin is unboxed here and must not be null. True selects the deploy
					// variant.
					if (sendAdmin) {
						campaign.scheduleDeployCampaign();
					} else {
						campaign.scheduleCampaign();
					}
				} else {
					if (campaign.isCommScheduleUsed()) {
						// A null communication list means there is nothing to schedule. An empty
						// list also schedules nothing, because the loop does not run.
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
		// The SID is captured up front so that callComplete clears the execution flag from the
		// same session that set it.
		final SID sid = getSID();
		try {
			// Mark the campaign as executing in the session
			getCampaign(campId).assertCanModify();
			final String executionKey = getCampaign(campId).getCampaignExecutionKey();
			// The campaign is flagged as executing in the session before the call is queued, so
			// the flag is already visible while the call waits in the FIFO.
			MASessionHelper.getMASession(sid).setAttribute(executionKey, true);

			// A result handler supplied through ProxyContext takes precedence. Otherwise a handler
			// tied to this execution key and proxy name is built.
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
						// The attribute is removed in finally, so the execution flag is cleared
						// even when the inherited completion step throws.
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
		return runFIFO("scheduleCommunication", campId, new CampaignRunnable() {

			public void run(CampaignInterface campaign) throws Exception {
				// sendAdmin is unboxed and must not be null. True sends the deploy variant of the
				// schedule.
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

	public AsyncProxyTokenVO deleteExecutionOccurrenceList(final String campId,
			final List<CommunicationOccurrenceListVO> commOccurVOList) throws CIException {
		return runFIFO("deleteExecutionOccurrenceList", campId, new CampaignRunnable() {

			public void run(CampaignInterface campaign) throws Exception {
				// The report starts as null and is replaced by whatever
				// deleteCampaignOccurrenceList returns. Any recorded problem fails the whole call
				// as a UserException.
				ProblemReport problemReport = null;
				problemReport = campaign.deleteCampaignOccurrenceList(commOccurVOList, problemReport);
				if (ProblemReport.hasProblems(problemReport)) {
					throw new UserException(problemReport);
				}
			}
		});
	}

	public AsyncProxyTokenVO getTreatmentCampaignUsageInfo(String campId) throws CIException {
		return runFIFO("getTreatmentCampaignUsageInfo", campId,
				new CampaignCallable<TreatmentCampaignUsageVO>() {
					public TreatmentCampaignUsageVO call(CampaignInterface campaign) throws Exception {
						TreatmentCampaignUsageVO vo = new TreatmentCampaignUsageVO();
						vo.usageCount = 0;
						List<TreatmentCampaignSetConciseVO> retList = new ArrayList<TreatmentCampaignSetConciseVO>();
						vo.usageCount = campaign.getTreatmentCampaignUsageCount();
						List<TreatmentCampaignSetConciseInfoDO> usedInSets = campaign.getTreatmentCampaignUsage();
						// Each referencing set is converted relative to the root data folder of
						// the current user's business context.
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
	 * Prompt values are built from the custom details only when the treatment has none.
	 * setPromptValues stores them on the passed treatment, so the caller's object keeps them.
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
	 * Same prompt-value handling as the overload above, then the target delivery times are
	 * normalised against the flow node.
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
		try {
			// Pre-checking
			getCampaign(campId).assertCanModify();

			// The outer assertCanModify gives the caller an immediate error. The check is repeated
			// inside the queued call because the campaign can change while the ticket waits in the
			// FIFO.
			return runFIFO("publishCampaign", campId, new CampaignCallable<Boolean>() {

				public Boolean call(CampaignInterface campaign) throws Exception {
					campaign.assertCanModify();
					// An ApplicationException from publish is reported as a FALSE result rather
					// than an error. Any other exception propagates.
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
				campaign.removeSchedules(commIds);
			}
		});
	}

	public AsyncProxyTokenVO sendSchedules(final String campId, final List<String> commIds, final Boolean sendAdmin) throws CIException {
		return runFIFO("sendSchedules", campId, new CampaignRunnable() {

			public void run(CampaignInterface campaign) throws Exception {
				// commIds and sendAdmin are passed through unchanged. The campaign decides how
				// each communication is sent.
				campaign.sendSchedules(commIds, sendAdmin);
			}
		});
	}

	public AsyncProxyTokenVO getOptimizationSettings(final String campId) throws CIException {
		return runFIFO("getExecutionHistory", campId, new CampaignCallable<OptimizationSettingsVO>() {
			public OptimizationSettingsVO call(CampaignInterface campaign) throws Exception {
				OptimizationSettingsVO optSettings = new OptimizationSettingsVO();
				try {
					CampaignOptimizeSummaryDO campOptSumDO = campaign.getOptimizeSummary();

					// Icon paths are keyed by channel name. Channels with a null or empty name are
					// left out.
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

					// The description map holds a single entry, keyed by this campaign's ID.
					Map<String, String> campDescriptionMap = new HashMap<String, String>();
					String campDescription = campaign.getCampRefData().getDescription();
					campDescriptionMap.put(campaign.getCampaignId(), campDescription);
					CampaignOptimizationSettingsVO optSettingsVO = campOptSumDO
							.toCampaignOptimizationSettingsVO(channelIconPathMap, campDescriptionMap);
					CampaignDO campDO = campaign.getCampRefData();
					optSettingsVO.parentGroupName = campDO.getParentGroupName();
					optSettings.rootNode = optSettingsVO;
					// Channels are always left null here. Channel data reaches the caller through
					// the icon map built into rootNode.
					optSettings.channels = null;
					optSettings.optimizationMethod = campOptSumDO.getOptimizationMethod();
					optSettings.scoreNames = campDO.getCurrentScoreColumnNames();
					// The optimization method may change only when MO is installed and the
					// campaign is not a member of an optimize group.
					optSettings.allowOptimizationMethodChange = maConfig.isMOInstalled(getSID())
							&& (!campDO.isMemberOfOptimizeGroup());

					// Get score definitions
					DataPatternManagerInterface dpm = DataPatternManagerFactory.getInstance()
							.getBusinessInterfaceImpl(getMAUser());
					List<DataPatternDO> dataPatterns = dpm.getDataPatterns(getSID());
					List<ScoreVO> scoreVOs = new ArrayList<ScoreVO>();
					for (DataPatternDO dpDO : dataPatterns) {
						getChildDataItems(scoreVOs, dpDO);
					}
					optSettings.availableScores = scoreVOs;
					List<String> subjectIdList = campOptSumDO.getCommSubjectIds();
					// When there are no communication subject IDs, subjectId stays empty.
					// Otherwise only the first ID is used.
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

	public AsyncProxyTokenVO updateOptimizationSettings(final String campId, final OptimizationSettingsVO settings)
			throws CIException {
		return runFIFO("updateOptimizationSettings", campId, new CampaignRunnable() {

			public void run(CampaignInterface campaign) throws Exception {
				try {
					CampaignDO campDO = campaign.getCampRefData();
					// A read-only optimization summary is rejected before anything is changed.
					if (campDO.isOptimizationReadOnly()) {
						throw new CIException(ErrorCodeHelper.getErrorMessage(
								ErrorCode.UNABLE_CHANGE_OPTIMIZATION_SUMMARY, LocaleHolder.getLocale()));
					}
					CampaignOptimizeSummaryDO campOptSumDO = campaign.getOptimizeSummary();
					campOptSumDO.setOptimizationMethod(settings.optimizationMethod);
					// rootNode must be a CampaignOptimizationSettingsVO. Any other type fails the
					// cast, and that failure is logged and handled like other errors below.
					CampaignOptimizationSettingsVO campOptSettingsVO = (CampaignOptimizationSettingsVO) settings.rootNode;
					campOptSumDO.updateFromVO(campOptSettingsVO);

					// The edited summary takes effect only when it is written back to the
					// campaign.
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
	 * Walks the data pattern tree depth first, in child order. Only VarInfoDO children with level
	 * "Interval" and type "Numeric" become scores. Nested DataPatternDO children are recursed
	 * into, and any other child type is ignored.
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
	 * Any failure, including one from runFIFO, yields a null token with no error passed on to the
	 * caller.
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
	 * Convenience class to reduce amount of code needed where CampaignInterface not expected to be returned by the
	 * method.
	 */
	private abstract class CampaignRunnable extends RunnableWithInstance<CampaignInterface> {
		// no methods here, just eliminates complex declaration of the RunnableWithInstance
	}

	/**
	 * Convenience class to reduce amount of code needed. The default callComplete and handleCaughtException are
	 * empty - override as needed.
	 */
	private abstract class CampaignCallable<T> implements CallableWithInstance<T, CampaignInterface> {

		/**
		 * No-op default. Subclasses override it when completion work is needed.
		 */
		@Override
		public void callComplete(CampaignInterface arg) throws Exception {
			// Default implementation: do nothing
		}

		/**
		 * No-op default, so a caught exception gets no extra handling unless a subclass overrides
		 * this.
		 */
		@Override
		public void handleCaughtException(CampaignInterface arg, Throwable throwable) throws Exception {
			// Default implementation: do nothing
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
		// Delegates with no result handler.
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

		// Only the session that holds the campaign may queue work on it, so ownership is checked
		// before the campaign is loaded. A missing campaign becomes a UserException that names the
		// default campaign label, not the ID. Any Throwable goes to handleException, and null is
		// returned only if that call does not throw.
		try {
			// Only allow access to the session creator
			checkCampaignActiveSessionMine(campId);

			CampaignInterface c = getCampaign(campId, false);
			if (null == c) {
				String defName = CmResources.getResource("Campaign.defaultName.txt");
				Serializable[] args = { defName };
				throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
			}

			return runDRQ(identifier, campId, rh, r, c);
		} catch (Throwable t) {
			handleException(t);
		}
		return null;
	}

    /**
     * Applies only to ibFlow flows and edits the VO in place, returning the same instance. A start
     * or end value held as VarInfoBriefVO whose id is not found at nodeId becomes that id as a
     * plain string. A String value that names a variable at nodeId becomes its VarInfoBriefVO.
     * Null times and null values are left as they are.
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
            // The end time gets exactly the same normalisation as the start time.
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
	}
}
