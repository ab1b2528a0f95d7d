/*
 * Sends action code 12 to the editor prompt after the empty base doCommand. It is enabled only
 * when the default has-data-to-edit rule passes and the editor reports that it is updateable.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.datasources.MarketDataSourceEditMatrixPrompt;

import java.util.EventObject;

public class MDSSaveCommand extends MDSCommand
{
    public MDSSaveCommand()
    {
        super();
    }

    @Override
    protected void doCommand(EventObject event, Object context) throws Exception
    {
        super.doCommand( event, context);
        MarketDataSourceEditMatrixPrompt editor = getMarketDataSourceEditMatrixPrompt();
        editor.menuAction(12);
    }

    @Override
    protected boolean canDoMDSCommand(EventObject event, Object context)
    {
        boolean retval=super.canDoMDSCommand( event, context);
        // getUpdateable is consulted only after the inherited test passes, so a prompt without
        // data to edit is rejected before its updateable flag is read.
        if(retval)
        {
          MarketDataSourceEditMatrixPrompt editor = getMarketDataSourceEditMatrixPrompt();
          retval=editor.getUpdateable();
        }
        return retval;
    }

}
