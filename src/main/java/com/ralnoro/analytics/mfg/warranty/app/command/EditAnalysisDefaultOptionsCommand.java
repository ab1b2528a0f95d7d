package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.admin.AnalysisOptionsDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.admin.EditAnalysisDefaultsDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisManagerProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;

import java.util.List;

/**
 * Modify the applications defaults for the user selected analysis.
 * Use the same panel widget to edit the options as we do when setting them
 * for the particular analysis. 
 *
 */
public class EditAnalysisDefaultOptionsCommand extends ThreadedCommand
{

    private AnalysisOptionsDetailsPanel _panel;
    private EditAnalysisDefaultsDialog _dialog;
    
    /**
     * Constructor.
     * 
     * @param panel
     */
    public EditAnalysisDefaultOptionsCommand(AnalysisOptionsDetailsPanel panel)
    {
        this._panel = panel;
    }

    /**
     * Edit the analysis defaults for a given type. 
     *
     * @see com.ralnoro.analytics.mfg.warranty.app.command.ThreadedCommand#execute()
     */
    protected void execute() throws Exception
    {
        // With no input field holder there is nothing to edit, so the command does nothing.
        if (_panel.getInputFieldHolder() != null)
        {        
            AnalysisManagerProxy analysisProxy = WarrantyAnalysisApplication.getInstance().getAnalysisManager();                
            
            String message = _panel.getConfirmEditMessage();
            String okMessage = _panel.getOKButtonMessage();
            String[] buttonLabels = new String[] {okMessage, Const.CANCEL_LABEL};
            
            // If the user declines the confirmation, the command ends with no change.
            boolean rc = Message.showConfirmMessage(message, buttonLabels, "editAnalyisDefaultsShowOnce");
            if (rc)
            {
                
                AppUtil.runSyncSWT(new Runnable()
                {
                    public void run()
                    {
                        _dialog = new EditAnalysisDefaultsDialog(_panel.getShell(), _panel.getInputFieldHolder());
                        _dialog.open();                    
                    }
                });
                
                // _dialog is assigned inside the UI runnable and read here after runSyncSWT
                // returns. This relies on the dialog having been closed by that point.
                if (_dialog.returnIsOK())
                {
                    WarrantyType wrtyType = _panel.getSelectedWarrantyType();
                    AnalysisType analysisType = _panel.getSelectedAnalysisType();
                    // Captured before the defaults are updated. As noted below, the update leaves
                    // the current values untouched, so this same holder is put back on the panel.
                    final InputFieldHolder currentInputFieldHolder = _panel.getInputFieldHolder();
                    
                    final List options = _dialog.getAnalysisOptions();
                    
                    // this updates the defaults for all input fields of THIS analysis type 
                    // but does NOT update the currently selected input field values.
                    analysisProxy.updateAnalysisOptionDefaultValues(wrtyType, analysisType, options);
    
                    // now update the view ONLY with the updated ui updates.
                    AppUtil.runSyncSWT(new Runnable()
                    {
                        public void run()
                        {
                            _panel.setInputFieldHolder(currentInputFieldHolder);
                        }
                    });
                }
            }
        }
    }
}
