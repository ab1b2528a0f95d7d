/*
 * Provides a table cell editor that lets a user pick a column value from a combo box of choices,
 * some of which may be disabled. makeEditor rebuilds the combo items from the column metadata for
 * the row being edited and the current row selection, then preselects the item whose raw value
 * matches the cell. A single action listener, added on the first makeEditor call, reacts to picks.
 * An enabled pick is pushed through setValue. A disabled pick writes the model's existing value
 * back. getValue and the listener look up choices by combo index, so the items must stay in the
 * same order as m_choices.
 */
package com.ralnoro.analytics.tminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.visuals.CellTextField;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

public class TMComboBoxCell extends TMColumnDataCell {
	protected JComboBox cb;
	protected CellTextField tf;
	/**
	 * Choices for the current edit, indexed exactly like the combo items; makeEditor replaces this
	 * array each time it runs.
	 */
	protected Choice[] m_choices;
	protected String _columnName = c_type.getName();
	protected HashMap m_map = new HashMap();
	protected Object cellVal ;
	/**
	 * Guards the one-time registration of the combo's action listener, so that repeated makeEditor
	 * calls do not stack several listeners on the same combo.
	 */
	private boolean listenerAdded = false;

	/*
	 * Interface that allows us to distinguish between active and inactive item
	 * values in the combo box
	 */
	public interface CanEnable {
		boolean isEnabled();

		void setEnabled(boolean val);
	}

	/*
	 * Generic object for combo box items. Includes flag telling if value is
	 * enabled.
	 */
	class ComboItem implements CanEnable {
		boolean isEnable;
		Object obj;

		ComboItem(Object obj) {
			this(obj, true);
		}

		ComboItem(Object obj, boolean isEnable) {
			this.obj = obj;
			this.isEnable = isEnable;
		}

		public boolean isEnabled() {
			return isEnable;
		}

		public void setEnabled(boolean t) {
			isEnable = t;
		}

		public String toString() {
			return obj.toString();
		}
	}

	class TableComboRenderer extends JLabel implements ListCellRenderer {
		public TableComboRenderer() {
			setOpaque(true);
			setBorder(new EmptyBorder(1, 1, 1, 1));
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			// Every non-null item must implement CanEnable because of this cast; a disabled item
			// stays gray on the list background even when it is selected.
			if (value!=null && !((CanEnable) value).isEnabled()) {
				// Disabled - use special rendering
				setBackground(list.getBackground());
				setForeground(Color.gray);
			}
			setFont(list.getFont());
			setText((value == null) ? "" : value.toString());
			return this;
		}
	}

	public TMComboBoxCell(TMTableEditor1 table, TableEditorModel model,
			ColumnDescriptor type) {
		super(table, model, type);

		// The initial choices come from the column's control; makeEditor later replaces them with
		// row-specific ones.
		m_choices = ((ChoiceListControl) c_type.getControl()).getChoices();
		tf = new CellTextField();
		cb = new JComboBox();
		cb.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
		// The text field paints the cell when it is not being edited; the combo only becomes the
		// editor component in makeEditor.
		rendererComponent = tf;
		cb.setRenderer(new TableComboRenderer());
	}

	/**
	 * After this call the cell holds no table, type, widgets or choices, so it cannot be reused.
	 */
	public void dispose() {		
		super.dispose();		
		c_table = null;
		c_columnMeta = null;
		c_type = null;
		tf = null;
		cb = null;
		m_choices = null;
		m_map.clear();
		m_map = null;
	}

	public Object getValue() {
		int pos = cb.getSelectedIndex();
		if(pos == -1) {
			return null;
		}
		// A disabled choice never becomes the new value; the value already in the model at the
		// selected cell is returned unchanged.
		if (!m_choices[pos].isEnabled()) {			
			return c_tableModel.getValueAt(selRow, selCol);			
		} else {			
			return m_choices[pos].getRawValue();
		}

	}

	public void makeEditor(JTable table, Object value, boolean isSelected,
			int row, int column) {

		if (!listenerAdded) {
		listenerAdded = true;
		cb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int index = cb.getSelectedIndex();
				// Ignores the action events that makeEditor's own item and selection changes fire
				// while the table is not editing.
				if (index == -1 || !c_table.isEditing())
					return;				
				if (!m_choices[index].isEnabled()) {
					// The old value is read before editing stops and is written back afterwards,
					// so a disabled pick cannot overwrite the cell.
					cellVal = c_tableModel.getValueAt(selRow, selCol);
					if (c_table.getCellEditor() != null) {
						//stop cell editing so that underlying event values get updated
						c_table.getCellEditor().stopCellEditing();
						c_tableModel.setValueAt(cellVal, selRow, selCol);
					}
				} else {				
					String stringRawVal = m_choices[index].getRawValue();
					m_choices[index].getDisplayValue();
					//setting in cellEditor tells cell editor to update; cellEditor tells table editor component to update;
					//table editor component updates the variable's value
					if(stringRawVal!=null){						
						setValue(stringRawVal);
					}
				}	
				stopCellEditing();
			}
		});
		}

		// A null cell value leaves the combo holding its items from the previous edit.
		if (value == null) {
			return;
		}

		if (cb.getItemCount() > 0) {
			cb.removeAllItems();
		}

		// If the edited cell is not already selected, selection is reset to just its row, so that
		// getChoices receives the rows this edit applies to.
		try {			
			boolean cellSelected = c_table.isCellSelected(row, column);			
			if (!cellSelected) {
				c_table.clearSelection();
				c_table.addRowSelectionInterval(row, row);
			}			
			m_choices = c_columnMeta.getChoices(column, row, c_table
					.getSelectedRows());			
			int[] selecRows=c_table.getSelectedRows();
			if(selecRows.length<1){
				return;
			}			
			int selIndex = -1;
			// Matching compares trimmed text, so a cell value " B " selects the enabled choice
			// whose raw value is "B"; if none matches, selIndex stays -1 and the combo shows no
			// selection.
			String s = value.toString().trim();
			for (int i = 0; i < m_choices.length; i++) {
				final Choice c = m_choices[i];
				boolean enabled = c.isEnabled();
				String rawValue = c.getRawValue().trim();
				cb.addItem(new ComboItem(c.getDisplayValue(), enabled));
				// The loop does not stop at a match, so when several enabled choices match, the
				// last one is selected.
				if (enabled && rawValue.equals(s)) {
					selIndex = i;
				}
			}
			cb.setSelectedIndex(selIndex);

			editorComponent = cb;
			stopCellEditing();

		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}
	}

	/**
	 * Unlike makeEditor, this picks the first enabled choice whose trimmed raw value matches the
	 * trimmed text.
	 */
	public void setValue(Object value) {
		if(value==null){
			return;
		}		
		Choice c = null;		
		int idx = -1;
		if (value != null && m_choices != null) {
			String s = value.toString().trim();
			for (int i = 0; i < m_choices.length && c == null; i++) {
				if (m_choices[i].isEnabled() && m_choices[i].getRawValue().trim().equals(s)) {
					c = m_choices[i];
					idx = i;
				}
			}
		}		
		if (c != null) {			
			// The combo can hold fewer items than m_choices (for example before makeEditor has
			// filled it), so the index is applied only if it exists.
			if (idx < cb.getItemCount()) {
				cb.setSelectedIndex(idx);
			}
			tf.setText(c.getDisplayValue());			
			tf.finishEditing();
			stopCellEditing();
		} else {			
			// An unmatched value is still shown as plain text, but editing is not stopped in this
			// branch.
			cb.setSelectedIndex(-1);
			tf.setText(value.toString());
			tf.finishEditing();
		}		
	}
}
