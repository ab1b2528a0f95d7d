package com.ralnoro.analytics.crm.app.table;

import com.ralnoro.analytics.crm.app.utils.AppUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A panel for showing a table, and an optional button panel to manage the
 * table's content.
 * 
 */
public class MutableTablePanel extends JPanel {
	private JTable _table;
	private TableButtonPanel _buttonPanel;
	private JLabel _tableLabel;

	/**
	 * Constructs a MutableTablePanel. Same as MutableTablePanel(table, null) .
	 * 
	 * @param table
	 *            the table to display.
	 */
	public MutableTablePanel(JTable table) {
		this(table, null);
	}

	/**
	 * Constructs a MutableTablePanel.
	 * 
	 * @param table
	 *            the table to display.
	 * @param buttonPanel
	 *            the buttons to manage the contents of the table, null to
	 *            indicate no buttons.
	 */
	public MutableTablePanel(JTable table, TableButtonPanel buttonPanel) {
		_table = table;
		_buttonPanel = buttonPanel;
		init();
	}

	/**
	 * Gets the JTable in this panel.
	 * 
	 * @return the JTable in this panel.
	 */
	public JTable getTable() {
		return _table;
	}

	/**
	 * Gets the button manager for the JTable in this panel.
	 * 
	 * @return the button manager for the JTable in this panel.
	 */
	public TableButtonPanel getButtonPanel() {
		return _buttonPanel;
	}

	/**
	 * Sets the table label for this panel.
	 * 
	 * @param label
	 *            the table label.
	 */
	public void setTableLabel(String label) {
		// An empty label hides the component, so no blank row is left above the table.
		_tableLabel.setText(label);
		_tableLabel.setVisible(!AppUtil.isEmpty(label));
	}

	//
	// MutableTablePanel private methods:
	//

	/**
	 * Initializes this panel.
	 */
	private void init() {
		setLayout(new GridBagLayout());

		_tableLabel = new JLabel("");
		_tableLabel.setVisible(false); // Hidden until table label is set.
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.NORTHWEST;
		// REMAINDER makes the label span the whole first row, above both the table and the button
		// panel.
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 0, 2, 0); // Leave 2 pixels below the label.
		add(_tableLabel, gc);

		// Add the scroll pane to the panel.
		JScrollPane scrollPane = new JScrollPane(_table);
		// The scroll pane goes in row 1 with a width of one cell, so the optional button panel can
		// sit beside it in the same row.
		gc.gridy = 1;
		gc.gridwidth = 1;
		// This row takes all the extra height, while the label row keeps its preferred height.
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		// The constraints object is reused, so the label's bottom gap is cleared here.
		gc.insets = new Insets(0, 0, 0, 0);
		add(scrollPane, gc);

		// This panel can contain a button panel to manage the table.
		if (_buttonPanel != null) {
			gc.gridx = 1;
			gc.weightx = 0.0; // The scroll pane takes the extra width; the
								// buttons fill the height of the row.
			gc.insets = new Insets(0, 3, 0, 0);
			add(_buttonPanel, gc);
		}
	}

}
