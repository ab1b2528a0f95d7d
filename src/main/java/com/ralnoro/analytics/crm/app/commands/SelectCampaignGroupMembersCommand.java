/*
 * Lets the user add campaigns to a campaign group. The selection dialog repeats until at least one
 * chosen campaign is added without a reported problem, or until the user cancels. Problems from
 * addMembers are shown first. Ids named in the report are then dropped from a copy of the
 * selection. _membersChanged tells postExecute to refresh the panel's member list.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.campgroup.CampaignGroupPanel;
import com.ralnoro.analytics.crm.app.campgroup.SelectCampaignGroupMembersDialog;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectCampaignGroupMembersCommand extends ThreadedCommand {
	/**
	 * Stays false when the user cancels, so postExecute leaves the panel as it is.
	 */
	private boolean _membersChanged = false;

	protected void executeThreaded(Object arg) throws Exception {
		CampaignGroupPanel panel = (CampaignGroupPanel)arg;
		CampaignGroupInterface campGroup = panel.getCampaignGroup();
		
		List<CampaignConciseInfoDO> campsSuccessfullyAdded;
		
		// For example, choosing two campaigns that both come back as problems empties the list and
		// reopens the dialog. Choosing two where one fails leaves one entry and ends the loop.
		do {
			SelectCampaignGroupMembersDialog dialog = new SelectCampaignGroupMembersDialog(getFrame(), campGroup);
		
			if (!showDialog(dialog)) {
				return;
			}
			
			// track which selected campaigns were added successfully
			campsSuccessfullyAdded = new ArrayList<CampaignConciseInfoDO>(dialog.getSelectedCampaigns());
			
			ProblemReport pr = campGroup.addMembers(dialog.getSelectedCampaigns());
	        AppHelper.showProblemReport(pr, 
	                AppResources.getResource("CampaignGroupPanel.setMembersProblem.txt"), null);	
	        
	        // Remove problem campaigns from the list. When no problems are reported,
	        // the list remains intact.
	        
			for (MAProblem problem : pr.getProblemList()) {
				String campId = problem.getId();
				Iterator<CampaignConciseInfoDO> iter = campsSuccessfullyAdded.iterator();
				while (iter.hasNext()) {
					CampaignConciseInfoDO campConciseDO = iter.next();
					if (campConciseDO.getId().equals(campId)) {
						iter.remove();
					}
				}
			}
			
		} while (campsSuccessfullyAdded.size() <= 0);

		// Reached only after a round with at least one campaign added without a problem.
		_membersChanged = true;
	}

	protected void postExecute(Object arg) {
		// arg must be the same CampaignGroupPanel used in executeThreaded.
		if (_membersChanged) {
			CampaignGroupPanel panel = (CampaignGroupPanel)arg;
			panel.refreshGroupMembers();
		}
	}
	
}
