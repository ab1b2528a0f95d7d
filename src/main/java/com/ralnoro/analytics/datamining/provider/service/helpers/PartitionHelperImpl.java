package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.representations.results.DataRow;
import com.ralnoro.analytics.commons.representations.results.Report;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupPartitionMethod;
import com.ralnoro.analytics.datamining.provider.model.DataTableWithSourceWrapper;
import com.ralnoro.analytics.datamining.provider.representations.PartitionSettings;
import com.ralnoro.analytics.datamining.provider.representations.SamplingSettings;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.gateway.service.helpers.CasMgmtServiceHelper;
import com.ralnoro.analytics.gateway.service.helpers.ComponentFolderFactory;
import com.ralnoro.casmanagement.caslib.representations.Caslib;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.datatables.representations.Table;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.jobexecution.representations.Job;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Runs the partition through JES and caches the partition table name and URI on the project folder
 * under projectPartitionTableName and projectPartitionTableUri. isPartitionAlreadyRun relies on
 * that cached URI, so a partition whose URI was never cached counts as not run.
 */
@Component
public class PartitionHelperImpl implements PartitionHelper {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private CasSessionServiceHelper casSessionServiceHelper;

    @Autowired
    private ComputeServiceJESHelper computeServiceJESHelper;

    @Autowired
    private AuditHelper auditHelper;

    @Autowired
    private CodeTemplateReader codeTemplateReader;

    @Autowired
    private PartitionSettingsHelper partitionSettingsHelper;

    @Autowired
    private SamplingSettingsHelper samplingSettingsHelper;

    @Autowired
    private MethodArgumentValidator methodArgumentValidator;

    @Autowired
    private ResultServiceHelper resultServiceHelper;

    @Autowired
    private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

    @Autowired
    private JobServiceHelper jobServiceHelper;

    @Autowired
    private ComponentFolderFactory componentFolderFactory;

    @Autowired
    private FoldersServiceHelper foldersServiceHelper;

    @Autowired
    private DataTablesHelper dataTablesHelper;

    @Autowired
    private CasMgmtServiceHelper casMgmtServiceHelper;

    @Override
    public Job performPartition(Folder projectFolder) throws
        ServerErrorException,
        BadRequestException {

        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger,
            "projectFolder", projectFolder);

        // find the partition settings for this project
        PartitionSettings partitionSettings = partitionSettingsHelper.getProjectPartitionSettings(projectFolder);

        // Missing settings are reported as a server error, not a bad request, because the project
        // folder itself passed validation.
        if (partitionSettings == null) {
            ServerErrorException e = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_PARTITION_FAILED),
                    16496,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_FINDING_PARTITION_SETTINGS_IN_PROJECT, projectFolder.getId(), e);
            throw e;
        }

        // find the sampling settings for this project
        SamplingSettings samplingSettings = samplingSettingsHelper.getProjectSamplingSettings(projectFolder);
        if (samplingSettings == null) {
            ServerErrorException e = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_PARTITION_FAILED),
                    16721,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_FINDING_SAMPLING_SETTINGS_IN_PROJECT, projectFolder.getId(), e);
            throw e;
        }

        Job partitionJob = null;

        // The settings object is changed in memory only, so the template gets "0" for the train,
        // valid and test values. Nothing in this method writes it back.
        if (partitionSettings.getPartitionEnabled() == false) {
            // partition is disabled: the partition job still runs with the same template,
            // but with the partition values set to zero and the simple random method.
            partitionSettings.setTrain(0);
            partitionSettings.setValid(0);
            partitionSettings.setTest(0);
            partitionSettings.setPartitionMethod(EnumerationGroupPartitionMethod.SIMPLE_RANDOM);
        } else {
            logger.debug("Partition is enabled for project:" + projectFolder.getId() +
                " Partition job will be created.");

        }

        String dataURI = projectFolder.getProperties().get("dataUri");

        // The wrapper carries the CAS session that the finally block below ends. Every path after
        // this point must leave the session reachable there.
        DataTableWithSourceWrapper dataTableWithSourceWrapper = casSessionServiceHelper.loadAndPromoteDataTable(
                dataURI, true);

        String sasCodeForPartition = getSASCodeForPartition(projectFolder,
                dataTableWithSourceWrapper.getDataTable(),
                partitionSettings, samplingSettings);

        logger.debug("sas code for create partition is {}", sasCodeForPartition);

        try {
            // submit the partition sas code to JES and save the
            // job (partition).
            try {
                // Both submission failures are rethrown as ServerErrorException, so callers see a
                // server error even when submission rejects the parameters.
                partitionJob = computeServiceJESHelper.submitSASCode(sasCodeForPartition,
                    dataTableWithSourceWrapper.getCasSession(), projectFolder, false, null);
            } catch (ServerErrorException ex) {
                ServerErrorException serverErrorException = new ServerErrorException(auditHelper
                    .getClientLocaleMessage(MessageKey.ERROR_SUBMITTING_PARTITION_JOB, projectFolder.getName()),
                    16562,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), ex);
                logger.error(LogMessages.ERROR_SUBMITTING_PARTITION_JOB, projectFolder.getId(), serverErrorException);
                throw serverErrorException;
            } catch (BadRequestException ex) {
                ServerErrorException serverErrorException = new ServerErrorException(auditHelper
                    .getClientLocaleMessage(MessageKey.ERROR_SUBMITTING_PARTITION_JOB, projectFolder.getName()),
                    16490,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), ex);
                logger.error(LogMessages.ERROR_INVALID_PARAMETERS_FOR_SAS_CODE_SUBMISSION,
                    dataTableWithSourceWrapper.getCasSession().getId(),
                    projectFolder.getId(), sasCodeForPartition, serverErrorException);
                throw serverErrorException;
            }

            // wait for the job to complete.
            try {
                // Reassigned so the id and final state logged below come from the monitored job.
                // If monitoring throws, partitionJob still holds the submitted job, so its id can
                // still be logged in the catch.
                partitionJob = jobServiceHelper.monitorJobCompletion(partitionJob);
            } catch (ServerErrorException ex) {
                ServerErrorException serverErrorException = new ServerErrorException(
                        auditHelper.getClientLocaleMessage(MessageKey.ERROR_MONITORING_COMPUTE_JOB),
                        16516,
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), ex);

                logger.error(LogMessages.ERROR_MONITORING_COMPUTE_JOB, partitionJob.getId(),
                    serverErrorException);
                throw serverErrorException;
            }

            logger.debug(String.format("Partition Job { %s } completed. Final job state is { %s }",
                    partitionJob.getId(), partitionJob.getState()));
        } finally {
            // Runs whether submission and monitoring succeed or fail. A failure while ending the
            // session is logged and swallowed, so it neither hides the original exception nor
            // fails a completed job.
            if (dataTableWithSourceWrapper.getCasSession() != null) {
                if (logger.isDebugEnabled()) {
                    logger.debug("ending cas session with id {} on server {}",
                        dataTableWithSourceWrapper.getCasSession().getId(),
                        dataTableWithSourceWrapper.getSource().getName());
                }
                try {
                    casSessionServiceHelper.
                        endCasSession(dataTableWithSourceWrapper.getCasSession(),
                            dataTableWithSourceWrapper.getSource().getName());
                } catch (ServerErrorException ex) {
                    // log exception and swallow exception since ending cas session is best effort.
                    logger.error(LogMessages.ERROR_ENDING_CAS_SESSION,
                        dataTableWithSourceWrapper.getSource().getName(), ex);
                }
            }
        }

        // A null report makes the calculation fetch the "partinfo" report itself. On a
        // ResourceException the assignment is skipped, so projectFolder stays the folder passed
        // in.
        try {
            projectFolder = calculateAndCachePartitionTableUri(null, projectFolder);
        } catch (ResourceException e) {

            // calculating and caching the partition table is best effort.
            // The partition job has already completed, so log the exception and continue.

            logger.warn(LogMessages.ERROR_CACHING_PARTITION_TABLE_INFORMATION, projectFolder.getId(), e);
        }

        // On success this is the folder returned by updateFolder, which carries the cached
        // partition table properties.
        jobServiceHelper.addJobToProject(partitionJob, projectFolder, PARTITION_JOB_MEMBER_NAME,
            auditHelper.getClientLocaleMessage(MessageKey.PARTITION_LOG_TITLE));
        return partitionJob;
    }

    @Override
    public boolean isPartitionAlreadyRun(String projectId, boolean loadPartitionTable) throws BadRequestException,
        NotFoundException, ServerErrorException {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger,
            "projectId", projectId);
        Report partitionReport = resultServiceHelper.getReportByName("partinfo", projectId);
        return isPartitionAlreadyRun(projectId, partitionReport, loadPartitionTable);
    }

    @Override
    public boolean isPartitionAlreadyRun(String projectId, Report partitionReport,
        boolean loadPartitionTable) throws BadRequestException, NotFoundException,
        ServerErrorException {
        // Repeated here because this overload is public and can be called directly with a null id.
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "projectId", projectId);
        boolean isAlreadyRun = false;
        // Check if the partition report isn't null and contains data
        boolean partitionReportExists = partitionReport != null && partitionReport.getData() != null &&
            !partitionReport.getData().isEmpty();
        // A report with null or empty data counts as no report, and the method returns false
        // without touching the folder.
        if (partitionReportExists) {
            logger.debug("Partition report exists for the project:" + projectId);
            // Check if partition table uri is cached
            Folder projectFolder = componentFolderFactory.getProjectFolder(projectId);
            // recalculate is false: only the cached URI is read, never computed, so an empty cache
            // yields false even when the report exists.
            String partitionTableUri = getPartitionTableUri(partitionReport, projectFolder, false);
            if (StringUtils.isEmpty(partitionTableUri)) {
                logger.debug("The partition table uri has not been cached for project {}.  Partition has not been run",
                    projectId);
            } else if (loadPartitionTable) {
                // partition table is expected to be in memory, ensure that it is loaded
                logger.debug("Ensuring project cas lib is allocated for project {}", projectId);
                // If the cas lib can't be allocated, the method throws instead of returning false.
                Optional<Caslib> projectCasLib = casMgmtServiceHelper.verifyDataSource(projectFolder);
                if (!projectCasLib.isPresent()) {
                    // the project cas lib can't be allocated
                    ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(
                            MessageKey.ERROR_ALLOCATE_PROJECT_CAS_LIB, projectFolder.getName()),
                            16750,
                            auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
                    logger.error(LogMessages.ERROR_ALLOCATE_PROJECT_CAS_LIB, projectId, toThrow);
                    throw toThrow;
                } else {
                    logger.debug("Project cas lib {} for project {} is allocated", projectCasLib.get().getName(),
                        projectId);
                }

                // attempt to load the table to ensure that it is in memory and that the user
                // has permissions to access the table.
                logger.debug("Ensuring partition table {} for project {} is loaded into memory",
                    partitionTableUri, projectId);
                try {
                    // Only a ServerErrorException is treated as not yet run (false). Any other
                    // exception propagates to the caller.
                    casSessionServiceHelper.loadAndPromoteDataTable(partitionTableUri, false);
                    logger.debug("The partition table {} exists and is loaded for project {}.  Partition " +
                        "is complete.", partitionTableUri, projectId);
                    isAlreadyRun = true;
                } catch (ServerErrorException e) {
                    // non-fatal issue. The user can retry partition
                    logger.warn(LogMessages.ERROR_LOADING_PARTITION_TABLE, projectFolder.getId(), e);
                }
            } else {
                // the partition table uri is cached and loading the table was not requested.
                logger.debug("Partition table uri {} found for project {}", partitionTableUri, projectId);
                isAlreadyRun = true;
            }
        } else {
            logger.debug("Partition report does not exist for the project:" + projectId);
        }
        return isAlreadyRun;
    }

    @Override
    public String getPartitionTableUri(Report partitionReport, String projectId) throws BadRequestException,
        ServerErrorException, NotFoundException {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "partitionReport",
            partitionReport);
        // Unlike isPartitionAlreadyRun, an empty id is rejected here too, not only null.
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId",
            projectId);
        Folder projectFolder = componentFolderFactory.getProjectFolder(projectId);
        // recalculate is true: when nothing is cached, the URI is computed and written to the
        // folder before it is returned.
        return getPartitionTableUri(partitionReport, projectFolder, true);
    }

    @Override
    public String getProjectCasLibUri(Folder projectFolder) {
        // A missing property gives "", and the result is then "" too.
        String projectCasLibId = projectFolder.getProperties()
            .getOrDefault("projectPartitionTableUri", "");
        // Strips the first "/tables/" and everything after it, e.g. "a/caslibs/lib/tables/t"
        // becomes "a/caslibs/lib". A URI without "/tables/" is returned unchanged.
        return projectCasLibId.replaceAll("/tables/.*", "");
    }

    /**
     * Return the partition table uri cached on the project folder,
     * calculating and caching it first if requested.
     *
     * @param partitionReport The partition report
     * @param projectFolder the project's folder
     * @param recalculate a boolean indicating whether to recalculate and update the partition table URI
     * @return the cached partitionTable URI
     * @throws ServerErrorException if the project folder properties are null
     */
    private String getPartitionTableUri(Report partitionReport, Folder projectFolder, boolean recalculate)
        throws ServerErrorException, NotFoundException {
        String partitionTableUri = projectFolder.getProperties()
            .get("projectPartitionTableUri");
        // Check if partition table uri is cached
        if (StringUtils.isEmpty(partitionTableUri) && recalculate) {
            logger.debug("The partition table URI has not been cached for project {} " +
                "and the recalculate flag is true.  Calculate and cache the value", projectFolder.getId());
            // The calculation returns the updated folder, so the URI is read back from it rather
            // than from the stale folder.
            projectFolder = calculateAndCachePartitionTableUri(partitionReport, projectFolder);
            partitionTableUri = projectFolder.getProperties()
                .get("projectPartitionTableUri");
        }
        return partitionTableUri;
    }

    /**
     * Get the partition table name from the partition report.
     * @param partitionReport The partition report
     * @return The partition table name
     * @throws ServerErrorException if the partition report data is null or empty
     * @throws NotFoundException if the casout data row is not present
     */
    private String getPartitionTableName(Report partitionReport) throws ServerErrorException, NotFoundException {
        // Null or empty report data is a server error, while a missing casout row below is
        // NotFoundException.
        methodArgumentValidator.checkParameterForNullOrEmptyList(ServerErrorException.class, logger,
                "partitionReport.getData", partitionReport.getData());
        // The first row whose data map has any value equal to "casout" holds the table name in its
        // "propertyValue" entry. The report order is passed to the log message when no row
        // matches.
        DataRow casLibDataRow = partitionReport.getData().stream().filter(f -> f.getDataMap()
                .containsValue("casout")).findFirst().orElseThrow(
                resourceExceptionSupplierFactory.build(
                        NotFoundException.class, MessageKey.ERROR_PARTITION_TABLE_NAME_NOT_FOUND,
                        LogMessages.ERROR_PARTITION_TABLE_NAME_NOT_FOUND,
                        16498,
                        MessageKey.REMEDIATION_CONTACT_SUPPORT, null,
                        Collections.singletonList(Integer.toString(partitionReport.getOrder()))
                ));
        return casLibDataRow.getDataMap().get("propertyValue").toString();
    }

    /**
     * Fetch the partition table named in the provided report
     *
     * @param partitionReport a report to retrieve the partition table from
     * @param projectFolder the project's folder
     * @return the partition table
     * @throws ServerErrorException if an error occurs fetching partition report or if data table is not present
     */
    private Table getPartitionTable(Report partitionReport, Folder projectFolder) throws ServerErrorException,
        NotFoundException {
        String tableName = getPartitionTableName(partitionReport);
        // The lookup uses the cas lib name and server id already stored on the project folder.
        String projectCasLibName = projectFolder.getProperties().get("projectCasLibName");
        String casServerId = projectFolder.getProperties().get("projectCasServerId");
        return dataTablesHelper.findTable(casServerId, projectCasLibName, tableName);
    }

    /**
     * Fetches the report when none is given, looks up the table, and stores its name and self-link
     * URI on the project folder. The folder is fetched again before writing, so the two properties
     * are added to its current properties. Returns the folder as updated by updateFolder.
     */
    private Folder calculateAndCachePartitionTableUri(Report partitionReport, Folder projectFolder)
        throws BadRequestException, NotFoundException, ServerErrorException {
        if (partitionReport == null) {
            logger.debug("The partition report is not provided.  Fetch the partition report for project {}",
                projectFolder.getId());
            partitionReport = resultServiceHelper.getReportByName("partinfo",
                    projectFolder.getId());
        }

        // The report is still missing even after the fetch, so the table can't be located.
        if (partitionReport == null) {
            // the partition report is missing and the partition table can't be found
            ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.PARTITION_TABLE_NOT_FOUND, projectFolder.getName()),
                    16517,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.PARTITION_TABLE_NOT_FOUND, projectFolder.getId(),
                toThrow);
            throw toThrow;
        }

        // fetch the partition table.
        Table partitionTable = getPartitionTable(partitionReport, projectFolder);

        // get the uri of the table's self link
        String partitionTableUri = partitionTable.getLinks().stream().filter(LinkPredicates.hasRel("self"))
            .findFirst()
            .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND,
                16531,
                MessageKey.REMEDIATION_CONTACT_SUPPORT, Arrays.asList(partitionTable.getName(),
                "self"), Arrays.asList(partitionTable.getDataSourceId(),
                "self"))
            ).getUri();

        // cache the partition table name and the partition table uri on the project folder.
        projectFolder = componentFolderFactory.getProjectFolder(projectFolder.getId());
        // Adds the two keys to the freshly fetched folder's property map; other existing
        // properties are kept.
        Map<String, String> projectFolderProperties = projectFolder.getProperties();
        projectFolderProperties.put("projectPartitionTableName",
            partitionTable.getName());
        projectFolderProperties.put("projectPartitionTableUri",
            partitionTableUri);
        projectFolder.setProperties(projectFolderProperties);
        return foldersServiceHelper.updateFolder(projectFolder);
    }

    /**
     * Find the partitionTemplate.sas code template, replace the tokens with appropriate values
     * and return the SAS code to be submitted.
     *
     * @param projectFolder The project folder object
     * @param table         The table object
     * @return sas code
     * @throws ServerErrorException If there is issue finding the code template
     */
    private String getSASCodeForPartition(Folder projectFolder, Table table,
        PartitionSettings partitionSettings, SamplingSettings samplingSettings)
        throws ServerErrorException, BadRequestException {

        // empty strings when a partition value is not set
        String trainStr =  partitionSettings.
            getTrain()!=null ? partitionSettings.getTrain().toString() : "";
        // An unset value becomes an empty string, so its token is replaced with nothing. After
        // partitioning is disabled the values are "0".
        String validStr =  partitionSettings.getValid()!=null ? partitionSettings.getValid().toString() : "";
        String testStr =  partitionSettings.getTest()!=null ? partitionSettings.getTest().toString() : "";
        Map<String, String> tokenValuesMap = new HashMap<>();
        tokenValuesMap.put("projectId", projectFolder.getId());
        tokenValuesMap.put("tableName", table.getName());
        tokenValuesMap.put("trainValue", trainStr);
        tokenValuesMap.put("validValue", validStr);
        tokenValuesMap.put("testValue", testStr);
        // The enum constant name is used, e.g. SIMPLE_RANDOM gives "SIMPLE_RANDOM".
        tokenValuesMap.put("partitionMethod", partitionSettings.getPartitionMethod().name());
        tokenValuesMap.put("samplingEnabled", samplingSettings.getSamplingEnabled() ? "Y" : "N");
        // Double.toString always writes a decimal point, e.g. 10 gives "10.0" and 0.5 gives "0.5".
        tokenValuesMap.put("samplingPercentage", Double.toString(samplingSettings.getSamplingPercentage()));

        // The map keys must match the token names in partitionTemplate.sas.
        return codeTemplateReader.replaceTokensWithValues("partitionTemplate.sas", tokenValuesMap);
    }
    
}
