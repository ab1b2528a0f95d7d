package com.ralnoro.analytics.forecasting.swing.fstudio.project;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;

/**
* Domain event notifier that declares ProjectEvent as its notifiable event.
*/
public class DefaultProjectEventNotifier implements DomainEventNotifier {
	/**
	 * ProjectEvent is the only event declared. A new array is returned on every call.
	 */
	public Class[] getNotifiableEvents(){
		return new Class[]{
				ProjectEvent.class
		};
	}
}
