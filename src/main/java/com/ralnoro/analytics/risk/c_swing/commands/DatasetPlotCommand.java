/*
 * Opens a plot of a dataset by handing the work to a ResultSetPlotCommand field. doCommand passes
 * it the dataset name and then executes it with this command's event and context. The name is the
 * library of the nearest Results object at or above the item (RISKUSER when null), a dot, and the
 * item's name. No prompt is built, and commandFinished adds nothing beyond the inherited
 * behaviour.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.Results;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.beans.PropertyChangeEvent;
import java.util.EventObject;

/**
 * Represents a user selecting the "Open Plot" menu item on a Dataset.
 */
public class DatasetPlotCommand
    extends OpenCommand
{
    //----------------------------------------------------------------------------
    // Instance fields.

    // Defer real work to this command.

    /** ResultSetPlotCommand this Command decorates for open plot menu items */
    private ResultSetPlotCommand _command  = new ResultSetPlotCommand();

    //----------------------------------------------------------------------------
    // Command subclass template method overrides.

    @Override
    protected void doCommand(EventObject event,
                             Object      context)
                      throws Exception
    {
        // The name is set again on every run, so the one ResultSetPlotCommand instance follows
        // whichever item this command currently holds.
        _command.setDataSetName(this.getDataSetName());

        _command.execute(event, context);
    }

    protected String getDataSetName( )
    {
        RiskItem   item           = this.getRiskItem();
        Results    results        = getResults();
        String     libname        = results.getLibraryName();
              // Example: a Results library "WORK" and item "VAR_OUT" give "WORK.VAR_OUT", and a
              // null library gives "RISKUSER.VAR_OUT".
              libname             = (libname == null) ? "RISKUSER" : libname;
        String     datasetName    = libname + "." + item.getName();

        return datasetName;
    }

    @Override
    protected RiskItemPrompt createRiskItemPrompt( )
    {
        return null;
    }

    private Results getResults( )
    {
        RiskItem item   = this.getRiskItem();
        Results  results= null;
        
        // The walk climbs from the item itself through its parents and stops at the first Results
        // object, a null parent or the root.
        while ((item != null) && (results == null) && (! item.isRoot()))
        {
            results = (ClassOp.isA(item.getObjectClass(), Results.class) ? (Results)item.getObject() : null);
            
            item = item.getParent();
        }
        
        return results;
    }
    
    @Override
    protected void commandFinished(Command command,
                                   PropertyChangeEvent event)
    {
        super.commandFinished(command, event);
    }
 }
