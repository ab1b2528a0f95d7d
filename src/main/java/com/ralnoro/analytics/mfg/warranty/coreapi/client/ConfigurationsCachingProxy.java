package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;

import java.util.ArrayList;
import java.util.Map;

public final class ConfigurationsCachingProxy {
	
	private ConfigurationsCachingProxy(){ }
	
	/**
	 * Static defaults shared by all callers; they apply until initialize succeeds.
	 */
	private static int _maxRowsForPdfExport = 600;
	private static int _maxIndividualPointsToAnalyzeAsSubset = 6;
	private static String[] _periodBeforeInactiveFilterSubsetIsDeleted = new String[]{"0"};
	private static boolean _allowFilterSubsetDeleteFromUI = true;
	private static String _eiAlertKeyColumnName;
	private static Boolean _isSecurityEnabled = false;
	
	/**
	 * Loads the cached configuration values from the given interface.
	 * Failures are ignored and leave the previous values in place.
	 * @param configIfc remote configuration interface, may be null
	 */
	public static void initialize(RemoteConfigurationInterface configIfc){

		// Fields are assigned one at a time, so an exception part way through leaves earlier
		// fields updated and later ones at their old values.
		if (configIfc != null) {
			try {
				ArrayList<Object> keys = new ArrayList<Object>();
				keys.add("maxRowsForPdfExport");
				keys.add("maxIndividualPointsToAnalyzeAsSubset");
				keys.add("periodBeforeInactiveFilterSubsetIsDeleted");
				keys.add("allowFilterSubsetDeleteFromUI");
				keys.add("eiAlertKeyColumnName");
				keys.add("isSecurityEnabled");
				
				
				Map configs = configIfc.getConfigurations(keys);

				// A missing key keeps the current value, initially the defaults of 600 or 6.
				if (configs.get("maxRowsForPdfExport") != null)
					_maxRowsForPdfExport = getNumericValue(configs, "maxRowsForPdfExport");
				if (configs.get("maxIndividualPointsToAnalyzeAsSubset") != null)
					_maxIndividualPointsToAnalyzeAsSubset = getNumericValue(configs, "maxIndividualPointsToAnalyzeAsSubset");
				String configStr = (String)configs.get("periodBeforeInactiveFilterSubsetIsDeleted");
				_periodBeforeInactiveFilterSubsetIsDeleted = TextFormatter.splitAndTrim(configStr, ",");
				
				// A missing value or anything other than "true" (ignoring case) gives false.
				_allowFilterSubsetDeleteFromUI = getBooleanValue(configs, "allowFilterSubsetDeleteFromUI");

				_eiAlertKeyColumnName = (String)configs.get("eiAlertKeyColumnName");

				// Read as a Boolean object, unlike the String values above. A String here raises
				// ClassCastException, which the empty catch swallows.
				_isSecurityEnabled = (Boolean)configs.get("isSecurityEnabled");
				
			} catch (Exception e) {
			}
		}
	}
	
	private static boolean getBooleanValue(Map configs, String key) {
		
		String s = (String)configs.get(key);
		return (s == null) ? false : Boolean.valueOf(s).booleanValue();
	}

	/**
	 * Integer.parseInt throws NumberFormatException on non-numeric text, ending initialize at that
	 * key.
	 */
	private static int getNumericValue(Map configs, String key) {
		
		String s = (String)configs.get(key);
		return (s == null) ? 0 : Integer.parseInt(s);
	}

	/**
	 * Get the configured maximum row count for the export to PDF feature.
	 * @return Integer maximum row count
	 */
	public static int getMaxRowsForPdfExport(){
		return _maxRowsForPdfExport;
	}
	
	/**
	 * Get the configured maximum number of individual analysis points that can be analyzed as a Filter Subset.
  	 * @return Integer maximum number of individual points
  	 */
  	public static int getMaxIndividualPointsToAnalyzeAsSubset(){
  		return _maxIndividualPointsToAnalyzeAsSubset;
  	}
	
	/**
	 * Get the configured periods before inactive filter subsets are deleted,
	 * read from a comma-separated configuration value.
	 * @return String[] array containing the time intervals
	 */
	public static String[] getPeriodBeforeInactiveFilterSubsetIsDeleted(){
		return _periodBeforeInactiveFilterSubsetIsDeleted;
	}

	/**
	 * Check if filter subset deletion is allowed from the UI.
	 * @return boolean value; true indicates deletion is allowed, and false otherwise
	 */
	public static boolean isFilterSubsetDeletionAllowedFromUI(){
		return _allowFilterSubsetDeleteFromUI;
	}
	
	/**
	 * Get the configured name of the eiAlertKey column if configured.
	 * @return String name of eiAlertKey column
	 */
	public static String getEIAlertKeyColumnName (){
		return _eiAlertKeyColumnName;
	}
	
	/**
	 * Get whether security is enabled.
	 * @return boolean true=enabled and false=not enable
	 */
	public static boolean isSecurityEnabled() {
		// Null when the configuration lacked the key, which is treated as disabled.
		return (_isSecurityEnabled == null) ? false : _isSecurityEnabled.booleanValue();
	}
}
