/*
 * Holds ten int counters for command requests, five for interactive and five for batch, each side
 * with run, wait and done counts plus a max for run and wait. No method here changes a counter
 * after construction: the getters only read, the no-argument constructor leaves zeros, and the
 * copy constructor takes all ten values from another instance.
 */
package com.ralnoro.analytics.mfg.pam.dc.dto;

import java.io.Serializable;

/**
 * The counts of interactive and batch command requests: running, waiting and done, with the highest running and waiting counts seen.
 */
public class CommandRequestQueueCounts implements Serializable {
    /**
     * Kept fixed at 1L, because changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    private int interactiveCommandRunCount;
    private int interactiveCommandRunCountMax;
    private int interactiveCommandWaitCount;
    private int interactiveCommandWaitCountMax;
    private int interactiveCommandDoneCount;
    private int batchCommandRunCount;
    private int batchCommandRunCountMax;
    private int batchCommandWaitCount;
    private int batchCommandWaitCountMax;
    private int batchCommandDoneCount;

    /**
     * Every counter starts at zero, Java's default for int fields.
     */
    public CommandRequestQueueCounts() {
    }

    public int getInteractiveCommandRunCount() {
        return interactiveCommandRunCount;
    }

    public int getInteractiveCommandRunCountMax() {
        return interactiveCommandRunCountMax;
    }

    public int getInteractiveCommandWaitCount() {
        return interactiveCommandWaitCount;
    }

    public int getInteractiveCommandWaitCountMax() {
        return interactiveCommandWaitCountMax;
    }

    public int getInteractiveCommandDoneCount() {
        return interactiveCommandDoneCount;
    }

    public int getBatchCommandRunCount() {
        return batchCommandRunCount;
    }

    public int getBatchCommandRunCountMax() {
        return batchCommandRunCountMax;
    }

    public int getBatchCommandWaitCount() {
        return batchCommandWaitCount;
    }

    public int getBatchCommandWaitCountMax() {
        return batchCommandWaitCountMax;
    }

    public int getBatchCommandDoneCount() {
        return batchCommandDoneCount;
    }

    /**
     * Copies all ten fields one by one from counts, and a null argument throws
     * NullPointerException on the first read. The fields are primitives, so later changes to
     * counts do not show in the copy.
     */
    public CommandRequestQueueCounts(CommandRequestQueueCounts counts) {
        this.interactiveCommandRunCount = counts.interactiveCommandRunCount;
        this.interactiveCommandRunCountMax = counts.interactiveCommandRunCountMax;
        this.interactiveCommandWaitCount = counts.interactiveCommandWaitCount;
        this.interactiveCommandWaitCountMax = counts.interactiveCommandWaitCountMax;
        this.interactiveCommandDoneCount = counts.interactiveCommandDoneCount;
        this.batchCommandRunCount = counts.batchCommandRunCount;
        this.batchCommandRunCountMax = counts.batchCommandRunCountMax;
        this.batchCommandWaitCount = counts.batchCommandWaitCount;
        this.batchCommandWaitCountMax = counts.batchCommandWaitCountMax;
        this.batchCommandDoneCount = counts.batchCommandDoneCount;
    }
}
