/*
 * Toggles the diagram overview thumbnail by running the PFD view's own ACTION_TOGGLE_OVERVIEW
 * action.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;

import javax.swing.Action;

/**
 * Shows/hides the diagram overview thumbnail.
 */
public class DiagramOverviewCommand extends BaseCommand
{
    /**
     * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#executeImpl(java.lang.Object)
     */
    protected void executeImpl(Object args) throws Exception
    {
        DiagramPanel diagram = getDiagram(args);
        
        Action overviewAction = diagram.getPFDView().getAction("ACTION_TOGGLE_OVERVIEW");
        // The action gets a null ActionEvent, since no UI event is passed on.
        overviewAction.actionPerformed(null);
    }
}
