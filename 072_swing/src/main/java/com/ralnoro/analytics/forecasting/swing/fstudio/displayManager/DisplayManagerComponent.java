/*
 * Hosts the SAS display manager as a dialog view with three tabs for the code editor, the log and
 * the output, all backed by one DisplayManagerModel built from the project holder. The tabs are
 * created lazily on the first getViewComponent call. When the code editor frame reports an
 * executed submission through a property change, this component checks the model's error flag. It
 * switches to the log tab on errors and to the output tab otherwise.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.displayManager;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class DisplayManagerComponent extends SwingDialogApplication implements View, PropertyChangeListener {
    private JPanel panel;
    private JTabbedPane tabbedPane;
    private DisplayManagerModel dmModel;

    static final String SAS_CODE_EXECUTED = "SASCodeExecuted";

    /**
     * These indexes must match the addTab order in initUI; reordering the tabs without updating
     * them selects the wrong tab after a run.
     */
    private static final int CODE_EDITOR_INDEX = 0;
    private static final int LOG_INDEX = 1;
    private static final int OUTPUT_INDEX = 2;
    
    /*
     * Handle the resource bundle for the Display Manager
     */
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.displayManager.resources");
    
    /**
     * Construct a DisplayManager, initialized with the specified ForecastingProjectHolder
     *
     * @param projectHolder the domain holder for the forecasting project
     */
    public DisplayManagerComponent(ForecastingProjectHolder projectHolder)    {
        setTitle( rb.getString("DisplayManagerComponent.title.txt"));
        
        // This one model is shared by all three frames, so the results cached by a submit from the
        // editor are what the log and output frames read.
        dmModel = new DisplayManagerModel(projectHolder);
    }
    
    private void initUI() {
        panel = new JPanel(new BorderLayout());
        tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
        
        CodeEditorFrame codeEditor = new CodeEditorFrame(dmModel);
		codeEditor.setPreferredSize(getPreferredFrameSize());
        // Registering for SAS_CODE_EXECUTED only keeps the internal frame's other property changes
        // out of propertyChange.
        codeEditor.addPropertyChangeListener(SAS_CODE_EXECUTED, this);
        
        LogFrame codeLog = new LogFrame(dmModel);
        codeLog.setPreferredSize(getPreferredFrameSize());
        
        OutputFrame codeOutput = new OutputFrame(dmModel);
        codeOutput.setPreferredSize(getPreferredFrameSize());
        
        tabbedPane.addTab(rb.getString("DisplayManagerComponent.codeEditor.title.txt"), codeEditor);
        tabbedPane.addTab(rb.getString("DisplayManagerComponent.logWindow.title.txt"), codeLog);
        tabbedPane.addTab(rb.getString("DisplayManagerComponent.outputWindow.title.txt"), codeOutput);
        
        panel.add(tabbedPane);
    }
    
    private Dimension getPreferredFrameSize() {
    	return ScreenSettings.getDimension(0.5, 0.5);
    }
    
    protected void init() {
    	
    }
    
    public View getView() { return this; }
    
    public Component getViewComponent()    {
        // panel stays null until this first call, so initUI runs once and later calls return the
        // same panel.
        if (panel == null)
            initUI();
        return panel;
    }
    
    public boolean isEditable()    { return false; }
    public void setEditable(boolean b) {}
    
    public void doDefaultButtonAction(ActionEvent ae) {}
    
    public void propertyChange(PropertyChangeEvent evt)    {
        if (evt.getPropertyName().equals(SAS_CODE_EXECUTED))    {
            if (dmModel.hasErrors())
                tabbedPane.setSelectedIndex(LOG_INDEX);
            else
                tabbedPane.setSelectedIndex(OUTPUT_INDEX);
        }
    }
}
