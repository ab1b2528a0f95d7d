/*
 * Asks the application frame singleton to close all of its views. It takes nothing from the event
 * and does no other work itself.
 */
package com.ralnoro.analytics.dtree.action;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.visuals.avp.BaseAction;

import java.awt.event.ActionEvent;

/*****************************************************************************
* Close all open views
*****************************************************************************/
public class CloseAllAction extends BaseAction {
	private static final long serialVersionUID = 4598116603498706743L;

	public CloseAllAction() {}
	
	@Override
	protected void performExecute(ActionEvent e) {
		DecisionTreeMDIApp.getDT().closeAllViews();
	}
}
