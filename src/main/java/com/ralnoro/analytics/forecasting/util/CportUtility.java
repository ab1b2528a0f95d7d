package com.ralnoro.analytics.forecasting.util;

import com.ralnoro.analytics.forecasting.ForecastingApplicationInitializer;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Cport settings read from the application properties.
 */
public class CportUtility {
    public static final String CPORT_FILE_EXTENSION = ".cportdat";
    public static final String CPORT_OPTIONS;
    public static final String CIMPORT_OPTIONS;
    
    private static final String CPORT_DATASETS_KEY = "application.cport.datasets";
    private static final String CPORT_EXCLUDES_KEY = "application.cport.excludes";
    private static final String CPORT_CATALOGS_KEY = "application.cport.catalogs";
    private static final String CPORT_OPTIONS_KEY = "application.cport.options";
    private static final String CIMPORT_OPTIONS_KEY = "application.cimport.options";

    /** Elements in CPORT_DATASETS contain lowercased names of datasets supported for cport. */
    private static final Set CPORT_DATASETS;
    /**
     *    Elements in CPORT_EXCLUDES contain lowercased names of datasets excluded from cport.
     *    This takes precedence over values specified in CPORT_DATASETS, which
     *    specifies datasets included for export.
     */
    private static final Set CPORT_EXCLUDES;
    /**
     *    Elements in CPORT_CATALOGS contain lowercased names of catalogs
     *    supported for cport.
     */
    private static final Set CPORT_CATALOGS;

    static {
        // Properties are read once at class load, so these final settings stay fixed afterwards.
        Properties props = ForecastingApplicationInitializer.getApplicationProperties();

        // A missing options property leaves the option null.
        CPORT_OPTIONS =
            ConversionUtility.emptyFilter(props.getProperty(CPORT_OPTIONS_KEY));
        CIMPORT_OPTIONS =
            ConversionUtility.emptyFilter(props.getProperty(CIMPORT_OPTIONS_KEY));
        // nullFilter turns a missing list property into an empty string so split() does not fail.
        // Entries are split on ',' without trimming, so "a, b" yields " b", which never matches a
        // lookup of "b".
        CPORT_DATASETS =
            makeSet(ConversionUtility.nullFilter(props.getProperty(CPORT_DATASETS_KEY)).split(","));
        CPORT_EXCLUDES =
            makeSet(ConversionUtility.nullFilter(props.getProperty(CPORT_EXCLUDES_KEY)).split(","));
        CPORT_CATALOGS =
            makeSet(ConversionUtility.nullFilter(props.getProperty(CPORT_CATALOGS_KEY)).split(","));
    }

    /**
     * When cporting...  
     * <br>Returns true if this SAS dataset extension is supported.
     * <br> This is a convenience for adding data files to a list
     * for cport.
     */
    public static boolean isCportDataset(String ext) {
        // Both the entries and the argument are lowercased, so lookups ignore case. A null
        // extension always gives false.
        return (ext == null ? (false) : CPORT_DATASETS.contains (ext.toLowerCase()));
    }

    /**
     * When cporting...  
     * <br>Returns true if this SAS dataset extension is excluded from cport.
     * <br> This is a convenience for adding data files to a list
     * for cport.
     */
    public static boolean isCportExclude(String ext) {
        return (ext == null ? (false) : CPORT_EXCLUDES.contains (ext.toLowerCase()));
    }

    /**
     * When cporting...  
     * <br>Returns true if this SAS catalog extension is supported.
     * <br> This is a convenience for adding catalogs to a list
     * for cport.
     */
    public static boolean isCportCatalog(String ext) {
        return (ext == null ? (false) : CPORT_CATALOGS.contains (ext.toLowerCase()));
    }

    /**
     * Each entry is lowercased, and duplicates collapse in the set.
     */
    private static Set makeSet(String [] a) {
        Set rv = new HashSet();
        for (int i=0; i<a.length; i++) {
            rv.add(a[i].toLowerCase());
        }
        return rv;
    }

}
