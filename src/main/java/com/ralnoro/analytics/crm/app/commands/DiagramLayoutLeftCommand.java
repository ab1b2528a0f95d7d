package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.DiagramHelper;

/**
 * Applies left to right layout to the diagram.
 */
public class DiagramLayoutLeftCommand extends BaseCommand
{
    /**
     * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#executeImpl(java.lang.Object)
     */
    protected void executeImpl(Object args) throws Exception
    {
        // The string "Left" is passed as is; applyPFDLayout decides its meaning.
        DiagramHelper.applyPFDLayout(getPFDView(args), "Left");
    }
}
