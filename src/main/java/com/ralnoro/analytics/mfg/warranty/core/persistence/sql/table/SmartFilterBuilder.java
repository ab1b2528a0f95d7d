/*
 * Narrows the current values of a list of input fields against the lookup tables they share. For
 * each field that has a lookup table and current values, build turns the current values of every
 * other field on the same table into IN conditions. It then selects the distinct values of the
 * field's value column under the lookup's where clause and those conditions, and drops any current
 * value that no row returns. The list is handled in order, and each changed field gets its new
 * values before later fields are queried.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.table;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValue;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.LookupTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Builds a smart filter: the fields of one group whose lookup tables read one table, each its own
 * column. A field keeps only those of its current values that occur in the table's rows together
 * with the current values of the group's other fields; fields on another table are left as
 * they are.
 */
public class SmartFilterBuilder extends DomainObjectHandler
{
    public SmartFilterBuilder(SQLUtil sqlUtil, Connection dbx)
    {
        super(sqlUtil, dbx);
    }

    /**
     * Each element must be an InputField, or the cast fails.
     */
    public void build(List smartFilter) throws WarrantyException
    {
        for (Iterator i = smartFilter.iterator(); i.hasNext();)
        {
            InputField field = (InputField) i.next();
            LookupTableMetadata lookup = field.getLookupTable();
            List current = field.getCurrentValues();
            // A field without a lookup table or current values is never narrowed and never
            // constrains another field.
            if (lookup == null || current == null || current.isEmpty())
                continue;

            StringBuilder where = new StringBuilder();
            List args = new ArrayList();
            for (Iterator o = smartFilter.iterator(); o.hasNext();)
            {
                InputField other = (InputField) o.next();
                LookupTableMetadata otherLookup = other.getLookupTable();
                if (other == field || otherLookup == null || other.getCurrentValues() == null
                    || other.getCurrentValues().isEmpty() || !tableName(otherLookup).equals(tableName(lookup)))
                    continue;
                where.append(" AND ").append(valueColumn(otherLookup)).append(" IN ({").append(args.size()).append("})");
                // The placeholder number is the position of the argument added next, so the first
                // matching field gives IN ({0}) and the second IN ({1}); the two must stay in
                // step.
                args.add(getSQLUtil().getLookupValues(other.getCurrentValues()));
            }
            // With no other constrained field on the same table there is nothing to narrow
            // against, so no query runs.
            if (args.isEmpty())
                continue;

            StringBuilder sql = new StringBuilder("SELECT DISTINCT ").append(valueColumn(lookup)).append(" FROM ")
                .append(tableName(lookup)).append(" WHERE ");
            // The lookup's clause is put in parentheses so that an OR inside it, as in A OR B,
            // cannot swallow the AND terms added after it; an empty clause becomes 1 = 1 so those
            // terms still follow WHERE.
            sql.append(getSQLUtil().isNullOrEmpty(lookup.getWhereClause()) ? "1 = 1" : "(" + lookup.getWhereClause() + ")");
            sql.append(where);

            PreparedStatement stmt = null;
            try
            {
                stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), sql.toString(), args.toArray(), null, null, true);
                Set found = new HashSet();
                ResultSet rs = stmt.getResultSet();
                while (rs.next())
                    found.add(getSQLUtil().getStringColumnValue(rs, 1));

                List kept = new ArrayList();
                for (Iterator v = current.iterator(); v.hasNext();)
                {
                    InputFieldValue value = (InputFieldValue) v.next();
                    // The column is read as a string, so a value is kept when it matches either
                    // its validator-formatted text or its String.valueOf text.
                    if (found.contains(field.getValidator().formatValue(value.getActualValue()))
                        || found.contains(String.valueOf(value.getActualValue())))
                        kept.add(value);
                }
                // When every value survives, the field's list is left as it is.
                if (kept.size() != current.size())
                    field.setCurrentValues(kept);
            }
            catch (SQLException e)
            {
                throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem building smart filter: " + sql, e);
            }
            finally
            {
                getSQLUtil().closeStatement(stmt);
            }
        }
    }

    private static String valueColumn(LookupTableMetadata lookup)
    {
        return lookup.getColumnMetadata(lookup.getValueColumnIndex()).getName();
    }

    private static String tableName(LookupTableMetadata lookup)
    {
        TableDescriptor td = lookup.getTableDescriptor();
        // Two lookups are on the same table only when these strings are exactly equal, library
        // prefix included.
        return (td.getLibrary() != null ? td.getLibrary().getName() + "." : "") + td.getName();
    }
}
