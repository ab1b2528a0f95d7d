/*
 * Shows the contents of a dataset beneath a Results item in a TableContentsPrompt. canDoCommand
 * enables the command only when the inherited check passes and the item's environment reports that
 * the named result set exists. doCommand does nothing itself.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Results;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.TableContentsPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

/**
 * Represents a user selecting the "Open Contents" menu item on a Dataset.
 */
public class DatasetContentsCommand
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
        
        RiskItem    item   = this.getRiskItem();
        Environment env    = item.getEnvironment();

        try
        {
            // getDataSetName runs only once an environment is present, so an item with no
            // environment is disabled without looking up its Results.
            return (env != null) && env.resultSetExists(getDataSetName());

        }
        catch (RiskException e)
        {
            throw new RuntimeException(e);
        }
    }

    protected String getDataSetName( )
    {
        RiskItem   item           = this.getRiskItem();
        Results    results        = getResults();
        String     libname        = results.getLibraryName();
              // This needs a Results object on the item or on one of its non-root ancestors.
              // Example: library "WORK" and item name "LOSSES" give "WORK.LOSSES", and a null
              // library gives "RISKUSER.LOSSES".
              libname             = (libname == null) ? "RISKUSER" : libname;
        String     datasetName    = libname + "." + item.getName();

        return datasetName;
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
        return new TableContentsPrompt(MainView.getView(), this.getRiskItem(), this.getDataSetName());
    }

    private Results getResults( )
    {
        RiskItem item   = this.getRiskItem();
        Results  results= null;
        
        // The walk starts at the item itself and stops at the first Results object, at a null
        // parent or on reaching the root. The root item's own object is never examined.
        while ((item != null) && (results == null) && (! item.isRoot()))
        {
            results = (ClassOp.isA(item.getObjectClass(), Results.class) ? (Results)item.getObject() : null);
            
            item = item.getParent();
        }
        
        return results;
    }
}
