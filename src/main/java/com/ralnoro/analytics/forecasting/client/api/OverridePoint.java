package com.ralnoro.analytics.forecasting.client.api;

import java.io.Serializable;

/**
 * A simple container for an Override value*/ 
public class OverridePoint implements Comparable, Serializable
{
    private static final long serialVersionUID = 1L;
    
    /**
     * NaN means no override. Overrides.add treats a NaN point as a request to remove the point at
     * that time.
     */
    public static final double DEFAULT_OVERRIDE = Double.NaN;
    public static final int DEFAULT_LOCKLEVEL = 0;

    /**
     * The no-argument constructor gives time 0, a NaN override, not modified and lock level 0.
     */
    protected double timeID = 0;
    protected double override = DEFAULT_OVERRIDE;
    protected boolean modified = false;
    protected int lockLevel = DEFAULT_LOCKLEVEL;

    public OverridePoint()
    {
    }

    public OverridePoint(
        double timeID,
        double override)
    {
        this.timeID = timeID;
        this.override = override;
        // The two-argument constructor always marks the point as modified.
        this.modified = true;
    }

    /**
     * @param timeIDValue value representing the current time id
     * @param value value of the override
     * @param modified indicates if the override is different from statistical result
     */
    public OverridePoint(
        double timeIDValue,
        double value,
        boolean modified)
    {
        this.timeID = timeIDValue;
        this.override = value;
        this.modified = modified;
    }

    /**
     * @param timeIDValue value representing the current time id
     * @param value value of the override
     * @param modified indicates if the override is different from statistical result
     * @param lockLevel lock level; negative values are stored as 0
     */
    public OverridePoint(
        double timeIDValue,
        double value,
        boolean modified,
        int lockLevel)
    {
        this.timeID = timeIDValue;
        this.override = value;
        this.modified = modified;
        if(lockLevel < 0)
        {
            this.lockLevel = 0;
        }
        else
        {
            this.lockLevel = lockLevel;
        }
    }

    /**
     * Copying from null leaves all fields at their defaults.
     */
    public OverridePoint(OverridePoint overridePoint)
    {
        if (overridePoint != null)
        {
            timeID = overridePoint.timeID;
            override = overridePoint.override;
            modified = overridePoint.modified;
            lockLevel = overridePoint.lockLevel;
        }
    }

    /**
     * Get the timeID used by the override value.
     */
    public double getTimeIDValue()
    {
        return timeID;
    }

    /**
     * Set time id of the time point.
     * @param timeID timeID.
     */
    public void setTimeIDValue(double timeID)
    {
        this.timeID = timeID;
    }

    /**
     * Get the override value.
     */
    public double getOverride()
    {
        return override;
    }

    /**
     * Set the override value.
     * @param override new value for the override at this time ID.
     */
    public void setOverride(double override)
    {
        // set modified to true if the new value is different from the old value or
        // one value is NaN and the other is not.
        if (Double.isNaN(this.override))
        {
            // Explicit NaN checks are needed because NaN != NaN is always true. Going from NaN to
            // NaN leaves modified as it was.
            if (!Double.isNaN(override))
                modified = true;
        }
        else
        {
            if (Double.isNaN(override))
                modified = true;
            else
                modified |= (this.override != override);
        }        
        this.override = override;
    }

    /**
     * Compare the two override point or change.
     * Comparing is done on TimeIDValue.
     */
    public int compareTo(Object o)
    {
        // Any object that is not an OverridePoint causes a ClassCastException.
        OverridePoint other = (OverridePoint)o;
        int rc = 0;
        // Null sorts before any point.
        if (other == null)
        {
            rc = 1;
        }
        else
        {
            // Only the time is compared, so two points at the same time compare as equal. A sorted
            // set holds at most one of them.
            if (this.getTimeIDValue() < other.getTimeIDValue())
            {
                rc = -1;
            }
            else if (this.getTimeIDValue() > other.getTimeIDValue())
            {
                rc = 1;
            }
        }
        return rc;
    }

    /**
     * Return the primitive state of override point.
     */
    public String toString()
    {
        return "time=" + timeID + " override=" + override + " lock=" + lockLevel;
    }

    /**
     * Set modified indicator.
     * @param modified true means modified
     */
    public void setModified(boolean modified)
    {
        this.modified = modified;
    }

    /**
     * Return modified indicator.
     */
    public boolean isModified()
    {
        return modified;
    }

    public int getLockLevel()
    {
        return lockLevel;
    }

    public void setLockLevel(int lockLevel)
    {
        // Unlike the four-argument constructor, negative values are stored as given.
        this.lockLevel = lockLevel;
    }
}
