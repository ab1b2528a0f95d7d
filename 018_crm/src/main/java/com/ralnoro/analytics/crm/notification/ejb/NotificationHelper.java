package com.ralnoro.analytics.crm.notification.ejb;

import com.ralnoro.analytics.crm.client.SubstVariableDO;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.ApprovalEntryDO;
import com.ralnoro.analytics.crm.cm.client.ApprovalHelper;
import com.ralnoro.analytics.crm.cm.client.ApprovalStepDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportNodeDataDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.notification.client.NotificationContext;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.schedule.ScheduleHelper;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * A utility class allowing the manipulation of notification domain objects.
 */
public class NotificationHelper {
	/**
	 * These values select which notification categories apply and which default subject kind is
	 * used.
	 */
	public enum Filter {
		EVENTS_CAMPAIGN_SELECTION,
		EVENTS_CAMPAIGN_DECISION,
		EVENTS_DIAGRAM_SELECTION,
		EVENTS_DIAGRAM_DECISION,
		EVENTS_CAMPAIGNGROUP,
		EVENTS_BUSINESSCONTEXT;
	}

	private List<NotificationEventDO> _pendingNotifications;

	private transient Log _log;

	private SID _sid;
	private String _applicationWebUrl;
	
	public NotificationHelper(SID sid)
	{
		_pendingNotifications = null;
		_log = null;
		// _sid must be set before the first getLog call below, because the log is created for this
		// SID.
		_sid = sid;
		
		// Get the Application URL from Notification
		// Save it as we need it often when sending out notifications
		try
		{
			NotificationLocal notif = NotificationLocalFactory.getLocalNotification();
			_applicationWebUrl = notif.getApplicationURL();
			getLog().debug("NotificationHelper :: Constructor :: Campaign Studio URL = " + _applicationWebUrl);
		}
		catch(Exception ex)
		{
			getLog().warn("Problem getting application URL from notification (enable DEBUG for details): " + ex.getMessage());
		}
	}

	/**
	 * Looks for the first enabled event of the given category and type in the list of NotificationDO objects.
	 * If such an event is present and sendable then a clone of the event, with its variables set, is stored in the list of pending notifications.
	 *
	 * @param notifs is the list of NotificationDO's which contain a list of NotificationEventDO's grouped by category.
	 * @param category is the category of the event which has to be fired.
	 * @param type is the type of the event which is fired.
	 * @param customMessage is the message used for the APPMSG variable if the context does not provide one.
	 * @param context holds the subject and template substitution variables.
	 */
	public synchronized void addPendingNotification( //
			List<NotificationDO> notifs, //
			String category, //
			String type, //
			String customMessage,//
			NotificationContext context)//
	throws ApplicationException
	{
		// The list is null whenever nothing is pending. sendPendingNotifications resets it to
		// null, so it is created again here.
		if(null == _pendingNotifications)
		{
			_pendingNotifications = new ArrayList<NotificationEventDO>();
		}
		
		NotificationEventDO event = null;
		notifLoop:
		for(NotificationDO ndo : notifs)
		{
			if(ndo.getType() == null)
			{
				continue;
			}
			if(!ndo.getType().equalsIgnoreCase(category))
			{
				continue;
			}
			for(NotificationEventDO nedo : ndo.getEvents())
			{
				if(nedo.isOfType(category, type))
				{
					if(nedo.isEnabled())
					{
						if(nedo.isSendable())
						{
							try
							{
								// clone the event so that our manipulations
								// below (setting the variables, etc.)
								// don't interfere with other events we are
								// sending.
								event = nedo.clone();
							}
							catch(CloneNotSupportedException e)
							{
								throw new ApplicationException(e);
							}
						}
						else
						{
							getLog().warn("NOTIFICATION NOT SENT (not Sendable): " + nedo.toDebugString());
						}
					}
					// The search stops at the first event matching category and type, even when
					// that event is disabled or not sendable. A later enabled duplicate in another
					// NotificationDO is then never considered.
					break notifLoop;
				}
			}
		}
		if(null != event)
		{
			// The user type comes from the subject variables and is set on the clone before the
			// duplicate check. The shared NotificationEventDO in notifs is left as it is.
			if(context.getSubjectVarMap().containsKey("%USERITEM%")  )
			{
				event.setUserType(((SubstVariableDO) context.getSubjectVarMap().get("%USERITEM%")).getValue());				
			}
			
			// Duplicates within one pending batch are detected with NotificationEventDO.equals.
			// Variables are set only on an event that is actually queued.
			if(!_pendingNotifications.contains(event))
			{
				setNotificationVariablesInEvent(event, customMessage, context);
				context.setUserSubstitutionVariables(event);
				
				_pendingNotifications.add(event);
			}
		}
	}
	
	public void sendInstantNotification( //
			List<NotificationDO> notifs, //
			String category, //
			String type, //
			NotificationContext context)
	{
		sendInstantNotification(notifs, category, type, null, context);
	}
	
	/**
	 * Sends a single, instant notification.
	 * Does not clear the current pending notification list.
	 */
	synchronized public void sendInstantNotification(//
			List<NotificationDO> notifs, //
			String category, //
			String type, //
	        String customMessage,//
	        NotificationContext context)
	{
		// Save the current pending notification list
		List<NotificationEventDO> tempList = _pendingNotifications;
		// The pending list is swapped for a fresh one so that this event is sent alone and its
		// duplicate check ignores queued events. Because all three methods synchronize on this
		// object, other threads' addPendingNotification calls cannot reach the temporary list
		// during the swap.
		try
		{
			// Create a new singleton list just for us
			_pendingNotifications = new ArrayList<NotificationEventDO>(1);
			addPendingNotification(notifs, category, type, customMessage, context);
			sendPendingNotifications();
		}
		catch(Throwable t)
		{
			getLog().error("Failed to send instant notification: " + category + "/" + type);
			getLog().debug(t);
		}
		finally
		{
			// The finally block restores the previous list, even though sendPendingNotifications
			// set the field to null.
			_pendingNotifications = tempList;
		}
	}


	/***
	 * Sends all notifications to be sent and sets the pending notifications to null.
	 * @throws ApplicationException
	 */
	synchronized public void sendPendingNotifications() throws ApplicationException
	{
		if(null != _pendingNotifications && !_pendingNotifications.isEmpty())
		{
			NotificationLocal notif = NotificationLocalFactory.getLocalNotification();
			if(null != notif) // If notification is null, nothing to send
			{
				if(getLog().isDebugEnabled())
				{
					StringBuffer sbMsg = new StringBuffer();
					Iterator<NotificationEventDO> iterPending = _pendingNotifications.iterator();
					while(iterPending.hasNext())
					{
						NotificationEventDO ndo = iterPending.next();
						sbMsg.append("\n");
						sbMsg.append(ndo.toDebugString());
					}
					getLog().debug("Sending Notifications: " + sbMsg);
				}
				
				try
				{
					notif.sendNotification(_sid, _pendingNotifications);
				}
				catch(Exception e)
				{
					getLog().warn("Problem sending notifications (enable DEBUG for details): " + e.getMessage());
					if(getLog().isDebugEnabled())
					{
						getLog().debug(Log.handleLoggingWithThrowable("Detailed Notification Exception information:", e));
					}
				}
			}
			// The list is discarded once a send was attempted. This holds even when no
			// Notification is available or the send failed, so nothing is retried.
			_pendingNotifications = null;
		}
	}

	/**
	 * Sets the default variables that are necessary for the template.
	 * These variables are used while the user creates the template and are replaced by the notification.
	 *
	 * @param event is the NotificationEventDO object.
	 * @param customMessage is used for the APPMSG variable if the context does not provide one.
	 * @param context holds the template substitution variables.
	 */
	private void setNotificationVariablesInEvent(NotificationEventDO event, String customMessage, NotificationContext context) throws ApplicationException
	{
		// A null context is rejected with a CodingException.
		if(null == context)
		{
			throw new CodingException("null context");
		}
		// Copy the template substitution variables of the context
		Map<String, String> tempTempMap = new HashMap<String, String>();
		// Copying into a new map keeps later event-specific entries out of the context's own map.
		for(Iterator<String> i = context.getTemplateSubstVariables().keySet().iterator(); i.hasNext();)
		{
			String key = i.next();
			tempTempMap.put(key, context.getTemplateSubstVariables().get(key));
		}

		tempTempMap.putAll(context.getTemplateSubstVariables());

		// Add the event-specific variables
		tempTempMap.put("NOTIFICATION", event.getName());
		tempTempMap.put("COMMENT", event.getComment());
		
		if(!tempTempMap.containsKey("APPMSG")){
			tempTempMap.put("APPMSG", customMessage);
		}
		
		if (!tempTempMap.containsKey("EVENTTYPE")){
			tempTempMap.put("EVENTTYPE",event.getType());
		}

		event.setNotificationVariable(tempTempMap);
	}

	protected Log getLog()
	{
		// The log is created on first use for this SID and the runtime class name, so a subclass
		// logs under its own name.
		if(_log == null)
		{
			LoggingService ls = LoggingService.getInstance();

			String className = this.getClass().getName();
			_log = ls.getLog(_sid, className);
		}

		return _log;
	}

	// region Checklist-related
	/**
	 * Manages the operations related to status change of the checklist item.
	 *
	 * @param notifs is the list of NotificationDO objects.
	 * @param _notificationSavedStatus is a map to hold the item key and the status.
	 * @param items is the list of checklist items.
	 * @param checkType is the checklist type of the item.
	 * @param notifType is the type of checklist which has to be sent in the notification.
	 * @param item is the CheckListItemDO object.
	 * @param context holds the substitution variables.
	 * @param campaignDO is the campaign the checklist belongs to.
	 */
	private void updateSingleChecklistNotif( //
			List<NotificationDO> notifs, //
			Map<String,Object> _notificationSavedStatus, //
			List<CheckListItemDO> items, //
			String checkType, //
			String notifType, //
			CheckListItemDO item, //
			NotificationContext context, //
			CampaignDO campaignDO) //
	throws ApplicationException
	{
		if(item != null)
		{
			final String savedStatusKey = checkType + item.getLabel();
			// The key joins the checklist type and the item label, e.g. "user" + "Review" gives
			// "userReview". The status is saved before comparing, so the first sighting of an item
			// only records and never notifies.
			final String savedStatus = (String)_notificationSavedStatus.get(savedStatusKey);
			_notificationSavedStatus.put(savedStatusKey, item.getStatus());
			// Compare the saved status with the current status of the item.
			if(null != savedStatus && !savedStatus.equals(item.getStatus()))
			{
				NotificationContext curContext = null;
				try
				{
					// The context is cloned so that the per-item %USERITEM% and EVENTTYPE values
					// do not leak into the shared context used for other items.
					curContext = context.clone();
				}
				catch(CloneNotSupportedException e)
				{
					throw new CodingException(e); // Shouldn't happen
				}
				
				String displayText = item.getLabel();
				if("user".equals(checkType))
				{
					SubstVariableDO val  = new SubstVariableDO("%USERITEM%", displayText);
					curContext.addSubjectVariable("%USERITEM%", val);
				}
				displayText = NotificationResources.getChecklistStatus(displayText, item.getStatus());
				// Because EVENTTYPE is set here, setNotificationVariablesInEvent keeps this text
				// instead of the event's own type.
				curContext.addTemplateSubstVariable("EVENTTYPE", displayText);
							
				// The custom message is the campaign link, or "" when there is no campaign.
				addPendingNotification(notifs, "Checkliststatuschange", notifType,  campaignDO==null?"":getApplicationWebUrl(campaignDO), curContext);
			}
		}
	}

	/**
	 * Returns the category associated with the given user-defined checklist
	 * type.
	 */
	private static String getNotifTypeFromChecklistType(String clType)
	{
		// This returns null for approval items, for null and for unknown types, so that such items
		// never produce a Checkliststatuschange event. The non-null results must match the event
		// types listed for "Checkliststatuschange" in createDefaultNotificationDOs, because
		// filterCategories compares them with getNotificationType.
		if("approv".equals(clType) || null == clType)
		{
			// Don't send it
			return null;
		}
		else if("brief".equals(clType))
		{
			return "Brief";
		}
		else if("diagram".equals(clType))
		{
			return "Diagram";
		}
		else if("execute".equals(clType))
		{
			return "Execution";
		}
		else if("members".equals(clType))
		{
			return "Members";
		}
		else if("optimize".equals(clType))
		{
			return "Optimization";
		}
		else if("sched".equals(clType))
		{
			return "Schedule";
		}
		else if("standardReply".equals(clType))
		{
			return "Standardreply";
		}
		else if("test".equals(clType))
		{
			return "Test";
		}
		else if("user".equals(clType))
		{
			return "Userdefined";
		}
		else
		{
			return null;
		}
	}

	/**
	 * Updates the status of all the checklist items.
	 * @param savedStatus is a map holding information about [item, status] pairs.
	 * @param checkListItems is the list of checklist items as CheckListItemDO objects.
	 * @param notifs is the list of NotificationDO objects.
	 * @param validDO is the campaign which is associated with the checklist items.
	 * @param context holds the substitution variables.
	 * @throws ApplicationException 
	 */
	public void updateChecklistStatusAndPendEvents( //
			Map<String,Object> savedStatus, //
			List<CheckListItemDO> checkListItems, //
			List<NotificationDO> notifs, //
			CampaignDO validDO, //
			NotificationContext context) //
	throws ApplicationException
	{
		if(null != checkListItems)
		{
			Iterator<CheckListItemDO> iter = checkListItems.iterator();
			while(iter.hasNext())
			{
				CheckListItemDO item = iter.next();
				if("approv".equals(item.getItemType()))
				{
					// validDO is dereferenced for approval items, so it must not be null when the
					// list holds one.
					ApprovalStepDO aStepDO = validDO.getApprovalStep();
					if (null != aStepDO) {
						ApprovalEntryDO latestEntry = ApprovalHelper.getLatestApprovalEntry(aStepDO);
						Integer savedHistory = Integer.valueOf(0);
						if (null != latestEntry)
						{
							// The approval step is tracked by the size of its history, stored
							// under the ApprovalEntryDO class name. A missing saved value means
							// first sighting and only records the size. For example, saved 2 and
							// history now 3 with the latest entry "approvalComplete" sends
							// "Approved" and stores 3.
							savedHistory = (Integer)savedStatus.get(ApprovalEntryDO.class.getName());
							if( null != savedHistory &&  //
								(  
									null == aStepDO.getApprovalHistory() ||
									savedHistory.intValue() != aStepDO.getApprovalHistory().size())
							  )
							{
								String messageType = null;
								if ("approvalRequested".equals(latestEntry.getStatus())) {
									messageType = "Requested";
								} else
								if ("approvalRejected".equals(latestEntry.getStatus())) {
									messageType = "Denied";
								} else
								if ("approvalComplete".equals(latestEntry.getStatus())) {
									messageType = "Approved";
								}
								// Latest-entry statuses other than the three above change the
								// saved count but send nothing.
								if(null != messageType)
								{
									addPendingNotification(notifs, "Approval", messageType, getApprovalHistory(aStepDO, context, validDO), context);
								}
							}
							savedHistory = Integer.valueOf(((null==aStepDO.getApprovalHistory())?0:aStepDO.getApprovalHistory().size()));
						}
						// When the step has no latest entry, the saved count is reset to 0.
						savedStatus.put(ApprovalEntryDO.class.getName(), savedHistory);
					}
				} // end if (Approval)
				else if("user".equals(item.getItemType()))
				{
					updateSingleChecklistNotif( //
							notifs, //
							savedStatus, //
							checkListItems, //
							"user", //
							"Userdefined", //
							item, //
							context, //
							validDO);
				} // end else if (User)
				else
				{
					// Unknown item types yield a null notification type and are still tracked in
					// savedStatus.
					String notificationType = getNotifTypeFromChecklistType(item.getItemType());
					updateSingleChecklistNotif( //
							notifs, //
							savedStatus, //
							checkListItems, //
							item.getItemType(), //
							notificationType, //
							item, //
							context, //
							validDO);
				}
			}
		}
	}

	// endregion

	// region Static Helper methods
	/**
	 * This method filters events for the given list @param notificationDO on the basis @param filter
	 *
	 * @param notificationDO list of notifications which have to be filtered.
	 * @param checkList checklist items which contain info about status of the business context which has the notification event associated with it.
	 * @param filter selects the categories to keep.
	 * @return the filtered list of notifications to be fired.
	 * @throws ApplicationException 
	 */
	private static List<NotificationDO> filterEvents(//
			List<NotificationDO> notificationDO, //
			List<CheckListItemDO> checkList, //
			Filter filter) //
	throws ApplicationException
	{
		// A null list yields null, not an empty list.
		if(null==notificationDO)
			return null;

		List<NotificationDO> retList=notificationDO;
		// EVENTS_BUSINESSCONTEXT has no case and returns the input list itself, unfiltered.
		switch (filter)
		{
			case EVENTS_DIAGRAM_SELECTION:
				retList = filterCategories(notificationDO, checkList, "Execution", "Schedule");
				break;
			case EVENTS_DIAGRAM_DECISION:
				retList = filterCategories(notificationDO, checkList, "Deployment");
				break;
			case EVENTS_CAMPAIGN_SELECTION:
				retList = filterCategories(notificationDO, checkList, "Approval", "Checkliststatuschange", "Execution", "Schedule", "Status");
				break;
			case EVENTS_CAMPAIGN_DECISION:
				retList = filterCategories(notificationDO, checkList, "Approval", "Checkliststatuschange", "Deployment", "Status", "StartNode");
				break;
			case EVENTS_CAMPAIGNGROUP:
				retList = filterCategories(notificationDO, checkList, "Checkliststatuschange", "Execution", "Schedule");
				break;
		}
		return retList;
	}

	/**
	 * This method filters the notification list passed as parameter and returns the filtered list.
	 * @param notificationDO list of <code>NotificationDO</code> objects which have to be filtered.
	 * @param checkList checklist items which contain info about status of the business context which has the notification event associated with it.
	 * @param filters a list of categories used to filter the events. Any categories not in this list will not be included in the returned list.
	 * @return a filtered list of notifications.
	 * @throws ApplicationException
	 */
	private static List<NotificationDO> filterCategories( //
			List<NotificationDO> notificationDO /*in*/, //
			List<CheckListItemDO> checkList, //
			String... filters)
	throws ApplicationException
	{
		NotificationDO addDO;

		List<NotificationDO> retList = new ArrayList<NotificationDO>(notificationDO.size());
		for (NotificationDO ndo : notificationDO)
		{
			for (int i = 0; i < filters.length; i++)
			{
				// Categories are matched against the filters without regard to case.
				if (filters[i].equalsIgnoreCase(ndo.getType()))
				{
					addDO = ndo;
					// A few 'special' cases
					if ("Checkliststatuschange".equals(ndo.getType()) && null != checkList)
					{
						// Need to modify ndo to only include those checks which are active
						try
						{
							// The category is cloned, and the events are removed from the clone's
							// list.
							addDO = ndo.clone();
						}
						catch (CloneNotSupportedException e)
						{
							throw new CodingException(e); // Can't happen
						}
						// The capacity of twice the item count avoids rehashing under the default
						// load factor.
						Set<String> filterSet = new HashSet<String>(checkList.size() * 2);
						Iterator<CheckListItemDO> iter = checkList.iterator();
						while (iter.hasNext())
						{
							CheckListItemDO item = iter.next();
							filterSet.add(getNotifTypeFromChecklistType(item.getItemType()));
						}
						if (addDO.getEvents() != null)
						{
							List<NotificationEventDO> events = addDO.getEvents();
							for (ListIterator<NotificationEventDO> iter1 = events.listIterator(); iter1.hasNext();)
							{
								NotificationEventDO event = iter1.next();
								if (!filterSet.contains(event.getNotificationType()))
								{
									iter1.remove();
								}
							}
						}
					}
					else if ("Approval".equals(ndo.getType()) && null != checkList)
					{
						// Only include it if there is an approval step
						boolean hasApproval = false;
						Iterator<CheckListItemDO> iter = checkList.iterator();
						while (iter.hasNext())
						{
							CheckListItemDO item = iter.next();
							if ("approv".equals(item.getItemType()))
							{
								hasApproval = true;
								break;
							}
						}
						if (!hasApproval)
						{
							addDO = null;
						}
					}
					if (null != addDO)
					{
						retList.add(addDO);
					}
				}
			}
		}
		return retList;
	}
	// endregion

	// region Status-related methods
	/**
	 * This method updates campaign status and generates notification events accordingly.
	 * @param savedStatus contains the status of the campaign before the current update.
	 * @param notifications is the list of notification events.
	 * @param campDO is the current campaign which contains the current status.
	 * @param context is the current NotificationContext used for Substitution variables
	 * @throws ApplicationException 
	 */
	public void updateCampaignStatusAndPendEvents( //
			Map<String,Object> savedStatus, //
			List<NotificationDO> notifications, //
			CampaignDO campDO, //
			NotificationContext context) //
	throws ApplicationException
	{
		// Find campaign/group status to compare with current/past status
		StatusDO newCampaignStatus = campDO.getStatus();
		if(newCampaignStatus == null)
		{
			return;
		}
		final String statusKey = StatusDO.class.getName();
		// The new status is stored before the comparison. The first call for a map only records
		// the status and never notifies.
		StatusDO currentStatus = (StatusDO)savedStatus.get(statusKey);
		savedStatus.put(statusKey, newCampaignStatus);

		if(null != currentStatus && !currentStatus.equals(newCampaignStatus))
		{
			// If this status is manual, send it
			if(currentStatus.isManualStatus())
			{
				NotificationContext curContext = null;
				try
				{
					curContext = context.clone();
				}
				catch(CloneNotSupportedException e)
				{
					throw new CodingException(e); // Shouldn't happen
				}
				SubstVariableDO subVarVal  = new SubstVariableDO("%USERITEM%", newCampaignStatus.getName());
				// This adds %USERITEM% to a clone of the caller's context, so the
				// variable does not stay in that context for later notifications.
				curContext.addSubjectVariable("%USERITEM%", subVarVal);
				addPendingNotification(notifications, "Status", "ManualStatusChanged", getStatusDetails("Status", "ManualStatusChanged", curContext, currentStatus.getName(), newCampaignStatus.getName(), campDO), curContext);
			}
		}
	}
	
	private static String getSubjectDefaultType(
            Filter filterType)
	{
		switch(filterType)
		{
		case EVENTS_DIAGRAM_SELECTION:
			//$FALL-THROUGH$
		case EVENTS_DIAGRAM_DECISION:
			return "DiagramSubj";
		case EVENTS_CAMPAIGN_SELECTION:
			//$FALL-THROUGH$
		case EVENTS_CAMPAIGN_DECISION:
			return "CampaignSubj";
		case EVENTS_CAMPAIGNGROUP:
			return "GroupSubj";
		}
		// This is reached only for EVENTS_BUSINESSCONTEXT. createDefaultSubjectString returns
		// before using it.
		return "ERROR";
	}
	// endregion

	// region Static Helper methods

	// Arguments substituted into the default subject resources
	private static final Object[] _static_args = {"%NAME%", "%USERITEM%"};

	/**
	 * Creates the default subject string for the given @param ndo notification event and @param filterType event type.
	 *
	 * @param ndo notification event
	 * @param filterType event filter; it selects the diagram, campaign or group subject.
	 * The business context filter has no subject and yields an empty string.
	 * @return default subject string
	 */
	public static String createDefaultSubjectString( //
	        NotificationEventDO ndo, //
	        Filter filterType)
	throws ApplicationException
	{
		if(Filter.EVENTS_BUSINESSCONTEXT == filterType)
			return ""; // Business Context has no subject line
		
		StringBuffer subjectKey = new StringBuffer(128);
        // The key has the form "<category>.<type>.<subject kind>", e.g.
        // "Execution.Started.CampaignSubj".
        subjectKey.append(ndo.getNotificationName());
        subjectKey.append('.');
        subjectKey.append(ndo.getNotificationType());
        subjectKey.append('.');
        subjectKey.append(getSubjectDefaultType(filterType));

        // The tokens in _static_args are passed as the format arguments. A resource that refers to
        // them therefore yields a subject containing %NAME% and %USERITEM%, the keys used for
        // subject variables.
        String format = NotificationResources.getResource(subjectKey.toString(), _static_args);
        if(null == format)
        {
        	throw new CodingException("No default subject specified for: " + subjectKey);
        }
		return format;
	}

	/**
	 * Merges the given @param def default and @param modified notifications and returns the merged list.
	 * This also deals with the selective filtering of the list depending on the parameter @param mergeFilter.
	 *
	 * @param def is the list of notification categories which is read from the default file.
	 * @param modified is the list of notification categories read from the catalog.
	 * @param checkList checklist items which contain info about status of the business context which has the notification event associated with it.
	 * @param mergeFilter specifies the event filter criteria.
	 * @return Returns the merged list.
	 * @throws ApplicationException 
	 */
	public static List mergeNotificationLists( //
			List def,
			List modified,
			List<CheckListItemDO> checkList, //
			Filter mergeFilter) //
	throws ApplicationException
	{
		if(null == def)
		{
			return new ArrayList<NotificationDO>(0);
		}
		
		def = filterEvents(def, checkList, mergeFilter);

	
		List<NotificationDO> cDef = def;
		NotificationDO ndoDefault = null;

		List<NotificationDO> cModified = modified;
		NotificationDO ndoModified = null;

		NotificationEventDO nedoDef = null;
		NotificationEventDO nedoMod = null;

		List<NotificationDO> rv;

		boolean matchedCategory;
		boolean matchedEvent;
		try
		{
			rv = new ArrayList<NotificationDO>(def.size());
			// The result follows the default list. It keeps the default order, and a customized
			// category with no default counterpart is dropped.
			for(Iterator<NotificationDO> iterDefault = cDef.iterator(); iterDefault.hasNext();)
			{
				ndoDefault = iterDefault.next();
				if(null == ndoDefault)
					continue;
				// Each default category is cloned before its events are merged or given subjects.
				ndoDefault = (NotificationDO)ndoDefault.clone();
				
				ndoModified = null;
				matchedCategory = false;
				if(null != cModified) // We can have no customization and only defaults
				{
					for(Iterator<NotificationDO> iterModified = cModified.iterator(); iterModified.hasNext();)
					{
						ndoModified = iterModified.next();
						if(null == ndoModified)
							continue;
						if(ndoDefault.equals(ndoModified))
						{
							matchedCategory = true;
							break;
						}
					}
				}
				if(matchedCategory)
				{
					// When the category matches but the customized category has no events, the
					// default events pass through unchanged. No default subject is set for them in
					// that case.
					if(null != ndoDefault.getEvents() && null != ndoModified.getEvents() && !ndoModified.getEvents().isEmpty())
					{
						for(ListIterator ndoEventIter = ndoDefault.getEvents().listIterator(); ndoEventIter.hasNext();)
						{
							nedoDef = (NotificationEventDO)ndoEventIter.next();
							if(null == nedoDef)
								continue;
							
							matchedEvent = false;
							for(Iterator ndoEventIterM = ndoModified.getEvents().iterator(); ndoEventIterM.hasNext();)
							{
								nedoMod = (NotificationEventDO)ndoEventIterM.next();
								if(null == nedoMod)
									continue;
								// This clears the user type on the caller's customized event
								// itself, not on a copy, and does so before every equals
								// comparison. The modified list is therefore changed by this
								// method.
								nedoMod.setUserType(null);
								if(nedoDef.equals(nedoMod))
								{
									matchedEvent = true;
									// The customized event is cloned before being merged into the
									// default one.
									nedoMod = (NotificationEventDO)nedoMod.clone();

									nedoDef.mergeWith(nedoMod);
									break;
								}
							}
							// A default event with no customized counterpart gets the generated
							// default subject. The business context filter has no subject.
							if(!matchedEvent)
							{
								if(Filter.EVENTS_BUSINESSCONTEXT != mergeFilter)
									nedoDef.setSubject(createDefaultSubjectString(nedoDef, mergeFilter));
							}
						}
					}
				}
				else
				{
					// No customized category matched
					if(mergeFilter != Filter.EVENTS_BUSINESSCONTEXT && null != ndoDefault.getEvents())
					{
						for(Iterator events = ndoDefault.getEvents().iterator(); events.hasNext();)
						{
							NotificationEventDO event = (NotificationEventDO)events.next();
							event.setSubject(createDefaultSubjectString(event, mergeFilter));
						}
					}
				}
				rv.add(ndoDefault);
			}
		}
		catch(CloneNotSupportedException e)
		{
			throw new CodingException(e);
		}
		return rv;
	}

	/**
	 * Creates a default notification list used while creating a new notification object in the catalog.
	 *
	 * @return is a List containing the notification categories and their corresponding notification objects.
	 * @throws ApplicationException is thrown if the notification category, type, name and default subject is not present in the properties file.
	 */
	public static List createDefaultNotificationDOs()
	throws ApplicationException
	{
		// The order of categories and event types here is their display order.
		List properties = new ArrayList<NotificationDO>(5);
		// These event types must stay in step with the values returned by
		// getNotifTypeFromChecklistType.
		properties.add(createNotificationDO("Checkliststatuschange", //
				"Brief", //
				"Diagram", //
				"Userdefined", //
				"Schedule", //
				"Execution", //
				"Optimization", //
				"Test", //
				"Standardreply", //
				"Members"));
		properties.add(createNotificationDO("Approval", //
				"Requested", //
				"Approved", //
				"Denied"));
		properties.add(createNotificationDO("Execution", //
				"Started", //
				"Successful", //
				"Failure"));
		properties.add(createNotificationDO("Schedule", //
				"SendToAdmin", //
				"SendToSoftware"));
		properties.add(createNotificationDO("Deployment", //
				"Mark"));
		properties.add(createNotificationDO("Status", //
				"ManualStatusChanged"));
		properties.add(createNotificationDO("StartNode", //
				"InputVariablesChanged"));
		return properties;
	}

	/**
	 * Creates a single notification DO with the given type and associated events.
	 * This is used for creating factory defaults.
	 * @param category
	 * @param orderedTypes <code>String</code>s in the order in which they should be displayed
	 * @see #createDefaultNotificationDOs()
	 */
	private static NotificationDO createNotificationDO( //
			String category, //
			String... orderedTypes)
	throws ApplicationException
	{
		// A category without event types is rejected with a CodingException.
		if(null == orderedTypes || orderedTypes.length == 0)
		{
			throw new CodingException("Need types for Category: " + category);
		}
		
		NotificationDO rv = new NotificationDO();
		rv.setType(category);
		rv.setName( NotificationResources.getResource(category));
		
		if(null == rv.getName())
		{
			throw new CodingException("Missing property for: " + category);
		}
		
		List eventList = new ArrayList<NotificationEventDO>(orderedTypes.length);
		
		for(String type : orderedTypes)
		{
			NotificationEventDO event = new NotificationEventDO();
			event.setNotificationName(category);
			event.setNotificationType(type);
			
			// The resource key is "category.type", e.g. "Approval.Requested". The event type holds
			// the resolved text, while notificationName and notificationType keep the keys.
			String internal_id = (category + "." + type);

			// Every event carries its category's display name.
			event.setName(rv.getName());
			event.setType(NotificationResources.getResource(internal_id));
			if(null == event.getType())
			{
				throw new CodingException("Missing property for: " + internal_id);
			}
			
			// Make sure a default subject exists for each kind of subject
			Filter[] testFilters = new Filter[]{Filter.EVENTS_CAMPAIGN_DECISION, Filter.EVENTS_CAMPAIGNGROUP, Filter.EVENTS_DIAGRAM_DECISION};
			for(Filter filterType : testFilters)
			{
				StringBuffer subjectKey = new StringBuffer(128);
				subjectKey.append(event.getNotificationName());
				subjectKey.append('.');
				subjectKey.append(event.getNotificationType());
				subjectKey.append('.');
				subjectKey.append(getSubjectDefaultType(filterType));
	        
				String resource = NotificationResources.getResource(subjectKey.toString(), _static_args);
				if(null == resource)
				{
					throw new CodingException("No default subject specified for: " + subjectKey);
				}
			}

			eventList.add(event);
		}
		rv.setEvents(eventList);		
		
		return rv;
	}

	// endregion
	

	/**
	 * Identifies the type of notification, Diagram or Campaign and returns the message type which appears at the start of the body of the notification.
	 *
	 * @param flow is the CIFlow object which contains the diagram node information
	 * @return is the message type to be sent in the body of the notification.
	 */
	public String getTypeHeader(CIFlow flow)
	throws ApplicationException
	{
		String retValue = NotificationResources.getResource("Notification.CampaignGroups");

		Campaign campaign = flow.getCampaign();
		CampaignDO campDO = (campaign==null)?null:campaign.getCampaignDO();
		// Without a campaign the flow is a diagram. "maFlow" marks selection, any other type marks
		// decision.
		if (campDO == null)
		{
			// Selection
			if (flow.getFlowDO().getFlowType().equals("maFlow"))
				retValue = NotificationResources.getResource("Notification.SelectionDiagram");
			else
				retValue = NotificationResources.getResource("Notification.DecisionDiagram");
		}
		else
		{
			// Selection Campaign
			if (campDO.getFlowType().equals("maFlow"))
				retValue = NotificationResources.getResource("Notification.SelectionCampaign");
			// Decision Campaign
			else if (campDO.getFlowType().equals("ibFlow"))
				retValue = NotificationResources.getResource("Notification.DecisionCampaign");
			else
				retValue = NotificationResources.getResource("Notification.CampaignGroups");
		}

		return retValue;
	}

	/**
	 * Generates the message to be sent in each part of the mail body depending on the event type @param type and the notification category @param category.
	 *
	 * @param category indicates the notification category which has to be fired (ie.. Execution, Schedule, etc).
	 * @param type indicates the notification type which has to be fired
	 * @param context holds the template substitution variables and the data format.
	 * @param flow is the diagram or campaign flow the notification is about.
	 * @throws ApplicationException is thrown if there is a problem with campaign/diagram.
	 * @return message to be sent in the mail body of the notification
	 */
	public String getCustomMessage( //
			String category, //
			String type, //
			NotificationContext context, //
			CIFlow flow)
	throws ApplicationException
	{
		context.getNotificationDataFormat();
		
		StringBuffer returnValue = new StringBuffer();

		Campaign campaign = flow.getCampaign();  // Camp Group, MA Flow, or IB Flow?

		// Only Execution/Successful and Schedule build a table. Every category gets the campaign
		// link appended, and the result is null only when both are empty.
		if ( category.equals("Execution") && type.equals("Successful")  )
		{
			context.addTemplateSubstVariable("MESSAGETYPE", NotificationResources.getResource("Notification.ExecutionDetails"));

			if (null == campaign)
			{
				// region Diagram
				returnValue.append("<table class=\"citable\">");
				returnValue.append("<tr><td height=\"10\"></td></tr>");
				returnValue.append("<tr><td>");
				returnValue.append("<table class=\"cidatatable\">");
				returnValue.append("<tr>");
				returnValue.append("<th class=\"cidatatable\" width = \"38%\" align=\"left\">" + NotificationResources.getResource("Notification.CellName") + "</th>");
				returnValue.append("<th class=\"cidatatable\" width = \"38%\" align=\"left\">" + NotificationResources.getResource("Notification.CellCode") + "</th>");
				returnValue.append("<th class=\"cidatatable\" width = \"24%\" align=\"right\">" + NotificationResources.getResource("Notification.CommunicationCount") + "</th>");
				returnValue.append("</tr>");

				List nodeRefList = flow.getNodeReferenceList();		//get all the nodes return by CIFlow
				for( Iterator iterator = nodeRefList.iterator(); iterator.hasNext(); )	{
					CINode nodeci = (CINode)iterator.next();

					List outputNodes = nodeci.getOutputNodes();

					// Only terminal nodes, those with no output nodes, produce a row in the
					// diagram table.
					if(outputNodes.size() == 0) // Last Node only
					{
						NodeDataDO nodeData = nodeci.getNodeDataDO();

						returnValue.append("<tr>");

						if (nodeData instanceof ReportNodeDataDO)
						{
							// Must check for null and getting exactly 1 input node.
							if (nodeData.getInputNodes() != null && nodeData.getInputNodes().size() == 1)
							{
								returnValue.append("<td class=\"cidatatable\" align=\"left\">" + escapeHtml(nodeci.getOnlyInputCINode().getNodeName()) + "</td>");
								returnValue.append("<td class=\"cidatatable\" align=\"left\">" + escapeHtml(nodeci.getOnlyInputCINode().getNodeCode()) + "</td>");

								List attributeList = nodeci.getOnlyInputCINode().getNodeAttributeList();

								Iterator attributeIterator = attributeList.iterator();
								while(attributeIterator.hasNext()) {
									NodeAttributeDO attribute = (NodeAttributeDO)attributeIterator.next();
									// A count cell is added for each "Node Count" attribute.
									if( attribute.getName().equals("Node Count") ) {

										returnValue.append("<td class=\"cidatatable\" align=\"right\">" + escapeHtml(attribute.getValue()) + "</td>");
									}
								}
							}

						}
						else {
							List attributeList = nodeci.getNodeAttributeList();

							returnValue.append("<td class=\"cidatatable\" align=\"left\">" + escapeHtml(nodeData.getNodeName()) + "</td>");
							// The code column is filled only for cell nodes.
							returnValue.append("<td class=\"cidatatable\" align=\"left\">" + escapeHtml(nodeData instanceof CellNodeDataDO?nodeData.getNodeCode():"") + "</td>");

							Iterator attributeIterator = attributeList.iterator();
							while(attributeIterator.hasNext()) {
								NodeAttributeDO attribute = (NodeAttributeDO)attributeIterator.next();
								if( attribute.getName().equals("Node Count") ) {

									returnValue.append("<td class=\"cidatatable\" align=\"right\">" + escapeHtml(attribute.getValue()) + "</td>");
								}
							}

						}
						returnValue.append("</tr>");
					}
				}

				returnValue.append("</table>");
				returnValue.append("</td></tr>");
				returnValue.append("</table>");
				
				// end region
			}
			else
			{
				HashMap communicationListId = new HashMap();

				returnValue.append("<table class=\"citable\">");
				returnValue.append("<tr><td height=\"10\"></td></tr>");
				returnValue.append("<tr><td>");
				returnValue.append("<table class=\"cidatatable\">");
				returnValue.append("<tr>");
				returnValue.append("<th class=\"cidatatable\" width = \"28%\" align=\"left\"> " +NotificationResources.getResource("Notification.CommunicationName")+ "</th>");
				returnValue.append("<th class=\"cidatatable\" width = \"28%\" align=\"left\"> " +NotificationResources.getResource("Notification.CommunicationCode")+ "</th>");
				returnValue.append("<th class=\"cidatatable\" width = \"28%\" align=\"left\"> " +NotificationResources.getResource("Notification.CommunicationChannel")+ "</th>");
				returnValue.append("<th class=\"cidatatable\" width = \"16%\" align=\"right\"> " +NotificationResources.getResource("Notification.CommunicationCount")+ "</th>");
				returnValue.append("</tr>");

				List communicationList = campaign.getAllCommunications();

				for (Iterator iterator = communicationList.iterator(); iterator.hasNext();) {
					NodeDataDO nodeData = (NodeDataDO) iterator.next();
					List attributeList = flow.getNodeAttributeList(nodeData.getNodeId());

					// Communication node ids are remembered here so that the next table can pick
					// out communication nodes among all flow nodes.
					communicationListId.put(nodeData.getNodeId(), nodeData.getNodeName());

					Iterator attributeIterator = attributeList.iterator();
					while(attributeIterator.hasNext()) {
						NodeAttributeDO attribute = (NodeAttributeDO)attributeIterator.next();

						// Attribute names are compared with localized resource texts. A row is
						// opened at the code attribute and closed at the channel attribute, so the
						// code must come before the channel.
						if( attribute.getName().equals(NotificationResources.getResource("Notification.CommunicationCode")) )
						{
							returnValue.append("<tr>");
							returnValue.append("<td class=\"cidatatable\" align=\"left\">" + escapeHtml(nodeData.getNodeName()) + "</td>");
							returnValue.append("<td class=\"cidatatable\" align=\"left\">" + escapeHtml(attribute.getValue()) + "</td>");
						}
						else if(attribute.getName().equals(NotificationResources.getResource("Notification.CommunicationChannel")) )
						{
							returnValue.append("<td class=\"cidatatable\" align=\"left\">" + escapeHtml(attribute.getValue()) + "</td>");
							// A total count of -1 is shown as an empty cell.
							returnValue.append("<td class=\"cidatatable\" align=\"right\">" + (nodeData.getTotalCount()==-1?"":Long.valueOf(nodeData.getTotalCount())) + "</td>");
							returnValue.append("</tr>");
							break;
						}
					}
				}
				returnValue.append("</table>");
				returnValue.append("</td></tr>");

				List nodeRefList = flow.getNodeReferenceList();
				if (nodeRefList != null && nodeRefList.size() > 0)  {
					returnValue.append("<tr><td height=\"20\"></td></tr>");
					returnValue.append("<tr><td>");
					returnValue.append("<table class=\"cidatatable\">");
					returnValue.append("<tr>");
					returnValue.append("<th class=\"cidatatable\" width = \"28%\" align=\"left\"> "+NotificationResources.getResource("Notification.CellName")+"</th>");
					returnValue.append("<th class=\"cidatatable\" width = \"28%\" align=\"left\">"+NotificationResources.getResource("Notification.CellCode")+"</th>");
					returnValue.append("<th class=\"cidatatable\" width = \"28%\" align=\"left\"> "+NotificationResources.getResource("Notification.CommunicationName")+"</th>");
					returnValue.append("<th class=\"cidatatable\" width = \"16%\" align=\"right\">"+NotificationResources.getResource("Notification.CommunicationCount")+"</th>");
					returnValue.append("</tr>");

					List cellList = new ArrayList();
					Iterator cinodeIterator = nodeRefList.iterator();

					while(cinodeIterator.hasNext()) {   //Iterate through the list of node references for all nodes
						CINode cinode = (CINode)cinodeIterator.next();

						if(communicationListId.containsKey(cinode.getNodeID())) { //Communication Node

							List attList = cinode.getNodeAttributeList();

							Iterator attributeIterator = attList.iterator();
							while (attributeIterator.hasNext()) {
								NodeAttributeDO attribute = (NodeAttributeDO) attributeIterator.next();
								// The cell names configured on the communication node are
								// collected. A predecessor is listed only when its name is among
								// them.
								if (attribute.getName().equals(NotificationResources.getResource("Notification.CellName"))) {
									cellList.add(attribute.getValue());
								}
							}
							List parentList = cinode.getPredecessorNodeIDs();

							if ( parentList.size() > 0  && cellList.size() > 0 ) {
								Iterator parentIterator = parentList.iterator();
								while(parentIterator.hasNext()) {  //Find the parent(Cell node) of current communication node
									String nodeID =  (String) parentIterator.next();
									NodeDataDO currentNode = flow.getNodeData(nodeID);
									if( cellList.contains(currentNode.getNodeName()) ) {
										returnValue.append("<tr>");
										returnValue.append("<td class=\"cidatatable\" align=\"left\">" + escapeHtml(currentNode.getNodeName()) + "</td>");
										returnValue.append("<td class=\"cidatatable\" align=\"left\">" +escapeHtml(currentNode.getNodeCode()) + "</td>");
										returnValue.append("<td class=\"cidatatable\" align=\"left\">"+ escapeHtml(communicationListId.get(cinode.getNodeID())) + "</td>");
										returnValue.append("<td class=\"cidatatable\" align=\"right\">" + (currentNode.getTotalCount()==-1?"":Long.valueOf(currentNode.getTotalCount())) + "</td>");
										returnValue.append("</tr>");
									}
								}
							}
							// The cell names are cleared so that each communication node is
							// matched only against its own cells.
							cellList.clear();
						}
					}
					returnValue.append("</table>");
					returnValue.append("</td></tr>");

				}

				// Add the optimization counts if the campaign has been optimized
				if(campaign.getCampaignDO().getOptimizable() && campaign.getCampaignDO().getOptimizeStatus().equals("optimizeComplete"))
				{
					CampaignOptimizeSummaryDO optCampSummaryDO = campaign.getOptimizeSummary();
					returnValue.append("<tr><td height=\"20\"></td></tr>");
					returnValue.append("<tr><td>");
					returnValue.append(getOptimizedCountsInTable(optCampSummaryDO));
					returnValue.append("</td></tr>");

				}
				returnValue.append("</table>");

			    // Clear the maps.
			    communicationListId.clear();
			}
		}
		else if(category.equals("Schedule"))
		{
			// A diagram uses its flow's schedule, and a campaign uses its own.
			ScheduleDO scheduleDO = (campaign==null)?flow.getFlowDO().getSchedule():campaign.getSchedule();
			returnValue.append(getScheduleInformation(scheduleDO,context));
		}
		//return stored buffer for the notification event
		returnValue.append(getApplicationWebUrl(campaign==null?null:campaign.getCampaignDO()));
		String returnString = (returnValue.length() > 0)?returnValue.toString():null;
		return returnString;
	}

	public String getScheduleInformation(ScheduleDO scheduleDO, NotificationContext context) throws ApplicationException
	{
		StringBuffer returnValue = new StringBuffer();
		context.addTemplateSubstVariable("MESSAGETYPE", NotificationResources.getResource("Notification.ScheduleInformation"));
		returnValue.append("<table class=\"citable\">");
		returnValue.append("<tr><td height=\"10\"></td></tr>");
		returnValue.append("<tr><td>");
		returnValue.append("<table class=\"cidatatable\">");
		returnValue.append("<tr>");
		returnValue.append("<td class=\"cidatatable\" align=\"left\"><b>"+NotificationResources.getResource("Notification.ScheduleOccurance")+"</b></td>");

		String recurrence = null;
		try
		{
			// A CodingException from formatting the schedule is rethrown as an
			// ApplicationException.
			recurrence = ScheduleHelper.createScheduleDetailsString(scheduleDO);
		}
		catch (CodingException e)
		{
			throw new ApplicationException(e);
		}

		returnValue.append("<td class=\"cidatatable\" align=\"left\">" + recurrence + "</td>");
		returnValue.append("</tr>");

		returnValue.append("<tr>");

		returnValue.append("<td class=\"cidatatable\" align=\"left\"><b>"+NotificationResources.getResource("Notification.ScheduleExecutionDate")+"</b></td>");

		// Missing execution or end dates are shown as empty cells, using the context's date
		// format.
		returnValue.append("<td class=\"cidatatable\" align=\"left\">" + ((scheduleDO.getExecutionDate() == null) ? "" : context.getNotificationDataFormat().format(scheduleDO.getExecutionDate())) + "</td>");
		returnValue.append("</tr>");

		returnValue.append("<tr>");
		returnValue.append("<td class=\"cidatatable\" align=\"left\"><b>"+NotificationResources.getResource("Notification.ScheduleEndDate")+"</b></td>");
		returnValue.append("<td class=\"cidatatable\" align=\"left\">" + ((scheduleDO.getEndDate() == null) ? "" : context.getNotificationDataFormat().format(scheduleDO.getEndDate())) + "</td>");
		returnValue.append("</tr>");
		returnValue.append("</table>");
		returnValue.append("</td></tr>");
		returnValue.append("</table>");

		return returnValue.toString();
	}

	/**
	 * Creates a table displaying the history of the approval step.
	 *
	 * @param aStepDO is the ApprovalStepDO object for which the message has to be created.
	 * @param context is the NotificationContext object.
	 * @param campaignDO is the CampaignDO object related to the ApprovalStepDO object.
	 * @return is the message which has a table displaying the approver history in the ApprovalStepDO object.
	 */
	private String getApprovalHistory(ApprovalStepDO aStepDO, NotificationContext context, CampaignDO campaignDO)
	{
		StringBuffer returnValue = new StringBuffer();
		// Dates are formatted with a FULL date, a LONG time and the default locale of the JVM.
		DateFormat dF = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.LONG);
		List entryDO = aStepDO.getApprovalHistory();
		context.addTemplateSubstVariable("MESSAGETYPE", NotificationResources.getResource("Notification.ApprovalHistory"));
		String statusType = null;
		// A null or empty history produces the no-history text instead of a table.
		if(null != entryDO && entryDO.size() > 0)
		{
			returnValue.append("<table class=\"citable\">");
			returnValue.append("<tr><td height=\"10\"></td></tr>");
			returnValue.append("<tr><td>");
			returnValue.append("<table class=\"cidatatable\">");
			returnValue.append("<tr>");
			returnValue.append("<th class=\"cidatatable\" align=\"left\">" +NotificationResources.getResource("Notification.ApprovalUser") +"</th>");
			returnValue.append("<th class=\"cidatatable\" align=\"left\">" +NotificationResources.getResource("Notification.ApprovalStatus") +"</th>");
			returnValue.append("<th class=\"cidatatable\" align=\"left\">" +NotificationResources.getResource("Notification.ApprovalText") +"</th>");
			returnValue.append("<th class=\"cidatatable\" align=\"left\">" +NotificationResources.getResource("Notification.ApprovalDate") +"</th>");
			returnValue.append("</tr>");

			for (Iterator iterator = entryDO.iterator(); iterator.hasNext();) {
				ApprovalEntryDO aEntryDO = (ApprovalEntryDO) iterator.next();
				if (null != aEntryDO)
				{
					returnValue.append("<tr>");
					returnValue.append("<td class=\"cidatatable\" align=\"left\" width = \"12%\">" + escapeHtml(aEntryDO.getApproverUserId()) + "</td>");
					returnValue.append("<td class=\"cidatatable\" align=\"left\" width = \"8%\">");

					if ("approvalRequested".equals(aEntryDO.getStatus())) {
						statusType = NotificationResources.getResource("Notification.ApprovalRequested");
					} else if ("approvalRejected".equals(aEntryDO.getStatus())) {
						statusType = NotificationResources.getResource("Notification.ApprovalDenied");
					} else if ("approvalComplete".equals(aEntryDO.getStatus())) {
						statusType = NotificationResources.getResource("Notification.ApprovalApproved");
					} else {
						statusType = NotificationResources.getResource("Notification.ApprovalRequired");
					}


					returnValue.append(statusType);
					returnValue.append("</td>");
		            returnValue.append("<td class=\"cidatatable\" align=\"left\" width = \"50%\" cellpadding=\"10\">");
		            returnValue.append(escapeHtml(aEntryDO.getDescription()));
		            returnValue.append("</td>");
		            returnValue.append("<td class=\"cidatatable\" align=\"left\" width = \"30%\">");
		            returnValue.append(dF.format(aEntryDO.getDateStatusChanged()));
					returnValue.append("</td>");
					returnValue.append("</tr>");
				}
			}
			returnValue.append("</table>");
			returnValue.append("</td></tr>");
			returnValue.append("</table>");
		} 
		else
		{
			returnValue.append(NotificationResources.getResource("Notification.ApprovalNoHistory"));
		}

		if(campaignDO!=null)
			returnValue.append(getApplicationWebUrl(campaignDO));

		String returnString = (returnValue.length() > 0)?returnValue.toString():null;
		return returnString;
	}

	/**
	 * Returns a formated string for the optimize data summary of the campaignGroup object.
	 *
	 * @param cGDO is the CampaignGroupDO object which contains the optimize data summary information.
	 * @param context receives the message type substitution variable.
	 * @param category is the notification category.
	 * @param type is the notification type.
	 * @return formated String for the optimize data summary.
	 */
	public String getDetailsForOptimizedCampaign(CampaignGroupDO cGDO, NotificationContext context, String category, String type)
	{
		StringBuffer returnValue = new StringBuffer();
		// A summary is built only after a scenario run and only for Execution/Successful.
		// Otherwise this returns null.
		if ((cGDO.getScenarioRunDate() != null)  && category.equals("Execution") && type.equals("Successful"))
		{
			OptimizeSummaryDO summaryDO = cGDO.getOptimizationData();
			if (summaryDO != null)
			{
				context.addTemplateSubstVariable("MESSAGETYPE", NotificationResources.getResource("Notification.ExecutionDetails"));

				returnValue.append("<table class=\"citable\">");
				returnValue.append("<tr><td height=\"10\"></td></tr>");

				//get the campaign list
				List campaignList = summaryDO.getCampaignList();
				for(int index=0; index < campaignList.size(); index++)
				{
					CampaignOptimizeSummaryDO campaign = (CampaignOptimizeSummaryDO) campaignList.get(index);

					returnValue.append("<tr>");
					returnValue.append("<td class=\"citable\"  align=\"left\"> <b>" + NotificationResources.getResource("Notification.CampaignName") + escapeHtml(campaign.getCampaignName()) + "</b></td>");
					returnValue.append("</tr>");

					returnValue.append("<tr><td height=\"7\"></td><tr>");
					returnValue.append("<tr><td>");

					returnValue.append(getOptimizedCountsInTable(campaign));

					returnValue.append("<tr><td height=\"7\"></td><tr>");
				}
			   returnValue.append("</table>");
			}
		}
		String returnString = (returnValue.length() > 0)?returnValue.toString():null;
		return returnString;
	}

	/**
	 * Helper funtion returns a formated string for the table which contains the optimize data summary data.
	 *
	 * @param optCampaign is the CampaignOptimizeSummaryDO object which contains the optimize data summary information.
	 * @return formated String for the optimize data summary in the CampaignOptimizeSummaryDO.
	 */
	private String getOptimizedCountsInTable(CampaignOptimizeSummaryDO optCampaign)
	{
		List communications = optCampaign.getCommunicationList();

		StringBuffer returnValue = new StringBuffer();

		returnValue.append("<table class=\"cidatatable\">");
		returnValue.append("<tr>");
		returnValue.append("<th class=\"cidatatable\" align=\"left\">" +NotificationResources.getResource("Notification.Communication") +"</th>");
		returnValue.append("<th class=\"cidatatable\" align=\"right\">" +NotificationResources.getResource("Notification.BeforeCount") +"</th>");
		returnValue.append("<th class=\"cidatatable\" align=\"right\">" +NotificationResources.getResource("Notification.AfterCount") +"</th>");
		returnValue.append("<th class=\"cidatatable\" align=\"right\">" +NotificationResources.getResource("Notification.DroppedCount") +"</th>");
		returnValue.append("</tr>");

		CommOptimizeSummaryDO commSummary;
		CellOptimizeSummaryDO cellSummary;
		Long commInitCount;
		Long commsInitCount = Long.valueOf(0L);
		Long commsOptimizedCount = Long.valueOf(0L);

		for(int jIndex=0; jIndex<communications.size();jIndex++)
		{
			commSummary = (CommOptimizeSummaryDO) communications.get(jIndex);
			commsOptimizedCount = commsOptimizedCount + commSummary.getOptimizedCount();

			List cells = commSummary.getCellList();
			commInitCount = Long.valueOf(0L);

			for(int kIndex=0; kIndex<cells.size();kIndex++)
			{
				cellSummary = (CellOptimizeSummaryDO) cells.get(kIndex);
				//for each cell, add the sum of initial counts to the communication
				if(cellSummary!=null && cellSummary.getInitialCount()!=null)
				commInitCount = commInitCount + cellSummary.getInitialCount();
			}
			returnValue.append("<tr>");
			returnValue.append("<td class=\"cidatatable\" align=\"left\">" + escapeHtml(commSummary.getCommunicationName()) + "</td>");

			//initial counts for the communication
			returnValue.append("<td class=\"cidatatable\" align=\"right\">" + commInitCount + "</td>");
			//for the communication, optimized count
			returnValue.append("<td class=\"cidatatable\" align=\"right\">" + commSummary.getOptimizedCount() + "</td>");
			//dropped count = initial count - optimized count
			returnValue.append("<td class=\"cidatatable\" align=\"right\">" + (commInitCount-commSummary.getOptimizedCount()) + "</td>");
			returnValue.append("</tr>");

			//add commInitCount to commsInitCount
			commsInitCount = commsInitCount + commInitCount;
		}
		returnValue.append("<tr>");
		returnValue.append("<th class=\"cidatatable\" align=\"left\">" + NotificationResources.getResource("Notification.Total") + "</th>");
		returnValue.append("<th class=\"cidatatable\" align=\"right\">" + commsInitCount  + "</th>");
		returnValue.append("<th class=\"cidatatable\" align=\"right\">" + commsOptimizedCount+ "</th>");
		// This equals the total initial minus the total optimized count, e.g. 230 - 180 = 50.
		returnValue.append("<th class=\"cidatatable\" align=\"right\">" + -(commsOptimizedCount-commsInitCount) + "</th>");
		returnValue.append("</tr>");
		returnValue.append("</td></tr>");
		returnValue.append("</table>");

		return returnValue.toString();
	}


	/**
	 * Generates the message to be sent in the mail body when the campaign/group status is changed.
	 *
	 * @param category indicates the campaign/group category which has to be fired.
	 * @param type indicates the campaign/group type which has to be fired.
	 * @param context is the NoticationContext which receives the message type variable.
	 * @param oldStatusName is the old status name.
	 * @param newStatusName is the current status name.
	 * @param campDO is the current campaign.
	 * @return is the message to be fired.
	 */
	public String getStatusDetails(String category, String type, NotificationContext context, String oldStatusName, String newStatusName, CampaignDO campDO)
	{
		StringBuffer returnValue = new StringBuffer();
		// A table is built only for Status/ManualStatusChanged. This returns "" rather than null
		// when there is nothing to show.
		if ( category.equals("Status") && type.equals("ManualStatusChanged"))
		{
			context.addTemplateSubstVariable("MESSAGETYPE", NotificationResources.getResource("Notification.StatusDetails"));

			returnValue.append("<table class=\"citable\">");
			returnValue.append("<tr><td width = \"20%\">" + NotificationResources.getResource("Notification.StatusPrevious") +": </td>");
			returnValue.append("<td width = \"80%\">" + escapeHtml(oldStatusName)  + "</td></tr>");

			returnValue.append("<tr><td>" + NotificationResources.getResource("Notification.StatusCurrent")+ ": </td>");
			returnValue.append("<td>"+ escapeHtml(newStatusName) + "</td></tr>");

			returnValue.append("</table>");
		}

		if(campDO!=null)
			returnValue.append(getApplicationWebUrl(campDO));

		return returnValue.toString();
	}

	/**
	 * Encodes the given value for use as text in the HTML body of a notification.
	 */
	private static String escapeHtml(Object value)
	{
		// A null value becomes the text "null". For example, a<b & "c" becomes a&lt;b &amp;
		// &quot;c&quot;. Quotes are encoded too, so the result can also sit inside a quoted
		// attribute.
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch(c)
			{
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Appends the business context and campaign ids to the application URL.
	 * @param campDO CampaignDO specifies campDO object from which retrieve BC and Campaign Id's.
	 * @return string URL for MSC, or an empty string if no URL applies.
	 */
	private String getApplicationWebUrl(CampaignDO campDO)
	{
		StringBuffer buffer= new StringBuffer(_applicationWebUrl==null?"":_applicationWebUrl);		
		
		// The link is only for MA flow campaigns with a known URL. A URL that is empty or reads
		// "null" in any case yields "".
		if (campDO == null  || !campDO.isFlowMA() ||buffer.length()<=0 || buffer.toString().equalsIgnoreCase("null"))
			return "";
		
		// For example, business context 12 and campaign 34 append "?bcId=12&campId=34".
		buffer.append("?bcId=");
		buffer.append(campDO.getBusinessContextId());
		buffer.append("&campId=");
		buffer.append(campDO.getId());
		
		return buffer.toString();
	}

}
