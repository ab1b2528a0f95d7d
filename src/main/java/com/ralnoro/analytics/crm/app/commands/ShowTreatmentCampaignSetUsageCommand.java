/*
 * Shows or refreshes the usage dialog of one treatment campaign set, whose id is given to the
 * constructor. In show mode, args must be the Dialog that will own the new usage dialog. In
 * refresh mode, args must be a JPanel inside an already open usage dialog, found as the panel's
 * top-level ancestor. In both modes, the set and its referencing objects are loaded again for the
 * session first.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.treatment.TreatmentCampaignSetUsageDialog;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;

import java.awt.Dialog;
import java.util.List;

import javax.swing.JPanel;

public class ShowTreatmentCampaignSetUsageCommand extends ThreadedCommand {

   private String _setId;
   private boolean _justRefresh = false;

   public ShowTreatmentCampaignSetUsageCommand (String id, boolean justRefresh) {
      _setId = id;
      _justRefresh = justRefresh;
   }

   protected void preExecute(Object args) throws Exception {
      // The waiting state goes on the Dialog itself or on the panel's window; any other args type
      // fails the JPanel cast.
      if (args instanceof Dialog) {
         setDialogWaitingState(args, true);
      } else {
         setDialogWaitingState(((JPanel) args).getTopLevelAncestor(), true);
      }
   }

   protected void executeThreaded(Object args) throws Exception {
      
      TreatmentCampaignSet campSet = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
      TreatmentCampaignSetDO set = campSet.load(getSID(), _setId, true, false);      
      List<BaseDO> listReferencingDOs = campSet.getReferencingObjectsConciseDOs(getSID(), set);
      
      if (!_justRefresh) {
         TreatmentCampaignSetUsageDialog dlg = 
         new TreatmentCampaignSetUsageDialog((Dialog) args, set, _setId, listReferencingDOs);
         showDialog(dlg);
      } else {
         // This fails with ClassCastException if the panel is not inside a
         // TreatmentCampaignSetUsageDialog.
         TreatmentCampaignSetUsageDialog dlg = (TreatmentCampaignSetUsageDialog)((JPanel) args).getTopLevelAncestor();
         dlg.refreshData(set, listReferencingDOs);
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
