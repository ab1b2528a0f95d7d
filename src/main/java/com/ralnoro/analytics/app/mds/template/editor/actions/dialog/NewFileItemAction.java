/*
 * Dialog action that adds a file item to the file list held by the selected node. BaseNewAction
 * collects the name and description, and addNewObject hands them to
 * StatModelTemplateFactory.createFileItem and then refreshes the selected view.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.StatModelTemplateFactory;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IFileList;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.ISelection;

public class NewFileItemAction extends BaseNewAction {

    public NewFileItemAction(String label) {
        super(label);
        // The action is enabled only for selections that ActionUtil accepts for IFileList values;
        // it stays disabled until the first selection event.
        this.type = new Class[] { IFileList.class };
        setEnabled(false);
    }

    @Override
    public void initDialogAction() {
        super.initDialogAction();

        dialog.setTitle(RB.getString("dialog_action_template_new_file_item_title"));
        dialog.setMessage(RB.getString("dialog_action_template_new_file_item_message"));

    }

    @Override
    protected void addNewObject() {
        String name = (String) getProp("name");
        String desc = (String) getProp("desc");

        ISelection selectionEvt = TemplateHub.getSelection();
        NodeInterface selectedNode = (NodeInterface) selectionEvt.getFirstSelected();
        // The cast relies on the enabling check having limited the selection to a node holding an
        // IFileList.
        IFileList fileList = (IFileList) selectedNode.getValue();

        StatModelTemplateFactory.createFileItem(fileList, name, desc);

        TemplateHub.getSelectedView().updateData();

    }

}
