/*
 * Base for runnables that each submit one queue job. The constructor counts the job in the shared
 * tracker, and the subclass gives the count back through decrementThreadCount when the job ends or
 * fails. A flag limits that to one decrement per submitter, so the owner's wait loop falls back to
 * zero only when every submitter is done.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.metautil;

public abstract class JobSubmitter implements Runnable {
    
    protected ThreadCountTracker _threadTracker;
    protected String _jobShortName;
    protected String _fullJobName;
    /**
     * Set once the count has been returned, so a failure path and a finish callback cannot both
     * decrement for the same job.
     */
    protected boolean _didThreadCountDecrement;

    // class constructor

    public JobSubmitter(ThreadCountTracker threadTracker, String appName, String shortJobName) {
        _didThreadCountDecrement = false;
        _threadTracker = threadTracker;
        // Counting happens here on the creating thread, before the submitter's thread starts, so
        // the wait loop already sees the job even if its thread has not run yet.
        _threadTracker.incrementThreadCount();
    
        _jobShortName = shortJobName;
        // Example: appName "App" and short name "Load" give "App.Load", which callers use in the
        // thread name.
        _fullJobName = appName + "." + _jobShortName;
    }

    public String getRunnableName() {
        return _fullJobName;
    }
    
    protected void decrementThreadCount() {
        
        if (!_didThreadCountDecrement) {
            _didThreadCountDecrement = true;
            _threadTracker.decrementThreadCount();
        }
    }

}
