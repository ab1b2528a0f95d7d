/*
 * Stand-in for the platform desktop-application framework's default action
 * (com.ralnoro.analytics.avp.actions.DefaultAction): an action that does nothing when performed. Only the members that
 * the model-management client calls.
 */
package com.ralnoro.analytics.avp.actions;

import java.awt.event.ActionEvent;

public class DefaultAction extends AppAction
{
    public DefaultAction() { }

    public DefaultAction(String name) { super(name); }

    protected void performExecute(ActionEvent evt) { }
}
