package com.ralnoro.analytics.mo.configmanager;

import com.ralnoro.analytics.mo.util.NumberUtil;
import com.ralnoro.analytics.mo.util.StringUtil;
import com.ralnoro.framework.config.ConfigurationServiceInterface;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The MO configuration manager is used by MO solution code to access properties 
 * stored in the SAS Configuration Manager.  It assumes that the properties are 
 * associated with either the MO software component or the SAS Application Infrastructure 
 * software component.
 */
public class SoftwareComponentProperties {
    private static final Logger log = Logger.getLogger(SoftwareComponentProperties.class.getName());

    /**
     * Must be set before any getter runs. Every lookup dereferences it, so an unset service fails
     * with NullPointerException on the first read.
     */
    private ConfigurationServiceInterface configurationService;
    /**
     * Both component names start as empty strings and are passed to getSettings exactly as stored.
     * Until the setters run, every lookup asks for the empty-named component.
     */
    private String moSoftwareComponentName = "";
    private String sasApplicationInfrastructureSoftwareComponentName = "";
    
    
    /**
     * Boolean settings count as on only when the stored string is exactly "1". Values such as
     * "true", " 1" or "01" read as off.
     */
    private static final String ACTIVE_FLAG = "1"; 
    
    /**
     * Constructor
     */
    public SoftwareComponentProperties () { }  
     
    public ConfigurationServiceInterface getConfigurationService () {
        return configurationService;
    }
    
    public void setConfigurationService (ConfigurationServiceInterface configurationService) {
        this.configurationService = configurationService;
    }
           
    /**
     * Set the name of the software component that contains MO config settings used by MO solution code.
     * The default is an empty string.
     * 
     * @param moSoftwareComponentName
     */
    public void setMoSoftwareComponentName (String moSoftwareComponentName) {
        this.moSoftwareComponentName = moSoftwareComponentName;
    }
    
    /**
     * Return the software component name used to access (MO Solution Code related) client properties stored in the SAS Configuration Manager.
     * 
     * @return The name of the MO software component. 
     */
    public String getMoSoftwareComponentName () {
        return moSoftwareComponentName;
    }    
 
    /**
     * Return the software component name used to access email-related client properties stored in the SAS Configuration Manager.
     * 
     * @return The name of the SAS Application Infrastructure software component. 
     */
    public String getSasApplicationInfrastructureSoftwareComponentName () {
        return sasApplicationInfrastructureSoftwareComponentName;
    }

    /**
     * Set the software component name used to access email-related client properties stored in the SAS Configuration Manager.
     * 
     * @param sasApplicationInfrastructureSoftwareComponentName software component name 
     */
    public void setSasApplicationInfrastructureSoftwareComponentName (String sasApplicationInfrastructureSoftwareComponentName) {
        this.sasApplicationInfrastructureSoftwareComponentName = sasApplicationInfrastructureSoftwareComponentName;
    }
    
    /**
     *     Read property from the Configuration Manager to determine if Analytical Optimization is enabled.
     *     @return boolean The Analytical Optimization flag value.  True == value equals the analytical optimization value, False otherwise.
     */        
    public boolean isAnalyticalOptimization () {
        boolean analyticalOptimization = false;
        // A missing setting comes back as null and is logged at error level.
        String value = this.getPropertyValue(SoftwareComponentPropertyNames.PRIORITIZATION_FLAG);

        // The constant is on the left of equals, so a null setting gives false instead of
        // NullPointerException. The match is exact and case-sensitive.
        if (SoftwareComponentPropertyNames.ANALYTICAL_OPTIMIZATION_VALUE.equals(value)) {
            analyticalOptimization = true;
        }
        return analyticalOptimization;
    }  //isAnalyticalOptimization ()   
    
    /**
     *     Get the flag that indicates that the server platform is Unix
     *     @return boolean  The flag value.  True == server platform is unix, False otherwise.
     */    
    public boolean isUnix () {
        // Starts true, but any value that is not exactly UNIX_SERVER_PLATFORM_VALUE clears it.
        // Null, lowercase "unix" or any other platform value all return false.
        boolean unix = true;
        String value = this.getPropertyValue(SoftwareComponentPropertyNames.SERVER_PLATFORM);
        if (!SoftwareComponentPropertyNames.UNIX_SERVER_PLATFORM_VALUE.equals(value)) {
            unix = false;
        }
        return unix;
    } //isUnix ()

    /**
     *     Get the SAS 9.x workspace server name.
     *     @return String Workspace server name.
     */
    public String getWorkspaceServerName() {
        return this.getPropertyValue(SoftwareComponentPropertyNames.WORKSPACE_SERVER_NAME);
    } //getWorkspaceServerName ()

    /**
     * Get the SAS 9.x workspace server name for pooled workspace servers.
     * @return String Pooled workspace server name.
     */
    public String getPooledWorkspaceServerName() {
        return this.getPropertyValue(SoftwareComponentPropertyNames.POOLED_WORKSPACE_SERVER_NAME);
    }

    /**
     *     Get the SAS 9.x application server context name.
     *     @return String Application server context name.
     */
    public String getApplicationServerContextName() {
        return this.getPropertyValue(SoftwareComponentPropertyNames.APPLICATION_SERVER_CONTEXT_NAME);
    } //getApplicationServerContextName ()
        
   /**
     *     Get the Authentication domain name used to authenticate users logging into SAS 9.x.
     *     @return String Authentication domain used to authenticate users.
     */
    public String getAuthenticationDomain(){
        return this.getPropertyValue(SoftwareComponentPropertyNames.AUTHENTICATION_DOMAIN);
    } //getAuthenticationDomain ()

    /**
     * Get the authentication domain name used to authenticate the MO data user 
     * when connecting to SAS.
     * @return String Data user authentication domain name.
     */
    public String getDataUserAuthenticationDomain() {
        return this.getPropertyValue(SoftwareComponentPropertyNames.DATA_USER_AUTHENTICATION_DOMAIN);
    }

    /**
     *     Get the SAS share server port number.
     *     @return String SAS share server port number.
     */
    public String getShareServerPortNumber(){
        return this.getPropertyValue(SoftwareComponentPropertyNames.SHARE_SERVER_PORT_NUMBER);
    } //getShareServerPortNumber ()

    /**
     *     Get SAS logical path to where SAS 9.x stored processes are stored.
     *     @return String SAS server logical path prefix to use to access site's SAS stored processes.
     */
    public String getStoredProcessPath () {
        return this.getPropertyValue(SoftwareComponentPropertyNames.STORED_PROCESS_PATH);
    }

    /**
     * Get the datastore path.
     * @return String Datastore path
     */
    public String getDataStorePath(){
        return this.getPropertyValue(SoftwareComponentPropertyNames.DATA_STORE_PATH);
    } //getDataStorePath ()

    /**
     * Get the directory path where projects are stored.
     * 
     * @return String SAS server path to project folders.
     */
    public String getProjectsRootDirectoryPath () {
        return this.getPropertyValue(SoftwareComponentPropertyNames.PROJECTS_ROOT_DIRECTORY_PATH);
    } //getProjectsRootDirectoryPath ()

    /**
     * Get the optimization log directory name (may be null) where log files created by a project's optimization groups
     * are stored.
     * @return String Subdirectory name where log files are stored or null if not set.
     */
    public String getOptimizationLogDirectoryName () {
        return this.getPropertyValue(SoftwareComponentPropertyNames.OPTIMIZATION_LOG_DIRECTORY_NAME);
    } //getOptimizationLogDirectoryName ()
     
    /**
     * Get the base file name used for optimization log file names.
     * 
     * @return String Optimization log base file name.
     */
    public String getOptimizationLogFileName () {
        return this.getPropertyValue(SoftwareComponentPropertyNames.OPTIMIZATION_LOG_FILE_NAME);
    } //getOptimizationLogFilename ()
      
    
    /**
     * Get the name of the folder containing published solutions.
     * @return String Published solutions folder name, or null if not set.
     */
    public String getPublishSolutionFolderName () {
        return this.getPropertyValue(SoftwareComponentPropertyNames.PUBLISH_SOLUTION_FOLDER_NAME);
    }

    /**
     * Get the name of the folder where published solution cubes are deployed.
     * 
     * @return String Cube folder name, or null if not set.
     * 
     */
    public String getPublishSolutionOlapCubeFolderName () {
        return this.getPropertyValue(SoftwareComponentPropertyNames.PUBLISH_SOLUTION_OLAP_CUBE_FOLDER_NAME);
    }

    /**
     *     Get the SAS 9.x logical batch server name.
     *     @return String Batch server name.
     */
     public String getBatchServerName() {
         return this.getPropertyValue(SoftwareComponentPropertyNames.BATCH_SERVER_NAME);
     } //getBatchServerName ()

     /**
      * Get the SAS 9.x logical Java batch server name.
      * @return String Java batch server name.
      */
     public String getJavaBatchServerName() {
         return this.getPropertyValue(SoftwareComponentPropertyNames.JAVA_BATCH_SERVER_NAME);
     }

    /**
     *     Get the SAS 9.x scheduler name that is used to run jobs.
     *     @return String Scheduler name.
     */
    public String getJobSchedulerName () {
        return this.getPropertyValue(SoftwareComponentPropertyNames.JOB_SCHEDULER_NAME);
    } //getJobSchedulerName ()
    
    /**
     * Get the metadata directory path where job and flow metadata will be created.
     * 
     * @return String Metadata jobs deployment directory path.
     */
    public String getJobsDeploymentDirectoryPath () {
        return this.getPropertyValue(SoftwareComponentPropertyNames.METADATA_JOBS_DEPLOYMENT_DIRECTORY);
    }
    
    /** 
     * Get the name of the job deployment directory.
     * 
     * @return String Metadata job deployment directory.
     */
    public String getJobsDeploymentDirectoryName () {
        return this.getPropertyValue(SoftwareComponentPropertyNames.JOBS_DEPLOYMENT_DIRECTORY_NAME);
    } //getJobsDeploymentDirectoryName ()

    /**
     * Get the deployment folder path for MO scheduled flows and jobs.
     * @return String Flow and job deployment path.
     */
    public String getScheduledJobsDeploymentDirectoryPath () {
        return this.getPropertyValue(SoftwareComponentPropertyNames.SCHEDULED_JOBS_DEPLOYMENT_DIRECTORY_PATH);
    } //getScheduledJobsDeploymentDirectoryPath ()

    /**
     * Return the Mkt Opt User Group name defined for the site.
     * 
     * @return String User group name.
     */
     public String getMOUserGroupName () {
         return this.getPropertyValue(SoftwareComponentPropertyNames.MO_USER_GROUP_NAME);
     } 
     
     /**
      * Return the User Group name defined for the site for Report Consumers.
      * 
      * @return String Report Consumers group name.
      */
      public String getReportConsumerUserGroupName () {
          return this.getPropertyValue(SoftwareComponentPropertyNames.REPORT_CONSUMER_USER_GROUP_NAME);
      } 
      
      /**
       * Return the promoted solutions library directory path.
       *  
       * @return String The directory path
       */
       public String getPromotedSolutionDeploymentPath () {
           return this.getPropertyValue(SoftwareComponentPropertyNames.PROMOTED_SOLN_DEPLOYMENT_PATH);
       }  
        
     /**
     * Return true if a notification should be sent for promoted solutions.
     * @return boolean True to send notification, false otherwise.
     */
    public boolean isSendPromotedSolutionNotification () {
        boolean flag = false;
        String value = this.getPropertyValue(SoftwareComponentPropertyNames.PROMOTED_SOLN_SEND_NOTIFICATION);
        // Null or empty values stop here and give false before the "1" comparison is made.
        if (!StringUtil.isEmpty(value)) {
            if (ACTIVE_FLAG.equals(value)) {
                flag = true;
            }
        }
        return flag;
    }
     
     /**
      * Return the metadata user group name used to send event notifications for
      * promoted solutions.
      * 
      * @return String User group name
      */
      public String getPromotedSolutionEventNotifificationUserGroupName () {
          return this.getPropertyValue(SoftwareComponentPropertyNames.PROMOTED_SOLN_EVENT_NOTIFY_GROUP_NAME);
      }         
      
      /**
       * Return the metadata library name used for promoted solutions.
       * 
       * @return String Promoted solutions library name
       */
       public String getPromotedSolutionLibraryName () {
           return this.getPropertyValue(SoftwareComponentPropertyNames.PROMOTED_SOLN_LIBRARY_NAME);
       }       
       
    /**
     * Return true if Campaign Management is integrated with MO.
     * This is true if property mktopt.cistudio.setting.integrationFlag is set to '1'.
     *  
     * @return boolean True if integrated
     */
    public boolean isIntegratedWithCampaignManagement () {
        boolean flag = false;
        String value = this.getPropertyValue(SoftwareComponentPropertyNames.CAMPAIGN_MANAGEMENT_INTEGRATION_FLAG);
        // Same rule as the promoted-solution flag: missing or empty means not integrated, and so
        // does any value other than "1".
        if (!StringUtil.isEmpty(value)) {
            if (ACTIVE_FLAG.equals(value)) {
                flag = true;
            }
        }
        return flag;
    }
    
    /**
     * Get the Campaign Management logical input data root folder.
     *  
     * @return String CI Studio logical input data folder
     */
    public String getCampaignManagementInputDataRootFolder() {
        return this.getPropertyValue(SoftwareComponentPropertyNames.CAMPAIGN_MANAGEMENT_INPUT_DATA_ROOT_FOLDER);
    }
     
    
    /**
     * Get the Campaign Management physical input data root directory path.
     * 
     * @return String Campaign Management physical input data root folder directory path
     */
    public String getCampaignManagementInputDataRootDirectory () {
        return this.getPropertyValue(SoftwareComponentPropertyNames.CAMPAIGN_MANAGEMENT_INPUT_DATA_ROOT_PATH);
    }

    /**
     * Get the Campaign Management input data sub-folder (base path).
     * 
     * @return String Campaign Management input data sub-folder path
     */
    public String getCampaignManagementInputDataSubFolder() {
     return this.getPropertyValue(SoftwareComponentPropertyNames.CAMPAIGN_MANAGEMENT_INPUT_DATA_SUB_FOLDER);    
    }

    /**
     * Get the metadata Library name for the library containing Campaign Management agents.
     * 
     * @return String -- Name of Library
     */
    public String getCampaignManagementAgentLibraryName () {
        return this.getPropertyValue(SoftwareComponentPropertyNames.CAMPAIGN_MANAGEMENT_AGENT_LIBRARY_NAME);
    }
    
    /**
     * Return true when MO should cancel pending optimization group jobs during midtier start up.
     * The property is optional.
     * <p>
     * 1 == true, anything else = false.
     * @return boolean True when MO should cancel pending optimization group jobs.
     */
    public boolean isCancelPendingOptimizationGroupProcessesDuringMidtierStartup () {
        boolean value = false;
        // This is the only getter that passes optionalParameter as true. An absent setting is
        // therefore logged at debug rather than error level, and absent still means false.
        boolean optionalParameter = true;
        String enabledFlag = this.getPropertyValue(SoftwareComponentPropertyNames.CANCEL_PENDING_OPTIMIZATION_GROUP_PROCESSES_DURING_MIDTIER_STARTUP,optionalParameter);
        if (ACTIVE_FLAG.equals(enabledFlag)) {
            value = true;
        }
        return value;        
    }

    /**
     * Get the default optimization time horizon days.  Returns 14 if the property
     * does not contain a valid value.
     * 
     * @return int Horizon days
     */
    public int getDefaultOptimizationHorizonDays () {
        // The 14 fallback survives only when the parse throws ParseException. Any other exception
        // from NumberUtil propagates to the caller.
        int value = 14;
        String stringValue = this.getPropertyValue(SoftwareComponentPropertyNames.DEFAULT_OPTIMIZATION_HORIZON_DAYS);
        try {
          // Locale.US fixes '.' as the decimal mark and ',' as the grouping mark, whatever the
          // server's default locale is.
          value = NumberUtil.convertStringToInt(stringValue, Locale.US);
        }
        catch (ParseException pe) {
          log.error("Property '" + SoftwareComponentPropertyNames.DEFAULT_OPTIMIZATION_HORIZON_DAYS + "' does not contain a valid value");
        }
        return value;   
    }
    
    /**
     * Get the default contact history days.  Returns 90 if the property
     * does not contain a valid value.
     * 
     * @return int Contact history days
     */
    public int getDefaultContactHistoryDays () {
        // Same fallback rule as the horizon days: 90 is returned only after a ParseException.
        int value = 90;
        String stringValue = this.getPropertyValue(SoftwareComponentPropertyNames.DEFAULT_CONTACT_HISTORY_DAYS);
        try {
          value = NumberUtil.convertStringToInt(stringValue, Locale.US);
        }
        catch (ParseException pe) {
          log.error("Property '" + SoftwareComponentPropertyNames.DEFAULT_CONTACT_HISTORY_DAYS + "' does not contain a valid value");
        }
        return value;   
    }
    
    /**
     * Return the default minimal solution table flag.
     * 
     * @return boolean True when the flag is set to '1', false otherwise
     */
    public boolean isCreateMinimalSolutionTable () {
        // Any value other than "1", including a missing one, returns false. The only error logged
        // is the one from getPropertyValue.
        String value = this.getPropertyValue(SoftwareComponentPropertyNames.DEFAULT_MINIMAL_SOLUTION_TABLE_FLAG);
        if (ACTIVE_FLAG.equals(value)) {
            return true;
        }
        else {   
            return false;
        }            
    }
    
   /**
    * Get the default sample ratio.
    * 
    * @return int 
    */
   public int getDefaultSampleRatio () {
       // 0 is returned both for a stored 0 and for an unparseable value. Callers can tell the two
       // apart only from the error log.
       int value = 0;
       String stringValue = this.getPropertyValue(SoftwareComponentPropertyNames.DEFAULT_SAMPLE_RATIO);
       try {
         value = NumberUtil.convertStringToInt(stringValue, Locale.US);
       }
       catch (ParseException pe) {
         log.error("Property '" + SoftwareComponentPropertyNames.DEFAULT_SAMPLE_RATIO + "' does not contain a valid value");
       }
       return value;   
   }
   
    /**
     * Get the default sample seed used for an optimization task.
     *
     * @return int
     */
    public int getDefaultSampleSeed () {
        // Same rule as the sample ratio: a parse failure leaves 0.
        int value = 0;
        String stringValue = this.getPropertyValue(SoftwareComponentPropertyNames.DEFAULT_SAMPLE_SEED);
        try {
          value = NumberUtil.convertStringToInt(stringValue, Locale.US);
        }
        catch (ParseException pe) {
          log.error("Property '" + SoftwareComponentPropertyNames.DEFAULT_SAMPLE_SEED + "' does not contain a valid value");
        }
        return value;   
    }
    
    /**
     * Get the default Secondary Objectives Range.
     * 
     * @return int
     */
    public int getDefaultSecondaryObjectiveRange () {
        // Same rule as the sample ratio: a parse failure leaves 0.
        int value = 0;
        String stringValue = this.getPropertyValue(SoftwareComponentPropertyNames.DEFAULT_SECONDARY_OBJECTIVE_RANGE);
        try {
          value = NumberUtil.convertStringToInt(stringValue, Locale.US);
        }
        catch (ParseException pe) {
          log.error("Property '" + SoftwareComponentPropertyNames.DEFAULT_SECONDARY_OBJECTIVE_RANGE + "' does not contain a valid value");
        }
        return value;   
    }
    
    /**
     * Get the default Secondary Objective Tolerance.
     *
     * @return double
     */
    public double getDefaultSecondaryObjectiveTolerance () {
        // Parsed as a double with Locale.US, so "0.5" gives 0.5. Under a locale that uses ',' as
        // its decimal mark, the same text would read differently; main shows this.
        double value = 0;
        String stringValue = this.getPropertyValue(SoftwareComponentPropertyNames.DEFAULT_SECONDARY_OBJECTIVE_TOLERANCE);
        try {
          value = NumberUtil.convertStringToDouble(stringValue, Locale.US);
        }
        catch (ParseException pe) {
          log.error("Property '" + SoftwareComponentPropertyNames.DEFAULT_SECONDARY_OBJECTIVE_TOLERANCE + "' does not contain a valid value");
        }     
        return value;         
    }
    
   /**
    * Get the default Sensitivity Size.
    *
    * @return int
    */
   public int getDefaultSensitivitySize () {
       // Same rule as the sample ratio: a parse failure leaves 0.
       int value = 0;
       String stringValue = this.getPropertyValue(SoftwareComponentPropertyNames.DEFAULT_SENSITIVITY_SIZE);
       try {
         value = NumberUtil.convertStringToInt(stringValue, Locale.US);
       }
       catch (ParseException pe) {
           log.error("Property '" + SoftwareComponentPropertyNames.DEFAULT_SENSITIVITY_SIZE + "' does not contain a valid value");
       }   
       return value;      
   }
    
    /**
     * Get Configuration Manager's initialization required flag.
     * @return boolean  True if initialization required.  False if not required.
     */
    public boolean getInitializationRequiredFlag () {
        // Parsed without a locale argument, unlike the defaults above. Only a parsed value of
        // exactly 1 is true; 0, 2 or an unparseable value all give false.
        int value = 0;
        String stringValue = this.getPropertyValue(SoftwareComponentPropertyNames.INITIALIZATION_REQUIRED_FLAG);
        try {
          value = NumberUtil.convertStringToInteger(stringValue);
        }
        catch (ParseException pe) {
          log.error("Property '" + SoftwareComponentPropertyNames.INITIALIZATION_REQUIRED_FLAG + "' does not contain a valid value");
        }
        return (value == 1);
    }

   /**
     * Get configuration manager's initialization performed flag.
     * @return boolean  True if initialization performed.  False if not performed.
     */
    public boolean getInitializationPerformedFlag () {
        // Same rule as the initialization required flag: only a parsed 1 is true.
        int value = 0;
        String stringValue = this.getPropertyValue(SoftwareComponentPropertyNames.INITIALIZATION_PERFORMED_FLAG);
        try {
          value = NumberUtil.convertStringToInteger(stringValue);
        }
        catch (ParseException pe) {
          log.error("Property '" + SoftwareComponentPropertyNames.INITIALIZATION_PERFORMED_FLAG + "' does not contain a valid value");
        }
        return (value == 1);
    }

    /**
     * Get the configuration manager's migration required flag.
     * @return boolean  True if migration required.  False if not required.
     */
    public boolean getMigrationRequiredFlag () {
        // Same rule as the initialization required flag: only a parsed 1 is true.
        int value = 0;
        String stringValue = this.getPropertyValue(SoftwareComponentPropertyNames.MIGRATION_REQUIRED_FLAG);
        try {
          value = NumberUtil.convertStringToInteger(stringValue);
        }
        catch (ParseException pe) {
          log.error("Property '" + SoftwareComponentPropertyNames.MIGRATION_REQUIRED_FLAG + "' does not contain a valid value");
        }
        return (value == 1);
    }
    
    /**
     * Get configuration manager's migration performed flag.
     * @return boolean  True if migration performed.  False if not performed.
     */
     public boolean getMigrationPerformedFlag () {
         // Same rule as the initialization required flag: only a parsed 1 is true.
         int value = 0;
         String stringValue = this.getPropertyValue(SoftwareComponentPropertyNames.MIGRATION_PERFORMED_FLAG);
         try {
           value = NumberUtil.convertStringToInteger(stringValue);
         }
         catch (ParseException pe) {
           log.error("Property '" + SoftwareComponentPropertyNames.MIGRATION_PERFORMED_FLAG + "' does not contain a valid value");
         }
         return (value == 1);
     }

     
     /**
      * Get the host name used to access the SMTP email server.
      * @return host
      */
      public String getEmailServerHost () {
          // Email settings come from the application infrastructure component, not the MO one. If
          // that name was never set, the lookup uses the empty default.
          return this.getPropertyValue(SoftwareComponentPropertyNames.EMAIL_SERVER_HOST,sasApplicationInfrastructureSoftwareComponentName);
      }
      /**
       * Get the port used to access the SMTP email server
       * @return port
       */
       public String getEmailServerPort () {
           // The port is returned as text; no number parsing is done here.
           return this.getPropertyValue(SoftwareComponentPropertyNames.EMAIL_SERVER_PORT,sasApplicationInfrastructureSoftwareComponentName);
       }
       
       /**
        * Get the default sender email address to used for email sent by the application.
        * @return defaultSender
        */
        public String getDefaultSenderEmailAddresss () {
            // Also read from the application infrastructure component, with error logging when
            // missing.
            return this.getPropertyValue(SoftwareComponentPropertyNames.DEFAULT_SENDER_EMAIL_ADDRESS,sasApplicationInfrastructureSoftwareComponentName);
        } 
        
        /**
         * Get the value for the specified property from the MO software component.  Generate an error if the property's value is not found.
         * @param name The name of the property whose value is returned
         * @return String Property's value or null if not found
         */
        private String getPropertyValue (String name) {
            // Every plain getter goes through here. It reads from the MO component and logs a
            // missing value at error level.
            return this.getPropertyValue(name,moSoftwareComponentName);
        }

        /**
         * Get the value for the specified property and MO software component.
         * @param name The name of the property whose value is returned
         * @param optionalParameter If false, generate an error when property is not found.  If true, generate a debug message that says property is not found.
         * @return String Property's value or null if not found
         */
        private String getPropertyValue (String name, boolean optionalParameter) {
            // Lets a caller demote the missing-value log to debug level while still reading from
            // the MO component.
            return this.getPropertyValue(name, moSoftwareComponentName, optionalParameter);
        }
        
        /**
         * Get the requested client property from the Configuration Manager.
         * <p>
         * Generate an error when the software component's property value is not found.
         * @param name The name of the property whose value is returned
         * @param softwareComponentName The software component name that a property value is associated with
         * @return String Property's value 
         */
      private String getPropertyValue (String name, String softwareComponentName) {
          // A missing value is treated as an error unless the caller takes the three-argument
          // path.
          boolean optionalParameter = false;
          return this.getPropertyValue(name, softwareComponentName, optionalParameter);
      }  
       
      /**
       * Get the requested client property from the Configuration Manager.
       * <p>
       * Generate an error when the software component's property value is not found.
       * Set optionalParameter to true to generate a debug message instead of an error message.
       * @param name The name of the property whose value is returned
       * @param softwareComponentName The software component name that a property value is associated with
       * @param optionalParameter If false, generate an error when property is not found.  If true, generate a debug message that says property is not found.
       * @return String Property's value or null if not found
       */
      private String getPropertyValue (String name, String softwareComponentName, boolean optionalParameter) {
          // getSettings is called on every lookup and nothing is cached in this class. A changed
          // setting is seen on the next call, and each getter call costs one fetch.
          Properties prop = this.configurationService.getSettings(softwareComponentName);   
          // Properties.getProperty returns null for an absent key, and it also consults the
          // defaults list of the returned Properties.
          String value = prop.getProperty(name);         
          // This only logs: the value is returned unchanged. Callers receive null for absent keys
          // and must cope with it. The constant-first equals checks above do; the numeric getters
          // hand it straight to NumberUtil.
          if (StringUtil.isEmpty(value)) {
              if (optionalParameter) {
                  log.debug("Property '" + name + "' is not associated with software component '" + softwareComponentName + "'");
              }
              else {
                  log.error("Property '" + name + "' is not associated with software component '" + softwareComponentName + "'");
              }
          }
          return value;
      }  

       private void displayProperties (Properties properties) {
           String key = null;
           String value = null;
           
           Enumeration enumerator = properties.keys();
           while (enumerator.hasMoreElements()) {
               // The cast assumes every key is a String. A non-String key would throw
               // ClassCastException.
               key = (String)enumerator.nextElement();
               value = properties.getProperty(key);
               System.out.println(key + ":" + value);
           }        
       }
       
       // Prints a sample number parsed with Italian and English locales
       public static void main (String args[]) {
           try {
               
               // Shows why numeric settings are parsed with Locale.US. Italian treats '.' as the
               // grouping separator, so "99.5" parses as 995.0 there but as 99.5 in English.
               String value = "99.5";
               System.out.println(value + " converted to a number in Italian = " + NumberFormat.getInstance(Locale.ITALIAN).parse(value).doubleValue());
               System.out.println(value + " converted to a number in English = " + NumberFormat.getInstance(Locale.ENGLISH).parse(value).doubleValue());
           }
           catch (Exception e) {
               // Only prints the stack trace; this demonstration has no other result.
               e.printStackTrace();
           }
       }    
} //class SoftwareComponentProperties
