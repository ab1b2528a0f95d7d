/*
 * Wraps a batch access-setting screen in a dialog application for the projects the user selected.
 * The constructor sets the localized title and builds the screen from the selected list. getView
 * returns that screen, and default-button presses go to its single-argument doDefaultButtonAction,
 * which stores the event and runs the screen's doAction.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.adminframework.PluginSwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;

public class AccessSettingApplication extends PluginSwingDialogApplication {   
	private  AbstractPluginScreen view;
	private static ResourceBundle rb =java.util.ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application."
				+ "flowViews.screens.resources");
	/**
	 * AdminClientException can only come from building the screen, so a failure leaves no
	 * application object.
	 */
	public AccessSettingApplication(PluginAdapter adapter, ScreenProperties uiProp,List<ProjectDescription> selectedProjs) throws AdminClientException{
	    	setTitle(rb.getString("Batch.accessSetting.txt"));
	    	view = new BatchAccessSettingScreen(adapter,uiProp,selectedProjs);
	} 
   
	/**
	 * Left empty because the view is created in the constructor.
	 */
	protected void init(){}

	public View getView(){		
		return view;
	}

	/**
	 * Routes the dialog's default button to the screen, which makes the event available through
	 * getActionEvent during its doAction.
	 */
	public void doDefaultButtonAction(ActionEvent ae)
	{
		view.doDefaultButtonAction(ae);
	}
}
