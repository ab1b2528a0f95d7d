package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentTargetDeliveryTimeDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.variables.VarHelper;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReplyNode extends IBNode implements RunTimeGenerationInterface, FlowEventListener, IBNodeCopyPaste,NestedTestFlow
{		
	public static final int CH_NUMERIC = 0;
	public static final int CH_STRING  = 1;
	public static final int CH_DATE    = 2;
	private final AudienceDoSkHelper audienceDOSKHelper = new AudienceDoSkHelper();
		
	private ProcessComparator _processComparator;
	
    /**
     * Evaluated per instance, after the IBNode constructor has run, so getSID() is available here.
     */
    private final String treatmentSeparator = FlowUtility.getTreatmentExportDelimiterValue(getSID());
	
	
	
    public ReplyNode(IBFlow flow, String nodeId) throws ApplicationException
    {
        super(52, flow, nodeId);
        ReplyNodeDataDO nodeData = new ReplyNodeDataDO(getNodeID(), getNodeName());
        
        //Add the reply information to node if there is event Information
        EventDataDO event = getIBFlow().getEvent();
        if(event!=null)
        {
    	    EventReplyDO eventReply = new EventReplyDO();
            eventReply.setEventName(event.getName());
            List replyVars = (List) BaseDO.deepCopy(event.getReplyVars());
            eventReply.setReplyVars(replyVars);
            nodeData.setEventReply(eventReply);     
        }
        
        // Only a newly created node (no ID yet) draws a surrogate key. A failure is logged, not
        // thrown, so the node is still built without a key, and validateNodeIsExecutable later
        // reports NO_SURROGATE_KEY_NUMBER for it.
        if (nodeId == null)
        {
            MAConfigBean config = WebAppContext.getMAConfigBean();
            Long surrogateKeyNbr;
            try
            {
                surrogateKeyNbr = config.getNextSK(FlowConst.SKCOMMUNICATION, getSID());
                nodeData.setSurrogateKeyNbr(surrogateKeyNbr);
            }
            catch (ApplicationException ae)
            {
                getLog().error("Failed to retrieve surrogate key number: ",ae);
            }
           
        }
        setNodeDataDO(nodeData);
        // The data object is attached first, then the node's current contact-history setting is
        // copied onto it.
        nodeData.setUpdateContactHistory(isUpdateContactHistory());
        // Registers this node with the flow as a FlowEventListener.
        getCIFlow().register(this);
    }
    
	
	
	
   /**
    * Validate that the node is executable.
    *
    * <p>The logExceptions flag indicates if validation errors should be logged.</p>
    */
    @Override
    public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions,ProblemReport problemReport,String flowName) throws ApplicationException
    {
        // Holds the reply node's name as the message argument for the node-level problems below.
        String [] args = new String[1];
        args[0]=getNodeName();
        ReplyNodeDataDO replyNodeDataDO = null;

        // With null node data every reply-specific check is skipped. The superclass validation at
        // the end still runs.
        if (nodeData!=null)
        {
            replyNodeDataDO = (ReplyNodeDataDO) nodeData;

            // A code made only of whitespace counts as missing.
            if (replyNodeDataDO.getNodeCode()==null || replyNodeDataDO.getNodeCode().trim().length()==0)
            {
                if (logExceptions)
                    getLog().error("A reply code has not been entered", getNodeName(), getNodeID());
                problemReport=ProblemReport.addProblem(new MAProblem("userException",ErrorCode.NO_REPLY_CODE,getNodeID(),getNodeName(),args,flowName), problemReport);
            }

            List<AudienceDO> audienceList = replyNodeDataDO.getAudienceList();
            if (audienceList!=null)
            {
                Iterator<AudienceDO> iter = audienceList.iterator();
                // Collects, one per line, the names of the cells missing a package code.
                StringBuilder cellsWithInvalidPackageCodes = new StringBuilder();
                while (iter.hasNext())
                {
                    AudienceDO audience = (AudienceDO) iter.next();
                    CampaignDO campDO = getCampaignDO();

                    // A package code is required only when the campaign exists and has treatments
                    // available. A blank or whitespace-only code counts as missing.
                    if (campDO!=null && campDO.isTreatmentsAvailable() && (audience.getPackageCode()==null || audience.getPackageCode().trim().length()==0)) 
                    {

                        if (logExceptions)
                            getLog().error("A package code has not been entered", getNodeName(), getNodeID());
                        cellsWithInvalidPackageCodes.append(audience.getNodeName());
                        cellsWithInvalidPackageCodes.append('\n');
                    }
                    if (cellsWithInvalidPackageCodes.length() > 0)
                    {
                        String[] args1=new String[1] ;
                        // Drops the trailing newline from the collected names. For example,
                        // "CellA\nCellB\n" becomes "CellA\nCellB".
                        args1[0]      = cellsWithInvalidPackageCodes.toString().substring(0, cellsWithInvalidPackageCodes.length()-1);

                        problemReport=ProblemReport.addProblem(new  MAProblem("userException",ErrorCode.VALID_PACKAGE_CODE_REQUIRED_FOR_EACH_CELL,
                                getNodeID(),getNodeName(),args1,flowName), problemReport);
                    }

                    // Each cell's process is validated in a data-pattern context scoped to that
                    // cell's node ID.
                    ProcessValidator processValidator = new ProcessValidator(getSID(), getIBFlow(), this, new DataPatternContextDO(audience.getNodeID()), logExceptions);

                    // Validate UDFs for Treatment
                    ProblemReport requiredUDFsProblemReport = VarHelper.checkRequiredTreatmentVariables(getNodeID(), getNodeName(), audience.getNodeName(), audience.getTreatmentList(), flowName);
                    if ( logExceptions )
                    {
                        if ( ProblemReport.hasProblems(requiredUDFsProblemReport) )
                            getLog().debug("Reply node required treatment variable values are missing");
                    }
                    problemReport = ProblemReport.addAll(requiredUDFsProblemReport, problemReport);


                    ProcessDO process = audience.getArbitrationProcess();
                    if (process != null)
                    {
                        processValidator.setAudienceCellName(audience.getNodeName());
                        problemReport = processValidator.validate(process, problemReport, flowName);
                    }

                    ProblemReport validationProblems = null;
                    if ( audience.isArbitrationGroupSelected() )
                    {
                        ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
                        validationProblems = validateTreatmentCampaignSetInputVariables(arbitrationGroup, audience.getNodeName(),  logExceptions, audience.getNodeID(), flowName);

                        problemReport = ProblemReport.addAll(validationProblems, problemReport);                                
                    }

                    // If the sort field is populated, ensure that such a field is defined in the
                    // treatment piece.
                    if ( audience.hasArbitrationMethod() && audience.getArbitrationMethod() == ArbitrationDO.Method.SORT )
                    {
                        List sortVars = audience.getArbitrationSortCriteria();
                        List<TreatmentDO> treatmentList = null;
                        // Sort fields are checked against the cell's own treatments only when no
                        // arbitration group is selected and the staging priority is negative.
                        // Otherwise the context is built from an empty treatment list.
                        if ( !audience.isArbitrationGroupSelected() && audience.getStagingPriority() < 0 )
                        {
                            treatmentList = audience.getTreatmentList();
                        }
                        else
                        {
                            treatmentList = new ArrayList<TreatmentDO>();
                        }

                        validationProblems = VarHelper.validateVariables(FlowUtility.getArbitrationSortFieldContext(treatmentList), 
                                sortVars, getIBFlow(), getLog(), true, ErrorCode.ARBITRATION_VAR_NOT_VALID, audience.getNodeName(), null, flowName);
                        problemReport = ProblemReport.addAll(validationProblems, problemReport);                                
                    }
                }
            }

            ReplyDefinitionDO replyDefinition = replyNodeDataDO.getDefinition();
            if (replyDefinition==null)
            {
                if (logExceptions)
                    getLog().error("A reply definition has not been selected", getNodeName(), getNodeID());
                problemReport=ProblemReport.addProblem(new MAProblem("userException",ErrorCode.NO_REPLY_DEFINITION,getNodeID(),getNodeName(),args,flowName), problemReport);
            }
            else
            {
                List<FieldInfoDO> customFields = replyDefinition.getPublishUserDefinedFields();
                ProblemReport validationProblems = FlowUtility.isRequiredUDFsHaveValues(customFields, getNodeName(), getNodeID(), flowName, ErrorCode.REQUIRED_CUSTOM_DETAIL_NO_VALUE, getLog());
                // Merged only when the check actually returned problems.
                if(ProblemReport.hasProblems(validationProblems)){
                	problemReport = ProblemReport.addAll(validationProblems, problemReport);
                }
            }

            EventReplyDO eventReplyDO = (EventReplyDO)replyNodeDataDO.getEventReply();
            if(eventReplyDO!=null)
            {
                List replyVars = eventReplyDO.getReplyVars();
                if (!VarHelper.isRequiredVariablesHaveValues(replyVars, getLog()))
                {
                    if (logExceptions)
                        getLog().error("A required reply variable does not have a value", getNodeName(), getNodeID());
                    problemReport=ProblemReport.addProblem(new MAProblem("userException",ErrorCode.REQUIRED_VARIABLE_NO_VALUE,getNodeID(),getNodeName(),args,flowName), problemReport);
                }

                boolean validateDataNodeVarsRequired = true;
                boolean reportInvalidDataNodeMatches = true;
                ProblemReport validationProblems = VarHelper.validateVariables(new DataPatternContextDO(nodeData), replyVars,
                        getIBFlow(), getLog(), validateDataNodeVarsRequired, reportInvalidDataNodeMatches,
                        ErrorCode.REPLY_VARS_NOT_VALID, flowName);
                problemReport = ProblemReport.addAll(validationProblems, problemReport);

                // Only non-treatment campaigns compare their reply variables with those of the
                // start node's event. Any difference means the event's reply variables changed
                // after this node took its copy.
                if(!isTreatmentCampaign())
                {
	                List startNodeReplyVars = null;
	                StartNode startNode = getIBFlow().getStartNode();
	                if (startNode!=null)
	                {
	                    EventDataDO event = startNode.getEventDO();
	                    if(event!=null){
	                        startNodeReplyVars= event.getReplyVars();
	                        if(!FlowUtility.isVariablesAlike(startNodeReplyVars, replyVars))
	                        {
	                            if (logExceptions)
	                                getLog().error("The event reply variables have changed since this diagram was last opened", getNodeName(), getNodeID());
	                            problemReport=ProblemReport.addProblem(new MAProblem("userException",ErrorCode.EVENT_REPLYVARS_CHANGED,getNodeID(),getNodeName(),args,flowName), problemReport);
	                        }
	                    }
	                }
                }
            }
            // This is the case where the constructor could not obtain a key. This problem carries
            // no message arguments.
            if (replyNodeDataDO.getSurrogateKeyNbr()==null)
            {
               problemReport=ProblemReport.addProblem(new MAProblem("userException",ErrorCode.NO_SURROGATE_KEY_NUMBER,getNodeID(),getNodeName(),flowName), problemReport);
            }

            // validate treatment variables associated with stages
            Map<String, List<IBVariableDO>> dynamicTreatmentVars = VarHelper.getDynamicTreatmentVariablesFromAudience(getAudienceList());
            if ( dynamicTreatmentVars != null )
            {
                Iterator<String> iter = dynamicTreatmentVars.keySet().iterator();
                while ( iter.hasNext() )
                {
                    String cellNodeID = iter.next();
                    List<IBVariableDO> vars = dynamicTreatmentVars.get(cellNodeID);
                    DataPatternContextDO dataPatternContextDO = new DataPatternContextDO(nodeData, cellNodeID);
                    
                    boolean validateDataNodeVarsRequired    = true;
                    boolean reportInvalidDataNodeMatches = true;
					ProblemReport validationProblems = VarHelper.validateVariables(dataPatternContextDO, vars, getIBFlow(), getLog(), validateDataNodeVarsRequired, reportInvalidDataNodeMatches, ErrorCode.DYNAMIC_TREATMENT_VARS_NOT_VALID, flowName);
                    problemReport = ProblemReport.addAll(validationProblems, problemReport);
                }
            }
            
            if ( audienceList != null )
            {
                for ( AudienceDO audience : audienceList )
                {
                    String nodeId = audience.getNodeID();
                    String nodeName = audience.getNodeName();
                    // Delivery-time problems below are reported against the cell's ID and name,
                    // while the message argument is still the reply node's name.
                    DataPatternContextDO context = new DataPatternContextDO(nodeData, nodeId);
                    List<TreatmentDO> treatments = audience.getTreatmentList();
                    if ( treatments != null )
                    {
                        for ( TreatmentDO treatment : treatments )
                        {
                            TreatmentTargetDeliveryTimeDO start = treatment.getTargetDeliveryStartTime();
                            TreatmentTargetDeliveryTimeDO end = treatment.getTargetDeliveryEndTime();
                            // Only a delivery time given as a variable reference is checked, and
                            // it must resolve in the cell's context. Other value types are not
                            // examined here.
                            if ( start != null && start.getValue() != null && (start.getValue() instanceof VarInfoBriefDO) )
                            {
                                VarInfoBriefDO varInfo = (VarInfoBriefDO)start.getValue();
                                VarInfoDO varInfoDO = getIBFlow().getVarInfo(varInfo.getId(),context);
                                if ( varInfoDO == null )
                                {
                                    problemReport = ProblemReport.addProblem(new MAProblem("userException",
                                            ErrorCode.TREATMENT_TARGET_DELIVERY_START_TIME_NOT_VALID,
                                            nodeId, nodeName, args, flowName), problemReport);
                                }
                            }
                            if ( end != null && end.getValue() != null && (end.getValue() instanceof VarInfoBriefDO) )
                            {
                                VarInfoBriefDO varInfo = (VarInfoBriefDO)end.getValue();
                                VarInfoDO varInfoDO = getIBFlow().getVarInfo(varInfo.getId(),context);
                                if ( varInfoDO == null )
                                {
                                    problemReport = ProblemReport.addProblem(new MAProblem("userException",
                                            ErrorCode.TREATMENT_TARGET_DELIVERY_END_TIME_NOT_VALID,
                                            nodeId, nodeName, args, flowName), problemReport);
                                }
                            }
                        }
                    }
                }
            }
            
            
            
            
            
            // Contact history variables are checked only when this node updates contact history.
            if ( isUpdateContactHistory() )
            {
                List contactHistoryVars = replyNodeDataDO.getContactHistoryVariables();

                if ( !VarHelper.isRequiredVariablesHaveValues(contactHistoryVars, getLog()) )
                {
                    if ( logExceptions )
                        getLog().error("A required contact history variable does not have a value", getNodeName(), getNodeID());
                    problemReport=ProblemReport.addProblem(new MAProblem("userException",ErrorCode.CONTACT_HISTORY_REQUIRED_VARIABLE_NO_VALUE,getNodeID(),getNodeName(),args,flowName), problemReport);
                }

                boolean validateDataNodeVarsRequired    = true;
                boolean reportInvalidDataNodeMatches = true;
                ProblemReport validationProblems = VarHelper.validateVariables(new DataPatternContextDO(nodeData), contactHistoryVars, getIBFlow(), getLog(), validateDataNodeVarsRequired, reportInvalidDataNodeMatches, ErrorCode.REPLY_CH_VAR_VALUES_NOT_VALID, flowName);
                problemReport = ProblemReport.addAll(validationProblems, problemReport);
            }


            if ( this.isUpdateContactHistoryAndSubjectApplicable() )
            {
                // Required by staging info?
                boolean stagingNeedsSubjectVars = false;
                // A positive staging priority on any cell requires subject variables. Zero and
                // negative priorities do not.
                if ( replyNodeDataDO.getAudienceList() != null && !replyNodeDataDO.getAudienceList().isEmpty() )
                {
                    for ( AudienceDO audience : replyNodeDataDO.getAudienceList() )
                    {
                        if ( audience.getStagingPriority() > 0 )
                            stagingNeedsSubjectVars = true;
                    }
                }
                // Add/remove stage nodes upstream that take their subject from this reply also
                // require subject variables.
                if( getIBFlow().hasUpstreamAddRemoveStageNodesUsingSubjectFromReply(this.getNodeID()) )
                    stagingNeedsSubjectVars = true;

                if ( stagingNeedsSubjectVars || this.isUpdateContactHistory() )
                {
                    // An empty subject list is reported as SUBJECT_REQUIRED. The required-value
                    // and validity checks below still run on the same list.
                    if ( replyNodeDataDO.getSubjectVariables() == null || replyNodeDataDO.getSubjectVariables().size() == 0)
                    {
                        if ( logExceptions )
                            getLog().error("A subject is required", getNodeName(), getNodeID());
                        problemReport=ProblemReport.addProblem(new MAProblem("userException",ErrorCode.SUBJECT_REQUIRED,getNodeID(),getNodeName(),args,flowName), problemReport);
                    }

                    List subjectVars = replyNodeDataDO.getSubjectVariables();
                    if ( !VarHelper.isRequiredVariablesHaveValues(subjectVars, getLog()) )
                    {
                        if ( logExceptions )
                            getLog().error("A required subject variable does not have a value", getNodeName(), getNodeID());
                        problemReport=ProblemReport.addProblem(new MAProblem("userException",ErrorCode.SUBJECT_VARIABLE_NO_VALUE,getNodeID(),getNodeName(),args,flowName), problemReport);
                    }

                    boolean validateDataNodeVarsRequired    = true;
                    boolean reportInvalidDataNodeMatches = true;
                    ProblemReport validationProblems = VarHelper.validateVariables(new DataPatternContextDO(nodeData), subjectVars, getIBFlow(), getLog(), validateDataNodeVarsRequired, reportInvalidDataNodeMatches, ErrorCode.REPLY_SUBJECT_VAR_VALUES_NOT_VALID, flowName);
                    problemReport = ProblemReport.addAll(validationProblems, problemReport);
                }
            }

        }

        // Always runs last, including when nodeData is null, so the base node's problems are added
        // to the reply-specific ones.
        problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport, flowName);
        return problemReport;
    }
    
    /**
     * Get the node data DO.
     *
     * @return DO object that contains data necessary to automate campaign management for this node
     * @throws ApplicationException If unexpected error occurs
     */
    @Override
    public NodeDataDO getNodeDataDO() throws ApplicationException
    {
    	// Refreshes the contact-history flags from the current reply definition every time the
    	// data is read.
    	ReplyNodeDataDO nodeData = (ReplyNodeDataDO) super.getNodeDataDO();

        if ( nodeData != null )
        {
        	ReplyDefinitionDO replyDefinition = nodeData.getDefinition();
            if (replyDefinition != null)
            {
            	SubjectDO subjectDO = replyDefinition.getSubject();
               	if (subjectDO != null)
               	{
                   	// Contact history counts as mapped only if the subject has an inbound contact
                   	// history mapping and publishing is available in the business context.
                   	boolean isContactHistoryMapped = ContactHistoryHelper.isInboundContactHistoryMapped(getSID(), subjectDO.getId());
                   	// &= does not short-circuit, so the business context is queried even when the
                   	// subject has no mapping.
                   	isContactHistoryMapped &= getBusinessContextDO().isPublishAvailable();
                   	nodeData.setContactHistoryMapped(isContactHistoryMapped);
                   	// When contact history is not mapped, updating it is forced off. When it is
                   	// mapped, the existing update setting is left as it was.
                   	if (isContactHistoryMapped == false)
                   	{
                   		nodeData.setUpdateContactHistory(isContactHistoryMapped);
                   	}

               	}
            }
        }
        
    	return nodeData;
    }
}
