/*
 * Shows a code editor inside a fixed internal frame with an Options menu holding Save As and
 * Submit. Submit sends the selected text, or the whole text when getSelectedText returns null, to
 * the CodeEditorModel. It then fires the SAS_CODE_EXECUTED property change so a listener can react
 * to the new results. Both actions pass a failure first to ApplicationErrorHandler and show an
 * error dialog only when that handler returns false. The model is supplied once at construction
 * and only read afterward.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.displayManager;

import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class CodeEditorFrame extends JInternalFrame {
    private CodeEditor codeEditor;
    private CodeEditorModel codeEditorModel;
    
    private static ResourceBundle rb = ResourceBundle.getBundle(
        "com.ralnoro.analytics.forecasting.swing.fstudio.displayManager.resources");

    /**
     * Construct a CodeEditor JInternalFrame, initialized with the specified CodeEditorModel
     *
     * @param model the model defining the data and operations for the display manager's code editor
     */
    CodeEditorFrame (CodeEditorModel model)    {
    	// Resizable, closable, maximizable and iconifiable are all false, so the frame stays fixed
    	// inside its tab.
    	super( rb.getString("CodeEditorFrame.title.txt"), false, false, false, false);
    	// The cast picks the CodeEditor constructor overload that takes a Frame, and no owner
    	// frame is passed.
    	codeEditor = new CodeEditor((Frame) null);
    	codeEditorModel = model;
    	getContentPane().add(codeEditor);
    	createMenuBar();
    }

    private void createMenuBar()   {
        JMenuBar menuBar = new JMenuBar();
        //  Add the Options menu
        String menuName = null;
        String menuItemName = null;
        menuName = rb.getString("CodeEditorFrame.menu.menubar.options.label.txt");
        menuName = Util.getLabelWithoutMnemonic(menuName);
        JMenu optionsMenu = new JMenu(menuName);
        menuBar.add(optionsMenu);

        //  Options->SaveAs
        AbstractAction saveAsAction = new AbstractAction() {
            public void actionPerformed(ActionEvent ae)   {
                try {
                    // A temporary JFrame, placed relative to this frame's window, serves as the
                    // owner of the save dialog; the finally block disposes it whether the save
                    // succeeds or throws.
                    JFrame frame = new JFrame();
                    frame.setLocationRelativeTo(SwingUtil.getWindowAncestor(CodeEditorFrame.this));
                    try {
                        codeEditor.dlgSaveAs(frame);
                    } finally {
                        frame.dispose();
                    }
                }
                catch (IOException e)  {
                    if (!ApplicationErrorHandler.handleException(e))
                        GenericOptionPane.showErrorDialog(
                            CodeEditorFrame.this, 
                            rb.getString("CodeEditorFrame.errorDetail2.txt"),
                                rb.getString("DisplayManager.errorTitle"), e);
                }
            }
        };

        JMenuItem menuItem = optionsMenu.add(saveAsAction);
        menuName = rb.getString("CodeEditorFrame.menu.menubar.options.menuitem.saveas.label.txt");
        menuItem.setText(Util.getLabelWithoutMnemonic(menuName));
        //  Options->Submit
        AbstractAction submitAction = new AbstractAction() {
            public void actionPerformed(ActionEvent ae)   {
                String sasCode = codeEditor.getSelectedText();
                if (sasCode == null)
                    sasCode = codeEditor.getText();
                try {
                    codeEditorModel.executeSASCode(sasCode);
                    // Old and new values are both null, and property change support fires when
                    // either value is null, so every successful run notifies listeners; an
                    // exception from executeSASCode skips the notification.
                    CodeEditorFrame.this.firePropertyChange(DisplayManagerComponent.SAS_CODE_EXECUTED, null, null);
                }
                catch (ForecastingProjectException e) {
                    if (!ApplicationErrorHandler.handleException(e))
                        GenericOptionPane.showErrorDialog(
                            CodeEditorFrame.this, 
                            rb.getString("CodeEditorFrame.errorDetail1.txt"),
                            rb.getString("DisplayManager.errorTitle"), e);
                }
            }
        };

        // Submit is added second, so it sits below Save As in the Options menu.
        menuItem = optionsMenu.add(submitAction);
        menuName = rb.getString("CodeEditorFrame.menu.menubar.options.menuitem.submit.label.txt");
        menuItem.setText(Util.getLabelWithoutMnemonic(menuName));
        setJMenuBar(menuBar);
    }
}
