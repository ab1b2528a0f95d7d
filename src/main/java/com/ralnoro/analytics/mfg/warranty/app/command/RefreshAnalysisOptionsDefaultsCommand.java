/*
 * Loads the default analysis options for the warranty and analysis types selected in the panel and
 * shows only the options that accept default values. The filtering and group pruning run on the
 * worker thread, on the holder returned by the analysis manager, and the result is handed to the
 * panel on the UI thread. Nothing happens unless both types are selected.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.admin.AnalysisOptionsDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisManagerProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

import java.util.ArrayList;
import java.util.List;

public class RefreshAnalysisOptionsDefaultsCommand extends ThreadedCommand {
	private AnalysisOptionsDetailsPanel panel;

	public RefreshAnalysisOptionsDefaultsCommand(AnalysisOptionsDetailsPanel p) {
		super();
		panel = p;
	}

	protected void execute() throws Exception {
		AnalysisManagerProxy analysisProxy = WarrantyAnalysisApplication.getInstance().getAnalysisManager();
		AnalysisType analysisType = panel.getSelectedAnalysisType();
		WarrantyType wrtyType = panel.getSelectedWarrantyType();

		if(analysisType!=null && wrtyType!=null) {
			// get the default analysis options
			final InputFieldHolder inputFieldHolder = analysisProxy.getDefaultAnalysisOptions(wrtyType, analysisType);

			// keep only the members that allow default values
			List members = inputFieldHolder.getMembers();
			List allowedMembers = new ArrayList();
			// Order is kept: for options A, B, C where only B disallows defaults, the kept list is
			// A, C.
			for(int i = 0; i < members.size(); i++) {
				AnalysisOption option = (AnalysisOption)members.get(i);
				if(option.isAllowDefaultValues()) {
					allowedMembers.add(option);
				}
			}

			Tree groups = inputFieldHolder.getGroups();
			// Groups are pruned against the kept options before the members are replaced, and the
			// pruned tree is set back on the holder.
			InputFieldHolder.removeEmptyGroups(groups, allowedMembers);
			inputFieldHolder.setGroups(groups);

			// update the input field holder members with the filtered members
			inputFieldHolder.setMembers(null);
			inputFieldHolder.setMembers(allowedMembers);

			// update the UI
			AppUtil.runSyncSWT(new Runnable() {
				public void run() {
					panel.setInputFieldHolder(inputFieldHolder);
				}
			}
			);

		}
	}

}
