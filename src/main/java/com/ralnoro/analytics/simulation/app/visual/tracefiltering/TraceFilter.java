package com.ralnoro.analytics.simulation.app.visual.tracefiltering;

import com.ralnoro.analytics.simulation.tracing.TraceRecord;

/**
 * Represents a trace filter.
 */
public interface TraceFilter extends Cloneable 
{
	/**
	  Override from java.lang.Object
	  @return Copy of this trace filter object
	 */
	public Object clone ();
	
	/**
	 * @param traceRecord The trace record to be filtered as in or as out
	 * @return True if trace record will be filtered in, false is filtered out
	 */
	public boolean filter (TraceRecord traceRecord);
	
	/**
	 * @return True if filtering is occurring, false otherwise
	 */
	public boolean isFiltering ();
	
	/**
	 * Resets the filter parameters
	 */
	public void reset ();
	
	/**
	 * @param currentSimulationTime - The current simulation time.
	 */
	public void setCurrentSimulationTime (double currentSimulationTime);
	
	/**
	 * Add a filter to this filter.
	 * @param innerFilter - innerFilter to add to this filter
	 */
	public void addTraceFilter (TraceFilter innerFilter);
	
	/**
	 * Returns the filters that comprise this filter as a single dimensional array.
	 * @return Array containing the simple filters
	 */
	public TraceFilter[] getTraceFilters ();
}
