package com.ralnoro.analytics.forecasting.client.api;

import java.io.Serializable;

/**
 * Override value for a forecast at one time step. The time is stored as a time ID value and the override as a double.
 */
public class OverridePoint
    implements Comparable, Serializable
{
    // $ANALYSIS-LOGGING_IGNORE$
    private static final long serialVersionUID = 1L;
    /**
     * NaN marks a time step with no override value.
     */
    public static final double DEFAULT_OVERRIDE = Double.NaN;
    public static final int DEFAULT_LOCKLEVEL = 0;

    /**
     * Only timeID is used by compareTo.
     */
    protected double timeID = 0.0;
    protected double override = DEFAULT_OVERRIDE;
    protected boolean modified;
    protected int lockLevel = DEFAULT_LOCKLEVEL;

    /**
     * Default c'tor. Does not set modified!
     */
    public OverridePoint()
    {
    }

    public OverridePoint(double timeID, double override)
    {
        this.timeID = timeID;
        this.override = override;
        // This constructor always marks the point as modified.
        this.modified = true;
    }

    public OverridePoint(double timeIDValue, double value, boolean modified)
    {
        super();
        this.timeID = timeIDValue;
        override = value;
        this.modified = modified;
    }

    public OverridePoint(double timeIDValue, double value, boolean modified, int lockLevel)
    {
        super();
        this.timeID = timeIDValue;
        this.override = value;
        this.modified = modified;
        // Negative lock levels are raised to 0 here, but setLockLevel stores any value as given.
        if (lockLevel < 0)
            this.lockLevel = 0;
        else
            this.lockLevel = lockLevel;
    }

    public OverridePoint(OverridePoint overridePoint)
    {
        // Copying null leaves the defaults: time 0, NaN override, not modified, lock level 0.
        if (overridePoint != null) {
            this.timeID = overridePoint.timeID;
            this.override = overridePoint.override;
            this.modified = overridePoint.modified;
            this.lockLevel = overridePoint.lockLevel;
        }
    }

    /**
     * gets Timeid value
     * @return Returns timeIDValue.
     */
    public double getTimeIDValue()
    {
        return timeID;
    }

    /**
     * sets TimeID value
     * @param timeIDValue The timeIDValue to set.
     */
    public void setTimeIDValue(double timeIDValue)
    {
        this.timeID = timeIDValue;
    }

    /**
     * gets Override value as double
     * @return Returns value.
     */
    public double getOverride()
    {
        return override;
    }

    /**
     * sets Override value as double
     * @param value The value to set.
     */
    public void setOverride(double value)
    {
        // handling NaN because NaN == NaN evaluates to false; NaN to NaN leaves modified unchanged
        if (Double.isNaN(this.override)) {
            if (!Double.isNaN(value))
                this.modified = true;
        }
        else
            this.modified |= (Double.isNaN(value)) ? true : this.override != value;
        this.override = value;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object other)
    {
        // A non-OverridePoint argument throws ClassCastException. Points with equal times compare
        // as 0 whatever their overrides, so a sorted set keeps only one point per time. A NaN time
        // compares equal to every time.
        OverridePoint jo = (OverridePoint) other;
        int rc = 0;

        if (jo == null) {
            rc = 1; // null sorts first
        }
        else {
            if (this.getTimeIDValue() < jo.getTimeIDValue()) {
                rc = -1;
            }
            else if (this.getTimeIDValue() > jo.getTimeIDValue()) {
                rc = 1;
            }
        }
        return rc;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return "time=" + this.timeID + " override=" + this.override + " lock=" + this.lockLevel;
    }

    /**
     * Sets modified
     * @param modified flag
     */
    public void setModified(boolean modified)
    {
        this.modified = modified;
    }

    /**
     * Gets modified
     * @return modified
     */
    public boolean isModified()
    {
        return modified;
    }

    /**
     * Gets the lock level.
     * @return int - the lock level associated with this override point.
     */
    public int getLockLevel()
    {
        return this.lockLevel;
    }

    /**
     * Set the lock level.
     * @param lockLevel - the lock level
     */
    public void setLockLevel(int lockLevel)
    {
        this.lockLevel = lockLevel;
    }
}
