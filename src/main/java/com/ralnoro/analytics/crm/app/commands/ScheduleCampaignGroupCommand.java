/*
 * Deploys or schedules a campaign group, or part of it, chosen from the group execute dialog's
 * Gantt chart. executeThreaded checks the group schedule date and handles saving and unsaved
 * changes. It then maps the selected task's source object to three things: a scheduleGroup flag, a
 * list of campaign ids, and an optional confirmation key. The group's deploy or schedule call
 * returns a ProblemReport, which is shown to the user. The dialog's rebuilt Gantt model goes into
 * _model, and postExecute applies it.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.campgroup.CampaignGroupExecuteDialog;
import com.ralnoro.analytics.crm.app.schedule.GanttPanelModel;
import com.ralnoro.analytics.crm.app.schedule.GanttTask;
import com.ralnoro.analytics.crm.app.schedule.SendScheduleDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignReferenceDO;
import com.ralnoro.analytics.crm.error.client.ProblemReport;

import java.util.ArrayList;
import java.util.List;

public class ScheduleCampaignGroupCommand extends ThreadedCommand {
	private GanttPanelModel _model = null;

	protected void preExecute(Object arg) {
		setDialogWaitingState(arg, true);
	}

	protected void executeThreaded(Object arg) throws Exception {
        ProblemReport pr = null;
		final CampaignGroupExecuteDialog executeDialog = (CampaignGroupExecuteDialog) arg;
		CampaignGroupInterface campGroup = executeDialog.getCampaignGroup();
        boolean promptShown = false; // indicate if any prompt has been shown
                                     // so far without further altering user
                                     // options

		// validate execution date
		if (campGroup.getGroupSchedule().isExecutionInPast()) {
			Message.showMessage("CampaignGroupExecuteDialog.pastExportDate.txt");
			// bypass window refresh
			return;
		}
		
		// Saved state is checked again after the prompt, so a declined or unsuccessful save ends
		// the command.
		if (!campGroup.isSaved()) {
			if (Message.confirm(executeDialog,
					"CampaignGroupExecuteDialog.notSavedPrompt.txt")) {
				SaveCommand cmd = new SaveCommand();
				cmd.execute(campGroup);
			}
			
			if (!campGroup.isSaved()) {
				return;
			}
			promptShown = true;
		}

		if (campGroup.isModified()) {
			if (!Message.confirm(executeDialog, "CampaignGroupExecuteDialog.unsavedChangesPrompt.txt")) {
				return;
			}
			promptShown = true;
		}

		// scheduleGroup and campIdList are passed unchanged to campGroup.deploy or
		// campGroup.schedule, so each branch below must assign scheduleGroup.
		boolean scheduleGroup;
		List campIdList = new ArrayList();
		String msgKey = null;

		GanttTask selTask = executeDialog.getSelectedTask();
		String taskStatus = executeDialog.getTaskStatus(selTask);
		Object sourceObj = selTask.getSourceObject();
		
		// The group task covers the group itself plus every campaign id from the dialog.
		if(sourceObj instanceof CampaignGroupInterface) {
			scheduleGroup = true;
			campIdList.addAll(executeDialog.getAllCampaignIds());
			if (taskStatus.equals("flowExists"))
				msgKey = "CampaignGroupExecuteDialog.groupScheduleFlowExists.txt";
			else if (taskStatus.equals("flowSubmitted"))
				msgKey = "CampaignGroupExecuteDialog.groupScheduleFlowSubmitted.txt";
		}
		else if(sourceObj == "optimizationTask") {
			scheduleGroup = true;
			if (taskStatus.equals("flowExists"))
				msgKey = "CampaignGroupExecuteDialog.groupScheduleFlowExists.txt";
			else if (taskStatus.equals("flowSubmitted"))
				msgKey = "CampaignGroupExecuteDialog.groupScheduleFlowSubmitted.txt";
		}
		else if(sourceObj == "groupMembersTask") {
			// The members task covers every campaign id. The group flag is set only when the group
			// is not an optimization group. Both flowExists and flowSubmitted map to the single
			// childScheduleFlowExists message.
			scheduleGroup = !campGroup.getGroupDefinition().isOptimizationGroup();
			campIdList.addAll(executeDialog.getAllCampaignIds());
			if (taskStatus.equals("flowExists")
					|| taskStatus.equals("flowSubmitted")) 
				msgKey = "CampaignGroupExecuteDialog.childScheduleFlowExists.txt";
		}
		else if(sourceObj instanceof CampaignReferenceDO) {
			// A single campaign task contributes just its own id, with the same group-flag rule as
			// the members task.
			scheduleGroup = !campGroup.getGroupDefinition().isOptimizationGroup();
			campIdList.add(((CampaignReferenceDO)sourceObj).getId());
			if (taskStatus.equals("flowExists"))
				msgKey = "CampaignGroupExecuteDialog.campaignScheduleFlowExists.txt";
			else if (taskStatus.equals("flowSubmitted"))
				msgKey = "CampaignGroupExecuteDialog.campaignScheduleFlowSubmitted.txt";
		}
		else {
			// Any other source object means the dialog handed over a task this command cannot map.
			throw new IllegalStateException("Unknown task selected");
		}
        
		// The permission prompt is added only when no status message applies and no save or
		// unsaved-changes prompt has been answered. For example, a saved and unmodified group with
		// status "none" and no permission gets confirmSendSchedule.
		if (msgKey == null && !promptShown
					&& !AppHelper.checkPermission("MAScheduleCampaign")) {
			msgKey = "CampaignGroupExecuteDialog.confirmSendSchedule.txt";
		}

		// This confirmation is shown without the execute dialog as parent.
		if (msgKey == null || Message.confirm(msgKey)) {
			if (!AppHelper.checkPermission("MAScheduleCampaign")) {
                // Without the schedule permission the selection is deployed directly. The model is
                // rebuilt before the problem report is shown.
                pr = campGroup.deploy(scheduleGroup, campIdList);
                _model = executeDialog.buildGanttModel();
                AppHelper.showProblemReport(pr, 
                        AppResources.getResource("CampaignGroupExecuteDialog.failedMsg.txt"), null);
			}
			else {
				// Cancelling returns before _model is assigned, so no refresh follows.
				SendScheduleDialog dialog = new SendScheduleDialog(executeDialog);

				// if the dialog is cancelled then don't refresh the display
				if (!showDialog(dialog)) {
					return;
				}

				if (dialog.sendToScheduler()) {
					pr = campGroup.schedule(scheduleGroup, campIdList);
				}
				else {
                    pr = campGroup.deploy(scheduleGroup, campIdList);
				}
                    
				_model = executeDialog.buildGanttModel();
                AppHelper.showProblemReport(pr, 
                        AppResources.getResource("CampaignGroupExecuteDialog.failedMsg.txt"), null);
			}
		}
	}

	protected void postExecute(Object arg) throws Exception {
		if (_model != null) {
			CampaignGroupExecuteDialog dialog = (CampaignGroupExecuteDialog) arg;
			dialog.refreshDialog(_model);
		}
	}
	
	protected void cleanup(Object arg) {
		setDialogWaitingState(arg, false);
	}
}
