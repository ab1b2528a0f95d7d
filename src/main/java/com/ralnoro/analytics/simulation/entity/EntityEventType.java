/*
 * Defines event types that expose an integer ID through getID.
 */
package com.ralnoro.analytics.simulation.entity;

public interface EntityEventType {
    
    public int getID();
}
