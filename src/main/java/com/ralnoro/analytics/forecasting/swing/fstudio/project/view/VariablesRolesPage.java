package com.ralnoro.analytics.forecasting.swing.fstudio.project.view;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.AccumulationDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.ProjectSetupWizard;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.SetForecastingOptionsCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.MessageUtilities;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TimerLog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The VariablesRolesPage is a step page in the project configuration wizard.
 * It hosts the AccumulationDialog for the current data specification.
 *
 */
public class VariablesRolesPage extends WizardPage {

	private ForecastingSessionHolder sessionHolder;
	private ForecastingProjectHolder projectHolder;
	private DataSpecificationHolder dataSpecHolder;
	private AccumulationDialog accDialog;
	private static ResourceBundle rb;

	private static Logger logger =
		Logger.getLogger(SetForecastingOptionsCard.class.getName());

	/**
	 * Constructs the VariablesRolesPage.
	 */
	public VariablesRolesPage() {
        rb = ResourceBundle.getBundle("com.ralnoro.analytics."
                                      + "forecasting.swing.fstudio.project.wizard."
                                      + "resources");
	}

    /**
     * Initializes the page.
     *
     * @param wizard the container in which the wizard is housed
     */
	@Override
	public void init(WizardDefaultAction wizard) {
		// set the help context
		wizard.setHelpContent("fsapp_projwizvar", null);

		// set the page title and description
		setTitle(5, 8);

		// The session holder is taken from the wizard once and kept across later calls to init.
		if (sessionHolder == null) {
			sessionHolder = wizard.getForecastingSessionHolder();
		}

		DataSpecificationHolder newDataSpecHolder = wizard.getDataSpecificationHolder();
		ForecastingProjectHolder newProjectHolder = wizard.getForecastingProjectHolder();

		// special logic for when a new DataSpecificationHolder is available
		if (newDataSpecHolder != null && newProjectHolder != null) {

			// remove the existing DataSpecificationHolder if it has changed
			if (dataSpecHolder != null && dataSpecHolder.getSystemName().compareTo(
					newDataSpecHolder.getSystemName()) != 0) {
				// The old data specification is removed from the session only when its system name
				// differs from the new one. A failed removal does not stop the new holder from
				// replacing it.
				try {
					sessionHolder.removeDataSpecification(dataSpecHolder.getSystemName());
				} catch (ForecastingException dle) {
					// a failed removal is ignored
				}
			}

			// initialize the new DataSpecificationHolder
			dataSpecHolder = newDataSpecHolder;
			// The dialog is rebuilt only when the wizard supplies both holders. Otherwise the page
			// keeps its current holders and dialog.
			projectHolder = newProjectHolder;

			initComponents();
		}

		wizard.init(7);
	}

	// initialize the AccumulationDialog
	private void initComponents() {

		// The previous dialog view is removed first so the page holds only one view in its center.
		if (accDialog != null)
			remove(accDialog.getViewComponent());

		accDialog = new AccumulationDialog(sessionHolder, dataSpecHolder, true);

		setLayout(new BorderLayout());
		add(accDialog.getViewComponent(), BorderLayout.CENTER);

	}

	/**
	 * Makes sure the AccumulationDialog updates it settings then calls
	 * next() on the associated wizard.
	 *
	 * @param wizard The container in which the wizard is housed.
	 */
	@Override
	public void next(WizardDefaultAction wizard) {
		TimerLog tlog = TimerLog.getTimerLog(logger);
		tlog.startTimer();
		setCursorBusy(true);
		if (accDialog != null) {
			// If the dialog rejects its settings, the wizard does not move and the page stays in
			// place.
			if (accDialog.updateSetting()) {
				try {
					// A hierarchical specification with more than one dependent variable blocks
					// advancing. For example, a hierarchy with two dependent variables shows the
					// error, while a non-hierarchical one with three proceeds.
					if(!isHierarchicalProjectContainsMultipleDependentVariables()) {
						if ( ((ProjectSetupWizard)wizard).isDataSpecLoked() ) {
							try {
								// The specification is reopened when the wizard reports it as
								// locked. Failure here does not block advancing.
								sessionHolder.openDataSpecification(dataSpecHolder.getSystemName());
							} catch (ForecastingException dle) {
								// if unable to lock then can still proceed
							}
						}
						// The project receives the data specification before the wizard moves to
						// the next page.
						projectHolder.setDataSpecificationHolder(dataSpecHolder);
						wizard.next(-1);
					} else {
						MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), rb.getString("VariablesRolesPage.invalidDependentVariable.txt"), JOptionPane.ERROR_MESSAGE);
					}
				} catch (ForecastingException dle) {
					// The generic message dialog appears only when the application handler does
					// not handle the exception.
					if ( !ApplicationErrorHandler.handleException(dle) ) {
						showMessageDialog(dle);
					}
				}
			}
		}
		// The cursor is reset and the timer stopped on every normal return, including validation
		// failure.
		setCursorBusy(false);
		tlog.stopTimer(rb.getString("DataVariableCard.activity.txt"));
	}

	private boolean isHierarchicalProjectContainsMultipleDependentVariables() throws DataSpecificationException {
		if(dataSpecHolder.isHierarchyPresent()){
			DependentVariable[] dependentVariables = dataSpecHolder.getDependentVariables();
			// A null or single-element array counts as not multiple.
			if(dependentVariables!=null&&dependentVariables.length>1)
				return true;
		}
		return false;
	}

	/**
	 * Makes sure the AccumulationDialog updates it settings then calls
	 * back() on the associated wizard.
	 *
	 * @param wizard The container in which the wizard is housed.
	 */
	@Override
	public void back(WizardDefaultAction wizard) {
		TimerLog tlog = TimerLog.getTimerLog(logger);
		tlog.startTimer();
		setCursorBusy(true);
		if (accDialog != null) {
			// Going back ignores whether the settings were accepted.
			accDialog.updateSetting();
			wizard.back(-1);
		}
		setCursorBusy(false);
		tlog.stopTimer(rb.getString("DataVariableCard.activity.txt"));
	}

	/**
	 * Overrides the cancel() method of WizardPage. Deletes any active
	 * forecasting project and data specifications.
	 *
	 * @param wizard The container in which the wizard is housed.
	 */
	@Override
	public void cancel(WizardDefaultAction wizard) {
		setCursorBusy(true);
		if (sessionHolder != null) {

			// The local holder uses the wizard's current project, not the page's field.
			ForecastingProjectHolder projectHolder = wizard.getForecastingProjectHolder();
			DataSpecificationHolder currentDataSpecHolder = wizard.getDataSpecificationHolder();

			try {
				try {
					if (projectHolder != null) {
						// The project is deleted before the data specification. If the project
						// deletion throws, the data specification is still deleted.
						sessionHolder.deleteProject(projectHolder.getSystemName(), false);
					}
				} finally {
					if (currentDataSpecHolder != null) {
						sessionHolder.deleteDataSpecification(currentDataSpecHolder.getSystemName());
					}
				}
			} catch (ForecastingException dle) {
				dle.printStackTrace();
				setCursorBusy(false);
				if ( !ApplicationErrorHandler.handleException(dle) ) {
					showMessageDialog(dle);
				}
			}
		}
		setCursorBusy(false);
		// The wizard is cancelled even when a deletion fails.
		wizard.cancel();
	}

	/**
	 * Returns the string used to identify the card.
	 *
	 * @return The string used to identify the card.
	 */
	@Override
	public String getStepIdentitiy() {
		return rb.getString("VariablesRolesPage.heading.txt");
	}

	private void setCursorBusy(boolean busy) {
		Window parent = SwingUtilities.getWindowAncestor(this);
		if (busy) {
			parent.setCursor(Cursor.getPredefinedCursor(
				Cursor.WAIT_CURSOR));
		} else {
			parent.setCursor(Cursor.getDefaultCursor());
		}
	}
}
