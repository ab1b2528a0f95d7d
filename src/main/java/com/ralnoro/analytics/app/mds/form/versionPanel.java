/*
 * Builds a bordered panel holding a localized Version caption, a combo box and a localized
 * checkout check box, all placed by one SpringLayout in the constructor. Positions are fixed
 * offsets from the panel's left and top edges, except the check box, whose right edge follows the
 * panel's right edge.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;

import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.EtchedBorder;

public class versionPanel extends JPanel
{
	private SpringLayout springLayout;
	private JComboBox comboBox;

	/**
	 * Create the panel.
	 */
	public versionPanel()
	{
		this.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		
		springLayout = new SpringLayout();
		this.setLayout(springLayout);
		
		JLabel versionLabel = new JLabel();
		versionLabel.setText(RB.getString("versionPanel.Version.txt"));
		this.add(versionLabel);
		// Only the bottom edge is fixed at 25, so SpringLayout sets the top from the label's
		// preferred height; it spans x 25 to 100.
		springLayout.putConstraint(SpringLayout.SOUTH, versionLabel, 25, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, versionLabel, 100, SpringLayout.WEST, this);
		springLayout.putConstraint(SpringLayout.WEST, versionLabel, 25, SpringLayout.WEST, this);
		
		comboBox = new JComboBox();
		comboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				
			}
		});
		this.add(comboBox);
		// The combo box spans x 70 to 375, 305 pixels wide, with its top 10 below the panel's top.
		springLayout.putConstraint(SpringLayout.EAST, comboBox, 375, SpringLayout.WEST, this);
		springLayout.putConstraint(SpringLayout.WEST, comboBox, 70, SpringLayout.WEST, this);
		springLayout.putConstraint(SpringLayout.NORTH, comboBox, 10, SpringLayout.NORTH, this);
		
		JCheckBox checkoutCheckBox = new JCheckBox();
		checkoutCheckBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
			}

		});
		// Right-to-left orientation draws the box to the right of its text.
		checkoutCheckBox.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		checkoutCheckBox.setText(RB.getString("versionPanel.Checkout.txt"));
		this.add(checkoutCheckBox);
		// The check box runs from x 390 to 16 pixels inside the panel's right edge, so its width
		// grows with the panel, and its top is aligned with the combo box.
		springLayout.putConstraint(SpringLayout.EAST, checkoutCheckBox, -16, SpringLayout.EAST, this);
		springLayout.putConstraint(SpringLayout.WEST, checkoutCheckBox, 390, SpringLayout.WEST, this);
		springLayout.putConstraint(SpringLayout.NORTH, checkoutCheckBox, 0, SpringLayout.NORTH, comboBox);
		
	}
}
