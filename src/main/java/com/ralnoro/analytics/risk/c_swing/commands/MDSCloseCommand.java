/*
 * Always enabled, bypassing the data check of MDSCommand. When run, it calls the empty base
 * doCommand and then sends action code 9 to the editor prompt taken from the command context.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.datasources.MarketDataSourceEditMatrixPrompt;

import java.util.EventObject;

public class MDSCloseCommand extends MDSCommand
{
    public MDSCloseCommand()
    {
        super();
    }

    @Override
    protected void doCommand(EventObject event, Object context) throws Exception
    {
        super.doCommand( event, context);
        MarketDataSourceEditMatrixPrompt editor = getMarketDataSourceEditMatrixPrompt();
        editor.menuAction(9);
    }

    @Override
    protected boolean canDoMDSCommand(EventObject event, Object context)
    {
        return true;
    }
}
