/*
 * Exposes the listener through which an object receives entity change events.
 */
package com.ralnoro.analytics.simulation.entity;

public interface EntityHolder
{
	EntityChangeListener getEntityChangeListener();
}
