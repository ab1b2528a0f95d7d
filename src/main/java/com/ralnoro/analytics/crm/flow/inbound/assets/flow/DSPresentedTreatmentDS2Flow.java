package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.activity.DecisionServicesDS2Activity;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSPresentedTreatmentEvent;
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
 * The flow to be used to register DS2 presentations.
 *
 */
public class DSPresentedTreatmentDS2Flow extends DSFlowAsset 
{		
	/** Physical name of this asset */
    public static final String DS_PRESENTED_TREATMENT_FLOW_NAME = "_SAS_PRESENTED_TREATMENT_DS2_FLOW"; 
    
    /** Internal variable to cast the record history to an integer */
	private static final String RECORD_HISTORY_INT = "_RECORD_HISTORY_INT";
	
	/** The DS2 activity reference to use */
	private DecisionServicesDS2Activity activity = null;
    

	/**
	 * @param activity the activity to set
	 */
	public void setActivity(DecisionServicesDS2Activity activity)
	{
		// This must be set before deploy, because buildFlow reads the activity's physical name.
		this.activity = activity;
	}
    
	/**
	 * @return The name of the flow in the application repository
	 */
	@Override
	public String getPhysicalName()
	{   
        // deployIfMissing and getFlowReference look the flow up by this name, and buildFlow gives
        // the flow the same constant.
        return DS_PRESENTED_TREATMENT_FLOW_NAME ;
	}

	/**
	 * Internal implementation of build flow
	 * @return completed flow asset
	 * @throws ApplicationException 
	 */
	@Override
	protected FlowDefinition buildFlow() throws ApplicationException
	{   
        ObjectFactory factory = new ObjectFactory();
        // create blank flow
        FlowDefinition flow = factory.createFlowDefinition();       
        flow.setName(DS_PRESENTED_TREATMENT_FLOW_NAME);
        flow.setDescription(CmResources.getResource("presentedtreatment.flowds2.description.txt"));
        
    	// setup the input event 
        DSPresentedTreatmentEvent event = new DSPresentedTreatmentEvent();
       	event.setupEventOnFlow(flow);
        
    	// add a forwarding node to start
        StartNodeType start = factory.createStartNodeType();
        start.setName("start");
        // The start node heads the unconditional transition chain built at the end of this method.
        flow.setStartNode(start);		        
        
		// keep track of all process variables so we don't forget to register them.
		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
		
		// add the simulation date
		this.addSimulationDateProcessVariable(processVariables);

		// set up the assignment node for initialization:
		// cast record history to an int and set the simulation date
        AssignmentNodeType assignments = factory.createAssignmentNodeType();
        assignments.setName("assignments");

		// RECORD_HISTORY_INT
        AssignmentNodeEntryType conversion = factory.createAssignmentNodeEntryType();
				// The raw record history is converted into a separate variable because the
				// activity's Record_History input is fed from RECORD_HISTORY_INT, not from
				// _RECORD_HISTORY.
				conversion.setProcessVariableName(RECORD_HISTORY_INT);
				conversion.setExpr("TOINT(_RECORD_HISTORY)");
				assignments.getAssignments().add(conversion);

		AssignmentNodeEntryType dateAssignment = factory.createAssignmentNodeEntryType();
				// The date is taken from the event's simulation date, and this variable feeds the
				// Presented_Dttm input below.
				dateAssignment.setProcessVariableName("_TODAYS_DATETIME");
				dateAssignment.setExpr("getEventSimulationDate()");
				assignments.getAssignments().add(dateAssignment);
			
		// Both assignments live in one node that the transitions place before the activity call,
		// so both inputs are set when the call reads them.
		flow.getAssignmentNodes().add(assignments);		    
		
		// setup the mapping for this flow
		// make sure to register it in processVariableList
		ProcessVariable recordHistory = new ProcessVariable("_RECORD_HISTORY", "Record History", 2);
		processVariables.add(recordHistory);

		// This variable is registered so that the TOINT assignment above has a declared target.
		ProcessVariable recordHistoryInt = new ProcessVariable(RECORD_HISTORY_INT, "Record History Conversion", 0);
		processVariables.add(recordHistoryInt);
		
		
		// and add a GV2PV mapping for Record History from gvt to local PV
		GlobalVariableToProcessVariableMapType mapGlobal = factory.createGlobalVariableToProcessVariableMapType();
		mapGlobal.setCallee("_RECORD_HISTORY");
		// This copies the global _SAS_RECORD_HISTORY into the local _RECORD_HISTORY, which the
		// TOINT assignment reads.
		mapGlobal.setCaller("_SAS_RECORD_HISTORY");
		flow.getGlobalVariableToProcessVariableMappings().add(mapGlobal);
		
		// doing the activity call
		ActivityMethodCallNodeType ds2Activity = factory.createActivityMethodCallNodeType();

		ds2Activity = factory.createActivityMethodCallNodeType();
		ds2Activity.setName("presentedActivityCall");
		ds2Activity.setActivityName(this.activity.getPhysicalName());
		ds2Activity.setActivityMethodName("execute");

		// create the parameter mappings
		List<ActivityMapping> parameters = new ArrayList<ActivityMapping>();
		parameters.add(new ActivityMapping("REPORTING_LIBREF", "Reporting_Libref"));		
		parameters.add(new ActivityMapping("SCHEMA_NAME", "Schema_Name"));
		parameters.add(new ActivityMapping("SUBJECT_TABLE_NAME", "Subject_Table_Name"));
		parameters.add(new ActivityMapping("SUBJECT_ID_CODE", "Subject_Id_Code"));
		parameters.add(new ActivityMapping("RESPONSE_TRACKING_CODE", "Response_Tracking_Code"));
		parameters.add(new ActivityMapping("SUBJECT_TABLE", "Subject_Id_Table"));
		
		parameters.add(new ActivityMapping("TREATMENT_TRACKING_CODE_LIST", "Treatment_Tracking_Code_List"));
		parameters.add(new ActivityMapping("EXTERNAL_INFO_ID1", "External_Info_Id1"));
		parameters.add(new ActivityMapping("EXTERNAL_INFO_ID2", "External_Info_Id2"));
		
		// Record_History receives the converted integer, not the raw value.
		parameters.add(new ActivityMapping(RECORD_HISTORY_INT, "Record_History"));			
		parameters.add(new ActivityMapping("_TODAYS_DATETIME", "Presented_Dttm"));
		
		// do the mapping
		for (ActivityMapping p : parameters)
		{
			// Each mapping binds the flow-side name (first argument) to the activity input named
			// second, as an input to the call.
			p.map(ds2Activity, ActivityMapping.MappingDirection.INPUT, factory);			
		}
		
		// add the node to the flow.
		flow.getActivityMethodCallNodes().add(ds2Activity);
				 
		// create the reply node.	        
        ReplyNodeType reply = factory.createReplyNodeType();
        reply.setName("reply");
        flow.getReplyNodes().add(reply);
        
        // build the transitions        
        UnconditionalNodeTransitions
           .from(start) 
       .to(assignments)
       .to(ds2Activity) 
       .to(reply);    

        // register all the process variables
		for (ProcessVariable variable : processVariables)
		{
			// Registration runs last so that every variable collected above is declared on the
			// flow, including the simulation date added by the base class. A variable added to the
			// list after this loop would not be registered.
			variable.register(flow,factory);			
		}
		
		return flow;
	}
}
