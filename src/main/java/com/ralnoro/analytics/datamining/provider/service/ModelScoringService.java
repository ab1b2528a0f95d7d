package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.datamining.commons.representations.VariableMetadata;
import com.ralnoro.analytics.datamining.provider.representations.ModelScoreRequest;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.datatables.representations.Table;
import com.ralnoro.dcm.scoredefinitions.representations.TermMapping;
import com.ralnoro.dcm.scoreexecution.representations.ScoreExecution;
import com.ralnoro.jobexecution.representations.Job;

import java.util.List;

/**
 * Model scoring service.
 */
public interface ModelScoringService {
    /**
     * The format template used for the score API code file name.
     */
    String SCORE_API_FILE_NAME_TEMPLATE = "scoreApi_%s";

    /**
     * Scores a model.
     *
     * @param location        location
     * @param scorePipelineId score pipeline id
     * @param scoreRequest    score request
     * @return ScoreExecution ScoreExecution
     */
    ScoreExecution scoreModel(String location, String scorePipelineId, ModelScoreRequest scoreRequest)
            throws NotFoundException, BadRequestException, ServerErrorException;

    /**
     * Get the score API sample code.
     *
     * @param location        location
     * @param scorePipelineId score pipeline id
     * @param type            type of the sample code
     * @return A String containing the sample score API code.
     * @throws BadRequestException
     * @throws NotFoundException
     * @throws ServerErrorException
     */
    String getScoreAPISampleCode(String location, String scorePipelineId, String type)
            throws BadRequestException, NotFoundException, ServerErrorException;

    /**
     * Submits a score and assess job for the models of a project.
     *
     * @param location       location
     * @param modelTypeUri   modelTypeUri
     * @param validationUri  validationUri
     * @param computePerNode computePerNode
     * @return the job
     * @throws BadRequestException  If the parameters are wrong
     * @throws NotFoundException    If a referenced resource can't be found
     * @throws ServerErrorException If there's a problem triggering the requested job
     */
    Job scoreAndAssessProjectModels(String location, String modelTypeUri, String validationUri, boolean computePerNode)
            throws BadRequestException, NotFoundException, ServerErrorException;

    /**
     * Performs validation of a scoring table to check that the metadata provided in a part mapping request is representative of the metadata of the
     * uploaded scoring table.
     *
     * @param inputMapping       input variable mappings provided in the part mapping request.
     * @param scoringTableSchema schema of the scoring table uploaded for the part
     * @return a validated {@link List} of type {@link TermMapping}
     * @throws BadRequestException if the file is invalid as a scoring input
     */
    List<TermMapping> validateScoringTable(final List<VariableMetadata> inputMapping, final Table scoringTableSchema) throws BadRequestException;

}
