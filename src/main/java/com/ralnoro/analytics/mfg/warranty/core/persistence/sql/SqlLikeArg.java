/*
 * Pairs an argument object with an int constraint code, such as one of the three constants below;
 * it only stores the two and builds no pattern.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql;

public class SqlLikeArg {
	
	public static int STARTS_WITH = 1;
	public static int ENDS_WITH = 2;
	public static int CONTAINS = 3;

	private Object _arg;
	private int _constraint;
	
	public SqlLikeArg(Object arg, int constraint) {
		_arg = arg;
		_constraint = constraint;
	}
	
	public Object getArg() {
		return _arg;
	}
	
	public int getConstraint() {
		return _constraint;
	}
}
