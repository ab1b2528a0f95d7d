/*
 * Wraps one OverrideConflictPoint together with its hierarchy path for editing in the lock table.
 * The setters write straight through to the point and mark the value modified.
 * applyOverrideChanges then copies the point's time ID, override and lock level into the
 * statistical override holder of the point's unit.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.overrides.OverrideConflictPoint;
import com.ralnoro.analytics.forecasting.overrides.OverrideException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.StatisticalOverrideHolder;

public class StatisticalOverrideConflictValue
{
    private String path;
    private OverrideConflictPoint conflictPoint;
    /**
     * Set to true by either setter; nothing in this class resets it.
     */
    private boolean modified;

    public StatisticalOverrideConflictValue( String path, OverrideConflictPoint conflictPoint )
    {
        
        this.path = path;
        this.conflictPoint = conflictPoint;
        this.modified = false;
    }

    // lock level 0 means locked, 1 means unlocked
    public boolean isOverrideLocked()
    {
        return (conflictPoint.getLockLevel() == 0);
    }

    public void setOverrideLocked(boolean overrideLocked)
    {
        if ( overrideLocked )
          conflictPoint.setLockLevel (0);
        else
          conflictPoint.setLockLevel (1);
        modified = true;
    }
    
    public double getOverrideValue()
    {
        // Reads straight from the point, so it reflects any earlier setOverrideValue call.
        return conflictPoint.getOverride();
    }

    public void setOverrideValue(double overrideValue)
    {
        conflictPoint.setOverride( overrideValue );
        modified = true;
    }
    
    public String getPath()
    {
        return path;
    }

    public boolean isModified ()
    {
      return modified;
    }
    
    public void applyOverrideChanges()
    {
        try
        {
            // An OverrideException from this lookup is caught by the outer handler.
            ForecastableUnit unit = conflictPoint.getForecastableUnit();
            try
            {
                // Finds the holder registered for the point's unit through DomainHolderMap.
                ForecastableUnitHolder unitHolder = DomainHolderMap.getUnitHolder(unit);
                StatisticalOverrideHolder overrideHolder = unitHolder.getStatisticalOverrideHolder();
                // Sends the current lock level as 0 for locked or 1 for unlocked, as mapped by
                // setOverrideLocked.
                overrideHolder.addOverride( conflictPoint.getTimeIDValue() , conflictPoint.getOverride(), conflictPoint.getLockLevel());
            }
            catch (ForecastingException fEx)
            {
                // Failures are printed and not rethrown, so the caller gets no signal that the
                // change was not stored.
                fEx.printStackTrace();
            }
        }
        catch (OverrideException ex)
        {
            ex.printStackTrace();
        }
    }

}
