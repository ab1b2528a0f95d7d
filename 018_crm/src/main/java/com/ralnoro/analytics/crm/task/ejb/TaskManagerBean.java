/*
 * Publishes event notifications as JMS object messages and fronts per-session task and log caches.
 * Most fire methods follow one pattern: get a ClientMessenger connection, build an ObjectMessage
 * with properties such as MAEventType, MAEventId and an object id, publish and disconnect, then
 * write a debug line; JMS failures become EJBExceptions. fireMOEvent differs: it looks up its own
 * queue through JNDI and only prints errors. A submitted task sequence is stored in the session's
 * TaskCache before a TaskMessenger message carrying its SID and id is sent. The query and log
 * methods delegate to TaskCache and LogCache, keyed by SID.
 */
package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.client.UserMessageDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.ejb.AbstractSessionBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.client.LogDO;
import com.ralnoro.analytics.crm.task.client.TaskDO;
import com.ralnoro.analytics.crm.task.client.TaskManagerInterface;
import com.ralnoro.analytics.crm.task.client.TaskStatus;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.mo.model.moma.MOMAMessage;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * This is the Task Manager. It holds no state of its own; task sequences
 * and logs are kept in the task and log caches.
 */
public class TaskManagerBean extends AbstractSessionBean implements TaskManagerInterface {
	static final long serialVersionUID = 1L;
	/**
	 * Opens a new queue connection on every call. Naming and JMS errors are printed to standard
	 * output and not rethrown, so a caller cannot tell whether the send happened.
	 */
	public void fireMOEvent(MOMAMessage momaMessage) {
		QueueConnection connection = null;
		try {
			// Send the message object to the MOMA service over a JMS queue connection.
			InitialContext jndiContext = new InitialContext();
			QueueConnectionFactory connectionFactory =
				(QueueConnectionFactory) jndiContext.lookup("MOJMSQueueConnectionFactory");
			Queue queue = (Queue) jndiContext.lookup("MOJMSCampaignManagementQueue");
			connection = connectionFactory.createQueueConnection();
			// The session is non-transacted with auto-acknowledge, so the send takes effect
			// without a commit.
			QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
			QueueSender sender = session.createSender(queue);
			
			ObjectMessage message = session.createObjectMessage(momaMessage);
			
			sender.send(message);
	
		} catch (NamingException e) {
			System.out.println("Could not create JNDI context: " + e.toString());
		} catch (JMSException e) {
			System.out.println("Exception occurred: " + e.toString());
		} finally {
			// The connection is still null when a lookup or connection creation failed, so there
			// is nothing to close. Closing a JMS connection also closes the session and sender
			// made from it, and an error while closing is ignored.
			if (connection != null) {
				try {
					connection.close();
				} catch (JMSException e) {
				}
			}
		}
	}
	public void fireFlowEvent(SID sid, int event, String flowId) {
		// The cast picks the (Map, Serializable) overload. Without it, passing two nulls would be
		// ambiguous against the (String, Map) overload.
		fireFlowEvent(sid, event, flowId, (Map)null, null);
	}
	/**
	 * The flow event carries content as its body. setupFlowEventProperties runs before
	 * setupMsgProperties, so a map entry named MAEventType, MAEventId, MAFlowId or MASessionId
	 * overwrites the standard value.
	 */
	public void fireFlowEvent(SID sid, int event, String flowId, Map properties, Serializable content) {
		try {
			ClientMessenger messenger = ClientMessenger.getConnection();
			ObjectMessage msg = messenger.createObjectMessage();
			setupFlowEventProperties(sid, msg, event, flowId);
	
			msg.setObject(content);
			setupMsgProperties(msg, properties);
			
			messenger.publishAndDisconnect(msg);
			// The debug line is written only after publishAndDisconnect returned, so it records
			// only sends that succeeded.
			Log log = getLog(sid);
			if (log.isDebugEnabled()) {
				StringBuffer buff = new StringBuffer();
				buff.append("Sent flow event message (");
				buff.append(TaskType.eventString(event));
				buff.append(") to flow with id ");
				buff.append(flowId);
				log.debug(buff.toString());	
			}
		} catch (JMSException e) {
			throw new EJBException("JMS error", e);
		}
	}
	public void fireFlowEvent(SID sid, int event, String flowId, String nodeId) {
		fireFlowEvent(sid, event, flowId, nodeId,null);
	}
	/**
	 * Same as the content variant, but it adds MANodeId and sets no body object. The caller's
	 * properties are applied last, so they can override the node id too.
	 */
	public void fireFlowEvent(SID sid, int event, String flowId, String nodeId, Map properties) {
		try {
			ClientMessenger messenger = ClientMessenger.getConnection();
			ObjectMessage msg = messenger.createObjectMessage();
			setupFlowEventProperties(sid, msg, event, flowId);
			msg.setStringProperty("MANodeId", nodeId);
			
			setupMsgProperties(msg, properties);
			
			messenger.publishAndDisconnect(msg);
			
			Log log = getLog(sid);
			if (log.isDebugEnabled()) {
				StringBuffer buff = new StringBuffer();
				buff.append("Sent flow event message (");
				buff.append(TaskType.eventString(event));
				buff.append(") to flow with id ");
				buff.append(flowId);
				log.debug(buff.toString());	
			}
		} catch (JMSException e) {
			throw new EJBException("JMS error", e);
		}
	}
	/**
	 * Fires a flow event to all registered listeners with the supplied message.
	 * @param sid
	 * @param flowId
	 * @param userMsg
	 */
	public void fireFlowUserMessageEvent(SID sid, String flowId, UserMessageDO userMsg) {
		try {
			ClientMessenger messenger = ClientMessenger.getConnection();
			ObjectMessage msg = messenger.createObjectMessage();
			
			// Event id 10 marks a user message here and in both fireUserMessageEvent variants.
			// Unlike setupFlowEventProperties, no MASessionId is set.
			msg.setStringProperty("MAEventType", "MAFlowEvent");
			msg.setIntProperty("MAEventId", 10);
			msg.setStringProperty("MAFlowId", flowId);
			msg.setObject(userMsg);
			
			messenger.publishAndDisconnect(msg);
			
			Log log = getLog(sid);
			if (log.isDebugEnabled()) {
				StringBuffer buff = new StringBuffer();
				buff.append("Sent user message to flow with id ");
				buff.append(flowId);
				log.debug(buff.toString());	
			}
		} catch (JMSException e) {
			throw new EJBException("JMS error", e);
		}
	}
	/**
	 * Addresses one user through MAUserLoginId under the system event type, with the user message
	 * as body.
	 */
	public void fireUserMessageEvent(SID sid, String userLoginId, UserMessageDO userMsg) {
		try {
			ClientMessenger messenger = ClientMessenger.getConnection();
			ObjectMessage msg = messenger.createObjectMessage();
			
			msg.setStringProperty("MAEventType", "MASystemEvent");
			msg.setIntProperty("MAEventId", 10);
			msg.setStringProperty("MAUserLoginId", userLoginId);
			msg.setObject(userMsg);
			
			messenger.publishAndDisconnect(msg);
			
			Log log = getLog(sid);
			if (log.isDebugEnabled()) {
				StringBuffer buff = new StringBuffer();
				buff.append("Sent user message to user ");
				buff.append(userLoginId);
				log.debug(buff.toString());	
			}
		} catch (JMSException e) {
			throw new EJBException("JMS error", e);
		}
	}
	/**
	 * Publishes event id 700 for the lockable object. The event type and id property name come
	 * from its object type, so only campaignGroup, campaign and flow work; any other type throws
	 * IllegalArgumentException before anything is published. MASessionId is the locking session's
	 * SID, not the caller's sid, and getLockedBySID() is dereferenced.
	 */
	public void fireUnlockEvent(SID sid, LockableDO lockable) {
		try {
			ClientMessenger messenger = ClientMessenger.getConnection();
			ObjectMessage msg = messenger.createObjectMessage();
			
			// Example: object type "campaign" gives MAEventType "MACampaignEvent" and sets
			// property "MACampaignId" to lockable.getId().
			String eventType = findEventType(lockable.getObjectType());
			msg.setStringProperty("MAEventType", eventType);
			msg.setIntProperty("MAEventId", 700);
			String idProperty = findIdProperty(lockable.getObjectType());
			msg.setStringProperty(idProperty, lockable.getId());
			msg.setStringProperty("MASessionId", lockable.getLockedBySID().asString());
	
			messenger.publishAndDisconnect(msg);
			
			Log log = getLog(sid);
			if (log.isDebugEnabled()) {
				StringBuffer buff = new StringBuffer();
				buff.append("Sent unlock message to ");
				buff.append(lockable.getObjectType());
				buff.append(" with id ");
				buff.append(lockable.getId());
				buff.append(" for user ");
				// The cast makes the call use StringBuffer.append(Object), whatever the declared
				// type of getLockedBy() is.
				buff.append((Object)lockable.getLockedBy());
				buff.append(".");
				log.debug(buff.toString());	
			}
		} catch (JMSException e) {
			throw new EJBException("JMS error firing unlock event.", e);
		}
	}
	/**
	 * Maps an object type to the name of the message property that holds its id. The comparison is
	 * case-sensitive, and a null objectType throws NullPointerException at equals.
	 */
	private String findIdProperty(String objectType) {
		String result = null;
		if (objectType.equals("campaignGroup")) {
			result = "MACampaignGroupId";
		} else if (objectType.equals("campaign")) {
			result = "MACampaignId";
		} else if (objectType.equals("flow")) {
			result = "MAFlowId";
		}
		if (result == null) {
			throw new IllegalArgumentException("TaskManager:findIdProperty: Object type " + objectType + " not supported.");
		}
		return result;
	}
	
	/**
	 * Keep this in step with findIdProperty. Both must accept the same three object types, or one
	 * unlock or user message would fail halfway through building.
	 */
	private String findEventType(String objectType) {
		String result = null;
		if (objectType.equals("campaignGroup")) {
			result = "MACampaignGroupEvent";
		} else if (objectType.equals("campaign")) {
			result = "MACampaignEvent";
		} else if (objectType.equals("flow")) {
			result = "MAFlowEvent";
		}
		if (result == null) {
			throw new IllegalArgumentException("TaskManager:findEventType Object type " + objectType + " not supported.");
		}
		return result;
	}
	/**
	 * Addresses the object the same way as fireUnlockEvent, but with event id 10, the user message
	 * as body and no session id.
	 */
	public void fireUserMessageEvent(SID sid, LockableDO lockable, UserMessageDO userMsg) {
		try {
			ClientMessenger messenger = ClientMessenger.getConnection();
			ObjectMessage msg = messenger.createObjectMessage();
			
			msg.setStringProperty("MAEventType", findEventType(lockable.getObjectType()));
			msg.setIntProperty("MAEventId", 10);
			msg.setStringProperty(findIdProperty(lockable.getObjectType()), lockable.getId());
			msg.setObject(userMsg);
			
			messenger.publishAndDisconnect(msg);
			
			Log log = getLog(sid);
			if (log.isDebugEnabled()) {
				StringBuffer buff = new StringBuffer();
				buff.append("Sent user message to ");
				buff.append(lockable.getObjectType());
				buff.append(" with id ");
				buff.append(lockable.getId());
				buff.append(".");
				log.debug(buff.toString());	
			}
		} catch (JMSException e) {
			throw new EJBException("JMS error", e);
		}
	}
	/**
	 * Campaign events carry only type, id and campaign id: no body and no session id.
	 */
	public void fireCampaignEvent(SID sid, int event, String campaignId) {

		try {
			ClientMessenger messegner = ClientMessenger.getConnection();
			ObjectMessage msg = messegner.createObjectMessage();
			msg.setStringProperty("MAEventType", "MACampaignEvent");
			msg.setIntProperty("MAEventId", event);
			msg.setStringProperty("MACampaignId", campaignId);
			messegner.publishAndDisconnect(msg);
			
			Log log = getLog(sid);
			if (log.isDebugEnabled()) {
				StringBuffer buff = new StringBuffer();
				buff.append("Sent campaign event message (");
				buff.append(TaskType.eventString(event));
				buff.append(") to campaign with id ");
				buff.append(campaignId);
				log.debug(buff.toString());	
			}
		} catch (JMSException e) {
			throw new EJBException("JMS error", e);
		}
	}
	/**
	 * A system event carries just MAEventType and MAEventId, so every listener filtering on those
	 * properties receives it.
	 */
	public void fireSystemEvent(SID sid, int event) {
		try {
			ClientMessenger messenger = ClientMessenger.getConnection();
			ObjectMessage msg = messenger.createObjectMessage();
			msg.setStringProperty("MAEventType", "MASystemEvent");
			msg.setIntProperty("MAEventId", event);
			messenger.publishAndDisconnect(msg);
			Log log = getLog(sid);
			if (log.isDebugEnabled()) {
				StringBuffer buff = new StringBuffer();
				buff.append("Sent system event message (");
				buff.append(TaskType.eventString(event));
				buff.append(")");
				log.debug(buff.toString());
			}	
		} catch (JMSException e) {
			throw new EJBException("JMS error", e);
		}
	}
	/**
	 * Without a task name, MATaskName is left off the message.
	 */
	public void fireTaskEvent(SID sid, int event, String taskSeqId) {
		fireTaskEvent(sid, event, taskSeqId, null);
	}	
	public void fireTaskEvent(SID sid, int event, String taskSeqId, String taskName) {
		try {
			ClientMessenger messenger = ClientMessenger.getConnection();
			ObjectMessage msg = messenger.createObjectMessage();
			msg.setStringProperty("MAEventType", "MATaskEvent");
			msg.setIntProperty("MAEventId", event);
			msg.setStringProperty("MASessionId", sid.asString());
			msg.setStringProperty("MATaskId", taskSeqId);
			// MATaskName is optional, so listeners must cope with its absence.
			if (null!=taskName) msg.setStringProperty("MATaskName", taskName);
			messenger.publishAndDisconnect(msg);
			Log log = getLog(sid);
			if (log.isDebugEnabled()) {
				StringBuffer buff = new StringBuffer();
				buff.append("Sent task event message (");
				buff.append(TaskType.eventString(event));
				buff.append(") for task sequence with id ");
				buff.append(taskSeqId);
				log.debug(buff.toString());
			}	
		} catch (JMSException e) {
			throw new EJBException("JMS error", e);
		}
	}
	
	/**
	 * Rejects a sequence whose own SID differs from the caller's sid. The sequence is added to the
	 * session's TaskCache before the message is sent, because the message carries only the SID and
	 * sequence id, and the receiver must find the sequence in the cache by that id.
	 */
	public void submitTaskSequence(SID sid, TaskSequence taskSequence) {
		try {
			if (!sid.equals(taskSequence.getSID())) {
				throw new CodingException("SID in method argument (" + sid + ") doesn't match SID in task sequence ("
						+ taskSequence.getSID() + "), task sequence [" + taskSequence.getName() + "] ignored");
			}
			TaskMessenger messenger = TaskMessenger.getConnection();
			ObjectMessage msg = messenger.createObjectMessage();
			// Body layout is Object[]{SID, sequence id}, which the receiving side must unpack in
			// the same order.
			msg.setObject(new Object[]{sid, taskSequence.getId()});
			TaskCache.getInstance(sid).addTaskSequence(taskSequence);
			getLog(sid).info("Task sequence " + taskSequence.getName() + " submitted.");
			messenger.sendAndDisconnect(msg);
		} catch (JMSException e) {
			throw new EJBException("JMS error", e);
		} catch (ApplicationException e) {
			throw new EJBException("JMS error", e);
		}
	}
	
	/**
	 * Sends one task of an already-cached sequence, identified only by sequence id and task name.
	 * The body is Object[]{sid, taskSeqId, taskName}.
	 */
	public void submitTask(SID sid, String taskSeqId, Task task) {
		try {
			TaskMessenger taskMessenger = TaskMessenger.getConnection();
			ObjectMessage msg = taskMessenger.createObjectMessage();
			// Notify task event listeners that the task is submitted,
			// if the task sequence asks for detailed task events.
			
			try {
				// Event 403 is fired only when the sequence is cached and asks for detailed
				// events. Any failure here is only logged as a warning, so the task is still sent.
				TaskSequence seq = getTaskSequence(sid,taskSeqId);
				if (null!=seq && seq.isSendDetailedTaskEvents()) {
					fireTaskEvent(sid, 403, taskSeqId, task.getName());
				}
			}catch (Exception e) {
				getLog(sid).warn("Error trying to log detailed messages:",e);
			}
			
			
			msg.setObject(new Object[]{sid, taskSeqId, task.getName()});
			taskMessenger.sendAndDisconnect(msg);
						
			// The node name comes from the "node_name" property of query tasks and is used only in
			// the log line. An ApplicationException while reading properties just leaves it null.
			String nodeName = null;
			if (task instanceof MAQueryInterface) {
				
				try {
					Map propertyMap = ( (MAQueryInterface) task).getProperties();
					if (propertyMap != null) {
						nodeName = (String)propertyMap.get("node_name");
					}
				}
				catch (ApplicationException ae) {
					// the node name is only used for the log message
				}
			}
				
			StringBuffer stb = new StringBuffer();
			stb.append("Task ");
			stb.append(task.getName());
			if (nodeName != null) {
				stb.append(" (created by node ");
				stb.append(nodeName);
				stb.append(")");
			}
			stb.append(" submitted.");
			getLog(sid).info(stb);
		} catch (JMSException e) {
			throw new EJBException("JMS error", e);
		}
	}
	
	/**
	 * Returns whatever the session cache holds for the id; callers in this bean check for null.
	 */
	public TaskSequence getTaskSequence(SID sid, String taskSeqId) throws ApplicationException {
		return TaskCache.getInstance(sid).getTaskSequence(taskSeqId);
	}
	
	/**
	 * Returns null when the sequence is not in the cache or has no problem report.
	 */
	public ProblemReport getTaskProblemReport(SID sid, String taskSeqId) throws ApplicationException {
		ProblemReport pr = null;
		TaskSequence ts = TaskCache.getInstance(sid).getTaskSequence(taskSeqId);
		if (ts != null) {
			pr = ts.getProblemReport();
		}
		return pr;
	}
	
	public void removeOrphanedTasks(SID sid) throws ApplicationException {
		TaskCache.getInstance(sid).removeOrphanedTaskSequences();
	}
	public TaskDO getTask(SID sid, String taskSeqId) throws ApplicationException	{
		return TaskCache.getInstance(sid).getTaskSequenceData(taskSeqId);
	}
	
	public List getTaskList(SID sid) throws ApplicationException {
		return TaskCache.getInstance(sid).getTaskSequenceDataList((TaskStatus [])null);
	}
	public List getTaskList(SID sid,TaskStatus[] filter) throws ApplicationException {
		return TaskCache.getInstance(sid).getTaskSequenceDataList(filter);
	}
	public boolean checkForRunningTasks(SID sid) throws ApplicationException {
		return TaskCache.getInstance(sid).checkForRunningTaskSequences(null);
	}
	public boolean checkForRunningTasks(SID sid,String targetId) throws ApplicationException {		
		return TaskCache.getInstance(sid).checkForRunningTaskSequences(targetId);
	}
	
	/**
	 * Stores the text under a newly generated UUID in the session's LogCache. No log event is
	 * fired, only a debug note, and an ApplicationException is wrapped in EJBException.
	 */
	public void retainLog(SID sid,String name,String toLog) {
		try {
			String logId = new UUID().getUUID();
			LogDO log = new LogDO(logId,name,toLog);
			LogCache.getInstance(sid).addLog(log);
			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("  --  Not Firing MALogEvent event, type: 600, for log: " + name);
			}
		} catch (ApplicationException e) {
			throw new EJBException("MA error",e);
		} 
	}
	public LogDO getLog(SID sid,String logId) throws ApplicationException {
		return LogCache.getInstance(sid).getLog(logId);
	}
	public List getLogList(SID sid) throws ApplicationException {
		return LogCache.getInstance(sid).getLogList();
	}
	public void deleteLog(SID sid,String logId) throws ApplicationException {
		LogCache.getInstance(sid).deleteLog(logId);
	}
	public void deleteAllLogs(SID sid) throws ApplicationException {
		LogCache.getInstance(sid).deleteAllLogs();
	}
	/**
	 * Sets the standard flow event headers. Callers apply their own map afterwards, and it can
	 * override these.
	 */
	private void setupFlowEventProperties(SID sid, ObjectMessage msg, int event, String flowId) throws JMSException {
		msg.setStringProperty("MAEventType", "MAFlowEvent");
		msg.setIntProperty("MAEventId", event);
		msg.setStringProperty("MAFlowId", flowId);
		msg.setStringProperty("MASessionId", sid.asString());
	}
	/**
	 * Copies each map entry to a typed JMS property. Keys are cast to String, so a non-String key
	 * throws ClassCastException. String and boxed numeric and Boolean values use their matching
	 * setter. Anything else goes to setObjectProperty, which JMS restricts to primitive wrappers
	 * and String, throwing MessageFormatException otherwise. A null map adds nothing.
	 */
	private void setupMsgProperties(ObjectMessage resultMsg, Map map) throws JMSException {
		if (map != null) {
			Iterator keys = map.keySet().iterator();
			while (keys.hasNext()) {
				String name = (String)keys.next();
				Object value = map.get(name);
				if (value instanceof String) {
					resultMsg.setStringProperty(name, (String)value);
				} else if (value instanceof java.lang.Integer) {
					resultMsg.setIntProperty(name, ((Integer)value).intValue());
				} else if (value instanceof java.lang.Long) {
					resultMsg.setLongProperty(name, (Long)value);
				} else if (value instanceof java.lang.Short) {
					resultMsg.setShortProperty(name, (Short)value);
				} else if (value instanceof java.lang.Boolean) {
					resultMsg.setBooleanProperty(name, (Boolean)value);
				} else if (value instanceof java.lang.Byte) {
					resultMsg.setByteProperty(name, (Byte)value);
				} else if (value instanceof Double) {
					resultMsg.setDoubleProperty(name, (Double)value);
				} else if (value instanceof Float) {
					resultMsg.setFloatProperty(name, (Float)value);
				} else {
					resultMsg.setObjectProperty(name, (Object)value);
				}
			}
		}
	}
}
