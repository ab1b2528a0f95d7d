package com.ralnoro.analytics.ph.common.exp.toDS2;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeContext;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2Constants;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2FormattedWriter;

/** 
 * Translator for boolean binary operations in RTDM Expression (aka SASDS) language
 *
 */
public class OpBooleanBinary extends DS2TranslationTree {
	private static final String FN_MISSING = "MISSING";
	private static final String FN_NULL = "NULL";
	
	public OpBooleanBinary(AbstractTreeFactory factory, CompiledTree inVal) {
		super(factory, inVal);
	}

	@Override
	public String exec(ParseTreeContext cxt) {
		// The operator code comes from getType(); argument 1 is the left side and argument 2 is
		// the right side.
		return compare(cxt, getType(), getArg(1), getArg(2));
	}
	
	/**
	 * Get the name of the DS2 function to perform comparison of the provided type.
	 * @param type must be ParseTreeType.DATE or ParseTreeType.TIME
	 * @return function name
	 */
	public static String getComparisonFunctionName(ParseTreeType type) {
		if (type == ParseTreeType.DATE) {
			return "datetimeCompare";
		} else if (type == ParseTreeType.TIME) {
			return "timeCompare";
		} else {
			throw new RDMAssertionException("Unexpected type");
		}
	}
	
	/**
	 * Create DS2 code comparing the two arguments, based on the type of the left hand side.
	 * @param cxt
	 * @param op
	 * @param lhs
	 * @param rhs
	 * @return DS2 code for the comparison
	 * @throws RDMAssertionException if cannot translate
	 */
	protected static String compare(ParseTreeContext cxt, int op, DS2TranslationTree lhs, DS2TranslationTree rhs) {

		// Both sides are translated before any branch is chosen, so each side's exec runs even
		// when its result goes unused.
		String lhsValue = lhs.exec(cxt);
		String rhsValue = rhs.exec(cxt);
		
		//Comparisons to a null literal become a missing check on the other argument
		if (lhs instanceof LiteralNull) {
			return cmpNullLiteral(op, rhs, rhsValue);
		} else if (rhs instanceof LiteralNull) {
			return cmpNullLiteral(op, lhs, lhsValue);
		} 
			
		// Dispatch uses only the left side's expected type; the right side's type is not checked
		// here.
		ParseTreeType lhsType = lhs.getExpectedType();

		if (lhsType.equals(ParseTreeType.DATE)) {
			return cmpDateOrTime(cxt, lhsType, op, lhs, rhs);
		} else if (lhsType.equals(ParseTreeType.TIME)) {
			return cmpDateOrTime(cxt, lhsType, op, lhs, rhs);
		} else if (lhsType.equals(ParseTreeType.STRING)) {
			return cmpString(op, lhsValue, rhsValue);
		} else if (lhsType.equals(ParseTreeType.BOOL)) {
			return cmpBool(op, lhsValue, rhsValue);
		} else if (lhsType.equals(ParseTreeType.INT) ||
					lhsType.equals(ParseTreeType.BOOL)) {
			return cmpInt(op, lhsValue, rhsValue);
		} else if (lhsType.equals(ParseTreeType.FLOAT)) {
			return cmpFloat(op, lhsValue, rhsValue);
		} else if (lhsType.equals(ParseTreeType.TABLE)) {
			return cmpTable(op, lhsValue, rhsValue);
		}

		// Any type not listed above ends translation with an assertion.
		throw new RDMAssertionException("Invalid data type");
	}
	
	/**
	 * Get the method name for calling method to determine if value is missing
	 * @param valueType
	 * @return name for the function
	 */
	protected static String getMissingFunctionName(ParseTreeType valueType) {
		String retVal = FN_MISSING;

		// Date, time, table and array values are tested with NULL; all other types are tested with
		// MISSING.
		if (valueType == ParseTreeType.DATE ||
			valueType == ParseTreeType.TIME ||
			valueType == ParseTreeType.TABLE ||
			valueType.isArray())
		{
			retVal = FN_NULL;
		}

		return retVal;
	}
	
	/**
	 * Create a string for a method call to determine if value is missing for a 
	 * comparison that includes a null (.) literal value.
	 * @param op comparison operation code
	 * @param valueNode node of the non-null argument
	 * @param value string for the method invocation 
	 * @return DS2 code for the comparison
	 */
	protected static String cmpNullLiteral(int op, DS2TranslationTree valueNode, String value) {
		// This uses the node's data type, not its expected type as compare() does.
		String fnName = getMissingFunctionName(valueNode.getDataType());
		// Code 36 ("=") becomes a plain missing test. Code 37 ("^=") becomes the same test
		// prefixed with the "^" mapped to code 33.
		if (op == 36) {
			return DS2FormattedWriter.getMethodCall(null, fnName, new String[] {value});
		} else if (op == 37) {
			return OperatorMapping.getMapping(33) + 
					DS2FormattedWriter.getMethodCall(null, fnName, new String[] {value});
		} else {
			//comparison operators must be NE or EQ
			throw new RDMAssertionException("Invalid SASDS Boolean comparison operation code for null literal: " + op);
		}
	}
	
	/**
	 * Create DS2 which will compare DATE or TIME values.
	 * @param cxt
	 * @param type must be ParseTreeType.DATE or ParseTreeType.TIME
	 * @param op
	 * @param lhs
	 * @param rhs
	 * @return DS2 code for the comparison
	 */
	protected static String cmpDateOrTime(ParseTreeContext cxt, ParseTreeType type, int op, DS2TranslationTree lhs, DS2TranslationTree rhs) {
		
		String lhsValue = getDateOrTimeValue(cxt, lhs);
		String rhsValue = getDateOrTimeValue(cxt, rhs);
		
		String fnName = getComparisonFunctionName(type);
		
		// For example, op 40 gives a datetimeCompare call on the date-time utilities package
		// variable with arguments lhs, '<', rhs. The operator is passed as a quoted DS2 string.
		return DS2FormattedWriter.getMethodCall(
				DS2Constants.PKGVAR_DATETIME_UTILITIES.getVarName(), 
		   		fnName, 
		   		new String[] { lhsValue, "'" + OperatorMapping.getMapping(op) + "'", rhsValue });	
	}
	
	/**
	 *  Literal dates and times use the text of the node; other nodes are translated.
	 * @param cxt
	 * @param treeNode DS2TranslationTree object to get a specific DS2 value from
	 * @return DS2 code for the literal or translated value
	 */
	private static String getDateOrTimeValue(ParseTreeContext cxt, DS2TranslationTree treeNode) {

		String retVal = null;
		
		// Date and time literals contribute their source text; every other node is translated with
		// exec.
		if (treeNode instanceof LiteralDate ||
			treeNode instanceof LiteralTime) {
			retVal = treeNode.getText();
		} else {
			retVal = treeNode.exec(cxt);
		}
		
		return retVal;
	}

	/**
	 * Create comparison DS2 for Boolean values
	 * @param op
	 * @param lhs
	 * @param rhs
	 * @return DS2 code for the comparison
	 */
	private static String cmpBool(int op, String lhs, String rhs) {
		String retVal = null;
		// Booleans allow only "=" (36) and "^=" (37); ordering operators throw.
		if (op == 36 || 
			op == 37) {
			retVal = cmpScalar(op, lhs, rhs);
		} else {
			throw new RDMAssertionException("Invalid Boolean comparison operation");
		}
		return retVal;
	}
	
	/**
	 * Create comparison DS2 for integers
	 * @param op
	 * @param lhs
	 * @param rhs
	 * @return DS2 code for the comparison
	 */
	private static String cmpInt(int op, String lhs, String rhs) {
		return cmpScalar(op, lhs, rhs);
	}

	/**
	 * Create comparison DS2 for float values
	 * @param op
	 * @param lhs
	 * @param rhs
	 * @return DS2 code for the comparison
	 */
	private static String cmpFloat(int op, String lhs, String rhs) {
		return cmpScalar(op, lhs, rhs);
	}
	
	/**
	 * Create comparison DS2 for string values
	 * @param op
	 * @param lhs
	 * @param rhs
	 * @return DS2 code for the comparison
	 */
	private static String cmpString(int op, String lhs, String rhs) {
		return cmpScalar(op, lhs, rhs);
	}

	/**
	 * Create comparison DS2 scalar values
	 * @param op
	 * @param lhs
	 * @param rhs
	 * @return DS2 code for the comparison
	 */
	private static String cmpScalar(int op, String lhs, String rhs) {
		// For example, "a", op 41 and "b" give the tokens a <= b.
		return DS2FormattedWriter.asTokens(new String[] { lhs, OperatorMapping.getMapping(op), rhs } );
	}
	
	/**
	 * Comparison of table values is not supported
	 * @param op
	 * @param lhs
	 * @param rhs
	 * @return never returns
	 * @throws UnsupportedOperationException
	 */
	private static String cmpTable(int op, String lhs, String rhs) {
		// This throws UnsupportedOperationException, not RDMAssertionException, so callers that
		// catch only the latter do not intercept it.
		throw new UnsupportedOperationException("EQ/NE for Table");
	}
}
