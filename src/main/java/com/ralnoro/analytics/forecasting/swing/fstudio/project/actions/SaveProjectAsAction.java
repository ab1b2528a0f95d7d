/*
 * Wraps a new SaveProjectAs receiver in the framework's DefaultReceiverAction.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;

public class SaveProjectAsAction extends DefaultReceiverAction {

	public SaveProjectAsAction(){
		super(new SaveProjectAs());
	}
}
