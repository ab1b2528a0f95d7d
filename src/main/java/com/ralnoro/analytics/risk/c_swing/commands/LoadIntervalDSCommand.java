package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.IntervalDS;
import com.ralnoro.analytics.risk.c_swing.components.MainView;

import java.util.EventObject;

/**
 * A Command class for forcing the IntervalDS to load the datasets.
 */
public class LoadIntervalDSCommand extends Command
{
    @Override
    protected void doCommand(EventObject event, Object context) throws Exception 
    {
        IntervalDS ds = MainView.getView().getSession().getIntervalDS();        
        ds.load();        
    }
}
