package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.WindowContentPanel;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.diagram.CampaignDiagramPanel;

/**
 * This command updates the divider location values to be stored
 * 	with the userproperties.  If the active panel is not a
 * 	campaign diagram, then this command is skipped.
 *
 */
public class SavePanelSizesCommand extends BaseCommand {

	@Override
	protected void executeImpl(Object args) throws Exception {

		// A null or non-diagram panel fails the instanceof test, so nothing is saved.
		WindowContentPanel contentPanel = WindowManager.getInstance().getActiveWindowContentPanel();
		if (contentPanel instanceof CampaignDiagramPanel) {
			CampaignDiagramPanel panel = (CampaignDiagramPanel) contentPanel;
			panel.savePanelSizes();
		}

	}

}
