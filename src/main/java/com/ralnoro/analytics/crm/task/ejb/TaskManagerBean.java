/*
 * Sends event notices over JMS to client sessions, an internal connection and an MO queue, and
 * passes task and log requests to per-session caches. Most fire methods get an ObjectMessage from
 * CIJMSMessenger and set MA* properties that name the event type, event id, target object and
 * session. Some also attach a body before calling publishAndDisconnect. Flow events are built and
 * sent on a bounded executor under the caller's SID, not inline. For HTML clients, bodies pass
 * through serializeObject, and async results are stored in the ResultPayloadManager under a token
 * id before the message carrying that token goes out. Progress text comes from CmResources,
 * through a locale-aware or a locale-free ResourceHelper.
 */
package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.CampaignGroupContext;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.persistence.client.LockedObjectConciseInfoDO;
import com.ralnoro.analytics.crm.security.SecurityRunnable;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.AsyncProxyEventPayloadVO;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.analytics.crm.task.client.Job;
import com.ralnoro.analytics.crm.task.client.LogDO;
import com.ralnoro.analytics.crm.task.client.TaskConst;
import com.ralnoro.analytics.crm.task.client.TaskDO;
import com.ralnoro.analytics.crm.task.client.TaskManagerInterface;
import com.ralnoro.analytics.crm.task.client.TaskStatus;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.mo.model.moma.MOMAMessage;
import com.ralnoro.ci.services.common.BaseObjectVO;
import com.ralnoro.ci.services.common.communication.AsyncCommunicationService;
import com.ralnoro.ci.services.common.communication.AsyncKey;
import com.ralnoro.ci.services.common.messaging.CIJMSMessenger;
import com.ralnoro.ci.services.common.services.AsyncCommunicationServiceFactory;
import com.ralnoro.ci.services.common.services.asynchronous.ResultPayloadManager;
import com.ralnoro.ci.services.common.session.UIClientTypeHolder;
import com.ralnoro.ci.services.common.session.UIClientTypes;
import com.ralnoro.ci.services.common.util.ClusterUtil;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.JsonObjectMapper;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.codehaus.jackson.type.TypeReference;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Message Format:
 * Messages directed to a session
 *        MAEventId - event type
 *        MASessionId - recipient session id
 *        MAEventType
 *        		MASystemEvent - no extra fields
 *        		MACampaignEvent
 *        			MACampaignId
 *        		MACampaignGroupEvent
 *        			MACampaignGroupId
 *        		MATaskEvent
 *        			MATaskId
 *        		MAFlowEvent
 *        			MAFlowId
 *        		MAObjectEvent
 *        			MAObjectId
 *        		MAPFDPasteEnabled
 *        		MAPFDPasteDisabled
 */

public class TaskManagerBean extends LogAwareBean implements TaskManagerInterface 
{
    /**
     * Serialization version of the bean; changing it makes instances serialized under the old
     * value incompatible.
     */
    static final long serialVersionUID = 2L;
    	    public static final String TARGET_CMPLUGIN = "com.ralnoro.ci.cm.CMPlugin";
    
    /**
     * Pool that runs submitted Jobs. It stays null until setTaskExecutor is called, so
     * submitJobToExecutor before that throws NullPointerException.
     */
    private ThreadPoolPriorityExecutor taskExecutor;
    /**
     * In this class it is only stored and returned by its accessors; nothing here submits work to
     * it.
     */
    private Executor taskCleanupExecutor;
    /**
     * Static helpers read by getResHelper. While either is null, each lookup builds a fresh
     * ResourceHelper for CmResources instead.
     */
    private static ResourceHelper resourceHelper;
    private static ResourceHelper nonLocaleResourceHelper;

    /**
     * Injected store for async proxy payloads, keyed by token id; putAsyncEventPayload and
     * getAsyncEventPayload both go through it.
     */
    @Autowired
    private ResultPayloadManager resultPayloadManager;

    /**
     * Fires an event to MO that an MO MA event has occurred.
     * @param momaMessage
     */
    public void fireMOEvent(MOMAMessage momaMessage)
    {    	
    	// Declared outside the try so the finally block can close it on every path; closing a JMS
    	// connection also closes the session and sender created from it.
    	QueueConnection conn = null;
    	try
    	{
    		// Both JNDI names are looked up again on each call; nothing is cached between events.
    		InitialContext ctx = new InitialContext();
    		QueueConnectionFactory qcf = (QueueConnectionFactory)ctx.lookup("MOJMSQueueConnectionFactory");
    		Queue queue = (Queue)ctx.lookup("MOJMSCampaignManagementQueue");
    		conn = qcf.createQueueConnection();
    		// The session is non-transacted with auto-acknowledge, so the send takes effect at
    		// once and needs no commit.
    		QueueSession sess = conn.createQueueSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
    		QueueSender sender = sess.createSender(queue);
    		ObjectMessage msg = sess.createObjectMessage(momaMessage);
    		
    		sender.send(msg);	
    	}
    	catch (NamingException ne)
    	{
    		// Naming and JMS failures are printed and not rethrown, so the caller gets no
    		// exception when the message was not sent.
    		System.out.println("Could not create JNDI context: " + ne.toString());
    	}
    	catch (JMSException je)
    	{
    		System.out.println("Exception occurred: " + je.toString());
    	}
    	finally
    	{
    		if (conn != null)
    		{
    			try
    			{
    				conn.close();
    			}
    			catch (JMSException je)
    			{
    				       			
    			}
    		}
    	}
    	
    }
    
    /**
     * handle flow events.
     */
    public void fireFlowEvent(final SID sid, final int event, final String flowId) {
        // The (Map) cast picks the properties-and-content overload; a bare null would match both
        // it and the String nodeId overload and would not compile.
        fireFlowEvent(sid, event, flowId, (Map)null, null);
    }

    /**
     * handle flow events.
     */
    @SuppressWarnings("rawtypes")
    public void fireFlowEvent(final SID sid, final int event, final String flowId, 
                              final Map properties, final Serializable content)
    {

        // The message is built and sent inside this runnable, so fireFlowEvent returns before
        // anything is published and JMS failures never reach its caller.
        SecurityRunnable r = new SecurityRunnable() {

            @Override
            public void run(SID sidPassed) {
                // Uses the sid captured from the outer call, not sidPassed, for both the flow
                // properties and the log.
                try {
                    CIJMSMessenger messenger = CIJMSMessenger.getClientConnection();
                    ObjectMessage msg = messenger.createObjectMessage();
                    // The standard flow properties go on first and setupMsgProperties runs after
                    // them, so an entry in properties with the same name, such as MAEventType,
                    // replaces the standard value.
                    setupFlowEventProperties(sid, msg, event, flowId);
                    // A null content leaves the message with no object body.
                    msg.setObject(content);
                    setupMsgProperties(msg, properties);
                    messenger.publishAndDisconnect(msg);
                    Log log = getLog(sid);
                    if (log.isDebugEnabled())
                    {
                        StringBuffer buff = new StringBuffer();
                        buff.append("Sent flow event message (");
                        buff.append(TaskType.eventString(event));
                        buff.append(") to flow with id ");
                        buff.append(flowId);
                        log.debug(buff.toString());
                    }
                } catch (JMSException e) {
                    // Wrapped as unchecked because run declares no checked exceptions.
                    throw new RuntimeException("JMS error", e);
                }
            }

            @Override
            public void handleUncaughtThrowable(Throwable t) {
                // The failure is only logged; the event is not retried.
                getLog(sid).error("Error (logged)",t);
            }
            
        };
        // Runs r asynchronously on the bounded JMS executor under the caller's SID.
        WebAppContext.getSecurityExecutorService().executeUnderSource(sid, r, WebAppContext.getBoundedJMSExecutor());
        
    }



    
    /**
     * handle flow events.
     */
    public void fireFlowEvent(final SID sid, final int event, final String flowId, 
    		final String nodeId)
    {
    	// nodeId is a String, so this call resolves to the node overload with no extra properties.
    	fireFlowEvent(sid, event, flowId, nodeId, null);
    }

    /**
     * handle flow events.
     */
    @SuppressWarnings("rawtypes")
    public void fireFlowEvent(final SID sid, final int event, final String flowId, 
    		final String nodeId, final Map properties)
    {

        // Same asynchronous send as the content overload, but it carries the node id as MANodeId
        // and has no message body.
        SecurityRunnable r = new SecurityRunnable() {

            @Override
            public void run(SID sidPassed) {
                try
                {
                    CIJMSMessenger messenger = CIJMSMessenger.getClientConnection();
                    ObjectMessage msg = messenger.createObjectMessage();
                    setupFlowEventProperties(sid, msg, event, flowId);
                    // Set before setupMsgProperties, so a MANodeId key in properties overrides
                    // nodeId.
                    msg.setStringProperty("MANodeId", nodeId);
                    setupMsgProperties(msg, properties);
                    messenger.publishAndDisconnect(msg);
                    Log log = getLog(sid);
                    if (log.isDebugEnabled())
                    {
                        StringBuffer buff = new StringBuffer();
                        buff.append("Sent flow event message (");
                        buff.append(TaskType.eventString(event));                    	                    
                        buff.append(") to flow with id ");
                        buff.append(flowId);
                        log.debug(buff.toString());
                    }
                } catch (JMSException e) {
                    throw new RuntimeException("JMS error", e);
                }
            }

            @Override
            public void handleUncaughtThrowable(Throwable t) {
                getLog(sid).error("Error (logged)",t);
            }
            
        };
        WebAppContext.getSecurityExecutorService().executeUnderSource(sid, r, WebAppContext.getBoundedJMSExecutor());
           
    }    

    /**
     * Sent inline on the client connection with no MAEventId. objectID appears only in the debug
     * log, not in the message.
     */
    public void fireObjectClosedInSessionEvent(SID sid, String objectID, String uniqueClientID)
    {
        try
        {
            CIJMSMessenger messenger = CIJMSMessenger.getClientConnection();
            ObjectMessage msg = messenger.createObjectMessage();

            msg.setStringProperty("MAEventType",
                "CIObjectClosedThisSession");
            msg.setStringProperty("MASessionId", SID.toString(sid));
            // String.valueOf turns a null client id into the text "null" rather than leaving the
            // property unset.
            msg.setStringProperty("CIUniqueClientID", String.valueOf(uniqueClientID));

            messenger.publishAndDisconnect(msg);

            Log log = getLog(sid);
            if (log.isDebugEnabled())
            {
                log.debug("Sent Object Closed In Session event message to Flex ID [" + uniqueClientID
                        + "] for object with id [" + objectID + "]");
            }

        } catch (javax.jms.JMSException e)
        {
            throw new RuntimeException("JMS error", e);
        }
    }

    /**
     * Notifies the session that pasting is enabled or disabled.
     */
    public void firePasteStateUpdateEvent(SID sid, boolean state)
            throws ApplicationException
    {
        try
        {
            // No MAEventId is set; the paste state is carried only by the event type name.
            CIJMSMessenger messegner = CIJMSMessenger.getClientConnection();
            ObjectMessage msg = messegner.createObjectMessage();

            // true gives MAPFDPasteEnabled and false gives MAPFDPasteDisabled, the two paste
            // entries in the message format above.
            String eventType = state?"MAPFDPasteEnabled":"MAPFDPasteDisabled";
            msg.setStringProperty("MAEventType",
                eventType);
    		msg.setStringProperty("MASessionId", 
    			SID.toString(sid));

            messegner.publishAndDisconnect(msg);
            
            Log log = getLog(sid);
            if (log.isDebugEnabled()) 
            {
                log.debug("Sent paste status \"" + eventType + 
                		"\" to SID " + SID.toString(sid));
            }
        }
        catch (JMSException e)
        {
            throw new RuntimeException("JMS error", e);
        }
    }

    /**
     * Fires an unlock event on the internal connection.
     */
    public void fireInternalUnlockEvent(SID sid, LockableDO lockable) {
        // Goes over the internal connection, not the client one; the sid argument only selects the
        // log.
        try
        {
            CIJMSMessenger messenger = CIJMSMessenger.getInternalConnection();
            ObjectMessage msg = messenger.createObjectMessage();

            msg.setStringProperty("CIApplicationID", 
                    "MAApplicationID");
            msg.setStringProperty("MAEventType",
                    "MAObjectEvent");
            // 700 is the same event id that fireObjectUnlockedEvent passes to fireObjectEvent for
            // client sessions.
            msg.setIntProperty("MAEventId", 700);        	

            msg.setStringProperty("MAObjectId", 
                    lockable.getId());
            // The message goes to the session that holds the lock, read from the lockable, not to
            // the caller's sid. A lockable with no locking SID throws NullPointerException here.
            msg.setStringProperty("MASessionId", lockable.getLockedBySID().asString());

            messenger.publishAndDisconnect(msg);

            Log log = getLog(sid);
            if (log.isDebugEnabled())
            {
                StringBuffer buff = new StringBuffer();
                buff.append("Sent unlock message to ");
                buff.append(lockable.getClass().getName());
                buff.append(" with id ");
                buff.append(lockable.getId());
                buff.append(" for user ");
                buff.append(lockable.getLockedBy());
                buff.append(".");
                log.debug(buff.toString());
            }
        }
        catch (JMSException e)
        {
            throw new RuntimeException("JMS error firing unlock event.", e);
        }
    }

    /**
     * Fires an unlock event on the internal connection.
     */
    public void fireInternalUnlockEvent(SID sid, LockedObjectConciseInfoDO lockable) {
        // Builds the same message as the LockableDO overload, but the session id and user name
        // come from the concise lock record.
        try
        {
            CIJMSMessenger messenger = CIJMSMessenger.getInternalConnection();
            ObjectMessage msg = messenger.createObjectMessage();

            msg.setStringProperty("CIApplicationID", 
                    "MAApplicationID");
            msg.setStringProperty("MAEventType",
                    "MAObjectEvent");
            msg.setIntProperty("MAEventId", 700);        	
            msg.setStringProperty("MAObjectId", 
                    lockable.getId());
            // getSessionId already returns a string, so no SID conversion is needed.
            msg.setStringProperty("MASessionId", lockable.getSessionId());

            messenger.publishAndDisconnect(msg);

            Log log = getLog(sid);
            if (log.isDebugEnabled())
            {
                StringBuffer buff = new StringBuffer();
                buff.append("Sent unlock message to ");
                buff.append(lockable.getClass().getName());
                buff.append(" with id ");
                buff.append(lockable.getId());
                buff.append(" for user ");
                buff.append(lockable.getUserName());
                buff.append(".");
                log.debug(buff.toString());
            }
        }
        catch (JMSException e)
        {
            throw new RuntimeException("JMS error firing unlock event.", e);
        }
    }
    
    /**
     * Fires the message to refresh the specified list of calculated items
     */
    public void fireCalcItemRefreshEvent(String informationMapURL, String BCID, Collection<String> itemIDs) {
        // Sent on the internal connection without a session id. MAClusterNodeID tags it with this
        // node's cluster id, and a null itemIDs leaves the body null.
        try
        {
            CIJMSMessenger messenger = CIJMSMessenger.getInternalConnection();
            ObjectMessage msg = messenger.createObjectMessage();

            msg.setStringProperty("CIApplicationID", 
                    "MAApplicationID");
            msg.setStringProperty("MAEventType",
                    "MACalcItemRefresh");
            msg.setStringProperty("MABusinessContextID", BCID);

            msg.setStringProperty("MAInformationMapURL", informationMapURL);
            msg.setStringProperty("MAClusterNodeID", ClusterUtil.getClusterID());
            // NOTE: need to make the collection serializable for the JMS message
            msg.setObject(null == itemIDs ? null : new ArrayList<String>(itemIDs));

            messenger.publishAndDisconnect(msg);
            
        }
        catch (JMSException e)
        {
            throw new RuntimeException("JMS error firing calc item refresh event.", e);
        }
    }
    
    /**
     * Returns the name of the JMS id property for the given object.
     * 
     * @param lockable
     * @return String idProp
     */
    private String findIdProperty(Object lockable) 
    {
        // Maps an object to the JMS property that names its id. CampaignGroupDO is checked before
        // CampaignDO, so an object that is both gets MACampaignGroupId.
        String result = null;

        if (lockable instanceof CampaignGroupDO) 
        {
            result = "MACampaignGroupId";
        }
        else if (lockable instanceof CampaignDO) 
        {
            result = "MACampaignId";
        }
        else if (lockable instanceof FlowDO) 
        {
            result = "MAFlowId";
        }
        else if (lockable instanceof LockedObjectConciseInfoDO) 
        {
            LockedObjectConciseInfoDO concise = (LockedObjectConciseInfoDO) lockable;
            // For concise lock records the type string decides: CICampaign_x or CICampaign gives
            // MACampaignId, and CICampaignGroup gives MACampaignGroupId. A null or other type
            // falls through to the exception.
            if( null != concise.getObjectType() )
            {
            	// Campaign types are either CICampaign_nnn or plain CICampaign.
                if (concise.getObjectType().startsWith("CICampaign_") ||
                	"CICampaign".equals(concise.getObjectType())) 
                {
                    result = "MACampaignId";
                }
                else if (concise.getObjectType().equals("CICampaignGroup")) {
                    result = "MACampaignGroupId";
                }
            }           
        }

        // Any unsupported type throws IllegalArgumentException; a null lockable fails instead with
        // NullPointerException at getClass.
        if (result == null) {
            throw new IllegalArgumentException("TaskManager:findIdProperty: Object type " + lockable.getClass().getName() + " not supported.");
        }

        return result;
    }
    
    /**
     * Uses the same type dispatch as findIdProperty but returns the MAEventType value rather than
     * the id property name, with the same campaign string rules for concise lock records.
     */
    private String findEventType(BaseDO lockable) 
    {
        String result = null;

        if (lockable instanceof CampaignGroupDO) 
        {
            result = "MACampaignGroupEvent";
        }
        else if (lockable instanceof CampaignDO) 
        {
            result = "MACampaignEvent";
        }
        else if (lockable instanceof FlowDO) 
        {
            result = "MAFlowEvent";
        }
        else if ((Object) lockable instanceof LockedObjectConciseInfoDO) 
        {
            LockedObjectConciseInfoDO concise = (LockedObjectConciseInfoDO) (Object) lockable;
            if( null != concise.getObjectType() )
            {
            	// Campaign types are either CICampaign_nnn or plain CICampaign.
                if (concise.getObjectType().startsWith("CICampaign_") ||
                	"CICampaign".equals(concise.getObjectType())) 
                {
                    result = "MACampaignEvent";
                }
                else if (concise.getObjectType().equals("CICampaignGroup"))
                {
                    result = "MACampaignGroupEvent";
                }
            }           
        }

        if (result == null) 
        {
            throw new IllegalArgumentException("TaskManager:findEventType" +
                    " Object type " + lockable.getClass().getName() +
                    " not supported.");
        }

        return result;
    }

    // Sends a simple message event to a specific user.
    public void fireUserMessageEvent(String target,
                               String pluginId,
                               String messageKey,
                               String... arguments) 
    {
    	// Addressed by CIUserId rather than a session id. Any failure, including a null arguments
    	// array reaching join, is rethrown unchecked.
    	try
    	{
    		CIJMSMessenger messenger = CIJMSMessenger.getClientConnection();
    		ObjectMessage msg = messenger.createObjectMessage();

    		msg.setStringProperty("CIApplicationID", 
    				"MAApplicationID");
    		msg.setStringProperty("CIUserId", target);
    		msg.setStringProperty("CIPluginId", pluginId);    		
    		msg.setStringProperty("CIMessageKey", messageKey);
    		// The arguments are flattened into one comma-separated string; for example ("a", null,
    		// "b") gives "a,,b".
    		msg.setStringProperty("CIMessageArgs", 
    				join(',', arguments));
        
    		messenger.publishAndDisconnect(msg);
    	}
    	catch (Exception e)
    	{
    		throw new RuntimeException("Error sending JMS message", e);
    	}
    }

    /**
     * Writes the separator only between items and writes nothing for null items, so positions are
     * kept: (',', "x", null, "y") gives "x,,y", and no arguments gives "". A null array throws
     * NullPointerException at arguments.length.
     */
    private static <T> String join(T separator, String... arguments) 
    {
    	StringBuilder sb = new StringBuilder();
    	for(int i=0; i < arguments.length; ++i)
    	{
            if(i > 0)
            {
                sb.append(separator);
            }
            String s = arguments[i];
            if(null != s)
            {
                sb.append(s);
            }
        }
        return sb.toString();
    }
    
    public void fireCampaignEvent(SID sid, int event, String campaignId) {
        // Delegates with no content, so the message has no body.
        fireCampaignEvent(sid, event, campaignId, null);
    }
    
    public void fireCampaignEvent(SID sid, int event, String campaignId, 
                                  Serializable content) {
        try {
            CIJMSMessenger messegner = CIJMSMessenger.getClientConnection();
            ObjectMessage msg = messegner.createObjectMessage();
            
            msg.setStringProperty("MAEventType", 
                "MACampaignEvent"); 
            msg.setIntProperty("MAEventId", event);
            msg.setStringProperty("MACampaignId", campaignId);
            msg.setStringProperty("MASessionId", 
                sid.asString());          

            // Content is optional. HTML clients, as read from UIClientTypeHolder, get it converted
            // by serializeObject; other client types get the object as is.
            if (content != null)
            {
                if (UIClientTypes.HTML.equals(UIClientTypeHolder.get()))
                {	
                    msg.setObject(serializeObject(sid, content));
                }
                else 
                {
                    msg.setObject(content);
                }
            }
            messegner.publishAndDisconnect(msg);
            
            Log log = getLog(sid);
            if (log.isDebugEnabled())
            {
                StringBuffer buff = new StringBuffer();
                buff.append("Sent campaign event message (");
                buff.append(TaskType.eventString(event));                    	                    
                buff.append(") to campaign with id ");
                buff.append(campaignId);
                log.debug(buff.toString());
            }
        }
        catch (JMSException e)
        {
            throw new RuntimeException("JMS error", e);
        }
    }
    
    /**
     * Same shape as fireCampaignEvent, but it uses MACampaignGroupId and never attaches a body.
     */
    public void fireCampaignGroupEvent(SID sid, int event, String campaignGroupId) 
    {
        try
        {
            CIJMSMessenger messegner = CIJMSMessenger.getClientConnection();
            ObjectMessage msg = messegner.createObjectMessage();
            
            msg.setStringProperty("MAEventType", 
                "MACampaignGroupEvent"); 
            msg.setIntProperty("MAEventId", event);
            msg.setStringProperty("MACampaignGroupId", 
                campaignGroupId);
            msg.setStringProperty("MASessionId", 
                sid.asString());          
            
            messegner.publishAndDisconnect(msg);
            
            Log log = getLog(sid);
            if (log.isDebugEnabled())
            {
                StringBuffer buff = new StringBuffer();
                buff.append("Sent campaign group event message (");
                buff.append(TaskType.eventString(event));                    	                    
                buff.append(") to campaign group with id ");
                buff.append(campaignGroupId);
                log.debug(buff.toString());
            }
        }
        catch (JMSException e)
        {
            throw new RuntimeException("JMS error", e);
        }
    }

    
    /**
     * Fires an event for a campaign group that provides progress information about 
     * the execution of a taskSequence, either to the launcher through an async
     * message or to the campaign group through JMS.
     */
    public void fireCampaignGroupProgressEvent(SID sid, String campaignGroupId, 
           AsyncKey launcherKey, String progressResKey) 
    {
        // Delegates with no args; the chain ends in the eight-argument overload with no phase, no
        // percent and no phase list.
        fireCampaignGroupProgressEvent(sid, campaignGroupId, launcherKey, 
    		progressResKey, null);
    }

    public void fireCampaignGroupProgressEvent(SID sid, String campaignGroupId, 
            AsyncKey launcherKey, String progressResKey, String[] args) 
     {
         // Passes null for the phase key, percent and phase list, so the JMS message carries only
         // the progress text.
         fireCampaignGroupProgressEvent(sid, campaignGroupId, launcherKey, 
     		progressResKey, args, null, null, null);
     }
    
    public void fireCampaignGroupProgressEvent(SID sid, String campaignGroupId, 
                             AsyncKey launcherKey, String progressResKey, 
                             String[] args, String execPhaseKey,
                             Integer percentComplete, List<String> execPhaseKeyList) 
    {
        // Replaced with an empty string so the JMS property and the log text never carry null.
        if (campaignGroupId == null) 
        {
            campaignGroupId = "";
        }
        try 
        {
            // Every progress message uses event id 901, on both the launcher path and the JMS
            // path.
            int event = 901;

            // Without an explicit key, it falls back to the communication key from
            // CampaignGroupContext. The event goes out over JMS only when that is also null.
            if (launcherKey == null) 
            {
                    launcherKey = CampaignGroupContext.getCommunicationKey();
            }
            
            if (launcherKey != null) 
            {
                // A new factory is built on each call. If it yields no service, nothing is sent to
                // the launcher.
                AsyncCommunicationService launcherCommService = 
                		(new AsyncCommunicationServiceFactory
                		(WebAppContext.getContext(), true)).getServiceInstance();
                if (launcherCommService != null) 
                {
                    // Launcher messages use the non-localized text and carry no timestamp.
                    launcherCommService.sendMessage(launcherKey, 
                    		nonLocalizedResource(progressResKey, args));
                }
                if (this.getLog(sid).isDebugEnabled()) 
                {
                    StringBuffer buff = new StringBuffer();
                    buff.append("Sent campaign group progress event message (");
                    buff.append(TaskType.eventString(event));
                    buff.append(") to launcher for campaign group with id ");
                    buff.append(campaignGroupId);
                    getLog(sid).debug(buff.toString());
                }
            }
            else 
            {
                // JMS path: the progress is addressed to the caller's session as a campaign group
                // event.
                CIJMSMessenger messenger = CIJMSMessenger.getClientConnection();
                ObjectMessage msg = messenger.createObjectMessage();
    
                msg.setStringProperty("MAEventType", 
                    "MACampaignGroupEvent");
                msg.setIntProperty("MAEventId", event);
                msg.setStringProperty("MACampaignGroupId", 
                    campaignGroupId);
                msg.setStringProperty("MASessionId", 
                    sid.asString());
                
                String timeText;
                // DateFormat is not thread-safe, so use of the shared formatter is serialized on
                // the formatter itself.
                synchronized (mediumDf)
                {
                    timeText = mediumDf.format(new Date());
                }
                // Text is timeText, ": ", then the localized message; for example a key resolving
                // to "Step done" becomes "<medium time>: Step done".
                String msgTextWithTime = timeText + ": " +
                		localizedResource(progressResKey, args);
                msg.setStringProperty("MAProgressText",
                		msgTextWithTime);
                
    			if (execPhaseKey != null)
    			{
    				// Phase text is always looked up with no arguments.
    				String phaseText = localizedResource(execPhaseKey, null);
    				msg.setStringProperty("MAProgressPhase", 
    					phaseText);
    			}
    			
    			// Clamped before sending: -5 becomes -1, 150 becomes 100, and 42 is sent
    			// unchanged.
    			if (percentComplete != null)
    			{
    				// Range 0 to 100, -1 for indeterminate progress
    				if (percentComplete < 0) 
    				{
    					percentComplete = -1;
    				}
    				else if (percentComplete > 100) 
    				{
    					percentComplete = 100;
    				}
    				msg.setIntProperty("MAProgressPercentComplete", 
    					percentComplete);
    			}	        			
    			
    			if (execPhaseKeyList != null)
    			{
    				// Each phase key is localized in list order, and the resulting list is set as
    				// an object property.
    				List<String> phaseTextList = new ArrayList<String>();
    				for (String aPhaseKey : execPhaseKeyList)
    				{
    					phaseTextList.add(localizedResource(aPhaseKey, null));
    				}
    				msg.setObjectProperty("MAProgressPhaseList", 
    					phaseTextList);
    			}        			
    			
                
                messenger.publishAndDisconnect(msg);
                
                Log log = getLog(sid);
                if (log.isDebugEnabled()) 
                {
                    StringBuffer buff = new StringBuffer();
                    buff.append("Sent campaign group progress event message (");
                    buff.append(TaskType.eventString(event));
                    buff.append(") to campaign group with id ");
                    buff.append(campaignGroupId);
                    log.debug(buff.toString());
                }
            }

            // Written on both paths and not guarded by isDebugEnabled, so the non-localized lookup
            // runs on every call.
            getLog(sid).debug("fireCampaignGroupProgressEvent(): Execution Progress:\n"
            			+ nonLocalizedResource(progressResKey, args));
        }
        catch (JMSException e) {
            throw new RuntimeException("JMS error", e);
        }
    }

    /**
     * Medium-length time format for the default locale. It is created once per bean instance,
     * shared by all calls on that instance, and locked where it is used.
     */
    private DateFormat mediumDf = DateFormat.getTimeInstance(DateFormat.MEDIUM);
    
    /**
     * Resolves the key through the locale-aware helper, and a null args selects the plain lookup.
     * Any Throwable is logged as a warning and the key itself is returned, so a missing key "x.y"
     * shows up as "x.y".
     */
    private String localizedResource(String resKey, String[] args) 
    {
        String result;
        Date now = new Date();
        try 
        {
            if (args != null) 
            {
                result = getResHelper(true).getResource(resKey, args);
            }
            else 
            {
                result = getResHelper(true).getResource(resKey);
            }
        }
        catch (Throwable t) 
        {
        	getLog().warn("localizedString(): Probably a missing resource " +
        			"key in CmResources.properties for key=" + resKey);
            result = resKey;
        }
        return result;
    }
    
    /**
     * Same fallback as localizedResource, but it goes through the helper built without a locale.
     */
    private String nonLocalizedResource(String resKey, String[] args) 
    {
        String result;
        try 
        {
            if (args != null) 
            {
                result = getResHelper(false).getResource(resKey, args);
            }
            else 
            {
                result = getResHelper(false).getResource(resKey);
            }
        }
        catch (Throwable t) 
        {
        	getLog().warn("nonLocalizedString(): Probably a missing " +
        			"resource key in CmResources.properties for key=" + resKey);
            result = resKey;
        }
        return result;
    }
    
    /**
     * Returns the static helper when it is set. Otherwise it builds a new helper on each call, and
     * the locale-aware one is bound to LocaleHolder's locale at that moment.
     */
    private ResourceHelper getResHelper(boolean useLocale)
    {
    	if (useLocale)
    	{
            if (resourceHelper != null) {

            	return resourceHelper;
            }
            else 
            {

                return new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", 
                	LocaleHolder.getLocale());
            }
    	}
    	else
    	{
            if (nonLocaleResourceHelper != null) {

            	return nonLocaleResourceHelper;
            }
            else 
            {

                return new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources");
            }
    	}
    }
    
    public void fireObjectUnlockedEvent(SID sid, String objectId) 
    {
      // Client-side unlock notice to the caller's own session, with event id 700.
      fireObjectEvent(sid, 700, objectId);
    }
    
    /**
     * Fires an object event.
     * 
     * @param sid The SID of the user for which to send the event.
     * @param event The event type.
     * @param objectId The ID of the object on which the event occurred.
     */
    private void fireObjectEvent(SID sid, int event, String objectId) 
    {
        // Sent on the client connection with type MAObjectEvent, the given event id, the object id
        // and the caller's session id.
        try 
        {
           CIJMSMessenger messegner = CIJMSMessenger.getClientConnection();
           ObjectMessage msg = messegner.createObjectMessage();
	            
           msg.setStringProperty("MAEventType", 
	                "MAObjectEvent"); 
           msg.setIntProperty("MAEventId", event);
           msg.setStringProperty("MAObjectId", 
                objectId);
           msg.setStringProperty("MASessionId", 
	                sid.asString());          
	            
           messegner.publishAndDisconnect(msg);
	            
           Log log = getLog(sid);
           if (log.isDebugEnabled()) 
           {
	                StringBuilder buff = new StringBuilder(128);
	                buff.append("Sent object event message (");
	                buff.append(TaskType.eventString(event));                    	                    
	                buff.append(") to the object with id ");
	                buff.append(objectId);
	                log.debug(buff.toString());
	            }
	        }
	        catch (JMSException e) 
	        {
	            throw new RuntimeException("JMS error", e);
	        }
	    }

	    /**
	     * Sets no MASessionId, unlike the session-directed events; sid only selects the log.
	     */
	    public void fireSystemEvent(SID sid, int event) 
	    {
			try 
			{
			    CIJMSMessenger messenger = CIJMSMessenger.getClientConnection();
			    ObjectMessage msg = messenger.createObjectMessage();
			    
			    msg.setStringProperty("MAEventType", 
			        "MASystemEvent"); 
			    msg.setIntProperty("MAEventId", event);
			    
			    messenger.publishAndDisconnect(msg);
			    
			    Log log = getLog(sid);
			    if (log.isDebugEnabled()) 
			    {
			        StringBuffer buff = new StringBuffer();
			        buff.append("Sent system event message (");
			        buff.append(TaskType.eventString(event));
			        buff.append(")");
			        log.debug(buff.toString());
			    }
			}
			catch (JMSException e) 
			{
			    throw new RuntimeException("JMS error", e);
			}
	    }
	    
	    /**
	     * Sends the session's listeners a message that only tells them the connection is still alive.
	     */
	    public void fireJMSKeepalive(SID sid) 
	    {
			// Carries only the keepalive event type and the session id: no event id and no body.
			try 
			{
			    CIJMSMessenger messenger = CIJMSMessenger.getClientConnection();
			    ObjectMessage msg = messenger.createObjectMessage();
			    
			    msg.setStringProperty("MAEventType", 
			        TaskConst.EVENT_TYPE_JMS_KEEPALIVE); 
			    msg.setStringProperty("MASessionId", 
			        sid.asString());
			    
			    messenger.publishAndDisconnect(msg);
			}
			catch (JMSException e) 
			{
			    throw new RuntimeException("JMS error", e);
			}
	    }
	    
	    public void fireTaskEvent(SID sid, int event, String taskSeqId) 
	    {
	        fireTaskEvent(sid, event, taskSeqId, null);
	    }

    /**
     * Tells the session's client that its asynchronous call, by its key, is done: a task event
     * EVENT_ASYNC_CALL_COMPLETED whose task id is the key.
     */
    public void fireAsyncCallCompleteEvent(SID sid, String key)
    {
        // The async call's key travels in the MATaskId property, and no task name is set.
        fireTaskEvent(sid, TaskConst.EVENT_ASYNC_CALL_COMPLETED, key);
    }

    /** The result (or failure) that the session's asynchronous call registered under its key. */
    public Object fetchResult(SID sid, String key) throws ApplicationException
    {
        // Delegates to TaskManagerHelper with the same session and key.
        return TaskManagerHelper.fetchResult(sid, key);
    }
	
            
    /**
     * MATaskName is added only when taskName is non-null.
     */
    public void fireTaskEvent(SID sid, int event, String taskSeqId, 
                              String taskName) 
    {
        try 
        {
            CIJMSMessenger messenger = CIJMSMessenger.getClientConnection();
            ObjectMessage msg = messenger.createObjectMessage();
            
            msg.setStringProperty("MAEventType", 
                "MATaskEvent"); 
            msg.setIntProperty("MAEventId", event);
            msg.setStringProperty("MASessionId", 
                sid.asString());          
            msg.setStringProperty("MATaskId", 
                taskSeqId);
            if (null != taskName) 
            {
                msg.setStringProperty("MATaskName", 
                    taskName);
            }
            
            messenger.publishAndDisconnect(msg);
            
            Log log = getLog(sid);
            if (log.isDebugEnabled()) 
            {
                StringBuffer buff = new StringBuffer();
                buff.append("Sent task event message (");
                buff.append(TaskType.eventString(event));
                buff.append(") for task sequence with id ");
                buff.append(taskSeqId);
                log.debug(buff.toString());
            }
        }
        catch (JMSException e) {
            throw new RuntimeException("JMS error", e);
        }
    }
    
    /**
     * Rejects a sequence whose SID differs from the caller's before it touches the cache.
     */
    public void submitTaskSequence(SID sid, TaskSequence taskSequence) 
    {
        try 
        {
           // The SID passed in must match the SID stored in the task sequence.
           if (!sid.equals(taskSequence.getSID())) 
           {
              throw new CodingException("SID in method argument (" + sid + 
                      ") doesn't match SID in task sequence (" + 
                      taskSequence.getSID() + "), task sequence [" + 
                      taskSequence.getName() + "] ignored");
           }
          
           // Cached before execution starts, so getTaskSequence and checkForRunningTasks can find
           // the sequence while it runs.
           TaskCache.getInstance(sid).addTaskSequence(taskSequence);
           getLog(sid).info("Task sequence " + taskSequence.getName() + " submitted.");
           taskSequence.execute(true);
        }
        catch (ApplicationException e) 
        {
            // Any ApplicationException from the cache or from execution is rethrown unchecked.
            throw new RuntimeException("JMS error", e);
        }
    }
    
    public TaskSequence getTaskSequence(SID sid, String taskSeqId) 
    		throws ApplicationException 
    {
        return TaskCache.getInstance(sid).getTaskSequence(taskSeqId);
    }
    
    public ProblemReport getTaskProblemReport(SID sid, String taskSeqId) 
    		throws ApplicationException 
    {
        // Returns null when the sequence is unknown or has no report. Otherwise the filtered list
        // is set on the cached report itself, so later calls also see it without the dropped
        // problems; for example [A, WARN_TOO_FEW_CONTROL_GROUP, B] becomes [A, B].
        ProblemReport pr = null;
        TaskSequence ts = TaskCache.getInstance(sid).getTaskSequence(taskSeqId);
        if (ts != null) 
        {
        	// Leave out WARN_TOO_FEW_CONTROL_GROUP problems
    		List<MAProblem> maProblems = new ArrayList<MAProblem>();
    		if (ts.getProblemReport() != null
    		&& ts.getProblemReport().getProblemList() != null)
    		{
    			for (MAProblem problem : ts.getProblemReport().getProblemList())
        		{
        			// Problems with a null error code are kept.
        			if (problem.getErrorCode() != null &&
        				problem.getErrorCode().equals(ErrorCode.WARN_TOO_FEW_CONTROL_GROUP))
        			{
        				continue;
        			}
        			
        			maProblems.add(problem);
        		}
    		}
        	pr = ts.getProblemReport();
        	if (pr != null)
        	{
        		// A report whose problem list was null ends up with an empty list.
        		pr.setProblemList(maProblems);
        	}
        }
        return pr;
    }
    
    public void removeOrphanedTasks(SID sid) throws ApplicationException 
    {
        TaskCache.getInstance(sid).removeOrphanedTaskSequences();
    }
        
    public TaskDO getTask(SID sid, String taskSeqId) 
    		throws ApplicationException 
    {
        return TaskCache.getInstance(sid).getTaskSequenceData(taskSeqId);
    }
    
    public List getTaskList(SID sid) throws ApplicationException 
    {
        return TaskCache.getInstance(sid).getTaskSequenceDataList(null);
    }
    
    public List getTaskList(SID sid, TaskStatus[] filter) throws ApplicationException 
    {
        return TaskCache.getInstance(sid).getTaskSequenceDataList(filter);
    }

    @Override
    public boolean checkForRunningTasks(SID sid) throws ApplicationException 
    {
        // Hands a null target id to the same cache check that the targeted overload uses.
        return TaskCache.getInstance(sid).checkForRunningTaskSequences(null);
    }

    /**
     * Check whether an active taskSequence is running for the target
     * specified by the targetId.
     * 
     * @param sid 
     * @param targetId Typically an ObjectId for an object, but could be any 
     *        unique identifier for any object or concept (such as "Undo", 
     *        "Redo", "Paste").
     * @return <b>true</b> if an active taskSequence is found for the target
     */
    public boolean checkForRunningTasks(SID sid, String targetId) 
    		throws ApplicationException 
    {
        return TaskCache.getInstance(sid).checkForRunningTaskSequences(targetId);
    }

    /**
     * Retains a log in the log cache so it can be retrieved later.
     */
    public void retainLog(SID sid, String name, String toLog) 
    {
        try 
        {
            // Each retained log gets a fresh UUID, so retaining the same name twice keeps two
            // separate entries.
            String logId = new UUID().getUUID();
            LogDO log = new LogDO(logId, name, toLog);
            LogCache.getInstance(sid).addLog(log);
            if (getLog(sid).isDebugEnabled()) 
            {
            	getLog(sid).debug("  --  Not Firing MALogEvent event, type: 600, for log: " + name);
            }
        }
        catch (ApplicationException e) 
        {
           // Cache failures are rethrown unchecked, so callers of retainLog need not handle
           // ApplicationException.
           throw new RuntimeException("MA error", e);
        }
    }
    
    public LogDO getLog(SID sid, String logId)
            throws ApplicationException
    {
        // The log lookup, list and delete methods below all act on the LogCache of the given
        // session only.
        return LogCache.getInstance(sid).getLog(logId);
    }
    
    public List getLogList(SID sid) 
            throws ApplicationException
    {
        return LogCache.getInstance(sid).getLogList();
    }
    
    public void deleteLog(SID sid, String logId)
            throws ApplicationException
    {
        LogCache.getInstance(sid).deleteLog(logId);
    }

    public void deleteAllLogs(SID sid)
            throws ApplicationException
    {
        LogCache.getInstance(sid).deleteAllLogs();
    }
    
    /**
     * delete all tasks in the cache.
     */
    public void deleteAllTasks(SID sid)
            throws ApplicationException
    {
        TaskCache.getInstance(sid).deleteTaskSequences();
    }

    /** Sets up the properties necessary for flow messages. */
    private void setupFlowEventProperties(SID sid, ObjectMessage msg, int event,
    		String flowId) throws JMSException 
    {
        // Four properties address a flow event: type MAFlowEvent, event id, flow id and session
        // id. Callers apply any extra properties after this.
        msg.setStringProperty("MAEventType", 
            "MAFlowEvent");
        msg.setIntProperty("MAEventId", 
            event);
        msg.setStringProperty("MAFlowId", 
            flowId);
	    msg.setStringProperty("MASessionId", 
	        sid.asString());        
    }
    
    /**
     * Sets the properties in the resultMsg using values from map.  Depending on
     * type of object code calls appropriate set methods.
     * @throws JMSException 
     *  
     * @param resultMsg the message to be sent
     * @param map contains the properties to set
     */
    @SuppressWarnings("rawtypes")
    private void setupMsgProperties(ObjectMessage resultMsg, Map map) 
    		throws JMSException
    {
        // A null map sets nothing. Each value uses the typed JMS setter for its wrapper class, so
        // an Integer stays an int property; other types, including null values, go to
        // setObjectProperty. Keys are cast to String, so a non-String key throws
        // ClassCastException.
        if (map != null) 
        {
            Iterator keys = map.keySet().iterator();
            while (keys.hasNext()) 
            {
                String name = (String)keys.next();
                Object value = map.get(name);
                if (value instanceof String)
                {
                    resultMsg.setStringProperty(name, (String)value);
                } else if (value instanceof Integer)
                {
                    resultMsg.setIntProperty(name, (Integer)value);
                } else if (value instanceof Long)
                {
                    resultMsg.setLongProperty(name, (Long)value);
                }
                else if (value instanceof Short)
                {
                    resultMsg.setShortProperty(name, (Short)value);
                }
                else if (value instanceof Boolean)
                {
                    resultMsg.setBooleanProperty(name, (Boolean)value);
                }
                else if (value instanceof Byte)
                {
                    resultMsg.setByteProperty(name, (Byte)value);
                }
                else if (value instanceof Double)
                {
                    resultMsg.setDoubleProperty(name, (Double)value);
                }
                else if (value instanceof Float)
                {
                    resultMsg.setFloatProperty(name, (Float)value);
                }
                else
                {
                    resultMsg.setObjectProperty(name, value);
                }
            }
        }
    }
        
	public void submitJobToExecutor(Job j)
	{
	    // Precondition: setTaskExecutor has already run, or this throws NullPointerException.
	    taskExecutor.execute(j);		
	}

	/**
	 * @param taskExecutor
	 */
	public void setTaskExecutor(ThreadPoolPriorityExecutor taskExecutor) 
	{
		this.taskExecutor = taskExecutor;
	}
    
	public ThreadPoolPriorityExecutor getTaskExecutor() 
	{
		return taskExecutor;
	}
    
	/**
	 * @param taskExecutor
	 */
	public void setTaskCleanupExecutor(Executor taskExecutor) 
    {
        this.taskCleanupExecutor = taskExecutor;
    }
    
    
    public Executor getTaskCleanupExecutor() 
    {
        return taskCleanupExecutor;
    }
    
    /**
     * Log task data by disposition.
     */
    public void logTaskDisposition(SID sid) throws ApplicationException 
    {
        MASessionHelper.getMASession(sid);
        TaskCache.logSystemTaskDisposition(sid); 
    }

	/**
	 * Gets the contents of the event payload storage object.
	 * 
	 * @param tokenId The id of the payload to retrieve
	 * 
	 * @return the payload that was stored
	 */
	public AsyncProxyEventPayloadVO getAsyncEventPayload(String tokenId) {
		
		// The cast assumes the stored payload is an AsyncProxyEventPayloadVO and fails for any
		// other type; a null result is returned as null.
		return (AsyncProxyEventPayloadVO) this.resultPayloadManager.getAsyncEventPayload(tokenId);
		
	}

    /**
     * Sets the contents of the event payload storage object.
     * 
     * @param payload The contents that the payload should now contain
     */
    public void putAsyncEventPayload(AsyncProxyEventPayloadVO payload) {
    	
        // A null payload, token or token id is ignored without error, and nothing is stored.
        if (null == payload || null == payload.token || null == payload.token.id) {
            return;
        }   
        
    	this.resultPayloadManager.putAsyncEventPayload(payload.token.id, payload);
    	
    }
        
    /**
     * Fire client task event using JMS messaging.
     */
    public void fireClientTaskEvent(SID sid, int event, String taskSeqId, 
    							String campaignId, Serializable content) 
    {
        // Sent on the client connection. MATaskId is set only when non-null, while MACampaignId is
        // always set; the content handling matches fireCampaignEvent.
        try 
        {
        	CIJMSMessenger messenger = CIJMSMessenger.getClientConnection();
            ObjectMessage msg = messenger.createObjectMessage();
            
            msg.setStringProperty("MAEventType", 
                    "MATaskEvent"); 
            msg.setIntProperty("MAEventId", event);
            msg.setStringProperty("MASessionId", 
                    sid.asString());          
            if (taskSeqId != null) 
            {
                msg.setStringProperty("MATaskId", taskSeqId);
            }
            msg.setStringProperty("MACampaignId", campaignId);
            
            if (content != null) 
            {
                if (UIClientTypes.HTML.equals(UIClientTypeHolder.get())) 
                {
                    msg.setObject(serializeObject(sid, content));
                }
                else 
                {
                    msg.setObject(content);
                }
            }

            messenger.publishAndDisconnect(msg);
            
            Log log = getLog(sid);
            if (log.isDebugEnabled()) 
            {
                StringBuffer buff = new StringBuffer();
                buff.append("Sent task event message (");
                buff.append(TaskType.eventString(event));
                buff.append(") to task sequence with id ");
                buff.append(taskSeqId);
                buff.append(" and campaign with id ");
                buff.append(campaignId);
                log.debug(buff.toString());
            }
        }
        catch (JMSException jmse) 
        {
            throw new RuntimeException("JMS error firing client task event", jmse);
        }        
    }
    
    /**
     * Fires a client object message when a particular async event completes.
     * The payload, if any, is stored and can be retrieved by its token id.
     * 
     * @param sid Session ID of context for this service.
     * @param contentId Id of the event to fire.
     * @param proxyName Name of the proxy to notify.
     * @param content The result or the error of the event.
     */
    public void fireClientObjectEvent(SID sid, String contentId, String proxyName, Serializable content) {
         
        try {
            
        	CIJMSMessenger messenger = CIJMSMessenger.getClientConnection();
            ObjectMessage msg = messenger.createObjectMessage();
            
            // MAGetPayload tells the receiver whether a payload was stored under the token id.
            boolean hasPayload = null != content;
            
            msg.setStringProperty("MASessionId", SID.toString(sid));
            msg.setStringProperty("MAProxyName", proxyName);
            msg.setStringProperty("MAEventType", "MAAsyncProxyEvent"); 
            // Event id is 801 when content is a Throwable and 800 otherwise, including when
            // content is null.
            msg.setIntProperty("MAEventId", content instanceof Throwable ? 
            		801 : 800);
            
            msg.setBooleanProperty("MAGetPayload", hasPayload);
            AsyncProxyTokenVO token = new AsyncProxyTokenVO();
            // For a failure, the Throwable becomes a ProblemReportVO in payload.problem and result
            // stays null. For success, result holds the content and problem is null.
            ProblemReportVO prVO = content instanceof Throwable ? ProblemReport.toProblemReportVO((Throwable)content) : null;
            
            token.id = contentId;

            if(hasPayload) {
                
                AsyncProxyEventPayloadVO payload = new AsyncProxyEventPayloadVO();
                payload.token = token;
                payload.result = content instanceof Throwable ? null : content;
                payload.problem = prVO;
                
                // Stored before the message is published, so a client reacting to the message can
                // already fetch the payload by token id.
                putAsyncEventPayload(payload);
            }
            
            // The message body is only the token, never the payload. HTML clients get it through
            // serializeObject, which changes it only if it is a BaseVO, BaseObjectVO or List.
            if (UIClientTypes.HTML.equals(UIClientTypeHolder.get()))
            {
            	// HTML
                msg.setObject(serializeObject(sid, token));
            }
            else 
            {
            	// Flex
                msg.setObject(token);
            }

            messenger.publishAndDisconnect(msg);
            
        } catch (JMSException jmse) {
            throw new RuntimeException("JMS error firing client object event.", jmse);
        }
        
    }

    /**
     * Fires a launcher object message when a particular async event completes.
     * The payload is stored and can be retrieved by its token id. The event id
     * is 800 on completion or 801 on error.
     * 
     * @param sid Session ID of context for this service.
     * @param contentId Id of the event to fire.
     * @param content The result of the event.
     */
    public void fireLauncherObjectEvent(SID sid, String contentId, Serializable content) 
    {
         
        try 
        {
            
        	// Uses the internal connection and always stores a payload, even for null content. A
        	// Throwable is kept as the result, and problem is left null.
        	CIJMSMessenger messenger = CIJMSMessenger.getInternalConnection();
            ObjectMessage msg = messenger.createObjectMessage();
                        
            msg.setStringProperty("MASessionId", SID.toString(sid));
            msg.setStringProperty("MAEventType", 
                "MAAsyncLauncherCompleteMessage"); 
            msg.setIntProperty("MAEventId", content instanceof Throwable ? 
            		801 : 800);
            AsyncProxyTokenVO token = new AsyncProxyTokenVO();
                        
            token.id = contentId;
    	    	
            AsyncProxyEventPayloadVO payload = new AsyncProxyEventPayloadVO();
            payload.token = token;
            payload.result = content;
            payload.problem = null;
            
            putAsyncEventPayload(payload);
            
            if (UIClientTypes.HTML.equals(UIClientTypeHolder.get()))
            {
            	// HTML
                msg.setObject(serializeObject(sid, token));
            }
            else 
            {
            	// Flex
                msg.setObject(token);
            }

            messenger.publishAndDisconnect(msg);
            
        } 
        catch (JMSException jmse) 
        {
            throw new RuntimeException("JMS error firing client object event.", jmse);
        }     
    }
    
    /**
     * Serialize an object to a hashmap.
     * 
	 * @param sid 
	 * @param content 
	 * @return Serializable the hashmap serialized object.
     */
	private Serializable serializeObject(SID sid, Serializable content) 
	{
	    if (null != content) 
	    {
			// Only BaseVO, BaseObjectVO and List content is converted; anything else, and null, is
			// returned unchanged.
			if (content instanceof BaseVO || content instanceof BaseObjectVO || content instanceof List)
			{
				try
				{					
					JsonObjectMapper mapper = new JsonObjectMapper();
					if (content instanceof List)
					{
						// List
						TypeReference<ArrayList<HashMap<String, Object>>> typeRef = 
								new TypeReference<ArrayList<HashMap<String, Object>>>() {};
						// Round-trips the list through JSON into a list of string-keyed maps.
						ArrayList<HashMap<Serializable, Serializable>> mapContent = 
							(ArrayList) 
								mapper.readValue(mapper.writeValueAsString(content), typeRef);
						
						// Content could be a List of serializable objects that are not VOs.
						Serializable modContent = content;
						// Only the first element is checked. If its map has voType or voBaseType,
						// the whole converted list is returned; otherwise the original list is. An
						// empty list is returned as is.
						if (CollectionUtil.hasEntries(mapContent)) 
						{
							HashMap<Serializable, Serializable> aData = 
								mapContent.get(0);
							if (aData != null && 
								(aData.get("voType") != null || aData.get("voBaseType") != null))
							{
								modContent = mapContent;
							}
						}
						
						return modContent;
					}
					else
					{
						// VO
				        TypeReference<HashMap<String, Object>> typeRef = 
				        		new TypeReference<HashMap<String, Object>>() {};
				        HashMap<Serializable, Serializable> mapContent =
				         (HashMap)
				             mapper.readValue(mapper.writeValueAsString(content), typeRef);
						
				        Serializable modContent = content;
						// A VO whose map lacks both voType and voBaseType is returned unconverted.
						if (mapContent.get("voType") != null || mapContent.get("voBaseType") != null) 
						{
							modContent = mapContent;
						}
						
						return modContent;
					}
				}
				catch (Throwable t)
				{
					// Any failure in the JSON round trip is logged as a warning, and the original
					// content is returned instead.
					getLog(sid).warn("Unable to serialize VO: " + content.getClass() + 
						" - Default will be used", t);
				}
			}
		}
		
		return content;
	}
    
}
