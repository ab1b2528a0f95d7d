package com.ralnoro.analytics.crm.app.diagram.inbound;

/**
 * Gives the current data pattern context. Its type is left to implementers.
 */
public interface DataPatternContextProvider {

    // return the current data pattern context
    public Object getDataPatternContext();
        
}
