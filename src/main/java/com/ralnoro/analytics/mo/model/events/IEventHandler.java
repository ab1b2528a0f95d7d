package com.ralnoro.analytics.mo.model.events;

import java.io.Serializable;

/**
 * MO event handler interface.
 */
public interface IEventHandler extends Serializable
{
	/**
	 * Interface to event handler.
	 * 
	 * @param event
	 *            incoming MO event, business object
	 */
	public void processEvent(IMOEvent event);
}
