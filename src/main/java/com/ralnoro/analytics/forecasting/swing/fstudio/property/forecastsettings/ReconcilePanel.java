/*
 * Shows the reconciliation hierarchy settings by delegating to a ReconcileHierarchyPanel2 built in
 * the constructor. createPanel gives that panel the data specification's by variables before
 * placing it, and saveSettings asks it to save. A ForecastingException during the save becomes a
 * false result and, if warning is set, an error dialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings;

import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.ReconcileHierarchyPanel2;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.ProjectOption;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ReconcilePanel extends AbstractFSPanel {

	private DataSpecificationHolder dataSpecHolder;

	private ReconcileHierarchyPanel2 hierarchyPanel2;

	public ReconcilePanel(DataSpecificationHolder dataSpecHolder,
			ProcedureSettings settings) {
		this.dataSpecHolder = dataSpecHolder;
		this.hierarchyPanel2 = new ReconcileHierarchyPanel2(dataSpecHolder,
				settings, 1001);

	}

	public void updateUserContext(boolean enableUserContext) {
		this.hierarchyPanel2.updateUserContext(enableUserContext);
	}

	@Override
	public JPanel createPanel() {
		ByVariable[] byVariable = dataSpecHolder.getByVariables();
		ArrayList list = new ArrayList();
		// The array is copied into an ArrayList before it is passed on. A null array from
		// getByVariables would throw a NullPointerException here.
		list.addAll(Arrays.asList(byVariable));

		hierarchyPanel2.updateReconciliationOptions(list);
		GridBag.addTo(this, hierarchyPanel2, 0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 6, 0));

		// Add a 'filler' component to absorb extra space when components are
		// clustered to the top
		GridBag.addTo(this, new JLabel(), 0, 1, 1, 1, 1, 1);
		return this;
	}

	@Override
	public boolean updateOptionFromComponent(ProjectOption projectOption,
			Object value) {
		// Always returns false, so option changes in this panel never report success through this
		// path.
		return false;
	}
	
	/**
	 * Returns true only if the hierarchy panel saves without a ForecastingException. The warning
	 * flag only decides whether the user sees the error.
	 */
	@Override
	public boolean saveSettings(boolean warning) {
		
		try {
			hierarchyPanel2.saveSettings();
			return true;
		} catch (ForecastingException e) {
			if(warning){
				popupMesssageDialog(e);
			}
			return false;
		}
		
	}
	/**
	 * A second bundle that supplies the error texts and the dialog title.
	 */
	private ResourceBundle rb2 = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
	/**
	 * Error codes 301 to 306 are replaced by fixed texts from rb2. Any other code keeps the
	 * exception's own localized message and also passes the exception to the dialog.
	 */
	private void popupMesssageDialog(ForecastingException e) {
	    Object wrapppedException = null;
		String msg = e.getLocalizedMessage();
		int error_code = e.getCode();
        if (error_code == 301) {
          msg = rb2.getString("DataVariableCard.IdVariableNotFound.txt");
        } else if (error_code == 305) {
          msg = rb2.getString("DataVariableCard.timeintervalDetectionFailed.txt");
        } else if (error_code == 304) {
          msg = rb2.getString("DataVariableCard.dependentVariableMissing.txt");
        } else if (error_code == 303) {
          msg = rb2.getString("DataVariableCard.invalidTimeinterval.txt");
        } else if (error_code == 302) {
          msg = rb2.getString("DataVariableCard.differentTimeInterval.txt");
        } else if (error_code == 306) {
              msg = rb2.getString("DataVariableCard.invalidByVarAssignment.txt");
        } else {
          wrapppedException=e;
          if ((msg == null) || (msg.length() == 0)) {
          // This fallback reads from the inherited rb, not rb2. It is used only when the message
          // is null or empty.
          msg = rb.getString("Wizard.errorDialog.message.txt");
          }
        }
        // The dialog appears only when ApplicationErrorHandler.handleException returns false.
        if (!ApplicationErrorHandler.handleException(e))
        GenericOptionPane.showErrorDialog(msg, rb2.getString("Wizard.errorDialog.title.txt"), wrapppedException);
		
	}

}
