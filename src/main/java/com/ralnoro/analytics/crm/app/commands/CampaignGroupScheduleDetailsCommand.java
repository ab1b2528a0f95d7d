package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.campgroup.CampaignGroupScheduleDialog;
import com.ralnoro.analytics.crm.app.schedule.GanttPanelModel;
import com.ralnoro.analytics.crm.app.schedule.GanttTask;
import com.ralnoro.analytics.crm.app.schedule.ScheduleCampaignInGroupDialog;
import com.ralnoro.analytics.crm.app.schedule.ScheduleDetailsDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;

/**
 * CampaignGroupScheduleDetailsCommand lets the user change the schedule for the selected
 * task in the Campaign Group Schedule dialog.
 */
public class CampaignGroupScheduleDetailsCommand extends ThreadedCommand
{
	/**
	 * The GanttPanelModel instance holding the updated model.
	 */
	private GanttPanelModel _model = null;

	/**
	 * Performs work before command execution.
	 *
	 * @param args Object   Parent dialog
	 */
	protected void preExecute(Object args) throws Exception
	{
		// Puts the parent dialog into its waiting state; cleanup always takes it out again.
		setDialogWaitingState(args, true);
	}

	/**
	 * Command execution method.
	 *
	 * @param args  Command arguments: CampaignGroupScheduleDialog containing tasks
	 * @exception Exception if an unexpected problem occurs
	 */
	protected void executeThreaded(Object args) throws Exception
	{
		CampaignGroupScheduleDialog scheduleDialog = (CampaignGroupScheduleDialog)args;
		GanttTask selTask = scheduleDialog.getSelectedTask();
		if (selTask == null)
		{
			// There is nothing to edit without a selected task, so this fails instead of returning
			// quietly.
			throw new IllegalStateException("No task selected.");
		}
		
		// A group task edits the whole group schedule; any other task edits only its own schedule
		// info.
		if (selTask.getSourceObject() instanceof CampaignGroupInterface)
		{
			// Continue only if user confirms the schedule changes
			if (confirmScheduleChange(selTask, scheduleDialog))
			{
				// Show the schedule details dialog
				ScheduleDetailsDialog dialog = new ScheduleDetailsDialog(getFrame(), (ScheduleDO)scheduleDialog.getUpdatedGroupSchedule().clone(), false);
				// The dialog gets a clone of the group schedule, so edits reach the parent only
				// through setGroupSchedule after OK. Cancelling leaves the parent untouched.
				if (showDialog(dialog))
				{
					// Keep the user-changed schedule in the Schedule
					scheduleDialog.setGroupSchedule(dialog.getSchedule());
	
					// Update the model using the new data
					_model = scheduleDialog.buildGanttModel();
				}
			}
		}
		else  // Campaign or Effort
		{
			// Continue only if user confirms the schedule info change
			if (confirmScheduleInfoChange(selTask, scheduleDialog))
			{
				// Show the schedule info details dialog
				ScheduleCampaignInGroupDialog dialog = new ScheduleCampaignInGroupDialog(getFrame(), (ScheduleDO)scheduleDialog.getUpdatedGroupSchedule().clone(),
					scheduleDialog.getScheduleInfo(selTask.getId()), selTask.getName());
				// On cancel _model stays null, so postExecute does not refresh the parent.
				if (showDialog(dialog))
				{
					// Remember schedule edits
					scheduleDialog.setSelectedTaskScheduleInfo(dialog.getUpdatedScheduleInfo());

					// Update the model using the new data
					_model = scheduleDialog.buildGanttModel();
				}
			}
		}
	}
	
	/**
	 * Performs post-execution work.
	 *
	 * @param parent Object   Parent dialog
	 */
	protected void postExecute(Object parent) throws Exception
	{
		// _model is set only after a confirmed and accepted edit; otherwise the parent is left as
		// it is.
		if (_model != null)
		{
			CampaignGroupScheduleDialog dialog = (CampaignGroupScheduleDialog)parent;
			dialog.refreshDialog(_model);
		}
	}

	/**
	 * Performs work after command execution.
	 *
	 * @param args Object   Parent dialog
	 */
	protected void cleanup(Object args)
	{
		setDialogWaitingState(args, false);
	}

	/**
	 * Asks user to confirm the changes in the group schedule so we can perform all
	 * the necessary updates.
	 *
	 * @param task GanttTask Task that will be changed
	 * @param dialog CampaignGroupScheduleDialog Dialog
	 * @return Whether to continue with the action.
	 */
	private boolean confirmScheduleChange(GanttTask task, CampaignGroupScheduleDialog dialog)
	{
		// Rely on the previous user confirmation, if applicable, to avoid multiple confirmations
		// for the flow scheduling.
		if (!dialog.scheduleChangeConfirmed())
		{
			// The prompt appears only when something below the task is already scheduled. The
			// answer is stored on the parent dialog, so once it reports confirmed, later edits
			// skip the prompt.
			if (dialog.subtreeScheduled(task))
			{
				// Ask for user confirmation to change the schedule in the entire flow
				String msgKey = "CampaignGroupScheduleDialog.groupScheduleFlowExists.txt";
				boolean rval = Message.confirm(msgKey);
				dialog.setScheduleChangeConfirmed(rval);
				return rval;
			}
		}
	
		// Nothing scheduled below the task, or a stored confirmation, lets the edit go ahead
		// without asking.
		return true;
	}

	/**
	 * Asks user to confirm the changes in the schedule info for a campaign or effort in the group.
	 *
	 * @param task GanttTask Task that will be changed
	 * @param dialog CampaignGroupScheduleDialog Dialog
	 * @return Whether to continue with the action.
	 */
	private boolean confirmScheduleInfoChange(GanttTask task, CampaignGroupScheduleDialog dialog)
	{
		// Rely on the previous user confirmation, if applicable, to avoid multiple confirmations
		// for the flow scheduling.
		if (!dialog.scheduleInfoChangeConfirmed())
		{
			if (dialog.subtreeScheduled(task))
			{
				String msgKey;
				// Tasks with children get the flow-wide warning; leaf tasks get the campaign
				// warning.
				if (dialog.hasChildren(task))
				{
					// Ask for user confirmation to change the schedule info in the entire flow
					msgKey = "CampaignGroupScheduleDialog.childScheduleFlowExists.txt";
				}
				else  // Task is for a leaf-node campaign, e.g., it's really an effort
				{
					msgKey = "CampaignGroupScheduleDialog.campaignScheduleFlowExists.txt";
				}
				boolean rval = Message.confirm(msgKey);
				dialog.setScheduleInfoChangeConfirmed(rval);
				return rval;
			}
		}
	
		return true;
	}

}
