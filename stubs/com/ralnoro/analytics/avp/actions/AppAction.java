/*
 * Stand-in for the platform desktop-application framework's action (com.ralnoro.analytics.avp.actions.AppAction):
 * a small working replacement on AbstractAction. Performing it runs preExecute, then performExecute and postExecute
 * unless preExecute cancelled it; an error is shown by the framework's error reporter. Only the members that the
 * model-management client calls.
 */
package com.ralnoro.analytics.avp.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import com.ralnoro.analytics.avp.util.ExceptionListener;

public abstract class AppAction extends AbstractAction
{
    private boolean actionCanceled;

    public AppAction() { }

    public AppAction(String name) { super(name); }

    public AppAction(String name, Icon icon) { super(name, icon); }

    public void actionPerformed(ActionEvent evt)
    {
        actionCanceled = false;
        try
        {
            preExecute(evt);
            if (actionCanceled) return;
            performExecute(evt);
            postExecute(evt);
        }
        catch (RuntimeException e)
        {
            new ExceptionListener().exceptionThrown(e);
        }
    }

    protected void preExecute(ActionEvent evt) { }

    protected abstract void performExecute(ActionEvent evt);

    protected void postExecute(ActionEvent evt) { }

    public boolean isActionCanceled() { return actionCanceled; }

    public void setActionCanceled(boolean canceled) { actionCanceled = canceled; }

    public String getName() { return (String) getValue(NAME); }

    public void setName(String name) { putValue(NAME, name); }
}
