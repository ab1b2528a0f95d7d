/*
 * Defines a queue task that finds a stored process by its metadata folder path and runs it for the
 * owning job. doPreRuntimeInitializations must run first: it resolves _storedProcIfc and records
 * the server context name and server type. createRunnable stores the user's runtime resources and
 * returns a runner chosen by the stored process's result type. execute runs the process directly,
 * either waiting for it or polling for completion or job cancellation. The four standard queuing
 * parameter names are placed ahead of any custom names, and their values are stored as inter-task
 * results on the owning job. cleanUp destroys the stored process interface.
 */
package com.ralnoro.analytics.mfg.warranty.queue.storedproc;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.UserCredential;
import com.ralnoro.analytics.mfg.warranty.queue.UserRuntimeResources;
import com.ralnoro.analytics.mfg.warranty.queue.infoserv.MetadataUtils;
import com.ralnoro.analytics.mfg.queue.task.Task;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.RunningException;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.SASLogSummary;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.OMRServerContext;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.ExecutionStatusListener2Interface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcess;
import com.ralnoro.services.storedprocess.metadata.StoredProcessOptions;

import java.rmi.RemoteException;
import java.util.List;

public class TaskStoredProcess extends Task implements TaskInterface {

    public static final long LONG_STORED_PROC_WAKEUP_INTERVAL = 1000 * 5; // Wake up the main thread once every this many milliseconds to see if the job has been cancelled
    

    public static final String PARAM_NAME_JOB_ID              = "QueuingJobId";
    public static final String PARAM_NAME_JOB_IS_BATCH        = "QueuingJobIsBatch";
    public static final String PARAM_NAME_ON_BEHALF_OF_USER_ID = "QueuingOnBehalfOfUserId";
    public static final String PARAM_NAME_USER_LOCALE          = "QueuingUserLocale";

    /**
     * getStoredProcParamNames places these names at the front of the returned array, in this
     * order.
     */
    public static String [] STANDARD_QUEUING_STORED_PROC_PARAM_NAMES = { PARAM_NAME_JOB_ID, PARAM_NAME_JOB_IS_BATCH, PARAM_NAME_ON_BEHALF_OF_USER_ID, PARAM_NAME_USER_LOCALE };

 
    /**
     * The five-argument constructor sets this; the four-argument one always sets it true.
     */
    private boolean                             _wantSASLogProcessed = false;
    private boolean                             _runStoredProcAsynch = false;
    private String                              _storedProcessPath;
    private StoredProcess2Interface             _storedProcIfc;
    private Execution2Interface                 _executionInterface;
    private InternalStoredProcAsynchListener    _executionListener;   // Only applicable for _runStoredProcAsynch option
    /**
     * Volatile because the listener sets it on a callback thread while execute's polling loop
     * reads it on the task's thread.
     */
    private volatile boolean                    _storedProcessCompleted = false;  // Only applicable for _runStoredProcAsynch option
    /**
     * Makes the prepending happen once. After the first call, names passed to
     * setStoredProcParamNames are returned exactly as given.
     */
    private boolean                             _adjustedStoredProcParameterNamesForBatchJobId = false;
    private String[]                            _storedProcParamNames;
    private SASLogSummary                       _sasLogSummary;
    

    public TaskStoredProcess(JobInterface owningJob, String storedProcessPath, String[] storedProcParamNames, boolean runStoredProcAsynch) {
        super(owningJob, -1);
        _storedProcessPath  = storedProcessPath;
        _storedProcParamNames = storedProcParamNames;
        _wantSASLogProcessed = true;
        _runStoredProcAsynch = runStoredProcAsynch;
    }

    
    public TaskStoredProcess(JobInterface owningJob, String storedProcessPath, String[] storedProcParamNames, boolean wantSASLogProcessed, boolean runStoredProcAsynch) {
        super(owningJob, -1);
        _storedProcessPath  = storedProcessPath;
        _storedProcParamNames = storedProcParamNames;
        _wantSASLogProcessed = wantSASLogProcessed;
        _runStoredProcAsynch = runStoredProcAsynch;
    }
    
    public boolean getCreatesTemporaryWorkArtifactsForDownstreamUseTask() { return true; }

    public String getStoredProcPath() { return _storedProcessPath; }
    
    public void setStoredProcParamNames(String [] paramNames) { _storedProcParamNames = paramNames;  }
    
    // Ensure the standard stored proc parameter names are there in addition to the custom ones being passed in
    public String [] getStoredProcParamNames() throws QueuingException {
        try {
            if ( !_adjustedStoredProcParameterNamesForBatchJobId ) {
                _adjustedStoredProcParameterNamesForBatchJobId = true;
                
                String [] adjustedParamNames = null;
                
                if ( _storedProcParamNames != null ) {
                    adjustedParamNames = new String[_storedProcParamNames.length + STANDARD_QUEUING_STORED_PROC_PARAM_NAMES.length];

                    // Copy over our custom parameters
                    for ( int i= STANDARD_QUEUING_STORED_PROC_PARAM_NAMES.length; i < _storedProcParamNames.length+STANDARD_QUEUING_STORED_PROC_PARAM_NAMES.length; i++ ) {
                        adjustedParamNames[i] = _storedProcParamNames[i-STANDARD_QUEUING_STORED_PROC_PARAM_NAMES.length];       
                    }
                } 
                else
                    adjustedParamNames = new String[STANDARD_QUEUING_STORED_PROC_PARAM_NAMES.length];
                
                // Insert the standard JobId parameter and other standard stored process parameters that are always passed from this implementation to the stored process
                for ( int i=0; i<STANDARD_QUEUING_STORED_PROC_PARAM_NAMES.length; i++ )
                    adjustedParamNames[i] = STANDARD_QUEUING_STORED_PROC_PARAM_NAMES[i];                    
                
                _storedProcParamNames = adjustedParamNames;
            }
        } catch (Exception e) {
            throw new QueuingException("Failed to retrieve stored process parameter names" , e);
        }
        
        return _storedProcParamNames;
    }
    
    /**
     * Stores the values for the four standard parameters as inter-task results on the owning job.
     * These match the names that getStoredProcParamNames prepends.
     */
    public void insertStandardStoredProcessParameters() throws QueuingException {
        // insert the JobId
        String jobId = getOwningJob().getJobId();
        safelyInsertStoredProcParamIntoInterTaskResults(PARAM_NAME_JOB_ID, jobId);

        // and if the job is batch or not
        JobInterface jobIfc = getOwningJob();
        // Interactive jobs get "N" and all other jobs get "Y".
        String batchFlag = jobIfc.getIsInteractive() ? "N" : "Y";
        safelyInsertStoredProcParamIntoInterTaskResults(PARAM_NAME_JOB_IS_BATCH, batchFlag);

        // ...and user 
        String userUniqueName = jobIfc.getUserUniqueName();
        safelyInsertStoredProcParamIntoInterTaskResults(PARAM_NAME_ON_BEHALF_OF_USER_ID, userUniqueName);
        
        // ...and locale
        String localeStr = getUserLocaleStr();
        safelyInsertStoredProcParamIntoInterTaskResults(PARAM_NAME_USER_LOCALE, localeStr); 
    }
    
    /**
     * Removing before inserting means repeated calls leave one entry per name and the latest value
     * wins.
     */
    private void safelyInsertStoredProcParamIntoInterTaskResults( String paramName, String paramValue) throws QueuingException {
        // Make sure we only have one instance of this in inter-task results
        getOwningJob().removeInterTaskResult(paramName);
        getOwningJob().insertInterTaskResult(paramName, paramValue);
    }

    public void setSASLog(SASLogSummary logSummary) throws QueuingException  { _sasLogSummary = logSummary; }
    public SASLogSummary getSASLog() { return _sasLogSummary; }
    
    /**
     * Returns null when no log summary has been set.
     */
    public List getStoredProcErrorMessages() { return _sasLogSummary == null ? null : _sasLogSummary.getApplicationErrorMessages(); }
    
    /**
     * False when the list is null or empty.
     */
    public boolean getHasStoredProcErrorMessages() {
        List errorMessages = getStoredProcErrorMessages();
        return  errorMessages != null  && errorMessages.size() > 0 ;
    }
    
    /**
     * Returns null when no log summary has been set.
     */
    public List getStoredProcUserMessages()  { return _sasLogSummary == null ? null : _sasLogSummary.getApplicationUserMessages(); }
    
    public boolean getHasStoredProcUserMessages() {
        List userMessages = getStoredProcUserMessages();
        return userMessages != null && userMessages.size() > 0;
    }

    @Override
    public void doPreRuntimeInitializations(UserCredential preRunTimeUserCredential) throws QueuingException {
        // Any failure, including one from the superclass step, is reported as a QueuingException
        // that names the stored process path.
        try {
            super.doPreRuntimeInitializations(preRunTimeUserCredential);
            
            _storedProcIfc = getStoredProcessIfc(preRunTimeUserCredential);
            
        } catch (Exception e) {
            throw new QueuingException("Failed to retrieve BI Platform stored process interface for [" + _storedProcessPath + "]", e);
        }
    }

    @Override
    public Runnable createRunnable(UserRuntimeResources userServerResources) throws QueuingException {
        Runnable runner = null;

        try {
            // Stored on the task because execute later takes its connection from these resources.
            _userServerResources = userServerResources;
            runner = createStoredProcessRunnable(userServerResources);

            return runner;
        } catch(Exception e) {
            throw new QueuingException("Failed to get a runnable for a stored process task", e);
        }
    }

    /**
     * Every runner gets the same connection from the user's resources, and this task as its owner.
     * A result type other than the three listed throws IllegalArgumentException, which
     * createRunnable wraps in a QueuingException.
     */
    private Runner createStoredProcessRunnable(UserRuntimeResources userServerResources) throws ServiceException, RemoteException {
        TaskStoredProcess taskProcess = this;

        int resultType = _storedProcIfc.getResultType();

        ConnectionInterface connIfc = userServerResources.getConnectionIfc();

        // Pick the runner matching the stored process result type
        switch (resultType) {
            case 256:
                return new RunnerNoResult(_logger, _storedProcIfc, taskProcess, connIfc);
            case 512:
                return new RunnerResultSet(_logger, _storedProcIfc, taskProcess, connIfc);
            case 1024:
                return new RunnerStreaming(_logger, _storedProcIfc, taskProcess, connIfc);
            default:
                throw new IllegalArgumentException("unhandled process result type: " + resultType);
        }
    }



    /**
     * Splits the path into a folder and a final item name, checks that the item is a stored
     * process, and creates its service object in the user's session. It also records the server
     * context name and server type. Every failure is wrapped in a QueuingException, including the
     * IllegalArgumentException checks.
     */
    private StoredProcess2Interface getStoredProcessIfc(UserCredential userCredential) throws QueuingException {
        StoredProcess2Interface spi = null;

        try {
            if (_storedProcessPath == null|| _storedProcessPath.length() == 0) {
                throw new IllegalArgumentException("No path to the stored process was found");
            }

            StringBuffer storedProcNameBuf = new StringBuffer(); // out param
            // traverseFolderPath returns the folder and writes the last path segment into
            // storedProcNameBuf.
            FolderInterface folder = MetadataUtils.traverseFolderPath(userCredential, _storedProcessPath, storedProcNameBuf);
            SessionContextInterface session = userCredential.getSession();
            String storedProcName = storedProcNameBuf.toString();
            MetadataInterface mi = folder.getItem(storedProcName);

            if( mi == null  ) {
                throw new IllegalArgumentException("Failed to find stored process [" + storedProcName + "] under path [" + _storedProcessPath + "]");
            }
            if( !(mi instanceof StoredProcess) ) {
                throw new IllegalArgumentException("Found [" + storedProcName + "] under path [" + _storedProcessPath + "] but it wasn't a stored process");
            }

            StoredProcess sp = (StoredProcess)mi;

            StoredProcessOptions stpopts = new StoredProcessOptions();
            stpopts.setSessionContextInterface(session);
            spi = (StoredProcess2Interface)sp.newServiceObject(stpopts);

            List whoHasThisLogicalServer = spi.getServer().getServed();

            // Each served object that is an OMRServerContext sets the assigned name, so when
            // several are present the last one in the list wins.
            for( int i=0, iLen=whoHasThisLogicalServer.size(); i<iLen; i++ ) {
                Object served = whoHasThisLogicalServer.get(i);
                if ( served instanceof OMRServerContext ) {
                    OMRServerContext serverContext = (OMRServerContext)served;
                    String serverContextName = serverContext.getName();
                    setAssignedServerContextName(serverContextName);
                }
            }


            // Map the stored process server type onto one broad server type for queue permissions
            int serverType = 3;
            int storedProcessServerType = spi.getServerType();

            // Any server type other than 1 keeps the default of 3.
            if (storedProcessServerType == 1) {
                serverType = 4;
            }

            setServerType(serverType);

        } catch(RemoteException  remoteException ) {
            throw new QueuingException("Failed to retrieve StoredProcess2Interface - RemoteException", remoteException);
        } catch(ServiceException serviceException) {
            throw new QueuingException("Failed to retrieve StoredProcess2Interface - ServiceException", serviceException);
        } catch( Exception e ) {
            throw new QueuingException("Failed to retrieve StoredProcess2Interface - Unknown exception", e);
        }

        return spi;
    }

    public boolean wantsSASLogProcessed() { return _wantSASLogProcessed; }

    /**
     * Runners call this with the results they collect. The body here is empty, so the results
     * passed in are not read.
     */
    public void handleResults(Result[] results) throws RunningException {

    }

    public void handleLog() {
        try {
          // The summary passed on is null unless setSASLog has been called.
          getOwningJob().logJobComment( _sasLogSummary );
        } catch ( Exception e ) {
            // Only logged; the task is not marked as failed
            _logger.error("Failed to handle SAS log: " +e.getLocalizedMessage());          
        }
    }
 
    @Override
    public void cleanUp() throws QueuingException {
        try {
            // Errors from destroy are swallowed. The finally still clears the field and runs the
            // superclass clean-up.
            if ( _storedProcIfc != null ) _storedProcIfc.destroy();
        } catch ( Exception e ) {
            // No-op
        } finally {
            _storedProcIfc = null;
            super.cleanUp();
        }
    }

    @Override
    public void execute() throws QueuingException
    { 
        try {
            // A fresh listener is created on each call.
            _executionListener = new InternalStoredProcAsynchListener();
            _executionInterface = null;

            if ( _runStoredProcAsynch ) {
                // Run the stored process asynchronously so we can wakeup and periodically check to see if the job on the queue has been cancelled
                _executionInterface = _storedProcIfc.execute( false, _executionListener, false, _userServerResources.getConnectionIfc() );
                // Example: if the job is cancelled while the process runs, the loop notices on its
                // next wake-up, up to five seconds later, and falls through to destroy.
                while ( !_storedProcessCompleted && !getOwningJob().getCancelWork() )                
                    Thread.sleep( LONG_STORED_PROC_WAKEUP_INTERVAL );
            } else {
                // The synchronous path ignores cancellation and returns only when the process is
                // done.
                _executionInterface = _storedProcIfc.execute( true, null, false, _userServerResources.getConnectionIfc() );
                _executionInterface.waitForCompletion();
            }

            // If done or if job has been canceled, cleanup
            _executionInterface.destroy();            

        } catch ( Exception e ) {
            // Destroy errors are ignored here, so the QueuingException carries the original
            // failure.
            if ( _executionInterface != null ) {
                try {
                    _executionInterface.destroy();
                } catch ( Exception destroyEx ) {
                    // No-op
                }
            }
            throw new QueuingException("Failed to run the stored process." , e);
        }       
    }

    /**
     * Receives status-change callbacks during an asynchronous run and sets
     * _storedProcessCompleted, which ends execute's polling loop.
     */
    class InternalStoredProcAsynchListener implements ExecutionStatusListener2Interface {
        public InternalStoredProcAsynchListener() {
        }

        public void executionStatusChanged( Execution2Interface executionInterface ) throws RemoteException {
            try {
                // Status 3 or 4 means the execution has finished
                if( executionInterface.getStatus() == 3 ||  executionInterface.getStatus() == 4 )
                    _storedProcessCompleted = true;
            } catch ( Exception ex ) {
                // Any failure while reading the status is rethrown as a RemoteException, the only
                // checked exception this callback declares.
                throw new RemoteException( ex.getMessage(),  ex );
            }
        }
    }
}
