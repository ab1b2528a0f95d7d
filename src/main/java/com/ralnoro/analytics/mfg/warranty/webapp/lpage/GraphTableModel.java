/*
 * Exposes GraphData as a read-only Swing TableModel whose visible columns are only those listed in
 * ColumnMappings. Each visible column index is translated through the mappings to a data column
 * index. The value at that index is read from the GraphData and wrapped together with that
 * column's SASFormat. The constructor fixes the row count and loads one format per data variable,
 * keyed by data column index. Listener and edit methods do nothing.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage;

import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphData;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model.ColumnMappings;
import com.ralnoro.text.SASFormat;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Table model over graph data whose visible columns are controlled by column mappings.
 *
 * The data set column that the original data is requested from is stored in column mappings.
 */
public class GraphTableModel implements TableModel
{
    /**
     * The data source; its variable indexes are the data column indexes used as format keys.
     */
    private GraphData filter;

    /**
     * Maps an Integer data column index to its SASFormat, or to null when the column has none;
     * filled once by loadColumnFormats.
     */
    private Map columnFormats;

    /**
     * Read once at construction, so later changes to the GraphData's observation count are not
     * reflected.
     */
    private int rowCount;

        private ColumnMappings columnMappings;

        private Locale locale;


    public GraphTableModel(GraphData aFilter, ColumnMappings columnMappings,
                           Locale locale)
    {
        super();
        filter = aFilter;
        rowCount = filter.getNumberObservations (-1);
                this.columnMappings = columnMappings;
                this.locale = locale;
                // Must run after the locale is assigned, because each loaded format is given
                // this.locale.
                loadColumnFormats ();
    }

        private void loadColumnFormats ()
        {
    int noOfVars = filter.getNumberVariables ();
    columnFormats = new HashMap ();
    // With three variables the keys are 0, 1 and 2, and a column without a format still gets an
    // entry whose value is null.
    for (int columnIndex = 0; columnIndex < noOfVars; columnIndex++)
    {
        SASFormat format =
              (SASFormat)filter.getFormat (filter.getVariableId(columnIndex), SASFormat.class);
                    if (format != null)
                    {
                        format.setLocale (this.locale);
                    }
        columnFormats.put (new Integer (columnIndex), format);
    }
        }

        private Object[] getColumnNames ()
        {
            return columnMappings.getColumnNames ();
        }

    /**
     * Listeners are not stored, and the model never fires change events.
     */
    public void addTableModelListener(TableModelListener l)
    {
    }

    /**
     * All columns are reported as Object; values are wrapped in GraphTableModelData.
     */
    public Class getColumnClass(int columnIndex)
    {
        return Object.class;
    }

    /**
     * @return the number of mapped columns
     */
    public int getColumnCount()
    {
        // This is the number of mapped columns, which can be smaller than the number of data
        // variables.
        return getColumnNames().length;
    }

    public String getColumnName(int columnIndex)
    {
                return getColumnNames ()[columnIndex].toString ();
    }

    public int getRowCount()
    {
        return rowCount;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
                // If visible column 0 maps to data column 2, both the format and the value are
                // taken from index 2.
                int actualColumnIndex = columnMappings.getDataColumnIndex (columnIndex);

                SASFormat format = getColumnFormat (actualColumnIndex);

        Object value;
        value = filter.getValue (actualColumnIndex, rowIndex);
        // Double.equals treats NaN as equal to NaN, unlike ==, so this catches missing numeric
        // values; non-Double values never match.
        if ((value != null) && value.equals (new Double(Double.NaN)))
        {
            // NaN marks a missing value; treat it as null
            value = null;
        }
                if (value != null)
                {
                    // Only non-null values are wrapped, so null cells stay null for renderers and
                    // comparators.
                    value = new GraphTableModelData (value, format);
                }
        return value;
    }

        private SASFormat getColumnFormat (int actualColumnIndex)
        {
    Object key = new Integer (actualColumnIndex);
    // Returns null for a column that has no format.
    return (SASFormat) columnFormats.get (key);
        }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    public void removeTableModelListener(TableModelListener l)
    {
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
    }
}
