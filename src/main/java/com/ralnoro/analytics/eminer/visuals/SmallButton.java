package com.ralnoro.analytics.eminer.visuals;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * A button with hardly any margin, to sit beside a field in a property sheet row.
 */
@SuppressWarnings("serial")
public class SmallButton extends JButton {

	public SmallButton() {
		setMargin(new Insets(0, 2, 0, 2));
		setFocusable(false);
	}
}
