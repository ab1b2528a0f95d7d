/*
 * Declares how a project's sampling settings are read and replaced, with each call addressing the
 * project by its ID.
 */
package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.datamining.provider.representations.SamplingSettings;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ConflictException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

/**
 * Provides a set of service operations for project sampling settings.
 */
public interface ProjectSamplingSettingsService
{
	/**
	 * The project ID must be non-empty; the implementation rejects a null or empty ID with
	 * BadRequestException before it looks up the project folder.
	 */
	public SamplingSettings getProjectSamplingSettings(String projectId) throws NotFoundException, BadRequestException, ServerErrorException;

	/**
	 * A null samplingSettings is rejected as a bad request; the result is the object the settings
	 * helper returns after the write, whose enabled flag and percentage get logged.
	 */
	public SamplingSettings updateProjectSamplingSettings(String projectId, SamplingSettings samplingSettings) throws NotFoundException, ServerErrorException, BadRequestException, ConflictException;
}
