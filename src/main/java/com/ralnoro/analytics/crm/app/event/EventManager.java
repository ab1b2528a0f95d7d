package com.ralnoro.analytics.crm.app.event;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.client.UserMessageDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.task.client.TaskType;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.swing.SwingUtilities;

import org.springframework.beans.factory.BeanFactory;

/**
 * The event manager is used to send and receive local and server events. 
 * Local events may be fired to the EventManager and sent to any registered 
 * listener. Server events are received and routed to the appropriate listeners.
 * This event manager supports notification of task list updates, 
 * process updates, log updates, report updates, user messages, 
 * diagram updates, campaign updates and campaign group updates. 
 * 
 */
public class EventManager {
  private static EventManager     _singleton                 = null;
  
  // Map for registered campaign listeners
  private Map                     _campaignListeners         = new HashMap(23);

  private Map                     _diagramListeners          = new HashMap(23);

  private Map                     _campGroupListeners        = new HashMap(23);
  
  // Collection for registered listeners
  private List                    _processListeners          = new ArrayList();

  private List                    _logListeners              = new ArrayList();

  private List                    _reportListeners           = new ArrayList();

  private List                    _userMessageListeners      = new ArrayList();
  private List                    _asyncCallListeners        = new ArrayList();
  
  private TopicConnection         _topicConnection;
  private TopicSession            _topicSession;
  private Topic                   _topic;

  private MAUser                  _user;                     // MAUser of current session
  
  //		Map of subscribers for campaigns
  private Map                     _campaignTopicSubscribers  = new HashMap(23);
  
  // Map of subscribers for flows
  private Map            			_flowTopicSubscribers      = new HashMap(23);
  
  private Map                     _campGroupTopicSubscribers = new HashMap(23);
  
  // MessageListener that receives the server's JMS messages
  private MessageListener         _msgListener               = new MAMessageListener();
  
  // Allows events to be blocked (queued) for future firing.
  private int                     _blockCounter              = 0;
  
  // Queue of events that should be fired when block is unblocked.
  private List                    _eventQueue                = new ArrayList();

  // Default refreshDiagram threshold (the number of refreshNode events 
  // that must be exceeded before they are consolidated into a refreshDiagram)
  private static final int          REFRESH_NODE_THRESHOLD = 5;  
  
  /**
   * Private constructor (singleton)
   */
  private EventManager() {
    // No implementation
  }

  /**
   * Returns an instance of this singleton.
   */
  public synchronized static EventManager getInstance() {
    if (_singleton == null) {
      _singleton = new EventManager();
    }

    return _singleton;
  }

  /**
   * Sends the supplied message to the local client MessageListener instance.
   * This can be used for local event posting.
   * @param msg Message to send.
   */
  public void sendMessage(Message msg) {
    _msgListener.onMessage(msg);
  }

  /**
   * Blocks firing of events until unblocked.  Must call this method with true 
   * and false the same number of times for events to be fired.
   * @param block false to unblock event firing, or true to block.
   */
  public synchronized void setEventsBlocked(boolean block) {
    if (block) {
      _blockCounter++;
    }
    else {
      if (_blockCounter > 0) {
        _blockCounter--;
      }
      if (_blockCounter == 0) {
        fireQueuedEvents();
      }
    }
  }
  
  /**
   * Subscribes to server events over JMS for local refreshing of views. 
   * Upon establishing a user session, we can establish a listener to the
   * events for that session.
   * @param user MAUser that determines session to subscribe.
   */
  public void subscribeServerEvents(MAUser user) throws Exception {
    _user = user;
    TopicConnectionFactory factory;

    try {
      BeanFactory beanFac = AppHelper.getAppConfigBeanFactory();
      _topic = (Topic) beanFac.getBean("MAClientEvent");
      factory = (TopicConnectionFactory) beanFac.getBean("MAJMSTopicConnectionFactory");
    }
    catch (Exception e) {
      throw new ApplicationException("Failure locating the bean.", e);
    }

    try {
      subscribeServerEvents(factory);
    }
    catch (JMSException e) {
      // If the userid is domain qualified, retry the subscription once.
      // Send the original exception otherwise.
      String parsedUserId = getParsedUserId(user.getUserId());
      if (parsedUserId.equals(user.getUserId())) {
        throw e;
      }
      else {
        subscribeServerEvents(factory);
      }
    }
  }

  public void subscribeServerEvents(TopicConnectionFactory factory) throws Exception {
    TopicConnection conn = factory.createTopicConnection();
    try {
      _topicSession = conn.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
      conn.start();
    }
    catch (JMSException e) {
      conn.close();
      throw e;
    }
    _topicConnection = conn;
    subscribeTaskEvents();
    subscribeReportEvents();
    subscribeLogEvents();
    subscribeSystemEvents();
  }

  /**
   * Frees up pooled resources from EventManager initialization.  
   * Generally this should be called in a context where the application is ending (exiting).
   */
  public void unsubscribeServerEvents() throws Exception {
    if (_topicSession != null) {
      _topicSession.close();
    }
    if (_topicConnection != null) {
      _topicConnection.close();
      _topicConnection = null;
    }
  }

  /**
   * Register a ProcessListener
   * @param l The ProcessListener to add.
   */
  public void addProcessListener(ProcessListener l) {
    _processListeners.add(l);
  }

  /**
   * Remove a ProcessListener
   * @param l The ProcessListener to remove.
   */
  public void removeProcessListener(ProcessListener l) {
    _processListeners.remove(l);
  }

  /**
   * Register an AsyncCallListener
   * @param l The AsyncCallListener to add.
   */
  public void addAsyncCallListener(AsyncCallListener l) {
    _asyncCallListeners.add(l);
  }

  /**
   * Remove an AsyncCallListener
   * @param l The AsyncCallListener to remove.
   */
  public void removeAsyncCallListener(AsyncCallListener l) {
    _asyncCallListeners.remove(l);
  }

  /**
   * Register a LogListener
   * @param l The LogListener to add.
   */
  public void addLogListener(LogListener l) {
    _logListeners.add(l);
  }

  /**
   * Remove a LogListener
   * @param l The LogListener to remove.
   */
  public void removeLogListener(LogListener l) {
    _logListeners.remove(l);
  }
  
  /**
   * Register a ReportListener
   * @param l The ReportListener to add.
   */
  public void addReportListener(ReportListener l) {
    _reportListeners.add(l);
  }

  /**
   * Remove a ReportListener
   * @param l The ReportListener to remove.
   */
  public void removeReportListener(ReportListener l) {
    _reportListeners.remove(l);
  }

  /**
   * Register a UserMessageListener
   * @param l The UserMessageListener to add.
   */
  public void addUserMessageListener(UserMessageListener l) {
    _userMessageListeners.add(l);
  }

  /**
   * Remove a UserMessageListener
   * @param l The UserMessageListener to remove.
   */
  public void removeUserMessageListener(UserMessageListener l) {
    _userMessageListeners.remove(l);
  }

  /**
   * Register a CampaignListener
   * @param l The CampaignListener to add.
   */
  public void addCampaignListener(CampaignListener l, String campId) {
    // Add the listener
    getCampaignListeners(campId).add(l);

    // Subscribe to events for the campaign
    subscribeCampaignEvents(campId);

    AppLog.logDebug("Added campaign listener:  {0}", campId);
  }

  /**
   * Remove a CampaignListener
   * @param l The CampaignListener to remove.
   */
  public void removeCampaignListener(CampaignListener l, String campId) {
    // Remove the listener
    getCampaignListeners(campId).remove(l);

    // Remove the subscriber for the campaign
    if (getCampaignListeners(campId).isEmpty()) {
      unsubscribeCampaignEvents(campId);
    }
    
    AppLog.logDebug("Removed campaign listener: {0}", campId);
  }

  /**
   * Register a DiagramListener
   * @param l The DiagramListener to add.
   */
  public void addDiagramListener(DiagramListener l, String flowId) {
    // Add the listener
    getDiagramListeners(flowId).add(l);

    // Subscribe to events for the flow
    subscribeFlowEvents(flowId);

    AppLog.logDebug("Added diagram listener:  {0}", flowId);
  }

  /**
   * Remove a DiagramListener
   * @param l The DiagramListener to remove.
   */
  public void removeDiagramListener(DiagramListener l, String flowId) {
    // Remove the listener
    getDiagramListeners(flowId).remove(l);

    // Remove the subscriber for the flow
    unsubscribeFlowEvents(flowId);
    
    AppLog.logDebug("Removed diagram listener: {0}", flowId);
  }

  /**
   * Register a CampaignGroupListener
   * @param l The CampaignGroupListener to add.
   */
  public void addCampaignGroupListener(CampaignGroupListener l, String groupId) {
    // Add the listener
    getCampaignGroupListeners(groupId).add(l);

    // Subscribe to events for the campaign group
    subscribeCampGroupEvents(groupId);

    AppLog.logDebug("Added campaign group listener:  {0}", groupId);
  }

  /**
   * Remove a CampaignGroupListener
   * @param l The CampaignGroupListener to remove.
   */
  public void removeCampaignGroupListener(CampaignGroupListener l, String groupId) {
    // Remove the listener
    getCampaignGroupListeners(groupId).remove(l);

    // Remove the subscriber for the campaign group
    unsubscribeCampGroupEvents(groupId);
    
    AppLog.logDebug("Removed campaign group listener: {0}", groupId);
  }
  
  public synchronized void fireEvent(EventObject e) {
    if (_blockCounter > 0) {
      _eventQueue.add(e);
    }
    else {
      EventRunnable runnable = new EventRunnable(e);
      // Fire processes using Swing's thread.
      if (SwingUtilities.isEventDispatchThread()) {
        runnable.run();
      }
      else {
        SwingUtilities.invokeLater(runnable);
      }
    }
  }
  
//------------------------------------------------------------------------------
//      ------           Private Utility Methods           ------
//------------------------------------------------------------------------------
  /**
   * Domain qualified users are either prefixed by the domain OR have
   * the domain name appended to the name. JMS container users
   * do not have a domain. To bridge this difference, we strip the 
   * supplied user's domain if present.
   * @param userId The userId (maybe of the format name, name@domain or domain\name).
   * @return The userId without a domain prepended or suffixed.
   */
  private String getParsedUserId(String userId) {
    // If passed string was a qualified user, just trim the domain suffix if present.
    String parsedUserId = userId;
    if (userId != null && userId.length() > 0) {
      int index = userId.indexOf("@");
      if (index != -1) {
        // Trim the domain suffix
        parsedUserId = userId.substring(0, index);
      }
      else {
        // Trim the domain prefix
        index = userId.indexOf("\\");
        if (index != -1 && index + 1 < userId.length()) {
          parsedUserId = userId.substring(index+1);
        }
      }
    }
    return parsedUserId;
  }

  private List getCampaignListeners(String campId) {
    List list = (List) _campaignListeners.get(campId);
    if (list == null) {
      list = new ArrayList();
      _campaignListeners.put(campId, list);
    }
    return list;
  }
  
  private List getDiagramListeners(String flowId) {
    List list = (List) _diagramListeners.get(flowId);
    if (list == null) {
      list = new ArrayList();
      _diagramListeners.put(flowId, list);
    }
    return list;
  }
  
  private List getCampaignGroupListeners(String groupId) {
    List list = (List) _campGroupListeners.get(groupId);
    if (list == null) {
      list = new ArrayList();
      _campGroupListeners.put(groupId, list);
    }
    return list;
  }
  
  private void subscribeTaskEvents() {
    if (_topicSession != null) {
      try {
        String filter = "MAEventType = 'MATaskEvent' AND MASessionId = '" + _user.getSessionId().asString() + "'";
        TopicSubscriber topicSub = _topicSession.createSubscriber(_topic, filter, false);
        topicSub.setMessageListener(_msgListener);
        if (AppLog.shouldLogDebug()) {
          AppLog.logDebug("Created topic subscriber for task events for topic="+ _topic.getTopicName() + " and filter=(" + filter + ")");
        }
      }
      catch (JMSException e) {
        try {
          AppLog.logError("Error creating JMS topic subscriber for task events for topic="+ _topic.getTopicName(), e);
        }
        catch (JMSException jmsExeption) {
          AppLog.logError("Error creating JMS topic subscriber for task events", e);
        }
      }
    }
  }

  private void subscribeLogEvents() {
    if (_topicSession != null) {
      try {
        String filter = "MAEventType = 'MALogEvent' AND MASessionId = '" + _user.getSessionId().asString() + "'";
        TopicSubscriber topicSub = _topicSession.createSubscriber(_topic, filter, false);
        topicSub.setMessageListener(_msgListener);
        if (AppLog.shouldLogDebug()) {
          AppLog.logDebug("Created topic subscriber for log events for topic="+ _topic.getTopicName() + " and filter=(" + filter + ")");
        }
      }
      catch (JMSException e) {
        try {
          AppLog.logError("Error creating JMS topic subscriber for log events for topic="+ _topic.getTopicName(), e);
        }
        catch (JMSException jmsExeption) {
          AppLog.logError("Error creating JMS topic subscriber for log events", e);
        }
      }
    }
  }

  private void subscribeReportEvents() {
    if (_topicSession != null) {
      try {
        String filter = "MAEventType = 'MAReportEvent'";
        TopicSubscriber topicSub = _topicSession.createSubscriber(_topic, filter, false);
        topicSub.setMessageListener(_msgListener);
        if (AppLog.shouldLogDebug()) {
          AppLog.logDebug("Created topic subscriber for report events for topic="+ _topic.getTopicName() + " and filter=(" + filter + ")");
        }
      }
      catch (JMSException e) {
        try {
          AppLog.logError("Error creating JMS topic subscriber for report events for topic="+ _topic.getTopicName(), e);
        }
        catch (JMSException jmsExeption) {
          AppLog.logError("Error creating JMS topic subscriber for report events", e);
        }
      }
    }
  }

  private void subscribeSystemEvents() {
    if (_topicSession != null) {
      try {
        String filter = buildSystemFilter();
        TopicSubscriber topicSub = _topicSession.createSubscriber(_topic, filter, false);
        topicSub.setMessageListener(_msgListener);
        if (AppLog.shouldLogDebug()) {
          AppLog.logDebug("Created topic subscriber for system events for topic="+ _topic.getTopicName() + " and filter=(" + filter + ")");
        }
      }
      catch (JMSException e) {
        try {
          AppLog.logError("Error creating JMS topic subscriber for system events for topic="+ _topic.getTopicName(), e);
        }
        catch (JMSException jmsExeption) {
          AppLog.logError("Error creating JMS topic subscriber for system events", e);
        }
      }
    }
  }

  private void subscribeCampaignEvents(String campId) {
    if (_topicSession != null && !_campaignTopicSubscribers.containsKey(campId)) {
      try {
        // Create the subscriber
        String filter = buildCampaignFilter(campId);
        TopicSubscriber topicSub = _topicSession.createSubscriber(_topic, filter, false);
        topicSub.setMessageListener(_msgListener);

        // Keep track of the subscriber
        _campaignTopicSubscribers.put(campId, topicSub);
        if (AppLog.shouldLogDebug()) {
          AppLog.logDebug("Created topic subscriber for campaign events for topic="+ _topic.getTopicName() + " and filter=(" + filter + ")");
        }
      }
      catch (JMSException e) {
        try {
          AppLog.logError("Error creating JMS topic subscriber for campaign events for topic="+ _topic.getTopicName(), e);
        }
        catch (JMSException jmsExeption) {
          AppLog.logError("Error creating JMS topic subscriber for campaign events", e);
        }
      }
    }
  }

  private void unsubscribeCampaignEvents(String campId) {
    // Unsubscribe the subscriber if present
    if (_campaignTopicSubscribers.containsKey(campId)) {
      TopicSubscriber topicSub = (TopicSubscriber) _campaignTopicSubscribers.get(campId);
      try {
        topicSub.close();
      }
      catch (JMSException e) {
        AppLog.logError("Error closing JMS topic subscriber.", e);
      }
      
      _campaignTopicSubscribers.remove(campId);
    }
  }

  private void subscribeFlowEvents(String flowId) {
    if (_topicSession != null) {
      try {
        // Create the subscriber
        String filter = buildFlowFilter(flowId);
        TopicSubscriber topicSub = _topicSession.createSubscriber(_topic, filter, false);
        topicSub.setMessageListener(_msgListener);

        // Keep track of the subscriber
        _flowTopicSubscribers.put(flowId, topicSub);
        if (AppLog.shouldLogDebug()) {
          AppLog.logDebug("Created topic subscriber for flow events for topic="+ _topic.getTopicName() + " and filter=(" + filter + ")");
        }
      }
      catch (JMSException e) {
        try {
          AppLog.logError("Error creating JMS topic subscriber for flow events for topic="+ _topic.getTopicName(), e);
        }
        catch (JMSException jmsExeption) {
          AppLog.logError("Error creating JMS topic subscriber for flow events", e);
        }
      }
    }
  }

  private void unsubscribeFlowEvents(String flowId) {
    // Unsubscribe the subscriber if present
    if (_flowTopicSubscribers.containsKey(flowId)) {
      // get reference to current topic subscriber
      TopicSubscriber topicSub = (TopicSubscriber) _flowTopicSubscribers.get(flowId);
      try {
        topicSub.close();
      }
      catch (JMSException e) {
        AppLog.logError("Error closing JMS topic subscriber.", e);
      }
      _flowTopicSubscribers.remove(flowId);
    }
  }

  private void subscribeCampGroupEvents(String groupId) {
    if (_topicSession != null) {
      try {
        // Create the subscriber
        String filter = buildCampGroupFilter(groupId);
        TopicSubscriber topicSub = _topicSession.createSubscriber(_topic, filter, false);
        topicSub.setMessageListener(_msgListener);

        // Keep track of the subscriber
        _campGroupTopicSubscribers.put(groupId, topicSub);
        if (AppLog.shouldLogDebug()) {
          AppLog.logDebug("Created topic subscriber for campaign group events for topic="+ _topic.getTopicName() + " and filter=(" + filter + ")");
        }
      }
      catch (JMSException e) {
        try {
          AppLog.logError("Error creating JMS topic subscriber for campaign group events for topic="+ _topic.getTopicName(), e);
        }
        catch (JMSException jmsExeption) {
          AppLog.logError("Error creating JMS topic subscriber for campaign group events", e);
        }
      }
    }
  }

  private void unsubscribeCampGroupEvents(String groupId) {
    // Unsubscribe the subscriber if present
    if (_campGroupTopicSubscribers.containsKey(groupId)) {
      // get reference to current topic subscriber
      TopicSubscriber topicSub = (TopicSubscriber) _campGroupTopicSubscribers.get(groupId);
      try {
        topicSub.close();
      }
      catch (JMSException e) {
        AppLog.logError("Error closing JMS topic subscriber.", e);
      }
      _campGroupTopicSubscribers.remove(groupId);
    }
  }

  /**
   * Escapes single quotes so the value can be embedded in a quoted selector literal.
   */
  private String escapeSelectorValue(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * Build the message selector string so we only get events
   * for the specific campaign.
   */
  private String buildCampaignFilter(String campId) {
    StringBuffer buf = new StringBuffer();
    buf.append("MAEventType");
    buf.append(" = ");
    buf.append("'").append("MACampaignEvent").append("'");
    buf.append(" AND ");
    buf.append("MACampaignId");
    buf.append(" = ");
    buf.append("'").append(escapeSelectorValue(campId)).append("'"); 
    return buf.toString();    
  }    
  
  /**
   * Build the message selector string so we only get events for the specific flow
   * that either have event id 10 or were caused by this session.
   */
  private String buildFlowFilter(String flowId) {
    StringBuffer buf = new StringBuffer();
    buf.append("MAEventType");
    buf.append(" = ");
    buf.append("'").append("MAFlowEvent").append("'");
    buf.append(" AND ");
    // Filter on Flow ID to limit messages to this flow
    buf.append("MAFlowId");
    buf.append(" = ");
    buf.append("'").append(escapeSelectorValue(flowId)).append("'");
    buf.append(" AND (");
    // Events with id 10 are accepted regardless of the session
    buf.append("(").append("MAEventId");
    buf.append(" = ");
    buf.append(10).append(")");
    buf.append(" OR ");
    buf.append("(").append("MASessionId");
    buf.append(" = ");
    buf.append("'").append(_user.getSessionId().asString()).append("'))");
    return buf.toString();
  }
  
  /**
   * Build the message selector string so we only get events for the specific
   * campaign group that either have event id 10 or were caused by this session.
   */
  private String buildCampGroupFilter(String groupId) {
    StringBuffer buf = new StringBuffer();
    buf.append("MAEventType");
    buf.append(" = ");
    buf.append("'").append("MACampaignGroupEvent").append("'");
    buf.append(" AND ");
    // Filter on Campaign Group ID to limit messages to this campaign group
    buf.append("MACampaignGroupId");
    buf.append(" = ");
    buf.append("'").append(escapeSelectorValue(groupId)).append("'");
    buf.append(" AND (");
    // Events with id 10 are accepted regardless of the session
    buf.append("(").append("MAEventId");
    buf.append(" = ");
    buf.append(10).append(")");
    buf.append(" OR ");
    buf.append("(").append("MASessionId");
    buf.append(" = ");
    buf.append("'").append(_user.getSessionId().asString()).append("'))");
    return buf.toString();
  }
  
  private String buildSystemFilter() {
    StringBuffer buf = new StringBuffer();
    buf.append("MAEventType");
    buf.append(" = ");
    buf.append("'").append("MASystemEvent").append("'");
    buf.append(" AND ");
    buf.append("(").append("MAEventId");
    buf.append(" = ");
    buf.append(10);
    buf.append(" AND ");
    buf.append("MAUserLoginId");
    buf.append(" = ");
    buf.append("'").append(escapeSelectorValue(_user.getUserId())).append("'");
    buf.append(")");
    return buf.toString();
  }

  private void fireQueuedEvents() {
    optimizeFlowEvents();
    Iterator iter = _eventQueue.iterator();
    while (iter.hasNext()) {
      fireEvent((EventObject) iter.next());
    }
    _eventQueue.clear();
  }

  /**
   * Reduces the number of refreshDiagram and refreshNode events by consolidating
   * them into a single refreshDiagram event.
   */
  private void optimizeFlowEvents() {
    int initSize = _eventQueue.size();
    
    Map flowEventMap = new HashMap();
    Iterator queueIter = _eventQueue.iterator();
    // Get a collection of the diagram events by flow ID.
    while (queueIter.hasNext()) {
      EventObject obj = (EventObject) queueIter.next();
      if (obj instanceof DiagramEvent) {
        // Get a list of events by flow Id
        DiagramEvent evt = (DiagramEvent) obj;
        List eventList = (List) flowEventMap.get(evt.getFlowId());
        if (eventList == null) {
          eventList = new ArrayList();
          flowEventMap.put(evt.getFlowId(), eventList);
        }
        eventList.add(evt);
      }
    }

    Iterator flowIdIter = flowEventMap.keySet().iterator();
    while (flowIdIter.hasNext()) {
      // Get a collection of diagram refresh events for this flow
      String flowId = (String) flowIdIter.next();
      List eventList = (List) flowEventMap.get(flowId);
      
      // Skip other flow events and Count up the refresh events for this flow 
      int refreshDiagramCount = 0;
      int refreshNodeCount = 0;
      Iterator eventIter = eventList.iterator();
      while (eventIter.hasNext()) {
        DiagramEvent evt = (DiagramEvent) eventIter.next();
        if (isRefreshNodeEvent(evt.getType())) {
          refreshNodeCount++;
        }
        else if (isRefreshDiagramEvent(evt.getType())) {
          refreshDiagramCount++;
        }
        else {
          // Remove non-refresh events
          eventIter.remove();
        }
      }
      
      // Consolidate when refresh events count is above threshold.
      if (refreshDiagramCount > 1) {
        consolidateRefreshEvents(flowId, eventList);
      }
      else if (refreshDiagramCount == 1 && refreshNodeCount > 0) {
        consolidateRefreshEvents(flowId, eventList);
      }
      else if (refreshNodeCount > REFRESH_NODE_THRESHOLD){
        consolidateRefreshEvents(flowId, eventList);
      }
    }

    if (initSize != _eventQueue.size()) {
      AppLog.logDebug("Optimized flow events from: " + initSize + " to:" + _eventQueue.size());
    }
  }

  /**
   * Consolidates refresh events into a single refreshDiagram event.
   */
  private void consolidateRefreshEvents(String flowId, List events) {
    boolean refreshDiagramFound = false;
    Iterator iter = events.iterator();
    
    // Remove all but the first refreshDiagram events
    while (iter.hasNext()) {
      DiagramEvent evt = (DiagramEvent) iter.next();
      if (!refreshDiagramFound && isRefreshDiagramEvent(evt.getType())) {
        // Leave this one for the consolidated event
        refreshDiagramFound = true;
      }
      else {
        // Remove old refresh events
        _eventQueue.remove(evt);
      }
    }

    // Fire a new refresh diagram event if there wasn't already one.  
    if (!refreshDiagramFound) {
      DiagramEvent evt = new DiagramEvent(this, flowId, 106);
      _eventQueue.add(evt);
    }
  }
  
  /**
   * Returns true when the event type is refreshNode.
   */
  private boolean isRefreshNodeEvent(int type) {
    return type == 100;
  }
  
  /**
   * Returns true when the event type is refreshDiagram.
   */
  private boolean isRefreshDiagramEvent(int type) {
    return type == 106 ||
           type == 103 ||
           type == 107;
  }

//------------------------------------------------------------------------------
//      ------              Inner Classes                  ------
//------------------------------------------------------------------------------

  /**
   * MessageListener instance is executed whenever a server event is received.
   */
  private class MAMessageListener implements MessageListener {
    public void onMessage(Message message) {
      try {
        String eventType = message.getStringProperty("MAEventType");
        int eventId = message.getIntProperty("MAEventId");
        String campId = message.getStringProperty("MACampaignId");
        if (eventId == 10) {
          // User message
          if (message instanceof ObjectMessage) {
            UserMessageDO userMsg = (UserMessageDO) ((ObjectMessage) message).getObject();
            if (userMsg != null) {
              UserMessageEvent event = new UserMessageEvent(this, userMsg);
              fireEvent(event);
            }
            else {
              AppLog.logWarn("User message event received, but message did not contain a UserMessageDO.");
            }
          }
          else {
            AppLog.logWarn("User message event received, but message was not an ObjectMessage.");
          }
          message.acknowledge();
        }
        else if (eventType.equals("MACampaignEvent")) {
          // Campaign event
          if (AppLog.shouldLogDebug()) {
              AppLog.logDebug("EventManager onMessage: Processing campaign event (" + TaskType.eventString(eventId) + ")");
          }
          CampaignEvent event = new CampaignEvent(this, campId, eventId);
          message.acknowledge();  
          fireEvent(event);
        }
        else if (eventType.equals("MAFlowEvent")) {
          // Diagram or flow event
          String flowId = message.getStringProperty("MAFlowId");
          String nodeId = message.getStringProperty("MANodeId");
          if (AppLog.shouldLogDebug()) {
            AppLog.logDebug("EventManager onMessage: Processing diagram or flow event (" + TaskType.eventString(eventId) + ") for nodeId=" + nodeId);
          }

          DiagramEvent event = new DiagramEvent(this, flowId, nodeId, eventId);
          message.acknowledge();  
          fireEvent(event);
        }
        else if (eventType.equals("MACampaignGroupEvent")) {
        // Campaign group event
          String groupId = message.getStringProperty("MACampaignGroupId");
          if (AppLog.shouldLogDebug()) {
              AppLog.logDebug("EventManager onMessage: Processing campaign group event (" + TaskType.eventString(eventId) + ")");
          }

          CampaignGroupEvent event = new CampaignGroupEvent(this, groupId, eventId);
          message.acknowledge();  
          fireEvent(event);
        }
        else if (eventType.equals("MATaskEvent")) {
          String taskId = message.getStringProperty("MATaskId");
          if (AppLog.shouldLogDebug()) {
            AppLog.logDebug("EventManager onMessage: Processing process or task list event (" + TaskType.eventString(eventId) + ") for taskId=" + taskId);
          }

          ProcessEvent event = null;
          if (eventId == 402) {
            // Event 402 additionally carries a problem report id.
            String problemReportId = (String) message.getObjectProperty("MATaskId");
            event = new ProcessEvent(this, taskId, eventId, problemReportId);
          }
          else {
            event = new ProcessEvent(this, taskId, eventId);
          }
          
          // Acknowledge the message
          message.acknowledge();
          
          if (event != null) { 
            fireEvent(event);
          }
       }
       else if (eventType.equals("MALogEvent")) {
         String logId = message.getStringProperty("MALogId");
         if (AppLog.shouldLogDebug()) {
           AppLog.logDebug("EventManager onMessage: Processing log event (" + TaskType.eventString(eventId) + ") for logId=" + logId);
         }
         LogEvent event = new LogEvent(this, logId, eventId);
         // Acknowledge the message
         message.acknowledge();  
         fireEvent(event);
       }
       else if (eventType.equals("MAReportEvent")) {
         if (AppLog.shouldLogDebug()) {
           AppLog.logDebug("EventManager onMessage: Processing report event (" + TaskType.eventString(eventId) + ")");
         }
         ReportEvent event = new ReportEvent(this, eventId);
         // Acknowledge the message
         message.acknowledge();  
         fireEvent(event);
       }
        else if (eventType.equals("MASystemEvent")) {
          // System events other than user messages are ignored.
          AppLog.logWarn("EventManager onMessage: Received system event (" + TaskType.eventString(eventId) + ").  EVENT IGNORED.");
        }
        else {
          AppLog.logWarn("EventManager onMessage: Received unknown event type: " + eventType);
          // Acknowledge the message
          message.acknowledge();  
        }
      }
      catch (JMSException e) {
        AppLog.logError("JMS error.", e);
      }
    }
  } // end inner MAMessageListener class

  /**
   * EventRunnable instances are used to notify the UI listeners on the
   * Swing AWT thread.
   */
  private class EventRunnable implements Runnable {
    private EventObject _event = null;
    public EventRunnable(EventObject event) {
      _event = event;
    }

    public void run() {
      if (_event instanceof ProcessEvent) {
        for (int i = _processListeners.size() - 1; i >= 0; i--) {
          ((ProcessListener) _processListeners.get(i)).handleProcessEvent((ProcessEvent) _event);
        }
      }
      else if (_event instanceof LogEvent) {
        for (int i = _logListeners.size() - 1; i >= 0; i--) {
          ((LogListener) _logListeners.get(i)).handleLogEvent((LogEvent) _event);
        }
      }
      else if (_event instanceof ReportEvent) {
        for (int i = _reportListeners.size() - 1; i >= 0; i--) {
          ((ReportListener) _reportListeners.get(i)).handleReportEvent((ReportEvent) _event);
        }
      }
      else if (_event instanceof DiagramEvent) {
        List listeners = getDiagramListeners(((DiagramEvent) _event).getFlowId());
        for (int i = listeners.size() - 1; i >= 0; i--) {
          ((DiagramListener) listeners.get(i)).handleDiagramEvent((DiagramEvent) _event);
        }
      }
      else if (_event instanceof CampaignEvent) {
        List listeners = getCampaignListeners(((CampaignEvent) _event).getCampId());
        for (int i = listeners.size() - 1; i >= 0; i--) {
          ((CampaignListener) listeners.get(i)).handleCampaignEvent((CampaignEvent) _event);
        }
      }
      else if (_event instanceof CampaignGroupEvent) {
        List listeners = getCampaignGroupListeners(((CampaignGroupEvent) _event).getCampaignGroupId());
        for (int i = listeners.size() - 1; i >= 0; i--) {
          ((CampaignGroupListener) listeners.get(i)).handleCampaignGroupEvent((CampaignGroupEvent) _event);
        }
      }
      else if (_event instanceof UserMessageEvent) {
        for (int i = _userMessageListeners.size() - 1; i >= 0; i--) {
          ((UserMessageListener) _userMessageListeners.get(i)).handleUserMessage((UserMessageEvent) _event);
        }
      }
      else {
        throw new IllegalStateException("Attempted to run an unsupported event.");
      }
    }
  }
  
}
