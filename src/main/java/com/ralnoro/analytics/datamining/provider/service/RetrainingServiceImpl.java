package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupRole;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupType;
import com.ralnoro.analytics.datamining.commons.representations.VariableMetadata;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupRetrainSampleCodeType;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupRetrainingState;
import com.ralnoro.analytics.datamining.provider.model.DataTableWithSourceWrapper;
import com.ralnoro.analytics.datamining.provider.service.helpers.CasSessionServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.CodeTemplateReader;
import com.ralnoro.analytics.datamining.provider.service.helpers.DataTablesHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.FoldersServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.JobServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ProjectServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ResourceExceptionSupplierFactory;
import com.ralnoro.analytics.datamining.provider.service.helpers.SecurityHelper;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.analytics.gateway.service.helpers.ComponentFolderFactory;
import com.ralnoro.analytics.gateway.service.helpers.JobExecutionServiceHelper;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.ResourceProperties;
import com.ralnoro.datatables.representations.Column;
import com.ralnoro.datatables.representations.Table;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.folders.representations.Member;
import com.ralnoro.jobexecution.representations.Job;
import com.ralnoro.jobexecution.representations.JobRequest;
import com.ralnoro.jobs.representations.JobDefinition;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Service layer for retraining
 */
@Component
public class RetrainingServiceImpl implements RetrainingService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private CodeTemplateReader codeTemplateReader;

    @Autowired
    private MethodArgumentValidator methodArgumentValidator;

    @Autowired
    private JobExecutionServiceHelper jobExecutionServiceHelper;

    @Autowired
    private ComponentFolderFactory componentFolderFactory;

    @Autowired
    private FoldersServiceHelper foldersServiceHelper;

    @Autowired
    private AuditHelper auditHelper;

    @Autowired
    private JobServiceHelper jobServiceHelper;

    @Autowired
    private ProjectServiceHelper projectServiceHelper;

    @Autowired
    private CasSessionServiceHelper casSessionServiceHelper;

    @Autowired
    private VariableMetadataService variableMetadataService;

    @Autowired
    private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

    @Autowired
    private DataTablesHelper dataTablesHelper;

    @Autowired
    private SecurityHelper securityHelper;

    // replaceable tokens for retraining sample code
    private static final String PLAN_URI_TOKEN = "planUri";
    /**
     * These keys are looked up by replaceTokensWithValues. Renaming one means the matching token
     * in the sample code templates must change as well.
     */
    private static final String SAVED_PLAN_HEADER = "savedPlanHeader";
    private static final String CURRENT_PLAN_HEADER = "currentPlanHeader";
    private static final String DATA_PLAN_MESSAGE = "dataPlanMessage";
    private static final String BATCH_RETRAIN_HEADER = "batchRetrainingHeader";
    private static final String JOB_STATUS_HEADER = "jobStatusHeader";
    private static final String RETRAIN_CHAMPION_HEADER = "retrainGetChampionHeader";

    private static final String DATA_PLAN_TEXT_FILE = "dataPlan.txt";
    private static final String DATA_PLAN_PYTHON_FILE = "dataPlan.py";


    private static final String NEW_LINE = "\n";
    private static final String AUTH_HEADER_TOKEN = "oauthToken";


    /**
     * Column types are lower-cased before lookup, so matching is case-insensitive. Binary and
     * date/time types are counted as NUMERIC here.
     */
    List<String> numericDataTypes = Arrays.asList("double", "int32", "int64", "decquad", "decsext", "binary",
            "date", "time", "datetime", "varbinary");

    List<String> characterDataTypes = Arrays.asList("char", "varchar");

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.analytics.datamining.provider.service.RetrainingService#initiateRetraining(java.lang.String, java.lang.String)
     */
    @Override
    public Job initiateRetraining(String dataUri, String projectId) throws ServerErrorException, BadRequestException {
        // validate method arguments
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "job", projectId);
        // Both arguments are reported under the same parameter name "job".
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "job", dataUri);

        // first get the project folder
        Folder projectFolder = this.projectServiceHelper.getProjectFolder(projectId);

        Job job = null;
        // The job name value is stored in the job definition as retrainingJobName.
        JobRequest jobRequest = getRetrainingJobRequest(dataUri, projectFolder, "initiateRetraining");

        try {
            job = jobExecutionServiceHelper.submitJobRequest(jobRequest);

        } catch (ResourceException ex) {
            // Submission failures are wrapped with the original ResourceException as the cause.
            // 16623 marks the initiate path, while batch retraining uses 16624.
            ServerErrorException toThrow = new ServerErrorException(
                    this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_SUBMITTING_JOB),
                    16623,
                    this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
                    ex);
            logger.error(LogMessages.ERROR_SUBMITTING_JOB, toThrow);
            throw toThrow;
        }

        return job;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.analytics.datamining.provider.service.RetrainingService#executeBatchRetraining(java.lang.String, java.lang.String)
     */
    @Override
    public Job executeBatchRetraining(String dataUri, String projectId) throws ServerErrorException, BadRequestException {
        // validate method arguments
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "job", projectId);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "job", dataUri);

        // first get the project folder
        Folder projectFolder = this.projectServiceHelper.getProjectFolder(projectId);

        // check to see if the project is locked
        // or readonly - this method handles it
        validateProjectState(projectFolder);

        // everything is good to go.
        Job job = null;
        // Batch retraining also checks the lock and read-only state first; initiateRetraining does
        // not.
        JobRequest jobRequest = getRetrainingJobRequest(dataUri, projectFolder, "batchRetraining");

        try {
            job = jobExecutionServiceHelper.submitJobRequest(jobRequest);

        } catch (ResourceException ex) {
            ServerErrorException toThrow = new ServerErrorException(
                    this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_SUBMITTING_JOB),
                    16624,
                    this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
                    ex);
            logger.error(LogMessages.ERROR_SUBMITTING_JOB, toThrow);
            throw toThrow;
        }

        return job;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.analytics.datamining.provider.service.RetrainingService#downloadSampleRetrainingCode(java.lang.String, java.lang.String)
     */
    @Override
    public String downloadSampleRetrainingCode(String projectId, String codeType) throws BadRequestException, ServerErrorException {
        // validate method arguments
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "codeType", codeType);

        // get the code
        logger.debug("Requested code type is " + codeType);
        // The chosen language is resolved from codeType; an unrecognised value returns plain text
        // rather than an error.
        String sampleCode = getSampleCodeInLanguage(projectId, codeType);

        return sampleCode;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.analytics.datamining.provider.service.RetrainingService#setRetrainingState(com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupRetrainingState, java.lang.String)
     */
    @Override
    public AnalyticsProject setRetrainingState(final EnumerationGroupRetrainingState retrainingState, final String projectId) throws ServerErrorException, BadRequestException {
        // validate method arguments
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
        // retrainingState is dereferenced to get its name, so a null state fails here rather than
        // in the validator.
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "retrainingState", retrainingState.name());

        // get the project folder
        Folder projectFolder = this.componentFolderFactory.getProjectFolder(projectId);
        NotFoundException e;
        // A null folder from componentFolderFactory means the project does not exist; it is
        // reported as 16432.
        if (projectFolder == null) {
            // throw an exception if no project folder has been found
            e = new NotFoundException(
                    this.auditHelper.getClientLocaleMessage(MessageKey.PROJECT_NOT_FOUND),
                    16432,
                    this.auditHelper.getClientLocaleMessage(MessageKey.PROJECT_ID_NOT_FOUND_REMEDIATION));
            logger.error(LogMessages.PROJECT_NOT_FOUND, projectId, e);
            throw e;

        }

        // update the retrainingState property of the project
        Map<String, String> properties = projectFolder.getProperties();
        // The map is set back on the folder so the change takes effect whether or not
        // getProperties returns a copy.
        properties.put("retrainingState", retrainingState.name());
        projectFolder.setProperties(properties);

        // update the folder
        updateProjectFolder(projectFolder);
        logger.debug("Updated retraining state to {} for project {}", retrainingState.name(), projectId);

        // return the updated representation
        return this.projectServiceHelper.getProjectRepresentation(projectId);
    }

    /**
     * Helper method for folder update
     *
     * @param projectFolder A folder to update.
     * @return The updated folder.
     * @throws ServerErrorException
     */
    protected Folder updateProjectFolder(Folder projectFolder)
            throws ServerErrorException {
        try {
            // projectFolder is reassigned only on success. On failure the log below reports the id
            // of the folder passed in.
            projectFolder = foldersServiceHelper.updateFolder(projectFolder);
        } catch (ServerErrorException e) {
            // change it to a general ServerErrorException with proper
            // message and remediation.
            e = new ServerErrorException(
                    this.auditHelper
                            .getClientLocaleMessage(MessageKey.CANNOT_UPDATE_PROJECT_FOLDER),
                    16595,
                    this.auditHelper
                            .getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
                    e);
            logger.error(LogMessages.CANNOT_UPDATE_PROJECT_FOLDER,
                    projectFolder.getId(), e);
            throw e;
        }
        return projectFolder;
    }

    /**
     * @param projectId
     * @param codeType
     * @return
     * @throws ServerErrorException
     */
    private String getSampleCodeInLanguage(String projectId, String codeType) throws ServerErrorException {
        Map<String, String> tokenValuesMap = new HashMap<>();
        // The projectId token is available to every template, including dataPlan.txt and
        // dataPlan.py.
        tokenValuesMap.put("projectId", projectId);

        OAuth2AccessToken accessToken = this.securityHelper.getAccessToken();
        // The value is the token type, a space, then the token value, e.g. "Bearer abc". Every
        // sample code variant can embed it.
        tokenValuesMap.put(AUTH_HEADER_TOKEN, accessToken.getTokenType() + " " + accessToken.getValue());

        Folder projectFolder = componentFolderFactory.getProjectFolder(projectId);
        if (projectFolder == null) {
            // throw an exception if no project folder has been found
            NotFoundException e = new NotFoundException(
                    this.auditHelper.getClientLocaleMessage(MessageKey.PROJECT_NOT_FOUND),
                    16432,
                    this.auditHelper.getClientLocaleMessage(MessageKey.PROJECT_ID_NOT_FOUND_REMEDIATION));
            logger.error(LogMessages.PROJECT_NOT_FOUND, projectId, e);
            throw e;
        }
        String planUri = projectFolder.getProperties().get("dataPlansUri");

        tokenValuesMap.put(BATCH_RETRAIN_HEADER, this.auditHelper.getClientLocaleMessage(MessageKey.RETRAIN_ENDPOINT_HEADER));
        tokenValuesMap.put(JOB_STATUS_HEADER, this.auditHelper.getClientLocaleMessage(MessageKey.GET_JOB_STATUS_HEADER));
        tokenValuesMap.put(RETRAIN_CHAMPION_HEADER, this.auditHelper.getClientLocaleMessage(MessageKey.RETRAIN_GET_CHAMPION_HEADER));
        // planUri may be null or empty here; the check below decides whether a plan section is
        // generated from it.
        tokenValuesMap.put(PLAN_URI_TOKEN, planUri);
        tokenValuesMap.put(SAVED_PLAN_HEADER, this.auditHelper.getClientLocaleMessage(MessageKey.SAVED_PLAN_HEADER));
        tokenValuesMap.put(CURRENT_PLAN_HEADER, this.auditHelper.getClientLocaleMessage(MessageKey.CURRENT_PLAN_HEADER));

        // get the data plan code
        String dataPlanMessage;
        // isEmpty covers both null and "". The leading newline starts the no-plan text on its own
        // line.
        if (StringUtils.isEmpty(planUri)) {
            dataPlanMessage = String.format("%s%s", NEW_LINE, this.auditHelper.getClientLocaleMessage(MessageKey.NO_PLAN_FOR_PROJECT));
        } else {
            // dataPlan.txt is resolved with the tokens gathered so far, including the plan URI and
            // plan headers. DATA_PLAN_MESSAGE is not in the map yet at this point.
            dataPlanMessage = this.codeTemplateReader.replaceTokensWithValues("classpath:samplecode/", DATA_PLAN_TEXT_FILE, tokenValuesMap);
        }
        // This holds the plain-text form of the plan message. The SAS branch replaces it with a
        // commented form, and the Python branch builds a separate message, so this entry does not
        // change there.
        tokenValuesMap.put(DATA_PLAN_MESSAGE, dataPlanMessage);

        // now build the sample code in the chosen language
        String sampleCode = null;
        if ((EnumerationGroupRetrainSampleCodeType.sas.name()).equals(codeType)) {
            // SAS wraps the message in "** " comments and puts it back in the map so
            // sampleCode.sas receives the commented form through its token.
            dataPlanMessage = makeSASComment(dataPlanMessage);
            tokenValuesMap.put(DATA_PLAN_MESSAGE, dataPlanMessage);
            sampleCode = this.codeTemplateReader.replaceTokensWithValues("classpath:samplecode/", "sampleCode.sas", tokenValuesMap);
        } else {
            if (EnumerationGroupRetrainSampleCodeType.python.name().equals(codeType)) {

                // unlike SAS code, the details section is a template
                // file that needs to be resolved so this is handled differently
                if (StringUtils.isEmpty(planUri)) {
                    // For Python, the no-plan text is commented with "# " on every line, e.g.
                    // "\nNo plan" becomes "# \n# No plan".
                    dataPlanMessage = makePythonComment(String.format("%s%s", NEW_LINE, this.auditHelper.getClientLocaleMessage(MessageKey.NO_PLAN_FOR_PROJECT)));
                } else {
                    dataPlanMessage = this.codeTemplateReader.replaceTokensWithValues("classpath:samplecode/", DATA_PLAN_PYTHON_FILE, tokenValuesMap);
                }
                // The Python plan section is appended after the resolved template rather than
                // passed in through the map.
                sampleCode = this.codeTemplateReader.replaceTokensWithValues("classpath:samplecode/", "sampleCode.py", tokenValuesMap) + dataPlanMessage;
            } else // plain text is the default..
            {
                // Any codeType other than "sas" or "python" falls through to plain text, including
                // unknown values.
                sampleCode = this.codeTemplateReader.replaceTokensWithValues("classpath:samplecode/", "sampleCode.txt", tokenValuesMap) + dataPlanMessage;
            }
        }

        // the sample code carries the access token, so its content is not logged
        logger.debug("Returning sample code for project {}", projectId);
        return sampleCode;

    }

    /**
     * Take a string, and put "** " at the beginning of each line.
     *
     * @param message
     * @return new String
     */
    private String makeSASComment(String message) {
        final String SAS_COMMENT_LINE_START = "** ";
        return makeComment(SAS_COMMENT_LINE_START, message);
    }

    /**
     * Take a string, and put "# " at the beginning of each line.
     *
     * @param message
     * @return new String
     */
    private String makePythonComment(String message) {
        final String PYTHON_COMMENT_LINE_START = "# ";
        return makeComment(PYTHON_COMMENT_LINE_START, message);
    }

    /**
     * Take a string, and put the commentPrefix at the beginning of each line.
     *
     * @param commentPrefix A prefix for the message
     * @param message
     * @return new String
     */
    private String makeComment(String commentPrefix, String message) {
        // The prefix goes in front of the first line and after every newline. For example, "\nNo
        // plan" with "** " becomes "** \n** No plan", so a leading newline yields a line holding
        // only the prefix. replaceAll treats its first argument as a regex and its second as a
        // replacement string. "\n" matches literally, and "** " and "# " contain no "$" or "\", so
        // they are inserted as written.
        return commentPrefix + message.replaceAll(NEW_LINE, NEW_LINE + commentPrefix);
    }

    /**
     * Create a jobrequest that contains all relevant details to kick off the retraining job.
     *
     * @param dataUri
     * @param projectFolder
     * @param jobNameValue
     * @return A <code>JobRequest</code> with relevant parameters to kickoff the retraining job.
     * @throws ServerErrorException
     * @throws BadRequestException
     */
    private JobRequest getRetrainingJobRequest(String dataUri, Folder projectFolder, String jobNameValue) throws NotFoundException, BadRequestException, ServerErrorException {

        // Check to see if another retraining or batch retraining job exists - this method validates it.
        // This will also throw exceptions if one is already running or if there is an issue
        // attempting to delete it from the project folder.
        handleExistingRetrainingJob(projectFolder.getId());

        // Retraining is refused with 16748 while any pipeline in the project is running.
        boolean isPipelineRunning = this.projectServiceHelper.isAnyPipelineRunning(projectFolder.getId());

        if (isPipelineRunning) {
            BadRequestException e = new BadRequestException(
                    this.auditHelper.getClientLocaleMessage(MessageKey.CANNOT_PERFORM_RETRAINING_PIPELINE_CURRENTLY_RUNNING),
                    16748,
                    this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.CANNOT_PERFORM_RETRAINING_PIPELINE_CURRENTLY_RUNNING, projectFolder.getId(), e);
            throw e;

        }

        //Verify that the retraining table is on the same CAS server as the project
        DataTableWithSourceWrapper retrainingTableWrapper = this.casSessionServiceHelper.getTableAndSourceInformation(dataUri);
        String sourceCasServer = projectFolder.getProperties().get("projectCasServerId");
        String retrainingTableCasServer = retrainingTableWrapper.getSource().getName();
        // A missing projectCasServerId property never equals a table's source name, so it is
        // rejected with 16403.
        if (!retrainingTableCasServer.equals(sourceCasServer)) {
            BadRequestException toThrow = new BadRequestException(
                    this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRAINING_TABLE_ON_DIFFERENT_CAS_SERVER, projectFolder.getName()),
                    16403,
                    this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_RETRAINING_TABLE_ON_DIFFERENT_CAS_SERVER, new Object[]{dataUri, projectFolder.getId(), retrainingTableCasServer, sourceCasServer, toThrow});
            throw toThrow;
        }

        // Check if the target column exists in the retraining data
        validateTargetColumnExistsInRetrainingTable(projectFolder.getId(), dataUri);

        // Increment the project version
        projectFolder = this.projectServiceHelper.getProjectFolder(projectFolder.getId());
        Map<String, String> projectProperties = projectFolder.getProperties();
        projectProperties.put("incrementProjectVersion", Boolean.TRUE.toString());
        projectFolder.setProperties(projectProperties);
        // The version flag is stored before the job request is even built or submitted, so it
        // stays set if submission later fails. The returned folder is discarded; only the id is
        // read from projectFolder afterwards.
        foldersServiceHelper.updateFolder(projectFolder);

        // OK, Create the jobrequest
        JobDefinition definition = new JobDefinition();
        // The job definition type is always "datamining", whichever entry point built it.
        definition.setType("datamining");

        // first so the job name
        ResourceProperties.ResourceProperty resourceProperty = new ResourceProperties.ResourceProperty();
        resourceProperty.setName("retrainingJobName");
        resourceProperty.setValue(jobNameValue);

        // followed by the project id
        ResourceProperties.ResourceProperty resourcePropertyProjectId = new ResourceProperties.ResourceProperty();
        resourcePropertyProjectId.setName("projectId");
        resourcePropertyProjectId.setValue(projectFolder.getId());

        // and the data URI for the retraining data
        ResourceProperties.ResourceProperty resourcePropertyDataURI = new ResourceProperties.ResourceProperty();
        resourcePropertyDataURI.setName("dataUri");
        resourcePropertyDataURI.setValue(dataUri);

        // add all three properties to the job request
        definition.setProperties(Arrays.asList(resourceProperty, resourcePropertyProjectId, resourcePropertyDataURI));

        JobRequest jobRequest = new JobRequest();
        jobRequest.setJobDefinition(definition);

        return jobRequest;
    }

    /**
     * Validate that the Target Variable exists in the retraining data with the same type.
     * If no target is set for the project, no check is done.
     *
     * @param projectId
     * @param dataUri
     * @throws BadRequestException A rule validation exception is thrown if target variable does not exist in the retraining data.
     * @throws ServerErrorException
     * @throws NotFoundException
     */
    private void validateTargetColumnExistsInRetrainingTable(final String projectId, String dataUri) throws BadRequestException, ServerErrorException, NotFoundException {

        // get all the variables currently set on the project
        List<VariableMetadata> variableMetadataList = this.variableMetadataService.getProjectVariableMetadata(projectId);

        //Get the Target variable if it has been set
        Optional<VariableMetadata> target = variableMetadataList.stream().filter(v -> EnumerationGroupRole.TARGET.equals(v.getRole())).findFirst();

        if (target.isPresent()) {

            logger.debug("Target variable {} with type {} set for the project {}. Checking if this exists in the retraining table {}", target.get().getName(), target.get().getType(), projectId, dataUri);

            // Get the retraining data table that the retraining job/pipeline will use or is being used.
            Table dataTable = this.casSessionServiceHelper.getDataTableInfo(dataUri);

            // get the details of the target column from the above table and verify compare the type and name.
            List<Column> columns = this.dataTablesHelper.getTableColumns(dataTable);

            // A column matches only when its name equals the target name exactly and its type maps
            // to the target's metadata type. A column whose type is null or unlisted maps to
            // UNDEFINED, so it matches only a target whose type is also UNDEFINED.
            boolean targetExists = columns.stream().anyMatch(column -> target.get().getName().equals(column.getName()) && target.get().getType().equals(convertColumnTypeToMetadataType(column.getName(), column.getType())));

            if (!targetExists) {
                BadRequestException e = new BadRequestException(
                        this.auditHelper.getClientLocaleMessage(MessageKey.CANNOT_PERFORM_RETRAINING_TARGET_DOES_NOT_EXIST, target.get().getName(), target.get().getType()),
                        16749,
                        this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
                logger.error(LogMessages.CANNOT_PERFORM_RETRAINING_TARGET_DOES_NOT_EXIST, projectId, target.get().getName(), target.get().getType(), e);
                throw e;
            }

            logger.debug("Target for the project {} exists in the retraining table {}", projectId, dataUri);

        } else {
            logger.debug("Target is not set for the project {}", projectId);
        }
    }

    /**
     * convert type of column from the retraining table to the metadata type of the column our platform understands.
     *
     * @param columnName
     * @param columnType
     * @return
     */
    private EnumerationGroupType convertColumnTypeToMetadataType(String columnName, String columnType) {

        // Null or unlisted column types stay UNDEFINED.
        EnumerationGroupType type = EnumerationGroupType.UNDEFINED;

        if (columnType != null) {

            if (numericDataTypes.contains(columnType.toLowerCase())) {
                type = EnumerationGroupType.NUMERIC;
            } else if (characterDataTypes.contains(columnType.toLowerCase())) {
                type = EnumerationGroupType.CHARACTER;
            }
            logger.debug("Data type for column {} of type {} mapped to metadata type {}", columnName, columnType, type);
        } else {
            logger.debug("Data type for column {} was not set and will be mapped to metadata type {}", columnName, type);
        }
        return type;

    }

    /**
     * Throws an exception if a retraining job for the project is still running, otherwise
     * removes an existing retraining job member from the project folder.
     *
     * @param projectId
     * @throws ServerErrorException
     * @throws BadRequestException
     */
    private void handleExistingRetrainingJob(final String projectId) throws ServerErrorException, BadRequestException {
        // get the project folder
        Folder projectFolder = this.componentFolderFactory.getProjectFolder(projectId);

        NotFoundException e;
        // Same error code 16432 as setRetrainingState, but with the contact-support remediation.
        if (projectFolder == null) {
            // throw an exception if no project folder has been found
            e = new NotFoundException(
                    this.auditHelper.getClientLocaleMessage(MessageKey.PROJECT_NOT_FOUND),
                    16432,
                    this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.PROJECT_NOT_FOUND, projectId, e);
            throw e;

        }

        Member retrainingJobMember = getProjectFolderRetrainingMember(projectFolder);

        if (retrainingJobMember == null) {
            //The folder does not contain a retraining job.
            logger.debug("No retraining job member found for project {}", projectId);
        } else {
            // now see if that job is running, we cant allow 2 retraining jobs running at the same time
            if (this.jobServiceHelper.isJobRunning(retrainingJobMember.getUri())) {
                BadRequestException badRequestException = new BadRequestException(
                        this.auditHelper.getClientLocaleMessage(MessageKey.RETRAINING_JOB_ALREADY_RUNNING),
                        16674,
                        this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
                logger.error(LogMessages.RETRAINING_JOB_ALREADY_RUNNING, projectId, badRequestException);
                throw badRequestException;
            }
            // OK it is not running so we will delete the job
            // so we can initiate a new retraining job
            this.foldersServiceHelper.deleteFolderMember(projectFolder, retrainingJobMember);
            logger.debug("Retraining job deleted from project folder for project {}", projectId);
        }
    }

    /**
     * Get either the initiatetraining or batchretraining job member if it exists.
     * @param projectFolder
     * @throws ServerErrorException
     * @return either the retraining member or null if one does not exist for this project
     */
    private Member getProjectFolderRetrainingMember(Folder projectFolder) throws ServerErrorException {

        // Get both member types (initiateRetraining and batchRetraining job members) from the folder
        List<Member> folderMembers = foldersServiceHelper.getFolderMembersByName(projectFolder,
                Arrays.asList("initiateRetrainingJobMemberName", "batchRetrainingJobMemberName"));

        //The number of member types returned should be 0 or 1
        Member retrainingJobMember = null;
        // Null and an empty list both mean no retraining member. Because the existing member is
        // removed before a new job starts, more than one is treated as a server error (16677).
        if (folderMembers == null || folderMembers.isEmpty()) {
            //If there are no members, there are no retraining jobs in the folder
            logger.debug("No retraining jobs exist for project {}", projectFolder.getId());
        } else if (folderMembers.size() > 1) {
            //If there are too many members, throw an exception
            ServerErrorException e = new ServerErrorException(
                    this.auditHelper.getClientLocaleMessage(MessageKey.TOO_MANY_RETRAINING_JOB_MEMBERS_RETURNED, folderMembers.size()),
                    16677,
                    this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.TOO_MANY_RETRAINING_JOB_MEMBERS_RETURNED, projectFolder.getId(), folderMembers.size(), e);
            throw e;
        } else {
            // there is 1 member, success
            retrainingJobMember = folderMembers.get(0);
        }

        return retrainingJobMember;
    }

    /**
     * Verify the project is not in a state where retraining jobs cannot be run, such as locked or set to readonly.
     * @param projectFolder
     * @throws BadRequestException
     */
    private void validateProjectState(Folder projectFolder) throws BadRequestException {
        // Verify the project is not already locked.
        if (this.projectServiceHelper.isProjectLocked(projectFolder.getId(), projectFolder)) {
            // lockedBy stays empty when no user name is available and is passed into the message
            // as is.
            String lockedBy = "";
            // The user name is fetched twice, once to test and once to read.
            if (securityHelper.getCurrentUserName().isPresent()) {
                lockedBy = securityHelper.getCurrentUserName().get();
            } else {
                logger.debug(" User with lock could not be determined for project {}", projectFolder.getId());
            }
            BadRequestException e = new BadRequestException(
                    this.auditHelper.getClientLocaleMessage(MessageKey.CANNOT_RETRAIN_LOCKED_PROJECT, lockedBy),
                    16765,
                    this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.CANNOT_RETRAIN_LOCKED_PROJECT, projectFolder.getId(), lockedBy, e);
            throw e;
        } else {
            logger.debug("Project {} is not currently locked", projectFolder.getId());
        }
        // Verify the project is not set to readonly
        if (this.projectServiceHelper.isProjectReadOnly(projectFolder.getId(), projectFolder)) {
            BadRequestException e = new BadRequestException(
                    this.auditHelper.getClientLocaleMessage(MessageKey.CANNOT_RETRAIN_READ_ONLY_PROJECT),
                    16766,
                    this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.CANNOT_RETRAIN_READ_ONLY_PROJECT, projectFolder.getId(), e);
            throw e;
        } else {
            logger.debug("Project {} is not read only", projectFolder.getId());
        }
    }

}
