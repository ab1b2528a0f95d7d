/*
 * Checks whether the campaign of the CampaignChecklistPanel passed as args can be executed and, if
 * so, opens the execute dialog for it. Three checks run in order: read-only, at least one
 * communication, and approval. The first check that fails shows its message and ends the command,
 * so the user sees at most one reason.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.campdetails.CampaignChecklistPanel;
import com.ralnoro.analytics.crm.app.campdetails.CampaignExecuteDialog;
import com.ralnoro.analytics.crm.app.schedule.GanttHelper;
import com.ralnoro.analytics.crm.app.schedule.GanttPanelModel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;

import java.util.List;

public class ShowExecuteCampaignCommand extends ThreadedCommand {

   protected void executeThreaded(Object args) throws Exception {
      CampaignChecklistPanel panel = (CampaignChecklistPanel)args;
      CampaignInterface campaign = panel.getCampaign();
      
      // read only campaigns cannot be executed
      if (campaign.getCampRefData().isReadOnly()) {
         Message.showMessage("CampaignExecuteDialog.cannotBeExecuted.readOnly.txt");
         return;
      }
      
      // we need at least a communication to execute it
      List comms = campaign.getAllCommunications();
      if (AppUtil.isEmpty(comms)) {
         Message.showMessage("CampaignExecuteDialog.noCommToExecute.txt");
         return;
      }
      
      // approve state must be approved
      CampaignDO camp = campaign.getCampRefData();
      // Campaigns that do not use the approval process pass this check whatever their approved
      // flag says.
      if (camp.isApprovalProcessUsed() && !camp.isApproved()) {
         Message.showMessage("CampaignExecuteDialog.cannotBeExecuted.approvedState.txt");
         return;
      }
      
      GanttPanelModel model = GanttHelper.createModel(campaign);      
      // The last argument tells the dialog whether the checklist has a "sched" item.
      CampaignExecuteDialog dialog = new CampaignExecuteDialog(getFrame(), campaign, model, panel.hasCheckListItem("sched"));
      showDialog(dialog);
   }
}
