package com.ralnoro.analytics.crm.notification.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;

import javax.ejb.EJBLocalObject;

/**
 * Local EJB view of the notification service, obtained through NotificationLocalHome.create. Every
 * method reports failure as ApplicationException, and the List overload sends each
 * NotificationEventDO in turn.
 */
public interface NotificationLocal extends EJBLocalObject {
	
	/**
	 * Get the Notification defaults (for the administrations).
	 * 
	 * @return the list of default notification objects defined for this system.
	 *  - List of NotificationDO
	 */
	public List getDefaultNotifications()
			throws ApplicationException;

	/**
	 * Send a NotificationEvent.
	 * 
	 * @param sid
	 *            the user executing the action
	 * @param notificationEventDO
	 *            NotificationEventDO
	 */
	public void sendNotification(SID sid,
			NotificationEventDO notificationEventDO) throws ApplicationException;
	/**
	 * Send a list of NotificationEvents.
	 * 
	 * @param sid
	 *            the user executing the action
	 * @param notificationEventDOs
	 *            List of NotificationEventDO
	 */
	public void sendNotification(SID sid,
			List notificationEventDOs)
			throws ApplicationException;
	
	/**
	 * Get the Base Application URL.
	 */
	public String getApplicationURL() throws ApplicationException;
	
}
