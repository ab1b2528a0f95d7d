package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.datamining.provider.representations.SASCodeDebugSettings;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * The DebugSettingsHelperImpl class is an implementation of the DebugSettingsHelper interface.
 * This class optionally sets debug settings for a DebugSettings object.
 *
 */
@Component
public class DebugSettingsHelperImpl implements DebugSettingsHelper {
    
    private final Logger logger = LoggerFactory.getLogger(getClass());
    
    /**
     * Sets the debugSettings object based on the values of the four debugSettings properties.
     *
     * @param debugConfiguration "true" or "false" string indicating whether or not additional debugging 
     * statements will be added to Data Mining code. 
     * @param macroVariablesConfiguration "true" or "false" string indicating whether or not macro substitutions
     * will be resolved in the SAS log created as a result of running Data Mining code. 
     * @param addTimingsConfiguration "true" or "false" string indicating whether or not timing and other information
     * such as timestamps and remaining SAS memory will be written to the SAS log created as a result of running Data Mining code.
     * @param retainTemporaryTablesConfiguration "true" or "false" string indicating whether or not temporary tables
     * produced when running  Data Mining code will be retained.
     *
     * @return an instance of the SASCodeDebugSettings object.
     */
    @Override
    public SASCodeDebugSettings buildSASCodeDebugSettings(String debugConfiguration, String macroVariablesConfiguration, 
            String addTimingsConfiguration, String retainTemporaryTablesConfiguration) {
        
        // A new settings object is built on every call. Any property whose input string is null or
        // empty is never set, so it keeps the default that SASCodeDebugSettings gives it.
        SASCodeDebugSettings debugSettings = new SASCodeDebugSettings();
        
        if(StringUtils.isNotEmpty(debugConfiguration)) {
            // Boolean.parseBoolean returns true only for "true" in any letter case. Any other
            // non-empty text, such as "yes" or "1", sets the flag to false instead of leaving it
            // at its default.
            Boolean debugConfigurationValue = Boolean.parseBoolean(debugConfiguration);
            if (logger != null) {
                logger.debug("{} found - invoking setMPrintEnabled({})", 
                        "DEBUG_CONFIGURATION_PROPERTY_ID", debugConfigurationValue);
            }
            // The debug configuration controls the MPrint setting.
            debugSettings.setMPrintEnabled(debugConfigurationValue);
        } else {
            if (logger != null) {
                logger.debug("{} not found", "DEBUG_CONFIGURATION_PROPERTY_ID");
            }
        }
        
        if(StringUtils.isNotEmpty(macroVariablesConfiguration)) {
            Boolean macroVariablesConfigurationValue = Boolean.parseBoolean(macroVariablesConfiguration);
            if (logger != null) {
                logger.debug("{} found - invoking setSymbolGenEnabled({})", 
                        "RESOLVE_MACRO_VARIABLES_CONFIGURATION_PROPERTY_ID", macroVariablesConfigurationValue);
            }
            // The macro variables configuration controls the SymbolGen setting.
            debugSettings.setSymbolGenEnabled(macroVariablesConfigurationValue);
        } else {
            if (logger != null)  {
                logger.debug("{} not found.", "RESOLVE_MACRO_VARIABLES_CONFIGURATION_PROPERTY_ID");
            }
        }
        
        if(StringUtils.isNotEmpty(addTimingsConfiguration)) {
            Boolean addTimingsConfigurationValue = Boolean.parseBoolean(addTimingsConfiguration);
            if (logger != null) {
                logger.debug("{} found - invoking setInfoEnabled({})", 
                        "ADD_TIMINGS_AND_HEADERS_CONFIGURATION_PROPERTY_ID", addTimingsConfigurationValue);
            }
            // The timings configuration controls the Info setting.
            debugSettings.setInfoEnabled(addTimingsConfigurationValue);
        } else {
            if( logger != null) {
                logger.debug("{} not found.", "ADD_TIMINGS_AND_HEADERS_CONFIGURATION_PROPERTY_ID");
            }
        }
        
        if(StringUtils.isNotEmpty(retainTemporaryTablesConfiguration)) {
            Boolean retainTemporaryTablesConfigurationValue = Boolean.parseBoolean(retainTemporaryTablesConfiguration);
            if (logger != null) {
                logger.debug("{} found - invoking setDetailsEnabled({})", 
                        "RETAIN_TEMPORARY_TABLES_CONFIGURATION_PROPERTY_ID", retainTemporaryTablesConfigurationValue);
            }
            // The retain-temporary-tables configuration is passed to setDetailsEnabled.
            debugSettings.setDetailsEnabled(retainTemporaryTablesConfigurationValue);
        } else {
            if (logger != null) {
                logger.debug("{} not found.", "RETAIN_TEMPORARY_TABLES_CONFIGURATION_PROPERTY_ID");
            }
        }
        // The result is never null, even when all four inputs are null.
        return debugSettings; 
    }    
}
