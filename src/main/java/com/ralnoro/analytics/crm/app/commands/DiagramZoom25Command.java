/*
 * Sets the diagram's PFD view to a fixed scale of 0.25, leaving scale-to-fit mode first if it is
 * on.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.graphics.components.pfd.PFDView;

/**
 * Sets the diagram zoom to 25%.
 */
public class DiagramZoom25Command extends BaseCommand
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
        
        pfdView.setScale(0.25);
    }
}
