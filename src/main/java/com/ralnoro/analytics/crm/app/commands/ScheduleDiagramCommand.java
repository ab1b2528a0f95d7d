/*
 * Deploys or schedules a single flow from the diagram schedule dialog. It checks the flow's
 * schedule date and offers to save an unsaved flow. It then asks for confirmation based on the
 * diagram task's status. Users without MAScheduleCampaign get a direct deploy, and others choose
 * between scheduling and deploying in SendScheduleDialog. postExecute refreshes the dialog with
 * the flow's current brief data on every path.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.diagram.DiagramScheduleDialog;
import com.ralnoro.analytics.crm.app.schedule.GanttTask;
import com.ralnoro.analytics.crm.app.schedule.SendScheduleDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;

/**
 * This command may only be executed from the DiagramScheduleDialog
 */
public class ScheduleDiagramCommand extends ThreadedCommand {

	protected void preExecute(Object arg) {
		setDialogWaitingState(arg, true);
	}
	
	protected void executeThreaded(Object arg) throws Exception {
		DiagramScheduleDialog scheduleDialog = (DiagramScheduleDialog)arg;
		FlowInterface flow = scheduleDialog.getFlow();
        boolean promptShown = false; // indicate if any prompt has been shown
                                     // so far without further altering user
                                     // options
		
		ScheduleDO schedule = flow.getFlowDOBrief().getSchedule();
		if (schedule != null && schedule.isExecutionInPast()) {
			Message.showMessage("DiagramScheduleDialog.pastStartDate.txt");
			// bypass window refresh
			return;
		}
		
		// The saved flag is read again after the prompt, so a declined or unsuccessful save ends
		// the command.
		if (!flow.getFlowDOBrief().isSaved()) {
			if (Message.confirm(scheduleDialog, "DiagramScheduleDialog.unsavedChangesPrompt.txt")) {
				SaveCommand cmd = new SaveCommand();
				cmd.execute(flow);
			}
			
			if (!flow.getFlowDOBrief().isSaved()) {
				return;
			}
			
            promptShown = true;
		}
        
        GanttTask task = scheduleDialog.getDiagramTask();
        String msgKey = null;
        
        // The first match wins. The permission prompt is suppressed once the save prompt has been
        // answered, so the user is asked only once.
        if (task.getStatus().equals("flowExists"))
            msgKey = "DiagramScheduleDialog.flowExists.txt";
        else if (task.getStatus().equals("flowSubmitted"))
            msgKey = "DiagramScheduleDialog.flowSubmitted.txt";
        else if (!promptShown
                    && !AppHelper.checkPermission("MAScheduleCampaign")) {
            msgKey = "DiagramScheduleDialog.confirmSendSchedule.txt";
        }

        if (msgKey == null || Message.confirm(scheduleDialog, msgKey)) {
		
        	// Without the schedule permission the flow is deployed, never scheduled.
        	if (!AppHelper.checkPermission("MAScheduleCampaign")) {
                flow.deployFlow();
                AppLog.logDebug("flow deployed: " + flow.getId());
        	}
        	else {
                SendScheduleDialog dialog = new SendScheduleDialog(scheduleDialog);

                // if the dialog is cancelled then don't refresh the display
                if (!showDialog(dialog)) {
                    return;
                }

                if (dialog.sendToScheduler()) {
                    flow.scheduleFlow();
                    AppLog.logDebug("flow scheduled: " + flow.getId());
                }
                else {
                    flow.deployFlow();
                    AppLog.logDebug("flow deployed: " + flow.getId());
                }
        	}
		}
	}
	
	/**
	 * Unlike the campaign commands, the refresh here is unconditional. It runs after early returns
	 * and cancels as well, using the flow's brief data as re-read from the flow.
	 */
	protected void postExecute(Object arg) throws Exception {
		DiagramScheduleDialog dialog = (DiagramScheduleDialog)arg;	
		dialog.refreshDialog(dialog.getFlow().getFlowDOBrief());
	}

	protected void cleanup(Object arg) {
		setDialogWaitingState(arg, false);
	}
}
