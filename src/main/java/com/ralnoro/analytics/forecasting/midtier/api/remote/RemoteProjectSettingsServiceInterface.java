/*
 * Declares the remote operations that load and save a project's preferences, procedure settings
 * and library declaration code. Each save method names its project with a parameter called
 * projectName. Each matching load method uses one called projectPath. createPreferencesStructure
 * differs from the rest: it takes by-variables and display options instead of a project argument.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

public interface RemoteProjectSettingsServiceInterface {
	
	//Load preferences from a project
	public ProjectPreferences loadProjectPreferences(String session, String projectPath) throws CheckedExceptionWrapper;
	
	//Save preferences in a project
	public void saveProjectPreferences(String session, String projectName, ProjectPreferences preferences) throws CheckedExceptionWrapper;
	
	/**
	 * Names no project, unlike the other methods. It gets by-variables, the overlay,
	 * inactive-highlighting and confidence-limit flags, and the detail end horizon.
	 */
	public void createPreferencesStructure(String sessionId, ByVariable[] byVariables, boolean isoverlaid, boolean highlightInactive,
			boolean showConfidenceLimits, int detailEndHorizon)throws CheckedExceptionWrapper;
	
	public void saveProjectProcedureSettings(String sessionId, String projectName, ProcedureSettings optionsBank) throws CheckedExceptionWrapper;
	
	public ProcedureSettings loadProjectProcedureSettings(String sessionId, String projectPath) throws CheckedExceptionWrapper;

	public void saveLibraryDeclarations(String sId, String projectName, String code)throws CheckedExceptionWrapper;
	
	public String loadLibraryDeclarations(String sId, String projectPath)throws CheckedExceptionWrapper;

}
