/*
 * Defines a model that runs SAS code and then reports whether that run produced errors.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.displayManager;

import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;

public interface CodeEditorModel {
	void executeSASCode(String sasCode) throws ForecastingProjectException;
	boolean hasErrors();
}
