/*
 * Edits the treatment campaign set of an arbitration group from a grid cell editor. If there is no
 * group, or the group has no set ID, executeThreaded shows a picker over the PackagePanel's
 * top-level dialog and records the chosen set ID; otherwise the group's existing set is used.
 * postExecute loads that set, carries the group's variable values over, and shows a variables
 * dialog. On OK it writes the set into the group, creating the group if needed, and pushes it to
 * the editor and panel. When no set is loaded, the cell and the panel's set are cleared.
 * _okClicked and _setId carry the outcome from executeThreaded to postExecute.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.treatment.PackagePanel;
import com.ralnoro.analytics.crm.app.treatment.SelectTreatmentCampaignSetDialog;
import com.ralnoro.analytics.crm.app.treatment.TreatmentCampaignSetVariablesDialog;
import com.ralnoro.analytics.crm.app.treatment.TreatmentSetCellEditor;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

/**
 * Command for the Select Treatment Campaign Set Dialog.
 * when we editted in arbitration grid
 */
public class SelectTreatmentCampaignSetDialogCommand extends ThreadedCommand {

    /**
     * True when the picker was confirmed, or when the group already had a set and no picker was
     * shown; postExecute does nothing while it is false.
     */
    private boolean _okClicked = false;
    private FlowInterface _flow;
    private Object _varContext;

    private TreatmentSetCellEditor _editor;

    private ArbitrationGroupDO _arb;

    /**
     * Reset at the start of each executeThreaded; it stays null if the picker is confirmed with
     * nothing selected.
     */
    private String _setId;
    public boolean okClicked() {
        return _okClicked;
    }

    /**
     * Constructor.
     * @param flow
     * @param varContext
     */
    public SelectTreatmentCampaignSetDialogCommand(TreatmentSetCellEditor editor, ArbitrationGroupDO arb, FlowInterface flow, Object varContext) {
        _editor = editor;
        _arb = arb;
        _flow = flow;
        _varContext = varContext;
    }

    protected void preExecute(Object args) throws Exception {
        setDialogWaitingState(args, true);
    }

    protected void executeThreaded(Object args) throws Exception {
        _setId = null;
        _okClicked = false;
        // Example: a group whose set ID is present skips the picker, leaves _setId null and sets
        // _okClicked; postExecute then falls back to the group's own ID.
        if (_arb == null || _arb.getTreatmentCampaignSetID() == null) {
            //display treatment campaign dialog
            PackagePanel panel = (PackagePanel) args;
            // The cast requires the panel's top-level ancestor to be a Dialog.
            SelectTreatmentCampaignSetDialog dialog = new SelectTreatmentCampaignSetDialog((Dialog) panel.getTopLevelAncestor());
            if (showDialog(dialog)) {
                _okClicked = true;
                TreatmentCampaignSetConciseInfoDO pcdo = dialog.getSelectedTreatmentCampaignSet();
                // Example: with no group, confirming with nothing selected leaves _setId null, so
                // postExecute loads nothing and clears the cell.
                if(pcdo != null) {
                    _setId = pcdo.getId();
                }
            }
        } else {
            _okClicked = true;
        }
    }

    protected void postExecute(Object args) throws Exception {
        if (_okClicked) {

            TreatmentCampaignSetDO selectedTreatmentCampaignSet = null;
            PackagePanel panel = (PackagePanel) args;
            // Falls back to the group's current set when the picker gave no ID.
            if (_arb != null && _setId == null) {
                _setId = _arb.getTreatmentCampaignSetID();
            }
            if (_setId != null) {
                TreatmentCampaignSet campSet = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(
                        getMAUser());
                // Loads the set and then calls release with the same session and ID before its
                // data is used.
                selectedTreatmentCampaignSet = campSet.load(getSID(), _setId, false, false);
                campSet.release(getSID(), _setId);

                // Need to sync values in input variables
                if (_arb != null && selectedTreatmentCampaignSet.getId().equals(_arb.getTreatmentCampaignSetID())) {
                    // Only when the loaded set is the group's own set: syncValues copies the
                    // group's stored values onto the freshly loaded variables so earlier entries
                    // show in the dialog.
                    selectedTreatmentCampaignSet.setInputVariables(syncValues(_arb.getInputVariables(), selectedTreatmentCampaignSet
                            .getInputVariables()));
                }
            }

            if (selectedTreatmentCampaignSet != null) {

                Frame owner = (Frame) getApp().getAppHost();
                TreatmentCampaignSetVariablesDialog dialog = new TreatmentCampaignSetVariablesDialog(owner, selectedTreatmentCampaignSet,
                        _flow, _varContext);
                
				dialog.pack();
				dialog.setLocationRelativeTo ( owner );
				// Shown with setVisible instead of showDialog; okClicked is read straight after.
				dialog.setVisible(true);

                if (dialog.okClicked()) {
                    selectedTreatmentCampaignSet = dialog.getUpdatedTreatmentCampaignSet();
                    if (_arb == null) {
                        _arb = new ArbitrationGroupDO();
                        // A group created here gets priority -1.
                        _arb.setPriority(-1);
                    }
                    _arb.setTreatmentCampaignSetName(selectedTreatmentCampaignSet.getName());
                    _arb.setTreatmentCampaignSetID(selectedTreatmentCampaignSet.getId());
                    _arb.setTreatmentCampaignSetFolder(selectedTreatmentCampaignSet.getFolder());
                    _arb.setInputVariables(selectedTreatmentCampaignSet.getInputVariables());
                    // The editor value is a two-element list: the group at index 0 and null at
                    // index 1.
                    List params = new ArrayList();
                    params.add(0, _arb);
                    params.add(1, null);
                    _editor.setCellEditorValue(params);
                    // Stopped only after the value is set, so the editor commits the new group.
                    _editor.stopCellEditing();
                    panel.setMultipleSets(_arb);
                }
                dialog.dispose();
            } else {
                // No set was loaded, so the editor gets null at both indexes and the panel's group
                // is cleared.
                List params = new ArrayList();
                params.add(0, null);
                params.add(1, null);
                _editor.setCellEditorValue(params);
                _editor.stopCellEditing(); 
                panel.setMultipleSets((ArbitrationGroupDO) null);

            }

        }

    }

    protected void cleanup(Object args) {
        setDialogWaitingState(args, false);
    }

    /**
     * For each variable in noValueList, indexOf finds an equal entry in valueList, and that
     * entry's value is copied onto it. The items are changed in place and the same list is
     * returned; if either list is null, noValueList is returned untouched. Example: valueList
     * [a=5] and noValueList [a, b] give a=5, with b unchanged.
     */
    private List<IBVariableDO> syncValues(List<IBVariableDO> valueList, List<IBVariableDO> noValueList) {
        List<IBVariableDO> retVal = noValueList;

        if (valueList != null && noValueList != null) {
            for (IBVariableDO item : noValueList) {
                int valueIndex = valueList.indexOf(item);
                if (valueIndex != -1) {
                    IBVariableDO valueItem = valueList.get(valueIndex);
                    item.setValue(valueItem.getValue());
                }
            }
        }

        return retVal;
    }

}
