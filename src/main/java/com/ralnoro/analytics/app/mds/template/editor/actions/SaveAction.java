/*
 * Action that saves the current template by having TemplateApp run saveMainPanel first and then
 * save. It is created disabled, so it does nothing until setEnabled(true) is called on it.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions;

import com.ralnoro.analytics.app.mds.template.editor.TemplateApp;
import com.ralnoro.analytics.avp.actions.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.JFileChooser;

public class SaveAction extends AppAction {
    private JFileChooser chooser;

    public SaveAction(String label) {
        super();
        setName(label);
        setEnabled(false);
    }

    @Override
    protected void preExecute(ActionEvent event) {
    }

    @Override
    protected void performExecute(ActionEvent event) {
        TemplateApp.getInstance().saveMainPanel();
        TemplateApp.getInstance().save();
    }

    @Override
    protected void postExecute(ActionEvent event) {
    }

}
