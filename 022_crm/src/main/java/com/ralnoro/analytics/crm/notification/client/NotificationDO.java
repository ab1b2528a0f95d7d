package com.ralnoro.analytics.crm.notification.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Notification Value Object
 */

public class NotificationDO extends BaseDO {

	private static final long serialVersionUID = 1L;

	/**
	 * The Approval Notification type
	 */
	public static final String TYPE_APPROVAL = "Approval";

	/**
	 * The Execution Notification type
	 */
	public static final String TYPE_EXECUTION = "Execution";

	/**
	 * The StartNode Notification type
	 */
	public static final String TYPE_STARTNODE = "StartNode";

	private String _name = "";
	private String _type;
	private List _events = new ArrayList();

	/**
	 * "name" is left out of persistence, added to whatever fields the base class excludes.
	 */
	private static List<String> fieldsToNotPersist = Arrays.asList(new String[] { "name" });

	@Override
	public List<String> getFieldsToNotPersist() {
		List currList = super.getFieldsToNotPersist();
		// The list returned by the base class must accept addAll.
		currList.addAll(fieldsToNotPersist);
		return currList;
	}

	/**
	 * Return the name of this notification
	 *
	 * @return the name of this notification
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Set the name of this notification
	 *
	 * @param name the name of this notification
	 */
	public void setName(String name) {
		_name = name;
	}

	/**
	 * Return the type of this notification
	 *
	 * @return the type of this notification
	 */
	public String getType() {
		return _type;
	}

	/**
	 * Set the type of this notification
	 *
	 * @param type the type of this notification
	 */
	public void setType(String type) {
		_type = type;
	}

	/**
	 * Return the list of configured notification events
	 *
	 * @return the list of configured notification events
	 */
	public List<NotificationEventDO> getEvents() {
		return _events;
	}

	/**
	 * Set the list of configured notification events
	 *
	 * @param events the list of configured notification events
	 */
	public void setEvents(List events) {
		_events = events;
	}

	public void addEvent(NotificationEventDO event) {
		_events.add(event);
	}

	@Override
	public String toString() {
		return getName();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof NotificationDO) {
			NotificationDO eventDO = (NotificationDO) obj;
			// Equality depends only on type; name and events are ignored. The type must be set
			// before comparing.
			return getType().equals(eventDO.getType());
		}
		return false;
	}

	@Override
	public NotificationDO clone() throws CloneNotSupportedException {
		NotificationDO rv = (NotificationDO) super.clone();
		// Each event is cloned, so the copy's list and events are independent of this one. Every
		// element must be a NotificationEventDO, or the cast fails.
		rv._events = new ArrayList(_events.size());
		for (NotificationEventDO nedo : (List<NotificationEventDO>) _events) {
			rv._events.add(nedo.clone());
		}
		return rv;
	}
}
