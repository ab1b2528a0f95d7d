/*
 * Stores a project's sampling settings as a JSON file resource attached to the project folder, and
 * reads them back. Writing serializes the settings with Jackson, creates a file resource with the
 * sampling-settings media type, then associates it with the folder. Reading finds the folder's
 * file of that media type, fetches its bytes and maps the JSON to SamplingSettings. Updating
 * either creates the file or replaces its contents, then rereads the stored file, so callers get
 * back what the file service holds. File-service ResourceExceptions become ServerErrorException or
 * NotFoundException with codes 16721 to 16723 and localized messages.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.model.mapper.JsonStringToRepMapper;
import com.ralnoro.analytics.datamining.provider.representations.SamplingSettings;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ConflictException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.svcs.file.representations.FileResource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

/**
 * Helper class responsible for reading and writing the samplingSettings file resource.
 *
 */
@Component
public class SamplingSettingsFileHelperImpl implements SamplingSettingsFileHelper {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Every create, associate, lookup, content update and download goes through this client.
     */
    @Autowired
    private FileClientService fileClientService;

    @Autowired
    private AuditHelper auditHelper;

    @Autowired
    private MethodArgumentValidator methodArgumentValidator;

    @Autowired
    private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

    /**
     * Reading uses this mapper, while writing serializes with a fresh ObjectMapper in
     * convertSamplingSettingsToString.
     */
    @Autowired
    private JsonStringToRepMapper jsonStringToRepMapper;

    @Override
    public FileResource writeSamplingSettingsToFile(Folder projectFolder, SamplingSettings samplingSettings, HttpHeaders httpHeaders)
            throws ServerErrorException, BadRequestException {

        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "samplingSettings", samplingSettings);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "projectFolder", projectFolder);

        // Serializing first means a conversion failure throws before any file resource is created.
        // The folder id is used only in the error log.
        String samplingSettingsToString = convertSamplingSettingsToString(samplingSettings, projectFolder.getId());

        FileResource fileResource = null;

        // Create samplingSettingsFileResource
        try {
            // The bytes use the platform default charset, the same one
            // readSamplingSettingsFromFileResource uses when it decodes them.
            fileResource = fileClientService.createFileResource(new ByteArrayResource(samplingSettingsToString.getBytes()),
                    "application/vnd.sas.analytics.data.mining.sampling.settings+json", httpHeaders);
        } catch (ResourceException toCatch) {
            // Code 16722 is shared by creation, association and serialization failures, so only
            // the log message tells them apart.
            ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_SAMPLING_SETTINGS_NOT_SAVED),
                    16722,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), toCatch);
            logger.error(LogMessages.ERROR_SAMPLING_SETTINGS_CANNOT_BE_WRITTEN_TO_FILE, projectFolder.getId(), toThrow);

            throw toThrow;
        }

        FileResource associatedFileResource = null;

        // Associate samplingSettingsFileResource to project folder
        try {
            // The caller gets the resource returned by the association call, not the one from
            // creation.
            associatedFileResource = fileClientService.associateFileToFolder(fileResource, projectFolder, httpHeaders);
        } catch (ResourceException toCatch) {
            ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_SAMPLING_SETTINGS_NOT_SAVED),
                    16722,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), toCatch);
            logger.error(LogMessages.ERROR_CANNOT_ASSOCIATE_SAMPLING_SETTINGS_FILE_TO_FOLDER, projectFolder.getId(),
                    toThrow);

            throw toThrow;
        }

        return associatedFileResource;
    }

    @Override
    public SamplingSettings readSamplingSettingsFromFile(Folder parentFolder)
            throws NotFoundException, ServerErrorException, BadRequestException, ConflictException {

        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "parentFolder", parentFolder);

        // Retrieve the SamplingSettings FileResource
        FileResource samplingSettingsFileResource = fileClientService.getFileResource(parentFolder,
                "application/vnd.sas.analytics.data.mining.sampling.settings+json", null);

        // A null lookup result means the folder has no file of the sampling-settings media type.
        // This is reported as NotFoundException with code 16721, and the folder id is logged.
        if (samplingSettingsFileResource == null) {
            NotFoundException e = new NotFoundException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_SAMPLING_SETTINGS_NOT_FOUND),
                    16721,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_SAMPLING_SETTINGS_FILE_RESOURCE_NOT_FOUND, parentFolder.getId(), e);

            throw e;
        }

        // Downloading and parsing are shared with the update path through this method.
        return readSamplingSettingsFromFileResource(samplingSettingsFileResource);
    }

    @Override
    public SamplingSettings updateSamplingSettings(Folder folder, SamplingSettings samplingSettings, HttpHeaders httpHeaders) throws ServerErrorException, BadRequestException, ConflictException, NotFoundException {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "folder", folder);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "samplingSettings", samplingSettings);

        SamplingSettings updatedSettings = null;

        // Define the new SamplingSettings json
        String samplingSettingsToString = convertSamplingSettingsToString(samplingSettings, folder.getId());

        // Obtain the existing SamplingSettings FileResource
        FileResource fileResource = fileClientService.getFileResource(folder,
                "application/vnd.sas.analytics.data.mining.sampling.settings+json", null);
        // When no file exists, the write path serializes the settings again, and the string built
        // above goes unused in this branch.
        if (fileResource == null) {
            // If the file does not exist, create it
            logger.debug("Sampling settings file does not exist. Need to create one.");
            fileResource = writeSamplingSettingsToFile(folder, samplingSettings, httpHeaders);
        } else {
            // If the Samplingsettings FileResource exists, replace the contents
            try {
                // Only the contents of the existing resource are replaced. A failure becomes
                // ServerErrorException with code 16723, and its message includes the folder name.
                fileResource = fileClientService.updateFileResourceContents(fileResource,
                    new ByteArrayResource(samplingSettingsToString.getBytes()),
                    "application/vnd.sas.analytics.data.mining.sampling.settings+json", httpHeaders);
            } catch (ResourceException toCatch) {
                ServerErrorException toThrow = new ServerErrorException(
                        auditHelper.getClientLocaleMessage(MessageKey.ERROR_SAMPLING_SETTINGS_NOT_UPDATED, folder.getName()),
                        16723,
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), toCatch);
                logger.error(LogMessages.ERROR_SAMPLING_SETTINGS_NOT_UPDATED, folder.getName(), toThrow);
    
                throw toThrow;
            }
        }

        // Rereading the created or updated resource makes an extra fetch, but the result reflects
        // the stored JSON rather than the input object.
        updatedSettings = readSamplingSettingsFromFileResource(fileResource);

        return updatedSettings;
    }

    @Override
    public SamplingSettings readSamplingSettingsFromFileResource(FileResource samplingSettingsFileResource)
            throws NotFoundException, ServerErrorException {
        SamplingSettings samplingSettings = null;
        ByteArrayResource byteArrayResource = null;
        // Obtain the SamplingSettings fileContents
        try {
            byteArrayResource = fileClientService.getFileContents(samplingSettingsFileResource);
        } catch (ResourceException toCatch) {
            // An HTTP 404 from the file service becomes NotFoundException, and any other status
            // becomes ServerErrorException. Both use code 16721 and the same message key.
            if (HttpStatus.NOT_FOUND.equals(toCatch.getHttpStatus())) {
                NotFoundException toThrow = new NotFoundException(
                        auditHelper.getClientLocaleMessage(MessageKey.ERROR_SAMPLING_SETTINGS_NOT_FOUND), 16721,
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), toCatch);
                logger.error(LogMessages.ERROR_SAMPLING_SETTINGS_FILE_CONTENTS_NOT_FOUND, toThrow);

                throw toThrow;
            } else {
                ServerErrorException toThrow = new ServerErrorException(
                        auditHelper.getClientLocaleMessage(MessageKey.ERROR_SAMPLING_SETTINGS_NOT_FOUND),
                        16721,
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), toCatch);
                logger.error(LogMessages.ERROR_SAMPLING_SETTINGS_FILE_CONTENTS_NOT_RETRIEVED, toThrow);

                throw toThrow;
            }
        }

        // Decoding with the platform default charset matches how the write and update paths encode
        // the JSON.
        String json = new String(byteArrayResource.getByteArray());
        samplingSettings = jsonStringToRepMapper.convertJSONStringToRep(json, SamplingSettings.class);

        return samplingSettings;

    }

    /**
     * Helper method to convert a SamplingSettings object to a JSON string 
     * @param inputSamplingSettings
     * @param folderId
     * @return the JSON representation of the sampling settings
     * @throws ServerErrorException
     */
    private String convertSamplingSettingsToString(SamplingSettings inputSamplingSettings, String folderId)
            throws ServerErrorException {

        String returnValue = null;
        // A new ObjectMapper with default settings is built on each call, so any configuration of
        // the injected mapper does not apply to writing.
        ObjectMapper objectMapper = new ObjectMapper();

        try {
            returnValue = objectMapper.writeValueAsString(inputSamplingSettings);
        } catch (JsonProcessingException toCatch) {
            // Serialization failures share code 16722 with save failures, and the folder id goes
            // only into the log.
            ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_SAMPLING_SETTINGS_NOT_SAVED),
                    16722,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), toCatch);
            logger.error(LogMessages.ERROR_SAMPLING_SETTINGS_CANNOT_BE_CONVERTED_TO_STRING, folderId, toThrow);

            throw toThrow;
        }

        return returnValue;
    }
}
