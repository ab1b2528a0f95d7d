/*
 * Buffers flow UI events for one session and flow, merges them by message type and node ID, and
 * passes them in batches to the task manager bean's fireFlowEvent. Callers queue events through
 * sendMessageForNode and sendAllNodeMessage, and each of these tries a flush. A flush sends only
 * when no caching reservation is outstanding, or when it is forced. requestMessageCaching hands
 * out an opaque token that holds sending back until the token is returned through
 * flushAndResetMode. A token that is dropped instead is reclaimed through a phantom reference,
 * which is checked at the start of each send, request and release call. Every entry point
 * synchronizes on the proxy, which guards the buffers, counters and reservation map they share.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerBean;

import java.io.StringWriter;
import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONWriter;

/**
 * Proxy to the JMS message queue for a given flow.  This proxy
 * collects messages and sends them in batches.
 * 
 * If a certain number of node text changes queue up, then the entire flow is refreshed 
 * in the browser as opposed to individual steps.  The number of messages
 * in this case is read from a system property named 'sas.crm.refreshTriggerCount'
 * 
 * The proxy references a flow ID to merge messages.  To keep from overloading the
 * message queue, use the requestMessageCaching() and the flushAndResetMode() methods
 * around blocks of messages where such buffering is acceptable.
 */
public final class FlowUIMessageProxy {

    /**
     * If this many nodes or more change while caching is in effect,
     * send a MESSAGE_FLOW_MULTIPLE_NODES_CHANGED message so that
     * the entire flow gets refreshed instead of node-by-node
     */
    private static final int DEFAULT_MESSAGES_TRIGGER_FULL_REFRESH = 10;
    
    /**
     * System property the value of which -- if set -- will override the
     * default number of node changes required to force a full-flow
     * refresh
     */
    private static final String SYSPROP_REFRESHCOUNT = "sas.crm.refreshTriggerCount";
    
    /**
     * From system properties -- should be a single integer
     */
    private static Integer MESSAGES_TRIGGER_FULL_REFRESH = null;
    
    /**
     * Flow-wide event that asks for the whole flow to be refreshed. flush adds it itself when
     * enough distinct nodes have text changes, and once it is present it suppresses that batch's
     * per-node text events.
     */
    private static final Integer MULTIPLE_NODES_CHANGED  = 
        new Integer(106);
    
    /**
     * Per-node text change type. sendMessageForNode and flush also test for this same value
     * through the literal 100.
     */
    private static final Integer NODE_TEXT_CHANGED  = 
        new Integer(100);

    /**
     * Session the events are fired for. It also selects the per-session log in getLog, so it must
     * be set before getLog is first called.
     */
    private SID _sid;

    private String _flowID;

    /**
     * These three counters feed only the debug output. flush resets them in its finally block, so
     * they count calls since the last send attempt, including calls whose node was already
     * buffered.
     */
    private long _allHitCount = 0;
    
    private long _hitCount = 0;

    private long _textHitCount = 0;
    
    /**
     * Map from Integer (message ID) to Set of String nodeID
     */
    private Map<Integer,Set<String>> _nodesByEventId = new HashMap<Integer, Set<String>>();

    /**
     * Flow-wide message types waiting to be sent. Because this is a TreeSet, a repeated type is
     * queued once, and flush sends the types in ascending numeric order.
     */
    private Set<Integer> _allNodeMessages = new TreeSet<Integer>();

    /**
     * Lazily created
     */
    private Log _log = null;
    
    /**
     * Cached result of the debugging check.  Note that this will be set once,
     * at initialization time.
     */
    private boolean isDebugEnabled = false;
    
    /**
     * ID to Name -- only if isDebugEnabled is set to TRUE
     */
    private Map<String,String> _idNameMap = null;

    /**
     * Outstanding reservations, keyed by reservation key. Holding the phantom reference here keeps
     * it reachable, which it must be for the collector to enqueue it. A non-empty map makes a
     * non-forced flush return without sending.
     */
    private Map<Object,LostReservation> _reservations = new HashMap<Object,LostReservation>();

    private ReferenceQueue<? super Reservation> _lostReservations = new ReferenceQueue<Reservation>();

    /**
     * Each request boxes the next value as a Long key, so keys are unique within this proxy.
     */
    private long _strSource = 0;

    public FlowUIMessageProxy(SID sid, String flowID) {
        _sid = sid;
        _flowID = flowID;
        // Read once here, so later changes to the log level do not turn this instance's debug
        // naming or debug messages on or off.
        isDebugEnabled = getLog().isDebugEnabled();        
    }

    /**
     * The ID is read only when a batch is sent, so events already buffered go out under the new
     * ID.
     */
    public synchronized void setFlowID(String id){
    	_flowID=id;
    }
    
    /**
     * Each call counts as one hit, but the set keeps one entry per type. The flush attempt returns
     * at once while a reservation is outstanding.
     */
    public synchronized void sendAllNodeMessage(int message) {
        checkLostReservations();
        _allHitCount++;
        _allNodeMessages.add(new Integer(message));
        flush(false);
    }
    
    /**
     * Node IDs are kept per message type in a sorted set, so a node reported several times before
     * a flush yields one event. nodeName is stored only when debug logging was on at construction.
     */
    public synchronized void sendMessageForNode(int message, String nodeID, String nodeName) {
        checkLostReservations();
        _hitCount++;
        if ( (100 == message) ) {
            _textHitCount++;
        }
        Integer key = new Integer(message);
        Set<String> nodeIds = _nodesByEventId.get(key);
        if (null == nodeIds) {
            nodeIds = new TreeSet<String>();
            _nodesByEventId.put(key, nodeIds);            
        }
        nodeIds.add(nodeID);
        if (isDebugEnabled) {
            addDebugName(nodeID,nodeName);
        }
        flush(false);
    }
    
    /**
     * A null argument, or any object that is not a token from requestMessageCaching, is ignored. A
     * known token flushes with its own forceFlush flag. A non-forced flush still holds the batch
     * while other reservations remain, while a forced one sends it regardless of them.
     */
    public synchronized void flushAndResetMode(Object reservation) {
        checkLostReservations();
        if (reservation instanceof Reservation) {
            Reservation r = (Reservation ) reservation;
            Object o = _reservations.remove(r.getReservationKey());
            if (null != o) {
                flush(r.isForceFlush());
                getLog().debug("After flush: # active is " + _reservations.size());                
            } else {
                getLog().debug("Received unknown reservation: " + r.getReservationKey());
            }
        }
    }
    
    /**
     * While the token is outstanding, every send call only buffers. Requests can nest: with two
     * non-forced tokens out, returning the first leaves the events buffered, and returning the
     * second sends them.
     */
    public synchronized Object requestMessageCaching(boolean forceFlush) {
        checkLostReservations();
        Reservation rv = new Reservation(_strSource++,forceFlush);
        // The key is copied into the phantom reference because a phantom reference never returns
        // its referent, so the key could not be read from the token after it is enqueued.
        LostReservation lost = new LostReservation(rv, _lostReservations);
        _reservations.put(rv.getReservationKey(), lost);
        if (isDebugEnabled) {
            getLog().debug("After reservation: # active is " + _reservations.size());
        }
        return rv;
    }
    
    /**
     * Private helper so we can trigger a flush if one of our reservations was left hanging
     */
    private synchronized void checkLostReservations() {
        // Drains the whole queue. Each lost token is dropped from the map, and the batch is
        // force-sent only when that leaves no reservation outstanding. Tokens are enqueued only
        // after garbage collection notices them, so this can happen several calls after the token
        // was dropped.
        LostReservation lr = null;
        do {
            lr = (LostReservation) _lostReservations.poll();
            if (null != lr) {
                Object o = _reservations.remove(lr.getReservationKey());
                if (null != o) {
                    if (_reservations.isEmpty()) {
                        flush(true);
                    }
                }
            }
        } while (null != lr);
    }
    
    private synchronized void flush(boolean force) {
        if ( (!force) && (!_reservations.isEmpty()) ) { return; }
        try {
        try {
            // The buffers are replaced with empty ones before anything is sent, so if sending
            // throws, that batch is lost rather than retried.
            Map<Integer,Set<String>> nodesByEventId = _nodesByEventId;
            Set<Integer> allNodeMessages = _allNodeMessages;
            _nodesByEventId = new HashMap<Integer,Set<String>>(); 
            _allNodeMessages = new TreeSet<Integer>();
    
            /*
             * If we have too many text changes, "morph them" into a full flow refresh
             */
            long count = 0;
            // count adds up the sizes of the text-changed sets, and their IDs are collected for
            // the full-refresh event. The map holds one set per type, so count is the number of
            // distinct nodes with text changes. This step is skipped when a full refresh is
            // already queued, which leaves count at 0 and no ID list.
            Set<String> multipleTargetedNodes = new TreeSet<String>();
            if (! allNodeMessages.contains(MULTIPLE_NODES_CHANGED)) {
                Iterator<Map.Entry<Integer,Set<String>>> iter = nodesByEventId.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Integer,Set<String>> entry = iter.next();
                    int message = entry.getKey().intValue();
                    if ( (100 == message) ) {
                        Set<String> s = entry.getValue();
                        multipleTargetedNodes.addAll(s);
                        count += s.size();
                    }
                }
            }
            // The trigger is always at least 1, so a batch with no text changes never triggers it.
            // Example: at the default of 10, 12 changed nodes add the full-refresh type, while 9
            // would otherwise go out as 9 individual text events.
            if (count >= getMessageTriggerCount(getLog())) {
                allNodeMessages.add(MULTIPLE_NODES_CHANGED);
            }
            
            if ( (!allNodeMessages.isEmpty()) && allNodeMessages.contains(MULTIPLE_NODES_CHANGED) ) {
                if (isDebugEnabled) {
                    getLog().debug("Removed redundant messages due to a MULTIPLE_NODES_CHANGED event"); 
                }
                // Whether the full refresh was added above or queued directly, it makes the
                // per-node text events redundant. Other per-node types are still sent one by one.
                nodesByEventId.remove(NODE_TEXT_CHANGED);
            }
            
            /*
             * If we still have items left, send the individual node messages
             */
            if (! nodesByEventId.isEmpty()) {
                // Per-node events go out before the flow-wide ones, one type at a time in HashMap
                // iteration order.
                Iterator<Map.Entry<Integer,Set<String>>> iter = nodesByEventId.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Integer,Set<String>> entry = iter.next();
                    Integer messageType = entry.getKey();
                    Set<String> nodes = entry.getValue();
                    sendIndividualMessages(messageType, nodes);
                }
            }
                    
            if (! allNodeMessages.isEmpty()) {
                // An InfrastructureException here is logged and ends the loop, so any later
                // flow-wide types in this batch are not sent.
                try {
                    TaskManagerBean tm = getTaskManagerLocal();
                    Iterator<Integer> iter = allNodeMessages.iterator();
                    while (iter.hasNext()) {
                        int messageType = iter.next().intValue();
                        if (isDebugEnabled) {
                            StringBuffer stb = new StringBuffer(120);
                            stb.append("On behalf of ");
                            stb.append(count);
                            stb.append(" nodes, ");
                            stb.append(_allHitCount);
                            stb.append(" direct hits, ");
                            if (messageType == 106) {
                                stb.append(_textHitCount);
                                stb.append(" event(s), ");
                            }
                            stb.append("sending JMS event type ");
                            stb.append(messageType);
                            stb.append(" for Session ID ");
                            stb.append(_sid.asString());
                            getLog().debug(stb);
                        }
                        Map<String,Object> properties = null;
                        // Only a full refresh that comes from text changes carries properties: the
                        // node IDs as a JSON array string under MANodeIdentifiers. A full refresh
                        // queued directly is sent with null properties.
                        if ( (messageType == 106)
                                && (! multipleTargetedNodes.isEmpty()) ) {
                            properties = new TreeMap<String,Object>();
                            StringWriter sw = new StringWriter();
                            JSONWriter json = new JSONWriter(sw);
                            json.array();
                            for (String target : multipleTargetedNodes) {
                                json.value(target);
                            }
                            json.endArray();
                            properties.put("MANodeIdentifiers", sw.toString());
                        }
                        tm.fireFlowEvent(_sid, messageType, _flowID,properties,null);
                    }
                } catch (InfrastructureException e) {
                    getLog().error(e);
                }
            }
        } finally {
            // Runs even when sending throws, so the counters and debug names do not carry over to
            // the next batch.
            _allHitCount = 0;
            _hitCount = 0;
            _textHitCount = 0;
            clearDebugNames();
        }
        } catch (Throwable t) {
            // Any other failure, including a runtime exception raised during sending, is logged
            // here and does not reach the caller.
            getLog().error("Error sending messages:", t);
        }
    }

    /**
     * Fires one event per node ID, in the set's sorted order.
     */
    private void sendIndividualMessages(int messageType, Set<String> nodesWaiting) {
        // flush only passes non-null sets. If this is thrown anyway, flush's outer handler catches
        // and logs it.
        if (null == nodesWaiting) {
            throw new IllegalArgumentException("nodesWaiting");
        }
        StringBuffer nodeList = (isDebugEnabled) ? new StringBuffer() : null;
            try {
                TaskManagerBean tm = getTaskManagerLocal();
                Iterator<String> iter = nodesWaiting.iterator();
                while (iter.hasNext()) {
                    String nodeID = iter.next();
                    if ( (isDebugEnabled) && (null != nodeList) ) {
                        if (nodeList.length() > 0) {
                            nodeList.append(",");
                        }
                        nodeList.append(nodeID + "/" + getDebugName(nodeID));
                    }
                    tm.fireFlowEvent(_sid, messageType, _flowID, nodeID);
                }
            } catch (InfrastructureException e) {
                getLog().error(e);
            }
        if (isDebugEnabled) {
            StringBuffer stb = new StringBuffer(1024);
            stb.append("Sent ");
            stb.append(nodesWaiting.size());
            stb.append(" messages (total hits of ");
            // This is the total of per-node calls since the last flush across all types, not just
            // this type.
            stb.append(_hitCount);
            stb.append("), type ");
            stb.append(messageType);
            stb.append(", Session ID ");
            stb.append(_sid.asString());
            stb.append(" for nodes: ");
            stb.append(nodeList);
            getLog().debug(stb);
        }
    }
    
    /**
     * Created on first use. It is not synchronized itself and is reached from the constructor and
     * from synchronized methods.
     */
    private Log getLog() {
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(_sid,className);
        }
        return _log;
    }

    private TaskManagerBean getTaskManagerLocal() throws InfrastructureException {
        return WebAppContext.getTaskManagerBean();
    }

    /**
     * @return whatever the value of the system parameter 
     *          'sas.crm.refreshTriggerCount' is -- if it is set.  Otherwise 
     *        it's the default.
     */
    private static final synchronized int getMessageTriggerCount(Log log) {
        // Resolved once per class and cached in the static field, so later changes to the system
        // property have no effect. Being static synchronized keeps concurrent proxies from
        // resolving it at the same time.
        if (null == MESSAGES_TRIGGER_FULL_REFRESH) {
            int sanity = -1;
            // Using the default's string form as the fallback lets an unset property go through
            // the same parsing path.
            String propValue = System.getProperty(SYSPROP_REFRESHCOUNT, Integer.toString(
                DEFAULT_MESSAGES_TRIGGER_FULL_REFRESH));
            try {
                sanity = Integer.valueOf(propValue).intValue();
            } catch (NumberFormatException nfe) {
                // Handled below as a bad value
            }
            // Non-numeric text (the parse fails and sanity stays -1) and values of zero or below
            // fall back to the default, with an error logged. For example, "25" gives 25, while
            // "0" or "abc" gives 10.
            if (sanity <= 0) {
                log.error("Bad value passed for " + SYSPROP_REFRESHCOUNT +
                    ": " + propValue + ", using " + DEFAULT_MESSAGES_TRIGGER_FULL_REFRESH);
                MESSAGES_TRIGGER_FULL_REFRESH = new Integer(DEFAULT_MESSAGES_TRIGGER_FULL_REFRESH);
            } else {
                MESSAGES_TRIGGER_FULL_REFRESH = new Integer(sanity);
            }
        }
        return MESSAGES_TRIGGER_FULL_REFRESH;
    }
    
    /**
     * Called only when debug logging was enabled, so otherwise the map stays null.
     */
    void addDebugName(String id, String name) {
        if (null == _idNameMap) {
            _idNameMap = new HashMap<String,String>();
        }
        _idNameMap.put(id,name);
    }
    
    /**
     * Returns null when the map was never created or the node was never named, and the debug list
     * prints that as "null".
     */
    String getDebugName(String nodeID) {
        return (null == _idNameMap) ? null : _idNameMap.get(nodeID);
    }
    
    void clearDebugNames() {
        if (null != _idNameMap) {
            _idNameMap.clear();
        }
    }
 
    /**
     * Opaque token handed to callers. Being an inner class, it also holds a reference to its
     * proxy.
     */
    private class Reservation {
        
        private final Object reservationKey;
        private final boolean forceFlush;

        Reservation(Object key, boolean forceFlush) {
            this.reservationKey = key;
            this.forceFlush = forceFlush;
        }
        
        public Object getReservationKey() {
            return reservationKey;
        }
        
        /**
         * @return Returns the forceFlush.
         */
        public boolean isForceFlush() {
            return forceFlush;
        }

    }

    /**
     * Lands on the proxy's reference queue once its token is only phantom-reachable. This is how
     * checkLostReservations finds tokens that a caller dropped without returning them.
     */
    private class LostReservation extends PhantomReference<Reservation> {
        final Object reservationKey;
        public LostReservation(Reservation referent,
                ReferenceQueue<? super Reservation> q) {
            super(referent, q);
            reservationKey = referent.getReservationKey();
        }
        public Object getReservationKey() {
            return reservationKey; 
        }
    }

}
