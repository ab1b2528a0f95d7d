package com.ralnoro.analytics.simulation.datastream;

/**
 * This interface marks a DataStream as being time-based, and provides a way to
 * set the Clock component which the DataStream relies on for maintaining its
 * notion of (simulation) time.
 * 
 */
public interface TimeBased {

    /**
     * Time units are left to the simulation, so a stream must not assume any particular unit.
     */
    public interface Clock {
        /**
         * @return the current simulation time, as a double (arbitrary units)
         */
        double getTime ();
    }

    /** set the timer for simulation time-related operations */
    void setClock (Clock clock);

}
