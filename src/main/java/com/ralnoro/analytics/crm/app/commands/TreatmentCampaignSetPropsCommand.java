/*
 * Opens the properties dialog for the treatment campaign set shown in the current panel and, when
 * the dialog returns true, passes the updated set back to that panel.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.treatment.TreatmentCampaignSetPanel;
import com.ralnoro.analytics.crm.app.treatment.TreatmentCampaignSetPropsDialog;

/**
 * This command opens the properties dialog for an TreatmentCampaignSet object.
 */
public class TreatmentCampaignSetPropsCommand extends ThreadedCommand
{
    private static final long serialVersionUID = 1L;

    /**
     * {@inheritDoc}
     *
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
     */
    protected void executeThreaded(Object args)
        throws Exception
    {
        TreatmentCampaignSetPanel campSetPanel = AppHelper.getCurrentTreatmentCampaignSetPanel();
        // With no current panel, the command ends silently without opening a dialog.
        if(campSetPanel != null) {
            TreatmentCampaignSetPropsDialog dialog = new TreatmentCampaignSetPropsDialog(getFrame(), campSetPanel.getTreatmentCampaignSetDO());
            if(showDialog(dialog)) {
                campSetPanel.updateTreatmentCampaignSetDO(dialog.getUpdatedTreatmentCampaignSet());
            }
        }
    }
}
