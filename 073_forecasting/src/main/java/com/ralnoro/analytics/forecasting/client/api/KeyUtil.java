package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariableException;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Utility for forming By variable value keys. The values associated with the By variables and the dependent variable
 * are concatenated to form a key, separating the values with the key separator string (e.g., "/"), for example
 * "Auto" + '/' + "S" + '/' + "ypretax".
 * <p>
 * Null key pieces are written as the token NULL. This can create clashes, but prevents exceptions being thrown for
 * null key pieces.
 * </p>
 */
@SuppressWarnings({ "PMD.AccessorMethodGeneration", "PMD.UseUtilityClass" })
public abstract class KeyUtil {

    /** default By variable separator character */
    public static final String defaultSeparator = "/";

    /** possible separator escape strings. see getSeparatorEscape(). */
    private static final String[] separatorEscapePool = new String[] { "!", "^", "+" };

    /**
     * Forms a By variable value key using the default separator.
     * @param byVariableValues By variable values
     * @param dependentVariableVal dependent variable value
     * @return forecast container key
     */
    public static String formKey(ByVariableValue[] byVariableValues, String dependentVariableVal) {
        return formKey(byVariableValues, dependentVariableVal, defaultSeparator);
    }

    /**
     * @param byVariableValues By variable values
     * @param dependentVariableName dependent variable value
     * @param separator separator
     * @return forecast container key
     */
    public static String formKey(ByVariableValue[] byVariableValues, String dependentVariableName, String separator) {
        return formKey(byVariableValues, dependentVariableName, separator, getSeparatorEscape(separator));
    }

    /**
     * @param byVariableValues By variable values
     * @param dependentVariableName dependent variable value
     * @param separator separator
     * @param separatorEscape separator escape
     * @return forecast container key
     */
    public static String formKey(ByVariableValue[] byVariableValues,
                                 String dependentVariableName,
                                 String separator,
                                 String separatorEscape) {
        int nby = 0;
        // A null By value array gives a key holding only the dependent value.
        if (byVariableValues != null)
            nby = byVariableValues.length;
        String[] valstrings = new String[nby + 1];
        int i = 0;
        for (; i < nby; i++) {
            valstrings[i] = byVariableValues[i].getValue();
        }
        // add dependentVariableVal
        valstrings[i] = dependentVariableName;
        return formKey(valstrings, separator, separatorEscape);
    }

    /**
     * Forms a By variable value key using the default separator. The key is an empty string if there are fewer By
     * value strings than By variables.
     * @param byVariables By variables
     * @param byValStrings By variable value strings
     * @param depval dependent variable value
     * @return forecast container key
     * @throws DataVariableException
     */
    public static String formKey(ByVariable[] byVariables, String[] byValStrings, String depval)
        throws DataVariableException {
        return formKey(byVariables, byValStrings, depval, defaultSeparator);
    }

    /**
     * @param byVariables By variables
     * @param byValStrings By variable value strings
     * @param depval dependent variable value
     * @param separator separator
     * @return forecast container key
     * @throws DataVariableException
     */
    public static String formKey(ByVariable[] byVariables, String[] byValStrings, String depval, String separator)
        throws DataVariableException {
        return formKey(byVariables, byValStrings, depval, separator, getSeparatorEscape(separator));
    }

    /**
     * @param byVariables By variables
     * @param byValStrings By variable value strings
     * @param depval dependent variable value
     * @param separator separator
     * @param separatorEscape separator escape
     * @return forecast container key
     * @throws DataVariableException
     */
    public static String formKey(ByVariable[] byVariables,
                                 String[] byValStrings,
                                 String depval,
                                 String separator,
                                 String separatorEscape)
        throws DataVariableException {
        int nby = 0;
        if (byVariables != null) {
            // If byVariables is null, byValStrings is ignored and the key holds only depval. Value
            // strings beyond the number of By variables are dropped.
            if (byValStrings == null)
                return "";
            else if (byVariables.length <= byValStrings.length)
                nby = byVariables.length;
            else
                return "";
        }
        ByVariableValue[] byVals = new ByVariableValue[nby];
        for (int i = 0; i < nby; i++) {
            ByVariableValue byval = new ByVariableValue(byVariables[i]);
            byval.setValue(byValStrings[i]);
            byVals[i] = byval;
        }
        return formKey(byVals, depval, separator, separatorEscape);
    }

    /**
     * Forms a key from the given values using the default separator. Null values are written as NULL.
     * @param values key pieces
     * @return forecast container time-By value combo
     */
    public static String formKey(String[] values) {
        return formKey(values, defaultSeparator);
    }

    /**
     * @param values key pieces
     * @param separator separator
     * @return forecast container time-By value combo
     */
    public static String formKey(String[] values, String separator) {
        return formKey(values, separator, getSeparatorEscape(separator));
    }

    /**
     * Forms a key from the given values. Occurrences of the separator and of the separator escape within non-null
     * values are escaped; the escaped values are written back into the array.
     * @param values key pieces
     * @param separator separator
     * @param separatorEscape separator escape; null for no escaping
     * @return forecast container time-By value combo
     */
    public static String formKey(String[] values, String separator, String separatorEscape) {
        // An empty or null array gives "" rather than a lone separator.
        if (values == null || values.length == 0)
            return "";

        // A null escape turns escaping off entirely. An escape equal to the separator is swapped
        // for the first pool entry that differs. The pool holds three distinct strings, so a
        // non-null separator always finds one.
        if (separatorEscape != null) {
            separatorEscape = getSeparatorEscape(separator, separatorEscape);
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) {
                // The NULL token is written unescaped, so a real value "NULL" and a null value
                // give the same piece.
                sb.append("NULL");
            }
            else {
                if (separatorEscape != null) {
                    values[i] = escapeSeparator(values[i], separator, separatorEscape);
                }
                sb.append(values[i]);
            }
            // Separators go only between pieces, never at the end: {"Auto", null, "ypretax"} gives
            // "Auto/NULL/ypretax".
            if (i < values.length - 1)
                sb.append(separator); // will be the case where values[i] == null too
        }
        return sb.toString();
    }

    /**
     * Gets the first separator escape string from the pool that differs from the separator.
     * @param separator separator
     * @return separator escape string, or null if none differs
     */
    public static String getSeparatorEscape(String separator) {
        return getSeparatorEscape(separator, null);
    }

    /**
     * Returns the given separator escape if it is non-null and differs from the separator; otherwise the first
     * separator escape string from the pool that differs from the separator.
     * @param separator separator
     * @param separatorEscape preferred separator escape
     * @return separator escape string, or null if none differs
     */
    public static String getSeparatorEscape(String separator, String separatorEscape) {

        if (separatorEscape != null && !separator.equals(separatorEscape)) {
            return separatorEscape;
        }

        for (int i = 0; i < separatorEscapePool.length; i++) {
            if (!separator.equals(separatorEscapePool[i]))
                return separatorEscapePool[i];
        }
        return null;
    }

    /**
     * Escapes occurrences of a separator and of the separator escape in a piece of time-By variable combo key. For
     * example, with separator '/' and separatorEscape '^', the piece 'ABC/XYZ' will be escaped as 'ABC^/XYZ'.
     */
    private static String escapeSeparator(String string, String separator, String separatorEscape) {
        // Escapes are doubled before separators are escaped. The reverse order would double the
        // escapes inserted in front of separators. With separator "/" and escape "!", "a!b/c"
        // becomes "a!!b/c" and then "a!!b!/c".
        StringBuffer outstring = new StringBuffer();
        int index = 0;
        int sindex = -1;

        // in the first phase, replace occurrences of escape with doubled escapes
        while ((sindex = string.indexOf(separatorEscape, index)) >= 0) {
            outstring.append(string.substring(index, sindex));
            outstring.append(separatorEscape).append(separatorEscape);
            index = sindex + separatorEscape.length();
        }
        // index stays 0 only when nothing matched, in which case the string is kept and the buffer
        // is unused.
        if (index > 0) {
            outstring.append(string.substring(index));
            string = outstring.toString();
            // just reset it
            outstring.delete(0, outstring.length());
        }

        // now escape separators
        index = 0;
        sindex = -1;
        while ((sindex = string.indexOf(separator, index)) >= 0) {
            outstring.append(string.substring(index, sindex));
            outstring.append(separatorEscape).append(separator);
            index = sindex + separator.length();
        }
        // As above, the string is replaced only if at least one separator was found.
        if (index > 0) {
            outstring.append(string.substring(index));
            string = outstring.toString();
        }

        return string;
    }

    /**
     * Get a by variable value as a String from a result set.
     * @param resultSet result set
     * @param columnIndex result set column index; used if at least 1
     * @param columnName result set column name; must not be null if columnIndex is less than 1.
     * @param valueType 0 for character, 1 for numeric
     * @return string value
     * @throws SQLException
     */
    public static String getByVariableValueAsStringFromResultSet(ResultSet resultSet,
                                                                 int columnIndex,
                                                                 String columnName,
                                                                 int valueType) throws SQLException {
        // Callers must pass 0 or 1; only type 1 has its Double converted to text below.
        Object val = getByVariableValueAsStringOrDoubleFromResultSet(resultSet, columnIndex, columnName, valueType);

        // numeric value type
        if (val != null && valueType == 1) {
            Double dbl = (Double) val;
            // A missing numeric value (NaN) is written as ".", the same token
            // getVariableValueAsStringOrDouble reads back as NaN.
            if (dbl.isNaN())
                val = ".";
            else
                val = dbl.toString();
        }

        return (String) val;
    }

    /**
     * Get a by variable value as a string or double from a result set. The type of the object returned is String if the
     * value type is character (0), Double otherwise.
     * @param resultSet result set
     * @param columnIndex result set column index; used if at least 1
     * @param columnName result set column name; must not be null if columnIndex is less than 1.
     * @param valueType 0 for character, 1 for numeric
     * @return String or Double value
     * @throws SQLException
     */
    public static Object getByVariableValueAsStringOrDoubleFromResultSet(ResultSet resultSet,
                                                                         int columnIndex,
                                                                         String columnName,
                                                                         int valueType) throws SQLException {
        // A null result set gives null, which the String variant also returns unchanged.
        if (resultSet == null)
            return null;

        boolean useColIndex = false;
        // A column index of 1 or more takes precedence over the name. An index below 1 with a null
        // name is rejected.
        if (columnIndex >= 1)
            useColIndex = true;
        else if (columnName == null)
            throw new IllegalArgumentException("Must specify either valid columnIndex or non-null columnName");

        Object val2return = null;

        // character value type
        if (valueType == 0) {
            String val;
            if (useColIndex)
                val = resultSet.getString(columnIndex);
            else
                val = resultSet.getString(columnName);

            // wasNull must follow the getter directly. A SQL NULL character value becomes ""
            // rather than null.
            if (resultSet.wasNull())
                val2return = "";
            else
                val2return = ConversionUtility.trimEnd(val);
        }
        else {
            double val;
            if (useColIndex)
                val = resultSet.getDouble(columnIndex);
            else
                val = resultSet.getDouble(columnName);
            // getDouble returns 0 for SQL NULL, so wasNull is what tells a real 0 from a missing
            // value, which is stored as NaN.
            if (resultSet.wasNull())
                val2return = new Double(Double.NaN);
            else
                val2return = new Double(val);
        }

        return val2return;
    }

    /**
     * get variable value (from dataset or as override) as a string or double
     * @param raw raw value
     * @param type 0 for character, otherwise numeric
     * @return String or double value (actual type is Double or String object)
     */
    public static Object getVariableValueAsStringOrDouble(String raw, int type) {
        if (raw == null)
            return null;

        Object val2return = null;
        // character value type
        if (type == 0)
            val2return = ConversionUtility.trimEnd(raw);
        else {
            // "." with any surrounding whitespace means missing. Other text goes to new
            // Double(String), which throws NumberFormatException if it is not numeric.
            if (raw.trim().equals("."))
                val2return = new Double(Double.NaN);
            else
                val2return = new Double(raw);
        }

        return val2return;
    }
}
