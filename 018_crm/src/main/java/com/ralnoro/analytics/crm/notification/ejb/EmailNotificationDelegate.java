/*
 * Turns one notification event into a workflow event and passes it to the "localEventSender" bean
 * of the Spring context. sendNotification splits the to and cc lists into individual and group
 * names, builds one recipient object per name with an addressee type (0 to, 1 cc) and its own
 * variable list, and adds all of them to a single event. The event's description is the
 * substituted subject. setApplicationContext must run before sendNotification, because the sender
 * bean is looked up in that context at the end of each send.
 */
package com.ralnoro.analytics.crm.notification.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.svcs.events.client.messages.NotificationVariable;
import com.ralnoro.svcs.events.client.senders.EventSenderInterface;
import com.ralnoro.svcs.events.workflow.SimpleWorkflowNotifiableEvent;
import com.ralnoro.svcs.events.workflow.WorkflowNotificationGroup;
import com.ralnoro.svcs.events.workflow.WorkflowNotificationRecipient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationContext;

/**
 * EmailNotificationDelegate is the email delegate implementation of <code>
 * NotificationDelegate </code>
 * 
 */
public class EmailNotificationDelegate extends NotificationDelegate {
	/**
	 * Source of the "localEventSender" bean; it stays null until setApplicationContext is called.
	 */
	private ApplicationContext appContext;
	/**
	 * Map keys written by extractGroupAndIndividualsFromList and read back in sendNotification.
	 */
	private final static String INDIVIDUAL_RECIPIENTS = "INDIVIDUAL";
	private final static String GROUP_RECIPIENTS = "GROUP";
		
	public void setApplicationContext(ApplicationContext appContext) {
		this.appContext = appContext;
	}
	/**
	 * Send a list of notifications.
	 * 
	 * @param sid the sid of the user executing the action
	 * @param notificationEventDO the list of notifications
	 */
	public void sendNotification(SID sid, List notificationEventDO)
			throws ApplicationException {
		// nothing to do here
	}
	public String getApplicationURL() throws ApplicationException{
		// This is a hard coded value.
		return "localhost";   
	}
	/**
	 * Send the notification to the delegate to handle.
	 * 
	 * @param sid the sid of the user executing the action
	 * @param nDO the notification
	 */
	
	public void sendNotification(SID sid, NotificationEventDO nDO) throws ApplicationException {

		// With a null sid or event, nothing is built or sent, and the caller gets no error.
		if (sid == null || nDO == null) {
			return;
		}
		
		/*
		 * Split the to and cc lists into individual recipients and groups
		 */
		HashMap allToRecipients = extractGroupAndIndividualsFromList(nDO.getToList());
		// The to and cc lists must be non-null and hold only UserAndGroupDO, because
		// extractGroupAndIndividualsFromList iterates and casts them directly.
		HashMap allCcRecipients = extractGroupAndIndividualsFromList(nDO.getCcList());
		
		// Both keys are always put by extractGroupAndIndividualsFromList, so these four lists are
		// never null, but any of them may be empty.
		List toNonGroupRecipeint = (List)allToRecipients.get(INDIVIDUAL_RECIPIENTS);
		List ccNonGroupRecipeint = (List)allCcRecipients.get(INDIVIDUAL_RECIPIENTS);
		List toRecipeintGroup = (List)allToRecipients.get(GROUP_RECIPIENTS);
		List ccRecipeintGroup = (List)allCcRecipients.get(GROUP_RECIPIENTS);
		
		List recepientNonGroupList = new ArrayList(); 
		List recepientGroupList = new ArrayList();
		
		// addressee type 0 for to, 1 for cc
		setRecipientsForAddressTypeAndVariables(sid, toNonGroupRecipeint, recepientNonGroupList, nDO, 0);
		// To and cc recipients share one list, with to recipients first; only the addressee type
		// tells them apart.
		setRecipientsForAddressTypeAndVariables(sid, ccNonGroupRecipeint, recepientNonGroupList, nDO, 1);
		setRecipientGroupForAddressTypeAndVariables(sid, toRecipeintGroup, recepientGroupList, nDO, 0);
		setRecipientGroupForAddressTypeAndVariables(sid, ccRecipeintGroup, recepientGroupList, nDO, 1);
		
		// create the simple workflow object using CI_Notification as  event name.
		SimpleWorkflowNotifiableEvent event = new SimpleWorkflowNotifiableEvent("CI_Notification");
		// The subject is substituted here for the event and again for each recipient as
		// TARGET_DESC.
		event.setDescription(nDO.getSubstitutableSubject().toSubstitutedString());

		// set notification type value to -1;
		event.setNotificationType(-1);
		
		// An empty list is not set at all, so an event with no individuals or no groups keeps
		// whatever the event object holds by default.
		if (recepientNonGroupList.size() > 0)
			event.setRecipients(recepientNonGroupList);
		if (recepientGroupList.size() > 0)
			event.setRecipientGroups(recepientGroupList); 

		// The bean is fetched on every send. If appContext was never set, this throws a
		// NullPointerException after all recipients have been built.
		BeanFactory factory = this.appContext;
		EventSenderInterface eventSender = (EventSenderInterface) factory.getBean("localEventSender");
		eventSender.send(event);
		
	}

	/**
	 * Keeps only names and preserves order and duplicates. For example, alice (user), sales
	 * (group), bob (user) gives INDIVIDUAL [alice, bob] and GROUP [sales].
	 */
	private HashMap extractGroupAndIndividualsFromList(List allUsers) {
		HashMap mapOfRecipientGroup = new HashMap();
		List newGroupList = new ArrayList();
		List newRecipientList = new ArrayList();
		
		for (Iterator iterator = allUsers.iterator(); iterator.hasNext();) {
			UserAndGroupDO object = (UserAndGroupDO) iterator.next();
			if (object.getIsAGroup())
				newGroupList.add(object.getName());
			else
				newRecipientList.add(object.getName());
		}
		mapOfRecipientGroup.put(INDIVIDUAL_RECIPIENTS, newRecipientList);
		mapOfRecipientGroup.put(GROUP_RECIPIENTS, newGroupList);
		return mapOfRecipientGroup;
		
	}
	/**
	 * Builds one recipient per name and appends it in read order. The loop itself does not call
	 * next, because getNotificationVariablesForEachRecipient advances the iterator.
	 */
	private void setRecipientsForAddressTypeAndVariables(SID sid, List recipientListToRead, List recipientListToUpdate, NotificationEventDO nDO, int addresseType)throws ApplicationException{
		for (Iterator iterator = recipientListToRead.iterator(); iterator.hasNext();) {
			Object[] objectReturned = getNotificationVariablesForEachRecipient(sid, iterator, nDO);
			WorkflowNotificationRecipient recipeint = new WorkflowNotificationRecipient((String)objectReturned[0]);
			recipeint.setAddresseeType(addresseType);
			recipeint.setVariables((List)objectReturned[1]);
			recipientListToUpdate.add(recipeint);
		}		
	}
	/**
	 * Same as for individuals, but creates group entries. A group also gets USER_NAME, set to the
	 * group's name.
	 */
	private void setRecipientGroupForAddressTypeAndVariables(SID sid, List recipientListToRead, List recipientListToUpdate, NotificationEventDO nDO, int addresseType)throws ApplicationException{
		for (Iterator iterator = recipientListToRead.iterator(); iterator.hasNext();) {
			Object[] objectReturned = getNotificationVariablesForEachRecipient(sid, iterator, nDO);
			WorkflowNotificationGroup recipeintGroup = new WorkflowNotificationGroup((String)objectReturned[0]);
			recipeintGroup.setAddresseeType(addresseType);
			recipeintGroup.setVariables((List)objectReturned[1]);
			recipientListToUpdate.add(recipeintGroup);
		}		
	}
	/**
	 * Builds the notification variables for the next recipient of the iterator.
	 * 
	 * @return the recipient name and its list of variables
	 */
	private Object[] getNotificationVariablesForEachRecipient(
			SID sid, Iterator iterator, NotificationEventDO nDO) throws ApplicationException {
		// Returns the name in slot 0 and the variables in slot 1. The variables are USER_NAME,
		// then TARGET_DESC, then the event's own map entries in keySet order.
		Object[] returnValue = new Object[2];
		List variableList = new ArrayList();
		// Consumes exactly one element, so it relies on the caller's hasNext check.
		Object object = iterator.next();
		String userName = (String) object;
		NotificationVariable notVar = new NotificationVariable("USER_NAME", userName);
		variableList.add(notVar);
		notVar = new NotificationVariable("TARGET_DESC", nDO.getSubstitutableSubject().toSubstitutedString());
		variableList.add(notVar);
		
		Map notificationMap = nDO.getNotificationVariable();
		Iterator iteratorMap = notificationMap.keySet().iterator();
		while (iteratorMap.hasNext()) {
			// Map keys and values must be Strings or the casts fail. A key such as USER_NAME is
			// added again, not overridden.
			String key = (String) iteratorMap.next();
			notVar = new NotificationVariable(key,
					(String) notificationMap.get(key));
			variableList.add(notVar);
		}
		returnValue[0] = userName;
		returnValue[1] = variableList;
		return returnValue;
	}
	
}
