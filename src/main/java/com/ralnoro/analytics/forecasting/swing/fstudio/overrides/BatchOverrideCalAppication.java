/*
 * Hosts the override calculator as a dialog application. The constructor sets the localized title
 * and builds a BatchOverrideCalculatorView from the selection arguments. getView hands that view
 * to the framework, and disposeDialog closes the window by casting it to JDialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.overrides;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.overrides.models.BatchOverrideTableModel;

import java.util.ResourceBundle;

import javax.swing.JDialog;

public class BatchOverrideCalAppication extends SwingDialogApplication {
	/**
	 * Loaded once per class from the overrides resource bundle and shared by every instance; here
	 * it supplies only the dialog title.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.overrides.resources");
	private BatchOverrideCalculatorView view;

	/**
	 * Creates the override calculator dialog for the selected cells of the
	 * given table model.
	 */
	public BatchOverrideCalAppication(int[] selectedColumns, int[] leadIndices,
			boolean allLeadsOverridable, boolean overridableRecon,
			boolean overridableFinal, BatchOverrideTableModel model) {
		setTitle(rb.getString("OverridesPage.overrideCalulator.title.txt"));
		view = new BatchOverrideCalculatorView(selectedColumns, leadIndices,
				allLeadsOverridable, overridableRecon, overridableFinal, model);

	}

	@Override
	protected void init() {
	}

	/**
	 * Return the view component for Modal View.
	 */
	public View getView() {
		return view;
	}

	/**
	 * Close the dialog
	 */
	public void disposeDialog() {
		((JDialog) getApplicationWindow()).dispose();
	}
}
