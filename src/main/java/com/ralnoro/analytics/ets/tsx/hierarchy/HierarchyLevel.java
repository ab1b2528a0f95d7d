package com.ralnoro.analytics.ets.tsx.hierarchy;

import com.ralnoro.analytics.ets.tsx.ts.TimeSeries;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;

/**
 * The interface which specifies the data and methods for accessing
 * the units of a hierarchy level. The units can be accessed in constant time. 
 *
 */
public interface HierarchyLevel
{
	/**
	 * @return The hierarchy that this level is part of
	 * 
	 * @throws HierarchyException
	 */
	Hierarchy getHierarchy() throws HierarchyException;
	
	/**
	 * The name of the library that the units are stored in.
	 * 
	 * @return libname that time series is stored in
	 * 
	 * @throws HierarchyException
	 */
	String getLibname() throws HierarchyException;
	
	/**
	 * @return The significant By variables on this level and higher levels.
	 * All non-significant By variables are removed from the hierarchy during the building process.
	 * 
	 * @throws HierarchyException
	 */
	ByVariable[] getByVariables() throws HierarchyException;
	
	/**
	 * Retrieved the minimum time ID of the specified time variable with respect to all introducxe By Variable in this and
	 * previous levels.
	 * 
	 * @param varname the time vairable for which the minimum date is requested 
	 * 
	 * @return the time ID value denoting the start date 
	 * 
	 * @throws HierarchyException
	 * 
	 */
	public double getStartDate(String varname) throws HierarchyException;

	/**
	 * Retrieved the maximum time ID of the specified time variable with respect to all introducxe By Variable in this and
	 * previous levels.
	 * 
	 * @param varname the time vairable for which the maximum date is requested 
	 * 
	 * @return the time ID value denoting the final date 
	 * 
	 * @throws HierarchyException
	 * 
	 */
	public double getEndDate(String varname) throws HierarchyException;
	
	/**
	 * The minimum value of the time series that the level contains.
	 * 
	 * @param varname
	 * 
	 * @return the minimum
	 * 
	 * @throws HierarchyException
	 */
	public double getMinimum(String varname) throws HierarchyException;
	
	/**
	 * The maximum value of the time series that the level contains.
	 * 
	 * @param varname
	 * 
	 * @return the maximum
	 * 
	 * @throws HierarchyException
	 */
	public double getMaximum(String varname) throws HierarchyException;
	
	/**
	 * Retrieves the smallest cycleId on the scale implied by the time inveral.
	 * This value differs from getStartDate, because the start date specifies when the Unit starts, including the history
	 * part.
	 * 
	 * @return the smallest cycle id
	 * 
	 * @throws HierarchyException
	 * 
	 */
	public double getMinCycleID() throws HierarchyException;

	/**
	 * Retrieves the largest cycleId on the scale implied by the time inveral.
	 * This value differs from getEndDate, because the final date specifies when the Unit ends, 
	 * after possadjustments for calendars have been applied.
	 * 
	 * @return the largest cycle id
	 * 
	 * @throws HierarchyException
	 * 
	 */
	public double getMaxCycleID() throws HierarchyException;
	
	
	
	/**
	 * @return The number of time series units on the level
	 * 
	 * @throws HierarchyException
	 */
	int getNumberOfUnits() throws HierarchyException;
	
	/**
	 * Gets a (sub-)set of the existing units of this level starting at the specified index. 
	 * This method is a convenience method that can be used to get specific units by supplying 
	 * the units numbers (ids).
	 * 
	 * units are returned in an arbitrary order. All instances are instatiated during the query. 
	 *  
	 * @param fromIndex low endpoint (inclusive) of the units list
	 * @param toIndex high endpoint (exclusive) of the units list
	 *  
	 * @throws HierarchyException 
	 *
	 */
	Unit[] getUnits ( int fromIndex, int toIndex ) throws HierarchyException;

	/**
	 * Gets a sample of units from the units of this level.
	 * 
	 * @param fromIndex low endpoint (inclusive) of the units list
	 * @param toIndex high endpoint (exclusive) of the units list
	 * @param withReplacement whether the sample will be taken with replacement
	 * 
	 * @throws HierarchyException
	 */
	Unit[] getUnitsSample ( int fromIndex, int toIndex, boolean withReplacement )
	throws HierarchyException;
	
	
	
	/**
	 * Retrieves the time series of a given range (index) of units.
	 * Use the method when you need to retrieve the time series for many units. The method avoids creating instances of the unit object, 
	 * e.g. less heap overhead is needed. If e.g. several data points of a specified series are required it is better to call this method
	 * instead of getUnits().getTimeSeries() to many times individually.
	 *  
	 * 
	 * @param fromIndex low endpoint (inclusive) of the units list
	 * @param toIndex high endpoint (exclusive) of the units list
	 * @param varname The name of the variable.
	 *  
	 * @throws HierarchyException 
	 * @return The corresponding set of time series
	 * 
	 */
	TimeSeries[] getTimeSeries ( int fromIndex, int toIndex, String varname)
	throws HierarchyException;

	/**
	 * Gets a sample of timeseries from the units of this level.
	 * 
	 * @param fromIndex low endpoint (inclusive) of the units list
	 * @param toIndex high endpoint (exclusive) of the units list
	 * @param withReplacement whether the sample will be taken with replacement
	 * @param varname The name of the variable.
	 * 
	 * @throws HierarchyException
	 */
	TimeSeries[] getTimeSeriesSample ( int fromIndex, int toIndex, String varname, boolean withReplacement )
	throws HierarchyException;
	
	
}
