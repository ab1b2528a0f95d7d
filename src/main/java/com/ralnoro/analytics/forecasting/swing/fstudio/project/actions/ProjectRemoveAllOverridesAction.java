/*
 * Defines a project action that delegates to a RemoveAllOverrides receiver wrapped in an inner
 * DefaultReceiverAction, and reports ProjectEvent as its only notifiable event type.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.NotifierAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;

public class ProjectRemoveAllOverridesAction extends DefaultReceiverAction  implements NotifierAction {
	
	public ProjectRemoveAllOverridesAction(){		
		super(new DefaultReceiverAction(new RemoveAllOverrides()));
	}

	@Override
	public Class[] getNotifiableEvents() {
		// A new array is built on each call, so a caller changing it does not affect later calls.
		return new Class[] { ProjectEvent.class };
	}

}
