package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

/**
 * Resulting model for a selected event. This plots event columns and series columns CHANGE
 * FROM TableModel
 */
public class ForecastingEventsTableModel extends AbstractTableModel
{

    /** The arraylist containing column names, column labels and row values. */
    private ArrayList _arrayList;

    /** The number of columns. */
    private int _columnCount = 1;

    /** The number of rows. Changes to this value my affect grid size. */
    private int _rowCount = 0;

    // ---------------------------- GRAPHICS RESIZE
    // -------------------------------
    private double _scaleFactor = 1;
    /**
     * Scaling is applied only to dummy-column cells in getValueAt, and only while this is true.
     */
    private boolean _useScaleFactor = true;

    // This model uses the concept of a 'column type'; each column is assigned
    // one of the column type constants below.
    //
    /** Column names */
    private String _columnNames[] = new String[3];

    /** Column labels */
    private String _columnLabels[] = new String[3];

    /** The definition of the index of the 'time id' column. */
    public static final int _timeIdColumn = 0; // index of the time ID column.

    /** The definition of the index of the 'data / series' column. */
    public static final int _dataColumn = 1; // index of the data column.

    /** The definition of the index of the 'dummy' column. */
    public static final int _dummyColumn = 2;
    /**
     * Index for columns that are dynamically generated to be like the 'timeid' column.
     */
    public static final int _computedTIDColumn = 3;
    /** Name assigned to the dynamically generated 'timeid' column. */
    private static final String _computedTIDName = "obs";
    /** meant to be a column type - for column type. */
    private int _undefinedColumn = 4;
    /** Column types */
    private int _columnTypes[] = { _undefinedColumn, _undefinedColumn,
        _undefinedColumn, _undefinedColumn };

    /**
     * These stay 0 when there is no unit holder, which makes resetScaleFactor fall back to 1.0.
     */
    private double stddev = 0.0;
    private double min = 0.0;

    /**
     * Constructor. Takes in a arraylist of arrays representing the columnNames, labels, and values.
     * 
     * @param arrayList the list of column names, column labels and row values.
     * @param unitHolder the unit holder used to compute the scale factor, may be null.
     */
    public ForecastingEventsTableModel(ArrayList arrayList, 
            ForecastableUnitHolder unitHolder) throws ForecastableUnitException
    {
        _arrayList = arrayList;

        // NaN statistics are replaced by 0. Otherwise min + stddev would be NaN, NaN < 1e-06 is
        // false, and every scaled cell would become NaN.
        if (unitHolder != null) {
            stddev = unitHolder.getDescriptiveStatistics().getStdDev();
            if (Double.isNaN(stddev))
                stddev = 0.0;
            min = unitHolder.getDescriptiveStatistics().getMin();
            if (Double.isNaN(min))
                min = 0.0;
        }

        String[] rowdata = null;

        // element 0 -- String[] column names
        // element 1 -- String[] column labels
        // elements 2.. -- double[] row values
        if (_arrayList.size() > 0)
        {
            Object o = _arrayList.get(0);
            if (o instanceof String[])
            {
                rowdata = (String[]) o; // cast to new type after instance verification
                _columnCount = rowdata.length; // set the number of columns (no dummy column)
                // Element 0 holds the column names. A name array of any length other than 1, 2 or
                // 3 leaves every column type undefined.
                switch (_columnCount)
                {
                    case 1:
                        // A single name is treated as the event column, and an "obs" time column
                        // is computed in front of it. For example, {"E"} gives names {"obs","E"},
                        // types {computed, dummy} and a count of 2.
                        _columnTypes[0] = _computedTIDColumn; // generate all these missing
                                                              // columns at the
                        // <No Data> position.
                        _columnTypes[1] = _dummyColumn; // dummy column at
                                                        // <No Data>
                        _columnNames[0] = _computedTIDName;
                        _columnNames[1] = rowdata[0];
                        _columnCount++; // we have added a column
                        break;
                    case 2:
                        // With two names there is no data column. The second column is the scaled
                        // dummy column.
                        _columnTypes[0] = _timeIdColumn; // get these columns at the <Data>
                                                         // position.
                        _columnTypes[1] = _dummyColumn; // dummy column at
                                                        // <No Data>
                        _columnNames[0] = rowdata[0];
                        _columnNames[1] = rowdata[1];
                        break;
                    case 3:
                        _columnTypes[0] = _timeIdColumn; // there should be no missing columns
                        _columnTypes[1] = _dataColumn;
                        _columnTypes[2] = _dummyColumn;
                        _columnNames[0] = rowdata[0];
                        _columnNames[1] = rowdata[1];
                        _columnNames[2] = rowdata[2];
                        break;
                }
            }
        }

        if (_arrayList.size() > 1)
        {
            Object o = _arrayList.get(1);
            if (o instanceof String[])
            {
                rowdata = (String[]) o;
                // Element 1 holds the labels. The computed column is always labeled "obs", and a
                // label missing from a short label array falls back to the column name.
                for (int i = 0; i < _columnCount && i < _columnLabels.length; i++)
                {
                    if (_columnTypes[i] == _computedTIDColumn)
                        _columnLabels[i] = _computedTIDName;
                    else
                        _columnLabels[i] = (i < rowdata.length) ? rowdata[i] : _columnNames[i];
                }
            }
        }

        // Must run after min and stddev are read, because the constructor is the only caller.
        resetScaleFactor();
    }

    /**
     * Return data column index.
     * 
     * @return the value of the data column.
     */
    public int getDataColumn()
    {
        return _dataColumn;
    }

    /**
     * Return the 'time id' column index.
     * 
     * @return the value of the 'time id' column.
     */
    public int getTimeIdColumn()
    {
        return _timeIdColumn;
    }

    /**
     * Get the number of columns in this model
     * 
     * @return the number of columns.
     */
    public int getColumnCount()
    {
        return _columnCount;
    }

    private void resetScaleFactor()
    {
        // For example, min 2 and stddev 3 give 5. Min -4 and stddev 3 give -1, and min 0 and
        // stddev 0 give 0; both are below 1e-06, so the factor becomes 1.0.
        _scaleFactor = min + stddev;
        if (_scaleFactor < 1e-06)
            _scaleFactor = 1.0;
    }

    /**
     * Get the scale for this model;
     */
    public double getScaleFactor()
    {
        return _scaleFactor;
    }

    /**
     * The value set here holds for the rest of this model's life, since resetScaleFactor is only
     * called from the constructor.
     */
    public void setScaleFactor(double scaleFactor)
    {
        _scaleFactor = scaleFactor;
    }

    public boolean getUseScaleFactor()
    {
        return _useScaleFactor;
    }

    public void setUseScaleFactor(boolean useScaleFactor)
    {
        _useScaleFactor = useScaleFactor;
    }

    /**
     * Return the column name at the supplied index.
     * 
     * @param column the column index to get.
     * @return the column name.
     */
    public String getColumnName(int column)
    {
        String name;
        try
        {
            // An index outside 0..2 returns null.
            name = _columnNames[column];
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            name = null;
        }

        return name;
    }

    /**
     * Return the column label at the supplied index.
     * 
     * @param column the column index to get.
     * @return the column label.
     */
    public String getColumnLabel(int column)
    {
        String label;

        try
        {
            label = _columnLabels[column];
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            label = null;
        }

        return label;
    }

    /**
     * Return the column type name at the supplied index.
     * 
     * @param column the column index to get.
     * @return the column type.
     */
    public int getColumnType(int column)
    {
        int type;

        try
        {
            type = _columnTypes[column];
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // An out-of-range index reports the undefined type, 4.
            type = _undefinedColumn;
        }

        return type;
    }

    /**
     * Get the number of rows in this model.
     * 
     * @return the number of rows.
     */
    public int getRowCount()
    {
        // Rows start after the two header elements, so 12 elements give 10 rows. Once the result
        // is non-zero it is cached, and later growth of the list is not seen.
        if (_arrayList == null)
            return 0;
        else if (_rowCount == 0)
            _rowCount = Math.max(0, _arrayList.size() - 2);
        return _rowCount;
    }

    /**
     * Return the object for the row and column.
     * 
     * @param rowIndex the row to retrieve.
     * @param columnIndex the column to retrieve.
     * @return the object value.
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        if (_arrayList == null)
            return null;

        // We want to handle missing items; if computed missing, then send null;
        // it's possible the model data can be missing individual items
        Double value = null;

        try
        {
            if (rowIndex < getRowCount())
            {
                double[] array = (double[]) _arrayList.get(rowIndex + 2);
                // Clamps to the row's last value, so a row {t, y} read at column 2 returns y.
                int workingIndex = Math.min(columnIndex, array.length - 1);

                // assign the actual value for the cell.
                double d;
                // A computed time id is the row index plus 2; row 0 gives 2.
                if (_columnTypes[columnIndex] == _computedTIDColumn)
                    d = rowIndex + 2; // computed value to that of the tid column.
                else
                    d = array[workingIndex];
                // Scale it
                if (_columnTypes[columnIndex] == _dummyColumn && _useScaleFactor)
                    d *= _scaleFactor;
                value = new Double(d);
            }
        }
        catch (ClassCastException cce)
        {
            // A row element that is not a double[] is logged, and the cell returns null.
            logger.log(Level.SEVERE, cce.getMessage(), cce);
        }
        catch (ArrayIndexOutOfBoundsException ioobe)
        {
            // A column beyond the type table or an empty row array yields null.
            value = null;
        }

        return value;
    }

    /** The logger for this class. */
    protected static Logger logger = Logger.getLogger(ForecastingEventsTableModel.class.getName());
}
