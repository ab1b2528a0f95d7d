package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.IntegerOverflowEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

/**
 * Operator codes: 60 '+', 61 '-', 62 '/', 56 '*'.
 */
public class OpNumericBinary extends ExecutableTree {

	private static final long serialVersionUID = 1L;

	public OpNumericBinary(AbstractTreeFactory factory, CompiledTree amp) {
		super(factory, amp);
	}

	/**
	 * Uses exact long arithmetic with overflow checks only when both operands are INT; otherwise
	 * it computes a double and converts it with doubleToLong.
	 */
	@Override
	protected long getLongValue(ParseTreeExecutionContext cxt) throws EvaluationException {
		ParseTreeType dtLeft = getArg(1).getDataType();
		ParseTreeType dtRight = getArg(2).getDataType();
		
		// compute a long value if both are integers,
		// else compute a double value and convert it to a long
		if ((dtLeft == ParseTreeType.INT) && (dtRight == ParseTreeType.INT)) {
			// throws an IntegerOverflowEvaluationException on overflow
			return computeIntegerValue(cxt);
		}
		else {
			double result = computeDoubleValue(cxt);
			return ExecutableTreeConverter.doubleToLong(result);
		}
	}

	@Override
	protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException {
		ParseTreeType dtLeft = getArg(1).getDataType();
		ParseTreeType dtRight = getArg(2).getDataType();
		
		// integers are converted to doubles for math if necessary.  however only in the case where both args are long will the final result
		// round to a long.  If anything is a float, then the result is always a float.
		if ((dtLeft == ParseTreeType.INT) && (dtRight == ParseTreeType.INT)) {
			// throws an IntegerOverflowEvaluationException on overflow
			long result = computeIntegerValue(cxt);
			return ExecutableTreeConverter.longToDouble(result);
		}
		else {
			return computeDoubleValue(cxt);
		}
	}
	
	/**
	 * A zero divisor, including -0.0, raises NullValueEvaluationException instead of producing
	 * infinity or NaN.
	 */
	private double computeDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException {
		double lval = getArg(1).getDoubleValue(cxt);
		double rval = getArg(2).getDoubleValue(cxt);

		int op = getType();
		if (op == 60) {
			return lval + rval;
		} 
		else if (op == 61) {
			return lval - rval;
		} 
		else if (op == 62) {
			if ( rval==0 ) {
				throw new NullValueEvaluationException(null);
			}
			return lval / rval;
		} 
		else if (op == 56) {
			return lval * rval;
		} 
		else {
			throw new RDMAssertionException("Unsupported numeric binary operation");
		}
	}
	
	/**
	 * Integer division truncates toward zero. Example: 7 / -2 gives -3.
	 */
	private long computeIntegerValue(ParseTreeExecutionContext cxt)	throws EvaluationException {

		long lval = getArg(1).getLongValue(cxt);
		long rval = getArg(2).getLongValue(cxt);

		int op = getType();
		if (op == 60) {
			return addSafe(lval, rval);
		} 
		else if (op == 61) {
			if (rval == Long.MIN_VALUE) {
				if (lval >= 0) {
					throw new IntegerOverflowEvaluationException(lval + " - " + rval, 1);
				}
				return lval - rval;
			}
			return addSafe(lval, -rval);
		} 
		else if (op == 62) {
			// division by zero is treated as a null value
			if ( rval==0 ) {
				throw new NullValueEvaluationException(null);
			}
			
			// integer division truncates
			return lval / rval;
		} 
		else if (op == 56) {
			return multSafe(lval, rval);
		} 
		else {
			throw new RDMAssertionException("Unsupported numeric binary operation");
		}
	}

	/**
	 * Only two positives or two negatives can overflow, and the check runs before adding. Example:
	 * Long.MAX_VALUE + 1 throws with code 1; negative overflow passes 2.
	 */
	public static long addSafe(long a, long b) throws IntegerOverflowEvaluationException {
		if ((a > 0) && (b > 0)) {
			if (b > (Long.MAX_VALUE - a)) {
				throw new IntegerOverflowEvaluationException(a + " + " + b, 1);
			}
		} 
		else if ((a < 0) && (b < 0)) {
			if (b < (Long.MIN_VALUE - a)) {
				throw new IntegerOverflowEvaluationException(a + " + " + b, 2);
			}
		}				
		
		return a + b;
	}

	/**
	 * A double estimate of the product detects overflow before the exact long multiply. Example:
	 * 2^32 * 2^32 is about 1.8E19, above the long maximum, so it throws.
	 */
	public static long multSafe(long a, long b) throws IntegerOverflowEvaluationException {
		// a zero factor can never overflow
		if (a == 0 || b == 0) {
			return 0;
		}

		double result = ((double) a) * b;
		boolean overflowCaught = ExecutableTree.doubleIsOutOfRange((result));
		if (overflowCaught) {
			throw new IntegerOverflowEvaluationException(a + " * " + b, 1);
		} 
		else if (result > 9.223372036854775807E18) {
			// MAX_VALUE long would be treated as this by double
			throw new IntegerOverflowEvaluationException(a + " * " + b,	1);
		} 
		else if (result < -9.223372036854775808E18) {
			// MIN_VALUE long would be treated as this by double
			throw new IntegerOverflowEvaluationException(a + " * " + b,	2);
		} 
		else {
			try {
				return Math.multiplyExact(a, b);
			}
			catch (ArithmeticException e) {
				throw new IntegerOverflowEvaluationException(a + " * " + b, result > 0 ? 1 : 2);
			}
		}
	}

}
