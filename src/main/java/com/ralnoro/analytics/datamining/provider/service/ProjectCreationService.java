package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.datamining.provider.representations.ArchivedProject;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

/**
 * The project creation service is responsible for the creation of new projects, including creation via import.
 */
public interface ProjectCreationService
{
	/**
	 * Finishes project creation.
	 * 
	 * @param analyticsProject The analytics project being created.
	 * @param archivedProject The archived project.
	 * @param overwrite Whether to overwrite.
	 * @return The analytics project representation.
	 * @throws NotFoundException
	 * @throws BadRequestException
	 * @throws ServerErrorException
	 */
	public AnalyticsProject finishProjectCreation(AnalyticsProject analyticsProject, ArchivedProject archivedProject, boolean overwrite) throws NotFoundException, BadRequestException, ServerErrorException;

	/**
	 * Starts the project creation process. The caller is responsible for calling finishProjectCreation to complete
	 * the creation.
	 * 
	 * @param analyticsProject The analytics project to be created.
	 * @return The analytics project representation
	 */
	public AnalyticsProject startProjectCreation(AnalyticsProject analyticsProject) throws BadRequestException, ServerErrorException;

	/**
	 * Imports a project.
	 * 
	 * @param projectFileUri the URI to the project file we want to import
	 * @param parentFolderUri the URI of the parent folder
	 * @return the project representation
	 */
	public AnalyticsProject importProject(String projectFileUri, String parentFolderUri) throws BadRequestException, ServerErrorException;
}
