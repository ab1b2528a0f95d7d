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

/**
 * The StoredProcess class is responsible for all the interface between the EJB layer and the stored process frame
 * work. It decides whether to use the extended or the standard SP frame work
 * @see com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface
 */
public class StoredProcess implements StoredProcessInterface
 {

    private static final long serialVersionUID = 1L;
    private Log _log = null;
    private StoredProcessData _spData; // stored procedure metadata are hold here
    private boolean _isSasLog = true;
    private boolean _isSync = true;
    private SID _sid;
    private StopWatch _watch = new StopWatch();
    private IWorkspace _workspace = null;
    private String processResults[];


    /**
     * Constructor.
     * @param spData the stored process data
     */
    public StoredProcess(StoredProcessData spData) {
        _spData = spData;
    }



    /**
     * Constructor.
     * @param spData the stored process data
     * @param sid the session id
     */
    public StoredProcess(StoredProcessData spData, SID sid) {
        this(spData);
        _sid = sid;
    }

    public Object getData() {
        return _spData;
    }

    public void setData(Object data) {
        // The cast throws ClassCastException if data is not a StoredProcessData.
        _spData = (StoredProcessData) data;
    }

    public boolean isSasLog() {
        return _isSasLog;
    }

    public void setIsSasLog(boolean isSasLog) {
        _isSasLog = isSasLog;
    }

    public boolean isSynchronous() {
        return _isSync;
    }

    public void setIsSynchronous(boolean isSynchronous) {
        _isSync = isSynchronous;
    }

    public void execute() throws ApplicationException {
        // A non-null fe marks a failure. Every catch sets both messages, so a single log-and-throw
        // below covers all branches.
        Exception fe = null;
        String message = null;
        String appExceptionMessage = null;
        try {
            runStoredProcess(_spData.getName(), _spData.getArgsMap());
        } catch (ProcessRunnerException e) {
            fe = e;
            message = "The process runner has failed while trying to execute the SP ( " + _spData.getName() + " )";
            appExceptionMessage = "Process runner exception in stored process.";
            // Only ProcessRunnerException carries SAS log text, so it is logged on its own before
            // the general error entry.
            getLog().error(e.getSasLogText());
        } catch (ServiceException e) {
            fe = e;
            message = "Service exception occurred while trying to execute the SP ( " + _spData.getName() + " )";
            appExceptionMessage = "Service exception in stored process.";
        } catch(RemoteException e) {
            fe = e;
            message = "Remote exception occurred while trying to execute the SP ( " + _spData.getName() + " )";
            appExceptionMessage = "Remote exception in stored process.";
        } catch(NoSuchElementException e) {
            fe = e;
            message = "The stored process ( " + _spData.getName() + " ) cannot be found";
            appExceptionMessage = "No Such element exception in stored process.";
        } catch (Exception e) {
            fe = e;
            message = "Exception occurred while trying to execute the SP ( " + _spData.getName() + " )";
            // No type-specific text fits here, so the exception class name goes into the message.
            appExceptionMessage = "Exception type <" + e.getClass().getName() + ">.";
        }
        if (fe != null) {
            getLog().error(message, fe);
            throw new ApplicationException(appExceptionMessage, fe);
        }
    }

    /**
     * _sid must be set (two-argument constructor) before this runs, because both factories are
     * built from _sid.asString().
     */
    public String[] runStoredProcess(String processName, Map args)
            throws   ProcessRunnerException,
                     RemoteException,
                     ServiceException,
                     ApplicationException {


        //get a user so we can run a stored process.
        UserContextInterface proxyUser = MASessionHelper.getProxyUser();

        //get the processrunnerfactory.
        ProcessRunnerFactory factory = _spData.getIsMultiProcesssMDGeneration().booleanValue()
                                     ? new ProcessRunnerFactoryExtension(proxyUser, _sid.asString())
                                     : new ProcessRunnerFactory(proxyUser,_sid.asString());

        // newProcessRunner can return null if there is no SP
        AbstractProcessRunner runner = null;

        List keyWords = _spData.getFilterKeywords();

        // Always try for suffix processes first
        // If we have a server suffix then we have to try for the suffixed process before going
        // to the default
        String spSuffix = getSPServerSuffix();

        // A lookup failure for the suffixed name is only logged as a warning; the unsuffixed name
        // is tried next.
        if (null != spSuffix) {
            String newName = processName + spSuffix;

            try {
                runner = factory.newProcessRunner(_spData.getPathRestriction(), newName, keyWords, _spData.getResultInstance(), -1);

                // processName changes only when a suffixed runner exists, so later log lines name
                // the process actually run. For example, "load" with suffix "_b" becomes "load_b".
                if (null != runner) {
                    // If we have a suffixed version then use that otherwise, keep the name the same
                    // and we will go for the default.
                    processName = newName;
                }
            } catch (Exception e) {
                getLog().warn("Couldn't get stored process " + newName + ", trying " + processName);
            }
        }
        // Unlike the suffixed attempt, exceptions from this lookup reach the caller.
        if (null == runner) {
            runner = factory.newProcessRunner(_spData.getPathRestriction(), processName, keyWords, _spData.getResultInstance(), -1);
        }
        if (null == runner) {
            throw new NoSuchElementException("Stored process " + processName + " not found");
        }

        // The workspace is handed on only when both a runner and a workspace exist.
        if ((null != runner) && (null != getIWorkspace())) {
            runner.setIWorkspace(getIWorkspace());
        }

        getLog().debug("Start executing " + processName + " stored process");

        startTimer();

        try {
            runner.run(args, _spData);

            stopTimer("\nTime taken executing " + processName + " stored process : ");
        } finally {
            runner.destroy();
        }
        return processResults;
    }


    /**
     * Reset and start the timer
     */
    private void startTimer() {
        _watch.reset();
        _watch.start();
    }

    /**
     * Stop the timer and log the execution time
     */
    private void stopTimer(String title) {
        _watch.stop();
        getLog().info(title +  _watch.toString());
    }

    /**
     * Get the logger
     * @return The logger instance
     */
    private Log getLog() {
        // Created on first use, so it is bound to whatever _sid holds at that moment.
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(_sid, className);
        }
        return _log;
    }
    /**
     * Get the stored process name suffix from the com.ralnoro.crm.SPSuffix system property
     * @return the suffix, or null if the property is not set
     */
    private String getSPServerSuffix() {
        // With no default, an unset property returns null and the suffix attempt is skipped
        // entirely.
        return System.getProperty("com.ralnoro.crm.SPSuffix", null);
    }

    public void setIWorkspace(Object workspace) {
        // The cast throws ClassCastException for anything that is not an IWorkspace.
        this._workspace = (IWorkspace) workspace;
    }

    /**
     * retrieves the IWorkspace set on this stored process
     */
    public IWorkspace getIWorkspace() {
        return _workspace;
    }

}
