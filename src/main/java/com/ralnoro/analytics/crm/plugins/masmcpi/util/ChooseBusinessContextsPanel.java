package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import com.ralnoro.analytics.crm.app.table.BooleanTableCell;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class ChooseBusinessContextsPanel extends JPanel {

	private MATable _table;
	private com.ralnoro.analytics.crm.app.table.MutableTableModel _model;
	/**
	 * Empty until setBusinessContexts replaces it.
	 */
	private List<BusinessContextConciseInfoDO> _businessContexts = new ArrayList<BusinessContextConciseInfoDO>();
	private List<BusinessContextConciseInfoDO> _selectedBusinessContexts;

	private JButton _selectAllButton;
	private JButton _clearAllButton;

	// available list columns and default column order
	private static final String[] COL_NAMES = new String[] {
			"ChooseBusinessContextsPanel.selectCol.txt",
			"ChooseBusinessContextsPanel.nameCol.txt",
			"ChooseBusinessContextsPanel.infoMapCol.txt",
			"ChooseBusinessContextsPanel.descCol.txt" };
	// column indexes for  columns
	private final int SELECT_COL = 0;
	/**
	 * These indexes must match the order of COL_NAMES and of the columns added in
	 * DataItemTableColumnModel.
	 */
	private final int NAME_COL = 1;
	private final int INFOMAP_COL = 2;
	private final int DESC_COL = 3;

	public ChooseBusinessContextsPanel(
			List<BusinessContextConciseInfoDO> dataItems, List selected) {
		// set up the layout
		init();
		// treat missing lists as empty ones
		if (null == dataItems) {
			dataItems = new ArrayList<BusinessContextConciseInfoDO>();
		}
		if (null == selected) {
			selected = new ArrayList<BusinessContextConciseInfoDO>();
		}
		// pass the list of data items & list of selected off to the set business
		// contexts method
		this.setBusinessContexts(dataItems, selected);
	}

	public List<BusinessContextConciseInfoDO> getBusinessContexts() {
		return _businessContexts;
	}

	/**
	 * The data items are copied into a new list, but selected is kept by reference, so checkbox
	 * edits change the caller's list. Both arguments must be non-null; only the constructor
	 * replaces null with an empty list.
	 */
	public void setBusinessContexts(
			List<BusinessContextConciseInfoDO> dataItems, List selected) {
		_businessContexts = new ArrayList<BusinessContextConciseInfoDO>();
		for (Iterator<BusinessContextConciseInfoDO> it = dataItems.iterator(); it
				.hasNext();) {
			BusinessContextConciseInfoDO item = it.next();
			_businessContexts.add(item);
		}
		_selectedBusinessContexts = selected;
		_table.refreshTable();
	}

	public List<BusinessContextConciseInfoDO> getSelectedBusinessContexts() {
		return _selectedBusinessContexts;
	}

	public void clearSelectedBusinessContexts() {
		// Clears in place, so the caller's list is also emptied. selectClearAll instead swaps in a
		// new list.
		_selectedBusinessContexts.clear();
		_table.refreshTable();
	}

	public void selectAllBusinessContexts() {
		// Clears in place, then re-adds every item, so a list shared with the caller ends up
		// holding all items.
		_selectedBusinessContexts.clear();
		for (Iterator<BusinessContextConciseInfoDO> iter = _businessContexts.iterator(); iter.hasNext();) {
			BusinessContextConciseInfoDO dataItem = iter
					.next();
			setBusinessContextSelected(dataItem, true);
		}
		_table.refreshTable();
	}

	private void init() {
		// get the object ready to be displayed
		this.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridy = 0;
		gc.gridx = 0;
		gc.weighty = 1;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(5, 5, 5, 5);
		gc.anchor = GridBagConstraints.NORTHWEST;
		// set the table model
		_model = new DataItemTableModel();
		// set the table up with a custom colum model
		_table = new MATable(_model, new DataItemTableColumnModel());
		// Row selection is off; the checkbox column is the only interaction.
		_table.setRowSelectionAllowed(false);
		// With resizing off, the preferred widths hold: 50 + 175 * 3 = 575 pixels, so the
		// 450-pixel pane scrolls horizontally.
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// create the scroll pane, host the table with it
		JScrollPane scrollPane = new JScrollPane(_table);
		scrollPane.setPreferredSize(new Dimension(450, 275));
		this.add(scrollPane, gc);
		gc.gridy += 1;
		gc.weighty = 0;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(5, 5, 0, 0);
		this.add(buttonPanel(), gc);
	}

	/**
	 * returns true if the selected list contains this item,
	 * else if dataItem or its name is null return false
	 * 
	 * @param dataItem
	 * @return
	 */
	private boolean isBusinessContextSelected(BusinessContextConciseInfoDO dataItem) {

		// An item that is null or has a null name always counts as unselected, even if the list
		// holds it. Selecting it again therefore adds it again.
		if (null == dataItem) {
			return false;
		} else if (null == dataItem.getName()) {
			return false;
		}
		// Membership depends on BusinessContextConciseInfoDO.equals.
		return _selectedBusinessContexts.contains(dataItem);

	}

	/**
	 * If true is passed in, will be added to the selected list, if not in list
	 * already. If false is passed in, will be removed from the selected list
	 * 
	 * @param dataItem
	 * @param selected
	 */
	private void setBusinessContextSelected(BusinessContextConciseInfoDO dataItem,
			boolean selected) {
		if (selected) {
			// add to collection if not already in
			if (!isBusinessContextSelected(dataItem)) {
				_selectedBusinessContexts.add(dataItem);
			}
		} else {
			// List.remove drops only the first equal entry.
			_selectedBusinessContexts.remove(dataItem);
		}
	}

	// custom table model
	private class DataItemTableModel extends com.ralnoro.analytics.crm.app.table.MutableTableModel {

		public int getColumnCount() {
			return COL_NAMES.length;
		}

		public int getRowCount() {
			return _businessContexts.size();
		}

		public String getColumnName(int col) {
			return SMCResources.getString(COL_NAMES[col]);
		}

		public Class getColumnClass(int col) {
			Class rval;
			// Reporting Boolean for the select column lets the table show it as a checkbox.
			if (col == SELECT_COL) {
				rval = Boolean.class;
			} else {
				rval = String.class;
			}
			return rval;
		}

		/**
		 * Returns true if cell is editable, which is only the first column
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return (columnIndex == SELECT_COL);
		}

		public Object getValueAt(int row, int col) {

			Object rval = null;
			BusinessContextConciseInfoDO dataItem = _businessContexts
					.get(row);
			switch (col) {
			case SELECT_COL:
				rval = new Boolean(isBusinessContextSelected(dataItem));
				break;
			case NAME_COL:
				rval = dataItem.getName();
				break;
			case INFOMAP_COL:
				rval = dataItem.getInfoMapName();
				break;
			case DESC_COL:
				rval = dataItem.getDescription();
				break;
			default:
				break;
			}
			return rval;
		}

		/**
		 * Add or remove data item from selected list based on value, only used
		 * for SELECT_COL
		 */
		public void setValueAt(Object value, int row, int col) {
			BusinessContextConciseInfoDO dataItem = _businessContexts
					.get(row);
			switch (col) {
			case SELECT_COL:
				// value must be a Boolean; any other type throws ClassCastException.
				setBusinessContextSelected(dataItem, ((Boolean) value)
						.booleanValue());
				break;
			default:
				break;
			}
		}

		/**
		 * Return the value of the specified column for the specified row object.
		 * 
		 * @param rowObject
		 *            Row object (list item) to return column value.
		 * @param col
		 *            Column of requested value
		 * @return The value of the specified column in the specified row object.
		 */
		public Object getColumnValue(Object rowObject, int col) {
			// Same mapping as getValueAt, but keyed by the row object instead of its index.
			BusinessContextConciseInfoDO item = (BusinessContextConciseInfoDO) rowObject;
			Object rval = null;
			switch (col) {
			case SELECT_COL:
				rval = new Boolean(isBusinessContextSelected(item));
				break;
			case NAME_COL:
				rval = item.getName();
				break;
			case INFOMAP_COL:
				rval = item.getInfoMapName();
				break;
			case DESC_COL:
				rval = item.getDescription();
				break;
			default:
				break;
			}
			return rval;
		}

	}

	private class DataItemTableColumnModel extends DefaultTableColumnModel {
		// initialize column model.
		public DataItemTableColumnModel() {
			// The model index passed here is the col value later given to getValueAt and
			// setValueAt.
			TableColumn col = new TableColumn(SELECT_COL);
			col.setCellRenderer(new BooleanTableCell());
			col.setCellEditor(new BooleanTableCell());
			col.setIdentifier(COL_NAMES[SELECT_COL]);
			col.setHeaderValue(SMCResources.getString(COL_NAMES[SELECT_COL]));
			col.setPreferredWidth(50);
			addColumn(col);

			col = new TableColumn(NAME_COL);
			col.setCellRenderer(new TextCellRenderer());
			col.setIdentifier(COL_NAMES[NAME_COL]);
			col.setHeaderValue(SMCResources.getString(COL_NAMES[NAME_COL]));
			col.setPreferredWidth(175);
			addColumn(col);

			col = new TableColumn(INFOMAP_COL);
			col.setCellRenderer(new TextCellRenderer());
			col.setIdentifier(COL_NAMES[INFOMAP_COL]);
			col.setHeaderValue(SMCResources.getString(COL_NAMES[INFOMAP_COL]));
			col.setPreferredWidth(175);
			addColumn(col);

			col = new TableColumn(DESC_COL);
			col.setCellRenderer(new TextCellRenderer());
			col.setIdentifier(COL_NAMES[DESC_COL]);
			col.setHeaderValue(SMCResources.getString(COL_NAMES[DESC_COL]));
			col.setPreferredWidth(175);
			addColumn(col);

		}
	}

	private JPanel buttonPanel() {
		JPanel buttonPanel = new JPanel();

		_selectAllButton = new JButton(
				SMCResources.getString("ChooseBusinessContextsPanel.selectAllButton.txt"));
		_selectAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				selectAll();
			}
		});

		buttonPanel.setLayout(new GridBagLayout());
		GridBagConstraints gc2 = new GridBagConstraints();
		gc2.gridx = 0;
		gc2.gridy = 0;
		gc2.anchor = GridBagConstraints.NORTHWEST;
		gc2.fill = GridBagConstraints.NONE;
		gc2.insets = new Insets(0, 5, 0, 0);
		buttonPanel.add(_selectAllButton, gc2);
		gc2.gridx += 1;
		_clearAllButton = new JButton(
				SMCResources.getString("ChooseBusinessContextsPanel.clearAllButton.txt"));
		_clearAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				clearAll();
			}
		});
		buttonPanel.add(_clearAllButton, gc2);
		return buttonPanel;
	}

	// perform some selection operations
	/**
	 * Select all business contexts and display the results by setting the
	 * checkbox on for each row.
	 */
	private void selectAll() {
		selectClearAll(true);
	}

	/**
	 * arg - if true, select all, else do a clear all
	 */
	private void selectClearAll(boolean x) {
		// The selection is replaced rather than cleared, so a list the caller passed in keeps its
		// old contents. getSelectedBusinessContexts returns the new list.
		List newList = new ArrayList();
		Iterator it = _selectedBusinessContexts.iterator();
		_selectedBusinessContexts = newList;
		if (x) {
			it = _businessContexts.iterator();
			while (it.hasNext()) {
				BusinessContextConciseInfoDO item = (BusinessContextConciseInfoDO) it.next();
				_selectedBusinessContexts.add(item);
			}
		}
		_table.refreshTable();
	}

	/**
	 * Clear all selected business contexts and display the results by
	 * un-checking each row.
	 */
	private void clearAll() {
		selectClearAll(false);

	}
}
