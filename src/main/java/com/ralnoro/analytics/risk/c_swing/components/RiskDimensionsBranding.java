package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.ui.ColorIcon;
import com.ralnoro.analytics.ui.IconBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The bottom of the project pane follows this pattern with a SAS filmstrip
 * and a RISK dimensions logo.
 */
public class RiskDimensionsBranding extends JComponent {
	

	/**
	 * @param risk - left hand component
	 * @param sas - right hand component
	 * @param background - bottom bar component
	 */
	public RiskDimensionsBranding(Icon risk, Icon sas, Icon background) {
		// Row 0 holds the two logos at the left and right edges, and row 1 holds the thin bar
		// below them.
		JPanel midComponents = new JPanel(new BorderLayout());
		midComponents.setUI(null);
		midComponents.setLayout(new BorderLayout());
		midComponents.setOpaque(true);
		ColorIcon icon = new ColorIcon(BORDER_COLOR);
		
		IconBorder border = new IconBorder(icon);
		setBorder(border);

		JLabel label = new JLabel(risk);		
		label.setOpaque(false);
		midComponents.add(label, BorderLayout.WEST);
		
		label = new JLabel(sas);
		label.setOpaque(false);		
		midComponents.add(label, BorderLayout.EAST);
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 0.1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridy = 0;
		add(midComponents, gbc);

		gbc.gridy = 1;
		gbc.weightx = 0.2;
		
		label = new JLabel(background);
		// the filler icon may end up larger because the gridbag constraints
		label.setMaximumSize(new Dimension(5000, 4));
		label.setMinimumSize(new Dimension(4, 4));
		label.setBorder(new IconBorder(new ColorIcon(BAR_COLOR)));
		add(label, gbc);
	}
	/**
	 * These colors are public and mutable, and they are read only when a component is constructed.
	 * A change therefore affects only instances created afterwards.
	 */
	public static Color BAR_COLOR = new Color(22, 91, 176);
	
	public static Color BORDER_COLOR = new Color(59, 140, 203);
	
}
