/*
 * Lays out a report-choice panel with two SpringLayouts. The outer layout pins an inner panel
 * across the full width at a fixed height. The inner layout aligns two right-to-left labels with
 * two combo boxes in a shared column. Both combos start empty, and their action listeners do
 * nothing.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;

import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

public class ReportWizPanel extends JPanel {
	private JComboBox DataLevel;
	private JComboBox ReportSelection;
	private SpringLayout springLayout_1;
	/**
	 * The outer layout places only the inner panel.
	 */
	private SpringLayout springLayout = new SpringLayout();
	/**
	 * Create the panel.
	 */
	public ReportWizPanel() {
		setLayout(springLayout);
		
		JPanel ReportSelectionPanel = new JPanel();
		springLayout_1 = new SpringLayout();
		ReportSelectionPanel.setLayout(springLayout_1);
		add(ReportSelectionPanel);
		// The inner panel runs from 10 px inside the left edge to 15 px inside the right edge, so
		// on a 400 px wide panel it is 375 px wide.
		springLayout.putConstraint(SpringLayout.EAST, ReportSelectionPanel, -15, SpringLayout.EAST, this);
		springLayout.putConstraint(SpringLayout.WEST, ReportSelectionPanel, 10, SpringLayout.WEST, this);
		// Its top is at 10 and its bottom at 90, so it is always 80 px tall.
		springLayout.putConstraint(SpringLayout.SOUTH, ReportSelectionPanel, 90, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, ReportSelectionPanel, 10, SpringLayout.NORTH, this);
		
		JLabel reportLabel = new JLabel();
		reportLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		reportLabel.setText(RB.getString("ReportWizPanel.Report.txt"));
		ReportSelectionPanel.add(reportLabel);
		// Only the top of the report label is set here; its height comes from its preferred size.
		springLayout_1.putConstraint(SpringLayout.NORTH, reportLabel, 15, SpringLayout.NORTH, ReportSelectionPanel);
		
		ReportSelection = new JComboBox();
		ReportSelection.addActionListener(new ActionListener() {
			// This listener does nothing.
			public void actionPerformed(ActionEvent e) {
			}
		});
		ReportSelectionPanel.add(ReportSelection);
		// The combo stretches from 5 px right of the report label to 5 px inside the right edge,
		// and its bottom lines up with the label's bottom.
		springLayout_1.putConstraint(SpringLayout.EAST, ReportSelection, -5, SpringLayout.EAST, ReportSelectionPanel);
		springLayout_1.putConstraint(SpringLayout.WEST, ReportSelection, 5, SpringLayout.EAST, reportLabel);
		springLayout_1.putConstraint(SpringLayout.SOUTH, ReportSelection, 0, SpringLayout.SOUTH, reportLabel);
		
		JLabel dataLevelLabel = new JLabel();
		dataLevelLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		dataLevelLabel.setText(RB.getString("ReportWizPanel.DataLevel.txt"));
		ReportSelectionPanel.add(dataLevelLabel);
		// The report label must end where the data-level label ends, at x = 85, so it is 80 px
		// wide, from 5 to 85. The data-level label, from 15 to 85, is 70 px wide.
		springLayout_1.putConstraint(SpringLayout.EAST, reportLabel, 0, SpringLayout.EAST, dataLevelLabel);
		springLayout_1.putConstraint(SpringLayout.WEST, reportLabel, 5, SpringLayout.WEST, ReportSelectionPanel);
		springLayout_1.putConstraint(SpringLayout.EAST, dataLevelLabel, 85, SpringLayout.WEST, ReportSelectionPanel);
		springLayout_1.putConstraint(SpringLayout.WEST, dataLevelLabel, 15, SpringLayout.WEST, ReportSelectionPanel);
		// The data-level label sits between y = 40 and y = 60, so it is 20 px tall.
		springLayout_1.putConstraint(SpringLayout.SOUTH, dataLevelLabel, 60, SpringLayout.NORTH, ReportSelectionPanel);
		springLayout_1.putConstraint(SpringLayout.NORTH, dataLevelLabel, 40, SpringLayout.NORTH, ReportSelectionPanel);
		
		DataLevel = new JComboBox();
		DataLevel.addActionListener(new ActionListener() {
			// This listener does nothing.
			public void actionPerformed(ActionEvent e) {
			}
		});
		ReportSelectionPanel.add(DataLevel);
		// The combo takes the label's top and bottom, so it is also 20 px tall at y = 40.
		springLayout_1.putConstraint(SpringLayout.SOUTH, DataLevel, 0, SpringLayout.SOUTH, dataLevelLabel);
		springLayout_1.putConstraint(SpringLayout.NORTH, DataLevel, 0, SpringLayout.NORTH, dataLevelLabel);
		springLayout_1.putConstraint(SpringLayout.EAST, DataLevel, -5, SpringLayout.EAST, ReportSelectionPanel);
		// Anchored to the report label's right edge, like the report combo, so both combos start
		// at x = 90.
		springLayout_1.putConstraint(SpringLayout.WEST, DataLevel, 5, SpringLayout.EAST, reportLabel);

	}
}
