/*
 * Models the reply step of an inbound decision flow. A ReplyNode keeps a ReplyNodeDataDO that
 * holds the reply definition, the event reply variables, one audience entry per upstream cell
 * (with its treatments and package), and the contact history and subject variables. Design-time
 * methods check that data into ProblemReports, render it as attributes, keep the audiences in step
 * with the input cell nodes, assign surrogate keys, react to FlowEvents, and support copy and
 * paste. doMainRunTimeCalls turns the same data into runtime nodes chained in a fixed order: an
 * optional code node, an assignment node, an optional contact history or dynamic treatment
 * subflow, then the reply node. Nearly every method reads the data through getNodeDataDO. The
 * process comparator built by reloadSetup must exist before the arbitration and self learner
 * change checks report anything.
 */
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
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.custdata.client.SubjectDetailsDO;
import com.ralnoro.analytics.crm.custdata.datapattern.LibraryHelper;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ContactHistorySubflow;
import com.ralnoro.analytics.crm.flow.inbound.generation.DynamicTreatmentSubflow;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.UnconditionalNodeTransitions;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.CellPackageSKCode;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.CellVariableCode;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentAssignments;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentCustomAssignments;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentCustomTableVariables;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentTableVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TableVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.NonEligibleTreatmentsCustomListVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.NonEligibleTreatmentsCustomVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.NonEligibleTreatmentsVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentTagAssignments;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.EventVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ReplyNodeType;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.Arrays;
import javax.xml.bind.JAXBException;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.Migrate51To52Helpers;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.crm.util.client.VariableUtil;
import com.ralnoro.models.SimpleAnnotatedValue;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import java.util.ListIterator;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;
import java.util.Set;
import com.ralnoro.analytics.crm.flow.NodeCopyDescription;
import com.ralnoro.analytics.crm.cm.CITreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceVO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAssetProvider;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataVO;
import org.apache.commons.lang.StringUtils;

/**
 * The same code serves a plain reply and a StandardReply. Several handlers test instanceof
 * StandardReply and then read the flow's StandardReplyDO instead of this node's own data for the
 * event reply, the treatments and the contact history lists.
 */
public class ReplyNode extends IBNode implements RunTimeGenerationInterface, FlowEventListener, IBNodeCopyPaste,NestedTestFlow
{		
	public static final int CH_NUMERIC = 0;
	public static final int CH_STRING  = 1;
	public static final int CH_DATE    = 2;
	/**
	 * One helper instance handles every surrogate-key task on audiences here: reusing keys when
	 * the node data is replaced, refreshing occurrence keys for cell packages, and finding the
	 * packages dropped between an old and a new audience list.
	 */
	private final AudienceDoSkHelper audienceDOSKHelper = new AudienceDoSkHelper();
		
	/**
	 * Built by reloadSetup from each audience's arbitration process and cleared by
	 * resetChangedProcess. While it is null, every has...Changed check returns false and the
	 * update...Processes methods return without touching any audience.
	 */
	private ProcessComparator _processComparator;
	
    /**
     * Delimiter written between treatments by the tag assignment code. Java runs field
     * initializers after the IBNode constructor returns, so getSID() here already sees the
     * superclass state.
     */
    private final String treatmentSeparator = FlowUtility.getTreatmentExportDelimiterValue(getSID(), null);
	
	
	
    public ReplyNode(IBFlow flow, String nodeId) throws ApplicationException
    {
        super(52, flow, nodeId);
        // The data is keyed by getNodeID() and getNodeName() as set by the IBNode constructor, not
        // by the raw nodeId argument, which is null for a new node.
        ReplyNodeDataDO nodeData = new ReplyNodeDataDO(getNodeID(), getNodeName());
        
        //Add the reply information to node if there is event Information
        EventDataDO event = getIBFlow().getEvent();
        // When the flow already has an event, the node starts with an EventReplyDO. It carries the
        // event's name and the list that BaseDO.deepCopy returns for the event's reply variables.
        if(event!=null)
        {
    	    EventReplyDO eventReply = new EventReplyDO();
            eventReply.setEventName(event.getName());
            List replyVars = BaseDO.deepCopy(event.getReplyVars());
            eventReply.setReplyVars(replyVars);
            nodeData.setEventReply(eventReply);     
        }
        
        // A null id marks a brand-new node. Only in that case is a communication surrogate key
        // drawn from the MAConfigBean; nodes built with an existing id get no key in this
        // constructor.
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
                // A failed key fetch is only logged. Construction continues with the key left
                // null, and validateNodeIsExecutable later reports NO_SURROGATE_KEY_NUMBER for
                // that state.
                getLog().error("Failed to retrieve surrogate key number: ",ae);
            }
           
        }
        // The data must be installed before the next line, because isUpdateContactHistory reads it
        // back through getNodeDataDO. The stored flag becomes the AND of campaign applicability
        // and the data's own flag.
        setNodeDataDO(nodeData);
        nodeData.setUpdateContactHistory(isUpdateContactHistory());
        // Registering with the CIFlow is what routes FlowEvents to handleEvent for as long as the
        // node is registered.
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
        // Single message argument, the node name, shared by most node-level problems below.
        // Cell-level problems build their own argument arrays.
        String [] args = new String[1];
        args[0]=getNodeName();
        ReplyNodeDataDO replyNodeDataDO = null;

        // With null node data, every reply-specific check is skipped and only the superclass
        // validation at the end runs.
        if (nodeData!=null)
        {
            replyNodeDataDO = (ReplyNodeDataDO) nodeData;

            // A reply code that is null, empty or only whitespace counts as missing.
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
                // Names of cells lacking a package code are collected, one per line, so that a
                // single VALID_PACKAGE_CODE_REQUIRED_FOR_EACH_CELL problem lists them all instead
                // of one problem per cell.
                StringBuilder cellsWithInvalidPackageCodes = new StringBuilder();
                while (iter.hasNext())
                {
                    AudienceDO audience = iter.next();
                    CampaignDO campDO = getCampaignDO();

                    // A package code is demanded only when the flow has a campaign whose
                    // treatments are available. A null, empty or whitespace-only code then marks
                    // the cell.
                    if (campDO!=null && campDO.isTreatmentsAvailable() && (audience.getPackageCode()==null || audience.getPackageCode().trim().length()==0)) 
                    {

                        if (logExceptions)
                            getLog().error("A package code has not been entered", getNodeName(), getNodeID());
                        cellsWithInvalidPackageCodes.append(audience.getNodeName());
                        cellsWithInvalidPackageCodes.append('\n');
                    }
                    // Each cell gets its own validator whose data pattern context is the cell node
                    // id, so variables are resolved as that cell sees them. The validator is only
                    // used if the cell has an arbitration process.
                    ProcessValidator processValidator = new ProcessValidator(getSID(), getIBFlow(), this, new DataPatternContextDO(audience.getNodeID()), logExceptions);

                    // Validate UDFs for Treatment
                    ProblemReport requiredUDFsProblemReport = VarHelper.checkRequiredTreatmentVariables(getNodeID(), getNodeName(), audience.getNodeName(), audience.getTreatmentList(), flowName);
                    // Required treatment variables are checked for every cell. The problems are
                    // merged whatever logExceptions says; only the debug message depends on it.
                    if ( logExceptions )
                    {
                        if ( ProblemReport.hasProblems(requiredUDFsProblemReport) )
                            getLog().debug("Reply node required treatment variable values are missing");
                    }
                    problemReport = ProblemReport.addAll(requiredUDFsProblemReport, problemReport);


                    // Arbitration processes are validated with the cell name set on the validator,
                    // so any problem found names the cell it came from.
                    ProcessDO process = audience.getArbitrationProcess();
                    if (process != null)
                    {
                        processValidator.setAudienceCellName(audience.getNodeName());
                        problemReport = processValidator.validate(process, problemReport, flowName);
                    }

                    ProblemReport validationProblems = null;
                    // A selected arbitration group has its treatment campaign set input variables
                    // checked for required values and for references that resolve in the cell's
                    // context.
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
                        // Sort-based arbitration requires every sort variable to exist among the
                        // fields offered by the candidate treatments. Other arbitration methods
                        // skip this check.
                        List sortVars = audience.getArbitrationSortCriteria();
                        List<TreatmentDO> treatmentList = null;
                        // A cell uses its own treatment list as the field context only when no
                        // arbitration group is selected and its staging priority is negative. In
                        // every other case the context is built from an empty list, so sort fields
                        // are checked against the base fields only.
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
                // The collected names end with a newline, so the last character is cut before
                // reporting. For example, cells "North" and "South" give "North\nSouth\n", which
                // is reported as "North\nSouth".
                if (cellsWithInvalidPackageCodes.length() > 0)
                {
                    String[] args1=new String[1] ;
                    args1[0]      = cellsWithInvalidPackageCodes.toString().substring(0, cellsWithInvalidPackageCodes.length()-1);

                    problemReport=ProblemReport.addProblem(new  MAProblem("userException",ErrorCode.VALID_PACKAGE_CODE_REQUIRED_FOR_EACH_CELL,
                            getNodeID(),getNodeName(),args1,flowName), problemReport);
                }
            }

            // A missing reply definition is its own problem. The required custom field check below
            // only runs when a definition is present.
            ReplyDefinitionDO replyDefinition = replyNodeDataDO.getDefinition();
            if (replyDefinition==null)
            {
                if (logExceptions)
                    getLog().error("A reply definition has not been selected", getNodeName(), getNodeID());
                problemReport=ProblemReport.addProblem(new MAProblem("userException",ErrorCode.NO_REPLY_DEFINITION,getNodeID(),getNodeName(),args,flowName), problemReport);
            }
            else
            {
                // When the definition has prompt values, the prompt-based fields replace its plain
                // user defined fields as the list checked for required values. The same precedence
                // is used when building the attribute list.
                List<FieldInfoDO> customFields = replyDefinition.getPromptValues() != null ? PromptHelper.getPromptBasedUserDefinedFields(replyDefinition.getPromptValues(), null) : replyDefinition.getUserDefinedFields();
                ProblemReport validationProblems = FlowUtility.isRequiredUDFsHaveValues(customFields, getNodeName(), getNodeID(), flowName, ErrorCode.REQUIRED_CUSTOM_DETAIL_NO_VALUE, getLog());
                if(ProblemReport.hasProblems(validationProblems)){
                	problemReport = ProblemReport.addAll(validationProblems, problemReport);
                }
            }

            // Reply variable checks only apply when the node has an event reply. A node in a flow
            // without an event skips them all.
            EventReplyDO eventReplyDO = replyNodeDataDO.getEventReply();
            if(eventReplyDO!=null)
            {
                List replyVars = eventReplyDO.getReplyVars();
                if (!VarHelper.isRequiredVariablesHaveValues(replyVars, getLog()))
                {
                    if (logExceptions)
                        getLog().error("A required reply variable does not have a value", getNodeName(), getNodeID());
                    problemReport=ProblemReport.addProblem(new MAProblem("userException",ErrorCode.REQUIRED_VARIABLE_NO_VALUE,getNodeID(),getNodeName(),args,flowName), problemReport);
                }

                // Both flags are passed as true, so data node variables are required and
                // mismatches against data nodes are reported.
                boolean validateDataNodeVarsRequired = true;
                boolean reportInvalidDataNodeMatches = true;
                ProblemReport validationProblems = VarHelper.validateVariables(new DataPatternContextDO(nodeData), replyVars,
                        getIBFlow(), getLog(), validateDataNodeVarsRequired, reportInvalidDataNodeMatches,
                        ErrorCode.REPLY_VARS_NOT_VALID, flowName);
                problemReport = ProblemReport.addAll(validationProblems, problemReport);

                // Outside treatment campaigns, the node's reply variables must still match the
                // reply variables of the start node's event. Any difference yields
                // EVENT_REPLYVARS_CHANGED; no start node or no event means no comparison.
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
            // This check is where a surrogate key that could not be fetched at construction
            // reaches the user.
            if (replyNodeDataDO.getSurrogateKeyNbr()==null)
            {
               problemReport=ProblemReport.addProblem(new MAProblem("userException",ErrorCode.NO_SURROGATE_KEY_NUMBER,getNodeID(),getNodeName(),flowName), problemReport);
            }

            // validate treatment variables associated with stages
            Map<String, List<IBVariableDO>> dynamicTreatmentVars = VarHelper.getDynamicTreatmentVariablesFromAudience(getAudienceList());
            // Map from cell node id to the dynamic treatment variables used in that cell. Each
            // list is validated in a context holding both the node data and that cell id.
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
            
            // Target delivery start and end times are checked only when their value is a variable
            // reference (VarInfoBriefDO); literal values pass. The variable must resolve through
            // the flow in the cell's context. The problem is raised against the cell's node id and
            // name, not the reply node's.
            if ( audienceList != null )
            {
                for ( AudienceDO audience : audienceList )
                {
                    String nodeId = audience.getNodeID();
                    String nodeName = audience.getNodeName();
                    DataPatternContextDO context = new DataPatternContextDO(nodeData, nodeId);
                    List<TreatmentDO> treatments = audience.getTreatmentList();
                    if ( treatments != null )
                    {
                        for ( TreatmentDO treatment : treatments )
                        {
                            TreatmentTargetDeliveryTimeDO start = treatment.getTargetDeliveryStartTime();
                            TreatmentTargetDeliveryTimeDO end = treatment.getTargetDeliveryEndTime();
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
            
            
            
            
            
            // Contact history variables are validated only when contact history is both applicable
            // to the flow and switched on in the node data.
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


            // Subject variables matter only in campaign flows that are not treatment campaigns.
            // Within those, they are required when contact history is on or staging needs a
            // subject.
            if ( this.isUpdateContactHistoryAndSubjectApplicable() )
            {
                // Required by staging info?
                boolean stagingNeedsSubjectVars = false;
                // Any cell with a staging priority above zero needs the subject. Zero or negative
                // priorities do not.
                if ( replyNodeDataDO.getAudienceList() != null && !replyNodeDataDO.getAudienceList().isEmpty() )
                {
                    for ( AudienceDO audience : replyNodeDataDO.getAudienceList() )
                    {
                        if ( audience.getStagingPriority() > 0 )
                            stagingNeedsSubjectVars = true;
                    }
                }
                // An upstream add or remove staged treatments node that takes its subject from
                // this reply also makes the subject mandatory.
                if( getIBFlow().hasUpstreamAddRemoveStageNodesUsingSubjectFromReply(this.getNodeID()) )
                    stagingNeedsSubjectVars = true;

                if ( stagingNeedsSubjectVars || this.isUpdateContactHistory() )
                {
                    // A null or empty subject list is reported as SUBJECT_REQUIRED. The
                    // required-value and reference checks below still run on the same list.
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

        // Superclass validation runs after all reply checks and adds to the same accumulated
        // report, which is then returned.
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
    	// Every call recomputes the contact history mapped flag from the current subject. Because
    	// methods in this class call this getter many times, each call triggers a
    	// ContactHistoryHelper lookup.
    	ReplyNodeDataDO nodeData = (ReplyNodeDataDO) super.getNodeDataDO();

        if ( nodeData != null )
        {
        	ReplyDefinitionDO replyDefinition = nodeData.getDefinition();
            if (replyDefinition != null)
            {
            	SubjectDO subjectDO = replyDefinition.getSubject();
               	if (subjectDO != null)
               	{
                   	boolean isContactHistoryMapped = ContactHistoryHelper.isInboundContactHistoryMapped(getSID(), subjectDO.getId());
                   	// Inbound contact history counts as mapped only if the business context also
                   	// allows publishing.
                   	isContactHistoryMapped &= getBusinessContextDO().isPublishAvailable();
                   	nodeData.setContactHistoryMapped(isContactHistoryMapped);
                   	// An unmapped subject forces update contact history off. A mapped subject
                   	// leaves the user's flag as it was rather than switching it on.
                   	if (isContactHistoryMapped == false)
                   	{
                   		nodeData.setUpdateContactHistory(isContactHistoryMapped);
                   	}

               	}
            }
        }
        
    	return nodeData;
    }

	/**
	 * Returns a NodeAttributeList representing the reply node.
	 * @param forDiagram whether the attributes are built for the diagram
	 */
	@Override
	public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {
		NodeAttributeList nodeAttrs = new NodeAttributeList();
		// The campaign-only sections (audiences, subject variables, contact history, responses)
		// are appended only when the flow has a campaign id.
		boolean isCampaign = getIBFlow().getCampaignID() != null;
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		ReplyDefinitionDO replyDefinition = nodeData.getDefinition();
		// Without a reply definition, the node is shown as not initialized and even the superclass
		// attributes are left out.
		if (replyDefinition != null) {
			nodeAttrs = super.getNodeAttributeList(forDiagram);
			nodeAttrs.add(FlowResources.getResource("IBReplyNode.ReplyDefinition.txt"), replyDefinition.getName());
			nodeAttrs.add(FlowResources.getResource("IBNode.Code.txt"), nodeData.getNodeCode());
			List<IBVariableDO> replyVars = null;
			// The stored channel is a server-side name. When it has no client equivalent, an empty
			// value is still added, so the channel row always appears.
			String channel = DefaultNodeDefinitions.getClientChannelNameFromServerChannelName(nodeData.getChannel());
			if (channel != null) {
				nodeAttrs.add(FlowResources.getResource("IBNode.ChannelID.txt"), channel, 1);
			}
			else {
				nodeAttrs.add(FlowResources.getResource("IBNode.ChannelID.txt"), "", 1);
			}
			// The subject row appears only in non-treatment campaign flows, with an empty value
			// when the definition has no subject.
			if (isUpdateContactHistoryAndSubjectApplicable()){
				SubjectDO subject = replyDefinition.getSubject();
				if (subject != null) {
					nodeAttrs.add(FlowResources.getResource("IBNode.Subject.txt"), subject.toString(), 1);
				}
				else {
					nodeAttrs.add(FlowResources.getResource("IBNode.Subject.txt"), "", 1);
				}
			}
			EventReplyDO eventReplyDO = nodeData.getEventReply();
			if (eventReplyDO != null) {
				nodeAttrs.add(FlowResources.getResource("IBNode.Event.txt"),
						eventReplyDO.getEventName() );
				replyVars = eventReplyDO.getReplyVars();
			}
			// In a treatment campaign, the node's treatment reply variables replace the event
			// reply variables as the listed reply variables.
			if (isTreatmentCampaign()){
				replyVars = nodeData.getTreatmentReplyVariables();
			}
			nodeAttrs = super.addLiveCountsAttributes(nodeAttrs, forDiagram);
			if (replyVars != null) {
				// A header row with an empty value comes first, then name, value and required rows
				// for each variable.
				nodeAttrs.add(FlowResources.getResource("IBNode.ReplyVariables.txt"), "", true);
				for (Iterator<IBVariableDO> i = replyVars.iterator(); i.hasNext();) {
					IBVariableDO variable = i.next();
					nodeAttrs = addVariableAttributes(nodeAttrs, variable);
					nodeAttrs.add(FlowResources.getResource("IBVariable.Value.txt"),
							variable.getValue(), 2);
					nodeAttrs.add(FlowResources.getResource("IBVariable.Required.txt"),
							variable.isRequired(), 2);					
				}
			}
		    // User Defined Fields
			List userDefinedFieldList = replyDefinition.getUserDefinedFields();
			// Prompt-based fields replace the plain user defined field list when the definition
			// has prompt values, matching the precedence used during validation.
			if (replyDefinition.getPromptValues() != null) {
				userDefinedFieldList = PromptHelper.getPromptBasedUserDefinedFields(replyDefinition.getPromptValues(), null);
			}
			FlowUtility.addCustomDetailsToNodeAttributeList(userDefinedFieldList, getSID(), 
					nodeAttrs, forDiagram,0);

			if (isCampaign) {
				List audienceList = nodeData.getAudienceList();
				nodeAttrs = getNodeHelper().addAudienceAttributes(nodeAttrs, audienceList, forDiagram);
				// Subject variables, the update and tracking settings, and the contact history
				// variables are listed only where contact history applies.
				if (isUpdateContactHistoryAndSubjectApplicable()){
				//	Subject Variables
					List subjectVars = nodeData.getSubjectVariables();
					if (subjectVars != null) {
						nodeAttrs.add(FlowResources.getResource("IBNode.SubjectVariables.txt"), "", true);
						for (Iterator iter = subjectVars.iterator(); iter.hasNext();) {
							IBVariableDO subjectVar = (IBVariableDO) iter.next();
							nodeAttrs.add(FlowResources.getResource("IBVariable.Name.txt"),
									subjectVar.getName(), 1);
							nodeAttrs.add(FlowResources.getResource("IBVariable.Description.txt"),
									subjectVar.getDescription(), 2);
							String type = FlowUtility.getVariableType(subjectVar.getType());
							nodeAttrs.add(FlowResources.getResource("IBVariable.Type.txt"),
									type, 2);
							nodeAttrs.add(FlowResources.getResource("IBVariable.Value.txt"),
									subjectVar.getValue(), 2);
						}
					}
					//	Contact History
					nodeAttrs.add(FlowResources.getResource("IBReplyNode.ContactHistory.txt"), "", true);
					nodeAttrs.add(FlowResources.getResource("IBReplyNode.UpdateContactHistory.txt"),
							nodeData.isUpdateContactHistory(), 1);
					nodeAttrs.add(FlowResources.getResource("IBReplyNode.TrackTreatments.txt"),
							replyDefinition.isTrackingPresentedTreatments(), 1);
					List contactHistoryVars = nodeData.getContactHistoryVariables();
					if (contactHistoryVars != null) {
						nodeAttrs.add(FlowResources.getResource("IBNode.Variables.txt"), "", 1);
						for (Iterator iter = contactHistoryVars.iterator(); iter.hasNext();) {
							IBVariableDO contactHistoryVar = (IBVariableDO) iter.next();
							nodeAttrs = addVariableAttributes(nodeAttrs, contactHistoryVar);
							nodeAttrs.add(FlowResources.getResource("IBVariable.Value.txt"),
									contactHistoryVar.getValue(), 2);
							nodeAttrs.add(FlowResources.getResource("IBVariable.Required.txt"),
									contactHistoryVar.isRequired(), 2);
						}
					}

				}

				//	Responses
				List responses = replyDefinition.getResponseList();
				// Each response contributes its name, its user response type as rendered by
				// FlowUtility, and its expected response rate.
				if (responses != null) {
					nodeAttrs.add(FlowResources.getResource("IBReplyNode.Responses.txt"), "", true);
					for (Iterator iter = responses.iterator(); iter.hasNext();) {
						ResponseListItemDO response = (ResponseListItemDO) iter.next();
						nodeAttrs.add(FlowResources.getResource("IBReplyNode.ResponseName.txt"), response.getName(), 1);
						nodeAttrs.add(FlowResources.getResource("IBReplyNode.UserResponseType.txt"), FlowUtility.getResponseType(response.getUserResponseType()), 3);
						nodeAttrs.add(FlowResources.getResource("IBReplyNode.ResponseExpectedRate.txt"), response.getExpectedResponseRate(), 2);
					}
				}
			}
		}
		else {
			nodeAttrs.add(FlowResources.getResource("IBNode.NodeNotInitialized.txt"), "");
		}
		return nodeAttrs;
	}

	/**
	 * Refresh the nodeData object held by the reply node (and any contact history and
	 * subject variables and variables based on the event/reply definition WITHIN the node data), 
	 * with the passed up nodeData object.
	 *
	 * If the reply definition has not been initialised, then
	 * null is expected to be passed in as the reply definition
	 * 
	 * @param nodeData 
	 * @throws ApplicationException 
	 */
	@Override
	public NodeDataDO refreshNodeData(NodeDataDO nodeData) throws ApplicationException {
		// The public refresh is always a full one, so audience subjects and the reply code follow
		// a new definition. updateNodeDataDO(SID, NodeDataVO) calls the private form with the
		// client's flag instead.
		return refreshNodeData(nodeData, true);
	}

	/**
	 * Refresh the nodeData object held by the reply node (and any contact history and
	 * subject variables and variables based on the event/reply definition WITHIN the node data), 
	 * with the passed up nodeData object.
	 *
	 * If the reply definition has not been initialised, then
	 * null is expected to be passed in as the reply definition
	 * 
	 * @param nodeData
	 * @param refreshReplyDefinition whether the audience subjects and the reply code
	 * are also to be updated from the new reply definition
	 * @throws ApplicationException 
	 */
	private NodeDataDO refreshNodeData(NodeDataDO nodeData, boolean refreshReplyDefinition) throws ApplicationException {
		ReplyNodeDataDO rnddo = (ReplyNodeDataDO)nodeData;
		ReplyDefinitionDO newReplyDefinition = rnddo.getDefinition();
		// The current data is read before anything is replaced, because every comparison below is
		// between it and the incoming data.
		ReplyNodeDataDO oldRnddo = (ReplyNodeDataDO)getNodeDataDO();
		ReplyDefinitionDO oldReplyDefinition = oldRnddo.getDefinition();

		/* determine if there is a change in the reply definition (ie: either different reply definition 
		 * or initialisation of the reply definition) */
		boolean replyDefinitionHasChanged = true;
		// A first-time definition (old one null) counts as a change. Otherwise the definitions'
		// equals method decides.
		if (oldReplyDefinition != null) {
			replyDefinitionHasChanged = !oldReplyDefinition.equals(newReplyDefinition);
		}

		// Only attempt to update audience records if node is within a campaign
		if (replyDefinitionHasChanged) {
			// Audience subjects are touched only in campaign flows, and only for input nodes that
			// are IBCellNodes. Other inputs are passed over.
			if (getIBFlow().isFlowCampaign()) {
				List inputNodes = getInputNodeIDList();
				if (inputNodes != null) {
					Iterator iter = inputNodes.iterator();
					int occurrenceID = 1; // ReplyNode only has one occurrence
					while (iter.hasNext()) {
						String nodeId = (String) iter.next();
						IBNode ibNode = getIBFlow().getIBNodeReference(nodeId);
						if (ibNode instanceof IBCellNode) {
							boolean subjectChanged = false;
							// determine what's changed about the Subject
							SubjectDO oldSubject = oldReplyDefinition == null? null : oldReplyDefinition.getSubject();
							SubjectDO newSubject = newReplyDefinition == null? null : newReplyDefinition.getSubject();
							// Subject change truth table: both null means no change; exactly one
							// null means a change; both present are compared with equals.
							if (oldSubject == null && newSubject == null) {
								subjectChanged = false;
							} else if (oldSubject == null && newSubject != null) {
								subjectChanged = true;
							} else if (oldSubject != null && newSubject == null) {
								subjectChanged = true;
							} else if (!oldSubject.equals(newSubject)){
								subjectChanged = true;
							}
							// only update the audience subject when the subject changed or the
							// reply definition is being initialised, and only on a full refresh
							if ((subjectChanged || oldReplyDefinition == null) && refreshReplyDefinition) {
								// The audience subject is rewritten only on a full refresh, and
								// only when the subject changed or the definition is being set for
								// the first time. A partial refresh leaves audience subjects
								// alone.
								Long subjCode = getNodeHelper().discoverSubjectCode(nodeData, nodeId);
								getNodeHelper().setAudienceSubject(nodeId, subjCode, occurrenceID);
							}
						}
					}
				}
			}
		}

		// updateReply runs on every refresh, whether or not the definition changed. It receives
		// both definitions, the campaign flag and the refresh mode.
		FlowUtility.updateReply(newReplyDefinition, oldReplyDefinition, rnddo, getSID(), getIBFlow().isFlowCampaign().booleanValue(), refreshReplyDefinition);

		if (newReplyDefinition != null) {
				// Need to update Contact History for Campaigns when the reply definition changed
				if (replyDefinitionHasChanged) {
					// When the definition changed in a campaign flow, setContactHistory recomputes
					// both the mapped flag and the update flag from the new subject.
					if (getIBFlow().isFlowCampaign()) {
						setContactHistory(rnddo);
					}
				}
				// take the code generation settings from the business context
				if (newReplyDefinition.isCodeSettingFromBC()) {
					// Definitions that take their code settings from the business context get its
					// auto-generate and user-editable flags written onto them. The transition
					// check below therefore compares against the effective settings.
					newReplyDefinition.setCodeAutoGenerated(getIBFlow().getMASession().getBusinessContext().isAutoGenerateReplyCodes());
					newReplyDefinition.setCodeEditable(getIBFlow().getMASession().getBusinessContext().isUserCanEditReplyCodes());
				}
				// Code transitions apply only when an old definition existed, it changed, and this
				// is a full refresh. Going from auto to manual clears the code, going from manual
				// to auto generates a fresh one, and any other case keeps the code.
				if (oldReplyDefinition != null && replyDefinitionHasChanged && refreshReplyDefinition) {
					/* clear the auto generated reply code when the code is no longer 
					 * to be generated automatically
					 */
					if (oldReplyDefinition.isCodeAutoGenerated() && !newReplyDefinition.isCodeAutoGenerated()) {
						rnddo.setNodeCode(null);
					}
					// otherwise, if the code has become auto generated, generate a new one
					if (!oldReplyDefinition.isCodeAutoGenerated() && newReplyDefinition.isCodeAutoGenerated()) {
						generateReplyCode(rnddo);
					}
				}
				// With an unchanged definition, the user's per-response edits survive. Each new
				// response equal to an old one takes that old response's expected count, expected
				// rate and user response type. With n new and m old responses this is an n by m
				// scan.
				if (oldReplyDefinition != null && oldReplyDefinition.equals(newReplyDefinition)) {
					List<ResponseListItemDO> oldResponses = oldReplyDefinition.getResponseList();
					List<ResponseListItemDO> newResponses = newReplyDefinition.getResponseList();
					if (oldResponses != null && newResponses != null) {
						for (ResponseListItemDO newResponse : newResponses) {
							for (ResponseListItemDO oldResponse : oldResponses) {
								if (newResponse.equals(oldResponse)) {
									newResponse.setExpectedCount(oldResponse.getExpectedCount());
									newResponse.setExpectedResponseRate(oldResponse.getExpectedResponseRate());
									newResponse.setUserResponseType(oldResponse.getUserResponseType());
								}
							}
						}
					}
				}
			}
			
		// The superclass stores the refreshed data under the flow's user name and returns the node
		// data, with false as its third argument.
		return super.refreshNodeData(nodeData, getCIFlow().getUserName(), false);
	}

	/**
	 * add an input node ID - override super class implementation
	 * so that the audience of upstream cell nodes is added
	 * 
	 * @param nodeID to add
	 * @throws ApplicationException 
	 */
	@Override
	public void addInputNode(String nodeID) throws ApplicationException {
		// The input link is added first, then the upstream cells are resolved. A staged treatment
		// node reports the cells above it, a cell node stands for itself, and any other node type
		// adds no audience.
		super.addInputNode(nodeID);
		List<String> upstreamCellNodeIDs = null;
		IBNode ibNode = getIBFlow().getIBNodeReference(nodeID);
		if (ibNode instanceof AddStagedTreatmentsNode) {
			upstreamCellNodeIDs = ((AddStagedTreatmentsNode)ibNode).getUpstreamCellNodeIDs();
		}
		else if (ibNode instanceof RemoveStagedTreatmentsNode) {
			upstreamCellNodeIDs = ((RemoveStagedTreatmentsNode)ibNode).getUpstreamCellNodeIDs();
		}
		else if (ibNode instanceof IBCellNode) {
			upstreamCellNodeIDs = new ArrayList<String>();
			upstreamCellNodeIDs.add(nodeID);
		}
		if (upstreamCellNodeIDs != null) {
			addAudienceForNode(upstreamCellNodeIDs);
		}
	}

	/**
	 * Builds an audience entry for each listed cell, skipping the flow's head node. An id that
	 * resolves to no node is logged and thrown as an ApplicationException. Non-cell nodes and
	 * non-campaign flows add nothing.
	 */
	public void addAudienceForNode(List<String> upstreamCellNodeIDs) throws ApplicationException {
		for (String upstreamCellNodeID : upstreamCellNodeIDs) {
			if (!upstreamCellNodeID.equals(getIBFlow().getHeadNodeID())) {
				IBNode ibNode = getIBFlow().getIBNodeReference(upstreamCellNodeID);
				if (ibNode == null) {
					StringBuffer errMess = new StringBuffer();
					errMess.append("Unable to obtain reference to node ");
					errMess.append(upstreamCellNodeID);
					errMess.append(" in flow ");
					errMess.append(getCIFlow().getName());
					getLog().error(errMess);
					throw new ApplicationException(errMess);
				}
				if (ibNode instanceof IBCellNode && getIBFlow().isFlowCampaign()) {
					getNodeHelper().buildAudienceList(upstreamCellNodeID);
				}
			}
		}
	}

	/**
	 * generate and set a new code on the reply node data object state
	 */
	public void generateReplyCode() throws ApplicationException {
		// Works on the live node data from getNodeDataDO, so the new code lands on the node
		// without a separate update call.
		generateReplyCode((ReplyNodeDataDO)getNodeDataDO());
	}

	/* create a reply code, and set it onto the referenced node DO */
	private void generateReplyCode(ReplyNodeDataDO replyNodeDataDO) throws ApplicationException {
		// Null data is ignored. FlowUtility builds the code from the SID and the node data itself.
		if (replyNodeDataDO != null) {
			replyNodeDataDO.setNodeCode(FlowUtility.generateReplyCode(getSID(), replyNodeDataDO));
		}
	}

	/**
	 * Returns the reply variables in the node.
	 * 
	 * @return List of IBVariableDO objects representing the reply variables.
	 * 
	 * @throws ApplicationException  
	 */

	protected List<IBVariableDO> getReplyVariables() throws ApplicationException {
		// Always returns a new list, never null, even without an event reply. Its elements are the
		// event reply's own variable objects, so setting a value on one reaches the node data.
		List<IBVariableDO> rval = new ArrayList<IBVariableDO>();
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		EventReplyDO eventReplyDO = nodeData.getEventReply();
		if (eventReplyDO != null) {
			List<IBVariableDO> replyVars = eventReplyDO.getReplyVars();
			if (replyVars != null) {
				rval.addAll(replyVars);
			}
		}
		return rval;
	}

	/**
	 * Returns all the variables referenced by the node.
	 * 
	 * @return List of IBVariableDO objects.
	 * 
	 * @throws ApplicationException  
	 */
	@Override
	public List getReferencedVariablesInNode() throws ApplicationException {
		// Collects reply variables, then contact history variables only while contact history is
		// in use, then subject variables whenever present. The list is new on each call, which
		// lets updateReferencedItemIDs append to it freely.
		List rval = new ArrayList();
		List replyVars = getReplyVariables();
		if (replyVars != null) {
			rval.addAll(replyVars);
		}
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		if (isUpdateContactHistory()) {
			List contactHistoryVars = nodeData.getContactHistoryVariables();
			if (contactHistoryVars != null) {
				rval.addAll(nodeData.getContactHistoryVariables());
			}
		}
		List subjectVars = nodeData.getSubjectVariables();
		if (subjectVars != null) {
			rval.addAll(nodeData.getSubjectVariables());
		}
		return rval;
	}

	/**
	 * Returns the surrogate key value for the Cell Package or an empty string if there
	 * are no package details.
	 * 
	 * @param nodeId ID of cell node
	 * @return Surrogate key value for cell package (or empty string if no package)
	 * 
	 * @throws ApplicationException  
	 */
	public String getCellPackageSKForCell(String nodeId) throws ApplicationException {
		String rval = "";
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List<AudienceDO> audienceList = nodeData.getAudienceList();
		if (audienceList != null) {
			// Occurrence 1 keys are refreshed across the whole audience list before the lookup, so
			// the value read is the one AudienceDoSkHelper just set. Matching on the cell node id
			// ignores case and stops at the first hit. No list or no match gives "".
			audienceDOSKHelper.updatePackageOccurrenceSKs(getSID(), 1, audienceList);
			for (AudienceDO audience : audienceList) {
				if (audience.getNodeID().equalsIgnoreCase(nodeId)) {
					rval = audience.getPackageSurrogateKeyNbr(1).toString();
					break;
				}
			}
		}
		return rval;		
	}

	/**
	 * Returns the surrogate key value for the Cell Package or an empty string if there
	 * are no package details.
	 * 
	 * @param nodeId ID of cell node
	 * @return Surrogate key value for cell package (or empty string if no package)
	 * 
	 * @throws ApplicationException  
	 */
	public String getPackageSKForCell(String nodeId) throws ApplicationException {
		// Unlike getCellPackageSKForCell, this returns the package-level key and does not refresh
		// occurrence keys first.
		String rval = "";
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List<AudienceDO> audienceList = nodeData.getAudienceList();
		if (audienceList != null) {
			for (AudienceDO audience : audienceList) {
				if (audience.getNodeID().equalsIgnoreCase(nodeId)) {
					rval = audience.getPackageSurrogateKeyNbr().toString();
					break;
				}
			}
		}
		return rval;		
	}

	/**
	 * Returns the short code value for the Cell Package.
	 * 
	 * @param nodeId ID of cell node
	 * @return Short code value for cell package
	 * 
	 * @throws ApplicationException  
	 */
	public String getPackageCodeForCell(String nodeId) throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List<AudienceDO> audienceList = nodeData.getAudienceList();
		// Each of these per-cell lookups builds a fresh TreatmentCellHelper over the current
		// audience list. Nothing is cached between calls, so results always reflect the data at
		// call time.
		TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);
		return helper.packageCodeForCell(nodeId);
	}

	/**
	 * Returns a list of treatment names for the cell
	 * 
	 * @param nodeId ID of Cell node to retrieve treatment names for
	 * @return List containing treatment names for a cell
	 * 
	 * @throws ApplicationException  
	 */
	public List<?> getTreatmentNameListForCell(String nodeId) throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List<AudienceDO> audienceList = nodeData.getAudienceList();
		TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);
		return helper.treatmentNameListForCell(nodeId);
	}

	/**
	 * Returns a list of treatment descriptions for the cell
	 * 
	 * @param nodeId ID of Cell node to retrieve treatment descriptions for
	 * @return List containing treatment descriptions for a cell
	 * 
	 * @throws ApplicationException  
	 */
	public List getTreatmentDescriptionListForCell(String nodeId) throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List audienceList = nodeData.getAudienceList();
		TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);
		return helper.treatmentDescriptonListForCell(nodeId);
	}

	/**
	 * Returns a list of treatments surrogate keys for the cell
	 * 
	 * @param nodeId ID of Cell node to retrieve treatment surrogate keys for
	 * @return List containing treatment surrogate key for a cell
	 * 
	 * @throws ApplicationException  
	 */
	public List getTreatmentSKListForCell(String nodeId) throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List audienceList = nodeData.getAudienceList();
		TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);
		return helper.treatmentSKListForCell(nodeId);
	}

	/**
	 * Returns a list of treatment asset codes for the cell
	 * 
	 * @param nodeId ID of Cell node to retrieve asset codes for
	 * @return List containing asset codes for a cell
	 * 
	 * @throws ApplicationException  
	 */
	public List getTreatmentAssetListForCell(String nodeId) throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List audienceList = nodeData.getAudienceList();
		TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);
		return helper.treatmentAssetListForCell(nodeId);
	}

	/**
	 * Returns a list of IBVariableValueDO objects which represent
	 * the user defined field values for all of the treatments in a cell.
	 * 
	 * @param nodeId ID of the cell node
	 * @return List of IBVariableValueDO objects representing all the 
	 * user defined fields (i.e. prompt variables) in use by the cell.
	 * 
	 * @throws ApplicationException  
	 */
	protected List getTreatmentUDFIBVariableValueDOsForCell(String nodeId) throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List audienceList = nodeData.getAudienceList();
		TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);
		return helper.treatmentUDFIBVariableValueDOsForCell(nodeId, getIBFlow());
	}

	/**
	 * Returns a list of TargetVariableInformationDO objects which represent
	 * the target information defined for each of the treatments in a cell.
	 * 
	 * @param nodeId ID of the cell node
	 * @return List of TargetVariableInformationDO objects representing all the 
	 * target information
	 * 
	 * @throws ApplicationException  
	 */
	protected List getTreatmentTargetVarInfoDOsForCell(String nodeId) throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List audienceList = nodeData.getAudienceList();
		TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);
		return helper.getTreatmentTargetVarInfoDOsForCell(nodeId, getIBFlow());
	}

	/**
	 * Used to obtain a list of In Business Variable Definition objects that the
	 * node offers for use by nodes further down the chain.
	 * 
	 * @return List of IBVariableDO objects 
	 * @throws ApplicationException 
	 */
	@Override
	public List getNodeVariables() throws ApplicationException {
		// Only reply variables are offered to downstream nodes. Contact history and subject
		// variables stay with this node.
		return getReplyVariables();
	}

	/**
	 * Indicates whether the reply node is configured to 
	 * update contact history information for this subject.
	 * 
	 * @return boolean true if contact history is to be updated
	 * @throws ApplicationException 
	 */
	protected boolean isUpdateContactHistory() throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		// True only when contact history applies (a campaign flow that is not a treatment
		// campaign) and the node data's own flag is set. The stored flag alone is not enough.
		return isUpdateContactHistoryAndSubjectApplicable() && nodeData.isUpdateContactHistory();
	}

	/**
	 * Indicates whether in the current context, contact history and subject
	 * apply to the reply.
	 * 
	 * @return boolean true for a campaign flow that is not a treatment campaign
	 * @throws ApplicationException 
	 */
	protected boolean isUpdateContactHistoryAndSubjectApplicable() throws ApplicationException {
		// Treatment campaigns are excluded even though they are campaign flows. Standalone
		// diagrams never qualify.
		if (getIBFlow().isFlowCampaign()) {
			if(isTreatmentCampaign()) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns list of contact history variables (represented as IBVariableDOs).
	 * 
	 * @return contact history variables for reply
	 * 
	 * @throws ApplicationException
	 */
	protected List<IBVariableDO> getContactHistoryVariables() throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		return nodeData.getContactHistoryVariables();
	}

	/**
	 * Returns list of subject variables (represented as IBVariableDOs).
	 * 
	 * @return subject variables for reply
	 * 
	 * @throws ApplicationException
	 */
	protected List<IBVariableDO> getSubjectVariables() throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		return nodeData.getSubjectVariables();
	}

    /**
     * Returns the subject identifier for the reply node.
     * 
     * @throws ApplicationException
     */
    public int getSubjectCode() throws ApplicationException{
        ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
        return nodeData.getSubjectCode();
    }	
    /**
     * Returns the reply definition for the reply node.
     * 
     * @return Reply Definition 
     * @throws ApplicationException
     */
	public ReplyDefinitionDO getDefinition() throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		return nodeData.getDefinition();
	}

    /**
     * Generates this reply's runtime nodes into rtFlow and returns the first node of the chain for
     * the caller to link to. Nodes are appended in the order code node, assignment node, subflow
     * nodes, reply node, and each is added only when needed.
     */
    @Override
    public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException, JAXBException {
        // Reply assignments are gathered here first. The node is added to the flow and named only
        // if at least one assignment ends up in it.
        AssignmentNodeType replyAssignments = factory.createAssignmentNodeType();
        replyAssignments.setDescription(this.getDescription());
        replyAssignments.setDisplayName(this.getNodeName());

        ReplyNodeType reply = factory.createReplyNodeType();
        reply.setDescription(this.getDescription());
        reply.setDisplayName(this.getNodeName());             

        UnconditionalNodeTransitions transitions = null;                
        /*
         * if inbound node is a standard reply, create treatment code nodes to
         * be executed prior to the assignment nodes.
         */
        final boolean isStandardReply = (this instanceof StandardReply);
        // Standard replies get a code node that sets up the treatment tables before anything else
        // runs. That node becomes the head of the transition chain.
        if (isStandardReply) {
            StringBuilder treatmentsCode = new StringBuilder();
            createStandardReplyTreatmentsRuntime(rtFlow, factory, treatmentsCode);                 
            CodeNodeType standardReplyTreatmentsNode = factory.createCodeNodeType();
            standardReplyTreatmentsNode.setName(getNextAvailableRunTimeNodeName());
            standardReplyTreatmentsNode.setDescription(this.getDescription());
            standardReplyTreatmentsNode.setDisplayName(this.getNodeName());
            standardReplyTreatmentsNode.setExpression(treatmentsCode.toString()); // must be set AFTER the createStandardReplyTreatmentsRuntime call
            rtFlow.getCodeNodes().add(standardReplyTreatmentsNode);
            transitions = UnconditionalNodeTransitions.from(standardReplyTreatmentsNode);
        }      
        // check if we need to add any more assignment nodes
        replyAssignments.getAssignments().addAll(additionalRequiredAssignments(rtFlow, factory));        
        // The reply mappings list belongs to the reply node and is filled in place by both
        // branches below.
        List<EventVariableToProcessVariableMapType> replyMappings = reply.getReplyMappings();
        // Treatment campaigns map three fixed reply fields to treatment table variables instead of
        // the event's reply variables. They also register those three table variables so the
        // mappings have a target in the flow.
        if (isTreatmentCampaign()) {
            EventVariableToProcessVariableMapType mapping = factory.createEventVariableToProcessVariableMapType();
            mapping.setCaller("Treatments");
            mapping.setCallee("_TREATMENTS");
            replyMappings.add(mapping);
            mapping = factory.createEventVariableToProcessVariableMapType();
            mapping.setCaller("CustomUDFs");
            mapping.setCallee("_TREATMENTS_CUSTOM_UDFS");
            replyMappings.add(mapping);
            mapping = factory.createEventVariableToProcessVariableMapType();
            mapping.setCaller("CustomUDFLists");
            mapping.setCallee("_TREATMENTS_CUSTOM_UDF_LISTS");
            replyMappings.add(mapping);
            // these treatment table variables need to be in the flow
            ProcessVariable treatments = new ProcessVariable("_TREATMENTS", "", 10);
            ProcessVariable custom = new ProcessVariable("_TREATMENTS_CUSTOM_UDFS", "", 10);
            ProcessVariable customLists = new ProcessVariable("_TREATMENTS_CUSTOM_UDF_LISTS", "", 10);
            for (ProcessVariable variable : Arrays.asList(treatments, custom, customLists)) {
                variable.register(rtFlow, factory);
            }
        } else {
            // use list of calling node variables to generate grid
            // variables
            List<IBVariableDO> replyVariables = getReplyVariables();
            // For each reply variable, the value either goes through a generated intermediate
            // process variable, with an assignment added, or is used directly as the mapping
            // expression. Either way the variable's process variable name is updated, and a
            // mapping from its physical name to that name or expression is added.
            for (IBVariableDO variable : replyVariables) {
                String processVariableName = null;
                String mappingExpression = null;
                // the IBVariable itself can be used as the mapping source; only when it needs an
                // intermediate mapping variable is an extra assignment generated.
                String expressionValue = getNodeHelper().expressionFromIBVariable(variable, getIBFlow());
                if (VarHelper.needsIntermediateMappingVariable(variable)) {
                    // generate new PV and update IBVariable
                    processVariableName = getNodeHelper().getPVForIBVar(2, variable, null);
                    AssignmentNodeEntryType assign = factory.createAssignmentNodeEntryType();
                    assign.setProcessVariableName(processVariableName);
                    assign.setExpr(expressionValue);
                    variable.setProcessVariableName(processVariableName);
                    mappingExpression = processVariableName;
                    replyAssignments.getAssignments().add(assign);
                } else {
                    // use expression instead of additional PV
                    variable.setProcessVariableName(expressionValue);
                    mappingExpression = expressionValue;
                }
                EventVariableToProcessVariableMapType process2reply = factory.createEventVariableToProcessVariableMapType();
                process2reply.setCaller(variable.getPhysicalName());
                process2reply.setCallee(mappingExpression);
                replyMappings.add(process2reply);
            }
        }
        // The assignment node is added, then named from the runtime node namer; an empty node is
        // dropped entirely.
        if (replyAssignments.getAssignments().size() > 0) {
            rtFlow.getAssignmentNodes().add(replyAssignments);
            replyAssignments.setName(getNextAvailableRunTimeNodeName());
            replyAssignments.setDisplayName(getName());                        
            // Starts the chain when there was no code node; otherwise links the code node to this
            // assignment node.
            if (transitions == null) {
                transitions = UnconditionalNodeTransitions.from(replyAssignments);
            } else {
                transitions.to(replyAssignments);
            }
        }  
        
        // only place the tracking code variables in the flow if they are needed.
        if (isExportingTreatmentTrackingCode()) {
            // Tracking-code variables are declared only when some reply variable is assigned from
            // package.treatmentTrackingCode.
            getNodeHelper().createAndAddPVToFlow("_REPLY_TREAT_TRACKINGCODE_ARRAY", "Treatment tracking codes (array)", 1, true, "Treatment tracking codes (array)", rtFlow, factory);
            getNodeHelper().createAndAddPVToFlow("_REPLY_TREAT_TRACKINGCODE", "Treatment tracking code", 1, false, "Treatment tracking code", rtFlow, factory);
        }   
        List<IBVariableDO> contactHistoryVariables = this.getContactHistoryVariables();
        List<IBVariableDO> subjectVariables = getSubjectVariables();
        // Contact history is written only when it is on and at least one subject variable exists.
        // An empty subject list suppresses the subflow without any message here.
        boolean updateContactHistory = isUpdateContactHistory() && subjectVariables != null && subjectVariables.size() != 0;       
        if (updateContactHistory || isExportingTreatmentTrackingCodeWithDynamicUDFs()) {                                                                                                                                               
            // need reporting lib ref. Get both - schema name for ContactHistorySubflow, and libref for DynamicTreatmentSubflow
            String reportingLibRef = MASessionHelper.getReportingLibRef(getSID());            
            // The reporting library reference yields a schema name for the contact history subflow
            // and a libref for the dynamic treatment subflow. RemoteException and ServiceException
            // from the library lookup are rethrown as ApplicationException.
            String schemaName = ContactHistoryHelper.schemaNameForLibRefName(getSID(), reportingLibRef);
            try {
                reportingLibRef = LibraryHelper.getLib(getSID(), reportingLibRef).getLibref();
            } catch (RemoteException re) {
                throw new ApplicationException("Failure getting libref for reporting library.", re);
            } catch (ServiceException e) {
                throw new ApplicationException("Failure getting libref for reporting library.", e);
            }
            // it's either the Contact History update, or the code to update dynamic UDFs for export.
            if (updateContactHistory) {
                // Contact history takes precedence. When it is written, the dynamic treatment
                // subflow is not added, even if dynamic UDFs are being exported.
                SubjectDO subject = null;
                SubjectDetailsDO subjectDetail = null;                                         
                // get subject details from the definition
                subject = getDefinition().getSubject();                 
                subjectDetail = ContactHistoryHelper.subjectToSubjectDetails(getSID(), subject);
                // The subflow is built from the definition subject's details plus the subject and
                // contact history variables. Its nodes are appended after the current chain tail,
                // and the returned transitions continue the chain.
                ContactHistorySubflow historyCall = new ContactHistorySubflow(subjectVariables, contactHistoryVariables, reportingLibRef, schemaName,
                    subjectDetail, getIBFlow());
                transitions = historyCall.addNodesToFlow(rtFlow, nodeNamer, getNodeName(), transitions, getSID());
            } else {                 
                // call for updating dynamic UDFs for export
                DynamicTreatmentSubflow dtCall = new DynamicTreatmentSubflow(reportingLibRef, getIBFlow()); // just pass in reporting lib ref.
                transitions = dtCall.addNodesToFlow(rtFlow, nodeNamer, getNodeName(), transitions, getSID());
            }
        }       
        // register reply node
        List<ReplyNodeType> replyList = rtFlow.getReplyNodes();
        // The reply node is always added last and is named only after it joins the flow's reply
        // list.
        replyList.add(reply);
        reply.setName(getNextAvailableRunTimeNodeName());
        reply.setDisplayName(getName());
        // With no preceding nodes, the reply node itself is the entry point. Otherwise the chain
        // is closed on it and its head is returned. For example, a standard reply with assignments
        // yields code node, then assignment node, then reply, and the code node is returned.
        if (transitions == null) {
            return reply;
        }
        transitions.to(reply);
        return transitions.getHeadNode();        
    }
    
    
    /**
     * Writes the standard reply's treatment set-up code into assignmentsCode and registers every
     * process variable that code uses. The caller reads the builder only after this returns, which
     * is why the expression is set afterwards.
     */
    private void createStandardReplyTreatmentsRuntime(FlowDefinition rtFlow, ObjectFactory factory, StringBuilder assignmentsCode) throws ApplicationException, JAXBException {
        final StringBuilder code = assignmentsCode;
        // Decision treatment campaigns still get default treatment tables when there are neither
        // treatments nor package variables.
        final boolean isDecisionTreatmentCampaign = "decisionTreatmentCampaign".equals(getIBFlow().getDecisionCampaignType());
        final ProcessVariable totalTreatments = new ProcessVariable("_TOTAL_TREATMENTS", "Total treatments", 0);
        final StandardReplyDO standardReply = getIBFlow().getStandardReply();
        final List treatments = standardReply.getTreatmentList();
        final List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
        processVariables.add(totalTreatments);
        CodeGenerator cellVariables = new CellVariableCode(standardReply.getName(), standardReply.getCellCode(), standardReply.getDescription());
        // Cell name, code and description assignments are the first lines of the generated code.
        processVariables.addAll(cellVariables.createCode(assignmentsCode));
        final ProcessVariable packageCode = new ProcessVariable("_REPLY_TREAT_PACKAGE_CODE", "Package Code", 1);
        // A missing package code is emitted as the literal "." expression; otherwise the formatted
        // value is used.
        String packageCodeValue = standardReply.getPackageCode() != null ? getNodeHelper().formatValueToString(standardReply.getPackageCode(), true, null) : ".";
        code.append(packageCode).append(" = ").append(packageCodeValue).append(";\n");
        processVariables.add(packageCode);
        String businessContextCode = MASessionHelper.getMASession(getSID()).getBusinessContext().getDisplayCode();
        // Math.abs makes the subject code non-negative before it is handed to the cell package key
        // code generator.
        int subjectCode = Math.abs(getSubjectCode());

        Long packageSK = standardReply.getPackageSurrogateKey();
        String cellPackageSKValue = null;
        // The cell package key is computed only when the package has a key. Occurrence 1 is
        // refreshed first and then read; both values stay null otherwise and are passed to
        // CellPackageSKCode as null.
        if (packageSK != null) {
            // Get the cell package SK from the package.
            audienceDOSKHelper.updatePackageOccurrenceSK(getSID(), 1, standardReply.getPackageDO(), false);
            Long cellPackageSK = standardReply.getPackageDO().getSurrogateKeyNbr(1);
            cellPackageSKValue = cellPackageSK.toString();
        }
        String packageSKValue = packageSK != null ? packageSK.toString() : null;
        CodeGenerator cellPackageRuntime = new CellPackageSKCode(packageSKValue, cellPackageSKValue, businessContextCode, subjectCode);
        
        processVariables.addAll(cellPackageRuntime.createCode(assignmentsCode));
        NodeVariables nodeVariables = new NodeVariables(this, getNodeID(), getIBFlow(), getSID());
        // Three cases follow. With no treatments and no package variables, variables are
        // registered and the method stops. With no treatments but package variables, it writes
        // default tables, a zero total and package assignments. With treatments, it writes the
        // full tables and the presented copies.
        if (treatments == null || treatments.isEmpty()) {
            // with no treatments, create treatment table variables from package variables
            if (nodeVariables.packageVariables() == null || nodeVariables.packageVariables().isEmpty()) {
                // With neither treatments nor package variables nothing else is generated, and
                // only decision treatment campaigns get default tables.
                if (isDecisionTreatmentCampaign) {
                    // placeholder for the treatment table variables in a decision campaign
                    processVariables.addAll(TableVariable.createDefaultTables(code));
                }
                // register variables
                for (ProcessVariable pv : processVariables) {
                    pv.register(rtFlow, factory);
                }
                return;
            }

            // The default tables are created inside one DO ... END block of the generated code.
            code.append("DO;\n");
            processVariables.addAll(TableVariable.createDefaultTables(code));
            code.append("END;\n");
            // With no treatments the total is a literal 0, not a row count.
            code.append(totalTreatments).append(" = ").append("0;\n");

            // assign package variables
            processVariables.addAll(assignPackageVariables(code, nodeVariables));
            // Per-treatment assignments are generated for every campaign type except treatment
            // campaigns.
            if (!isTreatmentCampaign()) {
                CodeGenerator treatmentAssignments = new TreatmentAssignments(this);
                processVariables.addAll(treatmentAssignments.createCode(code));
            }
            for (ProcessVariable pv : processVariables) {
                pv.register(rtFlow, factory);
            }
            return;
        }
        // the standard reply has treatments
        else {
            // add calculated entries
            List assignments = new ArrayList();
            // Calculated item assignments are rendered as "name=expr;" lines at the top of the
            // code instead of going into an assignment node.
            addCalculatedItemAssignments(assignments, rtFlow);
            for (AssignmentNodeEntryType assignment : (List<AssignmentNodeEntryType>) assignments) {
                code.append(assignment.getProcessVariableName()).append("=").append(assignment.getExpr()).append(";\n");
            }

            code.append("DO;\n");
            processVariables.addAll(TableVariable.createDefaultTables(code));
            // Besides the main tables, empty structures are created for non-eligible treatments
            // and their custom and custom-list fields, and those three variables are registered.
            TreatmentTableVariable.createTableStructure(code, TableVariable.NON_ELIGIBLE_TREATMENTS_VARIABLE);
            TreatmentCustomTableVariables.createCustomTableStructure(code, TableVariable.NON_ELIGIBLE_CUSTOM_TABLE);
            TreatmentCustomTableVariables.createCustomListTableStructure(code, TableVariable.NON_ELIGIBLE_CUSTOM_LIST_TABLE);
            processVariables.add(NonEligibleTreatmentsVariable.instance());
            processVariables.add(NonEligibleTreatmentsCustomVariable.instance());
            processVariables.add(NonEligibleTreatmentsCustomListVariable.instance());
            CodeGenerator customTableVariableCode = new TreatmentCustomTableVariables(treatments, getIBFlow(), null,
                    TableVariable.CUSTOM_TABLE, TableVariable.CUSTOM_LIST_TABLE,
                    TableVariable.NON_ELIGIBLE_CUSTOM_TABLE, TableVariable.NON_ELIGIBLE_CUSTOM_LIST_TABLE);
            processVariables.addAll(customTableVariableCode.createCode(code));
            // The treatment table is filled from the standard reply's treatments and also receives
            // the cell package key computed above, which may be null.
            CodeGenerator tableVariableCode = new TreatmentTableVariable(treatments, cellPackageSKValue, getIBFlow(), null,
                    TableVariable.TREATMENTS_VARIABLE, TableVariable.NON_ELIGIBLE_TREATMENTS_VARIABLE);
            processVariables.addAll(tableVariableCode.createCode(code));
            code.append("END;\n");

            code.append("/* Store the initial list of treatments */\n");
            code.append("_PRESENTED_TREATMENTS").append(" = ").append("_TREATMENTS").append(";\n");
            code.append("_PRESENTED_TREATMENTS_CUSTOM_UDFS").append(" = ").append("_TREATMENTS_CUSTOM_UDFS").append(";\n");
            code.append("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS").append(" = ").append("_TREATMENTS_CUSTOM_UDF_LISTS").append(";\n");
            // The three presented-treatment tables are plain copies of the freshly filled tables.
            // They are registered together with the other collected variables at the end.
            final ProcessVariable presentedTreatments = new ProcessVariable("_PRESENTED_TREATMENTS", "Table of Presented Treatments", 10);
            final ProcessVariable presentedTreatmentsCustom = new ProcessVariable("_PRESENTED_TREATMENTS_CUSTOM_UDFS", "Table of Presented Custom UDFs Treatments", 10);
            final ProcessVariable presentedTreatmentsLists = new ProcessVariable("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS", "Table of Presented Custom List Treatments", 10);
            processVariables.add(presentedTreatments);
            processVariables.add(presentedTreatmentsCustom);
            processVariables.add(presentedTreatmentsLists);
            // The total treatment count is the row count of the filled treatment table.
            code.append(totalTreatments).append(" = TableRowCount(_TREATMENTS);\n");
            if (!isTreatmentCampaign()) {
                CodeGenerator treatmentAssignments = new TreatmentAssignments(this);
                processVariables.addAll(treatmentAssignments.createCode(code));
            }
        }
        // assign the campaign variables
        addMetadataAssignmentsToFlow(nodeVariables.campaignVariables(), null, rtFlow, factory);
        // Only the treatments path reaches this point, because both no-treatment paths have
        // registered and returned. The empty code node name keeps
        // createCodeNodeForStringListProcessVars from adding a separate node; its expression is
        // appended into this code node instead, or it returns null when the cell has no
        // string-list fields.
        CodeNodeType codeNode = createCodeNodeForStringListProcessVars("standardReplyContext", "", "", this.getName(), factory, rtFlow);
        if (codeNode != null) {
            code.append(codeNode.getExpression());
            codeNode = null;
        }

        // Outside treatment campaigns, tracking codes are pulled from the TREATMENT_TRACKING_CODE
        // column and joined into one string. The surrounding DO block declares the index variable
        // that extractTreatmentTrackingCode's loop needs.
        if (!isTreatmentCampaign()) {
            ProcessVariable trackingCodeArray = new ProcessVariable("_REPLY_TREAT_TRACKINGCODE_ARRAY", "", 6);
            trackingCodeArray.register(rtFlow, factory);
            
            ProcessVariable trackingCode = new ProcessVariable("_REPLY_TREAT_TRACKINGCODE", "", 1);
            trackingCode.register(rtFlow, factory);
            
            code.append(trackingCodeArray).append("= TableColumnDataGet(").append("_TREATMENTS").append(", '").append("TREATMENT_TRACKING_CODE").append("');\n");
            code.append("DO;\n");
            code.append("int index;\n");
            // adds the code that extracts the tracking code from the tracking code array
            extractTreatmentTrackingCode(code, "_REPLY_TREAT_TRACKINGCODE", "_REPLY_TREAT_TRACKINGCODE_ARRAY");
            code.append("END;\n");
        }

        // Package variables are split in two. Tags are joined using the treatment separator and
        // the list delimiter; other custom fields get plain assignments.
        List<VarInfoDO> packageTags = new ArrayList<VarInfoDO>();
        List<VarInfoDO> packageCustomFields = new ArrayList<VarInfoDO>();
        for (VarInfoDO variable : nodeVariables.packageVariables()) {
            if (TreatmentCellHelper.variableIsTag(variable)) {
                packageTags.add(variable);
            } else {
                packageCustomFields.add(variable);
            }
        }
        if (!packageTags.isEmpty()) {
            String listValueSeparator = FlowUtility.getListExportDelimiterValue(getSID());
            CodeGenerator tagAssignments = new TreatmentTagAssignments(packageTags, treatmentSeparator, listValueSeparator, nodeVariables.getIBNode());
            processVariables.addAll(tagAssignments.createCode(code));
        }
        if (!packageCustomFields.isEmpty()) {
            CodeGenerator fieldAssignments = new TreatmentCustomAssignments(packageCustomFields);
            processVariables.addAll(fieldAssignments.createCode(code));
        }
        // Registration happens at the end so every variable collected from the code generators is
        // declared in the runtime flow.
        for (ProcessVariable variable : processVariables) {
            variable.register(rtFlow, factory);
        }

    }

    /**
     * True as soon as any cell has an arbitration group selected or has treatments with dynamic
     * UDFs. Null entries are skipped, and no audience list gives false.
     */
    public boolean hasDynamicUDFs() throws ApplicationException {
        List audienceList = getAudienceList();
        if (audienceList == null) {
            return false;
        }
        Iterator audienceIter = audienceList.iterator();
        while (audienceIter.hasNext()) {
            AudienceDO audienceDO = (AudienceDO) audienceIter.next();
            if (audienceDO == null) {
                continue;
            }
            if (audienceDO.isArbitrationGroupSelected()) {
                return true;
            }
            if (TreatmentCellHelper.hasDynamicUDFs(audienceDO.getTreatmentList())) {
                return true;
            }
        }
        return false;
    }


    public void updateUniqueValues() throws ApplicationException {
        // The no-argument form always asks for a new node id.
        updateUniqueValues(true);
    }

    /**
     * Call IBNode to update node ID, then if code fixup is needed, regenerate
     * the reply code and the package code of each audience DO.
     */
    @Override
    public void updateUniqueValues(boolean newNodeID) throws ApplicationException {
        // The superclass assigns the new id first. Codes are regenerated only when the flow's
        // fixup status asks for code fixup, and then both the reply code and every audience's
        // package code are replaced.
        super.updateUniqueValues(newNodeID);

        // check to see if this is generate code mode
        if (getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsCodeFixup()) {

            generateReplyCode();

            if (getAudienceList() != null) {
                Iterator audienceIter = getAudienceList().iterator();
                while (audienceIter.hasNext()) {
                    AudienceDO audienceDO = (AudienceDO) audienceIter.next();
                    getNodeHelper().generatePkgCode(audienceDO, WebAppContext.getMAConfigBean());
                }
            }
        }
    }
    /** 
     * @see com.ralnoro.analytics.crm.flow.inbound.IBNode#validate(String)
     */
    @Override
    public ProblemReport validate(String flowName)  throws ApplicationException
    {
        // Superclass problems form the base report that the checks below add to.
        ProblemReport problemReport = super.validate(flowName);
        
        String[] args = new String[1];
        args[0] = getNodeName();
        
        ReplyNodeDataDO nodeData = (ReplyNodeDataDO)getNodeDataDO();
        boolean exportingTreatmentTrackingCodeWithDynamicUDFs = isExportingTreatmentTrackingCodeWithDynamicUDFs();
        List contactHistoryVars = getContactHistoryVariables();
        // Here a non-empty contact history variable list is what counts. Dynamic UDF names are
        // checked when contact history or tracking-code export with dynamic UDFs is active.
        boolean updateContactHistory = isUpdateContactHistory() && contactHistoryVars != null && contactHistoryVars.size() != 0;
        if (updateContactHistory || exportingTreatmentTrackingCodeWithDynamicUDFs) 
        {
            ProblemReport pr2 = VarHelper.checkValidDynamicUDFNameForContactHistory(getNodeID(), getName(), 
                                                                                    getAudienceList(), flowName);
            problemReport = ProblemReport.addAll(pr2, problemReport);
        }

        List<AudienceDO> audienceList = nodeData.getAudienceList();
        
        if (audienceList != null)
        {
            // Validation in this method always logs.
            boolean logExceptions = true;
            Iterator<AudienceDO> iter = audienceList.iterator();
            while (iter.hasNext())
            {
                AudienceDO audience = iter.next();
                ProcessDO process = audience.getArbitrationProcess();
                if (process != null)
                {
                    ProcessValidator processValidator = new ProcessValidator(getSID(),
                                                                             getIBFlow(), 
                                                                             this,
                                                                             new DataPatternContextDO(audience.getNodeID()),
                                                                             logExceptions);
                    // Arbitration processes are checked only for their persisted state here, not
                    // fully validated as in validateNodeIsExecutable.
                    problemReport = processValidator.checkPersistState(process, problemReport, flowName);
                }
                
                ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
                // Only selected arbitration groups are compared against their stored treatment
                // campaign set.
                if (arbitrationGroup != null && arbitrationGroup.isSelected())
                {
                    ProblemReport validationProblems = validateTreatmentCampaignSet(arbitrationGroup, 
                                                                                    audience.getNodeName(), 
                                                                                    logExceptions, 
                                                                                    audience.getNodeID(), 
                                                                                    flowName);
                    problemReport = ProblemReport.addAll(validationProblems, problemReport);
                }
            }
        }
        
        return problemReport;
    }
    
    /**
     * @see com.ralnoro.analytics.crm.flow.inbound.IBNode#updateNodeDataDO(java.lang.String, com.ralnoro.analytics.crm.flow.client.NodeDataDO)
     */
    @Override
    public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException 
    {
        ReplyNodeDataDO newReplyNodeDataDO = (ReplyNodeDataDO)nodeData;
        ReplyNodeDataDO oldReplyNodeDataDO = (ReplyNodeDataDO) getNodeDataDO();

        // Assign/reuse surrogate keys at the audience list level and arbitration group level
        updateAudienceListSKs(newReplyNodeDataDO.getAudienceList(), oldReplyNodeDataDO.getAudienceList(), getSID());
        
        // Deleted packages are tracked only for published nodes, by comparing the old and incoming
        // audience lists for occurrence 1.
        if (oldReplyNodeDataDO.isPublished())
        {
            List<DeletedPackageDO> deletedPackages = audienceDOSKHelper.getDeletedPackages(1,
                    oldReplyNodeDataDO.getAudienceList(), newReplyNodeDataDO.getAudienceList());
            getCIFlow().addPackagesToDeletedPackageDOList(deletedPackages);
        }

        // Keys and deleted packages must be settled before the superclass replaces the data,
        // because the old audience list is read from the current data.
        super.updateNodeDataDO(userID, nodeData);    
        
        /*
         * Update input staged treatment nodes with new tree structure if they exist
         */
        List<String> inputNodeIDList = getInputNodeIDList();
        // Staged treatment input nodes are told through downstreamReplyNodeMayHaveChanged. Other
        // input node types are left alone.
        if( inputNodeIDList != null)
        {
            for(String inputNodeID : inputNodeIDList)
            {
                CINode inputNode = getCIFlow().getNodeReference(inputNodeID);
                
                if( inputNode instanceof AddStagedTreatmentsNode)
                {
                    ((AddStagedTreatmentsNode) inputNode).downstreamReplyNodeMayHaveChanged();
                }
                else if( inputNode instanceof RemoveStagedTreatmentsNode)
                {
                    ((RemoveStagedTreatmentsNode) inputNode).downstreamReplyNodeMayHaveChanged();
                }
            }
        }
    }

    /**
     * If the flow is a campaign:
     *   
     *  <ul> 
     *   <li>AudienceDO
     *     <ul>
     *      <li>AudienceDO package SK</li>
     *      <li>TreatmentDO list                     
     *       <ul> 
     *        <li>TreatmentDO.surrogateKeyNbr SK</li> 
     *        <li>For an offer, OfferArbitrationDO list
     *          <ul>
     *           <li>ProcessDO.surrogateKeyNbr SK</li>
     *           <li>StageDO.surrogateKeyNbr SK</li>
     *           <li>ControlGroupDO.surrogateKeyNbr SK</li>
     *          </ul>
     *        </li>
     *        <li>Or For an creative, ArbitrationGroupDO.surrogateKeyNbr SK</li>
     *       </ul>
     *      </li>
     *     </ul>
     *   </li>    
     *  </ul>
     * </ul>
     * 
     * 
     * @param newAudienceDOList contains new SK changes for AudienceDO.Objects
     * @param oldAudienceDOList contains old SK changes for AudienceDO.Objects
     * @throws ApplicationException 
     */
    public void updateAudienceListSKs(List newAudienceDOList, 
                                      List oldAudienceDOList,
                                      SID sid)
      throws ApplicationException
    {  
        // Call only for campaigns
        if (getIBFlow().isFlowCampaign())
        {
            // Helper class with logic to reuse SKs
            audienceDOSKHelper.updateAudienceListSKs(newAudienceDOList, oldAudienceDOList, sid);
        }
    }

	/**
	 * When an input node is removed, removes any audiences that use it, or the cell nodes
	 * upstream of it, as a cell node
	 * @see com.ralnoro.analytics.crm.flow.inbound.IBNode#removeInputNode(java.lang.String)
	 */
	@Override
	public void removeInputNode(String nodeID) throws ApplicationException
	{
		// Mirrors addInputNode. Cells reached through the removed link lose their audience entries
		// before the superclass removes the link itself.
		List<String> upstreamCellNodeIDs = null;
		IBNode ibNode = getIBFlow().getIBNodeReference(nodeID);
        
        if (ibNode instanceof com.ralnoro.analytics.crm.flow.inbound.AddStagedTreatmentsNode)
        {
    		upstreamCellNodeIDs = ((com.ralnoro.analytics.crm.flow.inbound.AddStagedTreatmentsNode)ibNode).getUpstreamCellNodeIDs();
        }
        else if (ibNode instanceof com.ralnoro.analytics.crm.flow.inbound.RemoveStagedTreatmentsNode)
        {
        	upstreamCellNodeIDs = ((com.ralnoro.analytics.crm.flow.inbound.RemoveStagedTreatmentsNode)ibNode).getUpstreamCellNodeIDs();
        }
        else if (ibNode instanceof com.ralnoro.analytics.crm.flow.inbound.IBCellNode)
        {
        	upstreamCellNodeIDs = new ArrayList<String>();
           upstreamCellNodeIDs.add(nodeID);
    }
        
        if (upstreamCellNodeIDs != null)
        {
	        removeAudienceForNode(upstreamCellNodeIDs);
        }
        super.removeInputNode(nodeID);
	}

	/**
	 * Removes the audience information for the list of cell node ids
	 * @param upstreamCellNodeIDs
	 * @throws ApplicationException 
	 */
	public void removeAudienceForNode(List<String> upstreamCellNodeIDs) throws ApplicationException {
    	
	    // The audience list is re-read on each pass, and removal changes it in place. The deep
	    // copy taken first is therefore what getDeletedPackages compares against, and each cell's
	    // dropped packages go onto the flow's deleted list.
	    ReplyNodeDataDO nodeData = (ReplyNodeDataDO)getNodeDataDO();
        
        
        for(String upstreamCellNodeID : upstreamCellNodeIDs)
        {
            List<AudienceDO> audienceList = nodeData.getAudienceList();
            List<AudienceDO> oldAudienceList = BaseDO.deepCopy(audienceList, AudienceDO.class);
            getNodeHelper().removeFromAudienceList(upstreamCellNodeID, nodeData.getAudienceList());
            
            List<DeletedPackageDO> deletedPackages = audienceDOSKHelper.getDeletedPackages(
                1, 
                oldAudienceList,
                audienceList);
    
            getCIFlow().addPackagesToDeletedPackageDOList(deletedPackages);
        }
	}
	

    /**
     * Updates the cell code of the given cell node and sends a Text Changed event.
     * @param cellNodeID
     * @param cellCode
     * @throws ApplicationException 
     */
    public void updateCellCode(String cellNodeID, String cellCode) 
      throws ApplicationException
    {
        getNodeHelper().updateCellCode(cellNodeID, cellCode);
        signalNodeTextChanged();
    }
    
    /**
     * Determines whether the (contact history, subject) pair applies to this reply node.
     * The pair applies only when the update contact history and subject setting is applicable,
     * contact history is mapped and publishing is available. The result is stored both as the
     * contact history mapped flag and as the update contact history flag.
     */
    private void setContactHistory(ReplyNodeDataDO nodeData)   throws ApplicationException 
    {
        if (nodeData == null)
            return;
        
        // Starts false, so any flow where contact history does not apply ends with both flags off.
        boolean isContactHistoryMapped = false;
        // is there a single contact history variable that accommodates the pair AND is a contact history variable
        if (isUpdateContactHistoryAndSubjectApplicable())
        {
            // if so, are the contact history variables mapped and publish campaign
            isContactHistoryMapped = isContactHistoryMapped(nodeData);
            isContactHistoryMapped &= getBusinessContextDO().isPublishAvailable();
        }
            
        // this setting manages both the applicability of the display of the combination
        // and the checking of the update contact history
        nodeData.setContactHistoryMapped(isContactHistoryMapped);
        // The update flag is set to the mapped value outright. A newly mapped subject switches
        // contact history on, and an unmapped one switches it off.
        nodeData.setUpdateContactHistory(isContactHistoryMapped);
    }
    
    /**
     * As a side effect, refreshes the event reply through the flow before asking
     * ContactHistoryHelper whether inbound contact history is mapped for the subject. Null data
     * gives false.
     */
    private boolean isContactHistoryMapped(ReplyNodeDataDO nodeData)   throws ApplicationException 
    {
        if (nodeData != null)
        {
            // update the event reply variable assignment
            getIBFlow().updateEventReply(nodeData.getEventReply());

            // Without a definition or subject, a placeholder id is passed to ContactHistoryHelper
            // in place of a real subject id. getSubjectID uses the same placeholder.
            String subjectId = "sAsSubjectNotDefined";
            ReplyDefinitionDO replyDefinition = nodeData.getDefinition();
            if (replyDefinition != null)
            {
                SubjectDO subjectDO = replyDefinition.getSubject();
                if (subjectDO != null)
                   subjectId = subjectDO.getId();
            }
            
            return ContactHistoryHelper.isInboundContactHistoryMapped(getSID(), subjectId);
        }
        
        return false;
    }

    
    /**
     * Generate a new surrogate key for the reply node and for each
     * audience list in the node.
     * {@inheritDoc}
     * 
     */
    
    @Override
    protected void generateNewSurrogateKeys() throws ApplicationException 
    {
        // Every call draws fresh keys: one communication key for the reply, then one package key
        // per audience followed by new occurrence keys for that audience's package. Existing keys
        // are discarded, not reused; old values appear only in debug logs.
        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
        
        ReplyNodeDataDO replyNodeDataDO = (ReplyNodeDataDO)getNodeDataDO();
        Long oldSK = replyNodeDataDO.getSurrogateKeyNbr();
        
        // new surrogate keys are for new nodes
        replyNodeDataDO.setSurrogateKeyNbr(maConfig.getNextSK(FlowConst.SKCOMMUNICATION, getSID()));
        
        if (getLog().isDebugEnabled())
        {
            StringBuffer stb = new StringBuffer(120);
            stb.append("generated new surrogate key for campaign/diagram ");
            stb.append(getCIFlow().getName());
            stb.append(", reply ");
            stb.append(replyNodeDataDO.getLabel());
            stb.append(", old SK was ");
            stb.append(oldSK);
            stb.append(", new SK is ");
            stb.append(replyNodeDataDO.getSurrogateKeyNbr());
            getLog().debug(stb);
        }
        
        // SK at the audience level
        List audienceList = replyNodeDataDO.getAudienceList();
        if (audienceList != null)
        {
            Iterator iter = audienceList.iterator();
            while (iter.hasNext())
            {
                AudienceDO audienceDO = (AudienceDO)iter.next();
                
                // We will have to rename this package level surrogatekey property
                Long sk;
                // Package keys come from the package sequence, not the communication sequence used
                // for the reply itself.
                sk = maConfig.getNextSK(FlowConst.SKPACKAGE, getSID());
                oldSK = audienceDO.getPackageSurrogateKeyNbr();
                audienceDO.setPackageSurrogateKeyNbr(sk);
                

                // SK at the occurrence level
                // Pair up SK with occurrence either via calling this method or just copying treatment logic
                AudienceDoSkHelper.updatePackageOccurrenceSKs(getSID(), audienceDO.getPackageDO());
                
                if (getLog().isDebugEnabled())
                {
                    StringBuffer stb = new StringBuffer(120);
                    stb.append("generated new surrogate key for campaign ");
                    stb.append(getCIFlow().getName());
                    stb.append(", reply ");
                    stb.append(replyNodeDataDO.getLabel());
                    stb.append(", audienceDO for node ");
                    stb.append(audienceDO.getNodeName());
                    stb.append(", old package sk was ");
                    stb.append(oldSK);
                    stb.append(", new package sk is ");
                    stb.append(audienceDO.getPackageSurrogateKeyNbr());
                    getLog().debug(stb);
                }
            }
        }
    }
    
    /**
     * Returns null when there is no node data or no audience list. Callers in this class check for
     * null before iterating.
     */
    public List<AudienceDO> getAudienceList() throws ApplicationException{
        List<AudienceDO> audienceList = null;
        if (getNodeDataDO() != null)
            audienceList = ((ReplyNodeDataDO)getNodeDataDO()).getAudienceList();
        return audienceList;
    }
    
    @Override
    public void dumpSKs(StringBuffer stb)  throws ApplicationException
    {
        
        // Writes only when debug logging is on. It reports the reply key, each audience's package
        // key and each treatment's key, each level indented further.
        if (!getLog().isDebugEnabled() || getNodeDataDO() == null)
            return;
        stb.append("\n     Reply ");
        stb.append(getNodeName());
        Long sk = null;
        if (getNodeDataDO() != null)
           sk = ((ReplyNodeDataDO)getNodeDataDO()).getSurrogateKeyNbr();
        if (sk == null)
            stb.append(" has no SK.");
        else
        {
            stb.append(" SK: ");
            stb.append(sk);
        }
        
        if (((ReplyNodeDataDO)getNodeDataDO()).getAudienceList() != null)
        {
            Iterator audienceIter = ((ReplyNodeDataDO)getNodeDataDO()).getAudienceList().iterator();
            while (audienceIter.hasNext())
            {
                AudienceDO ado = (AudienceDO)audienceIter.next();
                stb.append("\n          AudienceDO for node ");
                stb.append(ado.getNodeName());
                stb.append(" SKBase: ");
                stb.append(ado.getPackageSurrogateKeyNbr());
                if (ado.getTreatmentList() != null)
                {
                    Iterator treatmentIter = ado.getTreatmentList().iterator();
                    while (treatmentIter.hasNext())
                    {
                        TreatmentDO tdo = (TreatmentDO)treatmentIter.next();
                        stb.append("\n              Treatment ");
                        stb.append(tdo.getCode());
                        stb.append(" SK: ");
                        stb.append(tdo.getSurrogateKeyNbr());
                    }
                }
            }
        }
    }
    
	
	/**
	 * 
	 * @see com.ralnoro.analytics.crm.flow.inbound.RunTimeGenerationInterface#updateUniqueCrossNodeValues(java.util.Map)
	 */
	@Override
	public void updateUniqueCrossNodeValues(Map nodeIdMap) throws ApplicationException
	{
	    // The node helper handles some cross node references such as update Audience sources
	    getNodeHelper().updateUniqueCrossNodeValues();
        
        // We have to update references to any campaign treatments for this node. 
        updateVarInfoSourceNodeId(getReplyVariables(), nodeIdMap);
	}

	/**
     * Update referenced variables node IDs 
	 * @see com.ralnoro.analytics.crm.flow.inbound.IBNode#updateReferencedItemIDs(java.util.Map, java.util.Map)
	 */
	@Override
	public boolean updateReferencedItemIDs(Map<CINodeID,CINodeID> old2NewNodeIDMap, Map<String,String> old2NewVarInfoIdMap)  throws ApplicationException
	{
        boolean ret = super.updateReferencedItemIDs(old2NewNodeIDMap, old2NewVarInfoIdMap);

        // A fresh list from getReferencedVariablesInNode, so the additions below do not alter the
        // node's own variable lists.
        List referencedVars = getReferencedVariablesInNode ();

        if (getAudienceList() != null)
        {
            for (AudienceDO audienceDO : getAudienceList())
            {
                // Input variables of the arbitration group and of the offer arbitration process
                // are included so their references get remapped as well.
                if (audienceDO != null && audienceDO.getArbitrationGroup() != null && 
                    audienceDO.getArbitrationGroup().getInputVariables() != null)
                {
                    referencedVars.addAll(audienceDO.getArbitrationGroup().getInputVariables());
                }
                
                if (audienceDO != null && audienceDO.getOfferArbitrationDO() != null && 
                    audienceDO.getOfferArbitrationDO().getArbitration() != null && 
                    audienceDO.getOfferArbitrationDO().getArbitration().getArbitrationProcess() != null)
                {
                    ProcessDO process = audienceDO.getOfferArbitrationDO().getArbitration().getArbitrationProcess();
                    List inputVariables = process.getInputVariableList();
                    if(inputVariables != null)
                        referencedVars.addAll(inputVariables);
                }
                
                if (audienceDO != null && audienceDO.getTreatmentList() != null)
                {
                    for(TreatmentDO treatment : (List<TreatmentDO>) audienceDO.getTreatmentList())
                    {
                        // If there are new details, then either the promptValues are non-null,
                        // or the customDetailList is non-null.
                        if (treatment.getPromptValues() != null)
                        {
                            // For prompt-based treatments, only values carrying a varInfoId
                            // annotation count as references. Descriptive text prompts are
                            // skipped, and a missing prompt value is ignored.
                            List<PromptDefinitionInterface> promptDefs = PromptUtil.getVisualOrderOfDefinitions(treatment.getPromptValues(), true);
                            for(PromptDefinitionInterface promptDef : promptDefs )
                            {
                                if (PromptHelper.isDescriptiveText(promptDef))
                                    continue;
                                
                                Object value ;
                                try
                                {
                                    value = treatment.getPromptValues().getPossiblyAnnotatedPromptValue(promptDef);
                                    if (value instanceof SimpleAnnotatedValue)
                                    {
                                        SimpleAnnotatedValue aValue = (SimpleAnnotatedValue)value;
                                        if (aValue.isAnnotationValueAvailable("varInfoId"))
                                        {
                                            referencedVars.add(value);
                                        }
                                    }
                                }
                                catch (PromptValueNotFoundException e)
                                {
                                    // Shouldn't happen, but ok.
                                }
                            }
                        }
                        else
                        {
                            // Treatments without prompt values fall back to custom details whose
                            // values are IBVariableValueDO.
                            List<FieldInfoDO> customDetails = treatment.getCustomDetailList();
                            if (customDetails != null)
                            {   
                                for(FieldInfoDO udf: customDetails)
                                {
                                    if (udf != null && udf.getValue() instanceof IBVariableValueDO)
                                    {
                                        referencedVars.add(udf.getValue());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // The result is true if either the superclass or updateVarInfo reported a change.
        ret |= updateVarInfo(getIBFlow(), referencedVars, old2NewNodeIDMap, old2NewVarInfoIdMap);
        
		return ret;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ralnoro.analytics.crm.flow.inbound.IBNode#reloadSetup(com.ralnoro.analytics.crm.error.client.ProblemReport)
	 */
	@Override
    public ProblemReport reloadSetup(ProblemReport problemReport)
			throws ApplicationException {
		// The superclass reload runs first; everything below adjusts reply-specific data loaded
		// from storage.
		problemReport = super.reloadSetup(problemReport);

        ReplyNodeDataDO nodeData = (ReplyNodeDataDO)getNodeDataDO();
        List replyVars = getReplyVariables();

        Iterator iter = replyVars.iterator();
        while(iter.hasNext())
        {
            IBVariableDO variable = (IBVariableDO)iter.next();
            IBVariableValueDO value = variable.getValue();
            // For values of type 11, the source name "campaign" is rewritten as "Campaign" and the
            // var info id is passed through updateVarInfoId.
            if(value != null && value.getType() == 11)
            {
                if (value.getVarInfoSourceName() != null && value.getVarInfoSourceName().equals("campaign"))
                     value.setVarInfoSource("Campaign");
                value.setVarInfoId(updateVarInfoId(value.getVarInfoId()));
                
            }
        }
        
        // 5.1 to 5.2 set up migration step.
        if(nodeData.getVersionNumber().equals("5.1"))
        {
            // Data saved with version "5.1" has its reply variables migrated through
            // Migrate51To52Helpers, adding any problems to the report.
            problemReport = Migrate51To52Helpers.migrateVariableList(getReplyVariables(), getCIFlow(), 
                                                                     problemReport);
        }
        
        // Get the matching variables from the event.
        MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
        EventReplyDO currentEventReply = nodeData.getEventReply();
        // The event is reloaded from the inbound assets store by the current event's physical
        // name, and the reply variables are updated from the persisted definitions. A
        // RemoteException becomes an ApplicationException naming the event.
        if (currentEventReply != null)
        {
            try
            {
                InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
                EventDataDO currentEvent = getIBFlow().getEvent();
                EventDataDO persistedEvent = inboundAssets.loadEvent(getSID(), currentEvent.getPhysicalName());
                if ((currentEventReply != null) && (persistedEvent != null))
                {
                    boolean updated = FlowUtility.updateVariablesFromPersistence(replyVars, 
                                                                          persistedEvent.getReplyVars());

                    if (updated)
                    {
                        nodeData.setEventReply(currentEventReply);
                    }
                }
            }
            catch (RemoteException e)
            {
                throw new ApplicationException("Error loading event when reloading standard reply flow data, event name: "  + currentEventReply.getEventName());
            }
        }

        FolderDO flowFolder = getCIFlow().getFlowDOBrief().getFolder();
        // Treatment campaign sets that can no longer be found by id are relinked by name before
        // processes are compared.
        problemReport = reEstablishCampaignTreatmentSetId(nodeData, flowFolder, problemReport);
        
        List<AudienceDO> audienceList = nodeData.getAudienceList();
        if (audienceList != null)
        {
            // A new comparator replaces any previous one. Each audience's arbitration process is
            // migrated, validated with logging on, and recorded in it.
            ProcessComparator processComparator = new ProcessComparator();
            Iterator<AudienceDO> audienceIter = audienceList.iterator();
            while(audienceIter.hasNext())
            {
                AudienceDO audience = audienceIter.next();
                ProcessValidator processValidator = new ProcessValidator(getSID(),
                                                                         getIBFlow(), 
                                                                         this,
                                                                         new DataPatternContextDO(audience.getNodeID()),
                                                                         true);
                
                ProcessDO process = audience.getArbitrationProcess();
                if (process != null)
                {
                    process = RDMDesignTimeHelper.migrateResourceType(process);
                    problemReport = processValidator.reloadSetup(process, audience.getNodeName(), problemReport);
                    processComparator.addProcess(process, processValidator);
                }
            }
            setProcessComparator(processComparator);
        }

        //
        // Begin Guard against contact history data that does not fit the subject setting
        //
        if (!isUpdateContactHistoryAndSubjectApplicable())
        {
            // Reached in standalone diagrams and in treatment campaigns, the cases where
            // isUpdateContactHistoryAndSubjectApplicable is false.
            nodeData.setUpdateContactHistory(false);
            nodeData.setContactHistoryMapped(false);
            nodeData.setContactHistoryVariables(null);  // if invariants don't hold, these lists should be null
            nodeData.setSubjectVariables(null);         // if invariants don't hold, these lists should be null
        } 
        else
        {
            List<IBVariableDO> subjectVariables = nodeData.getSubjectVariables();
            // Data with no subject list keeps subject and contact history variables together in
            // one list, and this splits them. The two additional-value variables stay as contact
            // history variables and everything else becomes the subject variables.
            if (subjectVariables == null)
            {
                List<IBVariableDO> newContactHistoryVariables  = new ArrayList<IBVariableDO>(); 
                List<IBVariableDO> oldContactHistoryVariables  = nodeData.getContactHistoryVariables(); 
                IBVariableDO additionalValue1 = VariableUtil.getContactHistoryVariableAdditionalValue1(oldContactHistoryVariables);
                if (additionalValue1 != null)
                {
                    oldContactHistoryVariables.remove(additionalValue1);
                    newContactHistoryVariables.add(additionalValue1);
                }
                IBVariableDO additionalValue2 = VariableUtil.getContactHistoryVariableAdditionalValue2(oldContactHistoryVariables);
                if (additionalValue2 != null)
                {
                    oldContactHistoryVariables.remove(additionalValue2);
                    newContactHistoryVariables.add(additionalValue2);
                }
                
                nodeData.setContactHistoryVariables(newContactHistoryVariables);
                nodeData.setSubjectVariables(oldContactHistoryVariables);
            }
        }
        //
        // End Guard 
        //

        //
        // Begin Guard against old-style saved flows
        //
        // Need to detect an old-style saved flow and convert
        // treatments to display into treatment references.
        List treatmentsToDisplay = nodeData.getTreatmentsToDisplay();
        if (treatmentsToDisplay != null)
        {
            // ListIterator.remove followed by add puts the replacement reference in the removed
            // element's position. List order is kept, and iteration continues with the next
            // original element.
            ListIterator listIter = treatmentsToDisplay.listIterator();
            while(listIter.hasNext())
            {
                Object o = listIter.next();
                if (o instanceof TreatmentDO)
                {
                    TreatmentDO treat = (TreatmentDO)o;
                    listIter.remove();
                    listIter.add(new TreatmentReferenceDO(treat.getId(), treat.getCopyNumber()));
                }
            }
        }
        //
        // End Guard 
        //
        
		return problemReport;
	}

	private String updateVarInfoId(String varInfoId) throws ApplicationException {

		// Only ids under package.customDetails name a treatment and may need rewriting; all others
		// are returned as they are.
		if (!varInfoId.startsWith("package.customDetails")) {
			return varInfoId;
		}

		String[] varInfoIdParts = varInfoId.split("\\.");

		// The third dot-separated part identifies the treatment, either in id form or by the
		// treatment's name or code.
		String treatmentId = varInfoIdParts[2];

		// Already in id form: sixteen letters or digits, an underscore, and a copy number.
		if (treatmentId.matches("[A-Za-z0-9]{16}_[0-9]*")) { // variable references super complex id so doesn't need updating
			return varInfoId;
		}

		BusinessContextDO bctx = MASessionHelper.getMASession(getSID()).getBusinessContext();

		boolean found = false;

		CampaignDO campaignDO = getCampaignDO();

		// Without a treatment universe nothing can be resolved, so the id is returned unchanged.
		if (campaignDO.getTreatmentUniverse() == null) return varInfoId;

		for (TreatmentDO treatment : getCampaignDO().getTreatmentUniverse()) {


			// The business context decides whether the id part holds a treatment name or a
			// treatment code.
			boolean useTreatmentNameForFolder = bctx.isTreatmentColumnsShowName();

			if (useTreatmentNameForFolder) {
				// An exact match means copy 1. Otherwise a trailing " (n)" is split off: for "Card
				// (2)", the base "Card" is matched and copy 2 is used, giving the treatment's id
				// followed by "_2".
				if (treatment.getName() != null && treatment.getName().equals(treatmentId)) {
					varInfoIdParts[2] = treatment.getId() + "_" + 1;
					found = true;
					break;
				}
				else if (treatmentId.matches(".* \\([0-9]+\\)")) {

					String treatmentName = treatmentId.substring(0, treatmentId.lastIndexOf(" ("));
					String copyNumber = treatmentId.substring(treatmentId.lastIndexOf("(") + 1, treatmentId.length() - 1);

					if (treatment.getName() != null && treatment.getName().equals(treatmentName)) {
						varInfoIdParts[2] = treatment.getId() + "_" + copyNumber;
						found = true;
						break;
					}
				}

			}
			else {
				if (treatment.getCode() != null && treatment.getCode().equals(treatmentId)) {
					varInfoIdParts[2] = treatment.getId() + "_" + 1;
					found = true;
					break;
				}
				else if (treatmentId.matches(".* \\([0-9]+\\)")) {
					String treatmentCode = treatmentId.substring(0, treatmentId.lastIndexOf(" ("));
					String copyNumber = treatmentId.substring(treatmentId.lastIndexOf("(") + 1, treatmentId.length() - 1);

					if (treatment.getCode() != null && treatment.getCode().equals(treatmentCode)) {
						varInfoIdParts[2] = treatment.getId() + "_" + copyNumber;
						found = true;
						break;
					}
				}
			}

		}

		// The parts are rejoined with "." only when a match was found. For example,
		// "package.customDetails.Card (2).Color", with a treatment named Card whose id is T,
		// becomes "package.customDetails.T_2.Color".
		if (found) {
			StringBuffer strBuf = new StringBuffer();

			for (int i = 0; i < varInfoIdParts.length; i++) {

				if (i != 0) {
					strBuf.append(".");
				}

				strBuf.append(varInfoIdParts[i]);

			}

			return strBuf.toString();
		}

		return varInfoId;

	}

	/**
	 * Stops at a node already visited, so cycles do not recurse forever. Otherwise it recurses
	 * through the superclass first, then renames the matching cell in this node's audience list.
	 */
	@Override
	protected Set<String> propagateNameChange(Set<String> alreadyVisitedNodes, String nodeID, String nodeName) throws ApplicationException {

	    // avoid a propagation loop...
	    if(alreadyVisitedNodes.contains(getNodeID()))
	    	return alreadyVisitedNodes;

		// if necessary, recurse to children...
	    Set<String> touchedNodes = super.propagateNameChange(alreadyVisitedNodes, nodeID, nodeName);

		// update the cell names in this node's audience list
	    getNodeHelper().updateInboundAudienceCellNames(nodeID, nodeName, (((ReplyNodeDataDO) getNodeDataDO()).getAudienceList()));

		return touchedNodes;
	}

	@Override
	public void handleEvent(FlowEvent event) throws ApplicationException {
		// Events raised by this node itself are ignored.
		if (event.getNodeId() != null && event.getNodeId().equals(this.getNodeID())) {
			return;
		}

		if (event.getAction().equals("node changed")) {
			handleNodeChangeEvent(event);
		}

		if (event.getAction().equals("event changed")) {
			handleEventChange(event);
		}

		if (event.getAction().equals("process changed")) {
			handleProcessChangeEvent(event);
		}

		if (event.getAction().equals("output variable changed")) {
			handleOutputVariableChange(event);
		}

		if (event.getAction().equals("process return as data grid changed")) {
			handleProcessReturnAsDataGridChangeEvent(event);
		}

		if (event.getAction().equals("campaign definition changed")) {
			handleCampaignDefinitionChangeEvent(event);
		}

		// After dispatch, the node state is recomputed for every action except "campaign
		// definition changed" and "process changed". Actions are plain strings checked one by one,
		// so an unknown action only refreshes the state.
		if (!event.getAction().equals("campaign definition changed") && !event.getAction().equals("process changed")) {
			setNodeState(updateNodeState());
		}
	}

    /**
     * Updates this node when a different treatment is selected.
     * @throws ApplicationException
     */
    public void handleTreatmentChangeInNodes(TreatmentDO newTreatmentDO, TreatmentDO origTreatmentDO) throws ApplicationException {
        // Delegates the treatment swap to the communication helper, then refreshes the node state
        // and signals a text change.
        getNodeHelper().getCommunicationHelper().handleTreatmentChangeInNodes(newTreatmentDO, origTreatmentDO);
        // Update the state of this node
        setNodeState(updateNodeState());
        signalNodeTextChanged();
    }

    // No validation information on a reply node
    @Override
	public ProblemReport sanityCheck(ProblemReport pr) throws ApplicationException {
		return pr;
	}

    /**
     * Builds a code node that turns each string-array UDF of the cell into one delimited string
     * held in a _TOSTRING variable, or returns null when the cell has none. An empty codeNodeName
     * keeps the node out of the flow, so the caller can inline its expression.
     */
    public CodeNodeType createCodeNodeForStringListProcessVars(String cellNodeId, String codeNodeName, String outputNodeName, String outputDisplayNodeName, ObjectFactory of, FlowDefinition fd) throws ApplicationException, JAXBException {

			List<IBVariableValueDO> ibVarValueDOs = getTreatmentUDFIBVariableValueDOsForCell(cellNodeId);

			List<IBVariableValueDO> stringListIBVarValueDOs = new ArrayList<IBVariableValueDO>();

			if (ibVarValueDOs != null) {
				for (IBVariableValueDO ibVarValueDO : ibVarValueDOs) {
					// Only type 11 values whose var info is a Char array qualify.
					if (ibVarValueDO.getType() == 11
							&& ibVarValueDO.getVarInfoType().equals("Char")
							&& ibVarValueDO.isVarInfoArray()) {
						stringListIBVarValueDOs.add(ibVarValueDO);
					}
				}
			}

			if (stringListIBVarValueDOs.size() == 0) {
				return null;
			}

	        CodeNodeType stringListCodeNode = of.createCodeNodeType();

	        /*
	         * Node name
	         */
	        stringListCodeNode.setName(codeNodeName);

	        /*
	         * Node description
	         */
	        stringListCodeNode.setDescription(getDescription());

	        /*
	         * Node display name
	         */
	        stringListCodeNode.setDisplayName(getName());

	        /*
	         * Node expression
	         */
	        StringBuffer codeString = new StringBuffer("DO; INT ndx; ");

	        //
	        // Create temporary process variables with a '_TOSTRING' suffix to hold pv values as strings
	        //
	        List<String> pvNameList = new ArrayList<String>();
	        String listSeparator = FlowUtility.getListExportDelimiterValue(this.getIBFlow().getSID());
			RunTimeHelper helper = new RunTimeHelper();

			for (IBVariableValueDO ibVarValueDO : stringListIBVarValueDOs) {
				String pvName = helper.expressionFromIBVariableValue(ibVarValueDO, this.flowTypeForVarInfoType(ibVarValueDO.getVarInfoType(), ibVarValueDO.getVarInfoSubtype()), ibVarValueDO.isArray(), this.getIBFlow());
				// Different UDFs that resolve to the same process variable are converted only
				// once.
				if (pvNameList.contains(pvName)) {
					continue;
				}
				pvNameList.add(pvName);
				String strPVName = pvName+"_TOSTRING";
				getNodeHelper().createAndAddPVToFlow(strPVName, "Stringified String List Process Variable", 1, false, "Stringified String List Process Variable", fd, of);
				// With separator "," and an array holding a, b, c, the generated loop starts the
				// _TOSTRING variable at "" and appends the separator before every element except
				// the first, giving "a,b,c".
				codeString.append(strPVName+"='';");
				codeString.append( "DO ndx = 1 TO DIM(" + pvName + "); " );
				codeString.append("IF ndx NE 1 THEN ");
				codeString.append( strPVName + " = " + strPVName + " || "+ "'" + listSeparator +"';" );
				codeString.append( strPVName + " = " + strPVName + " || "+pvName + "[ndx]; ");
		    	codeString.append( "END;" );
			}

	        codeString.append( " END;" );
	        stringListCodeNode.setExpression(codeString.toString());

	        /*
	         * Transition
	         */
	        // Must contain just one transition, to the next node in the flow
	        List<TransitionType> transitions = stringListCodeNode.getTransitions();
	        // The single transition always fires and points at outputNodeName, named after
	        // outputDisplayNodeName.
	        TransitionType transition = of.createTransitionType();
	        transition.setName(getNodeHelper().getTransitionName(outputDisplayNodeName));
	        transition.setRule( "true" );
	        transition.setDestinationNodeName(outputNodeName);
	        transitions.add(transition);
	        // Only named nodes are added to the flow definition; the node is returned either way.
	        if (!codeNodeName.equals("")) {
	        	fd.getCodeNodes().add(stringListCodeNode);
	        }

	        return stringListCodeNode;
	}

	public boolean isExportingTreatmentTrackingCodeWithDynamicUDFs() throws ApplicationException {

		// All three must hold: the tracking code is exported, dynamic UDFs are present, and the
		// business context has a non-empty reporting libref.
		if (!isExportingTreatmentTrackingCode()) {
			return false;
		}

		BusinessContextDO context = this.getIBFlow().getMASession().getBusinessContext();
		String reportingLibRef = context.getReportingLibref();

		return this.hasDynamicUDFs() && reportingLibRef != null && reportingLibRef.length() > 0;
	}

	public boolean isExportingTreatmentTrackingCode() throws ApplicationException {

		// True when any reply variable's value references the package.treatmentTrackingCode var
		// info id.
		List<IBVariableDO> replyVars = this.getReplyVariables();
		for (IBVariableDO replyVar : replyVars) {
			IBVariableValueDO varValue = replyVar.getValue();
			if (varValue != null && varValue.getValueTypeVarInfoDO() != null && varValue.getValueTypeVarInfoDO().getVarInfoId() != null && varValue.getValueTypeVarInfoDO().getVarInfoId().equals("package.treatmentTrackingCode")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Copies the reply node data of a pasted node into this node.
	 */
	@Override
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int diagramPlacementOriginX, int diagramPlacementOriginY, Map<CINodeID, CINodeID> placedNodeIDs, Map<String, String> placedVariableIDs, ProblemReport pr) throws ApplicationException {

		// The superclass handles generic node state. The lines below copy reply-specific data from
		// the clipboard entry into this node's live data.
		ProblemReport problems = super.updateFromOldNodeDescriptor(nodeDescriptor, diagramPlacementOriginX, diagramPlacementOriginY, placedNodeIDs, placedVariableIDs, pr);

		ReplyNodeDataDO destination = (ReplyNodeDataDO)this.getNodeDataDO();
		ReplyNodeDataDO source = (ReplyNodeDataDO)nodeDescriptor.getNodeDataDO();

		destination.setDefinition(source.getDefinition());

		CIFlow flow = getCIFlow();
		// Reply code precedence: keep the source code when the business context retains codes
		// during paste; otherwise generate one if the flow auto-generates cell codes; otherwise
		// clear it.
		BusinessContextDO bctx = flow.getBusinessContextDO();


		// to implement retain codes, you just need to keep the source codes
		if (bctx.isRetainCodesDuringPaste()) {
			destination.setNodeCode(source.getNodeCode());
		} else if (flow.isAutoGenerateCellCode()) {
			generateReplyCode(destination);
		} else {
			destination.setNodeCode(null);
		}

		EventReplyDO sourceEvent = source.getEventReply();
		EventReplyDO destinationEvent = destination.getEventReply();

		// The event reply is copied, as a clone, only when canAssignEventReply accepts the pair.
		// Otherwise the destination keeps its own event reply, and a warning may have been added.
		if (canAssignEventReply(sourceEvent,destinationEvent)) {
			try {
				destination.setEventReply((EventReplyDO)sourceEvent.clone());
			} catch (CloneNotSupportedException e) {
				throw new ApplicationException("Clone not supported exception cloning EventReplyDO in node"+getNodeName(),e);
			}
		}

		// Where contact history does not apply, only the update flag is cleared.
		if(!isUpdateContactHistoryAndSubjectApplicable()){
			destination.setUpdateContactHistory(false);
		}else{
			// Missing or empty subject variables are rebuilt from the source definition's subject.
			// Missing or empty contact history variables fall back to FlowUtility's inbound
			// defaults.
			List<IBVariableDO> subjectVariables = BaseDO.deepCopy(source.getSubjectVariables());

			if(subjectVariables == null || subjectVariables.isEmpty()){
				SubjectDO subject = source.getDefinition()==null?null:source.getDefinition().getSubject();

				if(subject!=null){
					subjectVariables = FlowUtility.inboundSubjectVariables(getSID(),subject.getId());
				}
			}

			destination.setSubjectVariables(subjectVariables);
			destination.setUpdateContactHistory(source.isUpdateContactHistory());

			List<IBVariableDO> contactHistoryVariables = BaseDO.deepCopy(source.getContactHistoryVariables());

			if(contactHistoryVariables == null || contactHistoryVariables.isEmpty()){
				contactHistoryVariables = FlowUtility.inboundContactHistoryVariables(getSID());
			}

			destination.setContactHistoryVariables(contactHistoryVariables);

			destination.setContactHistoryMapped(source.isContactHistoryMapped());
		}



		// All or nothing: if any referenced treatment is missing from this campaign's universe,
		// the whole list is set to null. Otherwise fresh references with the same ids and copy
		// numbers are used.
		if(source.getTreatmentsToDisplay() != null) {
			boolean treatmentsToDisplayModified = false;
			ArrayList<TreatmentReferenceDO> treatmentsToDisplay = new ArrayList<TreatmentReferenceDO>();
			CampaignDO campaignDO = getCampaignDO();
			TreatmentReferenceDO newTreatmentRefDO;
			TreatmentDO universeTreatmentDO;

			for(TreatmentReferenceDO oldTreatmentRefDO : source.getTreatmentsToDisplay()) {
				universeTreatmentDO = campaignDO.getTreatmentDOFromUniverse(oldTreatmentRefDO.getTreatmentId());
				if(universeTreatmentDO == null) {
					treatmentsToDisplayModified = true;
					break;
				}
				newTreatmentRefDO = new TreatmentReferenceDO(oldTreatmentRefDO.getTreatmentId(),oldTreatmentRefDO.getTreatmentCopyNumber());
				treatmentsToDisplay.add(newTreatmentRefDO);
			}

			if(treatmentsToDisplayModified) {
				destination.setTreatmentsToDisplay(null);
			} else {
				destination.setTreatmentsToDisplay(treatmentsToDisplay);
			}
		}

		// verify audience treatments' validity
		if (source.getAudienceList() != null) {

			// Treatments missing from the universe only produce a warning and set the hidden
			// modification flag. The audience lists themselves are not changed here.
			for (AudienceDO audience : source.getAudienceList()) {

				if (audience.getTreatmentList() != null) {
					for (TreatmentDO treatment : (List<TreatmentDO>) audience.getTreatmentList()) {
						if (treatment != null && getCampaignDO().getTreatmentDOFromUniverse(treatment.getId())== null) {
							String args[] = {treatment.getDisplayCode()};
							addWarningMessage(new MAProblem("nonMAException", ErrorCode.REMOVING_TREATMENT, getNodeID(), getNodeName(),args));
							setHiddenModificationFlag(true);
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
		// Copy the tracking presented treatments setting
		destination.setTrackingPresentedTreatmentsEnabled(source.isTrackingPresentedTreatmentsEnabled());

		// Runs after the event reply is in place, because it clears campaign and package
		// assignments from the destination's reply variables in standalone diagrams.
		resetVariableAssignments();

		return problems;
	}

	private boolean isTreatmentCampaign() throws ApplicationException{
		// The flow's decision campaign type decides; doMainRunTimeCalls and
		// createStandardReplyTreatmentsRuntime compare against the same value.
		return getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign");
	}

	/**
	 * Updates the audience and the package codes once the old node ids have been mapped to the new ones.
	 * @throws ApplicationException
	 */
	@Override
	public ProblemReport pastePostReconnectionUpdate(CINodeClipboardEntry nodeEntry, List<CINodeClipboardEntry> nodeEntryList,
			int diagramPlacementOriginX, int diagramPlacementOriginY, Map<CINodeID,CINodeID> placedNodeIDs, Map<String,String> placedVariableIDs, String toDefine)
			throws ApplicationException {

		ProblemReport problems = null;

		ReplyNodeDataDO source=(ReplyNodeDataDO)nodeEntry.getNodeDataDO();

		ReplyNodeDataDO destination=(ReplyNodeDataDO)this.getNodeDataDO();

		// filterAudience rebuilds this node's audiences from the source's audiences, using the
		// maps of placed node and variable ids. Its report is the only one returned.
		problems=getNodeHelper().filterAudience(this, source.getAudienceList(),((ReplyNodeDataDO) this.getNodeDataDO()).getAudienceList(), placedNodeIDs, placedVariableIDs, problems);

		super.pastePostReconnectionUpdate(nodeEntry, nodeEntryList,
				diagramPlacementOriginX, diagramPlacementOriginY, placedNodeIDs,
				placedVariableIDs, toDefine);

		// Carry over the package codes when codes are retained during paste.
		updatePackageCodes(destination, source, placedNodeIDs);
	    return problems;

	}

	/**
	 * Runs after reconnection, once the new cell nodes exist. Each source audience is traced from
	 * the old cell id to the new CINodeID, to the new IBCellNode, to the destination audience with
	 * that cell's code, and the old package code is copied onto it. Any missing link skips that
	 * audience.
	 */
	private void updatePackageCodes(ReplyNodeDataDO destination, ReplyNodeDataDO source, Map<CINodeID,CINodeID> nodeMappings) throws ApplicationException {

		if (destination == null || destination.getAudienceList() == null) return;

		// Without retaining codes during paste, the generated package codes stay as they are.
		if (! isRetainCodesDuringPaste()) return;

		List<AudienceDO> sourceCrowd = source.getAudienceList();

		if (sourceCrowd == null) return;

		for(AudienceDO oldAudience : sourceCrowd)
		{
			String oldMarketingCellNodeID = oldAudience.getNodeID();
			CINodeID newMarketingCellNodeCID = nodeMappings.get(new CINodeID(oldMarketingCellNodeID));
			if (newMarketingCellNodeCID == null) continue;// the old marketing cell has not been mapped to a new node

			IBCellNode newMarketingCellNode = (IBCellNode) getNodeReference(newMarketingCellNodeCID.getUuid());
			if (newMarketingCellNode == null) continue;

			AudienceDO newAudience = findAudienceByCellCode(destination.getAudienceList(), newMarketingCellNode.getNodeCode());
			if (newAudience == null) continue;

			PackageDO newPackage = newAudience.getPackageDO();

			PackageDO oldPackage = oldAudience.getPackageDO();

			if (newPackage == null || oldPackage == null) continue;

			newPackage.setPackageCode(oldPackage.getPackageCode());

		}

	}

	private AudienceDO findAudienceByCellCode(List<AudienceDO> audiences, String cellCode) {
		// Returns the first audience whose cell code equals the given code. Null inputs give null.
		if (cellCode == null || audiences == null) return null;

		for (AudienceDO audience:audiences) {
			if (cellCode.equals(audience.getCellCode())) {
				return audience;
			}
		}

		return null;
	}

	/**
	 * Decides whether the source event reply can be copied to the destination, adding a warning when it can't.
	 * @throws ApplicationException
	 */
	private boolean canAssignEventReply(EventReplyDO source,
			EventReplyDO destination) throws ApplicationException {

		// Decision table. No source gives false with no warning. A source with no destination
		// event outside treatment campaigns gives a NO_EVENT warning. The same event name gives
		// true. A treatment campaign with a named source event gives a TREATMENT_CAMPAIGN warning
		// when assignments exist. Anything else gives an EVENT_NO_MATCH warning.
		if (source == null) {
			return false; // nothing to copy so don't copy
		} else if (source != null && destination == null && (!isTreatmentCampaign())) { // have pasted a reply node somewhere without an event!
			String	args[] = { getNodeName() };
			addWarningMessage(new MAProblem("nonMAException", ErrorCode.PASTE_REMOVING_REPLY_ITEMS_NO_EVENT, getNodeID(), getNodeName(),args));
			setHiddenModificationFlag(true);
			if (getLog().isWarnEnabled()) {
				StringBuilder stb = new StringBuilder();
				stb.append("Removing reply value assignments ");
				stb.append(" from node ");
				stb.append(getNodeName());
				stb.append(" since it has been pasted into a diagram that has no event specified.");
				getLog().warn(stb);
			}
			return false; // incompatible destination event, so don't copy
		} else if (source != null && destination != null && source.getEventName().equals(destination.getEventName())) {
			return true; // compatible source and destination, so okay to copy
		} else if (isTreatmentCampaign() && source != null && source.getEventName().length() > 0) { // have pasted a reply node with an event in a treatment campaign.
			if (assignmentsExist(source)) { // make sure there are some assignments, if not no need to alert the user
				String	args[] = { getNodeName() };
				addWarningMessage(new MAProblem("nonMAException", ErrorCode.PASTE_REMOVING_REPLY_ITEMS_TREATMENT_CAMPAIGN, getNodeID(), getNodeName(),args));
				setHiddenModificationFlag(true);
				if (getLog().isWarnEnabled()) {
					StringBuilder stb = new StringBuilder();
					stb.append("Removing reply value assignments ");
					stb.append(" from node ");
					stb.append(getNodeName());
					stb.append(" since it has been pasted into a treatment campaign.");
					getLog().warn(stb);
				}
			}
			return false; // incompatible destination event, so don't copy
		} else { // all other cases, just boot the event. mismatched event, pasted without an event, etc.
			// Mismatched event names end here, as does a source with an empty event name in a
			// treatment campaign whose destination event has another name.
			String	args[] = { getNodeName() };
			addWarningMessage(new MAProblem("nonMAException", ErrorCode.PASTE_REMOVING_REPLY_ITEMS_EVENT_NO_MATCH, getNodeID(), getNodeName(),args));
			setHiddenModificationFlag(true);
			if (getLog().isWarnEnabled()) {
				StringBuilder stb = new StringBuilder();
				stb.append("Removing reply value assignments ");
				stb.append(" from node ");
				stb.append(getNodeName());
				stb.append(" since it has been pasted into a diagram that doesn't match the source diagram.");
				getLog().warn(stb);
			}
			return false; // incompatible destination event, so don't copy
		}
	}

	private boolean assignmentsExist(EventReplyDO source) {

		// True when at least one reply variable has a non-null value; an empty or null list gives
		// false.
		boolean retVal = false;
		if (source != null) {
			List<IBVariableDO> replyVars = source.getReplyVars();
			if (replyVars != null && !replyVars.isEmpty()) {
				for (IBVariableDO replyVar : replyVars) {
					IBVariableValueDO value = replyVar.getValue();
					if (value == null) continue; // go to next
					retVal = true;
					break;
				}
			}
		}

		return retVal;
	}

	private void resetVariableAssignments() throws ApplicationException
	{
		//if the flow is not a campaign, clear the campaign and package value assignments
		//of the reply variables and report a warning for each kind removed
		
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		
		// Without an event reply or reply variables there is nothing to clear.
		if( nodeData.getEventReply() == null )
		{
			return;
		}
		
		List<IBVariableDO> replyVars = nodeData.getEventReply().getReplyVars();
		
		if( replyVars == null || replyVars.isEmpty() )
		{
			return;
		}
		
		boolean isCampaign = getIBFlow().isFlowCampaign();
		IBVariableDO replyVar = null;
		IBVariableValueDO value = null;
		boolean resetCampaignAssignments = false;
		boolean resetPackageAssignments = false;
		
		for (Iterator iter = replyVars.iterator(); iter.hasNext();) 
		{
			replyVar = (IBVariableDO) iter.next();
			
			value = replyVar.getValue();
			
			if( value == null ) 
				continue;
			
			// Only standalone diagrams lose campaign and package assignments; in campaign flows
			// every value is kept.
			if( !isCampaign && value.isCampaignVar() ) 
			{	
				resetCampaignAssignments = true;
				replyVar.setValue( null );
			}
				
			if( !isCampaign && value.isPackageVar() )
			{				
				resetPackageAssignments = true;
				replyVar.setValue( null );
			}				
		}
			
		// One warning per kind, however many variables were cleared.
		if( resetCampaignAssignments )
		{
			String[] args = {getNodeName()};
			
			addWarningMessage( new MAProblem("nonMAException", ErrorCode.PASTE_REMOVING_CAMPAIGN_DATA_ITEMS, getNodeID(), getNodeName(), args) );
			setHiddenModificationFlag(true);
		
			if( getLog().isWarnEnabled() ) 
			{
				StringBuilder stb = new StringBuilder();
				stb.append("Removing campaign value assignments ");				
				stb.append(" from node ");
				stb.append( getNodeName() );
				stb.append(" since it has been pasted into a standalone diagram");
				getLog().warn( stb );
			}				
		}				
			
		if( resetPackageAssignments )
		{
			String[] args = {getNodeName()};
			addWarningMessage( new MAProblem("nonMAException", ErrorCode.PASTE_REMOVING_PACKAGE_DATA_ITEMS, getNodeID(), getNodeName(), args) );
			setHiddenModificationFlag(true);
			
			if( getLog().isWarnEnabled() ) 
			{
				StringBuilder stb = new StringBuilder();
				stb.append("Removing package value assignments ");				
				stb.append(" from node ");
				stb.append( getNodeName() );
				stb.append(" since it has been pasted into a standalone diagram");
				getLog().warn( stb );
			}				
		}				
	}

    /**
     * This method tests if this node is copyable
     *
     * @return a NodeCopyDescription indicating the state of the test.
     * @throws ApplicationException 
     */
	@Override
	public NodeCopyDescription validateCopyable(
			List<CINodeID> copySetNodes) throws ApplicationException 
    {
		NodeCopyDescription copydes = super.validateCopyable( copySetNodes );	        					
		return copydes;		
    }
    
        
	/**
	 * This method initializes a CINodeClipboardEntry, which will be returned to the client
     * 
	 * @param copySetNodes List of CINodeID to be cut/copied
	 * @param currentClipboard List of previous CINodeClipboardEntry
	 * @return initialized CINodeClipboardEntry
	 */
	@Override
	public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard) 
	throws ApplicationException
	{

  		CINodeClipboardEntry nodeClipboardEntry = null;
  		NodeCopyDescription nodeCopyDescription = validateCopyable( copySetNodes );
  		
        // A node that cannot be copied still yields an entry, empty except for the copy problems,
        // so the caller receives the reasons.
        if( nodeCopyDescription.isCopyable() )
        {
        	nodeClipboardEntry = super.createSingleCopyPasteDescriptor( copySetNodes, currentClipboard );
        }
        else
        {
        	nodeClipboardEntry = new CINodeClipboardEntry();
        }
            
		// The copy check's problems are merged into the entry's own report.
		if( ProblemReport.hasProblems( nodeCopyDescription.getProblemReport() ) )
		{
			nodeClipboardEntry.setProblemReport( ProblemReport.addAll( nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport() ) );	
		}

		return nodeClipboardEntry;
	}
	
    public ProcessComparator getProcessComparator()
    {
    	return _processComparator;
    }
    
    private void setProcessComparator( ProcessComparator processComparator )
    {
    	_processComparator = processComparator; 
    }
    
    
    /**
     * Looks up each audience's arbitration process by name in the comparator; the first change
     * found returns true.
     */
    public boolean hasAnyArbitrationProcessesChanged() throws ApplicationException
    {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
    
        List<AudienceDO> audienceList = nodeData.getAudienceList();
        	   
        if ( audienceList != null ) 
        {
            for ( Iterator iter = audienceList.iterator(); iter.hasNext(); ) 
            {
                AudienceDO audience = (AudienceDO) iter.next();
                ProcessDO process = audience.getArbitrationProcess();
                
                if ( ( process != null ) && ( isProcessChangedSinceSave( process.getName() ) ) )
                { 
                    return true;
                }
                           
             }
        }
        
        return false;

    }

    /**
     * Same walk, but asks whether only the process UUID changed.
     */
    public boolean hasAnyArbitrationProcessesUUIDsChanged() throws ApplicationException
    {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
    
        List<AudienceDO> audienceList = nodeData.getAudienceList();
        	   
        if ( audienceList != null ) 
        {
            for ( Iterator iter = audienceList.iterator(); iter.hasNext(); ) 
            {
                AudienceDO audience = (AudienceDO) iter.next();
                ProcessDO process = audience.getArbitrationProcess();
                
                if ( ( process != null ) && ( isProcessUUIDChangedSinceSave( process.getName() ) ) )
                { 
                    return true;
                }
                           
             }
        }
        
        return false;

    }


    /**
     * A null comparator means no reload has recorded processes, so nothing counts as changed.
     */
    private boolean isProcessChangedSinceSave( String processName )
    {
        if ( getProcessComparator() == null )
        {
            return false;
        }
        
        return getProcessComparator().isProcessChanged( processName );
    }
    
    private boolean isProcessUUIDChangedSinceSave( String processName )
    {
        if ( getProcessComparator() == null )
        {
            return false;
        }
        
        return getProcessComparator().isProcessUUIDOnlyChanged( processName );
    }
    


    /**
     * For each changed process, audiences whose arbitration process has the same name receive it.
     * Its input variable list is first merged with the current list, so existing assignments
     * survive where the flow can match them.
     */
    public void updateArbitrationProcesses() throws ApplicationException
    {
        if ( getProcessComparator() == null )
        {
            return;
        }
    	
    	List<ProcessDO> changedProcesses = getProcessComparator().getChangedProcesses();
    	
        if ( changedProcesses != null )
        {
        	/*
        	 Something changed, get the full list of  arbitration processes and add all the changes
        	 */
            for ( Iterator<ProcessDO> processesIter = changedProcesses.iterator(); processesIter.hasNext(); ) // for each changed process
            {
            	ProcessDO changedProcess = processesIter.next();
        		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
            
	            List<AudienceDO> audienceList = nodeData.getAudienceList();
		        	   
		        if ( audienceList != null ) 
		        {
		            for ( Iterator<AudienceDO> iter = audienceList.iterator(); iter.hasNext(); ) // for each audience in the event
		            {
		                AudienceDO audience = iter.next();
		                ProcessDO currentProcess = audience.getArbitrationProcess();
		                
		                if ( ( currentProcess != null ) && ( currentProcess.getName().equals( changedProcess.getName() ) ) )
		                {
		                	/*
		                	 *  Keep the current variable assignments as far as possible by merging the local variables 
		                	 *  into the updated process variables
		                	 */
		        			List<IBVariableDO> inputVars = getIBFlow().updateVariableAssignments( changedProcess.getInputVariableList(), currentProcess.getInputVariableList(), false );
		                	changedProcess.setInputVariableList( inputVars );
		                	
		                	audience.setArbitrationProcess( changedProcess );
		                }
		                                           
		             }
		        }
            }
        }        

    }
    
    /**
     * Lighter update: matching audiences keep their own process object and its assignments, and
     * only take the changed process's id.
     */
    public void updateArbitrationProcessesUUID() throws ApplicationException
    {
        if ( getProcessComparator() == null )
        {
            return;
        }
    	
    	List<ProcessDO> changedProcesses = getProcessComparator().getChangedProcesses();
    	
        if ( changedProcesses != null )
        {
        	/*
        	 Something changed, get the full list of  arbitration processes and add all the changes
        	 */
            for ( Iterator processesIter = changedProcesses.iterator(); processesIter.hasNext(); ) // for each changed process
            {
            	ProcessDO changedProcess = ( ProcessDO ) processesIter.next();
        		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
            
	            List<AudienceDO> audienceList = nodeData.getAudienceList();
		        	   
		        if ( audienceList != null ) 
		        {
		            for ( Iterator iter = audienceList.iterator(); iter.hasNext(); ) // for each audience in the event
		            {
		                AudienceDO audience = (AudienceDO) iter.next();
		                ProcessDO process = audience.getArbitrationProcess();
		                
		                if ( ( process != null ) && ( process.getName().equals( changedProcess.getName() ) ) )
		                {
		                	process.setId( changedProcess.getId() );
		                	audience.setArbitrationProcess( process );
		                }
		                                           
		             }
		        }
            }
        }        

    }
    


    /**
     *
     * Given a cell node ID, find the audienceDO associated with that cell, if available.
     *
     * @param cellNodeId
     * @return the audience of the cell, or null
     */
    public AudienceDO findAudienceForCell(String cellNodeId) throws ApplicationException
    {
        // Cell ids match ignoring case, and the first match is returned. Null data, a null list or
        // a null id gives null.
        ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
        if (nodeData == null)
        {
            return null;
        }

        List audiences = nodeData.getAudienceList();

        if (audiences == null || cellNodeId == null)
        {
            return null;
        }

        Iterator it = audiences.iterator();

        while (it.hasNext())
        {
            AudienceDO audience = (AudienceDO) it.next();
            if (audience.getNodeID().equalsIgnoreCase(cellNodeId))
            {
                return audience;
            }
        }

        return null;
    }

    /**
     * checks if any self learner process of the audiences has been changed
     */
    public boolean hasAnySelfLearnerProcessesChanged() throws ApplicationException
    {

         // Same check as for arbitration processes, but over each audience's self learner process.
         ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
         List<AudienceDO> audienceList = nodeData.getAudienceList();
         if (audienceList != null)
         {
             Iterator iter = audienceList.iterator();
             while (iter.hasNext())
             {
                 AudienceDO audience = (AudienceDO) iter.next();
                 ProcessDO process = audience.getSelfLearnerProcess();
                 if(process != null){
                     if(isProcessChangedSinceSave(process.getName())){
                         return true;
                     }
                 }
             }
         }
         return false;
    }

    public boolean hasAnySelfLearnerProcessesUUIDsChanged() throws ApplicationException
    {
        ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
        List<AudienceDO> audienceList = nodeData.getAudienceList();
        if (audienceList != null)
        {
            Iterator iter = audienceList.iterator();
            while (iter.hasNext())
            {
                AudienceDO audience = (AudienceDO) iter.next();
                ProcessDO process = audience.getSelfLearnerProcess();
                if(process != null){
                    if(isProcessUUIDChangedSinceSave(process.getName())){
                        return true;
                    }
                }
            }
        }    
        return false;
    }

    /**
     * replaces the changed processes on the audiences and updates their input variable lists
     * @param arbitrationProcessFlag - true for arbitration processes, false for self learner processes
     */
    public void updateSpecialProcesses(boolean arbitrationProcessFlag) throws ApplicationException, CloneNotSupportedException
    {
        // Covers both process kinds, chosen by the flag. Each changed process is cloned once, so
        // the comparator's own objects are never assigned to audiences; that one clone is then
        // shared by all matching audiences.
        if(getProcessComparator() == null){
            return;
        }
        List<ProcessDO> changedProcesses = getProcessComparator().getChangedProcesses();
        if(changedProcesses != null)
        {
            Iterator<ProcessDO> processesIter = changedProcesses.iterator();
            while(processesIter.hasNext())
            {
                ProcessDO changedProcess = (ProcessDO)processesIter.next().clone();
                ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
                List<AudienceDO> audienceList = nodeData.getAudienceList();
                if (audienceList != null)
                {
                    Iterator iter = audienceList.iterator();
                    while (iter.hasNext())
                    {
                        AudienceDO audience = (AudienceDO) iter.next();
                        ProcessDO process = null;
                        process = arbitrationProcessFlag==true?audience.getArbitrationProcess():audience.getSelfLearnerProcess();
                        if(process != null && process.getName().equals(changedProcess.getName()))
                        {
                            List<IBVariableDO> inputVars = getIBFlow().updateVariableAssignments(changedProcess.getInputVariableList(), process.getInputVariableList(), false);
                            changedProcess.setInputVariableList(inputVars);
                            if(arbitrationProcessFlag){
                                audience.setArbitrationProcess(changedProcess);
                            }else{
                                audience.setSelfLearnerProcess(changedProcess);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * UUID-only variant: the existing process is kept and only takes the new id.
     */
    public void updateSpecialProcessesUUID(boolean arbitrationProcessFlag) throws ApplicationException, CloneNotSupportedException
    {
        if(getProcessComparator() == null){
            return;
        }
        List<ProcessDO> changedProcesses = getProcessComparator().getChangedProcesses();
        if(changedProcesses != null)
        {
            Iterator<ProcessDO> processesIter = changedProcesses.iterator();
            while(processesIter.hasNext())
            {
                ProcessDO changedProcess = (ProcessDO)processesIter.next().clone();
                ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
                List<AudienceDO> audienceList = nodeData.getAudienceList();
                if (audienceList != null)
                {
                    Iterator iter = audienceList.iterator();
                    while (iter.hasNext())
                    {
                        AudienceDO audience = (AudienceDO) iter.next();
                        ProcessDO process = null;
                        process = arbitrationProcessFlag==true?audience.getArbitrationProcess():audience.getSelfLearnerProcess();
                        if(process != null && process.getName().equals(changedProcess.getName()))
                        {
                            process.setId(changedProcess.getId());
                            if(arbitrationProcessFlag){
                                audience.setArbitrationProcess(process);
                            }else{
                                audience.setSelfLearnerProcess(process);
                            }
                        }
                    }
                }
            }
        }
    }

	public void resetChangedProcess()
    {
        // After this, the change checks report false until reloadSetup builds a new comparator.
        _processComparator = null;
    }
        
    @Override
    public String getSubjectID() throws ApplicationException 
    {
        // Falls back to the placeholder id when there is no definition or subject, the same value
        // isContactHistoryMapped passes.
        String subjectID = "sAsSubjectNotDefined";
        
        if ( ( getDefinition()  != null ) && ( getDefinition().getSubject() != null ) ) 
        {
            subjectID = getDefinition().getSubject().getId();
        }
        
        return subjectID;
    }


	@Override
	public void killMe() throws ApplicationException {
		// The node data is recorded in the flow's deleted list before the superclass tears the
		// node down.
		ReplyNodeDataDO replyNodeDataDO = (ReplyNodeDataDO) getNodeDataDO();

		getIBFlow().addNodeToDeletedNodeDataDOList(replyNodeDataDO);
		
		super.killMe();
	}


    private void handleNodeChangeEvent( FlowEvent event )
    throws ApplicationException
    {
       	ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
        EventReplyDO eventReply = null;
        ReplyDefinitionDO replyDefinition = null;
         
        // Standard replies read the definition and event reply from the flow's StandardReplyDO;
        // other reply nodes use their own data.
        if ( this instanceof StandardReply )
        {
            StandardReplyDO standardReply = getCIFlow().getStandardReply();
            
            if ( standardReply != null )
            {
                replyDefinition = standardReply.getDefinition();
                eventReply = standardReply.getEventReply();
            }
        }
        else if ( this instanceof ReplyNode )
        {
            replyDefinition = nodeData.getDefinition();
            eventReply = nodeData.getEventReply();
        }

        // Nothing is updated unless both an event reply and a definition exist.
        if ( ( eventReply != null ) && ( replyDefinition != null ) )
        {
	          getNodeHelper().handleNodeChangeEvent( event, eventReply.getReplyVars() );

	          List audienceList = nodeData.getAudienceList();
	
	          if ( audienceList != null ) {
	              // Every audience's treatment values, arbitration group inputs and arbitration
	              // process inputs are passed to the node helper as well.
	              for ( Iterator iter = audienceList.iterator(); iter.hasNext(); ) {
	                  AudienceDO audience = (AudienceDO) iter.next();
	                  List treatments = audience.getTreatmentList();
	                  handleNodeChangeEventForTreatments( event, treatments );

	                  ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
	                  if (arbitrationGroup != null)
	                  {
	                      getNodeHelper().handleNodeChangeEvent( event, arbitrationGroup.getInputVariables() );
	                  }

	                  ProcessDO arbitrationProcess = audience.getArbitrationProcess();
	                  if (arbitrationProcess != null)
	                  {
	                      getNodeHelper().handleNodeChangeEvent( event, arbitrationProcess.getInputVariableList() );
	                  }

	              }
	          }

	          // When contact history is on, the contact history and subject lists are taken from
	          // the standard reply or from the node data, and each is passed to the helper when
	          // present.
	          if ( isUpdateContactHistory() ) 
	          {
	              List<IBVariableDO> contactHistoryVars = null;
	              List<IBVariableDO> subjectVars = null;
	              getNodeHelper().handleNodeChangeEvent( event, contactHistoryVars );
	              getNodeHelper().handleNodeChangeEvent( event, subjectVars );

	              if ( this instanceof StandardReply ) {
	                  StandardReplyDO standardReply = getCIFlow().getStandardReply();
	                  List treatments = standardReply.getTreatmentList();
	                  handleNodeChangeEventForTreatments( event, treatments );
	                  contactHistoryVars = standardReply.getContactHistoryVariables();
	                  subjectVars = standardReply.getSubjectVariables();
	              }
	              else 
	              {
	                  contactHistoryVars = nodeData.getContactHistoryVariables();
	                  subjectVars = nodeData.getSubjectVariables();
	              }

	              if ( contactHistoryVars != null ) {
	                  getNodeHelper().handleNodeChangeEvent( event, contactHistoryVars );
	              }
	              if ( subjectVars != null ) {
	                  getNodeHelper().handleNodeChangeEvent( event, subjectVars );
	              }
	          }
        }
    }

    private void handleEventChange( FlowEvent event ) 
    throws ApplicationException
    {
       	// Audiences are processed even without a definition. Standard replies update their own
       	// treatments first and switch to their own event reply.
       	ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
        EventReplyDO eventReply = nodeData.getEventReply();;

        if ( this instanceof StandardReply )
        {
        	StandardReplyDO standardReply = getIBFlow().getStandardReply();
            
            if ( standardReply != null )
            {
                List<TreatmentDO> treatments = standardReply.getTreatmentList();
                updateTreatmentVariableAssignments( event, treatments );
                
                eventReply = standardReply.getEventReply();
            }
        }
        
        if ( eventReply != null )
        {
            getNodeHelper().handleEventChange( event, eventReply.getReplyVars() );
        }

        List<AudienceDO> audienceList = nodeData.getAudienceList();

        if ( audienceList != null ) 
        {
            for ( Iterator<AudienceDO> iter = audienceList.iterator(); iter.hasNext(); ) 
            {
                AudienceDO audience = iter.next();

                ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();  
                if (arbitrationGroup != null)
                {
                	getNodeHelper().handleEventChange( event, arbitrationGroup.getInputVariables() );
                }

                ProcessDO arbitrationProcess = audience.getArbitrationProcess(); 
                if ( arbitrationProcess != null )
                {
                	getNodeHelper().handleEventChange( event, arbitrationProcess.getInputVariableList() );
                }
                	
                List<TreatmentDO> treatments = audience.getTreatmentList();
                updateTreatmentVariableAssignments( event, treatments );

            }
        }

        if ( isUpdateContactHistory() ) 
        {
            List<IBVariableDO> contactHistoryVars = null;
            List<IBVariableDO> subjectVars = null;
            getNodeHelper().handleNodeChangeEvent( event, contactHistoryVars );
            getNodeHelper().handleNodeChangeEvent( event, subjectVars );

            if ( this instanceof StandardReply ) 
            {
                StandardReplyDO standardReply = getCIFlow().getStandardReply();
                contactHistoryVars = standardReply.getContactHistoryVariables();
                subjectVars = standardReply.getSubjectVariables();
            }
            else 
            {
                contactHistoryVars = nodeData.getContactHistoryVariables();
                subjectVars = nodeData.getSubjectVariables();
            }

            if ( contactHistoryVars != null ) {
                getNodeHelper().handleEventChange( event, contactHistoryVars );
            }
            if ( subjectVars != null ) {
                getNodeHelper().handleEventChange( event, subjectVars );
            }

        }

        // State is recomputed here unless the action is "process changed".
        if( !event.getAction().equals( "process changed" ) )
        {
        	setNodeState( updateNodeState() );
        }
    }

   
    private void handleProcessChangeEvent( FlowEvent event )
    throws ApplicationException
    {
    	// For a standard reply, its reply variables and treatments are handled only when its event
    	// reply exists. Other nodes need both an event reply and a definition.
    	ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
        EventReplyDO eventReply = nodeData.getEventReply();;

        if ( this instanceof StandardReply )
        {
        	StandardReplyDO standardReply = getIBFlow().getStandardReply();

            if ( standardReply != null )
            {
            	eventReply = standardReply.getEventReply();
            	
            	if( eventReply != null )
            	{
            		getNodeHelper().handleProcessChangeEvent( event, eventReply.getReplyVars() );
            		List<TreatmentDO> treatments = standardReply.getTreatmentList();
            		updateTreatmentVariableAssignments( event, treatments );
            	}
            }
        }
        else
        {
        	if( eventReply != null && nodeData.getDefinition() != null )
        	{
        		getNodeHelper().handleProcessChangeEvent( event, eventReply.getReplyVars() );
        	}
        }

        List<AudienceDO> audienceList = nodeData.getAudienceList(); 
		if ( audienceList != null ) 
		{
			Iterator<AudienceDO> iter = audienceList.iterator();
		  
			while( iter.hasNext() ) 
			{
				AudienceDO audience = iter.next();
				// For each audience, treatments, then arbitration process inputs, then arbitration
				// group inputs are updated.
				updateTreatmentVariableAssignments( event, audience.getTreatmentList() );
                
                ProcessDO process = audience.getArbitrationProcess();

                if ( process != null )
                {
                    List<IBVariableDO> vars = process.getInputVariableList();
                    getNodeHelper().handleProcessChangeEvent( event, vars );
                }
                
                ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();   
                if (arbitrationGroup != null)
                {
                    List<IBVariableDO> vars = arbitrationGroup.getInputVariables();  
                    getNodeHelper().handleProcessChangeEvent( event, vars );
                }
			}
			
		}
        if ( isUpdateContactHistory() ) {
            List<IBVariableDO> contactHistoryVars = null;
            List<IBVariableDO> subjectVars = null;
            getNodeHelper().handleNodeChangeEvent( event, contactHistoryVars );
            getNodeHelper().handleNodeChangeEvent( event, subjectVars );

            if ( this instanceof StandardReply ) {
                StandardReplyDO standardReply = getCIFlow().getStandardReply();
                contactHistoryVars = standardReply.getContactHistoryVariables();
                subjectVars = standardReply.getSubjectVariables();
            }
            else {
                contactHistoryVars = nodeData.getContactHistoryVariables();
                subjectVars = nodeData.getSubjectVariables();
            }

            if ( contactHistoryVars != null ) {
                getNodeHelper().handleProcessChangeEvent( event, contactHistoryVars );
            }
            if ( subjectVars != null ) {
                getNodeHelper().handleProcessChangeEvent( event, subjectVars );
            }

        }
    }
    

    private void handleOutputVariableChange( FlowEvent event )
    throws ApplicationException
    {
      	// For a standard reply, eventReply is switched to the standard reply's event reply, which
      	// the check after the block then also uses.
      	ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
        EventReplyDO eventReply = nodeData.getEventReply();;

        if ( this instanceof StandardReply )
        {
        	StandardReplyDO standardReply = getIBFlow().getStandardReply();

            if ( standardReply != null )
            {
            	eventReply = standardReply.getEventReply();                
            	if( eventReply != null )
            	{

            		getNodeHelper().handleOutputVariableChangeEvent( event, eventReply.getReplyVars() );
                    List<TreatmentDO> treatments = standardReply.getTreatmentList();
                    updateTreatmentVariableAssignments( event, treatments );

                    eventReply = standardReply.getEventReply();;
            	}
            }
        }
      	
        if ( eventReply != null )
        {
            getNodeHelper().handleOutputVariableChangeEvent( event, eventReply.getReplyVars() );
        }
        
        List<AudienceDO> audienceList = nodeData.getAudienceList();

        if ( audienceList != null ) 
        {
            for ( Iterator<AudienceDO> iter = audienceList.iterator(); iter.hasNext(); ) 
            {
                AudienceDO audience = iter.next();

                ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();  
                if (arbitrationGroup != null)
                {
                	getNodeHelper().handleOutputVariableChangeEvent( event, arbitrationGroup.getInputVariables() );
                }

                ProcessDO arbitrationProcess = audience.getArbitrationProcess(); 
                if ( arbitrationProcess != null )
                {
                	getNodeHelper().handleOutputVariableChangeEvent( event, arbitrationProcess.getInputVariableList() );
                }
                	
                List<TreatmentDO> treatments = audience.getTreatmentList();
                updateTreatmentVariableAssignments( event, treatments );

            }
        }

        if ( isUpdateContactHistory() ) 
        {
            List<IBVariableDO> contactHistoryVars = null;
            List<IBVariableDO> subjectVars = null;
            getNodeHelper().handleNodeChangeEvent( event, contactHistoryVars );
            getNodeHelper().handleNodeChangeEvent( event, subjectVars );

            if ( this instanceof StandardReply ) 
            {
                StandardReplyDO standardReply = getCIFlow().getStandardReply();
                contactHistoryVars = standardReply.getContactHistoryVariables();
                subjectVars = standardReply.getSubjectVariables();
            }
            else 
            {
                contactHistoryVars = nodeData.getContactHistoryVariables();
                subjectVars = nodeData.getSubjectVariables();
            }

            if ( contactHistoryVars != null ) {
                getNodeHelper().handleOutputVariableChangeEvent( event, contactHistoryVars );
            }
            if ( subjectVars != null ) {
                getNodeHelper().handleOutputVariableChangeEvent( event, subjectVars );
            }
        }

        if( !event.getAction().equals( "process changed" ) )
        {
        	setNodeState( updateNodeState() );
        }
    }

    private void handleProcessReturnAsDataGridChangeEvent( FlowEvent event ) 
    throws ApplicationException
    {
    	// Deletes the process variable assignments the event invalidates. This covers reply
    	// variables (given a definition), cell and standard reply treatments, contact history
    	// variables when on, subject variables always, and arbitration inputs.
    	ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
        EventReplyDO eventReply = nodeData.getEventReply();
    
        if (eventReply != null && nodeData.getDefinition() != null)
        {
        	getNodeHelper().deleteProcessVariableAssignments( event, eventReply.getReplyVars() );
        }
        
        List<AudienceDO> audienceList = nodeData.getAudienceList();

        if ( audienceList != null ) 
        {
            for ( Iterator iter = audienceList.iterator(); iter.hasNext(); ) 
            {
                AudienceDO audience = (AudienceDO) iter.next();
                List treatments = audience.getTreatmentList();
                handleProcessReturnAsDataGridChangeEventForTreatments( event, treatments );
             }
        }
        
		if( this instanceof StandardReply )
		{
			StandardReplyDO standardReply = getCIFlow().getStandardReply();
			List treatments = standardReply.getTreatmentList();
			handleProcessReturnAsDataGridChangeEventForTreatments( event, treatments );
		}        
        
        if( isUpdateContactHistory() )
        {
            getNodeHelper().deleteProcessVariableAssignments( event, nodeData.getContactHistoryVariables() ); 
        }
        getNodeHelper().deleteProcessVariableAssignments( event, nodeData.getSubjectVariables() );
        
        if ( audienceList != null ) 
        {
            for ( Iterator<AudienceDO> iter = audienceList.iterator(); iter.hasNext(); ) 
            {
                AudienceDO audience = iter.next();
                
                ProcessDO process = audience.getArbitrationProcess();

                if ( process != null )
                {
                    List<IBVariableDO> vars = process.getInputVariableList();
                    getNodeHelper().deleteProcessVariableAssignments( event, vars );
                }
                ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();   
                if (arbitrationGroup != null)
                {
                    List<IBVariableDO> vars = arbitrationGroup.getInputVariables();  
                    getNodeHelper().deleteProcessVariableAssignments( event, vars );
                }                
             }
        }

        
    }

    /**
     * Validates the treatment campaign set specified for the arbitration
     * group.
     * 
     * @param arbitrationGroup
     *            the arbitration group.
     * @param audienceName
     *            the audience name
     * @param logExceptions
     *            true to log exceptions
     * @param audienceNodeId
     * 			  audience node id
     * @param flowName
     *            the name of the flow
     * @return the problems found, or null if there are none
     * @throws ApplicationException
     */
    private ProblemReport validateTreatmentCampaignSet(
            final ArbitrationGroupDO arbitrationGroup,
            final String audienceName, final boolean logExceptions, final String audienceNodeId, String flowName) throws ApplicationException {

    	// Null means no problems. Only groups with a set id are loaded; a group holding only a
    	// name gets TREATMENT_CAMPAIGN_SET_NOT_EXIST.
    	ProblemReport problemReport = null;

        if (arbitrationGroup != null) {
            if (arbitrationGroup.getTreatmentCampaignSetID() != null) {
            	
            	List<IBVariableDO> inputVariables = arbitrationGroup.getInputVariables();
                Serializable[] args = {arbitrationGroup.getTreatmentCampaignSetName(), audienceName};
            	
            	try {
            		TreatmentCampaignSet treatmentCampaignSet = new CITreatmentCampaignSet();
                    TreatmentCampaignSetDO treatmentCampaignSetDO = treatmentCampaignSet.load(getSID(),
                            arbitrationGroup.getTreatmentCampaignSetID(), true, false);
                    List<IBVariableDO> tcsInputVariables = treatmentCampaignSet.getInputVariables(
                    		getSID(), treatmentCampaignSetDO, new HashMap<>());
                    
                    // Check to see if campaign set exists but it's missing members
                    if (treatmentCampaignSetDO.getMissingCampaigns() != null && treatmentCampaignSetDO.getMissingCampaigns().size() > 0) {
                        // problemReport is still null at this point, so the set's own problems
                        // become the starting report.
                        problemReport = treatmentCampaignSetDO.getProblems();
                    }
                    
                    // Fewer referenced campaigns than entries in the priority list means some
                    // member campaigns are not visible to this user.
                    if (treatmentCampaignSetDO.getCampaignsReferencedCount() < treatmentCampaignSetDO.getCampaignsReferencedPriority().size()) {
                        if (logExceptions) {
                            this.getLog().error("Treatment campaign set contains members not visible to user: " +
                                    arbitrationGroup.getTreatmentCampaignSetName(), getNodeName(), getNodeID());
                        }
                        problemReport = ProblemReport.addProblem(new MAProblem("userException",
                                ErrorCode.TREATMENT_SET_MEMBER_CAMPAIGNS_NOT_VISIBLE,
                                getNodeID(), getNodeName(), args, flowName), problemReport);
                    }
                    
                    boolean variablesChanged = false; // did the set of variables change?
                    // The variables count as changed when the counts differ or when, with equal
                    // counts, a stored set variable is not contained in the group's list. Either
                    // way only one problem is added.
                    if (inputVariables != null && tcsInputVariables != null) {
                    	if (inputVariables.size() == tcsInputVariables.size()) {
                        	for (IBVariableDO tcsInputVar : tcsInputVariables) {
                           		if (!inputVariables.contains(tcsInputVar)) {
                                    if (logExceptions) {
                                    	getLog().error(
                                                "Treatment campaign set input variables have changed: " + 
                                                arbitrationGroup.getTreatmentCampaignSetName(), getNodeName(), getNodeID());
                                    }
                                    problemReport = ProblemReport.addProblem(new MAProblem("userException",
                                    		ErrorCode.TREATMENT_SET_INPUT_VARIABLES_CHANGED,
											getNodeID(), getNodeName(), args, flowName), problemReport);
                               		variablesChanged = true;
                           			break;
                               	}
                          	}
                    	} else {
                            if (logExceptions) {
                            	getLog().error(
                                        "Treatment campaign set input variables have changed: " +
                                        arbitrationGroup.getTreatmentCampaignSetName(), getNodeName(), getNodeID());
                            }                    		
                            problemReport = ProblemReport.addProblem(new MAProblem("userException",
                            		ErrorCode.TREATMENT_SET_INPUT_VARIABLES_CHANGED,
									getNodeID(), getNodeName(), args, flowName), problemReport);
                       		variablesChanged = true;
                    	}
                    }
                    // With unchanged variables, the group's list is reordered to the set's order.
                    // For example, set order [region, age] and group order [age, region] give
                    // positions region=0 and age=1, so sorting yields [region, age]. When every
                    // position already matches, no sort runs.
                    if (variablesChanged == false && inputVariables != null && tcsInputVariables != null && inputVariables.size() > 0) {
                    	// re-arrange list order to match that of the latest stored parameter list on TreatmentSet
                    	final Map<String, Integer> positions = new HashMap<String, Integer>();
                    	boolean shouldSort = false;
                        for (int i = 0; i < tcsInputVariables.size(); i++){
                          positions.put(tcsInputVariables.get(i).getName(), i);
                          if(!inputVariables.get(i).getName().equals(tcsInputVariables.get(i).getName())){
                            // sort only if it is required
                            shouldSort = true;
                          }
                        }                    	
                        if(shouldSort){
                          Collections.sort(arbitrationGroup.getInputVariables(),new Comparator<IBVariableDO>() {
                        	  public int compare(IBVariableDO obj1, IBVariableDO obj2) {
                        		  return positions.get(obj1.getName()) - positions.get(obj2.getName()); 
                        	  }
                          });
                          this.getLog().debug("Parameter list for the treatment set on " + audienceName + " has changed.  Reordering the list.");
                        }
                    }
            	}
                catch (UserException e) {
                    if (logExceptions) {
                        this.getLog().error("Treatment campaign set does not exist: " +
                                arbitrationGroup.getTreatmentCampaignSetName(), getNodeName(), getNodeID());
                    }                 
                    problemReport = ProblemReport.addProblem(new MAProblem("userException",
                    		ErrorCode.TREATMENT_SET_NOT_FOUND,
							getNodeID(), getNodeName(), args, flowName), problemReport);
                    
                }
    		} else if(arbitrationGroup.getTreatmentCampaignSetName() != null && arbitrationGroup.getTreatmentCampaignSetName().length() > 0){
    			    // The folder path in the message is shortened to the part below the root data
    			    // folder.
    			    String setName =  arbitrationGroup.getTreatmentCampaignSetName(); 
            		String folderPath = "";
            		FolderDO folderDO = arbitrationGroup.getTreatmentCampaignSetFolder();
            		if  (folderDO != null) {
            			folderPath = getFolderPathAboveRoot(this.getSID(), folderDO);
            		}
                    String[] args = {setName, folderPath}; 
                    if (logExceptions) {
                        this.getLog().error("The treatment campaign set name is defined and selected but the treatment campaign set id is not set.",
                                    getNodeName(), getNodeID());
                        }
                        problemReport = ProblemReport.addProblem(new MAProblem("userException",
                                    ErrorCode.TREATMENT_CAMPAIGN_SET_NOT_EXIST,
                                    getNodeID(), getNodeName(), args, flowName), problemReport);
            }
        }
        return problemReport;
    }

    /**
     * Used by the consuming object to determine if a campaign set has been
     * changed from valid to invalid (varspec change) after it was saved on last
     * execution.
     * 
     * @param arbitrationGroup
     *            the arbitration group.
     * @param flowName
     *            the name of the flow
     * @throws ApplicationException
     *             an error occurred with the session bean
     */
    private ProblemReport validateTreatmentCampaignSetInputVariables(
            final ArbitrationGroupDO arbitrationGroup,
            final String audienceName, boolean logExceptions, final String audienceNodeID, String flowName) throws ApplicationException {

    	// Only groups with a set id are checked. Required input variables without values, and
    	// references that do not resolve in the cell's context, are reported with the set and cell
    	// names.
    	ProblemReport problemReport = null;
    	if ((arbitrationGroup != null) && (arbitrationGroup.getTreatmentCampaignSetID() != null)) {
    		 List<IBVariableDO> inputVariables = arbitrationGroup.getInputVariables();
            if (inputVariables != null) {
            	
            	if (!VarHelper.isRequiredVariablesHaveValues(inputVariables, this.getLog())) {
                    if (logExceptions) {
                        this.getLog().error("A treatment campaign set required input variable does not have a value", 
                        		getNodeName(), getNodeID());
                    }
                    Serializable[] args = {arbitrationGroup.getTreatmentCampaignSetName(), audienceName};
                    problemReport = ProblemReport.addProblem(new MAProblem("userException",
                            ErrorCode.TREATMENT_SET_REQUIRED_VARIABLE_NO_VALUE,
							getNodeID(), getNodeName(), args, flowName), problemReport);

            	}
            	
                ProblemReport validationProblems = VarHelper.validateVariables(new DataPatternContextDO(audienceNodeID),
                        inputVariables, this.getIBFlow(), this.getLog(), true, 
                        ErrorCode.TREATMENT_SET_VAR_NOT_VALID, audienceName, arbitrationGroup.getTreatmentCampaignSetName(), flowName);
                problemReport = ProblemReport.addAll(validationProblems, problemReport);

                
            }
        }
    	return problemReport;
    }      

    /**
     * Resets the variable assignments for the treatment campaign set variables
     * associated with this Reply node.
     */
    public void resetTreatmentCampaignSetVariableAssignments()
            throws ApplicationException {
        // Every cell with an arbitration group has its set input variable assignments reset
        // through FlowUtility, with "Request" as the second argument.
        ReplyNodeDataDO nodeData = (ReplyNodeDataDO) this.getNodeDataDO();
        List audienceList = nodeData.getAudienceList();
        if (audienceList != null) {
            Iterator iter = audienceList.iterator();
            while (iter.hasNext()) {
                AudienceDO audience = (AudienceDO) iter.next();
                if (audience.hasArbitrationGroup()) {
                    ArbitrationGroupDO arbitrationGroup = audience
                            .getArbitrationGroup();
                    FlowUtility.resetVariableAssignments(arbitrationGroup.getInputVariables(), 
                    		"Request");
                }
            }
        }
    }

    /**
     * Generates the SAS code that joins the tokens of an array variable into a
     * scalar variable, with a field separator "|" between each token returned
     * in the array.
     * 
     * @param code -- OUTPUT Parameter for the resulting SAS code that will perfom the extraction
     * @param scalarVariable -- The SAS variable that will carry the extracted code
     * @param arrayVariable -- The Array variable where the tokens are stored.
     */
    public static void extractTreatmentTrackingCode(StringBuilder code, String scalarVariable, String arrayVariable){
        // The generated code declares no loop variable, so the caller must declare index first, as
        // createStandardReplyTreatmentsRuntime does. For example, an array holding A1 and B2
        // yields "A1|B2", and a missing array leaves the scalar as "".
        code.append(scalarVariable).append(" = \"\";\n");
        code.append("IF NOT MISSING(").append(arrayVariable).append(") THEN DO;\n");
        code.append("DO index=LBOUND(").append(arrayVariable).append(") TO HBOUND(").append(arrayVariable).append(");\n");
        code.append("IF (index NE 1) THEN ").append(scalarVariable).append(" = ").append(scalarVariable).append(" || \"").append("|").append("\";\n");
        code.append(scalarVariable).append(" = ").append(scalarVariable).append(" || ").append(arrayVariable).append("[index];\n");
        code.append("END;\n");
        code.append("END;\n");
    }

    /**
     * When the treatment campaign set id of an audience is missing or no longer
     * valid, finds the set by name in its folder and then in the flow folder,
     * and relinks the arbitration group to it. Otherwise refreshes the set's
     * folder.
     * @param replyNodeData
     * @throws ApplicationException
     */

    private ProblemReport reEstablishCampaignTreatmentSetId(ReplyNodeDataDO replyNodeData, FolderDO flowFolder, ProblemReport problemReport)
            throws ApplicationException {
        // Only selected groups that carry a set name are examined; others are left alone.
        List audiences = replyNodeData.getAudienceList();
        if (audiences != null) {
            Iterator it = audiences.iterator();
            while (it.hasNext()) {
                Object audienceObject = it.next();
                if (audienceObject instanceof AudienceDO) {
                    AudienceDO audienceDO = (AudienceDO) audienceObject;
                    ArbitrationGroupDO arbGroup = audienceDO.getArbitrationGroup();
                    if (arbGroup != null && arbGroup.isSelected()) {
                        String tSetName = arbGroup.getTreatmentCampaignSetName();
                        if (tSetName != null && tSetName.length() > 0) {
                            String tSetId = arbGroup.getTreatmentCampaignSetID();
                            FolderDO tSetFolder = arbGroup.getTreatmentCampaignSetFolder();

                            TreatmentCampaignSet ts = new CITreatmentCampaignSet();
                            boolean validID = false;
                            // An id counts as valid only when it is non-empty and the set exists.
                            if (tSetId != null && tSetId.length() > 0) {
                                validID = ts.exists(getSID(), arbGroup.getTreatmentCampaignSetID());
                            }
                            if (validID == false) {

                                // The search order is the group's stored folder, then the flow
                                // folder. The message path follows whichever folder was searched
                                // last.
                                tSetId = findTreatmentCampaignSetId(tSetFolder, tSetName);
                                String folderFullPath = getFolderPathAboveRoot(getSID(), tSetFolder);
                                FolderDO folderNew;
                                folderNew = tSetFolder;
                                if (tSetId == null && flowFolder != null) {
                                    tSetId = findTreatmentCampaignSetId(flowFolder, tSetName);

                                    folderFullPath = getFolderPathAboveRoot(getSID(), flowFolder);
                                    folderNew = flowFolder;
                                }
                                // A relinked set is recorded as a TREATMENT_CAMPAIGN_SET_RELINKED
                                // entry so the user is told. An unresolved name gives
                                // TREATMENT_CAMPAIGN_SET_NOT_EXIST.
                                if (tSetId != null) {
                                    arbGroup.setTreatmentCampaignSetID(tSetId);
                                    arbGroup.setTreatmentCampaignSetFolder(folderNew);
                                    String[] args =  {tSetName, folderFullPath};
                                    problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.TREATMENT_CAMPAIGN_SET_RELINKED, getNodeID(), getNodeName(), args), problemReport);
                                } else {
                                    String[] args = {tSetName, folderFullPath};

                                    problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.TREATMENT_CAMPAIGN_SET_NOT_EXIST, getNodeID(), getNodeName(), args), problemReport);
                                }

                            } else {
                                // With a valid id, the group's folder is replaced by the set's
                                // current folder whenever that can be loaded.
                                FolderDO folder = findTreatmentCampaignSetFolder(tSetId);
                                if (folder != null) {
                                    arbGroup.setTreatmentCampaignSetFolder(folder);
                                }
                            }
                        }
                    }
                }
            }
        }
        return problemReport;
    }

    /**
     * Finds the id of the treatment campaign set with the given name in the
     * given folder.
     * 
     * @param fdo
     * @param tSetName
     * @return the id, or null if no such set is found
     */
    private String findTreatmentCampaignSetId(FolderDO fdo, String tSetName) throws ApplicationException {
        // Linear scan of all sets in the business context; the first with an equal name and an
        // equal folder wins. A null name or folder gives null.
        String ret = null;
        if (tSetName != null && fdo != null) {
            SID sid = this.getSID();
            BusinessContextDO ctx = MASessionHelper.getMASession(sid).getBusinessContext();

            TreatmentCampaignSet ts = new CITreatmentCampaignSet();
            List<TreatmentCampaignSetConciseInfoDO> tSets = ts.getTreatmentCampaignSets(sid, ctx);
            if (tSets != null) {
                Iterator<TreatmentCampaignSetConciseInfoDO> it = tSets.iterator();
                while (it.hasNext()) {
                    Object o = it.next();
                    if (o instanceof TreatmentCampaignSetConciseInfoDO) {
                        TreatmentCampaignSetConciseInfoDO tsi = (TreatmentCampaignSetConciseInfoDO) o;
                        String name = tsi.getName();
                        if (tSetName.equals(name)) {
                            if (fdo.equals(tsi.getFolder())) {
                                ret = tsi.getId();
                                break;
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Finds the folder of the treatment campaign set with the given id.
     * 
     * @param tSetId
     * @return the folder, or null if it cannot be loaded
     */
    private FolderDO findTreatmentCampaignSetFolder(String tSetId) throws ApplicationException {
        // Any exception from loading is swallowed and turned into null, so callers keep the folder
        // they already had.
        FolderDO ret = null;
        if (tSetId != null) {
            SID sid = this.getSID();
            MASessionHelper.getMASession(sid).getBusinessContext();
            TreatmentCampaignSet ts = new CITreatmentCampaignSet();

            TreatmentCampaignSetConciseInfoDO tspc = null;
            try {
                tspc = ts.loadConcise(sid, tSetId);
                if (tspc != null) {
                    ret = tspc.getFolder();
                }
            } catch (Exception e) {
                ret = null ;
            }
        }
        return ret;
    }

    /**
     * Changes the full path name to just display something after the root
     * folder.
     * 
     * @param sid
     * @param folder
     * @return
     */
    private String getFolderPathAboveRoot(SID sid, FolderDO folder) throws ApplicationException {
        // Example: folder "\Root\Sets\Q1\" and root "\Root\" are trimmed to "Root\Sets\Q1" and
        // "Root". Cutting the root's length leaves "\Sets\Q1", and dropping the leading backslash
        // gives "Sets\Q1". When the folder path is shorter than the root, the untrimmed full path
        // is returned; a null sid or folder gives "".
        String ret = "";
        if (sid != null  && folder != null) {
            String folderFullPath = folder.getFullPathName();
            ret = folderFullPath;
            BusinessContextDO ctx = MASessionHelper.getMASession(sid).getBusinessContext();
            if (ctx != null) {
                FolderDO rootFolder = ctx.getRootDataFolder();
                if (rootFolder != null) {
                    String rootFullPath = rootFolder.getFullPathName();
                    if (folderFullPath != null && rootFullPath != null) {
                        if (folderFullPath.startsWith("\\")) {
                            folderFullPath = folderFullPath.substring(1);
                        }
                        if (rootFullPath.startsWith("\\")) {
                            rootFullPath = rootFullPath.substring(1);
                        }
                        if (folderFullPath.endsWith("\\")) {
                            folderFullPath = folderFullPath.substring(0, folderFullPath.length() - 1);
                        }
                        if (rootFullPath.endsWith("\\")) {
                            rootFullPath = rootFullPath.substring(0, rootFullPath.length() - 1);
                        }
                        if (folderFullPath.length() >= rootFullPath.length()) {
                            ret = folderFullPath.substring(rootFullPath.length());
                            if (ret.startsWith("\\")) {
                                ret = ret.substring(1);
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }
    @Override
    public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException {
        // The superclass converts the VO into node data. This method then copies the
        // reply-specific client values onto that object.
        ReplyNodeDataDO replyNode = (ReplyNodeDataDO) super.updateNodeDataDO(sid, nodeDataVO);
        ReplyNodeDataVO replyNodeVO = (ReplyNodeDataVO) (Object) nodeDataVO;

        EventReplyDO eventReply = replyNode.getEventReply();

        // Reply variable values are matched to the VO's by position, so both lists must be in the
        // same order and the VO list at least as long.
        if (eventReply != null && replyNodeVO.eventReply != null) {
            CIFlow ciFlow = getCIFlow();
            List<IBVariableDO> replyVars = eventReply.getReplyVars();
            List<IBVariableVO> replyVarsVO = replyNodeVO.eventReply.replyVars;

            if (replyVars != null && replyVarsVO != null) {
                for (int i = 0; i < replyVars.size(); i++) {
                    IBVariableDO replyVar = replyVars.get(i);
                    replyVar.setValue(IBVariableHelper.getValue(ciFlow, sid, replyNodeVO.id, replyVarsVO.get(i).value));
                }
            }
        }

        // if the node has a reply/contact history variable defined yet and we force update of the
        // contact history but the shadow objects are not set at the moment either we have to
        // instantiate this objects automatically
        List<IBVariableDO> treatmentReplyVarDOs = replyNode.getTreatmentReplyVariables();
        List<IBVariableVO> treatmentReplyVarVOs = replyNodeVO.treatmentReplyVariables;

        // When the client sends treatment reply variables but the node has none, only the first VO
        // becomes a new variable.
        if (treatmentReplyVarVOs != null && treatmentReplyVarVOs.size() > 0
            && (treatmentReplyVarDOs == null || treatmentReplyVarDOs.size() == 0)) {
            if (treatmentReplyVarDOs == null) {
                treatmentReplyVarDOs = new ArrayList<IBVariableDO>();
                replyNode.setTreatmentReplyVariables(treatmentReplyVarDOs);
            }

            IBVariableVO varVO = treatmentReplyVarVOs.get(0);
            IBVariableDO v = new IBVariableDO(varVO.name, varVO.description, varVO.type);
            v.setValue(new IBVariableValueDO(varVO.value.value));
            v.setRequired(varVO.required);
            treatmentReplyVarDOs.add(v);
        }

        // update treatments to show
        List<TreatmentReferenceVO> treatmentVOsToDisplay = replyNodeVO.availableTreatments;
        List<TreatmentDO> treatmentUniverse = getCampaignDO().getTreatmentUniverse();

        // Only references whose treatment id exists in the campaign's treatment universe are kept,
        // in the client's order.
        if (treatmentVOsToDisplay != null && treatmentUniverse != null) {
            List<TreatmentReferenceDO> treatmentDOsToDisplay = new ArrayList<TreatmentReferenceDO>(treatmentVOsToDisplay.size());

            for (TreatmentReferenceVO treatRefVO : treatmentVOsToDisplay) {
                for (TreatmentDO treatmentDO : treatmentUniverse) {
                    if (treatmentDO.getId().equals(treatRefVO.treatmentId)) {
                        TreatmentReferenceDO treatmentRefDO = new TreatmentReferenceDO(treatRefVO.treatmentId, treatRefVO.treatmentCopyNumber);
                        treatmentDOsToDisplay.add(treatmentRefDO);
                        break;
                    }
                }

            }
            replyNode.setTreatmentsToDisplay(treatmentDOsToDisplay);
        }

        ReplyDefinitionDO definition = replyNode.getDefinition();
        boolean sameSubjectReplyDefChange = false;
        // evaluated before the definition is replaced, so the change event below still fires
        boolean replyDefinitionChanged = replyNodeVO.refreshReplyDefinition
            || (replyNodeVO.definition != null && (definition == null || !definition.getId().equals(replyNodeVO.definition.id)));
        // The definition is reloaded when the client asks for a refresh or sends a different
        // definition id. sameSubjectReplyDefChange compares the subject id in the client's
        // definition with the reloaded definition's subject.
        if (replyDefinitionChanged) {
            definition = WebAppContext.getMAConfigBean().loadReplyDefinition(sid, replyNodeVO.definition.id, true);
            replyNode.setDefinition(definition);
            String oldSubjectId = replyNodeVO.definition.subject != null ? replyNodeVO.definition.subject.id : null;
            String newSubjectId = definition.getSubject() != null ? definition.getSubject().getId() : null;
            sameSubjectReplyDefChange = StringUtils.equals(oldSubjectId, newSubjectId);
        }
        // The refresh uses the client's flag, so a partial refresh leaves audience subjects and
        // the reply code alone.
        refreshNodeData(replyNode, replyNodeVO.refreshReplyDefinition);
        // Without a refresh, client-side settings are copied: the tracking setting, the update
        // contact history flag (limited to where it applies), the surrogate key, and the
        // tracking-enabled flag.
        if (!replyNodeVO.refreshReplyDefinition && replyNodeVO.definition != null) {
            // copy track treatment, response list and update contact history from the client.
            definition.setTrackingPresentedTreatments(replyNodeVO.definition.trackingPresentedTreatments);
            replyNode.setUpdateContactHistory(replyNodeVO.updateContactHistory && isUpdateContactHistoryAndSubjectApplicable());
            replyNode.setSurrogateKeyNbr(replyNodeVO.surrogateKeyNbr);
            replyNode.setTrackingPresentedTreatmentsEnabled(replyNodeVO.trackingPresentedTreatments);
            // Merge changes of the response list - add / update responses from the client to the corresponding DO set
            List<ResponseListItemDO> responses = definition.getResponseList();
            // Responses are merged by id. Existing ones are updated from the client, and unknown
            // ids are appended as new items; a response the client omits is kept. Merging happens
            // only when both lists are non-empty.
            if (null != responses && !responses.isEmpty() && null != replyNodeVO.definition.responseList
                && !replyNodeVO.definition.responseList.isEmpty()) {
                Map<String, ResponseListItemDO> responseMap = new HashMap<String, ResponseListItemDO>(2 * responses.size());
                for (ResponseListItemDO rliDO : responses) {
                    responseMap.put(rliDO.getID(), rliDO);
                }
                for (ResponseListItemVO rliVO : replyNodeVO.definition.responseList) {
                    ResponseListItemDO rliDO = responseMap.get(rliVO.id);
                    if (null != rliDO) {
                        rliDO.updateResponseListItemDO(rliVO);
                    } else {
                        rliDO = new ResponseListItemDO();
                        rliDO.updateResponseListItemDO(rliVO);
                        responses.add(rliDO);
                    }
                }
            }
        } else if (sameSubjectReplyDefChange) {
            replyNode.setUpdateContactHistory(replyNodeVO.updateContactHistory && isUpdateContactHistoryAndSubjectApplicable());
        }

        // Contact history values are copied by position when there is no refresh or the subject
        // stayed the same. A null client value clears the variable's value, and the node list must
        // be at least as long as the client list.
        if ((!replyNodeVO.refreshReplyDefinition || sameSubjectReplyDefChange) && replyNodeVO.contactHistoryVariables != null) {
            List<IBVariableDO> replyHistoryVariables = replyNode.getContactHistoryVariables();

            CIFlow ciFlow = getCIFlow();
            for (int i = 0; i < replyNodeVO.contactHistoryVariables.size(); i++) {
                IBVariableVO ibVariableVO = replyNodeVO.contactHistoryVariables.get(i);
                IBVariableDO ibVariableDO = replyHistoryVariables.get(i);
                if (ibVariableVO.value != null) {
                    ibVariableDO.setValue(IBVariableHelper.getValue(ciFlow, sid, replyNodeVO.id, ibVariableVO.value));
                } else {
                    ibVariableDO.setValue(null);
                }
            }
        }

        if ((!replyNodeVO.refreshReplyDefinition || sameSubjectReplyDefChange) && replyNodeVO.subjectVariables != null) {
            List<IBVariableDO> replySubjectVariables = replyNode.getSubjectVariables();

            CIFlow ciFlow = getCIFlow();
            for (int i = 0; i < replyNodeVO.subjectVariables.size(); i++) {
                IBVariableVO ibVariableVO = replyNodeVO.subjectVariables.get(i);
                IBVariableDO ibVariableDO = replySubjectVariables.get(i);
                if (ibVariableVO.value != null) {
                    ibVariableDO.setValue(IBVariableHelper.getValue(ciFlow, sid, replyNodeVO.id, ibVariableVO.value));
                } else {
                    ibVariableDO.setValue(null);
                }
            }
        }
        // The change event fires last, after the node data holds every update.
        if (replyDefinitionChanged) {
            getCIFlow().fire(getNodeID(), "reply definition changed", replyNode.getDefinition());
        }

        return replyNode;
    }

    /**
     * Each treatment's prompt values, or its custom details when it has none, go to the node
     * helper. The result is always false.
     */
    protected boolean updateTreatmentVariableAssignments(FlowEvent event, List<TreatmentDO> treatments) throws ApplicationException {
        if (treatments != null) {
            Iterator treatmentIter = treatments.iterator();

            while (treatmentIter.hasNext()) {
                final TreatmentDO treatment = (TreatmentDO) treatmentIter.next();

                if (treatment.getPromptValues() != null) {
                    getNodeHelper().handleChangeForTreatments(event, treatment.getPromptValues());
                } else {
                    getNodeHelper().handleChangeForTreatments(event, treatment.getCustomDetailList());
                }
            }
        }
        return false;
    }

    @Override
    protected boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException {
        // True when any reply variable's type 11 value carries this var info id; the loop stops at
        // the first match.
        boolean used = false;
        List vars = getReplyVariables();

        if (vars != null) {
            Iterator it = vars.iterator();

            while (it.hasNext() && !used) {
                Object item = it.next();

                if (item instanceof IBVariableDO) {
                    IBVariableValueDO value = ((IBVariableDO) item).getValue();

                    if (value != null && value.getType() == 11) {
                        used = varInfoID.equals(value.getVarInfoId());
                    }
                }
            }
        }

        return used;
    }

    /* Deletes the process variable assignments held by the treatments' prompt values
     * or, when there are none, by their custom details. */
    private void handleProcessReturnAsDataGridChangeEventForTreatments(FlowEvent event, List<TreatmentDO> treatments)
        throws ApplicationException {
        // Prompt values are handled as one unit, while custom details are handled one at a time.
        if (treatments != null) {
            Iterator treatmentsIter = treatments.iterator();

            while (treatmentsIter.hasNext()) {
                final TreatmentDO treatment = (TreatmentDO) treatmentsIter.next();

                if (treatment.getPromptValues() != null) {
                    getNodeHelper().deleteProcessVariableAssignments(event, treatment.getPromptValues());
                } else {
                    List<FieldInfoDO> customDetails = treatment.getCustomDetailList();

                    if (customDetails != null) {
                        Iterator customDetailsIter = customDetails.iterator();

                        while (customDetailsIter.hasNext()) {
                            FieldInfoDO customDetail = (FieldInfoDO) customDetailsIter.next();
                            getNodeHelper().deleteProcessVariableAssignment(event, customDetail);
                        }
                    }
                }
            }
        }
    }

    /**
     * Custom details count only when their value is an IBVariableValueDO of type 11, and the
     * helper then receives that value's value-type var info.
     */
    private void handleNodeChangeEventForTreatments(FlowEvent event, List<TreatmentDO> treatments) throws ApplicationException {
        if (treatments != null) {
            Iterator treatmentsIter = treatments.iterator();

            while (treatmentsIter.hasNext()) {
                final TreatmentDO treatment = (TreatmentDO) treatmentsIter.next();

                if (treatment.getPromptValues() != null) {
                    getNodeHelper().handleNodeChangeEvent(event, treatment.getPromptValues());
                } else {
                    List<FieldInfoDO> customDetails = treatment.getCustomDetailList();

                    if (customDetails != null) {
                        Iterator customDetailsIter = customDetails.iterator();

                        while (customDetailsIter.hasNext()) {
                            FieldInfoDO customDetail = (FieldInfoDO) customDetailsIter.next();

                            if (customDetail.getValue() instanceof IBVariableValueDO) {
                                IBVariableValueDO value = (IBVariableValueDO) customDetail.getValue();

                                if (value != null && value.getType() == 11) {
                                    getNodeHelper().handleNodeChangeEvent(event, value.getValueTypeVarInfoDO());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public ProblemReport diagramToCampaignMigration(ProblemReport problemReport) throws ApplicationException {
        List<String> inputNodeIDList = getInputNodeIDList();

        // Not able to manage no inputs to reply node
        if (inputNodeIDList == null) {
            return problemReport;
        }

        // Each input that is not of type 56 gets its own new node. The map records old input id to
        // new node id for the rewiring pass.
        IBCellNode newCellNode = null;
        Map<String, String> newInputNodeMap = new HashMap<String, String>(inputNodeIDList.size());

        for (Iterator<String> it = inputNodeIDList.iterator(); it.hasNext();) {
            String inputNodeID = it.next();
            IBNode inputNode = getIBFlow().getIBNodeReference(inputNodeID);

            // insert a new cell node between this node and any input that is not a cell node
            if (inputNode.getNodeType() != 56) {
                // The new node comes from the flow's factory with type 56 and is wired between the
                // input and this reply. The input's output link moves to it, and it gets the input
                // as its input and this node as its output. It also gets a generated code, a
                // state, a midpoint position and an audience entry here.
                newCellNode = (IBCellNode) getIBFlow().getIBNodeFactory().createIBNode(56, getIBFlow());
                problemReport = inputNode.replaceInputOutputNodeRef(getNodeID(), newCellNode.getNodeID(), CINode.NodeConnectionType.OUTPUT,
                    problemReport);
                newInputNodeMap.put(inputNode.getNodeID(), newCellNode.getNodeID());
                newCellNode.addInputNode(inputNode.getNodeID());
                newCellNode.addOutputNode(getNodeID());
                newCellNode.getNodeDataDO().setNodeCode(newCellNode.generateNewCellCode());
                getCIFlow().addNode(newCellNode);
                newCellNode.setNodeState(newCellNode.updateNodeState());
                FlowUtility.insertNewNodeAtMidpoint(this, inputNode, newCellNode);
                getNodeHelper().buildAudienceList(newCellNode.getNodeID(), true);
            } else {
                // Inputs already of type 56 only need an audience entry.
                getNodeHelper().buildAudienceList(inputNode.getNodeID(), true);
            }
        }

        // Update input nodes
        Set<String> oldIDSet = newInputNodeMap.keySet();

        // This node's own input references are swapped only after the loop over getInputNodeIDList
        // has finished.
        if (oldIDSet != null) {
            for (Iterator<String> it = oldIDSet.iterator(); it.hasNext();) {
                String oldID = it.next();

                // replace the old input reference with the new cell node
                problemReport = replaceInputOutputNodeRef(oldID, newInputNodeMap.get(oldID), CINode.NodeConnectionType.INPUT, problemReport);
            }
        }

        // Recompute the contact history mapping and switch off contact history and treatment tracking
        ReplyNodeDataDO replyNodeData = (ReplyNodeDataDO) getNodeDataDO();
        // The contact history mapped flag is recomputed from the subject and the publish setting.
        // Contact history and treatment tracking are switched off whatever their previous values.
        boolean isContactHistoryMapped = false;
        if (replyNodeData != null) {
            ReplyDefinitionDO replyDefinition = replyNodeData.getDefinition();
            if (replyDefinition != null) {
                SubjectDO subjectDO = replyDefinition.getSubject();
                if (subjectDO != null) {
                    isContactHistoryMapped = ContactHistoryHelper.isInboundContactHistoryMapped(getSID(), subjectDO.getId());
                    isContactHistoryMapped &= getBusinessContextDO().isPublishAvailable();
                }

            }
            replyNodeData.setContactHistoryMapped(isContactHistoryMapped);
            replyNodeData.setUpdateContactHistory(false);
            // Set track presented treatments to false
            replyNodeData.setTrackingPresentedTreatmentsEnabled(false);
            if (replyNodeData.getDefinition() != null) {
                replyNodeData.getDefinition().setTrackingPresentedTreatments(false);
            }
        }

        return problemReport;
    }

    private void handleCampaignDefinitionChangeEvent(FlowEvent event) throws ApplicationException {
        // Same data walk as the other event handlers, passing false as the third helper argument
        // throughout.
        ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
        EventReplyDO eventReply = nodeData.getEventReply();

        if (this instanceof StandardReply) {
            StandardReplyDO standardReply = getIBFlow().getStandardReply();

            if (standardReply != null) {
                List<TreatmentDO> treatments = standardReply.getTreatmentList();
                updateTreatmentVariableAssignments(event, treatments);

                // Set event reply reference seperate
                eventReply = standardReply.getEventReply();
            }
        }

        if (eventReply != null) {
            getNodeHelper().handleCampaignDefinitionChangeEvent(event, eventReply.getReplyVars(), false);
        }

        // For each audience handle the arbitration inputs and the treatment assignments
        List<AudienceDO> audienceList = nodeData.getAudienceList();

        if (audienceList != null) {
            Iterator<AudienceDO> iter = audienceList.iterator();

            while (iter.hasNext()) {
                AudienceDO audience = iter.next();
                ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();

                if (arbitrationGroup != null) {
                    getNodeHelper().handleCampaignDefinitionChangeEvent(event, arbitrationGroup.getInputVariables(), false);
                }

                ProcessDO arbitrationProcess = audience.getArbitrationProcess();

                if (arbitrationProcess != null) {
                    getNodeHelper().handleCampaignDefinitionChangeEvent(event, arbitrationProcess.getInputVariableList(), false);
                }

                List<TreatmentDO> treatments = audience.getTreatmentList();

                updateTreatmentVariableAssignments(event, treatments);
            }
        }

        // For reply nodes updating contact history, handle the contact history
        // and subject variables as well
        if (isUpdateContactHistory()) {
            List<IBVariableDO> contactHistoryVars = null;
            List<IBVariableDO> subjectVars = null;

            getNodeHelper().handleNodeChangeEvent(event, contactHistoryVars);
            getNodeHelper().handleNodeChangeEvent(event, subjectVars);

            // Retrieve contact history and subject varibles
            if (this instanceof StandardReply) {
                StandardReplyDO standardReply = getCIFlow().getStandardReply();

                contactHistoryVars = standardReply.getContactHistoryVariables();
                subjectVars = standardReply.getSubjectVariables();
            } else {
                contactHistoryVars = nodeData.getContactHistoryVariables();
                subjectVars = nodeData.getSubjectVariables();
            }

            if (contactHistoryVars != null) {
                getNodeHelper().handleCampaignDefinitionChangeEvent(event, contactHistoryVars, false);
            }

            if (subjectVars != null) {
                getNodeHelper().handleCampaignDefinitionChangeEvent(event, subjectVars, false);
            }
        }
    }

    @Override
    public void addIdentifierAssignments(BaseDO nodeData) throws ApplicationException {
        // Only event reply variables receive identifier assignments; without an event reply
        // nothing happens.
        ReplyNodeDataDO rnddo = (ReplyNodeDataDO) nodeData;

        EventReplyDO event = rnddo.getEventReply();
        if (event != null) {
            List<IBVariableDO> replyVars = event.getReplyVars();
            VarHelper.addIdentifierAssignments(getIBFlow(), getNodeID(), replyVars);
        }

    }

    @Override
    public ProblemReport getFlowReferencesRecursively(Set<FlowReference> flowReferences, String flowName) throws ApplicationException {
        // Returns null when neither contact history nor tracking-code export with dynamic UDFs is
        // active.
        boolean exportingTreatmentTrackingCodeWithDynamicUDFs = isExportingTreatmentTrackingCodeWithDynamicUDFs();

        if (!isUpdateContactHistory() && !exportingTreatmentTrackingCodeWithDynamicUDFs) {
            return null;
        }
        ProblemReport problemReport = new ProblemReport();

        String name = null;
        // Contact history wins over dynamic treatment. Restricted campaigns use the DS2 flow names
        // and others the WS names, giving four possible names.
        if (isUpdateContactHistory()) {
            if (isRestrictedCampaign()) {
                name = "_SAS_CONTACT_HISTORY_DS2_FLOW";
            } else {
                name = "_SAS_CONTACT_HISTORY_WS_FLOW";
            }
        } else {
            if (isRestrictedCampaign()) {
                name = "_SAS_DYNAMIC_TREATMENT_DS2_FLOW";
            } else {
                name = "_SAS_DYNAMIC_TREATMENT_WS_FLOW";
            }
        }

        // The static set of generated flow names makes each name be looked up at most once. The
        // name is added even when the lookup failed, so later calls neither add the reference nor
        // report it again.
        if (!IBFlow.getGeneratedFlowNames().contains(name)) {
            DecisionServicesAssetProvider assetProvider = WebAppContext.getDecisionServicesAssetProvider();
            FlowReference chFlow = assetProvider.getFlowReference(getSID(), name);
            if (chFlow != null) {
                flowReferences.add(chFlow);
            } else {
                StringBuilder stb = new StringBuilder();
                stb.append("Contact History flow not in repository, referenced in node ");
                stb.append(getNodeName());
                stb.append(" within Flow ");
                stb.append(getFlowName());
                getLog().error(stb);
                // add problem to report
                Serializable[] args = {};
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.CONTACT_HISTORY_FLOW_MISSING, getNodeID(),
                    getNodeName(), args), problemReport);
            }
            IBFlow.getGeneratedFlowNames().add(name);
        }
        return problemReport;
    }}
