/*
 * Stores a project's classification cutoff settings as a JSON file in the file service and reads
 * them back. Settings are serialized with Jackson, uploaded as a file resource with a fixed media
 * type, and then associated with the project folder. Later lookups find that file by folder and
 * media type, and parse its contents back into a settings object. The update path creates the file
 * if none exists, or else replaces its contents. In both cases it then re-reads the stored file,
 * so the caller gets what was actually persisted. Remote failures are rethrown as localized
 * ServerErrorExceptions carrying an error code and a contact-support remediation.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.model.mapper.JsonStringToRepMapper;
import com.ralnoro.analytics.datamining.provider.representations.ClassificationCutoffSettings;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.svcs.file.representations.FileResource;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Component;

@Component
public class ClassificationCutoffSettingsFileHelperImpl implements ClassificationCutoffSettingsFileHelper {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Every create, lookup, associate, update and content-read call in this class goes through
     * this client.
     */
    @Autowired
    private FileClientService fileClientService;
    
    /**
     * Supplies the client-locale message and the remediation text for each ServerErrorException
     * built here.
     */
    @Autowired
    private AuditHelper auditHelper;

    @Autowired
    private MethodArgumentValidator methodArgumentValidator;
    
    @Autowired
    private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

    
    /**
     * Parses stored JSON back into settings, while writing uses a local ObjectMapper, so the two
     * must map the same fields.
     */
    @Autowired
    private JsonStringToRepMapper jsonStringToRepMapper;

    /**
     * Writes the classification cutoff settings file, associating it with the project specified by the parameter.
     * 
     * @param projectFolder the project folder
     * @param classificationCutoffSettings the classification cutoff settings to write to file
     * @param httpHeaders
     * @return the FileResource object that was created
     * @throws ServerErrorException 
     */
    @Override
    public FileResource writeClassificationCutoffSettingsToFile(Folder projectFolder,
            ClassificationCutoffSettings classificationCutoffSettings, HttpHeaders httpHeaders) throws ServerErrorException {
        // The settings are checked before the folder. BadRequestException.class is the exception
        // type handed to the validator.
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "classificationCutoffSettings", classificationCutoffSettings);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "projectFolder", projectFolder);

        // Serialization runs before any remote call, so a conversion failure leaves no file
        // resource behind.
        String classificationCutoffSettingsToString = convertClassificationCutoffSettingsToString(classificationCutoffSettings,
                projectFolder);

        FileResource fileResource = null;
        FileResource associatedFileResource;
        try {
            // The media type given here is the key that getFileResource later uses to find this
            // file. All four copies of the string must stay identical, or read and update will not
            // see files written here.
            fileResource = fileClientService.createFileResource(
                    new ByteArrayResource(classificationCutoffSettingsToString.getBytes()),
                    "application/vnd.sas.analytics.data.mining.classification.cutoff.settings+json", httpHeaders);
        } catch (ResourceException toCatch) {
            // Code 16660 is shared by creation, association and conversion failures. Only the log
            // message tells them apart.
            ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_CLASSIFICATION_CUTOFF_SETTINGS_NOT_SAVED,
                            new Object[] { projectFolder.getName() }),
                    16660,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT, new Object[0]), toCatch);                    
            logger.error(LogMessages.ERROR_CLASSIFICATION_CUTOFF_SETTINGS_CANNOT_BE_WRITTEN_TO_FILE, projectFolder.getId(), toThrow);
            throw toThrow;
        }
        
        try {
            // Association is the second step, and the method returns the resource that association
            // returns, not the one from creation.
            associatedFileResource = fileClientService.associateFileToFolder(fileResource, projectFolder, httpHeaders);
        } catch (ResourceException toCatch) {
            ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_CLASSIFICATION_CUTOFF_SETTINGS_NOT_SAVED,
                            new Object[] { projectFolder.getName() }),
                    16660,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT, new Object[0]), toCatch);                    
            logger.error(LogMessages.ERROR_CANNOT_ASSOCIATE_CLASSIFICATION_CUTOFF_SETTINGS_FILE_TO_FOLDER, projectFolder.getId(), toThrow);
            throw toThrow;
        }
        return associatedFileResource;

    }

    /**
     * If the classification cutoff settings file exists for the project passed by the parameter, read it and return the classification cutoff setting
     * representation object. If it does not exist, then return an empty optional.
     * 
     * @param parentFolder the parent folder from which to read the file from
     * @throws BadRequestException
     * @throws ServerErrorException
     */
    @Override
    public Optional<ClassificationCutoffSettings> readClassificationCutoffSettingsFromFile(Folder parentFolder)
            throws BadRequestException, ServerErrorException {
        // A null folder is rejected before it is dereferenced for the lookup or the warning.
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "parentFolder", parentFolder);
        // The lookup is by folder and media type, and the null third argument is passed through
        // unchanged.
        FileResource classificationCutoffSettingsFileResource =
                fileClientService.getFileResource(parentFolder, "application/vnd.sas.analytics.data.mining.classification.cutoff.settings+json", null);
        ClassificationCutoffSettings classificationCutoffSettings = null;

        // A missing file is not an error here: it is logged as a warning with the folder id and
        // yields an empty Optional.
        if (classificationCutoffSettingsFileResource == null) {
            logger.warn(LogMessages.ERROR_CLASSIFICATION_CUTOFF_SETTINGS_FILE_RESOURCE_NOT_FOUND, parentFolder.getId());
        } else {
            // Failures while fetching or parsing the contents propagate to the caller rather than
            // producing an empty result.
            classificationCutoffSettings = readClassificationCutoffSettingsFromFileResource(classificationCutoffSettingsFileResource);
        }
       
        return Optional.ofNullable(classificationCutoffSettings);
    }
    
    /**
     * Updates the classification cutoff settings file for the project passed as a parameter.
     * 
     * @param folder
     * @param classificationCutoffSettings
     * @param httpHeaders
     * @return updated settings
     * @throws BadRequestException
     * @throws ServerErrorException
     */
    @Override
    public ClassificationCutoffSettings updateClassificationCutoffSettings(Folder folder,
            ClassificationCutoffSettings classificationCutoffSettings, HttpHeaders httpHeaders)
            throws BadRequestException, ServerErrorException {
        // Both arguments are validated before serialization, which dereferences the folder when it
        // reports an error.
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "folder", folder);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "classificationCutoffSettings", classificationCutoffSettings);
        
        ClassificationCutoffSettings updatedSettings = null; 
        
        // Serialized up front even though the creation branch serializes again inside
        // writeClassificationCutoffSettingsToFile. Unserializable settings therefore fail before
        // any lookup.
        String classificationCutoffSettingsToString = convertClassificationCutoffSettingsToString(classificationCutoffSettings, folder);

        FileResource fileResource =
                fileClientService.getFileResource(folder, "application/vnd.sas.analytics.data.mining.classification.cutoff.settings+json", null);

        // For example, a project with no settings file yet takes this branch: it creates and
        // associates a new file with code 16660 on failure. A project that already has one goes to
        // the else branch and has its contents replaced.
        if (fileResource == null) {
            logger.debug("ClassificationCutoffSettings file does not exist. Need to create one.");
            fileResource = writeClassificationCutoffSettingsToFile(folder, classificationCutoffSettings, httpHeaders);
        } else {
            try {
                // Replaces the contents of the existing resource in place under the same media
                // type, keeping its folder association.
                fileResource = fileClientService.updateFileResourceContents(fileResource,
                        new ByteArrayResource(classificationCutoffSettingsToString.getBytes()),
                        "application/vnd.sas.analytics.data.mining.classification.cutoff.settings+json", httpHeaders);
            } catch (ResourceException toCatch) {
                // Code 16661 separates update failures from the creation failures reported with
                // 16660.
                ServerErrorException toThrow =
                        new ServerErrorException(
                                auditHelper.getClientLocaleMessage(MessageKey.ERROR_CLASSIFICATION_CUTOFF_SETTINGS_NOT_UPDATED,
                                        new Object[] { folder.getName() }),
                                16661,
                                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT, new Object[0]), toCatch);
                logger.error(LogMessages.ERROR_CLASSIFICATION_CUTOFF_SETTINGS_NOT_UPDATED, folder.getId(), toThrow);
                throw toThrow;
            }

        }
        // Re-reads from the file service so the returned settings reflect the stored content, at
        // the cost of one more fetch.
        updatedSettings = readClassificationCutoffSettingsFromFileResource(fileResource);
        return updatedSettings;

    }
    
    /**
     * Reads and returns an classification cutoff file representation for the file resource information passed as a parameter.
     * 
     * @param classificationCutoffSettingsFileResource
     * @return classification cutoff file representation
     * @throws BadRequestException
     * @throws ServerErrorException
     */
    @Override
    public ClassificationCutoffSettings readClassificationCutoffSettingsFromFileResource(
            FileResource classificationCutoffSettingsFileResource) throws BadRequestException, ServerErrorException {
        // A null resource is rejected before its contents are requested.
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "classificationCutoffSettingsFileResource",
                classificationCutoffSettingsFileResource);
        
        ClassificationCutoffSettings classificationCutoffSettings = null;
        ByteArrayResource byteArrayResource = null;
        try {
            // Only a ServerErrorException from the content fetch is caught and rewrapped, with
            // code 16687 and a message that takes no arguments.
            byteArrayResource = fileClientService.getFileContents(classificationCutoffSettingsFileResource);
        } catch (ServerErrorException toCatch) {
            ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_CLASSIFICATION_CUTOFF_SETTINGS_NOT_FOUND, new Object[] {}),
                    16687,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT, new Object[0]), toCatch);
            logger.error(LogMessages.ERROR_CLASSIFICATION_CUTOFF_SETTINGS_FILE_CONTENTS_NOT_RETRIEVED, toThrow);
            throw toThrow;
        }

        // Decodes the bytes with the platform default charset, which matches the getBytes() call
        // used when the file is written or updated.
        String json = new String(byteArrayResource.getByteArray());
        // The target class is passed explicitly so the JSON is bound straight to a
        // ClassificationCutoffSettings instance.
        classificationCutoffSettings = jsonStringToRepMapper.convertJSONStringToRep(json, ClassificationCutoffSettings.class);

        return classificationCutoffSettings;
    }
    
    /**
     * Converts a ClassificationCutoffSettings object into its String object
     * @param inputClassificationCutoffSettings the ClassificationCutoffSettings object to be converted
     * @param projectFolder the project folder, used for error reporting
     * @return the String version of the ClassificationCutoffSettings object to be converted
     * @throws ServerErrorException
     */
    private String convertClassificationCutoffSettingsToString(ClassificationCutoffSettings inputClassificationCutoffSettings,
            Folder projectFolder) throws ServerErrorException {
        String returnValue = null;
        
        // A new ObjectMapper with default configuration is created on each call.
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            returnValue = objectMapper.writeValueAsString(inputClassificationCutoffSettings);
        } catch (JsonProcessingException toCatch) {
            // The folder is used only for the error message and log id here, so callers must have
            // checked it for null beforehand.
            ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_CLASSIFICATION_CUTOFF_SETTINGS_NOT_SAVED,
                            new Object[] { projectFolder.getName() }),
                    16660,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT, new Object[0]), toCatch);                    
            logger.error(LogMessages.ERROR_CLASSIFICATION_CUTOFF_SETTINGS_CANNOT_BE_CONVERTED_TO_STRING,
                    projectFolder.getId(), toThrow);            
            throw toThrow;
        }
        return returnValue;
        
    }

    
}
