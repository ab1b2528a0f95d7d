package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.datamining.provider.representations.SamplingSettings;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ConflictException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;

import java.util.Map;

/**
 * Helper class responsible for executing work associated with the sampling settings for a project
 *
 */
public interface SamplingSettingsHelper {

    /**
     * Extracts and then saves the samplingSettings from the input analytic project into the project folder.
     *
     * @param projectFolder
     *            - the folder that the SamplingSettings file will reside.
     * @param analyticsProject
     *            - the project with the samplingSettings.
     * @throws BadRequestException
     *             Thrown if the input parameters are not valid.
     * @throws ServerErrorException
     *             Thrown if persisting the samplingSettings fails for any reason.
     */
    void persistProjectSamplingSettings(Folder projectFolder, AnalyticsProject analyticsProject) throws BadRequestException,
            ServerErrorException;

    /**
     * Reads, from the associated folder, the samplingSettings json file of the project.
     *
     * @param inputFolder
     *            - the folder containing the samplingSettings json file.
     *
     * @return SamplingSettings object representation of the results of the read.
     *
     * @throws ServerErrorException
     *             Thrown if the read of the samplingSettings fails for any reason.
     * @throws BadRequestException
     *             Thrown if the input folder parameter is null.
     */
    SamplingSettings getProjectSamplingSettings(Folder inputFolder) throws ServerErrorException, BadRequestException;

    /**
     * Will update the SamplingSettings file based on input values.
     *
     * @param parentFolder
     *            - the parent folder of the file to update.
     * @param samplingSettings
     *            - The samplingSettings object that needs to be persisted as JSON
     *
     * @return the updated SamplingSettings object.
     *
     * @throws BadRequestException
     *             Thrown if the parentFolder parameter or samplingSettings is null.
     * @throws ServerErrorException
     *             Thrown if the samplingSettings file cannot be read OR saved
     * @throws NotFoundException
     *             Thrown if no parent folder exists.
     * @throws ConflictException
     *             Thrown if there is a conflict reading the samplingSettings file.
     */
    public SamplingSettings updateSamplingSettings(Folder parentFolder, SamplingSettings samplingSettings)
            throws ServerErrorException, BadRequestException, ConflictException, NotFoundException;

    /**
     * Will populate a sample settings object with provided values and return it.
     *
     * @param values
     *            - a map with the values to create a samplingSettings object from.
     * @param defaultValueType
     *            - a string representing the attribute name of a property that should not be picked up from the values map.
     *            This is indicative of consuming the default (supplied) value instead.
     * @param defaultSamplingSettings
     *            - If the defaultValueType is to be used, this object will contain the default values.
     *
     * @return A new (populated) SamplingSettings object.
     *
     * @throws BadRequestException
     *             Thrown if the provided samplingPercentage (in the input properties) is not valid.
     */
    SamplingSettings buildSamplingSettingsWithValues(Map<String, String> values, String defaultValueType,
            SamplingSettings defaultSamplingSettings) throws BadRequestException;

    /**
     * Validates a sampling percentage.
     *
     * @param samplingPercentage
     *            - the percent value to validate
     *
     * @throws BadRequestException
     *             Thrown if the percent value is not valid
     */
    void validateSamplingPercentage(double samplingPercentage) throws BadRequestException;
}
