/*
 * Tracks one command's lifecycle: it records the creation, submit, run-start and finish times, and
 * counts errors and warnings. Callers should call setSubmitted, setRunning and setFinished in that
 * order, because setFinished works out the wait and total durations from the two earlier stamps.
 * Executor timings go into the held StatisticsExecutorAccumulator.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;
import java.util.Date;

//data transfer object to be used to hold statistics information specific to the execution of a command

public class StatisticsCommand implements Serializable {
    private static final long serialVersionUID = 16448L;
    private StatisticsExecutorAccumulator executorStatistics = new StatisticsExecutorAccumulator();
    /**
     * Set to the current time in milliseconds when the object is built.
     */
    private long created = System.currentTimeMillis();
    /**
     * A zero here means that stage has not been reached yet.
     */
    private long submitted=0;
    private long running=0;
    private long finished=0;
    
    /**
     * These are protected so that StatisticsCommandAccumulator can add into them directly.
     */
    protected long errorCount=0;
    protected long warningCount=0;
    
    protected long totalRuntime=0;
    protected long submitToStartTime=0;

    
    public StatisticsCommand() {
    }

    public StatisticsExecutorAccumulator getExecutorStatistics() {
        return executorStatistics;
    }

    /**
     * Returns Date.toString text in the JVM's default time zone, not the raw milliseconds.
     */
    public String getCreated() {
        return new Date(created).toString();
    }

    public void setSubmitted() {
        this.submitted = System.currentTimeMillis();
    }

    public long getSubmitted() {
        return  this.submitted;
    }

    public void setRunning() {
        this.running = System.currentTimeMillis();
    }

    public long getRunning() {
        return this.running;
    }

    /**
     * Example: submitted 1000, running 1250, finished 4000 gives submitToStartTime 250 and
     * totalRuntime 3000, measured from submission and not from the run start. If setRunning was
     * never called, running is 0 and submitToStartTime becomes -submitted.
     */
    public void setFinished() {
        this.finished = System.currentTimeMillis();
        this.submitToStartTime = running - submitted;
        this.totalRuntime = finished-submitted;
    }

    public long getFinished() {
        return this.finished;
    }

    public long getSubmitToStartTime() {
        return submitToStartTime;
    }

    public long getTotalRuntime() {
        return totalRuntime;
    }

    public long getErrorCount() {
        return errorCount;
    }

    public long getWarningCount() {
        return warningCount;
    }

    public void incrementErrorCount() {
        this.errorCount++;
    }

    public void incrementErrorCount(long delta) {
        this.errorCount+=delta;
    }

    public void incrementWarningCount() {
        this.warningCount++;
    }

    public void incrementWarningCount(long delta) {
        this.warningCount+=delta;
    }

}
