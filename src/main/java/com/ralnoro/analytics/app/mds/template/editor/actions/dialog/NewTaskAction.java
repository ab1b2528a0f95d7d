/*
 * Creates a new task under the milestone selected in the template editor, through a dialog built
 * by the base new-item action. The constructor records IMilestone as the accepted selection type
 * and starts the action disabled. initDialogAction adds a task-type choice to the form. onValidate
 * rejects a name already used by a sibling task, and addNewObject then builds the task and
 * refreshes the view. Both of those methods read the selection again from TemplateHub and cast the
 * first selected node's value to IMilestone, so the selection must still hold a milestone when
 * they run.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions.dialog;

import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.i18n.RB;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.LifecycleTemplateFactory;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IMilestone;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ITask;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl.Task;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;
import com.ralnoro.analytics.avp.util.ISelection;

import java.util.Iterator;

public class NewTaskAction extends BaseNewAction
{
	public NewTaskAction(String name)
	{
		super(name);

		type = new Class[]{IMilestone.class};
		setEnabled(false);
	}

	@Override
	public void initDialogAction() {
		super.initDialogAction();

		dialog.setTitle(RB.getStringResource("lcproperty_dialog_new_task.txt"));
		dialog.setMessage(RB.getStringResource("lcproperty_dialog_create_new_task.txt"));
		// Added after the base setup has built the form, and before the refresh, so the new row
		// appears; the key "type" is what addNewObject reads back as a ChoiceList.
		PropertyTable.createProperty("type", RB.getStringResource("lcproperty_dialog_type.txt"), Task.createTypeList(null), inputForm.generalNode, null, true, true);
		inputForm.refresh();
	}

	@Override
	protected boolean onValidate() {
		boolean rtnVal = true;
		
		if (!super.onValidate())
			return false;
		String name = (String) getProp("name");
		
		ISelection selectionEvt = TemplateHub.getSelection();
		NodeInterface selectedNode = (NodeInterface) selectionEvt.getFirstSelected();
		Object value = selectedNode.getValue();
		IMilestone parent = (IMilestone) value;
		// Each existing task's name is compared with equals, so matching is case-sensitive; any
		// match shows the info dialog and makes validation return false.
		Iterator iter = parent.getTasks().iterator();
		while(iter.hasNext()) {
			ITask task = (ITask)iter.next();
			if (task.getName().equals(name)) {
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
		// The chosen entry's string is passed back through Task.createTypeList to build the value
		// stored by setTaskType.
		String type = ((ChoiceList)getProp("type")).getSelectedItemAsString();
		
		ISelection selectionEvt = TemplateHub.getSelection();
		NodeInterface selectedNode = (NodeInterface) selectionEvt.getFirstSelected();
		Object value = selectedNode.getValue();
		IMilestone parent = (IMilestone) value;
		ITask task = LifecycleTemplateFactory.createTask(parent, name, desc);
		// Only a task the factory actually returns gets its type set and the selected view
		// redrawn.
		if (task != null) {
			task.setTaskType(Task.createTypeList(type));
			TemplateHub.getSelectedView().updateData();
		}
	}
}
