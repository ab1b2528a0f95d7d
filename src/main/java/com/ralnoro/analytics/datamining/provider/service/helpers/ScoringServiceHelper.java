package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.datatables.representations.Table;
import com.ralnoro.dcm.scoredefinitions.representations.ScoreDefinition;
import com.ralnoro.dcm.scoredefinitions.representations.TermMapping;
import com.ralnoro.dcm.scoreexecution.representations.ScoreExecution;
import com.ralnoro.dcm.scoreexecution.representations.ScoreExecutionRequest;

import java.util.List;

/**
 * Helper to perform various tasks for DCM-scoring-services
 */
public interface ScoringServiceHelper {

    /**
     * Interface fields are implicitly public static final and shared by every implementation.
     * These are the context paths for score definitions and score executions.
     */
    String SCORE_DEFINITIONS_CONTEXT_PATH = "/scoreDefinitions";
    String SCORE_EXECUTION_CONTEXT_PATH = "/scoreExecution";
    /**
     * Link relation names for creating a score definition and a score execution. Implementations
     * compare them by exact text.
     */
    String CREATE_SCORING_DEFINITION_LINK_REL = "createScoringDefinition";
    String CREATE_SCORE_EXECUTION_LINK_REL = "createScoreExecution";
    /**
     * Provider id value used for the CAS provider in scoring requests.
     */
    String CAS_PROVIDER_ID = "cas";

    /**
     * Creates a score definition.
     *
     * @param folderId
     *            - Folder ID where the score-definition will be stored
     * @param name
     *            - score definition name
     * @param description
     *            - score definition description
     * @param providerSpecificProperties
     *            - provider specific properties
     * @param scoredSASDataSet
     *            - scored sas data set. Has to be already existing
     * @param scoreCodeVarsTableVarList
     *            - Variables to be included excluded from the score definition
     * @return ScoreDefinition
     * @throws BadRequestException
     * 
     * @throws ServerErrorException
     *
     */
    ScoreDefinition createScoreDefinition( String folderId, String name, String description,
            Object providerSpecificProperties, Table scoredSASDataSet,
            List<TermMapping> scoreCodeVarsTableVarList ) throws BadRequestException, ServerErrorException;

    /**
     * Creates a score execution.
     *
     * @param tableId
     *            - Table to be scored
     * @param scoreDefinitionUri
     *            - URI of score definition
     * @param scoreExecuteRequest
     *            - Score execution request object
     * @return ScoreExecution
     * @throws BadRequestException
     * @throws ServerErrorException
     */
    ScoreExecution createScoreExecution( String tableId, String scoreDefinitionUri,
            ScoreExecutionRequest scoreExecuteRequest ) throws BadRequestException, ServerErrorException;
}
