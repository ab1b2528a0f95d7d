/*
 * Inserts a new "ScenarioCF" object, giving InsertCommand the ScenarioCFGroup node of the market
 * data tab as the insertion point.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

/**
 * ScenarioCFInsertCommand class
 * 
 */
public class ScenarioCFInsertCommand extends InsertCommand
{
    /**
     * Constructor
     * 
     */
    public ScenarioCFInsertCommand()
    {
        super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.risk.c_swing.commands.InsertCommand#getInsertionPoint()
     */
    protected RiskItem getInsertionPoint()
    {
        // The group is identified by the market data tab name together with the group type
        // "ScenarioCFGroup".
        return (getGroup(MainWindowBuilder.getMarketDataTabName(), "ScenarioCFGroup"));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.risk.c_swing.commands.InsertCommand#getNewObjectType()
     */
    protected String getNewObjectType()
    {
        return ("ScenarioCF");
    }

}
