/*
 * Opens a dialog for choosing the dependencies of the task in the current TemplateHub selection.
 * initDialogAction builds a DependencySelectionForm for the task and sets the dialog message and
 * title. When nothing is selected, or the selected value is not a task, it clears
 * makeVisibleOnExecute so the dialog is not shown, and it warns in the second case. onOK passes
 * the result to the form, and validation always succeeds.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.template.editor.TemplateApp;
import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.editing.DependencySelectionForm;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ITask;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.Node;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.treetable.TreeTable;
import com.ralnoro.analytics.avp.util.IListener;
import com.ralnoro.analytics.avp.util.ISelection;

import javax.swing.JFrame;

public class EditDependenciesAction extends DialogAction implements IListener {

    DependencySelectionForm inputForm;
    ITask selectedAction;

    public EditDependenciesAction(final String label) {
        super();
        setName(label);
    }

    /**
     * Selection events are ignored, so the enabled state does not follow the selection.
     */
    public void handleEvent(Object source) {

    }

    public JFrame getDialogParent() {
        return TemplateApp.getInstance().getAppFrame();
    }

    @Override
    public void initDialogAction() {
        ISelection selectionEvt = TemplateHub.getSelection();
        NodeInterface selectedNode = (NodeInterface) selectionEvt.getFirstSelected();
        if (selectedNode == null) {
            makeVisibleOnExecute = false;
            return;
        }
        // A non-task node shows an information dialog owned by the application frame before the
        // edit dialog is suppressed.
        if (!(selectedNode.getValue() instanceof ITask)) {
            AppDialog warningDlg = new AppInfoDialog(getDialogParent());
            warningDlg.setMessage(RB.getString("dialog_no_selected_task.txt"));
            warningDlg.setVisible(true);
            // no task selected - don't show the edit dpdc dialog
            makeVisibleOnExecute = false;
            return;
        } else {
            selectedAction = (ITask) selectedNode.getValue();
        }

        inputForm = new DependencySelectionForm(selectedAction);
        dialog.setContents(inputForm);
        // The message is the resource text followed by a space and the task name in double quotes;
        // for example, a task named Review adds "Review" after the text.
        dialog.setMessage(RB.getString("dialog_select_dpdc_for_task.txt") +" \""+selectedAction.getName()+"\"");
        dialog.setTitle(RB.getString("dialog_select_dpdc.txt"));
    }

    @Override
    protected void gainedFocus() {
    }

    @Override
    protected boolean onValidate() {
        return true;
    }

    @Override
    protected void onEnterKey() {
        // Hide, apply through the form, dispose, then clear the dialog reference, in that order.
        if (onValidate()) {
            dialog.setVisible(false);
            onOK();
            dialog.getJDialog().dispose();
            dialog = null;
        }
    }

    @Override
    protected void onOK() {
        inputForm.onOK();
    }

    /**
     * Returns null for every id, so addNewObject below reads a null name and description.
     */
    protected Object getProp(String id) {
        return null;
    }

    /**
     * Adds a new Node named from getProp under the selected node, then fires a data change on the
     * selection's tree table so it redraws.
     */
    protected void addNewObject() {
        String name = (String) getProp("name");
        String desc = (String) getProp("desc");

        ISelection selectionEvt = TemplateHub.getSelection();
        TreeTable table = ( TreeTable ) selectionEvt.getSource();
        NodeInterface selectedNode = (NodeInterface) selectionEvt.getFirstSelected();
        NodeInterface newNode = new Node(name);

        // add nodes
        selectedNode.add(newNode);
        // refresh tree
        table.getTreeTableModel().fireTableDataChanged();
    }

}
