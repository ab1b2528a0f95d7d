/*
 * Stand-in for the platform desktop-application framework's action (com.ralnoro.analytics.avp.actions.AppAction):
 * a small working replacement on AbstractAction. Performing it runs preExecute, then performExecute and postExecute
 * unless preExecute cancelled them; an error is shown by the framework's error reporter. Only the members that the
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
    private boolean postExecuteCanceled;

    public AppAction() { }

    public AppAction(String name) { super(name); }

    public AppAction(String name, Icon icon) { super(name, icon); }

    public void actionPerformed(ActionEvent evt)
    {
        actionCanceled = postExecuteCanceled = false;
        try
        {
            preExecute(evt);
            if (!actionCanceled) performExecute(evt);
            if (!postExecuteCanceled) postExecute(evt);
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

    /** Cancels the action: its work and what follows it (postExecute). */
    public void setActionCanceled(boolean canceled) { setActionCanceled(canceled, canceled); }

    /** Cancels the action's work; the second flag cancels postExecute too. */
    public void setActionCanceled(boolean canceled, boolean postExecuteToo)
    {
        actionCanceled = canceled;
        postExecuteCanceled = postExecuteToo;
    }

    public boolean isPostExecuteCanceled() { return postExecuteCanceled; }

    /** Performs the action as if it were chosen. */
    public void execute() { actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getName())); }

    public void setShortDescription(String text) { putValue(SHORT_DESCRIPTION, text); }

    public boolean isSelected() { return Boolean.TRUE.equals(getValue(SELECTED_KEY)); }

    public void setSelected(boolean selected) { putValue(SELECTED_KEY, Boolean.valueOf(selected)); }

    public String getName() { return (String) getValue(NAME); }

    public void setName(String name) { putValue(NAME, name); }

    // ---- members used by the model-management client's main window
    private String[] args = new String[0];

    /** The arguments that the action set gives the action. */
    public String[] getArgs() { return args; }

    public void setArgs(String[] args) { this.args = args; }

    // ---- members used by the model-management client
    /** The argument at that place of those the action set gives, or null. */
    public String getArg(int index) { return index < args.length ? args[index] : null; }

    // ---- members used by the model-management client's dialogs
    /** The action's short description (its tooltip text), else its name. */
    public String getShortDescription()
    {
        Object d = getValue(SHORT_DESCRIPTION);
        return d != null ? (String) d : getName();
    }

    // ---- members used by the model-management client's wizard selection
    /** Performs the action on an event (null: an event of the action itself). */
    public void execute(ActionEvent evt) { if (evt == null) execute(); else actionPerformed(evt); }
}
