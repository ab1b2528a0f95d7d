package com.ralnoro.analytics.crm.flow.inbound;

import com.google.common.base.Strings;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentEligibilityDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentScoreDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentTargetDeliveryTimeDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.ChannelCodesNodeHelper;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.NodeCopyDescription;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.models.SimpleAnnotatedValue;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.FlowNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.TransitionType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

public class AddStagedTreatmentsNode extends IBNode implements RunTimeGenerationInterface, FlowEventListener, IBNodeCopyPaste 
{
    /**
     * AddStagedTreatmentsNode constructor.
     * 
     * @param nodeId
     *            - identifier of this node in the flow
     */
    public AddStagedTreatmentsNode(IBFlow flow, String nodeId) throws ApplicationException
    {
        super( 65, flow, nodeId );
        
        AddStagedTreatmentsNodeDataDO nodeData = new AddStagedTreatmentsNodeDataDO( getNodeID(), getNodeName() );        
        // The campaign type must be non-null here. Only a decision treatment campaign is given the
        // default subject and its variables; every other flow starts with its subject following
        // the downstream Reply node.
        if ( getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
            //TODO: Should we have the default subject be set here for treatment campaigns
            //      and what effect does that have in the UI
            DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();
            SubjectDO defltSubjDO = dpMgr.getDefaultSubject(getSID());
            nodeData.setSubjectID(defltSubjDO.getId());
            nodeData.setSubjectVariables(FlowUtility.getSubjectVars(defltSubjDO.getId(), getSID()));
        } else {
            nodeData.setSubjectID("SASSubjectMatchesInput");
        }
        // A node created without an ID is new, so its channel codes are marked as already
        // migrated. This keeps reloadSetup from running the channel code migration on it.
        if ((nodeId == null) && (!nodeData.isChannelCodesUpdated())) {
            nodeData.setChannelCodesUpdated(true);             
        }
        
        setNodeDataDO( nodeData );

        // Registration makes this node receive flow events through handleEvent.
        getCIFlow().register( this );
    }
    
    @Override
    public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport, String flowName) throws ApplicationException
    {
        String [] args = new String[1];
        args[0] = getNodeName();

        if (nodeData != null)
        {
            AddStagedTreatmentsNodeDataDO addStageTreatmentNodeDataDO = (AddStagedTreatmentsNodeDataDO)nodeData;

            // A null subject ID and "sAsSubjectNotDefined" both fall to the no-subject problem
            // below. "SASSubjectMatchesInput" is valid only when a downstream Reply node exists
            // and has a defined subject ID.
            if (nodeData.getSubjectID() != null && !nodeData.getSubjectID().equals("sAsSubjectNotDefined")) {
                if (nodeData.getSubjectID().equals("SASSubjectMatchesInput")) {
                    ReplyNodeDataDO reply = getIBFlow().getDownstreamReplyNode(nodeData.getNodeId());
                    if (reply == null || reply.getDefinition() == null || reply.getDefinition().getSubject() == null ||
                        reply.getDefinition().getSubject().getId() == null ||
                        reply.getDefinition().getSubject().getId().equals("sAsSubjectNotDefined")) {
                        problemReport = ProblemReport.addProblem(new MAProblem( "userException", ErrorCode.ADD_STAGED_NODE_NO_SUBJECT, getNodeID(), getNodeName(), args, flowName ), problemReport );
                    }
                }
            } else {
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.ADD_STAGED_NODE_NO_SUBJECT, getNodeID(), getNodeName(), args, flowName), problemReport);
            }

            if (addStageTreatmentNodeDataDO.getChannelCd() == null)
            {
                problemReport = ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.ADD_STAGED_NODE_NO_CHANNEL, getNodeID(), getNodeName(), args, flowName ), problemReport );
            }

            List<AudienceDO> audienceList = addStageTreatmentNodeDataDO.getStagingAudienceList();
            if (audienceList != null)
            {
                for (AudienceDO audience : audienceList)
                {
                    final ProblemReport requiredUDFsProblemReport = 
                        VarHelper.checkRequiredTreatmentVariables(getNodeID(), getNodeName(), audience.getNodeName(), audience.getTreatmentList(),  flowName);

                    if (logExceptions && ProblemReport.hasProblems(requiredUDFsProblemReport)) {
                        getLog().debug("Add Staged Treatment node required treatment variable values are missing");
                    } 
                    problemReport = ProblemReport.addAll(requiredUDFsProblemReport, problemReport);

                    // Sorting with no maximum treatment count is reported as a problem. Every
                    // other arbitration method may leave the maximum unassigned.
                    if ( audience.getArbitrationMethod() == ArbitrationDO.Method.SORT && audience.getMaximumTreatmentsValue() == AudienceDO.NO_MAXIMUM_TREATMENTS_ASSIGNED )
                    {
                        problemReport = ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.ADD_STAGED_NODE_SORT_WITH_NO_MAX, getNodeID(), getNodeName(), args, flowName), problemReport );
                    }
                    ProcessValidator processValidator = new ProcessValidator(getSID(), getIBFlow(), this, new DataPatternContextDO( audience.getNodeID() ), logExceptions );
                    ProcessDO process = audience.getArbitrationProcess();
                    if ( process != null )
                    {
                        processValidator.setAudienceCellName( audience.getNodeName() );
                        problemReport = processValidator.validate( process, problemReport, flowName );
                    }

                     ProblemReport validationProblems = null;
                    if (audience.isArbitrationGroupSelected())
                    {
                        ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
                        validationProblems = validateTreatmentCampaignSetInputVariables(arbitrationGroup, audience.getNodeName(), logExceptions,  audience.getNodeID(), flowName);
                        problemReport = ProblemReport.addAll(validationProblems, problemReport);
                    }
                    
                    // validate sort variables
                    if (audience.hasArbitrationMethod() && (audience.getArbitrationMethod() == ArbitrationDO.Method.SORT))
                    {
                        List sortVars = audience.getArbitrationSortCriteria();
                        List<TreatmentDO> treatmentList = null;
                        // when treatment set arbitration is selected, we do not validate sort criteria against treatmentList
                        // Also if treatment priority is greater than -1. A treatment priority of -1 indicates that no arbitraton is needed
                        if (!audience.isArbitrationGroupSelected() && audience.getStagingPriority() < 0)
                           treatmentList = (List)audience.getTreatmentList();
                        else
                           treatmentList = new ArrayList<TreatmentDO>();
                        
                        // The staging audience's own treatments are used as the sort-field context
                        // only when no arbitration group is selected and the staging priority is
                        // negative. Otherwise the sort variables are checked against an empty
                        // treatment list.
                        validationProblems = VarHelper.validateVariables(FlowUtility.getArbitrationSortFieldContext(treatmentList), sortVars, getIBFlow(), getLog(), true, ErrorCode.ARBITRATION_VAR_NOT_VALID, audience.getNodeName(), (String) null, flowName );
                        problemReport = ProblemReport.addAll(validationProblems, problemReport);

                    } // sort
                    
                    // validate treatment target delivery times, score, eligibility
                    List<TreatmentDO> treatments = audience.getTreatmentList();
                    if ( treatments != null ) {
                        for ( TreatmentDO treatment : treatments ) {
                            String nodeId = audience.getNodeID();
                            String nodeName = audience.getNodeName();
                            // The context ties the lookup to the audience's cell, so a variable
                            // resolves only if it is visible from that cell.
                            DataPatternContextDO context = new DataPatternContextDO(nodeData, nodeId);
                            TreatmentTargetDeliveryTimeDO start = treatment.getTargetDeliveryStartTime();
                            TreatmentTargetDeliveryTimeDO end = treatment.getTargetDeliveryEndTime();
                            // A delivery time is checked only when it refers to a variable. A
                            // literal value passes, and so does a missing one.
                            if ( start != null && start.getValue() != null && start.getValue() instanceof VarInfoBriefDO ) {
                                VarInfoBriefDO varInfo = (VarInfoBriefDO)start.getValue();
                                VarInfoDO varInfoDO = getIBFlow().getVarInfo(varInfo.getId(), context);
                                if ( varInfoDO == null ) {
                                    problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.TREATMENT_TARGET_DELIVERY_START_TIME_NOT_VALID, nodeId, nodeName, args, flowName), problemReport);
                                }
                            }
                            if ( end != null && end.getValue() != null && end.getValue() instanceof VarInfoBriefDO ) {
                                VarInfoBriefDO varInfo = (VarInfoBriefDO)end.getValue();
                                VarInfoDO varInfoDO = getIBFlow().getVarInfo(varInfo.getId(), context);
                                if ( varInfoDO == null ) {
                                    problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.TREATMENT_TARGET_DELIVERY_END_TIME_NOT_VALID, nodeId, nodeName, args, flowName), problemReport);
                                }
                            }
                            if ( treatment.hasScore() ) {
                                TreatmentScoreDO score = treatment.getScore();
                                // The score value is cast straight to VarInfoBriefDO, while the
                                // delivery times above are type-checked first. An empty or null ID
                                // skips the lookup, and only an ID that does not resolve in this
                                // context is reported.
                                VarInfoBriefDO brief = (VarInfoBriefDO)score.getValue();                                
                                if ( brief != null ) {
                                    String varInfoId = brief.getId();
                                    if ( ! Strings.isNullOrEmpty(varInfoId)) {
                                        VarInfoDO vido = getIBFlow().getVarInfo(varInfoId, context);
                                        if ( vido == null ) {
                                            problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.TREATMENT_SCORE_NOT_VALID, nodeId, nodeName, args, flowName), problemReport);
                                        }
                                    }
                                }
                            }
                            if ( treatment.hasEligibility() ) {
                                TreatmentEligibilityDO eligibility = treatment.getEligibility();
                                VarInfoBriefDO brief = (VarInfoBriefDO)eligibility.getValue();
                                if ( brief != null ) {
                                    String varInfoId = brief.getId();
                                    if ( ! Strings.isNullOrEmpty(varInfoId)) {
                                        VarInfoDO vido = getIBFlow().getVarInfo(varInfoId, context);
                                        if ( vido == null ) {
                                            problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.TREATMENT_ELIGIBILITY_NOT_VALID, nodeId, nodeName, args, flowName), problemReport);
                                        }
                                    }
                                }
                            }                            
                        }
                    }
                }
            }

            // Validate dynamic treatment UDF values 
            Map<String, List<IBVariableDO>> dynamicTreatmentVars = VarHelper.getDynamicTreatmentVariablesFromAudience(this.getStagingAudienceList());
            if (dynamicTreatmentVars != null) {
                
                final Iterator<String> iter = dynamicTreatmentVars.keySet().iterator();
                while(iter.hasNext()) {
                    final String cellNodeID = iter.next();
                    final List<IBVariableDO> vars = dynamicTreatmentVars.get(cellNodeID);
                    final DataPatternContextDO dataPatternContextDO = new DataPatternContextDO(nodeData, cellNodeID);
                    ProblemReport validationProblems  = VarHelper.validateVariables( dataPatternContextDO, vars, getIBFlow(), getLog(), true, true, ErrorCode.DYNAMIC_TREATMENT_VARS_NOT_VALID, flowName );
                    problemReport = ProblemReport.addAll(validationProblems, problemReport);
                }
            }
            
            // validate subject variables
            List subjectVars = addStageTreatmentNodeDataDO.getSubjectVariables();
            // A required subject variable with no value is reported here, and the values are then
            // validated separately, so one variable can raise both problems.
            if ( ! VarHelper.isRequiredVariablesHaveValues(subjectVars,getLog()) )
            {
                if (logExceptions) getLog().error("A required subject variable does not have a value", getNodeName(), getNodeID());
                problemReport = ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.SUBJECT_VARIABLE_NO_VALUE, getNodeID(), getNodeName(), args, flowName ), problemReport );
            }
            
            ProblemReport validationProblems = VarHelper.validateVariables( new DataPatternContextDO(nodeData), subjectVars, getIBFlow(), getLog(), true, true, ErrorCode.REPLY_SUBJECT_VAR_VALUES_NOT_VALID, flowName );
            problemReport = ProblemReport.addAll(validationProblems,problemReport);
        }
         
        // validate the reporting library reference
        ProblemReport problems = validateReportingLibRef( logExceptions );
        problemReport = ProblemReport.addAll(problems, problemReport);        

        // ProblemReport.addProblem and addAll return the report to keep, so every call's result is
        // assigned back. The report may be null until the first problem is added.
        problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions,problemReport,flowName);

        return problemReport;
    }

    /**
     * Cycle through treatment campaign set input variable and verify its values exists
     * @param arbitrationGroup treatment campaign set for the audience
     * @param audienceName
     * @param logExceptions
     * @param audienceNodeId
     * @return the problem report, or null if no problems were found
     */
    private ProblemReport validateTreatmentCampaignSetInputVariables(ArbitrationGroupDO arbitrationGroup, String audienceName, boolean logExceptions, String audienceNodeId, String flowName) throws ApplicationException
    {
        ProblemReport problemReport = null;
        // Null is returned when there is no group, no set ID or no input variables.
        if (arbitrationGroup != null && arbitrationGroup.getTreatmentCampaignSetID() != null)
        {
            List<IBVariableDO> inputVariables = arbitrationGroup.getInputVariables();
            if (inputVariables != null)
            {
                if (!VarHelper.isRequiredVariablesHaveValues(inputVariables, getLog()))
                {
                    if (logExceptions) getLog().error("A treatment campaign set required input variable does not have a value", getNodeName(), getNodeID());
                    // The message arguments are the set name and the audience name, in that order.
                    Serializable[] args = { arbitrationGroup.getTreatmentCampaignSetName(), audienceName };
                    problemReport = ProblemReport.addProblem(new MAProblem( "userException", ErrorCode.TREATMENT_SET_REQUIRED_VARIABLE_NO_VALUE, getNodeID(), getNodeName(), args, flowName), problemReport);
                }

                ProblemReport validationProblems = VarHelper.validateVariables(new DataPatternContextDO( audienceNodeId ), inputVariables, getIBFlow(), getLog(), true, ErrorCode.TREATMENT_SET_VAR_NOT_VALID, audienceName, arbitrationGroup.getTreatmentCampaignSetName(), flowName);
                problemReport = ProblemReport.addAll( validationProblems, problemReport);
            }
        }
        return problemReport;
    }
    
    /**
     * Get List of Key/Values Pairs for Node Attribute Text
     * @param forDiagram - indicates whether method is being called from MAFlowComponent to create UI Objects, or from DiagramCheckpoint
     */
    public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException
    {
        NodeAttributeList nodeAttrs = new NodeAttributeList();
        // The node data is read before the superclass attributes replace nodeAttrs.
        AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO)getNodeDataDO();
        
        // add the common node stuff
        nodeAttrs = super.getNodeAttributeList(forDiagram);
        
        // ChannelID
        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
        
        ChannelDefinitionDO cdDO = maConfig.getChannelDefinitionByCode(getSID(),nodeData.getChannelCd());
        String channel =null;
        // A channel code with no definition shows an empty channel value.
        if (cdDO != null) channel = cdDO.toChannelDefinitionVO().name;

        if (channel != null) {nodeAttrs.add(FlowResources.getResource("IBNode.ChannelID.txt"), channel,1);
        } else {
            nodeAttrs.add( FlowResources.getResource("IBNode.ChannelID.txt"), "",1);
        }
   
        
        // SubjectID        
        String subjectID = nodeData.getSubjectID();
        if ("SASSubjectMatchesInput".equals(subjectID)) {
              nodeAttrs.add(FlowResources.getResource("IBNode.Subject.txt"), FlowResources.getResource("IBNode.Subject.defaultToReply.txt"), 1);
                // The associated Reply name stays empty when no Reply node lies downstream.
                String associatedReplyName = "";
                ReplyNodeDataDO reply = getIBFlow().getDownstreamReplyNode( nodeData.getNodeId() );
                if ( reply  != null )
                {
                    associatedReplyName = reply.getNodeName();
                }
                nodeAttrs.add( FlowResources.getResource( "IBNode.AssociatedReply.txt" ), associatedReplyName, 1 );
        } else {
            nodeAttrs.add(FlowResources.getResource("IBNode.Subject.txt"), getSubjectName(subjectID), 1);
        }

        // Subject Variables
        List subjectVars = getSubjectVariables();  
        if (subjectVars != null &&  subjectVars.size() > 0) {
            // add the section header
            nodeAttrs.add( FlowResources.getResource("IBNode.SubjectVariables.txt"),  "", true);       
            IBVariableDO subjectVar;
            for (Iterator iter = subjectVars.iterator(); iter.hasNext();) {
                subjectVar = (IBVariableDO)iter.next();
                nodeAttrs.add( FlowResources.getResource("IBVariable.Name.txt"), subjectVar.getName(), 1);
                nodeAttrs.add( FlowResources.getResource("IBVariable.Value.txt"), subjectVar.getValue(), 1);
                String type = FlowUtility.getVariableType(subjectVar.getType());
                nodeAttrs.add( FlowResources.getResource("IBVariable.Type.txt"), type, 1);
            }
        }
     
        // Audience List
        List audienceList = nodeData.getStagingAudienceList();  
        if (audienceList !=  null && audienceList.size() > 0) {
            nodeAttrs = getNodeHelper().addAudienceAttributes(nodeAttrs,audienceList, forDiagram);
        }
        
        return nodeAttrs;
    }
    
    /**
     * Add a node ID to the list of Input Nodes
     * @param nodeID - node ID to add to the list
     */
    public void addInputNode(String nodeID) throws ApplicationException
    {
        // Provide common functionality
        super.addInputNode(nodeID);

        // retrieve all connected cell nodes to the newly attached input node
        List<String> upstreamCellNodeIDs = null;
        // A staged-treatment input brings in every cell upstream of it, while a cell input brings
        // in only itself. Any other node type adds no audience.
        IBNode ibNode = getIBFlow().getIBNodeReference(nodeID);
        if (ibNode instanceof AddStagedTreatmentsNode) {
            upstreamCellNodeIDs = ((AddStagedTreatmentsNode)ibNode).getUpstreamCellNodeIDs();
            
        } else if (ibNode instanceof RemoveStagedTreatmentsNode) {
            upstreamCellNodeIDs = ((RemoveStagedTreatmentsNode)ibNode).getUpstreamCellNodeIDs();
            
        } else if (ibNode instanceof IBCellNode) {
            upstreamCellNodeIDs = new ArrayList<String>();
            upstreamCellNodeIDs.add(nodeID);
        }

        if (upstreamCellNodeIDs != null) {
            addAudienceForNode( upstreamCellNodeIDs );
        } 
    }

    @Override
    public void addOutputNode(String node) throws ApplicationException
    {
        super.addOutputNode(node);
        // Adding or removing an output can change which Reply node lies downstream, and with it
        // the subject this node resolves to.
        downstreamReplyNodeMayHaveChanged();
    }

    @Override
    public void removeOutputNode(String node) throws ApplicationException
    {
        super.removeOutputNode(node);
        downstreamReplyNodeMayHaveChanged();
    }

    /**
     * Used when a connection to this node has been added/removed and the 
     * downstream Reply node may have changed
     * @throws ApplicationException  
     */
    public void downstreamReplyNodeMayHaveChanged() throws ApplicationException {
        setNodeState( updateNodeState() );

        List<String> inputNodeIDList = getInputNodeIDList();
        if ( inputNodeIDList != null ) {
            for ( String inputNodeID : inputNodeIDList ) {
                CINode inputNode = getCIFlow().getNodeReference( inputNodeID );
                if ( inputNode instanceof AddStagedTreatmentsNode ) {
                    ((AddStagedTreatmentsNode)inputNode).downstreamReplyNodeMayHaveChanged();
                } else if ( inputNode instanceof RemoveStagedTreatmentsNode ) {
                    ((RemoveStagedTreatmentsNode)inputNode).downstreamReplyNodeMayHaveChanged();
                }
            }
        }
        
    }    
    
    /**
     * Get a list of upstream cell nodes connected to this node.
     * 
     * @return A List of upstream cell node IDs connected to this node - empty if none are attached.
     */
    public List<String> getUpstreamCellNodeIDs() throws ApplicationException
    {        
        // Only cell nodes contribute IDs; staged-treatment inputs are expanded recursively and any
        // other input type adds nothing. A cell reached through several inputs appears once per
        // path.
        final List<String> upstreamCellNodeIDs = new ArrayList<String>();

        // retrieve a collection of js_cm_node_ids for nodes input to this flow chart node
        List<String> inputNodeIDList = getInputNodeIDList();

        if (inputNodeIDList != null)
        {
            for (String inputNodeID : inputNodeIDList)
            {
                CINode inputNode = getCIFlow().getNodeReference(inputNodeID);
                if (inputNode instanceof AddStagedTreatmentsNode) {
                    upstreamCellNodeIDs.addAll(((AddStagedTreatmentsNode)inputNode).getUpstreamCellNodeIDs());

                } else if (inputNode instanceof RemoveStagedTreatmentsNode) {
                    upstreamCellNodeIDs.addAll(((RemoveStagedTreatmentsNode)inputNode).getUpstreamCellNodeIDs());

                } else if (inputNode instanceof IBCellNode) {
                    upstreamCellNodeIDs.add(inputNodeID);   // we just take the node id if it's a cell node              
                }
            }
        }
        return upstreamCellNodeIDs;
    }

    /**
     * Adds an audience for each cell node ID referenced in the upstreamCellNodeIDs list if it isn't
     * already in the list and also recurse down output nodes
     * @param upstreamCellNodeIDs upstream node IDs
     * @throws ApplicationException if the audience couldn't be added
     */
    public void addAudienceForNode(List<String> upstreamCellNodeIDs) throws ApplicationException
    {
        // Need to add an audience for each newly connection
        AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO)getNodeDataDO();

        for (String upstreamCellNodeID : upstreamCellNodeIDs)
        {
            // The flow's head node never gets an audience.
            if (!upstreamCellNodeID.equals(getIBFlow().getHeadNodeID()))
            {
                IBNode ibNode = getIBFlow().getIBNodeReference(upstreamCellNodeID);
                // A cell ID with no node in the flow is logged and raised as an
                // ApplicationException, which stops the propagation.
                if ( ibNode == null)
                {
                    StringBuffer errMess = new StringBuffer();
                    errMess.append("Unable to obtain reference to node ");
                    errMess.append(upstreamCellNodeID);
                    errMess.append(" in flow ");                  
                    errMess.append(getCIFlow().getName());
                    getLog().error(errMess);
                    throw new ApplicationException(errMess);
                }
                // An audience is created only for cell nodes in a flow campaign that have none
                // yet. The recursion to the output nodes below runs either way.
                if (ibNode instanceof IBCellNode && getIBFlow().isFlowCampaign() && findAudienceForCell(upstreamCellNodeID) == null ) {

                	// Add an audience
	         		AudienceDO ado = new AudienceDO();
	         		CINode upstreamCellNode = getCIFlow().getNodeReference(upstreamCellNodeID);
	         		ado.setNodeID(upstreamCellNode.getNodeID());
	         		ado.setNodeName(upstreamCellNode.getNodeName());
	         		ado.setCellCode(upstreamCellNode.getNodeCode());
	         		ado.setDescription(upstreamCellNode.getNodeDescription());
	         		// The audience copies the cell's ID, name, code and description at this
	         		// moment. Later renames and code changes reach it through propagateNameChange
	         		// and updateCellCode.
	         		nodeData.addToStagingAudienceList(ado);
         		}
                
                // recurse down output nodes
                List<String> outputNodeIdList = getOutputNodeIDList();
                if (outputNodeIdList != null)
                {
                    for (String outputNodeId : outputNodeIdList)
                    {
                        CINode outputNode = getCIFlow().getNodeReference(outputNodeId);
                        // Only staged-treatment and Reply outputs carry audiences, so the
                        // propagation stops at any other node type.
                        if (outputNode instanceof AddStagedTreatmentsNode) {
                            ((AddStagedTreatmentsNode)outputNode).addAudienceForNode(Collections.singletonList(upstreamCellNodeID));

                        } else if (outputNode instanceof ReplyNode) {
                            ((ReplyNode)outputNode).addAudienceForNode(Collections.singletonList(upstreamCellNodeID));
                        }
                    }
                }
            }
        }
    }

    /**
     * Get the variables referenced in this node, primarily for VarInfo update operations
     */
    public List getReferencedVariablesInNode() throws ApplicationException {
        // A new list is returned so that callers such as updateReferencedItemIDs can append to it
        // without changing the node data.
        List rval = new ArrayList();
        AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO)getNodeDataDO();        
        List subjectVars = nodeData.getSubjectVariables();
        if (subjectVars != null) {
            rval.addAll(nodeData.getSubjectVariables());
        }
        // TODO: add campaign set priorities
        return rval;
    }
    
    /**
     * Get the variables used in this node, primarily for diagram checkpoining
     * @return A List of IBVariableDO objects for the audiences used in this node
     */
    public List getNodeVariables() throws ApplicationException
    {
        return getReferencedVariablesInNode();
    }

    /**
     * Returns VarInfoDO Value objects for all the treatment UDFs that make up the audience cell.
     * @param nodeId - the cell node ID in whose audience will be searched
     * @return the VarInfoDO Value objects for all the treatment UDFs that make up the audience cell.
     */
    protected List getTreatmentUDFIBVariableValueDOsForCell(String nodeId) throws ApplicationException
    {
    	AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO) getNodeDataDO();
    	List audienceList = nodeData.getStagingAudienceList();
        // The lookup covers only the audiences staged on this node.
        TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);
        return helper.treatmentUDFIBVariableValueDOsForCell(nodeId, getIBFlow());
    }

    /**
     * Get the subject variables associated with this node. This method is overridden by
     * subclasses if the node or flow needs to provide dynamic variable information
     * 
     * @return list of IBVariableDO items
     * @throws ApplicationException
     */
    protected List<IBVariableDO> getSubjectVariables() throws ApplicationException {
        String subjectId = getSubjectID();
        // With "SASSubjectMatchesInput" the subject variables come from the downstream Reply node.
        // With no such node the result is an immutable empty list, so callers must not add to it.
        if ("SASSubjectMatchesInput".equals(subjectId)) {
            ReplyNodeDataDO reply = getIBFlow().getDownstreamReplyNode( getNodeID() );
            if (reply != null) {
                return reply.getSubjectVariables();                
            } else {
                return Collections.emptyList();
            }
        }  else {
            AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO)getNodeDataDO();        
            return nodeData.getSubjectVariables();                
        }
    }    
    
    /**
     * AddStagedTreatmentsNode implementation methods.
     */
    public FlowNodeType doMainRunTimeCalls( FlowDefinition rtFlow, ObjectFactory factory ) throws ApplicationException, JAXBException
    {
        // There should only be one output
        final List<NodeDO> outputNodes = getOutputNodes();
        // Only the first output node is used. An empty output list makes get(0) throw.
        final NodeDO outputNode = outputNodes.get( 0 );
        final IBNode ibNode = getIBFlow().getIBNodeByName( outputNode.getNodeName() );

        // get the next available node name
        String headNodeName = getNextAvailableRunTimeNodeName();

        // Create assignment node
        AssignmentNodeType addStagedNode = factory.createAssignmentNodeType();
        addStagedNode.setName( headNodeName );
        addStagedNode.setDescription( getDescription() );
        addStagedNode.setDisplayName( getNodeName() );
        List<TransitionType> transitionsForNextNode = addStagedNode.getTransitions();

        // Add sequential transition to assignment node
        TransitionType transition = (TransitionType)factory.createTransitionType();
        transition.setName( getNodeHelper().getTransitionName( ibNode.getNodeName() ) );
        // The rule "true" makes the transition unconditional. It targets the next node by ID,
        // while its name is built from the node name.
        transition.setRule( "true" );
        transition.setDestinationNodeName( ibNode.getNodeID() );
        transitionsForNextNode.add( transition );

        // The assignment node must be added to the runtime flow, as well as returned, to be part
        // of the generated definition.
        rtFlow.getAssignmentNodes().add( addStagedNode );
        return (FlowNodeType)addStagedNode;
    }
    
    /**
	 * Validate the node data after data is persisted and NodeState is updated
	 * Called by checkpoint after saving
	 * @param flowName used to identify flow in error messages
	 * @return a problem report if the applicable message markers exist on the nodes
	 */
	public ProblemReport validate(String flowName) throws ApplicationException 
	{
		ProblemReport problemReport = super.validate(flowName);
		final String [] args = new String[1];
        args[0] = getNodeName();

		AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO) getNodeDataDO();
		
		List<AudienceDO> audienceList = nodeData.getStagingAudienceList();
		if(audienceList != null ){
			// Logging is always on for this validation after saving.
			boolean logExceptions = true;
			
			Iterator<AudienceDO> iter = audienceList.iterator();
			while(iter.hasNext()){
				final AudienceDO audience = iter.next();
				ProcessDO process = audience.getArbitrationProcess();
                if(process != null ){
                	ProcessValidator processValidator = new ProcessValidator(getSID(), getIBFlow(), this, new DataPatternContextDO( audience.getNodeID() ), logExceptions );
                	problemReport = processValidator.checkPersistState(process, problemReport, flowName);
                }

                ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
                // The group's own selected flag decides here, while pre-run validation uses the
                // audience's isArbitrationGroupSelected.
                if(arbitrationGroup != null && arbitrationGroup.isSelected())
                {
                    ProblemReport validationProblems = getNodeHelper().validateTreatmentCampaignSet(arbitrationGroup, audience.getNodeName(), logExceptions, audience.getNodeID(), flowName);
                    problemReport = ProblemReport.addAll( validationProblems, problemReport);
                }
			}
		}
		return problemReport;
	}

    /**
     * Updates the node icons from the channel definition, then assigns the
     * node data through the superclass.
     */
    public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException
    {
        AddStagedTreatmentsNodeDataDO astNodeData=(AddStagedTreatmentsNodeDataDO)nodeData;
        String channel = astNodeData.getChannelCd();
        
        // An empty channel code leaves the node icons unchanged. The icons are set before super
        // assigns the node data.
        if (channel != null && channel.length() > 0){
            this.updateFromChannelDefinition(channel);
        }    
        
        // method handles assigning pdo to nodeDataDO property
        super.updateNodeDataDO( userID, nodeData );
    }
    
    /**
     * Make a copy of the NodeDataDO property Overrides from IBNode
     * 
     * @return deep copy of NodeDataDO associated with this Flow Component
     */
    public NodeDataDO refreshNodeData(NodeDataDO nodeData) throws ApplicationException {
    	NodeDataDO node = super.refreshNodeData(nodeData);
    	
    	// fill in the subject variables when the node data has a subject but no variables
    	AddStagedTreatmentsNodeDataDO newNodeDataDO = (AddStagedTreatmentsNodeDataDO) nodeData;
    	// Subject variables are filled in only when they are null, not merely empty, and only for
    	// a concrete subject. "SASSubjectMatchesInput" takes its variables from the Reply node.
    	if (newNodeDataDO != null && newNodeDataDO.getSubjectVariables() == null && newNodeDataDO.getSubjectID() !=null ){
    		if (!newNodeDataDO.getSubjectID().equals("SASSubjectMatchesInput")) {
    			newNodeDataDO.setSubjectVariables(FlowUtility.getSubjectVars(newNodeDataDO.getSubjectID(), getSID()));
    		}
    	}
    	
    	return node;
    }    
    
    /**
     * Remove an input from the input list Remove an audience if it exists. Also need to add an audience if we 
     * disconnect Overridden in order to manage the audiences on the Node.
     */
    public void removeInputNode(String nodeID) throws ApplicationException
    {
        // remove an audience if the input was a cell - get the cells referenced by the
        // removal while the disconnection is still alive.
        List<String> upstreamCellNodeIDs = null;
        IBNode ibNode = getIBFlow().getIBNodeReference(nodeID);
        if (ibNode instanceof AddStagedTreatmentsNode) {
            upstreamCellNodeIDs = ((AddStagedTreatmentsNode)ibNode).getUpstreamCellNodeIDs();
            
        } else if (ibNode instanceof RemoveStagedTreatmentsNode) {
            upstreamCellNodeIDs = ((RemoveStagedTreatmentsNode)ibNode).getUpstreamCellNodeIDs();
            
        } else if (ibNode instanceof IBCellNode) {
            upstreamCellNodeIDs = new ArrayList<String>();
            upstreamCellNodeIDs.add(nodeID);
        }
        if (upstreamCellNodeIDs != null) {
            removeAudienceForNode(upstreamCellNodeIDs);
        }

        // remove the input node
        super.removeInputNode(nodeID);
        
    }
        

    /**
     * Removes the audience for this node connected to the specified cell node 
     * and propagates the removal down all connected output nodes
     * @param upstreamCellNodeIDs list of upstream node ID
     * @throws ApplicationException if the audience couldn't be removed
     */
    public void removeAudienceForNode(List<String> upstreamCellNodeIDs) throws ApplicationException
    {
        AudienceDO adoToKill = null;
        AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO)getNodeDataDO();
        List<AudienceDO> audienceList = nodeData.getStagingAudienceList();

        for (String upstreamCellNodeID: upstreamCellNodeIDs)
        {
            if (!upstreamCellNodeID.equals(getCIFlow().getHeadNodeID()))
            {
                // Each cell ID is handled separately, and the output nodes are visited on each
                // pass.
                if (audienceList != null)
                {
                    Iterator iter = audienceList.iterator();
                    adoToKill = null;
                    while (iter.hasNext())
                    {
                        AudienceDO ado = (AudienceDO) iter.next();
                        // Only the first audience matching the cell ID is removed on each pass.
                        if (ado.getNodeID().equals(upstreamCellNodeID))
                        {
                            adoToKill = ado;
                            break;
                        }
                    }
                    if (adoToKill != null)
                    {
                        audienceList.remove(adoToKill);
                    }

                    if (nodeData != null)
                    {
                        nodeData.setStagingAudienceList(audienceList);
                    }
                } else
                {
                	if (getLog().isWarnEnabled()) {
	                    StringBuffer errMess = new StringBuffer();
	                    errMess.append("Node ");
	                    errMess.append(getNodeName());
	                    errMess.append(" had no audience list when trying to remove input node ");
	                    errMess.append(upstreamCellNodeID);
	                    errMess.append(" in campaign ");
	                    errMess.append(getCIFlow().getFlowName());
	                    getLog().warn(errMess);
                	}
                }
                
                // recurse down output nodes
                List<String> outputNodeIdList = getOutputNodeIDList();
                for (String outputNodeId : outputNodeIdList)
                {
                    CINode outputNode = getCIFlow().getNodeReference(outputNodeId);
                    if (outputNode instanceof AddStagedTreatmentsNode) {
                        ((AddStagedTreatmentsNode)outputNode).removeAudienceForNode(upstreamCellNodeIDs);

                    } else if (outputNode instanceof ReplyNode) {
                        ((ReplyNode)outputNode).removeAudienceForNode(upstreamCellNodeIDs);
                    }
                }
            }
        }
    }
    
    /**
     * This method updates the cell code related to the audience cell identified by the cellNodeID
     * and also modify the attribute text
     */
    public void updateCellCode(String cellNodeID, String cellCode) throws ApplicationException
    {
        // The node text is signalled after the update so the displayed cell code is refreshed.
        getNodeHelper().updateCellCode(cellNodeID, cellCode);
        signalNodeTextChanged();
    }
    
    /**
     * Get the list of audiences for this node
     * 
     * @return list of AudienceDOs for this node
     */
    public List<AudienceDO>  getStagingAudienceList() throws ApplicationException
    {
        List<AudienceDO> audienceList = null;
        if (getNodeDataDO() != null)
        {
            audienceList = ((AddStagedTreatmentsNodeDataDO)getNodeDataDO()).getStagingAudienceList();
        }
        return audienceList;
    }

    /**
     * Update the unique node IDs contained in map values of nodeIdMap from the path cannonicalNodeIdMap
     */
    public void updateUniqueCrossNodeValues(Map nodeIdMap) throws ApplicationException
    {
        // update links to parent node ids on common node data
        getNodeHelper().updateUniqueCrossNodeValues();

        // Update the add staged treatments node specific items
        AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO)getNodeDataDO();
        List<AudienceDO> audienceList = nodeData.getStagingAudienceList();
        if (audienceList != null)
        {
            for (AudienceDO audience : audienceList)
            {
            	//update max treatments value
                IBVariableValueDO maxTreatmentsValue = audience.getMaximumTreatmentsValue();
                // Source node IDs missing from nodeIdMap are left unchanged.
                if (maxTreatmentsValue != null)
                {
	                String oldID = maxTreatmentsValue.getVarInfoSourceNodeId();
	                if (oldID != null)
	                {
	                	String newID = (String)nodeIdMap.get(oldID);
	                	if (newID != null)
	                	{
	                		maxTreatmentsValue.setVarInfoSourceNodeId(newID);
	                	}
	                }
                }

                // update input values for treatment campaign set
                ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
                if (arbitrationGroup != null)
                {
                    updateVarInfoSourceNodeId(arbitrationGroup.getInputVariables(), nodeIdMap);
                }

                // update input variable values for arbitration
                ProcessDO arbitrationProcess = audience.getArbitrationProcess();
                if (arbitrationProcess != null)
                {
                    updateVarInfoSourceNodeId(arbitrationProcess.getInputVariableList(), nodeIdMap);
                }

                // update input variable values for Self-learner
                ProcessDO selfLearnerProcess = audience.getSelfLearnerProcess();
                if (selfLearnerProcess != null)
                {
                    updateVarInfoSourceNodeId(selfLearnerProcess.getInputVariableList(), nodeIdMap);
                }
                
                // update the treatment variable source node ids of the audience
                List<TreatmentDO> treatments = audience.getTreatmentList();                
                updateTreatmentsVarInfoSourceNodeId(treatments, nodeIdMap); 
             
            }
        }

        // there might be references in the subject variables
        List<IBVariableDO> subjectVars = nodeData.getSubjectVariables();
        if (subjectVars != null) 
        {
            // Subject variables can also point to other nodes, so they are remapped too.
            updateVarInfoSourceNodeId(subjectVars, nodeIdMap);           
        }        
    }

    /**
     * Fixes up references to a node ID due to the renumbering of all node IDs as
     * the campaign is assembled in the build diagram call.
     * The AddStagedTreatmentsNode implementation fixes up the subject variable list
     * and fixes up the audience cell ID (node) valuess.
     */
    public boolean updateReferencedItemIDs(Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap) throws ApplicationException {
        boolean ret = super.updateReferencedItemIDs(old2NewNodeIDMap, old2NewVarInfoIdMap);
        
        // This list ends up holding subject variables, max-treatment values, set and process input
        // variables, annotated prompt values and VarInfoBriefDO references. updateVarInfo then
        // remaps every one of them.
        List referencedVars = getReferencedVariablesInNode();
        if(getStagingAudienceList() != null){
        	for(AudienceDO audienceDO : getStagingAudienceList()){
        		// An audience without a treatment list adds nothing, not even its max-treatment
        		// value or its process variables.
        		if(audienceDO.getTreatmentList() != null){
	                IBVariableValueDO maxTreatmentsValue = ((AudienceDO)audienceDO).getMaximumTreatmentsValue();
	                if (maxTreatmentsValue != null)
	                {
	                    referencedVars.add(maxTreatmentsValue);
	                }
	                
	                // add varinfo id's for campaign set input variables
                    if (audienceDO != null && audienceDO.getArbitrationGroup() != null && audienceDO.getArbitrationGroup().getInputVariables() != null) {
                        referencedVars.addAll( audienceDO.getArbitrationGroup().getInputVariables());
                    }	                
                    // add varinfo id's for selector variables
                    if (((AudienceDO)audienceDO) != null && ((AudienceDO)audienceDO).getOfferArbitrationDO() != null && 
                            ((AudienceDO)audienceDO).getOfferArbitrationDO().getArbitration() != null && ((AudienceDO)audienceDO).getOfferArbitrationDO().getArbitration().getArbitrationProcess() != null) {
                        ProcessDO process = ((AudienceDO)audienceDO).getOfferArbitrationDO().getArbitration().getArbitrationProcess();
                        List inputVariables = process.getInputVariableList();
                        if (inputVariables != null)
                        {       
                            referencedVars.addAll(inputVariables);
                        }
                    }
                    // add varinfo id's for self-learner variables
                    if (((AudienceDO)audienceDO) != null && ((AudienceDO)audienceDO).getSelfLearnerProcess() != null) {
                        ProcessDO process = ((AudienceDO)audienceDO).getSelfLearnerProcess();
                        List inputVariables = process.getInputVariableList();
                        if (inputVariables != null)
                        {       
                            referencedVars.addAll(inputVariables);
                        }
                    }
                        
                    // Dynamic Treatment variables (UDFs)
                    //
		            for ( TreatmentDO treatment : audienceDO.getTreatmentList() ) {
                        if ( treatment.getPromptValues() != null ) {
                            List<PromptDefinitionInterface> promptDefs = PromptUtil.getVisualOrderOfDefinitions( treatment.getPromptValues(), true);
                            for ( PromptDefinitionInterface promptDef : promptDefs ) {
                                // Descriptive-text prompts hold no value. Only values that carry a
                                // "varInfoId" annotation refer to a variable.
                                if ( !PromptHelper.isDescriptiveText( promptDef ) ) {
                                    try {
                                        Object value = treatment.getPromptValues().getPossiblyAnnotatedPromptValue( promptDef );
                                        if ( value instanceof SimpleAnnotatedValue ) {
                                            SimpleAnnotatedValue aValue = (SimpleAnnotatedValue) value;
                                            if ( aValue.isAnnotationValueAvailable( "varInfoId" ) ) {
                                                referencedVars.add( value );
                                            }
                                        }
                                    } catch ( PromptValueNotFoundException e ) {
                                        // just continue if not found
                                    }
                                }
                            }
                        }

                        TreatmentScoreDO score = treatment.getScore();
                        if (score != null && score.getValue() != null && score.getValue() instanceof VarInfoBriefDO)
                            referencedVars.add(score.getValue());
                        
                        TreatmentEligibilityDO eligibility = treatment.getEligibility();
                        if (eligibility != null && eligibility.getValue() != null && eligibility.getValue() instanceof VarInfoBriefDO)
                            referencedVars.add(eligibility.getValue());
                        
                        TreatmentTargetDeliveryTimeDO targetStartTime = treatment.getTargetDeliveryStartTime();
                        if (targetStartTime != null && targetStartTime.getValue() != null && targetStartTime.getValue() instanceof VarInfoBriefDO)
                            referencedVars.add(targetStartTime.getValue());

                        TreatmentTargetDeliveryTimeDO targetEndTime = treatment.getTargetDeliveryEndTime();
                        if (targetEndTime != null && targetEndTime.getValue() != null && targetEndTime.getValue() instanceof VarInfoBriefDO)
                            referencedVars.add(targetEndTime.getValue());
                        
		            }	                
	            }
        	}
        }
        
        // The return is true if either the superclass or this variable update changed something.
        ret |= updateVarInfo(getIBFlow(), referencedVars, old2NewNodeIDMap, old2NewVarInfoIdMap);
        return ret;
    }
    
    
    /**
     * Fix up and hydrate nodeData attributes at runtime,  used to set up graphical attributes 
     * on the node
     * @param problemReport
     * @return ProblemReport potentially updated with reload warnings
     * @throws ApplicationException
     */
    public ProblemReport reloadSetup( ProblemReport problemReport ) throws ApplicationException {
        problemReport = super.reloadSetup( problemReport );

        AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO)getNodeDataDO();

        // check on our score/eligibility/target delivery times reference values hydrate back
        // from persistence mechanism
        List<AudienceDO> audienceList = nodeData.getStagingAudienceList();
        if (audienceList != null) {
            for (AudienceDO audience : audienceList) {         
                List<TreatmentDO> treatments = audience.getTreatmentList();
                if ( treatments != null ) {
                    for (TreatmentDO treatment : treatments) {
                        TreatmentScoreDO score = treatment.getScore();
                        if ( score != null ) {
                            // Score and eligibility values are cast straight to VarInfoBriefDO,
                            // unlike the delivery times below.
                            VarInfoBriefDO scoreValue = (VarInfoBriefDO)score.getValue();
                            if ( scoreValue != null ) {
                                String varInfoId = scoreValue.getId();
                                if ( ! Strings.isNullOrEmpty( varInfoId ) ) {
                                    VarInfoDO varInfo = getIBFlow().getVarInfo(varInfoId, audience.getNodeID());   
                                    // The formatted name is written both to the reference and to
                                    // its source VO when one exists, so both carry the same text
                                    // after reload.
                                    if ( varInfo != null ) {
                                        String formattedValue = IBVariableValueDO.getVarInfoNameWithSourceContext(varInfo.getName(), varInfo.getSource(), varInfo.getSourceName(), varInfo.getParentFolder(), varInfoId);
                                        scoreValue.setNameWithSourceContext(formattedValue);
                                        IBVariableValueVO valueVO = scoreValue.getSourceValue();
                                        if ( valueVO != null ) {
                                            valueVO.formattedValue = formattedValue;
                                        }
                                    }
                                }
                            }
                        }
                        TreatmentEligibilityDO eligibility = treatment.getEligibility();
                        if ( eligibility != null ) {
                            VarInfoBriefDO eligiblityValue = (VarInfoBriefDO)eligibility.getValue();
                            if ( eligiblityValue != null ) {
                                String varInfoId = eligiblityValue.getId();
                                if ( ! Strings.isNullOrEmpty( varInfoId ) ) {
                                    VarInfoDO varInfo = getIBFlow().getVarInfo(varInfoId, audience.getNodeID());   
                                    String formattedValue = IBVariableValueDO.getVarInfoNameWithSourceContext(varInfo.getName(), varInfo.getSource(), varInfo.getSourceName(), varInfo.getParentFolder(), varInfoId);
                                    eligiblityValue.setNameWithSourceContext(formattedValue);
                                    IBVariableValueVO valueVO = eligiblityValue.getSourceValue();
                                    if ( valueVO != null ) {
                                        valueVO.formattedValue = formattedValue;
                                    }
                                }
                            }
                        }
                       TreatmentTargetDeliveryTimeDO targetStartTime = treatment.getTargetDeliveryStartTime(); 
                       if (targetStartTime != null && targetStartTime.getValue() != null && targetStartTime.getValue() instanceof VarInfoBriefDO) {
                           VarInfoBriefDO startTimeRef = (VarInfoBriefDO) targetStartTime.getValue();
                           if ( startTimeRef != null ) {
                               String varInfoId = startTimeRef.getId();
                               if ( ! Strings.isNullOrEmpty( varInfoId ) ) {
                                    VarInfoDO varInfo = getIBFlow().getVarInfo(varInfoId, audience.getNodeID());   
                                    String formattedValue = IBVariableValueDO.getVarInfoNameWithSourceContext(varInfo.getName(), varInfo.getSource(), varInfo.getSourceName(), varInfo.getParentFolder(), varInfoId);
                                    startTimeRef.setNameWithSourceContext(formattedValue);
                                    IBVariableValueVO valueVO = startTimeRef.getSourceValue();
                                    if ( valueVO != null ) {
                                        valueVO.formattedValue = formattedValue;
                                    }
                               }
                           }
                       }
                       
                       TreatmentTargetDeliveryTimeDO targetEndTime = treatment.getTargetDeliveryEndTime(); 
                       if (targetEndTime != null && targetEndTime.getValue() != null && targetEndTime.getValue() instanceof VarInfoBriefDO) {
                           VarInfoBriefDO endTimeRef = (VarInfoBriefDO) targetEndTime.getValue();
                           if ( endTimeRef != null ) {
                               String varInfoId = endTimeRef.getId();
                               if ( ! Strings.isNullOrEmpty( varInfoId ) ) {
                                    VarInfoDO varInfo = getIBFlow().getVarInfo(varInfoId, audience.getNodeID());   
                                    String formattedValue = IBVariableValueDO.getVarInfoNameWithSourceContext(varInfo.getName(), varInfo.getSource(), varInfo.getSourceName(), varInfo.getParentFolder(), varInfoId);
                                    endTimeRef.setNameWithSourceContext(formattedValue);
                                    IBVariableValueVO valueVO = endTimeRef.getSourceValue();
                                    if ( valueVO != null ) {
                                        valueVO.formattedValue = formattedValue;
                                    }
                               }
                           }
                       }                       
                    }
                }
            }
        }
        
        // Node data whose channel codes have not been resolved yet gets them migrated
        if (!nodeData.isChannelCodesUpdated()) {
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(getSID(), maConfig);
            ccnh.migrateChannelCodes(nodeData);            
            nodeData.setChannelCodesUpdated(true);            
        }
        
        // fix up audience treatment list with decision list
        if (audienceList!=null){
            for (AudienceDO audience : audienceList) {
                // The locale comes from the session and is used for the prompt value conversion
                // below.
                Locale locale = MAUtil.getLocale(getSID());
                if ( audience.getTreatmentList() == null ) {
                    continue;
                }
                for ( TreatmentDO treatment : audience.getTreatmentList() ) {
                    // Older treatments keep their UDFs in a custom detail list, which is turned
                    // into prompt values here. The list is then cleared so the conversion is not
                    // repeated on later reloads.
                    if ( treatment.getPromptValues() == null && treatment.getCustomDetailList() != null ) {
                        PromptValuesInterface pvi = PromptHelper.toPromptValues( WebAppContext.getMAConfigBean(), getSID(), treatment.getCustomDetailList(), true, locale );
                        treatment.setPromptValues( pvi );
                        treatment.setCustomDetailList( null );
                    }
                }
            }
        }
    
        return problemReport;
    }
    

    /**
     * Propagate the node name given by nodeID, and nodeName to all audience list entries that are referenced by the nodeID
     * Used on nodes that maintain references to input nodes when the name of one of the input nodes changes
     * @param alreadyVisitedNodes set of nodeIDs that have already been visited in the request - does not update name in audience list of that node
     * @param nodeID specifies the node item for which the name changed  
     * @param nodeName specifies the new name for the referenced node 
     * @return a set of nodeIDs that have been updated
     */
    protected Set<String> propagateNameChange( Set<String> alreadyVisitedNodes, String nodeID, String nodeName ) throws ApplicationException {

        // The visited set keeps the name propagation from processing this node twice within one
        // request.
        if (alreadyVisitedNodes.contains(getNodeID())) {
            // we've been here before, get out
            return alreadyVisitedNodes;
        }

        // Add the node name change to the base class
        Set<String> touchedNodes = super.propagateNameChange(alreadyVisitedNodes, nodeID, nodeName);
        
        // Update the staging audience list with the new nodeName
        List<AudienceDO> audienceList = ((AddStagedTreatmentsNodeDataDO)getNodeDataDO()).getStagingAudienceList();
        if (audienceList != null ) {
            Iterator iter = audienceList.iterator();
            while (iter.hasNext()){
                AudienceDO ado = (AudienceDO)iter.next();
                // Only the first audience with a matching cell ID is renamed.
                if (ado.getNodeID().equals(nodeID)) {
                    ado.setNodeName(nodeName);
                    break;
                }
            }
        }

        return touchedNodes;
        
    }        
    
    
    /**
     * Handler for events
     * 
     * @param event
     */
    public void handleEvent( FlowEvent event ) throws ApplicationException
    {

    	/*
    	 * We should ignore our own flow events 
    	 */
        if (event.getNodeId() != null && event.getNodeId().equals(getNodeID())) {
            return;
        }
        
        // check for variable  changes - we may be referencing them and we need to change our state 
        // to valid
        boolean updateNodeState = false;
        // Both handlers always run, because compound |= evaluates its right-hand side. A
        // short-circuit || would skip the calculated-variable pass and leave its references
        // unchanged.
        updateNodeState = handleVariableChangeEvent( event);
        updateNodeState |= getNodeHelper().handleVariableChangeEventForCalcVars(event, getIBFlow().getCalculatedItemDOsForNode(getNodeID()));

        if ( updateNodeState ) {
            setNodeState( updateNodeState() );
        }
    }

    /**
     * Other nodes have been posted with Treatment Updates, see if we need to
     * change any treatments that we use in our audience lists
     * @param newTreatmentDO  updated treatment
     * @param origTreatmentDO original treatmentRef
     * @throws ApplicationException Application exception
     */
    public void handleTreatmentChangeInNodes( TreatmentDO newTreatmentDO, TreatmentDO origTreatmentDO ) throws ApplicationException
    {

        // check to see if we contain the treatment in our treatments to display, remove if 
        // treatment is deleted
        List<TreatmentReferenceDO> treatmentsToDisplay = ((AddStagedTreatmentsNodeDataDO) getNodeDataDO()).getTreatmentsToDisplay();
        if (treatmentsToDisplay != null){
            // When the treatment was deleted, every display reference to its ID is removed. The
            // iterator's remove is used because the list is changed while it is being walked.
            if (newTreatmentDO == null){
                Iterator<TreatmentReferenceDO> iter = treatmentsToDisplay.iterator();
                while (iter.hasNext()){
                    TreatmentReferenceDO targetTreatRef  = iter.next();
                    if ((origTreatmentDO.getId().equals(targetTreatRef.getTreatmentId())) ){
                        iter.remove();
                    }
                }
            } else if (origTreatmentDO == null){
                // without an original treatment there is nothing to update
                return;
            }
        }
        
        // Both the audience scan and the log lines read origTreatmentDO, so a null original ends
        // the update here even when there is no display list.
        if (origTreatmentDO == null){
            return;
        }

        List audienceList = getStagingAudienceList();
        if (audienceList == null) {
            return;
        }
        Iterator audienceIter = audienceList.iterator();

        while (audienceIter.hasNext()) {
            AudienceDO ado = (AudienceDO) audienceIter.next();
            List<TreatmentDO> treatmentList = ado.getTreatmentList(); 
            if (treatmentList == null){
                continue;
            }
            ListIterator<TreatmentDO> treatmentIter = treatmentList.listIterator();
            while (treatmentIter.hasNext()) {
                TreatmentDO targetTreatmentDO = treatmentIter.next();
                if (origTreatmentDO.getId().equals(targetTreatmentDO.getId())) {
                    // A null new treatment means the treatment was deleted, so it is dropped from
                    // the audience; otherwise it is replaced by an updated copy.
                    if (newTreatmentDO == null) {
                        if (getLog().isDebugEnabled()) {
                            StringBuffer stb = new StringBuffer(120);
                            stb.append("removing treatment ");
                            stb.append(origTreatmentDO.getName());
                            stb.append(" from add staged treatment node");
                            stb.append(this.getNodeName());
                            stb.append(" in campaign ");
                            stb.append(this.getCIFlow().getCampaign().getName());
                            getLog().debug(stb);
                        }
                        treatmentIter.remove();
                    }  else {
                        // replace
                        if (getLog().isDebugEnabled()) {
                            StringBuffer stb = new StringBuffer(120);
                            stb.append("Updating treatment ");
                            stb.append(newTreatmentDO.getName());
                            stb.append(" from add staged treatment node");
                            stb.append(this.getNodeName());
                            stb.append(" in campaign ");
                            stb.append(this.getCIFlow().getCampaign().getName());
                            getLog().debug(stb);
                        }
                        // this little section of code assures that existing UDF values in 
                        // the Add Staged Nodes will be retained.
                        // Sadly, the new treatment is a new DO, so we gotta copy the existing
                        // UDF values, instead of using what's already there.
                        try{
                            // Some things we just don't want changed yet
                            // save them now.
                            int saveCopyNumber = targetTreatmentDO.getCopyNumber();
                            TreatmentTargetDeliveryTimeDO saveStartTime = targetTreatmentDO.getTargetDeliveryStartTime();
                            TreatmentTargetDeliveryTimeDO saveEndTime = targetTreatmentDO.getTargetDeliveryEndTime();
                            TreatmentEligibilityDO saveEligibility = targetTreatmentDO.getEligibility();
                            TreatmentScoreDO saveScore = targetTreatmentDO.getScore();

                            // copy old treatment values in
                            TreatmentDO newTreatmentCopy = (TreatmentDO)newTreatmentDO.clone();
                            // The clone is a fresh object, so the existing UDF values from the
                            // treatment being replaced are copied onto it here; without this step
                            // the user's entered values would be lost on every treatment update.
                            FlowUtility.applyExistingValuesToTreatmentUDFs(newTreatmentCopy,targetTreatmentDO);

                            // Replace with the saved values
                            newTreatmentCopy.setCopyNumber(saveCopyNumber);
                            newTreatmentCopy.setTargetDeliveryStartTime(saveStartTime);
                            newTreatmentCopy.setTargetDeliveryEndTime(saveEndTime);
                            newTreatmentCopy.setEligibility(saveEligibility);
                            newTreatmentCopy.setScore(saveScore);

                            // Set it in the Treatment list of the Matching audience        
                            treatmentIter.set(newTreatmentCopy);      
                            
                        }catch(CloneNotSupportedException e){
                            getLog().error("Cloning of Treatment in AddStagedTreatmentNode.handleTreatmentChangeInNodes failed");
                            throw new ApplicationException(e);
                        }    
                    }
                }
            }
        }
        // Update the node Attributes
        setNodeState( updateNodeState() );
        signalNodeTextChanged();      
        
    } 
    
	/*
	 * @see com.ralnoro.analytics.crm.flow.FlowComponent#sanityCheck(com.ralnoro.analytics.crm.error.client.ProblemReport)
	 * 
	 * No sanity checks are performed here; the problem report is returned unchanged.
	 */
	public ProblemReport sanityCheck( ProblemReport problemReport ) throws ApplicationException 
	{
		return problemReport;
	}

    /**
     * When this flow component is being pasted from the clipboard, 
     * update the nodeData from the old node descriptor. Called by MAFlowComponent instance 
     * that implements the pasted FlowComponent i.e TreatmentMgmtFlowComponent etc
     */
    public ProblemReport updateFromOldNodeDescriptor( CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap, ProblemReport pr) throws ApplicationException
    {
        ProblemReport problems = super.updateFromOldNodeDescriptor( nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, old2NewVarInfoIdMap, pr);
        AddStagedTreatmentsNodeDataDO destination= (AddStagedTreatmentsNodeDataDO)this.getNodeDataDO();
        AddStagedTreatmentsNodeDataDO source= (AddStagedTreatmentsNodeDataDO)nodeDescriptor.getNodeDataDO();
        
        destination.setChannel(source.getChannel());
        destination.setChannelCd(source.getChannelCd());

        // copy all the subject variables; if the source has none, derive them from the
        // source's subject ID
        List<IBVariableDO>  subjectVariables = BaseDO.deepCopy( source.getSubjectVariables());
        // The source's subject variables are deep-copied, so the pasted node does not share
        // variable objects with the copied node. When the source has none, they are derived from
        // its subject ID; if that ID is also null the result stays null or empty.
        if ( subjectVariables == null || subjectVariables.isEmpty() ) {
            String subjectID = source.getSubjectID();
            if ( subjectID != null ) {
                subjectVariables = FlowUtility.inboundSubjectVariables( getSID(), subjectID );
            }
        }
        destination.setSubjectVariables( subjectVariables );

        // fix up our treatmentsToDisplay with the same treatmentRef objects as macro treatments, cancelling the
        // contained reference with sharing attributes
        if (source.getTreatmentsToDisplay() != null ){
            boolean treatmentsToDisplayModified = false;
            ArrayList<TreatmentReferenceDO> treatmentsToDisplay = new ArrayList<TreatmentReferenceDO>();
            CampaignDO campaignDO = getCampaignDO();
            for (TreatmentReferenceDO oldTreatmentRefDO : source.getTreatmentsToDisplay()){
                // treatment ids are unique identifiers in the universe, we shouldn't get more than
                // one
                TreatmentDO universeTreatmentDO = campaignDO.getTreatmentDOFromUniverse(oldTreatmentRefDO.getTreatmentId());
                if (universeTreatmentDO == null){
                    // the treatment that we refer to is no longer in the
                    // universe for our campaign
                    treatmentsToDisplayModified = true;
                    break;
                }
                // Each new reference keeps only the treatment ID and copy number of the old one.
                TreatmentReferenceDO newTreatmentRefDO = new  TreatmentReferenceDO(oldTreatmentRefDO.getTreatmentId(), oldTreatmentRefDO.getTreatmentCopyNumber());
                treatmentsToDisplay.add(newTreatmentRefDO);
            }
            if (treatmentsToDisplayModified){
                destination.setTreatmentsToDisplay(null);
            } else {
                destination.setTreatmentsToDisplay(treatmentsToDisplay);
            }
        }
        
        // Remove any staged treatments from audiences if treatment does not exist in the campaign treatment universe
        if ( source.getStagingAudienceList() != null ) {
            for ( AudienceDO audience : source.getStagingAudienceList() ) {
                if ( audience.getTreatmentList() != null ) {
                    for ( TreatmentDO treatment : audience.getTreatmentList() ) {
                        if ( treatment != null ) {
                            TreatmentDO universeTreatmentDO = getCampaignDO().getTreatmentDOFromUniverse(treatment.getId());
                            // Each missing treatment adds a warning on the node. The treatment is
                            // not removed from the list here.
                            if (universeTreatmentDO == null){
                                String[] args = {treatment.getDisplayCode()};
                                addWarningMessage(new MAProblem("nonMAException", ErrorCode.REMOVING_TREATMENT, this.getNodeID(), this.getNodeName(),args));
                                setHiddenModificationFlag(true);  // force node to save, which will remove the treatment
                                if (getLog().isWarnEnabled()) {
                                    StringBuilder stb = new StringBuilder();
                                    stb.append("Removing treatment ");
                                    stb.append(treatment.getDisplayCode());
                                    stb.append("/");
                                    stb.append(treatment.getDisplayName());
                                    stb.append(" from node ");
                                    stb.append(getNodeName());
                                    stb.append(" since it does not exist in the treatment universe for campaign ");
                                    stb.append(getCampaignDO().getName());
                                    getLog().warn(stb);
                                }
                            }
                        }
                    }
                }
            }
        }
        
        return problems;
    }
    
    
    /**
     * Called by the CINodParent code as a last step in updating the node when a paste is done on the client.
     * Updates the nodes references to its contained structures and items
     * 
     * @param old2NewNodeIDMap A map of old NodeIDs to new NodeIDs
     * @param old2NewVarInfoIdMap A map of old VarInfoIDs to new VarInfoIDs
     * @param campaignDefinitionID VCID of this the campaign
     */
    public ProblemReport pastePostReconnectionUpdate(CINodeClipboardEntry nodeEntry, List<CINodeClipboardEntry>nodeEntryList, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap, String campaignDefinitionID) throws ApplicationException  {
        ProblemReport problems = null;
        AddStagedTreatmentsNodeDataDO source=(AddStagedTreatmentsNodeDataDO)nodeEntry.getNodeDataDO();
        AddStagedTreatmentsNodeDataDO destination= (AddStagedTreatmentsNodeDataDO)this.getNodeDataDO();

        // Audiences are filtered against the new ID maps before the superclass post-paste update
        // runs.
        problems = getNodeHelper().filterAudience(this,source.getStagingAudienceList(), destination.getStagingAudienceList(), old2NewNodeIDMap,old2NewVarInfoIdMap,problems);
        
        super.pastePostReconnectionUpdate(nodeEntry, nodeEntryList, xOffset, yOffset, old2NewNodeIDMap,old2NewVarInfoIdMap,campaignDefinitionID);
        return problems;
    }
	
	
	/**
	 * Verify this is a copy-able selection 
	 * Called during multi node copy process
	 */
	public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException {
		NodeCopyDescription copydes = super.validateCopyable(copySetNodes);

        return copydes;

	}
	
	/**
	 * Called after Validation is completed, if this node is copyable
	 * Called for each node being copied - allows override of single node copy
	 * @param copySetNodes List of CINodeIDs to copy
	 * @param currentClipboard list of existing clipboard items owned by the FlowComponent
	 * to pass into copy
	 * @return CINodeClipboardEntry data copied to clipboard
	 * @throws ApplicationException if copy fails
	 */
	public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes,List<CINodeClipboardEntry> currentClipboard)throws ApplicationException  {
		CINodeClipboardEntry nodeClipboardEntry =null;
        NodeCopyDescription nodeCopyDescription = validateCopyable( copySetNodes);
        // A selection that cannot be copied still yields an entry, an empty one, so its problems
        // can be reported.
        if (nodeCopyDescription.isCopyable()){
            nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
        } else {
            nodeClipboardEntry =new CINodeClipboardEntry();
        }

        // Add in any warnings or error messages
        if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())){
            // The validation problems are merged into any problems the entry already holds.
            nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
        }
	    return nodeClipboardEntry;
	}
    
	/*
	 * @see com.ralnoro.analytics.crm.flow.CINode#killMe()
	 */
	public void killMe() throws ApplicationException {
		super.killMe();
	}

	/**
	 * Returns true if we changed the node state
	 * @param event
	 */
	private boolean handleVariableChangeEvent( FlowEvent event ) throws ApplicationException
	{
		boolean requiresUpdateNodeState = false;

       AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO) getNodeDataDO();
       List<AudienceDO> audienceList = nodeData.getStagingAudienceList();
       if (audienceList != null )
       {
           for ( AudienceDO audience : audienceList )
           {
               IBVariableValueDO maxTreatmentsValue = audience.getMaximumTreatmentsValue();
               // No check returns early, so every reference in every audience sees the event and
               // is updated, even after one of them has already set the flag.
               if ((maxTreatmentsValue != null) && getNodeHelper().handleVariableChangeEvent(event,maxTreatmentsValue)){
                   requiresUpdateNodeState = true;
               }
               // check on any treatment campaign set input variable
               ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
               if (arbitrationGroup != null && getNodeHelper().handleVariableChangeEvent(event, arbitrationGroup.getInputVariables())) {
                   requiresUpdateNodeState = true;
               }
               // check on any arbitration input variable
               ProcessDO arbitrationProcess = audience.getArbitrationProcess();
               if (arbitrationProcess != null && getNodeHelper().handleVariableChangeEvent(event, arbitrationProcess.getInputVariableList())) {
                      requiresUpdateNodeState = true;
               }
               // check on any self-learner input variable
               ProcessDO selfLearnerProcess = audience.getSelfLearnerProcess();
               if (selfLearnerProcess != null && getNodeHelper().handleVariableChangeEvent(event, selfLearnerProcess.getInputVariableList())) {
                      requiresUpdateNodeState = true;
               }
               
               List<TreatmentDO> treatments = audience.getTreatmentList();
               // Treatment variable assignments are checked for every audience, including
               // audiences whose other checks matched nothing.
               requiresUpdateNodeState |= updateTreatmentVariableAssignments(event, treatments);
            }
        }
       
        List<IBVariableDO> subjectVars = nodeData.getSubjectVariables();
        if ( subjectVars != null ) {
            // Subject variables live on the node data, not on an audience, so they are checked
            // once after all audiences.
            requiresUpdateNodeState |= getNodeHelper().handleVariableChangeEvent( event, subjectVars );
        }
        return requiresUpdateNodeState;
	}
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public NodeDataDO updateNodeDataDO( SID sid, NodeDataVO nodeDataVO ) throws ApplicationException {

        AddStagedTreatmentsNodeDataDO astNode = (AddStagedTreatmentsNodeDataDO)super.updateNodeDataDO( sid, nodeDataVO);
        
        // The cast goes through Object because the VO type declared by the superclass cannot be
        // cast to AddStagedTreatmentsNodeDataVO directly.
        AddStagedTreatmentsNodeDataVO astNodeVO = (AddStagedTreatmentsNodeDataVO) (Object) nodeDataVO;
        if (astNodeVO.channel != null) {
            astNode.setChannelCd(astNodeVO.channel.code);
        }

        /* subjectID == null indicates a revert operation in MACampaignManager.replyNodebyID */
        if ( ( astNodeVO.subjectID != null && !astNodeVO.subjectID.equals("sAsSubjectNotDefined")) && ( astNodeVO.subjectVariables != null ) ) {       
            IBFlow ibFlow = getIBFlow();
            List<IBVariableDO> subjectVariableDOs = null;
            // For "SASSubjectMatchesInput" no variables are fetched, so null is stored and the
            // value loop is skipped; those variables come from the Reply node.
            if ( !astNodeVO.subjectID.equals("SASSubjectMatchesInput")) {
                subjectVariableDOs = FlowUtility.getSubjectVars(  astNodeVO.subjectID,getSID() );
            }
            astNode.setSubjectVariables(subjectVariableDOs);
            if (subjectVariableDOs!=null) {
                // VO entries are paired by index with the variables just fetched for the subject.
                // A null VO value clears the matching variable.
                for ( int i = 0; i < astNodeVO.subjectVariables.size(); i++ ) {
                    IBVariableVO ibVariableVO = (IBVariableVO)astNodeVO.subjectVariables.get( i );
                    IBVariableDO ibVariableDO = (IBVariableDO)subjectVariableDOs.get( i );
                    if ( ibVariableVO.value != null ) {
                        // Each value is resolved in the context of this node's ID.
                        ibVariableDO.setValue( IBVariableHelper.getValue( ibFlow, sid, astNodeVO.id, ibVariableVO.value ) );
                    }
                    else {
                        ibVariableDO.setValue( null );
                    }
                }
            }        
        }
        else {
            astNode.setSubjectVariables( null );
        }
        
        return astNode;
    }    

    public AudienceDO findAudienceForCell( String cellNodeId ) throws ApplicationException {
        AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO)getNodeDataDO();
        // Null is returned when there is no node data, no audience list, no cell ID, or no match.
        if ( nodeData == null ) return null;
        List audiences = nodeData.getStagingAudienceList();
        if ( audiences != null && cellNodeId != null ) {
            for ( Iterator it = audiences.iterator(); it.hasNext(); ) {
                AudienceDO  audience = (AudienceDO)it.next();
                // The cell ID is matched here ignoring case, while the removal and rename lookups
                // use equals.
                if ( audience.getNodeID().equalsIgnoreCase( cellNodeId )) return audience;
            }
            return null;
        }
        return null;
    }
    
    /**
     * Attempts to retrieve the subject that defines data associated with this node, this method is subject to DataPattern errors, and callers
     * should be able to handle the possibility that a null is returned.
     * 
     * @return the subject, or null if it could not be determined
     */
    public SubjectDO getSubject() throws ApplicationException {
        SubjectDO subject = null;
        String subjectId = getSubjectID();
        // The subject is null when there is no downstream Reply node, or when the Reply node has
        // no definition or no subject.
        if ( "SASSubjectMatchesInput".equals( subjectId ) ) {
            ReplyNodeDataDO reply = getIBFlow().getDownstreamReplyNode( getNodeID() );
            if ( reply != null && reply.getDefinition() != null && reply.getDefinition().getSubject() != null ) {
                subject = reply.getDefinition().getSubject();
            }
        } else {
            // Lookup failures are logged at debug level only and yield null, so callers must
            // handle a null subject.
            try {
                subject = DataPatternManager.getInstance().getSubject( getSID(), getSubjectID() );
            } catch ( NullPointerException npe ) {
                // the data pattern associated with this node may no longer be defined; the subject stays null
                getLog().debug("Null datapatternmanager", npe);
            } catch (ApplicationException ae) {
                getLog().debug("Caught application exception trying to determine subject for add staged treatments node: " + getName(), ae);
            }            
        }
        return subject;        
    }
    
    
    /**
     * This method is used to look up the channel object using the channel code stored in the nodedata and
     * update nodeDO
     * @param  channel - the channel code assigned to the nodedata object
     * @throws ApplicationException
     */

        private void updateFromChannelDefinition(String channel) throws ApplicationException
        {
            if (channel != null){
                NodeDO nodeDO = getNodeDO();
    
                if (getLog().isDebugEnabled()) {
                    StringBuffer stb  = new StringBuffer(90);
                    stb.append("updating node icon, tooltip, label for node ");
                    stb.append(this.getNodeName());
                    stb.append(", new code is ");
                    stb.append(channel);
                    getLog().debug(stb);
                }
                
                MAConfigBean maConfig = WebAppContext.getMAConfigBean();
    
                // The channel is looked up with the session ID of the flow's session.
                ChannelDefinitionDO channelDef = maConfig.getChannelDefinitionByCode(_ciFlow.getMASession().getSessionId(),channel);
                if(channelDef !=null){
                    nodeDO.setIconPath(channelDef.getIconPath());
                    nodeDO.setExcludeIconPath(channelDef.getExcludeIconPath());
                    nodeDO.setIconHtmlPath(channelDef.getIconHtmlPath());
    
                } else {
                    StringBuffer stb  = new StringBuffer(90);
                    stb.append("Unable to find channel icon, tooltip, label for node ");
                    stb.append(this.getNodeName());
                    stb.append(", Channel ");
                    stb.append(channel);
                    getLog().warn(stb);
                    
                    // A channel that is not found leaves single-space icon paths and logs a
                    // warning, so the node still has values to display.
                    nodeDO.setIconPath(" ");
                    nodeDO.setExcludeIconPath(" ");
                    nodeDO.setIconHtmlPath(" ");
                }
                // Uses the same type value that the constructor passes to the superclass.
                nodeDO.setNodeType(65);
            }
    
        }
                
        @SuppressWarnings({ "rawtypes", "unchecked" })
        @Override
        public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO) throws ApplicationException {
            String rootDataFolder = getCIFlow().getBusinessContextDO().getRootDataFolderPath();
            AddStagedTreatmentsNodeDataDO astndDO = (AddStagedTreatmentsNodeDataDO) nodeDataDO; 
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(sid);
            // Every channel definition and the root data folder path are passed along to build the
            // VO.
            return astndDO.toNodeDataVO(sid, allChannels, rootDataFolder);
        }
}
