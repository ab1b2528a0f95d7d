package com.ralnoro.analytics.crm.notification.ejb;

import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.notification.client.MAAlertsInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.svcs.alerts.client.Alert;
import com.ralnoro.svcs.alerts.client.AlertCondition;
import com.ralnoro.svcs.alerts.client.AlertsServiceInterface;
import com.ralnoro.svcs.events.client.senders.EventSenderInterface;
import com.ralnoro.svcs.notifications.client.AlertNotification;
import com.ralnoro.svcs.notifications.client.AlertNotificationRetrievalServiceInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Delegates to three injected services, and each getter returns null until its setter is called.
 * Every public method except registerSendDeregister logs any exception and rethrows it wrapped in
 * ApplicationException.
 */
public class MAAlertsBean extends LogAwareBean implements MAAlertsInterface {
	private EventSenderInterface eventSender = null;
	private AlertsServiceInterface alertService = null;
	private AlertNotificationRetrievalServiceInterface notificationRetrievalService = null;

	public MAAlertsBean() {
		super();
	}

	public EventSenderInterface getEventSender() {
		return eventSender;
	}

	public void setEventSender(EventSenderInterface eventSender) {
		this.eventSender = eventSender;
	}

	public AlertsServiceInterface getAlertService() {
		return alertService;
	}

	public void setAlertService(AlertsServiceInterface alertService) {
		this.alertService = alertService;
	}

	public AlertNotificationRetrievalServiceInterface getNotificationRetrievalService() {
		return notificationRetrievalService;
	}

	public void setNotificationRetrievalService(
			AlertNotificationRetrievalServiceInterface notificationRetrievalService) {
		this.notificationRetrievalService = notificationRetrievalService;
	}

	/**
	 * Register interest in event.
	 * <p>
	 * User can be notified: in-dashboard and e-mail.
	 * </p>
	 * 
	 * @param sid
	 *            SID object
	 * @param subscriber
	 *            recipient user id, for running in-dashboard required to be metadata user
	 * @param eventName
	 *            unique name of the event
	 * @param alertName
	 *            unique alert name used for e-mail notifications
	 * @param alertConditions
	 *            map keys named by event properties, values of required (can be null)
	 * @throws ApplicationException
	 *             unhandled error occurred
	 */
	public void registerAlert(SID sid, String subscriber, String eventName, String alertName,
			Map<String, Object> alertConditions) throws ApplicationException {
		registerAlert(sid, subscriber, eventName, alertName, null, null, null, alertConditions);
	}

	/**
	 * Register interest in event with custom email notification template.
	 * <p>
	 * User can be notified: in-dashboard and e-mail.
	 * </p>
	 * 
	 * @param sid
	 *            SID object
	 * @param subscriber
	 *            recipient user id, for running in-dashboard required to be metadata user
	 * @param eventName
	 *            unique name of the event
	 * @param alertName
	 *            unique alert name used for e-mail notifications
	 * @param targetURL
	 * @param targetParams
	 * @param targetDirective
	 * @param alertConditions
	 *            map keys named by event properties, values of required (can be null)
	 * @throws ApplicationException
	 *             unhandled error occurred
	 */
	public void registerAlert(SID sid, String subscriber, String eventName, String alertName,
			String targetURL, String targetParams, String targetDirective,
			Map<String, Object> alertConditions) throws ApplicationException {
		// max notification name length must be < 100 chars
		String validAlertName = alertName;
		// Keeps the stored name under 100 characters. For example, a 150-character name is cut to
		// its first 99. Only the stored name is shortened; validation below receives the original
		// alertName.
		if ((null != alertName) && (alertName.length() > 99)) {
			validAlertName = alertName.substring(0, 99);
			getLog(sid).debug(
					"Alert name too long (" + alertName.length() + ") - truncated to "
							+ validAlertName);
		}

		List<AlertCondition> registerConditions = getAlertRegisterCondition(alertConditions);
		try {
			MAAlertsHelper.validateAlertParameters(subscriber, eventName, alertName);
			// delivery type flags 64, registration type 0 (subscriber)
			Alert alert = new Alert(eventName, subscriber, (short) 64, validAlertName,
					targetDirective, targetParams, registerConditions);
			alert.setRegistrationType((short) 0);
			alert.setTargetUrl(targetURL);

			boolean foundRegistration = false;
			// Searches the subscriber's registration-type-0 alerts by condition. A hit whose name,
			// event, target URL, params, directive and delivery flags all match counts as already
			// registered, so no duplicate is created.
			List<Alert> returnedAlerts = getAlertService().findWithConditions(registerConditions,
					(short) 0, subscriber);
			if ((null != returnedAlerts) && (returnedAlerts.size() > 0)) {
				for (Alert al : returnedAlerts) {
					if (MAAlertsHelper.isAlertParamsEqual(al, alert)) {
						foundRegistration = true;
						alert = al;
						break;
					}
				}
			}

			if (!foundRegistration) {
				getAlertService().register(alert);
				getLog(sid).debug(
						"Registered alert with event name=" + eventName + " for " + subscriber);
			} else {
				getLog(sid).debug(
						"Alert with event name=" + eventName + " is already registered for "
								+ subscriber);
			}
		} catch (Exception e) {
			getLog(sid).error(
					"Error registering alert with event name =" + eventName + " for " + subscriber,
					e);
			throw new ApplicationException(e);
		}
	}

	/**
	 * Remove registrations that match specified conditions.
	 * 
	 * @param sid
	 *            SID object
	 * @param subscriber
	 *            user id
	 * @param alertConditions
	 *            map of conditions
	 * @throws ApplicationException
	 *             unhandled error occurred
	 */
	public void deRegisterAlert(SID sid, String subscriber, Map<String, Object> alertConditions)
			throws ApplicationException {
		try {
			List<AlertCondition> registerConditions = getAlertRegisterCondition(alertConditions);
			// Deletes every type-0 registration of this subscriber that matches the conditions,
			// not just one. If a delete fails partway, the earlier deletes stay and the error is
			// rethrown.
			List<Alert> returnedAlerts = getAlertService().findWithConditions(registerConditions,
					(short) 0, subscriber);

			if ((null != returnedAlerts) && (returnedAlerts.size() > 0)) {
				for (Alert al : returnedAlerts) {
					getAlertService().delete(al.getId());
				}
				getLog(sid).debug(
						"Removed " + returnedAlerts.size()
								+ " selected alert registrations for " + subscriber);
			} else {
				getLog(sid).debug(
						"No alert registrations with matching conditions found for " + subscriber);
			}
		} catch (Exception e) {
			getLog(sid).error("Error removing selected alert registratiosn for " + subscriber, e);
			throw new ApplicationException(e);
		}
	}

	/**
	 * Remove all user subscriptions to alerts.
	 * 
	 * @param sid
	 *            SID object
	 * @param subscriber
	 *            recipient - user id
	 * @throws ApplicationException
	 */
	public void deRegisterAllAlerts(SID sid, String subscriber) throws ApplicationException {
		try {
			List<Alert> returnedAlerts = getAlertService().getSubscribedAlerts(subscriber);
			if ((null != returnedAlerts) && (returnedAlerts.size() > 0)) {
				int optedInCnt = 0;
				for (Alert alert : returnedAlerts) {
					// Only registration type 0, the type registerAlert creates, is removed and
					// counted. Other registrations are left in place.
					if (alert.getRegistrationType() == 0) {
						getAlertService().delete(alert.getId());
						optedInCnt++;
					}
				}
				getLog(sid).debug(
						"Removed " + optedInCnt + " alert registrations for " + subscriber);
			} else {
				getLog(sid).debug("No alert registrations found for " + subscriber);
			}
		} catch (Exception e) {
			getLog(sid).error("Error removing all alert registrations for " + subscriber, e);
			throw new ApplicationException(e);
		}
	}

	/**
	 * Set event properties and send event to alert service.
	 * 
	 * @param sid
	 *            SID object
	 * @param eventName
	 * @param alertableConditions
	 *            event properties
	 * @throws ApplicationException
	 */
	public void sendAlertableEvent(SID sid, String eventName,
			Map<String, Object> alertableConditions) throws ApplicationException {
		try {
			MAAlertableEvent event = new MAAlertableEvent(eventName);
			// 64 matches the delivery type flags that registerAlert puts on each alert.
			event.setNotificationType(64);
			event.setAlertableConditions(alertableConditions);
			getEventSender().send(event);
			getLog(sid).debug("Sent alert event " + event.toString());
		} catch (Exception e) {
			getLog(sid).error(
					"Error sending alert event name=" + eventName + ", conditions="
							+ alertableConditions, e);
			throw new ApplicationException(e);
		}
	}

	/**
	 * Register specified subscriber to event and then sends event with specified attributes.
	 * Alert registration is removed after processing.
	 * 
	 * @param sid
	 * 
	 * @param subscriber
	 * @param eventName
	 * @param alertName
	 * @param alertConditions
	 */
	@Override
	public void registerSendDeregister(SID sid, String subscriber, String eventName,
			String alertName, Map<String, Object> alertConditions) {
		// The event gets its own copy of the conditions, and a null map becomes an empty one. The
		// original map is still used to register and deregister.
		Map<String, Object> sendConditions = new HashMap<String, Object>();
		if (null != alertConditions) {
			sendConditions.putAll(alertConditions);
		}
		try {
			// Order matters: the registration must exist before the event is sent, and is removed
			// once it has been, even when sending throws. Registrations the subscriber already had
			// for these conditions stay. The error is logged without its exception and not
			// rethrown.
			List<Alert> existingAlerts = getAlertService().findWithConditions(
					getAlertRegisterCondition(alertConditions), (short) 0, subscriber);
			registerAlert(sid, subscriber, eventName, alertName, alertConditions);
			try {
				sendAlertableEvent(sid, eventName, sendConditions);
			} finally {
				if ((null == existingAlerts) || existingAlerts.isEmpty()) {
					deRegisterAlert(sid, subscriber, alertConditions);
				} else {
					deRegisterNewAlerts(subscriber, alertConditions, existingAlerts);
				}
			}
			getLog(sid).debug(
					"Completed processing alert name=" + alertName + ", event name=" + eventName
							+ " for " + subscriber);
		} catch (Exception e) {
			// errors are logged only, not rethrown
			getLog(sid).error(
					"Error processing alert name=" + alertName + ", event name=" + eventName
							+ " for " + subscriber + ", conditions=" + alertConditions);
		}
	}

	/**
	 * Get notification messages for specified subscriber. Returns same objects used by Alertable
	 * service.
	 * 
	 * @param sid
	 *            sid object
	 * @param subscriber
	 *            recipient - user id
	 * @param sorted
	 *            true if notifications list is sorted by ID
	 * @return list of messages
	 * @throws ApplicationException
	 */
	public List<Object> getAlertNotifications(SID sid, String subscriber, boolean sorted)
			throws ApplicationException {
		List<Object> notificationObjects = new ArrayList<Object>();
		try {
			List<AlertNotification> notificationsList = getNotificationRetrievalService()
					.getNotifications(subscriber);
			if (null != notificationsList) {
				for (AlertNotification an : notificationsList) {
					if (null != an) {
						notificationObjects.add(an);
					} else {
						getLog(sid).warn(
								"Null alert notification is not expected for " + subscriber);
					}
				}
			}
			if (sorted) {
				Collections.sort(notificationObjects, new AlertNotificationComparator());
			}
			// This counts the raw list, including null entries skipped above, so it can exceed the
			// number returned.
			int cnt = (null == notificationsList ? 0 : notificationsList.size());
			getLog(sid).debug("Retrieved " + cnt + " alert notifications for " + subscriber);
		} catch (Exception e) {
			getLog(sid).error("Error retrieving alert notifications for " + subscriber, e);
			throw new ApplicationException(e);
		}
		return notificationObjects;
	}

	/*
	 * Removes the registrations matching the conditions that are not among the given earlier ones.
	 */
	private void deRegisterNewAlerts(String subscriber, Map<String, Object> alertConditions,
			List<Alert> existingAlerts) throws Exception {
		List<Long> existingIds = new ArrayList<Long>();
		for (Alert al : existingAlerts) {
			existingIds.add(al.getId());
		}
		List<Alert> returnedAlerts = getAlertService().findWithConditions(
				getAlertRegisterCondition(alertConditions), (short) 0, subscriber);
		if (null != returnedAlerts) {
			for (Alert al : returnedAlerts) {
				if (!existingIds.contains(al.getId())) {
					getAlertService().delete(al.getId());
				}
			}
		}
	}

	/*
	 * Assumes all conditions will be matched against string values.
	 */
	private List<AlertCondition> getAlertRegisterCondition(Map<String, Object> alertConditions) {
		// Each map entry becomes one condition with comparison type 4, with the value passed as
		// is, including null. A null map gives an empty list.
		List<AlertCondition> registerConditions = new ArrayList<AlertCondition>();
		if (null != alertConditions) {
			Iterator<String> it = alertConditions.keySet().iterator();
			while (it.hasNext()) {
				String attrName = it.next();
				Object attrValue = alertConditions.get(attrName);
				// comparison type 4
				AlertCondition ac = new AlertCondition(attrName, 4,
						attrValue);
				registerConditions.add(ac);
			}
		}
		return registerConditions;
	}

	/**
	 * Orders by ascending id, comparing with < and > so no subtraction can overflow. Every element
	 * must be an AlertNotification, or the cast throws.
	 */
	private class AlertNotificationComparator implements Comparator<Object> {
		@Override
		public int compare(Object o1, Object o2) {
			AlertNotification an1 = (AlertNotification) o1;
			AlertNotification an2 = (AlertNotification) o2;
			if (an1.getId() < an2.getId()) {
				return -1;
			} else if (an1.getId() > an2.getId()) {
				return 1;
			}
			return 0;
		}
	}
}
