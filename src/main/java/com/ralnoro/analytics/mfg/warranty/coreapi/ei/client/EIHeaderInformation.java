package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

import java.util.Date;

/**
 * Class responsible for representing the status and date information
 * associated with a given EI run group (past or current).
 */
public class EIHeaderInformation extends BaseDTO {

    private static final long serialVersionUID = 16448L;

    private ID _id;
    private Date _runDate;
    private String _status;
    /**
     * A count of alerts, not a flag.
     */
    private int _runGroupAlerts;

    // true if this object is accessible by the user
    private boolean _isAccessible = true;

    /**
     * Construct an instance of this class with the following data members.
     * 
     * @param id the id of the run group
     * @param runDate the date associated with this run
     * @param status the status of this run
     * @param runGroupAlerts the number of active runGroup alerts for this run
     */
    public EIHeaderInformation(ID id, Date runDate, String status, int runGroupAlerts) {
        // This constructor leaves the object accessible; use the five-argument one to say
        // otherwise.
        this._id = id;
        this._runDate = runDate;
        this._status = status;
        this._runGroupAlerts = runGroupAlerts;
    }

     /**
     * Construct an instance of this class with the following data members.
     * 
     * @param id the id of the run group
     * @param runDate the date associated with this run
     * @param status the status of this run
     * @param runGroupAlerts the number of active runGroup alerts for this run
     * @param isAccessible true if this object is accessible by the user; false otherwise
     */
    public EIHeaderInformation(ID id, Date runDate, String status, int runGroupAlerts, boolean isAccessible) {
        // Chains to the four-argument constructor first, then overrides its accessible default.
        this(id, runDate, status, runGroupAlerts);
        this._isAccessible = isAccessible;
    }

    /**
     * Returns the id associated with this run group.
     * @return the id associated with this run group
     */
    public ID getId() {
        return(_id);
    }

    /**
     * Returns the run date associated with this object.
     * @return the date associated with this object
     */
    public Date getRunDate() {
        // Returns the stored Date itself, not a copy.
        return _runDate;
    }

    /**
     * Returns the status string associated with this run group (e.g., success).
     * @return the status of the current run (e.g., success, partial success)
     */
    public String getStatus() {
         return _status;
    }

    /**
     * Returns the number of active run group alerts attached to this run group.
     * @return the number of active run group alerts
     */
    public int getRunGroupAlerts() {
        return _runGroupAlerts;
    }

    /**
     * Returns the accessibility state of the user as it applies to the EI run group.
     * @return true if the user can access this run group; false otherwise
     */
    public boolean isAccessible() {
        return _isAccessible;
    }

    /**
     * Sets the accessibility of this object.
     * @param isAccessible the accesibility of this EI RunGroup
     */
    public void setAccessible(boolean isAccessible) {
        // The only field that can change after construction.
        _isAccessible = isAccessible;
    }
}
