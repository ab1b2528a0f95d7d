package com.ralnoro.analytics.ph.common.exp.toDS2;

import antlr.TokenStreamException;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.RTDMTable.ColumnInfo;
import com.ralnoro.analytics.ph.common.exp.SymbolTable;
import com.ralnoro.analytics.ph.common.exp.toDS2.ex.ComputedColumnNotSupportedException;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DelimitedStringBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for translating table functions columns clauses into DS2
 */
public class ColumnsClauseDS2
{
    /**
     * The DS2column clause
     */
    private final String _ds2ColumnsClause;

    /**
     * Constructor
     *
     * @param originalClause The original column clause from user input
     * @param pvSymbolTable A reference to the symbol table
     */
    public ColumnsClauseDS2 (String originalClause, SymbolTable pvSymbolTable)
    {
        // "*" is passed on as the quoted literal '*' without using the symbol table. A null clause
        // throws NullPointerException here.
        if (originalClause.equals("*")) _ds2ColumnsClause = "'*'";
        else
        {
            Map<String,ColumnInfo> columnMap = new HashMap<String, ColumnInfo>();
            try
            {
                RTDMTable.splitColumnsClause(columnMap, pvSymbolTable, originalClause, false);
            }
            catch (TokenStreamException e)
            {
                // A tokenizing failure is rethrown unchecked as an assertion failure, so callers
                // never see the checked exception.
                throw new RDMAssertionException(e);
            }
             _ds2ColumnsClause = constructDS2ColumnsClause(columnMap);
        }
    }

    /**
     * Get the constructed DS2 columns clause
     *
     * @return a string containing the DS2 columns clause
     */
    public String getDS2ColumnsClause ()
    {
        return _ds2ColumnsClause;
    }

    /**
     * Construct the DS2 columns clause
     *
     * @param columnMap  A map of specified columns
     * @return String containing the constructed DS2 columns clause
     */
    private static String constructDS2ColumnsClause (Map<String,ColumnInfo> columnMap)
    {
        // Example: columns a and b give 'a, b', with each name passed through
        // DelimitedStringBuilder.delimit. An empty map gives ''.
        StringBuilder retVal = new StringBuilder();
        retVal.append("'");
        boolean bFirst = true;
        // Columns come out in HashMap iteration order, which need not match the order written in
        // the clause.
        for (ColumnInfo curInfo: columnMap.values())
        {
            // A single computed column aborts the whole clause. The builder is discarded, so
            // nothing partial is returned.
            if (curInfo.isComputed()) throw new ComputedColumnNotSupportedException(curInfo.getName());

            if (! bFirst) retVal.append(", ");
            bFirst = false;
            retVal.append(DelimitedStringBuilder.delimit(curInfo.getName()));
        }
        retVal.append("'");
        return retVal.toString();
    }
}
