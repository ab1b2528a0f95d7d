package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariableException;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Utility methods relating to naming keys.
 */
public abstract class KeyUtil
{
   /**
    * Default separator between by values in key.
    */
   public static final String defaultSeparator = "/";
   /**
    * Candidate escape strings, tried in order. getSeparatorEscape returns the first one that
    * differs from the separator, so "/" gets "!" and a "!" separator gets "^".
    */
   private static final String[] separatorEscapePool =
      {
         "!", "^", "+"
      };

   /**
    * Forms a unique key based on the outer group-by values, inner group-by
    * value, and dependent variable name, separated by "/" with separators
    * within values escaped using one of a set of default characters.
    *
    * @param byVariableValues
    *           The ByVariableValue objects representing the values of the
    *           outer-by variables as actually read from the BY data set. Note
    *           that some values may be blank. Passing an empty array or null
    *           returns the dependent variable name.
    * @param dependentVariableName
    *           The name of the dependent variable.
    * @return The key.
    */
   public static String formKey(ByVariableValue[] byVariableValues, String dependentVariableName)
   {
      // The escape is picked from the pool based on the default separator, so this key uses "!" as
      // its escape.
      return formKey(byVariableValues, dependentVariableName, defaultSeparator);
   }

   /**
    * Forms a unique key based on the outer group-by values, inner group-by
    * value, and dependent variable name, separated by a passed string with
    * separators within values escaped using one of a default set of characters.
    *
    * @param byVariableValues
    *           The ByVariableValue objects representing the values of the
    *           outer-by variables. Note that some values may be blank. Passing
    *           an empty array or null returns the dependent variable name.
    * @param dependentVariableName
    *           The name of the dependent variable.
    * @param separator
    *           The string to use as the separator between values. This is not
    *           allowed within a key value or the dependent variable name and
    *           will be escaped.
    * @return The key based on the outer-by values and the dependent variable.
    */
   public static String formKey(
      ByVariableValue[] byVariableValues,
      String dependentVariableName,
      String separator)
   {
      return formKey(byVariableValues, dependentVariableName, separator, getSeparatorEscape(separator));
   }

   /**
    * Forms a unique key based on the outer group-by values, inner group-by
    * value, and dependent variable name, separated by a passed string with
    * separators within values escaped using a passed string.
    *
    * @param byVariableValues
    *           The ByVariableValue objects representing the values of the
    *           outer-by variables. Note that some values may be blank. Passing
    *           an empty array or null returns the dependent variable name.
    * @param dependentVariableName
    *           The name of the dependent variable.
    * @param separator
    *           The string to use as the separator between values. This is not
    *           allowed within a key value or the dependent variable name and
    *           will be escaped.
    * @param separatorEscape
    *           The string used to escape the separator in values.
    * @return The key based on the outer-by values and the dependent variable.
    */
   public static String formKey(
      ByVariableValue[] byVariableValues,
      String dependentVariableName,
      String separator,
      String separatorEscape)
   {
      int nby = 0;
      if( byVariableValues != null )
         nby = byVariableValues.length;
      // There is one slot per by value plus a final slot for the dependent variable name. With a
      // null or empty array the key is just the escaped dependent name.
      String[] valstrings = new String[nby + 1];
      int i;
      for( i = 0; i < nby; i++ )
         valstrings[i] = byVariableValues[i].getValue();
      // After the loop i equals nby, so the dependent name always goes in the last slot.
      valstrings[i] = dependentVariableName;
      return formKey( valstrings, separator, separatorEscape);
   }

   /**
    * Forms a unique key based on the outer group-by values, inner group-by
    * value, and dependent variable name, separated by "/".
    *
    * @param byVariables
    *           The outer-by variables. Passing an empty array or null returns
    *           the dependent variable name.
    * @param byValStrings
    *           The values of all of the by variables. Note that the length of
    *           this array must be >= the length of the byVariables array
    *           argument as that array may not contain an entry for every by
    *           variable.
    * @param depval
    *           The dependent variable name.
    * @return The key.
    * @exception DataVariableException if byVal cannot be formed from byValStrings[i].
    */
   public static String formKey(ByVariable[] byVariables, String[] byValStrings, String depval) throws DataVariableException
   {
      return formKey(byVariables, byValStrings, depval, defaultSeparator);
   }

   /**
    * Forms a unique key based on the outer group-by values, inner group-by
    * value, and dependent variable name, separated by a passed string with
    * separators within values escaped using one of a default set of characters.
    *
    * @param byVariables
    *           The outer-by variables. Passing an empty array or null returns
    *           the dependent variable name.
    * @param byValStrings
    *           The values of all of the by variables. Note that the length of
    *           this array must be >= the length of the byVariables array
    *           argument as that array may not contain an entry for every by
    *           variable.
    * @param depval
    *           The dependent variable name.
    * @param separator
    *           The string to use as the separator between values. This is not
    *           allowed within a key value or the dependent variable name and
    *           will be escaped.
    * @return The key.
    * @exception DataVariableException if byVal cannot be formed from byValStrings[i].
    */
   public static String formKey(ByVariable[] byVariables, String[] byValStrings, String depval, String separator) throws DataVariableException
   {
      return formKey(byVariables, byValStrings, depval, separator, getSeparatorEscape(separator));
   }

   /**
    * Forms a unique key based on the outer group-by values, inner group-by
    * value, and dependent variable name, separated by a passed string with
    * separators within values escaped using a passed string.
    *
    * @param byVariables
    *           The outer-by variables. Passing an empty array or null returns
    *           the dependent variable name.
    * @param byValStrings
    *           The values of all of the by variables. Note that the length of
    *           this array must be >= the length of the byVariables array
    *           argument as that array may not contain an entry for every by
    *           variable.
    * @param depval
    *           The dependent variable name.
    * @param separator
    *           The string to use as the separator between values. This is not
    *           allowed within a key value or the dependent variable name and
    *           will be escaped.
    * @param separatorEscape
    *           The string used to escape the separator in values.
    * @return The key.
    * @exception DataVariableException if byVal cannot be formed from byValStrings[i].
    */
   public static String formKey(ByVariable[] byVariables, String[] byValStrings, String depval, String separator, String separatorEscape) throws DataVariableException
   {
      int nby = 0;
      if( byVariables != null )
      {
         // If there are fewer value strings than by variables, an empty key is returned rather
         // than an exception being thrown.
         if( byValStrings == null || byVariables.length > byValStrings.length )
            return new String("");
         nby = byVariables.length;
      }
      ByVariableValue[] byVals = new ByVariableValue[nby];
      for( int i = 0; i < nby; i++ )
      {
         // Each ByVariableValue is built from its variable and then given its string value. The
         // method declares DataVariableException for a value string that setValue cannot apply.
         ByVariableValue byval = new ByVariableValue(byVariables[i]);
         byval.setValue(byValStrings[i]);
         byVals[i] = byval;
      }
      return formKey(byVals, depval, separator, separatorEscape);
   }

   /**
    * Forms a unique key based on values separated by "/".
    *
    * @param values
    *           The values to combine in the resulting key. Passing an empty
    *           array or null returns an empty string.
    * @return The key.
    */
   public static String formKey(String[] values)
   {
      return formKey(values, defaultSeparator);
   }

   /**
    * Forms a unique key based on values separated by a passed string with
    * separators within values escaped using one of a default set of characters.
    *
    * @param values
    *           The values to combine in the resulting key. Passing an empty
    *           array or null returns an empty string.
    * @param separator
    *           The string to use as the separator between values. This is not
    *           allowed within a key value and will be escaped.
    * @return The key.
    */
   public static String formKey(String[] values, String separator)
   {
      return formKey(values, separator, getSeparatorEscape(separator));
   }

   /**
    * Forms a unique key based on values separated by a passed string with
    * separators within values escaped using a passed string.
    *
    * @param values
    *           The values to combine in the resulting key. Passing an empty
    *           array or null returns an empty string.
    * @param separator
    *           The string to use as the separator between values. This is not
    *           allowed within a key value and will be escaped.
    * @param separatorEscape
    *           The string used to escape the separator in values.
    * @return The key.
    */
   public static String formKey(String[] values, String separator, String separatorEscape)
   {
      // A null or empty array gives an empty key, not the separator.
      if( values == null || values.length == 0 )
         return new String("");

      // Get matching escape for separator.
      // If a separatorEscape for the separator that matches
      // the payload is not provided, automagically get one.
      if( separatorEscape != null )
         separatorEscape = getSeparatorEscape(separator, separatorEscape);

      // Build the key.
      // Replace any separators with escaped values.
      StringBuffer sb = new StringBuffer();

      // Example: {"A", "B/C", "Y"} with "/" and escape "!" gives "A/B!/C/Y".
      for( int i = 0; i < values.length; i++ )
      {
         // A null value is written as the literal NULL and is not escaped.
         if( values[i] == null )
         {
            // Represent null as string "NULL".
            //
            sb.append("NULL");
         }
         else
         {
            // The escaped text is stored back into values[i], so the caller's array is changed.
            // When no escape is available, values are appended unescaped.
            if( separatorEscape != null )
               values[i] = escapeSeparator(values[i], separator, separatorEscape);

            sb.append(values[i]);
         }

         // Separators go only between values, never at the end.
         if( i < values.length - 1 )
            sb.append(separator);
      }

      return sb.toString();
   }

   /**
    * Gets a function-forecenter-safe separator escape string for the passed
    * value of the separator.
    *
    * @param separator
    *           The separator to use between values in the resulting key. The
    *           separator is not allowed within values.
    * @return An acceptable escape string, or null if none can be found.
    * @see #formKey
    */
   public static String getSeparatorEscape(String separator)
   {
      return getSeparatorEscape(separator, null);
   }

   /**
    * Gets a function-forecenter-safe separator escape string for the passed
    * values of the separator and the payload separator escape.
    *
    * @param separator
    *           The separator to use between values in the resulting key. The
    *           separator is not allowed within values.
    * @param separatorEscape
    *           A string used within values to escape the separator. This may be
    *           null if not yet known.
    * @return An acceptable escape string, or null if none can be found.
    * @see #formKey
    */
   public static String getSeparatorEscape(String separator, String separatorEscape)
   {
      // Return the payload then!
      if( separatorEscape != null && !separator.equals(separatorEscape) )
         return separatorEscape;

      // Reached when no escape was passed or the passed escape equals the separator. The pool
      // entries are distinct, so at most one of them can match the separator.
      for( int i = 0; i < separatorEscapePool.length; i++ )
      {
         if( !separator.equals(separatorEscapePool[i]) )
            return separatorEscapePool[i];
      }
      return null;
   }

   /**
    * Doubles every existing escape, then puts the escape in front of every separator. This order
    * matters: escaping the separators first would let the second pass double the escapes it had
    * just inserted. Example with "/" and "!": "a!b/c" becomes "a!!b/c", then "a!!b!/c".
    */
   private static String escapeSeparator(String string, String separator, String separatorEscape)
   {
      int index, sindex;
      StringBuffer outstring = new StringBuffer();
      // First search for separatorEscape
      for( index = 0; (sindex = string.indexOf(separatorEscape, index)) >= 0; index = sindex + separatorEscape.length())
         outstring.append(string.substring(index, sindex)).append(separatorEscape).append(separatorEscape);
      // index only moves past 0 after at least one match, so a string with no occurrences is
      // passed through unchanged.
      if( index > 0 )
      {
         outstring.append(string.substring(index));
         string = outstring.toString();
         // The buffer is emptied so the separator pass starts from the rewritten string alone.
         outstring.delete(0, outstring.length());
      }
      for( index = 0; (sindex = string.indexOf(separator, index)) >= 0; index = sindex + separator.length())
         outstring.append(string.substring(index, sindex)).append(separatorEscape).append(separator);
      if( index > 0 )
      {
         outstring.append(string.substring(index));
         string = outstring.toString();
      }
      return string;
   }

   /**
    * Forms the value of a ByVariableValue from a result set column, which is
    * presumably a by variable. The values of the by variable will when possible
    * be taken as strings, and trailing blanks which might get padded onto
    * character values are removed.
    *
    * @param resultSet
    *           A result set.
    * @param columnIndex
    *           The column index in the result set of the column to form the
    *           value from. One of the following must be true: 1<=columnIndex or
    *           columnName is non-null.
    * @param columnName
    *           The column name in the result set of the column to form the
    *           value from. This must be non-null if column index < 1. It will
    *           only be used if columnIndex is < 1.
    * @param valueType
    *           The type of value (0 for character, 1 for numeric).
    * @return A string representing the value. For numeric values this is the
    *         string version of a double, or "." for a missing value.
    * @exception SQLException
    *               if performing the SQL operations against resultSet causes an
    *               exception.
    * @exception IllegalArgumentException
    *               if columnIndex<1 and columnName==null.
    */
   public static String getByVariableValueAsStringFromResultSet(ResultSet resultSet, int columnIndex, String columnName, int valueType) throws SQLException
   {
      // For numeric columns the helper returns a Double. Character values come back as a String,
      // and a null result set gives null.
      Object val = getByVariableValueAsStringOrDoubleFromResultSet(resultSet, columnIndex, columnName, valueType);
      if( val != null && valueType == 1 )
      {
         // Create the string value of the double.
         Double dbl = (Double) val;
         // A missing numeric value arrives as NaN and is written as "."; other values use
         // Double.toString, so 3 becomes "3.0".
         if( dbl.isNaN() )
            val = ".";
         else
            val = dbl.toString();
      }

      return (String) val;
   }

   /**
    * Forms the value of a ByVariableValue from a result set column, which is
    * presumably a by variable. The values of the by variable will when possible
    * be taken as strings, and trailing blanks which might get padded onto
    * character values are removed.
    *
    * @param resultSet
    *           A result set.
    * @param columnIndex
    *           The column index in the result set of the column to form the
    *           value from. One of the following must be true: 1<=columnIndex or
    *           columnName is non-null.
    * @param columnName
    *           The column name in the result set of the column to form the
    *           value from. This must be non-null if column index < 1. It will
    *           only be used if columnIndex is < 1.
    * @param valueType
    *           The type of value (0 for character, otherwise numeric).
    * @return An object representing the value of the by variable, which is
    *         either a string or a double (wrapped as a Double) depending on the
    *         value of valueType.
    * @exception SQLException
    *               if performing the SQL operations against resultSet causes an
    *               exception.
    * @exception IllegalArgumentException
    *               if columnIndex<1 and columnName==null.
    */
   public static Object getByVariableValueAsStringOrDoubleFromResultSet(ResultSet resultSet, int columnIndex, String columnName, int valueType) throws SQLException
   {
      // A null result set yields null instead of an exception.
      if( resultSet == null )
         return null;

      boolean useColIndex = false;

      // A column index of 1 or more takes priority; columnName is read only when the index is
      // below 1.
      if( columnIndex >= 1 )
         useColIndex = true;
      else if( columnName == null )
         throw new IllegalArgumentException("Must specify either valid columnIndex or non-null columnName");

      Object val2return = null;

      if( valueType == 0 )
      {
         // Character value
         //
         String val = null;
         if( useColIndex )
            val = resultSet.getString(columnIndex);
         else
            val = resultSet.getString(columnName);
         // wasNull applies to the column just read, so it has to come right after getString. An
         // SQL NULL becomes "" rather than null.
         if( resultSet.wasNull() )
            val2return = "";
         else
            val2return = ConversionUtility.trimEnd(val);
      }
      else
      {
         // Numeric value
         //
         double val = 0.0;
         if( useColIndex )
            val = resultSet.getDouble(columnIndex);
         else
            val = resultSet.getDouble(columnName);
         // getDouble returns 0 for SQL NULL, so wasNull is what tells NULL apart from a real zero.
         // NULL is mapped to NaN.
         if( resultSet.wasNull() )
            val2return = new Double(Double.NaN);
         else
            val2return = new Double(val);
      }

      return val2return;
   }

   /**
    * Forms the value of a ByVariableValue from a String represenation, which is
    * presumably a by variable. The values of the by variable will when possible
    * be taken as strings, and trailing blanks which might get padded onto
    * character values are removed.
    *
    * @param raw
    *           A string representing a value.
    * @param type
    *           The type of value (0 for character, otherwise numeric).
    * @return An object representing the value of the by variable, which is
    *         either a string or a double (wrapped as a Double) depending on the
    *         value of type.
    */
   public static Object getVariableValueAsStringOrDouble(String raw, int type)
   {

      // A null input gives null for either type.
      if( raw == null )
         return null;

      Object val2return = null;

      if( type == 0 )
      {
         // Character value
         //
         val2return = ConversionUtility.trimEnd(raw);
      }
      else
      {
         // Numeric value
         //
         if( raw.trim().equals(".") )
            val2return = new Double(Double.NaN);
         else
            val2return = new Double(raw);
      }

      return val2return;
   }
}
