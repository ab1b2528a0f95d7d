package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.commons.representations.results.Report;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupRole;
import com.ralnoro.analytics.datamining.commons.representations.VariableMetadata;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.model.mapper.MetadataReportToVariableMetadataMapper;
import com.ralnoro.analytics.datamining.provider.model.mapper.VariableMetadataToReportMapper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ResourceExceptionSupplierFactory;
import com.ralnoro.analytics.datamining.provider.service.helpers.ResultServiceHelper;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VariableMetadataServiceImpl implements VariableMetadataService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private AuditHelper auditHelper;

    @Autowired
    private MetadataReportToVariableMetadataMapper  metadataMapper;

    @Autowired
    private ResultServiceHelper resultServiceHelper;

    @Autowired
    private MethodArgumentValidator methodArgumentValidator;

    @Autowired
    private VariableMetadataToReportMapper variableMetadataToReportMapper;

    @Autowired
    private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

    /**
     * Mapping variable metadata to a VariableMetadata object.
     *
     *
     * @param projectId The project to get metadata from.
     * @return The variable metadata.
     * @throws ServerErrorException if metadata cannot be parsed or invocation of SAS code fails.
     * @throws NotFoundException if metadata cannot be found on a specified project id.
     */
    @Override
    public List<VariableMetadata> getProjectVariableMetadata(final String projectId) throws ServerErrorException, NotFoundException {
        List<VariableMetadata> projectMetadata = null;

        // Get the metadata report for a project
        Report metadataReport = getMetadataReport(projectId);

        // Convert the report data to objects
        projectMetadata = metadataMapper.apply(metadataReport.getData());

        return projectMetadata;
    }

    /**
     * Get a metadata report for a project.
     *
     * @param projectId The project to get metadata from.
     * @return The metadata report.
     * @throws ServerErrorException if metadata cannot be parsed.
     * @throws BadRequestException if method arguments are null.
     * @throws NotFoundException if metadata is not found.
     */
    private Report getMetadataReport(final String projectId) throws ServerErrorException, NotFoundException, BadRequestException {

        Report metadataReport = resultServiceHelper.getReportByName("metadata", projectId);
        if (metadataReport == null || metadataReport.getData() == null || metadataReport.getData().isEmpty()) {
            NotFoundException e = new NotFoundException(auditHelper.getClientLocaleMessage(MessageKey.METADATA_NOT_FOUND_IN_RESULTS),
                    16593,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            if (logger.isDebugEnabled()) {
                logger.error(LogMessages.METADATA_NOT_FOUND_IN_RESULTS, projectId, e);
            } else {
                logger.error(LogMessages.METADATA_NOT_FOUND_IN_RESULTS, projectId, e.getMessage());
            }
            throw e;
        }

        return metadataReport;
    }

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
    @Override
    public List<VariableMetadata> updateProjectVariableMetadata(final String projectId, List<VariableMetadata> updatedVariables) throws BadRequestException, ServerErrorException, NotFoundException {

        // Validate parameters
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
        methodArgumentValidator.checkParameterForNullOrEmptyList(BadRequestException.class, logger, "updatedVariables", updatedVariables);

        // Modify updated variable list
        Map<String, VariableMetadata> updateVariableMap = updatedVariables.stream().collect(Collectors.toMap(VariableMetadata::getName, Function.identity()));

        // Now let's get all of the metadata so we have a complete list since that is how it is currently getting updated in SAS
        // We may be updating a single variable, but need to make sure we put back everything, not just the updated attribute of the single item
        List<VariableMetadata> currentMetadataVariableList = getProjectVariableMetadata(projectId);
        List<VariableMetadata> finalUpdatedVariableList = currentMetadataVariableList.stream().map(variableMetadata -> {
            VariableMetadata updatedVariable = updateVariableMap.get(variableMetadata.getName());
            // If variable name is found, we have to change then entire object            
            if (updatedVariable != null) {
                updatedVariable.setUpperCaseName(variableMetadata.getUpperCaseName());
                return updatedVariable;
            }

            return variableMetadata;
        })
        .collect(Collectors.toList());

        // Map the updated list to a report reference
        Report metadataUpdateReport = variableMetadataToReportMapper.apply("metadata", finalUpdatedVariableList);

        // Update the metadata report
        List<Report> updatedReports = resultServiceHelper.updateResourceMetadata(projectId, metadataUpdateReport);

        final Report updatedProjectMetadataReport = updatedReports.stream()
        .filter(report -> "metadata".equals(report.getName()))
        .findFirst()
        .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                MessageKey.METADATA_NOT_FOUND_IN_RESULTS,
                LogMessages.METADATA_NOT_FOUND_IN_RESULTS,
                16593,
                MessageKey.REMEDIATION_CONTACT_SUPPORT,
                null,
                Collections.singletonList(projectId)));

        // Map the updated report to a list of updated variables and return them
        return metadataMapper.apply(updatedProjectMetadataReport.getData());
    }

    /**
     * Check to see if a target is defined.
     *
     * @param projectId The project id to check.
     * @return True if a target is defined, false otherwise.
     * @throws BadRequestException if any parameter is null, if metadata cannot be found or if more than one target is defined.
     * @throws ServerErrorException if metadata cannot be parsed.
     */
    @Override
    public boolean isProjectTargetDefined(final String projectId) throws BadRequestException, ServerErrorException {
        // Validate parameters
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
        boolean projectTargetDefined = false;
        List<VariableMetadata> metadataList = null;

        try {
            metadataList = getProjectVariableMetadata(projectId);
        } catch (NotFoundException ex) {
            BadRequestException toThrow = new BadRequestException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_NO_VARIABLE_METADATA_WAS_FOUND),
                    16673, 
                    auditHelper.getClientLocaleMessage(MessageKey.TARGET_NOT_DEFINED_REMEDIATION),
                    ex);
            logger.error(LogMessages.NO_VARIABLES_FOUND_IN_METADATA, projectId, toThrow);
            throw toThrow;
        }

        if (metadataList != null) {
            List<VariableMetadata> targetVariable = metadataList.stream()
                    .filter(variable -> EnumerationGroupRole.TARGET.equals(variable.getRole()))
                    .collect(Collectors.toList());
            if (targetVariable != null && !targetVariable.isEmpty()) {
                // Make sure the size is not greater than one. If so, then we need to throw an exception as that is a bad state.
                if (targetVariable.size() > 1) {
                    BadRequestException toThrow = new BadRequestException(
                            auditHelper.getClientLocaleMessage(MessageKey.ERROR_MORE_THAN_ONE_TARGET_DEFINED),
                            16672, 
                            auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_MORE_THAN_ONE_TARGET_VARIABLE));
                    logger.error(LogMessages.ERROR_MORE_THAN_ONE_TARGET_DEFINED, projectId, toThrow);
                    throw toThrow;
                }
                logger.debug("Found variable named {} with a role of {} for project id {}.", targetVariable.get(0).getName(), EnumerationGroupRole.TARGET, projectId);
                // We found a target
                projectTargetDefined = true;
            } else {
                logger.debug("No target variables found");
            }
        }
        return projectTargetDefined;
    }

}
