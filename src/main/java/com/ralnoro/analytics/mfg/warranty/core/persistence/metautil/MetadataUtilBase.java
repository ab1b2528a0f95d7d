/*
 * Runs a metadata job suite on its own thread in three steps: it configures the job service and
 * registers the job factory, runs the subclass's runTestSuite, then polls a shared thread counter
 * until every submitted job has reported back before it prints statistics and terminates queuing.
 * Helper methods wrap each job in a batch or interactive submitter, and each submitter holds the
 * same ThreadCountTracker. The submitter adds to the count when it is built and takes it back when
 * its job ends. That count is what connects the suite's job submissions to the shutdown wait.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.metautil;

import com.ralnoro.analytics.mfg.warranty.core.AnalyticsPlatformInfo;
import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseSoftwareComponentSmartObjectImpl;
import com.ralnoro.analytics.mfg.warranty.metadata.SmartObjectTypeTreeAssoc;
import com.ralnoro.analytics.mfg.queue.stats.StatisticsJobManager;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.services.logging.LoggerInterface;

import java.util.Locale;
import java.util.Map;

public class MetadataUtilBase implements Runnable {
	
    /**
     * Read once, when the class loads, from the platform settings, and passed unchanged to
     * MetadataUtilJobService.setSystemParams.
     */
    private final static String _testOmrHost = AnalyticsPlatformInfo.OMR_HOST.getValue();
    private final static String _testOmrPort = AnalyticsPlatformInfo.OMR_PORT.getValue();
    private final static String _testOmrRepository = AnalyticsPlatformInfo.OMR_REPOSITORY.getValue();
    private final static String _testAuthenticationDomain = AnalyticsPlatformInfo.OMR_DEFAULT_AUTH_DOMAIN.getValue();
	
    /**
     * This is the JVM's default locale at class load, not a configured value.
     */
    private final static Locale _testServerLocale = Locale.getDefault();
    private final static String _testServerUserId = AnalyticsPlatformInfo.OMR_USER.getValue();
    private final static String _testServerPw = AnalyticsPlatformInfo.OMR_PASSWORD.getValue(); 
    private final static boolean _useFoundationServicesRemotely = false;
    private final static boolean _useAnalyticsPlatformServicesDirectly = false;
    
    private final static String _testServicesDeployment = AnalyticsPlatformInfo.AP_DEPLOYMENT_SOFT_COMP_NAME.getValue();

	/**
	 * Null until initializeQueuing has run.
	 */
	protected LoggerInterface _logger;
	/**
	 * One tracker per instance, handed to every submitter this instance creates, so
	 * deinitializeQueuing waits only for this instance's jobs.
	 */
	protected ThreadCountTracker _threadTracker;
	
	public static void main(String[] args){
		
	    try {
	        MetadataUtilBase testInstance = new MetadataUtilBase();
	        Thread runTestInstance = new Thread(testInstance, "Queue Tester");
	        runTestInstance.start();
	    } catch (Exception e) {
            System.out.println("MetadataUtilBase started with an error: " + QueueClientUtil.getRootCause(e).getLocalizedMessage());   
            e.printStackTrace();
	    }
	    
	}
	
	public MetadataUtilBase() {
	    _threadTracker = new ThreadCountTracker();
	}
	
	/**
	 * The three steps run strictly in order. If initialization or the suite throws, the later
	 * steps are skipped and the error is only printed, so queuing is left running.
	 */
	public void run() {
		try {
	        initializeQueuing();
	        
	        runTestSuite();

	        deinitializeQueuing();
	    } catch (Exception e) {
            System.out.println("Failed to run QueueTester");   
            e.printStackTrace();
        }
	}
	
	/**
	 * Empty hook. Subclasses override it to submit their jobs with the createAndStart helpers.
	 */
	public void runTestSuite() throws Exception {
	}
	
	protected void initializeQueuing() throws Exception {
        try {
            
            System.out.println("Initializing queuing, use AP directly = " + false);
            // Only stores the parameters in static fields. The instance() call below is the first
            // to build and initialize the job manager.
            MetadataUtilJobService.setSystemParams(_testServerUserId, _testServerPw, 
                                                   _testServerLocale, 
                                                   _testOmrHost, _testOmrPort, _testOmrRepository, 
                                                   _testAuthenticationDomain, _testServicesDeployment, 
                                                   _useFoundationServicesRemotely,
                                                   _useAnalyticsPlatformServicesDirectly);
            // Initialize JobFactory
            MetadataUtilJobService.instance().getJobManager().registerJobHandler(new MetadataUtilJobFactory());
            _logger = Logger.getLogger(this.getClass().getName());
            _logger.addConsoleOutput("Got logger OK, even if not using it much");
            
            // Links each warranty object type to the directory tree named by its Configuration
            // entry, so smart objects of that type are placed in that tree.
            SmartObjectTypeTreeAssoc[] typeToTreeMappings = {
                    new SmartObjectTypeTreeAssoc("WarrantyProject", Configuration.SYSTEM_PROJECT_TREE_NAME.getValue()),
                    new SmartObjectTypeTreeAssoc("WarrantyDataSelectionDefinition", Configuration.SYSTEM_DATA_SELECTION_TREE_NAME.getValue()),
                    new SmartObjectTypeTreeAssoc("WarrantyAnalyticReportDefinition", Configuration.SYSTEM_ANALYTIC_REPORT_TREE_NAME.getValue())
            };
            BaseSoftwareComponentSmartObjectImpl.setObjectTypeToDirectoryMappings(typeToTreeMappings);

        } catch (Exception e) {
            // The message names the root cause. The original exception is then rethrown so run()
            // can report it.
            System.out.println("Failed to initialize Job Manager: " + QueueClientUtil.getRootCause(e).getLocalizedMessage());   

            throw e;
		}
	}
	
	protected void deinitializeQueuing() throws Exception {
	
        try {
            // Checks every 5 seconds. The loop keeps waiting for as long as any submitter has not
            // returned its count.
            while (_threadTracker.getActiveThreadCount() > 0) {
                Thread.sleep(5000L);
                System.out.println("Waking up to see if all jobs are finished, currently: " + _threadTracker.getActiveThreadCount());
            }
            
            System.out.println("All jobs finished, now de-initializing");
            // Statistics are taken only after the count reaches zero, so they cover every job this
            // instance submitted.
            StatisticsJobManager stats = MetadataUtilJobService.instance().getJobManager().getStatistics();
            System.out.println(stats.toString());

            MetadataUtilJobService.instance().getJobManager().terminateQueuing();
        } catch (Exception e) {
            System.out.println("Failed to deinitialize Job Manager: " + QueueClientUtil.getRootCause(e).getLocalizedMessage());   

            throw e;
        }
	}
	
    /**
     * An interactive submitter gets no job attributes here. Example: app "App" and job "Load" give
     * a thread named "App.Load-submitter". The call returns without waiting for the job.
     */
    protected void createAndStartNamedThread(String appName, String jobName, boolean interactive) {
        JobSubmitter jobSubmitter = null;
        
        if (interactive) {
            jobSubmitter = new SubmitSingleInteractiveJob(_threadTracker, appName, jobName, null);
        } else {
            jobSubmitter = new SubmitSingleBatchJob(_threadTracker, appName, jobName);
        }
        
        Thread singleJob = new Thread(jobSubmitter, jobSubmitter.getRunnableName() + "-submitter");                        
        singleJob.start();
    }
	
    /**
     * jobAttrs reaches only the interactive submitter. The batch branch ignores it.
     */
    protected void createAndStartNamedThread(String appName, String jobName, boolean interactive, Map jobAttrs) {
        JobSubmitter jobSubmitter = null;
        
        if (interactive) {
            jobSubmitter = new SubmitSingleInteractiveJob(_threadTracker, appName, jobName, jobAttrs);
        } else {
            jobSubmitter = new SubmitSingleBatchJob(_threadTracker, appName, jobName);
        }
        
        Thread singleJob = new Thread(jobSubmitter, jobSubmitter.getRunnableName() + "-submitter");                        
        singleJob.start();
    }
    

    /**
     * Calling run() instead of start() executes the submitter on the caller's thread, so this
     * returns only after the submitter's run() has returned. Later jobs can therefore be ordered
     * after this one.
     */
    protected void createStartAndFinishNamedThread(String appName, String jobName, boolean interactive) {
        JobSubmitter jobSubmitter = null;
        
        if (interactive) {
            jobSubmitter = new SubmitSingleInteractiveJob(_threadTracker, appName, jobName, null);
        } else {
            jobSubmitter = new SubmitSingleBatchJob(_threadTracker, appName, jobName);
        }
        
        Thread singleJob = new Thread(jobSubmitter, jobSubmitter.getRunnableName() + "-submitter");                        
        singleJob.run();
    }
	

}
