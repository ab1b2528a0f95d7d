/*
 * Shows and applies the options for custom intervals. canDoCommand loads the session's interval
 * data set whenever the superclass check passes. doCommand replaces the registered custom
 * intervals with the ones in the IntervalDSOptionsPrompt, then dispatches a SaveIntervalDSCommand
 * to store them. getRiskItem falls back to a new RiskItem on the current environment, so the
 * command and its prompt can run without a tree item as context.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.ets.common.interval.Interval;
import com.ralnoro.analytics.risk.c_shared.models.IntervalDS;
import com.ralnoro.analytics.risk.c_swing.components.IntervalDSOptionsPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

/**
 * A class for the display of the options for the Interval framework.
 */
public class IntervaldsOptionsCommand extends RiskItemCommand
{

    protected boolean canDoCommand(EventObject event, Object context) throws Exception
    {
        if (!super.canDoCommand(event, context))
            return false;
        
        // load the interval data set of the session
        IntervalDS ds = MainView.getView().getSession().getIntervalDS();
        // Runs on each check that gets past the superclass, so the interval data set is reloaded
        // every time.
        ds.load();
        return true;
    }
    
    /**
     * Replaces the custom intervals with the ones from the prompt and saves them.
     * {@inheritDoc}
     */
    protected void doCommand(EventObject event, Object context) throws Exception
    {
        IntervalDSOptionsPrompt prompt = (IntervalDSOptionsPrompt)getRiskItemPrompt();
        String[] names = Interval.getCustomIntervalNames();
        Interval[] intervals = prompt.getIntervals();
        int i = 0;
        // Every existing custom name is removed first, so intervals dropped in the prompt do not
        // survive; for example, names {A, B} and prompt intervals {B, C} leave B and C registered.
        for (; names != null && i < names.length; i++)
        {
            Interval.removeCustomInterval(names[i]);
        }
        for (i = 0; intervals != null && i < intervals.length; i++)
        {
            Interval.addCustomInterval(intervals[i]);
        }
        // Saving goes through the dispatcher with no event or context.
        SaveIntervalDSCommand c = new SaveIntervalDSCommand();
        CommandDispatcher.dispatchCommand(c, null, null, 0);
    }
    
    /**
     * Return a new IntervalDSOptionsPrompt
     * {@inheritDoc}
     */
    protected RiskItemPrompt createRiskItemPrompt()
    {
        return new IntervalDSOptionsPrompt(MainView.getView(), getRiskItem());
    }
    
    public RiskItem getRiskItem()
    {
        Object context = getContext();
        if(context instanceof RiskItem)
        {
            return (RiskItem)context;
        }
        MainWindowBuilder builder = getMainWindowBuilder();
        // Without a RiskItem context, each call returns a new item built on the builder's current
        // environment.
        return new RiskItem(builder.getCurrentEnvironment());
    }
}
