package com.ralnoro.analytics.simulation.app;

/**
 * The GraphChangeListener interface defines a listener 
 * for GraphChangeEvents.
 * 
 */
public interface GraphChangeListener {
	/** 
   * Called when a type of change occurs in a graph
   * 
	 * @param ev		the change event
	 * @throws GraphChangeVetoException in case a type of action should be interrupted
	 */
	public void graphChanged(GraphChangeEvent ev) 
  throws GraphChangeVetoException;
}
