/*
 * An AppThreadedAction whose preExecute, performExecute and postExecute bodies are all empty, so
 * it adds no behaviour of its own.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.avp.actions.AppThreadedAction;

import java.awt.event.ActionEvent;

public class RevertAction extends AppThreadedAction
{

    @Override
    protected void preExecute( ActionEvent e )
    {
    }

    @Override
    protected void performExecute( ActionEvent e )
    {
    }

    @Override
    protected void postExecute( ActionEvent e )
    {
    }

}
