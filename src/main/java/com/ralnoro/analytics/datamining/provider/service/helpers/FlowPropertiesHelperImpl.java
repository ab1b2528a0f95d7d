package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.datamining.provider.representations.ClassificationCutoffSettings;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.jobs.representations.JobDefinition;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FlowPropertiesHelperImpl implements FlowPropertiesHelper {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private ComputeServiceJESHelper computeServiceJESHelper;

    @Autowired
    private MethodArgumentValidator methodArgumentValidator;
    
    @Autowired
    private ClassificationCutoffSettingsHelper classificationCutoffSettingsHelper;

    @Override
    public JobDefinition getFlowDefinitionProperties(Folder projectFolder) throws ServerErrorException, BadRequestException {
        // A null projectFolder is rejected with BadRequestException before any work. The cutoff
        // lookup and the debug log both dereference it.
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "projectFolder", projectFolder);

        JobDefinition flowPropertiesJob = new JobDefinition();
        flowPropertiesJob.setType("Compute");
        flowPropertiesJob.setParameters(computeServiceJESHelper.getComputeResultsOmissionParameters());

        // Add macro variable declarations that we know we need for a JES job
        Map<String,String> additionalMacroVariables = new HashMap<>();
        additionalMacroVariables.put("dm_useFirstNode", "N");
        // Double.toString gives "0.5" for the default. Very small or large cutoffs appear in
        // scientific notation, such as "1.0E-4".
        additionalMacroVariables.put("dm_classificationCutoff", Double.toString(getClassificationCutoffValue(projectFolder)));

        // The two extra macro variables are handed over to be declared in the generated
        // configuration code.
        String sasConfigCode = computeServiceJESHelper.getSASConfigurationCode(null, projectFolder, additionalMacroVariables);

        flowPropertiesJob.setCode(sasConfigCode);

        return flowPropertiesJob;
    }

    /**
     * Retrieves the classification cutoff value for this project.
     *
     * @param  projectFolder Folder object representing a project.
     * 
     * @return classificationCutoffValue as a double
     * 
     * @throws ServerErrorException if an exception occurs
     */
    private double getClassificationCutoffValue(Folder projectFolder) throws ServerErrorException {
        // Pick up the current classification cutoff value to be applied in nodes that require it.
        ClassificationCutoffSettings classificationCutoffSettings = classificationCutoffSettingsHelper.getProjectClassificationCutoffSettings(projectFolder);
        
        // Set the classification cutoff value based either on user settings (if classificationCutoffEnabled is true) or the default (if false).
        double classificationCutoffValue = classificationCutoffSettings.getClassificationCutoffEnabled() ? classificationCutoffSettings.getClassificationCutoffValue() : 0.5;
        // A disabled cutoff logs 0.5 here, regardless of any stored value.
        logger.debug("The classification cutoff value for the project {} is {}", projectFolder.getId(), classificationCutoffValue);
        
        return classificationCutoffValue;
    }
}
