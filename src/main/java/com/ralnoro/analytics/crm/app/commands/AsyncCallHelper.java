package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.event.AsyncCallEvent;
import com.ralnoro.analytics.crm.app.event.AsyncCallListener;
import com.ralnoro.analytics.crm.app.event.EventManager;
import com.ralnoro.analytics.crm.cm.client.AsyncCallHandler;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.client.TaskManagerFactory;
import com.ralnoro.analytics.crm.task.client.TaskManagerInterface;

import java.util.concurrent.Semaphore;

/**
 * Helper class used for the execution of async calls when the flag for
 * using async calls is set.  The instance is registered with the event
 * manager for notification of the async call completion and upon receiving
 * the callback, the thread waiting for the completion will be released.
 */
public class AsyncCallHelper implements AsyncCallListener, AsyncCallHandler {
    
    private Semaphore _lock;
    private volatile String _methodName;
    private boolean _registered;
    
    /**
     * Constructor for class.
     */
    public AsyncCallHelper() {
        // Starts with zero permits, so acquire blocks until handleAsyncCall releases one. If the
        // completion arrives before the wait begins, the permit is held and acquire returns at
        // once.
        _lock = new Semaphore(0);
        _methodName = null;
        _registered = false;
        // Registering in the constructor means the helper must be created before the async call
        // starts, or the completion event could be missed.
        register();
    }
    
    /**
     * Method to register for the async call events.  This method will
     * keep multiple events from being registered.
     */
    public synchronized void register() {
        if (!_registered) {
            EventManager.getInstance().addAsyncCallListener(this);
            _registered = true;
        }
    }
    
    /**
     * Call to put the current thread to sleep and wait for the notification 
     * to wake up and fetch results.  This will be called from the ThreadedCommand
     * executeThreaded method normally.
     * 
     * @return Results from the async call.
     */
    public Object waitForCallToComplete() throws Exception {
        AppLog.logDebug("AsyncCallHelper: waiting for async call to complete.");
        // Waits with no timeout; an interrupt ends the wait with InterruptedException.
        _lock.acquire();
        AppLog.logDebug("AsyncCallHelper: fetching results for async call: " + _methodName);
        TaskManagerInterface taskMgr = TaskManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
        // _methodName comes from the completion event; it is volatile so this thread sees the
        // value set by the event thread.
        return taskMgr.fetchResult(getSID(), _methodName);
    }
    
    /**
     * Method called by the event manager when an async event is completed.
     * Will use this to release the thread waiting for the completion.
     * 
     * @param e AsyncCallEvent passed in.
     */
    public synchronized void handleAsyncCall(AsyncCallEvent e) {
        AppLog.logDebug("AsyncCallHelper: call completed: " + e.getMethodName());
        // Unregisters on the first event, so each helper handles one completion, whatever its
        // method name; call register again to reuse it.
        EventManager.getInstance().removeAsyncCallListener(this);
        _registered = false;
        _methodName = e.getMethodName();
        _lock.release();
    }
    
    /**
     * Method to get MAUser object from MAApp.
     * 
     * @return The MAUser object.
     */
    private MAUser getMAUser() {
        return MAApp.getInstance().getMAUser();
    }
    
    /**
     * Method to get SID object from MAUser.
     * 
     * @return The SID object from MAUser object.
     */
    private SID getSID() {
        return getMAUser().getSessionId();
    }
    
}
