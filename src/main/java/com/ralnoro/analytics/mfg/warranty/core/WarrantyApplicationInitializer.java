package com.ralnoro.analytics.mfg.warranty.core;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.Schema;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.lookup.LookupAttributeMetaDataReader;
import com.ralnoro.analytics.mfg.warranty.core.queue.TaskEmptyWarrantyLibraryCheck;
import com.ralnoro.analytics.mfg.warranty.core.queue.TaskSetinitLicenceCheck;
import com.ralnoro.analytics.mfg.warranty.core.security.FetchSASDefinedGlobalValuesCommand;
import com.ralnoro.analytics.mfg.warranty.core.security.FetchUserAttributesCommand;
import com.ralnoro.analytics.mfg.warranty.core.user.FetchLocalesCommand;
import com.ralnoro.analytics.mfg.warranty.core.util.MiscUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.MessageInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.MessageListenerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleList;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseSoftwareComponentSmartObjectImpl;
import com.ralnoro.analytics.mfg.warranty.metadata.SmartObjectTypeTreeAssoc;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.LogCaptureUtil;
import com.ralnoro.analytics.mfg.queue.itr.NamedTaskResultList;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.warranty.queue.SASLogRetriever;
import com.ralnoro.analytics.mfg.queue.jct.QueueGeneralHousekeepingManager;
import com.ralnoro.analytics.mfg.queue.jct.QueueJobControlTableSynchManager;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.TestResultInfo;
import com.ralnoro.apps.session.server.AppServerImpl;
import com.ralnoro.apps.session.server.ApplicationInitializer;
import com.ralnoro.apps.session.server.ApplicationRegistryEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * WarrantyApplicationInitializer initializes and shuts down
 * the warranty application on the application server.
 */
public class WarrantyApplicationInitializer 
    implements ApplicationInitializer
{    
    /**
     * Filled by init(). getProperties() returns null before init() has run.
     */
    protected Properties _discoveryProps;
    protected static Properties _appProps;
    protected static Map _serverProps;
    /**
     * Registered in init(). It keeps every message it receives, and nothing here removes them.
     */
    protected static MessageListener _msgL = new MessageListener();
    /**
     * getServerFatalErrors returns this list itself, not a copy.
     */
    private static List _fatalErrors = new ArrayList();
    
    /**
     * Both flags stay false until init() finds the matching test result. They also stay false if
     * that result is absent.
     */
    private static boolean _licenseCheckPassed = false;
    private static boolean _emptyLibraryCheckPassed = false;
    // list of Locales approved for display with result rendering
    private static LocaleList _sasApprovedLocales = null;
            
    public static void registerServerFatalError(
        Throwable       t,
        boolean         duringBootup)
    {    
        // is this an error which occurred during bootup
        Throwable rootCause = null;   
        // During bootup, only the root failure message is kept, in a new WarrantyException.
        // Otherwise the root cause of t is stored.
        if( duringBootup )
        {
            String message = MiscUtil.getRootFailureReason(t);
            rootCause = new WarrantyException("Failed during system startup: " + message);
        }
        
        // retrieve the root cause
        if( rootCause == null )
        {
            rootCause = QueueClientUtil.getRootCause(t);
        }
            
        _fatalErrors.add(rootCause);
        // Prints the trace of the original throwable, not the stored one.
        t.printStackTrace();        
    }
    
    public static boolean hasServerFatalErrors()
    {
        return (_fatalErrors.size() > 0);
    }
    
    
    public static List getServerFatalErrors()
    {
        // This is the live list, so callers see errors registered later.
        return _fatalErrors;
    }
    
    public static LocaleList getSASApprovedLocales()
    {
        return _sasApprovedLocales;
    }
    
    public static String getDefaultSystemLocaleStr()
    {
        // Falls back to the configured trusted user locale when there are no approved locales, no
        // default locale, or an empty locale string.
        Locale defaultLocale = (_sasApprovedLocales != null ? _sasApprovedLocales.getDefaultLocale() : null);
        String defaultSystemLocaleStr = (defaultLocale != null ? defaultLocale.toString() : null);
        if( QueueClientUtil.isEmpty(defaultSystemLocaleStr) )
        {
            defaultSystemLocaleStr = Configuration.METASERVER_TRUSTED_USERLOCALE.getValue();
        }
        return defaultSystemLocaleStr;
    }
    
    public static boolean getLicenseCheckPassed()
    {
    	return _licenseCheckPassed;
    }
    
    public static boolean getEmptyLibraryCheckPassed()
    {
    	return _emptyLibraryCheckPassed;
    }
    
    /**
     * Initializes this application. If this method throws an exception,
     * the failure is registered as a server fatal error.
     *
     * @param appEntry the application registry settings for this application.
     * @param appServer the appserver for this application.
     * @throws IllegalArgumentException if an environmental check result
     * is not a test result.
     */
    public void init(ApplicationRegistryEntry appEntry, AppServerImpl appServer)
        throws Throwable
    {
        try
        {
            // set up any server-side system configured values
            String jobLogLocation = Configuration.JOB_LOG_LOCATION.getValue();
            // the default location lies under ap.home (the queue's QueueUtil takes the whole path)
            if (jobLogLocation.equalsIgnoreCase(Configuration.JOB_LOG_LOCATION.getDefaultValue()))
                jobLogLocation = new File(System.getProperty("ap.home"), jobLogLocation).getPath();
            QueueUtil.setJobLogLocation(jobLogLocation);
            // the capture switches that the queue's configuration page toggles
            LogCaptureUtil.initializeConfigProperties(Configuration.LOG_XML.getBooleanValue(), Configuration.LOG_SQL.getBooleanValue());
	        SASLogRetriever.setLogLinesPerRead(Configuration.LOG_LINE_PER_READ.getNumericValue());
	        
            // before starting up clean up temp area
            MetadataCache.instance().deleteAnalysisOptionsXML();
            // Runs before properties are read and before any job starts.
            MetadataCache.instance().deleteOldCacheObjects();
                           
            _appProps = appEntry.getProperties();
            
            _serverProps = appServer.getConfiguration();
            
        
            // The common properties for this application are properties
            // required during the GUI discovery phase of the application
            _discoveryProps = new Properties();
            
            // include the version
            String version = Version.getVersion();
            // The "version" key is present only when the manifest supplies a version.
            if( version != null )
            {
                _discoveryProps.put( "version", version );
            }
            
            // initialize the object which is responsible for tracking metadata tree to type mappings
            SmartObjectTypeTreeAssoc[] typeToTreeMappings = new SmartObjectTypeTreeAssoc[] {
                    new SmartObjectTypeTreeAssoc("WarrantyProject", 
                        Configuration.SYSTEM_PROJECT_TREE_NAME.getValue()), // WARRANTY PROJECT
                    new SmartObjectTypeTreeAssoc("WarrantyDataSelectionDefinition", 
                        Configuration.SYSTEM_DATA_SELECTION_TREE_NAME.getValue()), // DATA SELECTION
                    new SmartObjectTypeTreeAssoc("WarrantyAnalyticReportDefinition", 
                        Configuration.SYSTEM_ANALYTIC_REPORT_TREE_NAME.getValue()) // Reports 
                };
            // These mappings are set before the environmental check job runs.
            BaseSoftwareComponentSmartObjectImpl.setObjectTypeToDirectoryMappings(typeToTreeMappings);
            
	    WarrantyJobService.bootstrapAP(appServer);
            // Execute the private warranty job which tests 
            // the operating system environment we are running in
            // collect errors
            NamedTaskResultList jobResults = null;
            
            // run this job as the system application context
            WarrantyJobService jobService = WarrantyJobService.instance();
            // The job yields either a List of Throwables on failure or a NamedTaskResultList. Any
            // other type fails on the cast below with ClassCastException.
            Object rawJobResults = jobService.createAndRunPrivilegedJob(
                    "EnvironmentalCheckJob", // job class name
                    null,
                    null,
                "DiagnosticTestResult"); // display title                   
            if( rawJobResults instanceof List )
            {
                List jobErrors = (List) rawJobResults;
                StringBuffer sb = new StringBuffer();
		for( int errorIdx = 0; errorIdx < jobErrors.size(); ++errorIdx )
                {
		    Throwable t = (Throwable) jobErrors.get(errorIdx);
		    Throwable root = QueueClientUtil.getRootCause(t);
                    String message = root.getLocalizedMessage();
                    sb.append("Error: ");
		    // When a root cause has no message, its class name is used instead.
		    sb.append(message == null ? root.getClass().getName() : message);
		    sb.append(QueueClientUtil.EL);
                }	                
                // The catch below registers this as a bootup fatal error and rethrows it.
                throw new WarrantyException("Failed during application initialization: " + sb.toString());
            }
            else
            {
                jobResults = (NamedTaskResultList) rawJobResults;
            }

            // Verify job results
            for( int i = 0; i < jobResults.getValues().size(); ++i )
            {
                Object jobResult = jobResults.getValues().get(i);
                if( jobResult instanceof  TestResultInfo )
                {
                    TestResultInfo result = (TestResultInfo) jobResult;
                    // Check for the SetinitLicence test
                    if( result.getTestImplementingClass().equalsIgnoreCase(TaskSetinitLicenceCheck.class.getName() ))
                    {
                        if(result.getTestStatus())
                        {
                            _licenseCheckPassed = true;
                        }
                        else
                        {
                            _licenseCheckPassed = false;
                        }                     	
                    }
                    // Checks for the empty library test
                    else if(result.getTestImplementingClass().equalsIgnoreCase(TaskEmptyWarrantyLibraryCheck.class.getName()))
                    {
                        if(result.getTestStatus())
                        {
                            _emptyLibraryCheckPassed = true;
                        }
                        else
                        {
                            // the failure may be caused by the lookup library
                            String failureMessage = result.getTestResult();
                            // When the failure message mentions the lookup schema, the check
                            // counts as passed but lookup dimensions are disabled.
                            if( failureMessage.indexOf(Schema.LOOKUP.toString()) != -1 )
                            {
                                // if lookup library is missing allow Warranty to        
                                // start up; however, turn off the option to select lookup dimensions        
                                _emptyLibraryCheckPassed = true;
                                LookupAttributeMetaDataReader.setAreLookupTablesAvailable(false);
                            }
                            else
                            {
                         	_emptyLibraryCheckPassed = false;
                            }                        
                        }     
                    }
                }
                else
                {
                    throw new IllegalArgumentException("Failed to find test result of class " + TestResultInfo.class.getName()); 
                }
            }
            
            // start up this application so it can receive messages
            WarrantyAnalysisApplication staticApp = WarrantyAnalysisApplication.getInstance();
            SessionInfo si = staticApp.getSessionInfo();
                        
            // register ourselves to listen to system application messages
            staticApp.registerMessageListener(_msgL);
            
            // If the library check failed, init() still completes. Locales, user attributes and
            // global values are not fetched, and system background processing is not enabled here.
            // The license flag gates nothing in this method.
            if( _emptyLibraryCheckPassed )
            {
                // fetch the list of approved locales
                FetchLocalesCommand cmd = new FetchLocalesCommand(si);
                _sasApprovedLocales = (LocaleList)cmd.execute();
                
                // retrieve the user attributes
                FetchUserAttributesCommand uaFetchUserAttributesCmd = 
                    new FetchUserAttributesCommand(si, new ArrayList());
                uaFetchUserAttributesCmd.execute();
                
                // retrieve predefined global values
                FetchSASDefinedGlobalValuesCommand uaFetchOtherSASSettingsCmd = 
                    new FetchSASDefinedGlobalValuesCommand(si);
                uaFetchOtherSASSettingsCmd.execute();
                
                // give Warranty System jobs permission to be executed
                QueueGeneralHousekeepingManager.setAllowSystemBackgroundProcessing(true);
                QueueJobControlTableSynchManager.setAllowSystemBackgroundProcessing(true);
            }
        }
        catch(Exception e)
        {
            // Only Exceptions are registered. Other Throwables propagate without being recorded.
            registerServerFatalError(e, true);
            throw e;
        }
    }

    /**
     * Notification that this application is being destroyed.
     * All resources held by this application should be released ASAP.
     */
    public void destroy()
    {
        try
        {
            WarrantyAnalysisApplication systemInstance = WarrantyAnalysisApplication.getInstance();
            if( systemInstance != null )
            { 
                // pause to allow an AP hub client connection lost event at their end
                for( int i = 1; i < 11; ++i )
                {
                    System.out.println(i + ") Pausing Warranty Application Initializer destroy() to allow clients to get connection lost event");
                    Thread.sleep(1*1000);
                }
                
                // shutdown the system application's session
                systemInstance.close();
            }
        }
        catch(Exception e)
        {
            System.out.println("Failed to destroy system application session");
            e.printStackTrace();
        }
        
        // This block is separate, so queuing services are deinitialized even when closing the
        // system session failed.
        try
        {
            // shutdown warranty library queuing services
            WarrantyJobService jobService = WarrantyJobService.instance();     
            jobService.deinitialize();
        }
        catch(Exception e)
        {
            System.out.println("Failed to deinitialize Queuing services");
            e.printStackTrace();
        }        
    }

    /**
     * Return the set of properties required by this application's client
     * during the discovery phase of the application.
     * 
     * @return Properties The properties that needs to be sent to the client
     */
    public Properties getProperties()
    {
        return _discoveryProps;
    }
    
    /**
     * All access is synchronized. getMessages returns a copy, so callers can iterate while new
     * messages arrive.
     */
    protected static class MessageListener
        implements MessageListenerInterface
    {
        private List messages = new ArrayList();
        
        MessageListener()
        {
        }
        
        public synchronized void onMessage(MessageInterface msg)
        {
            messages.add(msg);
        }
        
        synchronized List getMessages()
        {
            return new ArrayList(messages);
        }
        
        // for testing
        synchronized void dumpToLog()
        {
            int nMsgs = messages.size();
            for(int i=0 ; i<nMsgs ; ++i)
            {
                System.out.println(messages.get(i));
            }
        }
    }
    
    
}
