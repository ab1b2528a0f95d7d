package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.communication.AsyncCommunicationService;
import com.ralnoro.ci.services.common.communication.AsyncKey;
import com.ralnoro.ci.services.common.messaging.CIJMSMessenger;
import com.ralnoro.ci.services.common.services.AsyncCommunicationServiceFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

/**
 * Reporter for campaign execution progress events.
 *
 */
public class ProgressReporter  {

  /**
   * Only these two object types are accepted by sendProgressMessage; anything else is logged as an
   * error and nothing is sent.
   */
  public static final String PROGRESS_OBJECT_CAMPAIGN_GROUP = "ProgressObjectCampaignGroup";
  public static final String PROGRESS_OBJECT_CAMPAIGN = "ProgressObjectCampaign";

  /**
   * Time-only format in the locale current at construction, used to prefix JMS progress text.
   */
  private java.text.DateFormat mediumDf = java.text.DateFormat.getTimeInstance(java.text.DateFormat.MEDIUM, com.ralnoro.framework.commons.holders.LocaleHolder.get() == null ? Locale.getDefault() : com.ralnoro.framework.commons.holders.LocaleHolder.get());
  private Log _log;
  private ResourceHelper _resourceHelper;
  private ResourceHelper _nonLocaleResourceHelper;
  private SID _sid;
  private String _objectType;
  private String _objectId;
  private int _eventType;
  private AsyncKey _launcherKey;

  /**
   * Constructs the reporter for a campaign/campaign group execution.
   * Defaults the event type to the campaign group event.
   */
  public ProgressReporter(SID sid, String objectType, String objectId) {
    _sid = sid;
    _objectType = objectType;
    _objectId = objectId;
    // 901 routes to fireCampaignGroupProgressEvent and 902 to fireScheduleRetrievalProgressEvent.
    _eventType = 901;
  }

  /**
   * Constructs the reporter for a campaign/campaign group execution.
   */
  public ProgressReporter(SID sid, String objectType, String objectId, int eventType) {
    _sid = sid;
    _objectType = objectType;
    _objectId = objectId;
    _eventType = eventType;
  }
  
  /**
   * Sets an optional async launcher key that identifies the launcher
   * to handle the progress event.
   */
  public void setLauncherKey(AsyncKey launcherKey)
  {
    // When unset or null, the fire methods fall back to the communication key from
    // CampaignGroupContext.
    _launcherKey = launcherKey;
  }

  /**
   * Sends the list of progress phases to set up for the campaign or campaign group.
   * @param execPhaseList resource keys of the phases
   */
  public void setupProgressPhases(List<String> execPhaseList) {
    // The phase list travels with a null text key, so the progress text is empty. On the launcher
    // path only that empty text is sent and the phase list is not.
    sendProgressMessage("MOMA.Progress.SetupPhases.txt", null, null, null, execPhaseList);
  }

  /**
   * Sends a campaign execution progress message with a given resource key (not necessarily any text) 
   * corresponding to the progress text.
   * @param progressResKey resource key for the progress text
   * @param args Optional null for none.  If not null, then the String[] will be passed in as arguments to the
   * localized resource text indicated by the progressResKey
   * @param execPhase resouce key for the phase, which defaults to null (don't specify it if not needed)
   * @param percentComplete percent of the progress phase that's complete
   */  
  public void sendProgressMessage(String progressResKey, String[] args, String execPhase, Integer percentComplete) {
    sendProgressMessage(progressResKey, args, execPhase, percentComplete, null);
  }
  
  /**
   * Sends a campaign execution progress message with a given resource key (not necessarily any text) 
   * corresponding to the progress text.
   * @param progressResKey resource key for the progress text
   * @param args Optional null for none.  If not null, then the String[] will be passed in as arguments to the
   * localized resource text indicated by the progressResKey
   * @param execPhase resouce key for the phase, which defaults to null (don't specify it if not needed)
   * @param percentComplete percent of the progress phase that's complete
   * @param execPhaseList list of phases to set up for the CG or Campaign
   */  
  public void sendProgressMessage(String progressResKey, String[] args, String execPhase, Integer percentComplete, List<String> execPhaseList) {
	  // Event types other than 901 and 902 are logged as errors and dropped.
	  if (PROGRESS_OBJECT_CAMPAIGN_GROUP.equals(_objectType) || PROGRESS_OBJECT_CAMPAIGN.equals(_objectType)) {
	      if (901 == _eventType) {
	          fireCampaignGroupProgressEvent(_sid, _objectId, _launcherKey, progressResKey, args, execPhase, percentComplete, execPhaseList);
	      } else if (902 == _eventType) {
	          fireScheduleRetrievalProgressEvent(_sid, _objectType, _objectId, _launcherKey, progressResKey, args, execPhase, percentComplete, execPhaseList);
	      } else {
	          getLog().error("EventType " + _eventType + " is not supported!");     
	      }
	  } else {
	      getLog().error("ObjectType " + _objectType + " is not supported!");
	  }
  }
    
    
  /**
   * Sends a campaign group execution progress message with a given resource key (not necessarily any text) 
   * corresponding to the progress text
   * @param sid the session's sid from where this event originated
   * @param campaignGroupId campaign group id
   * @param launcherKey AsyncKey to identify launcher for this campaign/campaign group
   * @param progressResKey resource key for the progress text
   * @param args Optional null for none.  If not null, then the String[] will be passed in as arguments to the
   * localized resource text indicated by the progressResKey
   * @param execPhaseKey resouce key for the phase, which defaults to null (don't specify it if not needed)
   * @param percentComplete percent of the progress phase that's complete
   */  
  public void fireCampaignGroupProgressEvent(SID sid, String campaignGroupId, AsyncKey launcherKey,
                     String progressResKey, String[] args, String execPhaseKey, Integer percentComplete, List<String> execPhaseKeyList) {
	// Always sends a campaign-group event, even when the reporter was built for a single campaign;
	// the id goes into MACampaignGroupId.
	int event = 901;
    // A null id becomes empty, so the JMS property and the debug text carry "" instead of null.
    if (campaignGroupId == null)
      campaignGroupId = "";
    
    try {
        // The launcher and JMS paths are exclusive. With a key, only the launcher receives the
        // non-localized text; execPhaseKey, percentComplete and the phase list are not forwarded.
        // Without one, a JMS message is published with localized text.
        if (launcherKey == null)
        	launcherKey = CampaignGroupContext.getCommunicationKey();
    	if (launcherKey != null)
        {
          // It's an async campaign with a launcher -- use the AsyncCommunicationService
          AsyncCommunicationService launcherCommService =
            new AsyncCommunicationServiceFactory(WebAppContext.getContext(), true).getServiceInstance();
          // When no service instance is available nothing reaches the launcher, yet the debug line
          // below is still written.
          if (launcherCommService != null)
          {
        	// Use the non-localized text that's distinctly parseable and retrievable by the launcher
            launcherCommService.sendMessage(launcherKey, nonLocalizedResource(progressResKey, args));
          }
          if (getLog().isDebugEnabled())
          {
            StringBuffer buff = new StringBuffer();
            buff.append("Sent campaign group progress event message (");
            buff.append(com.ralnoro.analytics.crm.task.client.TaskType.eventString(event));
            buff.append(") to launcher for campaign group with id ");
            buff.append(campaignGroupId);
            getLog().debug(buff.toString());
          }
        }
        else
        {
	      CIJMSMessenger messenger = CIJMSMessenger.getClientConnection();
	      ObjectMessage msg = messenger.createObjectMessage();
	      msg.setStringProperty("MAEventType", "MACampaignGroupEvent");
	      msg.setIntProperty("MAEventId", event);
	      msg.setStringProperty("MACampaignGroupId", campaignGroupId);
	      msg.setStringProperty("MASessionId", sid.asString());
	      String msgTextWithTime =
	        mediumDf.format(new java.util.Date()) + ": " + localizedResource(progressResKey, args);
	      msg.setStringProperty("MAProgressText", msgTextWithTime);
	      
	      if (execPhaseKey != null)
	      {
	        String phaseText = localizedResource(execPhaseKey, null);
	        msg.setStringProperty("MAProgressPhase", phaseText);
	      }
	
	      if (percentComplete != null)
	      {
	        // Clamps to the range -1..100. For example, -5 becomes -1 and 150 becomes 100; values
	        // in range pass unchanged.
	        if (percentComplete < 0)
	          percentComplete = -1;
	        else if (percentComplete > 100)
	          percentComplete = 100;
	        msg.setIntProperty("MAProgressPercentComplete", percentComplete);
	      }
          
          // Each phase key is localized in order, so the list the client receives lines up with
          // the keys sent.
          if (execPhaseKeyList != null)
          {
            // Localize the progress phases names
            // and put them in the MAProgressPhaseList obeject
            List<String> phaseTextList = new ArrayList<String>();
            for(String aPhaseKey : execPhaseKeyList) {
              phaseTextList.add(localizedResource(aPhaseKey, null));		  
            }
            
            msg.setObjectProperty("MAProgressPhaseList", phaseTextList);
          }
        
        // A new client connection is obtained for every event.
        messenger.publishAndDisconnect(msg);
        Log log = getLog();
	    if (log.isDebugEnabled())
	    {
	      StringBuffer buff = new StringBuffer();
	      buff.append("Sent campaign group progress event message (");
	      buff.append(com.ralnoro.analytics.crm.task.client.TaskType.eventString(event));
	      buff.append(") to campaign group with id ");
	      buff.append(campaignGroupId);
	      log.debug(buff.toString());
	    }
    }
	    // Always log an info message with the non-localized progress text
	    // so that we can have a checkpoint  in case the client-server communication isn't working
	    getLog().info("fireCampaignGroupProgressEvent(): Execution Progress Message:\n" + nonLocalizedResource(progressResKey, args));
    }
    catch (JMSException e) {
      // JMS failures surface as an unchecked RuntimeException, so callers of sendProgressMessage
      // need no throws clause.
      throw new RuntimeException("JMS error", e);
    } 
  }
  
  /**
   * Sends a schedule retrieval progress event for a campaign or campaign group.
   */
  public void fireScheduleRetrievalProgressEvent(SID sid, String objectType, String objectId, AsyncKey launcherKey,
                     String progressResKey, String[] args, String execPhaseKey, Integer percentComplete, List<String> execPhaseKeyList) {
	// Uses the reporter's own event type, which may differ from 902 when this method is called
	// directly.
	int event = _eventType;
    if (objectId == null)
      objectId = "";
    
    try {
        if (launcherKey == null)
        	launcherKey = CampaignGroupContext.getCommunicationKey();
    	if (launcherKey != null)
        {
          // It's an async campaign with a launcher -- use the AsyncCommunicationService
          AsyncCommunicationService launcherCommService =
            new AsyncCommunicationServiceFactory(WebAppContext.getContext(), true).getServiceInstance();
          if (launcherCommService != null)
          {
        	// Use the non-localized text that's distinctly parseable and retrievable by the launcher
            launcherCommService.sendMessage(launcherKey, nonLocalizedResource(progressResKey, args));
          }
          if (getLog().isDebugEnabled())
          {
            StringBuffer buff = new StringBuffer();
            buff.append("Sent Schedule Retrieval progress event message (");
            buff.append(com.ralnoro.analytics.crm.task.client.TaskType.eventString(event));
            buff.append(") to launcher for campaign group with id ");
            buff.append(objectId);
            getLog().debug(buff.toString());
          }
        }
        else
        {
	      CIJMSMessenger messenger = CIJMSMessenger.getClientConnection();
	      ObjectMessage msg = messenger.createObjectMessage();
          // The message kind is chosen from the reporter's _objectType, not the objectType
          // parameter. If it matches neither constant, the message carries no MAEventType and no
          // id property.
          if (PROGRESS_OBJECT_CAMPAIGN_GROUP.equals(_objectType))
          {
              msg.setStringProperty("MAEventType", "MACampaignGroupEvent");
              msg.setStringProperty("MACampaignGroupId", objectId);
          }
          else if (PROGRESS_OBJECT_CAMPAIGN.equals(_objectType))          
          {
              msg.setStringProperty("MAEventType", "MACampaignEvent");
              msg.setStringProperty("MACampaignId", objectId);
          }

          msg.setIntProperty("MAEventId", event);
	      msg.setStringProperty("MASessionId", sid.asString());
	      String msgTextWithTime =
	        mediumDf.format(new java.util.Date()) + ": " + localizedResource(progressResKey, args);
	      msg.setStringProperty("MAProgressText", msgTextWithTime);
	      
	      if (execPhaseKey != null)
	      {
	        String phaseText = localizedResource(execPhaseKey, null);
	        msg.setStringProperty("MAProgressPhase", phaseText);
	      }
	
	      if (percentComplete != null)
	      {
	        if (percentComplete < 0)
	          percentComplete = -1;
	        else if (percentComplete > 100)
	          percentComplete = 100;
	        msg.setIntProperty("MAProgressPercentComplete", percentComplete);
	      }
          
          if (execPhaseKeyList != null)
          {
            // Localize the progress phases names
            // and put them in the MAProgressPhaseList obeject
            List<String> phaseTextList = new ArrayList<String>();
            for(String aPhaseKey : execPhaseKeyList) {
              phaseTextList.add(localizedResource(aPhaseKey, null));		  
            }
            
            msg.setObjectProperty("MAProgressPhaseList", phaseTextList);
          }
        
        messenger.publishAndDisconnect(msg);
        Log log = getLog();
	    if (log.isDebugEnabled())
	    {
	      StringBuffer buff = new StringBuffer();
	      buff.append("Sent Schedule Retrieval progress event message (");
	      buff.append(com.ralnoro.analytics.crm.task.client.TaskType.eventString(event));
	      buff.append(") to campaign/group with object id ");
	      buff.append(objectId);
	      log.debug(buff.toString());
	    }
    }
	    // Always log an info message with the non-localized progress text
	    // so that we can have a checkpoint  in case the client-server communication isn't working
	    getLog().info("fireScheduleRetrievalProgressEvent(): Execution Progress Message:\n" + nonLocalizedResource(progressResKey, args));
    }
    catch (JMSException e) {
      throw new RuntimeException("JMS error", e);
    } 
  }  
  
  /**
   * Returns a localized string based on a resource key.
   * Logs a warning message if the resource key could not be resolved.
   * @param resKey
   * @return
   */  
  private String localizedResource(String resKey, String[] args) {
    // A null key yields an empty string. Any failure while resolving, including a missing key or
    // bad args, returns the key itself, so the progress text is never null.
    if (resKey == null)
      return "";
    
    String result = null;
    try {
      if (args != null)
        result = getResHelper(true).getResource(resKey, args);
      else
        result = getResHelper(true).getResource(resKey);
    } catch (Throwable t) {
      getLog().warn("localizedString(): Probably a missing resource key in CmResources.properties for key=" + resKey);
      result = resKey;
    }
    
    return result;
  }

  /**
   * Returns a non-localized string based on a resource key.  If the text in the properties file
   * has arguments (e.g., MAProgress.xxx, then pass in the args string array.
   * Logs a warning message if the resource key could not be resolved.
   * @param resKey
   * @return
   */  
  private String nonLocalizedResource(String resKey, String[] args) {
    // Same fallback as localizedResource, but resolved without a locale so the launcher receives
    // the same text regardless of the user's language.
    if (resKey == null)
      return "";
    
    String result = null;
    try {
      if (args != null)
        result = getResHelper(false).getResource(resKey, args);
      else
        result = getResHelper(false).getResource(resKey);
    } catch (Throwable t) {
      getLog().warn("nonLocalizedString(): Probably a missing resource key in CmResources.properties for key=" + resKey);
      result = resKey;
    }
    
    return result;
  }
  
  /**
   * Gets the ResourceHelper.
   * @param useLocale flag to specify if the current locale should be used
   */
  private ResourceHelper getResHelper(boolean useLocale)
  {
    // Returns the cached helper when one is set. Otherwise a new helper is built on every call,
    // using the current locale or the default locale.
    if (useLocale)
    {
      if (_resourceHelper != null)
        return _resourceHelper;
      else
        return new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources",
          com.ralnoro.framework.commons.holders.LocaleHolder.get() == null ? Locale.getDefault() : com.ralnoro.framework.commons.holders.LocaleHolder.get());
    }
    else
    {
      if (_nonLocaleResourceHelper != null)
        return _nonLocaleResourceHelper;
      else
        return new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources");
    }
  } 

  private Log getLog() {
    // Created lazily once per instance and bound to the reporter's sid.
    if (_log == null) {
      LoggingService ls = LoggingService.getInstance();
      String className = getClass().getName();
      _log = ls.getLog(_sid, className);
    }
    return _log;
  }
}
