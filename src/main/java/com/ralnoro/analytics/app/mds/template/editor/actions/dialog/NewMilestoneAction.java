/*
 * Dialog action that adds a milestone to the lifecycle held by the selected node. It extends the
 * base input form with a type choice and rejects a name already used by a milestone of that
 * lifecycle. It then creates the milestone through LifecycleTemplateFactory, sets its type and
 * refreshes the view.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions.dialog;

import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.i18n.RB;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.LifecycleTemplateFactory;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ILifecycle;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IMilestone;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl.Milestone;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;
import com.ralnoro.analytics.avp.util.DisplayDataItem;
import com.ralnoro.analytics.avp.util.ISelection;

import java.util.Iterator;

public class NewMilestoneAction extends BaseNewAction {

    public NewMilestoneAction(String label) {
        super(label);
        this.type = new Class[] { ILifecycle.class };
        setEnabled(false);
    }

    @Override
    public void initDialogAction() {
        // Once the base form is in place, a type choice built by Milestone.createTypeList(null) is
        // added to the form's general node, and the form is refreshed so the new row shows.
        super.initDialogAction();

        dialog.setTitle(RB.getStringResource("lcproperty_dialog_new_milestone.txt"));
        dialog.setMessage(RB.getStringResource("lcproperty_dialog_create_new_milestone.txt"));

        // add type property
        PropertyTable.createProperty("type", RB.getStringResource("lcproperty_dialog_milestone_type.txt"),
                Milestone.createTypeList(null), inputForm.generalNode, null, true, true);

        // refresh the property sheet
        inputForm.refresh();
    }

    @Override
    protected boolean onValidate() {
        boolean rtnVal = true;
        // Required-property failures from the base class end validation before the name check
        // runs.
        if (!super.onValidate()) {
            return false;
        }
        String name = (String) getProp("name");

        ISelection selectionEvt = TemplateHub.getSelection();
        NodeInterface selectedNode = (NodeInterface) selectionEvt.getFirstSelected();
        Object value = selectedNode.getValue();
        ILifecycle parent = (ILifecycle) value;
        // Names are compared with case-sensitive equals against every milestone of the parent.
        // With an existing Design, a new Design is rejected while design passes, and each match
        // shows its own information dialog.
        for (Iterator iter = parent.getMilestones().iterator(); iter.hasNext();) {
            IMilestone mStone = (IMilestone) iter.next();
            if (mStone.getName().equals(name)) {
                AppDialog infoDlg = new AppInfoDialog();
                String msg = RB.getStringResource("TemplateEditor.name.txt");
                infoDlg.setMessage(msg);
                infoDlg.setVisible(true);
                rtnVal = false;
            }
        }
        return rtnVal;
    }

    @Override
    protected void addNewObject() {
        String name = (String) getProp("name");
        String desc = (String) getProp("desc");
        ChoiceList typeChoice = (ChoiceList) getProp("type");
        // The chosen type is the name of the DisplayDataItem selected in the ChoiceList.
        String type = ((DisplayDataItem) typeChoice.getSelectedItem()).getName().toString();

        ISelection selectionEvt = TemplateHub.getSelection();
        NodeInterface selectedNode = (NodeInterface) selectionEvt.getFirstSelected();
        Object value = selectedNode.getValue();
        ILifecycle parent = (ILifecycle) value;
        IMilestone ms = LifecycleTemplateFactory.createMilestone(parent, name, desc);
        // The factory may return null; in that case no type is set and the view is not refreshed.
        if (null != ms) {
            ms.setMilestoneType(Milestone.createTypeList(type));
            TemplateHub.getSelectedView().updateData();
        }
    }

}
