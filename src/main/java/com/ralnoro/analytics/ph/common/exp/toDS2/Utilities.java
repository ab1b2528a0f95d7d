package com.ralnoro.analytics.ph.common.exp.toDS2;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.ConstVariableInterface;
import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.SymbolTable;
import com.ralnoro.analytics.ph.common.exp.toDS2.antlr.ToDS2Parser;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.util.ManagedObjectFactory;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2Constants;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2FormattedWriter;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DataTypeMapping;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.antlr.runtime.Token;

/**
 * Utility class for DS2 generation.
 */
public class Utilities {

	public Utilities(FunctionMap fnMap, SymbolTable symTbl) {
		_fnMap = fnMap;
		_symTbl = symTbl;
	}

	/** Keyword literal representing a 'null' value. */
	private static String KWD_NULL = "NULL";

	/**
	 * Scalar values are tested with MISSING; package types use NULL instead.
	 */
	private static final String FN_MISSING = "MISSING";

	private static final String FN_NULL = "NULL";

	/**
	 * Generate a DS2 string literal: a double-quoted value is converted to a
	 * single-quoted one.
	 * 
	 * @param arg
	 *            literal value
	 * @return DS2 string literal
	 */
	public static String generateStringLiteral(String arg) {
		// Only a value starting with a double quote is converted. Inner single quotes are doubled
		// before the outer quotes are swapped, so "it's" becomes 'it''s'. An empty arg throws on
		// substring.
		if (arg.substring(0, 1).equals("\"")) {
			// Replace single quote with two single quotes
			arg = arg.replaceAll("'", "''");
			// Replace beginning and ending double quotes with single
			// quotes
			arg = "'" + arg.substring(1, arg.length() - 1) + "'";
		}
		return arg;
	}

	/**
	 * Generate DS2 assignment text for a literal string: assumes a literal
	 * value with a valid postfix (eg, D, DT, T).<br>
	 * If the given literal value does not include a valid postfix, a
	 * RDMAssertionException is thrown.
	 * 
	 * @param validPostfixes
	 *            postfixes accepted for the literal
	 * @param packageName
	 *            name of the DS2 package to instantiate
	 * @param arg
	 *            literal value, expected to include an appropriate postfix
	 * @param useContext
	 *            if true, the client time zone ID is passed to the constructor
	 * @return DS2 assignment text
	 */
	private static String generateLiteralForAssignment(String[] validPostfixes, String packageName, String arg,
			boolean useContext) {
		// The postfix is matched on upper-cased text, so "dt" is accepted, and the first matching
		// postfix in array order is stripped. No value ending in DT also ends in D, so their order
		// does not conflict.
		boolean foundPostfix = false;
		for (String postfix : validPostfixes) {
			if (arg.toUpperCase().endsWith(postfix)) {
				arg = arg.substring(0, arg.length() - postfix.length());
				foundPostfix = true;
				break;
			}
		}
		if (!foundPostfix) {
			throw new RDMAssertionException("Invalid literal postfix in : " + arg); // Internal
																					// error
		}
		// The remaining body goes through generateStringLiteral, so a double-quoted body becomes a
		// single-quoted DS2 literal.
		arg = generateStringLiteral(arg);
		String[] ctorArgs;
		if (useContext) {
			ctorArgs = new String[] { arg, DS2FormattedWriter.getMethodCall("_context", "getClientTimeZoneID") };
		} else {
			ctorArgs = new String[] { arg };
		}
		// Builds a constructor call of the named package, prefixed by _NEW_, with the literal and,
		// if requested, the client time zone ID.
		return "_NEW_ " + DS2FormattedWriter.getMethodCall(null, packageName, ctorArgs);
	}

	public static String generateDatetimeLiteralForAssignment(String arg, boolean useContext) {
		return generateLiteralForAssignment(new String[] { "D", "DT" }, "tap_datetime", arg, useContext);
	}

	/**
	 * useContext is ignored; the time zone ID is never passed for time literals.
	 */
	public static String generateTimeLiteralForAssignment(String arg, boolean useContext) {
		// todo: not currently passing in tzid.
		return generateLiteralForAssignment(new String[] { "T" }, "tap_time", arg, false);
	}

	/**
	 * Perform opposite of generateLiteralForAssignment - produces a string
	 * literal from the given DS2 assignment text.
	 * 
	 * @param arg
	 *            DS2 assignment text
	 * @return string literal
	 */
	public static String undoLiteralGenerationForAssignment(String arg) {
		// Returns the first single-quoted span, quotes included. Example: "_NEW_ tap_time('x')"
		// gives "'x'".
		int ndxStart = arg.indexOf("'");
		int ndxEnd = arg.indexOf("'", ndxStart + 1);
		return arg.substring(ndxStart, ndxEnd + 1);
	}

	/**
	 * Indicates the type of a literal (datetime, time, other).
	 */
	public enum LiteralType {
		// todo: need enum for function return type

		/** Literal is a datetime. */
		DATETIME("datetimeCompare"),

		/** Literal is a time. */
		TIME("timeCompare"),

		/** Literal is a type other than datetime or time. */
		OTHER(null);

		/** Name of function used to compare two elements of this type. */
		private final String _comparisonFunctionName;

		/**
		 * OTHER has no comparison function, so getComparisonFunctionName returns null for it.
		 */
		private LiteralType(String comparisonFunctionName) {
			_comparisonFunctionName = comparisonFunctionName;
		}

		/**
		 * Determine what type of literal the given token represents.
		 * 
		 * @param startToken
		 *            token for startNode
		 * @return type of the literal
		 */
		public static LiteralType getType(Token startToken) {
			if (startToken.getType() == ToDS2Parser.DATETIME_LITERAL) {
				return DATETIME;
			} else if (startToken.getType() == ToDS2Parser.TIME_LITERAL) {
				return TIME;
			}
			return OTHER;
		}

		/**
		 * Get the name of the function to use for comparison of two elements of
		 * this type.<br>
		 * For example, to compare two of the target element, they can be passed
		 * to this function along with the operator:<br>
		 * 
		 * 
		 * <pre>
		 * datetimeCompare('30DEC2013', '=', '31DEC2013')
		 * </pre>
		 * 
		 * @return the name of the function to use for comparison of two elements
		 *         of this type; <code>null</code> if this type is generic -
		 *         neither date nor time
		 */
		public String getComparisonFunctionName() {
			return _comparisonFunctionName;
		}
	}

	/** Boolean operator - equal to. */
	private static String OP_EQ = "=";

	/** Boolean operator - not equal to. */
	private static String OP_NE = "^=";

	/** Boolean operator - less than. */
	private static String OP_LT = "<";

	/** Boolean operator - less than or equal to. */
	private static String OP_LE = "<=";

	/** Boolean operator - greater than. */
	private static String OP_GT = ">";

	/** Boolean operator - greater than or equal to. */
	private static String OP_GE = ">=";

	/** Boolean operator - AND. */
	private static String OP_AND = "&";

	/** Boolean operator - NOT. */
	private static String OP_NOT = "^";

	/** Reference to function lookup table. */
	private final FunctionMap _fnMap;

	/** Reference to symbol table. */
	private final SymbolTable _symTbl;

	/**
	 * Determine if the given token references a constant or variable of type
	 * datetime.
	 * 
	 * @param startToken
	 *            token for start node
	 * @param translatedValue
	 *            translated text corresponding to the token's value; used for
	 *            constant reference lookup
	 * @return <code>true</code> if the given token is identifier and
	 *         corresponding variable is of type datetime; <code>false</code> if
	 *         not identifier or variable is not of type datetime
	 */
	private boolean usesDatetimeVariable(Token startToken, String translatedValue) {
		ConstVariableInterface constVar = null;
		if (startToken.getType() == ToDS2Parser.ID) {
			// Variables are looked up by the translated text, while usesFnCall looks up function
			// names by the raw token text.
			constVar = _symTbl.findConstReference(translatedValue, true);
		}

		return (null != constVar) ? constVar.getType() == DataTypes.DATETIME : false;
	}

	/**
	 * Determine if the given token references a function call with a return
	 * value of the given type.
	 * 
	 * @param startToken
	 *            token for start node
	 * @param returnType
	 *            data type of expected return value
	 * @return <code>true</code> if the given token is identifier and
	 *         corresponding function returns the given type; <code>false</code>
	 *         if not identifier or function does not return that type
	 */

	private boolean usesFnCall(Token startToken, ParseTreeType returnType) {

		FunctionMap.AbstractEntry entry = null;
		if (startToken.getType() == ToDS2Parser.ID) {
			entry = _fnMap.findEntry(startToken.getText());
		}

		return (null != entry) ? entry._returnType == returnType : false;
	}

	/**
	 * @param leftArg
	 *            expression for left operand
	 * @param leftStartToken
	 *            token associated with leftArg (for type argument)
	 * @param rightArg
	 *            expression for right operand
	 * @param rightStartToken
	 *            token associated with rightArg (for type argument)
	 * @param op
	 *            operator
	 * @return DS2 expression for a standard comparison operation
	 */
	public String generateStandardComparison(String leftArg, Token leftStartToken, String rightArg,
			Token rightStartToken, String op) {
		// If either operand is a literal of type X, then entire expression is
		// of
		// type X. For example, if the datetime literal appears on the left or
		// the
		// right, we wouldn't expect to see that in the parse tree and resulting
		// generated DS2 expression if it weren't part of a datetime comparision
		// expression.

		LiteralType leftType = LiteralType.getType(leftStartToken);
		LiteralType rightType = LiteralType.getType(rightStartToken);

		boolean leftIsNull = leftArg.equalsIgnoreCase(KWD_NULL);
		boolean rightIsNull = rightArg.equalsIgnoreCase(KWD_NULL);

		boolean usesDatetimeVariable = false;
		// Lookups are skipped when either side is the NULL keyword, so a NULL test never routes to
		// datetimeCompare or timeCompare through a variable or function. A datetime or time
		// literal token on the other side still does.
		if (!leftIsNull && !rightIsNull) {
			usesDatetimeVariable = usesDatetimeVariable(leftStartToken, leftArg);
			usesDatetimeVariable = usesDatetimeVariable || usesDatetimeVariable(rightStartToken, rightArg);
		}

		boolean usesDatetimeFnCall = false;
		if (!leftIsNull && !rightIsNull) {
			usesDatetimeFnCall = usesFnCall(leftStartToken, ParseTreeType.DATE);
			usesDatetimeFnCall = usesDatetimeFnCall || usesFnCall(rightStartToken, ParseTreeType.DATE);
		}

		boolean usesTimeFnCall = false;
		if (!leftIsNull && !rightIsNull) {
			usesTimeFnCall = usesFnCall(leftStartToken, ParseTreeType.TIME);
			usesTimeFnCall = usesTimeFnCall || usesFnCall(rightStartToken, ParseTreeType.TIME);
		}

		// If both operands are not datetime, existing behavior (generate
		// comparison)
		if ((leftType != LiteralType.DATETIME) && (rightType != LiteralType.DATETIME) && !usesDatetimeVariable
				&& !usesDatetimeFnCall) {

			// First check for time
			if ((leftType != LiteralType.TIME) && (rightType != LiteralType.TIME) && !usesTimeFnCall) {

				// Only ^= against NULL yields the negated test. Any other operator against NULL
				// produces the plain MISSING or NULL call.
				String opNot = "";
				if (op.equalsIgnoreCase(OP_NE)) {
					opNot = OP_NOT;
				}

				String ref = null;
				if (leftIsNull) {

					// This requires examination of the symbol table, in order
					// to see if the reference is a package type (datetime,
					// table or array), which is tested with NULL(), or
					// anything else, which is tested with MISSING().
					//
					// ^MISSING( x ) <= if user says x != null
					// MISSING( x ) <= if user says x == null
					return opNot
							+ DS2FormattedWriter.getMethodCall(null, getMissingFnName(rightArg, _symTbl), rightArg);
				} else if (rightIsNull) {
					return opNot
							+ DS2FormattedWriter.getMethodCall(null, getMissingFnName(leftArg, _symTbl), leftArg);
				} else {
					// The operator text is passed through unchanged, including ^=.
					return leftArg + " " + op + " " + rightArg;
				}
			} else {
				// Datetime is tested before time, so an expression that mixes both types is
				// compared as datetime.
				return generateLiteralComparison(LiteralType.TIME, leftArg, leftType, op, rightArg, rightType);
			}
		}

		else {
			return generateLiteralComparison(LiteralType.DATETIME, leftArg, leftType, op, rightArg, rightType);
		}
	}

	//
	// The Can/Does Package Types Concept
	//
	public static boolean isPackageType(Variable variable) {

		// Get the variable's type and return "true" for any/all non-scalar data
		// types (datetime, table, or any array)
		DataTypes type = variable.getType();
		// Datetime, table and any array are package types; all other scalar types are not.
		return type == DataTypes.DATETIME || type == DataTypes.TABLE || variable.isArray();
	}

	// todo: on functions -- more features -- must come from a different
	// source than the symbol table.

	/**
	 * Determine the DS2 missing function to use for the given expression.
	 * 
	 * @param argExpr
	 *            expression (eg, literal value)
	 * @param symTbl
	 *            symbol table to use in lookup
	 * @return the name of the DS2 missing function to use
	 */
	public static String getMissingFnName(String argExpr, SymbolTable symTbl) {

		// Are we trying to check for null on a function which returns a package
		// type? If so, the NULL function is used.
		int firstParenNdx = argExpr.indexOf("(");
		// First, text before the first '(' is matched against every function map entry. Any entry
		// returning an array, date, time or table whose DS2 name occurs anywhere in that text
		// selects NULL, and the first such entry wins.
		if (-1 != firstParenNdx) {
			String fnCallString = argExpr.substring(0, firstParenNdx);

			for (Iterator<FunctionMap.AbstractEntry> itFunctions = FunctionMap.iterator(); itFunctions.hasNext();) {
				FunctionMap.AbstractEntry curEntry = itFunctions.next();

				ParseTreeType returnType = curEntry.getReturnType();

				// Is the function's return value potentially a package variable
				// type...
				if ((returnType.isArray() || returnType.isDate() || returnType.isTime() || returnType.isTable())
						&& fnCallString.contains(curEntry._ds2Fn)) {
					return FN_NULL;
				}
			}
		}

		// With no symbol table, everything that is not a package-returning call is tested with
		// MISSING.
		if (null == symTbl) {
			return FN_MISSING;
		}

		// The whole expression is looked up, so anything other than a bare variable name falls
		// back to MISSING.
		Variable varRef = symTbl.findReference(argExpr, true);
		if (null == varRef) {
			return FN_MISSING;
		}

		else if (isPackageType(varRef)) {
			return FN_NULL;
		}
		return FN_MISSING;
	}

	/**
	 * Generate DS2 comparison for an extended comparison.
	 * 
	 * @param leftArg
	 *            expression for left operand
	 * @param leftStartToken
	 *            token associated with leftArg (for type argument)
	 * @param midArg
	 *            expression for middle operand
	 * @param midStartToken
	 *            token associated with midArg (for type argument)
	 * @param rightArg
	 *            expression for right operand
	 * @param rightStartToken
	 *            token associated with rightArg (for type argument)
	 * @param op
	 *            operator (LIKE, IN or BETWEEN)
	 * @param opNot
	 *            NOT keyword, if specified
	 * @return DS2 expression for an extended comparison operation
	 * @throws ArrayLiteralNotSupportedException
	 *             if the IN operand <code>rightArg</code> is an array literal
	 */
	public String generateExtendedComparison(String leftArg, Token leftStartToken, String midArg, Token midStartToken,
			String rightArg, Token rightStartToken, String op, String opNot) {

		// One of the following must be specified:
		// "operand1 LIKE operand2"
		// "operand1 IN operand2"
		// "operand1 BETWEEN operand2 AND operand3"
		//
		// opNot indicates whether the NOT keyword is also expressed; it is
		// optional for all forms of the extended comparison expression.

		if (op.equalsIgnoreCase("LIKE")) {
			// LIKE is emitted in its original word order: left, NOT, LIKE, pattern.
			return DS2FormattedWriter.delimit(new String[] { leftArg, opNot, op, rightArg }, " ");
		} else if (op.equalsIgnoreCase("IN")) {

			// todo: what about this? => gender in { 'male' 'female' };
			if (rightArg.startsWith("{")) {
				throw new ArrayLiteralNotSupportedException("IN operator");
			}

			// For IN and BETWEEN, any non-null NOT text becomes the DS2 operator ^. LIKE keeps
			// opNot exactly as given.
			if (null != opNot) {
				opNot = OP_NOT;
			}

			// "x IN arr" becomes arr.contains(x), prefixed by ^ when negated.
			return DS2FormattedWriter.delimit(
					new String[] { opNot, DS2FormattedWriter.getMethodCall(rightArg, "contains", leftArg) }, " ");
		} else if (op.equalsIgnoreCase("BETWEEN")) {

			if (null != opNot) {
				opNot = OP_NOT;
			}

			LiteralType leftType = LiteralType.getType(leftStartToken);
			LiteralType midType = LiteralType.getType(midStartToken);
			LiteralType rightType = LiteralType.getType(rightStartToken);

			boolean usesDatetimeLiteral = (leftType == LiteralType.DATETIME) || (midType == LiteralType.DATETIME)
					|| (rightType == LiteralType.DATETIME);
			boolean usesTimeLiteral = (leftType == LiteralType.TIME) || (midType == LiteralType.TIME)
					|| (rightType == LiteralType.TIME);

			boolean usesDatetimeVariable = usesDatetimeVariable(leftStartToken, leftArg)
					|| usesDatetimeVariable(midStartToken, midArg) || usesDatetimeVariable(rightStartToken, rightArg);

			boolean usesDatetimeFnCall = usesFnCall(leftStartToken, ParseTreeType.DATE)
					|| usesFnCall(midStartToken, ParseTreeType.DATE) || usesFnCall(rightStartToken, ParseTreeType.DATE);

			boolean usesTimeFnCall = usesFnCall(leftStartToken, ParseTreeType.TIME)
					|| usesFnCall(midStartToken, ParseTreeType.TIME) || usesFnCall(rightStartToken, ParseTreeType.TIME);

			// Datetime again takes precedence over time. Time variables are not detected here,
			// only time literals and time-returning functions.
			if (usesDatetimeLiteral || usesDatetimeVariable || usesDatetimeFnCall) {
				return generateBetweenLiteralComparison(LiteralType.DATETIME, leftArg, leftType, midArg, midType,
						rightArg, rightType, opNot);

			} else if (usesTimeLiteral || usesTimeFnCall) {
				return generateBetweenLiteralComparison(LiteralType.TIME, leftArg, leftType, midArg, midType, rightArg,
						rightType, opNot);

			} else {
				// "a BETWEEN b AND c" becomes "( a >= b & a <= c )", so the left operand's text
				// appears twice.
				return DS2FormattedWriter.delimit(new String[] { opNot, "(", leftArg, OP_GE, midArg, OP_AND, leftArg, OP_LE, rightArg, ")" }, " ");
			}
		} else {
			throw new RDMAssertionException("Invalid extended comparison - must be LIKE, IN or BETWEEN"); // Internal error.
		}
	}

	/**
	 * Override generation of a specific BETWEEN expression if the expression
	 * uses a specific type of literal.
	 * 
	 * @param targetType
	 *            literal type whose comparison function is used
	 * @param leftArg
	 *            DS2 text for left-most operand
	 * @param leftType
	 *            data type of left operand
	 * @param midArg
	 *            DS2 text for middle operand
	 * @param midType
	 *            data type of middle operand
	 * @param rightArg
	 *            DS2 text for right-most operand
	 * @param rightType
	 *            data type of right operand
	 * @return DS2 text to use for the given BETWEEN expression
	 */
	private static String generateBetweenLiteralComparison(LiteralType targetType, String leftArg, LiteralType leftType,
			String midArg, LiteralType midType, String rightArg, LiteralType rightType, String opNot) {

		// Only operands whose own token is a literal of the target type are unwrapped back to
		// their quoted text. Other operands are passed as expressions.
		if (leftType == targetType) {
			leftArg = undoLiteralGenerationForAssignment(leftArg);
		}

		if (midType == targetType) {
			midArg = undoLiteralGenerationForAssignment(midArg);
		}

		if (rightType == targetType) {
			rightArg = undoLiteralGenerationForAssignment(rightArg);
		}

		// Two calls on the datetime utilities package variable are joined with &, with operators
		// passed quoted: the >= call against the middle operand and the <= call against the right
		// operand.
		return (null != opNot ? opNot + " " : "") + "(" + DS2FormattedWriter.getMethodCall(DS2Constants.PKGVAR_DATETIME_UTILITIES.getVarName(),
				targetType.getComparisonFunctionName(), leftArg, squote(OP_GE), midArg) + " " + OP_AND + " "
				+ DS2FormattedWriter.getMethodCall(DS2Constants.PKGVAR_DATETIME_UTILITIES.getVarName(),
						targetType.getComparisonFunctionName(), leftArg, squote(OP_LE), rightArg)
				+ ")";
	}

	/**
	 * Put single quotes around the given input string.
	 * 
	 * @return the given string with single quotes
	 */
	private static String squote(String input) {
		return "'" + input + "'";
	}

	/**
	 * Override generation of a specific expression if the expression uses a
	 * specific type of literal.
	 * 
	 * @param targetType
	 *            literal type whose comparison function is used
	 * @param lhs
	 *            DS2 text for left-hand operand
	 * @param lhsType
	 *            data type of left-hand operand
	 * @param op
	 *            operator
	 * @param rhs
	 *            DS2 text for right-hand operand
	 * @param rhsType
	 *            data type of right-hand operand
	 * @return DS2 text to use for the given expression
	 */
	public static String generateLiteralComparison(LiteralType targetType, String lhs, LiteralType lhsType, String op,
			String rhs, LiteralType rhsType) {
		// Produces, for example, datetimeCompare(lhs, '=', rhs) on the datetime utilities package
		// variable, with literal operands reduced to their quoted text.
		if (lhsType == targetType) {
			lhs = undoLiteralGenerationForAssignment(lhs);
		}

		if (rhsType == targetType) {
			rhs = undoLiteralGenerationForAssignment(rhs);
		}
		return DS2FormattedWriter.getMethodCall(DS2Constants.PKGVAR_DATETIME_UTILITIES.getVarName(),
				targetType.getComparisonFunctionName(), lhs, squote(op), rhs);
	}

	/**
	 * Generate DS2 assignment statement. See {@link DS2FormattedWriter} for the
	 * formatting rules used.
	 * 
	 * @param exprList
	 *            expressions of a (possibly chained) assignment, left to right
	 * @return DS2 assignment value for expressions
	 */
	public String generateAssignment(List<String> exprList) {
		if (exprList.size() > 1) {
			ByteArrayOutputStream ostrm = new ByteArrayOutputStream();
			DS2FormattedWriter writer = new DS2FormattedWriter(ostrm);

			// If we see a list of expressions like this: a=b=c=d, the order of
			// evaluation is important. The right-most expression must be
			// evaluated first; then the second from right; and so on.
			//
			// Starting with the last pair of the list, work backwards,
			// generating statements as we go.
			for (int ndx = exprList.size() - 1; ndx != 0; ndx--) {
				// Pairs are taken right to left, so a=b=c emits "b = c" before "a = b". Element
				// ndx-1 is always the target and ndx the value.
				String lhs = exprList.get(ndx - 1);
				String rhs = exprList.get(ndx);

				// Case-insensitive search for the ".get(" array accessor
				String arrayNdxExpr = null;
				// The search is done on lower-cased text, so ".GET(" also matches. Example:
				// "arr.get(i+1)" gives lhs "arr" and index "i+1".
				String marker = ".get(";
				int markerNdx = lhs.toLowerCase().indexOf(marker);
				if (-1 != markerNdx) {
					// Using the last ')' keeps nested calls in the index, so "arr.get(f(i))" gives
					// "f(i)".
					arrayNdxExpr = lhs.substring(markerNdx + marker.length(), lhs.lastIndexOf(")"));
					lhs = lhs.substring(0, markerNdx);
				}

				if (null != arrayNdxExpr) {

					// The typed getter is chosen from the type of lhs, which by now has been
					// stripped of its ".get(...)" index.
					if (rhs.contains(FunctionMap.ROW_COLUMN_GET._ds2Fn + "(")) {
						rhs = translateRowColumnGetForAssignment(lhs, rhs);
					}

					// Writing out array setter
					writeArrayAddMethodCall(writer, lhs, arrayNdxExpr, rhs);
				} else {
					// In DS2, a package variable cannot simply be assigned
					// from another one; this requires decode(encode()).

					// If the left-hand value is a variable and the right-hand
					// value is a variable
					if (_symTbl.contains(lhs) && _symTbl.contains(rhs)) {

						// This branch applies only when both sides are plain symbol-table names.
						// The type of the left-hand variable decides how the value is copied.
						Variable lhsVar = _symTbl.getReference(lhs);

						// Package types are copied via encode/decode
						if (isPackageType(lhsVar)) {
							writer.writeMethodCall(lhs, "decode", DS2FormattedWriter.getMethodCall(rhs, "encode"));
						} else {
							writer.writeAssignment(lhs, rhs);
						}
					}

					// Array literal on the rhs - eg:
					// SET arr = {1,2,3}
					// each value is added to the lhs array
					else if (rhs.startsWith("{")) {

						// Each element is appended to lhs with add or addNull; this code writes no
						// statement that clears lhs first.
						List<String> arrayValues = translate1dArrayLiteral(rhs);
						for (String curValue : arrayValues) {
							writeArrayAddMethodCall(writer, lhs, curValue);
						}
					}

					else if (rhs.contains(FunctionMap.ROW_COLUMN_GET._ds2Fn + "(")) {
						// Only the first matching branch applies. Row column get is tested before
						// column data get.
						rhs = translateRowColumnGetForAssignment(lhs, rhs);
						writer.writeAssignment(lhs, rhs);
					}

					else if (rhs.contains(FunctionMap.COLUMN_DATA_GET._ds2Fn + "(")) {
						translateColumnDataGetForAssignment(writer, lhs, rhs);
					}

					// Default base behavior
					else {
						writer.writeAssignment(lhs, rhs);
					}
				}
			}

			// Drops the last character the writer emitted after the final statement. The guard
			// covers the case where nothing was written, such as an empty array literal.
			StringBuilder retVal = new StringBuilder(ostrm.toString());
			int originalLength = retVal.length();
			if (originalLength > 0) {
				retVal.setLength(originalLength - 1);
			}
			return retVal.toString();
		} else {
			// A single expression is returned as is. An empty list throws
			// IndexOutOfBoundsException here.
			return exprList.get(0);
		}
	}

	/**
	 * Replace a SQLScript row column get function call with the typed DS2
	 * getter matching the destination variable's type.
	 * 
	 * @param lhs
	 *            destination variable reference
	 * @param rhs
	 *            the expression containing the function call to translate
	 * @return translated expression
	 */
	private String translateRowColumnGetForAssignment(String lhs, String rhs) {
		String newFnName = "get" + getTypeString(lhs);

		// replaceAll treats the function name as a regular expression and replaces every
		// occurrence in rhs.
		return rhs.replaceAll(FunctionMap.ROW_COLUMN_GET._ds2Fn, newFnName);
	}

	private void translateColumnDataGetForAssignment(DS2FormattedWriter writer, String lhs, String rhs) {
		// Column data get becomes a setData call on lhs rather than an assignment.
		rhs = rhs.replaceAll(FunctionMap.COLUMN_DATA_GET._ds2Fn, "columnDataGet");
		writer.writeMethodCall(lhs, "setData", rhs);
	}

	/**
	 * Get the type of the given destination variable reference and return a
	 * string representing it.
	 * 
	 * @param varName
	 *            destination variable - lhs of a SQLScript assignment.
	 * @return string representing the data type
	 */
	private String getTypeString(String varName) {

		// varName must resolve in the symbol table. The DataTypes name is appended to "get" to
		// form the getter name.
		Variable destVar = _symTbl.getReference(varName);
		return destVar.getType().toString();
	}

	/**
	 * Generate a DS2 RETURN statement for the given expression; an array
	 * literal is first filled into a temporary array.
	 * 
	 * @param input
	 *            returned expression or array literal
	 * @return translated code
	 */
	public static String translateReturnStatement(String input) {

		ByteArrayOutputStream ostrm = new ByteArrayOutputStream();
		DS2FormattedWriter writer = new DS2FormattedWriter(ostrm);

		// An array literal is copied into a temporary ANY_A array named retVal inside its own
		// block, then that array is returned.
		if (input.startsWith("{")) {
			// todo: Can't assume it's one dimensional.
			// Need to get a list of lists, if it really
			// is 2-dimensional.
			List<String> listValues = translate1dArrayLiteral(input);

			// Generate code to fill in an array.
			String tempVarName = "retVal";

			writer.writeBlockBegin();

			writer.writeDeclaration(DataTypeMapping.ANY_A, tempVarName);

			for (String curVal : listValues) {
				writeArrayAddMethodCall(writer, tempVarName, curVal);
			}
			writer.writeStatement("RETURN", tempVarName);
			writer.writeBlockEnd();
		} else {
			// Simple case
			writer.writeStatement("RETURN", input);
		}

		return ostrm.toString();
	}

	/**
	 * Get a list of tokens from the given array literal.
	 * 
	 * @param input
	 *            input array literal
	 * @return list of tokens in the array literal
	 */
	public static List<Object> translateArrayLiteral(String input) {

		StringReader reader = new StringReader(input);
		return getListElements(reader, ArrayLiteralState.Start);
	}

	/**
	 * Get a list of tokens from the given 1-dimensional array literal.
	 * 
	 * @param input
	 *            input array literal
	 * @return list of tokens in the array literal
	 */
	public static List<String> translate1dArrayLiteral(String input) {

		List<String> retVal = new ArrayList<String>();
		StringReader reader = new StringReader(input);
		List<Object> objList = getListElements(reader, ArrayLiteralState.Start);
		for (Object curObj : objList) {
			// Any nested list rejects the whole literal; elements are returned in source order.
			if (curObj instanceof List<?>) {
				throw new RDMAssertionException("1-dimensional array literal expected, multi-dimensional literal found.");
			} else {
				retVal.add((String) curObj);
			}
		}
		return retVal;
	}

	/**
	 * Get a list of tokens from the given 2-dimensional array literal.
	 * 
	 * @param input
	 *            input array literal
	 * @return list of tokens in the array literal
	 */
	public static List<List<String>> translate2dArrayLiteral(String input) {

		List<List<String>> retVal = new ArrayList<List<String>>();
		StringReader reader = new StringReader(input);
		List<Object> objList = getListElements(reader, ArrayLiteralState.Start);
		for (Object curObj : objList) {
			// Every top-level element must be a list of scalars; a scalar at the top level or a
			// third level throws.
			if (curObj instanceof List<?>) {
				List<Object> curList = (List<Object>) curObj;
				for (Object subObj : curList) {
					if (subObj instanceof String) {
						// scalar element, as expected
					} else {
						// Hmm that's a 3rd dimension or heading in that
						// direction!
						throw new RDMAssertionException("2-dimensional array literal expected, multi-dimensional literal found.");
					}
				}

				retVal.add((List<String>) curObj);
			} else {
				throw new RDMAssertionException("2-dimensional array literal expected, 1-dimensional literal found.");
			}
		}
		return retVal;
	}

	private enum ArrayLiteralState {
		Start, InBraces, InSingleQuotes, InDoubleQuotes, InParentheses
	}

	/**
	 * Recursive scanner for brace-delimited array literals. A nested '{' starts a recursive call
	 * that shares the same reader and consumes up to its matching '}', so the caller resumes just
	 * after it. Commas split elements, and empty elements are dropped. Reaching end of input
	 * before the closing brace throws, and text after the outermost '}' is never read. Example:
	 * {1, f(2,3), {4,5}} gives ["1", "f(2,3)", ["4","5"]].
	 */
	private static List<Object> getListElements(StringReader reader, ArrayLiteralState startState) {

		StringBuilder curElement = new StringBuilder();
		List<Object> retVal = new ArrayList<Object>();
		Stack<ArrayLiteralState> stateStack = new Stack<ArrayLiteralState>();

		stateStack.push(startState);

		while (true) {
			int curInt;
			try {
				curInt = reader.read();
			}

			catch (IOException e) {
				throw new RDMAssertionException(e);
			}

			if (-1 == curInt) {
				throw new RDMAssertionException("Invalid array literal");
			}

			char curChar = (char) curInt;

			// The top of the stack decides how the current character is treated; quote and
			// parenthesis states stack up, so commas and braces inside them stay in the current
			// element.
			switch (stateStack.peek()) {
			case Start:
				if (Character.isSpaceChar(curChar)) {
					continue;
				} else if (curChar == '{') {
					stateStack.push(ArrayLiteralState.InBraces);
					continue;
				} else
					throw new RDMAssertionException("Invalid array literal");

			case InBraces:

				// An opening brace here starts an embedded array, which is
				// handled by a recursive call.

				if (curChar == '{') {

					// Found an embedded array literal, so we need to do
					// recursive processing
					retVal.add(getListElements(reader, ArrayLiteralState.InBraces));
				} else if (curChar == '}') {
					addToken(retVal, curElement);
					return retVal;
				}

				else if (curChar == '\'') {
					curElement.append(new Character(curChar).toString());

					// Next char is inside the SQS string constant, and we need
					// to make sure that if it's a brace, quote, comma, or
					// whatever, it's treated as part of the current
					// token only.
					stateStack.push(ArrayLiteralState.InSingleQuotes);
				}

				else if (curChar == '"') {
					curElement.append(new Character(curChar).toString());

					// Next char is inside the string constant, and we need to
					// make sure that if it's a brace, quote, comma, or
					// whatever, it's treated as part of the current
					// token only.
					stateStack.push(ArrayLiteralState.InDoubleQuotes);
				}

				else if (curChar == '(') {
					curElement.append(new Character(curChar).toString());

					// A parenthesized expression within an array literal is
					// treated as a single token for the purposes of parsing
					// the current array literal.
					stateStack.push(ArrayLiteralState.InParentheses);
				}

				else if (curChar == ',') {
					addToken(retVal, curElement);
				} else {
					curElement.append(new Character(curChar).toString());
				}

				break;

			case InSingleQuotes:
				curElement.append(new Character(curChar).toString());

				// A doubled quote pops on the first quote and re-enters this state on the second,
				// so 'it''s' stays a single element.
				if (curChar == '\'') {
					stateStack.pop();
				}

				break;

			case InDoubleQuotes:
				curElement.append(new Character(curChar).toString());

				if (curChar == '"') {
					stateStack.pop();
				}

				break;

			case InParentheses:

				curElement.append(new Character(curChar).toString());

				// Quotes inside parentheses are tracked too, so a ')' inside a string does not
				// close the parenthesis.
				if (curChar == '\'') {
					stateStack.push(ArrayLiteralState.InSingleQuotes);
				} else if (curChar == '"') {
					stateStack.push(ArrayLiteralState.InDoubleQuotes);
				} else if (curChar == '(') {
					stateStack.push(ArrayLiteralState.InParentheses);
				} else if (curChar == ')') {
					// Popping returns to the enclosing parenthesis or brace state. Only when every
					// parenthesis is closed can a ',' split again, so {f(1,2),3} yields "f(1,2)"
					// and "3".
					stateStack.pop();
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Add the trimmed content of the given builder to the given list, if not
	 * empty, and clear the builder.
	 * 
	 * @param tokenList
	 *            list of tokens to add to
	 * @param bldr
	 *            current token text
	 */
	private static void addToken(List<Object> tokenList, StringBuilder bldr) {
		// Surrounding whitespace is trimmed, and blank elements such as those in {1,,2} are
		// skipped. The builder is always cleared.
		String strVal = bldr.toString().trim();

		if (strVal.length() != 0) {
			tokenList.add(strVal);
		}
		bldr.setLength(0);
	}

	/**
	 * Generate DS2 declarations for the given variables and add them to the
	 * symbol table.
	 * 
	 * @param varType
	 *            declared type name
	 * @param declList
	 *            declared variables
	 * @return DS2 declaration statements
	 */
	public String generateVariableDeclaration(String varType, List<ToDS2Parser.variable_declarator_return> declList) {

		ByteArrayOutputStream ostrm = new ByteArrayOutputStream();
		DS2FormattedWriter writer = new DS2FormattedWriter(ostrm);

		for (ToDS2Parser.variable_declarator_return curDcl : declList) {

			boolean isArray = curDcl.isArray;
			String varName = curDcl.varName;

			if (isArray) {

				// The array package name embeds varType as written, for example tap_INT_array for
				// "INT".
				writer.writeStatement("DCL", "PACKAGE", "tap_" + varType + "_array", varName, "()");
			}

			else {
				if ("TABLE".equalsIgnoreCase(varType)) {
					writer.writeStatement("DCL", "PACKAGE", "tap_sqltable", varName);
				} else if  ("DATETIME".equalsIgnoreCase(varType)) {
					writer.writeStatement("DCL", "PACKAGE", "tap_datetime", varName, "()");
				} else if ("STRING".equalsIgnoreCase(varType)) {
					// Strings get a fixed length of 16384, booleans become INT, and floats become
					// DOUBLE. Any other type name is emitted verbatim.
					writer.writeStatement("DCL", "VARCHAR", "(16384)", varName);
				} else if ("BOOLEAN".equalsIgnoreCase(varType)) {
					writer.writeStatement("DCL", "INT", varName);
				} else if ("FLOAT".equalsIgnoreCase(varType)) {
					writer.writeStatement("DCL", "DOUBLE", varName);
				} else {
					writer.writeStatement("DCL", varType, varName);
				}
			}

			// todo: gather line #, column #, and original expression or
			// statement text for all symtbl entries
			_symTbl.put(new Variable(varName, ManagedObjectFactory.stringToDataTypes(varType), isArray));
		}

		// Each declarator is entered into the symbol table right after its declaration is written.
		StringBuilder buf = new StringBuilder(ostrm.toString());
		// Removes the last character the writer emitted. declList must not be empty: with no
		// output, setLength(-1) throws.
		buf.setLength(buf.length() - 1);
		return buf.toString();
	}

	public static String generateDelimitedScalarVariableReference(String refID) {
		
		// Only a double-quoted NULL, in any case, becomes the bare keyword. All other references
		// are returned unchanged.
		if (refID.equalsIgnoreCase("\"" + KWD_NULL + "\""))
		{
			return KWD_NULL;
		}
		else
		{
			return refID;
		}
	}

	/**
	 * Write "add|addNull" method call to update given object.<br>
	 * If valueExpr is NULL (case-insensitive, without quotes), writes
	 * object.addNull(); otherwise writes object.add(valueExpr).
	 * @param writer
	 *            writer used to write the code
	 * @param varName
	 *            reference to the object to be updated
	 * @param valueExpr
	 *            expression to be added to the object
	 */
	public static void writeArrayAddMethodCall(DS2FormattedWriter writer, String varName, String valueExpr) {

		// An unquoted NULL, in any case, becomes addNull. A quoted 'NULL' is added as a string
		// value.
		if (valueExpr.equalsIgnoreCase(FN_NULL)) {
			writer.writeMethodCall(varName, "addNull");
		}

		else {
			writer.writeMethodCall(varName, "add", valueExpr);
		}
	}

	/**
	 * Write "add|addNull" method call to update given object at the given index.<br>
	 * If valueExpr is NULL (case-insensitive, without quotes), writes
	 * object.addNull(ndxExpr); otherwise writes object.add(ndxExpr, valueExpr).
	 * @param writer
	 *            writer used to write the code
	 * @param varName
	 *            reference to the object to be updated
	 * @param ndxExpr
	 *            index expression
	 * @param valueExpr
	 *            expression to be added to the object
	 */
	public static void writeArrayAddMethodCall(DS2FormattedWriter writer, String varName, String ndxExpr, String valueExpr) {

		if (valueExpr.equalsIgnoreCase(FN_NULL)) {
			writer.writeMethodCall(varName, "addNull", ndxExpr);
		}

		else {
			writer.writeMethodCall(varName, "add", ndxExpr, valueExpr);
		}
	}

}
