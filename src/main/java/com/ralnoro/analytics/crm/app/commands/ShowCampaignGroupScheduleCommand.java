/*
 * Lets the user edit the schedule of the campaign group held by the CampaignGroupPanel passed as
 * args, then writes the edits back to the group. The dialog starts from the group's current
 * schedule, its per-campaign schedule infos and its optimize summary. Nothing is written when
 * showDialog returns false.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.campgroup.CampaignGroupPanel;
import com.ralnoro.analytics.crm.app.campgroup.CampaignGroupScheduleDialog;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;

public class ShowCampaignGroupScheduleCommand extends ThreadedCommand {

   @Override
   protected void executeThreaded(Object args) throws Exception {
      CampaignGroupPanel panel = (CampaignGroupPanel)args;
      CampaignGroupInterface campGroup = panel.getCampaignGroup();
      CampaignGroupScheduleDialog dialog = new CampaignGroupScheduleDialog(getFrame(), 
                                                                           campGroup.getGroupSchedule(), 
                                                                           campGroup.getCampaignScheduleInfos(), 
                                                                           campGroup.getOptimizeSummary(),
                                                                           campGroup);
      if (showDialog(dialog)) {
                
         // save only if the user saves
         if (dialog.scheduleChanged()) {
            campGroup.setGroupSchedule(dialog.getUpdatedGroupSchedule());
         }
        
         if (dialog.optimizeSummaryChanged()) {
            campGroup.updateOptimizeSummary(dialog.getUpdatedOptimizeSummaryDO());
         }
         
         // Unlike the schedule and the optimize summary, the per-campaign schedule infos are
         // written back on every confirmed close, whether or not they changed.
         campGroup.setCampaignScheduleInfos(dialog.getUpdatedScheduleInfos());
      }
   }

}
