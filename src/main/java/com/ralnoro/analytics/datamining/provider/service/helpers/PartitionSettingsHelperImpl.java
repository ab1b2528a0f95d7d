/*
 * Works out which partition settings a project uses and writes them through
 * PartitionSettingsFileHelper. Reading layers three sources. Service defaults come first.
 * Preferences fetched with a DATAMINING_PARTITION id filter then replace the defaults as a whole.
 * Last comes the project's file, which replaces everything when it names a partition method and
 * otherwise overrides only the enabled flag. Writing takes settings either from a project's
 * provider-specific properties or from the caller. Train, validation and test values from
 * properties, preferences and update input are checked by validatePartitionSettings.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupPartitionMethod;
import com.ralnoro.analytics.datamining.provider.representations.PartitionSettings;
import com.ralnoro.analytics.datamining.provider.service.DefaultPartitionSettingsService;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.analytics.gateway.service.helpers.ComponentFolderFactory;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ConflictException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.preferences.representations.Preference;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PartitionSettingsHelperImpl implements PartitionSettingsHelper {
  private final Logger logger = LoggerFactory.getLogger(getClass());
  @Autowired
  private AuditHelper auditHelper;
  @Autowired
  private PreferencesHelper preferencesHelper;
  @Autowired
  private ComponentFolderFactory componentFolderFactory;
  @Autowired
  private DefaultPartitionSettingsService defaultPartitionSettingsService;
  @Autowired
  private PartitionSettingsFileHelper partitionSettingsFileHelper;
  @Autowired
  private MethodArgumentValidator methodArgumentValidator;

  /**
   * A file is written only when the provider properties contain a partitionEnabled key. A present
   * key with a null value is stored as false; any other value goes through Boolean.parseBoolean,
   * so "TRUE" gives true and "yes" gives false. Without a partitionMethod property, the file holds
   * only the enabled flag. With one, train, validation and test are also parsed and validated.
   */
  @Override
  public void persistProjectPartitionSettings(Folder projectFolder, AnalyticsProject project)
          throws BadRequestException, ServerErrorException {
    methodArgumentValidator.checkParameterForNull(BadRequestException.class,  logger, "projectFolder", projectFolder);
    methodArgumentValidator.checkParameterForNull(BadRequestException.class,  logger, "project", project);
    
    Map<String, String> providerProperties = project.getProviderSpecificProperties();
    if (providerProperties.containsKey("partitionEnabled")) {
      String partitionEnabledStr = providerProperties.get("partitionEnabled");
      Boolean partitionEnabled = (partitionEnabledStr != null) ? Boolean.parseBoolean(partitionEnabledStr) : Boolean.FALSE;
      logger.debug("Partition enabled flag is set to {} for the project {}. Partition Settings file will be created.", partitionEnabled, projectFolder.getId());
      
      PartitionSettings partitionSettings = new PartitionSettings();
      partitionSettings.setPartitionEnabled(partitionEnabled);
      
      String partitionMethod = providerProperties.get("partitionMethod");
      EnumerationGroupPartitionMethod partitionMethodEnum = null;
      // The property must match an enum constant name exactly, or valueOf throws
      // IllegalArgumentException, which propagates to the caller.
      if(partitionMethod != null && ((partitionMethodEnum = EnumerationGroupPartitionMethod.valueOf(partitionMethod)) != null)) {
        logger.debug("Partition method is set and will be written to the partition settings file.");
        partitionSettings.setPartitionMethod(partitionMethodEnum);
        // The reassignment is needed because the builder returns a new copy. That copy carries the
        // enabled flag and method set above, plus the parsed percentages.
        partitionSettings = buildPartitionSettingsWithValues(providerProperties, project.getId(), partitionSettings);
      } else {
        logger.debug("Partition method is not set so only partition enabled flag value is written to the partition settings file.");
      }
      // write new file with partition settings
      partitionSettingsFileHelper.writePartitionSettingsToFile(projectFolder, partitionSettings, null);
    } else {
      logger.debug("Partition enabled is set to false so partition settings will not be persisted.");
    }
  }

  /**
   * Preferences replace the defaults object as a whole, not field by field. If preferences set
   * only a method, the other fields are whatever a new PartitionSettings holds, not the default
   * values. A preference set with exactly one of train, valid or test makes this method throw
   * BadRequestException.
   */
  @Override
  public PartitionSettings getProjectPartitionSettings(Folder projectFolder)
          throws ServerErrorException {
    //read default settings
    PartitionSettings partitionSettings = defaultPartitionSettingsService.get();
    // read partition preferences
    PartitionSettings partitionSettingsFromPreferences = readPartitionSettingsFromUserPreferences();
    if(partitionSettingsFromPreferences != null) {
      // will throw exception if only one of the Train, Valid and Test values is set
      validatePartitionSettings(partitionSettingsFromPreferences.getTrain(), partitionSettingsFromPreferences.getValid(), partitionSettingsFromPreferences.getTest());
      partitionSettings = partitionSettingsFromPreferences;
      logger.debug("Partition settings are set in  user's preferences.");
    } else {
      logger.debug("Partition settings not set in  user's preferences.");
    }
    
    // partition settings from partition settings settings file in the project
    PartitionSettings returnValue = mergeWithProjectPartitionSettings(partitionSettings, projectFolder);
    return returnValue;
  }

  /**
   * Example: the defaults have enabled true and some method, and the project file has enabled
   * false and no method; the result is the defaults copy with enabled false. If the project file
   * names a method, that file object is returned as is, with its own train, valid and test. Values
   * read from the file are not validated here.
   */
  private PartitionSettings mergeWithProjectPartitionSettings(PartitionSettings partitionSettings, Folder projectFolder) {
    PartitionSettings returnValue = new PartitionSettings();
    //copy the object since we will change the object incase fo fallback
    BeanUtils.copyProperties(partitionSettings, returnValue);
    
    PartitionSettings projectPartitionSettings = null;
    try {
      projectPartitionSettings = partitionSettingsFileHelper.readPartitionSettingsFromFile(projectFolder);
    } catch (ServerErrorException | ConflictException | BadRequestException e) {
      logger.warn(LogMessages.ERROR_FINDING_PARTITION_SETTINGS_IN_PROJECT, e);
    } catch (NotFoundException ex) {
      logger.warn(LogMessages.ERROR_PARTITION_SETTINGS_NOT_SET_FOR_PROJECT, projectFolder.getId(), ex);
    }
    if(projectPartitionSettings != null) {
      Boolean partitionEnabled = projectPartitionSettings.getPartitionEnabled();
  
      // partition settings set in project always take precendence over preferences or defaults
      // if partition method in project is not set then fallback to pref/defaults
      if(projectPartitionSettings.getPartitionMethod() != null) {
        returnValue = projectPartitionSettings;
        logger.debug("Partition settings set for the project");
      } else {
        // fallback to user pref or defaults. But set partition enabled as set in the project as that will always take precedence
        returnValue.setPartitionEnabled(partitionEnabled);
        logger.debug("Only partition enabled flag set for the project.");
      }
    } else {
      logger.debug("Partition settings not set for project. Will use default settings or settings from preferences.");
    }
    return returnValue;
  }

  /**
   * The three percentages are validated before writing, so an input with exactly one of them set
   * never reaches the file. Exceptions from the file helper are not declared here and propagate to
   * the caller. The result is what the file holds after the write.
   */
  @Override
  public PartitionSettings updatePartitionSettings(Folder inputDataMiningFolder, PartitionSettings inputPartitionSettings) 
          throws BadRequestException {
    // will throw exception if only one of the Train, Valid and Test values is set
    validatePartitionSettings(inputPartitionSettings.getTrain(), inputPartitionSettings.getValid(), inputPartitionSettings.getTest());
    PartitionSettings updatedSettings = partitionSettingsFileHelper.updatePartitionSettings(inputDataMiningFolder, inputPartitionSettings, null);
    return updatedSettings;
  }
  
  /**
   * Example: partitionPropertyTrain "60", partitionPropertyValid "40" and no test property give
   * 60, 40 and null, which passes validation. An empty or absent property counts as unset. A
   * non-numeric value such as "sixty" raises BadRequestException naming that value and the project
   * id. Only the one-of-three rule is checked, not ranges or sums.
   */
  @Override
  public PartitionSettings buildPartitionSettingsWithValues(Map<String, String> providerProperties,
          String projectId, PartitionSettings partitionSettings) throws BadRequestException {
    methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "providerProperties",
            providerProperties);
    
    String trainStr = providerProperties.get("partitionPropertyTrain");
    String validStr = providerProperties.get("partitionPropertyValid");
    String testStr = providerProperties.get("partitionPropertyTest");
    
    Integer train = null;
    Integer valid = null;
    Integer test = null; 
    
    if(StringUtils.isNotEmpty(trainStr)) {
      try {
        train = Integer.parseInt(trainStr);
      } catch (NumberFormatException ex) {
        BadRequestException badRequestException = new BadRequestException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_PARTITION_SETTINGS_TRAIN_INPUT_INVALID, trainStr), 16502,
            auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), ex);
        logger.error(LogMessages.ERROR_PARTITION_SETTINGS_TRAIN_INPUT_INVALID, trainStr, projectId, badRequestException);
        throw badRequestException;
      }
    }
    if(StringUtils.isNotEmpty(validStr)) {
      try {
        valid = Integer.parseInt(validStr);
      } catch (NumberFormatException ex) {
        BadRequestException badRequestException = new BadRequestException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_PARTITION_SETTINGS_VALIDATION_INPUT_INVALID, validStr), 16502,
            auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), ex);
        logger.error(LogMessages.ERROR_PARTITION_SETTINGS_VALIDATION_INPUT_INVALID, validStr, projectId, badRequestException);
        throw badRequestException;
      }
    }
    if(StringUtils.isNotEmpty(testStr)) {
      try {
        test = Integer.parseInt(testStr);
      } catch (NumberFormatException ex) {
        BadRequestException badRequestException = new BadRequestException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_PARTITION_SETTINGS_TEST_INPUT_INVALID, testStr), 16502,
            auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), ex);
        logger.error(LogMessages.ERROR_PARTITION_SETTINGS_TEST_INPUT_INVALID, testStr, projectId, badRequestException);
        throw badRequestException;
      }
    }
    // will throw exception if only one of the Train, Valid and Test values is set
    validatePartitionSettings(train, valid, test);

    PartitionSettings returnValue = new PartitionSettings();
    // copy the object because we don't want to accidentally modifty the values of the orginal object that came in
    if(partitionSettings != null) {
      BeanUtils.copyProperties(partitionSettings, returnValue);
    }
    
    // The copy keeps every other property of the given settings. These three fields are then
    // overwritten even when the parsed value is null, so a missing property clears an existing
    // value.
    returnValue.setTrain(train);
    returnValue.setValid(valid);
    returnValue.setTest(test);
    return returnValue;
  }
  
  /**
   * Counts the non-null values and throws only when exactly one is set; zero, two or three all
   * pass. Example: (70, null, null) throws, while (70, 30, null) and (60, 20, 20) pass.
   */
  @Override
  public void validatePartitionSettings(Integer train, Integer valid, Integer test) throws BadRequestException {
    int valueCount = 0;
    if(train != null) {
      valueCount++;
    }
    if(valid != null) {
      valueCount++;
    }
    if(test != null) {
      valueCount++;
    }

    if(valueCount == 1) {
      BadRequestException e = new BadRequestException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_PARTITION_SETTINGS_INPUT_INVALID, train, valid, test), 16503,
                      auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
      logger.error(LogMessages.ERROR_PARTITION_SETTINGS_INPUT_INVALID, e);
      throw e;
    }
  }
  
  /**
   * Only a ServerErrorException from the preferences lookup is swallowed, yielding null so the
   * caller falls back to defaults. Exceptions raised while converting values, such as from a
   * non-numeric train preference, reach the caller.
   */
  private PartitionSettings readPartitionSettingsFromUserPreferences() {
    PartitionSettings partitionSettings = null;
    try {
      List<Preference> preferences = preferencesHelper.getUserPreferences("startsWith(id, 'DATAMINING_PARTITION')");
      partitionSettings = convertPartitionPreferencesToPartitionSettings(preferences);
      
    } catch (ServerErrorException toCatch) {
      logger.warn(LogMessages.ERROR_FINDING_PARTITION_SETTINGS_IN_PREFERENCES, toCatch);
    }
    return partitionSettings;
  }

  /**
   * Returns null for a null or empty list, which the caller treats as no preferences set. Each
   * recognized id sets one field, and a later duplicate id overwrites an earlier one. The
   * validation value is read from DATAMINING_PARTITION_VALIDATE; unrecognized ids are ignored.
   */
  private PartitionSettings convertPartitionPreferencesToPartitionSettings(List<Preference> preferencesList) {
    PartitionSettings partitionSettings = null;
    if(preferencesList != null && !preferencesList.isEmpty()) {
      partitionSettings = new PartitionSettings();
      for(Preference preference : preferencesList) {
        switch(preference.getId()) {
          case "DATAMINING_PARTITION_METHOD": 
            EnumerationGroupPartitionMethod partitionMethod = EnumerationGroupPartitionMethod.valueOf(preference.getValue());
            partitionSettings.setPartitionMethod(partitionMethod);
            break;
          case "DATAMINING_PARTITION_TRAIN":
              String trainStr = preference.getValue();
              partitionSettings.setTrain(Integer.parseInt(trainStr));
              break;
          case "DATAMINING_PARTITION_VALIDATE":
            String validStr = preference.getValue();
            partitionSettings.setValid(Integer.parseInt(validStr));
            break;
          case "DATAMINING_PARTITION_TEST":
            String testStr = preference.getValue();
            partitionSettings.setTest(Integer.parseInt(testStr));
            break;
          default:
            // ignore other preferences
            break;
        }
      }
    }
    return partitionSettings;
  }
  
}
