/*
 * Hooks around a port's push and pull: pre-hooks can veto the call, and post-hooks follow success.
 */
package com.ralnoro.analytics.simulation.block;

public interface PortAssistant
{
	boolean prePush(Object value, Object cookie);
	void postPush(Object value, Object cookie);
	
	boolean prePull(Object cookie);
	void postPull(Object value, Object cookie);
}
