/*
 * Callback handed a PortEvent when a port's value changes.
 */
package com.ralnoro.analytics.simulation.block;

public interface PortListener
{
	void valueChanged(PortEvent event);
}
