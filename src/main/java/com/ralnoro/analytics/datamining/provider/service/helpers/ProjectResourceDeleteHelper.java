package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

/**
 * Contract for reacting when a resource is deleted from a project. Callers must be prepared for
 * either declared exception, which separates bad-request failures from server-side ones.
 */
public interface ProjectResourceDeleteHelper {

    /**
     * Handles the deletion of a resource from a project.
     *
     * @param projectId
     *            - the id of the project containing the deleted resource
     * @param resourceId
     *            - the id of the deleted resource
     * @param deleteFromProject
     *            - true if the resource should be deleted from the project,
     *            false otherwise
     *
     * @throws BadRequestException
     * @throws ServerErrorException
     */
    public void handleProjectResourceDelete(String projectId, String resourceId, boolean deleteFromProject) throws ServerErrorException, BadRequestException;

}
