/*
 * Shows or refreshes the dialog that lists the treatment campaign sets using a campaign. The
 * constructor picks the mode. Given a name, the command opens a new dialog owned by the Dialog
 * passed as args. Given only an id, it refreshes the usage dialog that is the top-level window of
 * the JPanel passed as args. preExecute sets the waiting state on that same window and cleanup
 * clears it.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.treatment.TreatmentCampaignUsageDialog;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;

import java.awt.Dialog;
import java.util.List;

import javax.swing.JPanel;

public class ShowTreatmentCampaignUsageCommand extends ThreadedCommand {

   private String _campId;
   private String _campName;
   private boolean _justRefresh = false;

   public ShowTreatmentCampaignUsageCommand(String id, String campName) {
      _campId = id;
      _campName = campName;
      _justRefresh = false;
   }

   public ShowTreatmentCampaignUsageCommand(String id) {
      _campId = id;
      // The name is only needed to build a new dialog, since refreshData takes just the count and
      // the list.
      _campName = null;
      _justRefresh = true;
   }

   protected void preExecute(Object args) throws Exception {
      if (args instanceof Dialog) {
         setDialogWaitingState(args, true);
      } else {
         setDialogWaitingState(((JPanel) args).getTopLevelAncestor(), true);
      }
   }

   protected void executeThreaded(Object args) throws Exception {
            
      // The usage list and count come from the application's current campaign, not from _campId,
      // which is only handed to a new dialog.
      CampaignInterface campaignInterface = AppHelper.getCurrentCampaign();
      List<TreatmentCampaignSetConciseInfoDO> referencingSets = campaignInterface.getTreatmentCampaignUsage();
      int usageCount = campaignInterface.getTreatmentCampaignUsageCount();
      
      if (!_justRefresh) {
         TreatmentCampaignUsageDialog dlg = 
         new TreatmentCampaignUsageDialog((Dialog) args, _campName, usageCount, _campId, referencingSets);
         showDialog(dlg);
         
      } else {
         TreatmentCampaignUsageDialog dlg = (TreatmentCampaignUsageDialog)((JPanel) args).getTopLevelAncestor();
         dlg.refreshData(usageCount, referencingSets);
      }
   }

   protected void postExecute(Object args) {
   }

   protected void cleanup(Object args) {
     if (args instanceof Dialog) {
        setDialogWaitingState(args, false);
     }
     else {
        setDialogWaitingState(((JPanel) args).getTopLevelAncestor(), false);        
     }
   }
}
