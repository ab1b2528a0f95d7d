package com.ralnoro.analytics.forecasting.util;

import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.dataspec.DataVariableException;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Pattern;

/**
 * Static methods used for generating keys from BY variable values.
 */

public class KeyUtil implements Serializable {

    /**
     * The separator string used to separate BY group variable values appended into a single string key
     */
    public static final String defaultSeparator = "/";

    /**
     * Candidate escape strings for a separator occurring in a BY variable value.
     * <br>The first one that differs from the separator is used.
     */
    private static final String [] separatorEscapePool =
        {"!", "^", "+"};

    /**
     * Regex pattern for trailing string blanks.
     * <br>Pre-made for performance.
     */
    public static final Pattern trailingBlankStringPattern =
        Pattern.compile("\\s+$");

    /**
     * Form a single string key from an array of ByVariableValues.
     * <br>Uses the default separator
     * <br>The number and string values of the ByVariableValues array are used to generate the key.
     * <br>They must be in the order as they appear in the ByAnalysisSpec object.
     * @param byVariableValues  The ByVariableValue array.
     * @param dependentVariableVal  Because there is a separate Models window tab, need to include
     * this variable in the array.
     * @return A single key string.
     */
    public static String formKey(ByVariableValue[] byVariableValues, String dependentVariableVal) {
        // The key holds the BY values in order, then the dependent value, joined by "/".
        return formKey(byVariableValues, dependentVariableVal, defaultSeparator);
    }

    /**
     * Form a single string key from an array of ByVariableValues.
     * <br>The number and string values of the ByVariableValues array are used to generate the key.
     * <br>They must be in the order as they appear in the ByAnalysisSpec object.
     * <br>The escape character is not specified - so if the separator needs to be escaped, then
     * an escape character will be chosen from a pool.
     * @param byVariableValues  The ByVariableValue array.
     * @param dependentVariableName  Because there is a separate Models window tab, need to include
     * this variable in the array.
     * @param separator        The separator string.
     * @return A single key string.
     */
    public static String formKey(ByVariableValue[] byVariableValues, String dependentVariableName, String separator) {
        // The escape comes from the pool: "!" unless the separator itself is "!".
        return formKey(byVariableValues, dependentVariableName, separator, getSeparatorEscape(separator));
    }

    /**
     * Form a single string key from an array of ByVariableValues.
     * <br>The number and string values of the ByVariableValues array are used to generate the key.
     * <br>They must be in the order as they appear in the ByAnalysisSpec object.
     * @param byVariableValues  The ByVariableValue array.
     * @param dependentVariableName  Because there is a separate Models window tab, need to include
     * this variable in the array.
     * @param separator        The separator string.
     * @param separatorEscape  The separator escape string.
     * @return A single key string.
     */
    public static String formKey(ByVariableValue[] byVariableValues, String dependentVariableName,
                                 String separator, String separatorEscape) {
        // A null array gives a key of the dependent value alone. The dependent value always fills
        // the last slot, so the key has nby+1 parts. If the values read "E" and "10" and the
        // dependent value is "y", the key is "E/10/y".
        int nby = 0;
        if (byVariableValues != null) {
            nby = byVariableValues.length;
        }
        String [] valstrings = new String[nby+1];
        int i;
        for (i = 0 ; i<nby; i++) {
            valstrings[i] = byVariableValues[i].getValue();
        }
        // After the loop, i equals nby.
        valstrings[i] = dependentVariableName;
        return formKey(valstrings, separator, separatorEscape);
    }

    /**
     * Form a single string key from the by variables and their corresponding values
     * <br> Uses the defaultSeparator to form the key.
     * <br> This method is typically used when generating the key from
     * the information contained in a data set
     * @param <b>byVariables</b>  The by variables - tells how many parts to put in key
     * @param <b>byValStrings</b>   The values for the byVariables, as strings.
     * @return The key.
     */
    public static String formKey(ByVariable[] byVariables, String [] byValStrings, String depval) throws DataVariableException {
        return formKey(byVariables, byValStrings, depval, KeyUtil.defaultSeparator);
    }

    /**
     * Form a single string key from the by variables and their corresponding values
     * <br> This method is typically used when generating the key from
     * the information contained in a data set
     * @param <b>byVariables</b>  The by variables - tells how many parts to put in key
     * @param <b>byValStrings</b>   The values for the byVariables, as strings.
     * @param <b>separator</b>   The separator for the key parts
     * @return The key.
     */
    public static String formKey(ByVariable[] byVariables, String [] byValStrings, String depval,
                                 String separator) throws DataVariableException {
        return formKey(byVariables, byValStrings, depval, separator, getSeparatorEscape(separator));
    }

    /**
     * Form a single string key from the by variables and their corresponding values
     * <br> This method is typically used when generating the key from
     * the information contained in a data set
     * @param <b>byVariables</b>  The by variables - tells how many parts to put in key
     * @param <b>byValStrings</b>   The values for the byVariables, as strings.
     * @param <b>separator</b>   The separator for the key parts
     * @param <b>separatorEscape</b>   The separator escape string
     * @return The key.
     */
    public static String formKey(ByVariable[] byVariables, String [] byValStrings, String depval,
                                 String separator, String separatorEscape) throws DataVariableException {
        // With byVariables null, byValStrings is ignored and only depval forms the key. Fewer
        // strings than variables gives "", and extra strings are ignored.
        int nby = 0;
        if (byVariables != null) {
            if ((byValStrings == null) ||
                (byVariables.length > byValStrings.length)) {
                return new String("");
            }
            nby = byVariables.length;
        }
        ByVariableValue[] byVals = new ByVariableValue[nby];
        for (int i=0; i<nby; i++) {
            // Each string is wrapped for its variable so the ByVariableValue overload builds the
            // key. A DataVariableException raised while building the values propagates.
            ByVariableValue byval = new ByVariableValue(byVariables[i]);
            byval.setValue(byValStrings[i]);
            byVals[i] = byval;
        }
        return formKey(byVals, depval, separator, separatorEscape);
    }

    /**
     * Forms a single string key from the input array of values.  Uses the default separator.
     * <br> If the separator is used as a BY variable value it must be escaped.
     * <br> Note this method is somewhat analagous to the SAS function catx(separator, var1, var2, ... ,varn)
     * @param values  An array of String values to form the single key from
     * @return String of values separated by the separator.
     */
    public static String formKey(String [] values) {
        return formKey(values, defaultSeparator);
    }

    /**
     * Forms a single string key from the input array of values.
     * <br> If the separator is used as a BY variable value it must be escaped.
     * <br> Note this method is somewhat analagous to the SAS function catx(separator, var1, var2, ... ,varn)
     * @param <b>values</b>  An array of String values to form the single key from
     * @param <b>separator</b>  The String use as the separator
     * @return String of values separated by the separator.
     */
    public static String formKey(String [] values, String separator) {
        return formKey(values, separator, getSeparatorEscape(separator));
    }

    /**
     * Forms a single string key from the input array of values.
     * <br> If the separator is used as a BY variable value it must be escaped.
     * <br> Note this method is somewhat analagous to the SAS function catx(separator, var1, var2, ... ,varn)
     * @param <b>values</b>  An array of String values to form the single key from
     * @param <b>separator</b>  The String use as the separator
     * @param <b>separatorEscape</b>  The String use as the escape for any separator that
     * occurs in the values. <br>Specify null to leave the values unescaped.
     * @return String of values separated by the separator.
     */
    public static String formKey(String [] values, String separator, String separatorEscape) {
        // A null or empty array gives "".
        if (values == null || values.length == 0) {
            return new String("");
        }

        // An escape equal to the separator is swapped for a pool entry. A null escape turns
        // escaping off.
        if (separatorEscape != null) {
            separatorEscape = getSeparatorEscape(separator, separatorEscape);
        }

        StringBuffer sb = new StringBuffer();
        for (int i=0; i<values.length; i++) {
            // Null values are written as the literal text NULL.
            if (values[i] == null) {
                sb.append("NULL");
            } else {
                if (separatorEscape != null) {
                    // The escaped text is written back into values, so the caller's array changes.
                    // For example, {"a/b", "c"} with "/" and "!" gives "a!/b/c".
                    values[i] = escapeSeparator(values[i], separator, separatorEscape);
                }
                sb.append(values[i]);
            }
            // A separator goes only between values, never after the last.
            if (i < (values.length - 1)) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * Intended to split a key into its parts using the given separator.
     * <br>Key parsing is not implemented; this always returns null.
     * @param key The key to parse.
     * @return null
     */
    public static String [] getValuesFromKey(String key, String separator) {
        return getValuesFromKey(key, separator, getSeparatorEscape(separator));
    }

    /**
     * Intended to split a key into its parts using the given separator and escape.
     * <br>Key parsing is not implemented; this always returns null.
     * @param key The key to parse.
     * @return null
     */
    private static String [] getValuesFromKey(String key, String separator, String separatorEscape) {
        String [] partStrings = null;

        return partStrings;
    }

    public static String getSeparatorEscape(String separator) {
        return getSeparatorEscape(separator, null);
    }

    /**
     * A given escape is kept unless it is null or equal to the separator. Otherwise the first pool
     * entry differing from the separator is used: "/" gives "!", and "!" gives "^". The separator
     * must not be null.
     */
    public static String getSeparatorEscape(String separator, String separatorEscape) {
        if ((separatorEscape != null) && (!separator.equals(separatorEscape))) {
            return separatorEscape;
        }

        for (int i=0; i<separatorEscapePool.length; i++) {
            if (!separator.equals(separatorEscapePool[i])) {
                return separatorEscapePool[i];
            }
        }
        return null;
    }

    private static String escapeSeparator(String string, String separator, String separatorEscape) {
        StringBuffer outstring = new StringBuffer();
        /** Look for separatorEscape and double them */
        int index = 0;
        int sindex;
        // Escapes are doubled first, so an original escape can be told apart from one added before
        // a separator. With "!" and "/", "x!y/z" becomes "x!!y!/z".
        while ((sindex = string.indexOf(separatorEscape, index)) >= 0) {
            outstring.append(string.substring(index, sindex));
            outstring.append(separatorEscape).append(separatorEscape);
            index = sindex + separatorEscape.length();
        }
        // For a non-empty escape, index passes 0 only after a match, so strings without one are
        // kept as they are.
        if (index > 0) {   /** found escape string at some point */
            outstring.append(string.substring(index));
            string = outstring.toString();
            // The buffer is cleared so the separator pass starts from the updated string.
            outstring.delete(0, outstring.length());
        }
        /** Now look for separator and prepend them with escape string */
        index = 0;
        while ((sindex = string.indexOf(separator, index)) >= 0) {
            outstring.append(string.substring(index, sindex));
            outstring.append(separatorEscape).append(separator);
            index = sindex + separator.length();
        }
        if (index > 0) {
            outstring.append(string.substring(index));
            string = outstring.toString();
        }
        return string;
    }

    /** get string or number from result set */
    public static String getByVariableValueAsStringFromResultSet(
                ResultSet resultSet, int columnIndex, String columnName, int valueType
                ) throws SQLException {
        Object val = getByVariableValueAsStringOrDoubleFromResultSet(
            resultSet, columnIndex, columnName, valueType);
        // valueType 1 is numeric. The Double is rendered with Double.toString, so 3 gives "3.0",
        // and a missing value (NaN) gives ".".
        if ((val != null) && (valueType == 1)) { // numeric value
            Double dbl = (Double)val;
            if (dbl.isNaN()) {
                val = ".";
            } else {
                val = dbl.toString();
            }
        }
        return (String)val;
    }

    public static Object getByVariableValueAsStringOrDoubleFromResultSet(
                ResultSet resultSet, int columnIndex, String columnName, int valueType
                ) throws SQLException {
        if (resultSet == null) {
            return null;
        }
        boolean useColIndex = false;
        // A columnIndex of 1 or more wins over columnName, because JDBC indexes start at 1.
        if (columnIndex >= 1) {
            useColIndex = true;
        } else if (columnName == null) {
            throw new IllegalArgumentException("Must specify either valid columnIndex or non-null columnName");
        }
        Object val2return = null;
        // valueType 0 reads text, and any other value reads a number.
        if (valueType == 0) { // character value
            String val;
            if (useColIndex) {
                val = resultSet.getString(columnIndex);
            } else {
                val = resultSet.getString(columnName);
            }
            // wasNull must follow the getter. A null string becomes "", and trailing white space
            // is removed, so "ab  " gives "ab".
            if (resultSet.wasNull()) {
                val2return = "";
            } else {
                val2return = KeyUtil.trailingBlankStringPattern.matcher(val).replaceAll("");
            }
        } else {
            double val;
            if (useColIndex) {
                val = resultSet.getDouble(columnIndex);
            } else {
                val = resultSet.getDouble(columnName);
            }
            // A null number, which getDouble reports as 0, becomes NaN to mark it missing.
            if (resultSet.wasNull()) {
                val2return = new Double(Double.NaN);
            } else {
                val2return = new Double(val);
            }
        }
        return val2return;
    }

    /**
     * A null raw value gives null. Type 0 strips trailing white space. Otherwise "." (ignoring
     * surrounding blanks) gives NaN, and anything else is parsed, throwing NumberFormatException
     * when it is not a number.
     */
    public static Object getVariableValueAsStringOrDouble(String raw, int type) {
        if (raw == null) {
            return null;
        }
        Object val2return = null;
        if (type == 0) { // character value
            val2return = KeyUtil.trailingBlankStringPattern.matcher(raw).replaceAll("");
        } else {
            if (raw.trim().equals(".")) {
                 val2return = new Double(Double.NaN);
            } else {
                val2return = new Double(raw);
            }
        }
        return val2return;
    }
}
