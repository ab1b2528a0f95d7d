/*
 * Declares how a project's partition settings are read and replaced, with each call addressing the
 * project by its ID.
 */
package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.datamining.provider.representations.PartitionSettings;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ConflictException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

/**
 * Provides a set of service operations for project partition settings.
 */
public interface ProjectPartitionSettingsService
{
	/**
	 * The project ID must be non-empty; the implementation rejects a null or empty ID with
	 * BadRequestException before it looks up the project folder.
	 */
	public PartitionSettings getProjectPartitionSettings(String projectId) throws NotFoundException, BadRequestException, ServerErrorException;

	/**
	 * A null partitionSettings is rejected as a bad request; the result is the object returned by
	 * the settings helper after the write, not the argument passed in.
	 */
	public PartitionSettings updateProjectPartitionSettings(String projectId, PartitionSettings partitionSettings) throws NotFoundException, ServerErrorException, BadRequestException, ConflictException;
}
