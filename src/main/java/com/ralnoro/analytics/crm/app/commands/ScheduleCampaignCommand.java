/*
 * Validates, then deploys or schedules either a whole campaign or a single communication picked in
 * the campaign execute dialog's Gantt chart. executeThreaded first rejects past execution dates
 * and campaigns that belong to a group. It then offers to save unsaved or modified work and asks
 * for confirmation keyed on the selected task's status. Finally it either deploys directly, when
 * the user lacks MAScheduleCampaign, or lets SendScheduleDialog choose between scheduling and
 * deploying. After a successful action it stores a freshly built Gantt model in _model for
 * postExecute to hand to the dialog. preExecute and cleanup turn the dialog's waiting state on and
 * off around the work.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.campdetails.CampaignExecuteDialog;
import com.ralnoro.analytics.crm.app.schedule.GanttHelper;
import com.ralnoro.analytics.crm.app.schedule.GanttPanelModel;
import com.ralnoro.analytics.crm.app.schedule.GanttTask;
import com.ralnoro.analytics.crm.app.schedule.SendScheduleDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;

import java.util.Iterator;
import java.util.List;

public class ScheduleCampaignCommand extends ThreadedCommand {
    /**
     * Gantt model rebuilt from the campaign after a deploy or schedule. The early-return paths
     * never assign it, and postExecute refreshes the dialog only when it is non-null.
     */
    private GanttPanelModel _model = null;

    protected void preExecute(Object arg) {
        setDialogWaitingState(arg, true);
    }

    protected void executeThreaded(Object arg) throws Exception {

        final CampaignExecuteDialog executeDialog = (CampaignExecuteDialog) arg;
        final CampaignInterface campaign = executeDialog.getCampaign();
        // The selected task's source object decides between the campaign branch and the
        // communication branch. Anything else is rejected just below.
        GanttTask selTask = executeDialog.getSelectedTask();
        Object selObject = selTask.getSourceObject();
        // Set once the save prompt or the unsaved-changes prompt has been answered. The campaign
        // branch then skips the extra confirmSendSchedule prompt for users without the schedule
        // permission.
        boolean promptShown = false; // indicate if any prompt has been shown
                                     // so far without further altering user
                                     // options

        if (!(selObject instanceof CampaignDO)
                && !(selObject instanceof CommunicationDO))
            throw new IllegalStateException(
                    "Schedule object is not a campaign or communication");

        // validate execution date

        if (selObject instanceof CampaignDO) {
            // With campaign-level scheduling only the campaign's own schedule is checked. Without
            // it, every communication's schedule is checked instead, because each one will be
            // deployed or scheduled separately.
            if (campaign.getCampRefData().getIsScheduleUsed()) {
                if (((CampaignDO) selObject).getSchedule().isExecutionInPast()) {
                    Message.showMessage("CampaignExecuteDialog.pastExportDate.txt");
                    // bypass window refresh
                    return;
                }
            } else {

                // If there is no campaign level scheduling, then the start date must
                // comply with the validation rules
                
                Iterator iter = executeDialog.getAllCommunications().iterator();
                // The first communication found with a past date stops the command with a message.
                // An empty communication list passes this check.
                while (iter.hasNext()) {
                    CommunicationDO comm = (CommunicationDO) iter.next();
                    if (comm.getSchedule().isExecutionInPast()) {
                        Message.showMessage("CampaignExecuteDialog.commPastExportDate.txt");
                        // bypass window refresh
                        return;
                    }
                }
            }
        } else {
            // When a communication is selected, only its own schedule is checked, whatever the
            // campaign's scheduling mode.
            if (((CommunicationDO) selObject).getSchedule().isExecutionInPast()) {
                Message.showMessage("CampaignExecuteDialog.pastExportDate.txt");
                // bypass window refresh
                return;
            }
        }

        // Campaigns that are members of a group are refused here, whichever task was selected. The
        // command ends after the message, so the window is not refreshed.
        if (campaign.getCampRefData().isMemberOfGroup()) {
        	Message.showMessage("CampaignExecuteDialog.memberOfGroupMsg.txt");
            // bypass window refresh
        	return;        	
        }
        
        // The user may save through SaveCommand. Saved state is read again after the prompt, so a
        // declined prompt, or any case where the campaign still reports unsaved, ends the command.
        if (!campaign.getCampRefData().isSaved()) {
            if (Message.confirm(executeDialog,
                    "CampaignExecuteDialog.notSavedPrompt.txt")) {
                SaveCommand cmd = new SaveCommand();
                cmd.execute(campaign);
            }
            // The dialog is refreshed straight away from the newly saved campaign. The model is a
            // final local so the Runnable can capture it, and the refresh is passed to
            // AppHelper.runOnEventThread.
            if (campaign.getCampRefData().isSaved()) {
                promptShown = true;
                // Refresh is needed when the campaign is first saved from here
                final GanttPanelModel model = GanttHelper
                        .createModel(campaign);
                AppHelper.runOnEventThread(new Runnable() {
                    public void run() {
                        executeDialog.refreshDialog(model);
                    }
                });
            } else {
                return;
            }
        }

        // Declining to continue with unsaved changes ends the command before anything is deployed.
        if (campaign.isCampaignModified()) {
            if (!Message.confirm(executeDialog,
                    "CampaignExecuteDialog.unsavedChangesPrompt.txt")) {
                return;
            }
            promptShown = true;
        }

        // The first matching condition picks the confirmation text. For example, a task with
        // status "flowExists" gets campaignScheduleFlowExists even if its subtree is also
        // scheduled. msgKey stays null when nothing matches.
        if (selObject instanceof CampaignDO) {
            // set default
            String msgKey = null;

            // equals is called on getStatus(), so the selected task's status must not be null
            // here.
            if (selTask.getStatus().equals("flowExists"))
                msgKey = "CampaignExecuteDialog.campaignScheduleFlowExists.txt";
            else if (selTask.getStatus().equals("flowSubmitted"))
                msgKey = "CampaignExecuteDialog.campaignScheduleFlowSubmitted.txt";
            else if (executeDialog.subtreeScheduled(selTask))
                msgKey = "CampaignExecuteDialog.childScheduleFlowExists.txt";
            else if (!promptShown
                    && !AppHelper
                            .checkPermission("MAScheduleCampaign"))
                msgKey = "CampaignExecuteDialog.confirmSendSchedule.txt";

            // A null msgKey means no confirmation is needed. Otherwise the action runs only if the
            // user confirms.
            if (msgKey == null || Message.confirm(executeDialog, msgKey)) {
                // without the schedule permission just deploy the campaign
                // without prompting
                if (!AppHelper
                        .checkPermission("MAScheduleCampaign")) {
                    deployCampaign(campaign);
                    _model = GanttHelper.createModel(campaign);

                } else {
                    // Cancelling this dialog returns before _model is assigned, so the display is
                    // left as it was.
                    SendScheduleDialog dialog = new SendScheduleDialog(executeDialog);

                    // if the dialog is cancelled then don't refresh the display
                    if (!showDialog(dialog)) {
                        return;
                    }

                    // The dialog's choice decides scheduleCampaign versus deployCampaign. Both
                    // helpers respect the campaign's scheduling mode.
                    if (dialog.sendToScheduler()) {
                        scheduleCampaign(campaign);
                    } else {
                        deployCampaign(campaign);
                    }

                    _model = GanttHelper.createModel(campaign);
                }
            }
        } else { // COMMUNICATION case
            // The communication branch asks only the status-based questions. There is no subtree
            // check and no confirmSendSchedule prompt.
            CommunicationDO comm = (CommunicationDO) selObject;
            String msgKey = null;

            if (selTask.getStatus().equals("flowExists"))
                msgKey = "CampaignExecuteDialog.commScheduleFlowExists.txt";
            else if (selTask.getStatus().equals("flowSubmitted"))
                msgKey = "CampaignExecuteDialog.commScheduleFlowSubmitted.txt";

            if (msgKey == null || Message.confirm(executeDialog, msgKey)) {
                // without the schedule permission just deploy the communication
                // without prompting
                if (!AppHelper.checkPermission("MAScheduleCampaign")) {
                    // Only the selected communication is deployed, identified by its id, and the
                    // model is rebuilt from the whole campaign.
                    campaign.deployCommunication(comm.getId());
                    _model = GanttHelper.createModel(campaign);

                } else {
                    SendScheduleDialog dialog = new SendScheduleDialog(executeDialog);

                    // if the dialog is cancelled then don't refresh the display
                    if (!showDialog(dialog)) {
                        return;
                    }

                    if (dialog.sendToScheduler()) {
                        campaign.scheduleCommunication(comm.getId());
                    } else {
                        campaign.deployCommunication(comm.getId());
                    }

                    _model = GanttHelper.createModel(campaign);
                }
            }
        }
    }

    /**
     * arg must be the same CampaignExecuteDialog that executeThreaded used. Nothing happens while
     * _model is null.
     */
    protected void postExecute(Object arg) throws Exception {
        if (_model != null) {
            CampaignExecuteDialog dialog = (CampaignExecuteDialog) arg;
            dialog.refreshDialog(_model);
        }
    }
    
    protected void cleanup(Object arg) {
        setDialogWaitingState(arg, false);
    }

    /**
     * Follows the scheduling mode. Campaign-level scheduling makes one scheduleCampaign call;
     * otherwise each communication is scheduled in list order. An empty list schedules nothing,
     * and an exception stops the loop with the earlier communications already scheduled.
     */
    private void scheduleCampaign(CampaignInterface campaign) throws Exception {
        CampaignDO campaignData = campaign.getCampRefData();
        if (campaignData.getIsScheduleUsed()) {
            campaign.scheduleCampaign();

        } else { // schedule all communications
            List commList = campaign.getAllCommunications();

            for (int i = 0; i < commList.size(); i++) {
                CommunicationDO comm = (CommunicationDO) commList.get(i);
                campaign.scheduleCommunication(comm.getId());
            }
        }
    }

    /**
     * Same shape as scheduleCampaign, using deploy calls. With three communications and no
     * campaign-level scheduling, deployCommunication runs three times in list order.
     */
    private void deployCampaign(CampaignInterface campaign) throws Exception {
        CampaignDO campaignData = campaign.getCampRefData();

        if (campaignData.getIsScheduleUsed()) {
            campaign.deployCampaign();

        } else { // deploy all communications
            List commList = campaign.getAllCommunications();

            for (int i = 0; i < commList.size(); i++) {
                CommunicationDO comm = (CommunicationDO) commList.get(i);
                campaign.deployCommunication(comm.getId());
            }
        }
    }
}
