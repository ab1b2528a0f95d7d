/*
 * Opens the execute dialog, owned by the application frame, for the campaign group held by the
 * CampaignGroupPanel passed as args.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.campgroup.CampaignGroupExecuteDialog;
import com.ralnoro.analytics.crm.app.campgroup.CampaignGroupPanel;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;

public class ShowCampaignGroupExecuteCommand extends ThreadedCommand {

   
   protected void executeThreaded(Object args) throws Exception {
      CampaignGroupPanel panel = (CampaignGroupPanel)args;
      CampaignGroupInterface campGroup = panel.getCampaignGroup();
      
      // A read-only group gets an explanatory message instead of the dialog, and the command ends
      // there.
      if (campGroup.isReadOnly()) {
         Message.showMessage("CampaignGroupPanel.cannotBeExecuted.readOnly.txt");
         return;
      }      
      CampaignGroupExecuteDialog dialog = new CampaignGroupExecuteDialog(getFrame(), campGroup);      
      showDialog(dialog);
   }
}
