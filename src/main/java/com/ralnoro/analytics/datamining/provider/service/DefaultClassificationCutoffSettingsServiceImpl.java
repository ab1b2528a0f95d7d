package com.ralnoro.analytics.datamining.provider.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.model.mapper.JsonStringToRepMapper;
import com.ralnoro.analytics.datamining.provider.representations.ClassificationCutoffSettings;
import com.ralnoro.analytics.datamining.provider.service.helpers.FoldersServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.LogHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ClassificationCutoffSettingsHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.SettingsFileHelper;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ConflictException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Stores the default classificationcutoff settings as one settings file in the DataMining folder, found by its
 * media type. get, update and delete must all pass the same media type string, or they will
 * address different files.
 */
@Service
public class DefaultClassificationCutoffSettingsServiceImpl implements DefaultClassificationCutoffSettingsService {

    @Autowired
    private AuditHelper                              auditHelper;

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private ClassificationCutoffSettingsHelper                   classificationCutoffSettingsHelper;

    @Autowired
    private FoldersServiceHelper                     foldersServiceHelper;

    @Autowired
    private SettingsFileHelper                       settingsFileHelper;

    @Autowired
    private MethodArgumentValidator                  methodArgumentValidator;

    @Autowired
    private JsonStringToRepMapper                    jsonStringToRepMapper;

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.datamining.provider.service. DefaultClassificationCutoffSettingsService# get ()
     */
    @Override
    public ClassificationCutoffSettings get() throws ServerErrorException, NotFoundException,
            ConflictException {

        ClassificationCutoffSettings returnValue = null;

        // Get the DataMining folder
        Folder dataMiningFolder = this.foldersServiceHelper.getDataMiningFolder();

        // Get the content of the classificationcutoff settings file
        Optional<String> defaultClassificationCutoffSettingsAsString = this.settingsFileHelper
        .getSettingsFileContentsAsString(dataMiningFolder, "application/vnd.sas.analytics.data.mining.classification.cutoff.settings");

        // If the settings file does not exist then construct a default ClassificationCutoffSettings
        // representation with default properties.
        if (!defaultClassificationCutoffSettingsAsString.isPresent()) {
            // When no settings file exists, get returns hardcoded defaults and writes nothing.
            // Only update ever creates the file.
            this.logger.debug("ClassificationCutoff settings do not exist.  Using hardcoded values.");
            returnValue = getHardCodedDefaultClassificationCutoffSettings();
        } else {
            this.logger.debug("ClassificationCutoff settings exist.  Return the settings");
            returnValue = this.jsonStringToRepMapper.convertJSONStringToRep(defaultClassificationCutoffSettingsAsString.get(),
                    ClassificationCutoffSettings.class);
        }

        return returnValue;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.datamining.provider.service. DefaultClassificationCutoffSettingsService# update
     * (com.ralnoro.analytics.datamining.provider.representations. ClassificationCutoffSettings)
     */
    @Override
    public ClassificationCutoffSettings update(ClassificationCutoffSettings inputDefaultClassificationCutoffSettings)
            throws BadRequestException, ServerErrorException, NotFoundException, ConflictException {

        // Validate inputs
        this.methodArgumentValidator.checkParameterForNull(BadRequestException.class, this.logger,
                "inputDefaultClassificationCutoffSettings", inputDefaultClassificationCutoffSettings);
        // The null check has to come first, because reading the settings from a null input would
        // throw before the validator could report a bad request. Validation also runs before the
        // folder lookup, so a rejected input never touches storage.
        this.classificationCutoffSettingsHelper.validateClassificationCutoffValue(inputDefaultClassificationCutoffSettings.getClassificationCutoffValue());

        // Get the DataMining folder
        Folder dataMiningFolder = this.foldersServiceHelper.getDataMiningFolder();

        // Convert the ClassificationCutoffSettings representation object to a string for storing inside the
        // settings file

        String classificationCutoffSettingsStr = convertDefaultClassificationCutoffSettingsToString(inputDefaultClassificationCutoffSettings);

        // Update the existing settings if it exists or create it if it does not
        String updatedSettingsStr = null;
        // Only a ServerErrorException from the helper is rewrapped, with code 16733 and the
        // original kept as its cause. NotFoundException and ConflictException pass through
        // unchanged.
        try {
            updatedSettingsStr = this.settingsFileHelper.updateOrCreateSettingsFile(dataMiningFolder,
                    classificationCutoffSettingsStr, "application/vnd.sas.analytics.data.mining.classification.cutoff.settings");
        } catch (ServerErrorException ex) {
            final ServerErrorException e = new ServerErrorException(
                    this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_NOT_UPDATED),
                    16733,
                    this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), ex);
            this.logger.error(LogMessages.ERROR_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_NOT_UPDATED, e);
            throw e;
        }

        // The response is parsed from the content the helper returned, not echoed from the input,
        // so the caller sees the settings as stored.
        ClassificationCutoffSettings updatedSettings = this.jsonStringToRepMapper.convertJSONStringToRep(updatedSettingsStr,
                ClassificationCutoffSettings.class);

        this.logger.info(LogMessages.DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_UPDATED);
        return updatedSettings;

    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.datamining.provider.service. DefaultClassificationCutoffSettingsService# delete()
     */
    @Override
    public void delete() throws NotFoundException, ServerErrorException, ConflictException {

        // Get the DataMining folder
        Folder dataMiningFolder = this.foldersServiceHelper.getDataMiningFolder();

        // Delete the settings file
        this.settingsFileHelper.deleteSettingsFile(dataMiningFolder, "application/vnd.sas.analytics.data.mining.classification.cutoff.settings");

        // Reached only when the delete call returned without throwing.
        this.logger.info(LogMessages.DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_DELETED);
    }

    /**
     * Creates and returns a ClassificationCutoffSettings representation object with hardcoded default property
     * values.
     *
     * @return The ClassificationCutoffSettings representation object with hardcoded default property values.
     */
    private ClassificationCutoffSettings getHardCodedDefaultClassificationCutoffSettings() {
        this.logger.trace(LogHelper.methodEntryMessage(""));

        // A new object is built on each call, so a caller that changes the returned settings
        // cannot alter later defaults.
        ClassificationCutoffSettings classificationCutoffSettings = new ClassificationCutoffSettings();
        classificationCutoffSettings.setClassificationCutoffEnabled(Boolean.FALSE);
        // Defaults are the cutoff off and a cutoff value of 0.5, as for a project without one.
        classificationCutoffSettings.setClassificationCutoffValue(0.5);

        this.logger.trace(LogHelper.methodExitMessage(classificationCutoffSettings));
        return classificationCutoffSettings;
    }

    /**
     * Converts the ClassificationCutoffSettings representation class provided into a string.
     *
     * @param inputDefaultClassificationCutoffSettings
     *            The ClassificationCutoffSettings representation class containing the classificationCutoff properties.
     *
     * @return The String containing the JSON consisting of the ClassificationCutoffSettings.
     *
     * @throws BadRequestException
     *             if a JsonProcessingException occurs while converting the class to a string.
     *
     */
    private String convertDefaultClassificationCutoffSettingsToString(ClassificationCutoffSettings inputDefaultClassificationCutoffSettings)
            throws BadRequestException {
        this.logger
        .trace(LogHelper.methodEntryMessage("inputDefaultClassificationCutoffSettings=\"" + inputDefaultClassificationCutoffSettings + "\""));
        String returnValue = null;

        // A new, unconfigured mapper is created on each call, so the stored JSON follows Jackson's
        // default serialization of ClassificationCutoffSettings.
        ObjectMapper objectMapper = new ObjectMapper();

        try {
            returnValue = objectMapper.writeValueAsString(inputDefaultClassificationCutoffSettings);
        } catch (JsonProcessingException toCatch) {
            // A serialization failure is reported as a bad request with code 16732.
            final BadRequestException e = new BadRequestException(
                    this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_INPUT_INVALID),
                    16732,
                    this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            this.logger.error(LogMessages.ERROR_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_INPUT_INVALID, e);
            throw e;
        }

        this.logger.trace(LogHelper.methodExitMessage(returnValue));
        return returnValue;
    }

}
