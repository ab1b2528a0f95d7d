/*
 * Inserts a new item of type "MarketDataSource" into the "MarketDataSourceGroup" group on the
 * market data tab.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

public class MarketDataSourceInsertCommand extends InsertCommand {
    protected RiskItem getInsertionPoint() {
        // The group is found by the tab name and the group type string, and the new item goes
        // there.
        return getGroup(MainWindowBuilder.getMarketDataTabName(), "MarketDataSourceGroup");
    }
    protected String getNewObjectType() {
        return "MarketDataSource";
    }
}
