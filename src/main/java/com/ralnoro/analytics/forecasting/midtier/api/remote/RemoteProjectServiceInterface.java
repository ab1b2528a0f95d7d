/*
 * Declares the remote operations on forecasting projects: creating, copying, renaming, deleting,
 * opening, closing, saving and touching projects, registering and unregistering them, changing
 * their owner, listing descriptions, and loading or saving startup, shutdown and batch code. Most
 * methods take a session id first. Five of them take only a project path and no session:
 * loadStartupCode, loadShutdownCode, saveStartupCode, saveShutdownCode and loadState. Every method
 * reports failure as a CheckedExceptionWrapper.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.client.impl.project.ProjectContext;
import com.ralnoro.analytics.forecasting.client.impl.project.ProjectState;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

public interface RemoteProjectServiceInterface {
	
	public String getCachedShutdownCode(String sessionId) throws CheckedExceptionWrapper;
	
	public String loadStartupCode(String projectPath) throws CheckedExceptionWrapper;
	
	public String loadShutdownCode(String projectPath) throws CheckedExceptionWrapper;
	
	public void saveStartupCode(String projectPath, String code) throws CheckedExceptionWrapper;
	/**
	 * The saveAs flag is the only difference in shape from saveStartupCode.
	 */
	public void saveShutdownCode(String projectPath, String startupCode, boolean saveAs) throws CheckedExceptionWrapper;
	
	
	public ProjectContext getWorkingContext(String sessionId) throws CheckedExceptionWrapper;
	
	public void closeCurrentProject(String sessionId) throws CheckedExceptionWrapper;
	
	public void copyProject(String sessionId, String projectPath, String newProjectName)
			throws CheckedExceptionWrapper;
	
	
	/**
	 * The new project is built from a ProjectState given as basis, together with the parent folder
	 * path, a name and a description.
	 */
	public void createProject(String sessionId, String parentPath, ProjectState basis, String projectName, String description)
			throws CheckedExceptionWrapper;
	
	public void save(String sessionId, String projectPath, ProjectState state, boolean force) throws CheckedExceptionWrapper;
	
	/**
	 * Takes seventeen String fields after the session and project path. Every one of them is a
	 * String, so the compiler cannot catch two arguments passed in the wrong order. Callers must
	 * follow the declared order exactly.
	 */
	public void saveBatchCode(String sessionId, String projectPath, String writehead, String data, String id,
			String decision, String variables, String timeStamp, String start, String date, String hierarchy,
			String accumulate, String event, String transform, String sequence, String classify, String override,
			String library, String datasource) throws CheckedExceptionWrapper;
	
	public void touch(String sessionId, String projectPath) throws CheckedExceptionWrapper;
	
	public ProjectState loadState(String projectPath) throws CheckedExceptionWrapper;
	
	public void unregisterProject(String sessionId, String projectPath, boolean autoSave) throws CheckedExceptionWrapper;
	
	public void setProjectOwner(String sessionId, String projectPath, String newOwner)
			throws CheckedExceptionWrapper;
	
	public ProjectDescription[] getProjectDescriptions(String sessionId) throws CheckedExceptionWrapper;
	
	public ProjectDescription getProjectDescription(String sessionId, String projectPath)
			throws CheckedExceptionWrapper;
	
	public void openForecastingProject(String sessionId, String projectPath) throws CheckedExceptionWrapper;
	
	public void runProjectCode(String sessionId, String code) throws CheckedExceptionWrapper;
	
	/**
	 * Two separate flags are passed: whether the caller has already confirmed the delete, and
	 * whether the project's contents go too.
	 */
	public void deleteProject(String sessionId, String projectPath, boolean isConfirmed, boolean deleteContents)
			throws CheckedExceptionWrapper;
	
	
	/**
	 * Returns plain path strings rather than the ProjectDescription objects that
	 * getProjectDescriptions returns.
	 */
	public String[] getUnregisteredProjects(String sessionId) throws CheckedExceptionWrapper;
	
	public void registerProject(String sessionId, String projectPath) throws CheckedExceptionWrapper;
	
	public void registerAllProjects(String sessionId, boolean presonfirmed) throws CheckedExceptionWrapper;
	
	public void renameProject(String sessionId, String projectPath, String newProjectName)
			throws CheckedExceptionWrapper;
	
}
