package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.representations.ClassificationCutoffSettings;
import com.ralnoro.analytics.datamining.provider.service.DefaultClassificationCutoffSettingsService;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.preferences.representations.Preference;
import com.ralnoro.svcs.file.representations.FileResource;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * This class provides methods to manage the ClassificationCutoffSettings that are persisted as a file in a DataMining project.
 *
 */
@Component
public class ClassificationCutoffSettingsHelperImpl implements ClassificationCutoffSettingsHelper 
{
	private final Logger logger = LoggerFactory.getLogger(getClass());
	
	@Autowired
	private AuditHelper auditHelper;
	
	@Autowired
	private PreferencesHelper preferencesHelper;
	
	@Autowired
	private DefaultClassificationCutoffSettingsService defaultClassificationCutoffSettingsService;

	@Autowired
	private  ClassificationCutoffSettingsFileHelper classificationCutoffSettingsFileHelper;
	
	 @Autowired
	 private MethodArgumentValidator methodArgumentValidator;
	
	public ClassificationCutoffSettingsHelperImpl() {
		super();
		
	}	
	
	/**
	 * @see ClassificationCutoffSettingsHelper#persistProjectClassificationCutoffSettings(Folder, AnalyticsProject)
	 */
	@Override
	public FileResource persistProjectClassificationCutoffSettings(Folder projectFolder, AnalyticsProject project) throws BadRequestException, ServerErrorException {

		// validate parameters
		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "projectFolder", projectFolder);
		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "project", project);
				
		// This stays null when the flag is absent or is anything other than "true"
		// (case-insensitive), so callers get null instead of a file whenever cutoff is not
		// enabled.
		FileResource fileResource = null;
		Map<String,String> providerProperties = project.getProviderSpecificProperties();
		
		// Get classification cutoff enabled from the properties and create  ClassificationCutoffSettings  
		final String classificationCutoffEnabled = providerProperties.get("classificationCutoffEnabled");
		
		// If classification  is enabled , then classification cutoff settings file need to be created in the project folder.
		if (classificationCutoffEnabled != null && Boolean.parseBoolean(classificationCutoffEnabled)) {
			logger.debug("Classification cutoff enabled flag is set to true for the project. Classification cutoff Settings file will be created.");

			// The written settings always have enabled set to TRUE. A disabled project writes no
			// file at all, so on read a missing file means the preference or default settings
			// apply.
			final ClassificationCutoffSettings classificationCutoffSettings = new ClassificationCutoffSettings();
			classificationCutoffSettings.setClassificationCutoffEnabled(Boolean.TRUE);
			// A key mapped to null is treated like a missing key and falls back to 0.5. An empty
			// string is still parsed, and it fails with BadRequestException. For example, "0.7"
			// gives 0.7, "1.5" is rejected, and an absent key gives 0.5.
			String classificationCutoffValueStr = providerProperties.containsKey("classificationCutoffValue") ? providerProperties
					.get("classificationCutoffValue") : null;
			double classificationCutoffValue = classificationCutoffValueStr != null ?
					getClassificationCutoffValueFromString(classificationCutoffValueStr, projectFolder.getId()) : 0.5;
					
			classificationCutoffSettings.setClassificationCutoffValue(classificationCutoffValue);
			fileResource = classificationCutoffSettingsFileHelper.writeClassificationCutoffSettingsToFile(projectFolder, classificationCutoffSettings, null);
			logger.debug("ClassificationCutoffSettings file resource created with following values: {}",
					classificationCutoffSettings.toString());
		} else {
			logger.debug("Classification cutoff enabled is set to false so classification cutoff settings will not be persisted.");
		}

		return fileResource;
	}

	
	/**
	 * @see ClassificationCutoffSettingsHelper#getProjectClassificationCutoffSettings(Folder)
	 */
	@Override
	public ClassificationCutoffSettings getProjectClassificationCutoffSettings(Folder projectFolder) throws ServerErrorException {

		// First use the default classification cutoff settings.
		ClassificationCutoffSettings classificationCutoffSettings = defaultClassificationCutoffSettingsService.get();
		
		
		
		// Read Classification cutoff settings from User's preferences.
		// If the value is present in the preferences set that as the default value. 
		// Otherwise keep the default settings.
		Optional<ClassificationCutoffSettings> classificationCutoffSettingsFromPreferences = readClassificationCutoffSettingsFromUserPreferences(projectFolder.getId());
		
		// Precedence is default settings, then user preferences, then the project file.
		// Preferences replace the defaults as a whole object rather than field by field, so a
		// field with no preference is not taken from the defaults. A preference value that does
		// not parse or is out of range throws BadRequestException from here.
		if (classificationCutoffSettingsFromPreferences.isPresent()){
			
			validateClassificationCutoffValue(classificationCutoffSettingsFromPreferences.get().getClassificationCutoffValue());		
			classificationCutoffSettings =  classificationCutoffSettingsFromPreferences.get();
			logger.debug("Classification cutoff settings are set in  user's preferences.");
		}
		else {
			logger.debug("Classification cutoff settings not set in  user's preferences.");			
		}	

		// Read Classification cutoff settings from the Project.
		// If the value is present in the project, get it.
		classificationCutoffSettings = mergeWithProjectClassificationCutoffSettings(classificationCutoffSettings, projectFolder);
		return classificationCutoffSettings;
	}
	
	/**
	 * 
	 * Reads ClassificationCutoffSettings from the project file and merges them into a copy of the given settings.
	 */
	private ClassificationCutoffSettings mergeWithProjectClassificationCutoffSettings(ClassificationCutoffSettings classificationCutoffSettings, Folder projectFolder) throws ServerErrorException {

		// Copying into a new instance keeps the merge from changing the object passed in, which
		// may be the instance returned by the default settings service.
		ClassificationCutoffSettings returnValue = new ClassificationCutoffSettings();
		
		BeanUtils.copyProperties(classificationCutoffSettings, returnValue);
		
		// Read from the Classification Cutoff settings from the project file.
		Optional<ClassificationCutoffSettings> projectClassificationCutoffSettings = Optional.empty();
		
		// A read failure is only logged as a warning and treated as "no project file", so the
		// caller still gets the default or preference settings.
		try {
			projectClassificationCutoffSettings = classificationCutoffSettingsFileHelper.readClassificationCutoffSettingsFromFile(projectFolder);
		} catch (ServerErrorException toCatch) {
			logger.warn(LogMessages.ERROR_FINDING_CLASSIFICATION_CUTOFF_SETTINGS_IN_PROJECT, projectFolder.getId(),
					toCatch);
		}


		if (projectClassificationCutoffSettings.isPresent()) {
			// Save the returned object into the returnValue, which got populated with default values(if any)
			final Boolean classificationCutoffEnabled =  projectClassificationCutoffSettings.get().getClassificationCutoffEnabled();
			// The enabled flag from the file always wins when the file exists, and it is copied as
			// is even when it is null.
			returnValue.setClassificationCutoffEnabled(classificationCutoffEnabled);
			
			// Save the classification cutoff value from the project file only if it is greater than 0.
			if (projectClassificationCutoffSettings.get().getClassificationCutoffValue() > 0) {
				// Only a value above 0 is taken from the file. With a file value of 0.0 and a
				// preference of 0.6, the result is 0.6.
				returnValue.setClassificationCutoffValue(projectClassificationCutoffSettings.get().getClassificationCutoffValue());
				logger.debug("Found ClassificationCutoffSettings file for project {} with values: {}",
						projectFolder.getId(), projectClassificationCutoffSettings);
			} else {
				logger.debug("Classification cutoff value {} retrieved from ClassificationCutoffSettings for project {} is invalid.",
						projectClassificationCutoffSettings.get().getClassificationCutoffValue(), projectFolder.getId());
			}

		} else {
			logger.debug("Classification cutoff settings not set for project. Will use default settings or settings from preferences.");
		}
		return returnValue;
	}

	@Override
	public ClassificationCutoffSettings updateClassificationCutoffSettings(Folder inputDataMiningFolder, ClassificationCutoffSettings inputClassificationCutoffSettings) throws ServerErrorException {
		// Validate the passed on Classification Cutoff Value.
		validateClassificationCutoffValue(inputClassificationCutoffSettings.getClassificationCutoffValue());

		// Validation runs before the file helper is called, so an out-of-range value never reaches
		// the file.
		ClassificationCutoffSettings classificationCutoffSettings = classificationCutoffSettingsFileHelper.updateClassificationCutoffSettings(inputDataMiningFolder,
				inputClassificationCutoffSettings , null);

		return classificationCutoffSettings;

	}


	/**
	 * Constructs the {@link ClassificationCutoffSettings} based on the classification cutoff enabled and value properties defined in the providerProperties map.
	 * projectId is used for logging purpose only.
	 */
	@Override
	public ClassificationCutoffSettings buildClassificationCutoffSettingsWithValues(Map<String,String> providerProperties, String projectId, ClassificationCutoffSettings classificationCutoffSettings) throws BadRequestException {

		// validate parameters
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "providerProperties", providerProperties);

		// Setting default value for classification cutoff related properties	
		String classificationCutoffEnabledStr = providerProperties.get("classificationCutoffEnabled");
		String classificationCutoffValueStr = providerProperties.get("classificationCutoffValue");

		// A missing flag gives FALSE. Any text other than "true" in any case also gives false.
		Boolean classificationCutoffEnabled =  classificationCutoffEnabledStr != null ? Boolean.parseBoolean(classificationCutoffEnabledStr): Boolean.FALSE;
		double classificationCutoffValue = Double.MIN_VALUE;
		if (classificationCutoffValueStr != null && !classificationCutoffValueStr.isEmpty()){
			classificationCutoffValue = getClassificationCutoffValueFromString(classificationCutoffValueStr,
			projectId);
		} else {
			// Unlike the persist path, both a missing value and an empty value fall back to 0.5
			// here.
			classificationCutoffValue = 0.5;
		}

		ClassificationCutoffSettings returnValue = new ClassificationCutoffSettings();
		returnValue.setClassificationCutoffEnabled(classificationCutoffEnabled);
		returnValue.setClassificationCutoffValue(classificationCutoffValue);

		return returnValue;
	}

	/***
	 * Method gets the double value for the String representation of the value passed and performs validation on it.
	 * @param classificationCutoffValueStr  String representation of the double value
	 * @param projectId ID of the project. If validation of classification cutoff value fails, this value will be used in logging.
	 * @throws BadRequestException  If validation of classification cutoff value fails.
	 * @return the parsed and validated classification cutoff value
	 */
	private double getClassificationCutoffValueFromString(String classificationCutoffValueStr,
			String projectId) throws BadRequestException {
		double classificationCutoffValue = Double.MIN_VALUE;
		try {
			// Double.parseDouble allows surrounding whitespace and forms such as "5e-1", which
			// gives 0.5.
			classificationCutoffValue = Double.parseDouble(classificationCutoffValueStr);
		} catch (NumberFormatException ex) {
			// The NumberFormatException is kept as the cause, and the project id appears only in
			// the log entry.
			BadRequestException  badRequestException = new BadRequestException(auditHelper.getClientLocaleMessage(
					MessageKey.ERROR_CLASSIFICATION_CUTOFF_SETTINGS_VALIDATION_FAILED, classificationCutoffValueStr),
					16686,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), ex);
			logger.error(LogMessages.ERROR_CLASSIFICATION_CUTOFF_SETTINGS_VALIDATION_FAILED ,projectId, classificationCutoffValueStr, badRequestException);
			throw badRequestException;
		}
		// Parse failures and range failures both reach the caller as BadRequestException.
		validateClassificationCutoffValue(classificationCutoffValue);
		return classificationCutoffValue;
	}

	/**
	 * Validates the classification cutoff value to see if its within the allowed value range .
	 * @param classificationCutoffValue Cutoff value to validate
	 * @throws BadRequestException if the value is below the allowed minimum value or above the allowed maximum value
	 */
	@Override
	public void validateClassificationCutoffValue(double classificationCutoffValue) throws BadRequestException {

		// Check if the value entered is at least 0 or greater
		if (classificationCutoffValue < 0.0) {
			// Both ends of the range are inclusive. 0.0 and 1.0 pass, -0.01 fails here, and 1.01
			// fails in the next branch with the same code 16685.
			BadRequestException e = new BadRequestException(
					auditHelper.getClientLocaleMessage(
							MessageKey.ERROR_CLASSIFICATION_CUTOFF_SETTINGS_CLASSIFICATION_CUTOFF_VALUE_LESS_THAN_MIN_VALUE,
							classificationCutoffValue,  0.0),
					16685,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
			logger.error(LogMessages.ERROR_CLASSIFICATION_CUTOFF_SETTINGS_CLASSIFICATION_CUTOFF_VALUE_LESS_THAN_MIN_VALUE, classificationCutoffValue, 0.0, e);
			throw e;
		}
		// next check if the value entered is at most 1.0 or lower
		else if (classificationCutoffValue > 1.0) {
			BadRequestException e = new BadRequestException(
					auditHelper.getClientLocaleMessage(
							MessageKey.ERROR_CLASSIFICATION_CUTOFF_SETTINGS_CLASSIFICATION_CUTOFF_VALUE_MORE_THAN_MAX_VALUE,
							classificationCutoffValue, 1.0),
					16685,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
			logger.error(LogMessages.ERROR_CLASSIFICATION_CUTOFF_SETTINGS_CLASSIFICATION_CUTOFF_VALUE_MORE_THAN_MAX_VALUE, classificationCutoffValue, 1.0,e);
			throw e;
		}
	}


	/**
	 * Returns the {@link ClassificationCutoffSettings} instance with user preferences if it is present.
	 * @param projectId id of the project for whom the preferences need to be read.
	 * @return	instance of {@link ClassificationCutoffSettings} populated with user preferences, if available.
	 */
	private Optional<ClassificationCutoffSettings> readClassificationCutoffSettingsFromUserPreferences(String projectId) {

		List<Preference> preferences = null;

		try {
			// The filter returns every preference whose id has this prefix, so the switch below
			// must tolerate unknown ids. A lookup failure leaves the list null, which gives an
			// empty Optional.
			preferences = preferencesHelper.getUserPreferences("startsWith(id, 'DATAMINING_CLASSIFICATION_CUTOFF')");
		} catch (ServerErrorException toCatch) {
			logger.warn(LogMessages.ERROR_FINDING_CLASSIFICATION_CUTOFF_SETTINGS_IN_PREFERENCES, toCatch);
		}


		return convertClassificationCutoffPreferencesToClassificationCutoffSettings(preferences, projectId);
	}

	/**
	 * Converts the List of {@link Preference} objects to {@link ClassificationCutoffSettings} object.
	 * @param preferencesList 	List of preferences to convert.
	 * @param projectId id of the project for whom the preferences need to be read.
	 * @return the converted settings, or an empty Optional if there are no preferences
	 */
	private Optional<ClassificationCutoffSettings> convertClassificationCutoffPreferencesToClassificationCutoffSettings(
			List<Preference> preferencesList, String projectId) {

		ClassificationCutoffSettings classificationCutoffSettings = null;

		if (preferencesList != null && !preferencesList.isEmpty())
		{
			// The object is created as soon as the list is non-empty, even if no id matches, so a
			// present Optional does not mean either field was set.
			classificationCutoffSettings = new ClassificationCutoffSettings();

			for(Preference preference : preferencesList){
				// If the same id appears twice, the later preference overwrites the earlier one.
				switch (preference.getId())
				{
					case "DATAMINING_CLASSIFICATION_CUTOFF_ENABLED":
						String classificationCutoffEnabled = preference.getValue();
						classificationCutoffSettings.setClassificationCutoffEnabled(Boolean.parseBoolean(classificationCutoffEnabled));
						break;

					case "DATAMINING_CLASSIFICATION_CUTOFF_VALUE":
						String classificationCutoffValue = preference.getValue();
						// An invalid value throws here and is not caught by
						// readClassificationCutoffSettingsFromUserPreferences.
						classificationCutoffSettings.setClassificationCutoffValue(
								getClassificationCutoffValueFromString(classificationCutoffValue, projectId));
						break;

					default:
						// Other preferences starting with DATAMINING_CLASSIFICATION_CUTOFF are ignored.
						logger.debug("Ignoring preference not related to ClassificationCutoffSettings.");

				}
			}
		}
		return Optional.ofNullable(classificationCutoffSettings);
	}

}
