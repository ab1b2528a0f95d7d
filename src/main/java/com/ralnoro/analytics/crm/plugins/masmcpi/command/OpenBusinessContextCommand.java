/*
 * Produces a business context bundle under a progress indicator. A string id argument loads an
 * existing context with the read-only flag given to the constructor. A null argument asks the
 * server for a new context and wraps it with empty domain objects and the prepared user and group
 * list. Callers read getBundle and getNotifications after execute; notifications are collected
 * only for a new context and stay null after a load.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextBundleDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.DomainObjects;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Command to load an existing business context or create a new one.  If the argument
 * is null, a new context is created.
 */
public class OpenBusinessContextCommand extends ProgressCommand {

	private BusinessContextBundleDO _bundle = null;
	List _notifications = null;
	private boolean _readOnly = false;

	public OpenBusinessContextCommand(boolean readOnly) {
		_readOnly = readOnly;
	}

	protected void executeProgress(Object args) throws Exception {
		if (args != null) {
			//already exists
			String id = (String) args;
			_bundle = MASession.getBusinessContext().load(MASession.getSID(), id, _readOnly);
		} else {
			//create new
			BusinessContextDO context = MASession.getBusinessContext().newBusinessContext(MASession.getSID()); 
			_notifications = listNotifications(context);
			_bundle = new BusinessContextBundleDO(context, new DomainObjects(), getUsersAndGroups());
		}
	}

	public BusinessContextBundleDO getBundle() {
		return _bundle;
	}

	public List getNotifications() {
		return _notifications;
	}

	/**
	 * Flattens the events of every default notification into one list; a null notification list or
	 * a null event list adds nothing, so the result is never null.
	 */
	public List listNotifications(BusinessContextDO context) {		
		List l = new ArrayList();
		List n = context.getNotificationDefault();
		if (n != null) {
			for (Iterator it = n.iterator(); it.hasNext();) {
				NotificationDO notif = (NotificationDO) it.next();
				List events = notif.getEvents();
				if (events != null) {
					l.addAll(events);
				}
			}
		}
		return l;
	}

	public String getProgressMessage() {
		return SMCResources.getString("OpenContext.opening.txt");
	}

	/**
	 * If read is true the user is owner. If owner edit is true.
	 */
	private List getUsersAndGroups() throws Exception {
		// The current user is marked as reader and editor, not inherited and not editable, and
		// every other entry loses read while its edit flag is kept. With no user name the list is
		// returned unchanged.
		List usersAndGroups = MASession.getConfigManager().getUsersAndGroups(
				MASession.getSID());
		String userName = MASession.getUserName();
		if (userName != null) {
			Iterator itr = usersAndGroups.iterator();
			boolean found = false;
			while (itr.hasNext()) {
				UserAndGroupDO ug = (UserAndGroupDO) itr.next();
				if (ug.getName().equals(userName)) {
					ug.setRead(true);
					ug.setEdit(true);
					ug.setIsInherited(false);
					ug.setCanBeEdited(false);
					found = true;
				} else {
					ug.setRead(false);
				}
			}
			if (!found) {
				// Fails the whole open when the logged-in user is absent from the server list, so
				// no bundle is built.
				throw new Exception(userName + " not in users and groups");
			}
		}
		return usersAndGroups;
	}
}
