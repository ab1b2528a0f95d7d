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
 * Extends NotificationDelegate to send email notifications through the local event sender.
 * 
 */
public class EmailNotificationDelegate extends NotificationDelegate {
	private static String APP_CONTEXT_IS_NULL = "Cannot send email because the application context has not been set on the NotificationBean.  The NotificationBean "
			+ "should have been initialized when the core process first started.  To determine the cause, check the logs in this log file regarding the "
			+ "initialization of NotificationBean.";

	private ApplicationContext appContext;

	private final static String INDIVIDUAL_RECIPIENTS = "INDIVIDUAL";

	private final static String GROUP_RECIPIENTS = "GROUP";

	// ---------------------------------------------------------------------------------------------
	public EmailNotificationDelegate() {
	}

	// ---------------------------------------------------------------------------------------------
	@Override
	public void setApplicationContext(ApplicationContext appContext) {
		this.appContext = appContext;
	}
	
	// -------------------------------------------------------------------------------------------------------------
	public void sendNotification(SID sid, List notificationEventDO) throws ApplicationException {
	}

	public String getApplicationURL() throws ApplicationException {
		return "localhost";
	}

	// -------------------------------------------------------------------------------------------------------------
	/**
	 * Send a notification to the recipients specified in the notificationEventDO.
	 * 
	 * This method should reformat and pass the data that the Email Service expects based on the data provided by
	 * NotificiationEventDO.
	 */
	@Override
	public void sendNotification(SID sid, NotificationEventDO nDO) throws ApplicationException {
		// A null sid or event sends nothing and raises no error. The check runs before the to and
		// cc lists are read, so neither list is touched in that case.
		if (sid == null || nDO == null) {

			return;
		}
		/**
		 * Processing on NotificationEventDO object to create recipient for WorkflowNotifiableEvent.
		 * 
		 * Format of the Recipient. WorkFlowNotificationEvent takes two parameter for recipient's.
		 * 
		 * "setRecipients" takes List of WorkflowNotificationrecipients. "setRecipientGroups" takes List of
		 * WorkflowNotificationGroups.
		 * 
		 * Map is read to create list of recipients.
		 */
		HashMap allToRecipients = extractGroupAndIndividualsFromList(nDO.getToList());
		// Each map always holds both keys, with an empty list when there are no entries of that
		// kind, so the gets below never return null. The to and cc lists themselves must not be
		// null.
		HashMap allCcRecipients = extractGroupAndIndividualsFromList(nDO.getCcList());

		List toNonGroupRecipeint = (List) allToRecipients.get(INDIVIDUAL_RECIPIENTS);
		List ccNonGroupRecipeint = (List) allCcRecipients.get(INDIVIDUAL_RECIPIENTS);

		List toRecipeintGroup = (List) allToRecipients.get(GROUP_RECIPIENTS);
		List ccRecipeintGroup = (List) allCcRecipients.get(GROUP_RECIPIENTS);

		List recepientNonGroupList = new ArrayList();
		List recepientGroupList = new ArrayList();

		// addressee type 0 is "to", 1 is "cc"
		setRecipientsForAddressTypeAndVariables(sid, toNonGroupRecipeint, recepientNonGroupList, nDO, 0);

		// To and cc individuals share one list, with the to entries first. Only the addressee type
		// on each entry (0 or 1) tells them apart. Groups are built the same way below.
		setRecipientsForAddressTypeAndVariables(sid, ccNonGroupRecipeint, recepientNonGroupList, nDO, 1);

		setRecipientGroupForAddressTypeAndVariables(sid, toRecipeintGroup, recepientGroupList, nDO, 0);

		setRecipientGroupForAddressTypeAndVariables(sid, ccRecipeintGroup, recepientGroupList, nDO, 1);

		// create WorkflowNotifiableEvent
		final SimpleWorkflowNotifiableEvent event = new SimpleWorkflowNotifiableEvent("CI_Notification");

		// The substituted subject becomes the event description. The same text is also added to
		// every recipient as the TARGET_DESC variable.
		event.setDescription((nDO.getSubstitutableSubject().toSubstitutedString()));

		event.setNotificationType(-1);

		// Recipients and groups are set only when non-empty. An event with no addressees of one
		// kind leaves that property at whatever the event already holds.
		if (recepientNonGroupList.size() > 0) {
			event.setRecipients(recepientNonGroupList);
		}

		if (recepientGroupList.size() > 0) {
			event.setRecipientGroups(recepientGroupList);
		}

		// This check comes after the event is built. A missing context fails with an unchecked
		// RuntimeException rather than ApplicationException, and nothing is sent.
		if (appContext == null) {
			throw new RuntimeException(APP_CONTEXT_IS_NULL);
		}

		// The sender is looked up by bean name on every call rather than held in a field.
		EventSenderInterface eventSender = (EventSenderInterface) ((BeanFactory) appContext).getBean("localEventSender");
		eventSender.send(event);
	}

	// End sendNotification

	// -----------------------------------------------------------------------------------------------
	/**
	 * Extract two Lists which contains Individual and Group respectively.
	 * 
	 * @param allUsers
	 *            All Users in the List
	 * @return map of extract list with keys Individual and Group which contains group and individual respectively.
	 */

	private HashMap extractGroupAndIndividualsFromList(final List allUsers) {
		// The lists hold the names from UserAndGroupDO.getName(), not the DO objects. The names
		// are what the loops below cast to String.
		HashMap mapOfRecipientGroup = new HashMap();

		List newGroupList = new ArrayList();
		List newRecipientList = new ArrayList();

		for (Iterator iterator = allUsers.iterator(); iterator.hasNext();) {
			UserAndGroupDO object = (UserAndGroupDO) iterator.next();

			if (object.getIsAGroup()) {
				newGroupList.add(object.getName());
			} else {
				newRecipientList.add(object.getName());
			}

		}
		mapOfRecipientGroup.put(INDIVIDUAL_RECIPIENTS, newRecipientList);
		mapOfRecipientGroup.put(GROUP_RECIPIENTS, newGroupList);

		return mapOfRecipientGroup;
	}

	private void setRecipientsForAddressTypeAndVariables(final SID sid, final List recipientListToRead,
			final List recipientListToUpdate, final NotificationEventDO nDO, final int addresseType)
			throws ApplicationException {
		// The loop never calls next() itself. getNotificationVariablesForEachRecipient consumes
		// exactly one element per call, which is what keeps hasNext() and the element in step.
		for (Iterator iterator = recipientListToRead.iterator(); iterator.hasNext();) {
			Object[] objectReturned = getNotificationVariablesForEachRecipient(sid, iterator, nDO);
			final WorkflowNotificationRecipient recipeint = new WorkflowNotificationRecipient((String) objectReturned[0]);

			recipeint.setAddresseeType(addresseType);
			recipeint.setVariables((List) objectReturned[1]);

			recipientListToUpdate.add(recipeint);

		}
	}// End setRecipientsForAddressTypeAndVariables

	private void setRecipientGroupForAddressTypeAndVariables(final SID sid, final List recipientListToRead,
			final List recipientListToUpdate, final NotificationEventDO nDO, final int addresseType)
			throws ApplicationException {
		for (Iterator iterator = recipientListToRead.iterator(); iterator.hasNext();) {
			Object[] objectReturned = getNotificationVariablesForEachRecipient(sid, iterator, nDO);

			final WorkflowNotificationGroup recipeintGroup = new WorkflowNotificationGroup((String) objectReturned[0]);

			recipeintGroup.setAddresseeType(addresseType);
			recipeintGroup.setVariables((List) objectReturned[1]);

			recipientListToUpdate.add(recipeintGroup);

		}
	}// End setRecipientGroupForAddressTypeAndVariables

	// -----------------------------------------------------------------------------------------------
	/**
	 * <li>getNotificationVariablesForEachRecipient extracts notification variable which is added by sender, to be send
	 * by email notifier to users.</li>
	 * <li>It returns user name and variable list in object array.</li>
	 * 
	 * @param sid
	 *            SID
	 * @param iterator
	 *            Iterator
	 * @param nDO
	 *            NotificationEventDO
	 * @return Object[] which contains user name and variable list.<br/>
	 *         Please refer to method which calls this method to retrieve returned object array.
	 * @throws ApplicationException
	 */
	private Object[] getNotificationVariablesForEachRecipient(final SID sid, final Iterator iterator,
			final NotificationEventDO nDO) throws ApplicationException {
		// Returns { userName, variables }, with a String at index 0 and a List of
		// NotificationVariable at index 1. Each call advances the caller's iterator by one
		// element.
		Object[] returnValue = new Object[2];

		// variableList
		List variableList = new ArrayList();

		final Object object = iterator.next();
		final String userName = (String) object;

		// prepare USER_NAME notification variable
		NotificationVariable notVar = new NotificationVariable("USER_NAME", userName);
		variableList.add(notVar);

		// prepare TARGET_DESC notification variable
		notVar = new NotificationVariable("TARGET_DESC", nDO.getSubstitutableSubject()
				.toSubstitutedString());
		variableList.add(notVar);

		// prepare all others notification variable added by user
		final Map notificationMap = nDO.getNotificationVariable();
		// Entries follow the map's own iteration order, after USER_NAME and TARGET_DESC. A map key
		// with one of those names adds a second variable rather than replacing the first.
		// getNotificationVariable() must not return null.
		final Iterator iteratorMap = notificationMap.keySet().iterator();
		while (iteratorMap.hasNext()) {
			String key = (String) iteratorMap.next();
			Object value = notificationMap.get(key);

			// A null value fails instanceof, so it takes the typed constructor with type 3 like
			// any other non-string value.
			if (value instanceof String) {
				notVar = new NotificationVariable(key, (String) value);
			} else {
				// type index for non-string values
				int type = 3;
				notVar = new NotificationVariable(key, value, type);
			}

			variableList.add(notVar);
		}// End while

		returnValue[0] = userName;
		returnValue[1] = variableList;

		return returnValue;
	}// End getNotificationVariablesForEachRecipient
}
