package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.OLAPTableViewPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.beans.PropertyChangeEvent;
import java.util.EventObject;

/**
 * Base for commands on an open OLAP viewer, which is passed in as the context.
 */
public abstract class OlapViewerCommand extends RiskItemCommand
{

    protected final void doCommand(EventObject e, Object context) throws Exception
    {
        doOlapViewerCommand(e, context);
    }

    /**
     * Final, so subclasses change enabling only through canDoOlapViewerCommand.
     */
    protected final boolean canDoCommand(EventObject e, Object context) throws Exception
    {
        return canDoOlapViewerCommand(e, context);
    }

    protected boolean canDoOlapViewerCommand(EventObject e, Object context) throws Exception
    {
        // Enabled only while the main view has a session and it is connected.
        Session session = MainView.getView().getSession();
        // IF SESSION IS NULL OR NOT CONNECTED THEN REJECT
        if (session == null || !session.isConnected())
        {
            return false;
        }
        return true;
    }

    protected void doOlapViewerCommand(EventObject e, Object context) throws Exception
    {
    }

    public OLAPTableViewPrompt getOLAPTableViewPrompt()
    {
        return (OLAPTableViewPrompt)getContext();
    }

    /**
     * Called after the Command has executed. This is a template
     * method that may be overriden. It provides a method for cleaning
     * up after the Command is executed. 
     */
    protected void commandFinished(Command theCommand, PropertyChangeEvent e)
    {
        super.commandFinished(theCommand, e);
        // Updates the prompt state after every command; getContext() must hold an
        // OLAPTableViewPrompt.
        getOLAPTableViewPrompt().updateState();
    }


    protected abstract int getItemToShow();

    protected RiskItemPrompt createRiskItemPrompt()
    {
        return null;
    }
}
