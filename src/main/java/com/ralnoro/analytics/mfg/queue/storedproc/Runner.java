package com.ralnoro.analytics.mfg.queue.storedproc;

import com.ralnoro.analytics.mfg.queue.itr.NamedTaskResultList;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.warranty.queue.SASLogRetriever;
import com.ralnoro.analytics.mfg.queue.stats.StatisticsJob;
import com.ralnoro.analytics.mfg.queueapi.client.RunningException;
import com.ralnoro.analytics.mfg.queueapi.client.RunningExceptionBaseSASCode;
import com.ralnoro.analytics.mfg.queueapi.client.RunningExceptionSolutionSASCode;
import com.ralnoro.analytics.mfg.queueapi.client.SASLogSummary;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Base for the stored process runners. It runs doRun then doPostRun and coordinates threads that
 * share one stored process interface, since its parameters are global to that interface.
 */
public abstract class Runner implements Runnable {

  /**
   * Static methods are not overridden, so getClassname() called inside Runner always returns
   * Runner's name. Each subclass hides it with its own copy.
   */
  private static String _classname = Runner.class.getName();
  protected static String getClassname()
  {
    return _classname;  
  }
  
	// static data members
	protected static Logger _logger = Logger.getLogger(Runner.class.getName());

	// data members
	protected StoredProcess2Interface _storedProcIfc;

	/**
	 * Set by doRun in the subclasses. Sending the log and destroying it only happen when it is
	 * non-null.
	 */
	protected Execution2Interface     _execIfc;

	protected TaskStoredProcess       _storedProcTask;

	protected ConnectionInterface     _connectionIfc;

	/**
	 * These three counters are read and written only while holding the _storedProcIfc monitor.
	 */
	private int _currentlyRunning = 0;
	
	private int _wantToSetParameters = 0;
	private int _settingParameters = 0;
	
	/**
	 * Set only by run(Map, StreamInputInterface). When it is null, RunnerResultSet runs
	 * synchronously and no input streams are fed.
	 */
	protected StreamInputInterface _streamIfc = null;

	// constructor
	public Runner(StoredProcess2Interface storedProcIfc, TaskStoredProcess storedProcTask, ConnectionInterface connectionIfc)
	{
		_storedProcIfc = storedProcIfc;
		_storedProcTask = storedProcTask;
		_connectionIfc = connectionIfc;
	}

	private void doRunInternal() throws RunningException
	{
		try
		{
			doRun();
		}
		catch(Exception e)
		{
			throw new RunningException("Failed during internal wrapper call for doRun, task: " + _storedProcTask.getClass().getName(), e);
		}
	}

  public abstract void doRun() throws RunningException;
  
	/**
	 * Whether doPostRun succeeds or fails, the finally block sends the SAS log and then destroys
	 * the execution interface. Failures in that block are only logged, so they never replace the
	 * exception from doPostRun.
	 */
	private void doPostRunInternal() throws RunningException
	{
		try
		{
			doPostRun();
		}
		catch(Exception e)
		{
			throw new RunningException("Failed during internal wrapper call for doPostRunInternal, task: " + _storedProcTask.getClass().getName(), e);
		}
		finally
		{
			// sends the log after doPostRun (and its execution status check)
			// send sas log, as long as we had valid execution interface
			try
			{
				// Destroy still runs when sending the log fails, because the inner catch absorbs
				// that failure.
				if(_execIfc != null)
				{
					try 
					{
						sendSasLog(_execIfc);
					}
					catch(Exception sle)
					{
						// don't throw anything here, we don't want to mask any real exception thrown from interior
						_logger.error("Failed to send stored process SAS log: " + sle.getLocalizedMessage());
					}
					
					// destroy returned execution interface
					_execIfc.destroy();
				}
			}
			catch(Exception d) 
			{
				_logger.error("Failed to destroy stored process execution interface: " + d.getLocalizedMessage());
			}
		}
	}

  public abstract void doPostRun() throws RunningException;
  
	// obtains the stored process parameters from the task and runs
	public void run()
	{
	    try
	    {	    
	        String[] storedProcParamNames = _storedProcTask.getStoredProcParamNames();
	        if(storedProcParamNames == null)
	            // normal case
	            runInternalNoStoredProcessArgs();
	        else
	        {
	            // allow the task to insert 'standard' parameters, if desired
	            _storedProcTask.insertStandardStoredProcessParameters();

	            // collect the parameter values by name
	            Map<String, String> storedProcParams = new HashMap<String, String>();
	            try
	            {
	                for(int paramNameIdx = 0; paramNameIdx < storedProcParamNames.length; paramNameIdx++)
	                {
	                    String name = storedProcParamNames[paramNameIdx];
	                    // Each named parameter must resolve to a non-null inter-task result,
	                    // otherwise the whole run fails before anything executes.
	                    Object valueObj = _storedProcTask.getInterTaskResult(name);
	                    String paramValue = null;
	                    if(valueObj == null)
	                        throw new NullPointerException("Failed to find a value for stored process parameter [" + name + "] in task " + _storedProcTask.toString());

	                    if(valueObj instanceof String)
	                    {
	                        // normal case
	                        paramValue = (String) valueObj;
	                    }
	                    else if(valueObj instanceof NamedTaskResultList)
	                    {
	                        NamedTaskResultList valueList = (NamedTaskResultList) valueObj;
	                        // Only the last value of the list is used, and it must be a String or
	                        // the cast fails.
	                        paramValue = (String) valueList.getLastValue();
	                    }
	                    else if(valueObj instanceof Integer || valueObj instanceof Double || valueObj instanceof Long || valueObj instanceof Float)
	                    {
	                        // numeric values are passed as their string form
	                        paramValue = "" + valueObj;
	                    }
	                    else
	                        throw new IllegalArgumentException("Failed to find String or NamedTaskResultList value for stored process parameter [" + name
	                                + "]: " + valueObj + " Found this class instead: " + valueObj.getClass().getName());

	                    storedProcParams.put(name, paramValue);
	                }
	            }
	            catch(Exception e)
	            {
	                throw new RunningException("Failed to set parameters for stored process [" + _storedProcTask.getStoredProcPath() + "]", e);
	            }

	            // call expects a map of name-value pairs...
	            runInternalWithStoredProcessArgs(storedProcParams);
	        }
	    }
	    catch(Exception e)
	    {
	        _storedProcTask.setExecutionError(e);
	    }
	}
	
	/**
	 * Many no-parameter runs may overlap, but they wait for any thread that is waiting to set
	 * parameters or is setting them.
	 */
	public void runInternalNoStoredProcessArgs() throws RunningException
	{
	    // disallow any runs while parameters are being set
	    takePermissionToRun_NoParameters();
	    try
	    {
	        doRunInternal();
	        doPostRunInternal();
	    }
	    catch(Exception e)
	    {
	        throw new RunningException("Failed to run stored process without any parameters", e);
	    }
	    finally
	    {
	        releasePermissionToRun();
	    }
	}
	
	/**
	 * A failure while setting parameters propagates as RunningException. A failure during the run
	 * is stored on the task instead.
	 */
	public void runInternalWithStoredProcessArgs(Map<String, String> args) throws RunningException
	{
	    getPermissionToSetParameters();

	    // ensure this is synchronized
        synchronized(_storedProcIfc)
        {
            try
            {
                _storedProcIfc.setParameterValues(args);
            }
            catch(ServiceException se)
            {
                throw new RunningException("Failed to set stored process attribute", se);
            }
            catch(RemoteException re)
            {
                throw new RunningException("Remote exception happened during set of stored process attribute", re);
            }
            finally
            {
                // always call release
                releasePermissionToSetParameters();
            }
            // The run is claimed before leaving the monitor. Setters woken by the release above
            // then still see a running count above zero and keep waiting, so none can overwrite
            // these parameters before this run ends.
            takePermissionToRun_WithParameters();
        }
        
        // feed parameters to runner and save any exception
        try
        {
            doRunInternal();
            doPostRunInternal();
        }
        catch(Exception e)
        {
            _storedProcTask.setExecutionError(e);
        }
        finally
        {
            // always release no matter what
            releasePermissionToRun();
        }
	}
	
    // some callers may prefer to call this form
    public void run(Map<String, String> args, StreamInputInterface streamInputIfc) throws RunningException
    {
	    // Same protocol as runInternalWithStoredProcessArgs. The stream input is stored while the
	    // parameter permission is held, so it belongs to this run.
	    getPermissionToSetParameters();

        // ensure this is synchronized
        synchronized(_storedProcIfc)
        {
            try
            {
                // remember the stream interface for this run
                _streamIfc = streamInputIfc;
                
                _storedProcIfc.setParameterValues(args); // set by name
            }
            catch(ServiceException se)
            {
                throw new RunningException("Failed to set stored process attribute", se);
            }
            catch(RemoteException re)
            {
                throw new RunningException("Remote exception happened during set of stored process attribute", re);
            }
            finally
            {
                // always call release
                releasePermissionToSetParameters();
            }
            takePermissionToRun_WithParameters();
        }
        
        // feed parameters to runner and save any exception
        try
        {
            doRunInternal();
            doPostRunInternal();
        }
        catch(Exception e)
        {
            _storedProcTask.setExecutionError(e);
        }
        finally
        {
            // always release no matter what
            releasePermissionToRun();
        }
    }
	
  // connection cleanup: destroys the stored process interface
  public void destroy() throws RemoteException
  {
      _storedProcIfc.destroy();
  }
	
    // check that the job was successful
    protected void checkExecutionStatus(com.ralnoro.services.storedprocess.Execution2Interface execIfc) throws RemoteException, RunningException, RunningExceptionBaseSASCode, RunningExceptionSolutionSASCode
    {
        // obtain the status regardless of whether the SAS log is disabled
        int status = execIfc.getStatus();
        // Status 3 means success, as the subclasses note. Any other status throws the first
        // reported ExecutionException. The SAS log is therefore processed only for successful
        // runs.
        if(status != 3)
        {
            // failed
            ExecutionException[] exceptions = execIfc.getExceptions();
            if(exceptions.length > 0)
            {
                // just use the 1st exception in the array and throw on this
                throw new RunningException(exceptions[0].getMessage(), exceptions[0]);
            }
            else
            {
                // obscure case
                String message = "Stored process completed but had no exceptions? Class=" + getClassname();
                _logger.error(message);
                throw new RunningException(message, null);
            }
        }
        
        // The standard no-listener case for log processing
        if(!_storedProcTask.getOwningJob().isDisabledSASLogging())
        {
            SASLogSummary logSummary = retrieveAndProcessSASLog(execIfc);
            // handle our SAS log filters and error policy here
            _storedProcTask.actOnPolicyForSASAndApplicationErrors(logSummary);
        }
    }
    
    protected void sendSasLog(com.ralnoro.services.storedprocess.Execution2Interface execIfc )
    {
        // pass optional remotely streamed log back up to client at this point
        if ( _storedProcTask.wantsSASLogProcessed() )
            _storedProcTask.handleLog();
    }
    
    // allows many threads to run without parameters, but only 1 thread can obtain, set and run with parameters set  
    private void takePermissionToRun_NoParameters()
    {
        synchronized(_storedProcIfc)
        {
            // someone wants to set parameters or setting parameters...

            while(_wantToSetParameters > 0 || _settingParameters > 0)
            {
                try
                {
                    // needs to queue up here until notified someone is done setting parameters
                    _storedProcIfc.wait();
                }
                catch(InterruptedException ie) 
                {
                    // continue waiting
                }
            }

            _currentlyRunning++;
        }
    }

    private void takePermissionToRun_WithParameters()
    {
        synchronized(_storedProcIfc)
        {
            _currentlyRunning++;
        }
    }

    private void releasePermissionToRun()
    {
        synchronized(_storedProcIfc)
        {
            _currentlyRunning--;
            // Waiters are woken only when the last run finishes. Intermediate decrements wake no
            // one.
            if(_currentlyRunning == 0)
                // notify anyone who might be waiting on this to be released
                _storedProcIfc.notifyAll();
        }
    }
	
    /**
     * A setter waits until no run is active and no other setter is working, so only one thread
     * sets parameters at a time.
     */
    private void getPermissionToSetParameters()
    {
        synchronized(_storedProcIfc)
        {
            // announce the wish to set parameters, so no new runs without parameters start
            _wantToSetParameters++;
            
            // newly arriving thread must wait for all who are currently running
            // newly arriving thread must wait for someone else who got here ahead of it to be done setting parameters OR running
            while(_currentlyRunning > 0 || _settingParameters > 0)
            {
                try 
                {
                    // need to queue up here until notified someone is done with execute
                    _storedProcIfc.wait();                          
                }
                catch(InterruptedException ie) 
                {
                    // continue waiting
                    
                }               
            }
            // we got here, so it is clear to set parameters
            _wantToSetParameters--;
            
            // we now can set parameters
            _settingParameters++;
        }
    }
    
    // to signal completion of the setting parameters
    private void releasePermissionToSetParameters()
    {
        synchronized(_storedProcIfc)
        {
            // decrement count
            _settingParameters--;
            
            if(_settingParameters == 0)
            {
                // notify anyone whose job it is to now run
                _storedProcIfc.notifyAll();
            }
       }
    }

	// retrieves the SAS log and computes stats for the job
	 public SASLogSummary retrieveAndProcessSASLog(com.ralnoro.services.storedprocess.Execution2Interface execIfc) throws RemoteException, RunningException
	 {
	    // only retrieve and save the log if the task does not have one yet,
	    // then do the errors and warnings stats

	    SASLogSummary logSummary = _storedProcTask.getSASLog();
	    // A log already on the task is returned as is, so statistics are not counted a second time
	    // for the same execution.
	    if(logSummary == null)
	    {
	        try
	        {
	            StatisticsJob stats = _storedProcTask.getOwningJob().getStatistics();
	            SASLogRetriever logRetriever = new SASLogRetriever(_storedProcTask.getStoredProcPath(), 
	                                                               QueueUtil.getJobLogDirectoryPathTemp(), 
	                                                               _storedProcTask.getOwningJob().getJobEnvironment().getConfigProvider().getQueueStripSASLogHtml(),
	                                                               _storedProcTask.getOwningJob().getUserLocale(), 
	                                                               stats.getErrorCount(), 
	                                                               stats.getWarningCount());
	            
	            logSummary = logRetriever.retrieveLogFromDataSource(execIfc);
	            // update the job statistics
	            int errorCount = logSummary.getSASErrorCount() + logSummary.getApplicationErrorCount();
	            if(errorCount > 0)
	                stats.incrementErrorCount(errorCount);
	            int warningCount = logSummary.getSASWarningCount();
	            for(int i = 0; i < warningCount; i++)
	                stats.incrementWarningCount();
	            
	            stats.incrementLogHarvestTime(logSummary.getLogHarvestTime());
	            
	            
	            // back to this task
	            _storedProcTask.setSASLog(logSummary);
	        }
	        catch(Exception ex)
	        {
	            // wrap here
	            throw new RunningException("Failed to retrieve SAS log", ex);
	        }
	    }
	    return logSummary;
	 }
}
