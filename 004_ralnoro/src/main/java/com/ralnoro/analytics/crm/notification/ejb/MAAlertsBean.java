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
 * Wrapper for the Alerts Service interface. This service contains
 * a set of business methods convenient for the Marketing Analytics application
 * to use for the alerting feature.
 */
public class MAAlertsBean extends LogAwareBean implements MAAlertsInterface {

	/**
	 * These stay null until set through the setters. A call that needs a service before wiring
	 * fails with NullPointerException, which the public methods wrap in ApplicationException.
	 */
	private EventSenderInterface eventSender = null;
	private AlertsServiceInterface alertService = null;
	private AlertNotificationRetrievalServiceInterface notificationRetrievalService = null;
	
	
	public EventSenderInterface getEventSender() {
		return eventSender;
	}
	
	/*
	 * Set alert framework EventSenderInterface object to be used for sending events
	 * (used for Spring configured objects)
	 * @param eventSender EventSenderInterface used to send events
	 */
	public void setEventSender(EventSenderInterface eventSender) {
		this.eventSender = eventSender;
	}
	
	public AlertsServiceInterface getAlertService() {
		return alertService;
	}
	
	/**
	 * Set AlertService object used to perform alert management functions
	 * (used for Spring configured objects)
	 * @param alertService AlertService 
	 */
	public void setAlertService(AlertsServiceInterface alertService) {
		this.alertService = alertService;
	}
	
	public AlertNotificationRetrievalServiceInterface getNotificationRetrievalService() {
		return notificationRetrievalService;
	}
	
	/*
	 * Set AlertNotificationRetrievalService object used to retrieve notifications 
	 * (used for Spring configured objects)
	 * @param notificationRetrievalService AlertNotificationRetrievalService 
	 */
	public void setNotificationRetrievalService(AlertNotificationRetrievalServiceInterface notificationRetrievalService) {
		this.notificationRetrievalService = notificationRetrievalService;
	}
	
	/**
	 * Register alert for given subscriber and eventName. Only conditions are used to identify an alert
	 * for registration purposes.
	 * @param sid SID	SID for user calling this method
	 * @param subscriber	Name of user to register an alert for
	 * @param eventName	Name of alert event to register
	 * @param alertName	Name of alert to register
	 * @param alertConditions	Map of conditions used to register an alert
	 */
	public void registerAlert(SID sid, String subscriber, String eventName, String alertName, Map<String,Object> alertConditions) throws ApplicationException {
		registerAlert(sid, subscriber, eventName, alertName, null, null, null, alertConditions);
	}
	
	/**
	 * Register alert for given subscriber and eventName. Only conditions is used to identify an alert
	 * for registration purposes.
	 * @param sid SID	SID for user calling this method
	 * @param subscriber	Name of user to register an alert for
	 * @param eventName	Name of alert event to register
	 * @param alertName	Name of alert to register
	 * @param targetURL	URL used when a user follows a link to a web destination 
	 * @param targetParams	Parameters used with targetURL value
	 * @param targetDirective	Additional information describing the target
	 * @param alertConditions	Map of conditions used to register an alert
	 */
	public void registerAlert(SID sid, String subscriber, String eventName, String alertName, String targetURL, String targetParams, String targetDirective, Map<String,Object> alertConditions) throws ApplicationException {
		
		// truncate alert name to 99 characters
		String validAlertName = alertName;
		// Names longer than 99 characters keep their first 99, so a 120-character name loses its
		// last 21. A null name passes through unchanged.
		if ((alertName != null) && (alertName.length() > 99)) {
			validAlertName = alertName.substring(0, 99);
			getLog(sid).debug("Alert name too long (" + alertName.length() + ") - truncated to " + validAlertName);
		}

		// A null map gives an empty condition list.
		List<AlertCondition> registerConditions = getAlertRegisterCondition(alertConditions);
		try {

			MAAlertsHelper.validateAlertParameters(subscriber, eventName, alertName);

			// 64 is the same notification type sendAlertableEvent puts on its events. Registration
			// type 0 is the type findWithConditions is asked for below, and the only type
			// deRegisterAllAlerts deletes.
			Alert alert = new Alert(eventName, subscriber, (short) 64, validAlertName, targetDirective, targetParams, registerConditions);
			alert.setRegistrationType((short) 0);
			alert.setTargetUrl(targetURL);
			boolean foundRegistration=false;
			// Avoids duplicates. If an existing registration for these conditions and this
			// subscriber is accepted by MAAlertsHelper.isAlertParamsEqual, it is kept and nothing
			// new is registered.
			List<Alert> returnedAlerts = getAlertService().findWithConditions(registerConditions, (short) 0, subscriber);
			if (returnedAlerts != null && returnedAlerts.size() > 0) {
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
				getLog(sid).debug("Registered alert with event name=" + eventName + " for " + subscriber);
			} else {
				getLog(sid).debug("Alert with event name=" + eventName + " is already registered for " + subscriber);
			}
		} catch (Exception e) {
			getLog(sid).error("Error registering alert with event name =" + eventName + " for " + subscriber, e);
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * De-register alert for given subscriber and alert conditions. If there are no matching
	 * alert registrations does nothing. If there are one or more matching alerts these alerts
	 * are removed. Only conditions is used to identify an alert.
	 * @param sid SID	SID for user calling this method
	 * @param subscriber	Name of user to de-register alerts for
	 * @param alertConditions	Map of conditions which identify the alert
	 */
	public void deRegisterAlert(SID sid, String subscriber, Map<String,Object> alertConditions) throws ApplicationException {
		try {
			List<AlertCondition> registerConditions = getAlertRegisterCondition(alertConditions);
			
			// Every registration matching the conditions is deleted, not only one made by
			// registerAlert. Deletions done before a failure are not undone.
			List<Alert> returnedAlerts = getAlertService().findWithConditions(registerConditions, (short) 0, subscriber);
			if (returnedAlerts != null && returnedAlerts.size() > 0) {
				for (Alert al : returnedAlerts) {
					getAlertService().delete(al.getId());
				}
				getLog(sid).debug("Removed " + returnedAlerts.size() + " selected alert registrations for " + subscriber);
			} else {
				getLog(sid).debug("No alert registrations with matching conditions found for " + subscriber);				
			}
			
		} catch (Exception e) {
			getLog(sid).error("Error removing selected alert registratiosn for " + subscriber, e);
			throw new ApplicationException(e);			
		}
	}
	
	/** 
	 * De-register all alerts for a given subscriber
	 * @param sid SID	SID for user calling this method
	 * @param subscriber	Name of user to de-register alerts for
	 */
	public void deRegisterAllAlerts(SID sid, String subscriber) throws ApplicationException {
		try {
			List<Alert> returnedAlerts = getAlertService().getSubscribedAlerts(subscriber);
			if (returnedAlerts != null && returnedAlerts.size() > 0) {
				int optedInCnt = 0;
				for (Alert alert : returnedAlerts) {
					// Only registrations of type 0, the type registerAlert creates, are removed.
					// Others stay, and the logged count covers only the removed ones.
					if (alert.getRegistrationType() == 0) {
						getAlertService().delete(alert.getId());
						optedInCnt++;
					}
				}
				getLog(sid).debug("Removed " + optedInCnt + " alert registrations for " + subscriber);
			} else {
				getLog(sid).debug("No alert registrations found for " + subscriber);				
			}
		} catch (Exception e) {
			getLog(sid).error("Error removing all alert registrations for " + subscriber, e);
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * Send an alertable event.
	 * Events with conditions that satisfy alert registration conditions generate a notification.
	 * @param sid SID	SID for user calling this method
	 * @param eventName	Name of alert event to send
	 * @param alertableConditions	Conditions that describe the event that happened
	 */
	public void sendAlertableEvent(SID sid, String eventName, Map<String,Object> alertableConditions) throws ApplicationException {
		try {
			MAAlertableEvent event = new MAAlertableEvent(eventName);
			// 64 matches the notification type given to alerts in registerAlert.
			event.setNotificationType(64);
			event.setAlertableConditions(alertableConditions);
			getEventSender().send(event);
			getLog(sid).debug("Sent alert event " + event.toString());
		} catch (Exception e) {
			getLog(sid).error("Error sending alert event name=" + eventName + ", conditions=" + alertableConditions, e);
			throw new ApplicationException(e);
		}
	}

	/**
	 * Encapsulate transaction needed to register the right alert, send the required alert event,
	 * and de-register the alert 
	 * @param sid SID	SID for user calling this method
	 * @param subscriber String Name of user to register specified alert for
	 * @param eventName String Name of alert event to send
	 * @param alertName String alert name
	 * @param alertConditions	Map of conditions used to register the alert and sent with the event
	 */
	@Override
	public void registerSendDeregister(SID sid, String subscriber, String eventName, String alertName, Map<String, Object> alertConditions) {
		// The event gets a separate copy of the conditions, so the sent event and the later
		// de-registration never share one map object.
		Map<String, Object> sendConditions = new HashMap<String, Object>();
		if (alertConditions != null) {
			sendConditions.putAll(alertConditions);
		}
		try {
			// Order matters. The registration must exist when the event is sent for a notification
			// to be generated, and removing it afterwards keeps registrations from piling up.
			List<Alert> existingAlerts = getAlertService().findWithConditions(getAlertRegisterCondition(alertConditions), (short) 0, subscriber);
			registerAlert(sid, subscriber, eventName, alertName, alertConditions);
			
			try {
				sendAlertableEvent(sid, eventName, sendConditions);
			} finally {
				// de-register here so we don't accumulate alerts
				// that are no longer interesting
				if (existingAlerts == null || existingAlerts.isEmpty()) {
					deRegisterAlert(sid, subscriber, alertConditions);
				} else {
					deRegisterNewAlerts(subscriber, alertConditions, existingAlerts);
				}
			}
			
			getLog(sid).debug("Completed processing alert name=" + alertName + ", event name=" + eventName + " for " + subscriber);
		} catch (Exception e) {
			getLog(sid).error("Error processing alert name=" + alertName + ", event name=" + eventName + " for " + subscriber + ", conditions=" + alertConditions);
		}
	}

	/**
	 * Retrieves alert notifications for the specified user
	 * @param sid	SID for user calling this method
	 * @param subscriber	Name of user to get alert notifications for
	 * @param sorted	Whether to sort the notifications by id
	 * @return Alert notification messages for the specified user
	 */
	public List<Object>getAlertNotifications(SID sid, String subscriber, boolean sorted) throws ApplicationException {
		List<Object> notificationObjects = new ArrayList<Object>();
		try {
			List<AlertNotification> notificationsList = getNotificationRetrievalService().getNotifications(subscriber);
			if (notificationsList != null) {
				for (AlertNotification an : notificationsList) {
					// Null entries are skipped with a warning, but cnt below still counts them.
					// Five entries with one null return 4 and log 5.
					if (an != null) {
						notificationObjects.add(an);
					} else {
						getLog(sid).warn("Null alert notification is not expected for " + subscriber);
					}
				}
			}
			if (sorted) {
				Collections.sort(notificationObjects, new AlertNotificationComparator());
			}

			int cnt = notificationsList == null ? 0 : notificationsList.size();
			getLog(sid).debug("Retrieved " + cnt + " alert notifications for " + subscriber);
			return notificationObjects;
		} catch (Exception e) {
			getLog(sid).error("Error retrieving alert notifications for " + subscriber, e);
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * Removes registrations matching the conditions that are not among the given earlier ones.
	 */
	private void deRegisterNewAlerts(String subscriber, Map<String,Object> alertConditions, List<Alert> existingAlerts) throws Exception {
		List<Object> existingIds = new ArrayList<Object>();
		for (Alert al : existingAlerts) {
			existingIds.add(al.getId());
		}
		List<Alert> returnedAlerts = getAlertService().findWithConditions(getAlertRegisterCondition(alertConditions), (short) 0, subscriber);
		if (returnedAlerts != null) {
			for (Alert al : returnedAlerts) {
				if (!existingIds.contains(al.getId())) {
					getAlertService().delete(al.getId());
				}
			}
		}
	}

	/**
	 * Builds one condition per map entry, all with operator 4, in the map's key iteration order.
	 */
	private List<AlertCondition> getAlertRegisterCondition (Map<String,Object>alertConditions) {
		List<AlertCondition> registerConditions = new ArrayList<AlertCondition>();
		if (alertConditions != null) {
			Iterator<String> it = alertConditions.keySet().iterator();
			while (it.hasNext()) {
				String attrName = it.next();
				Object attrValue = alertConditions.get(attrName);
				AlertCondition ac = new AlertCondition(attrName, 4, attrValue);
				registerConditions.add(ac);
			}
		}
		return registerConditions;
	}
	
	/**
	 * The casts assume every element is an AlertNotification, which holds for the lists
	 * getAlertNotifications builds. Comparing with < and > instead of subtracting ids avoids
	 * overflow on large values.
	 */
	private class AlertNotificationComparator implements Comparator<Object> {
		// orders notifications by ascending id
		@Override
		public int compare(Object o1, Object o2) {
			AlertNotification an1 = (AlertNotification)o1;
			AlertNotification an2 = (AlertNotification)o2;
			if (an1.getId() < an2.getId()) {
				return -1;
			} else {
				if (an1.getId() > an2.getId()) {
					return 1;
				}
			}
			return 0;
		}
	}
}
