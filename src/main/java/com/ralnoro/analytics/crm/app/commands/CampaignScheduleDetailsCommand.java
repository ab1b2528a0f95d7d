package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.campdetails.CampaignScheduleDialog;
import com.ralnoro.analytics.crm.app.event.CampaignEvent;
import com.ralnoro.analytics.crm.app.event.EventManager;
import com.ralnoro.analytics.crm.app.schedule.GanttHelper;
import com.ralnoro.analytics.crm.app.schedule.GanttPanelModel;
import com.ralnoro.analytics.crm.app.schedule.GanttTask;
import com.ralnoro.analytics.crm.app.schedule.ScheduleDetailsDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;

import java.util.List;

/**
 * CampaignScheduleDetailsCommand lets the user change the schedule for the selected
 * item in the Gantt chart (i.e. either the campaign or a communication).
 */
public class CampaignScheduleDetailsCommand extends ThreadedCommand
{
	/**
	 * The GanttPanelModel instance holding the updated model.
	 */
	private GanttPanelModel _model = null;

	/**
	 * Performs work before command execution.
	 *
	 * @param parent Object   Parent dialog
	 */
	protected void preExecute(Object parent) throws Exception
	{
		setDialogWaitingState(parent, true);
	}

	/**
	 * Command execution method.
	 *
	 * @param args  Command arguments: CampaignScheduleDialog containing tasks
	 *
	 * @exception Exception if an unexpected problem occurs
	 */
	protected void executeThreaded(Object args) throws Exception
	{
		ScheduleDetailsDialog dialog = null;

		CampaignScheduleDialog scheduleDialog = (CampaignScheduleDialog)args;
		CampaignDO campData = scheduleDialog.getCampaignData();
		GanttTask selTask = scheduleDialog.getSelectedTask();
		// A task must be selected, and its source must be a CampaignDO or a CommunicationDO; any
		// other source throws below.
		Object selObject = selTask.getSourceObject();
		
		// Prepare schedule data for dialog
		ScheduleDO schedule;
		String note = null;
		// A group member still sees the dialog, but with OK disabled.
		boolean allowScheduleChange = !campData.isMemberOfGroup();  // group member cannot change the schedule
		if (selObject instanceof CampaignDO)
		{
			// Show campaign's schedule if the campaign uses its schedule for everything, or
			// show a separate schedule built from the task's dates otherwise.
			if (campData.getIsScheduleUsed())
			{
				schedule = campData.getSchedule();
			}
			else
			{
				// A fresh schedule is built from the task's own dates, and a note explains that
				// communications are scheduled separately.
				schedule = new ScheduleDO();
				schedule.setStartDate(selTask.getStartDate());
				schedule.setEndDate(selTask.getEndDate());
				note = AppResources.getResource("CampaignScheduleDialog.commsSeparateSchedule.txt");
			}
		}
		else if (selObject instanceof CommunicationDO)
		{
			// Show the communication's schedule.
			CommunicationDO comm = (CommunicationDO)selObject;
			schedule = comm.getSchedule();
		}
		else
		{
			throw new IllegalStateException("Unsupported object selected.");
		}

		// Cannot change schedule if selected campaign is a member of a group--group
		// owns the schedule.
		if (!allowScheduleChange)
		{
			// Shows a message only; the read-only dialog still opens below.
			Message.showMessage("CampaignScheduleDialog.memberOfGroupMsg.txt");
		}
		// Ask for user confirmation if the task is already scheduled
		else if (selTask.isScheduled())
		{
			String msgKey;
			if (selObject instanceof CampaignDO)
			{
				msgKey = "CampaignScheduleDialog.campaignScheduled.txt";
			}
			else
			{
				msgKey = "CampaignScheduleDialog.communicationScheduled.txt";
			}
			// Declining returns before the dialog opens; _model stays null, so nothing is
			// refreshed.
			if (!Message.confirm(msgKey))
			{
				return;
			}
		}
		else if (scheduleDialog.subtreeScheduled(selTask))
		{
			// Ask for user confirmation to change the schedule in the entire flow
			String msgKey = "CampaignScheduleDialog.childScheduled.txt";
			if (!Message.confirm(msgKey))
			{
				return;
			}
		}
		
		// Create dialog and display the schedule data
		dialog = new ScheduleDetailsDialog(getFrame(), schedule, true);
		dialog.setNoteText(note);
		dialog.setOKButtonEnabled(allowScheduleChange);
		if (showDialog(dialog))
		{
			ScheduleDO updatedSchedule = dialog.getSchedule();
			if (selObject instanceof CampaignDO)
			{
				// Update this campaign and its communications
				List commList = scheduleDialog.getAllCommunications();
				// Every communication takes the new campaign schedule, and the campaign is marked
				// as using its schedule for all of them.
				for (int i = 0; i < commList.size(); i++)
				{
					CommunicationDO comm = (CommunicationDO)commList.get(i);
					comm.setScheduleAndOccurrences(updatedSchedule);
				}
				campData.setIsScheduleUsed(true);
				campData.setScheduleAndOccurrences(updatedSchedule, null);
				_model = scheduleDialog.getGanttPanelModel();
				if (commList == null || commList.size() == 0)
				{
					// Adjust dates of campaign and summary
					List taskList = _model.getTaskList();
					// With no communications, the campaign is the only Gantt task, so its dates
					// are set directly.
					if (taskList != null && taskList.size() == 1)
					{
						// there's only one task in the lists--it's the campaign; adjust its dates
						GanttTask task = (GanttTask)taskList.get(0);
						task.setStartDate(updatedSchedule.getStartDate());
						task.setEndDate(updatedSchedule.getEndDate());
					}
				}
				else  // there were communications and they will be affected by change in schedule;
				{     // refresh them all
					GanttHelper.refreshTasks(_model, commList);
				}
			}
			else if (selObject instanceof CommunicationDO)
			{
				// Update just this communication if its schedule was changed
				if (!updatedSchedule.equals(schedule))
				{
					CommunicationDO comm = (CommunicationDO)selObject;
					comm.setScheduleAndOccurrences(updatedSchedule);
					// One communication with its own schedule means the campaign schedule no
					// longer covers all of them.
					campData.setIsScheduleUsed(false);  // campaign schedule no longer used for all communications
					_model = scheduleDialog.getGanttPanelModel();
					GanttHelper.refreshTask(_model, comm);
				}
			}
			else
			{
				throw new IllegalStateException("Unsupported object selected.");
			}

			// Notify other components that the campaign's details have changed
			CampaignEvent event = new CampaignEvent(this, campData.getId(), 200);
			// Fired on every OK, even when a communication's schedule was left unchanged.
			EventManager.getInstance().fireEvent(event);
		}
	}
	
	/**
	 * Performs post-execution work.
	 *
	 * @param parent Object   Parent dialog
	 */
	protected void postExecute(Object parent) throws Exception
	{
		// Refreshes only when a change produced a model.
		if (_model != null)
		{
			CampaignScheduleDialog scheduleDialog = (CampaignScheduleDialog)parent;
			scheduleDialog.refreshDialog(_model);
		}
	}

	/**
	 * Performs work after command execution.
	 *
	 * @param parent Object   Parent dialog
	 */
	protected void cleanup(Object parent)
	{
		setDialogWaitingState(parent, false);
	}

}
