package com.ralnoro.analytics.crm.app.table;

import com.ralnoro.analytics.crm.app.AppResources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A panel to display components to filter the table.
 * 
 */
public class QuickFilterPanel extends JPanel {
	/**
	 * This command string is sent to ActionListeners after each change to the filter text.
	 */
	public static final String CMD_FILTER_CHANGED = "filterChanged";
	private MATable _table;
	private JTextField _findField;
	private QuickFilter _filter;
	private List _listeners = new ArrayList();

	/**
	 * Constructs a QuickFilterPanel object with no DefaultFormatter(s). This is
	 * the same as QuickFilterPanel(table,columns,new ArrayList()) .
	 * 
	 * @param table
	 *            the table with the columns used for filtering.
	 * @param columns
	 *            indices of columns used for filtering.
	 */
	public QuickFilterPanel(MATable table, int[] columns) {
		// An empty formatter list makes QuickFilter use the default text for every column.
		this(table, columns, new ArrayList());
	}

	/**
	 * Constructs a QuickFilterPanel object.
	 * 
	 * @param table
	 *            the table with the columns used for filtering.
	 * @param columns
	 *            indices of columns used for filtering.
	 * @param formatters
	 *            a list of DefaultFormatter objects, empty list if there are no
	 *            DefaultFormatter objects.
	 */
	public QuickFilterPanel(MATable table, int[] columns, List formatters) {
		_table = table;
		_filter = new QuickFilter(columns, formatters);
		init();
	}

	/**
	 * Returns the filter managed by this panel.
	 * 
	 * @return the filter managed by this panel.
	 */
	public FilterInterface getFilter() {
		return _filter;
	}

	/**
	 * Clears the panel's filter text field.
	 */
	public void clearFilter() {
		_findField.setText("");
	}

	/**
	 * Adds an ActionListener to this panel to listen for the filter changed
	 * event.
	 * 
	 * @param l
	 *            the ActionListener to receive the ActionEvent.
	 */
	public void addActionListener(ActionListener l) {
		_listeners.add(l);
	}

	/**
	 * Removes an ActionListener from this panel.
	 * 
	 * @param l
	 *            the ActionListener to remove.
	 */
	public void removeActionListener(ActionListener l) {
		_listeners.remove(l);
	}

	//
	// QuickFilterPanel private methods:
	//

	/**
	 * Initializes the panel and puts the find label and field into the panel.
	 */
	private void init() {
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		// Find field label.
		JLabel findLabel = new JLabel(AppResources
				.getResource("QuickFilterPanel.find.control.label"));
		this.add(findLabel);
		this.add(Box.createHorizontalStrut(5));

		// Find field.
		_findField = new JTextField();
		// The field is fixed at 200 pixels wide, and its height comes from the field's own
		// preferred height so it follows the font.
		_findField
				.setPreferredSize(new Dimension(200, _findField
						.getPreferredSize().height));
		_findField
				.setMinimumSize(new Dimension(200, _findField
						.getPreferredSize().height));
		// Every insert or remove filters the table at once. clearFilter also triggers a refilter
		// through removeUpdate when the field held text.
		_findField.getDocument().addDocumentListener(new DocumentListener() {

			public void changedUpdate(DocumentEvent e) {
				onFilterChanged();
			}

			public void insertUpdate(DocumentEvent e) {
				onFilterChanged();
			}

			public void removeUpdate(DocumentEvent e) {
				onFilterChanged();
			}

		});
		this.add(_findField);
		this.add(Box.createHorizontalGlue());
	}

	/**
	 * Refreshes the table whenever the filter changes.
	 */
	private void onFilterChanged() {
		// The tokens are replaced before the table refreshes and before listeners are notified, so
		// both see the new filter.
		_filter.setFilterText(_findField.getText().trim());
		_table.refreshTable();
		fireActionEvent(CMD_FILTER_CHANGED);
	}

	/**
	 * Notifies all ActionListener(s) of the specified command.
	 * 
	 * @param cmd
	 *            the event command to send to the listeners.
	 */
	private void fireActionEvent(String cmd) {
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
				cmd);
		// The last listener added is notified first. Walking the list backwards by index lets a
		// listener remove itself during dispatch without skipping others.
		for (int i = _listeners.size() - 1; i >= 0; i--) {
			((ActionListener) _listeners.get(i)).actionPerformed(event);
		}
	}

}
