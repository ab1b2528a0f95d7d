/*
 * Shows the contents of a DataSource's data set in a TableContentsPrompt, but only when that data
 * set exists. canDoCommand first applies the inherited check. It then needs the item's object to
 * be a DataSource, a data set name, and an environment that reports a result set of that name.
 * createRiskItemPrompt casts the item's object to DataSource without testing it, and doCommand
 * does nothing itself.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.DataSource;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.TableContentsPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

/**
 * Represents a user selecting the "Open Contents" menu item on a DataSource.
 */
public class DataSourceContentsCommand
    extends OpenCommand
{
    //----------------------------------------------------------------------------
    // Command subclass template method overrides.

    @Override
    protected boolean canDoCommand(EventObject event,
                              Object      context)
                       throws Exception
    {
        if (! super.canDoCommand(event, context))
        {
            return false;
        }

        RiskItem        item = this.getRiskItem();
        // An item whose object class is not a DataSource gives null here, which disables the
        // command instead of failing a cast.
        DataSource      ds   = (ClassOp.isA(item.getObjectClass(), DataSource.class) ? (DataSource)item.getObject() : null);

        if (ds == null)
        {
            return false;
        }

        Environment     env  = item.getEnvironment();

        try
        {
            String          name =  ds.getDataSetName();
            
            // Short-circuiting means resultSetExists is asked only when both the environment and
            // the name are present.
            return (env != null) && (name != null) && env.resultSetExists(name);
        }
        catch (RiskException e)
        {
            // A RiskException from the lookup is rethrown wrapped in an unchecked
            // RuntimeException, so it propagates to the caller instead of just disabling the
            // command.
            throw new RuntimeException(e);
        }
    }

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
        DataSource datasource     = (DataSource)item.getObject();

        return new TableContentsPrompt(MainView.getView(), item, datasource.getDataSetName());
    }
}
