/*
 * Applies one alert status change and then refreshes the alerts with the filter applied. The
 * change is built from the modifier's organizer id, alert id, old status type and new status type,
 * and sent through the batch update call. The refresh runs only while the category view is open;
 * otherwise execute throws after the update has already been sent.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueAlertStatusModifier;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertStatusChange;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Updates the status of an emerging issue alert.
 */
public class UpdateEmergingIssueAlertStatusCommand extends ThreadedCommand
{
   /**
    * Supplies the ids, status types and category type; it is read again each time execute runs.
    */
   private EmergingIssueAlertStatusModifier _alertStatusModifier;
   
   public UpdateEmergingIssueAlertStatusCommand(EmergingIssueAlertStatusModifier alertStatusModifier)
   {
      _alertStatusModifier = alertStatusModifier;
   }
      
   protected void execute() throws Exception
   {
      EIWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getEIWorkspace();    
      
      // The workspace call takes a batch, so this single change is wrapped in a list of one
      // element.
      List<EIAlertStatusChange> changes = new ArrayList<EIAlertStatusChange>();
      changes.add(new EIAlertStatusChange(_alertStatusModifier.getAlertOrganizerId(),
                                          _alertStatusModifier.getAlertId(),
                                          _alertStatusModifier.getOldAlertStatusType(),
                                          _alertStatusModifier.getNewAlertStatusType()));
                                          
      // The category type from the modifier applies to every change in the batch.
      proxy.updateMultipleAlertStatus(_alertStatusModifier.getEICategoryType(), changes);

      // Refresh the alerts view
      EmergingIssueCategoryView alertView = (EmergingIssueCategoryView)AppUtil.findView("com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryView"); //$NON-NLS-1$
      
      // refresh the category view if the view is open
      if (alertView != null)
      {
         // If the category view is closed, the status change has already gone through the proxy,
         // and execute throws IllegalStateException instead of refreshing.
         RefreshEmergingIssueAlertsCommand cmd = new RefreshEmergingIssueAlertsCommand(true);// true: apply filter
               cmd.run();
      }
      else
         throw new IllegalStateException("View not found: com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryView"); //$NON-NLS-1$
   }
}
