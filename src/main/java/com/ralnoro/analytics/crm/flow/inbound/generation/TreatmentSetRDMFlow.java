/*
 * Generates a runtime flow definition for a treatment campaign set. The flow starts with a start
 * node, makes one concurrent subflow call per referenced campaign, waits, runs a code node that
 * merges the campaigns' treatment tables, and ends with a reply node. generate is the entry point
 * and creates the ObjectFactory that every helper shares, so the helpers work only after it has
 * run. The set's event input variables become process variables and are passed to each campaign
 * call. Each call's reply tables land in numbered process variables. The merge script combines
 * these into three tables, which the reply node returns.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.ArbitrationEvent;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.TreatmentCampaignSetEvent;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TableVariable;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ConcurrentWaitNodeType;
import com.ralnoro.analytics.ph.common.jaxb.EventVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.StartNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToEventVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.ReplyNodeType;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

public class TreatmentSetRDMFlow implements RDMFlowGenerator {
	final private TreatmentCampaignSetDO treatmentCampaignSet;
	final private List<IBVariableDO> tcsInputVariables;
	/**
	 * Keyed by referenced campaign id; a campaign with no entry gets a call node without request
	 * mappings.
	 */
	final private Map<String, List<IBVariableDO>> memberIdToInputVariablesMap;
	final private SID session;
	/**
	 * Null until generate creates a fresh factory on each run; eventMappings,
	 * arbitrationCampaignCalls, mergeCampaignTreatments and replyNode all dereference it, so
	 * calling any of them before generate throws a NullPointerException.
	 */
	private ObjectFactory factory = null;

	/**
	 * Only stores the arguments; nothing is read or checked until generate runs.
	 */
	public TreatmentSetRDMFlow(
			final TreatmentCampaignSetDO treatmentCampaignSet,
			final List<IBVariableDO> tcsInputVariables,
			final Map<String, List<IBVariableDO>> memberIdToInputVariablesMap,
			final SID session) {
		this.treatmentCampaignSet = treatmentCampaignSet;
		this.tcsInputVariables = tcsInputVariables;
		this.memberIdToInputVariablesMap = memberIdToInputVariablesMap;
		this.session = session;
	}

	/**
	 * The testing flag changes both this flow's event name and the event names of the campaign
	 * calls. With no referenced campaigns the flow is just start, then the merge code node, then
	 * reply, with no wait node.
	 */
	public FlowDefinition generate(final boolean testing) throws ApplicationException {
	    factory = new ObjectFactory();

	    FlowDefinition runtimeFlow = null;
	    FlowFactory flowFactory = new FlowFactory(factory, null);
	    try {
	        FlowName flowName = getFlowName();
	        String eventName = getEventName(testing);

	        // The version string is "1." followed by the next deployment version, so a
	        // markedForDeploymentVersion of 3 gives "1.4".
	        runtimeFlow = flowFactory.createEmpty(flowName.Id(testing), flowName.name(), flowName.description(), eventName, 
	                                              treatmentCampaignSet.getDateModified(), "1."+Integer.toString(treatmentCampaignSet.getMarkedForDeploymentVersion()+1) );
    	} catch(JAXBException e) {
    	    // On a JAXB failure runtimeFlow stays null, so leaving here is what keeps the later
    	    // node setup from running on a null flow.
    	    throw new ApplicationException(e);
    	}
			
		/* Create the Start Node */
		final StartNodeType startNode = factory.createStartNodeType();
		startNode.setName("start");
		runtimeFlow.setStartNode(startNode);
	
	    /* Event Mappings */
	    eventMappings(runtimeFlow);
	    
	    /* Campaign Calls */
	    List<ProcessVariable> arbitrationVariables = arbitrationCampaignCalls(runtimeFlow.getSubFlowCallNodes(), testing);
	    // The reply variables of the campaign calls are registered only after all call nodes
	    // exist, because arbitrationCampaignCalls only collects them.
	    for(final ProcessVariable variable : arbitrationVariables) {
	    	variable.register(runtimeFlow, factory);
	    }
	    
	    /* Merge campaign treatmetns */
	    List<ProcessVariable> codeVariables = mergeCampaignTreatments(runtimeFlow);
	    // Registers the three merged tables that the code node fills and the reply node maps.
	    for(final ProcessVariable variable : codeVariables) {
	    	variable.register(runtimeFlow, factory);
	    }
	    
	    
	    /* Reply Node */
	    replyNode(runtimeFlow);

	    /* Link the nodes together */
	    if(treatmentCampaignSet.getCampaignsReferencedCount()>0) {
	    	// Multiple Calls
	    	// Create the Control Point Wait Node
			final ConcurrentWaitNodeType waitNode = factory.createConcurrentWaitNodeType();
			// Transitions address their destination by node name, so this name is what the last
			// call's transition points at.
			waitNode.setName("wait");
			waitNode.setDisplayName("TreatmentSetWait: "+treatmentCampaignSet.getName());
			runtimeFlow.getConcurrentWaitNodes().add(waitNode);

		    /* Start -> Arb Events -> Wait -> Code -> Reply */
		    UnconditionalNodeTransitions.from(startNode).
		    							 to(runtimeFlow.getSubFlowCallNodes().get(0));
		    // arbitrationCampaignCalls has already chained the calls in priority order, so linking
		    // start to the first call and the last call to the wait node sends control through
		    // every call.
		    SubFlowCallNodeType lastSubflow = runtimeFlow.getSubFlowCallNodes().get(runtimeFlow.getSubFlowCallNodes().size()-1);
		    UnconditionalNodeTransitions.from(lastSubflow).
				 						 to(waitNode); 
		    // Uses index 0 because mergeCampaignTreatments and replyNode each added one node
		    // earlier in generate.
		    UnconditionalNodeTransitions.from(waitNode).
		    						     to(runtimeFlow.getCodeNodes().get(0)).
		    						     to(runtimeFlow.getReplyNodes().get(0));

	    } else {
			// No Calls

		    /* Start -> Code -> Reply */
		    UnconditionalNodeTransitions.from(startNode).
		    							 to(runtimeFlow.getCodeNodes().get(0)).
		    							 to(runtimeFlow.getReplyNodes().get(0));
	    }
			    

	    /* Return the generated Flow */
	    return runtimeFlow;
	}
	
    /**
     * The business context name is looked up from the session on every call.
     */
    public FlowName getFlowName() throws ApplicationException {
        final String businessContextName = MASessionHelper .getMASession(session).getBusinessContext().getName();
        final FlowName flowName = new FlowName(treatmentCampaignSet.getId(),
        		                               	  treatmentCampaignSet.getName(),
        		                              "TS",
        		                              treatmentCampaignSet.getDescription(),
        		                              treatmentCampaignSet.getFolder(),
        		                              businessContextName);
        return flowName;
    }
    
    /**
     * The physical name depends on testing, so test and final flows listen on different events.
     */
    public String getEventName(boolean testing) throws ApplicationException {
		final TreatmentCampaignSetEvent eventCreator = new TreatmentCampaignSetEvent(treatmentCampaignSet.getName(),
				                                                                     treatmentCampaignSet.getFolder().getFullPathName(),
				                                                                     MASessionHelper.getMASession(session).getBusinessContext().getName(),
				                                                                     treatmentCampaignSet.getId(),
				                                                                     tcsInputVariables, session);
		String eventName = eventCreator.physicalEventName(testing);
		return eventName;    	
    }

    /**
     * Adds one request mapping and one process variable per variable returned by
     * appendHashToVariables. Caller and callee share that variable's physical name, so the event
     * value lands in a process variable of the same name.
     */
    private void eventMappings(FlowDefinition flow) {
    	/* Nothing to map when the set has no input variables */
		if(tcsInputVariables==null || tcsInputVariables.isEmpty()) {
			return;
		}
			    
    	List<IBVariableDO> indexInputVariables = TreatmentCampaignSetEvent.appendHashToVariables(tcsInputVariables, true);	        
	    for(final IBVariableDO variable : indexInputVariables) {
	    	EventVariableToProcessVariableMapType eventMapping = factory.createEventVariableToProcessVariableMapType();
	    	eventMapping.setCallee(variable.getPhysicalName());
	    	eventMapping.setCaller(variable.getPhysicalName());
	    	flow.getRequestMappings().add(eventMapping);

	    	ProcessVariable processVariable = new ProcessVariable(variable.getPhysicalName(), "", variable.getType());
	    	processVariable.register(flow, factory);
	    }
    }
	
	/**
	 * Iterates campaigns in priority order. For each one it adds a concurrent call node to
	 * subFlows, chains it after the previous call, maps input variables onto the call, and maps
	 * its reply variables onto numbered process variables. Those process variables are returned
	 * rather than registered here.
	 */
	private List<ProcessVariable> arbitrationCampaignCalls(List<SubFlowCallNodeType> subFlows,
			                                                boolean testing) throws ApplicationException {
		List<ProcessVariable> variables = new ArrayList<ProcessVariable>();
		
		SubFlowCallNodeType previousNode = null;
		// The index is 1-based and rises once per campaign, matching the Treatments1..N names the
		// merge script reads.
		int treatmentsIndex = 1;
		for(final String referencedCampaignId : treatmentCampaignSet.getCampaignsReferencedPriority()) {
			List<IBVariableDO> inputVariables = memberIdToInputVariablesMap.get(referencedCampaignId);
			
			// Looked up for every campaign, though its deployment status is read only in the
			// testing branch when the system property is off.
			FlowConciseInfoDO flowConcise = FlowUtility.getFlowConcise(session, referencedCampaignId);
			String eventName;
			// Example: campaign "C1" outside testing calls "AE_C1"; in testing it calls "_AE_C1"
			// plus the IBFlow.prependName value, unless the campaign is marked for deployment and
			// the property is off.
			if(!testing) {
				// If generating the final flow, simple called the deployed flow
				eventName = "AE_"+referencedCampaignId;
			} else {
				/* The property in order to enable the testing framework to use the generated flows or the deployed flow */
				if(Boolean.getBoolean("com.ralnoro.analytics.crm.rtdm.disableUsingDeployedFlowsDuringGeneration")) {
					/* Always call the testing flow if set */
					final String prependName = IBFlow.prependName.get();
					eventName = "_AE_"+referencedCampaignId + prependName;
				} else {
					// Check if the flow is deployed else generated
					if(flowConcise.getDeploymentStatus()!=null && flowConcise.getDeploymentStatus().equals("MarkedForDeployment")) {
						eventName = "AE_"+referencedCampaignId;					
					} else {
						final String prependName = IBFlow.prependName.get();
						eventName = "_AE_"+referencedCampaignId+prependName;					
					}
				}
			}
			
			//Create flow subflow-call-node
			final SubFlowCallNodeType callNode = factory.createSubFlowCallNodeType();
			callNode.setName(referencedCampaignId);
			callNode.setDisplayName(referencedCampaignId);
			callNode.setEventName(eventName);
			callNode.setConcurrent(true);

			// subFlows is the flow's own call node list, so generate later reaches the first and
			// last calls through it.
			subFlows.add(callNode);
		
			
			//Map the hashed input variables onto the campaign's inputs
			if(inputVariables != null){
				for(final IBVariableDO variable : inputVariables){
					ProcessVariableToEventVariableMapType mapping = factory.createProcessVariableToEventVariableMapType();
					// The caller name is the physical name, an underscore, then the token, so
					// variable "X" with token "T" reads process variable "X_T".
					mapping.setCaller(variable.getPhysicalName() + "_" + TreatmentCampaignSetEvent.hashedVariableToken(variable));
					mapping.setCallee(variable.getPhysicalName());
					callNode.getRequestMappings().add(mapping);
				}	
			}

			
			List<IBVariableDO> replyVars = ArbitrationEvent.getArbitrationReplyTreatmentVariables();
			if(replyVars != null){
				for(final IBVariableDO replyVariable : replyVars){
					//Add pv2evmaps to subflow call
					ProcessVariableToEventVariableMapType mapping = factory.createProcessVariableToEventVariableMapType();
					// The index suffix keeps each campaign's replies apart, so reply variable "X"
					// of the second campaign becomes "X2".
					final String processVariableName = replyVariable.getPhysicalName() + treatmentsIndex ;
					mapping.setCaller(processVariableName);
					mapping.setCallee(replyVariable.getPhysicalName());
					callNode.getReplyMappings().add(mapping); 
					
					//Collect the process variable for registration
					ProcessVariable variable = new ProcessVariable(processVariableName, "", 10);
					variables.add(variable);
				}
			}

			// The first call has no predecessor; generate links it from the start node.
			if (previousNode != null) {
				// Link the previous node to this
				UnconditionalNodeTransitions.from(previousNode).to(callNode);
			}
			
			previousNode = callNode;
			treatmentsIndex++;
		}
		
		return variables;
	}
	
	/**
	 * Builds the script of the merge code node and adds that node to the flow. Returns the three
	 * output tables as process variables for generate to register.
	 */
	public List<ProcessVariable> mergeCampaignTreatments(FlowDefinition runtimeFlow) {
		StringBuilder code = new StringBuilder();
		// Whatever TableVariable writes comes before the DO block of the script.
		TableVariable.createDefaultTables(code);
		code.append("DO;\n");
		code.append("PRINT('DEBUG', 'Merging treatments');\n");
		
		code.append("/* Merge the treatments */\n");
		code.append("Int TreatmentsOffset;\n");
		code.append("Int TreatmentsLargest; TreatmentsLargest = 0;\n");
		code.append("Int Id; Int OldId; String Name; String Guid; String Column; String Code; String RefUrl; String RefText; String Desc; String Sk; String TreatTrackCode; String CellPackSk; String Folder; String ParentFolder;\n");
		code.append("Int Count; DateTime ProcessedDttm; DateTime StartDttm; DateTime EndDttm; DateTime TargetStartDttm; DateTime TargetEndDttm;\n");
		code.append("String Tag; String Type; String VarId; String ColumnName; Boolean DynamicFlag; Boolean RequiredFlag; Float NumValue; String StringValue; DateTime DateValue; Boolean BooleanValue; String XRefListId; String LinkValue;\n");
		code.append("String ListId; Int Order; String DisplayValue; String ListValue;\n");
		code.append("DateTime currentDT;\n");
		// currentDT is the reference time for the target-end filter below.
		code.append("currentDT = getDateInTimeZone(getEventSimulationDate(), getClientTimeZoneID());\n");

		
		// Emits one block per campaign using the set's referenced count, with i matching the call
		// index used for reply variable names.
		for(int i=1; i<=treatmentCampaignSet.getCampaignsReferencedCount(); ++i) {
			// A missing table for campaign i skips that campaign's treatments, custom fields and
			// lists.
			code.append("IF Treatments").append(i).append(" NE . THEN DO;\n");
			// Each campaign's ids are shifted past the largest id produced so far.
			code.append("TreatmentsOffset = TreatmentsLargest;\n");
			code.append("DO WHILE (TableRowNext(Treatments").append(i).append("));\n");
			code.append("OldId = TableRowColumnGet(Treatments").append(i).append(", '").append("TREATMENT_ID").append("');\n");
			code.append("Name = TableRowColumnGet(Treatments").append(i).append(", '").append("TREATMENT_NAME").append("');\n");
			code.append("Guid = TableRowColumnGet(Treatments").append(i).append(", '").append("TREATMENT_GUID").append("');\n");
			code.append("Column = TableRowColumnGet(Treatments").append(i).append(", '").append("TREATMENT_COLUMN").append("');\n");
			code.append("Code = TableRowColumnGet(Treatments").append(i).append(", '").append("TREATMENT_CODE").append("');\n");
			code.append("RefUrl = TableRowColumnGet(Treatments").append(i).append(", '").append("TREATMENT_REF_URL").append("');\n");
			code.append("RefText = TableRowColumnGet(Treatments").append(i).append(", '").append("TREATMENT_REF_TEXT").append("');\n");
			code.append("Desc = TableRowColumnGet(Treatments").append(i).append(", '").append("TREATMENT_DESC").append("');\n");
			code.append("Sk = TableRowColumnGet(Treatments").append(i).append(", '").append("TREATMENT_SK").append("');\n");
			code.append("TreatTrackCode = TableRowColumnGet(Treatments").append(i).append(", '").append("TREATMENT_TRACKING_CODE").append("');\n");
			code.append("CellPackSk = TableRowColumnGet(Treatments").append(i).append(", '").append("TREATMENT_CONTRIB_CELL_PACKAGE_SK").append("');\n");
			code.append("Folder = TableRowColumnGet(Treatments").append(i).append(", '").append("TREATMENT_FOLDER").append("');\n");
			code.append("ParentFolder = TableRowColumnGet(Treatments").append(i).append(", '").append("TREATMENT_PARENT_FOLDER").append("');\n");
			code.append("Count = TableRowColumnGet(Treatments").append(i).append(", '").append("COUNT").append("');\n");
			code.append("ProcessedDttm = TableRowColumnGet(Treatments").append(i).append(", '").append("PROCESSED_DTTM").append("');\n");
			code.append("StartDttm = TableRowColumnGet(Treatments").append(i).append(", '").append("TREATMENT_START_DTTM").append("');\n");
			code.append("EndDttm = TableRowColumnGet(Treatments").append(i).append(", '").append("TREATMENT_END_DTTM").append("');\n");
			code.append("TargetStartDttm = TableRowColumnGet(Treatments").append(i).append(", '").append("TREATMENT_TARGET_START_DTTM").append("');\n");
			code.append("TargetEndDttm = TableRowColumnGet(Treatments").append(i).append(", '").append("TREATMENT_TARGET_END_DTTM").append("');\n");
			
			//Keep treatments without a target end or whose target end is still ahead
			code.append("Id = OldId + TreatmentsOffset;\n");
			code.append("IF TargetEndDttm EQ . THEN \n");
			code.append("TableRowsAdd(_TREATMENTS, { { Id, Name, Guid, Column, Code, RefUrl, RefText, Desc, Sk, TreatTrackCode, CellPackSk, Folder, ParentFolder, Count, ProcessedDttm, StartDttm, EndDttm, TargetStartDttm, TargetEndDttm } });\n");
			// A row whose target end is missing or later than currentDT is kept; any other row is
			// dropped.
			code.append("ELSE IF TargetEndDttm GT currentDT THEN \n");
			code.append("TableRowsAdd(_TREATMENTS, { { Id, Name, Guid, Column, Code, RefUrl, RefText, Desc, Sk, TreatTrackCode, CellPackSk, Folder, ParentFolder, Count, ProcessedDttm, StartDttm, EndDttm, TargetStartDttm, TargetEndDttm } });\n");
			// This runs for every row, dropped ones included, so shifted ids never repeat across
			// campaigns.
			code.append("IF Id GT TreatmentsLargest THEN TreatmentsLargest = Id;\n");
			code.append("END;\n");

			//Reindex the Custom tables
			code.append("/* Reindex the Custom Fields Tables */\n");
			// Custom field rows are copied whether or not their treatment row was kept.
			code.append("DO WHILE (TableRowNext(CustomUDFs").append(i).append("));\n");
			code.append("OldId = TableRowColumnGet(CustomUDFs").append(i).append(", '").append("XREF_TREATMENT_ID").append("');\n");
			code.append("Name = TableRowColumnGet(CustomUDFs").append(i).append(", '").append("NAME").append("');\n");
			code.append("Type = TableRowColumnGet(CustomUDFs").append(i).append(", '").append("TYPE").append("');\n");
			code.append("Tag = TableRowColumnGet(CustomUDFs").append(i).append(", '").append("TAG").append("');\n");
			code.append("VarId = TableRowColumnGet(CustomUDFs").append(i).append(", '").append("VAR_ID").append("');\n");
			code.append("ColumnName = TableRowColumnGet(CustomUDFs").append(i).append(", '").append("COLUMN_NAME").append("');\n");
			code.append("DynamicFlag = TableRowColumnGet(CustomUDFs").append(i).append(", '").append("DYNAMIC_FLAG").append("');\n");
			code.append("RequiredFlag = TableRowColumnGet(CustomUDFs").append(i).append(", '").append("REQUIRED_FLAG").append("');\n");
			code.append("NumValue = TableRowColumnGet(CustomUDFs").append(i).append(", '").append("NUM_VALUE").append("');\n");
			code.append("StringValue = TableRowColumnGet(CustomUDFs").append(i).append(", '").append("STRING_VALUE").append("');\n");
			code.append("DateValue = TableRowColumnGet(CustomUDFs").append(i).append(", '").append("DATE_VALUE").append("');\n");
			code.append("BooleanValue = TableRowColumnGet(CustomUDFs").append(i).append(", '").append("BOOLEAN_VALUE").append("');\n");
			code.append("XRefListId = TableRowColumnGet(CustomUDFs").append(i).append(", '").append("XREF_LIST_ID").append("');\n");
			code.append("LinkValue = TableRowColumnGet(CustomUDFs").append(i).append(", '").append("LINK_VALUE").append("');\n");			
			// Applies the same offset as the treatments, so each row still refers to its
			// renumbered treatment.
			code.append("Id = OldId + TreatmentsOffset;\n");
			code.append("TableRowsAdd(_TREATMENTS_CUSTOM_UDFS, { { Id, Name, Type, Tag, VarId, ColumnName, DynamicFlag, RequiredFlag, NumValue, StringValue, DateValue, BooleanValue, XRefListId, LinkValue } });\n");
			code.append("END;\n");
			
			//Insert the custom lists data into the output table
			code.append("/* Insert the custom lists data */\n");
			// List rows carry no treatment id, so they are copied without renumbering.
			code.append("DO WHILE (TableRowNext(CustomUDFLists").append(i).append("));\n");
			code.append("ListId = TableRowColumnGet(CustomUDFLists").append(i).append(",'").append("LIST_ID").append("');\n");
			code.append("Order = TableRowColumnGet(CustomUDFLists").append(i).append(",'").append("ORDER").append("');\n");
			code.append("VarId = TableRowColumnGet(CustomUDFLists").append(i).append(",'").append("VAR_ID").append("');\n");
			code.append("DisplayValue = TableRowColumnGet(CustomUDFLists").append(i).append(",'").append("DISPLAY_VALUE").append("');\n");
			code.append("ListValue = TableRowColumnGet(CustomUDFLists").append(i).append(",'").append("LIST_VALUE").append("');\n");
			code.append("Tag = TableRowColumnGet(CustomUDFLists").append(i).append(",'").append("TAG").append("');\n");
			code.append("TableRowsAdd(_TREATMENTS_CUSTOM_UDF_LISTS, { { ListId, Order, VarId, DisplayValue, ListValue, Tag } });\n");
			code.append("END;\n");
			// Closes the per-campaign IF block opened for the Treatments table.
			code.append("END;\n");
		}
		code.append("PRINT('DEBUG', 'Finished merging treatments');\n");
		code.append("END;\n");
		
		// Code Node
		final CodeNodeType codeNode = factory.createCodeNodeType();
		codeNode.setName("mergeTreatments");
		codeNode.setExpression(code.toString());

		// Append to runtimeFlow
		runtimeFlow.getCodeNodes().add(codeNode);
		
		// These names match the tables the script fills and the callees in replyNode.
		final ProcessVariable treatments = new ProcessVariable("_TREATMENTS", "", 10);
		final ProcessVariable customTable = new ProcessVariable("_TREATMENTS_CUSTOM_UDFS", "", 10);
		final ProcessVariable listTable = new ProcessVariable("_TREATMENTS_CUSTOM_UDF_LISTS", "", 10);
		return Arrays.asList(treatments, customTable, listTable);
	}


    /**
     * Maps the reply fields Treatments, CustomUDFs and CustomUDFLists onto the three merged
     * tables. generate links this node last.
     */
    private void replyNode(FlowDefinition runtimeFlow) {
        ReplyNodeType reply = factory.createReplyNodeType();
        reply.setName("reply");
        reply.setDisplayName("Reply");
        
    	// Define Reply mappings
    	final List<EventVariableToProcessVariableMapType> replyMappings = reply.getReplyMappings();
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

    	// Append to list
        runtimeFlow.getReplyNodes().add(reply);        
    }    
}
