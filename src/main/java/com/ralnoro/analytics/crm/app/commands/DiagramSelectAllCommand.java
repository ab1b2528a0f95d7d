package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;

/**
 * Selects all items on the diagram. 
 */
public class DiagramSelectAllCommand extends BaseCommand
{
    /**
     * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#executeImpl(java.lang.Object)
     */
    protected void executeImpl(Object args) throws Exception
    {
        // The cast below requires getPFDView to return a DiagramPanel.CIPFDView; any other view
        // throws ClassCastException.
        DiagramPanel diagram = getDiagram(args);
        
        // call the custom select-all method on the PFDView.
        ((DiagramPanel.CIPFDView)diagram.getPFDView()).CISelectAll();
    }
}
