/*
 * Opens the distribution plot for a selected fitted model. A static flag can switch it off for all
 * instances, forcing both applicability and enablement to false.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.BaseEtsEntityAction;
import com.ralnoro.analytics.cmpfuncetsmdl.ETSModelViewManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;

public class FitDistributionPlotAction extends BaseEtsEntityAction {

	/**
	 * Shared by every instance and true until setRiskInstalled(false) is called; a later call with
	 * true restores the base class checks.
	 */
	private static boolean RISK_INSTALLED = true;

	static {
		ResourceManager.loadBundle(ETSModelActionResourceKeys.class);
	}

	public static void setRiskInstalled(boolean installed) {
		RISK_INSTALLED = installed;
	}

	public FitDistributionPlotAction(ETSModelViewManager viewManager) {
		super(viewManager, ResourceManager.getString(ETSModelActionResourceKeys.LABEL_MODEL_DIST_PLOT), ResourceManager.getImage(ETSModelActionResourceKeys.ICON_MODEL_DIST_PLOT));
	}
	
	@Override
	public void setSelected(Object item) {
		// Any value that is not a fitted model summary is replaced by null, and the cast in
		// doCommand depends on that.
		super.setSelected(item instanceof ETSFittedModelSummary ? item : null);
	}
	

	@Override
	protected void doCommand() {
		if (_selection == null) {
			return;
		}
		if (_viewManager == null) {
			return;
		}
		((ETSModelViewManager)_viewManager).openDistPlotView((ETSFittedModelSummary)_selection);
	}

	@Override
	protected boolean isApplicable() {
		if (RISK_INSTALLED) {
			return super.isApplicable();
		} else {
			return false;
		}
	}
	
	@Override
	public boolean isEnabled() {
		if (RISK_INSTALLED) {
			return super.isEnabled();
		} else {
			return false;
		}
	}

}
