package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;

import java.util.Date;

/**
 * An EI analysis.
 */
public final class EIAnalysis extends Analysis {

    // serial version ID for serialization
    private static final long serialVersionUID = 16448L;

    private ID _currentAnalysisTableId;
    private String _name; // used for list display purposes
    private String _desc;
    /**
     * False until setValidated(true) is called.
     */
    private boolean _validated;
    private UserIdentity _owner;
    private Date _runDate;

    /**
     * Null until setEIStatus is called.
     */
    private EIStatus _eiStatus;

    /**
     * {@inheritDoc}
     */
    public Object clone() {
        // No field of this class is copied here beyond what super.clone does.
        EIAnalysis clone = (EIAnalysis)super.clone();
        return clone;
    }

    /**
     * Retrieves the EI analysis id for this run.
     * 
     * @return the current analysis table ID for this run, which may be the ID for either a
     *          partial or completed EI data run.
     */
    public ID getCurrentAnalysisTableId() {
        // Null until setCurrentAnalysisTableId is called.
        return _currentAnalysisTableId;
    }

    /**
     * Sets the current analysis table ID for this EI run.
     * 
     * @param analId the ID of the current analysis metadata table
     */
    public void setCurrentAnalysisTableId(ID analId) {
       _currentAnalysisTableId = analId;
    }

    /**
     * Gets the description of this run.
     * 
     * @return the description of this analysis
     */
    public String getDescription() {
        return(_desc);
    }

    /**
     * Sets the description of this run.
     * 
     * @param _description the description of this analysis
     */
    public void setDescription(String _description) {
        this._desc = _description;
    }

    /**
     * Getter for the user assigned name for this entity.
     * 
     * @return the user assigned name for this entity.
     */
    public String getName() {
        return _name;
    }

    /**
     * Setter for the given user assigned name for this entity.
     * 
     * @param _name the user assigned name for this entity.
     */
    public void setName(String _name) {
        this._name = _name;
    }

    /**
     * Returns the owner of this EI analysis.
     * @return the user associated with this EI analysis
     */
    public UserIdentity getOwner() {
        return(_owner);
    }

    /**
     * Sets the owner of this EI analysis.
     * @param owner the owner of this EI analysis
     */
    public void setOwner(UserIdentity owner) {
        _owner = owner;
    }

   /**
     * Retrieves the validated bit value for this EI analysis.
     * 
     * @return true if this EI analysis has been successfully validated; false otherwise
     */
    public boolean isValidated() {
        return this._validated;
    }

    /**
     * Sets the validated flag for this EI analysis. 
     * 
     * @param validated true if this EI analysis has been successfully validated; false otherwise
     */
    public void setValidated(boolean validated) {
        this._validated = validated;
    }
 
    /**
     * Gets the date that this EI run was last performed.
     * 
     * @return the last run date for this EI run
     */
    public Date getRunDate() {
        // Returns the stored Date itself, so changing it changes this analysis's run date.
        return(_runDate);
    }

    /**
     * Sets the date that this EI run was performed.
     * 
     * @param runDate the run date for this EI run
     */
    public void setRunDate(Date runDate) {
        // The given Date is stored, not copied.
        this._runDate = runDate;
    }

    /**
     * Gets the status of this EI run.
     * 
     * @return the current status of this run
     */
    public EIStatus getEIStatus() {
        return(_eiStatus );
    }

    /**
     * Sets the EIStatus status object on the client side.
     * 
     * @param eiStatus the status object for updating displays of state and progress
     */
    public void setEIStatus(EIStatus eiStatus) {
        this._eiStatus  = eiStatus;
    }
}
