package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class OpAssignment extends ExecutableTree {

	private static final long serialVersionUID = 1L;

	public OpAssignment(AbstractTreeFactory factory, CompiledTree m) {
		super(factory, m);
	}

	@Override
	public Object execSelf(ParseTreeExecutionContext cxt) throws EvaluationException {
		// $lhs=rhs
		// $lhs=new DateTime()
		LValue lhs = (LValue) getArg(1);
		ExecutableTree rhs = getArg(2);

		// Literal arrays and dates are evaluated so that the assigned value is separate from the
		// literal; other nodes may yield null here.
		Object newVal = execForAssignment(rhs, cxt);
		newVal = LValue.mimicDeepCopy(newVal);

		// A null value skips type conversion and is assigned as null.
		if ( null!=newVal ) {
			ParseTreeType targetType = getExpectedType();
			ParseTreeType valueType = ParseTreeType.valueOfData(newVal);

			if ( targetType!=valueType ) {
				// convert the value to the type expected by the target
				newVal = ExecutableTreeConverter.convert(cxt, getText(), targetType, valueType, newVal);
			}
		}
		
		// The variable receives the converted value, and that same value is the result of the
		// assignment expression.
		lhs.assignTo(cxt, newVal);

		return newVal;
	}

	
	// helper function to get the data type as a string for an object
	protected static String getTypeString(Object val) {
		ParseTreeType dataType = ParseTreeType.valueOfData(val);
		if ( null==dataType ) {
			return "null";
		}
		else {
			return dataType.getLongName();
		}
	}
	
	protected static Object execForAssignment(ExecutableTree rhs, ParseTreeExecutionContext cxt) throws EvaluationException {
		// don't want to modify the value being assigned, so
		// we need special versions of the exec method for sub-expressions
		// that don't want to let us change those given values
		if ( rhs instanceof LiteralArray ) {
			return  ((LiteralArray)rhs).execForAssignment(cxt);
		}
		else if ( rhs instanceof LiteralDate ) {
			return  ((LiteralDate)rhs).execForAssignment(cxt);
		}
		else {
			return execAndAllowNull(rhs, cxt);
		}
	}
}
