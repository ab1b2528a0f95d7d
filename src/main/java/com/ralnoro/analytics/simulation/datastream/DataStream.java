package com.ralnoro.analytics.simulation.datastream;

/**
 * The interface for any stream of data used in a simulation.
 *
 */
public interface DataStream {
	/**
	 * Clears any state in the data stream and resets to the start of the
	 * stream, (and therefore begins a new substream). This repeated execution of all tasks is
	 * invoked during a simulation run and at such a time will cause the
	 * stream context to also be reset, which reloads input data
	 */
	public void reset();

	/**
	 * Called on each time cycle, outside of the simulation run loop.
	 * This gives your distribution an opportunity to prepare itself before
	 * another random number iteration.
	 */
	public void open();
	
	/**
	 * Called towards the end of each time cycle, outside of the simulation
	 * run loop.  This gives your distribution an opportunity to prepare itself before
	 * another random number iteration.
	 */
	public void advance();
	
	/**
	 * Method invoked when the the beginning of the next substream is required.
	 * A substream is a set of iterations required between two successive advancements of
	 * the random number sequence. This does not involve any reloading or other modifications to input data.  
	 */
	public void resetSubstream();
	
	/**
	 * Called after a simulation run, likely for queue-type streams after
	 * tags have been sent completely through the queue. This method can be
	 * useful, for example, to reset all state to be ready for reuse the next
	 * time it is used.
	 */
	public void close();

	/**
	 * Validates the given parameter values against the parameters of this
	 * data stream.
	 * @param names the parameter names
	 * @param values the parameter values, matching <code>names</code> by position
	 */
	public void validateParameters(String[] names, Object[] values);


	/**
	 * Sets a named parameter such as "Mean" at run time. AbstractDataStream makes this final and
	 * routes it through DataStreamUtilities.
	 */
	public void setParameter(String parameterName, Object parameterValue);

	/**
	 * Returns the current value of a named parameter, looked up the same way.
	 */
	public Object getParameter(String parameterName);
	
	/**
	 * AbstractDataStream creates this once during construction and returns the same object on
	 * every call.
	 */
	public StreamContext getStreamContext();
}
