/*
 * Wizard page that shows a property view of data preparation settings for the current project.
 * init rebuilds the view each time the wizard supplies a project. next and back save the view's
 * settings and move only when the save succeeds, and each of these is timed and logged under the
 * page's activity text. cancel deletes the project and data specification from the session.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.view;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.SetForecastingOptionsCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.PSView;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TimerLog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class PrepareDataPage extends WizardPage {

	/**
	 * Replaced on each init that has a project; its component is the page's only content.
	 */
	private PSView psView;
    private ForecastingSessionHolder sessionHolder;
    private ForecastingProjectHolder projectHolder;

	private static ResourceBundle rb;

	/**
	 * Named after SetForecastingOptionsCard, so timing records from this page go to that logger.
	 */
	private static Logger logger = Logger.getLogger(SetForecastingOptionsCard.class.getName());

	public PrepareDataPage() {
		super();
		rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
	}

	public void init(WizardDefaultAction wizard) {

        wizard.setHelpContent("fsapp_projwizdataprep", null);
		setTitle(6, 8);

		if (sessionHolder == null) {
			sessionHolder = wizard.getForecastingSessionHolder();
		}

    	ForecastingProjectHolder newProjectHolder = wizard.getForecastingProjectHolder();
		// The view is rebuilt on every visit with a project, so it reflects the current project
		// holder; when no project is supplied the previous view stays.
		if (newProjectHolder != null) {
			projectHolder = newProjectHolder;
			initComponents();
		}

		wizard.init(7);
	}

	private void initComponents() {

		// Removes the old view's component so the page never holds two views.
		if (psView != null) {
			remove(psView.getViewComponent());
		}
		// Built against both the project and the session holders, with view type 0.
		psView = new PSView(0, projectHolder, sessionHolder, true);

        setLayout(new BorderLayout());
		add(psView.getViewComponent(), BorderLayout.NORTH);
	}

	public void next(WizardDefaultAction wizard) {
		TimerLog tlog = TimerLog.getTimerLog(logger);
		tlog.startTimer();
		setCursorBusy(true);
		// With no view the page stays put; a failed save also keeps the user here.
		if (psView != null && psView.saveSettings()) {
			wizard.next(-1);
		}
		setCursorBusy(false);
		// The elapsed time is recorded whether or not the page moved.
		tlog.stopTimer(rb.getString("PrepareDataPage.activity.txt"));
	}
	
	public void back(WizardDefaultAction wizard) {
		TimerLog tlog = TimerLog.getTimerLog(logger);
		tlog.startTimer();
		setCursorBusy(true);
		// Back uses the saveSettings(false) variant and likewise moves only when it returns true.
		if (psView != null && psView.saveSettings(false)) {
			wizard.back(-1);
		}
		setCursorBusy(false);
		tlog.stopTimer(rb.getString("PrepareDataPage.activity.txt"));
	}


	/**
	 * user cancelled.  Delete any new project/data spec
	 * @param wizard
	 */
	public void cancel(WizardDefaultAction wizard) {
		// Project deletion is tried first; the finally block still deletes the data specification
		// when it throws, and any ForecastingException resets the cursor, shows a dialog, and then
		// the wizard is cancelled anyway.
		setCursorBusy(true);
		if (sessionHolder != null) {
			ForecastingProjectHolder projectHolder = wizard.getForecastingProjectHolder();
			DataSpecificationHolder currentDataSpecHolder = wizard.getDataSpecificationHolder();
			try {
				try {
					if (projectHolder != null){
						sessionHolder.deleteProject(projectHolder.getSystemName(), false);
					}
				} finally {
					if (currentDataSpecHolder != null){
						sessionHolder.deleteDataSpecification(currentDataSpecHolder.getSystemName());
					}
				}
			} catch (ForecastingException e) {
				// program couldn't delete the project and/or data spec
				e.printStackTrace();
				setCursorBusy(false);
				showMessageDialog(e);
			}
		}
		setCursorBusy(false);
		wizard.cancel();
	}

	public String getStepIdentitiy() {
		return rb.getString("PrepareDataPage.activity.txt");
	}

	/**
	 * Needs the page to be inside a window, since the cursor is set on that window.
	 */
	private void setCursorBusy(boolean busy) {
		Window parent = SwingUtilities.getWindowAncestor(this);				
		if (busy) {
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		} else {
			parent.setCursor(Cursor.getDefaultCursor());
		}
	}

}
