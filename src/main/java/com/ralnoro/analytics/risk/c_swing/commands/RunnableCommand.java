package com.ralnoro.analytics.risk.c_swing.commands;

import java.util.EventObject;

/**
 * RunnableCommand
 * A wrapper class used to execute a Runnable in a Command context
 *
 */
public class RunnableCommand extends Command
{
    private Runnable _runnable;
    /**
     * constructor.
     * @param runnable.
     */
    public RunnableCommand(Runnable runnable)
    {
        super();
        
        _runnable = runnable;
    }

    @Override
    protected void doCommand(EventObject event, Object context) throws Exception {
        // Exceptions from the runnable are printed and swallowed, so the command completes
        // normally; Errors still propagate.
        try{
            if(_runnable != null)
                _runnable.run();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
