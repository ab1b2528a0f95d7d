package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.calcdataitem.CalcVarDialog;
import com.ralnoro.analytics.crm.app.diagram.ChooseVariablePanel;
import com.ralnoro.analytics.crm.app.diagram.inbound.TreeValuePanel;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;

import java.util.List;

/**
 * EditCalcVarCommand is the command used to edit calculated data variables.  This can be called on the
 * {@link ChooseVariablePanel} or on the {@link TreeValuePanel}, which is passed as the argument to the
 * execute method.
 */
public class EditCalcVarCommand extends ThreadedCommand {

    /**
     * Set only after a successful save. In postExecute, a non-null value means a variable was
     * saved and should be selected.
     */
    private String _calcItemId = null;
    /**
     * Filled only for a ChooseVariablePanel, then passed to refreshPatterns in postExecute.
     */
    private List _dataPatterns = null;

    /**
     * Sets the dialog waiting state to true for the execute argument.
     * 
     * @param args the arguments passed to the execute method
     */
    protected void preExecute(Object args) throws Exception {
        setDialogWaitingState(args, true);
    }

    /**
     * Loads the calculated item definition, shows the edit dialog, save the updated definition, and
     * refreshes the components.
     * 
     * @param args the arguments passed to the execute method
     */
    protected void executeThreaded(Object args) throws Exception {
        // Stays null for TreeValuePanel contexts other than String, NodeDataDO or StandardReplyDO.
        // A null value is stored on the saved item as is.
        String nodeId = null;
        // Only a chooser panel that shows a subject supplies this. TreeValuePanel never sets it.
        String subjectId = null;
        List dataPatterns;
        VarInfoDO selectedVar;

        if (args instanceof ChooseVariablePanel) {
            ChooseVariablePanel varPanel = (ChooseVariablePanel)args;
            if (varPanel.isSubjectVisible()) {
                subjectId = varPanel.getSelectedSubject().getId();
            }
            dataPatterns = varPanel.getDataPatterns();
            nodeId = varPanel.getNodeId();
            selectedVar = varPanel.getSelectedVariable();
        }
        else if (args instanceof TreeValuePanel) {
            TreeValuePanel treePanel = (TreeValuePanel)args;
            dataPatterns = treePanel.getDataPatterns();
            Object varContext = treePanel.getVarContext();
            // Current cases for context are String, NodeDataDO, or StandardReplyDO.  For node data just use
            // the node ID, otherwise use a standard reply identifier.
            if (varContext instanceof String) {
                nodeId = (String)varContext;
            }
            else if (varContext instanceof NodeDataDO) {
                nodeId = ((NodeDataDO)varContext).getNodeId();
            }
            else if (varContext instanceof StandardReplyDO) {
                // Having a value for standard reply is different than simply setting it to null.  For standard
                // reply the value must be set.  For other contexts as null, leaving null is the default.
                nodeId = "standardReplyContext";
            }
            selectedVar = treePanel.getSelectedVar();
        }
        else {
            throw new IllegalArgumentException("Unknown execute argument.");
        }
        // Checked after both branches, so either panel rejects a missing or non-calculated
        // selection before any flow call.
        if (selectedVar == null || !selectedVar.isCalculatedItem()) {
            throw new IllegalStateException("Invalid variable selected for edit.");
        }
        // Load calculated item definition and call edit dialog.
        FlowInterface flow = AppHelper.getCurrentFlow();
        if (flow == null) {
            throw new IllegalStateException("Current flow not found.");
        }
        CalculatedItemDO calcItem = flow.getCalculatedItemDO(getSID(), selectedVar);
        // If the item is already used in the flow, its type cannot be changed in the dialog.
        boolean itemInUse = flow.isCalculatedDataItemInUse(selectedVar.getId());
        CalcVarDialog dialog = new CalcVarDialog(getFrame(), dataPatterns, subjectId, calcItem, flow);
        dialog.setTypeEnabled(!itemInUse);
        if (showDialog(dialog)) {
            CalculatedItemDO updatedCalcItem = dialog.getUpdatedCalcItem();
            // The node context from the calling panel replaces any node ID on the dialog's item
            // before saving.
            updatedCalcItem.setNodeId(nodeId);
            // The edited item is saved through createCalculatedDataItem. The returned ID becomes
            // the new selection.
            VarInfoDO var = flow.createCalculatedDataItem(updatedCalcItem);
            _calcItemId = var.getId();
            // If the original args was a panel, refresh the data patterns.
            if (args instanceof ChooseVariablePanel) {
                // Reloaded with the same node context so the list includes the saved item.
                _dataPatterns = flow.getDataPatterns(getSID(), new DataPatternContextDO(nodeId));
            }
            // If the args was the tree value panel, refresh the panel.
            else {
                ((TreeValuePanel)args).refresh(true);
            }
        }
    }

    /**
     * Refreshes the component and sets the selection for the new variable
     * 
     * @param args the arguments passed to the execute method
     */
    protected void postExecute(Object args) {
        // Null when the dialog was cancelled, so the panel is left untouched.
        if (_calcItemId != null) {
            // If the original args was a panel, refresh the patterns and set the selection.
            if (args instanceof ChooseVariablePanel) {
                ChooseVariablePanel varPanel = (ChooseVariablePanel)args;
                varPanel.refreshPatterns(_dataPatterns);
                varPanel.setSelectedVariable(_calcItemId);
            }
            // If the args was the tree value panel, select the variable.
            else {
                TreeValuePanel treePanel = (TreeValuePanel)args;
                treePanel.setSelectedVar(_calcItemId);
            }
        }
    }

    /**
     * Sets the dialog waiting state to false for the execute argument.
     * 
     * @param args the arguments passed to the execute method
     */
    protected void cleanup(Object args) {
        setDialogWaitingState(args, false);
    }

    /**
     * Returns false because this edit should not change the Application state.
     * 
     * @return false
     */
    protected boolean changeAppWorkingState() {
        // Editing a calculated item does not change the application working state.
        return false;
    }
}
