/*
 * Opens the optimization dialog for the campaign passed as the argument. The dialog gets the
 * optimize configuration and the isMOPrioritizationOptimizationOnly flag from the configuration
 * service, plus the campaign's current optimize summary. A confirmed edit stores the updated
 * summary back on the campaign.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.optimize.OptimizeCampaignDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeConfigDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

public class OptimizeCampaignCommand extends ThreadedCommand {

    protected void executeThreaded(Object args) throws Exception {
        CampaignInterface campaign = (CampaignInterface)args;
        MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
        OptimizeConfigDO optConfig = maConfig.getOptimizeConfig(getSID());
        // Without an optimize configuration the user gets a message and no dialog opens.
        if (optConfig == null) {
            Message.showMessage("OptimizeDialog.noOptions.error.txt");
            return;
        }
        boolean moPrioritizationOptimizationOnly = maConfig.isMOPrioritizationOptimizationOnly(getSID());
        CampaignOptimizeSummaryDO optSum = campaign.getOptimizeSummary();
        boolean readOnly = campaign.getCampRefData().isOptimizationReadOnly();
        OptimizeCampaignDialog dialog = new OptimizeCampaignDialog(getFrame(), campaign, optSum, optConfig, readOnly, moPrioritizationOptimizationOnly);
        // A read-only campaign still shows the dialog, but confirming it saves nothing.
        if (showDialog(dialog) && !readOnly) {
            campaign.setOptimizeSummary(dialog.getUpdatedOptimizeSummary());
        }
    }
}
