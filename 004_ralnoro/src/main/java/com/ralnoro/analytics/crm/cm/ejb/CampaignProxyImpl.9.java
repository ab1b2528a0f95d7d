package com.ralnoro.analytics.crm.cm.ejb;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.InboundAssetsProxyImpl;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignProxy;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationOccurrenceListVO;
import com.ralnoro.analytics.crm.cm.client.ExecuteCampaignVO;
import com.ralnoro.analytics.crm.cm.client.ExecuteOccurrenceVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentAssignmentVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignUsageVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackageVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackagesVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.cm.ejb.util.AsyncResultHandler;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableWithInstance;
import com.ralnoro.analytics.crm.cm.ejb.util.ExecutionFlexAsyncResultHandler;
import com.ralnoro.analytics.crm.cm.ejb.util.RunnableWithInstance;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.ejb.ProxyContext;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowLocalDelegate;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.SortByVO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.RunTimeConst;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseVO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CampaignProxyImpl extends BaseProxyImpl implements CampaignProxy {

    /**
     * Runnable task type for work that needs the campaign instance but returns no value.
     */
    private abstract class CampaignRunnable extends RunnableWithInstance<CampaignInterface> {

	}
	
	/**
	 * Callable task type whose completion and exception hooks do nothing. Subclasses only supply
	 * call.
	 */
	private abstract class CampaignCallable<T> implements CallableWithInstance<T,CampaignInterface> {
		
		public void callComplete(CampaignInterface arg) throws Exception {
		}

		public void handleCaughtException(CampaignInterface arg,Throwable e) throws Exception {
		}
	}

	/**
	 * Retrieves all available offer packages (not necessarily those in use) for a given reply node.
	 */
	private TreatmentPackagesVO toTreatmentPackagesVO(ReplyNodeDataDO replyNodeDataDO, FlowInterface flow, List<ChannelDefinitionDO> allChannels) throws ApplicationException, RemoteException, CIException {
		TreatmentPackagesVO result = new TreatmentPackagesVO();
		
		result.nodeId = replyNodeDataDO.getNodeId();
		result.nodeName = replyNodeDataDO.getNodeName();
		result.nodeType = replyNodeDataDO.getNodeType();
		
		// If no channel matches the code, channel stays unset.
		ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, replyNodeDataDO.getChannelCd());
		if (cdDO != null) {
			result.channel = cdDO.toChannelDefinitionVO();
		}
		
		// When no subject is defined, the literal sentinel "sAsSubjectNotDefined" is sent instead
		// of null.
		result.subjectId =  (replyNodeDataDO.getDefinition() != null && replyNodeDataDO.getDefinition().getSubject() != null) ? replyNodeDataDO.getDefinition().getSubject().getId() : "sAsSubjectNotDefined";
				
		List<TreatmentReferenceDO> treatmentsToDisplay = replyNodeDataDO.getTreatmentsToDisplay(); 
		// A null list leaves availableTreatments unset rather than empty.
		if (treatmentsToDisplay != null) {
			result.availableTreatments = new ArrayList<>(treatmentsToDisplay.size());        		
			for (TreatmentReferenceDO treatmentRef : treatmentsToDisplay) {
				result.availableTreatments.add(treatmentRef.toVO());
			}
		}
	
		List<AudienceDO> audienceList = replyNodeDataDO.getAudienceList();        		
		// A null audience list leaves packages unset. Each audience becomes one package, in list
		// order.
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
		
		String subjectID = astNodeDataDO.getSubjectID();
		// A null subject id becomes the sentinel. "SASSubjectMatchesInput" is resolved from the
		// downstream reply node. Any other value is used as is.
		if (subjectID == null) {
			subjectID = "sAsSubjectNotDefined";
		}
		else if (subjectID.equals("SASSubjectMatchesInput")) {
			// Get the subject id from the associated Reply node
			ReplyNodeDataDO reply = flow.getDownstreamReplyNode(astNodeDataDO.getNodeId());
			// Every link in the chain must be non-null; otherwise the sentinel is used.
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
	
		// Packages here come from the staging audience list, not from the regular audience list.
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
		// A missing maximum is sent as null rather than as a default value.
		if (audienceDO.getMaximumTreatmentsValue() != null) {		
			result.maximumTreatmentsValue = audienceDO.getMaximumTreatmentsValue().toIBVariableValueVO();
		}else{
			result.maximumTreatmentsValue = null;
		}
		result.stagedTreatmentPriority = audienceDO.getStagingPriority();

		// assignedTreatments is always a non-null list, even when the audience has no treatments.
		// The package lists built above are left unset when their source is null.
		result.assignedTreatments = new ArrayList<TreatmentAssignmentVO>();
		List<TreatmentDO> treatments = audienceDO.getTreatmentList();        		
		if (treatments != null) {
			for (TreatmentDO treatment : treatments) {
				// The locale is read on every pass, so each treatment uses the locale current at
				// that moment.
				Locale locale = LocaleHolder.getLocale();
				result.assignedTreatments.add(convertToTreatmentAssignmentVO(flow, result.cellId, treatment, locale));
			}
		}
		
    	// The same root folder is used for both the arbitration process and the self-learner
    	// process.
    	String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
    	
		// The outer check already excludes a null arbitration, so the inner check only adds the
		// test for a missing method. Without a method, no arbitration is set on the result.
		if(audienceDO.getOfferArbitrationDO() != null && audienceDO.getOfferArbitrationDO().getArbitration() != null){
			ArbitrationDO arbitrationDO = audienceDO.getOfferArbitrationDO().getArbitration();
			if (arbitrationDO != null && arbitrationDO.getMethod() != null) {
				result.arbitration = new ArbitrationVO();
                // The method is encoded as 1 for SORT and 2 for every other method.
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
							if( RunTimeConst.ARBITRATION_VARIABLES.contains(ibVar.physicalName)){
								iter.remove();
							}
						}
					}
					// Custom detail tags are added only after the arbitration variables have been
					// removed from the input variables.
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
	 * Builds the sort entry for one criterion. The sort order is always copied, and the data item
	 * is resolved only when a variable reference exists.
	 */
	private SortByVO toSortByVO(SortByDO sortByDO, FlowInterface flow, AudienceDO audienceDO) throws ApplicationException, RemoteException, CIException{
		SortByVO vo = new SortByVO();
        vo.sortOrder = sortByDO.getSortOrder();

        if (sortByDO.getVarRef() != null) {
            // This cast requires the flow to be a FlowLocalDelegate; any other FlowInterface
            // throws ClassCastException here.
            IBFlow ibFlow = ((FlowLocalDelegate)flow).getIBFlow();
            List<TreatmentDO> treatmentList = null;
			// Cells in an arbitration group, or with a staging priority of zero or more, get an
			// empty treatment list for the sort field context, so the lookup does not draw on this
			// cell's own treatments. Other cells use their treatment list, which may be null.
			if(audienceDO.isArbitrationGroupSelected() || audienceDO.getStagingPriority() >= 0){
				treatmentList = new ArrayList<TreatmentDO>();
			}else{
				treatmentList = audienceDO.getTreatmentList();
			}
			DataPatternContextDO context = FlowUtility.getArbitrationSortFieldContext(treatmentList);

            VarInfoDO varInfo = ibFlow.getVarInfo(sortByDO.getVarRef().getVarInfoId(), context);
            // An id that cannot be resolved is kept in invalidDataItemId with dataItem null.
            // Without a variable reference, both stay null.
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
		// A null campaign id is rejected with a localized message before anything is queued.
		if (campId == null) {
			Locale locale = LocaleHolder.getLocale();
			ResourceHelper resource = new ResourceHelper(
					"com.ralnoro.analytics.crm.cm.client.CmResources", locale);
			throw new CIException(resource.getResource("CampaignID.null.txt"));
		}

		// The work runs through runFIFO keyed by the campaign id, and the caller gets back a token
		// rather than the result.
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

	public AsyncProxyTokenVO scheduleCampaign(final String campId, final Boolean sendAdmin) throws CIException {
		return runFIFO("scheduleCampaign", campId, new CampaignRunnable() {
			@Override
			public void run(CampaignInterface campaign) throws Exception {
				// The checks run in this order: manual first, then campaign-level schedule, then
				// communication-level schedule. Anything else is reported as an invalid schedule
				// type.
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
					// sendAdmin is unboxed, so a null value throws NullPointerException.
					if(sendAdmin){
						campaign.scheduleDeployCampaign();
					}else{
						campaign.scheduleCampaign();
					}
							
				}else if(campaign.isCommScheduleUsed()){ // schedule individual communications
					// A campaign with no communications list returns without error, and nothing is
					// scheduled.
					if(campaign.getAllCommunications() == null){
						return;
					}
					for(CommunicationDO commDO : campaign.getAllCommunications()){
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

	public AsyncProxyTokenVO exportCommunication(final String commId,
			final String campId) throws CIException {
		final SID sid = getSID();
		final String executionKey;
		try {
			getCampaign(campId).assertCanModify();

			executionKey = getCampaign(campId).getCampaignExecutionKey();
			// The execution key is marked in the session before the work is queued. It is cleared
			// only in callComplete.
			MASessionHelper.getMASession(sid).setAttribute(executionKey, true);
		
	    	AsyncResultHandler<Object> rh = ProxyContext.getAsyncResultHandler();
    	   	// A handler already set in ProxyContext takes priority. Otherwise a handler is built
    	   	// around this session and execution key.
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
						// The finally block clears the session flag even when the base completion
						// hook throws.
						MASessionHelper.getMASession(sid).removeAttribute(executionKey);
					}									
				}
			});
		} catch (Exception e) {
			handleException(e);
			return null;
		}
	}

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
				// sendAdmin is unboxed here as well and must not be null.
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
						// The report starts as null and is replaced by the one the campaign
						// returns. Any problem in it fails the task with a UserException.
						ProblemReport problemReport = null;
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

		return runFIFO("getTreatmentCampaignUsageInfo",	campId,
				new CampaignCallable<TreatmentCampaignUsageVO>() {
					@Override
					public TreatmentCampaignUsageVO call(CampaignInterface campaign)
							throws Exception {
								TreatmentCampaignUsageVO vo = new TreatmentCampaignUsageVO();
				        		vo.usageCount = 0;
				
				        		List<TreatmentCampaignSetConciseVO> retList = new ArrayList<TreatmentCampaignSetConciseVO>();
				        	
								// This overwrites the zero set above, so the count comes from the
								// campaign, not from the size of the list.
								vo.usageCount = campaign.getTreatmentCampaignUsageCount();
				        		// The loop requires a non-null list; a null result throws
				        		// NullPointerException.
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
		try {
			getCampaign(campId).assertCanModify();
			return runFIFO("publishCampaign", campId,
							new CampaignCallable<Boolean>() {
								@Override
								public Boolean call(CampaignInterface campaign)
										throws Exception {
									// The check is repeated inside the queued call because the
									// campaign may change between the first check and the time the
									// task runs.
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
						campaign.removeSchedules(commIds);	
					}
		});	
	}

}
