package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.datamining.commons.representations.VariableMetadata;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.representations.ArchivedProject;
import com.ralnoro.analytics.datamining.provider.service.GlobalMetadataService;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.casmanagement.server.representations.CasServer;
import com.ralnoro.casmanagement.session.representations.CasSession;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.jobexecution.representations.Job;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdvisorHelperImpl implements AdvisorHelper {

    /**
     * The log facility.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    CasSessionServiceHelper casSessionServiceHelper;

    @Autowired
    private ComputeServiceJESHelper computeServiceJESHelper;

    @Autowired
    private JobServiceHelper jobServiceHelper; 

    @Autowired
    AuditHelper auditHelper;

    @Autowired
    private CodeTemplateReader codeTemplateReader;

    @Autowired
    private GlobalMetadataService globalMetadataService;

    @Autowired
    FileClientService fileClientService;

    @Autowired
    RestLinkUtil restLinkUtil;

    @Autowired
    private MethodArgumentValidator methodArgumentValidator;

    /**
     * Run the SAS code template for Advisor.  The AnalyticsProject provides the code template
     * parameters.  The Advisor code is run against a CAS session.
     * @param project The AnalyticsProject that defines the Advisor parameters.
     * @param projectFolder The folder that contains the code and other source elements.
     * @param importedProject The original project that this project was imported from.
     * @return Job returns the Job object for Advisor completes successfully.
     * @throws ServerErrorException if pre-requisite steps cannot be run, or if the Advisor
     * SAS code fails.
     */
    @Override
    public Job runAdvisor(AnalyticsProject project, Folder projectFolder, ArchivedProject importedProject)
            throws ServerErrorException
    {
        methodArgumentValidator.checkParameterForNull(
                ServerErrorException.class, logger, "project", project);
        methodArgumentValidator.checkParameterForNull(
                ServerErrorException.class, logger, "projectFolder", projectFolder);

        // The following steps are run to prepare for advisor
        // 1. Build the SAS code for a new or an imported project.
        // 2. Get the CAS server information.
        // 3. Start a new CAS session.
        // 4. Invoke the advisor SAS code.
        // 5. Monitor the job until it ends.
        // 6. Closes CAS session when we are done.
        
        String sasCodeForCreate = null;
        logger.debug("retrieving SAS code for Advisor");
        //this means project is not an imported project.
        if(importedProject == null){
            logger.debug("Project is not an imported project.  Building SAS code for project creation.");
            sasCodeForCreate = getSASCodeForProjectCreate(project);
        }
        else{
            logger.debug("Building Advisor code from imported project metadata");
            sasCodeForCreate = getSASCodeForProjectImport(importedProject, project);
        }

        // Get CAS server information
        String serverId = project.getProviderSpecificProperties().get("projectCasServerId");
        CasServer serverDTO = casSessionServiceHelper.getCASServerInfo(serverId);
        // Start CAS session to run the code
        CasSession casSessionDto = casSessionServiceHelper.startCasSession(serverDTO);
        String casSessionId = casSessionDto.getId();

        Job jobToReturn = null;
        try {
                // Invoke the preprocess SAS code (advisor)
                Job computeJob = null;
                try {
                    computeJob = computeServiceJESHelper.submitSASCode(
                            sasCodeForCreate, casSessionDto, projectFolder, false, null);
                } catch (ServerErrorException ex) {
                    ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_RUNNING_ADVISOR, project.getName()),
                            16439, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), ex);
                    logger.error(LogMessages.ERROR_RUNNING_ADVISOR, casSessionId, serverErrorException);
                    throw serverErrorException;
                }
                logger.debug("Advisor Job submitted. Job id:" + computeJob.getId());

                // Monitor the job for completion
                try {
                    jobToReturn = jobServiceHelper.monitorJobCompletion(computeJob);
                } catch (ServerErrorException ex) {
                    ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_RUNNING_ADVISOR, project.getName()),
                            16439, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), ex);
                    logger.error(LogMessages.ERROR_RUNNING_ADVISOR, casSessionId, serverErrorException);
                    throw serverErrorException;
                }

                logger.debug(String.format("Advisor Job { %s } completed. Final job state is { %s }", 
                    jobToReturn.getId(), jobToReturn.getState()));
        }
        // Add finally statement to make sure that CAS Session gets ended
        finally {
            try {
                // End the CAS session
                casSessionServiceHelper.endCasSession(casSessionDto, serverId);
            } catch (Exception ex) {
                logger.error(LogMessages.ERROR_ENDING_CAS_SESSION, serverId, ex);
            }
        }

        // Return the final JES job object
        return jobToReturn;
    }

    private String getSASCodeForProjectImport(ArchivedProject importedProject, AnalyticsProject projectToCreate) 
            throws ServerErrorException, BadRequestException {
        Map<String, String> tokenValuesMap = new HashMap<>();
        
        tokenValuesMap.put("projectId", projectToCreate.getId());

        String tableName = projectToCreate.getProviderSpecificProperties()
                .get("projectSourceTableName");
        logger.debug("Retrieving the project table name");
        tokenValuesMap.put("tableName", tableName);
        // write the built data set code to a parameter.
        logger.debug("Building SAS code for imported project metadata");
        String sasCode = globalMetadataService.buildDataSetForVariableList(
                "globalMetadata", importedProject.getVariableMetadata());
        
        //add generated code to the tokenValuesMap
        tokenValuesMap.put("workGlobalMetadataTable", sasCode);

        logger.debug("Setting the global metadata table name");
        //set the location of the global metadata table. Built with sasCode, above.
        tokenValuesMap.put("globalMetadata", "work.globalMetadata");

        return codeTemplateReader.replaceTokensWithValues(
                "runAdvisorTemplate.sas", tokenValuesMap);
    }

    @Override
    public Job updateComponentMetadata(Folder projectFolder, String componentId,
            List<VariableMetadata> variableMetadataList, boolean updateOnImport) throws ServerErrorException {
        // Validate parameters
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "projectFolder", projectFolder);
        methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class, logger, "componentId", componentId);
        methodArgumentValidator.checkParameterForNullOrEmptyList(ServerErrorException.class, logger, "variableMetadataList", variableMetadataList);
        
        // build the sas code for the manage variables template, invoke the manage
        // variables code template, and use the JES service call to monitor the 
        // code start and progress
        String sasCodeForMetadataUpdate = getSASCodeForComponentMetadataUpdate(componentId, variableMetadataList, updateOnImport);

        Job computeJob = null;
        try {
            computeJob = computeServiceJESHelper.submitSASCode(
                    sasCodeForMetadataUpdate, null, projectFolder, false, null);
        } catch (ServerErrorException ex) {
            ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_RUNNING_MANAGE_VARIABLES_MACRO, componentId, projectFolder.getId()),
                    16759, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
                    ex);
            logger.error(LogMessages.ERROR_RUNNING_MANAGE_VARIABLES_MACRO, componentId, projectFolder.getId(), toThrow);
            throw toThrow;
        }
        logger.debug("Manage variables job submitted. Job id: {}", computeJob.getId());

        // Monitor the job for completion
        try {
            computeJob = jobServiceHelper.monitorJobCompletion(computeJob);
        } catch (ServerErrorException ex) {
            ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_MONITORING_MANAGE_VARIABLES_JOB, computeJob.getId(), componentId, projectFolder.getId()),
                    16760, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
                    ex);
            logger.error(LogMessages.ERROR_MONITORING_MANAGE_VARIABLES_JOB,
                    computeJob.getId(), componentId, projectFolder.getId(), toThrow);
            throw toThrow;
        }

        logger.debug("Manage variables job with id {} is in state {}",
                computeJob.getId(), computeJob.getState());
        
        return computeJob;
    }

    /**
     * Build the SAS code string for the preprocess macro and model output.
     * @param project The AnalyticsProject model.
     * @return String The SAS code to run.
     * @throws ServerErrorException if we are missing required parameters.
     */
    private String getSASCodeForProjectCreate(AnalyticsProject project)
            throws ServerErrorException {

        String registeredModelMetadataCode = project.getProviderSpecificProperties().get(
                "registeredModelMetadataCode");

        // Use the SAS code template for importing a model or the default
        // preprocess code string from the library. Allows for importing
        // a model that doesn't have necessary metadata.
        String advisorTemplateFile = !StringUtils.isEmpty(registeredModelMetadataCode) ? 
                "createMetadataFromModel.sas" : "runAdvisorTemplate.sas";
        String registeredPartitionTableRows = project.getProviderSpecificProperties().get(
                "registeredModelPartitionCode");
        String registeredModelAttributeRows = project.getProviderSpecificProperties().get(
                "registeredModelAttributeMap");
        String registeredScoreCodeTableRows = project.getProviderSpecificProperties().get(
                "registeredModelScoreCode");
        String registeredDataPrepCodeTableRows = project.getProviderSpecificProperties().get(
                "registeredModelDataPrepCode");
        String registeredScoreCodeComponentId = project.getProviderSpecificProperties().get(
                "registeredModelId");
        String registeredDataPrepComponentId = project.getProviderSpecificProperties().get(
                "dataPrepId");
        String registeredModelTransformInputRows = project.getProviderSpecificProperties().get(
                "registeredModelTransformInputCode");
        String registeredModelTransformOutputRows = project.getProviderSpecificProperties().get(
                "registeredModelTransformOutputCode");
        String registeredModelVariableTransformationMetadataRows = project.getProviderSpecificProperties().get(
                "registeredModelVariableTransformationMetatdata");
        String registeredModelEventLevelRows = project.getProviderSpecificProperties().get(
                "registeredModelEventLevelsCode");
        String registeredModelInteractionRows = project.getProviderSpecificProperties().get(
                "registeredModelInteractionsCode");
        Map<String, String> tokenValuesMap = new HashMap<>();

        // get parameter values from the AnalyticsProject
        tokenValuesMap.put("projectId", project.getId());

        String tableName = project.getProviderSpecificProperties().get("projectSourceTableName");

        tokenValuesMap.put("tableName", tableName);

        // Set to empty string if the value is null for ease of processing. 
        registeredModelMetadataCode = StringUtils.defaultString(registeredModelMetadataCode);
        // write the preprocess code string to a parameter.
        tokenValuesMap.put("trainInputs", registeredModelMetadataCode);

        // write the model attributes to a parameter.
        registeredModelAttributeRows = StringUtils.defaultString(registeredModelAttributeRows);
        tokenValuesMap.put("modelAttributes", registeredModelAttributeRows);

        // write partition details to a parameter
        registeredPartitionTableRows = StringUtils.defaultString(registeredPartitionTableRows);
        tokenValuesMap.put("partitionInfo", registeredPartitionTableRows);

        // write the data prep code rows to a parameter.
        registeredDataPrepCodeTableRows = StringUtils.defaultString(registeredDataPrepCodeTableRows);
        tokenValuesMap.put("dataPrepCodeTable", registeredDataPrepCodeTableRows);

        // write the model output to a parameter.
        registeredScoreCodeTableRows = StringUtils.defaultString(registeredScoreCodeTableRows);
        tokenValuesMap.put("scoreCodeTable", registeredScoreCodeTableRows);

        // write the input transformation code string to a parameter.
        registeredModelTransformInputRows = StringUtils.defaultString(registeredModelTransformInputRows);
        tokenValuesMap.put("modelTransformInputs", registeredModelTransformInputRows);

        // write the output transform code string to a parameter.
        registeredModelTransformOutputRows = StringUtils.defaultString(registeredModelTransformOutputRows);
        tokenValuesMap.put("modelTransformOutputs", registeredModelTransformOutputRows);

        // write the variable transform mapping to a parameter.
        registeredModelVariableTransformationMetadataRows = StringUtils.defaultString(registeredModelVariableTransformationMetadataRows);
        tokenValuesMap.put("variableTransformMetadata", registeredModelVariableTransformationMetadataRows);

        // write the registered model id to a parameter.
        registeredScoreCodeComponentId = StringUtils.defaultString(registeredScoreCodeComponentId);
        tokenValuesMap.put("modelId", registeredScoreCodeComponentId);

        // write the data prep component id to a parameter.
        registeredDataPrepComponentId = StringUtils.defaultString(registeredDataPrepComponentId);
        tokenValuesMap.put("dataPrepId", registeredDataPrepComponentId);

        // write the event level rows to a parameter.
        registeredModelEventLevelRows = StringUtils.defaultString(registeredModelEventLevelRows);
        tokenValuesMap.put("eventLevelsTable", registeredModelEventLevelRows);

        // write the interaction rows to a parameter.
        registeredModelInteractionRows = StringUtils.defaultString(registeredModelInteractionRows);
        tokenValuesMap.put("interactionsTable", registeredModelInteractionRows);
        
        String globalMetadataSASTableCode = globalMetadataService.getMetadataAsSASDataset("globalMetadata");
        //add generated code to the tokenValuesMap
        tokenValuesMap.put("workGlobalMetadataTable", globalMetadataSASTableCode);
        if(globalMetadataSASTableCode.isEmpty()){
            logger.debug("No global metadata to pass as input to the advisor.");
            tokenValuesMap.put("globalMetadata", "");
        }
        else{
            logger.debug("Including this global metadata with the advisor: " + globalMetadataSASTableCode);
            //set the location of the global metadata table. Built with globalMetadataSASTableCode, above.
            tokenValuesMap.put("globalMetadata", "work.globalMetadata");
        }

        // we now have all the parameters, so get the SAS code defined with the
        // data mining SAS code library template, and return it as a string.
        return codeTemplateReader.replaceTokensWithValues(advisorTemplateFile,
                tokenValuesMap);
    }

    private String getSASCodeForComponentMetadataUpdate(String componentId, List<VariableMetadata> variableMetadataList, boolean updateOnImport) {
        Map<String, String> tokenValuesMap = new HashMap<>();
        
        tokenValuesMap.put("componentId", componentId);
        
        //add generated code to the tokenValuesMap
        tokenValuesMap.put("workMetadataOverrideTable", 
                globalMetadataService.buildDataSetForVariableList("WORK.manageVariablesOverrides", variableMetadataList));
        //set the location of the overrides table built above.
        tokenValuesMap.put("manageVariablesOverrides", "WORK.manageVariablesOverrides");

        String filename = null;
        if (updateOnImport) {
            filename = "manageVariablesProjectImportTemplate.sas";
        } else {
            filename = "manageVariablesTemplate.sas";
        }
        logger.debug("UpdateOnImport is {}, and the SAS code template filename for the job is {}.", updateOnImport, filename);

        return codeTemplateReader.replaceTokensWithValues(filename, tokenValuesMap);
    }
}
