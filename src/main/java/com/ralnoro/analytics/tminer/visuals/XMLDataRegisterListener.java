package com.ralnoro.analytics.tminer.visuals;

import java.util.EventListener;

/**
 * User must implement this interface as a listener to receive events fired when data is added
 * to the registry.
 *
 */
public interface XMLDataRegisterListener extends EventListener 
{
    /**
     * Called when data has been added.
     * @param evt the event carrying the added data
     */
    public void dataAdded(XMLDataRegisterEvent evt);
    
}
