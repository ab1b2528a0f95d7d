/*
 * Enabled only when the editor's data type is COV, compared without regard to case. When run, it
 * sends action code 4 to the editor prompt after the empty base doCommand.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.datasources.MarketDataSourceEditMatrixPrompt;

import java.util.EventObject;

public class MDSCovToCorrCommand extends MDSCommand
{
    public MDSCovToCorrCommand()
    {
        super();
    }

    @Override
    protected void doCommand(EventObject event, Object context) throws Exception
    {
        super.doCommand( event, context);
        MarketDataSourceEditMatrixPrompt editor = getMarketDataSourceEditMatrixPrompt();
        editor.menuAction(4);
    }

    @Override
    protected boolean canDoMDSCommand(EventObject event, Object context)
    {
        // This check replaces the default has-data-to-edit rule rather than adding to it.
        MarketDataSourceEditMatrixPrompt editor = getMarketDataSourceEditMatrixPrompt();
        // only if Covariance
        return editor.getDataType().equalsIgnoreCase("COV");
    }
}
