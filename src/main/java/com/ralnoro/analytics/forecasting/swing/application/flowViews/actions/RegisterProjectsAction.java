/*
 * Starts the project registration wizard for the adapter's current environment, but only when that
 * environment has projects that are not yet registered. With no current environment it returns
 * silently. With a null or empty list of unregistered projects it shows a warning naming the
 * environment and stops. Otherwise it installs a RegisterProjectsApplication for that environment
 * and hands off to the inherited actionPerformed. Admin-client failures show their own message,
 * and session failures show a generic message from the actions resource bundle.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.RegisterProjectsApplication;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class RegisterProjectsAction extends GeneralDialogAction {
	
	private static Logger logger = Logger
			.getLogger(RegisterProjectsAction.class);
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");
	
	private PluginAdapter adapter;
	private ScreenProperties uiProp;
	Window parentWin = null;

	public RegisterProjectsAction(PluginAdapter adapter, ScreenProperties uiProp) {
		super(uiProp.getTitleString(), uiProp.getScreenIcon());
		this.uiProp = uiProp;
		this.adapter = adapter;
	}

	public void actionPerformed(ActionEvent e) {
		
		try {
			
			//get name of parent environment
			String envName = adapter.getCurrentEnvironmentName();		
			// A null name means no environment is current, so there is nothing to register
			// against.
			if (envName == null) {
				return;
			}
			
			//retrieve list of unregistered projects from that environment
			String[] unregisteredProjs = adapter.getUnregisteredProjects(envName);
			
			//if list is empty or null, present message dialog indicating
			//unregistered projects don't exist. otherwise, launch the
			//wizard app
			if (unregisteredProjs == null || unregisteredProjs.length <= 0) {
				// The environment name fills the {0} placeholder of the localized pattern, so the
				// warning names the environment that has nothing left to register.
				String message = MessageFormat.format(rb.getString("RegisterProjectsAction.noUnregistredProjects.message.txt"), new String[] {envName});
				// The warning's owner window is found from the event source, which is cast to
				// Component.
				GenericOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor((Component)e.getSource()), message, rb.getString("RegisterProjectsAction.noUnregistredProjects.title.txt"), JOptionPane.WARNING_MESSAGE);
				return;
			}
			
			//launch wizard app to choose projects
			setScreen(new RegisterProjectsApplication(adapter, uiProp, envName));
			super.actionPerformed(e);
			
		} catch (AdminClientException e1) {
			GenericOptionPane.showErrorDialog(e1.getMessage(),
					rb.getString("Action.error.title.txt"), e1);
			
		} catch (ForecastingSessionException e1) {
			// The session failure's own text is not shown; the generic message is used, and the
			// exception is still passed to the dialog.
			GenericOptionPane.showErrorDialog(rb.getString("Action.error.message.txt"),
					rb.getString("Action.error.title.txt"), e1);			
		}
	}
}
