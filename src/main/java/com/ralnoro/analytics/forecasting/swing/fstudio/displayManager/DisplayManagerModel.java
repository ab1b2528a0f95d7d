/*
 * Serves as the shared model for the code editor, log and output frames. executeSASCode runs code
 * through the project holder, then caches the formatted log, the output text and whether the log
 * holds an ERROR line. The getters return these cached values, which are null before the first
 * successful run.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.displayManager;

import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineType;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

public class DisplayManagerModel implements CodeEditorModel, LogModel, OutputModel {
	private ForecastingProjectHolder projectHolder;
	private String sasLogText;
	private String sasOutputText;
	private boolean hasErrors;

	public DisplayManagerModel(ForecastingProjectHolder projectHolder) {
		super();
		this.projectHolder = projectHolder;
	}

	public boolean hasErrors() {
		return this.hasErrors;
	}

	public void executeSASCode(String sasCode) throws ForecastingProjectException {
		// If this throws, the cached text and error flag from the previous run are kept.
		projectHolder.executeSASCode(sasCode);
		OutputLineHolder log = projectHolder.getSASLog();
		sasLogText = log.format(null, null);
		sasOutputText = projectHolder.getSASOutput().toString();
		hasErrors = log.contains(OutputLineType.ERROR);
	}

	public String getOutput() {
		return sasOutputText;
	}

	public String getLog() {
		return sasLogText;
	}

}
