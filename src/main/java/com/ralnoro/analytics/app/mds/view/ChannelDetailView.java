/*
 * Lays out a channel detail form with absolute `SpringLayout` offsets from the panel's top-left.
 * The left side holds an entry table with Add Folder, Add Entry and Remove buttons under it. The
 * right side holds a subscribers combo box, a frequency field and an archived check box. The
 * table, combo box and field are filled with fixed sample values, not data from the master object.
 * `SelectionListener` routes action events whose source is the explore button to `onExplore`,
 * which writes a debug log entry.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

public class ChannelDetailView extends View {
	/**
	 * Logger used by `onExplore` for its debug message.
	 */
	private static final Log log = new Log4JLogger(ChannelDetailView.class.getName());

	private JTextField frequency;
	private JTable entrytable;
	private JComboBox userComboBox;
	private SpringLayout springLayout;

	private JButton exploreBtn;
	private SelectionListener listener;

	public ChannelDetailView(String name, Icon icon, Perspective p) {
		super(name, icon, p);
		initGUI();

	}

	private void initGUI() {
		springLayout = new SpringLayout();
		setLayout(springLayout);
		// The 791 by 303 size leaves room for the widest offset, the combo box's right edge at x
		// 775.
		setSize(791, 303);
		JScrollPane scrollPane = new JScrollPane();
		add(scrollPane);
		// Pins the scroll pane with top 5, left 15, bottom 190 and right 390, giving it a box of
		// 375 by 185 pixels.
		springLayout.putConstraint(SpringLayout.SOUTH, scrollPane, 190, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, scrollPane, 390, SpringLayout.WEST, this);
		springLayout.putConstraint(SpringLayout.NORTH, scrollPane, 5, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.WEST, scrollPane, 15, SpringLayout.WEST, this);

		entrytable = new JTable();
		// Four sample rows under four column headers; the last row is all nulls and shows as a
		// blank row.
		entrytable.setModel(new DefaultTableModel(new Object[][] {
				{ "EM Model Package", "Model", "Folder1, Folder2", "1/1/05" },
				{ "Distribution Report", "Report", "Folder23", "1/10/05" },
				{ "Alert notication", "EMail", "Folder1, Folder23", "2/10/05" },
				{ null, null, null, null }, }, new String[] { "Entry", "Description", "Folders", "Date" }));
		scrollPane.setViewportView(entrytable);

		JButton addFolderButton = new JButton();
		addFolderButton.setText("Add Folder");
		add(addFolderButton);
		// Add Folder spans x 120 to 210 with its top at y 210, 20 pixels below the table's bottom
		// edge at 190.
		springLayout.putConstraint(SpringLayout.EAST, addFolderButton, 210, SpringLayout.WEST, this);
		springLayout.putConstraint(SpringLayout.NORTH, addFolderButton, 210, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.WEST, addFolderButton, 120, SpringLayout.WEST, this);

		JButton addEntryButton = new JButton();
		addEntryButton.setText("Add Entry");
		add(addEntryButton);
		// Add Entry shares Add Folder's top, gets a fixed height of 23 from its south constraint,
		// and starts at x 225, 15 pixels right of Add Folder.
		springLayout.putConstraint(SpringLayout.SOUTH, addEntryButton, 23, SpringLayout.NORTH, addFolderButton);
		springLayout.putConstraint(SpringLayout.NORTH, addEntryButton, 0, SpringLayout.NORTH, addFolderButton);
		springLayout.putConstraint(SpringLayout.WEST, addEntryButton, 225, SpringLayout.WEST, this);

		JButton removeButton = new JButton();
		removeButton.setText("Remove");
		add(removeButton);
		// Remove's right edge lines up with the table's right edge at x 390, on the same row as
		// the other buttons.
		springLayout.putConstraint(SpringLayout.EAST, removeButton, 0, SpringLayout.EAST, scrollPane);
		springLayout.putConstraint(SpringLayout.NORTH, removeButton, 0, SpringLayout.NORTH, addEntryButton);

		JLabel subscribersLabel = new JLabel();
		subscribersLabel.setText("Subscribers");
		add(subscribersLabel);
		// Only the label's right edge (x 485) and top (y 15) are fixed; its width comes from its
		// preferred size.
		springLayout.putConstraint(SpringLayout.EAST, subscribersLabel, 485, SpringLayout.WEST, this);
		springLayout.putConstraint(SpringLayout.NORTH, subscribersLabel, 15, SpringLayout.NORTH, this);

		userComboBox = new JComboBox<Object>();
		userComboBox.setModel(new DefaultComboBoxModel<Object>(new String[] { "User 1", "User 2", "User 3", "User 4" }));
		add(userComboBox);
		// The combo box spans x 515 to 775 and its bottom is aligned with the subscribers label's
		// bottom.
		springLayout.putConstraint(SpringLayout.EAST, userComboBox, 775, SpringLayout.WEST, this);
		springLayout.putConstraint(SpringLayout.SOUTH, userComboBox, 0, SpringLayout.SOUTH, subscribersLabel);
		springLayout.putConstraint(SpringLayout.WEST, userComboBox, 515, SpringLayout.WEST, this);

		JLabel frequenceLabel = new JLabel();
		frequenceLabel.setText("Frequency");
		add(frequenceLabel);
		// Left-aligned with the subscribers label and 54 pixels wide, at y 55.
		springLayout.putConstraint(SpringLayout.EAST, frequenceLabel, 54, SpringLayout.WEST, subscribersLabel);
		springLayout.putConstraint(SpringLayout.NORTH, frequenceLabel, 55, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.WEST, frequenceLabel, 0, SpringLayout.WEST, subscribersLabel);

		frequency = new JTextField();
		frequency.setText("48%");
		add(frequency);
		// The field takes the combo box's horizontal extent (x 515 to 775) and sits on the same
		// row as its label.
		springLayout.putConstraint(SpringLayout.EAST, frequency, 0, SpringLayout.EAST, userComboBox);
		springLayout.putConstraint(SpringLayout.NORTH, frequency, 0, SpringLayout.NORTH, frequenceLabel);
		springLayout.putConstraint(SpringLayout.WEST, frequency, 0, SpringLayout.WEST, userComboBox);

		JCheckBox archivedCheckBox = new JCheckBox();
		archivedCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

			}
		});
		archivedCheckBox.setText("Archived");
		add(archivedCheckBox);
		// Placed at y 85 in the same left column as the two labels.
		springLayout.putConstraint(SpringLayout.NORTH, archivedCheckBox, 85, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.WEST, archivedCheckBox, 0, SpringLayout.WEST, frequenceLabel);
	}

	public JButton getExploreButton() {
		return exploreBtn;
	}

	private void onExplore(ActionEvent event) {
		log.debug("Explore");
	}

	public class SelectionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {

			Object src = event.getSource();

			// Compares by identity with the button returned by `getExploreButton`; any other
			// source is ignored.
			if (src == getExploreButton())
				onExplore(event);
		}
	}

	@Override
	public void updateData() {
		perspective.getMasterObj();

	}

	protected boolean isValidDataObjectType(Object selectedObj) {
		// Accepts every selection.
		return true;
	}
}
