package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.datamining.provider.representations.ClassificationCutoffSettings;
import com.ralnoro.analytics.datamining.provider.service.helpers.ClassificationCutoffSettingsHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ProjectServiceHelper;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Provides the implementation of the ProjectClassificationCutoffSettingsService interface.
 */
@Service
public class ProjectClassificationCutoffSettingsServiceImpl implements ProjectClassificationCutoffSettingsService
{
	/**
	 * Also handed to the argument validator on every call.
	 */
	private final Logger	            logger	  = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private ClassificationCutoffSettingsHelper classificationCutoffSettingsHelper;

	@Autowired
	private ProjectServiceHelper              projectServiceHelper;

	@Autowired
	private MethodArgumentValidator           methodArgumentValidator;


	/**
	 * Gets the model classification cutoff settings for the specific project.
	 * 
	 * @param projectId The project ID.
	 * @return The ClassificationCutoffSettings object.
	 * @throws NotFoundException The requested project was not found.
	 * @throws ServerErrorException Unable to access project properties to retrieve the classification cutoff settings.
	 * @throws BadRequestException Invalid argument.
	 */
	@Override
	public ClassificationCutoffSettings getProjectClassificationCutoffSettings(final String projectId) throws NotFoundException, ServerErrorException, BadRequestException
	{
		// Validation runs before the folder lookup, so a null or empty ID is rejected with
		// BadRequestException and never reaches the project lookup.
		this.methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, this.logger, "projectId", projectId);

		// An unknown project ID surfaces from this lookup, before any settings are read.
		final Folder projectFolder = this.projectServiceHelper.getProjectFolder(projectId);

		return this.classificationCutoffSettingsHelper.getProjectClassificationCutoffSettings(projectFolder);
	}

	/**
	 * Updates the model classification cutoff settings for the specific project.
	 * 
	 * @param projectId The project ID.
	 * @param classificationCutoffSettings The classification cutoff settings to set for the project.
	 * @return The updated ClassificationCutoffSettings object.
	 * @throws NotFoundException The requested project was not found.
	 * @throws ServerErrorException Unable to access project properties to update the classification cutoff settings.
	 * @throws BadRequestException Invalid argument.
	 */
	@Override
	public ClassificationCutoffSettings updateProjectClassificationCutoffSettings(final String projectId, final ClassificationCutoffSettings classificationCutoffSettings) throws NotFoundException,
			ServerErrorException,
			BadRequestException
	{
		// The ID must be non-null and non-empty. The settings object only has to be non-null, and
		// its contents are not checked here.
		this.methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, this.logger, "projectId", projectId);
		this.methodArgumentValidator.checkParameterForNull(BadRequestException.class, this.logger, "classificationCutoffSettings", classificationCutoffSettings);

		ClassificationCutoffSettings updatedSettings = null;

		final Folder projectFolder = this.projectServiceHelper.getProjectFolder(projectId);

		// The helper's returned object, not the argument, is what gets logged and handed back to
		// the caller.
		updatedSettings = this.classificationCutoffSettingsHelper.updateClassificationCutoffSettings(projectFolder, classificationCutoffSettings);

		// toString is called eagerly, so the string is built even when debug logging is off.
		this.logger.debug("Project {} classification cutoff settings updated to: {}", projectId, updatedSettings.toString());

		return updatedSettings;
	}
}
