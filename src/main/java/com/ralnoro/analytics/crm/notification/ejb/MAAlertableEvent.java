/*
 * Specializes SimpleAlertableEvent by adding constructors that pass straight to the parent and a
 * toString that lists the event's fields and notification variables on one line.
 * MAAlertsBean.sendAlertableEvent uses this text in its debug log after sending.
 */
package com.ralnoro.analytics.crm.notification.ejb;

import com.ralnoro.svcs.events.alerts.SimpleAlertableEvent;
import com.ralnoro.svcs.events.client.messages.NotificationVariable;

import java.util.Iterator;

/**
 * SimpleAlertableEvent specialized for MA usage.
 * 
 */
public class MAAlertableEvent extends SimpleAlertableEvent {

	public MAAlertableEvent() {
		super();
	}

	/**
	 * Event with unique event name.
	 * 
	 * @param name
	 *            unique alertable event name, cannot be null
	 */
	public MAAlertableEvent(String name) {
		super(name);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(100);
		sb.append("MAAlertableEvent: ");
		sb.append("[eventName=").append(getEventName());
		sb.append(", notificationType=").append(getNotificationType());
		sb.append(", directive=").append(getTargetDirective());
		sb.append(", template=").append(getNotificationTemplate());
		sb.append(", notificationHoldInterval=").append(getNotificationHoldInterval());
		sb.append(", httpParameters=").append(getHttpParameters());

		sb.append(", alertableConditions=").append(getAlertableConditions());

		// The same "no notification variables" text is written when the list is null and when it
		// is empty; the empty case is caught through count at the end.
		if (null == getNotificationVariables()) {
			sb.append(", no notification variables");
		} else {
			int count = 0;
			Iterator<NotificationVariable> iter = getNotificationVariables().iterator();
			while (iter.hasNext()) {
				NotificationVariable nv = iter.next();
				// Each variable is prefixed by its zero-based index, and entries follow one
				// another directly, as in "0 - a1 - b".
				sb.append(count).append(" - ").append(nv);
				count++;
			}
			if (0 == count) {
				sb.append(", no notification variables");
			}
		}
		sb.append(']');
		return sb.toString();
	}

}
