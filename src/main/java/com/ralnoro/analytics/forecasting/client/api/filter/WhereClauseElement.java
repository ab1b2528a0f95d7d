/*
 * Holds one condition of a filter's where clause, made of a variable, an operator and a value. It
 * checks the condition against a project's acceptable operators and values, and renders it as
 * query text. toString is the single rendering used for display, equality and hashing, so two
 * elements are equal exactly when they render alike.
 */
package com.ralnoro.analytics.forecasting.client.api.filter;

import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;

import java.io.Serializable;
import java.util.Set;
import java.util.regex.Pattern;

public class WhereClauseElement implements Serializable {
    private static final long serialVersionUID=1L;
    /**
     * Fields are package-visible and null until set; isValid rejects the element if any one of
     * them is still null.
     */
    FilterVariable variable=null;
    String         operator=null;
    Object         value   =null;
    
    /**
     * Matches each single quote so that string values can be written inside a quoted literal with
     * their quotes doubled.
     */
    private static final Pattern escapeSingleQuote = Pattern.compile("'");

    public String getOperator() {
        return operator;
    }

    public void setOperator(final String op) {
        operator=op;
    }

    public Object getValue() {
        return value;
    }

    // implement as an Object so can be numeric or text
    /**
     * @param value The value to set.
     */
    public void setValue(Object value) {            
        // A string matching FilterVariable's blank pattern is stored as the empty string, so blank
        // strings of different lengths render and compare the same. Values that are not strings
        // are kept as given.
        if (value instanceof String) {
            if (FilterVariable.blankStringPattern.matcher((String)value).matches())
                this.value = "";
            else
                this.value = value;
        }
        else
            this.value = value;
    }
    
    public FilterVariable getVariable() {
        return variable;
    }

    public void setVariable(FilterVariable var) {
        variable=var;
    }
    
    /**
     * Returns a boolean value specifying whether this filter is well formed.
     * 
     * @return A boolean value specifying whether this filter is well formed.
     * @throws HierarchyFilterException 
     */
    public boolean isValid(ForecastingProject project) throws HierarchyFilterException
    {
        if (variable == null || operator == null || value == null)
            return false;
        
        if (!variable.isValid(project))
            return false;
        
        Set ops = FilterVariable.getAcceptableOperators(variable.getName(), variable.getType(), project, true);
        if (!ops.contains(operator))
            return false;
        
        Set vals;
        
        // Type 1000 takes its allowed values from the keys of the by-variable value map; every
        // other type takes them from the acceptable value set.
        if (variable.getType() == 1000)
            vals = FilterVariable.getAcceptableByvarValues(variable.getName(), project).keySet();
        else        
            vals = FilterVariable.getAcceptableValues(variable.getName(), variable.getType(), project);
        
        // a single "_NUM_" or "_CHAR_" entry accepts any value of that kind
        if (vals.size() == 1 && variable.getType() != 1000 && 
            variable.getType() != 1002 && variable.getType() != 1001) {
            
            // Types 1000, 1001 and 1002 skip this shortcut, and a single entry that is neither
            // placeholder falls through to the exact membership test. For the numeric placeholder,
            // an Integer 5 or a Double 2.5 passes, while a Long or a String fails.
            if (vals.contains("_NUM_")) {
                if (!(value instanceof Double || value instanceof Integer)) {
                    return false;
                }
                return true;
            }
            else if (vals.contains("_CHAR_")) {
                if (value instanceof String) { 
                    return true;
                }
                return false;
            }
                
        }
    
        // Membership uses equals, so the value's class must match the set's entries; for example,
        // an Integer 5 does not match a Double 5.0.
        if (!vals.contains(value))
            return false;
        
        return true;        
    }
    
    @Override
    public boolean equals(final Object obj) {
        // Two elements are equal when their toString strings match, so elements rendering the
        // same clause are equal. For example, operators "<>" and "NE" both render as NE.
        if ((obj==null)||(!(obj instanceof WhereClauseElement)))
            return false;
        if (toString().equals(obj.toString()))
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same string that equals compares, so equal elements hash alike. Changing any
        // field after the element is put in a set or map changes its hash.
        return toString().hashCode();
    }
    
    @Override
    public String toString() {
        String varString;
        if (variable == null) {
            varString = "null";
        }
        else {
            varString = variable.toString();
        }
        String opString;
        String valString;
        
        if (operator == null) {
            opString = "null";
        }
        else {
            // Only "<>" is rewritten as NE; every other operator is rendered exactly as stored.
            if (operator.equalsIgnoreCase("<>"))
                opString = "NE";
            else
                opString = operator ;           
        }
        
        if (value == null) {
            valString = "null";
        }
        else if ((value instanceof Double) && Double.isNaN(((Double)value).doubleValue())) {
            // A NaN Double renders as a single dot rather than as "NaN".
            valString = ".";
        }
        else {
            valString = value.toString();
        }       
        // For a type 1012 variable named _SOURCE_, the values Generated and any other value except
        // Default return a whole OR expression in place of a single comparison.
        if ( (variable != null) && (variable.getType() == 1012) &&
                variable.getName().equals("_SOURCE_")) {
            
            // Default only swaps in HPFDFLT and continues to the normal rendering, giving for a
            // string value: var = 'HPFDFLT'.
            if (valString.equalsIgnoreCase("Default"))
                valString = "HPFDFLT";
            else if (valString.equalsIgnoreCase("Generated")){
                String query = varString + " = 'HPFDIAGNOSE' OR " + varString + " = 'HPFENGINE'";
                // Generated with "<>" is negated; any other operator returns the plain OR, and the
                // operator text never appears in the result.
                if ("<>".equalsIgnoreCase(operator)) {
                    query = "not(" + query + ")";
                }
                return query;
            }
            else {
                String query = varString + " = 'HPFDIAGNOSE' OR " + varString + " = 'HPFENGINE' OR " + varString + " = 'HPFDFLT'";
                // The sense is inverted here: with "=", the three-way OR is wrapped in not(), so =
                // 'Other' matches sources outside the three listed values, while "<>" matches any
                // of them.
                if ("=".equalsIgnoreCase(operator)) {
                    query = "not(" + query + ")";                   
                }
                return query;
            }
                
        }
        
        if (value instanceof String) {            
        	// Quotes inside the value are doubled, so a'b renders as var = 'a''b'. Non-string
        	// values such as numbers are written without quotes.
        	String escaped = escapeSingleQuote.matcher(valString).replaceAll("''");
            return varString + " " + opString + " '" + escaped + "'";        
        }
            
        else
            return varString + " " + opString + " " + valString;
    }
}
