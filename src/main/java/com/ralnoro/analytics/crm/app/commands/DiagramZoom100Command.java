/*
 * Sets the diagram's PFD view to a fixed scale of 1.0, leaving scale-to-fit mode first if it is
 * on.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.graphics.components.pfd.PFDView;

/**
 * Sets the diagram zoom to 100%.
 */
public class DiagramZoom100Command extends BaseCommand
{
    /**
     * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#executeImpl(java.lang.Object)
     */
    protected void executeImpl(Object args) throws Exception
    {
        PFDView pfdView = getPFDView(args);
        // Fit mode is turned off only when active; setScale runs either way.
        if(pfdView.isScaleToFit())
        {
            pfdView.setScaleToFit(false);
        }
        
        pfdView.setScale(1.0);
    }
}
