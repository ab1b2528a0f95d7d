/*
 * Holds one condition of a where clause as a FilterVariable, an operator string and a value.
 * isValid checks all three against the operators and values that FilterVariable accepts for a
 * project. toString renders the condition as text, and equals and hashCode are both built on that
 * text.
 */
package com.ralnoro.analytics.forecasting.filter;

import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;

import java.io.Serializable;
import java.util.Set;
import java.util.regex.Pattern;

public class WhereClauseElement implements Serializable
{
   FilterVariable variable = null;
   String operator = null;
   Object value = null;
   /**
    * Matches each single quote, which toString doubles inside quoted string values.
    */
   private static final Pattern escapeSingleQuote = Pattern.compile("'");

   public String getOperator()
   {
      return operator;
   }

   public void setOperator(String op)
   {
      operator = op;
   }

   public Object getValue()
   {
      return value;
   }

   public void setValue(Object value)
   {
      if (value instanceof String)
      {
         // A string that blankStringPattern matches in full is stored as an empty string, while
         // every other value is stored as given.
         if (FilterVariable.blankStringPattern.matcher((String)value).matches())
            this.value = "";
         else
            this.value = value;
      }
      else
         this.value = value;
   }

   public FilterVariable getVariable()
   {
      return variable;
   }

   public void setVariable(FilterVariable fv)
   {
      variable = fv;
   }

   /**
    * Returns true if this WhereClauseElement has valid values for FilterVariable, operator
    * and value values.
    */
   public boolean isValid(ForecastingProject fp) throws HierarchyFilterException
   {
      // Any unset part makes the element invalid.
      if (variable == null || operator == null || value == null)
         return false;
      if (!variable.isValid(fp))
         return false;
      // Set.contains compares with equals, so the operator must match an accepted entry exactly,
      // including case.
      Set ops = FilterVariable.getAcceptableOperators(variable.getName(), variable.getType(), fp, true);
      if (!ops.contains(operator))
         return false;
      Set vals;
      if (variable.getType() == 1000)
         vals = FilterVariable.getAcceptableByvarValues(variable.getName(), fp).keySet();
      else
         vals = FilterVariable.getAcceptableValues(variable.getName(), variable.getType(), fp);
      // When the acceptable set has one entry and the type is not 1000, 1001 or 1002, the markers
      // "_NUM_" and "_CHAR_" accept any Double or Integer, or any String, respectively. A single
      // entry that is neither marker falls through to the membership test.
      if (vals.size() == 1 && variable.getType() != 1000 && variable.getType() != 1002 &&
         variable.getType() != 1001)
      {
         // special cases for num and char
         if (vals.contains("_NUM_"))
         {
            if (value instanceof Double || value instanceof Integer)
               return true;
            return false;
         }
         else if (vals.contains("_CHAR_"))
         {
            if (value instanceof String)
               return true;
            return false;
         }
      }
      // Membership uses equals, so an Integer 5 does not match a Double 5.0 in the set.
      if (!vals.contains(value))
         return false;
      return true;
   }

   /**
    * Compare this WhereClauseElement against another Object.  By default, two
    * WhereClauseElements with the same toString text will compare equally.
    */
   public boolean equals(Object obj)
   {
      // Equality compares toString text, so an operator "<>" and an operator "NE" make otherwise
      // identical elements equal.
      if (obj == null || !(obj instanceof WhereClauseElement))
         return false;
      if (this.toString().equals(obj.toString()))
         return true;
      return false;
   }

   public int hashCode()
   {
      // Hashing the same text keeps hashCode consistent with equals.
      return toString().hashCode();
   }

   public String toString()
   {
      String varString;
      if (variable == null)
         varString = "null";
      else
         varString = variable.toString();

      String opString;
      if (operator == null)
         opString = "null";
      else if (operator.equalsIgnoreCase("<>"))
         opString = "NE";
      else
         opString = operator;

      String valString;
      if (value == null)
         valString = "null";
      else if (value instanceof Double && Double.isNaN(((Double) value).doubleValue()))
         valString = ".";
      else
         valString = value.toString();

      // A String value is quoted, with inner quotes doubled, so the value it's renders as 'it''s'.
      // Other values render unquoted.
      if (value instanceof String)
         return varString+" "+opString+" '"+escapeSingleQuote.matcher(valString).replaceAll("''")+"'";
      else
         return varString+" "+opString+" "+valString;
   }
}
