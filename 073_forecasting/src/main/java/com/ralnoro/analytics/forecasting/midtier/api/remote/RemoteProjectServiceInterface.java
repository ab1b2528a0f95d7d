/*
 * Declares remote project calls keyed by a context name: creating, opening, saving, copying,
 * renaming, registering and deleting projects, reading descriptions and ProjectState, and loading
 * or saving the startup, shutdown and batch code strings. Every method declares
 * CheckedExceptionWrapper.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.client.impl.project.ProjectContext;
import com.ralnoro.analytics.forecasting.client.impl.project.ProjectState;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

public interface RemoteProjectServiceInterface
{
  String loadStartupCode(String contextName) throws CheckedExceptionWrapper;
  String loadShutdownCode(String contextName) throws CheckedExceptionWrapper;
  void saveStartupCode(String contextName, String code) throws CheckedExceptionWrapper;
  /**
   * Unlike saveStartupCode, this takes an overwrite flag.
   */
  void saveShutdownCode(String contextName, String code, boolean overwrite) throws CheckedExceptionWrapper;
  ProjectContext getWorkingContext(String contextName) throws CheckedExceptionWrapper;
  void closeCurrentProject(String contextName) throws CheckedExceptionWrapper;
  void copyProject(String contextName, String sourceWdsName, String targetWdsName) throws CheckedExceptionWrapper;
  /**
   * Takes a ProjectState, a reason and an autoexec string along with the new project name.
   */
  void createProject(String contextName, String projectName, ProjectState state, String reason, String autoexec) throws CheckedExceptionWrapper;
  /**
   * Takes the same ProjectState type that loadState returns, plus an isLocalProject flag.
   */
  public void save(String contextName, String projectName, ProjectState state, boolean isLocalProject) throws CheckedExceptionWrapper;
  /**
   * Takes eighteen String arguments after the context name, many of them autocode text, so the
   * compiler will not catch arguments passed in the wrong order; ERROR_FILENAME sits between
   * startupCode and shutdownCode.
   */
  public void saveBatchCode(String contextName, String startupAutoexec, String shutdownAutoexec, String projectAutocode, String workflowAutocode, String startupCode, String ERROR_FILENAME, String shutdownCode, String stagingAutocode, String eventsAutocode, String baselineAutocode, String hierarchyAutocode, String dataSpecificationAutocode, String filterAutocode, String explorationAutocode, String rebuildErrors, String setupAutocode, String rebuildIDAutocode, String reconcileAutocode)  throws CheckedExceptionWrapper;

  void touch(String contextName, String projectName) throws CheckedExceptionWrapper;
  ProjectState loadState(String contextName) throws CheckedExceptionWrapper;
  void unregisterProject(String contextName, String projectName,boolean closeTest) throws CheckedExceptionWrapper;
  void setProjectOwner(String contextName, String wdsName, String owner)  throws CheckedExceptionWrapper;
  /**
   * The array form takes an environment name; the single form below also takes a project name.
   */
  ProjectDescription[] getProjectDescriptions(String contextName, String environmentName) throws CheckedExceptionWrapper;
  ProjectDescription getProjectDescription(String contextName, String projectName, String environmentName) throws CheckedExceptionWrapper;
  void openForecastingProject(String contextName, String projectName) throws CheckedExceptionWrapper;
  public void runProjectCode(String contextName, String code) throws CheckedExceptionWrapper;
  /**
   * Two boolean flags follow the project name, renamingProject then checkFileChanged; swapping
   * them still compiles.
   */
  void deleteProject(String contextName, String projectName, boolean renamingProject, boolean checkFileChanged)   throws CheckedExceptionWrapper;
  String[] getUnregisteredProjects(String contextName)  throws CheckedExceptionWrapper;
  void registerProject(String contextName, String projectName)  throws CheckedExceptionWrapper;
  /**
   * Takes a dropUnregisteredMetadata flag, while registerProject handles one named project and
   * getUnregisteredProjects lists the names.
   */
  void registerAllProjects(String contextName, boolean dropUnregisteredMetadata)  throws CheckedExceptionWrapper;
  public void renameProject(String contextName, String oldProjectName, String newProjectName) throws CheckedExceptionWrapper;
}
