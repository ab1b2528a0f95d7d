package com.ralnoro.analytics.simulation.app.visual.tracefiltering;

import com.ralnoro.analytics.simulation.tracing.TraceRecord;

/**
 * Passes records only while the last simulation time given lies within the inclusive window from
 * the start time to the end time. The defaults are 0 and positive infinity.
 */
public class SimulationTimeTraceFilter
	implements TraceFilter {

	private double _currentSimulationTime;
	private double _simulationStartTime;
	private double _simulationEndTime;

	/** 
	 * Creates an SimulationTimeTraceFilter object.
	 */
	public SimulationTimeTraceFilter() {
	
		_currentSimulationTime = 0.0;
		_simulationStartTime = 0.0;
		_simulationEndTime = Double.POSITIVE_INFINITY;
	}

	/** 
	 * Clones the SimulationTimeTraceFilter object and its members. 
	 * 
	 * @return A clone of this object.
	 */
	@Override
	public Object clone() {

		SimulationTimeTraceFilter clone = null;
		
		try {
			// All fields are primitives, so the shallow clone is a full copy.
			clone = (SimulationTimeTraceFilter)super.clone();
		}
		catch (CloneNotSupportedException e) {
		}
		
		return clone;
	}

	/**
	 * Sets the current simulation time for the trace filter. 
	 * 
	 * 
	 * @param simulationTime The current simulation time.
	 */
	@Override
	public void setCurrentSimulationTime(double simulationTime) {
		// The filter tests this stored time, not anything in the record, so it must be set before
		// each record is filtered.
		_currentSimulationTime = simulationTime;
	}

	/** 
	 * Get the simulation start time. 
	 * 
	 * 
	 * @return The simulation start time.
	 */
	public double getSimulationStartTime() {
		return _simulationStartTime;
	}

	/** 
	 * Set the simulation start time. 
	 * 
	 * 
	 * @param startTime The simulation start time.
	 */
	public void setSimulationStartTime(double startTime) {
		_simulationStartTime = startTime;
	}

	/** 
	 * Get the simulation end time. 
	 * 
	 * 
	 * @return The simulation end time.
	 */
	public double getSimulationEndTime() {
		return _simulationEndTime;
	}

	/** 
	 * Set the simulation end time. 
	 * 
	 * 
	 * @param endTime The simulation end time.
	 */
	public void setSimulationEndTime(double endTime) {

		_simulationEndTime = endTime;
	}

	/**
	 * See if the specified trace record passes the filtering criteria. 
	 * 
	 * 
	 * @param traceRecord The trace record to test.
	 * @return true if the trace record passes; false otherwise.
	 */
	@Override
	public boolean filter(TraceRecord traceRecord) {
		
		// Both bounds are inclusive. With start 10 and end 20, times 10 and 20 pass and 20.5 is
		// rejected.
		if (_currentSimulationTime < _simulationStartTime || _currentSimulationTime > _simulationEndTime) {
			return false;
		}
		
		return true;
	}

	/**
	 * Is this trace filter actually performing any filtering? 
	 * 
	 * 
	 * @return true if this trace filter is filtering; false if its pure pass-through.
	 */
	@Override
	public boolean isFiltering() {
		// The default window of 0 to infinity is reported as pass-through.
		return _simulationStartTime > 0.0 || _simulationEndTime < Double.POSITIVE_INFINITY;
	}

	/** 
	 * Resets the filter for a new simulation run. 
	 * 
	 * 
	 */
	@Override
	public void reset() {
		// Only the current time is cleared; the window bounds carry over to the next run.
		_currentSimulationTime = 0.0;
	}

	/**
	 * Adds a trace filter to the trace filter chain.
	 * 
	 * @param traceFilter
	 * 
	 */
	@Override
	public void addTraceFilter(TraceFilter traceFilter) {
		// This filter is a single filter, not a chain, so chain operations are unsupported.
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the trace filter chain.
	 * 
	 * @return The current list of trace filters. 
	 */
	@Override
	public TraceFilter[] getTraceFilters() {
		throw new UnsupportedOperationException();
	}
}
