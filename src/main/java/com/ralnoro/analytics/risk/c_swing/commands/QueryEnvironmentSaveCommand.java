/*
 * Saves an environment behind a confirmation prompt and records whether the save failed.
 * canDoCommand passes only when the superclass check passes and the current item's environment
 * exists and is modified. createRiskItemPrompt supplies a QueryEnvironmentSavePrompt. doCommand
 * dispatches a new EnvironmentSaveCommand and copies its failure flag into _saveFailed, which
 * callers read through didSaveFail after execution.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.env.QueryEnvironmentSavePrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.beans.PropertyChangeEvent;
import java.util.EventObject;

/**
 * QueryEnvironmentSaveCommand works just like a regular EnvironmentSaveCommand, except
 * that it asks the user to confirm the save first.
 * 
 *
 */
public class QueryEnvironmentSaveCommand extends RiskItemCommand
{
    /**
     * Stays false until doCommand runs, then holds the result of the most recent dispatched save
     * only.
     */
    private boolean _saveFailed = false;
    
    protected boolean canDoCommand(EventObject e, Object context) throws Exception
    {
        if (!super.canDoCommand(e, context))
            return false;
            
        RiskItem ri = getRiskItem();
        Environment env = ri.getEnvironment();
        if (env == null)
            return false;

        // An unmodified environment makes the command unavailable, so no confirmation is asked
        // for.
        return env.isModified();
    }
    
    protected void doCommand(EventObject cause, Object context) throws Exception
    {
        EnvironmentSaveCommand cmd = new EnvironmentSaveCommand();
        CommandDispatcher.dispatchCommand(cmd, cause, context);
        _saveFailed = cmd.didSaveFail();
    }

    protected RiskItemPrompt createRiskItemPrompt()
    {
        return new QueryEnvironmentSavePrompt(MainView.getView(), getRiskItem());
    }
    
    /**
     * Empty override, so finishing adds nothing beyond what dispatching the inner save already
     * did.
     */
    protected void processCommandFinished(Command command, PropertyChangeEvent e)
    {
    }

    public boolean didSaveFail()
    {
        return _saveFailed;
    }
    
    
}
