package com.ralnoro.analytics.forecasting.swing.fstudio.displayManager;

import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.editor.LogListViewer;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Internal frame that shows text in a LogListViewer. The text is reloaded from the model when the
 * frame is selected, not when the model changes.
 */
public class LogFrame extends JInternalFrame {
    protected LogListViewer logListViewer;
    private LogModel logModel;
    
    private static ResourceBundle rb = ResourceBundle.getBundle(
        "com.ralnoro.analytics.forecasting.swing.fstudio.displayManager.resources");

    /**
     * Construct a LogFrame object to display the SAS Log text for this project
     *
     * @param model the model defining the data and operations for the sas log
     */
    public LogFrame(LogModel model)    {
    	this(rb.getString("LogFrame.title.txt"), model);    	
    }

    /**
     * Construct a LogFrame object to display the SAS Log text for this project
     *
     * @param title the frame title
     * @param model the model defining the data and operations for the sas log
     */
    public LogFrame(String title, LogModel model)    {
        super( title, false, false, false, false );
        // This field is protected so that OutputFrame can reuse the same viewer for output text.
        logListViewer = new LogListViewer( null, 1, null );
        getContentPane().add(logListViewer);
        logModel = model;
        // This overridable method is called from the constructor. A subclass override runs before
        // the subclass's own fields are assigned, so it may use only static state such as rb.
        createMenuBar();
    }
    
    protected void createMenuBar()   {
        JMenuBar menuBar = new JMenuBar();
        //  Add the Options menu
        String menuName = null;
        String menuItemName = null;
        menuName = rb.getString("LogFrame.menu.menubar.options.label.txt");
        menuName = Util.getLabelWithoutMnemonic(menuName);
        JMenu optionsMenu = new JMenu(menuName);
        menuBar.add(optionsMenu);

        //  Options->SaveAs
        AbstractAction saveAsAction = new AbstractAction() {
            public void actionPerformed(ActionEvent ae)   {
                try {
                    JFrame frame = new JFrame();
                    // The dialog is placed relative to this frame directly, not its window
                    // ancestor as in CodeEditorFrame.
                    frame.setLocationRelativeTo(LogFrame.this);
                    try {
                        logListViewer.dlgSaveAs(frame);
                    } finally {
                        frame.dispose();
                    }
                }
                catch (IOException e)  {
                    // The error text reuses CodeEditorFrame's message key.
                    if (!ApplicationErrorHandler.handleException(e))
                        GenericOptionPane.showErrorDialog(
                            LogFrame.this, 
                            rb.getString("CodeEditorFrame.errorDetail2.txt"),
                                rb.getString("DisplayManager.errorTitle"), e);
                }
            }
        };

        JMenuItem menuItem = optionsMenu.add(saveAsAction);
        menuName = rb.getString("LogFrame.menu.menubar.options.menuitem.saveas.label.txt");
        menuItem.setText(Util.getLabelWithoutMnemonic(menuName));
        setJMenuBar(menuBar);
    }

    public void setSelected(boolean selected) throws PropertyVetoException  {
        // super runs first, so a vetoed selection throws before the text is replaced. A null
        // model, as OutputFrame passes, leaves the text untouched here.
        super.setSelected(selected);
        //  Set the log text each time this frame is displayed
        if (selected && logModel != null)
            logListViewer.setText(logModel.getLog());
    }
}
