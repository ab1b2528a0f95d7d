/*
 * Moves the selected task one place down within its milestone, or the selected milestone one place
 * down within its lifecycle, in a tree table view. handleEvent enables the action only for task or
 * milestone selections that are not already last. preExecute ends any cell edit, checks with the
 * model that the move is allowed, and cancels with a warning otherwise. performExecute asks the
 * model to move the item, refreshes the view when the move succeeds, and moves the table selection
 * down with the item.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions;

import com.ralnoro.analytics.app.mds.template.editor.TemplateApp;
import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.i18n.TemplateText;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ILifecycle;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IMilestone;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ITask;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.treetable.TreeTable;
import com.ralnoro.analytics.avp.util.IListener;
import com.ralnoro.analytics.avp.util.ISelection;

import java.awt.event.ActionEvent;

public class MoveNodeDownAction extends AppAction implements IListener
{
	private static final long serialVersionUID = 310;

	/**
	 * Only tasks and milestones can be reordered; handleEvent checks selections against this
	 * array.
	 */
	static Class[] type = { ITask.class, IMilestone.class };

	public MoveNodeDownAction(String name)
	{
		setName(name);
		setEnabled(false);
	}

	protected void performExecute(ActionEvent e)
	{
		NodeInterface node = (NodeInterface)TemplateHub.getSelection().getFirstSelected();
		// The selection source is cast to a TreeTable because tasks and milestones appear only in
		// the lifecycle table.
		TreeTable table = (TreeTable)TemplateHub.getSelection().getSource();
		int selectedRowIndex = table.getSelectedRow();
		String type = node.getType();
		// "Action" is the node type string for task nodes.
		if (type.equals("Action"))
		{
			ITask task = (ITask)node.getValue();
			IMilestone milestone = task.getMilestone();
			System.out.println("before move id = " + task.getDisplayId());
			// The move call reports whether the task actually moved; only then is the view
			// refreshed and the row index advanced, e.g. a task on row 3 ends up on row 4 and
			// stays selected.
			if(milestone.moveTaskDown(task))
				{
				// should set the latest data into the view
		        TemplateHub.getSelectedView().updateData();
		        selectedRowIndex++;
				}
			System.out.println("after move id = " + task.getDisplayId());
		}
		else if (type.equals("Milestone"))
		{
			IMilestone ms = (IMilestone)node.getValue();
			ILifecycle lc = ms.getLifecycle();
			if(lc.moveMilestoneDown(ms))
				{
				// should set the latest data into the view
		        TemplateHub.getSelectedView().updateData();
		        selectedRowIndex++;
				}
			
		}
		// Runs in both outcomes: a failed move reselects the original row, a successful one the
		// row below.
		table.setRowSelectionInterval(selectedRowIndex, selectedRowIndex);
		
	}

	protected void postExecute(ActionEvent e)
	{
	}

	protected void preExecute(ActionEvent e)
	{
		// Any open cell edit is ended before the model is checked and reordered.
		TemplateHub.stopEditing();
		ISelection selection = TemplateHub.getSelection();
		NodeInterface node = (NodeInterface)selection.getFirstSelected();
		Object value = node.getValue();
		// Defaults to true, so values that are neither milestones nor tasks raise no warning.
		boolean canMove=true;
        String objectType = "";
		if(value instanceof IMilestone)
		{
			objectType = "milestone"; //FIXME for i18n
			IMilestone ms = (IMilestone)value;
			ILifecycle ls = ms.getLifecycle();
			canMove = ls.canMoveMilestoneDown(ms);
		}
		else if(value instanceof ITask)
		{
			objectType = "task"; //FIXME for i18n
			ITask task = (ITask)value;
			IMilestone ms = task.getMilestone();
			canMove = ms.canMoveTaskDown(task);
		}
		if(!canMove)
		{
			// The warning reads WARNING1, the object kind, then WARNING2, separated by spaces, and
			// is shown with the action name as its title.
			StringBuilder sb = new StringBuilder();
			sb.append(TemplateText.MOVE_ACTION_WARNING1);
			sb.append(" ");
			sb.append(objectType);
			sb.append(" ");
			sb.append(TemplateText.MOVE_ACTION_WARNING2);
			DialogHelper.showUserMessage(TemplateApp.getInstance().getAppFrame(), getName(), sb.toString());
			setActionCanceled(true);
		}
	}
	
	@Override
	public void handleEvent(Object source)
	{
		if (source instanceof ISelection)
		{
			setEnabled(ActionUtil.isValidNodeSelection(type, (ISelection)source));
			// The enabled flag set on the line above gates a narrower check for the selected item.
			if(enabled)
			{
				NodeInterface node = (NodeInterface)((ISelection)source).getFirstSelected();
				Object value = node.getValue();
				if(value instanceof IMilestone)
				{
					IMilestone ms = (IMilestone)value;
					ILifecycle ls = ms.getLifecycle();
					// A milestone that is already last in its lifecycle cannot move down, so the
					// action is disabled for it.
					setEnabled(!ls.isLastMilestone(ms));
				}
				else if(value instanceof ITask)
				{
					ITask task = (ITask)value;
					IMilestone ms = task.getMilestone();
					// Likewise, the last task in a milestone disables the action.
					setEnabled(!ms.isLastTask(task));
				}
			}		
		}
	}

}
