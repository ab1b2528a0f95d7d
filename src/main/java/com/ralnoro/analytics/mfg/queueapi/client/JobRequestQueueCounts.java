package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;

/**
 * The queue counts.
 */
public class JobRequestQueueCounts implements Serializable {

    /**
     * Changing this value makes instances serialized under the current value fail to deserialize.
     */
    private static final long serialVersionUID = 16448L;

    
    /**
     * Each Max field only ever rises, through its setter, starting from 0. It keeps the highest
     * count set since construction or copying.
     */
    private int _interactiveJobDoneCount = 0;
    private int _interactiveJobWaitCount = 0;
    private int _interactiveJobWaitCountMax = 0;
    private int _interactiveJobRunCount = 0;
    private int _interactiveJobRunCountMax = 0;
    
    /**
     * Batch counters follow the same rules as the interactive ones above.
     */
    private int _batchJobDoneCount = 0;
    private int _batchJobWaitCount = 0;
    private int _batchJobWaitCountMax = 0;
    private int _batchJobRunCount = 0;
    private int _batchJobRunCountMax = 0;
     
    /**
     * Constructs a default <code>JobRequestQueueCounts</code> instance. 
     */
    public JobRequestQueueCounts() {        
         
    }

    /**
     * Constructs a <code>JobRequestQueueCounts</code> instance with the passed in values.
     * @param info the JobRequestQueueCounts instance to clone
     */
    public JobRequestQueueCounts(JobRequestQueueCounts info) {
        // Maxima are copied directly rather than through the setters, so the copy keeps the
        // source's peaks even where current counts are lower. A null argument throws
        // NullPointerException.
        this._interactiveJobDoneCount = info._interactiveJobDoneCount;
        this._interactiveJobWaitCount = info._interactiveJobWaitCount;
        this._interactiveJobWaitCountMax = info._interactiveJobWaitCountMax;
        this._interactiveJobRunCount = info._interactiveJobRunCount;
        this._interactiveJobRunCountMax = info._interactiveJobRunCountMax;

        this._batchJobDoneCount = info._batchJobDoneCount;
        this._batchJobWaitCount  = info._batchJobWaitCount;
        this._batchJobWaitCountMax  = info._batchJobWaitCountMax;
        this._batchJobRunCount = info._batchJobRunCount;
        this._batchJobRunCountMax = info._batchJobRunCountMax;
    }
     
   
    /**
     * Sets the current count of batch jobs in the wait state.  
     * The max for this count is automatically updated to the passed in
     * count in cases where it is greater than the current max.
     * @param count the count of batch jobs in the wait state
     */
    public void setBatchJobWaitCount(int count) {
        // The current count is always overwritten, even downward, while the max is only raised.
        // Example: set 5, then 3, gives count 3 and max 5. A negative count is stored but leaves
        // the max at 0 or above.
        this._batchJobWaitCount = count;
        if (count > this._batchJobWaitCountMax) {
            this._batchJobWaitCountMax = count;
        }
    }

    /**
     * Gets the count of batch jobs in the wait state.
     * @return the batch jobs in the wait state count.
     */
    public int getBatchJobWaitCount() {
        return this._batchJobWaitCount;
    }

    /**
     * Gets the max count of batch jobs in the wait state.
     * @return the max count of batch jobs in the wait state
     */
    public int getBatchJobWaitCountMax() {
        return this._batchJobWaitCountMax;
    }


    /**
     * Sets the current count of batch jobs in the run state.  The max for this count
     * is automatically updated to the passed in count in cases where it is greater
     * than the current max.
     * @param count the count of batch jobs in the run state
     */
    public void setBatchJobRunCount(int count) {
        // Same rule as the wait count: set 4, then 2, leaves count 2 and max 4.
        this._batchJobRunCount = count;
        if (count > this._batchJobRunCountMax) {
            this._batchJobRunCountMax = count;
        }
    }

    /**
     * Gets the current count of batch jobs in the run state.
     * @return the batch job run count
     */
    public int getBatchJobRunCount() {
        return this._batchJobRunCount;
    }

    /**
     * Gets the max count of batch jobs in the run state.
     * @return the batch job run count max
     */
    public int getBatchJobRunCountMax() {
        return this._batchJobRunCountMax;
    }
    

    /**
     * Sets the count of batch job in the done state.
     * @param count the count of batch jobs in the done state
     */
    public void setBatchJobDoneCount(int count) {
        // Done counts have no max tracking; the value is simply replaced.
        this._batchJobDoneCount = count;
    }

    /**
     * Gets the count of batch jobs in the done state.
     * @return the batch job done count
     */
    public int getBatchJobDoneCount() {
        return this._batchJobDoneCount;
    }

    
    /**
     * Sets the current count of interactive jobs in the wait state.  The max for this count
     * is automatically updated to the passed in count in cases where it is greater
     * than the current max.
     * @param count the count of interactive jobs in the wait state    
     */
    public void setInteractiveJobWaitCount(int count) {
        // The current count always takes the new value; the max rises only when the count exceeds
        // it.
        this._interactiveJobWaitCount = count;
        if (count > this._interactiveJobWaitCountMax) {
            this._interactiveJobWaitCountMax = count;
        }
    }

    /**
     * Gets the count of interactive jobs in the wait state.
     * @return the interactive job wait count
     */
    public int getInteractiveJobWaitCount() {
        return this._interactiveJobWaitCount;
    }

    /**
     * Gets the max count of interactive jobs in the wait state.
     * @return the interactive job wait count max
     */
    public int getInteractiveJobWaitCountMax() {
        return this._interactiveJobWaitCountMax;
    }

    
    /**
     * Sets the current count of interactive jobs in the run state.  
     * The max for this count is automatically updated to the value
     * in the case where the value is greater than the current max.
     * @param count the current count of jobs in the run state
     */
    public void setInteractiveJobRunCount(int count) {
        // Same high-water rule as the other run and wait setters.
        this._interactiveJobRunCount = count;
        if (count > this._interactiveJobRunCountMax) {
            this._interactiveJobRunCountMax = count;
        }
    }

    /**
     * Gets the count of interactive jobs in the run state.
     * @return the interactive job run count
     */
    public int getInteractiveJobRunCount() {
        return this._interactiveJobRunCount;
    }

    /**
     * Gets the max count of interactive jobs in the run state.
     * @return the interactive job run count max
     */
    public int getInteractiveJobRunCountMax() {
        return this._interactiveJobRunCountMax;
    }

    
    /**
     * Sets the count of interactive jobs in the done state.
     * @param count the count of interactive jobs in the done state
     */
    public void setInteractiveJobDoneCount(int count) {
        this._interactiveJobDoneCount = count;
    }

    /**
     * Gets the count of interactive jobs in the done state.
     * @return the interactive job done count
     */
    public int getInteractiveJobDoneCount() {
        return this._interactiveJobDoneCount;
    }

}
