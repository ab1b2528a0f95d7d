package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.swing.adminframework.PluginSwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.framework.commons.util.BuildInfo;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.WindowConstants;

/**
 * The UserInformationDialog provides the main dialog
 * for the UserInformationScreen.
 */
public class UserInformationDialog extends PluginSwingDialogApplication {
	/**
	 * Same screens resource bundle as the other screens in this package.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");
	private UserInformationScreen screen;

	/**
	 * Creates the UserInformationDialog.
	 * 
	 * @param parent the parent window for this dialog
	 * @param title the title of this dialog.
	 */
	public UserInformationDialog(Frame parent, String title, PluginAdapter adapter, BuildInfo buildinfo) {
		// Both constructors configure a fixed-size dialog that is disposed on close, wrapping one
		// UserInformationScreen.
		setParent(parent);
		setTitle(title);
		setResizeable(false);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		screen = new UserInformationScreen(title, adapter, buildinfo);		
	}
	
	/**
	 * Creates the UserInformationDialog.
	 * 
	 * @param parent the parent window for this dialog
	 * @param title the title of this dialog.
	 */
	public UserInformationDialog(Dialog parent, String title, PluginAdapter adapter, BuildInfo buildinfo) {
		super();
		setParent(parent);
		setTitle(title);
		setResizeable(false);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		screen = new UserInformationScreen(title, adapter, buildinfo);
	}

	/**
	 * Returns this UserInformationDialog's UserInformationScreen.
	 * 
	 * @return the UserInformationScreen of this dialog.
	 */
	public View getView() {
		return screen;
	}

	/**
	 * Delegates the default button action to the UserInformationScreen.
	 * 
	 * @param ae the ActionEvent to delegate.
	 */
	public void doDefaultButtonAction(ActionEvent ae) {
		// The screen handles the default button itself.
		screen.doDefaultButtonAction(ae);
	}

	protected void init() {
	}

	/**
	 * Delegates to the screen, which builds the configuration text.
	 */
	public String createConfigurationInfo(){
		return screen.createConfigurationInfo();
	}
	public void setInformation(String displayText){
		screen.setInformation(displayText);
	}
}
