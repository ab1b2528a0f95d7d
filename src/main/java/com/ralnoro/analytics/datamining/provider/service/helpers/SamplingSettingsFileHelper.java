package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.datamining.provider.representations.SamplingSettings;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ConflictException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.svcs.file.representations.FileResource;

import org.springframework.http.HttpHeaders;

/**
 * Helper class responsible for executing work associated with the sampling settings file resource. <br>
 *
 *
 */
public interface SamplingSettingsFileHelper {

    /**
     * Will write the SamplingSettings object to the project folder as file resource.
     *
     * @param projectFolder
     *            - the folder the SamplingSettings json should be written to.
     * @param samplingSettings
     *            - the SamplingSettings object representation of the json.
     * @param httpHeaders
     *            - The HTTPHeaders of the origination request that will ultimately be passed down to the File Service.
     *
     * @return the FileResource representation of the output json file
     *
     * @throws ServerErrorException
     *             Thrown if the samplingSettings file cannot be saved to file.
     */
    FileResource writeSamplingSettingsToFile(Folder projectFolder, SamplingSettings samplingSettings, HttpHeaders httpHeaders)
            throws ServerErrorException, BadRequestException;

    /**
     * Will read the existing sampling settings file.
     *
     * @param parentFolder
     *            - the project folder of the samplingSettings to return.
     *
     * @return the sampling settings.
     *
     * @throws ServerErrorException
     *             Thrown if the samplingSettings file cannot be read
     * @throws NotFoundException
     *             Thrown if the samplingSettings file is not found
     * @throws ConflictException
     *             Thrown if there is a conflict reading the samplingSettings file.
     */
    SamplingSettings readSamplingSettingsFromFile(Folder parentFolder)
            throws ServerErrorException, BadRequestException, ConflictException, NotFoundException;
    
    /**
     * Will update the existing sampling settings file.
     *
     * @param projectFolder
     *            - the project folder of the samplingSettings to update.
     * @param samplingSettings
     *            - the samplingSettings to update.
     * @param httpHeaders
     *            - the http headerds from the original request.
     *
     * @return the updated sampling settings.
     *
     * @throws ServerErrorException
     *             Thrown if the samplingSettings file cannot be read
     * @throws NotFoundException
     *             Thrown if the samplingSettings file is not found
     * @throws ConflictException
     *             Thrown if there is a conflict reading the samplingSettings file.
     * @throws BadRequestException
     *             Thrown if proper parameters are not passed in.
     */
    SamplingSettings updateSamplingSettings(Folder projectFolder, SamplingSettings samplingSettings, HttpHeaders httpHeaders)
            throws ServerErrorException, BadRequestException, ConflictException, NotFoundException;
    
    /**
     * Will create a representation of sampling settings from a supplied FileResource.
     *
     * @param samplingSettingsFileResource
     *            - the file resource containing the sampling settings.
     *
     * @return the read sampling settings.
     *
     * @throws ServerErrorException
     *             Thrown if the samplingSettings file cannot be read
     * @throws NotFoundException
     *             Thrown if the samplingSettings file is not found
     */
    SamplingSettings readSamplingSettingsFromFileResource(FileResource samplingSettingsFileResource)
            throws NotFoundException, ServerErrorException;
}
