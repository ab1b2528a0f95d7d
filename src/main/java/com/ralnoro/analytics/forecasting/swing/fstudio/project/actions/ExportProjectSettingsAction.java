/*
 * Wraps an ExportProjectSettings receiver in DefaultReceiverAction; without a project holder the
 * wrapped action starts disabled, and with one it starts enabled for that project.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

public class ExportProjectSettingsAction extends DefaultReceiverAction {
	
	public ExportProjectSettingsAction() {
		super(new ExportProjectSettings());
	}
	
	public ExportProjectSettingsAction(ForecastingProjectHolder projectHolder) {
		super(new ExportProjectSettings(projectHolder));
	}
	
}
