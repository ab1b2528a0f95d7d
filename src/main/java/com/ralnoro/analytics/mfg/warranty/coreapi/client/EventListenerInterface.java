package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.MessageInterface;

public interface EventListenerInterface
{
	
	/**
	 * Method is called when an event is fired.
	 * @param event message representing a warranty analytics event.
	*/
	public void fireEvent( MessageInterface event );

}
