/*
 * Always enabled and doing nothing in doCommand; its only behavior is to supply a
 * LibraryBrowserPrompt through createRiskItemPrompt.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.LibraryBrowserPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

public class LibraryBrowserCommand extends RiskItemCommand
{
    public LibraryBrowserCommand()
    {
        super();
    }

    @Override
    protected boolean canDoCommand(EventObject event, Object context) throws Exception
    {
        return true;
    }

    @Override
    public RiskItemPrompt createRiskItemPrompt()
    {
        return new LibraryBrowserPrompt();
    }

    @Override
    protected void doCommand(EventObject event, Object context) throws Exception
    {
    }
}
