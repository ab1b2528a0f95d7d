package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.DiagramHelper;

/**
 * Applies bottom up layout to the diagram.
 */
public class DiagramLayoutUpCommand extends BaseCommand
{
    /**
     * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#executeImpl(java.lang.Object)
     */
    protected void executeImpl(Object args) throws Exception
    {
        // Same as the other layout commands except for the direction string "Up".
        DiagramHelper.applyPFDLayout(getPFDView(args), "Up");
    }
}
