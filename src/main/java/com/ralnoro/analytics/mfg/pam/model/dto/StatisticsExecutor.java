/*
 * Holds eleven timing values for one executor run: eight JES timings, two RSV timings and the
 * executor run time. Each value has a getter, a setter that replaces it, and an increment that
 * adds to it. No value is derived from another here; callers fill each one in.
 * StatisticsExecutorAccumulator reads the protected fields directly to sum instances.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

//data transfer object to be used to hold statistics information specific to the execution of a JES executor

public class StatisticsExecutor implements Serializable {
    private static final long serialVersionUID = 16448L;
    /**
     * All fields start at 0 through default long initialization. They are protected so the
     * accumulator can read them on another instance without calling the getters.
     */
    protected long jesCompleteTime;
    protected long jesSubmitTime;
    protected long jesWaitTime;
    protected long jesRunTime;
    protected long jesServiceOverheadTime;
    protected long jesServiceCallAndWaitTime;
    protected long jesLogRetrievalTime;
    protected long jesOverheadTime;
    protected long rsvQueryTime;
    protected long rsvRetrievalTime;
    protected long executorRunTime;

    public StatisticsExecutor() {
    }

    public long getJesCompleteTime() {
        return jesCompleteTime;
    }

    /**
     * Setters replace the value and increments add to it. Example: setJesCompleteTime(40) followed
     * by incrementJesCompleteTime(15) leaves 55.
     */
    public void setJesCompleteTime(long jesCompleteTime) {
        this.jesCompleteTime = jesCompleteTime;
    }

    /**
     * The amount is added as given, including negative values, and long addition wraps on overflow
     * without an error.
     */
    public void incrementJesCompleteTime(long s) {
        jesCompleteTime+=s;
    }

    public long getJesSubmitTime() {
        return jesSubmitTime;
    }

    public void setJesSubmitTime(long jesSubmitTime) {
        this.jesSubmitTime = jesSubmitTime;
    }

    /**
     * None of the increments synchronize. The accumulator calls them while holding its own lock.
     */
    public void incrementJesSubmitTime(long s) {
        this.jesSubmitTime+=s;
    }

    public long getJesWaitTime() {
        return jesWaitTime;
    }

    public void setJesWaitTime(long jesWaitTime) {
        this.jesWaitTime = jesWaitTime;
    }

    public void incrementJesWaitTime(long s) {
        this.jesWaitTime+=s;
    }

    public long getJesRunTime() {
        return jesRunTime;
    }

    public void setJesRunTime(long jesRunTime) {
        this.jesRunTime = jesRunTime;
    }

    public void incrementJesRunTime(long s) {
        this.jesRunTime+=s;
    }

    public long getJesServiceOverheadTime() {
        return jesServiceOverheadTime;
    }

    public void setJesServiceOverheadTime(long jesServiceOverheadTime) {
        this.jesServiceOverheadTime = jesServiceOverheadTime;
    }

    public void incrementJesServiceOverheadTime(long s) {
        this.jesServiceOverheadTime+=s;
    }

    public long getJesServiceCallAndWaitTime() {
        return jesServiceCallAndWaitTime;
    }

    /**
     * The parameter name leaves out the jes prefix, but the value is written to
     * jesServiceCallAndWaitTime.
     */
    public void setJesServiceCallAndWaitTime(long serviceCallAndWaitTime) {
        this.jesServiceCallAndWaitTime = serviceCallAndWaitTime;
    }

    public void incrementJesServiceCallAndWaitTime(long s) {
        this.jesServiceCallAndWaitTime+=s;
    }

    public long getJesLogRetrievalTime() {
        return jesLogRetrievalTime;
    }

    /**
     * The parameter is named for the executor, but the value is stored in jesLogRetrievalTime.
     */
    public void setJesLogRetrievalTime(long executorLogRetrievalTime) {
        this.jesLogRetrievalTime = executorLogRetrievalTime;
    }

    public void incrementJesLogRetrievalTime(long s) {
        this.jesLogRetrievalTime+=s;
    }

    public long getJesOverheadTime() {
        return jesOverheadTime;
    }

    /**
     * The parameter is named for the executor, but the value is stored in jesOverheadTime.
     */
    public void setJesOverheadTime(long executorOverheadTime) {
        this.jesOverheadTime = executorOverheadTime;
    }

    public void incrementJesOverheadTime(long s) {
        this.jesOverheadTime+=s;
    }


    /**
     * The two RSV timings follow. They are summed the same way as the JES ones.
     */
    public long getRsvQueryTime() {
        return rsvQueryTime;
    }

    public void setRsvQueryTime(long rsvQueryTime) {
        this.rsvQueryTime = rsvQueryTime;
    }

    public void incrementRsvQueryTime(long s) {
        this.rsvQueryTime+=s;
    }

    public long getRsvRetrievalTime() {
        return rsvRetrievalTime;
    }

    public void setRsvRetrievalTime(long rsvRetrievalTime) {
        this.rsvRetrievalTime = rsvRetrievalTime;
    }

    public void incrementRsvRetrievalTime(long s) {
        this.rsvRetrievalTime+=s;
    }

    /**
     * executorRunTime is kept apart from the JES and RSV fields and is also summed by the
     * accumulator.
     */
    public long getExecutorRunTime() {
        return executorRunTime;
    }

    public void setExecutorRunTime(long executorRunTime) {
        this.executorRunTime = executorRunTime;
    }

    public void incrementExecutorRunTime(long s) {
        this.executorRunTime+=s;
    }
}
