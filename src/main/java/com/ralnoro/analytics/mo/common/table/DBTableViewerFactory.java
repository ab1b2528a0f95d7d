package com.ralnoro.analytics.mo.common.table;

import com.ralnoro.analytics.mo.model.inputdata.DBColumn;
import com.ralnoro.analytics.mo.model.inputdata.DBTable;
import com.ralnoro.analytics.mo.model.inputdata.DBTableRow;
import com.ralnoro.analytics.mo.util.NumberUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Builds read-only table viewers over a DBTable. Every per-column array has one more entry than
 * the DBTable has columns, because viewer column 0 is a zero-width, non-resizable spacer. Viewer
 * column i shows DBTable column i-1.
 */
public class DBTableViewerFactory 
{
	private static DBTableViewerFactory instance;
	 
	private DBTableViewerFactory()
	{
		super();
	}
	
	/**
	 * Lazily created singleton. It is synchronized so that concurrent first calls share one
	 * instance.
	 */
	public static synchronized DBTableViewerFactory getInstance()
	{
		if(instance == null)
		{
			instance = new DBTableViewerFactory();
		}
		
		return instance;
	}
	
	/**
	 * Same as the four-argument form with packing off, so every data column keeps the given width.
	 */
	public TableViewer createTableViewer(Composite parent, DBTable dbTable, int columnWidth)
	{
		boolean packColumns = false;
		return createTableViewer(parent, dbTable, columnWidth, packColumns);
	}
	
	/**
	 * columnWidth applies to every data column. When packColumns is true it is only the starting
	 * width, and each data column is then packed to fit its content.
	 */
	public TableViewer createTableViewer(Composite parent, DBTable dbTable, int columnWidth, boolean packColumns)
	{
		// an extra empty column is added at the beginning of the table viewer
		String[] columnNames;
		int[] columnAlignments;
		int[] columnWidths;
		ColumnType[] columnTypes;
		Comparator[] comparators;
		List model;
		
		columnNames = getColumnNames(dbTable);
		columnAlignments = getColumnAlignments(dbTable);
		columnWidths = getColumnWidths(dbTable, columnWidth);
		columnTypes = getColumnTypes(dbTable);
		// no comparators are set up
		comparators = null;
		// The content provider keeps this list itself, so its add and remove act on the list
		// getRows returned.
		model = dbTable.getRows();
		
		TableViewer tableViewer = createTableViewer(parent, dbTable, columnNames, columnWidths, columnAlignments, columnTypes, comparators, model);
				
		if(packColumns) // pack the columns to fit their content
		{
			TableColumn[] columns = tableViewer.getTable().getColumns();
			for(int i=0; i<columns.length; i++)
			{
				// Packing column 0 would widen the spacer away from zero width.
				if(i != 0) // ignore the first column, it is empty space
				{
					columns[i].pack();
				}
			}
		}
		
		return tableViewer;
	}

	private String[] getColumnNames(DBTable table) 
	{
		// For a DBTable with 3 columns this holds 4 names: "" followed by the three column names.
		String[] names = new String[table.getColumns().size() + 1];
		names[0] = ""; // first column is just for an empty heading
		for(int i=0; i<table.getColumns().size(); i++)
		{
			DBColumn column = (DBColumn)table.getColumns().get(i);
			names[i+1] = column.getName();
		}
		return names;
	}

	private int[] getColumnAlignments(DBTable table) 
	{
		int[] alignments = new int[table.getColumns().size() + 1];
		alignments[0] = SWT.LEFT; // always make the first column left aligned, it will be empty space
		for(int i=0; i<table.getColumns().size(); i++)
		{
			DBColumn column = (DBColumn)table.getColumns().get(i);
			// Numeric columns are right-aligned; every other type, including strings, is
			// left-aligned.
			if(column.getType().isNumeric())
			{
				alignments[i+1] = SWT.RIGHT;
			}
			else
			{
				alignments[i+1] = SWT.LEFT;
			}
		}
		return alignments;
	}

	private int[] getColumnWidths(DBTable table, int columnWidth) 
	{
		int[] widths = new int[table.getColumns().size() + 1];
		// Zero width together with setResizable(false) in createTable keeps the spacer hidden.
		widths[0] = 0; // always make the first column have no width, it will be empty space
		for(int i=0; i<table.getColumns().size(); i++)
		{
			widths[i+1] = columnWidth;
		}
		return widths;
	}

	private ColumnType[] getColumnTypes(DBTable table)
	{
		ColumnType[] columnTypes = new ColumnType[table.getColumns().size() + 1];
		columnTypes[0] = ColumnType.TEXT; // always make the first column text, it will be empty space
		for(int i=0; i<table.getColumns().size(); i++)
		{
			DBColumn column = (DBColumn)table.getColumns().get(i);
			// Numeric is tested before string, so a type reporting both becomes NUMBER.
			if(column.getType().isNumeric())
			{
				columnTypes[i+1] = ColumnType.NUMBER;
			}
			else if(column.getType().isString())
			{
				columnTypes[i+1] = ColumnType.TEXT;
			}
		}
		return columnTypes;
	}
	
	/**
	 * Every array argument is indexed by viewer column. The providers are set before setInput so
	 * that the first fill of the table can use them.
	 */
	private TableViewer createTableViewer(Composite parent, DBTable dbTable, String[] columnNames, int[] columnWidths, int[] columnAlignments, ColumnType[] columnTypes, Comparator[] comparators, List model)
	{
		Table table = createTable(parent, columnNames, columnWidths, columnAlignments);
				
//		create the table viewer
		TableViewer tableViewer = new TableViewer(table);
		// Rows are found through a hash table, so a row's equals and hashCode must stay stable
		// while it is shown.
		tableViewer.setUseHashlookup(true);
		tableViewer.setColumnProperties(columnNames);
		tableViewer.setContentProvider(new TableContentProvider(model));
		
//		table column label provider
		tableViewer.setLabelProvider(new TableLabelProvider(dbTable));
		tableViewer.setInput(model);
				
//		configure the table row painting and styling
		TableMetadata tableMetadata = new TableMetadata(columnWidths, columnAlignments, columnTypes);
		tableViewer.getTable().addListener(SWT.PaintItem, new TableRowItemPaintListener(tableMetadata));
		// erase the entire row before it is painted
		tableViewer.getTable().addListener(SWT.EraseItem, new TableRowItemEraseListener());
		
//		add any column resize listeners
		TableColumnResizeListenerUtil.createColumnResizeListeners(tableViewer.getTable(), tableMetadata);
		
		return tableViewer;
	}
	
	private Table createTable(Composite parent, String[] columnNames, int[] columnWidths, int[] columnAlignments)
	{
		// SINGLE allows one selected row at a time, and FULL_SELECTION highlights the whole row.
		Table table = new Table(parent, SWT.FULL_SELECTION | SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		
		for(int i=0; i<columnNames.length; i++)
		{
			TableColumn column = new TableColumn(table, columnAlignments[i]);
			column.setText(columnNames[i]);
			column.setWidth(columnWidths[i]);
			if(i==0)
			{
				column.setResizable(false);
			}
		}
		
		return table;
	}
	
	/**
	 * Each getElements call returns a fresh array from the shared row list. Changes made through
	 * add or remove appear only after the viewer refreshes.
	 */
	class TableContentProvider implements IStructuredContentProvider 
	{
		private List model;
		
		public TableContentProvider(List model)
		{
			super();
			this.model = model;
		}
		
		public void add(Object entry)
		{
			this.model.add(entry);
		}
		
		public void remove(Object entry)
		{
			this.model.remove(entry);
		}

		public void dispose() 
		{
		}

		public Object[] getElements(Object inputElement)
		{
			return this.model.toArray();
		}
				
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
		{
		}
	}
	
	/**
	 * Maps each viewer column to the DBTable column one to its left. Column 0 is always blank, and
	 * no column has an image.
	 */
	class TableLabelProvider implements ITableLabelProvider
	{
		private ArrayList listeners = new ArrayList();
		// the column order of the db table is used to look up the values
		private DBTable dbTable;
				
		public TableLabelProvider(DBTable dbTable)
		{
			this.dbTable = dbTable;
		}
				
	    public Image getColumnImage(Object element, int columnIndex) 
	    {
	    	// no images are shown
	    	return null;
		}

	    public String getColumnText(Object element, int columnIndex) 
		{
	    	String text = "";
	    	if(columnIndex > 0) // ignore first column as it has no text
	    	{
	    		// factor in the first column so the index matches the db table columns
	    		columnIndex = columnIndex -1;
	    		DBTableRow row = (DBTableRow)element;
	    		// the order of the db table is used rather than the order of the input data
	    		text = formatValueAsString(columnIndex, row);
 
	    	}
			return text;
		}
	   
	    /**
	     * columnIndex is already a DBTable index with no spacer. It indexes both the column list
	     * and the row's values, so row values must be in DBTable column order.
	     */
	    public String formatValueAsString(int columnIndex, DBTableRow row) 
	    {
	    	String valueAsString = "";
	    	
//			fetch the value
	    	DBColumn column = (DBColumn)dbTable.getColumns().get(columnIndex); // use the order of the db table rather than the order of the input data
	    	Object value = row.getValues().get(columnIndex);
	    	
			// A column type or value class not matched below leaves the cell empty.
			if(column.getType().isString())
			{
				valueAsString = (String)value;
			}
			else if(column.getType().isInteger())
			{
				if(value instanceof Integer)
				{
					Integer number = (Integer)value;
					if(number != null)
					{
						valueAsString = NumberUtil.convertIntegerToString(number);
					}
				}
				else if(value instanceof Double)
				{
					// format the double as an integer
					Double number = (Double)value;
					if(number != null)
					{
						// intValue truncates toward zero, e.g. 2.9 shows as 2 and -2.9 shows as
						// -2.
						valueAsString = NumberUtil.convertIntegerToString(number.intValue());
					}
				}
				else if(value instanceof String)
				{
					// string representation of a number, parse it and format it as an integer
					String number = (String)value;
					if(number != null)
					{
						// "." is shown as an empty cell instead of being parsed.
						if(number.equals("."))
						{
							valueAsString = "";
						}
						else
						{
							Integer numberValue = null;
							try
							{
								numberValue = NumberUtil.convertStringToInteger(number);
							} catch (ParseException e) 
							{
								e.printStackTrace();
							}
							valueAsString = NumberUtil.convertIntegerToString(numberValue);
						}
					}
				}
			}
			else if(column.getType().isNumeric())
			{
				if(value instanceof Integer)
				{
					Integer number = (Integer)value;
					if(number != null)
					{
						valueAsString = NumberUtil.convertIntegerToString(number);
					}
				}
				else if(value instanceof Double)
				{
					Double number = (Double)value;
					if(number != null)
					{
						valueAsString = NumberUtil.convertDoubleToString(number);
					}
				}
				else if(value instanceof String)
				{
					// string representation of a number, parse it and format it as a double
					String number = (String)value;
					if(number != null)
					{
						// "." is shown as an empty cell instead of being parsed.
						if(number.equals("."))
						{
							valueAsString = "";
						}
						else
						{
							Double numberValue = null;
							try
							{
								numberValue = NumberUtil.convertStringToDouble(number);
							} catch (ParseException e) 
							{
								e.printStackTrace();
							}
							valueAsString = NumberUtil.convertDoubleToString(numberValue);
						}
					}
				}
			}
			return valueAsString;
		}

		public boolean isLabelProperty(Object element, String property)
		{
			// Returning false means property-based updates never relabel a row; a refresh is
			// needed instead.
			return false;
		}
		
		public void addListener(ILabelProviderListener listener)
		{
			listeners.add(listener);
		}
		
		public void removeListener(ILabelProviderListener listener)
		{
			listeners.remove(listener);
		}
		
		public void dispose() 
		{
		}

	}
}
