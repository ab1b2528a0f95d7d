/*
 * Hands a new UpdateDataAction to the DefaultReceiverAction constructor, which receives it.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reforecast;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;

public class UpdateProjectDataAction extends DefaultReceiverAction {

	public UpdateProjectDataAction() {
		super(new UpdateDataAction());
	}

}
