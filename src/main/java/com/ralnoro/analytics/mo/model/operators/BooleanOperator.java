/*
 * Models the boolean connectors AND, OR and NONE as three shared instances keyed by an int code.
 * getOperator turns a stored code back into one of those instances, and the is methods test the
 * code.
 */
package com.ralnoro.analytics.mo.model.operators;

import java.io.Serializable;

public class BooleanOperator implements Serializable {

	private static final long serialVersionUID = 1L;

	public static int AND_CODE  = 0;
	public static int OR_CODE   = 1;
	public static int NONE_CODE = 2;

	public static BooleanOperator AND = new BooleanOperator(AND_CODE);
	public static BooleanOperator OR = new BooleanOperator(OR_CODE);
	public static BooleanOperator NONE = new BooleanOperator(NONE_CODE);
	
	
	private int code;
	
	private BooleanOperator(int code) {
		this.code = code;
	}
	
	public static BooleanOperator getOperator(int code) {
		BooleanOperator operator = null;
		
		// Any code other than AND_CODE or OR_CODE, including negative ones, yields NONE rather
		// than null.
		if (code == AND_CODE)
			operator = AND;
		else if (code == OR_CODE)
			operator = OR;
		else // default value
			operator = NONE;
		
		return operator;
	}

	public int getCode() {
		return code;
	}

	public boolean isAnd() {
		return (code == AND_CODE);
	}
	
	public boolean isOr() {
		return (code == OR_CODE);
	}
	
	public boolean isNone() {
		return (code == NONE_CODE);
	}
	

}
