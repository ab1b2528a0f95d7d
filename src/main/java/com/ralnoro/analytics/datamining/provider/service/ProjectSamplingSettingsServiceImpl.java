package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.representations.SamplingSettings;
import com.ralnoro.analytics.datamining.provider.service.helpers.ProjectServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.SamplingSettingsHelper;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ConflictException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Provides the implementation of the ProjectSamplingSettingsService interface.
 */
@Service
public class ProjectSamplingSettingsServiceImpl implements ProjectSamplingSettingsService
{
	/**
	 * Also handed to the argument validator on every call.
	 */
	private final Logger                logger	 = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private AuditHelper	                auditHelper;

	@Autowired
	private SamplingSettingsHelper      samplingSettingsHelper;

	@Autowired
	private MethodArgumentValidator     methodArgumentValidator;

	@Autowired
	private ProjectServiceHelper        projectServiceHelper;

	/**
	 * Gets the sampling settings for the specific project.
	 * 
	 * @param projectId The project id to get the sampling settings for.
	 * @return samplingSettings The sampling settings object.
	 * @throws NotFoundException Thrown if any project with the specified Id does not exist.
	 * @throws ServerErrorException The sampling settings could not be read from the project properties.
	 * @throws BadRequestException Invalid argument.
	 */
	@Override
	public SamplingSettings getProjectSamplingSettings(final String projectId) throws NotFoundException, ServerErrorException, BadRequestException
	{
		this.methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, this.logger, "projectId", projectId);

		// A missing project fails at this lookup rather than when the settings are read.
		final Folder projectFolder = this.projectServiceHelper.getProjectFolder(projectId);

		SamplingSettings samplingSettings = this.samplingSettingsHelper.getProjectSamplingSettings(projectFolder);

		return samplingSettings;
	}

	/**
	 * Updates the sampling settings for the specific project.
	 * 
	 * @param projectId The project id to update the sampling settings for.
	 * @param samplingSettings The sampling settings object to be used for the project.
	 * @return The sampling settings object that was updated.
	 * @throws NotFoundException Thrown if any project with the specified Id does not exist.
	 * @throws ServerErrorException The sampling settings could not be read from or written to the project properties.
	 * @throws BadRequestException Invalid argument.
	 * @throws ConflictException
	 */
	@Override
	public SamplingSettings updateProjectSamplingSettings(final String projectId, final SamplingSettings samplingSettings) throws NotFoundException, ServerErrorException, BadRequestException, ConflictException
	{
		// Checked before the folder lookup, so a null or empty ID fails with BadRequestException
		// without touching the project.
		this.methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, this.logger, "projectId", projectId);
		// Only null is rejected here. The enabled flag and percentage are not range-checked in
		// this method.
		this.methodArgumentValidator.checkParameterForNull(BadRequestException.class, this.logger, "samplingSettings", samplingSettings);

		SamplingSettings updatedSettings = null;

		final Folder projectFolder = this.projectServiceHelper.getProjectFolder(projectId);

		// ConflictException can only come from here or the lookup above, since this method raises
		// none itself.
		updatedSettings = this.samplingSettingsHelper.updateSamplingSettings(projectFolder, samplingSettings);

		// Only the enabled flag and the percentage are logged, and both are read from the returned
		// settings, not from the request.
		this.logger.debug("Project {} sampling settings updated to: samplingEnabled: {}, samplingPercentage: {}", projectId, updatedSettings.getSamplingEnabled(), updatedSettings.getSamplingPercentage());

		return updatedSettings;
	}
}
