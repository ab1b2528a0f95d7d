package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import javax.swing.Icon;

public class ResultsView extends View {

	ResultsPanel rp;
	
	public ResultsView(String title, Icon icon, Perspective p) {
		super(title, icon, p);
		initGUI();
	}
	
	private void initGUI() {
		rp = new ResultsPanel();
		add(rp);
	}
	@Override
	public void updateData() {
		// Always passes VIEW_FLAG, so opening this view shows stored results and never executes
		// the task.
		rp.updateData((ScoringTask)perspective.getMasterObj(),ResultsPanel.VIEW_FLAG );
	}

	/**
	 * The data type inserted here has to match with the type of
	 * master data object of this current perspective.
	 */
	protected boolean isValidDataObjectType(Object selectedObj) {
		// Only server objects whose type is "ScoringTask" are accepted. An object that is not a
		// ServerObj throws a ClassCastException.
		if (((ServerObj)selectedObj).getType().equals("ScoringTask")){
			return true;
		} else {
			return false;
		}
	}
}
