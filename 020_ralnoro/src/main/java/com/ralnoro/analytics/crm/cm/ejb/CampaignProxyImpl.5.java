package com.ralnoro.analytics.crm.cm.ejb;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.CampaignDefinitionHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDocumentVO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignProxy;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.client.CampaignStatusEnum;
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
import com.ralnoro.analytics.crm.cm.client.StatusVO;
import com.ralnoro.analytics.crm.cm.client.ValidationResultVO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableWithInstance;
import com.ralnoro.analytics.crm.cm.ejb.util.RunnableWithInstance;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowLocalDelegate;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.ejb.FlowProxyImpl;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CampaignProxyImpl extends BaseProxyImpl implements CampaignProxy
{

	/**
	 * This is a runnable bound to a campaign, used for operations with no result.
	 */
	private abstract class CampaignRunnable extends RunnableWithInstance<CampaignInterface>
	{
		
	}
	
	/**
	 * This is a callable bound to a campaign. Both hooks do nothing, so anonymous subclasses only
	 * supply call.
	 */
	private abstract class CampaignCallable<T> implements CallableWithInstance<T, CampaignInterface>
	{
		
		public void callComplete(CampaignInterface arg) throws Exception { }
	 
		public void handleCaughtException(CampaignInterface arg, Throwable throwable) throws Exception { }
	}
	
	/** {@inheritDoc} */
	public AsyncProxyTokenVO getPossibleStatuses(final String campId, final String context)
			throws CIException
	{
		// The work is handed to runFIFO under the campaign id. The caller gets the token runFIFO
		// returns, not the computed value.
		return runFIFO("getPossibleStatuses", campId, new CampaignCallable<PossibleStatusesVO>()
				{
			public PossibleStatusesVO call(CampaignInterface campaign) throws Exception 
			{
				PossibleStatusesVO rval = new PossibleStatusesVO();
				List<StatusVO> statuses = new ArrayList<StatusVO>();
				rval.statusList = statuses;
				CampaignDO cdo = campaign.getCampRefData();
				String currentStatus = cdo.getCurrentCampaignStatus();
				
				// A missing status yields a null result rather than an empty status list, so
				// callers must handle null.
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
					// In the createVersion context, the list is extended before filtering. A
					// design-phase current status is added itself; otherwise the statuses from
					// getStatuses(1) are added. Added entries pass through the same
					// initiating-status filter below.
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
						// When the definition excludes initiating statuses, "1_1" and "1_2" are
						// dropped from the result. This applies whether they came from the state
						// machine or were added above.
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
				
				// This is cleared only by the marked-for-deployment branch outside the
				// createVersion context. There, the generic confirmation text is not appended.
				boolean appendConfirmMessage = true;
				
				// The checks run in a fixed order: a submitted schedule first, then a flow marked
				// for deployment, then an approved campaign. At most one message is chosen, and
				// the first match wins.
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
					
					// For createVersion, the default is the current status if it is in the design
					// phase, otherwise "1_3".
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
						appendConfirmMessage = false;
					}
					else if (cdo.isApprovalProcessUsed() && cdo.isApproved())
						rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.out_of_approved.txt");
					
					// The default is the first status left after filtering. It stays null when
					// every status was filtered out.
					if( statuses != null && statuses.size() > 0 )
					{   
						StatusVO s = statuses.get(0);
						rval.defaultStatus = s.id;
					}
				}
				// The generic text is appended after a blank line. For example, message "A" with
				// generic text "B" becomes "A\n\nB".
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
		return runFIFO("canRequestApproval", campId, new CampaignCallable<ProblemReportVO>()
				{
			public ProblemReportVO call(CampaignInterface ci) throws Exception
			{
				CampaignDO cdo = ci.getCampRefData();
				
				// This stays null when the campaign has no approval step, and null is what
				// validateApprovers then receives.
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
				
				// The outcomes are as follows. If validation passes with problems, a report is
				// returned with its header kept. If validation passes without problems, a report
				// is returned only for status "3_5", shown headerless when it holds one problem.
				// If validation fails with problems, a UserException is thrown. In every other
				// case the result is null.
				if( CampaignDefinitionHelper.validateApprovers(approvers, MASessionHelper.getCurrentBusinessContextId(getSID()), getSID(), pr) )
				{
					if( ProblemReport.hasProblems(pr) )
					{  
						if( "3_5".equals(currentStatus) )
						{
							pr = ProblemReport.addProblem(new MAProblem("validationWarning",helper.getResource("requestApprovalWhileMarkedForDeployment.txt")),pr);
						}
						result = pr.toProblemReportVO(locale, helper.getResource("canRequestApproval.problemReportHeader.txt"));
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
				// Later edits go to this clone and are pushed back through updateCampRefData.
				cdo = (CampaignDO) cdo.clone();
				
				CampaignStateMachine.getInstance();
				CampaignStatusEnum currentStatusEnum =
						CampaignStateMachine.getStatusEnum(currentStatus);
				// An unknown current or new status, or a null new status, returns null with the
				// campaign unchanged.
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
				// Asking for the current status is a no-op: no history entry is written and
				// nothing is saved.
				if( newStatus.equals(currentStatus) )
				{   
					return newStatusEnum.toVO();
				}
				
				// The campaign must be executable before it can move to this status
				if ("3_1".equals(newStatus)){	 

					// The executability check starts from an empty report. Any problem aborts the
					// change before history or status is touched.
					ProblemReport pr = null;    
					FlowLocalDelegate delegate = (FlowLocalDelegate) ci;
					MAFlow flow = delegate.getMAFlow();       
					pr  = flow.validateCampaignExecutable(pr);
					if( ProblemReport.hasProblems(pr) )
					{
						throw new UserException(pr);
					}
				}

				VersionEntryDO entry = null;
				// Because && binds tighter than ||, this branch covers a move into an
				// approval-phase status, or a move into a design-phase status from an
				// approval-phase one. These moves are logged through the first state-machine
				// transition between the two statuses. If there is no such transition, entry stays
				// null, so the status is left unchanged even though the new status VO is still
				// returned.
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
				// The status is stored only when a history entry was written, so a move with no
				// matching transition never reaches updateCampRefData.
				if( entry != null )
				{
					cdo.setCampaignStatus(newStatus);
					ci.updateCampRefData(cdo);
					// Remove any existing schedules
					if( currentStatusEnum.isExecutionPhrase() && newStatusEnum.isDesignPhrase() )
					{
						// When a campaign goes back from an execution-phase to a design-phase
						// status, submitted schedules are removed. If nothing is submitted, a flow
						// marked for deployment is reset to "notMarkedForDeployment". Only one of
						// the two actions ever runs.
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
		return runFIFO("createVersion", campId, new CampaignCallable<StatusVO>() 
				{
			public StatusVO call(CampaignInterface ci) throws Exception
			{
				// Any Throwable from the steps below goes to handleException. If that returns, the
				// result stays null.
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
					
					// A null requested status creates the new version in the current status.
					if( newStatus == null )
					{   
						newStatus = currentStatus;
					}
					
					CampaignStateMachine.getInstance();
					// The true flag distinguishes this entry from the manual status change written
					// by changeStatus, which passes false.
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
					// The new version starts unpublished.
					cdo.setThisVersionPublished(false);
					ci.updateCampRefData(cdo);
					// The campaign data is re-read after the update, so the schedule check sees
					// the stored values rather than the clone.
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
		return runFIFO("updateControlGroupDefaults", campId, new CampaignRunnable()
				{
			public void run(CampaignInterface campaign) throws Exception
			{
				CampaignDO campDO = campaign.getCampRefData();
				// A null config leaves that setting as it was. The champion-challenger config is
				// applied only when the campaign has a brief.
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
		return runFIFO("validateCampaign", campId, new CampaignCallable<ValidationResultVO>()
				{
			public ValidationResultVO call(CampaignInterface campaign) throws Exception
			{
				ValidationResultVO validRsltVO = new ValidationResultVO();
				ProblemReport probRpt =
						campaign.getFlow().validate(getSID());
				
				// Each audience error is cast to String and added to the problem report, not to
				// the warnings.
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
				
				// With no problems and no warnings, null is returned and the node warnings are not
				// cleared.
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
					// The warnings are copied into the VO before they are cleared below.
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
				
				Long rv = result == null ? null : result.getStatisticResult();
				// A missing result or missing statistic is reported as 0, never null.
				return null == rv ? Long.valueOf(0) : rv.longValue();
			}
				});
	}
	
	/** {@inheritDoc} */
	public AsyncProxyTokenVO getCampaignDocumentVO(final String campId)
			throws CIException
	{
		// The synchronous helper below does the work, so subclasses can reuse it outside runFIFO.
		return runFIFO("getCampaignDocumentVO", campId, new CampaignCallable<CampaignDocumentVO>(){
			public CampaignDocumentVO call(CampaignInterface currentCampaign) throws Exception {			
				return getCampaignDocumentVOSync(currentCampaign);
			}
		});
	}
	
	
	/**
	 * The subdiagram map is always created. It is filled only for flows of type "ibFlow" and stays
	 * empty for other types.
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
		return runFIFO("getSubdiagramModels", campId, new CampaignCallable<HashMap<String, List>>(){
			public HashMap<String, List> call(CampaignInterface currentCampaign) throws Exception {
				return getSubdiagramModelsSync(currentCampaign,false);
			}
		});
	}
	
}
