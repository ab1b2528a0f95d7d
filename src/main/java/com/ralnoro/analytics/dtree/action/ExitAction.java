/*
 * Hands exit to doExit on the application frame singleton and ignores the event. All exit handling
 * is done in that method.
 */
package com.ralnoro.analytics.dtree.action;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.visuals.avp.BaseAction;

import java.awt.event.ActionEvent;

/******************************************************************************
* Execute Application exit
*****************************************************************************/
public class ExitAction extends BaseAction {
	private static final long serialVersionUID = -5539226686564937084L;

	public ExitAction() {}
	
    @Override
	protected void performExecute(ActionEvent e) {
    	DecisionTreeMDIApp.getDT().doExit();
    }
}
