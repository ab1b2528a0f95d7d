package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.datamining.provider.representations.ClassificationCutoffSettings;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.svcs.file.representations.FileResource;

import java.util.Map;

/**
 * Project-level operations on classification cutoff settings, placed over the file storage. Unlike
 * the file helper, the update and read methods take no HTTP headers.
 * getProjectClassificationCutoffSettings returns the settings directly rather than an Optional.
 * buildClassificationCutoffSettingsWithValues returns a new settings object for the named cutoff,
 * built from the name-to-value map. validateClassificationCutoffValue signals an unacceptable
 * cutoff only through BadRequestException. persistProjectClassificationCutoffSettings writes the
 * file and adds it to the project folder, returning the file resource.
 */
public interface ClassificationCutoffSettingsHelper {
    
    /**
     * Writes the classification cutoff settings file and adds it to the project folder.
     * 
     * @param projectFolder the folder where the project will reside
     * @param project the data mining project object
     * @return the file resource object for the classification cutoff setting file to be persisted
     * @throws BadRequestException
     * @throws ServerErrorException 
     */
    FileResource persistProjectClassificationCutoffSettings(Folder projectFolder, AnalyticsProject project) throws BadRequestException, ServerErrorException;

    /**
     * Reads the ClassificationCutoffSettings file for the project specified by the parameter passed.
     * 
     * @param projectFolder
     * @throws ServerErrorException
     */
    ClassificationCutoffSettings getProjectClassificationCutoffSettings(Folder projectFolder) throws ServerErrorException;
    
    /**
     * Updates the classification cutoff settings file located in the parent project folder passed as a parameter.
     * 
     * @param folder in which the cutoff settings file lives
     * @param classificationCutoffSettings the cutoff settings
     * @return the updated cutoff settings
     * @throws BadRequestException
     * @throws ServerErrorException
     */
    ClassificationCutoffSettings updateClassificationCutoffSettings(Folder folder,
            ClassificationCutoffSettings classificationCutoffSettings) throws BadRequestException, ServerErrorException;

    /**
     * Builds a ClassificationCutoffSettings object based on the new values passed as a parameter.
     * @param values the values and their names associated to the cutoff we want to update
     * @param cutoffName the name of the cutoff to update
     * @param classificationCutoffSettings the current classificationCutoffSettings object
     * @return a new ClassificationCutoffSettings object with the new values
     * @throws BadRequestException
     */
    ClassificationCutoffSettings buildClassificationCutoffSettingsWithValues(Map<String, String> values, String cutoffName,
            ClassificationCutoffSettings classificationCutoffSettings) throws BadRequestException;

    /**
     * Validates the cutoff value passed as a parameter.
     * 
     * @param cutoffValue
     */
    void validateClassificationCutoffValue(double cutoffValue) throws BadRequestException;
}
