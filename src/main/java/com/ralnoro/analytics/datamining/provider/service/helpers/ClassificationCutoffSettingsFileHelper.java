package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.datamining.provider.representations.ClassificationCutoffSettings;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.svcs.file.representations.FileResource;

import java.util.Optional;

import org.springframework.http.HttpHeaders;

/**
 * Persistence contract for a project's classification cutoff settings file. A missing file is not
 * an error when reading: readClassificationCutoffSettingsFromFile returns an empty Optional.
 * updateClassificationCutoffSettings returns the settings as they stand after the update. The
 * write method returns the FileResource that was created.
 * readClassificationCutoffSettingsFromFileResource needs a resource the caller already holds.
 * Failures to reach or change the file surface as ServerErrorException, and bad arguments as
 * BadRequestException.
 */
public interface ClassificationCutoffSettingsFileHelper {
    
    
    /**
     * Writes the classification cutoff settings file, associating it with the project specified by the parameter.
     * 
     * @param projectFolder the project folder
     * @param classificationCutoffSettings the classification cutoff settings to write to file
     * @param httpHeaders
     * @return the FileResource object that was created
     * @throws ServerErrorException 
     */
    FileResource writeClassificationCutoffSettingsToFile(Folder projectFolder,  ClassificationCutoffSettings classificationCutoffSettings,
            HttpHeaders httpHeaders)
            throws ServerErrorException;
    
    /**
     * If the classification cutoff settings file exists for the project passed by the parameter, read it and return the classification cutoff setting
     * representation object. If it does not exist, then return an empty optional.
     * 
     * @param parentFolder the parent folder from which to read the file from
     * @throws BadRequestException
     * @throws ServerErrorException
     */
    Optional<ClassificationCutoffSettings> readClassificationCutoffSettingsFromFile(Folder parentFolder)
            throws BadRequestException, ServerErrorException;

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
    ClassificationCutoffSettings updateClassificationCutoffSettings(Folder folder,
            ClassificationCutoffSettings classificationCutoffSettings, HttpHeaders httpHeaders)
            throws BadRequestException, ServerErrorException;
    /**
     * Reads and returns an classification cutoff file representation for the file resource information passed as a parameter.
     * 
     * @param classificationCutoffSettingsFileResource
     * @return classification cutoff file representation
     * @throws BadRequestException
     * @throws ServerErrorException
     */
    ClassificationCutoffSettings readClassificationCutoffSettingsFromFileResource(FileResource classificationCutoffSettingsFileResource)
            throws BadRequestException, ServerErrorException;

}
