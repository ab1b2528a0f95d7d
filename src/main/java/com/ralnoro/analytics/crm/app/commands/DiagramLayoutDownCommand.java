package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.DiagramHelper;

/**
 * Applies top down layout to the diagram.
 */
public class DiagramLayoutDownCommand extends BaseCommand
{
    /**
     * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#executeImpl(java.lang.Object)
     */
    protected void executeImpl(Object args) throws Exception
    {
        // Only the direction string differs between the layout commands; here it is "Down".
        DiagramHelper.applyPFDLayout(getPFDView(args), "Down");
    }
}
