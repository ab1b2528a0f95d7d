/*
 * Runs a stored process described by a StoredProcessData and times it. execute delegates to
 * runStoredProcess and turns any failure into an ApplicationException after logging it.
 * runStoredProcess picks a runner factory from the data's multi-process flag and resolves the
 * process name, first with an optional server suffix and then without. It then runs the process
 * with or without streams and always destroys the runner. The shared StopWatch and the lazily
 * created log are reused across calls on the same instance.
 */
package com.ralnoro.analytics.crm.custdata.storedprocess;

import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.services.storedprocess.AbstractProcessRunner;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerFactory;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class StoredProcess implements StoredProcessInterface
{
  private static final long serialVersionUID = 1L;

  /**
   * Created on first use by getLog.
   */
  private Log _log = null;
  private StoredProcessData _spData;
  private boolean _isSasLog = true;
  private boolean _isSync = true;
  private SID _sid;
  /**
   * One watch serves every run on this instance; startTimer resets it at the start of each run.
   */
  private StopWatch _watch = new StopWatch();
  private String[] processResults;

  public StoredProcess(StoredProcessData spData)
  {
    _spData = spData;
  }

  public StoredProcess(StoredProcessData spData, SID sid)
  {
    _spData = spData;
    _sid = sid;
  }
  

  // -----------------------------------------------------------------------
  // I R: Interface methods
  // -----------------------------------------------------------------------

  /**
   * @see com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface#getData()
   */
  public Object getData()
  {
    return (_spData);
  }

  /**
   * @see com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface#setData(java.lang.Object)
   */
  public void setData(Object data)
  {
    _spData = (StoredProcessData) data;
  }

  /**
   * @see com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface#isSasLog()
   */
  public boolean isSasLog()
  {
    return _isSasLog;
  }

  /**
   * @see com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface#setIsSasLog(boolean)
   */
  public void setIsSasLog(boolean isSasLog)
  {
    _isSasLog = isSasLog;
  }

  /**
   * @see com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface#isSynchronous()
   */
  public boolean isSynchronous()
  {
    return _isSync;
  }

  /**
   * @see com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface#setIsSynchronous(boolean)
   */
  public void setIsSynchronous(boolean isSynchronous)
  {
    _isSync = isSynchronous;
  }

  /**
   * Call runStoredProcess() to execute a Stored Process. Delegation to this
   * method allows a more generic exception handling mechanism.
   * 
   * @exception ApplicationException Thrown if anything occurs during the call
   *            to the runStoredProcess() method.
   */
  public void execute() 
  	throws ApplicationException
  {
    Exception fe = null;
    String message = null;
    String appExceptionMessage = null;
    // Catches go from most specific to the Exception catch-all, and only the
    // ProcessRunnerException branch also logs the SAS log text. Each branch fills the three
    // locals, and the single check below logs and rethrows. A successful run leaves fe null and
    // returns normally.
    try
    {
      runStoredProcess(_spData.getName(), _spData.getArgsMap());
    }
    catch (ProcessRunnerException e)
    {
      fe = e;
      message = "The process runner has failed while trying to execute the SP ( " + _spData.getName() + " )";
      appExceptionMessage = "Process runner exception in stored process.";
      getLog().error(e.getSasLogText());
    }
    catch (ServiceException e)
    {
      fe = e;
      message = "Service exception occurred while trying to execute the SP ( " + _spData.getName() + " )";
      appExceptionMessage = "Service exception in stored process.";
    }
    catch (RemoteException e)
    {
      fe = e;
      message = "Remote exception occurred while trying to execute the SP ( " + _spData.getName() + " )";
      appExceptionMessage = "Remote exception in stored process.";
    }
    catch (NoSuchElementException e)
    {
      fe = e;
      message = "The stored process ( " + _spData.getName() + " ) cannot be found";
      appExceptionMessage = "No Such element exception in stored process.";
    }
    catch (Exception e)
    {
      fe = e;
      message = "Exception occurred while trying to execute the SP ( " + _spData.getName() + " )";
      appExceptionMessage = "Exception type <" + e.getClass().getName() + ">.";
    }
    if (fe != null)
    {
      getLog().error(message, fe);
      throw new ApplicationException(appExceptionMessage, fe); 
    }
  }

  // -----------------------------------------------------------------------
  // I P: Implementation methods
  // -----------------------------------------------------------------------

  /**
   * @param processName
   * @param args
   * @throws ProcessRunnerException
   * @throws RemoteException
   * @throws ServiceException
   */
  public String [] runStoredProcess(String processName, Map args) 
    throws ProcessRunnerException, RemoteException, ServiceException, ApplicationException
  {
    UserContextInterface proxyUser = MASessionHelper.getProxyUser();

    // When the data flags multi-process MD generation, the extension factory is used, otherwise
    // the base factory. Both are built from the proxy user and the session ID string.
    ProcessRunnerFactory factory = (_spData.getIsMultiProcesssMDGeneration().booleanValue() ? new ProcessRunnerFactoryExtension(proxyUser, _sid.asString())
        : new ProcessRunnerFactory(proxyUser, _sid.asString()));
    
    AbstractProcessRunner runner = null;

    List keyWords = _spData.getFilterKeywords(); 
    // Example: process "Foo" with the property set to "_X" first tries "Foo_X". If that lookup
    // throws or returns null, "Foo" is used instead.
    String spSuffix = getSPServerSuffix();
    if(null != spSuffix)
    {
      String newName = processName + spSuffix;
      try
      {
        // A failure here is only logged as a warning, and runner stays null. processName switches
        // to the suffixed name only when a runner comes back, so later log lines name the process
        // that actually ran.
        runner = factory.newProcessRunner(newName, keyWords, _spData.getResultInstance(), -1);
        if(null != runner)
          processName = newName;
      }
      catch(Exception e)
      {
        getLog().warn("Couldn't get stored process " + newName + ", trying " + processName);
      }
    }
    // Reached with no suffix or after a failed suffixed lookup. Exceptions from this call
    // propagate to the caller.
    if(null == runner)
      runner = factory.newProcessRunner(processName, keyWords, _spData.getResultInstance(), -1);    
     
    
    getLog().debug("Start executing " + processName  +" stored process");
    startTimer();
    try {
      // Data with streams is handed to the runner along with the arguments; otherwise only the
      // argument map is passed.
      if (_spData.hasStreams()) {
      	getLog().debug("INside the hasStreams() check; Process Runner is about to run the stored Process " + processName);
      	runner.run(args,_spData);
      }else{
      	runner.run(args);
      }
      // Reached only when run returns normally, so a failed run logs no timing.
      stopTimer("\nTime taken executing " + processName  + " stored process : " );
    } finally {
      // Called on success and failure alike, before any exception leaves this method.
      runner.destroy();  
    }
    return this.processResults;
  }
  
  /** The time the latest run took. */
  public StopWatch getExecutionTime() {
    // Returns the live watch, not a copy; the next run resets it.
    return _watch;
  }

  private void startTimer() {
	    // Reset first so each run starts from a cleared watch.
	    _watch.reset();    
	    _watch.start();
	}

  private void stopTimer(String title) {
	    _watch.stop();
	    getLog().info(title+ _watch.toString());
	}
  
  private Log getLog()
  {
    // The log is keyed by the session ID and the runtime class name, so a subclass logs under its
    // own name.
    if (_log == null)
    {
      LoggingService ls = LoggingService.getInstance();
      String className = this.getClass().getName();
      _log = ls.getLog(_sid, className);
    }
    return _log;
  }

  private String getSPServerSuffix()
  {
    // Null when the property is unset, which skips the suffixed lookup in runStoredProcess.
    return System.getProperty("com.ralnoro.crm.SPSuffix", null);
  }

}
