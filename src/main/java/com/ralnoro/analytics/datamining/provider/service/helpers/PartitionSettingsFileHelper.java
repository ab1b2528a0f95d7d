package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.datamining.provider.representations.PartitionSettings;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ConflictException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;

import org.springframework.http.HttpHeaders;

/**
 * Helper methods for reading and writing the partition settings file.  The partition settings
 * file is used to store the partition settings of a project.
 *
 */
public interface PartitionSettingsFileHelper {

    /**
     * Writes the partition file to the specified folder using the partitionSettings.
     *
     * @param projectFolder the project folder
     * @param partitionSettings partition settings
     * @param headers         http headers to propagate support request ids
     * @throws BadRequestException if there is a problem constructing the json file
     * @throws ServerErrorException if there is a problem writing the file to a folder
     */
    void writePartitionSettingsToFile(Folder projectFolder, PartitionSettings partitionSettings, HttpHeaders headers)
        throws ServerErrorException, BadRequestException;

    /**
     * Retrieves the partition settings representation from the project folder
     *
     * @param projectFolder the project folder
     * @return PartitionSettings representation for the project
     * @throws NotFoundException    if there are no partition settings in the folder
     * @throws ServerErrorException if there is a problem reading the file from the folder
     * @throws BadRequestException  if there is problem converting the json file to a PartitionSettings
     *                              representation
     * @throws ConflictException if more than one partition settings is found
     */
    PartitionSettings readPartitionSettingsFromFile(Folder projectFolder) throws ServerErrorException,
        BadRequestException,
        NotFoundException,
        ConflictException;

    /**
     * Update the partition settings for a project if the partition settings are not yet locked.
     *
     * @param projectFolder the project folder
     * @param partitionSettings the updated partition settings
     * @param headers         http headers to propagate support request ids
     * @return the partition settings object for the project
     * @throws ServerErrorException if there is a problem saving or retrieving the partition settings
     * @throws BadRequestException if there is a problem in the format of the partition settings request body
     * @throws ConflictException if the project is already partitioned
     */
    PartitionSettings updatePartitionSettings(Folder projectFolder, PartitionSettings partitionSettings,
                                              HttpHeaders headers) throws ServerErrorException,
        BadRequestException,
        ConflictException,
        NotFoundException;

    }
