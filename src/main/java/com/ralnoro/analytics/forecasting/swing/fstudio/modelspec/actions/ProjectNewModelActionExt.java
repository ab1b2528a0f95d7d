/*
 * Adapts a ProjectNewModelAction with no project holder into a DefaultReceiverAction, so that it
 * can take part in event delivery.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;

/**
 * Extension of <code>DefaultReceiverAction</code> wrapping a
 * <code>ProjectNewModelAction</code>.
 */
public class ProjectNewModelActionExt extends DefaultReceiverAction {
	// ------------------------------------------------------------------------------------------------------

	public ProjectNewModelActionExt() {
		// The wrapped action starts with a null holder and gets one only when a project event with
		// ID 0 reaches it.
		super(new ProjectNewModelAction());
	}

	// ------------------------------------------------------------------------------------------------------
}
