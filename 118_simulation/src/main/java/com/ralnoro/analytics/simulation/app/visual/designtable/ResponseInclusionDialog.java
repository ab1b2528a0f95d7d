/*
 * A dialog that lists the project's responses in a two-column table (an include checkbox and the
 * response itself) and lets the user include or exclude each one by clicking, pressing SPACE, or
 * using Include All and Exclude All. init fills the table from the DOE response map and checks
 * each response whose name appears in the experiment's design-matrix response names. Selecting a
 * row copies that response's name, label, goal type and target values into the read-only details
 * panel. Every checkbox change marks the dialog modified and recomputes which bulk buttons are
 * enabled. getIncludedResponses reads the checked names back.
 */
package com.ralnoro.analytics.simulation.app.visual.designtable;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.Response;
import com.ralnoro.analytics.simulation.designexperiment.ResponseType;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

@SuppressWarnings({ "rawtypes","serial","unchecked" })
public class ResponseInclusionDialog extends SimDialog {
	
	private static final String RESPONSES = "Responses";
	private static final String DETAILS = "Details";
	private static final String NAME = "Name:";
	private static final String LABEL = "Label:";
	private static final String GOAL_TYPE = "Goal type:";
	private static final String VALUE_LEVELS = "Values:";
	
	private JTable _responseList;
	private JTextField _name;
	private JTextField _label;
	private JLabel _goalType;
	private JList _goalValues;
	private JButton _includeAllBtn;
	private JButton _excludeAllBtn;
	
	private Object _project;
	private Object _experiment;
	
	
	// The project and experiment are stored as plain Objects and cast only when used. init reads
	// _responseList and both buttons, so they must already exist when it runs.
	public ResponseInclusionDialog(Object project, Object experiment, Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		_project = project;
		_experiment = experiment;
		init();
	}
	
	protected void installMainPanel(JPanel mainPanel) {
		
		mainPanel.setLayout(new BorderLayout(6, 2));
		JPanel respopnsePanel = buildResponsePanel();
		mainPanel.add(respopnsePanel, BorderLayout.CENTER);
		JPanel responseDetailsPanel = buildResponseDetailsPanel();
		mainPanel.add(responseDetailsPanel, BorderLayout.EAST);
	}
	
	protected JPanel buildResponsePanel() {
		
		JPanel responsePanel = new JPanel(new BorderLayout());
        TitledBorder title = BorderFactory.createTitledBorder(RESPONSES);
        title.setTitleJustification(TitledBorder.CENTER);
        responsePanel.setBorder(title);
        // Column 0 is given class Boolean so it renders and edits as a checkbox. It never reports
        // a cell as selected, so only the name cell shows the highlight. Column 1 is read-only,
        // which leaves the checkbox as the only editable cell.
        _responseList = new JTable() {
        	public Class getColumnClass(int colIdx) {
    			return colIdx == 0 ? Boolean.class : super.getColumnClass(colIdx);
    		}
    		public boolean isCellSelected(int rowIdx, int colIdx) {
    			return colIdx == 0 ? false : super.isCellSelected(rowIdx, colIdx);
    		}
    		public boolean isCellEditable(int rowIdx, int colIdx) {
    			return colIdx == 1 ? false : super.isCellEditable(rowIdx, colIdx);
    		}
        };
        _responseList.getAccessibleContext().setAccessibleName(RESPONSES);
        // A JTable built with no arguments uses a DefaultTableModel, so this cast holds. Column 0
        // holds a Boolean and column 1 holds the Response object, whose toString supplies the
        // displayed name.
        DefaultTableModel tm = (DefaultTableModel)_responseList.getModel();
        tm.addColumn("Included"); // 0
        tm.addColumn("Name"); // 1
        _responseList.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        _responseList.setShowGrid(false);
        _responseList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _responseList.getTableHeader().setReorderingAllowed(false);
        String actionKey = "SPACE";
		// SPACE acts only when the checkbox column is focused and a row is selected. It flips the
		// value through setValueAt, which fires the model listener below just as a mouse click
		// does.
		_responseList.getInputMap().put(KeyStroke.getKeyStroke(actionKey), actionKey); // Toggle the include flag on SPACE
		_responseList.getActionMap().put(actionKey, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				int col = _responseList.getSelectedColumn();
				int row = _responseList.getSelectedRow();
				if (col == 0 && row >= 0) {
					Object value = _responseList.getValueAt(row, col);
					if (value instanceof Boolean) {
						boolean checked = ((Boolean)value).booleanValue();
						Boolean toCheck = checked ? Boolean.FALSE : Boolean.TRUE;
						_responseList.setValueAt(toCheck, row, col);
					}
				}
			}
		});
		TableColumn column = _responseList.getColumnModel().getColumn(0);
		// Capping the checkbox column at its preferred width makes the name column take all the
		// extra width.
		column.setMaxWidth(column.getPreferredWidth());
		// Inhibit focus painting on this checkbox column
		Object r = _responseList.getDefaultRenderer(Boolean.class);
		if (r instanceof JCheckBox) {
			JCheckBox c = (JCheckBox)r;
			c.setFocusPainted(false);
		}
		responsePanel.add(new JScrollPane(_responseList));
		JPanel btnPanel = new JPanel(); // Panel to pad button panel
		responsePanel.add(btnPanel, BorderLayout.SOUTH);
		// The outer padding panel sits at SOUTH, and the variable is then rebound to an inner
		// one-row GridLayout panel added inside it. The two buttons therefore get equal widths and
		// are not stretched across the dialog.
		btnPanel.add(btnPanel = new JPanel(new GridLayout(1, 0, 5, 5)));
		btnPanel.add(_includeAllBtn = new JButton("Include All"));
		btnPanel.add(_excludeAllBtn = new JButton("Exclude All"));
		
		// Both buttons stay disabled until init adds at least one row and finds a mix worth acting
		// on.
		_includeAllBtn.setEnabled(false);
		_excludeAllBtn.setEnabled(false);
		
		TableModelListener tml = new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				// Inserts and deletes are ignored, so the rows that init adds do not mark the
				// dialog modified. Only updates to column 0 of a real row (not the header row, -1)
				// count.
				if (e.getType() != TableModelEvent.UPDATE) {
					return;
				}
				int row = e.getFirstRow();
				int column = e.getColumn();
				if (row < 0 || column != 0) {
					return;
				}
				setModified(true);
				boolean allIncluded = true;
				boolean allExcluded = true;
				// The loop stops as soon as both flags are false. For example, with rows true then
				// false, both flags are false after the second row, so both buttons end up
				// enabled.
				for (int i = 0; (allIncluded || allExcluded) && i < _responseList.getRowCount(); i++) {
					if (allIncluded) {
						allIncluded = Boolean.TRUE.equals(_responseList.getValueAt(i, 0));
					}
					if (allExcluded) {
						allExcluded = Boolean.FALSE.equals(_responseList.getValueAt(i, 0));
					}
				}
				_includeAllBtn.setEnabled(!allIncluded);
				_excludeAllBtn.setEnabled(!allExcluded);
			}
		};
		_responseList.getModel().addTableModelListener(tml);
		
		ListSelectionListener lsl = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) {
					return;
				}
				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				int row = lsm.getMinSelectionIndex();
				if (row < 0) {
					return;
				}
				// Column 1 holds the Response, and changeResponse copies its fields into the
				// details panel.
				Response response =(Response)_responseList.getValueAt(row, 1);
				if (response == null) {
					return;
				}
				changeResponse(response);
			}
		};
		_responseList.getSelectionModel().addListSelectionListener(lsl);
		
		_includeAllBtn.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (_responseList.getRowCount() == 0) {
					return;
				}
				// first records the first row actually switched on. Selecting it afterwards shows
				// that response's details.
				int first = -1;
				for (int row = 0; row < _responseList.getRowCount(); row++) {
					if (_responseList.getValueAt(row, 0) != Boolean.TRUE) {
						_responseList.setValueAt(Boolean.TRUE, row, 0);
						if (first < 0) {
							first = row;
						}
					}
				}
				_responseList.getSelectionModel().setSelectionInterval(first, first);
			}
		});
		
		_excludeAllBtn.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (_responseList.getRowCount() == 0) {
					return;
				}
				for (int row = 0; row < _responseList.getRowCount(); row++) {
					if (_responseList.getValueAt(row, 0) != Boolean.FALSE) {
						_responseList.setValueAt(Boolean.FALSE, row, 0);
					}
				}
				// Clearing the selection does not blank the details panel, because the selection
				// listener returns early when no row is selected.
				_responseList.clearSelection();
			}
		});
		
		return responsePanel;
	}
	
	private JPanel buildResponseDetailsPanel() {
		
		JPanel detailsPanel = new JPanel(new BorderLayout(4, 4));
		// The BorderLayout given to the constructor is replaced by a SpringLayout, which the
		// compact-grid call below arranges.
		detailsPanel.setLayout(new SpringLayout());
		
		TitledBorder title = BorderFactory.createTitledBorder(DETAILS);
		title.setTitleJustification(TitledBorder.CENTER);
		detailsPanel.setBorder(title);
		
		JLabel[] labels = {
				new JLabel(NAME),
				new JLabel(LABEL),
				new JLabel(GOAL_TYPE),
				new JLabel(VALUE_LEVELS)
		};
		
		// fields pair with labels by index, so both arrays must keep the same length and order for
		// the grid to line up.
		JComponent[] fields = {
				_name = new JTextField(20),
				_label = new JTextField(20),
				_goalType = new JLabel("Maximize"),
				new JScrollPane(_goalValues = new JList())
		};
		_name.setEditable(false);
		_label.setEditable(false);
		// The goal type label is focusable, and its accessible name includes the current text so
		// the goal is announced. changeResponse refreshes this name whenever the text changes.
		_goalType.setFocusable(true);
		_goalType.getAccessibleContext().setAccessibleName(GOAL_TYPE + " " + _goalType.getText());
		_goalValues.getAccessibleContext().setAccessibleName(VALUE_LEVELS);
		
		for (int i = 0; i < labels.length; i++) {
			detailsPanel.add(labels[i]);
			detailsPanel.add(fields[i]);
		}
		
		// Make a tidy grid of labels and fields
		
		GUIUtilities.makeCompactGrid(detailsPanel, labels.length, 2, 4, 0, 3, 2);
		
		return detailsPanel;
	}
	
	private void init() {
		String[] includedResponses = ((Experiment)_experiment).getDesignMatrix().getResponses();
		Map<String, Object> responseMap = DOEService.getResponseMap(_project);
		// If the project has no responses, the table stays empty. If the experiment still names
		// responses, the dialog is marked modified because its stored list no longer matches.
		if (responseMap == null || responseMap.isEmpty()) {
			if (includedResponses != null && includedResponses.length > 0) {
				setModified(true);
			}
			return;
		}
		if (includedResponses == null) {
			includedResponses = new String[0];
		}
		Object[] responses = responseMap.values().toArray();
		DefaultTableModel tm = (DefaultTableModel)_responseList.getModel();
		boolean allIncluded = true;
		boolean allExcluded = true;
		for (Object r : responses) {
			boolean isIncluded = false;
			String name = r.toString();
			// Matching compares each response's toString with the stored names, and each match
			// nulls the stored entry. With stored names {"A","A"} and two responses named A, both
			// rows are checked. With only one response named A, one "A" is left over.
			for (int i = 0; !isIncluded && i < includedResponses.length; i++) {
				if (includedResponses[i] != null && includedResponses[i].equals(name)) {
					isIncluded = true;
					includedResponses[i] = null; // We have used this response
				}
			}
			// addRow fires INSERT events, which the model listener ignores, so the button states
			// are set directly after the loop.
			tm.addRow(new Object[] {isIncluded ? Boolean.TRUE :Boolean.FALSE, r});
			if (allIncluded) allIncluded = isIncluded;
			if (allExcluded) allExcluded = !isIncluded;
		}
		if (_responseList.getRowCount() > 0) {
			_includeAllBtn.setEnabled(!allIncluded);
			_excludeAllBtn.setEnabled(!allExcluded);
		}
		// Any stored name still non-null matched no current response. The experiment's list
		// therefore differs from what the table shows, so the dialog is marked modified.
		for (int i = 0; i < includedResponses.length; i++) {
			if (includedResponses[i] != null) {
				setModified(true);
				break;
			}
		}
	}
	
	private void changeResponse(Response newResponse) {
		_name.setText(newResponse.getName());
		ResponseType rt = newResponse.getType();
		_label.setText(rt.getLabel());
		// The goal type's toString becomes the label text, replacing the initial "Maximize"
		// placeholder.
		_goalType.setText(rt.getGoalType().toString());
		_goalType.getAccessibleContext().setAccessibleName(GOAL_TYPE + " " + _goalType.getText());
		double[] goalValues = rt.getTargetValues();
		Object[] listData = new Object[goalValues.length];
		for (int i = 0; i < goalValues.length; i++) {
			// Each target value is boxed into a Double for the JList. An empty array clears the
			// list.
			listData[i] = new Double(goalValues[i]);
		}
		_goalValues.setListData(listData);
	}
	
	public ArrayList<String> getIncludedResponses() {
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < _responseList.getRowCount(); i++) {
			// Rows are returned in table order, which follows the order of the response map's
			// values. A row counts only if column 0 is the Boolean.TRUE instance itself.
			if (_responseList.getValueAt(i, 0) == Boolean.TRUE) {
				result.add(_responseList.getValueAt(i, 1).toString());
			}
		}
		return result;
	}
}
