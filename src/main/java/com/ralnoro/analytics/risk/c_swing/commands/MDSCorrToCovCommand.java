/*
 * Enabled only when the editor's data type is COR, compared without regard to case. When run, it
 * sends action code 5 to the editor prompt after the empty base doCommand.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.datasources.MarketDataSourceEditMatrixPrompt;

import java.util.EventObject;

public class MDSCorrToCovCommand extends MDSCommand
{
    public MDSCorrToCovCommand()
    {
        super();
    }

    @Override
    protected void doCommand(EventObject event, Object context) throws Exception
    {
        super.doCommand( event, context);
        MarketDataSourceEditMatrixPrompt editor = getMarketDataSourceEditMatrixPrompt();
        editor.menuAction(5);
    }

    @Override
    protected boolean canDoMDSCommand(EventObject event, Object context)
    {
        // This check replaces the default has-data-to-edit rule rather than adding to it.
        MarketDataSourceEditMatrixPrompt editor = getMarketDataSourceEditMatrixPrompt();
        // only if Correlation
        return editor.getDataType().equalsIgnoreCase("COR");
    }

}
