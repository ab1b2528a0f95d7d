/*
 * Builds the dialog contents for editing a time grid: a table of number and unit rows backed by
 * TimeGridTableModel, add and remove buttons below it, and name and description fields above. The
 * table, buttons, editors and renderers are each created on first request and cached in fields, so
 * repeated calls return the same instance. Cell edits, doAdd and doRemove all change the grid
 * through the model, which fires table events so the view refreshes. Unit names and header labels
 * are translated through the prompt's resource bundle, and the raw value stays when a key is
 * missing.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.util.JTableOp;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.event.JTableItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.TimeGrid;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.NestedListCellRenderer;
import com.ralnoro.analytics.ui.NestedTableCellRenderer;
import com.ralnoro.analytics.ui.textlimiter.DecimalTextLimiter;
import com.ralnoro.analytics.ui.textlimiter.NumericTextLimiter;
import com.ralnoro.analytics.ui.textlimiter.VetoableTextAdapter;
import com.ralnoro.risk.common.dimensions.objs.RiskDimTimeGridValues;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import com.ralnoro.risk.common.dimensions.types.RiskDimTimeGridUnitType;
import com.ralnoro.risk.dimensions.objs.IRiskDimTimeGridValues;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.NumberFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class TimeGridEditorPrompt extends EditorPrompt {
	private JTable	_table;
	/**
	 * Maps the button ids "add" and "remove" to indices, which also size and index _buttons.
	 */
	private com.ralnoro.analytics.risk.c_shared.util.Enum	_buttonTypes	= new com.ralnoro.analytics.risk.c_shared.util.Enum(new String[] { "add", "remove" });
	private AbstractButton[]	_buttons	= new AbstractButton[_buttonTypes.size()];
	private TimeGridTableModel	_timeGridTableModel;
	private TableCellEditor	_unitEditor, _numberEditor;
	private TableCellRenderer	_unitRenderer, _numberRenderer;

	public TimeGridEditorPrompt( View view, RiskItem item ) {
		super(view, item);
		TimeGrid grid;
		try {
			// An item that already holds a TimeGrid is edited in place; any other item gets a new
			// grid from its environment. Any failure is rethrown unchecked, so construction fails
			// rather than leaving the model null.
			grid = ClassOp.isA( item.getObjectClass(), TimeGrid.class) ? (TimeGrid) item.getObject() : item.getEnvironment().createTimeGrid();
			_timeGridTableModel = new TimeGridTableModel(grid);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		setUseDefaultSize();
	}

	public RiskDimObjectType getRiskObjectType() {
		return RiskDimObjectType.RISKD_TIME_GRID;
	}
	protected Component createPromptContents() {
		JPanel panel = new JPanel(new BorderLayout(7, 7));
		JTable table = getTable();
		panel.add(new JScrollPane(table), BorderLayout.CENTER);

		JPanel p = new JPanel(new ButtonLayout());
		panel.add(p, BorderLayout.SOUTH);
		// One adapter serves every button; each button's action command is its id, set in
		// getButton.
		ActionAdapter adapter = new ActionAdapter(this);
		for (int i = 0; i < _buttonTypes.size(); i++) {
			AbstractButton button = getButton(_buttonTypes.valueOf(i));
			button.addActionListener(adapter);
			p.add(button);
		}

		JPanel nameLblPanel = new JPanel(new GridBagLayout());
		nameLblPanel.setBorder(BorderFactory.createEmptyBorder());
		Insets insets = new Insets(7, 7, 7, 7);
		GridBag.addTo(nameLblPanel, new JLabel(getNameLabelString()), 0, 0, 1, 1, 0.0, 0.0, insets);
		GridBag.addTo(nameLblPanel, getNamePanel(), 1, 0, 0, 1, 0.1, 0.1, insets);
		GridBag.addTo(nameLblPanel, new JLabel(getDescriptionLabelString()), 0, 1, 1, 1, 0.0, 0.0, insets);
		GridBag.addTo(nameLblPanel, getDescriptionField(), 1, 1, 0, 1, 0.0, 0.0, insets);
		panel.add(nameLblPanel, BorderLayout.NORTH);

		return panel;
	}
	protected AbstractButton getButton( String id ) {
		int index = _buttonTypes.valueOf(id);
		if (_buttons[index] != null)
			return _buttons[index];
		ResourceBundle rb = getRB();
		String rbkey = getRBKEY();
		// Labels come from the key rbkey + "button." + id, for example the suffix "button.remove";
		// a missing key throws MissingResourceException here because it is not caught.
		_buttons[index] = new JButton(rb.getString(rbkey + "button." + id));
		_buttons[index].setActionCommand(id);
		_buttons[index].setEnabled(!"remove".equals(id)); // disabled by default
															// unless row is
															// selected
		return _buttons[index];
	}
	protected TimeGridTableModel getTimeGridTableModel() {
		return _timeGridTableModel;
	}
	public TimeGrid getTimeGrid() {
		return getTimeGridTableModel().getTimeGrid();
	}
	protected RiskObject getRiskObject() {
		return getTimeGrid();
	}
	protected JTable getTable() {
		if (_table != null)
			return _table;
		_table = new JTable(getTimeGridTableModel());
		// The header renderer wraps the table's existing header renderer, so header labels are
		// translated while the header keeps its look.
		TableCellRenderer renderer = getTableHeaderCellRenderer(JTableOp.getHeaderRenderer(_table, 0));
		JTableOp.setHeaderRenderer(_table, renderer);
		
		TableCellEditor numberEditor = getNumberEditor(), unitEditor = getUnitEditor();
		TableCellRenderer numberRenderer = getNumberRenderer(), unitRenderer = getUnitRenderer();
		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Editors and renderers are keyed by column class: the model reports Double for the number
		// column and String for the unit column.
		_table.setDefaultEditor(Double.class, numberEditor);
		_table.setDefaultEditor(String.class, unitEditor);
		if (numberRenderer != null)
			_table.setDefaultRenderer(Double.class, numberRenderer);
		_table.setDefaultRenderer(String.class, unitRenderer);

		JTableItemEventAdapter adapter = new JTableItemEventAdapter(_table);
		// Enables remove only while the adapter reports a selected row, so remove stays disabled
		// when nothing is selected.
		adapter.addItemListener(new ItemListener() {
			public void itemStateChanged( ItemEvent e ) {
				JTableItemEventAdapter a = (JTableItemEventAdapter) e.getSource();
				Object[] o = a.getSelectedObjects();
				AbstractButton b = getButton("remove");
				b.setEnabled(o != null && o.length > 0);
			}
		});
		if (_table.getRowCount() > 0) {
			_table.setRowSelectionInterval(0, 0);
		}
		int height = _table.getRowHeight();
		// Rows grow to the taller of the default height and each editor component's preferred
		// height, so the text field and combo box fit inside a cell. The casts hold because both
		// getters build DefaultCellEditor instances.
		height = Math.max(height, ((DefaultCellEditor) numberEditor).getComponent().getPreferredSize().height);
		height = Math.max(height, ((DefaultCellEditor) unitEditor).getComponent().getPreferredSize().height);
		_table.setRowHeight(height);

		_table.setSurrendersFocusOnKeystroke(true); // typing key when cell is selected goes directly to the editor
		return _table;
	}
	public void doAdd() {
		// Appends a new value through the model, which fires the insert event, then selects the
		// new last row.
		RiskDimTimeGridValues value = new IRiskDimTimeGridValues();
		getTimeGridTableModel().addValue(value);
		JTable table = getTable();
		int index = table.getRowCount() - 1;
		table.setRowSelectionInterval(index, index);
	}
	public void doRemove() {
		JTable table = getTable();
		int index = table.getSelectedRow();
		getTimeGridTableModel().removeValue(index);
		
		int rcount = table.getRowCount();
		// Keeps the selection at the same index, or on the new last row when the last row was
		// removed. With 3 rows, removing index 2 leaves 2 rows and selects min(2, 1) = 1, while
		// removing index 0 selects the row that moved up into 0. An emptied table gets no
		// selection.
		if (rcount > 0) {
			index = Math.min(index, rcount - 1);
			table.setRowSelectionInterval(index, index);
		}
	}
	protected TableCellRenderer getUnitRenderer() {
		if (_unitRenderer != null)
			return _unitRenderer;
		_unitRenderer = new NestedTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
				try {
					ResourceBundle rb=getRB();
					String rbkey=getRBKEY();
					// Looks up rbkey + "unit." + the upper-cased value; a null value becomes the
					// suffix "unit.NULL" through String.valueOf. A missing key leaves the raw
					// value displayed.
					value=rb.getString(rbkey+"unit."+String.valueOf(value).toUpperCase());
				} catch (MissingResourceException e) {
					// nothing
				}
				return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
			}
		};
		return _unitRenderer;
	}
	protected TableCellEditor getUnitEditor() {
		if (_unitEditor != null)
			return _unitEditor;
		// The combo box holds the raw unit values, so the committed cell value is the selected
		// item, which setValueAt in the model converts back with RiskDimTimeGridUnitType.fromStr.
		// Only the drop-down list shows translated text.
		JComboBox combobox = new CaseInsensitiveJComboBox(RiskDimTimeGridUnitType.getAvailableUnits());
		combobox.addFocusListener(UIUtilities_CMP.getFocusEventListener());
		// Applies the same translation as the unit table renderer, so the list entries and the
		// displayed cell text match.
		ListCellRenderer renderer = new NestedListCellRenderer(combobox.getRenderer()) {
			public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus) {
				try {
					ResourceBundle rb=getRB();
					String rbkey=getRBKEY();
					value=rb.getString(rbkey+"unit."+String.valueOf(value).toUpperCase());
				} catch (MissingResourceException e) {
					// nothing
				}
				return super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
			}
		};
		combobox.setRenderer(renderer);
		_unitEditor = new DefaultCellEditor(combobox);
		return _unitEditor;
	}
	protected TableCellRenderer getNumberRenderer() {
		if (_numberRenderer != null)
			return _numberRenderer;
		return _numberRenderer;
	}
	protected TableCellEditor getNumberEditor() {
		if (_numberEditor != null)
			return _numberEditor;
		JTextField field = new JTextField();
		field.setBorder(new LineBorder(Color.black));
		field.setHorizontalAlignment(SwingConstants.RIGHT);
		final VetoableTextAdapter adapter = new VetoableTextAdapter(field);
		// Edits to the field pass through the DecimalTextLimiter as a vetoable listener, with 1.0
		// set as its minimum value.
		NumericTextLimiter limiter = new DecimalTextLimiter();
		limiter.setMinValue(1.0F);
		adapter.addVetoableChangeListener(limiter);
		_numberEditor = new DefaultCellEditor(field) {
			NumberFormat	_format	= NumberFormat.getInstance();
			public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column) {
				// The undo history is cleared when editing starts, stops or is cancelled, so undo
				// in one cell cannot reach text typed in another.
				adapter.getUndoManager().die();
				// Formatting with the default locale's NumberFormat gives text that the model's
				// NumberFormat.getNumberInstance parse reads back.
				value = (value instanceof Number ? _format.format(value) : value); // if numeric value, format before editing to avoid lossy decimal precision issue
				return super.getTableCellEditorComponent(table, value, isSelected, row, column);
			}
		};
		_numberEditor.addCellEditorListener(new CellEditorListener() {
			public void editingStopped( ChangeEvent e ) {
				adapter.getUndoManager().die();
			}
			public void editingCanceled( ChangeEvent e ) {
				adapter.getUndoManager().die();
			}
		});
		return _numberEditor;
	}
	private TableCellRenderer getTableHeaderCellRenderer( TableCellRenderer renderer ) {
		return new NestedTableCellRenderer(renderer) {
			public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				if (value != null) {
					ResourceBundle rb = getRB();
					String rbkey = getRBKEY();
					// Header values arrive as the model's column names, so NUMBER looks up rbkey +
					// "table.number.label" and UNIT looks up rbkey + "table.unit.label"; a missing
					// key keeps the raw name.
					String string = String.valueOf(value).toLowerCase();
					try {
						value = rb.getString(rbkey + "table." + string + ".label");
					} catch (MissingResourceException e) {
						// nothing
					}
				}
				// Copies the table header's opacity, colors, font and cell border onto the label,
				// so translated headers look like standard ones. The cast assumes the wrapped
				// renderer returns a JLabel.
				JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

				label.setHorizontalAlignment(SwingConstants.CENTER);
				JTableHeader header = table.getTableHeader();
				label.setOpaque(header.isOpaque());
				label.setForeground(header.getForeground());
				label.setBackground(header.getBackground());
				label.setFont(header.getFont());
				label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
				return label;
			}
		};
	}
	public boolean saveBeforeClose() {
		return true;
	}
}
