/*
 * Scores data mining project models and supports scoring: it runs holdout assessment for a
 * project's models, submits a single model scoring run, fills sample scoring-API code templates,
 * and checks a scoring table against project variables. For holdout assessment, createScoringFlow
 * calls buildHoldoutScoreMap once and createScoringComponent per model, hangs the components under
 * a no-op root in a flow, and the flow is run as a job. For single-model scoring,
 * buildModelScoringCode joins configuration code with a filled template, and scoreModel wraps that
 * code in a score execution request. The class keeps no per-call state: its fields are injected
 * helpers and token-name constants shared by the template builders.
 */
package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.components.representations.ComponentTemplate;
import com.ralnoro.analytics.datamining.commons.representations.VariableMetadata;
import com.ralnoro.analytics.datamining.models.representations.Model;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupRetrainSampleCodeType;
import com.ralnoro.analytics.datamining.provider.model.DataTableWithSourceWrapper;
import com.ralnoro.analytics.datamining.provider.representations.ModelScoreRequest;
import com.ralnoro.analytics.datamining.provider.service.helpers.CasSessionServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.CodeTemplateReader;
import com.ralnoro.analytics.datamining.provider.service.helpers.ComponentServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ComputeServiceJESHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.DataTablesHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.FlowServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.FoldersServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ModelServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ProjectServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ScoringServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.SecurityHelper;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.flows.representations.Flow;
import com.ralnoro.analytics.flows.representations.FlowConnection;
import com.ralnoro.analytics.gateway.service.helpers.ComponentFolderFactory;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.datatables.representations.Column;
import com.ralnoro.datatables.representations.ColumnSummary;
import com.ralnoro.datatables.representations.Table;
import com.ralnoro.dcm.scoredefinitions.representations.TermMapping;
import com.ralnoro.dcm.scoreexecution.representations.OutputTable;
import com.ralnoro.dcm.scoreexecution.representations.ScoreExecution;
import com.ralnoro.dcm.scoreexecution.representations.ScoreExecutionRequestWithMappedCode;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.jobexecution.representations.Job;
import com.ralnoro.jobs.representations.JobDefinition;
import com.ralnoro.jobs.representations.Parameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Spring service bean; every field below is either a constant or an injected helper, so all data
 * for a call lives in local variables and parameters.
 */
@Service
public class ModelScoringServiceImpl implements ModelScoringService {

    // Token names used in the scoring templates and component properties
    private static final String COMPONENT_ID_TO_SCORE = "componentIdToScore";
    /**
     * These two keys are used only in the replacement map for modelScoreTemplate.sas;
     * COMPONENT_ID_TO_SCORE above is also the property key that ties each holdout scoring
     * component to the model component it scores.
     */
    private static final String SCORE_TABLE_NAME = "scoreTableName";
    private static final String OUTPUT_TABLE_NAME = "outputTableName";

    /**
     * Filled with the token type, a space and the token value of the caller's access token, so the
     * sample code carries a ready-made authorization header value.
     */
    private static final String AUTH_HEADER_TOKEN = "oauthToken";
    /**
     * Filled with the current user's name, or an empty string when no user name is available.
     */
    private static final String USER_NAME_TOKEN = "userName";
    // scoring API macro token names
    private static final String SCORE_MACRO_NAME_TOKEN = "scoreMacroName";
    /**
     * Each SCORE_MACRO token is filled in getScoreAPISampleCode with a message in the client's
     * locale, so the sample code's descriptive text follows the caller's language.
     */
    private static final String SCORE_MACRO_DESCRIPTION_TOKEN = "scoreMacroDescription";
    private static final String SCORE_MACRO_INSTRUCTIONS_TOKEN = "scoreMacroInstructions";
    private static final String SCORE_MACRO_USER_NAME_INFO_TOKEN = "scoreMacroUserNameInfo";
    private static final String SCORE_MACRO_PASSWORD_INFO_TOKEN = "scoreMacroPasswordInfo";
    private static final String SCORE_MACRO_DATA_SOURCE_INFO_TOKEN = "scoreMacroDataSourceInfo";
    private static final String SCORE_MACRO_HOSTNAME_INFO_TOKEN = "scoreMacroHostnameInfo";
    private static final String SCORE_MACRO_PORT_INFO_TOKEN = "scoreMacroPortInfo";
    private static final String SCORE_MACRO_TOKEN_INFO_TOKEN = "scoreMacroTokenInfo";
    private static final String SCORE_MACRO_PROJECT_ID_INFO_TOKEN = "scoreMacroProjectIdInfo";
    private static final String SCORE_MACRO_MODEL_ID_INFO_TOKEN = "scoreMacroModelIdInfo";
    private static final String SCORE_MACRO_OUTPUT_LIB_INFO_TOKEN= "scoreMacroOutputLibInfo";
    private static final String SCORE_MACRO_OUTPUT_TABLE_INFO_TOKEN= "scoreMacroOutputTableInfo";

    
    /**
     * Logger is keyed to the runtime class, so log lines name the concrete bean class.
     */
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Loads data tables into a CAS session; the boolean passed to loadAndPromoteDataTable decides
     * whether the loaded table is promoted.
     */
    @Autowired
    private CasSessionServiceHelper casSessionServiceHelper;

    @Autowired
    private ComponentServiceHelper componentServiceHelper;

    @Autowired
    private FlowServiceHelper flowServiceHelper;

    @Autowired
    private MethodArgumentValidator methodArgumentValidator;

    @Autowired
    private ModelServiceHelper modelServiceHelper;

    @Autowired
    private AuditHelper auditHelper;

    /**
     * Gives the project folder for holdout scoring and sample code; buildModelScoringCode gets its
     * folder from projectServiceHelper instead.
     */
    @Autowired
    private ComponentFolderFactory componentFolderFactory;

    @Autowired
    private FoldersServiceHelper foldersServiceHelper;

    @Autowired
    private CodeTemplateReader codeTemplateReader;
    
    @Autowired
    private ProviderModelService providerModelService;

    @Autowired
    private DataTablesHelper dataTablesHelper;

    @Autowired
    private ScoringServiceHelper scoringServiceHelper;

    @Autowired
    private ComputeServiceJESHelper computeServiceJESHelper;
    
    /**
     * Source of the access token and current user name that are written into the generated sample
     * code.
     */
    @Autowired
    private SecurityHelper securityHelper;

    @Autowired
    private ProjectServiceHelper projectServiceHelper; 
    
    /**
     * Scores one model (modelId given) or every model (modelId null) of the project against a
     * holdout table by building a flow and starting it as a job; the job is returned as soon as it
     * is submitted, without waiting for it to finish.
     */
    @Override
    public Job scoreAndAssessProjectModels(String projectId, String modelId, String holdoutDataUri, boolean updateProjectHoldoutTable)
            throws BadRequestException, NotFoundException, ServerErrorException {

        // modelId is not checked here because null is a valid value meaning all project models.
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "holdoutDataUri", holdoutDataUri, 16475,
                MessageKey.NO_HOLDOUT_TABLE_REMEDIATION);

        // A mapping of each model ID to its component in the project
        Map<String, AnalyticsComponent> modelIdToComponentMap = this.modelServiceHelper.getProjectModelComponentMap(projectId);

        // check that the specified model is in this project
        if (modelId != null) {
            // The model must be a key of the project's model-to-component map; the check runs
            // before the table is loaded and before the folder is updated, so a wrong model ID
            // changes nothing.
            logger.debug("Checking that model {} is in project {}", modelId, projectId);
            if (modelIdToComponentMap.containsKey(modelId) == false) {
                NotFoundException nfe = new NotFoundException(this.auditHelper.getClientLocaleMessage(MessageKey.MODEL_NOT_FOUND_IN_PROJECT),
                        16454, auditHelper.getClientLocaleMessage(MessageKey.MODEL_NOT_FOUND_REMEDIATION));
                logger.error(LogMessages.MODEL_NOT_FOUND_IN_PROJECT, modelId, projectId, nfe);
                throw nfe;
            }
            logger.debug("Model {} is in project {}", modelId, projectId);
        } else {
            logger.debug("Scoring all models for project {}", projectId);
        }

        // Load the holdout table without promoting it
        DataTableWithSourceWrapper holdoutTableAndSource = this.casSessionServiceHelper.loadAndPromoteDataTable(holdoutDataUri, false);

        // Update folder properties with the latest Holdout table
        Folder projectFolder = this.componentFolderFactory.getProjectFolder(projectId);
        // Only when asked, the holdout URI is saved as the folder property "projectHoldoutTable";
        // the folder returned by updateFolder replaces the local copy, so the flow is built from
        // the saved folder.
        if (updateProjectHoldoutTable) {
            logger.debug("Persist holdout table {} in project {}", holdoutDataUri, projectId);
            Map<String, String> projectFolderProperties = projectFolder.getProperties();
            // The property map is edited and then set back on the folder explicitly before the
            // update call.
            projectFolderProperties.put("projectHoldoutTable", holdoutDataUri);
            projectFolder.setProperties(projectFolderProperties);
            projectFolder = this.foldersServiceHelper.updateFolder(projectFolder);
        } else {
            logger.debug("Not updating folder properties for project {}", projectId);
        }

        // Create the scoring flow and run it
        Flow scoringFlow = createScoringFlow(projectFolder, modelIdToComponentMap, holdoutTableAndSource, modelId);
        // The job runs on the server named by the holdout table's source, in the "Data Mining
        // compute context".
        Job scoringJob = this.flowServiceHelper.runFlow(scoringFlow, holdoutTableAndSource.getSource().getName(),
                "Data Mining compute context");

        logger.info(LogMessages.PROJECT_MODEL_HOLDOUT_SCORING_JOB_SUBMITTED, scoringJob.getId(), projectId);

        // Now the holdout score code nodes are being executed
        return scoringJob;
    }

    /**
     * Scores one model on the request's data table, writing to the requested output library and
     * table, by posting a score execution that carries both mapped code and a Compute job
     * definition.
     */
    @Override
    public ScoreExecution scoreModel(String projectId, String modelId, ModelScoreRequest modelScoreRequest)
            throws NotFoundException, BadRequestException, ServerErrorException {

        // check input parameters
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
        // Both IDs are required here, unlike holdout scoring where modelId may be null.
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "modelId", modelId);
        // The null check on the request must come before the checks below, since they call getters
        // on it.
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "modelScoreRequest", modelScoreRequest);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "modelScoreRequest.dataTableUri",
                modelScoreRequest.getDataTableUri(), 16475, MessageKey.NO_HOLDOUT_TABLE_REMEDIATION);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "modelScoreRequest.outputCasLibName", modelScoreRequest.getOutputCasLibName(), 16744, MessageKey.NO_OUTPUT_CAS_LIB_REMEDIATION);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "modelScoreRequest.outputTableName", modelScoreRequest.getOutputTableName(), 16745, MessageKey.NO_OUTPUT_TABLE_REMEDIATION);

        // get model trained and the project it belongs
        Model modelToScore = this.providerModelService.getModel(projectId, modelId);

        // Get the id of the component to which the model to be scored is associated
        Map<String, String> modelIdToComponentIdMap = this.modelServiceHelper.getModelIdToComponentIdMap(projectId);
        // The model's component ID fills the componentIdToScore token of the scoring template.
        String componentId = modelIdToComponentIdMap.get(modelId);

        // Make sure the scoring input table is in CAS and loaded
        DataTableWithSourceWrapper dataTableWithSourceWrapper = this.casSessionServiceHelper.loadAndPromoteDataTable(modelScoreRequest.getDataTableUri(), true);
        Table scoringTable = dataTableWithSourceWrapper.getDataTable();
        Map<String, Object> scoringTableAttributes = scoringTable.getAttributes();
        // A CAS table is recognised by a "caslibId" attribute; a null attribute map or a missing
        // key both give null and lead to the 16540 rejection below.
        String casLibId = scoringTableAttributes == null ? null : (String) scoringTable.getAttributes().get("caslibId");
        if (casLibId == null) {
            BadRequestException toThrow = new BadRequestException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_SCORING_TABLE_IS_NOT_A_CAS_TABLE),
                    16540, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_SCORING_TABLE_IS_NOT_A_CAS_TABLE, toThrow);

            throw toThrow;
        }

        // build content of the code
        String scoringCode = buildModelScoringCode(projectId, componentId, dataTableWithSourceWrapper, casLibId, modelScoreRequest);

        // finally, post all above to the new score executions
        ScoreExecutionRequestWithMappedCode scoreExecutionRequestWithMappedCode = new ScoreExecutionRequestWithMappedCode();
        // The execution and the job definition share one localized name built from the model's
        // name.
        scoreExecutionRequestWithMappedCode.setName(auditHelper.getClientLocaleMessage(MessageKey.SCORE_OPERATION_NAME, modelToScore.getName()));
        scoreExecutionRequestWithMappedCode.setMappedCode(scoringCode);

        // The output goes to the same server as the input table's source, with library and table
        // taken from the request.
        OutputTable outputTable = new OutputTable();
        outputTable.setServerName(dataTableWithSourceWrapper.getSource().getName());
        outputTable.setLibraryName(modelScoreRequest.getOutputCasLibName());
        outputTable.setTableName(modelScoreRequest.getOutputTableName());
        scoreExecutionRequestWithMappedCode.setOutputTable(outputTable);

        JobDefinition jobDefinition = new JobDefinition();
        // The job definition carries the same code as the mapped code, plus a character parameter
        // "_contextName" whose default selects the compute context.
        jobDefinition.setType("Compute");
        jobDefinition.setName(auditHelper.getClientLocaleMessage(MessageKey.SCORE_OPERATION_NAME, modelToScore.getName()));
        jobDefinition.setCode(scoringCode);
        Parameter contextParameter = new Parameter();
        contextParameter.setName("_contextName");
        contextParameter.setDefaultValue("Data Mining compute context");
        contextParameter.setType(Parameter.ParameterType.CHARACTER.name());
        jobDefinition.setParameters(Collections.singletonList(contextParameter));
        scoreExecutionRequestWithMappedCode.setJobDefinition(jobDefinition);

        // add a hint to use a cas compute context
        Map<String, String> hintsMap = new HashMap<>();
        // The hint names the same context as the job parameter, so both paths point to "Data
        // Mining compute context".
        hintsMap.put("_contextName", "Data Mining compute context");
        scoreExecutionRequestWithMappedCode.setHints(hintsMap);

        // Creation of the execution is delegated; its result is returned to the caller as is.
        return scoringServiceHelper.createScoreExecution(projectId, modelId, scoreExecutionRequestWithMappedCode);
    }

    /**
     * <p>Build SAS code for scoring the model provided as parameter using modelScoreTemplate.sas.
     *
     * @param projectId          project ID
     * @param componentId        component ID
     * @param dataTableWithSourceWrapper CAS session and source backing the scoring data table
     * @param casLibId           of the CAS lib id containing the scoring data
     * @param modelScoreRequest  scoring request
     * @return SAS code (as a {@code String}) for scoring the input model
     * @throws NotFoundException   ...
     * @throws ServerErrorException ...
     * @throws BadRequestException ...
     */
    private String buildModelScoringCode(String projectId, String componentId, DataTableWithSourceWrapper dataTableWithSourceWrapper, String casLibId,
                                         ModelScoreRequest modelScoreRequest) throws NotFoundException, ServerErrorException, BadRequestException {

        // Code is assembled in order: configuration code for the session and project, one space,
        // then the filled scoring template.
        StringBuilder codeStringBuilder = new StringBuilder();

        // Append JES code with SAS configuration pointers
        Folder projectFolder = this.projectServiceHelper.getProjectFolder(projectId);
        Map<String, String> additionalMacroVariables = new HashMap<>();
        // dm_dsCasLib is the caslib of the input table and dmoutputcaslib the output library from
        // the request; both are passed as extra macro variables to the configuration code.
        additionalMacroVariables.put("dm_dsCasLib", casLibId);
        additionalMacroVariables.put("dmoutputcaslib", modelScoreRequest.getOutputCasLibName());
        codeStringBuilder.append(computeServiceJESHelper.getSASConfigurationCode(dataTableWithSourceWrapper.getCasSession(), projectFolder, additionalMacroVariables));
        // The space keeps the end of the configuration code apart from the start of the template
        // text.
        codeStringBuilder.append(" ");

        // build replacement map
        Map<String, String> replacementMap = new HashMap<>();
        // The three tokens give the template the component to score, the input table name and the
        // output table name.
        replacementMap.put(COMPONENT_ID_TO_SCORE, componentId);
        replacementMap.put(SCORE_TABLE_NAME, dataTableWithSourceWrapper.getDataTable().getName());
        replacementMap.put(OUTPUT_TABLE_NAME, modelScoreRequest.getOutputTableName());

        // Replace markers with replacement values
        codeStringBuilder.append(codeTemplateReader.replaceTokensWithValues("modelScoreTemplate.sas", replacementMap));

        return codeStringBuilder.toString();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.datamining.provider.service.ModelScoringService#getScoreAPISampleCode(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public String getScoreAPISampleCode(String projectId, String modelId, String codeType)
            throws BadRequestException, NotFoundException, ServerErrorException {
       
        // All three arguments are required and must not be empty before the code type is parsed.
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "modelId", modelId);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "codeType", codeType);

        EnumerationGroupRetrainSampleCodeType requestedCodeType = null; 
        try {
            // valueOf needs the exact enum constant name, so a value with different letter case or
            // spelling throws IllegalArgumentException and is rejected with 16483, listing the
            // valid names.
            requestedCodeType = EnumerationGroupRetrainSampleCodeType.valueOf(codeType);
        } catch ( IllegalArgumentException e) {
            String validValues = String.join(",", EnumerationGroupRetrainSampleCodeType.toStringList());
            BadRequestException toThrow = new BadRequestException(
                     this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_INVALID_DOWNLOAD_CODE_TYPE, codeType, validValues),
                    16483, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
 
            logger.error(LogMessages.ERROR_INVALID_DOWNLOAD_CODE_TYPE, codeType, validValues, toThrow);
            throw toThrow;
        }

        // Template name is "scoreApi_" plus the constant name in upper case, with no folder or
        // extension; the classpath folder is given separately at the final call.
        String templateFileName = String.format("scoreApi_%s", requestedCodeType.name().toUpperCase());
 
        // Get the Data URI to access the data table used to train the model - no such table? raise an error
        Folder projectFolder = this.componentFolderFactory.getProjectFolder(projectId);
        // The project must record the URI of its data table in the folder property "dataUri".
        String projectDataUri = projectFolder.getProperties().get("dataUri");

        // StringUtils.isEmpty is true for both null and "", so a missing property and a blank one
        // both give the 16548 server error.
        if ( StringUtils.isEmpty(projectDataUri)) {
            ServerErrorException toThrow = new ServerErrorException(
                    this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_PROJECT_DATA_NOT_FOUND, projectFolder.getName()),
                    16548, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));

            logger.error(LogMessages.ERROR_PROJECT_DATA_NOT_FOUND, projectId, toThrow);
            throw toThrow;
        }

        // build map of values to replace and generate
        OAuth2AccessToken accessToken = this.securityHelper.getAccessToken();
        
        // modelId, projectId and dataUri tokens let the sample code address this project, model
        // and data table directly.
        Map<String, String> tokenValuesMap = new HashMap<>();
        tokenValuesMap.put("modelId", modelId);
        tokenValuesMap.put("projectId", projectId);
        tokenValuesMap.put("dataUri", projectDataUri);
        // Embeds the access token of the current request; the generated code therefore acts with
        // the caller's credentials.
        tokenValuesMap.put(AUTH_HEADER_TOKEN, accessToken.getTokenType() + " " + accessToken.getValue());
        // add localized text
        tokenValuesMap.put( SCORE_MACRO_NAME_TOKEN, auditHelper.getClientLocaleMessage(MessageKey.SCORE_MACRO_NAME));
        // Each message is resolved through auditHelper in the client's locale.
        tokenValuesMap.put( SCORE_MACRO_DESCRIPTION_TOKEN, auditHelper.getClientLocaleMessage(MessageKey.SCORE_MACRO_DESCRIPTION));
        tokenValuesMap.put( SCORE_MACRO_INSTRUCTIONS_TOKEN, auditHelper.getClientLocaleMessage(MessageKey.SCORE_MACRO_INSTRUCTIONS));
        tokenValuesMap.put( SCORE_MACRO_USER_NAME_INFO_TOKEN, auditHelper.getClientLocaleMessage(MessageKey.SCORE_MACRO_USER_NAME_INFO));
        tokenValuesMap.put( SCORE_MACRO_PASSWORD_INFO_TOKEN, auditHelper.getClientLocaleMessage(MessageKey.SCORE_MACRO_PASSWORD_INFO));
        tokenValuesMap.put( SCORE_MACRO_DATA_SOURCE_INFO_TOKEN, auditHelper.getClientLocaleMessage(MessageKey.SCORE_MACRO_DATA_SOURCE_INFO));
        tokenValuesMap.put( SCORE_MACRO_HOSTNAME_INFO_TOKEN, auditHelper.getClientLocaleMessage(MessageKey.SCORE_MACRO_HOST_NAME_INFO));
        tokenValuesMap.put( SCORE_MACRO_PORT_INFO_TOKEN, auditHelper.getClientLocaleMessage(MessageKey.SCORE_MACRO_PORT_NUMBER_INFO));
        tokenValuesMap.put( SCORE_MACRO_TOKEN_INFO_TOKEN, auditHelper.getClientLocaleMessage(MessageKey.SCORE_MACRO_TOKEN_INFO));
        tokenValuesMap.put( SCORE_MACRO_PROJECT_ID_INFO_TOKEN, auditHelper.getClientLocaleMessage(MessageKey.SCORE_MACRO_PROJECT_ID_INFO));
        tokenValuesMap.put( SCORE_MACRO_MODEL_ID_INFO_TOKEN, auditHelper.getClientLocaleMessage(MessageKey.SCORE_MACRO_MODEL_ID_INFO));
        tokenValuesMap.put( SCORE_MACRO_OUTPUT_LIB_INFO_TOKEN, auditHelper.getClientLocaleMessage(MessageKey.SCORE_MACRO_OUTPUT_LIB_INFO));
        tokenValuesMap.put( SCORE_MACRO_OUTPUT_TABLE_INFO_TOKEN, auditHelper.getClientLocaleMessage(MessageKey.SCORE_MACRO_OUTPUT_TABLE_INFO));

        Optional<String> currentUser = this.securityHelper.getCurrentUserName();
        // An absent user name is replaced with "" so the user name token is still replaced in the
        // template.
        tokenValuesMap.put(USER_NAME_TOKEN, (currentUser.isPresent()) ? currentUser.get() : "");
        
        // This overload reads the template from the classpath folder "samplecode/" and returns the
        // filled text.
        return codeTemplateReader.replaceTokensWithValues("classpath:samplecode/", templateFileName, tokenValuesMap);
      }

    /**
     * Checks that a scoring table holds every project variable by name, and returns one mapping
     * per table column; it does not compare types or column order.
     */
    @Override
    public List<TermMapping> validateScoringTable(List<VariableMetadata> projectMetadata, Table scoringTable) throws BadRequestException
    {
        // Both arguments must be non-null; empty lists are accepted.
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "projectMetadata", projectMetadata);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "scoringTable", scoringTable);

         // Columns come from the data tables helper for the given table.
         List<Column> tableColumns = this.dataTablesHelper.getTableColumns(scoringTable);
        // Quick count check before names are compared: fewer columns than variables means at least
        // one variable must be missing; for example 3 columns against 5 variables fails with
        // 16553, while extra columns pass.
        if ( tableColumns.size() <  projectMetadata.size()) {
            BadRequestException toThrow =  new BadRequestException(
                    this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_SCORE_TABLE_INCORRECT_COLUMN_COUNT, tableColumns.size(), projectMetadata.size()),
                    16553, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_SCORE_TABLE_INCORRECT_COLUMN_COUNT, tableColumns.size(), projectMetadata.size(), toThrow);
            throw toThrow;
        }
        
        // The set drops duplicate column names; matching below uses exact, case-sensitive string
        // equality.
        Set<String> newVariableNameSet = tableColumns.stream()
                .map(ColumnSummary::getName)
                .collect(Collectors.toSet());

         // Missing names keep the order of projectMetadata, so the message lists them in project
         // variable order.
         List<String> missingColumnNamesList = projectMetadata.stream().map(VariableMetadata::getName).filter( variableName -> !newVariableNameSet.contains(variableName)).collect(Collectors.toList());
         if ( !missingColumnNamesList.isEmpty()) {
             // For example, missing variables a and b give "a,b" in the message and log.
             String missingColumnsString = String.join(",", missingColumnNamesList);
            BadRequestException toThrow =  new BadRequestException(
                    this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_SCORE_TABLE_UNMATCHED_COLUMNS, missingColumnsString),
                    16554, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_SCORE_TABLE_UNMATCHED_COLUMNS, missingColumnsString, toThrow);
            throw toThrow;
        }
        
        // Mappings are built from the table columns, not the project variables, so extra columns
        // are mapped too; each column maps to itself with type "datasource", in set order rather
        // than table order.
        return newVariableNameSet.stream().map( newVariableName -> {
            TermMapping termMapping = new TermMapping();
            termMapping.setVariableName(newVariableName);
            termMapping.setMappingValue(newVariableName);
            termMapping.setMappingType("datasource");
            return termMapping;
        }).collect(Collectors.toList());
     }

    /**
     * <p>Create the scoring flow that computes holdout statistics for different models in a project.
     *
     * @param projectFolder folder representing the project
     * @return Flow for scoring a project holdout table on a set of model
     * @throws ServerErrorException ...
     */
    private Flow createScoringFlow(Folder projectFolder, Map<String, AnalyticsComponent> modelIdToComponentMap,
                                   DataTableWithSourceWrapper holdoutTableAndSource, String modelId)
            throws ServerErrorException, BadRequestException {
        // first, get the template instance for a single component.
        ComponentTemplate scoreHoldoutTemplate = this.componentServiceHelper.getScoreHoldoutComponentTemplate();
        // Shared properties are built once before any component is created, so a table without
        // attributes fails with 16540 before anything needs deleting.
        Map<String, Object> commonComponentProperties = buildHoldoutScoreMap(projectFolder, holdoutTableAndSource);


        // create a no-op component to be the "root" of the flow
        AnalyticsComponent rootComponent = this.componentServiceHelper.createNoOpComponent(projectFolder.getId());

        // create a component for each model to calculate performance on the holdout data table
        List<AnalyticsComponent> scoringComponents = modelIdToComponentMap.keySet().stream()
                .filter( s -> (modelId == null) || s.equals(modelId))
                .map(id -> createScoringComponent(projectFolder, modelIdToComponentMap.get(id), commonComponentProperties, scoreHoldoutTemplate))
                .filter(Optional::isPresent)
                .map(Optional::get)
                .peek(analyticsComponent -> logger.debug("Created scoring component for component {}", analyticsComponent.getName()))
                .collect(Collectors.toList());

        // if we don't have the number of components we expect, clean up and throw an exception
        int expectedNumberOfScoringComponents = (modelId == null) ? modelIdToComponentMap.size() : 1;

        // Expected count is the map size when modelId is null, else 1; for example with 4 models
        // and one failed creation, 3 differs from 4, so the 3 created components and the root are
        // deleted and 16479 is thrown.
        if (scoringComponents.size() != expectedNumberOfScoringComponents) {
            ServerErrorException see =  new ServerErrorException(
                    this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_CREATING_SCORING_COMPONENTS, expectedNumberOfScoringComponents, scoringComponents.size()),
                    16479, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.INCORRECT_NUMBER_OF_SCORING_COMPONENTS, expectedNumberOfScoringComponents, scoringComponents.size(), see);

            // Delete the components to prevent any chance of their orphaning
            List<AnalyticsComponent> componentsToDelete = new ArrayList<>();
            // The root is deleted along with the scoring components, since it was already created
            // before the stream ran.
            componentsToDelete.addAll(scoringComponents);
            componentsToDelete.add(rootComponent);
            this.componentServiceHelper.deleteComponentsSilently(componentsToDelete);

            // Thrown only after cleanup, so callers get the error with no partial components left
            // behind by this method.
            throw see;
        }

        // Now we create a flow connection for each holdout score, using the root component and the holdout score component
        List<FlowConnection> flowConnections = new ArrayList<>();

        // first, add an orphan node for the root
        flowConnections.add(this.flowServiceHelper.createFlowConnection(null, rootComponent));

        // then add the flow connection for each scoring component
        flowConnections.addAll(scoringComponents.parallelStream()
                .map(analyticsComponent -> this.flowServiceHelper.createFlowConnection(rootComponent, analyticsComponent))
                .collect(Collectors.toList()));

        // finally create the scoring flow and return it
        Flow scoringFlow = new Flow();
        // The flow takes the project folder's name; its nodes are the root connection with no
        // parent plus one root-to-component connection per scoring component.
        scoringFlow.setName(projectFolder.getName());
        scoringFlow.setNodes(flowConnections);
        // The flow is created through the helper and the created flow, not the local object, is
        // returned to be run.
        return this.flowServiceHelper.createFlow(scoringFlow);
    }

    /**
     * The method wraps exception-prone steps to ensure they don't throw; failures yield an empty result.
     */
    private Optional<AnalyticsComponent> createScoringComponent(Folder projectFolder, AnalyticsComponent component,
                                                                Map<String, Object> componentProperties, ComponentTemplate componentTemplate) {
        // We generate one component per model in the flow
        Map<String, Object> fullComponentProperties = new HashMap<>(componentProperties);
        // The shared property map is copied so that each component gets its own componentIdToScore
        // value and the shared map is never changed.
        fullComponentProperties.put(COMPONENT_ID_TO_SCORE, component.getId());
        // The ID logged is the model's component, which the new component will score.
        logger.debug("Associate results with component {}", component.getId());

        // Stays empty unless creation succeeds, so the caller's count check can detect failures.
        Optional<AnalyticsComponent> createdComponent = Optional.empty();

        try {
            // Component name is localized from the scored component's name and the project
            // folder's name.
            createdComponent = Optional.of(
                    this.componentServiceHelper.createComponentFromTemplate(componentTemplate,
                            this.auditHelper.getClientLocaleMessage(MessageKey.SCORE_HOLD_OUT_COMPONENT_NAME,component.getName(), projectFolder.getName()),
                            fullComponentProperties)
            );
        } catch (ServerErrorException e) {
            // Only ServerErrorException is turned into an empty result; any other exception from
            // creation passes out of the calling stream.
            logger.error(LogMessages.ERROR_CREATING_COMPONENT, e);
        }
        // Empty on failure, otherwise the created component.
        return createdComponent;
    }

    /**
     * The method builds a map of values used to fill a template component for scoring a holdout table.
     *
     * @param projectFolder     project folder
     * @param dataTableWithSourceWrapper CAS session and source backing the scoring data
     * @return the SAS configuration macro map
     */
    private Map<String, Object> buildHoldoutScoreMap(Folder projectFolder, DataTableWithSourceWrapper dataTableWithSourceWrapper) throws BadRequestException {
        // set configuration macros in the component properties
        Map<String, String> additionalMacroProperties = new HashMap<>();
        // The holdout table must carry an attribute map; null means it is not treated as a CAS
        // table and fails with 16540, as in scoreModel.
        Map<String, Object> holdoutTableAttributes = dataTableWithSourceWrapper.getDataTable().getAttributes();
        if (holdoutTableAttributes == null) {
            BadRequestException toThrow = new BadRequestException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_SCORING_TABLE_IS_NOT_A_CAS_TABLE),
                    16540, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_SCORING_TABLE_IS_NOT_A_CAS_TABLE, toThrow);
            throw toThrow;
        }
        // Unlike scoreModel, a missing "caslibId" key is not rejected here; the macro then gets a
        // null value.
        String codeLaunchLibref = (String) holdoutTableAttributes.get("caslibId");
        additionalMacroProperties.put("dm_dsCasLib", codeLaunchLibref);
        additionalMacroProperties.put("tableName", dataTableWithSourceWrapper.getDataTable().getName());
        // Empty session and report IDs are passed so the configuration macros exist with blank
        // values for holdout components.
        additionalMacroProperties.put("casSessionId", "");
        // No report is associated with holdout scoring component.
        additionalMacroProperties.put("reportId", "");
        // Returns the configuration macro map built from the project folder and these extra
        // properties; every scoring component gets a copy of it.
        return this.computeServiceJESHelper.getSASConfigurationMacroMap(projectFolder, additionalMacroProperties);
    }
}
