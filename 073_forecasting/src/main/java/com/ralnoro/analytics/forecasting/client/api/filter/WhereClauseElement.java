package com.ralnoro.analytics.forecasting.client.api.filter;

import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;

import java.io.Serializable;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One condition made of a filter variable, an operator and a value. Equality and hashing both come
 * from the text built by toString.
 */
public class WhereClauseElement implements Serializable {

	private static final long serialVersionUID = 1L;
	
	FilterVariable variable = null;
	String operator = null;
	Object value = null;
	
	private static final Pattern escapeSingleQuote = Pattern.compile("'");

	/**
	 * Creates a new WhereClauseElement object with null values for variable, 
	 * operator, and value.
	 */
	public WhereClauseElement() {
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String op) {
		this.operator = op;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * A string matching FilterVariable.blankStringPattern is stored as the empty string, so all
	 * such blank inputs end up with the same value.
	 */
	public void setValue(Object value) {
		if (value instanceof String) {
			Matcher m = FilterVariable.blankStringPattern.matcher((String)value);
			if (m.matches()) {
				this.value = "";
			} else {
				this.value = value;
			}
			
		} else {
			this.value = value;
		}
	}

	public FilterVariable getVariable() {
		return variable;
	}

	public void setVariable(FilterVariable var) {
		this.variable = var;
	}
		
	/**
	 * Validates the WhereClauseElement using the project definition.
	 * 
	 * Note that this can NOT currently check to make sure that usages of specified BYVAR elements are legitimate.  That
	 * check must be done at the higher level WhereGroup API level
	 * 
	 * @param project
	 * @return boolean valid
	 */
	public boolean isValid(ForecastingProject project) throws HierarchyFilterException {
		
		// An element with any part unset is invalid. It returns false before the project is
		// consulted.
		if (variable == null || operator == null || value == null) {
			return false;
		}
		
		if (!variable.isValid(project)) {
			return false;
		}
		
		Set ops = FilterVariable.getAcceptableOperators(variable.getName(), variable.getType(), project, true);
		if (!ops.contains(operator)) {
			return false;
		}
		
		Set vals;
		// 1000 marks a BY variable
		if (variable.getType() == 1000) {
			vals = FilterVariable.getAcceptableByvarValues(variable.getName(), project).keySet();
		} else {
			vals = FilterVariable.getAcceptableValues(variable.getName(), variable.getType(), project);
		}
		// A one-entry set holding "_NUM_" or "_CHAR_" stands for any value of that kind, so only
		// the Java type of the value is checked. The three excluded types always fall through to
		// the membership check.
		if (vals.size() == 1 && variable.getType() != 1000 && variable.getType() != 1002 && variable.getType() != 1001) {
			if (vals.contains("_NUM_")) {
				if (value instanceof Double || value instanceof Integer) {
					return true;
				} else {
					return false;
				}
			} else if (vals.contains("_CHAR_")) {
				if (value instanceof String) {
					return true;
				} else { 
					return false;
				}
			}
		}
		
		// Membership uses equals, so an Integer 5 does not match a listed Double 5.0.
		if (!vals.contains(value)) {
			return false;
		}
				
		return true;
	}
	
    /**
     * Two elements are equal when their rendered text is the same. "<>" and "NE" render the same,
     * so those elements compare equal.
     */
    @Override
	public boolean equals(Object obj) {
    	if (obj == null || !(obj instanceof WhereClauseElement)) {
    		return false;
    	}
    	if (this.toString().equals(obj.toString())) {
    		return true;
    	}
		return false;
	}

	@Override
	public int hashCode() {
		return this.toString().hashCode();
	}

	@Override
	public String toString() {
		String varString;
		if (variable == null) {
			varString = "null";
		} else {
			varString = variable.toString();
		}
		String opString;
		if (operator == null) {
			opString = "null";
		} else if (operator.equalsIgnoreCase("<>")) {
			opString = "NE";
		} else {
			opString = operator;
		}
		String valString;
		if (value == null) {
			valString = "null";
		} else if (value instanceof Double && ((Double)value).isNaN()) {
			valString = ".";
		} else {
			valString = value.toString();
		}
		// Single quotes inside string values are doubled, so a'b renders as 'a''b'.
		if (value instanceof String) {
			return varString + " " + opString + " '" + escapeSingleQuote.matcher(valString).replaceAll("''") + "'";
		}
	return varString + " " + opString + " " + valString;
	}
}
