package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.List;
import java.util.Map;

/**
 * The String constants here are the configuration keys. Lookups take Object, so a key of the wrong
 * type still compiles and fails only at run time. A key must always be read with the same typed
 * method. For example, reading LOOKUP_TABLE_PAGE_SIZE through getBooleanValue fails with
 * WarrantyException, because the value will not convert. getConfigurations skips keys it cannot
 * find instead of throwing. Callers must compare the returned map against their list to find what
 * is missing, since an absent key and a failed single lookup are reported differently.
 */
public interface RemoteConfigurationInterface {

	/** the token to ask for the maximum number of rows to export to PDF */
    public static final String MAX_ROWS_FOR_PDF_EXPORT = "maxRowsForPdfExport";
    /** the token to ask for the maximum number of rows to return for a lookup table */
    public static final String LOOKUP_TABLE_PAGE_SIZE = "lookupTablePageSize";
    /** the max number of points to use for an individual point analysis */
    public static final String MAX_INDIVIDUAL_POINTS_TO_ANALYZE_AS_SUBSET = "maxIndividualPointsToAnalyzeAsSubset";
    /** the period before an inactive filter subset is deleted */
    public static final String PERIOD_BEFORE_INACTIVE_FILTER_SUBSET_IS_DELETED = "periodBeforeInactiveFilterSubsetIsDeleted";
    /** whether the filter subset can be deleted from the UI */
    public static final String ALLOW_FILTER_SUBSET_DELETE_FROM_UI = "allowFilterSubsetDeleteFromUI";
    /** the warranty data column from which the eiAlertKey value will be extracted */
    public static final String EI_ALERT_KEY_COMLUMN_NAME = "eiAlertKeyColumnName";
    /** whether SAS security integration is enabled */
    public static final String IS_SECURITY_ENABLED = "isSecurityEnabled";


    /**
     * Method to request a single String value for the provided configuration key.
     * Will throw if the requested key is not found, or if the value fails to
     * convert to a String properly.
     * <p>
     * The app-dev is responsible for ensuring that each of their configuration
     * methods consistently requests the proper type for a given key.
     *
     * @param key the key for which to return the current configuration value
     *
     * @return the String representation of the current value of the requested
     *         configuration key.
     *
     * @throws WarrantyException if lookup or conversion failure occurs.
     */
    String getValue(Object key) throws WarrantyException;


    /**
     * Report the configuration data as a numeric value.
     * Will throw if the requested key is not found, or if the value fails to
     * convert to a numeric type properly.
     * <p>
     * The app-dev is responsible for ensuring that each of their configuration
     * methods consistently requests the proper type for a given key.
     *
     * @param key the key for which to return the current configuration value
     *
     * @return the numeric value of the configured key
     *
     * @throws WarrantyException if lookup or conversion failure occurs.
     */
    int getNumericValue(Object key) throws WarrantyException;


    /**
     * Report the configuration data as a boolean value.
     * Will throw if the requested key is not found, or if the value fails to
     * convert to a boolean type properly.
     * <p>
     * The app-dev is responsible for ensuring that each of their configuration
     * methods consistently requests the proper type for a given key.
     *
     * @param key the key for which to return the current configuration value
     *
     * @return the boolean value of the configured key
     *
     * @throws WarrantyException if lookup or conversion failure occurs.
     */
    boolean getBooleanValue(Object key) throws WarrantyException;


    /**
     * Batch lookup of configuration keys.  A returned map will contain
     * {<i>Object key</i>, <i>String value</i>} entries, however only those
     * keys input which were found in the configuration.  The caller
     * is responsible for determining any missing keys based on batched input
     * and batched a output.
     *
     * @param key a list of keys to find in configuration
     *
     * @return a map containing all configuration key value pairs found in the
     *         input list
     *
     * @throws WarrantyException if any fatal error occurs
     */
    Map getConfigurations(List key) throws WarrantyException;

}
