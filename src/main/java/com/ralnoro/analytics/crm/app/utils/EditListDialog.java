/*
 * Lets the user build a list of values: text typed into the field is parsed and appended to
 * _values, and the whole JList is rebuilt from that list, while the delete button removes the
 * selected entries. _values is the only store; the JList shows ListData wrappers around its
 * elements, which format Numeric and Date values for display. When a VarRefDO is set, its type and
 * subtype drive both parsing and display; without one, entries stay as the typed Strings. The Add
 * and Delete buttons are enabled from the field text and the list selection.
 */
package com.ralnoro.analytics.crm.app.utils;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A dialog for viewing/editing a list of values.
 */
public class EditListDialog extends BaseDialog {
	
	/**
	 * Backing store of entries; the list model is regenerated from it after each change, so every
	 * edit goes through this list and is followed by refreshList.
	 */
	private List _values = new ArrayList();
	private JList _valueList;
	private JTextField _newItemField;
	private JButton _deleteButton;
	private JButton _addButton;
	
	private VarRefDO _varRef;
	
	public EditListDialog(Dialog owner) {
		super(owner);
		
		setTitle(AppResources.getResource("EditListDialog.title"));
		
		init();
		// Must run after init, because it reads the list and buttons that init creates; it leaves
		// Add disabled for the empty field and Delete disabled with no selection.
		updateControlStates();
	}
	
	/**
	 * Returns a List of all Objects currently shown in the list.
	 * @return A List of Objects
	 */
	public List getValueList() {
		// Returns the internal list itself, so later adds and deletes made in the dialog show up
		// in the List the caller holds.
		return _values;
	}
	
	/**
	 * Sets the List of Objects to be displayed.
	 * @param values A List of Objects
	 */
	public void setValueList(List values) {
		// Replaces the contents in place rather than the reference, so a List obtained earlier
		// from getValueList remains the dialog's store.
		_values.clear();
		_values.addAll(values);
		refreshList();
	}
	
	/**
	 * Sets the VarRefDO to be used when formatting values added
	 * to the list. The VarRefDO may be null, in which case all
	 * values are treated as Strings.
	 * @param varRef A VarRefDO populated with type information.
	 */
	public void setVarRef(VarRefDO varRef) {
		// Read lazily by parseValue and ListData.toString, so it governs items added afterwards
		// and how existing rows render on their next repaint.
		_varRef = varRef;
	}
	
	private void init() {
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(mainPanel, BorderLayout.CENTER);
			mainPanel.add(createTopPanel(), BorderLayout.NORTH);
			mainPanel.add(createListPanel(), BorderLayout.CENTER);
			mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
	}
	
	private JPanel createTopPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;
		
		JLabel newItemLabel = new JLabel(AppResources.getResource("EditListDialog.newItemLabel.txt"));
		gc.insets = new Insets(0, 0, 15, 5);
		panel.add(newItemLabel, gc);
		
		_newItemField = new JTextField();
		_newItemField.setColumns(20);
		_newItemField.addKeyListener(new KeyAdapter() {
			// Enter with an empty field is ignored, matching the disabled Add button; Enter with
			// text that fails to parse leaves that text in the field.
			public void keyPressed(KeyEvent e) {
				// if user hits Enter with text in box, then add item
				if (e.getKeyCode() == KeyEvent.VK_ENTER && !_newItemField.getText().equals("")) {
					addItem();
				}
			}
		});
		// Every edit to the field re-evaluates the button states, so Add is enabled exactly while
		// the field holds any text.
		_newItemField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				updateControlStates();
			}
			public void removeUpdate(DocumentEvent e) {
				updateControlStates();
			}
			public void changedUpdate(DocumentEvent e) {
				updateControlStates();
			}
		});
		gc.gridx = 1;
		gc.insets = new Insets(0, 0, 15, 15);
		panel.add(_newItemField, gc);
		
		_addButton = new JButton(AppResources.getResource("EditListDialog.addButton.txt"));
		_addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addItem();
			}
		});
		gc.gridx = 2;
		// Only the Add button takes extra horizontal space, so the label and field keep their size
		// as the dialog widens.
		gc.weightx = 1;
		gc.insets = new Insets(0, 0, 15, 0);
		panel.add(_addButton, gc);
		
		return panel;
	}
	
	private JPanel createListPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;
		
		JLabel listLabel = new JLabel(AppResources.getResource("EditListDialog.listLabel.txt"));
		panel.add(listLabel, gc);
		
		_valueList = new JList();
		// Selection changes, including the clearing that happens when refreshList replaces the
		// model, keep Delete's enabled state in step.
		_valueList.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					updateControlStates();	
				}
			}
		);
		JScrollPane scrollPane = new JScrollPane(_valueList);
		scrollPane.setPreferredSize(new Dimension(400, 150));
		gc.gridy = 1;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		panel.add(scrollPane, gc);
		
		return panel;
	}
	
	private JPanel createButtonPanel() {
	
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		
		_deleteButton = new JButton(MAApp.getInstance().getAppView().getIconMap().getIcon("Delete.gif"));
		_deleteButton.setPreferredSize(new Dimension(25, 25));
		_deleteButton.setToolTipText(AppResources.getResource("EditListDialog.deleteButtonTip.txt"));
		_deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeItem();
			}
		});
		buttonPanel.add(_deleteButton);
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(createOKButton());
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		buttonPanel.add(createCancelButton());
		
		return buttonPanel;
	}
	
	private void addItem() {
		Object newItem = parseValue(_newItemField.getText());
		
		// Null means parsing failed and a message was already shown; the list and the field text
		// are then left untouched so the entry can be corrected.
		if (newItem != null) {
			_values.add(newItem);
			refreshList();
			_newItemField.setText("");
		}
	}
	
	private void removeItem() {
		Object[] selItems = _valueList.getSelectedValues();
		for (int i = 0; i < selItems.length; i++) {
			// Maps each displayed wrapper back to its stored value; List.remove(Object) drops the
			// first equal element, so with duplicates the earliest match goes, and the rebuilt
			// list looks the same either way.
			_values.remove(((ListData) selItems[i]).getValue());
		}
		refreshList();
	}
	
	private void refreshList() {
		// A fresh model each time; setting it on the JList discards the previous selection.
		DefaultListModel model = new DefaultListModel();
		
		Iterator iter = _values.iterator();
		while (iter.hasNext()) {
			model.addElement(new ListData(iter.next()));
		}
		_valueList.setModel(model );
	}
	
	private Object parseValue(String text) {
		// Without a VarRefDO the raw field text, spaces included, is stored as a String.
		Object rval = text;
		
		if (_varRef != null) {
			String type = _varRef.getType();
			try {
				// On a ParseException the user is shown a message for the expected type and
				// subtype, and null is returned so addItem adds nothing.
				rval = TextFormatter.parseValue(text, type, _varRef.getSubType());
			}
			catch (ParseException e) {
				Message.showParseMessage(type, _varRef.getSubType());
				rval = null;
			}
		}
		
		return rval;
	}
	
	protected void updateControlStates() {
		
		int index = _valueList.getSelectedIndex();
		// getSelectedIndex is -1 with no selection, so Delete is enabled whenever at least one row
		// is selected.
		_deleteButton.setEnabled(index >= 0);
		
		String text = _newItemField.getText();
		_addButton.setEnabled(!text.equals(""));
	}
	
	////////////////////////////////////////////////////////////////////////////
	// inner class ListData ////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * ListData acts as an encapsulation mechanism for putting
	 * objects in a list model.  It handles the toString() method
	 * to display properly formatted data when the list is rendered.
	 * This hides the code that needs to decide how to format data,
	 * from the code that decides how to store data.
	 */
	private class ListData {
		
		private Object _value;
	
		public ListData(Object value) {
			_value = value;
		}
		
		public Object getValue() {
			return _value;
		}

		public String toString() {
			// Types other than Numeric and Date, or no VarRefDO at all, fall back to the value's
			// own toString; a value under type Date renders through TextFormatter.formatDate
			// instead.
			String rval = _value.toString();
			
			if (_varRef != null) {
				String type =_varRef.getType();
				if (type.equals("Numeric")) {
					rval = TextFormatter.formatNumber((Number)_value);
				}
				else if (type.equals("Date")) {
					rval = TextFormatter.formatDate((Date)_value);
				}
			}
			
			return rval;
		}
	}
}
