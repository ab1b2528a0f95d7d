package com.ralnoro.analytics.cmpfuncetsmdl.app;

import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.FCmpFitTask;

import java.awt.Component;

/**
 * Fit task that runs against the model desktop and shows its results there.
 */
public class FCmpFitDesktopTask extends FCmpFitTask
{
    ETSModelDesktop _desktop = null;

    public FCmpFitDesktopTask( ETSModelDesktop d, ETSFittedModelSummary entity,
                                boolean dryRun, String fullName, 
                                Component c)
    {
        // The given component is the task's parent when it is not null; otherwise the desktop is.
        // d must not be null, because its status bar is read here.
        super( entity, dryRun, fullName, 
               (c == null? d : c),
                d.getStatusPanel().getStatusBar());

        _desktop = d;
    }

    /**
     *  Selects the task's entity in the desktop tree and displays the fit results.
     *  
     *  @param summary fitted model whose results are to be displayed.
     *  
     */    
    protected void displayResults( ETSFittedModelSummary summary )
    {
        // The tree selection is made before the results are shown.
        _desktop.showTreeItem( getSasCodeSummary().getFullName() );
        _desktop.displayFitResults( summary );
    }
}
