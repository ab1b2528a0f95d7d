/*
 * Wraps an IntervalPanel in a prompt. The constructor builds the panel from an interval string and
 * an alignment flag, createPromptContents returns the panel's contents, and getInterval reads the
 * panel's Interval and then applies that flag.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.ets.common.interval.Interval;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.IntervalPanel;

import java.awt.Component;

public class IntervalPrompt extends PromptBuilder {

	private RiskItem _item;
	private IntervalPanel _intervalPanel;
	
	private boolean _alignmentEnabled;
	
	public IntervalPrompt(View view, RiskItem item, String interval,
			boolean alignmentEnabled) {
		this(view.getComponent(), item, interval, alignmentEnabled);
	}
	
	public IntervalPrompt(Component c, RiskItem item, String interval,
			boolean alignmentEnabled) {
		super(getTopLevelWindow(c));
		
		_item = item;
		
		_alignmentEnabled = alignmentEnabled;
		_intervalPanel = new IntervalPanel(interval, _alignmentEnabled);
		
		setSize(680, 410);
	}
	
	protected Component createPromptContents() {
        return _intervalPanel.createPromptContents();
	}

	public RiskItem getRiskItem() {
		return _item;
	}
	
	public String getIntervalString() {
		return getInterval().toString();
	}

	public Interval getInterval() {
		Interval interval = _intervalPanel.getInterval();
		// The constructor's flag is applied to each Interval returned here, so getIntervalString
		// reflects it as well.
		interval.setAlignmentEnabled(_alignmentEnabled);
		return interval;
	}
	
	public void doOK() {
		super.doOK();
	}
}
