/*
 * Runs a named stored process for the proxy user under the session id held by this object, timing
 * the run and turning any failure into an ApplicationException. execute takes the name and
 * arguments from the StoredProcessData and calls runStoredProcess. That method picks a factory,
 * tries the name with an optional system-property suffix first, then falls back to the plain name.
 * It attaches the workspace if one is set, runs the process, and always destroys the runner. The
 * logger is created on first use for the held session id.
 */
package com.ralnoro.analytics.crm.custdata.storedprocess;

import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.platformservices.storedprocess.AbstractProcessRunner;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class StoredProcess implements StoredProcessInterface {

    private static final long serialVersionUID = 1L;

    /**
     * Created lazily by getLog and bound to _sid at that moment.
     */
    private Log _log = null;

    private StoredProcessData _spData;

    /**
     * Defaults to true; only stored and returned here.
     */
    private boolean _isSasLog = true;

    private boolean _isSync = true;

    private SID _sid;

    /**
     * One stopwatch reused across runs; startTimer resets it so each reading covers a single run.
     */
    private StopWatch _watch = new StopWatch();

    /**
     * Optional workspace handed to each runner before it runs.
     */
    private IWorkspace _workspace = null;

    private String[] processResults;

    public StoredProcess(StoredProcessData spData) {
        this._spData = spData;
    }

    public StoredProcess(StoredProcessData spData, SID sid) {
        this._spData = spData;
        this._sid = sid;
    }

    public Object getData() {
        return _spData;
    }

    public void setData(Object data) {
        this._spData = (StoredProcessData) data;
    }

    public boolean isSasLog() {
        return this._isSasLog;
    }

    public void setIsSasLog(boolean isSasLog) {
        this._isSasLog = isSasLog;
    }

    public boolean isSynchronous() {
        return _isSync;
    }

    public void setIsSynchronous(boolean isSynchronous) {
        this._isSync = isSynchronous;
    }

    /**
     * Maps each failure type to its own log text and exception message. An ApplicationException
     * thrown by runStoredProcess is caught by the generic branch and wrapped again.
     */
    public void execute() throws ApplicationException {
        boolean isException = false;
        String logText = null;
        String exceptionText = null;
        Exception logException = null;

        try {
            runStoredProcess(_spData.getName(), _spData.getArgsMap());
        } catch (ProcessRunnerException e) {
            isException = true;
            logException = e;
            logText = "The process runner has failed while trying to execute the SP ( " + _spData.getName() + " )";
            exceptionText = "Process runner exception in stored process.";

            // For runner failures, the runner's own log text is logged first, then the general
            // error below.
            this.getLog().error(e.getSasLogText());

        } catch (ServiceException e) {
            isException = true;
            logException = e;
            logText = "Service exception occurred while trying to execute the SP ( " + _spData.getName() + " )";
            exceptionText = "Service exception in stored process.";
        } catch (RemoteException e) {
            isException = true;
            logException = e;
            logText = "Remote exception occurred while trying to execute the SP ( " + _spData.getName() + " )";
            exceptionText = "Remote exception in stored process.";
        } catch (NoSuchElementException e) {
            isException = true;
            logException = e;
            logText = "The stored process ( " + _spData.getName() + " ) cannot be found";
            exceptionText = "No Such element exception in stored process.";
        } catch (Exception e) {
            isException = true;
            logException = e;
            logText = "Exception occurred while trying to execute the SP ( " + _spData.getName() + " )";
            exceptionText = "Exception type <" + e.getClass().getName() + ">.";
        }

        // Logging and throwing in one place means every branch logs with the original exception
        // and passes it on as the cause.
        if (isException) {
            this.getLog().error(logText, logException);
            throw new ApplicationException(exceptionText, logException);
        }
    }

    public String[] runStoredProcess(String processName, Map args) throws ProcessRunnerException, RemoteException,
            ServiceException, ApplicationException {
        UserContextInterface proxyUser = MASessionHelper.getProxyUser();

        ProcessRunnerFactory factory = null;
        // Both factory kinds take the proxy user and the session id string, so _sid must be set
        // through the two-argument constructor before a run.
        if (this._spData.getIsMultiProcesssMDGeneration()) {
            factory = new ProcessRunnerFactoryExtension(proxyUser, _sid.asString());
        } else {
            factory = new ProcessRunnerFactory(proxyUser, _sid.asString());
        }

        AbstractProcessRunner runner = null;
        List keyWords = _spData.getFilterKeywords();

        // Example: name "spA" with suffix "_x" tries "spA_x" first. If that yields a runner,
        // "spA_x" is also used in the log lines; if it throws or returns null, only a warning is
        // logged and "spA" is tried.
        String spSuffix = this.getSPServerSuffix();
        if (null != spSuffix) {
            final String newName = processName + spSuffix;
            try {
                runner =
                        factory.newProcessRunner(_spData.getPathRestriction(), newName, keyWords,
                                _spData.getResultInstance(), -1);
                if (null != runner) {
                    processName = newName;
                }
            } catch (Exception e) {
                this.getLog().warn("Couldn't get stored process " + newName + ", trying " + processName);
            }
        }

        // Exceptions from this second attempt propagate to the caller.
        if (null == runner) {
            runner =
                    factory.newProcessRunner(_spData.getPathRestriction(), processName, keyWords,
                            _spData.getResultInstance(), -1);
        }
        if (null == runner) {
            throw new NoSuchElementException("Stored process " + processName + " not found");
        }

        if (null != runner && null != getIWorkspace()) {
            runner.setIWorkspace(getIWorkspace());
        }
        this.getLog().debug("Start executing " + processName + " stored process");
        startTimer();
        // The runner is destroyed even when run throws. The timing is logged only after a
        // successful run.
        try {
            runner.run(args, this._spData);
            stopTimer("\nTime taken executing " + processName + " stored process : ");
        } finally {
            runner.destroy();
        }

        return this.processResults;
    }

    public StopWatch getExecutionTime() {
        return _watch;
    }

    private void startTimer() {
        _watch.reset();
        _watch.start();
    }

    private void stopTimer(String title) {
        _watch.stop();
        this.getLog().info(title + _watch.toString());
    }

    private Log getLog() {
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            final String className = this.getClass().getName();
            _log = ls.getLog(this._sid, className);
        }
        return _log;
    }

    /**
     * returns (if set) a suffix to attach to the names of the stored processes run here. It is read from the java
     * system property 'com.ralnoro.crm.SPSuffix'.
     * 
     * @return String containing the suffix, or null if not set.
     */
    private String getSPServerSuffix() {
        // Read on every call; a null result means no suffix is set.
        return System.getProperty("com.ralnoro.crm.SPSuffix", null);
    }

    public void setIWorkspace(Object workspace) {
        // The argument must be an IWorkspace, or the cast throws ClassCastException.
        this._workspace = (com.ralnoro.iom.SAS.IWorkspace) workspace;
    }

    public com.ralnoro.iom.SAS.IWorkspace getIWorkspace() {
        return _workspace;
    }
}
