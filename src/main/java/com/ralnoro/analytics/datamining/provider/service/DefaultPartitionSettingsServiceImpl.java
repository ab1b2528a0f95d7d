package com.ralnoro.analytics.datamining.provider.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.DefaultPartitionSettingsConstants;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.model.mapper.JsonStringToRepMapper;
import com.ralnoro.analytics.datamining.provider.representations.PartitionSettings;
import com.ralnoro.analytics.datamining.provider.service.helpers.FoldersServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.LogHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.PartitionSettingsHelper;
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
 * Stores the default partition settings as one settings file in the DataMining folder, found by its
 * media type. get, update and delete must all pass the same media type string, or they will
 * address different files.
 */
@Service
public class DefaultPartitionSettingsServiceImpl implements DefaultPartitionSettingsService {

    @Autowired
    private AuditHelper                              auditHelper;

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private PartitionSettingsHelper                   partitionSettingsHelper;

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
     * @see com.ralnoro.analytics.datamining.provider.service. DefaultPartitionSettingsService# get ()
     */
    @Override
    public PartitionSettings get() throws ServerErrorException, NotFoundException,
            ConflictException {

        PartitionSettings returnValue = null;

        // Get the DataMining folder
        Folder dataMiningFolder = this.foldersServiceHelper.getDataMiningFolder();

        // Get the content of the partition settings file
        Optional<String> defaultPartitionSettingsAsString = this.settingsFileHelper
        .getSettingsFileContentsAsString(dataMiningFolder, "application/vnd.sas.analytics.data.mining.partition.settings");

        // If the settings file does not exist then construct a default PartitionSettings
        // representation with default properties.
        if (!defaultPartitionSettingsAsString.isPresent()) {
            // When no settings file exists, get returns hardcoded defaults and writes nothing.
            // Only update ever creates the file.
            this.logger.debug("Partition settings do not exist.  Using hardcoded values.");
            returnValue = getHardCodedDefaultPartitionSettings();
        } else {
            this.logger.debug("Partition settings exist.  Return the settings");
            returnValue = this.jsonStringToRepMapper.convertJSONStringToRep(defaultPartitionSettingsAsString.get(),
                    PartitionSettings.class);
        }

        return returnValue;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.datamining.provider.service. DefaultPartitionSettingsService# update
     * (com.ralnoro.analytics.datamining.provider.representations. PartitionSettings)
     */
    @Override
    public PartitionSettings update(PartitionSettings inputDefaultPartitionSettings)
            throws BadRequestException, ServerErrorException, NotFoundException, ConflictException {

        // Validate inputs
        this.methodArgumentValidator.checkParameterForNull(BadRequestException.class, this.logger,
                "inputDefaultPartitionSettings", inputDefaultPartitionSettings);
        // The null check has to come first, because reading the settings from a null input would
        // throw before the validator could report a bad request. Validation also runs before the
        // folder lookup, so a rejected input never touches storage.
        this.partitionSettingsHelper.validatePartitionSettings(inputDefaultPartitionSettings.getTrain(),
                inputDefaultPartitionSettings.getValid(), inputDefaultPartitionSettings.getTest());

        // Get the DataMining folder
        Folder dataMiningFolder = this.foldersServiceHelper.getDataMiningFolder();

        // Convert the PartitionSettings representation object to a string for storing inside the
        // settings file

        String partitionSettingsStr = convertDefaultPartitionSettingsToString(inputDefaultPartitionSettings);

        // Update the existing settings if it exists or create it if it does not
        String updatedSettingsStr = null;
        // Only a ServerErrorException from the helper is rewrapped, with code 16731 and the
        // original kept as its cause. NotFoundException and ConflictException pass through
        // unchanged.
        try {
            updatedSettingsStr = this.settingsFileHelper.updateOrCreateSettingsFile(dataMiningFolder,
                    partitionSettingsStr, "application/vnd.sas.analytics.data.mining.partition.settings");
        } catch (ServerErrorException ex) {
            final ServerErrorException e = new ServerErrorException(
                    this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_DEFAULT_PARTITION_SETTINGS_NOT_UPDATED),
                    16731,
                    this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), ex);
            this.logger.error(LogMessages.ERROR_DEFAULT_PARTITION_SETTINGS_NOT_UPDATED, e);
            throw e;
        }

        // The response is parsed from the content the helper returned, not echoed from the input,
        // so the caller sees the settings as stored.
        PartitionSettings updatedSettings = this.jsonStringToRepMapper.convertJSONStringToRep(updatedSettingsStr,
                PartitionSettings.class);

        this.logger.info(LogMessages.DEFAULT_PARTITION_SETTINGS_UPDATED);
        return updatedSettings;

    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.datamining.provider.service. DefaultPartitionSettingsService# delete()
     */
    @Override
    public void delete() throws NotFoundException, ServerErrorException, ConflictException {

        // Get the DataMining folder
        Folder dataMiningFolder = this.foldersServiceHelper.getDataMiningFolder();

        // Delete the settings file
        this.settingsFileHelper.deleteSettingsFile(dataMiningFolder, "application/vnd.sas.analytics.data.mining.partition.settings");

        // Reached only when the delete call returned without throwing.
        this.logger.info(LogMessages.DEFAULT_PARTITION_SETTINGS_DELETED);
    }

    /**
     * Creates and returns a PartitionSettings representation object with hardcoded default property
     * values.
     *
     * @return The PartitionSettings representation object with hardcoded default property values.
     */
    private PartitionSettings getHardCodedDefaultPartitionSettings() {
        this.logger.trace(LogHelper.methodEntryMessage(""));

        // A new object is built on each call, so a caller that changes the returned settings
        // cannot alter later defaults.
        PartitionSettings partitionSettings = new PartitionSettings();
        partitionSettings.setPartitionEnabled(DefaultPartitionSettingsConstants.DEFAULT_PARTITION_IS_ENABLED_FLAG);
        partitionSettings.setPartitionMethod(DefaultPartitionSettingsConstants.DEFAULT_PARTITION_METHOD_VALUE);
        partitionSettings.setTrain(DefaultPartitionSettingsConstants.DEFAULT_TRAIN_VALUE);
        partitionSettings.setValid(DefaultPartitionSettingsConstants.DEFAULT_VALID_VALUE);
        partitionSettings.setTest(DefaultPartitionSettingsConstants.DEFAULT_TEST_VALUE);

        this.logger.trace(LogHelper.methodExitMessage(partitionSettings));
        return partitionSettings;
    }

    /**
     * Converts the PartitionSettings representation class provided into a string.
     *
     * @param inputDefaultPartitionSettings
     *            The PartitionSettings representation class containing the partition properties.
     *
     * @return The String containing the JSON consisting of the PartitionSettings.
     *
     * @throws BadRequestException
     *             if a JsonProcessingException occurs while converting the class to a string.
     *
     */
    private String convertDefaultPartitionSettingsToString(PartitionSettings inputDefaultPartitionSettings)
            throws BadRequestException {
        this.logger
        .trace(LogHelper.methodEntryMessage("inputDefaultPartitionSettings=\"" + inputDefaultPartitionSettings + "\""));
        String returnValue = null;

        // A new, unconfigured mapper is created on each call, so the stored JSON follows Jackson's
        // default serialization of PartitionSettings.
        ObjectMapper objectMapper = new ObjectMapper();

        try {
            returnValue = objectMapper.writeValueAsString(inputDefaultPartitionSettings);
        } catch (JsonProcessingException toCatch) {
            // A serialization failure is reported as a bad request with code 16730.
            final BadRequestException e = new BadRequestException(
                    this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_DEFAULT_PARTITION_SETTINGS_INPUT_INVALID),
                    16730,
                    this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            this.logger.error(LogMessages.ERROR_DEFAULT_PARTITION_SETTINGS_INPUT_INVALID, e);
            throw e;
        }

        this.logger.trace(LogHelper.methodExitMessage(returnValue));
        return returnValue;
    }

}
