package com.ralnoro.analytics.ets.tsx.query;

public class GuidedQueryElement {
	private String name;
	private String variable;
	private ParameterQuery.Operator operator;
	private String value;
	private String analysisVariable = null;
	/**
	 * Defaults to AND. Neither constructor changes it, so an element that is never given an
	 * operation combines with AND.
	 */
	private ParameterQuery.PCombiningOperation combiningOp = ParameterQuery.PCombiningOperation.AND;
	
	public GuidedQueryElement() {

	}
	
	/**
	 * Leaves name and analysisVariable null; they must be set separately if needed.
	 */
	public GuidedQueryElement(String varName, String value, ParameterQuery.Operator operator) {
		this.variable = varName;
		this.operator = operator;
		this.value = value;
	}
	
	public ParameterQuery.PCombiningOperation getCombiningOperation() {
		return this.combiningOp;
	}
	
	public void setCombiningOperation(ParameterQuery.PCombiningOperation op) {
		this.combiningOp = op;
	}

	/**
	 * @return The name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return The variable.
	 */
	public String getVariable() {
		return variable;
	}

	/**
	 * Sets the variable.
	 */
	public void setVariable(String var) {
		this.variable = var;
	}
	
	/**
	 * @return The operator.
	 */
	public ParameterQuery.Operator getOperator() {
		return operator;
	}
	
	/**
	 * Sets the operator.
	 */
	public void setOperator(ParameterQuery.Operator op) {
		this.operator = op;
	}
	
	/**
	 * @return The value.
	 */
	public String getValue() {
		return value;
	}
	
	/**
	 * Sets the value.
	 */
	public void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * @return The time series variable associated with the query.
	 */
	public String getAnalysisVariable() {
		return this.analysisVariable;
	}
	
	/**
	 * Sets the time series variable associated with the query.
	 */
	public void setAnalysisVariable(String var) throws QueryException {
		// Declares QueryException but never throws it here; callers still have to handle it.
		this.analysisVariable = var;
	}
	
	/**
	 * analysisVariable is not printed. The output starts with a newline and ends with one.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("\nName=").append(this.name).append("; ");
		sb.append("Variable=").append(this.variable).append("; ");
		// Operator prints its symbol rather than its constant name, so LE appears as "<="; a null
		// operator prints as "null".
		sb.append("Operator=").append("\"").append(this.operator).append("\"").append("; ");
		sb.append("Value=").append(this.value).append("; ");
		sb.append("Combining_Op=").append(this.combiningOp).append("; ");
		sb.append("\n");
		
		return sb.toString();
	}
}
