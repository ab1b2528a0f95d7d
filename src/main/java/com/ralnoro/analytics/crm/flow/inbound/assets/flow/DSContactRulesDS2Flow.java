/*
 * Builds the definition of a four-node flow (start, code, activity call and reply) that is
 * subscribed to the contact rules event and runs a DS2 decision service activity. buildFlow
 * creates every node through one ObjectFactory and adds each node to the flow as it is made. It
 * hands the nodes to an UnconditionalNodeTransitions helper in execution order, and registers the
 * collected process variables last. The code node copies three treatment columns from
 * TREATMENTS_TABLE into _CR_TREATMENT_TABLE, which is then mapped as an input of the activity
 * together with several table and schema names. setActivity has to be called before buildFlow,
 * because the activity call node takes its activity name from that object.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.assets.activity.DecisionServicesDS2Activity;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSContactRulesEvent;
import com.ralnoro.analytics.crm.flow.inbound.generation.ActivityMapping;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.UnconditionalNodeTransitions;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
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
 * Contact Rules related Decision Services Flow.
 */
public class DSContactRulesDS2Flow extends DSFlowAsset {
    private static Log log = LoggingService.getInstance().getLog(DSContactRulesDS2Flow.class);
    /**
     * Serves both as the physical name returned by getPhysicalName and as the name stored on the
     * built FlowDefinition, so the two stay equal.
     */
    public static final String DS_CONTACT_RULES_FLOW_NAME = "_SAS_CONTACT_RULES_DS2_FLOW";
    
    /**
     * Name of the Activity. 
     */
    public static final String DS_CONTACT_RULE_ACTIVITY_NAME = "_SAS_CONTACT_RULE_DS2_ACTIVITY";
    /**
     * Name of the method which must be called on the {@link #DS_CONTACT_RULE_ACTIVITY_NAME} activity. 
     */
    public static final String DS_CONTACT_RULE_ACTIVITY_METHOD = "execute";
    
    /**
     * DS Name of the Treatment Table that is passed to the CM Activity.
     */
    public static final String DS_CONTACT_RULE_TREATMENT_TABLE = "_CR_TREATMENT_TABLE";
    
	/**
	 * The DS2-based activity that can reference the intended Decision Service class.
	 */
	private DecisionServicesDS2Activity activity = null;
	
	@Override
	public String getPhysicalName() {
		return DS_CONTACT_RULES_FLOW_NAME;
	}
	
	/**
	 * Stores the activity whose physical name buildFlow writes into the activity call node; if
	 * this is still null when buildFlow runs, activity.getPhysicalName() throws a
	 * NullPointerException.
	 */
	public void setActivity(DecisionServicesDS2Activity activity){
		this.activity = activity;
	}
		
	/**
	 * Nodes are added to the flow's node lists as soon as they are created, while process
	 * variables are only gathered in a list and registered after every node is in place.
	 */
	@Override
	protected FlowDefinition buildFlow() throws ApplicationException {

		ObjectFactory factory = new ObjectFactory();
		FlowDefinition flow = factory.createFlowDefinition();
		
		flow.setName(DS_CONTACT_RULES_FLOW_NAME);
		flow.setDescription(CmResources.getResource("contactrules.flowds2.description.txt"));
		
		//setup the message that this flow will be subscribed to
		DSContactRulesEvent event = new DSContactRulesEvent();
		// The same event instance is kept and used again further down to configure the reply node.
		event.setupEventOnFlow(flow);
		
		//setup start node
		StartNodeType startNode = factory.createStartNodeType();
		startNode.setName("start");
		flow.setStartNode(startNode);
		
		// Every later transitions.to call goes through this helper rooted at the start node, and
		// the calls are made in the order code, activityCall, reply.
		UnconditionalNodeTransitions transitions = UnconditionalNodeTransitions.from(startNode);
		
		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();

		//create a code node to copy the treatments table into a table suitable
		//for the Activity to consume
		CodeNodeType codeNode = factory.createCodeNodeType();
		codeNode.setName("code");
		flow.getCodeNodes().add(codeNode);
		
		// The assembled script is: DO; _CR_TREATMENT_TABLE=TableNew();
		// TableColumnsAdd(_CR_TREATMENT_TABLE, { { 'TREATMENT_ID', 'INT' },{ 'TREATMENT_SK',
		// 'STRING' },{ 'TREATMENT_TRACKING_CODE', 'STRING' }}); then one
		// TableColumnDataSet(_CR_TREATMENT_TABLE, 'X', TableColumnDataGet(TREATMENTS_TABLE, 'X'));
		// for each of the three columns X, and finally END;.
		StringBuilder code = new StringBuilder();
		code.append("DO;\n");
		code.append(DS_CONTACT_RULE_TREATMENT_TABLE).append("=TableNew();\n");
		code.append("TableColumnsAdd(").append(DS_CONTACT_RULE_TREATMENT_TABLE).append(", { ");
		code.append("{ '").append("TREATMENT_ID").append("', 'INT' },"); 
		code.append("{ '").append("TREATMENT_SK").append("', 'STRING' },"); 
		// This last column entry has no trailing comma, so a column added after it needs a comma
		// appended here first.
		code.append("{ '").append("TREATMENT_TRACKING_CODE").append("', 'STRING' }");
		code.append("});\n");
		// TREATMENTS_TABLE is only read by this script and never created in it; each column is
		// copied by the same name it has in the new table.
		code.append("TableColumnDataSet(").append(DS_CONTACT_RULE_TREATMENT_TABLE).append(", '").append("TREATMENT_ID").
			append("', TableColumnDataGet(").append("TREATMENTS_TABLE").append(", '").append("TREATMENT_ID").
			append("'));\n");
		code.append("TableColumnDataSet(").append(DS_CONTACT_RULE_TREATMENT_TABLE).append(", '").append("TREATMENT_SK").
			append("', TableColumnDataGet(").append("TREATMENTS_TABLE").append(", '").append("TREATMENT_SK").
			append("'));\n");
		code.append("TableColumnDataSet(").append(DS_CONTACT_RULE_TREATMENT_TABLE).append(", '").append("TREATMENT_TRACKING_CODE").
			append("', TableColumnDataGet(").append("TREATMENTS_TABLE").append(", '").append("TREATMENT_TRACKING_CODE").
			append("'));\n");
		code.append("END;\n");

		codeNode.setExpression(code.toString());
		transitions.to(codeNode);
		
		// Registers _CR_TREATMENT_TABLE, the table the code node builds, as a process variable;
		// its display name and description come from FlowResources.
		processVariables.add(new ProcessVariable(DS_CONTACT_RULE_TREATMENT_TABLE, FlowResources.getResource("TreatmentsVariable.Name.txt"), FlowResources.getResource("TreatmentsVariable.Description.txt"), 10));

		//setup the Activity that the Flow calls
		ActivityMethodCallNodeType activityNode = factory.createActivityMethodCallNodeType();
		
		activityNode = factory.createActivityMethodCallNodeType();
		activityNode.setName("activityCall");
		// Dereferences the field set by setActivity; the node calls that activity's execute
		// method.
		activityNode.setActivityName(activity.getPhysicalName());
		activityNode.setActivityMethodName(DS_CONTACT_RULE_ACTIVITY_METHOD);
		
		// Each pair maps a flow-side name (left) to an activity parameter name (right); here the
		// right-hand names start with a capital letter, unlike the lower-case forms in the Groovy
		// contact rules flow.
		List<ActivityMapping> inputMappings = new ArrayList<ActivityMapping>();
		inputMappings.add(new ActivityMapping("REPORTING_LIBREF", "Reporting_Libref"));
		inputMappings.add(new ActivityMapping("SCHEMA_NAME",      "Schema_Name"));
		inputMappings.add(new ActivityMapping("CONTACT_HISTORY_TABLE_NAME",   "Contact_Table_Name"));
		inputMappings.add(new ActivityMapping("PRESENTED_TABLE_NAME", "Presented_Table_Name"));		
		inputMappings.add(new ActivityMapping("RESPONSES_TABLE_NAME",  "Response_Table_Name"));
		inputMappings.add(new ActivityMapping("SUBJECT_TABLE",   "Subject_Id_Table"));
		// Passes the table created by the code node, not TREATMENTS_TABLE itself.
		inputMappings.add(new ActivityMapping(DS_CONTACT_RULE_TREATMENT_TABLE, "Treatment_Table"));
		inputMappings.add(new ActivityMapping("TODAYS_DATE", "Simulated_Dttm"));
		
		for (ActivityMapping actMapping : inputMappings) {
			actMapping.map(activityNode, ActivityMapping.MappingDirection.INPUT, factory);
		}

		ActivityMapping rulesViolations;	
		rulesViolations = new ActivityMapping("RULE_VIOLATIONS", "Rule_Violations");
		// The only output mapping: the activity's Rule_Violations result goes to RULE_VIOLATIONS,
		// which this method does not register as a process variable.
		rulesViolations.map(activityNode, ActivityMapping.MappingDirection.OUTPUT, factory);

		flow.getActivityMethodCallNodes().add(activityNode);
		transitions.to(activityNode);

		ReplyNodeType replyNode = factory.createReplyNodeType();
		replyNode.setName("reply");
		event.setupEventOnReply(replyNode, flow);
		flow.getReplyNodes().add(replyNode);
		transitions.to(replyNode);
		
		// Runs after all nodes are on the flow; in this flow the list holds only
		// _CR_TREATMENT_TABLE.
		for (ProcessVariable v : processVariables) {
			v.register(flow, factory);
		}
		
		return flow;
	}
}
