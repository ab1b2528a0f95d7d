/*
 * Shows one or more values, read-only, in a one-column table. setValue unwraps an
 * IBVariableValueDO, turns a List into one row per element and any other value into a single row,
 * and replaces all rows in the model. A RowObject reports an empty string as null.
 * ValueCellRenderer draws each cell: Date values are formatted in the time zone of the
 * VariableTablePanel passed to the constructor, and other values go through TextFormatter. The
 * variable type code picks the cell alignment. getValue always returns null and validateData
 * always returns true, so the panel only displays values.
 */
package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 *	This panel shows a table of values.
 */
public class TestTableValuePanel extends JPanel implements ValuePanelInterface {
	//--------------------------------------------------------------------------------
	// Instance variables
	//--------------------------------------------------------------------------------
	private int _varType;
	/**
	 * The table, its model and the variable table are set once, in the constructor and init, and
	 * are not replaced afterward.
	 */
	private MATable _table;
	private ValueTableModel _tableModel;
	private VariableTablePanel _varTable;

	//--------------------------------------------------------------------------------
	// Public methods
	//--------------------------------------------------------------------------------
	/**
	 * Constructor
	 */
	public TestTableValuePanel(int varType, VariableTablePanel varTable) {
		super();

		// _varType must be set before init, because the ValueTableColumnModel built in init reads
		// it to choose a renderer.
		_varType = varType;
		_varTable = varTable;

		init();
	}

	/**
	 * Set the value(s) for the table
	 *
	 * @param value - a single value or List.
	 * can be an IBVariableValueDO
	 */
	public void setValue(Object value) {
		// A new list is built on each call, so earlier rows are dropped rather than added to.
		List rowData = new ArrayList();
		Object rawValue;

		// Only the wrapped value is shown, never the wrapper itself.
		if (value instanceof IBVariableValueDO) {
			rawValue = ((IBVariableValueDO) value).getValue();
		}
		else {
			rawValue = value;
		}

		// An empty List gives zero rows. A null value goes to the else branch and gives one row
		// holding null.
		if (rawValue instanceof List) {
			Iterator iter = ((List) rawValue).iterator();

			while (iter.hasNext()) {
				RowObject obj = new RowObject();
				obj.setValue(iter.next());
				rowData.add(obj);
			}
		}
		else {
			RowObject obj = new RowObject();
			obj.setValue(rawValue);
			rowData.add(obj);
		}

		// setRowData receives every row at once, after all of them are built.
		_tableModel.setRowData(rowData);
	}

	/**
	 * @return always null
	 */
	public Object getValue() {
		// This panel returns nothing, so a caller cannot read back the values it shows.
		return null;
	}


	public boolean validateData() {
		return true;
	}

	public void updateControlStates() {
	}

	public void requestFocus() {
		_table.requestFocus();
	}

	//--------------------------------------------------------------------------------
	// Private methods
	//--------------------------------------------------------------------------------
	/**
	 * Initializer
	 */
	private void init() {
		_tableModel = new ValueTableModel();
		// The custom column model replaces the default columns with a single column whose renderer
		// depends on the type.
		_table = new MATable(_tableModel, new ValueTableColumnModel());
		_table.setColumnSelectionAllowed(false);
		// Row and column selection are both turned off, so no cell can be selected even though the
		// mode is single selection.
		_table.setRowSelectionAllowed(false);
		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_table.setRowHeight(20);
		_table.setAllowSort(false);

		JScrollPane scrollPane = new JScrollPane(_table);
		// The preferred size goes on the scroll pane, not on the table, so long lists scroll
		// inside a 300 by 150 area.
		scrollPane.setPreferredSize(new Dimension(300, 150));

		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
	}

	//--------------------------------------------------------------------------------
	private class ValueTableModel extends MutableTableModel {
		//----------------------------------------------------------------------------
		public ValueTableModel() {
			// The one column name here is the same resource used for the header in
			// ValueTableColumnModel.
			super(new String[] {
					AppResources.getResource("TestTableValuePanel.valueCol.txt")
				});
		}

		/**
		 * @param rowObject the table row entry
		 * @param col the zero-based column to use
		 * @return the value at the row and column.
		 */
		public Object getColumnValue(Object rowObject, int col) {
			// col is ignored because the model has only one column.
			return ((RowObject) rowObject).getValue();
		}

		/**
		 * @param rowObject the table row entry
		 * @param col the zero-based column to set the value to
		 * @param value the object value to be set
		 */
		public void setColumnValue(Object rowObject, int col, Object value) {
			((RowObject) rowObject).setValue(value);
		}

		/**
		 * Don't allow a cell to be edited
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}
	}

	//--------------------------------------------------------------------------------
	private class ValueTableColumnModel extends DefaultTableColumnModel {
		//----------------------------------------------------------------------------
		public ValueTableColumnModel() {
			super();

			// Model index 0 maps this view column to the model's only column.
			TableColumn col = new TableColumn(0);
			col.setHeaderValue(AppResources.getResource("TestTableValuePanel.valueCol.txt"));

			// Types 6, 8 and 9 use the renderer without an alignment argument. Every other type,
			// for example 4, is right-aligned.
			switch (_varType) {
				case 6:
					col.setCellRenderer(new ValueCellRenderer());
					break;
				case 8:
					col.setCellRenderer(new ValueCellRenderer());
					break;
				case 9:
					col.setCellRenderer(new ValueCellRenderer());
					break;
				default:
					col.setCellRenderer(new ValueCellRenderer(SwingConstants.RIGHT));
					break;
			}

			addColumn(col);
		}
	}

	//--------------------------------------------------------------------------------
	private class RowObject {
		//----------------------------------------------------------------------------
		private Object _value = null;

		//----------------------------------------------------------------------------
		// Public methods
		//----------------------------------------------------------------------------
		/**
		 * Get the value
		 */
		public Object getValue() {
			// An empty string is shown as null, so a blank entry renders as TextFormatter formats
			// null.
			if (_value instanceof String && _value.equals("")) {
				return null;
			}
			else {
				return _value;
			}
		}

		/**
		 * Set the value
		 */
		public void setValue(Object value) {
			_value = value;
		}
	}

	//--------------------------------------------------------------------------------
	// Inner classes
	//--------------------------------------------------------------------------------
	private class ValueCellRenderer extends TextCellRenderer {
		//----------------------------------------------------------------------------
		public ValueCellRenderer() {
			// Both constructors pass true to TextCellRenderer, and only the second sets an
			// alignment.
			super(true);
		}

		public ValueCellRenderer(int alignment) {
			super(alignment, true);
		}

		protected String convertValueToString(Object value) {
			// The time zone is read from _varTable on each render call, not stored in the
			// renderer.
			if (value instanceof Date) {
				return TextFormatter.formatDateTime((Date) value,
					_varTable.getTimeZone());
			}
			else {
				return TextFormatter.formatValue(value);
			}
		}
	}
}
