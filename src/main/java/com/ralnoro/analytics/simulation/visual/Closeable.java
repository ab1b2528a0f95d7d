package com.ralnoro.analytics.simulation.visual;

/**
 * Unlike java.io.Closeable, close returns a boolean and declares no checked exception.
 */
public interface Closeable {
	
	/** Perform any necessary tear-down operations.
	 */
	public boolean close();
	
}
