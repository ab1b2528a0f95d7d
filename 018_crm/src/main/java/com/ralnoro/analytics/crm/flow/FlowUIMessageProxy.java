/*
 * Batches flow UI change events for one session and flow, then sends them through the task manager
 * as either per-node events or flow-wide events. Callers queue messages with sendMessageForNode or
 * sendAllNodeMessage. Each call then attempts a flush, which sends only in immediate mode;
 * flushAndResetMode always sends and returns the proxy to immediate mode. During a flush, if the
 * number of distinct nodes with text changes reaches a threshold, the per-node text events are
 * replaced by one flow-wide 106 event. All public methods synchronize on the instance, so queueing
 * and flushing never interleave.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerLocal;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerLocalFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class FlowUIMessageProxy {
	public static final int MODE_UNKNOWN = 0;
	public static final int MODE_MANUAL_FLUSH = 1;
	public static final int MODE_IMMEDIATE_FLUSH = 2;
	public static final int MODE_MAX = 3;
	private static final int MODE_DEFAULT = MODE_IMMEDIATE_FLUSH;
	/**
	 * Used when the system property is missing, non-numeric or not positive.
	 */
	private static final int DEFAULT_MESSAGES_TRIGGER_FULL_REFRESH = 10;
	/**
	 * Indexed by mode constant, so index 0 must stay "UNKNOWN" for getModeString's fallback.
	 */
	private static final String[] _modes = {"UNKNOWN", "MANUAL_FLUSH", "IMMEDIATE_FLUSH"};
	private static final String SYSPROP_REFRESHCOUNT = "sas.crm.refreshTriggerCount";

	/**
	 * Filled once by getMessageTriggerCount and shared by every proxy in the class loader; later
	 * changes to the property are not seen.
	 */
	private static Integer MESSAGES_TRIGGER_FULL_REFRESH = null;
	/**
	 * Flow-wide event that makes per-node text-change (100) events redundant within the same
	 * flush.
	 */
	private static final Integer MULTIPLE_NODES_CHANGED = new Integer(106);
	private static final Integer NODE_TEXT_CHANGED = new Integer(100);
	private SID _sid;
	private String _flowID;
	private int _mode = MODE_DEFAULT;
	/**
	 * Counters only feed debug text and are zeroed at the end of every flush.
	 */
	private long _allHitCount = 0;
	private long _hitCount = 0;
	private long _textHitCount = 0;
	/**
	 * Message type to node IDs; the TreeSet values drop repeated IDs, so a node is sent at most
	 * once per type per flush.
	 */
	private Map /* <Integer,Set<String>> */ _nodesByEventId = new HashMap();
	/**
	 * TreeSet, so flow-wide events fire in ascending numeric order and duplicates collapse.
	 */
	private Set /* <Integer> */  _allNodeMessages = new TreeSet();
	private Log _log = null;
	/**
	 * Read once at construction; debug names are only recorded while this was true then.
	 */
	private boolean isDebugEnabled = false;
	
	// Map of node id and the original node name for debug purposes.
	private Map /*<String,String>*/ _idNameMap = null; 

	public FlowUIMessageProxy(SID sid, String flowID) {
		_sid = sid;
		_flowID = flowID;
		isDebugEnabled = getLog().isDebugEnabled();
	}
	
	private static String getModeString(int mode) {
		// Values outside 1..2 map to index 0 and get the raw value appended, e.g. 5 gives
		// "UNKNOWN(5)" and 1 gives "MANUAL_FLUSH".
		int strMode = ((mode > MODE_UNKNOWN && mode < MODE_MAX) ? mode : MODE_UNKNOWN);
		if ( MODE_UNKNOWN==strMode) {
			return _modes[strMode] + "(" + mode + ")";
		}
		return _modes[strMode];
	}

	public synchronized void setMode(int mode) {
		if( mode==MODE_MANUAL_FLUSH || mode==MODE_IMMEDIATE_FLUSH) {
			_mode = mode;
			if(isDebugEnabled) {
				getLog().debug("Set Proxy Mode to " +getModeString(mode)+ " for SID["+ _sid.asString()+"] flowid["+_flowID+"]");
			}
		} else {
			// An invalid mode is not rejected; it is logged and the proxy falls back to immediate
			// flushing.
			getLog().error("Invalid mode passed ("+getModeString(mode)+") using mode "+getModeString(MODE_DEFAULT) + " for SID["+ _sid.asString()+"] flowid["+_flowID+"]");
			_mode = MODE_DEFAULT;
		}
	}

	public synchronized int getMode() {
		return _mode;
	}

	public synchronized void setFlowID(String id) {
		_flowID = id;
	}

	public synchronized void sendAllNodeMessage(int message) {
		/*
		 * Unconditionally add the message if it's not present.
		 * Remove any conflicting or redundant messages.
		 * Send the message right away if we are in immediate mode.
		 */
		_allHitCount++;
		_allNodeMessages.add(new Integer(message));
		// In manual mode this flush does nothing and the message waits for flushAndResetMode.
		flush(MODE_IMMEDIATE_FLUSH);
	}

	/**
	 * Only message 100 counts toward the full-refresh threshold; other types are always sent per
	 * node.
	 */
	public synchronized void sendMessageForNode(int message, String nodeID, String nodeName) {
		/*
		 * Unconditionally add the message if it's not present. Remove any
		 * conflicting or redundant messages. Send the message right away if we
		 * are in immediate mode.
		 */
		_hitCount++;
		if (100 == message)
			_textHitCount++;
		Integer key = new Integer(message);
		Set /*<String>*/nodeIds = (Set) _nodesByEventId.get(key);
		if (null == nodeIds) {
			nodeIds = new TreeSet();
			_nodesByEventId.put(key, nodeIds);
		}
		nodeIds.add(nodeID);
		
		if(isDebugEnabled) {
			addDebugName(nodeID, nodeName);
		}
		flush(MODE_IMMEDIATE_FLUSH);
	}

	public synchronized void flushAndResetMode() {
		/*
		 * Normal cache flush. Pop the mode to immediate again.
		 */
		flush(MODE_MANUAL_FLUSH);
		// Runs after the flush, so messages queued before this call are sent even though the mode
		// was manual.
		setMode(MODE_IMMEDIATE_FLUSH);
	}

	/**
	 * A MANUAL_FLUSH call always sends; an IMMEDIATE_FLUSH call sends only when the current mode
	 * is immediate.
	 */
	private synchronized void flush(int callMode) {
		// A flush will be called on every message, but will only perform
		// a flush when appropriate.
		if (MODE_MANUAL_FLUSH == callMode || getMode() == callMode) {
			try {
				try {
					// Remove the maps from the proxy.
					// Create new maps while any new messages accumulate.
					// Process any necessary messages.
					// (No need to replace the old maps once they're processed.)
					Map /* <Integer,Set<String>> */nodesByEventId = _nodesByEventId;
					Set /* <Integer> */allNodeMessages = _allNodeMessages;
					_nodesByEventId = new HashMap();
					_allNodeMessages = new TreeSet();

					// Check to see if the node event count exceeds our threshold
					long count = 0;
					// Skipped when 106 is already queued, leaving count at 0, since the text
					// events will be dropped anyway.
					if (!allNodeMessages.contains(MULTIPLE_NODES_CHANGED)) {
						Iterator iter = nodesByEventId.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry entry = (Map.Entry) iter.next();
							int message = ((Integer) entry.getKey()).intValue();
							// We only care about node text messages. Other settings for this node
							// are unimportant for the purpose of this calculation.
							if (100 == message) {
								Set s = (Set) entry.getValue();
								count += s.size();
							}
						}
					}
					// With the default threshold of 10, text changes on 12 distinct nodes give
					// count 12, so one 106 event replaces 12 per-node events.
					if (count >= getMessageTriggerCount(getLog())) {
						// If we're exceeding our threshold, send multinode message.
						allNodeMessages.add(MULTIPLE_NODES_CHANGED);
					}
					if (!allNodeMessages.isEmpty() && allNodeMessages.contains(MULTIPLE_NODES_CHANGED)) {
						if (isDebugEnabled) {
							getLog().debug("Removed redundant messages due to a MULTIPLE_NODES_CHANGED event");
						}
						nodesByEventId.remove(NODE_TEXT_CHANGED);
					}
					// Per-node events are sent before flow-wide ones; types are visited in HashMap
					// order, which is unspecified.
					if (!nodesByEventId.isEmpty()) {
						Iterator iter = nodesByEventId.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry entry = (Map.Entry) iter.next();
							Integer messageType = (Integer) entry.getKey();
							Set nodes = (Set) entry.getValue();
							sendIndividualMessages(messageType.intValue(), nodes);
						}
					}
					if (!allNodeMessages.isEmpty()) {
						try {
							TaskManagerLocal tm = getTaskManagerLocal();
							Iterator iter = allNodeMessages.iterator();
							while (iter.hasNext()) {
								int messageType = ((Integer) iter.next()).intValue();
								if(isDebugEnabled) {
									StringBuffer stb = new StringBuffer(120);
									stb.append("On behalf of ").append(count).append(" nodes, ");
									stb.append(_allHitCount).append(" direct hits, ");
									if(messageType == 106) {
										stb.append(_textHitCount).append(" event(s), ");
									}
									stb.append("sending JMS event type ").append(messageType).append(" for Session ID ").append(_sid.asString());
									getLog().debug(stb);
								}
								tm.fireFlowEvent(_sid, messageType, _flowID);
							}
						} catch (InfrastructureException e) {
							getLog().error(e);
						}
					}
				} finally {
					// Runs even when sending fails, so counters and debug names never carry into
					// the next batch.
					_allHitCount = 0;
					_hitCount = 0;
					_textHitCount = 0;
					clearDebugNames();
				}
			} catch (Throwable t) {
				getLog().error("Error sending messages:", t);
			}
		}
	}

	/**
	 * An InfrastructureException from the lookup or any send stops the remaining nodes of this
	 * type, but the debug summary is still logged.
	 */
	private void sendIndividualMessages(int messageType, Set nodesWaiting) {
		if (null == nodesWaiting) {
			throw new IllegalArgumentException("nodesWaiting");
		}
		StringBuffer nodeList = isDebugEnabled?new StringBuffer():null;
		try {
			TaskManagerLocal tm = getTaskManagerLocal();
			Iterator iter = nodesWaiting.iterator();
			while (iter.hasNext()) {
				String nodeID = (String) iter.next();
				if(isDebugEnabled && null != nodeList) {
					if (nodeList.length()>0) nodeList.append(",");
				    nodeList.append(nodeID+"/"+getDebugName(nodeID));
				}
				tm.fireFlowEvent(_sid, messageType, _flowID, nodeID);
			}
		} catch (InfrastructureException e) {
			getLog().error(e);
		}
		if(isDebugEnabled) {
			StringBuffer stb = new StringBuffer(1024);
			stb.append("Sent ").append(nodesWaiting.size()).append(" messages (total hits of ").append(_hitCount).append("), type ").append(messageType);
			stb.append(", Session ID ").append(_sid.asString()).append(" for nodes: ").append(nodeList);
			getLog().debug(stb);
		}
	}

	public synchronized boolean isManualCaching() {
		return (getMode() == MODE_MANUAL_FLUSH);
	}

	private Log getLog() {
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = getClass().getName();
			_log = ls.getLog(_sid, className);
		}
		return _log;
	}

	private TaskManagerLocal getTaskManagerLocal() throws InfrastructureException {
		return TaskManagerLocalFactory.getTaskManager();
	}

	/**
	 * Static synchronized, so it locks the class rather than the proxy. For example, "25" gives
	 * 25, while "0" or "abc" leave sanity at or below 0, log an error and cache 10.
	 */
	private synchronized  static final int getMessageTriggerCount(Log log){
	    if (null == MESSAGES_TRIGGER_FULL_REFRESH){
	        int sanity = -1 ;
	        String propValue = System.getProperty(SYSPROP_REFRESHCOUNT, Integer.toString(DEFAULT_MESSAGES_TRIGGER_FULL_REFRESH)) ;

	        try
            {
                sanity = Integer.valueOf(propValue) ;
                
            } catch ( NumberFormatException e )
            {
                //bad sanity value        
            }
	        
	        if ( sanity <= 0){
	            log.error ("Bad value passed for "+SYSPROP_REFRESHCOUNT+": " + propValue + ", using " + DEFAULT_MESSAGES_TRIGGER_FULL_REFRESH) ;
	            MESSAGES_TRIGGER_FULL_REFRESH = new Integer (DEFAULT_MESSAGES_TRIGGER_FULL_REFRESH) ;
	         
	        } else {
	            MESSAGES_TRIGGER_FULL_REFRESH = new Integer (sanity) ;
	        }
	    }
	    
	    return MESSAGES_TRIGGER_FULL_REFRESH.intValue() ;
	}
	
	/**
	 * The map is created on first use and cleared, not discarded, after each flush.
	 */
	void addDebugName(String id, String name) {
		if (null == _idNameMap) {
			_idNameMap = new HashMap();
		}
		_idNameMap.put(id, name);
	}
	
	String getDebugName(String id) {
		return null == _idNameMap ? null : (String)_idNameMap.get(id);
	}

	void clearDebugNames() {
		if(null != _idNameMap) {
			_idNameMap.clear();
		}
	}

}
