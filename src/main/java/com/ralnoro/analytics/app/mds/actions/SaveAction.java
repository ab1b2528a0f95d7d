/*
 * An AppThreadedAction with empty preExecute, performExecute and postExecute bodies, adding no
 * behaviour beyond the base action.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.avp.actions.AppThreadedAction;

import java.awt.event.ActionEvent;

public class SaveAction extends AppThreadedAction {

	@Override
	protected void preExecute(ActionEvent e) {

	}

	@Override
	protected void performExecute(ActionEvent e) {
	}

	@Override
	protected void postExecute(ActionEvent e) {
	}
}
