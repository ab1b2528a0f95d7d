/*
 * Action that opens a template file. It first lets TemplateApp offer to save pending changes, then
 * shows a file chooser over the application frame and passes the chosen file to
 * TemplateApp.openFile.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions;

import com.ralnoro.analytics.app.mds.template.editor.TemplateApp;
import com.ralnoro.analytics.avp.actions.AppAction;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class OpenTemplateAction extends AppAction {
    private JFileChooser chooser;

    public OpenTemplateAction(String arg0) {
        setName(arg0);
    }

    @Override
    protected void preExecute(ActionEvent event) {
        // saveChanges returns a JOptionPane option code; any answer other than CANCEL_OPTION
        // leaves the action uncanceled.
        int saveResult = TemplateApp.getInstance().saveChanges();
        // cancel the open when the user cancels the save prompt
        setActionCanceled( saveResult == JOptionPane.CANCEL_OPTION );

    }

    @Override
    protected void performExecute(ActionEvent event) {
        chooser = new JFileChooser();
        int result = chooser.showOpenDialog( TemplateApp.getInstance().getAppFrame() );
        // Approve opens the selected file, cancel and error both mark the action canceled, and any
        // other result does nothing.
        switch ( result ) {
        case JFileChooser.APPROVE_OPTION:
            File file = chooser.getSelectedFile();
            TemplateApp.getInstance().openFile( file );
            break;
        case JFileChooser.CANCEL_OPTION:
            setActionCanceled(true);
            break;
        case JFileChooser.ERROR_OPTION:
            setActionCanceled(true);
            break;
        }
    }

    @Override
    protected void postExecute(ActionEvent event) {

    }

}
