package com.ralnoro.analytics.ui;

import javax.swing.JComponent;

/**
 * A component made of other components, laid out inside it. Enabling or disabling it does the
 * same to the components it is made of.
 */
public class JCompositeComponent extends JComponent {

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (int i = 0; i < getComponentCount(); i++) {
			getComponent(i).setEnabled(enabled);
		}
	}
}
