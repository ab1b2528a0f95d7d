package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.activity.DecisionServicesDS2Activity;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSResponseHistoryEvent;
import com.ralnoro.analytics.crm.flow.inbound.generation.ActivityMapping;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.UnconditionalNodeTransitions;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.StartNodeType;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ReplyNodeType;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Represents a Decision Services based flow for inserting response history records to the warehouse.
 * 
 */
public class DSResponseHistoryDS2Flow extends DSFlowAsset 
{		
	/** Physical name of this asset */
    public static final String DS_RESPONSE_HISTORY_FLOW_NAME = "_SAS_RESPONSE_HISTORY_DS2_FLOW"; 
    
    /** Internal variable to cast the record history to an integer */
	private static final String RECORD_HISTORY_INT = "_RECORD_HISTORY_INT";
	
	/** The DS2 activity to call */
	private DecisionServicesDS2Activity activity = null;

	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAsset#getPhysicalName()
	 */
	@Override
	public String getPhysicalName() 
	{
		// deployIfMissing and getFlowReference look the flow up by this name, and buildFlow gives
		// the flow the same constant.
		return DS_RESPONSE_HISTORY_FLOW_NAME;
	}

	/**
	 * @param activity the activity to set
	 */
	public void setActivity(DecisionServicesDS2Activity activity)
	{
		// This must be set before deploy, because buildFlow reads the activity's physical name.
		this.activity = activity;
	}
	
    @Override
    protected FlowDefinition buildFlow() throws ApplicationException 
    {
        // create blank flow
		ObjectFactory factory = new ObjectFactory();    
        FlowDefinition flow = factory.createFlowDefinition();       
        flow.setName(DS_RESPONSE_HISTORY_FLOW_NAME);
        flow.setDescription(CmResources.getResource("responsehistory.flowds2.description.txt"));
        
    	// setup the input event 
        DSResponseHistoryEvent event = new DSResponseHistoryEvent();
       	event.setupEventOnFlow(flow);
       	
    	// add a forwarding node to start
        StartNodeType start = factory.createStartNodeType();
        start.setName("start");
        flow.setStartNode(start);		        
        
		// keep track of all process variables so we don't forget to register them.
		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
		
		// add the simulation date
		this.addSimulationDateProcessVariable(processVariables);
	
		// record history
		ProcessVariable recordHistory = new ProcessVariable("_RECORD_HISTORY", "Record History", 2);
		// The variable is collected here and registered only by the loop at the end of buildFlow.
		processVariables.add(recordHistory);
		
		// and add a GV2PV mapping for Record History from gvt to local PV
		GlobalVariableToProcessVariableMapType mapGlobal = factory.createGlobalVariableToProcessVariableMapType();
		mapGlobal.setCallee("_RECORD_HISTORY");
		mapGlobal.setCaller("_SAS_RECORD_HISTORY");
		// This copies the global _SAS_RECORD_HISTORY into the local _RECORD_HISTORY, which the
		// TOINT assignment reads.
		flow.getGlobalVariableToProcessVariableMappings().add(mapGlobal);

			
		// set up the assignment node
		ProcessVariable recordHistoryInt = new ProcessVariable(RECORD_HISTORY_INT, "Converted Record History variable", 0);
		// This variable is registered so that the TOINT assignment has a declared target.
		processVariables.add(recordHistoryInt);
		
		AssignmentNodeType assignments = factory.createAssignmentNodeType();
		assignments.setName("assignments");
		
		// convert the record history to an int
		AssignmentNodeEntryType conversion = factory.createAssignmentNodeEntryType();
				conversion.setProcessVariableName(RECORD_HISTORY_INT);
				// The integer copy, not the raw value, feeds the activity's Record_History input.
				conversion.setExpr("TOINT(_RECORD_HISTORY)");
				assignments.getAssignments().add(conversion);

		AssignmentNodeEntryType dateAssignment = factory.createAssignmentNodeEntryType();
				dateAssignment.setProcessVariableName("_TODAYS_DATETIME");
				// The response date comes from the event's simulation date and feeds the
				// Response_Dttm input below.
				dateAssignment.setExpr("getEventSimulationDate()");
				assignments.getAssignments().add(dateAssignment);
				
		// Both assignments live in one node that the transitions place before the activity call,
		// so both inputs are set when the call reads them.
		flow.getAssignmentNodes().add(assignments);
		
        // call the activity 
		ActivityMethodCallNodeType ds2Call= factory.createActivityMethodCallNodeType();		
		ds2Call = factory.createActivityMethodCallNodeType();
		ds2Call.setName("historyActivityCall");
		ds2Call.setActivityName(this.activity.getPhysicalName());
		ds2Call.setActivityMethodName("execute");

		// create the parameter mappings
		List<ActivityMapping> parameters = new ArrayList<ActivityMapping>();
		parameters.add(new ActivityMapping("REPORTING_LIBREF", "Reporting_Libref"));		
		parameters.add(new ActivityMapping("SCHEMA_NAME", "Schema_Name"));
		parameters.add(new ActivityMapping("SUBJECT_TABLE_NAME", "Subject_Table_Name"));
		parameters.add(new ActivityMapping("SUBJECT_ID_CODE", "Subject_Id_Code"));
		parameters.add(new ActivityMapping("RESPONSE_TRACKING_CODE", "Response_Tracking_Code"));
		parameters.add(new ActivityMapping("SUBJECT_TABLE", "Subject_Id_Table"));
		
		parameters.add(new ActivityMapping("TREATMENT_TRACKING_CODE_LIST", "Treatment_Tracking_Code_List"));
		// These three response inputs are what this flow adds over the presented-treatment DS2
		// flow. The remaining mappings match that flow, apart from Response_Dttm.
		parameters.add(new ActivityMapping("RESPONSE_CODE_LIST", "Response_Code_List"));
		parameters.add(new ActivityMapping("INFERRED_RESPONSE_FLAG", "Inferred_Response_Flag"));
		parameters.add(new ActivityMapping("RESPONSE_CHANNEL_CODE", "Response_Channel_Code"));
		parameters.add(new ActivityMapping("EXTERNAL_INFO_ID1", "External_Info_Id1"));
		parameters.add(new ActivityMapping("EXTERNAL_INFO_ID2", "External_Info_Id2"));
		
		parameters.add(new ActivityMapping(RECORD_HISTORY_INT, "Record_History"));		
		parameters.add(new ActivityMapping("_TODAYS_DATETIME", "Response_Dttm"));


		// do the mapping
		for (ActivityMapping p : parameters)
		{
			// Each mapping binds the flow-side name (first argument) to the activity input named
			// second, as an input to the call.
			p.map(ds2Call, ActivityMapping.MappingDirection.INPUT, factory);			
		}

		// add the node to the flow.
		flow.getActivityMethodCallNodes().add(ds2Call);
				 
		// add a reply node	        
        ReplyNodeType reply = factory.createReplyNodeType();
        reply.setName("reply");
        flow.getReplyNodes().add(reply);
        
         // build the transitions        
        UnconditionalNodeTransitions
           .from(start) 
       .to(assignments)       
       .to(ds2Call)
       .to(reply);    

        // register all the process variables
		for (ProcessVariable variable : processVariables)
		{
			// Registration runs last so every collected variable is declared on the flow,
			// including the simulation date added by the base class. A variable added to the list
			// after this loop would not be registered.
			variable.register(flow,factory);			
		}
		return flow;
	}
}
