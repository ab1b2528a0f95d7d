package com.ralnoro.analytics.forecasting.overrides;

import java.io.Serializable;

/**
 * A status object for overrides
 */
public class OverrideStatus implements Serializable {
    
    /**
     * Neither constructor sets this field. A status built with flags still reports isValid() false
     * until setValid(true) is called.
     */
    private boolean valid = false;
    /* Indicates if override conflict exists in the hierarchy
     */
    private boolean conflictPresent = false;
    
    
    /** If override conflict present in the hierarchy and it is enabled for display */
    private boolean conflictDisplayEnabled = false;
    
    /** Indicates if ovverride failure exists in the hierarchy */
    private boolean failurePresent = false;
    
    /** If override failure present in the hierarchy and it is enabled for display*/
    private boolean failureDisplayEnabled = false;
    
    
    //override failuers are (are not) all due to conflict exists
    private boolean isConflictsTheOnlyCauseOfFailuers = false;
    
    /**
     * Leaves every flag false.
     */
    public OverrideStatus(){
        super();
    }
    
    
    /**
     * Constructs with the  given flags.
     */
    public OverrideStatus(boolean conflictPresent, boolean conflictDisplayEnabled, boolean failurePresent, boolean failureDisplayEnabled, boolean isConflictsTheOnlyCauseOfFailuers){
        
        this.conflictPresent = conflictPresent;
        this.conflictDisplayEnabled = conflictDisplayEnabled;
        this.failurePresent = failurePresent;
        this.failureDisplayEnabled = failureDisplayEnabled;
        this.isConflictsTheOnlyCauseOfFailuers = isConflictsTheOnlyCauseOfFailuers;
        
    }
    
    /**
     * Returns true if override conflict display is enabled
     */
    public boolean isConflictDisplayEnabled(){
        return this.conflictDisplayEnabled;
    }
    
    /**
     * Returns true if conflict exists
     */
    public boolean isConflictPresent(){
        
        return this.conflictPresent;
    }
    
    /**
     * Returns true if override failure display is enabled
     */
    public boolean isFailureDisplayEnabled(){
        
        return this.failureDisplayEnabled;
    }
    
    /**
     * Returns true if override failure is present
     */
    public boolean isFailurePresent(){
        
        return this.failurePresent;
    }
    
    
    /**
     * Returns true if override status is valid 
     */
    public boolean isValid(){
        
        return this.valid;
    }
    
    public void setValid(boolean valid){
        this.valid = valid;
    }
    
    /**
     * Apart from valid, the flags have no setters and are fixed once the object is constructed.
     */
    public boolean isConflictsTheOnlyCauseOfFailuers(){
        
        return this.isConflictsTheOnlyCauseOfFailuers;
    }
}
