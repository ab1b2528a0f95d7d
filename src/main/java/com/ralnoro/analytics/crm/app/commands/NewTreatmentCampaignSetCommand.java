/*
 * Creates a new treatment campaign set for the current user through the business interface and
 * builds a window for the returned data object in executeThreaded. postExecute then shows that
 * window, with the field carrying it between the two calls.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;

import javax.swing.JInternalFrame;

public class NewTreatmentCampaignSetCommand extends ThreadedCommand {

    JInternalFrame _treatmentCampaignSetWindow;


    protected void executeThreaded(Object args) throws Exception {
    	TreatmentCampaignSet campSetInterface = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
        TreatmentCampaignSetDO campSetDO = campSetInterface.create(getSID());
        _treatmentCampaignSetWindow = AppHelper.createTreatmentCampaignSetWindow(campSetDO, true);
    }


	protected void postExecute(Object args) {
		// The field stays null if window creation never finished, and then nothing is shown.
		if (_treatmentCampaignSetWindow != null) {
			WindowManager.getInstance().showWindow(_treatmentCampaignSetWindow);
		}
	}
}
