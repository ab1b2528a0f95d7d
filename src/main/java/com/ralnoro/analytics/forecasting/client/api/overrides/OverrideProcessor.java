package com.ralnoro.analytics.forecasting.client.api.overrides;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.Overrides;

import java.util.SortedSet;

/**
 * A forecastable unit can have overrides that specify constraints and/or modify the computed
 * forecast values. These are used to perform scenario planning and reconcile forecasts across
 * different hierarchy levels. This interface defines functionality in the implicit processor of 
 * these overrides.
 * <br>
 * Note that this interface is independent of the way the overrides produced and/or received
 * might be formatted or stored. Overrides could also be keyed separately by individual leaf
 * or destination levels rather than as a part of forecast information in those levels.
 */
public interface OverrideProcessor {
    
    /**
     * Returns overrides for a particular forecastable unit. If the forecastable unit has any
     * attached overrides, they are returned.
     * @param fu Forecastable unit for which the overrides are to be retrieved
     * @param horizon Horizon for which the overrides are to be retrieved
     * @param forReconciledForecastsOnly If true, only those overrides are retrieved which are
     * associated with the reconciled forecasts corresponding to the specified forecastable unit
     * and horizon.
     * @return Overrides retrieved
     * @throws ForecastableUnitException Any error in communicating with the server.
     */
    public abstract Overrides getUnitOverrides(ForecastableUnit fu, int horizon, boolean forReconciledForecastsOnly) throws ForecastableUnitException;
    
    /**
     * Sets new overrides for an existing forecastable unit. After this, the overrides would be
     * same as in the resource.
     * @param fu Forecastable unit for which the overrides are to be set
     * @param ovr Overrides to be attached to this forecastable unit.
     * @param reconcile If true and the updatecall succeeds, this method also asks for a reconcile call.
     * @param skipConflictCheck If true, then skip the conflict check. 
     * @return Locked conflict count after the overrides have been updated. If the conflict check was not performed, then it is -1.
     * @throws ForecastableUnitException if an Exception occurs at server end in the process of update or check conflict operation.
     */
    public abstract int setUnitOverrides(ForecastableUnit fu, Overrides ovr, boolean reconcile,boolean skipConflictCheck) throws ForecastableUnitException;


    /**
     * Returns all overrides updated by user which are also in conflict. 
     * @param horizon Horizon for which the locked conflicts are retrieved
     * @return The conflict information.
     * @throws ForecastingHierarchyException if any problem occurs in retrieving the conflicts.
     */
    public abstract OverrideConflicts retrieveOverrideConflicts(int horizon) throws ForecastingHierarchyException;

    
    /**
     * Runs a program on the SAS Server through STP process that checks for
     * conflicts between overrides, during allocation related operations or 
     * for any already locked overrides that could be in conflict that is if they
     * are selected by the allocator sub-system.
     * A conflict appears in the locked values of Equality, Lower and Upper Bound 
     * overrides corresponding to the same Forecastable unit, if any non-missing 
     * pairs of them have the <code>lowerbound > upperbound</code> and 
     * <code>equality < lowerbound</code>.
     * @param horizon Horizon for which the update is performed
     * @throws ForecastingHierarchyException Any problem occurred in checking conflicts in overrides
     */
    public abstract void updateHierarchyOverrides(int horizon)  throws ForecastingHierarchyException ;
    
    /**
     * Runs a program on SAS server that removes overrides for a specified horizon.
     * 
     * @param horizon Horizon for which the update is performed
     * @param deleteType Which overrides to remove
     * @throws ForecastingHierarchyException Any problem occurred in removing overrides
     */
    public abstract void deleteHierarchyOverrides(int horizon,int deleteType)  throws ForecastingHierarchyException ;
    
    /**
     * Returns true if atleast one of the reconciled forecasts overrides for any observation in any forecasting hierarchy level
     * has been modified.
     * @param horizon Horizon for which the conflicts are to be retrieved
     * 
     * @throws ForecastingHierarchyException In case of any problem in communicating with the server
     */
    public boolean isAnyOverridePresent(int horizon) throws ForecastingHierarchyException;

    /**
     * Determines if any override exist, at the specified  level, that satisfies the specified criteria. 
     * 
     * @param forHorizon The horizon for which the criteria are to be met
     * @param level The level that has to be searched for an existence of an override that satisfies provided criteria. 
     *              The actual level may have an override or may descend the hierarchy from this level.
     *              
     * @throws ForecastingHierarchyException thrown if the provided level does not represent an hierarchy level.
     */
    public boolean isAnyOverridePresent(int forHorizon,  HierarchyLevel level) throws ForecastingHierarchyException;
    
    
    
    /**
     * Returns the overrides reconciliation failure points at the time of last reconcile forecasts operation
     * @param horizon Horizon for which the conflicts are to be retrieved
     * @throws ForecastingHierarchyException In case of any problem in communicating with the server
     */
    public SortedSet retrieveOverrideReconciliationFailures(int horizon) throws ForecastingHierarchyException;
    
    /** 
     * When forecasts are reconciled, they take into account locked overrides, allocator result or combination of both. <p>
     * This method returns the applied override code. In some cases messages are put into a separate column.
     *    
     * @param horizon The horizon in-which the overrides are being retrieved.
     * @param detailed If <code>true</code> then more details are place in a message column for selected codes.
     * @return The override reconciliation code.
     * @throws ForecastingHierarchyException
     */
    public String getOverrideReconciliationCode(int horizon, boolean detailed) throws ForecastingHierarchyException;
    
    /**
     * Returns the OverrideStatus for the given horizon. That object carries the conflict and
     * failure presence flags, their display flags, and whether conflicts are the only cause of
     * failures. Its valid flag is not set by its five-argument constructor. It stays false unless
     * setValid is called, so callers should not read isValid as implied by the other flags.
     */
    public OverrideStatus getOverrideStatus(int horizon) throws ForecastingHierarchyException;
    
    
    /**
     * Enables (or disables) caching of overrides
     * @param enable true if caching is to be enabled, false to disable it
     * @throws ForecastingHierarchyException Any error in communicating with the server
     */
    public void setOverrideCachingEnabled(boolean enable) throws ForecastingHierarchyException;
    
    /**
     * Checks if override caching has been enabled
     * @return true if override caching is enabled, false otherwise.
     */
    public boolean isOverrideCachingEnabled();

    
    /**
     * Resets the status of the overrides
     * @throws ForecastingHierarchyException Any error in communicating with the server
     */
    public void reset() throws ForecastingHierarchyException;
    
    /**
     * This method should be invoked in the 'destroy' method of the implementing class.    
     * @throws ForecastingHierarchyException
     */
    public void destroy() throws ForecastingHierarchyException;
    

}
