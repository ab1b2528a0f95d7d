package com.ralnoro.analytics.simulation.datastream;

/** 
 * Marks an object whose internal state can be updated on request.
 * 
 */

public interface Updatable { 

    /** forces an update of the internal state. */
	void update(); 

}
