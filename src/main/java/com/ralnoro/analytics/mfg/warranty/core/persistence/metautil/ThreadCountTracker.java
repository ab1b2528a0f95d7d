/*
 * A synchronized counter shared by submitter threads and the waiting thread. It counts submitters
 * whose jobs are still open.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.metautil;

class ThreadCountTracker {

    /**
     * Raised in the JobSubmitter constructor and lowered once per submitter. It has no lower bound
     * check.
     */
    private long _outstandingThreadCount;

    public ThreadCountTracker() {
        _outstandingThreadCount = 0;
    }
    
    synchronized void incrementThreadCount() {
        
        _outstandingThreadCount++;
    }
    
    synchronized void decrementThreadCount() {
        
        _outstandingThreadCount--;
    }

    synchronized long getActiveThreadCount() {
        return _outstandingThreadCount;
    }


}
