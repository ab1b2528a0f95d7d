package com.ralnoro.analytics.crm.notification.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.rmi.RemoteException;

/**
 * An object whose notifications (by type) can be read and updated.
 */
public interface NotificationMgmtInterface {

	NotificationDO getNotification(String type) throws ApplicationException, RemoteException;

	void updateNotification(NotificationDO notification) throws ApplicationException, RemoteException;
}
