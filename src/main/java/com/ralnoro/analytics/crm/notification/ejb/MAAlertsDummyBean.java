package com.ralnoro.analytics.crm.notification.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.notification.client.MAAlertsInterface;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;
import java.util.Map;

/**
 * Every method here does nothing and throws nothing. No alert is registered, sent or removed, so
 * callers such as MAAlertsHelper.sendAlertNotification have no effect when this bean is the one
 * supplied.
 */
public class MAAlertsDummyBean implements MAAlertsInterface {

	/**
	 * Register interest in event.
	 * 
	 * @param sid
	 *            sid object
	 * @param eventName
	 *            unique name
	 * @param subscriber
	 *            recipient user ID, for running in-dashboard required to be metadata user
	 * @param alertName
	 *            used for e-mail notifications
	 * @param alertConditions
	 *            conditions for e-mail notifications
	 * @throws ApplicationException
	 *             error occurred
	 */
	public void registerAlert(SID sid, String subscriber, String eventName, String alertName,
			Map<String, Object> alertConditions) throws ApplicationException {

	}

	/**
	 * Register interest in event with custom e-mail notification template.
	 * 
	 * @param sid
	 *            sid object
	 * @param subscriber
	 *            recipient of notification, required for running in-dashboard, required to be
	 *            metadata user
	 * @param eventName
	 * @param alertName
	 * @param targetURL
	 * @param targetParams
	 * @param targetDirective
	 * @param alertConditions
	 *            map keys correspond to event's named properties, values of required (can be null)
	 * @throws ApplicationException
	 */
	public void registerAlert(SID sid, String subscriber, String eventName, String alertName,
			String targetURL, String targetParams, String targetDirective,
			Map<String, Object> alertConditions) throws ApplicationException {

	}

	/**
	 * Remove registrations that match specified conditions.
	 * 
	 * @param sid
	 *            sid object
	 * @param subscriber
	 *            recipient of notification
	 * @param alertConditions
	 *            list of registered conditions matching passed properties will be removed
	 * @throws ApplicationException
	 *             unhandled error occurred
	 */
	public void deRegisterAlert(SID sid, String subscriber, Map<String, Object> alertConditions)
			throws ApplicationException {

	}

	/**
	 * Remove all user's subscriptions.
	 * 
	 * @param sid
	 *            sid object
	 * @param subscriber
	 * @throws ApplicationException
	 */
	public void deRegisterAllAlerts(SID sid, String subscriber) throws ApplicationException {

	}

	/**
	 * Create event send to event sender and associate event properties with event.
	 * 
	 * @param sid
	 *            sid object
	 * @param eventName
	 * @param alertableConditions
	 *            param value pair to be assigned to event
	 * @throws ApplicationException
	 */
	public void sendAlertableEvent(SID sid, String eventName,
			Map<String, Object> alertableConditions) throws ApplicationException {

	}

	/**
	 * Register event, send event, unregister.
	 * 
	 * @param sid
	 *            sid object
	 * @param subscriber
	 *            recipient of the notification
	 * @param eventName
	 * @param alertName
	 *            used in e-mail notifications
	 * @param alertConditions
	 *            used to send a conditional event to update program and stop for specified program
	 *            status (i.e. - completed)
	 */
	@Override
	public void registerSendDeregister(SID sid, String subscriber, String eventName,
			String alertName, Map<String, Object> alertConditions) {

	}

	/**
	 * 
	 * @param sid
	 *            sid object
	 * @param subscriber
	 *            recipient of the notification
	 * @return list of AlertNotification objects
	 * @throws ApplicationException
	 *             unhandled error
	 */
	public List<Object> getAlertNotifications(SID sid, String subscriber, boolean sorted)
			throws ApplicationException {
		// Returns null rather than an empty list, unlike MAAlertsBean, which always returns a
		// list. Callers must handle null.
		return null;
	}

}
