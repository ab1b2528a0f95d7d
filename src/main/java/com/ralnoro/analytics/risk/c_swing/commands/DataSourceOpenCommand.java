/*
 * Opens a DataSource's data set in a TableViewerPrompt, and doCommand does nothing itself.
 * createRiskItemPrompt returns null instead of a prompt when userWarnedOfNonExistantDataset
 * reports true for the data set name.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.DataSource;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.TableViewerPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

/**
 * Represents a user selecting the "Open" menu item on a DataSource.
 */
public class DataSourceOpenCommand
    extends OpenCommand
{
    //----------------------------------------------------------------------------
    // Command subclass template method overrides.

    @Override
    protected void doCommand(EventObject event,
                             Object      context)
                      throws Exception
    {
        ;
    }

    @Override
    protected RiskItemPrompt createRiskItemPrompt( )
    {
        RiskItem   item           = this.getRiskItem();
        // The cast throws ClassCastException if the item's object is not a DataSource.
        DataSource datasource     = (DataSource)item.getObject();
   
 
        // A true result means no viewer is built for this data set name.
        if (userWarnedOfNonExistantDataset(datasource.getDataSetName()))      
         	return null;
         
        return new TableViewerPrompt(MainView.getView(), item, datasource.getDataSetName());
    }
}
