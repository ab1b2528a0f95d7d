package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

/**
 * This class represents a data model that contains the internal code equivalent
 * to the column headings i.e. {<code>obs, V1, V2, ...</code>}, and a second
 * array containing the column heading names i.e. {<code>obs, Event1, Event2, ...</code>}
 * respectively.
 */
public class ForecastingEventsTableModel extends AbstractTableModel
{
	/**
	 * Entry 0 holds the column codes and entry 1 the column labels, both as String[]. Entries from
	 * index 2 on are double[] data rows.
	 */
	private ArrayList _arrayList;				// Dataset Event Variable Table

	private int _columnCount;					// Number of columns
	private int _rowCount;

	private double _scaleFactor;
	private boolean _useScaleFactor;
	
	/**
	 * Sized for at most three columns: time ID, data and dummy event.
	 */
	private String[] _columnNames = new String[3];		// Column Codes
	private String[] _columnLabels = new String[3];	// Column Labels
	
	public final static int _timeIdColumn = 0;		// Time/Id column
	public final static int _dataColumn = 1;		// Data column
	public final static int _dummyColumn = 2;		// Dummy Event column
	public final static int _computedTIDColumn = 3;	// A computed column

	private final static String _computedTIDName = "obs";

	/**
	 * Returned by getColumnType for an index outside _columnTypes. It is distinct from the four
	 * column kinds 0 to 3.
	 */
	private int _undefinedColumn = 4;				// Undefined column
	
	/**
	 * Gives the kind of each displayed column. Every entry starts as _undefinedColumn until the
	 * constructor assigns it.
	 */
	private int[] _columnTypes;
	
	/**
	 * Both come from the holder's descriptive statistics. A NaN is replaced with 0.0 so the scale
	 * factor stays finite.
	 */
	private double stddev = 0.0;
	private double min = 0.0;
	
	protected static Logger logger = Logger.getLogger(ForecastingEventsTableModel.class.getName());
	
	/**
	 * Creates a two-dimension data-model with the specified <code>ArrayList</code>.
	 * 
	 * @param arrayList		An <code>ArrayList</code> that contains the selected forecasting Event data
	 * @param holder		A <code>ForecastableUnitHolder</code> object
	 * 
	 * @throws ForecastableUnitException
	 */
	public ForecastingEventsTableModel( ArrayList arrayList, ForecastableUnitHolder holder )  throws ForecastableUnitException
	{
		// Stays 1 when the list is empty or entry 0 is not a String[].
		_columnCount = 1;
		_rowCount = 0;
		
		stddev = 0.0;
		_scaleFactor = 1.0;
		_useScaleFactor = true;

		_columnTypes = new int[4];
		_columnTypes[0] = _undefinedColumn;
		_columnTypes[1] = _undefinedColumn;
		_columnTypes[2] = _undefinedColumn;
		_columnTypes[3] = _undefinedColumn;
		
		_arrayList = arrayList; 
		
		// Calculate the standard deviation for further calculations if needed
		if (holder != null) {
			stddev = holder.getDescriptiveStatistics().getStdDev();
			if (Double.isNaN(stddev))
				stddev = 0.0;
			min = holder.getDescriptiveStatistics().getMin();
			if (Double.isNaN(min))
				min = 0.0;
		}
		
		String[] rowdata = null;

		// Determine the column headings
		if (_arrayList.size() > 0 ) {
			Object item = _arrayList.get( 0 );
			if ( item instanceof String[] ) {
				rowdata = (String []) item;
				
				_columnCount = rowdata.length;
				
				// A single code widens the table to two columns by prepending the computed "obs"
				// column. For example, codes {"E1"} give names {"obs", "E1"}.
				switch (_columnCount) {
				
					case 1:		// 1 dataset column
						// obs, <new_event>
						_columnTypes[_timeIdColumn] = _computedTIDColumn;
						_columnTypes[_dataColumn] = _dummyColumn;
						_columnNames[_timeIdColumn] = _computedTIDName;
						_columnNames[_dataColumn] = rowdata[0];
						_columnCount = 2;	// Add a dummy event column
						break;
					case 2:		// 2 dataset columns
						// Time ID | Data (Exist Events) or Dummy (New Event)
						_columnTypes[_timeIdColumn] = _timeIdColumn;
						_columnTypes[_dataColumn] = _dummyColumn;
						_columnNames[_timeIdColumn] = rowdata[0];
						_columnNames[_dataColumn] = rowdata[1];
						break;
		
					case 3:		// 3 existing columns
						// Time ID | Data | Dummy
						_columnTypes[_timeIdColumn] = _timeIdColumn;
						_columnTypes[_dataColumn] = _dataColumn;
						_columnTypes[_dummyColumn] = _dummyColumn;
						_columnNames[_timeIdColumn] = rowdata[0];
						_columnNames[_dataColumn] = rowdata[1];
						_columnNames[_dummyColumn] = rowdata[2];
						break;

					// Any other width keeps its column count, but all column types stay undefined
					// and all names stay null.
					default:
						break;
				}
			}
		}
		
		// Determine the column labels
		if (_arrayList.size() > 1) {
			Object item = _arrayList.get( 1 );
			if ( item instanceof String[] ) {
				rowdata = (String []) item;
				for (int ii = 0; ii < _columnCount && ii < _columnLabels.length; ii++) {
					// The computed column is always labelled "obs". Other columns take the label
					// at the same index in entry 1, or their code name when entry 1 is shorter.
					if (_columnTypes[ii] == _computedTIDColumn) 
						_columnLabels[ii] = _computedTIDName;
					else
						_columnLabels[ii] = ( ii < rowdata.length ? rowdata[ii] : _columnNames[ii]);					
				}
			}
		}
		
		// Must run after min and stddev are read, so the first factor reflects the holder's
		// statistics.
		resetScaleFactor();
	}
	
	/**
	 * Returns the column index that represents the data column within the event
	 * set.
	 * 
	 * @return An integer value that represents the event-variable data column.
	 */
	public int getDataColumn()
	{
		return _dataColumn;
	}
	
	/**
	 * Returns the column index that represents the time ID column within the event
	 * set.
	 * 
	 * @return An integer value that represents the event-variable time ID column.
	 */
	public int getTimeIdColumn()
	{
		return _timeIdColumn;
	}
	
	/**
	 * Returns the number of columns in the table.
	 * 
	 * @return An integer value that represents the number of columns.
	 */
	public int getColumnCount()
	{
		return _columnCount;
	}
	
	/**
	 * Resets the scale factor to the minimum plus the standard deviation,
	 * falling back to 1.0 when that is too small.
	 */
	private void resetScaleFactor() {
		// For example, min 2.0 and stddev 0.5 give 2.5. A sum below 1e-6, including zero or a
		// negative value, falls back to 1.0.
		_scaleFactor = min + stddev;
		if (_scaleFactor < 0.000001)
			_scaleFactor = 1.0;
	}
	
	/**
	 * Returns the scale factor.
	 * 
	 * @return The scale factor as a <code>double</code>
	 */
	public double getScaleFactor()
	{
		return _scaleFactor;
	}

	/**
	 * Sets the scale factor.
	 * 
	 * @param factor The scale factor as a <code>double</code>
	 */
	public void setScaleFactor(double factor)
	{
		_scaleFactor = factor;
	}
	
	/**
	 * Returns the flag to use the scale factor.
	 * 
	 * @return The use of the scale factor as <code>boolean</code>
	 */
	public boolean getUseScaleFactor()
	{
		return _useScaleFactor;
	}

	/**
	 * Sets the flag to use the scale factor.
	 * 
	 * @param useGrowth The use of the scale factor as <code>boolean</code>
	 */
	public void setUseScaleFactor(boolean useGrowth)
	{
		_useScaleFactor = useGrowth;
	}
	
	/**
	 * Returns the name of the column at the specified <code>column</code> index.
	 * @param column		The column index.
	 * 
	 * @return Either a <code>String</code> that represents the column name at
	 * 		   the specified <code>column</code> index or a <code>null</code> object,
	 * 		   if the column does not exist.
	 */
	public String getColumnName( int column )
	{
		String name;
		
		// An index outside the three name slots gives null instead of throwing.
		try {
			name = _columnNames[column];
		} catch ( ArrayIndexOutOfBoundsException a ) { name = null; }
		
		return name;
	}
	
	/**
	 * Returns the label of the column at the specified <code>column</code> index.
	 * @param column		The column index.
	 * 
	 * @return Either a <code>String</code> that represents the column label at
	 * 		   the specified <code>column</code> index or a <code>null</code> object,
	 * 		   if the column does not exist.
	 */
	public String getColumnLabel( int column )
	{
		String label;
		
		try {
			label = _columnLabels[column];
		} catch ( ArrayIndexOutOfBoundsException a ) { label = null; }
		
		return label;
	}
	
	/**
	 * Returns the type of the column at the specified <code>column</code> index.
	 * @param column		The column index.
	 * 
	 * @return Either an <code>int</code> that represents the column type at
	 * 		   the specified <code>column</code> index.
	 */
	public int getColumnType( int column )
	{
		int type;
		
		try {
			type = _columnTypes[column];
		} catch ( ArrayIndexOutOfBoundsException a ) { type = _undefinedColumn; }
		
		return type;
	}
	
	/**
	 * Returns the number of rows in the table, not including the rows containing 
	 * the column labels, and encoding settings.
	 * 
	 * @return The number of data rows in the table. 
	 */
	public int getRowCount()
	{	
		if ( _arrayList == null )
			return 0;
		
		// Computed once from the list size minus the two header entries, so 12 entries give 10
		// rows. A cached value of zero is recomputed on every call.
		if (_rowCount == 0)
			_rowCount = Math.max(0, _arrayList.size() - 2);
		
		return _rowCount;
	}
	
	/**
	 * Returns the value contained within the specified cell of the table.
	 * @param rowIndex		The row index where the cell is located.
	 * @param columnIndex	The column index where the cell is located.
	 * 
	 * @return Either an <code>Object</code> that represents the contents of the
	 * 		   cell that is located at the specified <code>rowIndex</code> and 
	 * 		   <code>columnIndex</code> or a <code>null</code> object, if either 
	 * 		   value does not exist or exceeds the row and column range.
	 */
	public Object getValueAt( int rowIndex, int columnIndex )
	{
		Object value;
		
		if ( _arrayList == null )
			return null;
		
		value = null;
		
		// A row that is not a double[] is logged and gives null. A column index outside
		// _columnTypes also gives null.
		try {
			if ( rowIndex < getRowCount() ) {
				// Retrieve row data
				double[] row = (double[]) _arrayList.get( rowIndex+2 );
				
				// Return cell contents
				double val;
				
				// Clamp to the last column present in the row data
				int workingIndex = Math.min(columnIndex, row.length - 1);
				
				// The computed "obs" column shows the row's list index, not a stored value, so row
				// 0 shows 2.
				if (_columnTypes[columnIndex] == _computedTIDColumn) 
					val = (rowIndex + 2);
				else
					val = row[workingIndex];
				
				// Only dummy event values are scaled, and only while _useScaleFactor is set.
				if ((_columnTypes[columnIndex] == _dummyColumn) && _useScaleFactor) {
					val *= _scaleFactor;
				}
				
				value = new Double(val);
			}
			
		} catch ( ClassCastException cce ) {
			logger.log(Level.SEVERE, cce.getMessage(), cce);
		} catch ( ArrayIndexOutOfBoundsException ioobe ) { value = null; 
		}
		
		return value;
	}

}
