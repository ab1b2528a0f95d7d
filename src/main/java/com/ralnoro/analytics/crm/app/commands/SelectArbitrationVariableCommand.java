/*
 * Opens the variable picker for an arbitration sort-criteria table and appends one sort row per
 * chosen variable. The flow, variable context and selected treatments given to the constructor are
 * passed straight to SelectArbitrationVariableDialog. All changes to the table happen inside
 * executeThreaded, so postExecute has nothing left to do.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.treatment.ArbitrationSortCriteriaTablePanel;
import com.ralnoro.analytics.crm.app.treatment.SelectArbitrationVariableDialog;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;

import java.awt.Dialog;
import java.util.Iterator;
import java.util.List;

/**
 * This command shows the select variable dialog. It never
 * removes any already selected rows but simply adds to existing
 * selections.
 */
public class SelectArbitrationVariableCommand extends ThreadedCommand {
    
    /**
     * Kept only to pass on to the dialog, together with _varContext and _selectedTreatments.
     */
    private FlowInterface _flow;
    private IBVariableDO _var;
    private Object _varContext;
    private List _selectedTreatments;
    
    public SelectArbitrationVariableCommand(FlowInterface flow, Object varContext, List selectedTreatments) {
        _flow = flow;
        _varContext = varContext;
        _selectedTreatments = selectedTreatments;
    }
    
    protected void preExecute(Object arg) throws Exception {
        setDialogWaitingState(arg, true);
    }
    
    protected void executeThreaded(Object arg) throws Exception {
        ArbitrationSortCriteriaTablePanel panel = (ArbitrationSortCriteriaTablePanel) arg;
        // The currently selected row's variable reference seeds the dialog. The updated sort list
        // is also passed, so the dialog can see what is already chosen.
        VarRefDO initValue = panel.getSelectedVarRefDO();
        // The panel's top-level ancestor must be a Dialog to own the picker.
        SelectArbitrationVariableDialog dialog = new SelectArbitrationVariableDialog(
                (Dialog) panel.getTopLevelAncestor(), _flow, 
                _varContext, panel, initValue, panel.getUpdatedSortByList(), _selectedTreatments);

        if (showDialog(dialog)) {
            List vars = dialog.getSelectedVariables();
            
            // Rows are appended in the order the dialog returns them. Nothing is removed or
            // deduplicated here.
            Iterator it = vars.iterator();
            while(it.hasNext()) {
                VarInfoDO varInfo = (VarInfoDO)it.next();
                IBVariableValueDO value = new IBVariableValueDO(varInfo);
                SortByDO newItem = new SortByDO();
                newItem.setVarRef(new VarRefDO(varInfo));
                // The new reference is built from the VarInfoDO, and its name is then replaced by
                // the string form of an IBVariableValueDO built from the same info.
                newItem.getVarRef().setVarName(value.toString());
                panel.addRow(newItem);
            }            
        }
    }
    
    /**
     * Left empty because rows are added to the panel during executeThreaded.
     */
    protected void postExecute(Object arg) throws Exception {}
    
    protected void cleanup(Object arg) {
        setDialogWaitingState(arg, false);
    }
}
