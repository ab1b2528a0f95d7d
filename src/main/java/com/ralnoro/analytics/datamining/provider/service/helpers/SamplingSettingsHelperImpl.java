/*
 * Resolves and stores the sampling settings (an enabled flag and a percentage) for a data mining
 * project. Reading layers three sources: tenant defaults from the defaults service, then the
 * user's preferences whose ids start with DATAMINING_SAMPLING, then a settings file in the project
 * folder read through the file helper. Writing parses the project's provider-specific properties
 * into a settings object and hands it to the file helper. Each percentage taken from text passes
 * through getSamplingPercentageFromString, which parses it and range-checks it with
 * validateSamplingPercentage, turning failures into BadRequestException. Double.MIN_VALUE marks a
 * percentage that was not supplied, and the merge step checks for it.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.representations.SamplingSettings;
import com.ralnoro.analytics.datamining.provider.service.DefaultSamplingSettingsService;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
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

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * <p>
 * The actual implementation of SamplingSettingsHelper. This class has
 * utility functions to read and write sampling settings / configurations
 * </p>
 */
@Component
public class SamplingSettingsHelperImpl implements SamplingSettingsHelper {
    
    private final Logger logger =
            LoggerFactory.getLogger( getClass() );

    /**
     * Supplies the client-locale message texts put into the BadRequestExceptions thrown below.
     */
    @Autowired
    private AuditHelper auditHelper;

    @Autowired
    private PreferencesHelper preferencesHelper;

    @Autowired
    private DefaultSamplingSettingsService defaultSamplingSettingsService;

    @Autowired
    private SamplingSettingsFileHelper samplingSettingsFileHelper;
    
    @Autowired
    private MethodArgumentValidator methodArgumentValidator;

    /**
     * Writes a settings file only when the property map contains the key samplingEnabled. If that
     * key is present but samplingPercentage is absent, the file gets Double.MIN_VALUE, which
     * mergeWithProjectSamplingSettings later reads as flag only.
     */
    @Override
    public void persistProjectSamplingSettings( Folder projectFolder,
            AnalyticsProject project ) throws BadRequestException, ServerErrorException {
        methodArgumentValidator.checkParameterForNull( BadRequestException.class, logger,"projectFolder", projectFolder );
        methodArgumentValidator.checkParameterForNull( BadRequestException.class, logger, "project", project );
        Map<String, String> providerProperties = project.getProviderSpecificProperties();

        if ( providerProperties.containsKey( "samplingEnabled" ) ) {
            String samplingEnabledStr = providerProperties.get( "samplingEnabled" );
            // A key present with a null value gives false, and parseBoolean gives true only for a
            // case-insensitive "true", so "yes" also gives false.
            Boolean samplingEnabled = ( samplingEnabledStr != null ) ? Boolean.parseBoolean( samplingEnabledStr )
                    : Boolean.FALSE;
            logger.debug( "Sampling enabled flag is set to {} for the project " +
                    "{}. Sampling Settings file will be created.",
                    samplingEnabled, projectFolder.getId() );
            SamplingSettings samplingSettings = new SamplingSettings();
            samplingSettings.setSamplingEnabled( samplingEnabled );
            String samplingPercentage = providerProperties.getOrDefault( "samplingPercentage", null );
            // For example, "25" gives 25.0, while "abc" or "150" throws BadRequestException before
            // anything is written. An empty string is parsed here too, so it fails, unlike in
            // buildSamplingSettingsWithValues.
            double samplingPercentageValue = ( samplingPercentage != null )
                    ? getSamplingPercentageFromString( samplingPercentage, projectFolder.getId() ) : Double.MIN_VALUE;
            samplingSettings.setSamplingPercentage( samplingPercentageValue );
            samplingSettingsFileHelper.writeSamplingSettingsToFile( projectFolder, samplingSettings, null );
        }
        else {
            // Reached when the samplingEnabled key is absent, so no file is written and any
            // existing file is left as it is.
            logger.debug( "Sampling enabled is set to false so sampling settings will not be persisted." );
        }
    }

    @Override
    public SamplingSettings getProjectSamplingSettings( Folder projectFolder ) throws ServerErrorException, BadRequestException {
		
		/* 
		   1. Read the default sampling setting for the tenant.
			  
		   2. Try to read the sampling setting from user's preferences. If it is available then override the (1).
		  	   
		   3. Try to read the sampling setting from project folder. If it is available then override the (2)
		      If sampling percentage setting is not available from project folder then get value of sampling percentage from (2)
		
		*/
        SamplingSettings samplingSettings = defaultSamplingSettingsService.get();
        // Non-null preference settings start from a copy of the defaults, so only the fields set in
        // preferences override them.
        SamplingSettings samplingSettingsFromPreferences = readSamplingSettingsFromUserPreferences( projectFolder.getId() );

        // Null here means there were no matching preferences or reading them raised
        // ServerErrorException. The percentage checked may be one copied from the defaults,
        // because a preference list without a percentage entry keeps the default value, so an
        // out-of-range default also fails here.
        if ( samplingSettingsFromPreferences != null ) {
            validateSamplingPercentage( samplingSettingsFromPreferences.getSamplingPercentage() );
            samplingSettings = samplingSettingsFromPreferences;
            logger.debug( "Sampling settings are set in  user's preferences." );
        }
        else {
            logger.debug( "Sampling settings not set in  user's preferences." );
        }

        // Project-folder settings are applied last, so they win over both the defaults and the
        // preferences.
        SamplingSettings returnValue = mergeWithProjectSamplingSettings( samplingSettings, projectFolder );
        return returnValue;
    }

	/*	Merges sampling settings present in project
     	 Merging is done as follows:
	       - If sampling percentage setting is not available from project folder then use the value from input samplingSettings
	       - If sampling percentage setting is available from project folder then return that.
	*/

    private SamplingSettings mergeWithProjectSamplingSettings( SamplingSettings samplingSettings, Folder projectFolder ) {
        SamplingSettings returnValue = new SamplingSettings();
        // Working on a copy keeps the setSamplingEnabled call in the flag-only branch from
        // changing the object passed in, which may be the one the defaults service returned.
        BeanUtils.copyProperties( samplingSettings, returnValue );
        SamplingSettings projectSamplingSettings = null;

        // A failed read is only logged, so the result falls back to the settings passed in.
        // NotFoundException is caught separately so that a missing file logs a different message
        // from other errors.
        try {
        	projectSamplingSettings = samplingSettingsFileHelper
        			.readSamplingSettingsFromFile( projectFolder );
        }
        catch ( ServerErrorException | ConflictException | BadRequestException e ) {
            logger.warn( LogMessages.ERROR_FINDING_SAMPLING_SETTINGS_IN_PROJECT, projectFolder.getId(),e );
        } catch ( NotFoundException ex ) {
            logger.warn( LogMessages.ERROR_SAMPLING_SETTINGS_NOT_SET_FOR_PROJECT, projectFolder.getId(), ex );
        }

        if ( projectSamplingSettings != null ) {
            Boolean samplingEnabled = projectSamplingSettings.getSamplingEnabled();

            // An exact comparison against the marker that the write paths store when no percentage
            // was given. For example, with a file holding enabled=true and the marker, and input
            // settings of enabled=false and 20, the result is enabled=true and 20.
            if ( projectSamplingSettings.getSamplingPercentage() != Double.MIN_VALUE ) {
                // The project's whole object replaces the merged copy, so its flag and its
                // percentage are both used.
                returnValue = projectSamplingSettings;
                logger.debug( "Sampling settings set for the project" );
            }
            else {
                returnValue.setSamplingEnabled( samplingEnabled );
                logger.debug( "Only sampling enabled flag set for the project." );
            }

        }
        else {
            logger.debug( "Sampling settings not set for project. Will use default " +
                    "settings or settings from preferences." );
        }

        return returnValue;
    }

    /**
     * Checks only the percentage range before delegating, and returns whatever the file helper
     * returns as the stored result.
     */
    @Override public SamplingSettings updateSamplingSettings( Folder inputDataMiningFolder,
            SamplingSettings inputSamplingSettings )
            throws BadRequestException, NotFoundException, ServerErrorException, ConflictException {
        methodArgumentValidator.checkParameterForNull( BadRequestException.class, logger,
                "inputSamplingSettings", inputSamplingSettings );
        validateSamplingPercentage( inputSamplingSettings.getSamplingPercentage() );
        SamplingSettings updatedSettings = samplingSettingsFileHelper.
                updateSamplingSettings( inputDataMiningFolder, inputSamplingSettings, null );
        return updatedSettings;
    }

    /**
     * Builds a new settings object from the map alone. A missing or empty percentage string gives
     * the Double.MIN_VALUE marker instead of an error, and a missing samplingEnabled gives false.
     */
    @Override
    public SamplingSettings buildSamplingSettingsWithValues( Map<String, String> providerProperties,
            String projectId, SamplingSettings samplingSettings ) throws BadRequestException {
        methodArgumentValidator.checkParameterForNull( BadRequestException.class, logger,
                "providerProperties", providerProperties );

        String samplingEnabledStr = providerProperties.get( "samplingEnabled" );
        String samplingPercentageStr = providerProperties.get( "samplingPercentage" );

        Boolean samplingEnabled = ( samplingEnabledStr != null ) ? Boolean.parseBoolean( samplingEnabledStr )
                : Boolean.FALSE;
        double samplingPercentage = Double.MIN_VALUE;

        if ( samplingPercentageStr != null && !samplingPercentageStr.isEmpty()) {
            samplingPercentage = getSamplingPercentageFromString( samplingPercentageStr, projectId );
        }
        else {
            logger.debug( "No value set for sampling percentage for project {}", projectId );
        }

        SamplingSettings returnValue = new SamplingSettings();
        returnValue.setSamplingEnabled( samplingEnabled );
        returnValue.setSamplingPercentage( samplingPercentage );
        return returnValue;
    }

    /**
     * Parses first and then range-checks, so "abc" fails with one message key and "101" fails in
     * validateSamplingPercentage with another. projectId is used only in the log message.
     */
    private double getSamplingPercentageFromString( String samplingPercentageStr, String projectId )
            throws BadRequestException {
        double samplingPercentage = Double.MIN_VALUE;
        try {
            samplingPercentage = Double.parseDouble( samplingPercentageStr );
        }
        catch ( NumberFormatException ex ) {
            BadRequestException badRequestException = new BadRequestException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_SAMPLING_SETTINGS_VALIDATION_FAILED,
                            samplingPercentageStr ), 16720,
                    auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ), ex );
            // The exception is logged with the project id before it is thrown, so the log ties the
            // bad text to a project.
            logger.error( LogMessages.ERROR_SAMPLING_SETTINGS_VALIDATION_FAILED, projectId,
                    samplingPercentageStr, badRequestException );
            throw badRequestException;
        }
        validateSamplingPercentage( samplingPercentage );
        return samplingPercentage;
    }

    /**
     * Both bounds are inclusive, so 0 and 100 pass while -0.1 and 100.5 throw. Double.MIN_VALUE is
     * positive, so the not-set marker also passes.
     */
    @Override public void validateSamplingPercentage( double samplingPercentage ) throws BadRequestException {
        if ( samplingPercentage < 0 || samplingPercentage > 100 ) {
            BadRequestException e = new BadRequestException(
                    auditHelper.getClientLocaleMessage(
                            MessageKey.ERROR_SAMPLING_SETTINGS_SAMPLING_PERCENTAGE_INPUT_INVALID,
                            samplingPercentage ),
                    16719,
                    auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ) );
            logger.error( LogMessages.ERROR_SAMPLING_SETTINGS_SAMPLING_PERCENTAGE_INPUT_INVALID, samplingPercentage, e );
            throw e;
        }
    }

    /**
     * Only ServerErrorException is caught here. A BadRequestException raised for a malformed or
     * out-of-range percentage preference is not caught in this method.
     */
    private SamplingSettings readSamplingSettingsFromUserPreferences( String projectId ) {
        SamplingSettings samplingSettings = null;
        try {
            // The filter asks the preferences service for the ids with this prefix, and the
            // conversion below then acts only on the two exact ids it knows.
            String filterString = "startsWith(id, 'DATAMINING_SAMPLING')";
            List<Preference> preferences = preferencesHelper.getUserPreferences( filterString );
            samplingSettings = convertSamplingPreferencesToSamplingSettings( preferences, projectId );
        }
        catch ( ServerErrorException toCatch ) {
            logger.warn( LogMessages.ERROR_FINDING_SAMPLING_SETTINGS_IN_PREFERENCES, toCatch );
        }
        return samplingSettings;
    }

    private SamplingSettings convertSamplingPreferencesToSamplingSettings( List<Preference> preferencesList,
            String projectId ) {
        SamplingSettings samplingSettings = null;
        // A null or empty list gives null. A non-empty list with no matching ids still gives a
        // non-null copy of the defaults.
        if ( preferencesList != null && !preferencesList.isEmpty() ) {
            samplingSettings = new SamplingSettings();
            BeanUtils.copyProperties( defaultSamplingSettingsService.get(), samplingSettings );
            for ( Preference preference : preferencesList ) {
                // Other ids that share the prefix fall to default and are ignored. If an id
                // appears more than once, the later entry overwrites the earlier one.
                switch ( preference.getId() ) {
                case "DATAMINING_SAMPLING_ENABLED":
                    String samplingEnabled = preference.getValue();
                    samplingSettings.setSamplingEnabled( Boolean.parseBoolean( samplingEnabled ) );
                    break;
                case "DATAMINING_SAMPLING_PERCENTAGE":
                    String samplingPercentage = preference.getValue();
                    samplingSettings
                            .setSamplingPercentage( getSamplingPercentageFromString( samplingPercentage, projectId ) );
                    break;
                default:
                    break;
                }
            }
        }
        return samplingSettings;
    }
}
