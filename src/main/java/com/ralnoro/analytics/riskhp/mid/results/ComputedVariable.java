/*
 * Describes a computed variable: a TypedVariable tagged as ItemType.computedVariable that carries
 * an expression string. It also holds an integer error code and an OperationType, both set only
 * through setters. Nothing here evaluates the expression; the class just stores values, and JSON
 * output goes through ComputedVariableWriter.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.results.Format;
import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
import com.ralnoro.analytics.riskhp.api.TypedVariable;
import com.ralnoro.analytics.riskhp.mid.beans.OperationType;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The ComputedVariable object defines the fields which describe a single
 * computed variable. 
 */
@JsonSerialize(using=ComputedVariableWriter.class)
public class ComputedVariable extends TypedVariable {

	private static final long serialVersionUID = -376442109520571286L;

	public ComputedVariable() {
		super();
	}
	
	public ComputedVariable(String name, String label, int index, Format format, String expression) {
		super(ItemType.computedVariable, name, label, "", index, format);
	
		this.expression = expression;
	}
	
	/**
	 * Defaults to 0 and is not set by any constructor, so only setError changes it.
	 */
	private int error;

	/** property accessors */
	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}
	
	/**
	 * Starts as OperationType.none on both constructors; neither takes an operation type.
	 */
	private OperationType operationType = OperationType.none;
	private String expression;
	
	public OperationType getOperationType() {
		return operationType;
	}

	public void setOperationType(OperationType operationType) {
		this.operationType = operationType;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	/** formatted output for debugging */
	public String toString() {
		// Adds only the expression to the inherited text, so error and operationType never appear
		// in the debug output.
		final StringBuffer sb = new StringBuffer();

		sb.append(super.toString());
		sb.append(" expression=" + expression);
		
		return sb.toString();
	}	

}
