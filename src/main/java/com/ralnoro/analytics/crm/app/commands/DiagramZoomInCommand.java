/*
 * Multiplies the diagram's scale by ZOOM_FACTOR, starting from the fit scale when the view is in
 * scale-to-fit mode.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.graphics.components.pfd.PFDView;

/**
 * Zooms the diagram in.
 */
public class DiagramZoomInCommand extends BaseCommand
{
    /**
     * Each step multiplies the scale, e.g. 1.0 becomes 1.25, then 1.5625.
     */
    public static final double ZOOM_FACTOR = 1.25;
    
    /**
     * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#executeImpl(java.lang.Object)
     */
    protected void executeImpl(Object args) throws Exception
    {
        PFDView pfdView = getPFDView(args);      
        double currentScale;
        // In fit mode the fit scale is read before fit mode is turned off and used as the base.
        if(pfdView.isScaleToFit())
        {
            currentScale = pfdView.getFitScale();
            pfdView.setScaleToFit(false);
        }
        else
        {
            currentScale = pfdView.getScale();
        }
        
        pfdView.setScale(currentScale * ZOOM_FACTOR);
    }
}
