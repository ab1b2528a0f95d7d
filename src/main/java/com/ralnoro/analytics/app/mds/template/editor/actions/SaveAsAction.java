/*
 * Action that delegates to TemplateApp.saveAs when executed. It is created disabled and has empty
 * pre- and post-execute hooks, so all of its work is that single call.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions;

import com.ralnoro.analytics.app.mds.template.editor.TemplateApp;
import com.ralnoro.analytics.avp.actions.AppAction;

import java.awt.event.ActionEvent;

public class SaveAsAction extends AppAction {
    public SaveAsAction(String label) {
        super();
        setName(label);
        setEnabled(false);
    }

    @Override
    protected void preExecute(ActionEvent event) {

    }

    @Override
    protected void performExecute(ActionEvent e) {
        TemplateApp.getInstance().saveAs();
    }

    @Override
    protected void postExecute(ActionEvent e) {

    }

}
