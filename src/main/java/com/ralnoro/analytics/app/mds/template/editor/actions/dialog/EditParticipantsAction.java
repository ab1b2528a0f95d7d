/*
 * Opens a dialog for choosing the participants of the selected task, using a
 * ParticipantsSelectionForm built from the task and the ParticipantsData given at construction.
 * initDialogAction suppresses the dialog when nothing is selected, and it fills in contents,
 * message and title only when the selected value is a task. onOK hands the result to the form, and
 * validation always succeeds.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.template.editor.TemplateApp;
import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.editing.ParticipantsData;
import com.ralnoro.analytics.app.mds.template.editor.editing.ParticipantsSelectionForm;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ITask;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.swing.node.Node;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.treetable.TreeTable;
import com.ralnoro.analytics.avp.util.IListener;
import com.ralnoro.analytics.avp.util.ISelection;

import java.text.MessageFormat;

import javax.swing.JFrame;

public class EditParticipantsAction extends DialogAction implements IListener {

    ParticipantsSelectionForm inputForm;
    ITask selectedAction;
    /**
     * Data passed to the constructor and handed to each form this action builds.
     */
    ParticipantsData cellData;

    public EditParticipantsAction(String label, ParticipantsData data) {
        super();
        setName(label);
        cellData = data;
    }

    public void handleEvent(Object source) {
    }

    public JFrame getDialogParent() {
        return TemplateApp.getInstance().getAppFrame();
    }

    @Override
    public void initDialogAction() {
        ISelection selectionEvt = TemplateHub.getSelection();
        NodeInterface selectedNode = (NodeInterface) selectionEvt.getFirstSelected();
        // With no selection, makeVisibleOnExecute is cleared so the dialog is not shown.
        if (selectedNode == null) {
            makeVisibleOnExecute = false;
            return;
        }

        // get selected object
        Object selectedValue = selectedNode.getValue();

        // if selected node value is an action
        if (selectedValue instanceof ITask) {

            selectedAction = (ITask) selectedValue;

            inputForm = new ParticipantsSelectionForm(selectedAction, cellData);
            dialog.setContents(inputForm);

            String msg = RB.getString("TemplateEditor.dialog.participant.message.fmt.txt");
            // The task name fills placeholder {0} of the resource pattern; a pattern such as 'Edit
            // {0}' with a task named Review gives 'Edit Review'.
            dialog.setMessage(MessageFormat.format(msg, selectedAction.getName()));

            dialog.setTitle(RB.getString("TemplateEditor.dialog.participant.title.txt"));
        }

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
        // Hide, apply, dispose, then drop the dialog reference, but only after validation passes.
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

    protected Object getProp(String id) {
        return null;
    }

    /**
     * Adds a Node named by getProp, which returns null here, under the selected node, then
     * refreshes the selection's tree table.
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
