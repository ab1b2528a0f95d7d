package com.ralnoro.analytics.simulation.app.visual.tracefiltering;

public interface TraceFilterer {

	/**
	 * Sets the filter that getTraceFilter reports as applied to collected data.
	 */
	public void setTraceFilter (TraceFilter traceFilter);
	
	/**
	 * Returns the filter being applied to the collected data.
	 * @return TraceFilter being applied
	 */
	public TraceFilter getTraceFilter ();
}
