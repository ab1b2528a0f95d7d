/*
 * Sends action code 1 to the editor prompt after the empty base doCommand. It keeps the default
 * MDSCommand rule, so it is enabled only when the prompt has data to edit.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.datasources.MarketDataSourceEditMatrixPrompt;

import java.util.EventObject;

public class MDSIdentityCommand extends MDSCommand
{
    public MDSIdentityCommand()
    {
        super();
    }

    @Override
    protected void doCommand(EventObject event, Object context) throws Exception
    {
        super.doCommand( event, context);
        MarketDataSourceEditMatrixPrompt editor = getMarketDataSourceEditMatrixPrompt();
        editor.menuAction(1);
    }

}
