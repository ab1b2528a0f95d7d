/*
 * Reuses the log viewer frame to show SAS output text instead of the log, with its own title and
 * Save As menu. It passes a null LogModel to LogFrame so the inherited log refresh does nothing.
 * It refreshes the viewer from the OutputModel when the frame is selected.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.displayManager;

import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class OutputFrame extends LogFrame {
    private OutputModel outputModel;
    
    private static ResourceBundle rb = ResourceBundle.getBundle(
        "com.ralnoro.analytics.forecasting.swing.fstudio.displayManager.resources");

    /**
     * Construct an OutputFrame object to display the SAS Output text for this project
     *
     * @param model the model defining the data and operations for the sas output
     */
    public OutputFrame(OutputModel model)    {
    	// LogFrame's constructor calls createMenuBar, which runs the override below before
    	// outputModel is assigned; the override reads only the static bundle and logListViewer,
    	// which LogFrame sets before that call.
    	super(rb.getString("OutputFrame.title.txt"), null);
    	outputModel = model;
    }
    
    protected void createMenuBar()   {
        JMenuBar menuBar = new JMenuBar();
        //  Add the Options menu
        String menuName = null;
        String menuItemName = null;
        menuName = rb.getString("OutputFrame.menu.menubar.options.label.txt");
        menuName = Util.getLabelWithoutMnemonic(menuName);
        JMenu optionsMenu = new JMenu(menuName);
        menuBar.add(optionsMenu);

        //  Options->SaveAs
        AbstractAction saveAsAction = new AbstractAction() {
            public void actionPerformed(ActionEvent ae)   {
                try {
                    JFrame frame = new JFrame();
                    try {
                        // Here the placement call sits inside the try, so the temporary owner
                        // frame is disposed even if placement throws.
                        frame.setLocationRelativeTo(OutputFrame.this);
                        logListViewer.dlgSaveAs(frame);
                    }
                    finally {
                        frame.dispose();
                    }
                }
                catch (IOException e)  {
                    // The error detail key is the same one used by the Save As actions of
                    // CodeEditorFrame and LogFrame.
                    if (!ApplicationErrorHandler.handleException(e))
                        GenericOptionPane.showErrorDialog(
                            OutputFrame.this, 
                            rb.getString("CodeEditorFrame.errorDetail2.txt"),
                                rb.getString("DisplayManager.errorTitle"), e);
                }
            }
        };

        JMenuItem menuItem = optionsMenu.add(saveAsAction);
        menuName = rb.getString("OutputFrame.menu.menubar.options.menuitem.saveas.label.txt");
        menuItem.setText(Util.getLabelWithoutMnemonic(menuName));
        setJMenuBar(menuBar);
    }
    
    public void setSelected(boolean selected) throws PropertyVetoException  {
        // If the selection is vetoed, super throws and the text is left unchanged; otherwise the
        // parent skips its refresh because its log model is null, and the output text then
        // replaces the viewer contents.
        super.setSelected(selected);
        //  Set the output text each time this frame is displayed
        if (selected && outputModel != null)
            logListViewer.setText(outputModel.getOutput());
    }
}
