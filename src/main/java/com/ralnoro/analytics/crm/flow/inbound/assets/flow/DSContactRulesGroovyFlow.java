/*
 * Builds the Groovy variant of the contact rules flow: start, a code node, a call to a Groovy
 * decision service activity, and a reply, subscribed to the contact rules event. The code node
 * prepares two tables, an empty _CR_RESULTS_TABLE and a _CR_TREATMENT_TABLE filled from
 * TREATMENTS_TABLE. Both tables are registered as process variables and passed to the activity as
 * inputs, while RULE_VIOLATIONS is read back as output. deployIfMissing asks the design server for
 * a flow with this physical name and deploys only when none is returned. setActivity has to be
 * called before buildFlow, because the activity call node reads the activity's physical name.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.assets.activity.DecisionServicesGroovyActivity;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSContactRulesEvent;
import com.ralnoro.analytics.crm.flow.inbound.generation.ActivityMapping;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.UnconditionalNodeTransitions;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.StartNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ReplyNodeType;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact Rules related Decision Services Flow
 */
public class DSContactRulesGroovyFlow extends DSFlowAsset{
	
    private static Log log = LoggingService.getInstance().getLog(DSContactRulesGroovyFlow.class);
    /**
     * Used both as the value getPhysicalName returns and as the name set on the built
     * FlowDefinition, which is also the name deployIfMissing looks up.
     */
    public static final String DS_CONTACT_RULES_GROOVY_FLOW_NAME = "_SAS_CONTACT_RULES_GROOVY_FLOW";
    /**
     * Name of the Activity. 
     */
    public static final String DS_CONTACT_RULE_GROOVY_ACTIVITY_NAME = "_SAS_CONTACT_RULE_GROOVY_ACTIVITY";
    /**
     * Name of the method which must be called on the {@link #DS_CONTACT_RULE_GROOVY_ACTIVITY_NAME} activity. 
     */
    public static final String DS_CONTACT_RULE_GROOVY_ACTIVITY_METHOD = "execute";
    
    /**
     * DS Name of the Treatment Table that is passed to the CM Activity.
     */
    public static final String DS_CONTACT_RULE_GROOVY_TREATMENT_TABLE = "_CR_TREATMENT_TABLE";
    /**
     * DS Name of the Contact Rules results table that is passed to the CM Activity.
     */
    public static final String DS_CONTACT_RULE_GROOVY_RESULTS_TABLE = "_CR_RESULTS_TABLE";
    
	/**
	 * The Groovy-based activity that can reference the intended Decision Service class.
	 */
	private DecisionServicesGroovyActivity activity = null;
	
	@Override
	public String getPhysicalName() {
		return DS_CONTACT_RULES_GROOVY_FLOW_NAME;
	}
	
	/**
	 * Must be set before buildFlow runs; a null activity makes activity.getPhysicalName() throw a
	 * NullPointerException.
	 */
	public void setActivity(DecisionServicesGroovyActivity activity){
		this.activity = activity;
	}
	

	/**
	 * Looks the flow up by getPhysicalName() and treats a null result as missing; it returns false
	 * without deploying when a flow is found, and otherwise returns whatever deploy reports.
	 */
	@Override
	public boolean deployIfMissing(SID session, RDMDesignTime designServer)
			throws ApplicationException {
		//only deploy if missing, so an existing flow is not overwritten
		FlowDefinition flow = designServer.getFlow(session, getPhysicalName());
		if (flow != null){
			return false;
		}
		return deploy(session,designServer);
	}


	/**
	 * Same node order as the DS2 contact rules flow, plus a results table that is created,
	 * registered as a process variable and passed to the activity.
	 */
	@Override
	protected FlowDefinition buildFlow() throws ApplicationException{

		ObjectFactory factory = new ObjectFactory();
		FlowDefinition flow = factory.createFlowDefinition();
		
		flow.setName(DS_CONTACT_RULES_GROOVY_FLOW_NAME);
		flow.setDescription(CmResources.getResource("contactrules.flowgroovy.description.txt"));
		
		//setup the message that this flow will be subscribed to
		DSContactRulesEvent event = new DSContactRulesEvent();
		// This event instance is reused later to configure the reply node.
		event.setupEventOnFlow(flow);
		
		//setup start node
		StartNodeType startNode = factory.createStartNodeType();
		startNode.setName("start");
		flow.setStartNode(startNode);
		
		// The nodes are handed to this helper in execution order: code, activityCall, reply.
		UnconditionalNodeTransitions transitions = UnconditionalNodeTransitions.from(startNode);
		
		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();

		//create a code node that creates the results table and copies the treatments
		//table into a table suitable for the Activity to consume
		CodeNodeType codeNode = factory.createCodeNodeType();
		codeNode.setName("code");
		flow.getCodeNodes().add(codeNode);
	
		// The script, wrapped in DO; ... END;, first creates _CR_RESULTS_TABLE with columns
		// TREATMENT_ID (INT) and RULE_SK (INT) and copies no data into it. It then creates
		// _CR_TREATMENT_TABLE with TREATMENT_ID (INT), TREATMENT_SK and TREATMENT_TRACKING_CODE
		// (STRING), and fills those three columns with TableColumnDataSet(_CR_TREATMENT_TABLE,
		// 'X', TableColumnDataGet(TREATMENTS_TABLE, 'X'));.
		StringBuilder code = new StringBuilder();
		code.append("DO;\n");
		code.append(DS_CONTACT_RULE_GROOVY_RESULTS_TABLE).append("=TableNew();\n");
		code.append("TableColumnsAdd(").append(DS_CONTACT_RULE_GROOVY_RESULTS_TABLE).append(", { ");
		code.append("{ '").append("TREATMENT_ID").append("', 'INT' },"); 
		// Last column of the results table, so it carries no trailing comma; a new column after it
		// needs one added here.
		code.append("{ '").append("RULE_SK").append("', 'INT' }");
		code.append("});\n");
		code.append(DS_CONTACT_RULE_GROOVY_TREATMENT_TABLE).append("=TableNew();\n");
		code.append("TableColumnsAdd(").append(DS_CONTACT_RULE_GROOVY_TREATMENT_TABLE).append(", { ");
		code.append("{ '").append("TREATMENT_ID").append("', 'INT' },"); 
		code.append("{ '").append("TREATMENT_SK").append("', 'STRING' },"); 
		code.append("{ '").append("TREATMENT_TRACKING_CODE").append("', 'STRING' }");
		code.append("});\n");
		// TREATMENTS_TABLE is only read here and never created by the script; each column keeps
		// its name when it is copied.
		code.append("TableColumnDataSet(").append(DS_CONTACT_RULE_GROOVY_TREATMENT_TABLE).append(", '").append("TREATMENT_ID").
			append("', TableColumnDataGet(").append("TREATMENTS_TABLE").append(", '").append("TREATMENT_ID").
			append("'));\n");
		code.append("TableColumnDataSet(").append(DS_CONTACT_RULE_GROOVY_TREATMENT_TABLE).append(", '").append("TREATMENT_SK").
			append("', TableColumnDataGet(").append("TREATMENTS_TABLE").append(", '").append("TREATMENT_SK").
			append("'));\n");
		code.append("TableColumnDataSet(").append(DS_CONTACT_RULE_GROOVY_TREATMENT_TABLE).append(", '").append("TREATMENT_TRACKING_CODE").
			append("', TableColumnDataGet(").append("TREATMENTS_TABLE").append(", '").append("TREATMENT_TRACKING_CODE").
			append("'));\n");
		code.append("END;\n");

		codeNode.setExpression(code.toString());
		transitions.to(codeNode);
		
		// Both tables built by the code node become process variables, with names and descriptions
		// taken from FlowResources; they are registered only after every node exists.
		processVariables.add(new ProcessVariable(DS_CONTACT_RULE_GROOVY_TREATMENT_TABLE, FlowResources.getResource("TreatmentsVariable.Name.txt"), FlowResources.getResource("TreatmentsVariable.Description.txt"), 10));
		processVariables.add(new ProcessVariable(DS_CONTACT_RULE_GROOVY_RESULTS_TABLE, FlowResources.getResource("ContactRulesResultsVariable.Name.txt"), FlowResources.getResource("ContactRulesResultsVariable.Description.txt"), 10));

		//setup the Activity that the Flow calls
		ActivityMethodCallNodeType activityNode = factory.createActivityMethodCallNodeType();
		
		activityNode = factory.createActivityMethodCallNodeType();
		activityNode.setName("activityCall");
		// Reads the field set by setActivity; the node then calls that activity's execute method.
		activityNode.setActivityName(activity.getPhysicalName());
		activityNode.setActivityMethodName(DS_CONTACT_RULE_GROOVY_ACTIVITY_METHOD);
		
		// Left names are flow-side, right names are activity parameters; the right-hand names
		// start lower-case here, while the DS2 flow uses capitalised forms for the same
		// parameters.
		List<ActivityMapping> inputMappings = new ArrayList<ActivityMapping>();
		inputMappings.add(new ActivityMapping("REPORTING_LIBREF", "reporting_Libref"));
		inputMappings.add(new ActivityMapping("SCHEMA_NAME",      "schema_Name"));		
		inputMappings.add(new ActivityMapping("CONTACT_HISTORY_TABLE_NAME",    "contact_Table_Name"));
		inputMappings.add(new ActivityMapping("PRESENTED_TABLE_NAME",  "presented_Table_Name"));
		inputMappings.add(new ActivityMapping("RESPONSES_TABLE_NAME",   "response_Table_Name"));
		inputMappings.add(new ActivityMapping("SUBJECT_TABLE",    "subject_Id_Table"));
		inputMappings.add(new ActivityMapping(DS_CONTACT_RULE_GROOVY_TREATMENT_TABLE, "treatment_Table"));
		inputMappings.add(new ActivityMapping("TODAYS_DATE",             "simulated_Dttm"));
		// Unlike the DS2 flow, the empty results table is passed in as an input rather than read
		// back as an output.
		inputMappings.add(new ActivityMapping(DS_CONTACT_RULE_GROOVY_RESULTS_TABLE, "results_Table"));
		
		for (ActivityMapping actMapping : inputMappings) {
			actMapping.map(activityNode, ActivityMapping.MappingDirection.INPUT, factory);
		}
	
		ActivityMapping rulesViolations;	
		// RULE_VIOLATIONS is filled from the activity's rule_Violations result and is not
		// registered as a process variable by this method.
		rulesViolations = new ActivityMapping("RULE_VIOLATIONS", "rule_Violations");
		rulesViolations.map(activityNode, ActivityMapping.MappingDirection.OUTPUT, factory);

		flow.getActivityMethodCallNodes().add(activityNode);
		transitions.to(activityNode);

		ReplyNodeType replyNode = factory.createReplyNodeType();
		replyNode.setName("reply");
		// Configures the reply with the same event instance that subscribed the flow.
		event.setupEventOnReply(replyNode, flow);
		flow.getReplyNodes().add(replyNode);
		
		transitions.to(replyNode);
		
		// Registers _CR_TREATMENT_TABLE first and then _CR_RESULTS_TABLE, in the order they were
		// added.
		for (ProcessVariable v : processVariables) {
			v.register(flow, factory);
		}
		
		return flow;
	}

}
