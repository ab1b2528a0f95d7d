package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.table;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.DateInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.DecimalInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.FreeTextInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.LookupTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultPagination;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Makes the metadata of a library table from the columns of a result set read from it.
 */
public class TableMetadataReader extends DomainObjectHandler
{
    public TableMetadataReader(SQLUtil sqlUtil, Connection dbx)
    {
        super(sqlUtil, dbx);
    }

    /**
     * One column a result set column, in its order (its label the column's label, its type and
     * validator from its SQL type); the pagination counts the table's rows, a page holding
     * the lookup table page size. With isLookupTable the metadata is a lookup table's.
     */
    public TableMetadata createTableMetadataFromResultSet(DefaultTableDescriptor td, ResultSet rs, boolean isLookupTable)
        throws SQLException
    {
        return createTableMetadataFromResultSet(td, rs, null, null, null, null, isLookupTable, null);
    }

    /**
     * As above, with the table's where clause and pagination (when null, the rows counted), the
     * type and validator of a lookup table's value column (when null, from its SQL type) and the
     * columns' labels by upper-case column name (a column without one keeps its own label).
     */
    public TableMetadata createTableMetadataFromResultSet(DefaultTableDescriptor td, ResultSet rs, String whereClause,
        DefaultPagination pagination, InputFieldType valueType, InputFieldValidator valueValidator, boolean isLookupTable,
        Map nameLabelMappings)
        throws SQLException
    {
        Locale locale = (getSessionInfo() == null) ? Locale.getDefault() : getSessionInfo().getLocale();
        ResultSetMetaData rsmd = rs.getMetaData();
        List columns = new ArrayList();
        for (int i = 1; i <= rsmd.getColumnCount(); i++)
        {
            InputFieldType type;
            InputFieldValidator validator;
            switch (rsmd.getColumnType(i))
            {
                case Types.DATE:
                    type = InputFieldType.DATE;
                    validator = new DateInputFieldValidator(locale, DateFormat.getDateInstance(DateFormat.SHORT, locale));
                    break;
                case Types.TIMESTAMP:
                    type = InputFieldType.DATE_TIME;
                    validator = new DateInputFieldValidator(locale, DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale));
                    break;
                case Types.TINYINT:
                case Types.SMALLINT:
                case Types.INTEGER:
                case Types.BIGINT:
                case Types.DECIMAL:
                case Types.NUMERIC:
                case Types.REAL:
                case Types.FLOAT:
                case Types.DOUBLE:
                    type = InputFieldType.DECIMAL;
                    validator = new DecimalInputFieldValidator(locale, true, false, (short) 8, (short) Math.max(rsmd.getScale(i), 0));
                    break;
                default:
                    type = InputFieldType.FREE_TEXT;
                    validator = new FreeTextInputFieldValidator(locale);
            }
            if (isLookupTable && i == LookupTableMetadata.LOOKUP_TABLE_VALUE_COLUMN_INDEX && valueType != null)
            {
                type = valueType;
                validator = valueValidator != null ? valueValidator : validator;
            }
            String label = rsmd.getColumnLabel(i);
            if (nameLabelMappings != null && nameLabelMappings.get(rsmd.getColumnName(i).toUpperCase()) != null)
            {
                label = (String) nameLabelMappings.get(rsmd.getColumnName(i).toUpperCase());
            }
            columns.add(new DefaultTableColumnMetadata(rsmd.getColumnName(i), label, type, validator,
                                                       null, false, i));
        }

        if (pagination == null)
        {
            int rowCount = getCount(td.getLibrary().getName(), td.getName(), whereClause);
            pagination = new DefaultPagination(rowCount, Integer.parseInt(Configuration.LOOKUP_TABLE_PAGE_SIZE.getValue()));
        }
        if (isLookupTable)
        {
            return new LookupTableMetadata(td, columns, pagination, whereClause);
        }
        return new DefaultTableMetadata(td, columns, pagination);
    }
}
