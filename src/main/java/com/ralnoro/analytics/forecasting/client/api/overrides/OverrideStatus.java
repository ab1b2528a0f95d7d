package com.ralnoro.analytics.forecasting.client.api.overrides;

import java.io.Serializable;

/**
 * Represents the allocations overall state <code>valid, conflicts</code> or <code>invalid result</code>.
 */
public class OverrideStatus implements Serializable{
    /** Version id for serialization */
    private static final long serialVersionUID = 1L ;

    /** Indicates if the allocation result or overrides are valid.  A valid solution indicates that all constraints have been met. */
    private boolean valid = false ;
    
    /** Indicates if conflicts are present. */
    private boolean conflictPresent = false ;
    
    /** Indicates a user has requested to see conflicts. */
    private boolean conflictDisplayEnabled = false ;

    /** Indicates if there is an invalid allocation solutions. */
    private boolean failurePresent = false;
    
    /** Indicates a user has requested to see failures. */
    private boolean failureDisplayEnabled = false;

    /** If there are are failures, then the following variable indicates if conflict could be causing the problem. */
    private boolean isConflictsTheOnlyCauseOfFailuers = false;
       
    /**
     * Default constructor.
     */
    public OverrideStatus() {
        
    }
    
    /**
     * @param conflictPresent Indicates if conflicts are present.
     * @param conflictDisplayEnabled Indicates a user has requested to see conflicts.
     * @param failurePresent Indicates if there is an invalid allocation solutions.
     * @param failureDisplayEnabled Indicates a user has requested to see failures.
     * @param isConflictsTheOnlyCauseOfFailuers Indicates conflicts could be causing the problem if there are are failures.
     */
    public OverrideStatus(final boolean conflictPresent, final boolean conflictDisplayEnabled, final boolean failurePresent, final boolean failureDisplayEnabled, final boolean isConflictsTheOnlyCauseOfFailuers) {
        // valid is not a constructor argument and stays false here. setValid is the only way to
        // change it after construction.
        this.conflictPresent           = conflictPresent;
        this.conflictDisplayEnabled    = conflictDisplayEnabled;
        this.failurePresent            = failurePresent;
        this.failureDisplayEnabled     = failureDisplayEnabled;
        this.isConflictsTheOnlyCauseOfFailuers = isConflictsTheOnlyCauseOfFailuers ;
    }

    
    
    /**
     * @return the conflictDisplayEnabled
     */
    public boolean isConflictDisplayEnabled() {
        return conflictDisplayEnabled;
    }

    /**
     * @return the conflictPresent
     */
    public boolean isConflictPresent() {
        return conflictPresent;
    }

    /**
     * @return the failureDisplayEnabled
     */
    public boolean isFailureDisplayEnabled() {
        return failureDisplayEnabled;
    }

    /**
     * @return the failurePresent
     */
    public boolean isFailurePresent() {
        return failurePresent;
    }

    /**
     * @return the valid
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * @param valid the valid to set
     */
    public void setValid(boolean valid) {
        // This is the only setter, so every other flag is fixed once the object is constructed.
        this.valid = valid;
    }

    /**
     * This flag is only meaningful when isFailurePresent is true, and it can only be set through
     * the five-argument constructor.
     */
    public boolean isConflictsTheOnlyCauseOfFailuers() {
        return this.isConflictsTheOnlyCauseOfFailuers ;
    }

    
}
