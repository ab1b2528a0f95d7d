/*
 * Edits a list of value/label pairs in a three-column table whose first column marks default
 * entries, and reads the edited list and its defaults back. Callers load rows with setValues or
 * addValues, which wrap each ListValueDisplayDO in a private RowObject holding the default flag,
 * and the table model reads and writes those rows through getColumnValue and setColumnValue. The
 * _multipleDefaultsAllowed flag is shared by the model, the select/deselect-all buttons and
 * setMultipleDefaultsAllowed, which together keep at most one default in single-default mode.
 * validateData rejects an empty list, blank values and duplicate values, so run it before relying
 * on getListValues or getDefaultValues.
 */
package com.ralnoro.analytics.crm.app.udf;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.ImportListValuesCommand;
import com.ralnoro.analytics.crm.app.table.BooleanTableCell;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.MutableTablePanel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.DataObjectUtil;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class ListValuesPanel extends JPanel
{
	private MATable _table;
	private ListValuesTableModel _tableModel;
	private TableButtonPanel _tableButtonPanel;

	private JButton _selectAllButton;
	private JButton _deselectAllButton;
	private JButton _importButton;
	
	/**
	 * When false, ticking a default clears all others first and the select/deselect-all buttons
	 * are disabled; change it only through setMultipleDefaultsAllowed so flags and buttons stay in
	 * step.
	 */
	private boolean _multipleDefaultsAllowed = false;

	private LibraryDataProvider _libraryProvider;
	
	
	/**
	 * Resource keys for the column headers; their order matches DEFAULT_COL, VALUE_COL, LABEL_COL
	 * and COL_WIDTHS, and the column model also uses them as column identifiers.
	 */
	private static final String[] COL_NAMES =
	{
		"ListValuesPanel.defaultCol.txt",
		"ListValuesPanel.valueCol.txt",
		"ListValuesPanel.labelCol.txt"
	};
	private static final int[] COL_WIDTHS = { 75, 150, 150 };

	public static final int DEFAULT_COL = 0;
	public static final int VALUE_COL = 1;
	public static final int LABEL_COL = 2;
	
	
	public ListValuesPanel(LibraryDataProvider provider)
	{
		this._libraryProvider = provider;
		init();
	}


	/**
	 * Returns the ListValueDisplayDO objects held by the rows, in table order, so edits made in
	 * the table already show in them.
	 */
	public List getListValues()
	{
		List rval = new ArrayList();

		Iterator iter = _tableModel.getAllRows().iterator();
		while(iter.hasNext())
		{
			RowObject rowObj = (RowObject)iter.next();
			rval.add(rowObj.getValue());
		}

		return rval;
	}


	/**
	 * Replaces all rows. A row is flagged as default when defaultValue is that value (a single
	 * ListValueDisplayDO) or contains it (a List), tested with List.contains and so with equals;
	 * any other defaultValue, null included, leaves no row flagged. A null values list empties the
	 * table.
	 */
	public void setValues(List values, Object defaultValue)
	{
		List rowObjList = new ArrayList();

		// default value is optional
		List defaultValueList = new ArrayList();
		if(defaultValue instanceof List)
		{
			defaultValueList = (List)defaultValue;
		}
		else if(defaultValue instanceof ListValueDisplayDO)
		{
			defaultValueList.add(defaultValue);
		}

		if(values != null)
		{
			Iterator iter = values.iterator();
			while(iter.hasNext())
			{
				ListValueDisplayDO listValue = (ListValueDisplayDO)iter.next();
				// The row holds the result of DataObjectUtil.copyDataObject, while the default
				// test uses the caller's object.
				rowObjList.add(new RowObject((ListValueDisplayDO)DataObjectUtil.copyDataObject(listValue),
					(defaultValueList.contains(listValue))));
			}
		}  

		_tableModel.setRowData(rowObjList);
	}

	/**
	 * Appends copies of the given values as new rows.
	 *
	 * @param values
	 */
	public void addValues(List values) 
	{                                                                                                   
		if(values != null)
		{
			List rowsToBeAdded = new ArrayList();            

			Iterator iter = values.iterator();
			while(iter.hasNext())
			{
				ListValueDisplayDO listValue = (ListValueDisplayDO)iter.next();
				// Added rows start with the default flag cleared, whatever the default mode.
				rowsToBeAdded.add(new RowObject((ListValueDisplayDO)DataObjectUtil.copyDataObject(listValue)));
			}   
		
			_tableModel.addRows(rowsToBeAdded);
		}        
	} 
	
	/**
	 * True once the model has at least one row, blank rows included.
	 */
	public boolean valuesExist() 
	{                                                                                                      
		return (_tableModel.getRowCount() > 0);
	}
	

	/**
	 * Collects the flagged rows in table order, each passed through DataObjectUtil.copyDataObject;
	 * the list is empty when no row is flagged.
	 */
	public List getDefaultValues()
	{
		List rval = new ArrayList();

		Iterator iter = _tableModel.getAllRows().iterator();
		while(iter.hasNext())
		{
			RowObject rowObj = (RowObject)iter.next();
			if(rowObj.isDefaultValue())
			{
				rval.add(DataObjectUtil.copyDataObject(rowObj.getValue()));
			}
		}

		return rval;
	}


	/**
	 * Switching to single-default mode keeps only the first flagged row in table order; for
	 * example, with rows 1 and 3 flagged, row 3 is cleared. Switching to multiple mode leaves the
	 * flags as they are, and the button states are refreshed either way.
	 */
	public void setMultipleDefaultsAllowed(boolean flag)
	{
		_multipleDefaultsAllowed = flag;
		
		// if multiple defaults are not allowed then remove the extras
		if(!_multipleDefaultsAllowed)
		{
			boolean defaultFound = false;
			Iterator iter = _tableModel.getAllRows().iterator();
			while(iter.hasNext())
			{
				RowObject rowObj = (RowObject)iter.next();
				if(rowObj.isDefaultValue())
				{
					if(defaultFound)
					{
						rowObj.setDefaultValue(false);
					}
					else
					{
						defaultFound = true;
					}
				}
			}
			// redisplay the table
			_table.refreshTable();
		}
		
		updateControlStates();
	}


	/**
	 * Checks rows top to bottom and stops at the first failure, showing its message and selecting
	 * that row; for example, with values "A", "B", "A", row 0 fails as a duplicate of row 2.
	 * Returns true only if every row passes.
	 */
	public boolean validateData()
	{
		boolean rval = true;

		// need at least one value
		List listValues = getListValues();
		if(listValues.isEmpty())
		{
			Message.showMessage(this, "ListValuesPanel.emptyList.txt");
			rval = false;
		}

		// validate the values
		if(rval)
		{
			for(int i = 0; i < _tableModel.getRowCount(); i++)
			{
				RowObject rowObj = (RowObject)_tableModel.getRowObject(i);
				ListValueDisplayDO lvdo = rowObj.getValue();
				String msgKey = null;
				Object[] msgArgs = null;
				// A value made only of spaces counts as missing, while the duplicate test compares
				// the untrimmed strings.
				if(lvdo.getValue().trim().equals(""))
				{
					msgKey = "ListValuesPanel.rowMissingValue.txt";
					rval = false;
				}
				else if(isDupValue(lvdo.getValue(), i))
				{
					msgKey = "ListValuesPanel.dupValue.fmt";
					msgArgs = new Object[] { lvdo.getValue() };
					rval = false;
				}

				if(!rval)
				{
					Message.showMessage(this, msgKey, msgArgs);
					_table.selectRow(i);
					break;
				}
			}
		}

		return rval;
	}


	/**
	 * Both buttons need the panel enabled and multiple defaults allowed, so call this again after
	 * setEnabled as well as after the mode changes.
	 */
	public void updateControlStates()
	{
		_selectAllButton.setEnabled((isEnabled() && _multipleDefaultsAllowed));
		_deselectAllButton.setEnabled((isEnabled() && _multipleDefaultsAllowed));
	}

	public LibraryDataProvider getLibraryDataProvider() 
	{
		return _libraryProvider;
	}
	
	protected void onImport()
	{
		ImportListValuesCommand cmd = new ImportListValuesCommand();
		cmd.execute(this);
	}


	/**
	 * Builds the single-selection, unsortable table inside a MutableTablePanel with
	 * CustomButtonPanel, then a bottom row of select-all, deselect-all and import buttons followed
	 * by glue that pushes them left.
	 */
	private void init()
	{
		setLayout(new BorderLayout(0, 6));

		_tableModel = new ListValuesTableModel();

		// The model must exist before the table, and _table must be assigned before
		// CustomButtonPanel is built, because that class passes _table to its superclass.
		_table = new MATable(_tableModel, new ListValuesTableColumnModel());
		_table.setColumnSelectionAllowed(false);
		_table.setRowSelectionAllowed(true);
		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_table.setRowHeight(20);
		_table.setAllowSort(false);

		_tableButtonPanel = new CustomButtonPanel();

		MutableTablePanel tablePanel = new MutableTablePanel(_table, _tableButtonPanel);

		add(tablePanel, BorderLayout.CENTER);

		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
		add(bottomPanel, BorderLayout.SOUTH);

		_selectAllButton = new JButton(AppResources.getResource("ListValuesPanel.selectAllBtn.txt"));
		_selectAllButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				selectAllValues(true);
			}
		});
		bottomPanel.add(_selectAllButton);
		bottomPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));

		_deselectAllButton = new JButton(AppResources.getResource("ListValuesPanel.deselectAllBtn.txt"));
		_deselectAllButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				selectAllValues(false);
			}
		});
		bottomPanel.add(_deselectAllButton);


		bottomPanel.add(Box.createHorizontalStrut(12));
		
		_importButton = new JButton(AppResources.getResource("ListValuesPanel.importBtn.txt"));
		_importButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				onImport();
			}
		});
		bottomPanel.add(_importButton);
		
		
		bottomPanel.add(Box.createHorizontalGlue());
	}


	/**
	 * Sets or clears the default flag on every row and redraws; setColumnValue also uses it to
	 * clear all defaults in single-default mode.
	 */
	private void selectAllValues(boolean flag)
	{
		Iterator iter = _tableModel.getAllRows().iterator();
		while(iter.hasNext())
		{
			RowObject rowObj = (RowObject)iter.next();
			rowObj.setDefaultValue(flag);
		}
		_table.refreshTable();
	}


	/**
	 * Exact, case-sensitive String.equals against every row except the one at index.
	 */
	private boolean isDupValue(String value, int index)
	{
		for(int i = 0; i < _tableModel.getRowCount(); i++)
		{
			RowObject rowObj = (RowObject)_tableModel.getRowObject(i);
			if(i != index)
			{
				if(value.equals(rowObj.getValue().getValue()))
				{
					return true;
				}
			}
		}

		return false;
	}



	/**
	 * Every cell is editable; rows are RowObjects and the columns map to the default flag, the
	 * value and the label.
	 */
	private class ListValuesTableModel extends MutableTableModel
	{
		public ListValuesTableModel()
		{
			super(COL_NAMES);
		}

		public boolean isCellEditable(int row, int column)
		{
			return true;
		}

		public Object getColumnValue(Object rowObject, int col)
		{
			Object rval = null;

			RowObject ro = (RowObject)rowObject;
			ListValueDisplayDO listValue = ro.getValue();

			switch(col)
			{
				case DEFAULT_COL:
					// The default column is read as a Boolean, the value and label columns as
					// strings.
					rval = new Boolean(ro.isDefaultValue());
					break;
				case VALUE_COL:
					rval = listValue.getValue();
					break;
				case LABEL_COL:
					rval = listValue.getDisplayValue();
					break;
			}

			return rval;
		}
		
		public void setColumnValue(Object rowObject, int col, Object value)
		{
			RowObject ro = (RowObject)rowObject;
			ListValueDisplayDO listValue = ro.getValue();

			switch(col)
			{
				case DEFAULT_COL:
					// In single-default mode every flag is cleared first and then the edited row
					// gets the new value, so ticking a row moves the default to it and unticking
					// the only default leaves none.
					if(!_multipleDefaultsAllowed)
					{
						// Only 1 default value can be selected, so deselect all existing ones.
						selectAllValues(false);
					}
					ro.setDefaultValue(((Boolean)value).booleanValue());
					break;
				case VALUE_COL:
					listValue.setValue((String)value);
					break;
				case LABEL_COL:
					listValue.setDisplayValue((String)value);
					break;
				default:
					throw new IllegalStateException("setValue() called on non-editable column.");
			}
		}
	}


	/**
	 * Builds one column per COL_NAMES entry, bound to the model column of the same index, with a
	 * translated header and the width from COL_WIDTHS; column 0 uses BooleanTableCell, the others
	 * the text renderer and editor.
	 */
	private class ListValuesTableColumnModel extends DefaultTableColumnModel
	{
		public ListValuesTableColumnModel()
		{
			for(int i = 0; i < COL_NAMES.length; i++)
			{
				TableColumn col = new TableColumn(i);
				col.setIdentifier(COL_NAMES[i]);
				col.setHeaderValue(AppResources.getResource(COL_NAMES[i]));
				col.setPreferredWidth(COL_WIDTHS[i]);

				switch(i)
				{
					case DEFAULT_COL:
						col.setCellRenderer(new BooleanTableCell());
						col.setCellEditor(new BooleanTableCell());
						break;
					default:
						col.setCellRenderer(new TextCellRenderer());
						col.setCellEditor(new TextCellEditor());
				}

				addColumn(col);
			}
		}
	}


	private class CustomButtonPanel extends TableButtonPanel
	{
		public CustomButtonPanel()
		{
			super(_table);
		}
	

		/**
		 * A new row wraps an empty ListValueDisplayDO; when the table is still empty it is also
		 * flagged, so the first row added starts as the default.
		 */
		protected Object newRowObject()
		{
			ListValueDisplayDO listValue = new ListValueDisplayDO();
			RowObject rowObj = new RowObject(listValue);
			if(_tableModel.getRowCount() == 0)
			{
				rowObj.setDefaultValue(true);
			}

			return rowObj;
		}
		
	}


	/**
	 * Pairs a list value with its default flag, which lives only here and not in the
	 * ListValueDisplayDO.
	 */
	private class RowObject
	{
		private boolean _defaultValue = false;
		private ListValueDisplayDO _value;

		public RowObject(ListValueDisplayDO value)
		{
			this(value, false);
		}

		public RowObject(ListValueDisplayDO value, boolean defaultValue)
		{
			this._value = value;
			this._defaultValue = defaultValue;
		}

		public boolean isDefaultValue()
		{
			return _defaultValue;
		}

		public void setDefaultValue(boolean flag)
		{
			this._defaultValue = flag;
		}

		public ListValueDisplayDO getValue()
		{
			return _value;
		}
	}

}
