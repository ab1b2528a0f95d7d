/*
 * Runs a stored-process task on a worker thread and records any failure on the task instead of
 * throwing. run() resolves each parameter name to a String from the task's inter-task results.
 * Those values are set on the stored-process interface, and then the subclass's doRun and
 * doPostRun hooks execute. Three counters, read and changed only while holding the monitor of
 * _storedProcIfc, act as a readers-writer gate: any number of runs may proceed together, but
 * setting parameters waits until no run and no other setter is active, and parameterless runs
 * yield to waiting setters. After doPostRun the task handles its SAS log and the execution
 * interface is destroyed.
 */
package com.ralnoro.analytics.mfg.warranty.queue.storedproc;

import com.ralnoro.analytics.mfg.warranty.queue.NamedTaskResultList;
import com.ralnoro.analytics.mfg.warranty.queue.QueueUtil;
import com.ralnoro.analytics.mfg.warranty.queue.SASLogRetriever;
import com.ralnoro.analytics.mfg.warranty.queue.StatisticsJob;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.RunningException;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.RunningExceptionBaseSASCode;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.RunningExceptionSolutionSASCode;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.SASLogSummary;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses supply doRun and doPostRun; the base class owns parameter resolution, the run and
 * setter gate, and cleanup.
 */
public abstract class Runner implements Runnable {

  private static String _classname = Runner.class.getName();
  protected StoredProcess2Interface _storedProcIfc = null;
  /**
   * Execution handle; when it is non-null after doPostRun, sendSasLog is called with it and it is
   * then destroyed.
   */
  protected Execution2Interface _execIfc = null;
  protected LoggerInterface _logger = null;
  protected TaskStoredProcess _storedProcTask = null;
  protected ConnectionInterface _connectionIfc;
  /**
   * Number of runs in progress; setters wait while it is above zero.
   */
  private int _currentlyRunning = 0;
  /**
   * Setters waiting for the gate; parameterless runs wait while it is above zero, which gives
   * setters priority over them.
   */
  private int _wantToSetParameters = 0;
  /**
   * Setters currently holding the gate; at most one, because each setter waits for this count to
   * reach zero before raising it.
   */
  private int _settingParameters = 0;
  /**
   * Set by run(Map, StreamInputInterface) while the setter gate is held; the other entry points
   * leave it unchanged.
   */
  protected StreamInputInterface _streamIfc = null;

  protected static String getClassname() {
    return _classname;
  }

  public Runner( LoggerInterface logger,
                 StoredProcess2Interface storedProcIfc,
                 TaskStoredProcess storedProcTask,
                 ConnectionInterface connectionIfc ) {
    this._logger = logger;
    this._storedProcIfc = storedProcIfc;
    this._storedProcTask = storedProcTask;
    this._connectionIfc = connectionIfc;
  }

  /**
   * Wraps any exception from doRun, checked or runtime, in a RunningException that names the task
   * class.
   */
  private void doRunInternal() throws RunningException {
    try {
      doRun();
    } catch (Exception e) {
      throw( new RunningException( "Failed during internal wrapper call for doRun, task: " + this._storedProcTask.getClass().getName(), e ) );
    }
  }

  public abstract void doRun() throws RunningException;

  /**
   * Runs doPostRun and then, even when doPostRun fails, lets the task handle the SAS log and
   * destroys _execIfc. Failures in log handling and destroy are only logged, so they never replace
   * the doPostRun exception.
   */
  private void doPostRunInternal() throws RunningException {
    try {
      doPostRun();
    } catch (Exception e) {
      throw( new RunningException( "Failed during internal wrapper call for doPostRunInternal, task: " + this._storedProcTask.getClass().getName(), e ) );
    } finally {
      try {
        if (this._execIfc != null) {
          try {
            // A failing log step is caught here so that destroy below still runs.
            sendSasLog( this._execIfc );
          } catch (Exception e) {
            this._logger.error( "Failed to send stored process SAS log: " + e.getLocalizedMessage() );
          }
          this._execIfc.destroy();
        }
      } catch (Exception e) {
        this._logger.error( "Failed to destroy stored process execution interface: " + e.getLocalizedMessage() );
      }
    }
  }

  public abstract void doPostRun() throws RunningException;

  /**
   * Runnable entry point; it never throws, since every failure, including a missing parameter
   * value, ends up in setExecutionError at the bottom.
   */
  public void run() {
    try {
      String[] storedProcParamNames = this._storedProcTask.getStoredProcParamNames();

      // A null name array means the stored process takes no parameters; an empty array instead
      // goes through the setter path with an empty map.
      if (storedProcParamNames == null) {
        runInternalNoStoredProcessArgs();
      } else {
        // Standard parameters are inserted first so the lookups below can find them.
        _storedProcTask.insertStandardStoredProcessParameters();

        Map storedProcParams = new HashMap(); 
        try {
          for (int paramNameIdx = 0; paramNameIdx < storedProcParamNames.length; paramNameIdx++) {
        	  String name = storedProcParamNames[paramNameIdx];
        	  Object valueObj = this._storedProcTask.getInterTaskResult( name );

        	  String paramValue = null;
        	  // Each name must resolve. A missing value throws, a String is used as is, and a
        	  // NamedTaskResultList supplies its last value, which must be a String or the cast
        	  // fails. Any of these errors is wrapped below with the stored-process path.
        	  if (valueObj == null) {
        		  throw new NullPointerException( "Failed to find a value for stored process parameter [" + name + "] in task " + this._storedProcTask.toString() );
        	  } else if (valueObj instanceof String) {
        		  paramValue = (String) valueObj;
        	  } else if (valueObj instanceof NamedTaskResultList) {
        		  NamedTaskResultList valueList = (NamedTaskResultList) valueObj;
        		  paramValue = (String) valueList.getLastValue();
        	  } else {
        		  throw new IllegalArgumentException( "Failed to find String or NamedTaskResultList value for stored process parameter [" + name + "]: " + valueObj );
        	  }

        	  storedProcParams.put( name, paramValue );
          }

        } catch (Exception e) {
          throw( new RunningException( "Failed to set parameters for stored process [" + this._storedProcTask.getStoredProcPath() + "]", e ) );
        }
      
        // This call sits outside the try above, so only value-resolution errors carry the
        // parameter-setting message.
        runInternalWithStoredProcessArgs( storedProcParams );
      }
    } catch (Exception e) {
      this._storedProcTask.setExecutionError( e );
    }
  }

  /**
   * Waits for the run gate, then calls doRun and doPostRun. A failure is wrapped and thrown to
   * run(), which records it, and the gate is released in every case.
   */
  public void runInternalNoStoredProcessArgs() throws RunningException {
    takePermissionToRun_NoParameters();
    
    try {
      doRunInternal();
      doPostRunInternal();
    } catch (Exception e) {
      throw( new RunningException( "Failed to run stored process without any parameters", e ) );
    } finally {
      releasePermissionToRun();
    }
  }

  /**
   * Sets args on the shared interface under the setter gate, then runs the hooks. Unlike the
   * parameterless path, hook failures are recorded on the task here rather than thrown.
   */
  public void runInternalWithStoredProcessArgs( Map args ) throws RunningException {
    getPermissionToSetParameters();
    synchronized (this._storedProcIfc) {
      try {
        this._storedProcIfc.setParameterValues( args );
      } catch (ServiceException e) {
        throw new RunningException("Failed to set stored process attribute", e);
      } catch (RemoteException e) {
        throw new RunningException("Remote exception happened during set of stored process attribute", e);
      } finally {
        // The setter gate is released even when setting fails; a failure then throws before the
        // run gate is taken, so releasePermissionToRun is not owed.
        releasePermissionToSetParameters();
      }

      // Taken while still holding the monitor, so waiters woken by the release above cannot
      // re-check until the run count is already raised. No other setter can then replace these
      // parameters before this run finishes.
      takePermissionToRun_WithParameters();
    }

    try {
      doRunInternal();
      doPostRunInternal();
    } catch (Exception e) {
      this._storedProcTask.setExecutionError( e );
    } finally {
      releasePermissionToRun();
    }    
  }

  /**
   * Same sequence as runInternalWithStoredProcessArgs, but it also stores streamInputIfc while the
   * setter gate is held, so the hooks can read it from _streamIfc.
   */
  public void run( Map args, StreamInputInterface streamInputIfc ) throws RunningException {
    getPermissionToSetParameters();
    synchronized (this._storedProcIfc) {
      try {
        this._streamIfc = streamInputIfc;
        this._storedProcIfc.setParameterValues( args );
      } catch (ServiceException e) {
        throw new RunningException("Failed to set stored process attribute", e);
      } catch (RemoteException e) {
        throw new RunningException("Remote exception happened during set of stored process attribute", e);
      } finally {
        releasePermissionToSetParameters();
      }
      takePermissionToRun_WithParameters();
    }
 
    try {
      doRunInternal();
      doPostRunInternal();
    } catch (Exception e) {
      this._storedProcTask.setExecutionError( e );
    } finally {
      releasePermissionToRun();
    }    
    
  }

  /**
   * Destroys the stored-process interface itself, which is also the monitor the gate locks on, not
   * the execution handle.
   */
  public void destroy() throws RemoteException {
    this._storedProcIfc.destroy();
  }
  
  /**
   * Throws when the execution did not reach status 3. Otherwise, unless the owning job disables
   * SAS logging, it fetches the log summary and lets the task apply its error policy to it.
   */
  protected void checkExecutionStatus( Execution2Interface execIfc ) throws RemoteException, RunningException, RunningExceptionBaseSASCode, RunningExceptionSolutionSASCode {
    int status = execIfc.getStatus();

    // a status other than 3 means the run did not complete; report the first execution exception
    if (status != 3) {
        ExecutionException[] exceptions = execIfc.getExceptions();
        // Only the first exception is reported; any others are not rethrown.
        if (exceptions.length > 0) {
          throw new RunningException( exceptions[0].getMessage(), exceptions[0] );
        } else {
          // With no exceptions recorded, the failure is logged and thrown with a null cause.
          this._logger.error( "Stored process completed but had no exceptions?", getClassname() );
          throw new RunningException( "Stored process completed but had no exceptions?", null );
        }
    } else {
      if (!this._storedProcTask.getOwningJob().isDisabledSASLogging()) {
        SASLogSummary logSummary = retrieveAndProcessSASLog( execIfc );
        this._storedProcTask.actOnPolicyForSASAndApplicationErrors( logSummary );
      }
    }
  }

  /**
   * Hands SAS log handling to the task, but only when the task wants its log processed.
   */
  protected void sendSasLog( Execution2Interface execIfc ) {
    if (this._storedProcTask.wantsSASLogProcessed()) {
      this._storedProcTask.handleLog();
    }
  }

  // runs can only start while no one wants to set or is setting parameters
  private void takePermissionToRun_NoParameters() {
    synchronized (this._storedProcIfc) {
      // An interrupt only ends the current wait; the loop then checks the condition again.
      while ((this._wantToSetParameters > 0) || (this._settingParameters > 0)) {
        try {
          this._storedProcIfc.wait();
        } catch (InterruptedException e) {
          //thread interrupted
        }
      } 
      this._currentlyRunning++;
    }
  }

  /**
   * No wait is needed: callers invoke this right after releasing the setter gate inside the same
   * monitor block, so no setter can be active.
   */
  private void takePermissionToRun_WithParameters() {
    synchronized (this._storedProcIfc) {
      this._currentlyRunning++;
    }
  }

  /**
   * Wakes all waiters only when the last run ends, since setters need the run count at zero.
   */
  private void releasePermissionToRun() {
    synchronized (this._storedProcIfc) {
      this._currentlyRunning--;
      if (this._currentlyRunning == 0) {
        this._storedProcIfc.notifyAll();
      }
    }
  }

  // parameters can only be set once no run and no other parameter setting is in progress
  private void getPermissionToSetParameters() {
    synchronized (this._storedProcIfc) {
      // Counting the request before waiting makes new parameterless runs hold back, so a stream of
      // such runs cannot keep this setter out.
      this._wantToSetParameters++;
      while ((this._currentlyRunning > 0) || (this._settingParameters > 0)) {
        try {
          this._storedProcIfc.wait();
        } catch (InterruptedException e) {
          //thread interrupted
        }
      } 
      this._wantToSetParameters--;
      this._settingParameters++;
    }
  }

  /**
   * Wakes waiters when the setter count reaches zero, letting runs and the next setter re-check
   * their conditions.
   */
  private void releasePermissionToSetParameters() {
    synchronized (this._storedProcIfc) {
      this._settingParameters--;
      if (this._settingParameters == 0) {
        this._storedProcIfc.notifyAll();
      }
    }
  }

  /**
   * Returns the task's cached log summary if one is set. Otherwise it retrieves the log, adds its
   * counts to the owning job's statistics and caches the summary on the task.
   */
  public SASLogSummary retrieveAndProcessSASLog( Execution2Interface execIfc ) throws RemoteException, RunningException {
    // The SAS log may already have been retrieved for this task; only retrieve it if not.
    SASLogSummary logSummary = this._storedProcTask.getSASLog();
    if (logSummary == null) {
      try {
        // The job's running error and warning totals are passed into the retriever before this
        // run's counts are added.
        StatisticsJob stats = this._storedProcTask.getOwningJob().getStatistics();
        SASLogRetriever logRetriever = new SASLogRetriever( this._storedProcTask.getStoredProcPath(),
                                                            QueueUtil.getJobLogDirectoryPathTemp(),
                                                            this._storedProcTask.getOwningJob().stripHtmlFromJobLogs(),
                                                            this._storedProcTask.getOwningJob().getUserLocale(),
                                                            stats.getErrorCount(),
                                                            stats.getWarningCount() );

        logSummary = logRetriever.retrieveLogFromDataSource( execIfc );
        // Errors add SAS and application counts together, for example 2 + 1 gives 3. Warnings are
        // counted with one call per warning.
        int errorCount = (logSummary.getSASErrorCount() + logSummary.getApplicationErrorCount());
        if (errorCount > 0) {
          stats.incrementErrorCount( errorCount );
        }
        int warningCount = logSummary.getSASWarningCount();
        for (int warningIdx = 0; warningIdx < warningCount; warningIdx++) {
          stats.incrementWarningCount();
        }
        stats.incrementLogHarvestTime( logSummary.getLogHarvestTime() );
        // Caching here means a second call returns early and does not add the same counts to the
        // statistics again.
        this._storedProcTask.setSASLog( logSummary );
      } catch (Exception ex) {
        throw( new RunningException( "Failed to retrieve SAS log", ex ) );
      }
    }
    return logSummary;
  }  
}
