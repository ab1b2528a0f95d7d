package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.ReportsSortableTableModelAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * An implementation of the <code>TableFilterInterface</code> that will produce a new model containing
 * only those rows of the table that match the specified criteria.
 */
public class DefaultTableFilter implements TableFilterInterface, TableModel
{
    /**
     * Used as a regular expression by String.split. A single space means runs of spaces give empty
     * tokens, which getFilterTokens drops; tabs do not separate tokens.
     */
    private static final String PATTERN_SEPARATOR = " ";

    /**
     * Separates column values in the joined search text. Tokens never contain a space, so a token
     * cannot match text that spans two columns.
     */
    private static final String BLANK_SPACE = " ";

    /**
     * The model to filter.
     */
    private TableModel model = null;

    /**
     * The indices of columns in the table that we wish to use to search criteria.
     */
    int[] _columnIds = null;

    /**
     * the locale to use for string matching.
     */
    private Locale locale = null;

    /**
     * Constructor without column indices; until they are set every row matches.
     *
     */
    public DefaultTableFilter( TableModel model, Locale locale )
    {
        // _columnIds stays null here, so select accepts every row until setColumnIds is called.
        this.model = model;
        this.locale = locale;
    }

    /**
     * Constructor that will only filter on the columns specified by the input array.
     *
     * @param model the model to be filtered.
     * @param _columnIds the indices of columns to filter.
     */
    public DefaultTableFilter( TableModel model, int[] _columnIds, Locale locale )
    {
        this.model = model;
        this._columnIds = _columnIds;
        this.locale = locale;
    }

    /**
     * Applies a filter to the table and returns a new table model that only contains
     * those rows that match the specified filter criteria.
     *
     * @param isStartsWith true indicates that the rows that start with the specified text will be included in the new
     * model. If false all columns that CONTAIN the specified text will be included.
     * @param searchCriteria the search string
     *
     * @return the filtered table model.
     */
    public TableModel applyFilter( boolean isStartsWith, String searchCriteria )
    {   /* Returing the filtered table model with the reports containing string */
        TableModel filteredTableModel = null;

        /* Getting the table models row count */
        int rowCount = this.model.getRowCount();

        /* Adding table data */
        Vector filteredRows = new Vector();

        // Each matching row is copied into a new Vector, so the returned model is separate from
        // the source model. Edits to it never reach the source, though the cell objects are
        // shared.
        for ( int rowIndex = 0; rowIndex < rowCount; rowIndex++ )
        {
            List row = getRow( rowIndex );

            /* If the row we are currently checking returns success from
                select( row, isStartsWith, searchCriteria )
                we add this row to the default table model data otherwise this row will not be added.
            */
            if ( select( row, isStartsWith, searchCriteria ) )
            {
                Vector vRow = new Vector( row );
                filteredRows.add( vRow );
            }
        }

        /* Adding table column names */
        Vector colNames = getColumnNames();

        // Column names come from the source model, so the filtered model keeps the same columns in
        // the same order, wrapped for sorting with this filter's locale.
        DefaultTableModel newOne = new DefaultTableModel( filteredRows, colNames );
        filteredTableModel = new ReportsSortableTableModelAdapter( newOne, this.locale );

        return filteredTableModel;
    }

    /**
     * Gets the column names for the table model
     */
    protected Vector getColumnNames()
    {
        /* Adding table column names */
        Vector colNames = new Vector();

        /* Getting the default table model column names */
        for ( int colNameIdx = 0; colNameIdx < getColumnCount(); colNameIdx++ )
        {
            colNames.add( getColumnName( colNameIdx ) );
        }

        return colNames;
    }

    /**
     * @see javax.swing.table.TableModel#addTableModelListener(javax.swing.event.TableModelListener)
     */
    public void addTableModelListener( TableModelListener l )
    {
        model.addTableModelListener( l );
    }

    /**
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass( int columnIndex )
    {
        return model.getColumnClass( columnIndex );
    }

    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount()
    {
        return model.getColumnCount();
    }

    /**
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName( int columnIndex )
    {
        return model.getColumnName( columnIndex );
    }

    /**
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount()
    {
        return model.getRowCount();
    }

    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt( int rowIndex, int columnIndex )
    {
        return model.getValueAt( rowIndex, columnIndex );
    }

    /**
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable( int rowIndex, int columnIndex )
    {
        return model.isCellEditable( rowIndex, columnIndex );
    }

    /**
     * @see javax.swing.table.TableModel#removeTableModelListener(javax.swing.event.TableModelListener)
     */
    public void removeTableModelListener( TableModelListener l )
    {
        model.removeTableModelListener( l );
    }

    /**
     * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
     */
    public void setValueAt( Object value, int rowIndex, int columnIndex )
    {
        model.setValueAt( value, rowIndex, columnIndex );
    }

    /**
     * Retrieves the row corresponding to the specified index and returns this data
     * as a <code>List</code>
     *
     * @param rowIndex the index of the row to retrieve.
     *
     * @return the row data.
     */
    protected List getRow( int rowIndex )
    {
        List row = new ArrayList();

        for ( int columnIndex = 0; columnIndex < model.getColumnCount(); columnIndex++ )
        {
            row.add( model.getValueAt( rowIndex, columnIndex ) );
        }

        return row;
    }

    /**
     * apply s the filter/searchCriteria to the row.
     * <p/>
     * The _columnIds member determines what columns are used in the performing the selection.
     * <p/>
     * if no _columnIds are specified then all rows match. If matching rows are to start with the search criteria,
     * then we will match as soon as there is a match in any one of the _columnIds and will return false otherwise.
     * <p/>
     * Otherwise a row is deemed to match the filter only if every token of the filter criteria
     * (separated by blanks) is contained in the values of the selected columns.
     *
     * @param row the row to check.
     *
     * @return true if this row meets our selection criteria.
     */
    protected boolean select( List row, boolean isStartsWith, String searchCriteria )
    {
        // The result stays true for blank criteria. With an empty _columnIds array it stays true
        // in contains mode but becomes false in starts-with mode.
        boolean rval = true;

        if ( this._columnIds == null )
        {
            return true;
        }

        // searchCriteria must not be null once column ids are set, because trim is called on it.
        // Criteria that AppUtilShared.isEmpty treats as empty match every row.
        String filterText = searchCriteria.trim();

        if ( !AppUtilShared.isEmpty( filterText ) )
        {
            if ( isStartsWith )
            {
                boolean match = false;

                // use only those columns specified by the client to do the selection
                for ( int i = 0; i < this._columnIds.length; i++ )
                {
                    // A column id outside the row's range makes row.get throw instead of skipping
                    // the column.
                    String value = TextFormatter.formatObject( getColumnValue( row, _columnIds[i] ), locale );

                    // The whole trimmed criteria, inner spaces included, must start one column
                    // value, and any one column is enough. For example, "ab cd" matches "AB CDE"
                    // but not "x ab cd".
                    if ( matchString( value, filterText, true ) )
                    {
                        match = true;
                        break;
                    }
                }

                rval = match;

                return rval;
            }

            else
            {
                filterText = filterText.trim();
                // In contains mode every token must appear somewhere in the joined text, in any
                // order and in any column. For example, "brake 2019" matches a row holding "Brake
                // pad" and "2019 model".
                List tokens = getFilterTokens( filterText );
                StringBuffer buf = new StringBuffer();

                // append values in selected columnIds
                for ( int i = 0; i < this._columnIds.length; i++ )
                {
                    buf.append( TextFormatter.formatObject( getColumnValue( row, _columnIds[i] ), locale ) );
                    buf.append( BLANK_SPACE );
                }

                // The buffer is empty only when _columnIds has no entries, because a blank is
                // appended for every column.
                if ( buf.length() > 0 )
                {
                    boolean allTokensMatch = true;
                    Iterator iter = tokens.iterator();

                    while ( iter.hasNext() )
                    {
                        if ( !matchString( buf.toString(), (String) iter.next(), false ) )
                        {
                            allTokensMatch = false;
                            break;
                        }
                    }

                    rval = allTokensMatch;

                    return rval;
                }
            }
        }

        return rval;
    }

    /**
     * Used to set the indices of the columns that are to be used for filter.
     *
     * @param ids the column indices.
     */
    protected void setColumnIds( int[] ids )
    {
        // Passing null puts the filter back into match-every-row mode.
        this._columnIds = ids;
    }

    /**
     * Returns the value at the specified index of the row.
     *
     * @param row   a list of objects representing an entire row.
     * @param index the index of an object in the previous list.
     *
     * @return the object at the specified index.
     */
    private Object getColumnValue( List row, int index )
    {
        return row.get( index );
    }

    /**
     * Tokenizes the input filter text and returns a <code>List</code> containing the resultant tokens.
     *
     * @param filterText the text to split.
     *
     * @return the filter text tokens.
     */
    protected List getFilterTokens( String filterText )
    {
        List rval = new ArrayList();

        // For example, "a  b" splits into "a", "", "b", and the empty string is dropped. The input
        // is already trimmed, so no leading empty token reaches here.
        String[] tokens = filterText.split( PATTERN_SEPARATOR );

        for ( int i = 0; i < tokens.length; i++ )
        {
            if ( !tokens[i].equals( "" ) )
            {
                rval.add( tokens[i] );
            }
        }

        return rval;
    }

    /**
     * Returns true if the input text appears in the source. The concept of 'appears' will differ
     * depending on the state of the isStartsWith flag; true indicates that we will only match input text
     * that starts with the filter patetrn, and false means the pattern can match anywhere within the specified
     * string.
     * <p/>
     * matching is case insensitive
     */
    protected boolean matchString( String source, String text, boolean isStartsWith )
    {
        boolean rval = false;

        // A null source or null text never matches.
        if ( ( source != null ) && ( text != null ) )
        {
            if ( isStartsWith )
            {
                // The locale must not be null here, because String.toLowerCase rejects a null
                // locale.
                rval = source.toLowerCase( this.locale ).startsWith( text.toLowerCase( this.locale ) );
            }
            else
            {
                rval = source.toLowerCase( this.locale ).indexOf( text.toLowerCase( this.locale ) ) >= 0;
            }
        }

        return rval;
    }
}
