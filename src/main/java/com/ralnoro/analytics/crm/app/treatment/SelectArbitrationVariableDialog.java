/*
 * Dialog that shows a tree of data-pattern variables so the user can pick one as an arbitration
 * variable. The tree is filled by RefreshArbitrationVariablesCommand, which receives this dialog
 * together with the selected treatments, while the dialog exposes its flow, data patterns,
 * variable context and setTreeNodes. OK is enabled only when every selected tree object is a
 * VarInfoDO, and validateData rejects a variable whose id already appears in the list of SortByDO
 * entries given to the constructor.
 */
package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.RefreshArbitrationVariablesCommand;
import com.ralnoro.analytics.crm.app.diagram.inbound.DataPatternCache;
import com.ralnoro.analytics.crm.app.diagram.inbound.DataPatternTreePanel;
import com.ralnoro.analytics.crm.app.diagram.inbound.ReplyNodeDialog;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Dialog for choosing a variable.  Checks the chosen variable against the currently
 * set arbitration variables to ensure that the same variable is not chosen twice.
 */
public class SelectArbitrationVariableDialog extends BaseDialog {
    private FlowInterface _flow;
    private Object _varContext;
    private DataPatternTreePanel _dpPanel;
    private DataPatternCache _dpCache;
    private List _selectedList;
    private List _selectedTreatments;

    public SelectArbitrationVariableDialog(Dialog owner, FlowInterface flow, Object varContext, DataPatternCache dpCache, 
                                           VarRefDO value, List selectedList, List selectedTreatments) {
        super(owner);
        setTitle(AppResources.getResource("SelectArbitrationVariableDialog.title"));
        _flow = flow;
        // Kept as a plain Object, but getVarContext casts it to ReplyNodeDialog, so any other type
        // fails there with ClassCastException.
        _varContext = varContext;    // ReplyNodeDialog in this case
        _dpCache = dpCache;
        _selectedList = selectedList;
        _selectedTreatments = selectedTreatments;
        initDialog( "maug_arbitration_var");

        // The first load keeps the existing data-pattern cache; the preselection below runs after
        // it, once the refresh command has run.
        refresh(false);

        if (value != null) {
            _dpPanel.setSelectedVar(value.getVarInfoId());
        }
    }

    public void refresh(boolean clearCache) {
        // Clearing empties the shared DataPatternCache, which affects every other holder of the
        // same cache object.
        if (clearCache) {
            _dpCache.clearDataPatternCache();
        }

        RefreshArbitrationVariablesCommand cmd = new RefreshArbitrationVariablesCommand(_selectedTreatments);
        cmd.execute(this);      // pass this dialog as Component for Message usage
    }

    /**
     * Gets the selected variable in the dialog.
     *
     * @return VarInfoDO object, or null if no variable is selected.
     */
    public VarInfoDO getSelectedVar() {
        return _dpPanel.getSelectedVar();
    }

    public List getSelectedVariables() {
        return _dpPanel.getSelectedObjects();
    }

    /**
     * Sets the variable that should be selected in the dialog.
     *
     * @param varInfoId id of the variable info object.
     */
    public void setSelectedVar(String varInfoId) {
        _dpPanel.setSelectedVar(varInfoId);
    }

    public List getDataPatterns() {
        return _dpCache.getDataPatternCache();
    }

    public FlowInterface getFlow() {
        return _flow;
    }

    public Object getVarContext() {
        // Returns the reply dialog's node data rather than the context object itself.
        ReplyNodeDialog dlg = (ReplyNodeDialog)_varContext;
        Object r = dlg.getReplyNodeData();
        return r;
    }

    public void setTreeNodes(List nodes) {
        _dpPanel.setTreeNodes(nodes);
        // Replacing the nodes can change the selection, so the OK state is recomputed.
        updateControlStates();
    }

    public VarInfoDO getSelectedVariable() {
        return _dpPanel.getSelectedVar();
    }

    protected void updateControlStates() {
        List vars = getSelectedVariables();
        // Example: no selection, or any selected object that is not a VarInfoDO, leaves OK
        // disabled; the loop stops at the first object that fails.
        boolean enabled = (vars != null && vars.size() > 0);
        if (enabled) {
            Iterator it = vars.iterator();
            while (it.hasNext() && enabled){
                Object obj = it.next();
                enabled = (enabled && obj instanceof VarInfoDO);
            }
        }
        setOKButtonEnabled(enabled);
    }

    protected boolean validateData() {
        boolean okToAdd = true;

        // if the list of selected vars exists, make sure the selected var
        // isn't already in the _selectedList list
        if (_selectedList != null) {
            Iterator it = _selectedList.iterator();
            String id = getSelectedVar().getId(); 
            while (it.hasNext() && okToAdd){ 
                SortByDO item = (SortByDO)it.next();
                if (item.getVarRef().getVarInfoId().equals(id)) {
                    okToAdd = false;
                    Message.showMessage(this, "SelectArbitrationVariableDialog.variableAlreadySelected.txt");
                }
            }
        }

        return okToAdd;
    }

    protected JPanel createContentPanel() {
        _dpPanel = new DataPatternTreePanel(false);
        _dpPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                String cmd = evt.getActionCommand();
                // Selection changes refresh the OK state, and double-clicking a leaf submits the
                // dialog as if OK were pressed.
                if (cmd.equals("selectionChanged")) {
                    updateControlStates();
                } else if (cmd.equals("leafDoubleClicked")) {
                    doOKClick();
                }
            }
        });
        // Single tree selection keeps getSelectedVar and the duplicate check working on one
        // variable.
        _dpPanel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.NORTHWEST;
        // The label spans the whole row above the tree.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        gc.insets = new Insets(0, 0, 2, 0);
        panel.add(new JLabel(AppResources.getResource("SelectArbitrationVariableDialog.table.control.label")), gc);

        gc.gridy = 1;
        gc.gridwidth = 1;
        gc.weighty = 1.0;
        // The tree takes all remaining space in both directions as the dialog is resized.
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_dpPanel, gc);
        panel.setPreferredSize(new Dimension(300, 200));
        return panel;
    }
}
