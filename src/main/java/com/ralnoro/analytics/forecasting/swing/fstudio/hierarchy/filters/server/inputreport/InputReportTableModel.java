/*
 * Table model of three columns (property, condition, value) backed by a list of FilterElementData,
 * one element per row. Cell reads and writes go straight to the element's getters and setters.
 * Editability comes from flags on each element. Adding, removing or clearing rows fires a full
 * data-changed event, while a single edit fires a cell update. Extra queries scan the rows for
 * particular category type codes.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.inputreport;

import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.FilterElementData;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class InputReportTableModel extends AbstractTableModel
{
    /**
     * Column indices used by getValueAt and setValueAt; isCellEditable uses the literals 0, 1 and
     * 2 with the same meanings.
     */
    public static final int PROPERTY = 0;
    public static final int CONDITION = 1;
    public static final int VALUE = 2;

    /**
     * The names belong to this instance. The no-argument constructor leaves them null, and the
     * default column names are shown instead.
     */
    private final String[] columns = new String[3];

    /**
     * Rows may hold null elements; these read as null and are reported editable.
     */
    private ArrayList<FilterElementData> dataList;

    public InputReportTableModel()
    {
        this.dataList = new ArrayList<FilterElementData>();
    }

    /**
     * Exactly three names are required, otherwise IllegalArgumentException; they are copied into
     * this model's own array.
     */
    public InputReportTableModel(String[] columnNames)
    {
        if (columnNames == null || columns.length != columnNames.length)
        {
            throw new IllegalArgumentException("Illegal arguments for column names");
        }

        columns[0] = columnNames[0];
        columns[1] = columnNames[1];
        columns[2] = columnNames[2];

        dataList = new ArrayList<FilterElementData>();
    }

    @Override
    public int getColumnCount()
    {
        // Always 3, whichever constructor was used.
        return columns.length;
    }

    @Override
    public int getRowCount()
    {
        return dataList.size();
    }

    @Override
    public String getColumnName(int column)
    {
        // A null name falls back to AbstractTableModel's spreadsheet-style names, so column 0
        // shows "A".
        return columns[column] != null ? columns[column] : super.getColumnName(column);
    }

    /**
     * Check if the specified cell is editable.
     * @param rowIndex the row being queried
     * @param columnIndex the column being queried
     * @return true if the cell is editable
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // A row index outside the list throws; a null element or any column other than 0 to 2
        // yields true.
        FilterElementData filterElementData = dataList.get(rowIndex);
        if(filterElementData != null)
        {
            if(columnIndex == 1)
            {
                return filterElementData.isOperatorEditable();
            }
            else if(columnIndex == 0 || columnIndex == 2)
            {
                return filterElementData.isCellEditable();
            }
        }
        return true;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        // Row -1 and row == size are ignored quietly; other out-of-range rows throw from get.
        if(rowIndex == -1 || rowIndex == this.getRowCount())
        {
            return;
        }
        FilterElementData filterElementData = dataList.get(rowIndex);
        // A null value is dropped for the three real columns, so a cell can never be cleared to
        // null through this method.
        if(filterElementData == null || (aValue == null && columnIndex != 3))
        {
            return;
        }

        switch(columnIndex)
        {
            case PROPERTY:
                // Property and condition values must be Strings; anything else throws
                // ClassCastException.
                filterElementData.setProperty((String)aValue);
                break;
            case CONDITION:
                filterElementData.setOperator((String)aValue);
                break;
            case VALUE:
                if(aValue != null)
                {
                    filterElementData.setValue(aValue);
                }
                break;
        }
        // Fires even for a column that matched no case, so listeners repaint that cell.
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object value = null;
        // An unknown column leaves value null.
        FilterElementData filterElementData = dataList.get(rowIndex);
        if(filterElementData != null)
        {
            switch(columnIndex)
            {
                case PROPERTY:
                    value = filterElementData.getProperty();
                    break;
                case CONDITION:
                    value = filterElementData.getOperator();
                    break;
                case VALUE:
                    value = filterElementData.getValue();
                    break;
            }
        }
        return value;
    }

    public void removeFilterElementData(int index)
    {
        dataList.remove(index);
        // A full data-changed event rather than a row-deleted one, so listeners reload every row
        // and selection may be lost.
        fireTableDataChanged();
    }

    public void clear()
    {
        dataList.clear();
        fireTableDataChanged();
    }

    public void addFilterElementData(FilterElementData filterElementData)
    {
        dataList.add(filterElementData);
        fireTableDataChanged();
    }

    /**
     * Row -1 is mapped to row 0, so with no selection the first element is returned; an empty list
     * still throws.
     */
    public FilterElementData getFilterElementData(int row)
    {
        if(row == -1)
        {
            row = row + 1;
        }

        return dataList.get(row);
    }

    // category types 1015 and 1016 are the input/auxiliary categories
    public boolean areMultipleInputAuxiliaryCetegoryExists()
    {
        // Counting stops once it passes 1; for codes 1015, 1013, 1016 the count reaches 2 at the
        // third row and the method returns true.
        int inputAuxCount = 0;
        for (FilterElementData fed : dataList)
        {
            if (fed != null)
            {
                if ((fed.getCategoryType() == 1015)
                    || (fed.getCategoryType() == 1016))
                {
                    inputAuxCount++;
                    if(inputAuxCount > 1)
                    {
                        break;
                    }
                }

            }
        }

        return inputAuxCount > 1;
    }

    public boolean isInputAuxiliaryCetegoryExists()
    {
        // Returns at the first matching row; null rows are skipped.
        for (FilterElementData fed : dataList)
        {
            if (fed != null)
            {
                if ((fed.getCategoryType() == 1015)
                    || (fed.getCategoryType() == 1016))
                {
                    return true;
                }

            }
        }

        return false;
    }

    // category type 1013 is the series property category
    public boolean isSeriesPropertyCetegoryExists()
    {
        // Same early-return scan as above, for the single code 1013.
        for (FilterElementData fed : dataList)
        {
            if (fed != null)
            {
                if (fed.getCategoryType() == 1013)
                {
                    return true;
                }
            }
        }

        return false;
    }



}
