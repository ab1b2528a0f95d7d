/*
 * Models comparison operators as nine shared instances, each carrying an int code. getOperator
 * maps a stored code back to its instance, and the is methods test the code. Two arrays group the
 * operators offered for numeric values and for string values. isSingleValue tells callers whether
 * an operator takes one operand or several.
 */
package com.ralnoro.analytics.mo.model.operators;

import java.io.Serializable;

public class RelationalOperator implements Serializable {

	private static final long serialVersionUID = 1L;

	private static int EQUAL_CODE = 0;
	private static int LESS_THAN_CODE = 1;
	private static int LESS_THAN_OR_EQUAL_CODE = 2;
	private static int GREATER_THAN_CODE = 3;
	private static int GREATER_THAN_OR_EQUAL_CODE = 4;
	private static int NOT_EQUAL_CODE = 5;  // !=
	private static int BETWEEN_CODE = 6;  // >= AND <=
	private static int IN_CODE = 7;
	private static int NOT_IN_CODE = 8;
	
	
	/**
	 * The codes run from 0 to 8 with no gaps, but the declaration order here differs from code
	 * order: NOT_EQUAL is declared second yet has code 5.
	 */
	public static RelationalOperator EQUAL = new RelationalOperator(EQUAL_CODE);
	public static RelationalOperator NOT_EQUAL = new RelationalOperator(NOT_EQUAL_CODE);
	public static RelationalOperator LESS_THAN = new RelationalOperator(LESS_THAN_CODE);
	public static RelationalOperator LESS_THAN_OR_EQUAL = new RelationalOperator(LESS_THAN_OR_EQUAL_CODE);
	public static RelationalOperator GREATER_THAN = new RelationalOperator(GREATER_THAN_CODE);
	public static RelationalOperator GREATER_THAN_OR_EQUAL = new RelationalOperator(GREATER_THAN_OR_EQUAL_CODE);
	public static RelationalOperator BETWEEN = new RelationalOperator(BETWEEN_CODE);
	public static RelationalOperator IN = new RelationalOperator(IN_CODE);
	public static RelationalOperator NOT_IN = new RelationalOperator(NOT_IN_CODE);


	/**
	 * Operators for numeric values: every operator except IN and NOT_IN.
	 */
	public static RelationalOperator[] NUMBER_VALUES_ARRAY = new RelationalOperator[]{
		EQUAL,
		NOT_EQUAL,
		LESS_THAN,
		LESS_THAN_OR_EQUAL,
		GREATER_THAN,
		GREATER_THAN_OR_EQUAL,
		BETWEEN
	};

	/**
	 * Operators for string values; the ordering comparisons and BETWEEN are left out.
	 */
	public static RelationalOperator[] STRING_VALUES_ARRAY = new RelationalOperator[]{
			EQUAL,
			NOT_EQUAL,
			IN,
			NOT_IN,
	};

	
	private int code;
		
	private RelationalOperator(int code) {
		this.code = code;
	}
	
	/**
	 * Unlike BooleanOperator.getOperator, a code outside 0 to 8 falls through every branch and
	 * returns null, so callers must check the result.
	 */
	public static RelationalOperator getOperator(int value) {
		
		RelationalOperator operator=null;
		
		if (EQUAL_CODE == value)
			operator = EQUAL;
		else if (NOT_EQUAL_CODE == value)
			operator = NOT_EQUAL;
		else if (LESS_THAN_CODE == value)
			operator = LESS_THAN;
		else if (LESS_THAN_OR_EQUAL_CODE == value)
			operator = LESS_THAN_OR_EQUAL;
		else if (GREATER_THAN_CODE == value)
			operator = GREATER_THAN;
		else if (GREATER_THAN_OR_EQUAL_CODE == value)
			operator = GREATER_THAN_OR_EQUAL;
		else if (BETWEEN_CODE == value)
			operator = BETWEEN;
		else if (IN_CODE == value)
			operator = IN;
		else if (NOT_IN_CODE == value)
			operator = NOT_IN;
		
		
		return operator;
	}

	public int getCode() {
		return code;
	}

	/**
	 * False only for BETWEEN, IN and NOT_IN, which take a range or a list of values. For example,
	 * code 3 (GREATER_THAN) gives true and code 6 (BETWEEN) gives false.
	 */
	public boolean isSingleValue() {
		return (code != BETWEEN_CODE && code != IN_CODE && code != NOT_IN_CODE);
	}
	
	public boolean isEqual() {
		return (code == EQUAL_CODE);
	}
	
	public boolean isNotEqual() {
		return (code == NOT_EQUAL_CODE);
	}
	
	public boolean isLessThan() {
		return (code == LESS_THAN_CODE);
	}
	
	public boolean isLessThanOrEqual() {
		return (code == LESS_THAN_OR_EQUAL_CODE);
	}
	
	public boolean isGreaterThan() {
		return (code == GREATER_THAN_CODE);
	}
	
	public boolean isGreaterThanOrEqual() {
		return (code == GREATER_THAN_OR_EQUAL_CODE);
	}
	
	public boolean isBetween() {
		return (code == BETWEEN_CODE);
	}

	public boolean isIn() {
		return (code == IN_CODE);
	}
	
	public boolean isNotIn() {
		return (code == NOT_IN_CODE);
	}
}
