package com.ralnoro.analytics.crm.task.client;

/**
 * Defines constants for JMS that will be used by both the client and server.
 * 
 */
public interface TaskConst 
{
	/** JMS topic connection factory name */
	final String JMS_TOPIC_CONN_FACTORY = "MAJMSTopicConnectionFactory";
	
	/** JMS queue connection factory name */
	final String JMS_QUEUE_CONN_FACTORY = "MAJMSQueueConnectionFactory";
	
	/** JMS topic name */
	final String TOPIC_CLIENT_EVENT = "MAClientEvent";
	
	/** JMS queue name */
	final String QUEUE_TASK_REQUEST = "MATaskRequest";
	
	// MO JMS queue connection factory name
	final String JMS_QUEUE_CONNECTION_FACTORY_FOR_MO = "MOJMSQueueConnectionFactory";
	
	// JMS queue name for MO integration
	final String JMS_CAMPAIGN_MANAGEMENT_QUEUE_FOR_MO = "MOJMSCampaignManagementQueue";

	// the keys used in the map message are defined here	

	/** All client events have the event type as a longer descriptive code with these keys */
	final String MSG_EVENT_TYPE = "MAEventType";
	/**
	 * Interface fields are implicitly public static final. These names are keys in the JMS map
	 * message.
	 */
	final String MSG_EVENT_ID   = "MAEventId";
	
	/** Have a typed constant for the key of every type in the map message */
	final String MSG_CAMP_ID = "MACampaignId";
	final String MSG_FLOW_ID = "MAFlowId";
	final String MSG_NODE_ID = "MANodeId";
	final String MSG_SESSION_ID = "MASessionId";
	
	// a string built with commas delineating all flow nodes that will run in one SQL query
	final String MSG_FLOW_NODELIST = "FlowNodeList";
	final String MSG_TASK_ID = "MATaskId";
	final String MSG_LOG_ID = "MALogId";
	final String MSG_CAMP_GROUP_ID = "MACampaignGroupId";
	final String MSG_USER_LOGIN_ID = "MAUserLoginId";  
	
	final String MSG_TASK_NAME = "MATaskName";

	/** Event type as described by the above MSG_EVENT_TYPE value */
	final String EVENT_TYPE_FLOW = "MAFlowEvent";
	final String EVENT_TYPE_CAMPAIGN = "MACampaignEvent";
	final String EVENT_TYPE_SYSTEM = "MASystemEvent";
	final String EVENT_TYPE_TASK = "MATaskEvent";	
	final String EVENT_TYPE_REPORT = "MAReportEvent";
	final String EVENT_TYPE_LOG = "MALogEvent";
	final String EVENT_TYPE_CAMP_GROUP = "MACampaignGroupEvent";
	
	// defines this as just a ping to tell listeners it's still alive
	final String EVENT_TYPE_JMS_KEEPALIVE = "MAJMSKeepAlive";
	
	/** The event that triggered the method call for the type declared above we need to store */
	public static final int EVENT_USER_MESSAGE = 10;
	/**
	 * Codes are grouped by hundreds: 1xx flow, 2xx campaign, 3xx server and async, 4xx task, 5xx
	 * report, 600 log, 700 unlock. The value 105 is not assigned.
	 */
	public static final int EVENT_NODE_TEXT_CHANGED = 100;
	public static final int EVENT_NODE_INPUTS_CHANGED = 101;
	public static final int EVENT_NODE_OUTPUTS_CHANGED = 102;
	public static final int EVENT_FLOW_EXECUTION_COMPLETED = 103;
	public static final int EVENT_FLOW_SAVED = 104;
	public static final int EVENT_MULTIPLE_NODES_CHANGED = 106;
	public static final int EVENT_FLOW_EXECUTION_FAILED=107;
	public static final int EVENT_NODE_DELETED = 108;

	// flow execution completed, distinct from EVENT_FLOW_EXECUTION_COMPLETED
	public static final int EVENT_FLOW_EXECUTION_CB_COMPLETED = 109;

	public static final int EVENT_FLOW_MODIFIED_CHANGED = 110;

	public static final int EVENT_CAMP_REF_DATA_CHANGED = 200;
	public static final int EVENT_CAMP_STATUS_CHANGED = 201;
	
	/**
	 * TaskType.eventString has no label for 10, 301 or 700, so those codes come back as "Unknown:
	 * " plus the number.
	 */
	public static final int EVENT_SERVER_DOWN = 300;
	/** Used to signal a client must refresh the result of an async call from the server back to the client **/
	public static final int EVENT_ASYNC_CALL_COMPLETED = 301;
	
	public static final int EVENT_TASK_CHANGED = 400;
	public static final int EVENT_TASK_ADDED = 401;
	public static final int EVENT_TASK_READY = 402;
	
	public static final int EVENT_INDIV_TASK_SUBMITTED = 403;	
	public static final int EVENT_INDIV_TASK_RUNNING = 404;
	public static final int EVENT_INDIV_TASK_COMPLETED = 405;
	
	public static final int EVENT_REPORT_LIST_CHANGED = 500;

	public static final int EVENT_LOG_ADDED = 600;
	public static final int EVENT_UNLOCK = 700;
	/**
	 * This is a property key, implicitly public static final like the other fields.
	 */
	String PROP_PSEUDOSYNC = "pseudoSync";
	
}
