package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.NotifierAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;

/**
 * Provides an action to delete all Overrides for the current project.
 * 
 * This action is for the top of the hierarchy.
 * 
 * 
 */
public class ProjectRemoveAllOverridesAction extends DefaultReceiverAction
		implements NotifierAction {

	/**
	 * Instantiate ProjectRemoveAllOverridesAction.
	 */
	public ProjectRemoveAllOverridesAction() {
		// Call super class based on Action constructor
		super(new DefaultReceiverAction(new RemoveAllOverrides()));
	}

	/**
	 * @return Class array of domain events that this object can send.
	 */
	public Class[] getNotifiableEvents() {
		// Declares ProjectEvent because RemoveAllOverrides fires a project event with tag 6 after
		// deleting the overrides.
		return new Class[] { ProjectEvent.class };
	}
}
