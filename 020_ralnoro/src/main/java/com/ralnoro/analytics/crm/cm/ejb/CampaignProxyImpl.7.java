package com.ralnoro.analytics.crm.cm.ejb;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.InboundAssetsProxyImpl;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignProxy;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.ExecuteCampaignVO;
import com.ralnoro.analytics.crm.cm.client.PromptValueVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentAssignmentVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackageVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackagesVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentTargetDeliveryTimeDO;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableWithInstance;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowLocalDelegate;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.SortByVO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.models.SimpleAnnotatedValue;
import com.ralnoro.prompts.PromptValuesInterface;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CampaignProxyImpl extends BaseProxyImpl implements CampaignProxy {
	/**
	 * Base for the campaign callables: callComplete and handleCaughtException do nothing, so
	 * subclasses supply only call().
	 */
	abstract private class CampaignCallable<T> implements CallableWithInstance<T, CampaignInterface> { // explicitly shared Callable implementation: overriding only the call() method
	    @Override
	    public void callComplete(CampaignInterface arg) throws Exception {
	        // Override as needed
	    }

	    @Override
	    public void handleCaughtException(CampaignInterface arg, Throwable throwable) throws Exception {
	        // Override as needed
	    }
	}
	/**
	 * Builds treatmentList from the package's assignments. A treatment already in oldTreatmentList
	 * keeps its prompt values; otherwise a copy of the campaign treatment is used. A null
	 * assignedTreatments adds nothing, and an assignment whose id is in neither source is dropped
	 * without error.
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
		        	// There is no break, so if several old treatments share the same id and copy
		        	// number, the last one in the list wins.
		        	for(TreatmentDO oldTreatment : oldTreatmentList )
		        	{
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
							// The cloned copy, not the entry in treatmentUniverse, receives the
							// copy number, prompt values and delivery times set below. This keeps
							// the shared universe entry unchanged when the same treatment is
							// assigned more than once.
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
						// New prompt values are built only from a non-empty custom detail list.
						// Otherwise pvi stays null, and the incoming prompt values below are
						// converted but never applied.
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

                            if (promptValue.promptValue instanceof SimpleAnnotatedValue)
                            {
                                // Refresh anything found by a datastep that needs updating
                                SimpleAnnotatedValue sav = (SimpleAnnotatedValue)promptValue.promptValue;
                                // The annotations are refreshed from the flow's current variable
                                // info for this node. A null field leaves the existing annotation
                                // as it was.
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
				                        // This is written every time, even when the other variable
				                        // fields are null.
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

                            if (pvi != null)
                            {
                                PromptHelper.setPromptValue(pvi, promptValue, locale);
                            }
                        }
					}
					
					// update treatment TargetDeliveryTime if passed in
					if (treatmentAssignment.targetDeliveryStartTime != null)
					{
						// A start time that is present but has a null value still clears the
						// treatment's start time.
						TreatmentTargetDeliveryTimeDO start = null;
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
							    // Date values also carry a LocalDateTimeDTO built from the same
							    // Date.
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
						// When no start time is passed, any start time carried over from the old
						// treatment is removed.
						treatment.setTargetDeliveryStartTime(null);
					}
					if (treatmentAssignment.targetDeliveryEndTime != null)
					{
						TreatmentTargetDeliveryTimeDO end = null;
						Object value = treatmentAssignment.targetDeliveryEndTime.value;
						// Unlike the start time, a null value is not checked for here. It reaches
						// the last branch and produces a delivery-time object holding null.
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
						// When no end time is passed, any end time carried over from the old
						// treatment is removed.
						treatment.setTargetDeliveryEndTime(null);
					}
	        	}
	        }
    	}
    }

    /**
     * Builds the client view of a communication node: channel name mapped to its client form,
     * display treatments, and one package per audience.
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
            	// Audiences that use the "oldStyle" control group with the control group enabled
            	// are left out of the packages.
            	if("oldStyle".equals(audience.getControlGroupType()) && (audience.isControlGroupEnabled())) {
            		continue;
            	}
                // This variant passes no flow and no node data to the package conversion.
                result.packages.add( toTreatmentPackageVO(audience, null, (NodeDataDO) null) );
            }
        }

        return result;
    }

    /**
     * Same conversion for a reply node. Its subject comes from the node definition instead of a
     * direct subject id.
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

        // Falls back to "sAsSubjectNotDefined" when the definition or its subject is missing.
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
     * Same conversion for a staged-treatments node. Its subject may have to be looked up from the
     * downstream reply node.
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
        // A null subject maps to "sAsSubjectNotDefined". "SASSubjectMatchesInput" is replaced by
        // the downstream reply node's subject, or by the same fallback if any link in that chain
        // is missing. Any other id is used as is.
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
     * Converts one audience (cell) with its assigned treatments, arbitration settings and
     * arbitration group.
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

        // assignedTreatments is always non-null (empty when the audience has no treatments).
        // availableTreatments and packages stay unset when their source list is null.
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
                	 // Process paths are resolved against the current user's root data folder.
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
        	// The arbitration group is converted independently of the arbitration block above, so
        	// it can be set even when result.arbitration is not.
        	String rootFolder= getMAUser().getBusinessContext().getRootDataFolderPath();
            result.arbitrationGroup = audienceDO.getArbitrationGroup().toArbitrationGroupVO(rootFolder);
        }

        return result;
    }

    /**
     * Builds one sort criterion; the variable is looked up in the inbound flow using a context
     * derived from the audience's treatments.
     */
    private SortByVO toSortByVO(SortByDO sortByDO, FlowInterface flow, AudienceDO audienceDO)
            throws  ApplicationException, RemoteException, CIException
    {
        SortByVO vo = new SortByVO();
        vo.sortOrder = sortByDO.getSortOrder();
        if (sortByDO.getVarRef() != null)
        {
            // flow must be a FlowLocalDelegate; any other FlowInterface implementation fails this
            // cast.
            IBFlow ibFlow = ((FlowLocalDelegate) flow).getIBFlow();

	        List<TreatmentDO> treatmentList = null;
	        // Audiences in an arbitration group or with a staging priority of 0 or more resolve
	        // the sort field against an empty treatment list, not their own treatments.
	        if( audienceDO.isArbitrationGroupSelected() || (audienceDO.getStagingPriority() >= 0) )
	        	treatmentList = new ArrayList<TreatmentDO>();
	        else
	        	treatmentList = audienceDO.getTreatmentList();
	        DataPatternContextDO context= FlowUtility.getArbitrationSortFieldContext(treatmentList);
	
            VarInfoDO varInfo = ibFlow.getVarInfo(sortByDO.getVarRef().getVarInfoId(), context);
            // When the variable cannot be resolved, its id is kept in invalidDataItemId and
            // dataItem stays null.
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
    	// A null campaign id is rejected with a localized message before any work is queued.
    	if (campId == null)
		{
			Locale locale = LocaleHolder.getLocale();
			ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
			throw new CIException(resource.getResource("CampaignID.null.txt"));
		}
    	
    	// The work is handed to runFIFO under the campaign id, and the caller receives an async
    	// token rather than the ExecuteCampaignVO itself.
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
}
