/*
 * Shows the Gantt-based schedule dialog for the campaign of the CampaignChecklistPanel passed as
 * args. When the user confirms, it pushes the edited schedule back into the campaign. The dialog
 * returns a mixed list of the campaign row and its communication rows, and each row is routed to
 * the matching update call. Afterwards a single CampaignEvent tells listeners that the campaign
 * changed.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.campdetails.CampaignChecklistPanel;
import com.ralnoro.analytics.crm.app.campdetails.CampaignScheduleDialog;
import com.ralnoro.analytics.crm.app.event.CampaignEvent;
import com.ralnoro.analytics.crm.app.event.EventManager;
import com.ralnoro.analytics.crm.app.schedule.GanttHelper;
import com.ralnoro.analytics.crm.app.schedule.GanttPanelModel;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;

import java.util.List;

public class ShowCampaignScheduleCommand extends ThreadedCommand {
   
   
   protected void executeThreaded(Object args) throws Exception {
      
      CampaignChecklistPanel panel = (CampaignChecklistPanel)args;
      CampaignInterface campaign = panel.getCampaign();
      
      
      CampaignDO curCampData = campaign.getCampRefData();
      // A campaign counts as approved here only when it uses the approval process and is approved.
      // If the approval process is not in use, this is false even when the approved flag is set.
      boolean isApproved = curCampData.isApproved() && curCampData.isApprovalProcessUsed();
      boolean memberOfGroup = curCampData.isMemberOfGroup();      
      GanttPanelModel model = GanttHelper.createModel(campaign);
      
      CampaignScheduleDialog dialog = new CampaignScheduleDialog(getFrame(), model, isApproved, memberOfGroup);
      
      if (showDialog(dialog)) {
         
         List campAndComms = dialog.getLineItems();
         CampaignDO camp = null;
         
         // Items that are neither campaigns nor communications are skipped, and each communication
         // is matched to the campaign by its id.
         for (int i = 0; i<campAndComms.size(); i++) {
            Object item = campAndComms.get(i);
            if (item instanceof CampaignDO) {
               camp = (CampaignDO)item;
               campaign.updateCampRefData(camp);            
            } else if (item instanceof CommunicationDO) {
               CommunicationDO comm = (CommunicationDO)item;               
               ScheduleDO schedule = comm.getSchedule();
               campaign.updateCommunicationSchedule(comm.getId(), schedule);
            }
         }
         // notify listeners that the campaign schedule changed
         CampaignEvent event = new CampaignEvent(this, campaign.getCampRefData().getId(), 200);
         EventManager.getInstance().fireEvent(event);
      }
   }

}
