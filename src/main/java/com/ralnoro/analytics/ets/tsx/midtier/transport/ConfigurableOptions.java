package com.ralnoro.analytics.ets.tsx.midtier.transport;

import com.ralnoro.analytics.timeseries.commons.PropertiesUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * A collection of run-time configurable options.
 * 
 * <p>
 * Options start from default values and are overridden by the system
 * properties and then by the supplied properties.
 */
public class ConfigurableOptions implements Serializable
{
    /**
     * Kept at 1 so that serialized instances stay compatible.
     */
    private static final long serialVersionUID = 1;
    
    /**
     * Logging services.
     */
    private static final Logger logger = Logger.getLogger(ConfigurableOptions.class);
    
    /**
     * Property name - maximum heap size for the WebStart Java Virtual Machine.
     */
    public static final String KEY_JWS_MAX_HEAP_SIZE = "jws.max.heap.size";
    /**
     * Property name - WebStart environment URL.
     */
    public static final String KEY_JWS_ENVIRONMENT_URL = "jws.environment.url";
    /**
     * Property name - default environment for WebStart deployments.
     */
    public static final String KEY_JWS_DEFAULT_ENVIRONMENT = "jws.default.environment";
    /**
     * Property name - flag to indicate whether or not the WebStart application's environment is locked.
     */
    public static final String KEY_JWS_LOCK_ENVIRONMENT = "jws.lock.environment";
    /**
     * Property name - keepalive period, in minutes, for an IWA session.
     */
    public static final String KEY_JWS_KEEPALIVE_PERIOD_MINS_IWA = "jws.keepalive.period.mins.iwa";
    /**
     * Property name - additional VM arguments for the WebStart Java Virtual Machine.
     */
    public static final String KEY_JWS_VM_ARGUMENTS = "jws.vm.arguments";
    /**
     * Property name - location of the WebStart configuration file.
     */
    public static final String KEY_JWS_CONFIG_FILE = "jws.config.file";

    /**
     * Property name - time limit for core data requests.
     */
    public static final String KEY_TIMEOUT_LIMIT = "timeout.limit";
    /**
     * Property name - delay between checks against the time limit.
     */
    public static final String KEY_TIMEOUT_POLL_DELAY = "timeout.poll.delay";
    
    /**
     * Property name - semicolon-delimited list of regex patterns for unsafe remote exceptions.
     */
    public static final String KEY_UNSAFE_REMOTE_EXCEPTION_PATTERNS = "remote.exception.patterns.unsafe";
    /**
     * Property name - semicolon-delimited list of regex patterns for safe remote exceptions.
     */
    public static final String KEY_SAFE_REMOTE_EXCEPTION_PATTERNS = "remote.exception.patterns.safe";
    
    /**
     * Property name - flag indicating whether metadata libraries should be manually defined.
     */
    public static final String KEY_MANUAL_META_LIBS = "enable.manual.meta.libs";
    /**
     * Property name - flag indicating whether environment libraries are defined automatically.
     */
    public static final String KEY_AUTO_ENV_LIBS = "enable.auto.environment.libs";
    /**
     * Property name - flag indicating whether configured environment libraries are defined.
     */
    public static final String KEY_CONFIG_ENV_LIBS = "enable.config.environment.libs";
    /**
     * Property name - flag indicating whether environment autoexec code is enabled.
     */
    public static final String KEY_ENV_AUTOEXEC = "enable.environment.autoexec";
    /**
     * Property name - flag indicating whether project autoexec code is enabled.
     */
    public static final String KEY_PROJECT_AUTOEXEC = "enable.project.autoexec";
    
    /**
     * Property name - the compression level used for project archives.
     */
    public static final String KEY_ARCHIVE_COMPRESSION_LEVEL = "archive.compression.level";
    /**
     * Property name - a comma-delimited list of file extensions that should never be included
     * in a project archive.
     */
    public static final String KEY_ARCHIVE_EXCLUDES = "archive.extensions.ignore";
    /**
     * Property name - a comma-delimited list of file extensions handled as transport datasets.
     */
    public static final String KEY_ARCHIVE_CPORT_DATASETS = "archive.extensions.cport.data";
    /**
     * Property name - a comma-delimited list of file extensions handled as transport catalogs.
     */
    public static final String KEY_ARCHIVE_CPORT_CATALOGS = "archive.extensions.cport.catalog";
    /**
     * Property name - options for PROC CPORT.
     */
    public static final String KEY_ARCHIVE_CPORT_OPTIONS = "archive.cport.options";
    
    /**
     * Property name for sessionConcurrencyLimit.
     */
    public static final String KEY_CONCURRENT_USER_REQUEST_LIMIT = "concurrent.user.request.limit";
    
    /**
     * The number of concurrent requests that a user is allowed to post to a single session.
     */
    public int sessionConcurrencyLimit = 0;
    
    /**
     * The maximum heap size of a WebStart session.
     */
    public String jwsMaxHeapSize = "512m";
    /**
     * The WebStart environment URL.
     */
    public String jwsEnvironmentURL = null;
    /**
     * Flag to indicate whether or not the WebStart application's environment is locked.
     */
    public boolean jwsLockEnvironment = false;
    /**
     * Keepalive period, in minutes, for an IWA session.
     */
    public String jwsKeepalivePeriodIwa = "10";
    /**
     * Default WebStart environment.
     */
    public String jwsDefaultEnvironment = null;
    /**
     * VM arguments for the WebStart Java Virtual Machine.
     */
    public Properties jwsVMArgs = new Properties();
    /**
     * Time limit for core data requests.
     */
    public long timeoutLimit = 60;
    /**
     * Delay between checks against the time limit.
     */
    public long timeoutPollDelay = 5;
    
    /**
     * Patterns matched against exception names to determine which remote exceptions are safe.
     */
    public Pattern[] safeRemoteExceptions = {
        Pattern.compile("java\\..*"),
        Pattern.compile("javax\\..*"),
        Pattern.compile("com\\.sas\\.foo\\..*")
    };
    /**
     * Patterns matched against exception names to determine which remote exceptions are unsafe.
     * See {@link #safeRemoteExceptions}.
     */
    public Pattern[] unsafeRemoteExceptions = new Pattern[0];
    
    /**
     * Flag indicating whether metadata libraries should be manually defined.
     */
    public boolean enableManualMetadataLibraries = false;
    
    /**
     * Flag indicating whether environment libraries are defined automatically.
     */
    public boolean enableAutomaticEnvironmentLibraries = false;
    
    /**
     * Flag indicating whether configured environment libraries are defined.
     */
    public boolean enableConfiguredEnvironmentLibraries = false;
    
    /**
     * Flag indicating whether environment autoexec code is enabled.
     */
    public boolean enableEnvironmentAutoexec = false;
    
    /**
     * Flag indicating whether project autoexec code is enabled.
     */
    public boolean enableProjectAutoexec = false;
    
    /**
     * The compression level to use for archive creation, or null if not configured.
     */
    public Integer archiveCompressionLevel = null;
    /**
     * A set of lower-case extension strings that should never be included in a project archive.
     */
    public Set<String> archiveExcludeExtensions = Collections.singleton("sas7bndx");
    /**
     * A set of lower-case extension strings handled as transport datasets.
     */
    public Set<String> archiveCportDataExtensions = Collections.singleton("sas7bdat");
    /**
     * A set of lower-case extension strings handled as transport catalogs.
     */
    public Set<String> archiveCportCatalogExtensions = Collections.singleton("sas7bcat");
    /**
     * Options for PROC CPORT.
     */
    public String archiveCportOptions = null;

    /**
     * Populate a set of configurable options using the supplied properties collection.
     * 
     * @param options configurable options that will combine the contents of the configuration.
     * @param p run-time information.
     */
    private static void populate(ConfigurableOptions options, Properties p)
    {
        Boolean bvalue;
        Integer ivalue;
        String svalue;
        Long lvalue;
        
        // An absent property leaves the current value unchanged. This lets a value from an earlier
        // pass, or the default, survive when this collection lacks the key.
        bvalue = PropertiesUtility.getBooleanProperty(p, KEY_JWS_LOCK_ENVIRONMENT);
        if ( bvalue != null ) options.jwsLockEnvironment = bvalue.booleanValue();
        
        bvalue = PropertiesUtility.getBooleanProperty(p, KEY_MANUAL_META_LIBS);
        if ( bvalue != null ) options.enableManualMetadataLibraries = bvalue.booleanValue();
        
        bvalue = PropertiesUtility.getBooleanProperty(p, KEY_AUTO_ENV_LIBS);
        if ( bvalue != null ) options.enableAutomaticEnvironmentLibraries = bvalue.booleanValue();
        
        bvalue = PropertiesUtility.getBooleanProperty(p, KEY_CONFIG_ENV_LIBS);
        if ( bvalue != null ) options.enableConfiguredEnvironmentLibraries = bvalue.booleanValue();

        bvalue = PropertiesUtility.getBooleanProperty(p, KEY_ENV_AUTOEXEC);
        if ( bvalue != null ) options.enableEnvironmentAutoexec = bvalue.booleanValue();
        
        bvalue = PropertiesUtility.getBooleanProperty(p, KEY_PROJECT_AUTOEXEC);
        if ( bvalue != null ) options.enableProjectAutoexec = bvalue.booleanValue();
        
        // Stays null unless configured, which is why this is an Integer rather than an int.
        ivalue = PropertiesUtility.getIntegerProperty(p, KEY_ARCHIVE_COMPRESSION_LEVEL);
        if ( ivalue != null ) options.archiveCompressionLevel = ivalue;
        
        ivalue = PropertiesUtility.getIntegerProperty(p, KEY_CONCURRENT_USER_REQUEST_LIMIT);
        if ( ivalue != null ) options.sessionConcurrencyLimit = ivalue.intValue();

        svalue = PropertiesUtility.getStringProperty(p, KEY_JWS_MAX_HEAP_SIZE, false);
        if ( svalue != null ) options.jwsMaxHeapSize = svalue;

        svalue = PropertiesUtility.getStringProperty(p, KEY_JWS_ENVIRONMENT_URL, false);
        if ( svalue != null ) options.jwsEnvironmentURL = svalue;
        
        svalue = PropertiesUtility.getStringProperty(p, KEY_JWS_DEFAULT_ENVIRONMENT, false);
        if ( svalue != null ) options.jwsDefaultEnvironment = svalue;
        
        svalue = PropertiesUtility.getStringProperty(p, KEY_JWS_VM_ARGUMENTS, false);
        // Replaces the whole set of VM arguments; nothing is merged with earlier values.
        if ( svalue != null ) options.jwsVMArgs = parseProperties(svalue);
        
        svalue = PropertiesUtility.getStringProperty(p, KEY_UNSAFE_REMOTE_EXCEPTION_PATTERNS, false);
        // Replaces the default list wholesale. A value that parses to no patterns leaves an empty
        // array.
        if ( svalue != null ) options.unsafeRemoteExceptions = parsePatterns(svalue);
        
        svalue = PropertiesUtility.getStringProperty(p, KEY_SAFE_REMOTE_EXCEPTION_PATTERNS, false);
        // Replaces the built-in defaults rather than adding to them, so to keep the java/javax
        // defaults they must be listed again.
        if ( svalue != null ) options.safeRemoteExceptions = parsePatterns(svalue);
        
        svalue = PropertiesUtility.getStringProperty(p, KEY_ARCHIVE_EXCLUDES, false);
        // Replaces the default set. The parsed set is a mutable HashSet, while the defaults are
        // immutable singletons, so callers must not add to the defaults.
        if ( svalue != null ) options.archiveExcludeExtensions = parseExtensions(svalue);
        
        svalue = PropertiesUtility.getStringProperty(p, KEY_ARCHIVE_CPORT_DATASETS, false);
        if ( svalue != null ) options.archiveCportDataExtensions = parseExtensions(svalue);
        
        svalue = PropertiesUtility.getStringProperty(p, KEY_ARCHIVE_CPORT_CATALOGS, false);
        if ( svalue != null ) options.archiveCportCatalogExtensions = parseExtensions(svalue);

        svalue = PropertiesUtility.getStringProperty(p, KEY_ARCHIVE_CPORT_OPTIONS, false);
        if ( svalue != null ) options.archiveCportOptions = svalue;

        svalue = PropertiesUtility.getStringProperty(p, KEY_JWS_KEEPALIVE_PERIOD_MINS_IWA, false);
        // Logged before the null check, so an absent property logs "null".
        logger.debug("IWA property used to init the MidetierOptions : " + svalue);
        if ( svalue != null ) options.jwsKeepalivePeriodIwa = svalue;

        lvalue = PropertiesUtility.getLongProperty(p, KEY_TIMEOUT_LIMIT);
        if ( lvalue != null ) options.timeoutLimit = lvalue.longValue();

        lvalue = PropertiesUtility.getLongProperty(p, KEY_TIMEOUT_POLL_DELAY);
        if ( lvalue != null ) options.timeoutPollDelay = lvalue.longValue();
    }
    
    /**
     * Load a set of options from the system properties, then override them
     * with the supplied run-time properties.
     * 
     * @param p run-time configuration information.
     * @return populated set of options.
     */
    public static ConfigurableOptions load(Properties p)
    {
        ConfigurableOptions options = new ConfigurableOptions();
        // The order of these two calls sets precedence: system properties override the defaults,
        // then p overrides both. Swapping them would let system properties win.
        populate(options, System.getProperties());
        populate(options, p);
        return options;
    }
    
    /**
     * Parse a set of regex patterns from a supplied string. Patterns that
     * fail to compile are skipped.
     * 
     * @param s semicolon-delimited list of patterns.
     * @return compiled patterns.
     */
    private static Pattern[] parsePatterns(String s)
    {
        if ( logger.isDebugEnabled() ) logger.debug("Parsing regex patterns from [" + s + "]");
        // split drops trailing empty strings, and the length check below skips empty or blank
        // entries such as in "a;;b".
        String[] parts = s.split(";");
        ArrayList<Pattern> keep = new ArrayList<Pattern>();
        
        for ( String p : parts )
        {
            p = p.trim();
            if ( p.length() > 0 )
            {
                try
                {
                    // A pattern that fails to compile is skipped with a warning; the remaining
                    // patterns are still kept.
                    keep.add(Pattern.compile(p));
                    if ( logger.isDebugEnabled() ) logger.debug("Found valid pattern [" + p + "]");
                }
                catch ( Exception ex )
                {
                    logger.warn("Regex pattern [" + p + "] rejected", ex);
                }
            }
        }
        
        // A zero-length array tells toArray which element type to create. With no valid patterns
        // the result is empty, never null.
        Pattern[] array = new Pattern[0];
        array = keep.toArray(array);
        return array;
    }
    
    /**
     * Parse a semicolon-delimited list of name=value elements.
     */
    private static Properties parseProperties(String s)
    {
        if ( logger.isDebugEnabled() ) logger.debug("Parsing name-value list from [" + s + "]");
        String[] parts = s.split(";");
        Properties props = new Properties();
        for ( String p : parts )
        {
            p = p.trim();
            if ( p.length() > 0 )
            {
                // "a=b" gives name "a" and value "b". "a" and "a=" both give an empty value,
                // because split drops trailing empty strings. "a=b=c" has three parts and is
                // rejected. "=b" gives an empty name.
                String[] halves = p.split("=");
                switch ( halves.length )
                {
                    case 1 : props.put(halves[0].trim(), ""); break;
                    case 2 : props.put(halves[0].trim(), halves[1].trim()); break;
                    default : logger.warn("Name-value element [" + p + "] rejected"); break;
                }
            }
        }
        return props;
    }
    
    /**
     * Parse a comma-delimited list of file name extensions from the supplied string.
     * The elements are trimmed and converted to lower-case.
     */
    private static Set<String> parseExtensions(String s)
    {
        if ( logger.isDebugEnabled() ) logger.debug("Parsing file name extensions from [" + s + "]");
        // " SAS7BDAT, ,Csv" yields {"sas7bdat", "csv"}: entries are trimmed and lower-cased,
        // blanks are dropped and duplicates collapse.
        String[] parts = s.split(",");
        
        HashSet<String> keep = new HashSet<String>();
        for ( String p : parts )
        {
            p = p.trim().toLowerCase();
            if ( p.length() > 0 )
            {
                if ( logger.isDebugEnabled() ) logger.debug("Found valid file name extension [" + p + "]");
                keep.add(p);
            }
        }
        
        return keep;
    }
}
