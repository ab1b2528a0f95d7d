/*
 * A borderless panel that lays out an optional field next to a button for creating a risk object
 * of the given type. createComponent builds the button once and gives the field the spare space
 * with the supplied insets. It then places the button after the field, anchored to the top.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.NewRiskObjectButton;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ComponentIconPanel extends JPanel {
	protected JButton _newButton;

	public ComponentIconPanel() {
		super();
	}

	public JButton getNewButton() {
		return _newButton;
	}

	public JButton createNewButton(Component field, String newToolTip,
			String objectType, boolean newOverlay) {
		_newButton = new NewRiskObjectButton(objectType, newOverlay, null, false, true);
		if (newToolTip != null) {
			_newButton.setToolTipText(newToolTip);
		}
		return _newButton;
	}
	
	public void createComponent(Component field, String newToolTip,
			String objectType) {
		// Defaults to a 10-pixel gap to the right of the field, with the overlay flag set.
		createComponent(field, newToolTip, objectType, new Insets(0, 0, 0, 10), true);
	}
	
	public void createComponent(Component field, String newToolTip,
			String objectType, Insets insets, boolean newOverlay) {
		// An existing button is reused, so a later call's tool tip and object type have no effect.
		if (_newButton == null) {
			_newButton = createNewButton(field, newToolTip, objectType, newOverlay);
		}
		setBorder(BorderFactory.createEmptyBorder());
		setLayout(new GridBagLayout());
		if (field != null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.weightx = 0.1;
			gridBagConstraints.weighty = 0.1;
			gridBagConstraints.insets = insets;
			add(field, gridBagConstraints);
		}
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTH;
		add(_newButton, gbc);
	}
}
