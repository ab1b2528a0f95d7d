package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.datamining.provider.representations.PartitionSettings;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ConflictException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;

import java.util.Map;

/**
 * Resolves and stores a project's partition settings. Resolution starts from service defaults,
 * replaced by user preferences when any exist, then by the project's file. Train, validation and
 * test percentages are rejected only when exactly one of the three is given.
 */
public interface PartitionSettingsHelper {
 
  /**
   * Writes the project's partition settings to a file resource.
   * 
   * @param projectFolder
   *          the project's root folder
   * @param project
   *          the Analytics Project
   * @throws BadRequestException
   * @throws ServerErrorException
   */
  void persistProjectPartitionSettings(Folder projectFolder, AnalyticsProject project) throws BadRequestException,
          ServerErrorException;

  /**
   * Returns the partition settings values, in order of precedence: user's preferences, service configuration default
   * properties. The defaults will be overridden by any values found in the project's file.
   * 
   * @param projectFolder
   *          the project's root folder
   * @return PartitionSettings with values
   * @throws ServerErrorException
   */
  PartitionSettings getProjectPartitionSettings(Folder projectFolder) throws ServerErrorException;
 
  /**
   * Updates the partition settings file for the project containing the data mining job.
   * 
   * @param folder
   *          the data mining job folder or data mining project folder
   * @param partitionSettings
   *          the PartitionSettings to persist
   * @throws BadRequestException
   * @throws ServerErrorException
   * @throws ConflictException
   * @throws NotFoundException
   */
  PartitionSettings updatePartitionSettings(Folder folder, PartitionSettings partitionSettings) 
          throws BadRequestException, ServerErrorException, ConflictException, NotFoundException;
  
  /**
   * Builds a new Partition Settings object as a copy of the given settings, with the train, validation and test
   * values taken from the provider properties.
   * 
   * @param providerProperties 
   *          the properties to map to values in a PartitionSettings object
   * @param projectId
   *          id of the project
   * @param partitionSettings
   *          existing partition settings in the project (optional param)
   * @return A partitionSettings object with the values set.
   * @throws BadRequestException
   */
  PartitionSettings buildPartitionSettingsWithValues(Map<String, String> providerProperties, String projectId, 
          PartitionSettings partitionSettings) throws BadRequestException;
  
  /**
   * Validates the partition percentage settings
   * 
   * @param train
   *          training percentage
   * @param valid
   *          validation percentage
   * @param test
   *          test percentage
   * @throws BadRequestException
   */
  void validatePartitionSettings(Integer train, Integer valid, Integer test) throws BadRequestException;
}
