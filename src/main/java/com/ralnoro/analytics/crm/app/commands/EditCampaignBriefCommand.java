package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.campdetails.CampaignBriefDialog;
import com.ralnoro.analytics.crm.app.event.CampaignEvent;
import com.ralnoro.analytics.crm.app.event.EventManager;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;

/**
 * Command to edit the campaign brief dialog.
 */
public class EditCampaignBriefCommand extends ThreadedCommand {

    /**
     * Shows the campaign brief dialog using the Campaign Manager data object.  If the brief has been saved
     * successfully, a CampaignEvent is fired.
     * 
     * @param args argument passed to the execute method
     */
    protected void executeThreaded(Object args) throws Exception {
        CampaignInterface campaign = null;
        // Any other argument, including null, falls back to the current campaign.
        if (args instanceof CampaignInterface) {
            campaign = (CampaignInterface)args;
        }
        else {
            campaign = AppHelper.getCurrentCampaign();
        }
        CampaignDO campDO = campaign.getCampRefData();
        boolean outOfSync = campaign.areTreatmentsOutOfSync(campDO.getTreatmentUniverse());
        CampaignBriefDialog dialog = new CampaignBriefDialog(getFrame(), campDO, outOfSync, campaign);
        // Only a confirmed dialog saves the data and fires the event. The event carries the ID
        // read back after the update.
        if (showDialog(dialog)) {
            campaign.updateCampRefData(dialog.getUpdatedCampData());
            CampaignEvent event = new CampaignEvent(this, campaign.getCampRefData().getId(),
                200);
            EventManager.getInstance().fireEvent(event);
        }
    }
}
