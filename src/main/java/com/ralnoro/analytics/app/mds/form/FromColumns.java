/*
 * Lays out a column-selection panel with a SpringLayout of fixed pixel offsets from the panel's
 * top and left edges. From top to bottom it holds a titled source-data table, a titled table of
 * generated output variables, a model-ID checkbox, and a row of three buttons. The two scroll
 * panes and the button row also stretch to 11 pixels short of the right edge, so they widen with
 * the panel while their heights stay fixed.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SpringLayout;
import javax.swing.border.EtchedBorder;

public class FromColumns extends JPanel {

	private SpringLayout springLayoutFrom;
	private JTable table;
	/**
	 * The upper table is sourceTable and the lower one is table. Neither gets a model here, so
	 * both start with JTable's default empty model.
	 */
	private JTable sourceTable;

	public FromColumns() {
		super();
		this.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		springLayoutFrom = new SpringLayout();
		this.setLayout(springLayoutFrom);

		JLabel TableTitle1 = new JLabel();
		TableTitle1.setText(RB.getString("FromColumns.InputDataSource.txt"));
		this.add(TableTitle1);
		// The title occupies a fixed box from x 15 to 200 and y 15 to 35: 185 by 20 pixels.
		springLayoutFrom.putConstraint(SpringLayout.EAST, TableTitle1, 200,
				SpringLayout.WEST, this);
		springLayoutFrom.putConstraint(SpringLayout.WEST, TableTitle1, 15,
				SpringLayout.WEST, this);
		springLayoutFrom.putConstraint(SpringLayout.SOUTH, TableTitle1, 35,
				SpringLayout.NORTH, this);
		springLayoutFrom.putConstraint(SpringLayout.NORTH, TableTitle1, 15,
				SpringLayout.NORTH, this);

		JScrollPane scrollPane = new JScrollPane();
		this.add(scrollPane);
		// The west edge is at 15 and the east edge 11 pixels inside the right edge, so the width
		// follows the panel. The height stays fixed at 130 pixels (y 45 to 175).
		springLayoutFrom.putConstraint(SpringLayout.EAST, scrollPane, -11,
				SpringLayout.EAST, this);
		springLayoutFrom.putConstraint(SpringLayout.WEST, scrollPane, 15,
				SpringLayout.WEST, this);
		springLayoutFrom.putConstraint(SpringLayout.SOUTH, scrollPane, 175,
				SpringLayout.NORTH, this);
		springLayoutFrom.putConstraint(SpringLayout.NORTH, scrollPane, 45,
				SpringLayout.NORTH, this);

		sourceTable = new JTable();
		scrollPane.setViewportView(sourceTable);

		JLabel TableTitle2 = new JLabel();
		TableTitle2.setText(RB.getString("FromColumns.GeneratedOutputVariables.txt"));

		this.add(TableTitle2);
		// The second title spans x 15 to 165 and y 190 to 210, 150 pixels wide.
		springLayoutFrom.putConstraint(SpringLayout.EAST, TableTitle2, 165,
				SpringLayout.WEST, this);
		springLayoutFrom.putConstraint(SpringLayout.WEST, TableTitle2, 15,
				SpringLayout.WEST, this);
		springLayoutFrom.putConstraint(SpringLayout.SOUTH, TableTitle2, 210,
				SpringLayout.NORTH, this);
		springLayoutFrom.putConstraint(SpringLayout.NORTH, TableTitle2, 190,
				SpringLayout.NORTH, this);

		JScrollPane scrollPane2 = new JScrollPane();
		this.add(scrollPane2);
		// The lower scroll pane stretches like the upper one and runs from y 220 to 395, 175
		// pixels tall.
		springLayoutFrom.putConstraint(SpringLayout.EAST, scrollPane2, -11,
				SpringLayout.EAST, this);
		springLayoutFrom.putConstraint(SpringLayout.WEST, scrollPane2, 15,
				SpringLayout.WEST, this);
		springLayoutFrom.putConstraint(SpringLayout.SOUTH, scrollPane2, 395,
				SpringLayout.NORTH, this);
		springLayoutFrom.putConstraint(SpringLayout.NORTH, scrollPane2, 220,
				SpringLayout.NORTH, this);

		table = new JTable();
		scrollPane2.setViewportView(table);

		JCheckBox modelIdCheckBox = new JCheckBox();
		modelIdCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		modelIdCheckBox.setText(RB.getString("FromColumns.AddModelID.txt"));
		this.add(modelIdCheckBox);
		// The checkbox's east edge is tied to the second title's east edge, so it also spans x 15
		// to 165; it sits at y 415 to 435.
		springLayoutFrom.putConstraint(SpringLayout.EAST, modelIdCheckBox, 0,
				SpringLayout.EAST, TableTitle2);
		springLayoutFrom.putConstraint(SpringLayout.WEST, modelIdCheckBox, 15,
				SpringLayout.WEST, this);
		springLayoutFrom.putConstraint(SpringLayout.SOUTH, modelIdCheckBox,
				435, SpringLayout.NORTH, this);
		springLayoutFrom.putConstraint(SpringLayout.NORTH, modelIdCheckBox,
				415, SpringLayout.NORTH, this);

		JPanel panel = new JPanel();
		this.add(panel);
		// The button row spans from x 5 to 11 pixels inside the right edge, at y 490 to 530.
		// Inside it, JPanel's default FlowLayout centres the three buttons side by side.
		springLayoutFrom.putConstraint(SpringLayout.EAST, panel, -11,
				SpringLayout.EAST, this);
		springLayoutFrom.putConstraint(SpringLayout.WEST, panel, 5,
				SpringLayout.WEST, this);
		springLayoutFrom.putConstraint(SpringLayout.SOUTH, panel, 530,
				SpringLayout.NORTH, this);
		springLayoutFrom.putConstraint(SpringLayout.NORTH, panel, 490,
				SpringLayout.NORTH, this);

		JButton addCheckedColumns = new JButton();
		addCheckedColumns.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		addCheckedColumns.setText(RB.getString("FromColumns.AddColumns.txt"));
		panel.add(addCheckedColumns);

		JButton addAll = new JButton();
		addAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		addAll.setText(RB.getString("FromColumns.AddAll.txt"));
		panel.add(addAll);

		JButton removeAll = new JButton();
		removeAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		removeAll.setText(RB.getString("FromColumns.RemoveAll.txt"));
		panel.add(removeAll);

	}

}
