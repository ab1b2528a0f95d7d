package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.visuals.CellTextField;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;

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

public class ComboBoxCell extends ColumnDataCell
{
	public interface CanEnable
	{
		boolean isEnabled();

		void setEnabled(boolean enable);

	}

	/**
	 * Pairs a display object with an enabled flag. toString shows the wrapped object, so obj must
	 * not be null.
	 */
	class ComboItem implements CanEnable
	{
		Object obj;
		boolean isEnable;

		ComboItem(Object obj)
		{
			this(obj, true);
		}

		ComboItem(Object obj, boolean isEnable)
		{
			this.obj = obj;
			this.isEnable = isEnable;
		}

		public boolean isEnabled()
		{
			return isEnable;
		}

		public void setEnabled(boolean isEnable)
		{
			this.isEnable = isEnable;
		}

		/**
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString()
		{
			return obj.toString();
		}
	}

	class TableComboRenderer extends JLabel implements ListCellRenderer
	{
		public TableComboRenderer () 
		{
			super();
			setOpaque(true);
			setBorder(new EmptyBorder(1, 1, 1, 1));
		}

		/*
		 * Render disabled items in gray
		 */
		public Component getListCellRendererComponent(JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus)
		{
			if (isSelected)
			{
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else
			{
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			// Every non-null item in the list must implement CanEnable, or this cast fails.
			if (value != null && !((CanEnable)value).isEnabled())
			{
				setBackground(list.getBackground());
				setForeground(Color.gray);
			}

			setFont(list.getFont());
			setText( (value == null) ? "" : value.toString());
			return this;
		}
	} 

	protected JComboBox cb;
	protected HashMap m_map = new HashMap();
	protected Object cellVal;

	protected CellTextField tf;
	/**
	 * Field initializers run after super(), so c_type is already set; a null descriptor throws
	 * here.
	 */
	protected String _columnName = c_type.getName();
	protected Choice[] m_choices;
	private ActionListener m_cbListener;

	public ComboBoxCell (TableEditor t, TableEditorModel cm, ColumnDescriptor type)
	{
		super(t, cm, type);
		// The control must be a ChoiceListControl, which newInstance guarantees for this class.
		m_choices = ((ChoiceListControl)(this.c_type.getControl())).getChoices();
		tf = new CellTextField ();
		cb = new JComboBox ();
		cb.setBorder(new EmptyBorder( new Insets(0,0,0,0) ));
		// Rendering shows the text field; editing shows the combo box that makeEditor fills.
		rendererComponent = tf;
		cb.setRenderer (new TableComboRenderer ());
	}

	/**
	 * Notify that we are finished with this object.
	 */
	public void dispose ()
	{
		super.dispose();
		c_table = null;
		c_columnMeta = null;
		c_type = null;
		tf = null;
		cb = null;
		m_choices = null;
		m_map.clear ();
		m_map = null;
	}

	/*
	 * Return the real value of this cell/
	 */
	public Object getValue ()
	{
		// Combo positions line up with m_choices because makeEditor adds one item per choice, in
		// order.
		int pos = cb.getSelectedIndex();
		if( pos == -1 )
		{
			return null;
		}
		// cell is disabled...return the current model cell value
		if(!m_choices[pos].isEnabled())
		{
			return c_tableModel.getValueAt(selRow, selCol);
		}
		return m_choices[pos].getRawValue();
	}

	/**
	 * Fill the combo box editor with the choices for the given cell
	 */
	public void makeEditor (JTable table,
			Object value,
			boolean isSelected,
			int row, int column)
	{
		if (m_cbListener != null)
		{
			cb.removeActionListener(m_cbListener);
		}
		m_cbListener = new ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				int index = cb.getSelectedIndex();
				if (index != -1 && c_table.isEditing())
				{
					// Ends the edit and writes the old value back, so the model fires a change and
					// redraws the cell.
					if(!m_choices[index].isEnabled())
					{
						//get the cell out of the edit mode....
						cellVal = c_tableModel.getValueAt(selRow, selCol);

						/** Okay up call is complicated ...so we need to go
						 * through the editor and calculated through the model call back
						 */
					   if(c_table.getCellEditor() != null)
					   {
							c_table.getCellEditor().stopCellEditing();
							// put back the original value ...and force the model to fire value changed
							c_tableModel.setValueAt(cellVal, selRow, selCol);
					   }
					}
					else
					{
						String  stringRawVal = m_choices[index].getRawValue();
						if (stringRawVal != null)
						{
							setValue(stringRawVal);
						}
					}
				}
				else return;
				stopCellEditing();
			}
		};
		cb.addActionListener(m_cbListener);

		// With a null value, the previous items and editorComponent are left as they were.
		if( value == null )
		{
			return;
		}
		int [] selecRows;

		if (this.cb.getItemCount() > 0)
		{
			this.cb.removeAllItems ();
		}

		try
		{
			boolean cellSelected = c_table.isCellSelected(row, column);
			// cell selection may change when user starts editing.
			if (!cellSelected)
			{
				c_table.clearSelection();
				c_table.addRowSelectionInterval(row, row);
			}
			// m_choices needs to be refreshed every time a combobox is clicked.
			m_choices = c_columnMeta.getChoices(column, row, c_table.getSelectedRows());
			//get all the selected rows
			selecRows = c_table.getSelectedRows ();
			if(selecRows.length < 1)
			{
				return;
			}

			
			int selIndex = -1;
			String s = value.toString().trim();
			for(int i=0; i<m_choices.length; i++)
			{
				Choice c = m_choices[i];
				boolean enabled = c.isEnabled();
				String rawValue = c.getRawValue().trim();
				
				cb.addItem(new ComboItem(c.getDisplayValue() , enabled));
				// Only an enabled choice whose trimmed raw value equals the trimmed cell text is
				// preselected. Example: cell " Yes" matches raw "Yes ". With no match the index
				// stays -1 and nothing is selected.
				if (enabled && rawValue.equals(s))
				{
					selIndex = i;
				}
			}
			cb.setSelectedIndex (selIndex);
			
			this.editorComponent = this.cb;
			//This is a call to ComboBoxCell.stopCellEditing() to notify the TableEditor instance
			//that editing has been concluded. This does not mean the TableEditor actually closes
			//the editor itself. 
			this.stopCellEditing ();
		}
		catch (Throwable e2)
		{
			ExceptionHandler.handle (e2);
		}

	}


	/*
	 * Set the value
	 */
	public void setValue (Object value)
	{
		// A null value leaves the current display untouched.
		if( value == null )
		{
			return;
		}
		Choice c = null;
		int ci = -1;
		if( (value != null) && m_choices != null)
		{
			String s = value.toString().trim();
			for(int i=0; (i<m_choices.length) && (c == null); i++)
			{
				// Only enabled choices can match. An unmatched value shows its own text, clears
				// the combo selection and does not end editing.
				if(m_choices[i].isEnabled())
				{
					String rawValue = m_choices[i].getRawValue().trim();
					if (rawValue.equals(s))
					{
						c = m_choices[i];
						ci = i;
					}
				}
			}
		}
		if(c != null)
		{
			if (ci < cb.getItemCount())
			{
				cb.setSelectedIndex(ci);//select the display value
			}
			this.tf.setText(c.getDisplayValue());
			tf.finishEditing();
			stopCellEditing();
		}
		else
		{
			cb.setSelectedIndex(-1);
			this.tf.setText(value.toString());
			tf.finishEditing();
		}
	}
}
