package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.datamining.commons.representations.VariableMetadata;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

import java.util.List;

public interface VariableMetadataService {
    /**
     * Mapping variable metadata to a VariableMetadata object.
     *
     *
     * @param projectId The project to get metadata from.
     * @return The variable metadata.
     * @throws ServerErrorException if metadata cannot be parsed or invocation of SAS code fails.
     * @throws NotFoundException if metadata cannot be found on a specified project id.
     */
    List<VariableMetadata> getProjectVariableMetadata(String projectId) throws ServerErrorException, NotFoundException;

    /**
     * Update variable metadata associated with a project.
     *
     * @param projectId The project id to update.
     * @param updatedVariables The updated variable.
     * @return The updated metadata list.
     * @throws BadRequestException if either parameter is null.
     * @throws ServerErrorException if metadata cannot be parsed, updated or invocation of SAS code fails.
     * @throws NotFoundException if metadata cannot be found on a specified project id.
     */
    List<VariableMetadata> updateProjectVariableMetadata(String projectId, List<VariableMetadata> updatedVariables) throws BadRequestException, ServerErrorException, NotFoundException;

    /**
     * Check to see if a target is defined.
     *
     * @param projectId The project id to check.
     * @return True if a target is defined, false otherwise.
     * @throws BadRequestException if any parameter is null, if metadata cannot be found or if more than one target is defined.
     * @throws ServerErrorException if metadata cannot be parsed.
     */
    boolean isProjectTargetDefined(String projectId) throws BadRequestException, ServerErrorException;
}
