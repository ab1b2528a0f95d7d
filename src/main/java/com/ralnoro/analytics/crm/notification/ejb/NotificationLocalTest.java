/*
 * Implements NotificationLocal with a plain object, so callers can run without an EJB container.
 * Lookups return an empty list or null, sends and remove do nothing, and the two container methods
 * throw EJBException.
 */
package com.ralnoro.analytics.crm.notification.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;

/**
 * The notification bean without a container (system property NotificationFactory "test"): no default
 * notifications, and the events sent reach no one.
 */
public class NotificationLocalTest implements NotificationLocal {

	public List getDefaultNotifications() throws ApplicationException {
		// A new list on each call, so a caller that adds to it changes nothing here.
		return new ArrayList();
	}

	public void sendNotification(SID sid, NotificationEventDO notificationEventDO) throws ApplicationException {
	}

	public void sendNotification(SID sid, List notificationEventDOs) throws ApplicationException {
	}

	/** No application answers notifications here. */
	public String getApplicationURL() throws ApplicationException {
		return null;
	}

	public EJBLocalHome getEJBLocalHome() throws EJBException {
		throw new EJBException("No container holds the test notification bean");
	}

	public Object getPrimaryKey() throws EJBException {
		throw new EJBException("A session object has no primary key");
	}

	public void remove() throws EJBException {
	}

	public boolean isIdentical(EJBLocalObject obj) throws EJBException {
		// Compares by reference, so only this very instance counts as identical.
		return this == obj;
	}
}
