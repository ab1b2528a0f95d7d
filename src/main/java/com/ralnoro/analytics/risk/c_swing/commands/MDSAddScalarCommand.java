/*
 * Enabled only while the editor prompt from the command context reports data. When run, it calls
 * the MDSCommand base and then passes action code 6 to the editor's menuAction.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.datasources.MarketDataSourceEditMatrixPrompt;

import java.util.EventObject;

public class MDSAddScalarCommand extends MDSCommand
{
    public MDSAddScalarCommand()
    {
        super();
    }

    @Override
    protected void doCommand(EventObject event, Object context) throws Exception
    {
        super.doCommand( event, context);
        MarketDataSourceEditMatrixPrompt editor = getMarketDataSourceEditMatrixPrompt();
        editor.menuAction(6);
    }

    @Override
    protected boolean canDoMDSCommand(EventObject event, Object context)
    {
        boolean retval=false;
        MarketDataSourceEditMatrixPrompt editor = getMarketDataSourceEditMatrixPrompt();
        // Uses hasData in place of the hasDataToEdit test of the default canDoMDSCommand.
        if(editor.hasData())   retval=true;
        return retval;
    }

}
