/*
 * Declares operations on compare settings: get and update for one project by its id, an initial
 * save from a project and a folder, a read that takes no arguments, and a validation step.
 * Failures are signalled through the declared HTTP-style exceptions.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.datamining.provider.representations.CompareSettings;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;

public interface ProjectCompareSettingsService {
	
	
	public CompareSettings getProjectCompareSettings(String projectId) throws NotFoundException, ServerErrorException;
	
	public CompareSettings updateProjectCompareSettings(String projectId, CompareSettings compareSettings) throws NotFoundException, BadRequestException, ServerErrorException;
	
	public CompareSettings saveInitialProjectCompareSettings(AnalyticsProject project, Folder folder)
			throws BadRequestException, ServerErrorException;

	public CompareSettings getUserCompareSettings() throws BadRequestException;
	
	/**
	 * Declared void, so a failed validation can only be reported by throwing BadRequestException.
	 */
	public void validateCompareSettings(CompareSettings compareSettings) throws BadRequestException;

}
