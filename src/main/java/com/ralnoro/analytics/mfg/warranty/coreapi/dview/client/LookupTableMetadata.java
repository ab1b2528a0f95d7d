package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultRow;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultRowKey;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Pagination;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Abstraction representing metadata about two special DV LOV tables.
 * The two tables must have two columns, metadata for both must have the same value
 * and label columns. The value columns must have matching data types. One table represents
 * the actual table whose rows are used for restricting the values of an InputField, and the
 * other is a label for the first table and used for presentation to the user.
 *
 *
 * @see InputField
 * @see InputField#getActualValueTable
 * @see InputField#getLabelTable
 */
public class LookupTableMetadata extends DefaultTableMetadata
{
	private static final long serialVersionUID = 0x4040L;
    
    /**
     * These are not final. createRow and the row-to-value mapping read them on every call, so
     * changing either changes how rows are built and read for all instances.
     */
    public static int LOOKUP_TABLE_VALUE_COLUMN_INDEX = 1;
    public static int LOOKUP_TABLE_LABEL_COLUMN_INDEX = 2;
    
    private LookupTableMetadata _labelTable;

    public LookupTableMetadata(TableDescriptor td, List columnMetadata, Pagination pagination, String whereClause )
    {
        super(td, columnMetadata, pagination );
        setWhereClause( whereClause );
    }

    /**
     * Associate a label table with this table.
     */
    public void setLabelTable( LookupTableMetadata labelTable )
    {
        _labelTable = labelTable;
    }

    /**
     * Retrieve the label table associated with this table.
     * May be null if no label table is associated.
     */
    public LookupTableMetadata getLabelTable()
    {
        return _labelTable;
    }

    /**
     * Determines if paging is supported for this table
     */
    public boolean isPagingSupported()
    {
        // True only with more than one page; a single-page table reports no paging.
        return getPagination().getPageCount() > 1;
    }

    /**
     * Return the column index for the value column
     */
    public int getValueColumnIndex()
    {
        return LOOKUP_TABLE_VALUE_COLUMN_INDEX;
    }

    /**
     * Return the column index for the label column
     */
    public int getLabelColumnIndex()
    {
        return LOOKUP_TABLE_LABEL_COLUMN_INDEX;
    }

    /**
     * Convert the provided rows into InputFieldValues. This class defines
     * the mapping of rows to InputFieldValues. For two tables that were
     * generated using this class, the correct mapping will have occurred.
     *
     * @param rows the rows for which the InputField values will be generated
     * @return list of corresponding InputFieldValues.
     */
    public List createInputFieldValuesFromRows( List /*<Row>*/ rows )
    {
        // A null list is rejected, and an empty list gives an empty result. Each row must hold
        // non-null values in both columns, since each one is turned into a string.
        if( rows == null ) {
			throw new IllegalArgumentException( "null rows" );
		}

        int nValues = rows.size();

        ArrayList values = new ArrayList( nValues );
        for( int i = 0; i < nValues; ++i ) {
            Row row = (Row)rows.get( i );
            // Both the actual value and the label are stored as strings, whatever the column
            // types.
            InputFieldValue value =
                new InputFieldValue( row.getColumnValue( LOOKUP_TABLE_VALUE_COLUMN_INDEX ).toString(),
                                     row.getColumnValue( LOOKUP_TABLE_LABEL_COLUMN_INDEX ).toString() );
            values.add( value );
        }

        return values;
    }

    /**
     * Convert the provided list of InputFieldValues into rows. This class defines
     * the mapping of rows to InputFieldValues. For two tables that were
     * generated using this class, the correct mapping will have occurred.
     *
     * @param inputFieldValues the InputFieldValues for which the rows will be generated
     * @return list of corresponding rows. Never null.
     */
    public List createRowsFromInputFieldValues( List /*<InputFieldValue>*/ inputFieldValues )
    {
        if( inputFieldValues == null ) {
			throw new IllegalArgumentException( "null inputFieldValues" );
		}

        int nRows = inputFieldValues.size();

        ArrayList rows = new ArrayList( nRows );
        for( int i = 0; i < nRows; ++i ) {
            InputFieldValue v = (InputFieldValue)inputFieldValues.get( i );
            Row row = createRow( v.getActualValue(), v.getLabel() );
            rows.add( row );
        }

        return rows;
    }

    /**
     * Convert the provided list of InputFields into rows. This class defines
     * the mapping of rows to InputFields. For two tables that were
     * generated using this class, the correct mapping will have occurred.
     *
     * @param inputFields the InputFields for which the rows will be generated
     * @return list of corresponding rows. Never null.
     */
    public List createRowsFromInputFields( List /*<InputField>*/ inputFields )
    {
        if( inputFields == null ) {
			throw new IllegalArgumentException( "null inputFields" );
		}

        int nRows = inputFields.size();

        ArrayList rows = new ArrayList( nRows );
        for( int i = 0; i < nRows; ++i ) {
            InputField f = (InputField)inputFields.get( i );
            // An InputField's name fills the value column and its label fills the label column.
            Row row = createRow( f.getName(), f.getLabel() );
            rows.add( row );
        }

        return rows;
    }

    /**
     * Builds a two-column row keyed on the value column alone, so two rows with the same value
     * share a key.
     */
    private Row createRow( Object valueColValue, String labelColValue )
    {
        // Use the value column as the row key
        String keyColumnName = getColumnMetadata( LOOKUP_TABLE_VALUE_COLUMN_INDEX ).getName();

        LinkedHashMap keyColumns = new LinkedHashMap( 1 );

        keyColumns.put( keyColumnName, valueColValue );

        DefaultRowKey rowKey = new DefaultRowKey( keyColumns );

        ArrayList rowValues = new ArrayList( 2 );
        // Keeps the list in column order: whichever index is lower goes first, so swapping the
        // index constants swaps the positions too.
        if( LOOKUP_TABLE_VALUE_COLUMN_INDEX < LOOKUP_TABLE_LABEL_COLUMN_INDEX ) {
            rowValues.add( valueColValue );
            rowValues.add( labelColValue );
        } else {
            rowValues.add( labelColValue );
            rowValues.add( valueColValue );
        }

        DefaultRow row = new DefaultRow( rowKey, rowValues );

        return row;
    }
}
