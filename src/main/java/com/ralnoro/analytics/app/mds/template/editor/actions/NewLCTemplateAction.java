/*
 * Starts a new lifecycle template: preExecute saves the current main panel and clears the shared
 * online file name, then performExecute asks the application to create the template.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions;

import com.ralnoro.analytics.app.mds.template.editor.TemplateApp;
import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.avp.actions.AppAction;

import java.awt.event.ActionEvent;

public class NewLCTemplateAction extends AppAction
{
    private static final long serialVersionUID = 310;

    public NewLCTemplateAction(String iName)
    {
    	setName(iName);
    }

    protected void performExecute(ActionEvent e)
    {
        TemplateApp.getInstance().newLCTemplate();
    }

    protected void postExecute(ActionEvent e)
    {
    }

    protected void preExecute(ActionEvent e)
    {
        TemplateApp.getInstance().saveMainPanel();
        // The shared field is reset before creation, so the new template starts with an empty
        // online file name.
        TemplateHub.onlineFileName = "";
    }
}
