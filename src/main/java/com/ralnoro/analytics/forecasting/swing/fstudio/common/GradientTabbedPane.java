package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import javax.swing.JTabbedPane;
import javax.swing.UIManager;

/**
 * A tabbed pane whose selected tab is painted with a gradient (GradientTabPaneUI), from the
 * look and feel's highlight colour down to the control colour.
 */
public class GradientTabbedPane extends JTabbedPane {

	public GradientTabbedPane() {
		super();
	}

	public void updateUI() {
		setUI((GradientTabPaneUI) GradientTabPaneUI.createUI(this, UIManager.getColor("textHighlight")));
	}
}
