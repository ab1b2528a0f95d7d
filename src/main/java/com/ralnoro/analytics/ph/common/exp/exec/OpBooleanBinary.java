package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.DoubleMath;
import com.ralnoro.analytics.ph.common.exp.TimeValue;
import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

import java.util.Calendar;

/**
 * Comparison operator codes: 36 '==', 37 '!=', 38 '>', 39 '>=', 40 '<', 41 '<='.
 */
public class OpBooleanBinary extends ExecutableTree {

	private static final long serialVersionUID = 1L;

	public OpBooleanBinary(AbstractTreeFactory factory, CompiledTree t) {
		super(factory, t);
	}

	@Override
	protected boolean getBooleanValue(ParseTreeExecutionContext cxt) throws EvaluationException {
		ExecutableTree lhs = getArg(1);
		ExecutableTree rhs = getArg(2);

		int op = getType();
		return compare(op, lhs, rhs, cxt);
	}
	
	
	/**
	 * Both sides are evaluated before any check. Ordering operators throw on any null. '==' and
	 * '!=' allow a null when either side is a literal null, or a variable and the context permits
	 * it; otherwise they throw.
	 */
	protected static boolean compare(int op, ExecutableTree lhs, ExecutableTree rhs, ParseTreeExecutionContext cxt)  {
		Object lhsValue = execAndAllowNull(lhs, cxt);
		Object rhsValue = execAndAllowNull(rhs, cxt);

		if ( (null==lhsValue) || (null==rhsValue) ) {
			// '!=' or '==' can check for null specially against other values and against variable references 
			// whose value may or may not choose to be allowed to support nulls
			//
			// Otherwise, if either value is null, it's an NullValueEvaluationException
			ExecutableTree nullNode = (null==lhsValue) ? lhs : rhs;
			if ( (36!=op) && (37!=op) ) {
				throw new NullValueEvaluationException(nullNode.getText());
			}
			else {
				// allow explicit null tests in comparisons
				if ( (lhs instanceof LiteralNull) || (rhs instanceof LiteralNull) ) {
					// comparing against a literal null is always allowed
				}
				else if ( (lhs instanceof LValue) || (rhs instanceof LValue)) {
					// don't allow checking to see if a variable reference is null if that variable reference has not explicitly
					// been set to enable supporting checking for null values using '==' and '!='.
					if ( !cxt.getAllowNullValuedVariableEqualityComparison() ) {
						throw new NullValueEvaluationException(nullNode.getText());
					}
				}
				else {
					// neither of them is a variable reference, so we won't allow comparisons using '!=' and '=='
					throw new NullValueEvaluationException(nullNode.getText());
				}
			}
		}
		
		if ((null==lhsValue) && (null==rhsValue) ) {
			// both are null, it must be '!=' or '=='
			return (36==op);
		}
		else if (null==lhsValue) {
			// lhs is null, but rhs isn't, only '!=' is true
			return (37==op);
		}
		else if (null==rhsValue) {
			// rhs is null, but lhs isn't, only '!=' is true
			return (37==op);
		}
		else {
			// neither is null, no special handling needed
		}

		// The left side's declared type picks the comparison, and both values are cast to that
		// type's class, so the right value must already have that class.
		ParseTreeType lhsType = lhs.getExpectedType();

		if (lhsType.equals(ParseTreeType.DATE)) {
			// date
			return cmpDate(op, lhs, (Calendar)lhsValue, rhs, (Calendar)rhsValue);
		}
		else if(lhsType.equals(ParseTreeType.TIME)) {
			// time
			return cmp(op, (TimeValue)lhsValue, (TimeValue)rhsValue);
		}
		else if (lhsType.equals(ParseTreeType.STRING)) {
			// string
			return cmp(op, (String)lhsValue, (String)rhsValue);
		}
		else if (lhsType.equals(ParseTreeType.BOOL)) {
			// boolean
			return cmp(op, (Boolean)lhsValue, (Boolean)rhsValue);

		}
		else if (lhsType.equals(ParseTreeType.INT) || lhsType.equals(ParseTreeType.BOOL)) {
			// int
			return cmp(op, (Long)lhsValue, (Long)rhsValue);

		}
		else if (lhsType.equals(ParseTreeType.FLOAT)) {
			// float
			return cmp(op, (Double)lhsValue, (Double)rhsValue);
		}
		else if (lhsType.equals(ParseTreeType.TABLE)) {
			// Table
			return cmp(op, (RTDMTable)lhsValue, (RTDMTable)rhsValue);
		}
		else {
			throw new RDMAssertionException("Invalid data type");
		}
	}

	/**
	 * DateTimeNodeComparator receives the nodes as well as the values.
	 */
	protected static boolean cmpDate(int op, ExecutableTree lhs, Calendar lhsValue, ExecutableTree rhs, Calendar rhsValue) {
		int cmpResult = DateTimeNodeComparator.cmpDate(lhs, lhsValue, rhs, rhsValue);
		
		 return cmpComparator(op, cmpResult);
	}
	
	/**
	 * Booleans and tables support only '==' and '!='; ordering operators raise
	 * RDMAssertionException.
	 */
	private static boolean cmp(int op, Boolean lhs, Boolean rhs) {
		// boolean can only be equal/not equal
		if (36 == op) {
			return lhs.equals(rhs);
		}
		else if (37 == op) {
			return !lhs.equals(rhs);
		} 
		else {
			throw new RDMAssertionException("Invalid Boolean comparison operation");
		}
	}
	
	private static boolean cmp(int op, TimeValue lhs, TimeValue rhs) {
		return OpBooleanBinary.cmpComparator(op, lhs.compareTo(rhs));
	}

	private static boolean cmp(int op, Long lhs, Long rhs) {
	    return OpBooleanBinary.cmpComparator(op, lhs.compareTo(rhs));
	}
	
	/**
	 * Equality comes from DoubleMath.equals rather than '=='. Values it treats as equal compare as
	 * 0 even where '<' would hold; only unequal values are ordered by '<'.
	 */
	private static boolean cmp(int op, Double lhs, Double rhs) {
		boolean isEqual = DoubleMath.equals(lhs.doubleValue(), rhs.doubleValue());
		
		int comparisonValue;
		
		if ( isEqual ) {
			comparisonValue = 0;
		}
		else {
			if ( lhs.doubleValue()<rhs.doubleValue() ) {
				comparisonValue = -1;
			}
			else {
				comparisonValue = 1;
			}
		}
		
		
		return OpBooleanBinary.cmpComparator(op, comparisonValue);
	}
	
	/**
	 * String.compareTo orders by UTF-16 code unit and is case-sensitive, so "B" < "a".
	 */
	private static boolean cmp(int op, String lhs, String rhs) {
		return OpBooleanBinary.cmpComparator(op, lhs.compareTo(rhs));
	}

	private static boolean cmp(int op, RTDMTable lhs, RTDMTable rhs) {
		// Table can only be equal/not equal
		if (36 == op) {
			return lhs.equals(rhs);
		}
		else if (37 == op) {
			return !lhs.equals(rhs);
		} 
		else {
			throw new RDMAssertionException("Invalid Table comparison operation");
		}
	}

	/**
	 * Only the sign of val matters. Example: val -3 with 41 '<=' gives true, and with 38 '>' gives
	 * false.
	 */
	private static boolean cmpComparator(int op, int val) {
		if (38 == op) {
			return val > 0;
		} 
		else if (40 == op) {
			return val < 0;
		}
		else if (36 == op) {
			return val == 0;
		}
		else if (41 == op) {
			return val <= 0;
		}
		else if (39 == op) {
			return val >= 0;
		}
		else if (37 == op) {
			return val != 0;
		}
		else {
			throw new RDMAssertionException("Invalid operation");
		}
	}
	
	private static boolean isCmpOp(ExecutableTree node) {
		int op = node.getType();
		return (op == 38 || op == 40 || op == 36 || op == 41 || op == 39 || op == 37);
	}
}
