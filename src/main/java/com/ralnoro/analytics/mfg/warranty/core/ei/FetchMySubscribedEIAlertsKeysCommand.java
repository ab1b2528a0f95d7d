/*
 * Builds a command with a single task that fetches the alert IDs subscribed for the session, for
 * one EI type and alert organizer, and returns them as one raw string. The constructor fills
 * _tasks with exactly one task. In stub-out mode that is a stub task. Otherwise it is
 * FetchMySubscribedEIAlertKeysTask, which calls the driver stored process with module
 * MYEMERGINGISSUEALERTS. preprocess hands that list to the base command to run. postprocess then
 * reads the string back from the first task through FetchMySubscribedEIAlertKeysTaskIfc.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSynchronousStoredProcessTask;
import com.ralnoro.analytics.mfg.warranty.core.stub.ISampleMyEIAlertIDs;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.storedproc.Result;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.RunningException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches My Subscribed Alert keys and returns the raw alert IDs as a String.<br>
 * If EI configuration indicates run in stub mode, then return assigned set of ids via sample stp
 */
public class FetchMySubscribedEIAlertsKeysCommand extends BaseCommand
{
    /**
     * Raw list shared by the constructor, preprocess and postprocess. Once the constructor returns
     * normally it holds exactly one task, and postprocess relies on index 0 being that task.
     */
    private ArrayList _tasks = new ArrayList();
    
    /**
     * If stub-out mode is enabled then
     * 	Creates an instance of stub task
     * Else
     * 	Creates an instance of real task
     */
    protected FetchMySubscribedEIAlertsKeysCommand(SessionInfo si, EIType eiType, EIAlertOrganizer alertOrganizer) throws WarrantyException { 
        
        super(si);
        
        // The mode is read once, at construction. The command keeps the task type chosen here for
        // its whole life.
        if(Configuration.isStubOutModeEnabled()) {
			createTasksForStubMode(eiType, alertOrganizer, si);
        } else {
            _tasks.add(new FetchMySubscribedEIAlertKeysTask(si, eiType, alertOrganizer));
        }
    }
    
	/**
	 * Loads the sample-IDs class by name and adds the stub task only when that class reports
	 * samples for this EI type and the session locale. Every failure is wrapped in one
	 * WarrantyException: class not found, instantiation, a failed cast, or samples not available.
	 */
	private void createTasksForStubMode(EIType eiType, EIAlertOrganizer alertOrganizer, SessionInfo si) throws WarrantyException {
        
        try{
			Class theClass = Class.forName("com.ralnoro.analytics.mfg.warranty.core.ei.SampleMyEIAlertIDs");
            ISampleMyEIAlertIDs stub = (ISampleMyEIAlertIDs) theClass.newInstance();
                        
            if(stub.isSampleMyAlertIDsAvailable(eiType, si.getLocale())) {
			    FetchMySubscribedEIAlertKeysTaskIfc alertKeysTaskIfc = new FetchMySubscribedEIAlertKeysStubOutTask(si, eiType);
			    _tasks.add(alertKeysTaskIfc);  
            } else {
    			// This QueuingException is caught by the catch below and rewrapped, so callers
    			// never see it directly.
    			throw new QueuingException("Sample Alert IDS are not available to run in stub mode for EI Type"+eiType);    
            }
            
        }catch(Exception exp) {
			throw new WarrantyException("Error while creating tasks to run in stub mode", exp);
        }
    }

    
    /**
     * Returns the field itself, not a copy, so the task that runs is the same object postprocess
     * later reads.
     */
    protected List preprocess() throws WarrantyException 
    {
        return _tasks;
    }

    /**
     * Reads the result held by the task after the job has run it. For the real task this is null
     * if the stored process produced no results.
     */
    protected Object postprocess(JobInterface job) throws WarrantyException 
    {
        FetchMySubscribedEIAlertKeysTaskIfc alertKeysTaskIfc = (FetchMySubscribedEIAlertKeysTaskIfc) _tasks.get(0);
        return alertKeysTaskIfc.getMyAlertIDs();
    }

    
    /**
     * Static nested class, so it holds no reference to the enclosing command. All state arrives
     * through the constructor.
     */
    static class FetchMySubscribedEIAlertKeysTask extends BaseSynchronousStoredProcessTask implements FetchMySubscribedEIAlertKeysTaskIfc
    {
        private static final String MODULE_PARAM_NAME = "s_module";
        private static final String MODULE_PARAM_VALUE = "MYEMERGINGISSUEALERTS";
        private static final String EI_TYPE = "s_eiType";
        private static final String ALERT_ORGANIZER = "s_alertOrganizer";
        
        private EIType _eiType = null;
        private EIAlertOrganizer _alertOrganizer = null;
        private String alertIdsStr;
        
        /**
         * Parameter names handed to the base task. defineJustInTimeInterTaskResults supplies a
         * value for each of them.
         */
        private static final String[] STP_PARAM_NAMES = {
        		MODULE_PARAM_NAME, EI_TYPE, ALERT_ORGANIZER
        };

        public FetchMySubscribedEIAlertKeysTask(SessionInfo si, EIType eiType, EIAlertOrganizer alertOrganizer)
        {
            super(si, Configuration.SAS_STP_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(), STP_PARAM_NAMES);
            
            _eiType = eiType;
            _alertOrganizer = alertOrganizer;
        }
        
        
        /**
         * Both nulls are checked before any value is inserted, so a failure leaves no partial
         * parameter set behind. The type is passed as its metadata name and the organizer as its
         * ID's string form.
         */
        public void defineJustInTimeInterTaskResults() throws QueuingException 
        {
            if(_eiType == null)
                throw new QueuingException("null EI Type");
			if(_alertOrganizer == null)
				throw new QueuingException("null alert organizer");
			insertInterTaskResult(MODULE_PARAM_NAME, MODULE_PARAM_VALUE);
            insertInterTaskResult(EI_TYPE, _eiType.getMetadataName());
            insertInterTaskResult(ALERT_ORGANIZER, _alertOrganizer.getId().toString());
        }
        
        /**
         * Leaves the three parameter values in place after the stored process has run.
         */
        public void removeJustAfterTimeInterTaskResults() 
        {
        }
        
        /**
         * Only the first result is read. A null or empty array leaves alertIdsStr as it was, which
         * is null unless it was set before.
         */
        public void doHandleResults(Result[] stpResults) throws RunningException 
        {
            if ((stpResults != null) && (stpResults.length > 0))
            {
                // There should be exactly one return value.
                //
                Result result = stpResults[0];
                InputStream is = result.getStream();

                try
                {
                	 InputStreamReader isr = new InputStreamReader(is);
                	 BufferedReader br = new BufferedReader(isr);
                	 StringWriter sw = new StringWriter();
                	 
                	 // Lines are joined with no separator, because readLine strips the line
                	 // terminators. For example, a stream holding "101", a newline and "102"
                	 // yields "101102".
                	 String line = br.readLine(); 
                	 while(line != null) {
                	     sw.write(line);
                	     line = br.readLine(); 
                	 }
                	 
                	 alertIdsStr = sw.toString();
                	 sw.close();
                	 
                	// The info-level check only controls whether the keys are written as a job
                	// comment. The result is published either way.
                	if (_logger.isInfoEnabled())
                    {
                        getOwningJob().logJobComment("EI alert Keys: " + alertIdsStr);
                    }
                    // Publishes the string as this task's inter-task result, using the
                    // single-argument form with no explicit parameter name.
                    insertInterTaskResult(alertIdsStr);

                }
                catch (QueuingException e)
                {
                    throw new RunningException("Problem fetching alert keys", e);
                }
                catch(IOException ioExp)
                {
                    throw new RunningException("Problem reading input stream", ioExp);
                }
                finally
                {
                    // Runs whether reading succeeded or failed. A close error is printed rather
                    // than thrown, so it cannot replace a RunningException already in flight.
                    try
                    {
                        is.close();
                    }
                    catch (IOException e)
                    {
                        // Suppress exceptions.
                        //
                        System.err.println("Problem closing input stream");
                        e.printStackTrace();
                    }
                }
            }
        }
        
        public String getResultName() 
        {
            // Name under which the base task files this task's result.
            return "itcFetchMySubscribedEIAlertKeysTask";
        }

        public String getMyAlertIDs() 
        {
			// Null until doHandleResults has read a result stream.
			return alertIdsStr;
        }
    }
}
