/*
 * Runs a project's retraining macro as a compute job and returns the job that comes back from
 * monitoring it. The method checks its arguments and looks up the project folder. It fills the
 * "retrainingTemplate.sas" template with the project id, the table name and any global metadata.
 * It submits that code through the JES helper, passing the table's caslib as an extra macro
 * variable, and then hands the submitted job to the job service to monitor. Once argument checks
 * pass, the finally block ends the CAS session carried by the wrapper on every path, whether the
 * run succeeds or fails.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.model.DataTableWithSourceWrapper;
import com.ralnoro.analytics.datamining.provider.service.GlobalMetadataService;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.datatables.representations.Table;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.jobexecution.representations.Job;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RetrainingMacroHelperImpl implements RetrainingMacroHelper {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private CasSessionServiceHelper casSessionServiceHelper;

    @Autowired
    private ComputeServiceJESHelper computeServiceJESHelper;

    @Autowired
    private JobServiceHelper jobServiceHelper;

    @Autowired
    private AuditHelper auditHelper;

    @Autowired
    private CodeTemplateReader codeTemplateReader;

    @Autowired
    private GlobalMetadataService globalMetadataService;

    @Autowired
    private ProjectServiceHelper projectServiceHelper;

    @Autowired
    protected MethodArgumentValidator methodArgumentValidator;

    @Override
    public Job runRetrainingMacro(String projectId, DataTableWithSourceWrapper dataTableWithSourceWrapper)
            throws NotFoundException, BadRequestException, ServerErrorException {

        // A null or empty projectId, or a null wrapper, is rejected with BadRequestException.
        // These checks run before the try block, so a rejected call does not reach the session
        // cleanup in the finally block.
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "dataTableWithSourceWrapper",
                dataTableWithSourceWrapper);

        logger.debug("Executing retraining macro for project {} with data table {}", projectId,
                dataTableWithSourceWrapper);

        Job jobToReturn = null;
        try {
            // This runs inside the try, so a failed folder lookup still ends the CAS session. The
            // folder is later passed to the compute submission.
            Folder projectFolder = projectServiceHelper.getProjectFolder(projectId);

            logger.debug("Retraining table information retrieved for project {}. Table name is {}", projectId,
                    dataTableWithSourceWrapper.getDataTable().getName());

            String sasCodeForRetraining = getSASCodeForRetraining(projectId, dataTableWithSourceWrapper.getDataTable());
            logger.debug("Retraining macro code to be executed for project {} : {}", projectId, sasCodeForRetraining);

            // The caslib comes from the table's "caslibId" attribute and is cast to String. If
            // that attribute is absent, null is stored as the dm_dsCasLib value.
            String casLib = (String) dataTableWithSourceWrapper.getDataTable().getAttributes().get("caslibId");
            logger.debug("The retraining table {} for project {} is located in the caslib {}",
                    dataTableWithSourceWrapper.getDataTable().getName(), projectId, casLib);

            // The caslib goes to the job as a separate macro variable rather than as a template
            // token, so the generated code stays independent of where the table lives.
            Map<String, String> additionalMacroVariables = new HashMap<String, String>();
            additionalMacroVariables.put("dm_dsCasLib", casLib);

            Job computeJob = null;
            // Execute retraining macro
            try {
                // Submit code to Compute Server via JES.
                computeJob = computeServiceJESHelper.submitSASCode(sasCodeForRetraining, dataTableWithSourceWrapper.getCasSession(),
                        projectFolder, false, additionalMacroVariables);
            } catch (ServerErrorException ex) {
                // The failure is rewrapped with error code 16625 and localized client messages,
                // keeping the original exception as the cause. The monitoring step below uses the
                // same code.
                ServerErrorException toThrow = new ServerErrorException(
                        auditHelper.getClientLocaleMessage(MessageKey.ERROR_RUNNING_RETRAINING_MACRO),
                        16625,
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), ex);

                // This log call passes the original exception, while the monitoring failure below
                // logs the wrapper instead.
                logger.error(LogMessages.ERROR_RUNNING_RETRAINING_MACRO, projectId, dataTableWithSourceWrapper, ex);

                throw toThrow;
            }

            logger.debug("Retraining Macro job submitted for project {}. Job id is {} ", projectId, computeJob.getId());

            try {
                // The returned job replaces the submitted one and carries the final state logged
                // below.
                jobToReturn = jobServiceHelper.monitorJobCompletion(computeJob);
            } catch (ServerErrorException ex) {
                ServerErrorException toThrow = new ServerErrorException(
                        auditHelper.getClientLocaleMessage(MessageKey.ERROR_RUNNING_RETRAINING_MACRO),
                        16625,
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), ex);

                logger.error(LogMessages.ERROR_RUNNING_RETRAINING_MACRO, projectId, dataTableWithSourceWrapper,
                        toThrow);

                throw toThrow;
            }

            logger.debug("Retraining Macro Job {} completed for project {}. Final job state is {}", jobToReturn.getId(),
                    projectId, jobToReturn.getState());
        } finally {
            try {
                // The session is ended using the source's name. When the wrapper has no CAS
                // session, nothing is ended.
                if (dataTableWithSourceWrapper != null && dataTableWithSourceWrapper.getCasSession() != null) {
                    casSessionServiceHelper.endCasSession(dataTableWithSourceWrapper.getCasSession(),
                            dataTableWithSourceWrapper.getSource().getName());
                    logger.debug("Ended CAS Session used for executing the retraining macro for project {}", projectId);
                }
            } catch (Exception ex) {
                // Catching every exception keeps a cleanup failure from replacing the returned job
                // or the exception already in flight.
                logger.error(LogMessages.ERROR_ENDING_CAS_SESSION, dataTableWithSourceWrapper.getSource().getName(), ex);
            }
        }

        // The job's final state is not inspected here, so a job that ended in an unsuccessful
        // state is still returned normally.
        return jobToReturn;
    }

    /**
     * Generate the SAS code to run retraining macro
     *
     * @param projectId
     *            the project id
     * @param table
     *            The retraining table to be used as the macro input
     * @return SAS code to run retraining macro
     */
    private String getSASCodeForRetraining(String projectId, Table table)
            throws ServerErrorException, BadRequestException {

        Map<String, String> tokenValuesMap = new HashMap<>();

        tokenValuesMap.put("projectId", projectId);
        tokenValuesMap.put("tableName", table.getName());

        // Process the global metadata (if present) to make it suitable for use by the SAS macro.
        String globalMetadataSASTableCode = globalMetadataService.getMetadataAsSASDataset("globalMetadata");
        // This holds the metadata dataset code, which may be an empty string when there is no
        // global metadata.
        tokenValuesMap.put("workGlobalMetadataTable", globalMetadataSASTableCode);

        // An empty code string leaves the globalMetadata token blank. Otherwise the token names
        // work.globalMetadata, whose table name matches the argument passed to
        // getMetadataAsSASDataset.
        if (globalMetadataSASTableCode.isEmpty()) {
            logger.debug("No global metadata to pass as input.");
            tokenValuesMap.put("globalMetadata", "");
        } else {
            logger.debug("Including this global metadata with the advisor: " + globalMetadataSASTableCode);
            tokenValuesMap.put("globalMetadata", "work.globalMetadata");
        }

        // Each key in the map is a token that the template reader replaces in
        // "retrainingTemplate.sas".
        return codeTemplateReader.replaceTokensWithValues("retrainingTemplate.sas", tokenValuesMap);
    }
}
