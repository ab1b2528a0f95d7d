/*
 * Action whose three stages are all empty, so running it changes nothing.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.avp.actions.AppAction;

import java.awt.event.ActionEvent;

public class EditMoveToAction extends AppAction {

	protected void preExecute(ActionEvent e) {
	}

	protected void performExecute(ActionEvent e) {
	}

	protected void postExecute(ActionEvent e) {
	}

}
