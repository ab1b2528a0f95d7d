package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.graphics.components.pfd.PFDView;

/**
 * Zooms the diagram to fit all objects in the view.
 */
public class DiagramZoomFitCommand extends BaseCommand
{
    /**
     * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#executeImpl(java.lang.Object)
     */
    protected void executeImpl(Object args) throws Exception
    {
        PFDView pfdView = getPFDView(args);        
        // Fit mode stays on until another zoom command turns it off; zoom in and out then start
        // from getFitScale.
        pfdView.setScaleToFit(true);
    }
}
