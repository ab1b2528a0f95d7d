package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertyInfo;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.controls.Control;

import java.awt.Component;
import java.awt.Font;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The renderer and editor of a column of the property sheet. The last column shows the values, each
 * by the cell its property's control names (a text cell without one); the one before shows the
 * properties' names, and a first column, when there is one, the expand marks of the groups. The
 * cell last asked for is the delegate.
 */
@SuppressWarnings("serial")
public class PropertyCellProxy extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {

	private static final String DEFAULT_CELL = "com.ralnoro.analytics.eminer.visuals.TextCell";

	private final PropertySheetModel _model;
	private final Map<String, PropertyCell> _cells = new HashMap<String, PropertyCell>();
	private final JLabel _label = new JLabel();

	/** The cell that renders or edits now. */
	public PropertyCell delegate;

	private final CellEditorListener _forward = new CellEditorListener() {
		public void editingStopped(ChangeEvent e) {
			fireEditingStopped();
		}

		public void editingCanceled(ChangeEvent e) {
			fireEditingCanceled();
		}
	};

	public PropertyCellProxy(PropertySheetModel model) {
		_model = model;
		_label.setOpaque(true);
	}

	/** The sheet whose rows the proxy renders and edits. */
	public PropertySheetModel getTableModel() {
		return _model;
	}

	private static boolean isValueColumn(JTable table, int column) {
		return column == table.getColumnCount() - 1;
	}

	private static boolean isNameColumn(JTable table, int column) {
		return column == table.getColumnCount() - 2;
	}

	/**
	 * The cell of the row's property (made on first use, by the class its control names).
	 */
	private PropertyCell cellFor(int row) {
		String name = _model.getPropertyName(row);
		boolean group = _model.isGroupRow(row);
		String key = (group ? "group:" : "") + name;
		PropertyCell cell = _cells.get(key);
		if (cell == null) {
			PropertyInfo info;
			try {
				info = _model.getPropertyInfo(row);
			} catch (IndexOutOfBoundsException e) {
				// a sheet of plain values: no descriptor
				info = null;
			}
			PropertyDescriptor pd = info instanceof PropertyDescriptor ? (PropertyDescriptor) info : null;
			String className = DEFAULT_CELL;
			if (group) {
				className = "com.ralnoro.analytics.eminer.visuals.GroupCell";
			} else if (pd != null) {
				Control c = pd.getControl();
				if (c != null && c.getRendererClassName() != null) {
					className = c.getRendererClassName();
				}
			}
			try {
				cell = (PropertyCell) Class.forName(className).newInstance();
			} catch (Throwable t) {
				cell = new TextCell();
			}
			cell.setUp(this, _model, name, pd);
			cell.addCellEditorListener(_forward);
			_cells.put(key, cell);
		}
		cell.properties = _model.getProperties();
		return cell;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		if (isNameColumn(table, column) || (!isValueColumn(table, column) && !_model.isGroupRow(row))) {
			_label.setText(isNameColumn(table, column) ? String.valueOf(value == null ? "" : value) : "");
			_label.setFont(table.getFont().deriveFont(_model.isGroupRow(row) ? Font.BOLD : Font.PLAIN));
			_label.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			_label.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
			return _label;
		}
		if (isValueColumn(table, column) && _model.isGroupRow(row)) {
			_label.setText("");
			_label.setBackground(table.getBackground());
			return _label;
		}
		delegate = cellFor(row);
		if (!_model.isGroupRow(row)) {
			delegate.oldValue = value;
			delegate.setValue(value);
		}
		return delegate.getRendererComponent();
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		delegate = cellFor(row);
		if (!_model.isGroupRow(row)) {
			delegate.oldValue = value;
			delegate.setValue(value);
		}
		return delegate.editorComponent != null ? delegate.editorComponent : delegate.getRendererComponent();
	}

	public Object getCellEditorValue() {
		return delegate == null ? null : delegate.getCellEditorValue();
	}

	public boolean isCellEditable(EventObject e) {
		return true;
	}

	public boolean stopCellEditing() {
		return delegate == null ? super.stopCellEditing() : delegate.stopCellEditing();
	}

	public void cancelCellEditing() {
		if (delegate == null) {
			super.cancelCellEditing();
		} else {
			delegate.cancelCellEditing();
		}
	}

	/** Lets go of the table's (and any other) editor listeners. */
	public void removeCellEditorListeners() {
		CellEditorListener[] l = getCellEditorListeners();
		for (int i = 0; i < l.length; i++) {
			removeCellEditorListener(l[i]);
		}
	}

	/** Lets go of the cells. */
	public void dispose() {
		for (PropertyCell c : _cells.values()) {
			c.removeCellEditorListener(_forward);
		}
		_cells.clear();
		delegate = null;
	}
}
