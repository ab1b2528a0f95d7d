package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Closes the current project and prompts the user if they wish to close the
 * current project, if one is present.
 * 
 * 
 */
public class PromptedCloseProjectAction extends AbstractAction {

	private ForecastingSessionHolder sessionHolder;
	/**
	 * Result of the last actionPerformed. It is false until the action has run.
	 */
	private boolean openProject;

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.resources");

	/**
	 * Instantiate PromptedCloseProjectAction using the specified session
	 * holder.
	 * 
	 * @param sessionHolder
	 *            session holder to check for project.
	 */
	public PromptedCloseProjectAction(ForecastingSessionHolder sessionHolder) {
		super();
		this.sessionHolder = sessionHolder;
	}

	/**
	 * @return should project be opened.
	 */
	public boolean shouldProjectBeOpened() {
		return openProject;
	}

	/**
	 * @param ae
	 *            ActionEvent.
	 */
	public void actionPerformed(ActionEvent ae) {
		// Callers read shouldProjectBeOpened after this runs. With no current project the answer
		// is yes without a prompt. If looking up the current project fails, the open still goes
		// ahead.
		try {
			int option = getConfirmationForOpeningProject(ae);
			if (option == JOptionPane.YES_OPTION) {
				closeExistingProject(ae);
				this.openProject = true;
			} else {
				this.openProject = false;
			}
		} catch (ForecastingException e1) {
			this.openProject = true;
		}
	}

	/**
	 * Return the option that the user selects.
	 * 
	 * @param ae
	 *            ActionEvent
	 * @return Option that the user selects.
	 * @throws ForecastingException
	 *             Error prompting the user to close project.
	 */
	private int getConfirmationForOpeningProject(ActionEvent ae) throws ForecastingException {

		// Yes by default, so the open proceeds without asking when no project is current.
		int option = JOptionPane.YES_OPTION;
		ForecastingProjectHolder projectHolder = sessionHolder.getCurrentProject();

		if (projectHolder != null) {
			option = JOptionPane.NO_OPTION;
			String title = rb
					.getString("PromptedCloseProjectAction.confirmation.title.txt");
			String message = rb
					.getString("PromptedCloseProjectAction.confirmation.message.txt");

			// The action source must be a Component, because the dialog is parented on its window.
			Component component = (Component) ae.getSource();
			Window parent = SwingUtil.getWindowAncestor(component);

			option = GenericOptionPane.showOptionDialog(parent, message, title,
					JOptionPane.YES_NO_OPTION,
					GenericOptionPane.INITIAL_FOCUS_YES_OPTION);
		}
		return option;
	}

	/**
	 * Close existing project.
	 * 
	 * @param ae
	 *            ActionEvent
	 */
	private void closeExistingProject(final ActionEvent ae) {
		try {
			ForecastingProjectHolder projectHolder = sessionHolder.getCurrentProject();
			if (projectHolder != null) {
				(new CloseProjectAction(sessionHolder, projectHolder))
						.actionPerformed(ae);
				try {
					// Waits 300 ms after the close before returning to the caller. An interruption
					// is ignored.
					Thread.sleep(300);
				} catch (InterruptedException e) {
				}
			}
		} catch (ForecastingException e) {
			// It's okay, not fatal. Continue on to open...
		}
	}
}
