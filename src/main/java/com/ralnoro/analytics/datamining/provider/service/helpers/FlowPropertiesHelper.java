package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.jobs.representations.JobDefinition;

/**
 * Builds the definition of the JES job that retrieves a project's flow properties. A project
 * folder is required.
 */
public interface FlowPropertiesHelper {


    /**
     * Returns a JobDefinition for the JES job that will retrieve flow properties.
     * 
     * @param projectFolder project Folder object.
     * 
     * @return A JOB Definition for flow properties.
     */
    public JobDefinition getFlowDefinitionProperties(Folder projectFolder) throws ServerErrorException, BadRequestException;

}
