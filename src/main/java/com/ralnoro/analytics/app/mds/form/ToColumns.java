/*
 * Lays out a bordered panel for a target: a name field, a library combo box and an empty table in
 * a scroll pane, with labels read from the RB resource bundle and every component placed by
 * SpringLayout at fixed offsets.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EtchedBorder;

public class ToColumns extends JPanel  {

	private JTable table;
	private JComboBox libraryComboBox;
	private JTextField nameField;
	private SpringLayout springLayout_to;

	/**
	 * Create the panel
	 */
	public ToColumns() {
		setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		springLayout_to = new SpringLayout();
		setLayout(springLayout_to);

		final JLabel nameLabel = new JLabel();
		nameLabel.setText(RB.getString("ToColumns.Name.txt")); //$NON-NLS-1$
		this.add(nameLabel);
		springLayout_to.putConstraint(SpringLayout.EAST, nameLabel, 95, SpringLayout.WEST, this);
		springLayout_to.putConstraint(SpringLayout.WEST, nameLabel, 15, SpringLayout.WEST, this);
		springLayout_to.putConstraint(SpringLayout.NORTH, nameLabel, 15, SpringLayout.NORTH, this);

		nameField = new JTextField();
		this.add(nameField);
		springLayout_to.putConstraint(SpringLayout.EAST, nameField, -5, SpringLayout.EAST, this);
		springLayout_to.putConstraint(SpringLayout.WEST, nameField, 85, SpringLayout.WEST, this);
		springLayout_to.putConstraint(SpringLayout.SOUTH, nameField, 35, SpringLayout.NORTH, this);
		springLayout_to.putConstraint(SpringLayout.NORTH, nameField, 0, SpringLayout.NORTH, nameLabel);

		final JLabel libLabel = new JLabel();
		libLabel.setText(RB.getString("ToColumns.Library.txt")); //$NON-NLS-1$
		this.add(libLabel);
		// The library label's right edge is 65 pixels right of the name label's left edge, which
		// is at 15, so it ends at 80 and the combo box, 5 pixels further, starts at 85, level with
		// nameField.
		springLayout_to.putConstraint(SpringLayout.EAST, libLabel, 65, SpringLayout.WEST, nameLabel);
		springLayout_to.putConstraint(SpringLayout.WEST, libLabel, 15, SpringLayout.WEST, this);
		springLayout_to.putConstraint(SpringLayout.SOUTH, libLabel, 70, SpringLayout.NORTH, this);
		springLayout_to.putConstraint(SpringLayout.NORTH, libLabel, 55, SpringLayout.NORTH, this);

		libraryComboBox = new JComboBox();
		// The listener body is empty, so selecting a library triggers no action.
		libraryComboBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				
			}
		});
		this.add(libraryComboBox);
		springLayout_to.putConstraint(SpringLayout.EAST, libraryComboBox, -5, SpringLayout.EAST, this);
		springLayout_to.putConstraint(SpringLayout.WEST, libraryComboBox, 5, SpringLayout.EAST, libLabel);
		springLayout_to.putConstraint(SpringLayout.SOUTH, libraryComboBox, 75, SpringLayout.NORTH, this);
		springLayout_to.putConstraint(SpringLayout.NORTH, libraryComboBox, 0, SpringLayout.NORTH, libLabel);

		final JScrollPane toScrollPane = new JScrollPane();
		this.add(toScrollPane);
		springLayout_to.putConstraint(SpringLayout.EAST, toScrollPane, -5, SpringLayout.EAST, this);
		springLayout_to.putConstraint(SpringLayout.WEST, toScrollPane, 15, SpringLayout.WEST, this);
		// The scroll pane runs from 110 to 485 pixels below the top, a fixed height of 375
		// whatever the panel size.
		springLayout_to.putConstraint(SpringLayout.SOUTH, toScrollPane, 485, SpringLayout.NORTH, this);
		springLayout_to.putConstraint(SpringLayout.NORTH, toScrollPane, 110, SpringLayout.NORTH, this);

		// JTable's no-argument constructor gives an empty default model, so no rows or columns
		// show until a model is set.
		table = new JTable();
		toScrollPane.setViewportView(table);

	}
}
