/*
 * Serves the default sampling settings, which are kept as a JSON settings file in the data-mining
 * folder under the media-type key "application/vnd.sas.analytics.data.mining.sampling.settings".
 * get reads that file and maps it to SamplingSettings, or falls back to built-in values (sampling
 * off, 50.0 percent) when no file exists. update validates the input, serializes it with Jackson,
 * writes or creates the file, and returns the stored content parsed back. delete removes the file.
 * Each public operation resolves the folder through FoldersServiceHelper first, so any failure to
 * find the folder is raised before the file is touched.
 */
package com.ralnoro.analytics.datamining.provider.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.model.mapper.JsonStringToRepMapper;
import com.ralnoro.analytics.datamining.provider.representations.SamplingSettings;
import com.ralnoro.analytics.datamining.provider.service.helpers.FoldersServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.LogHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.SamplingSettingsHelper;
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

@Service
public class DefaultSamplingSettingsServiceImpl implements DefaultSamplingSettingsService {

    @Autowired
    private AuditHelper                              auditHelper;

    /**
     * getClass() names the logger after the runtime class, which can be a subclass or proxy.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private SamplingSettingsHelper                   samplingSettingsHelper;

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
     * @see com.ralnoro.analytics.datamining.provider.service. DefaultSamplingSettingsService# get ()
     */
    @Override
    public SamplingSettings get() throws ServerErrorException, NotFoundException,
            ConflictException {

        // Both branches below assign this, so null is never returned from the if/else itself.
        SamplingSettings returnValue = null;

        // Get the DataMining folder
        Folder dataMiningFolder = this.foldersServiceHelper.getDataMiningFolder();

        // Get the content of the sampling settings file
        Optional<String> defaultSamplingSettingsAsString = this.settingsFileHelper
        .getSettingsFileContentsAsString(dataMiningFolder, "application/vnd.sas.analytics.data.mining.sampling.settings");

        // If the settings file does not exist then construct a default SamplingSettings
        // representation with default properties.
        if (!defaultSamplingSettingsAsString.isPresent()) {
            // A missing file is not treated as an error here: the caller gets defaults instead of
            // an exception.
            this.logger.debug("Sampling settings do not exist.  Using hardcoded values.");
            returnValue = getHardCodedDefaultSamplingSettings();
        } else {
            this.logger.debug("Sampling settings exist.  Return the settings");
            // isPresent() was checked above, so get() cannot throw here; any failure to parse the
            // stored JSON is left to the mapper.
            returnValue = this.jsonStringToRepMapper.convertJSONStringToRep(defaultSamplingSettingsAsString.get(),
                    SamplingSettings.class);
        }

        return returnValue;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.datamining.provider.service. DefaultSamplingSettingsService# update
     * (com.ralnoro.analytics.datamining.provider.representations. SamplingSettings)
     */
    @Override
    public SamplingSettings update(SamplingSettings inputDefaultSamplingSettings)
            throws BadRequestException, ServerErrorException, NotFoundException, ConflictException {

        // Validate inputs
        this.methodArgumentValidator.checkParameterForNull(BadRequestException.class, this.logger,
                "inputDefaultSamplingSettings", inputDefaultSamplingSettings);
        // This runs after the null check because it dereferences the input. Both checks come
        // before the folder lookup, so bad input fails without any folder or file access.
        this.samplingSettingsHelper.validateSamplingPercentage(inputDefaultSamplingSettings.getSamplingPercentage());

        // Get the DataMining folder
        Folder dataMiningFolder = this.foldersServiceHelper.getDataMiningFolder();

        // Convert the SamplingSettings representation object to a string for storing inside the
        // settings file

        String samplingSettingsStr = convertDefaultSamplingSettingsToString(inputDefaultSamplingSettings);

        // Update the existing settings if it exists or create it if it does not
        String updatedSettingsStr = null;
        // Any ServerErrorException from the write is replaced with one that carries this
        // operation's localized message and remediation text. The original is kept as the cause.
        try {
            updatedSettingsStr = this.settingsFileHelper.updateOrCreateSettingsFile(dataMiningFolder,
                    samplingSettingsStr, "application/vnd.sas.analytics.data.mining.sampling.settings");
        } catch (ServerErrorException ex) {
            final ServerErrorException e = new ServerErrorException(
                    this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_DEFAULT_SAMPLING_SETTINGS_NOT_UPDATED),
                    16717,
                    this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), ex);
            // The wrapped exception is logged before it is thrown, so the server log records the
            // failure even if the caller swallows it.
            this.logger.error(LogMessages.ERROR_DEFAULT_SAMPLING_SETTINGS_NOT_UPDATED, e);
            throw e;
        }

        // The result is parsed from the string the helper returns after writing, not copied from
        // the input, so the caller sees what the settings file now holds.
        SamplingSettings updatedSettings = this.jsonStringToRepMapper.convertJSONStringToRep(updatedSettingsStr,
                SamplingSettings.class);

        this.logger.info(LogMessages.DEFAULT_SAMPLING_SETTINGS_UPDATED);
        return updatedSettings;

    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.datamining.provider.service. DefaultSamplingSettingsService# delete()
     */
    @Override
    public void delete() throws NotFoundException, ServerErrorException, ConflictException {

        // Get the DataMining folder
        Folder dataMiningFolder = this.foldersServiceHelper.getDataMiningFolder();

        // Delete the settings file
        this.settingsFileHelper.deleteSettingsFile(dataMiningFolder, "application/vnd.sas.analytics.data.mining.sampling.settings");

        // This is reached only if deleteSettingsFile returns normally; its exceptions propagate
        // unlogged by this method.
        this.logger.info(LogMessages.DEFAULT_SAMPLING_SETTINGS_DELETED);
    }

    /**
     * Creates and returns a SamplingSettings representation object with hardcoded default property
     * values.
     *
     * @return The SamplingSettings representation object with hardcoded default property values.
     */
    private SamplingSettings getHardCodedDefaultSamplingSettings() {
        this.logger.trace(LogHelper.methodEntryMessage(""));

        SamplingSettings samplingSettings = new SamplingSettings();
        // These built-in values are used only when no settings file exists; they are never written
        // to the file by get.
        samplingSettings.setSamplingEnabled(Boolean.FALSE);
        samplingSettings.setSamplingPercentage(50.0);

        this.logger.trace(LogHelper.methodExitMessage(samplingSettings));
        return samplingSettings;
    }

    /**
     * Converts the SamplingSettings representation class provided into a string.
     *
     * @param inputDefaultSamplingSettings
     *            The SamplingSettings representation class containing the sampling properties.
     *
     * @return The String containing the JSON consisting of the SamplingSettings.
     *
     * @throws BadRequestException
     *             if a JsonProcessingException occurs while converting the class to a string.
     *
     */
    private String convertDefaultSamplingSettingsToString(SamplingSettings inputDefaultSamplingSettings)
            throws BadRequestException {
        this.logger
        .trace(LogHelper.methodEntryMessage("inputDefaultSamplingSettings=\"" + inputDefaultSamplingSettings + "\""));
        String returnValue = null;

        // A fresh ObjectMapper with default configuration is used for each call, so the output
        // depends only on SamplingSettings' Jackson-visible properties and not on any
        // Spring-configured mapper.
        ObjectMapper objectMapper = new ObjectMapper();

        try {
            returnValue = objectMapper.writeValueAsString(inputDefaultSamplingSettings);
        } catch (JsonProcessingException toCatch) {
            // Serialization failure is reported as a client error (BadRequestException) with a
            // localized message and remediation text, not as a server error.
            final BadRequestException e = new BadRequestException(
                    this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_DEFAULT_SAMPLING_SETTINGS_INPUT_INVALID),
                    16715,
                    this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            this.logger.error(LogMessages.ERROR_DEFAULT_SAMPLING_SETTINGS_INPUT_INVALID, e);
            throw e;
        }

        // The exit trace logs the full JSON string that will be written to the settings file.
        this.logger.trace(LogHelper.methodExitMessage(returnValue));
        return returnValue;
    }

}
