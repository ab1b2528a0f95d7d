/*
 * Shared base for commands that act on a MarketDataSourceEditMatrixPrompt passed in as the command
 * context. Subclasses override doCommand to call menuAction on that prompt and override
 * canDoMDSCommand for their own enabling rule. The default rule enables a command only when the
 * prompt has data to edit.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.datasources.MarketDataSourceEditMatrixPrompt;

import java.beans.PropertyChangeEvent;
import java.util.EventObject;

/**
 * Base class for commands acting on a <code>MarketDataSourceEditMatrixPrompt</code>,
 * which is taken from the command context.
 * <code>canDoCommand()</code> is final and delegates to <code>canDoMDSCommand()</code>
 * for subclasses.
 */
public abstract class MDSCommand  extends RiskItemCommand
{
    public MDSCommand( )
    {
        super();
    }

    @Override
    protected RiskItemPrompt createRiskItemPrompt()
    {
        // No prompt is built here, because these commands work on the prompt supplied as the
        // context rather than one created through RiskItemCommand.
        return null;
    }

    @Override
    protected void doCommand(EventObject event, Object context)throws Exception
    {
    }

    @Override
    protected final boolean canDoCommand(EventObject event, Object context)throws Exception
    {
        return canDoMDSCommand(event, context);
    }

    protected MarketDataSourceEditMatrixPrompt getMarketDataSourceEditMatrixPrompt()
    {
        Object context=getContext();
        // Any other context, including null, gives null, so callers receive null when the command
        // was not invoked from the editor prompt.
        if (context instanceof MarketDataSourceEditMatrixPrompt) return (MarketDataSourceEditMatrixPrompt)context;
        else return null;
    }

    @Override
    protected void commandFinished(Command command, PropertyChangeEvent event)
    {
        super.commandFinished( command, event);
    }

    protected boolean canDoMDSCommand(EventObject event, Object context)
    {
        boolean retval=false;
        MarketDataSourceEditMatrixPrompt editor = getMarketDataSourceEditMatrixPrompt();
        if(editor.hasDataToEdit()) retval=true;
        return retval;
    }

}
