/*
 * Saves the main panel when a template is active, then runs the application's close routine; there
 * are no pre or post steps.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions;

import com.ralnoro.analytics.app.mds.template.editor.TemplateApp;
import com.ralnoro.analytics.avp.actions.AppAction;

import java.awt.event.ActionEvent;

public class ExitAction extends AppAction
{
    private static final long serialVersionUID = 310;

   
    public ExitAction(String iName)
    {
    	setName(iName);
    }

    protected void performExecute(ActionEvent e)
    {
        // With no active template there is nothing to save, so only the close routine runs.
        if(TemplateApp.getInstance().getActiveTemplate() != null)
            TemplateApp.getInstance().saveMainPanel();
        TemplateApp.getInstance().onAppClose();
    }

    protected void postExecute(ActionEvent e)
    {
    }

    protected void preExecute(ActionEvent e)
    {
    }

   
}
