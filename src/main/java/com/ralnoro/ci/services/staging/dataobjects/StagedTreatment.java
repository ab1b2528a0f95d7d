package com.ralnoro.ci.services.staging.dataobjects;

import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An object that encapsulates a {@link Treatment} object and the
 * count and date it was last seen.
 * 
 *
 */
public class StagedTreatment implements Serializable {

    /**
     * Please increment this version ID if class compatibility is broken.
     */
    private static final long serialVersionUID = 1L;

    /** The treatment being staged */
    private final Treatment treatment;

    /** The date this staged treatment was last added */
    private final AtomicReference<Date> stagedDate;

    /** The count related to very similar treatments that were staged */
    private final AtomicInteger stagedCount;

    /**
     * Constructor
     * 
     * @param treatment
     *            = the treatment being staged for recording
     * @param stagedDate
     *            = the date this treatment was staged
     * @param stagedCount
     *            = the number of similar treatments staged
     */
    public StagedTreatment(Treatment treatment, Date stagedDate, int stagedCount) {
        // Count and date sit in atomic holders so a stored instance can be updated in place by
        // concurrent inserts without locking.
        this.treatment = treatment;
        this.stagedDate = new AtomicReference<>(stagedDate);
        this.stagedCount = new AtomicInteger(stagedCount);
    }

    /**
     * @return the treatment
     */
    public Treatment getTreatment() {
        return treatment;
    }

    /**
     * @return the stagedDate
     */
    public AtomicReference<Date> getStagedDate() {
        // Returns the live holder, not a copy. Setting it changes this staged treatment for
        // everyone holding the reference.
        return stagedDate;
    }

    /**
     * @return the stagedCount
     */
    public AtomicInteger getStagedCount() {
        return stagedCount;
    }

}
