/*
 * Narrows the inherited data set edit command to items whose object class is exactly
 * MarketDataSource. Before delegating, it stores the data set name taken from that source.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

public class JmpMarketDataDSEditCommand extends JmpDSEditCommand
{

    public JmpMarketDataDSEditCommand()
    {
        super();
    }

    @Override
    protected boolean canDoCommand(EventObject event,Object context) throws Exception
    {
        RiskItem ri = getRiskItem();
        // Comparing class objects with equals rejects subclasses of MarketDataSource; the base
        // checks run only when this test passes.
        if(!(ri.getObjectClass().equals(MarketDataSource.class))) return false;

        return super.canDoCommand(event,context);
    }

    @Override
    protected void doCommand(EventObject event, Object context) throws Exception
    {
        RiskItem item = getRiskItem();
        Object ro=item.getObject();
        // When the item's object is not a MarketDataSource, the method returns without setting a
        // name or calling the superclass.
        if (!(ro instanceof MarketDataSource))
        {
            // we'll just ignore this case
            return;
        }

        String datasetName=((MarketDataSource)ro).getDataSetName();
        setDataSetName(datasetName);
        super.doCommand(event,context);
    }

}
