/*
 * Opens the actual versus predicted plot for a selected fitted model through the ETS view manager,
 * taking its label and icon from the ETS action bundle.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.BaseEtsEntityAction;
import com.ralnoro.analytics.cmpfuncetsmdl.ETSModelViewManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;

public class ActualPredictedPlotAction extends BaseEtsEntityAction {
	static {
		ResourceManager.loadBundle(ETSModelActionResourceKeys.class);
	}

	public ActualPredictedPlotAction(ETSModelViewManager viewManager) {
		super(viewManager, ResourceManager.getString(ETSModelActionResourceKeys.LABEL_MODEL_ACTUAL_PREDICTED_PLOT), ResourceManager.getImage(ETSModelActionResourceKeys.ICON_MODEL_ACTUAL_PREDICTED_PLOT));
	}

	@Override
	public void setSelected(Object item) {
		// Only fitted model summaries are kept; any other item clears the selection, so the action
		// has nothing to run on.
		if (item instanceof ETSFittedModelSummary) {
			super.setSelected(item);
		} else {
			super.setSelected(null);
		}
	}
	
	@Override
	protected void doCommand() {
		// Does nothing without a selection or a view manager.
		if (_selection == null) {
			return;
		}
		if (_viewManager == null) {
			return;
		}
		if(_selection instanceof ETSFittedModelSummary){
			((ETSModelViewManager)_viewManager).openActualPredictedPlotView((ETSFittedModelSummary)_selection);
		}
	}
}
