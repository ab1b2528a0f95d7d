/*
 * Implements the task lookup by passing the session, the injected configuration resolver and a
 * fixed folder name to ComponentUtil.getStoredProcessFolders.
 */
package com.ralnoro.analytics.risk.erm.models.analysis;

import com.ralnoro.analytics.risk.erm.ConfigurationResolver;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.models.ComponentUtil;
import com.ralnoro.analytics.risk.erm.models.MetadataItem;
import com.ralnoro.analytics.risk.erm.models.tree.Tree;

public class DefaultAnalysisWizardHelper implements AnalysisWizardHelper {
	private ConfigurationResolver _configurationResolver;
	/**
	 * Every call searches this same folder name.
	 */
	private static final String ANALYSIS_WIZARD_FOLDER = "Analysis Wizard";

	/**
	 * Setter injection; if it is never called, getAllTasks passes a null resolver on to the
	 * lookup.
	 */
	public void setConfigurationResolver(
			ConfigurationResolver configurationResolver) {
		_configurationResolver = configurationResolver;
	}

	public Tree<MetadataItem> getAllTasks(CreditRiskSession crSession)
			throws Exception {
		return ComponentUtil.getStoredProcessFolders(crSession, _configurationResolver,
				ANALYSIS_WIZARD_FOLDER);
	}

}
