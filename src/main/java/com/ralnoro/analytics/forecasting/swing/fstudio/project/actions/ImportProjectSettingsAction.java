/*
 * Wraps an ImportProjectSettings receiver in DefaultReceiverAction; the no-argument form starts
 * disabled, while passing a project holder starts it enabled for that project.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

public class ImportProjectSettingsAction extends DefaultReceiverAction {

	public ImportProjectSettingsAction() {
		super(new ImportProjectSettings());
	}

	public ImportProjectSettingsAction(ForecastingProjectHolder projectHolder) {
		super(new ImportProjectSettings(projectHolder));
	}
	
}
