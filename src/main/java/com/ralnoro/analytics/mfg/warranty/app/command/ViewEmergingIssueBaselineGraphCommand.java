package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertGraphicsDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * This command views the baseline graph for an emerging issue alert.
 */
public class ViewEmergingIssueBaselineGraphCommand 
   extends BaseViewEmergingIssueAlertGraphCommand {
   
   /**
    * C'tor.
    */
   public ViewEmergingIssueBaselineGraphCommand() { }
   
   /**
    * Returns the alert graph descriptor that should be viewed.
    * @return the alert graph descriptor that should be viewed
    * @throws Exception if an error occurs
    */
   @Override   
   protected EIAlertGraphicsDescriptor getViewedAlertGraph() throws Exception {
      // always view the first baseline graph for the alert
      EIAlertGraphicsDescriptor baselineGraphDesc = null;
      // Only the first selected alert graph is used, and an empty selection throws from get(0).
      EIAlertGraphicsDescriptor graphDesc = 
         (EIAlertGraphicsDescriptor)getSelectedAlertGraphs().get(0);
      ID alertId = graphDesc.getId();
      // The read takes a list of alert keys, so the single alert ID is wrapped in one.
      List alertKeys = new ArrayList(1);
      alertKeys.add(alertId);
      List baselineGraphs = 
         getProxy().readAlertGraphics(
            getSelectedAlertOrganizer().getId(),
            getSelectedAlertOrganizer().getType(),
            alertKeys, true, false);
      // An empty result throws instead of returning null, so callers always receive a descriptor.
      if (!baselineGraphs.isEmpty()) {
         baselineGraphDesc = (EIAlertGraphicsDescriptor)baselineGraphs.get(0);
      } else { // should always have a baseline
         throw new IllegalStateException("No baseline chart found for alert id: " + alertId);
      }
      return baselineGraphDesc;
   }
}
