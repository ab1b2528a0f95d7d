/*
 * Wraps an operator name and supplies its localized label. It also provides fixed arrays listing
 * the operators each kind of variable may use, and static predicates that group operator names by
 * kind. SQLExpressionModel picks one of the arrays in resetOperator and calls areCompatible to
 * decide whether a value survives an operator change; FilterItem uses isTwoValueOperator when
 * building its Value. Equality compares names only, so a freshly built Operator matches an array
 * entry with the same name.
 */
package com.ralnoro.analytics.crm.app.multiselect;

import com.ralnoro.analytics.crm.app.AppResources;

public class Operator {

	public static final Operator[] DEFAULT_OPS = {
		new Operator("equals"),
		new Operator("notEquals") };

	public static final Operator[] DISCRETE_OPS = {
		new Operator("equals"),
		new Operator("notEquals"),
		new Operator("isMissing"),
		new Operator("isNotMissing") };
		
	public static final Operator[] DISCRETE_CHAR_OPS = {
		new Operator("equals"),
		new Operator("notEquals"),
		new Operator("isMissing"),
		new Operator("isNotMissing"),
		new Operator("like"),
		new Operator("notLike") };

	public static final Operator[] INTERVAL_OPS = {
		new Operator("equals"),
		new Operator("lessThan"),
		new Operator("greaterThan"),
		new Operator("notEquals"),
		new Operator("lessThanEquals"),
		new Operator("greaterThanEquals"),
		new Operator("inRange"),
		new Operator("notInRange"),
		new Operator("isMissing"),
		new Operator("isNotMissing") };
		
	/**
	 * This list adds dayOfMonth, monthOfYear, year and todayDays to the interval operators. The
	 * predicates below also accept dayOfWeek, todayMonths, todayWeeks and todayYears, but those
	 * names are not in this list.
	 */
	public static final Operator[] INTERVAL_DATE_OPS = {
		new Operator("equals"),
		new Operator("lessThan"),
		new Operator("greaterThan"),
		new Operator("notEquals"),
		new Operator("lessThanEquals"),
		new Operator("greaterThanEquals"),
		new Operator("inRange"),
		new Operator("notInRange"),
		new Operator("isMissing"),
		new Operator("isNotMissing"),
		new Operator("dayOfMonth"),
		new Operator("monthOfYear"), 
		new Operator("year"),
		new Operator("todayDays") };

	private String _op;

	public Operator(String op) {
		this._op = op;
	}

	public String getOperator() {
		return _op;
	}

	public String getLabel() {
		// The resource key is built from the name. For example, "inRange" looks up
		// "Operator.inRange.label.txt".
		return AppResources.getResource("Operator." + _op + ".label.txt");
	}

	public boolean equals(Object obj) {
		if(obj instanceof Operator) {
			// Matching by name lets a new Operator built from a FilterItem's string equal the
			// instance held in the lists above.
			return _op.equals( ((Operator)obj).getOperator() );
		}
		else {
			return false;
		}
	}

	public String toString() {
		return getLabel();
	}

	public static boolean isMissingOperator(String op) {
		// Every predicate calls equals on op, so op must not be null.
		return op.equals("isMissing") || op.equals("isNotMissing");
	}

	public static boolean isLikeOperator(String op) {
		return op.equals("like") || op.equals("notLike");
	}

	public static boolean isRangeOperator(String op) {
		return op.equals("inRange") || op.equals("notInRange");
	}
	
	public static boolean isTodayOperator(String op) {
		return op.equals("todayDays") || op.equals("todayMonths") || op.equals("todayWeeks") || op.equals("todayYears");
	}
	public static boolean isDatePartOperator(String op) {
		return op.equals("dayOfMonth") || op.equals("dayOfWeek") || op.equals("monthOfYear") || op.equals("year"); 	
	}
	
	public static boolean isTwoValueOperator(String op) {
		// Ten names qualify: the two range operators, the four today operators and the four
		// date-part operators.
		return isRangeOperator(op) || isTodayOperator(op) || isDatePartOperator(op);	
	}

	public static boolean isMultiValueOperator(String op) {
		return op.equals("equals") || op.equals("notEquals");
	}

	public static boolean isArithmeticOperator(String op) {
		return  op.equals("greaterThan") || op.equals("lessThan")
			|| op.equals("equals") || op.equals("notEquals")
			|| op.equals("greaterThanEquals") || op.equals("lessThanEquals");
	}

	/**
	 * Returns true if the two operators could be used on the same value. This is the case if
	 * they are equal, or if both are range operators, both are missing operators, both are
	 * like operators or both are arithmetic operators.
	 */
	public static boolean areCompatible(String op1, String op2) {
		// For example, lessThan and greaterThan are compatible because both are arithmetic, and
		// inRange with notInRange is compatible too. equals with inRange is not, and neither is
		// todayDays with year unless the names are equal.
		return  op1.equals(op2)
			|| (isRangeOperator(op1) && isRangeOperator(op2))
			|| (Operator.isMissingOperator(op1) && Operator.isMissingOperator(op2))
			|| (Operator.isLikeOperator(op1) && Operator.isLikeOperator(op2))
		    || (Operator.isArithmeticOperator(op1) && Operator.isArithmeticOperator(op2));
	}

}
