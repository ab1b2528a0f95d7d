/*
 * Action that tells the single TemplateApp instance to create a new model template when triggered.
 * Its label comes from the constructor, and its pre- and post-execute hooks do nothing.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions;

import com.ralnoro.analytics.app.mds.template.editor.TemplateApp;
import com.ralnoro.analytics.avp.actions.AppAction;

import java.awt.event.ActionEvent;

public class NewModelTemplateAction extends AppAction {


    public NewModelTemplateAction(String label) {
        super();
        setName(label);
    }

    @Override
    protected void performExecute(ActionEvent e) {
        TemplateApp.getInstance().newModelTemplate();
    }

    @Override
    protected void postExecute(ActionEvent e) {
    }

    @Override
    protected void preExecute(ActionEvent e) {
    }

}
