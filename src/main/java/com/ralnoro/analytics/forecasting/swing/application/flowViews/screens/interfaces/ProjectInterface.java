package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.interfaces;

import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;

import java.util.List;

/**
 * Interface for a project object.
 */
public interface ProjectInterface
{
	/**
	 * Gets the list of destination environments of the project.
	 * 
	 * @return Destination environments of the project.
	 * @throws AdminClientException
	 */
	public List getDestinationEnvName() throws AdminClientException;

	/**
	 * @return A string representing the source environment.
	 */
	public String getSourceEnvName();

	/**
	 * @return Project name.
	 */
	public String getProjectName();
}
