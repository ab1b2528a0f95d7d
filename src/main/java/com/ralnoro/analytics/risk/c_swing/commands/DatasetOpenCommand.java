/*
 * Opens a dataset by handing the work to a TableViewCommand held in a field. doCommand gives it
 * the dataset name and executes it with the same event and context. The name is the library of the
 * nearest Results object at or above the item (RISKUSER when that library is null), a dot, and the
 * item's name. No prompt of its own is created.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.Results;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

/**
 * Represents a user selecting the "Open" menu item on a Dataset.
 */
public class DatasetOpenCommand
    extends OpenCommand
{
    //----------------------------------------------------------------------------
    // Instance fields.

    // Defer real work to this command.

    /** TableViewCommand this Command decorates for open menu items */
    private TableViewCommand _command  = new TableViewCommand();

    //----------------------------------------------------------------------------
    // Command subclass template method overrides.

    @Override
    protected void doCommand(EventObject event,
                             Object      context)
                      throws Exception
    {
        // The name is set before each execution, so the single TableViewCommand instance always
        // works on the item this command currently refers to.
        _command.setDataSetName(this.getDataSetName());

        _command.execute(event, context);
    }

    protected String getDataSetName( )
    {
        RiskItem   item           = this.getRiskItem();
        Results    results        = getResults();
        String     libname        = results.getLibraryName();
              libname             = (libname == null) ? "RISKUSER" : libname;
        String     datasetName    = libname + "." + item.getName();

        return datasetName;
    }

    @Override
    protected RiskItemPrompt createRiskItemPrompt( )
    {
        // Returning null means this command builds no prompt, and all display is left to the
        // TableViewCommand.
        return null;
    }

    private Results getResults( )
    {
        RiskItem item   = this.getRiskItem();
        Results  results= null;
        
        while ((item != null) && (results == null) && (! item.isRoot()))
        {
            results = (ClassOp.isA(item.getObjectClass(), Results.class) ? (Results)item.getObject() : null);
            
            item = item.getParent();
        }
        
        return results;
    }
 }
