/*
 * Deletes the selected node's model object from the active template after the user confirms.
 * preExecute builds a confirmation message from the selected node's label and marks the action
 * canceled if the user declines. performExecute picks a branch from the node's type string,
 * removes the wrapped object from its owner, refreshes the selected view, then restores a
 * selection in the table or tree. handleEvent listens for selection changes and enables the action
 * only when ActionUtil accepts the selection against the class array.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions;

import com.ralnoro.analytics.app.mds.template.editor.TemplateApp;
import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.i18n.TemplateText;
import com.ralnoro.analytics.app.mds.template.editor.models.api.ITemplate;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ILifecycle;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ILifecycleTemplate;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IMilestone;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ITask;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IFileItem;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IProperty;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IPropertyCategory;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IStatModelTemplate;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.tree.AppTree;
import com.ralnoro.analytics.avp.swing.treetable.TreeTable;
import com.ralnoro.analytics.avp.util.BaseTXT;
import com.ralnoro.analytics.avp.util.IListener;
import com.ralnoro.analytics.avp.util.ISelection;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

public class DeleteAction extends AppAction implements IListener 
{
	private static final long serialVersionUID = 310;
	/**
	 * Model classes whose nodes make the action eligible; handleEvent passes this array to
	 * ActionUtil.isValidNodeSelection.
	 */
	static Class[]  type =
    {
        ITask.class,
        IMilestone.class,
        IFileItem.class,
        IProperty.class
    };
	
	public DeleteAction(String name)
	{
		setName(name);
		// Starts disabled, so only a selection event through handleEvent can enable it.
		setEnabled(false);
	}

	protected void performExecute(ActionEvent e)
	{
		NodeInterface node =(NodeInterface)TemplateHub.getSelection().getFirstSelected();
		// The parent is read before the model changes so the stat model tree can select it once
		// the child is gone.
		NodeInterface parent =(NodeInterface)node.getParent();
		ITemplate template = TemplateHub.getActiveTemplate();
		TreeTable table = null;
		AppTree tree = null;
		int selectedRowIndex = -1;
		// Inside this method the local string hides the static class array; it holds the node kind
		// ("Action", "Milestone", "File", "Properties" or "Property") that picks the branch below.
		String type = node.getType();
		
		// Lifecycle templates are shown in a TreeTable, so the selection source is cast to it and
		// the selected row is recorded before the row disappears.
		if (template instanceof ILifecycleTemplate)
		{
			table = (TreeTable)TemplateHub.getSelection().getSource();
			selectedRowIndex = table.getSelectedRow();
		}
		// Stat model templates are shown in an AppTree, which is used afterwards to select the
		// parent node.
		if (template instanceof IStatModelTemplate)
		{
			tree = (AppTree)TemplateHub.getSelection().getSource();
		}
		
		// An "Action" node wraps an ITask, and the task is removed through the milestone that owns
		// it.
		if (type.equals("Action"))
		{
			ITask task = (ITask)node.getValue();
        	IMilestone milestone = task.getMilestone();
        	milestone.removeTask(task);
		}
		else if (type.equals("Milestone"))
		{
			IMilestone ms = (IMilestone)node.getValue();
			ILifecycle lc = ms.getLifecycle();
			lc.removeMilestone(ms);
		}
		else if (type.equals("File"))
		{
			IFileItem file = (IFileItem)node.getValue();
			file.getParent().removeFile(file);
		}
		else if (type.equals("Properties"))
		{
			IPropertyCategory category = (IPropertyCategory)node.getValue();
			// A category is removed through its parent's category collection rather than by a call
			// on the parent itself.
			category.getParent().getPropertyCategories().removeCategory(category);
		}
		else if (type.equals("Property"))
		{
			IProperty prop = (IProperty)node.getValue();
			prop.getParent().removeProperty(prop);
		}
		// should set the latest data into the view
        TemplateHub.getSelectedView().updateData();
		if (template instanceof ILifecycleTemplate)
		{
			// Selects the row just above the deleted one; for example, deleting row 5 leaves row 4
			// selected.
			selectedRowIndex = selectedRowIndex -1;
			table.setRowSelectionInterval(selectedRowIndex,selectedRowIndex);
		}
		if ( template instanceof IStatModelTemplate)
			tree.selectNode(parent);
	}

	protected void postExecute(ActionEvent e)
	{
	}

	protected void preExecute(ActionEvent e)
	{
		// The cast makes the one-element array act directly as the format arguments, so {0} in
		// DELETE_CONFIRM receives the node label looked up through BaseTXT.
		String dialogMsg = MessageFormat.format(TemplateText.DELETE_CONFIRM, (Object[]) new String[]
            { BaseTXT.getString(TemplateHub.getSelection().getFirstSelected().toString()) });
		String dialogTitle = TemplateText.DELETE_CONFIRM_DIALOG_TITLE;
		boolean isConfirmed = DialogHelper.askUserToConfirm(TemplateApp.getInstance().getAppFrame(), dialogMsg, dialogTitle);
		// A declined dialog sets the action to canceled, and a confirmed one clears that flag.
		setActionCanceled(!isConfirmed);
	}
	
	public void handleEvent(Object source)
	{
		// Events from sources other than a selection are ignored and leave the enabled state
		// unchanged.
		if(source instanceof ISelection)
			setEnabled(ActionUtil.isValidNodeSelection(type, (ISelection)source));
	}
	
}
