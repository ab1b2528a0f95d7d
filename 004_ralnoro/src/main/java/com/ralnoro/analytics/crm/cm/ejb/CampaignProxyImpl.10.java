package com.ralnoro.analytics.crm.cm.ejb;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizationSettingsVO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CampaignProxy;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageVO;
import com.ralnoro.analytics.crm.cm.client.OptimizationSettingsVO;
import com.ralnoro.analytics.crm.cm.client.ScoreVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentAssignmentVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentTargetDeliveryTimeVO;
import com.ralnoro.analytics.crm.cm.ejb.util.AsyncResultHandler;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableWithInstance;
import com.ralnoro.analytics.crm.cm.ejb.util.RunnableWithInstance;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.ci.services.common.customdetails.PromptsConverter;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CampaignProxyImpl extends BaseProxyImpl implements CampaignProxy {

	@Override
	public AsyncProxyTokenVO sendSchedules(String campId, final List<String> commIds, final Boolean sendAdmin) throws CIException {
		// The task is queued against the campaign only after runFIFO has checked session ownership
		// and found the campaign. The returned token tracks the queued run.
		return runFIFO("sendSchedules", campId, new CampaignRunnable() {

			@Override
			public void run(CampaignInterface campaign) throws Exception {
				campaign.sendSchedules(commIds, sendAdmin);
			}
		});
	}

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
					// The method may be changed only when MO is installed and the campaign is not
					// a member of an optimize group.
					optSettings.allowOptimizationMethodChange = maConfig.isMOInstalled(getSID())
							&& !campDO.isMemberOfOptimizeGroup();
					DataPatternManagerInterface dpm = DataPatternManagerFactory.getInstance()
							.getBusinessInterfaceImpl(getMAUser());
					List<DataPatternDO> dataPatterns = dpm.getDataPatterns(getSID());
					List<ScoreVO> scoreVOs = new ArrayList<ScoreVO>();
					// Every data pattern is searched, so scores from all patterns end up in one
					// list, in traversal order.
					for (DataPatternDO dpDO : dataPatterns) {
						getChildDataItems(scoreVOs, dpDO);
					}
					optSettings.availableScores = scoreVOs;
					List<String> subjectIdList = campOptSumDO.getCommSubjectIds();
					String subjectId = "";
					// An empty subject list gives an empty subject id, and only the first subject
					// is ever used.
					if (subjectIdList.size() > 0) {
						subjectId = subjectIdList.get(0);
					}
					optSettings.subjectId = subjectId;
					// The log text is built only for optimizable campaigns and only when debug is
					// enabled, which avoids walking every cell and treatment otherwise.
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
							// The A/B test cell list may be null, so it is checked before
							// iterating.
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
					// If handleException returns without throwing, the settings filled in up to
					// the failure are still returned.
					handleException(throwable);
				}
				return optSettings;
			}

		});
	}

	@Override
	public AsyncProxyTokenVO updateOptimizationSettings(String campId, final OptimizationSettingsVO settings)
			throws CIException {
		return runFIFO("updateOptimizationSettings", campId, new CampaignRunnable() {
			public void run(CampaignInterface campaign) throws Exception {
				try {
					CampaignDO campDO = campaign.getCampRefData();
					// This check comes before any change, so a read-only campaign keeps its
					// optimize summary exactly as it was.
					if (campDO.isOptimizationReadOnly()) {
						throw new CIException(ErrorCodeHelper.getErrorMessage(
								ErrorCode.UNABLE_CHANGE_OPTIMIZATION_SUMMARY, LocaleHolder.getLocale()));
					}
					CampaignOptimizeSummaryDO campOptSumDO = campaign.getOptimizeSummary();
					campOptSumDO.setOptimizationMethod(settings.optimizationMethod);
					// A rootNode that is not a CampaignOptimizationSettingsVO throws
					// ClassCastException here, which is logged and passed to handleException.
					CampaignOptimizationSettingsVO campOptSettingsVO = (CampaignOptimizationSettingsVO) settings.rootNode;
					campOptSumDO.updateFromVO(campOptSettingsVO);
					// The edited summary takes effect only through this call.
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

	@Override
	public AsyncProxyTokenVO getCustomDetailPage(String campId, final String pageId) throws CIException {
		return runFIFO("getCustomDetailPage", campId, new CampaignCallable<CustomDetailPageVO>() {
			@Override
			public CustomDetailPageVO call(CampaignInterface campaign) throws Exception {
				CustomDetailPageVO pageVO = new CustomDetailPageVO();
				CampaignDO campaignDO = campaign.getCampRefData();
				CampaignDefinitionDO campDefDO = campaignDO.getDefinition();
				List<CustomDetailPageDO> pages = campDefDO.getCustomDetailPages();

				// Only the first page with a matching id is copied. If none matches, a VO with
				// unset fields is returned. pageId must not be null, or equals throws.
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

	@Override
	public AsyncProxyTokenVO markCampaignModified(String campId, final boolean isModified) throws CIException {
		// Any Throwable, including a CIException raised by handleException inside runFIFO, makes
		// this method return null instead of throwing.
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
	 * Walks a data pattern depth-first, adding qualifying variables in the order they are met.
	 * Nested patterns are descended into, and children of any other type are ignored. A null child
	 * list adds nothing.
	 */
	private void getChildDataItems(List<ScoreVO> scoreVOs, DataPatternDO dpDO) {
		if (dpDO.getChildren() != null) {
			for (int i = 0; i < dpDO.getChildren().size(); i++) {
				Object obj = dpDO.getChildren().get(i);
				if (obj instanceof VarInfoDO) {
					VarInfoDO varDO = (VarInfoDO) obj;
					// Only variables with Interval level and Numeric type count as scores.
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
	 * Base class for tasks run against a campaign instance that return no
	 * result.
	 */
	private abstract class CampaignRunnable extends RunnableWithInstance<CampaignInterface> {
	}

	/**
	 * Base class for tasks run against a campaign instance that return a
	 * result; the completion and exception callbacks do nothing.
	 */
	private abstract class CampaignCallable<T> implements CallableWithInstance<T, CampaignInterface> {
		/**
		 * Both callbacks do nothing, so the only outcome of a callable is the value returned from
		 * call.
		 */
		@Override
		public void callComplete(CampaignInterface arg) throws Exception {}

		@Override
		public void handleCaughtException(CampaignInterface arg, Throwable throwable) throws Exception {}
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
		// No result handler is passed.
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
			// The ownership check runs before the lookup, so a campaign whose active session
			// belongs to someone else is never fetched or queued.
			checkCampaignActiveSessionMine(campId);
			CampaignInterface c = getCampaign(campId, false);
			if (null == c) {
				// A missing campaign is reported as a UserException whose argument is the
				// localized default campaign name, not the requested id.
				String defName = CmResources.getResource("Campaign.defaultName.txt");
				Serializable[] args = { defName };
				throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
			} else {
				return runDRQ(identifier, campId, rh, r, c);
			}
		} catch (Throwable t) {
			handleException(t);
			// Reached only when handleException returns without throwing, so callers must accept a
			// null token.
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
		// Only inbound flows are checked; for a null flow or any other type the assignment is
		// returned untouched.
		if(flow != null && flow.getFlowType().equals("ibFlow")){
			
			TreatmentTargetDeliveryTimeVO start = treatmentAssignmentVO.targetDeliveryStartTime;
	        if (start != null) {
	        	// A VarInfoBriefVO whose id no longer resolves in the flow becomes that id string,
	        	// and a String that resolves becomes the variable's brief info. Any other value is
	        	// left as it is. For example, a String naming a flow variable comes back as a
	        	// VarInfoBriefVO.
	        	Object value = start.value;
	            if (value != null){
	                if (value instanceof VarInfoBriefVO) {
	                    VarInfoBriefVO varInfoBriefVO = (VarInfoBriefVO) value; 
	                    VarInfoDO varInfo = flow.getVarInfo(getSID(), varInfoBriefVO.id, nodeId);
	                    if(varInfo == null) {//Invalid treatment; Update it with the string name.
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
	      
	        // The end time follows the same rules as the start time, checked independently.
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
	    // The argument is changed in place and the same object is returned.
	    return treatmentAssignmentVO;
	}

}
