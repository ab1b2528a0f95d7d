package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.datamining.provider.model.DataTableWithSourceWrapper;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.jobexecution.representations.Job;

/**
 * Runs the retraining macro for a project against a supplied data table and returns the job once
 * monitoring of it has finished.
 */
public interface RetrainingMacroHelper {

    String RETRAINING_MACRO_JOB_MEMBER_NAME = "retrainingMacroJob";

    /**
     * Executes the retraining macro.
     *
     * @param projectId The id of the project
     * @param dataTableWithSourceWrapper The retraining data
     * @return the job
     * @throws BadRequestException Thrown if a bad request happens.
     * @throws ServerErrorException Thrown if a server error happens.
     */
    Job runRetrainingMacro(String projectId, DataTableWithSourceWrapper dataTableWithSourceWrapper)
            throws BadRequestException, ServerErrorException;
}
