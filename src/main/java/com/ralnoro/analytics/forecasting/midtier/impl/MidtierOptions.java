package com.ralnoro.analytics.forecasting.midtier.impl;

import com.ralnoro.analytics.forecasting.midtier.impl.server.data.MutationRules;
import com.ralnoro.analytics.timeseries.commons.PropertiesUtility;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * The {@code MidtierOptions} class holds various system-wide option values 
 * that are added to or override internal defaults by values defined
 * by the service's configuration file.
 */
public class MidtierOptions
{
   /**
    * The message logger.
    */
   private static final Logger logger = Logger.getLogger(MidtierOptions.class);

   /**
    * Path to user-customizable data mutation rules.
    */
   private static final String MUTATION_RULES_USER_PATH = "/config/";

   /**
    * Path to static data mutation rules.
    */
   private static final String MUTATION_RULES_INTERNAL_PATH = "/com/ralnoro/analytics/forecasting/midtier/impl/";

   /**
    * The default file from which project {@linkplain #projectMutationRules Mutation Rules}
    * will be loaded if a user-customized file does not exist.
    */
   private static final String PROJECT_MUTATION_RULES_FILE = "project.rules";

   /**
    * The default file from which project preferences {@linkplain #projectPreferencesMutationRules Mutation Rules}
    * will be loaded if a user-customized file does not exist.
    */
   private static final String PROJECT_PREFERENCES_MUTATION_RULES_FILE = "project.preferences.rules";

   /**
    * The default file from which data specification {@linkplain #dataSpecificationMutationRules Mutation Rules}
    * will be loaded if a user-customized file does not exist.
    */
   private static final String DATA_SPECIFICATION_MUTATION_RULES_FILE = "data.specification.rules";

   /**
    * Limit on the number of gateway events per event request.
    */
   public int eventLimit = 0;

   /**
    * Idle poll timeout for the gateway long polling event process.
    */
   public long eventTimeout = 0L;

   /**
    * The limit that should be imposed on the number of concurrent requests in a user session.
    * Has the side effect of blocking other requests unrelated to a project.
    */
   public int sessionConcurrencyLimit = 0;

   /**
    * The flag determining that sql logging should occur.
    */
   public boolean logJDBC = false;

   /**
    * The flag determining that logs should be filtered.
    */
   public boolean filterLogs = true;

   /**
    * The default maximum heap size for the non-interactive Java Worker.
    */
   public String jwsMaxHeapSize = "512m";

   /**
    * The default Java Worker environment.
    */
   public String jwsEnvironmentURL = null;

   /**
    * The flag determining if the java environment can be changed by the plain Java code override.
    */
   public boolean jwsLockEnvironment = false;

   /**
    * The name of the default JWS environment to use.
    */
   public String jwsDefaultEnvironment = null;

   /**
    * The default set of JVM arguments for the non-interactive Java Worker.
    */
   public Properties jwsVMArgs = new Properties();

   /**
    * The maximum number of seconds to wait for a submitted background code process to complete.
    */
   public long timeoutLimit = 60L;

   /**
    * The delay between polling attempts to determine if a submitted process is complete.
    */
   public long timeoutPollDelay = 5L;

   /**
    * Permanent JPS connections' keep-alive ping delay in seconds.  (Set to 0 to disable the ping.)
    */
   public long jpsKeepalivePingDelay = 10L;

   /**
    * Enables loading of metadata libraries defined by the client.
    */
   public boolean enableManualMetadataLibraries;

   /**
    * Enables loading of automatic environment libraries.
    */
   public boolean enableAutomaticEnvironmentLibraries;

   /**
    * Enables loading of configured environment libraries.
    */
   public boolean enableConfiguredEnvironmentLibraries;

   /**
    * Enables execution of environment autoexec code overrides.
    */
   public boolean enableEnvironmentAutoexec;

   /**
    * Enables execution of project autoexec code overrides.
    */
   public boolean enableProjectAutoexec;

   /**
    * Packaging compression level.
    */
   public Integer archiveCompressionLevel = null;

   /**
    * Packaging excluded file extensions.
    */
   public Set<String> archiveExcludeExtensions = Collections.singleton("sas7bndx");

   /**
    * Packaging file extensions to bundle as data.
    */
   public Set<String> archiveCportDataExtensions = Collections.singleton("sas7bdat");

   /**
    * Packaging file extensions to bundle as a catalog. 
    */
   public Set<String> archiveCportCatalogExtensions = Collections.singleton("sas7bcat");

   /**
    * Additional cport (bundle) options for every cport procedure step.
    */
   public String archiveCportOptions = null;

   /**
    * Default project data mutation rules.
    */
   public MutationRules projectMutationRules = new MutationRules();

   /**
    * Preferences data mutation rules.
    */
   public MutationRules projectPreferencesMutationRules = new MutationRules();

   /**
    * Default data specification mutation rules.
    */
   public MutationRules dataSpecificationMutationRules = new MutationRules();

   /**
    * Time interval data mutation rules.
    */
   public MutationRules timeIntervalMutationRules = new MutationRules();

   /**
    * Set of remote exceptions patterns that are deemed safe - they do not contain 
    * information that the DM client must treat with the utmost care.
    */
   public Pattern[] safeRemoteExceptions = new Pattern[]{Pattern.compile("java\\..*"), Pattern.compile("javax\\..*"), Pattern.compile("com\\.sas\\.analytics\\.forecasting\\..*")};

   /**
    * The set of remote exception patterns that are deemed unsafe.
    */
   public Pattern[] unsafeRemoteExceptions = new Pattern[0];


   /**
    * Copies each option that is present and parses into the matching field, and leaves the current
    * value untouched when the key is absent. A later call therefore overrides an earlier one only
    * for the keys it defines. A null result from a getter means the key is missing or could not be
    * read as that type.
    */
   private static void populate(MidtierOptions options, Properties properties)
   {
      Boolean bvalue;
      Integer ivalue;
      String svalue;
      Long lvalue;
      bvalue = PropertiesUtility.getBooleanProperty(properties, MidtierProperties.KEY_LOG_JDBC);
      if (bvalue != null)
         options.logJDBC = bvalue;
      bvalue = PropertiesUtility.getBooleanProperty(properties, MidtierProperties.KEY_FILTER_LOGS);
      if (bvalue != null)
         options.filterLogs = bvalue;
      bvalue = PropertiesUtility.getBooleanProperty(properties, MidtierProperties.KEY_JWS_LOCK_ENVIRONMENT);
      if (bvalue != null)
         options.jwsLockEnvironment = bvalue;
      bvalue = PropertiesUtility.getBooleanProperty(properties, MidtierProperties.KEY_MANUAL_META_LIBS);
      if (bvalue != null)
         options.enableManualMetadataLibraries = bvalue;
      bvalue = PropertiesUtility.getBooleanProperty(properties, MidtierProperties.KEY_AUTO_ENV_LIBS);
      if (bvalue != null)
         options.enableAutomaticEnvironmentLibraries = bvalue;
      bvalue = PropertiesUtility.getBooleanProperty(properties, MidtierProperties.KEY_CONFIG_ENV_LIBS);
      if (bvalue != null)
         options.enableConfiguredEnvironmentLibraries = bvalue;
      bvalue = PropertiesUtility.getBooleanProperty(properties, MidtierProperties.KEY_ENV_AUTOEXEC);
      if (bvalue != null)
         options.enableEnvironmentAutoexec = bvalue;
      bvalue = PropertiesUtility.getBooleanProperty(properties, MidtierProperties.KEY_PROJECT_AUTOEXEC);
      if (bvalue != null)
         options.enableProjectAutoexec = bvalue;
      ivalue = PropertiesUtility.getIntegerProperty(properties, MidtierProperties.KEY_EVENT_LIMIT);
      if (ivalue != null)
         options.eventLimit = ivalue;
      ivalue = PropertiesUtility.getIntegerProperty(properties, MidtierProperties.KEY_ARCHIVE_COMPRESSION_LEVEL);
      // Stays null unless configured, which leaves the compression level unset.
      if (ivalue != null)
         options.archiveCompressionLevel = ivalue;
      ivalue = PropertiesUtility.getIntegerProperty(properties, MidtierProperties.KEY_CONCURRENT_USER_REQUEST_LIMIT);
      if (ivalue != null)
         options.sessionConcurrencyLimit = ivalue;
      svalue = PropertiesUtility.getStringProperty(properties, MidtierProperties.KEY_JWS_MAX_HEAP_SIZE, false);
      if (svalue != null)
         options.jwsMaxHeapSize = svalue;
      svalue = PropertiesUtility.getStringProperty(properties, MidtierProperties.KEY_JWS_ENVIRONMENT_URL, false);
      if (svalue != null)
         options.jwsEnvironmentURL = svalue;
      svalue = PropertiesUtility.getStringProperty(properties, MidtierProperties.KEY_JWS_DEFAULT_ENVIRONMENT, false);
      if (svalue != null)
         options.jwsDefaultEnvironment = svalue;
      svalue = PropertiesUtility.getStringProperty(properties, MidtierProperties.KEY_JWS_VM_ARGUMENTS, false);
      // Replaces the whole JVM argument set rather than merging into it, so one defined key
      // discards every earlier entry.
      if (svalue != null)
         options.jwsVMArgs = parseProperties(svalue);
      svalue = PropertiesUtility.getStringProperty(properties, MidtierProperties.KEY_UNSAFE_REMOTE_EXCEPTION_PATTERNS, false);
      // Replaces the pattern array outright. A value that is empty or holds only invalid
      // expressions yields an empty array.
      if (svalue != null)
         options.unsafeRemoteExceptions = parsePatterns(svalue);
      svalue = PropertiesUtility.getStringProperty(properties, MidtierProperties.KEY_SAFE_REMOTE_EXCEPTION_PATTERNS, false);
      // An empty or entirely invalid list removes the three built-in safe prefixes as well, since
      // nothing is appended to the defaults.
      if (svalue != null)
         options.safeRemoteExceptions = parsePatterns(svalue);
      // for archive packaging
      svalue = PropertiesUtility.getStringProperty(properties, MidtierProperties.KEY_ARCHIVE_EXCLUDES, false);
      // Replaces the single default extension instead of adding to it, so a configured list must
      // repeat the default if it is still wanted.
      if (svalue != null)
         options.archiveExcludeExtensions = parseExtensions(svalue);
      svalue = PropertiesUtility.getStringProperty(properties, MidtierProperties.KEY_ARCHIVE_CPORT_DATASETS, false);
      if (svalue != null)
         options.archiveCportDataExtensions = parseExtensions(svalue);
      svalue = PropertiesUtility.getStringProperty(properties, MidtierProperties.KEY_ARCHIVE_CPORT_CATALOGS, false);
      if (svalue != null)
         options.archiveCportCatalogExtensions = parseExtensions(svalue);
      svalue = PropertiesUtility.getStringProperty(properties, MidtierProperties.KEY_ARCHIVE_CPORT_OPTIONS, false);
      if (svalue != null)
         options.archiveCportOptions = svalue;
      // assign timeout values if they exist
      lvalue = PropertiesUtility.getLongProperty(properties, MidtierProperties.KEY_TIMEOUT_LIMIT);
      if (lvalue != null)
         options.timeoutLimit = lvalue;
      lvalue = PropertiesUtility.getLongProperty(properties, MidtierProperties.KEY_TIMEOUT_POLL_DELAY);
      if (lvalue != null)
         options.timeoutPollDelay = lvalue;
      lvalue = PropertiesUtility.getLongProperty(properties, MidtierProperties.KEY_JPS_KEEPALIVE_PING_DELAY);
      if (lvalue != null)
         options.jpsKeepalivePingDelay = lvalue;
      lvalue = PropertiesUtility.getLongProperty(properties, MidtierProperties.KEY_EVENT_POLL_TIMEOUT);
      if (lvalue != null)
         options.eventTimeout = lvalue;
   }

   /**
    * Loads option values in the following order: 
    * <ol>
    * <li>Internal defaults, established by field initializers.</li>
    * <li>VM arguments via system properties</li>
    * <li>Values from the configuration properties file</li>
    * </ol> 
    * 
    * @param properties  options specified in the service's configuration file
    * 
    * @return the aggregate set of options defined by internal defaults and state (possibly) defined by configuration. 
    */
   public static MidtierOptions load(Properties properties)
   {
      // Order sets precedence: field defaults, then system properties, then the configuration
      // file. A key set in both sources takes the configuration file value.
      MidtierOptions options;
      // instantiate options object, populated with defaults
      options = new MidtierOptions();
      // incorporate VM arguments from system properties
      populate(options, System.getProperties());
      // incorporate values from config, possibly re-specified from VM arg
      populate(options, properties);
      // load rules from resources
      options.projectMutationRules = loadMutationRules(PROJECT_MUTATION_RULES_FILE);
      // Each assignment may store null when its file cannot be found, replacing the empty default
      // instance. Readers of these fields must allow for null.
      options.projectPreferencesMutationRules = loadMutationRules(PROJECT_PREFERENCES_MUTATION_RULES_FILE);
      options.dataSpecificationMutationRules = loadMutationRules(DATA_SPECIFICATION_MUTATION_RULES_FILE);
      // return options
      return options;
   }

   /**
    * Loads the {@linkplain MutationRules mutation rules} from the user location if present,
    * otherwise from the internal location, and logs the path used for reference.
    * 
    * @param filename  the name of the rules file to load
    * 
    * @return the loaded mutation rules; {@code null} if loading failed 
    */
   private static MutationRules loadMutationRules(String filename)
   {
      String path;
      try
      {
         path = MUTATION_RULES_USER_PATH + filename;
         // The leading slash makes both paths resolve from the classpath root rather than this
         // package. A user copy under the user path always wins over the internal one.
         if (MidtierOptions.class.getResource(path) == null)
            path = MUTATION_RULES_INTERNAL_PATH + filename;
         logger.info("Loading mutation rules file: " + path);
         // Only the user location is probed before opening, so the internal path is opened without
         // a prior existence check.
         return new MutationRules(MidtierOptions.class.getResourceAsStream(path));
      }
      catch (FileNotFoundException ex)
      {
         // Returns null instead of throwing, so one missing rules file does not stop the remaining
         // options from loading.
         logger.error("Unable to load mutation rules file " + filename + "; configuration must be re-loaded once corrected");
         return null;
      }
   }

   /**
    * Parses a comma-separated list of file name extensions into a set of acceptable extensions.
    * 
    * @param text  the comma-separated list of extensions
    * 
    * @return the set of file name extensions
    */
   private static Set<String> parseExtensions(String text)
   {
      String part;
      HashSet<String> keep;
      if (logger.isDebugEnabled())
         logger.debug("Parsing file name extensions from [" + text + "]");
      // Trailing empty items are dropped by the split and blank inner ones by the length check.
      // For example, " SAS7BDAT , ,xpt," gives {"sas7bdat", "xpt"}.
      String[] parts = text.split(",");
      keep = new HashSet<String>();
      for (int i = 0; i < parts.length; i++)
      {
         // Lowercasing makes differently cased entries collapse into one set element.
         part = parts[i].trim().toLowerCase();
         if (part.length() > 0)
         {
            if (logger.isDebugEnabled())
               logger.debug("Found valid file name extension [" + part + "]");
            keep.add(part);
         }
      }
      return keep;
   }

   /**
    * Parses a {@code ;}-separated list of regular expression into a set of valid patterns.
    * 
    * @param text  the {@code ;}-separated list of regular expressions
    * 
    * @return the set of regular expression patterns
    */
   private static Pattern[] parsePatterns(String text)
   {
      String part;
      ArrayList<Pattern> keep;
      if (logger.isDebugEnabled())
         logger.debug("Parsing regex patterns from [" + text + "]");
      // A semicolon always separates entries, so a single expression cannot contain one. For
      // example, "java\..*; [bad ;com\..*" keeps two patterns and logs a warning for "[bad".
      String[] parts = text.split(";");
      keep = new ArrayList<Pattern>();
      for (int i = 0; i < parts.length; i++)
      {
         part = parts[i].trim();
         if (part.length() > 0)
         {
            try
            {
               // Compiled before the debug message, so only patterns that actually compiled are
               // reported as found.
               keep.add(Pattern.compile(part));
               if (logger.isDebugEnabled())
                  logger.debug("Found valid pattern [" + part + "]");
            }
            // reject the pattern if it is not formatted correctly
            catch (Exception ex)
            {
               // One malformed expression is skipped, and the others in the list are still kept in
               // their original order.
               logger.warn("Regex pattern [" + part + "] rejected", ex);
            }
         }
      }
      // Entries are returned in the order they appeared.
      return keep.toArray(new Pattern[0]);
   }

   /**
    * Parses a {@code ;}-separated list of {@code name=value} into a set of valid properties.
    * 
    * @param text  the list of name-value pairs
    * 
    * @return the {@code Properties} set
    */
   private static Properties parseProperties(String text)
   {
      String[] halves;
      Properties props;
      if (logger.isDebugEnabled())
         logger.debug("Parsing name-value list from [" + text + "]");
      String[] parts = text.split(";");
      props = new Properties();
      for (int i = 0; i < parts.length; i++)
      {
         String part = parts[i].trim();
         if (part.length() > 0)
         {
            // The split drops trailing empty strings. So "name=" and "name" both give one half and
            // map to an empty value. A value that itself contains "=" gives three or more halves
            // and is rejected.
            halves = part.split("=");
            switch (halves.length)
            {
               // name without a value
               case 1:
                  props.put(halves[0].trim(), "");
                  break;
               // regular name-value pair
               case 2:
                  // For example, "-Xss=1m;-Dtrace;a=b=c" yields -Xss mapped to 1m and -Dtrace
                  // mapped to "", and a=b=c is rejected. "=x" stores x under an empty name.
                  props.put(halves[0].trim(), halves[1].trim());
                  break;
               // reject the property
               default:
                  logger.warn("Name-value element [" + part + "] rejected");
                  break;
            }
         }
      }
      return props;
   }
}
