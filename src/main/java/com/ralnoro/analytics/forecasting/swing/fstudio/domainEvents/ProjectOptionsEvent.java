/*
 * Carries any domain object under the project-options event family, without a tag, so
 * FSDomainEvent passes -1 as its tag.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

public class ProjectOptionsEvent extends FSDomainEvent {
	
	ProjectOptionsEvent(EventBroker eventBroker, Object domainObject) {
		super(eventBroker, domainObject, PROJECT_OPTIONS_EVENT_MASK);
	}


}
