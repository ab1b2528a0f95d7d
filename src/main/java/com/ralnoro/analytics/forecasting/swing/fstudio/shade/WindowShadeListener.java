/*
 * Callback interface for shade events: open, close and detach each get a before-and-after method
 * pair, matching the WILL_ and completed type constants of WindowShadeEvent.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.shade;

import java.util.EventListener;

/**
 * Definition for a listener interracted with the shade events.
 * 
 */
public interface WindowShadeListener extends EventListener 
{
    public void windowShadeWillClose(WindowShadeEvent event);
    public void windowShadeClosed(WindowShadeEvent event);
    
    public void windowShadeWillOpen(WindowShadeEvent event);
    public void windowShadeOpened(WindowShadeEvent event);
    
    public void windowShadeWillDetatch(WindowShadeEvent event);
    public void windowShadeDetatched(WindowShadeEvent event);
}
