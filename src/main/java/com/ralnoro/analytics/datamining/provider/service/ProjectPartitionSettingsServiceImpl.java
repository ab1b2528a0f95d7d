package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.representations.PartitionSettings;
import com.ralnoro.analytics.datamining.provider.service.helpers.PartitionSettingsHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ProjectServiceHelper;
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
 * The PartitionSettingsService implementation.  
 */
@Service
public class ProjectPartitionSettingsServiceImpl implements ProjectPartitionSettingsService
{
	/**
	 * Also handed to the argument validator on every call.
	 */
	private final Logger               logger                 = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private AuditHelper                auditHelper;

	@Autowired
	private PartitionSettingsHelper    partitionSettingsHelper;

	@Autowired
	private ProjectServiceHelper       projectServiceHelper;

	@Autowired
	private MethodArgumentValidator    methodArgumentValidator;


	/**
	 * Gets the partition settings for the specific project.
	 * 
	 * @param projectId The project ID.
	 * @return The PartitionSettings object.
	 * @throws NotFoundException The requested project was not found.
	 * @throws ServerErrorException Unable to access project properties to retrieve the partition settings.
	 * @throws BadRequestException Invalid argument.
	 */
	@Override
	public PartitionSettings getProjectPartitionSettings(final String projectId) throws NotFoundException, BadRequestException, ServerErrorException
	{
		this.methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, this.logger, "projectId", projectId);
		
		// A missing project fails at this lookup rather than when the settings are read.
		final Folder projectFolder = this.projectServiceHelper.getProjectFolder(projectId);
		
		final PartitionSettings partitionSettings = this.partitionSettingsHelper.getProjectPartitionSettings(projectFolder);

		return partitionSettings;
	}

	/**
	 * Updates the partition settings for the specific project.
	 * 
	 * This method updates the partition settings, logs the change and returns the updated settings.
	 * 
	 * @param projectId The project ID.
	 * @param partitionSettings The partition settings to set for the project.
	 * @return The updated PartitionSettings object. 
	 * @throws NotFoundException The requested project was not found.
	 * @throws ServerErrorException Unable to access project properties to update the partition settings.
	 * @throws BadRequestException Invalid argument.
	 * @throws ConflictException 
	 */
	@Override
	public PartitionSettings updateProjectPartitionSettings(final String projectId, final PartitionSettings partitionSettings) throws NotFoundException, ServerErrorException, BadRequestException, ConflictException
	{
		// Checked before the folder lookup, so bad arguments fail with BadRequestException without
		// touching the project.
		this.methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, this.logger, "projectId", projectId);
		// Only null is rejected here. The individual partition values are not checked in this
		// method.
		this.methodArgumentValidator.checkParameterForNull(BadRequestException.class, this.logger, "partitionSettings", partitionSettings);

		PartitionSettings updatedSettings = null;

		// Update the partition settings
		final Folder projectFolder = this.projectServiceHelper.getProjectFolder(projectId);
		
		// ConflictException can only come from here or the lookup above, since this method raises
		// none itself.
		updatedSettings = this.partitionSettingsHelper.updatePartitionSettings(projectFolder, partitionSettings);
		
		// Logged at info level with five values taken from the returned settings: the project ID,
		// the partition method, and the train, valid and test values.
		this.logger.info(LogMessages.PROJECT_PARTITION_SETTINGS_UPDATED, projectId, updatedSettings.getPartitionMethod(), updatedSettings.getTrain(), updatedSettings.getValid(), updatedSettings.getTest());

		return updatedSettings;
	}
}
