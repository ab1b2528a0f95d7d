/*
 * Enabled whenever the editor prompt from the command context reports data. When run, it sends
 * action code 2 to that prompt's menuAction after the empty base doCommand.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.datasources.MarketDataSourceEditMatrixPrompt;

import java.util.EventObject;

public class MDSMultScalarCommand extends MDSCommand
{
    public MDSMultScalarCommand()
    {
        super();
    }

    @Override
    protected void doCommand(EventObject event, Object context) throws Exception
    {
        super.doCommand( event, context);
        MarketDataSourceEditMatrixPrompt editor = getMarketDataSourceEditMatrixPrompt();
        editor.menuAction(2);
    }

    @Override
    protected boolean canDoMDSCommand(EventObject event, Object context)
    {
        boolean retval=false;
        MarketDataSourceEditMatrixPrompt editor = getMarketDataSourceEditMatrixPrompt();
        // hasData replaces the default hasDataToEdit rule of MDSCommand for this command.
        if(editor.hasData())   retval=true;
        return retval;
    }

}
