package com.ralnoro.analytics.forecasting.overrides;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.HierarchyLevel;
import com.ralnoro.analytics.forecasting.Overrides;

import java.util.SortedSet;

/**
 * Every hierarchy-wide call takes volumeInDays and reports failures as
 * ForecastingHierarchyException. The two unit-level calls work on a single ForecastableUnit and
 * throw ForecastableUnitException instead.
 */
public interface OverrideProcessor {
    
    public int setUnitOverrides(ForecastableUnit unit, Overrides overrides, boolean overwriteExistingOverrides, boolean updateServer) throws ForecastableUnitException;
    public Overrides getUnitOverrides(ForecastableUnit unit, int tolevel, boolean includeDerived) throws ForecastableUnitException;
    
    /**
     * Retrieves override conflicts from the data store.
     * 
     * @return the override conflicts, if any
     */

    public OverrideConflicts retrieveOverrideConflicts(int volumeInDays) throws ForecastingHierarchyException;
    
    /**
     * Updates the overrides in the hierarchy object properties from the data store.
     */
    public void updateHierarchyOverrides(int volumeInDays) throws ForecastingHierarchyException;

    /**
     * Specifies the overrides to delete.
     */
    public void deleteHierarchyOverrides(int volumeInDays, int deleteType) throws ForecastingHierarchyException;
    
        
    /**
     * Determine whether any override IS PRESENT AT ALL.
     * 
     * @return true if any statistical override is present; false otherwise
     */
    public boolean isAnyOverridePresent(int volumeInDays) throws ForecastingHierarchyException;
    
    /**
     * Retrieve override reconciliation failures.
     */
    public SortedSet retrieveOverrideReconciliationFailures(int volumeInDays) throws ForecastingHierarchyException;
    
    /**
     * Builds override code
     * @return the lines of SAS code that can be submitted to the server
     */
    public String getOverrideReconciliationCode(int volumeInDays, boolean reconcile) throws ForecastingHierarchyException;
    
    /**
     * Returns the overrides status object. 
     * <p>See OverrideStatus class methods for more details.
     */
    public OverrideStatus getOverrideStatus(int volumeInDays)  throws ForecastingHierarchyException;
    
    /**
     * Returns true if override caching is enabled
     * else, returns false
     */
    public boolean isOverrideCachingEnabled();
    
    /**
     * Enables or disables override caching
     */
    public void setOverrideCachingEnabled(boolean enabled) throws ForecastingHierarchyException;
    
    
    /**
     * Flush all overrides
     */
    public void reset() throws ForecastingHierarchyException;  
    
    
    
    /**
     * This overload of isAnyOverridePresent also takes a HierarchyLevel, alongside the
     * hierarchy-wide form above.
     */
    public boolean isAnyOverridePresent(int volumeInDays, HierarchyLevel level) throws ForecastingHierarchyException;
	
}
