/*
 * Tells the inherited insert logic where and what to insert. New transformation sets go under the
 * "TransformationSetGroup" group on the market data tab, and getNewObjectType names their type
 * "TransformationSet".
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

public class TransformationSetInsertCommand extends InsertCommand {

    /**
     * @see com.ralnoro.analytics.risk.c_swing.commands.InsertCommand#getInsertionPoint()
     */
    protected RiskItem getInsertionPoint() {        
        String tabName = MainWindowBuilder.getMarketDataTabName();
        String key = "TransformationSetGroup";
        
        return getGroup(tabName, key);
    }
    
    /** 
     * @see com.ralnoro.analytics.risk.c_swing.commands.InsertCommand#getNewObjectType()
     */
    protected String getNewObjectType() {

        return "TransformationSet";
    }
}
