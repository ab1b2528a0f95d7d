/*
 * Creates a split-rule text view for this action and returns it, cast back from the inherited view
 * field, to callers.
 */
package com.ralnoro.analytics.dtree.action.mdiview;

import com.ralnoro.analytics.dtree.visuals.mdiview.SplitRuleTextView;

public class SplitRuleTextViewAction extends DTreeMDIViewAction {

	private static final long serialVersionUID = 5310263726409484211L;

	public SplitRuleTextView getSplitRuleTextView() {
		// The cast only succeeds if view still holds the SplitRuleTextView assigned in
		// createViewInstance.
		return (SplitRuleTextView) view;
	}

	@Override
	protected void createViewInstance() {
		view = new SplitRuleTextView(this);
	}
}
