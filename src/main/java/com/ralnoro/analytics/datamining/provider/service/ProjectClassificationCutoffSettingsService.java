/*
 * Declares how a project's classification cutoff settings are read and replaced, each call
 * addressed by project id; both operations signal failure only through the not found, server error
 * and bad request exceptions, and both return a ClassificationCutoffSettings.
 */
package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.datamining.provider.representations.ClassificationCutoffSettings;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

public interface ProjectClassificationCutoffSettingsService {
	
	public ClassificationCutoffSettings getProjectClassificationCutoffSettings(String projectId) throws NotFoundException, ServerErrorException, BadRequestException;
	
	public ClassificationCutoffSettings updateProjectClassificationCutoffSettings(String projectId, ClassificationCutoffSettings projectClassificationCutoffSettings) throws NotFoundException, ServerErrorException, BadRequestException;
	

}
