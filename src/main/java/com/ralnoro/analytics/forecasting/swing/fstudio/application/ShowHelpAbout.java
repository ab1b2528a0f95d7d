/*
 * Passes a new HelpAboutAction to the receiver-action base class and adds no behavior of its own.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;

public class ShowHelpAbout extends DefaultReceiverAction {

	public ShowHelpAbout() {
		super(new HelpAboutAction());
	}
}
