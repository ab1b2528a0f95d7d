/*
 * Lays out a titled 245 by 80 panel with two rows at fixed positions: a border-style combo box
 * with two localized choices, then a color label, swatch and button. The geometry matches the
 * background panel, with labels at x 10, controls starting at x 94 and rows at y 18 and 46. Every
 * control is a local variable created once in the constructor.
 */
package com.ralnoro.analytics.qc.graphics.ui;

import com.ralnoro.awt.Color;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
* The panel with the border style and color controls.
*/
public class BorderSelector extends JPanel
{
	public BorderSelector(ResourceBundle rb)
	{
		TitledBorder border = new TitledBorder(new EtchedBorder());
		border.setTitleFont(TabbedPropertiesDialog.dialogFont);
		border.setTitle(ResourceLoader.getResourceString(rb, "LegendPanel.BorderBorderTitle.txt", null));
		border.setTitleColor(Color.black);

		// With a null layout, each child is positioned only by its setBounds call.
		this.setLayout(null);
		this.setBorder(border);
		this.setSize(245, 80);

		JLabel styleLabel = new JLabel(ResourceLoader.getResourceString(
				rb, "LegendPanel.BorderStyleLabel", null));
		this.add(styleLabel);
		styleLabel.setFont(TabbedPropertiesDialog.dialogFont);
		styleLabel.setForeground(Color.black);
		styleLabel.setBounds(10, 18, 80, 24);

		JComboBox styleCombo = new JComboBox();
		this.add(styleCombo);
		styleCombo.setFont(TabbedPropertiesDialog.dialogFont);
		styleCombo.setForeground(Color.black);
		styleCombo.setBackground(Color.white);
		styleCombo.setBounds(94, 18, 120, 24);

		// Items are added in this order, so index 0 is the no-border choice and index 1 the line
		// choice.
		styleCombo.addItem(ResourceLoader.getResourceString(rb,
				"Legend.BorderNone.txt", null));
    styleCombo.addItem(ResourceLoader.getResourceString(rb,
				"Legend.BorderLine.txt", null));

		JLabel colorLabel = new JLabel(ResourceLoader.getResourceString(
				rb, "LegendPanel.BorderColorLabel", null));
		this.add(colorLabel);
		colorLabel.setFont(TabbedPropertiesDialog.dialogFont);
		colorLabel.setForeground(Color.black);
		colorLabel.setBounds(10, 46, 80, 24);

		JPanel colorPanel = new JPanel();
		this.add(colorPanel);
		// The swatch spans x 94 to 186, and the 24-pixel button sits just after it at x 190,
		// ending at 214 inside the 245-pixel width.
		colorPanel.setBounds(94, 46, 92, 24);
		colorPanel.setBorder(new EtchedBorder());

		JButton colorButton = new JButton();
		this.add(colorButton);
		colorButton.setFont(TabbedPropertiesDialog.dialogFont);
		colorButton.setForeground(Color.black);
		colorButton.setText(ResourceLoader.getResourceString(
				rb, "LegendPanel.BorderColorButton", null));
		colorButton.setBounds(190, 46, 24, 24);
		this.add(colorPanel);
	}
}
