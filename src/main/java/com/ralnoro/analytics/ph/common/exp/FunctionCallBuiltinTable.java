package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.TableColumnNotFoundEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.TableDataTypeUnexpectedEvaluationException;

/**
 * This class is used to represent built-in function calls that operate on tables. The main purpose is to provide
 * service routines to validate column data.
 */

public abstract class FunctionCallBuiltinTable extends FunctionCallBuiltin {
    private static final long serialVersionUID = 0x01;

    public FunctionCallBuiltinTable(Token tok) {
        super(tok);
    }

    /**
     * Validates the availability of the given column and its expected data type.
     * 
     * @param table - Table to be searched for the column name.
     * @param colNameToken - Column name token to be used in any error message.
     * @param colNameValue - Column name to be matched to those in the table.
     * @param expectedType - Expected type of the column.
     * @throws EvaluationException Thrown when the column can't be found in the table or it is of the incorrect
     *             data type.
     */

    protected static void validateColumn(
        RTDMTable table,
        String colNameToken,
        String colNameValue,
        ParseTreeType expectedType) throws EvaluationException {
        RTDMTable.Column col = validateColumnName(table, colNameToken, colNameValue);
        ParseTreeType actualType = ParseTreeType.valueOf(col.getType(), false);
        // An exact type match always passes, whatever the type.
        if (actualType == expectedType) return;
        // An INT column satisfies an expected FLOAT, and a FLOAT column an expected INT. Any other
        // actual type throws when FLOAT or INT is expected.
        if ((expectedType == ParseTreeType.FLOAT && actualType != ParseTreeType.INT)
            || (expectedType == ParseTreeType.INT && actualType != ParseTreeType.FLOAT)) {
            throw new TableDataTypeUnexpectedEvaluationException(colNameToken, colNameValue, expectedType, actualType);
        }
    }

    /**
     * Validates the availability of the given column name. It returns the column object for further validation.
     * 
     * @param table - Table to be searched for the column name.
     * @param colNameToken - Column name token to be used in any error message.
     * @param colNameValue - Column name to be matched to those in the table.
     * @return Returns the column from the table on success.
     * @throws EvaluationException Thrown when the column can't be found in the table.
     */

    protected static RTDMTable.Column validateColumnName(
        RTDMTable table,
        String colNameToken,
        String colNameValue)
        throws EvaluationException {
        // A missing column always throws, so callers never receive a null column.
        RTDMTable.Column col = table.columnFind(colNameValue);
        if (null == col) {
            throw new TableColumnNotFoundEvaluationException(colNameToken, colNameValue);
        }
        return col;
    }

}
