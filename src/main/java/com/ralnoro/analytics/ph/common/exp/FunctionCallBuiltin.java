/*
 * Builds expression-tree nodes for calls to built-in functions. The static constructSelf(Token)
 * compares the token's text, ignoring case, with the FnType name of each row in functionToClass,
 * then calls the mapped class's public Token constructor by reflection. Many function types map to
 * the same node class, so setFnType stores the matched FnType on the node instead of letting the
 * class imply it, and checks it against the name the superclass holds. The FnType enum lists the
 * built-in names and, through getBaseType, records for each table summary function the plain
 * statistic it corresponds to. Function lookups use the global builtin table, not anything from
 * the parse context.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 *
 * This class defines an intermediate form for holding information about a function invocation so
 * that the function expression can be evaluated at runtime.
 *
 *
 */
public class FunctionCallBuiltin extends FunctionCall {
	/** An enumerated list of all the built in functions */
	public enum FnType {
		/**
		 * Constants declared without an argument get a null base type. constructSelf compares a
		 * call's token text with the enum name, so renaming a constant changes the spelling
		 * accepted in expressions, though case never matters.
		 */
		YEAR, MONTH, DAY, HOUR, MINUTE, SECOND, WEEKDAY, TODAY, DATETIME, INTCK, INTNX, INTFMT, MDY, QTR, YYQ, DATDIF, YRDIF, DHMS, HMS, TIME, TIMEPART, DATEPART, DIM, HBOUND, LBOUND,
		LENGTH, LENGTHC, LENGTHN, LEFT, RIGHT, TRIM, STRIP, LOWCASE, UPCASE, SUBSTR, CAT, CATS, CATT, CATX, REPEAT, REVERSE, COMPBL, COMPRESS, FIND, SCAN, COUNT, INDEX,

		// descriptive statistics
		MAX, MIN, N, RANGE,

		// Mathematical functions
		ABS, MODZ, SQRT, CEIL, FLOOR, INT, TRUNC, ROUND, EXP, LOG, LOG10, LOG2,

		// Mathematical Statistics
		MEAN, RMS, GEOMEAN, HARMEAN, STD, STDERR, CV, VAR, SUM, CSS, USS, MISSING, NMISS, SMALLEST, ORDINAL, LARGEST, MEDIAN, RANUNI, UNIFORM, RANNOR, NORMAL, IQR, MAD, FACT, COMB, PERM,
		COALESCE, COALESCEC, CHOOSEC, CHOOSEN, SKEWNESS, KURTOSIS,

		// Trigonometric
		COS, ARCOS, COSH, SIN, ARSIN, SINH, TAN, ATAN, ATAN2, TANH,

		// bitwise functions
		BAND, BOR, BXOR, BNOT, BLSHIFT, BRSHIFT,

		// Array manipulation
		ARRAYADD, ARRAYADDALL, ARRAYCONTAINS, ARRAYREMOVE, ARRAYCLEAR, ARRAYSUBLIST, ARRAYISEMPTY, ARRAYSIZE, ARRAYINDEX, ARRAYLASTINDEX, ARRAYCONTAINSALL, ARRAYREMOVEALL, ARRAYRETAINALL,
		ARRAYSORT, ARRAYBINARYSEARCH, ARRAYREVERSE, ARRAYEQUALS, ARRAYDISJOINT, ARRAYUNIQUE,

		// String pattern matching
		LIKE,

		// Conversion functions
		TOSTRING, GETCLIENTTIMEZONEID, GETSERVERTIMEZONEID, GETTIMEZONEID, GETDATEINTIMEZONE, SASDATETODATETIME, SASDATETIMETODATETIME, DATETIMETOSASDATE, DATETIMETOSASDATETIME,

		// calendar/index functions
		INTCINDEX, INTCYCLE, INTINDEX, INTSEA,

		// table column functions
		TABLECOLUMNDATAGET, TABLECOLUMNDATASET, TABLECOLUMNDELETE, TABLECOLUMNRENAME, TABLECOLUMNEXISTS, TABLECOLUMNGETTYPE,

		// table row functions
		TABLEROWFIRST, TABLEROWNEXT, TABLEROWLAST, TABLEROWPREVIOUS, TABLEROWCOLUMNGET, TABLEROWCOLUMNSET, TABLEROWDELETE, TABLEROWCOUNT,

		// table delete/select
		TABLESELECT, TABLESELECTTOPN, TABLESELECTBOTTOMN, TABLEDELETE, TABLEDELETETOPN, TABLEDELETEBOTTOMN,

		// table sort/Join
		TABLESORT, TABLEINNERJOIN,

		// table construction functions
		TABLENEW, TABLECOLUMNSADD, TABLEROWSADD, TABLEBUILD, TABLECREATESORTEDCOPY,

		// table summary functions
		TABLEMEAN(MEAN), TABLERMS(RMS), TABLEGEOMEAN(GEOMEAN), TABLEHARMEAN(HARMEAN), TABLEVAR(VAR), TABLESTD(STD), TABLESTDERR(STDERR), TABLECV(CV), TABLESUM(SUM), TABLESKEWNESS(SKEWNESS),
		/**
		 * Each TABLE summary constant passes the plain statistic it mirrors as its base type; for
		 * example, TABLEKURTOSIS carries KURTOSIS. Every base named here is declared earlier in
		 * the enum, so it is already initialized when it is passed to the constructor.
		 */
		TABLEKURTOSIS(KURTOSIS), TABLECSS(CSS), TABLEUSS(USS), TABLEMEDIAN(MEDIAN), TABLEMAD(MAD), TABLESMALLEST(SMALLEST), TABLELARGEST(LARGEST), TABLEORDINAL(ORDINAL), TABLEMAX(MAX),
		TABLEMIN(MIN), TABLEN(N), TABLENMISS(NMISS), TABLEMISSING(MISSING),

		// other conversion functions
		TOFLOAT, TOINT, TOBOOLEAN,

		// print function
		PRINT, ISPRINTLEVELENABLED, DATENEW,
		MD5, IIF;

		/**
		 * Non-null only for constants declared with an argument, which are the TABLE summary
		 * functions. Only the two constructors assign it, so it never changes after the enum is
		 * initialized.
		 */
		private FnType _baseType;

		/**
		 * Used by every constant declared without an argument, leaving its base type null.
		 */
		private FnType() {
			_baseType = null;
		}

		/**
		 * Used only by the TABLE summary constants.
		 */
		private FnType(FnType baseType) {
			_baseType = baseType;
		}

		/**
		 * Returns the mirrored statistic, for example MEDIAN for TABLEMEDIAN, or null for any
		 * constant declared without an argument, so callers must handle null.
		 */
		public FnType getBaseType() {
			return _baseType;
		}
	}

	/** The builtin type of this function */
	protected FnType _fnType;

	/**
	 * Pairs one function type with the node class that implements it. Several types may name the
	 * same class; for example, MEAN, VAR and CV all map to FnMeanVariance.
	 */
	private static class FunctionToClass {
		public FnType _type;
		public Class _class;

		FunctionToClass(FnType type, Class clazz) {
			_type = type;
			_class = clazz;
		}
	}

	/**
	 * Searched linearly by constructSelf. Each class listed must have a public constructor taking
	 * a Token and must extend FunctionCallBuiltin; otherwise construction fails when that name is
	 * parsed, not when this class loads. An FnType with no row here cannot be built by name, and
	 * constructSelf returns null for it.
	 */
	private static FunctionToClass[] functionToClass = {
			new FunctionToClass(FnType.TODAY, FnCurrentDatetime.class), new FunctionToClass(FnType.DATETIME, FnCurrentDatetime.class), new FunctionToClass(FnType.MAX, FnMinMax.class),
			new FunctionToClass(FnType.MIN, FnMinMax.class), new FunctionToClass(FnType.N, FnN.class), new FunctionToClass(FnType.MISSING, FnN.class), new FunctionToClass(FnType.NMISS, FnN.class),
			new FunctionToClass(FnType.RANGE, FnMinMax.class), new FunctionToClass(FnType.INTNX, FnIntNX.class), new FunctionToClass(FnType.CAT, OpStringNary.class),
			new FunctionToClass(FnType.CATT, OpStringNary.class), new FunctionToClass(FnType.CATS, OpStringNary.class), new FunctionToClass(FnType.CATX, OpStringNary.class),
			new FunctionToClass(FnType.FIND, FnStringFind.class), new FunctionToClass(FnType.SCAN, FnStringScan.class), new FunctionToClass(FnType.ROUND, FnRound.class),
			new FunctionToClass(FnType.MEAN, FnMeanVariance.class), new FunctionToClass(FnType.RMS, FnMeanVariance.class), new FunctionToClass(FnType.GEOMEAN, FnMeanVariance.class),
			new FunctionToClass(FnType.HARMEAN, FnMeanVariance.class), new FunctionToClass(FnType.VAR, FnMeanVariance.class), new FunctionToClass(FnType.STD, FnMeanVariance.class),
			new FunctionToClass(FnType.STDERR, FnMeanVariance.class), new FunctionToClass(FnType.CV, FnMeanVariance.class), new FunctionToClass(FnType.SUM, FnSum.class),
			new FunctionToClass(FnType.SKEWNESS, FnSkewnessKurtosis.class), new FunctionToClass(FnType.KURTOSIS, FnSkewnessKurtosis.class), new FunctionToClass(FnType.CSS, FnSum.class),
			new FunctionToClass(FnType.USS, FnSum.class), new FunctionToClass(FnType.MEDIAN, FnMedian.class), new FunctionToClass(FnType.MAD, FnMedian.class), new FunctionToClass(FnType.IQR, FnMedian.class), new FunctionToClass(FnType.SMALLEST, FnOrdinal.class),
			new FunctionToClass(FnType.LARGEST, FnOrdinal.class), new FunctionToClass(FnType.ORDINAL, FnOrdinal.class), new FunctionToClass(FnType.COALESCE, FnCoalesce.class),
			new FunctionToClass(FnType.COALESCEC, FnCoalesce.class), new FunctionToClass(FnType.CHOOSEC, FnChoose.class), new FunctionToClass(FnType.CHOOSEN, FnChoose.class),
			new FunctionToClass(FnType.COUNT, FnStringCount.class), new FunctionToClass(FnType.SUBSTR, FnSubstring.class), new FunctionToClass(FnType.INTCK, FnIntCK.class),
			new FunctionToClass(FnType.MDY, FnMDY.class), new FunctionToClass(FnType.MODZ, FnMod.class), new FunctionToClass(FnType.COMB, FnCombAndPerm.class),
			new FunctionToClass(FnType.PERM, FnCombAndPerm.class), new FunctionToClass(FnType.INDEX, FnStringIndex.class), new FunctionToClass(FnType.INTFMT, FnIntFmt.class),
			new FunctionToClass(FnType.YYQ, FnYYQ.class), new FunctionToClass(FnType.ATAN2, FnATAN2.class), new FunctionToClass(FnType.YRDIF, FnYrDif.class),
			new FunctionToClass(FnType.DATDIF, FnDateDiff.class), new FunctionToClass(FnType.BAND, OpBitwise.class), new FunctionToClass(FnType.BOR, OpBitwise.class),
			new FunctionToClass(FnType.BXOR, OpBitwise.class), new FunctionToClass(FnType.BLSHIFT, OpBitwise.class), new FunctionToClass(FnType.BRSHIFT, OpBitwise.class),
			new FunctionToClass(FnType.BNOT, OpBitwise.class), new FunctionToClass(FnType.REPEAT, FnStringRepeat.class),

			// Unary functions related to date
			new FunctionToClass(FnType.DAY, FnDateUnary.class), new FunctionToClass(FnType.MONTH, FnDateUnary.class), new FunctionToClass(FnType.YEAR, FnDateUnary.class),
			new FunctionToClass(FnType.HOUR, FnDateUnary.class), new FunctionToClass(FnType.MINUTE, FnDateUnary.class), new FunctionToClass(FnType.SECOND, FnDateUnary.class),
			new FunctionToClass(FnType.QTR, FnDateUnary.class), new FunctionToClass(FnType.WEEKDAY, FnDateUnary.class),

			new FunctionToClass(FnType.LEFT, FnStringLeft.class), new FunctionToClass(FnType.RIGHT, FnStringRight.class), new FunctionToClass(FnType.TRIM, FnStringTrim.class),
			new FunctionToClass(FnType.STRIP, FnStringStrip.class), new FunctionToClass(FnType.LOWCASE, FnStringLowercase.class), new FunctionToClass(FnType.UPCASE, FnStringUppercase.class),
			new FunctionToClass(FnType.LENGTH, FnStringLength.class), new FunctionToClass(FnType.LENGTHC, FnStringLength.class), new FunctionToClass(FnType.LENGTHN, FnStringLength.class),
			new FunctionToClass(FnType.ABS, FnAbs.class),

			// Unary math
			new FunctionToClass(FnType.SQRT, FnMathUnary.class), new FunctionToClass(FnType.CEIL, FnMathUnary.class), new FunctionToClass(FnType.FLOOR, FnMathUnary.class),
			new FunctionToClass(FnType.TRUNC, FnMathUnary.class), new FunctionToClass(FnType.INT, FnInt.class), new FunctionToClass(FnType.DIM, FnArrayBound.class),
			new FunctionToClass(FnType.HBOUND, FnArrayBound.class), new FunctionToClass(FnType.LBOUND, FnArrayBound.class), new FunctionToClass(FnType.EXP, FnMathUnary.class),
			new FunctionToClass(FnType.LOG, FnMathUnary.class), new FunctionToClass(FnType.LOG10, FnMathUnary.class), new FunctionToClass(FnType.LOG2, FnMathUnary.class),
			new FunctionToClass(FnType.COS, FnMathUnary.class), new FunctionToClass(FnType.ARCOS, FnMathUnary.class), new FunctionToClass(FnType.COSH, FnMathUnary.class),
			new FunctionToClass(FnType.SIN, FnMathUnary.class), new FunctionToClass(FnType.ARSIN, FnMathUnary.class), new FunctionToClass(FnType.SINH, FnMathUnary.class),

			new FunctionToClass(FnType.TAN, FnMathUnary.class), new FunctionToClass(FnType.ATAN, FnMathUnary.class), new FunctionToClass(FnType.TANH, FnMathUnary.class),

			new FunctionToClass(FnType.FACT, FnFactorial.class),

			new FunctionToClass(FnType.COMPBL, FnStringCompBl.class), new FunctionToClass(FnType.COMPRESS, FnStringCompress.class), new FunctionToClass(FnType.REVERSE, FnStringReverse.class),

			// Random Functions
			new FunctionToClass(FnType.RANUNI, FnRandom.class), new FunctionToClass(FnType.UNIFORM, FnRandom.class), new FunctionToClass(FnType.RANNOR, FnRandom.class),
			new FunctionToClass(FnType.NORMAL, FnRandom.class),

			new FunctionToClass(FnType.GETCLIENTTIMEZONEID, FnGetClientTimeZoneID.class), new FunctionToClass(FnType.GETSERVERTIMEZONEID, FnGetServerTimeZoneID.class),
			new FunctionToClass(FnType.GETTIMEZONEID, FnGetTimeZoneID.class),

			new FunctionToClass(FnType.ARRAYADD, FnArrayAdd.class), new FunctionToClass(FnType.ARRAYADDALL, FnArrayAddAll.class), new FunctionToClass(FnType.ARRAYINDEX, FnArrayIndex.class),
			new FunctionToClass(FnType.ARRAYCONTAINS, FnArrayContains.class), new FunctionToClass(FnType.ARRAYLASTINDEX, FnArrayIndex.class), new FunctionToClass(FnType.ARRAYREMOVE, FnArrayRemove.class),
			new FunctionToClass(FnType.ARRAYCLEAR, FnArrayClear.class), new FunctionToClass(FnType.ARRAYSUBLIST, FnArraySubList.class), new FunctionToClass(FnType.ARRAYISEMPTY, FnArrayIsEmpty.class),
			new FunctionToClass(FnType.ARRAYSIZE, FnArrayBound.class), new FunctionToClass(FnType.ARRAYCONTAINSALL, FnArrayContainsAll.class), new FunctionToClass(FnType.ARRAYREMOVEALL, FnArrayRemoveAll.class),
			new FunctionToClass(FnType.ARRAYRETAINALL, FnArrayRetainAll.class), new FunctionToClass(FnType.ARRAYSORT, FnArraySort.class), new FunctionToClass(FnType.ARRAYBINARYSEARCH, FnArrayBinarySearch.class),
			new FunctionToClass(FnType.ARRAYREVERSE, FnArrayReverse.class), new FunctionToClass(FnType.ARRAYEQUALS, FnArrayEquals.class), new FunctionToClass(FnType.ARRAYDISJOINT, FnArrayDisjoint.class),
			new FunctionToClass(FnType.ARRAYUNIQUE, FnArrayUnique.class),

			new FunctionToClass(FnType.LIKE, FnStringLike.class),

			new FunctionToClass(FnType.HMS, FnHMS.class), new FunctionToClass(FnType.TIME, FnCurrentTime.class), new FunctionToClass(FnType.TIMEPART, FnTimepart.class),
			new FunctionToClass(FnType.DATEPART, FnDatepart.class),

			new FunctionToClass(FnType.DHMS, FnDHMS.class),

			new FunctionToClass(FnType.TOSTRING, FnToString.class),
			new FunctionToClass(FnType.TOFLOAT, FnToFloat.class), new FunctionToClass(FnType.TOINT, FnToInt.class), new FunctionToClass(FnType.TOBOOLEAN, FnToBoolean.class),

			new FunctionToClass(FnType.GETDATEINTIMEZONE, FnGetDateInTimeZone.class),

			new FunctionToClass(FnType.SASDATETODATETIME, FnSASDateToDateTime.class), new FunctionToClass(FnType.SASDATETIMETODATETIME, FnSASDateTimeToDateTime.class),
			new FunctionToClass(FnType.DATETIMETOSASDATE, FnDateTimeToSASDate.class), new FunctionToClass(FnType.DATETIMETOSASDATETIME, FnDateTimeToSASDateTime.class),

			new FunctionToClass(FnType.TABLECOLUMNDATAGET, FnTableColumnDataGet.class), new FunctionToClass(FnType.TABLECOLUMNDATASET, FnTableColumnDataSet.class),
			new FunctionToClass(FnType.TABLECOLUMNDELETE, FnTableColumnDelete.class), new FunctionToClass(FnType.TABLECOLUMNRENAME, FnTableColumnRename.class),
			new FunctionToClass(FnType.TABLECOLUMNEXISTS, FnTableColumnExists.class), new FunctionToClass(FnType.TABLECOLUMNGETTYPE, FnTableColumnGetType.class),

			new FunctionToClass(FnType.TABLEROWFIRST, FnTableRowFirst.class), new FunctionToClass(FnType.TABLEROWNEXT, FnTableRowNext.class),
			new FunctionToClass(FnType.TABLEROWLAST, FnTableRowLast.class), new FunctionToClass(FnType.TABLEROWPREVIOUS, FnTableRowPrevious.class),
			new FunctionToClass(FnType.TABLEROWCOLUMNGET, FnTableRowColumnGet.class), new FunctionToClass(FnType.TABLEROWCOLUMNSET, FnTableRowColumnSet.class),
			new FunctionToClass(FnType.TABLEROWDELETE, FnTableRowDelete.class), new FunctionToClass(FnType.TABLEROWCOUNT, FnTableRowCount.class),

			new FunctionToClass(FnType.TABLESELECT, FnTableSelect.class), new FunctionToClass(FnType.TABLESELECTTOPN, FnTableSelectN.class),
			new FunctionToClass(FnType.TABLESELECTBOTTOMN, FnTableSelectN.class), new FunctionToClass(FnType.TABLEDELETE, FnTableDelete.class),
			new FunctionToClass(FnType.TABLEDELETETOPN, FnTableDeleteN.class), new FunctionToClass(FnType.TABLEDELETEBOTTOMN, FnTableDeleteN.class),

			new FunctionToClass(FnType.TABLESORT, FnTableSort.class), new FunctionToClass(FnType.TABLEINNERJOIN, FnTableInnerJoin.class),

			new FunctionToClass(FnType.TABLENEW, FnTableNew.class), new FunctionToClass(FnType.TABLECOLUMNSADD, FnTableColumnsAdd.class), new FunctionToClass(FnType.TABLEROWSADD, FnTableRowsAdd.class),
			new FunctionToClass(FnType.TABLEBUILD, FnTableBuild.class), new FunctionToClass(FnType.TABLECREATESORTEDCOPY, FnTableCreateSortedCopy.class),

			new FunctionToClass(FnType.TABLEMEAN, FnTableMeanVariance.class), new FunctionToClass(FnType.TABLERMS, FnTableMeanVariance.class),
			new FunctionToClass(FnType.TABLEGEOMEAN, FnTableMeanVariance.class), new FunctionToClass(FnType.TABLEHARMEAN, FnTableMeanVariance.class),
			new FunctionToClass(FnType.TABLEVAR, FnTableMeanVariance.class), new FunctionToClass(FnType.TABLESTD, FnTableMeanVariance.class),
			new FunctionToClass(FnType.TABLESTDERR, FnTableMeanVariance.class), new FunctionToClass(FnType.TABLECV, FnTableMeanVariance.class),
			new FunctionToClass(FnType.TABLESUM, FnTableSum.class), new FunctionToClass(FnType.TABLESKEWNESS, FnTableSkewnessKurtosis.class),
			new FunctionToClass(FnType.TABLEKURTOSIS, FnTableSkewnessKurtosis.class), new FunctionToClass(FnType.TABLECSS, FnTableSum.class),
			new FunctionToClass(FnType.TABLEUSS, FnTableSum.class), new FunctionToClass(FnType.TABLEMEDIAN, FnTableMedian.class), new FunctionToClass(FnType.TABLEMAD, FnTableMedian.class),
			new FunctionToClass(FnType.TABLESMALLEST, FnTableOrdinal.class), new FunctionToClass(FnType.TABLELARGEST, FnTableOrdinal.class), new FunctionToClass(FnType.TABLEORDINAL, FnTableOrdinal.class),
			new FunctionToClass(FnType.TABLEMAX, FnTableMinMax.class), new FunctionToClass(FnType.TABLEMIN, FnTableMinMax.class), new FunctionToClass(FnType.TABLEN, FnTableN.class),
			new FunctionToClass(FnType.TABLENMISS, FnTableN.class),

			new FunctionToClass(FnType.PRINT, FnPrint.class), new FunctionToClass(FnType.ISPRINTLEVELENABLED, FnPrintLevelEnabled.class),

			new FunctionToClass(FnType.DATENEW, FnDateNew.class), new FunctionToClass(FnType.MD5, FnMD5.class), new FunctionToClass(FnType.IIF, FnTernaryIf.class) };

	/**
	 * Constructor.
	 * 
	 * @param tok
	 *            The token for this function invocation
	 */
	public FunctionCallBuiltin(Token tok) {
		// The superclass keeps the token. setFnType later compares the function name stored there
		// with the FnType chosen from the same token text.
		super(tok);
	}

	/**
	 * Resolves functions against the single builtin table held by the ParserGlobals instance,
	 * whatever parse context is passed in.
	 */
	@Override
	protected FunctionTable getFunctionTable(ParseTreeContext cxt) {
		return ParserGlobals.getInstance().getBuiltinFunctionTable();
	}

	/**
	 * Returns a new node of the class mapped to the token's text, or null when no row's FnType
	 * name equals that text ignoring case. For example, the text "sqrt" matches the SQRT row, so a
	 * FnMathUnary is built from the token and tagged SQRT. The text "foo" runs past every row and
	 * yields null.
	 */
	protected static FunctionCall constructSelf(Token tok) {
		// Walks rows in declaration order and returns at the first match, so if two rows ever
		// shared a type the earlier one would win. The cost is linear in the number of rows.
		for (FunctionToClass curMap : functionToClass) {
			// Comparing with equalsIgnoreCase against name() means "Sqrt", "SQRT" and "sqrt" all
			// select the same row.
			if (tok.getText().equalsIgnoreCase(curMap._type.name()))
				return constructSelf(curMap._type, curMap._class, tok);
		}

		// Null, not an exception, signals that no row matched the name.
		return null;
	}

	/**
	 * Instantiates clazz through its Token constructor and tags the result with fnType. Every
	 * checked reflection failure is rethrown as an RDMAssertionException carrying only the
	 * original exception's message.
	 */
	private static FunctionCallBuiltin constructSelf(FnType fnType, Class clazz, Token tok) {
		// Constructor defined by child classes should be the Token constructor
		Constructor ctor = null;
		try {
			// getConstructor finds only public constructors, so a node class whose Token
			// constructor is protected or package-private ends up in the NoSuchMethodException
			// branch.
			ctor = clazz.getConstructor(Token.class);
		} catch (SecurityException e) {
			// Reached if a security manager refuses reflective access to the constructor.
			throw new RDMAssertionException("Unexpected error constructing function call node: " + e.getMessage());
		} catch (NoSuchMethodException e) {
			throw new RDMAssertionException("Unexpected error constructing function call node: " + e.getMessage());
		}

		// The cast below assumes the mapped class extends FunctionCallBuiltin. A class that does
		// not would raise a ClassCastException, which none of these catch clauses handle.
		FunctionCallBuiltin retVal = null;
		try {
			retVal = (FunctionCallBuiltin) ctor.newInstance(tok);
		} catch (IllegalArgumentException e) {
			throw new RDMAssertionException("Unexpected error constructing function call node: " + e.getMessage());
		} catch (InstantiationException e) {
			throw new RDMAssertionException("Unexpected error constructing function call node: " + e.getMessage());
		} catch (IllegalAccessException e) {
			throw new RDMAssertionException("Unexpected error constructing function call node: " + e.getMessage());
		} catch (InvocationTargetException e) {
			// Reached when the node class's own constructor throws; the thrown exception is
			// wrapped in e, and only e's message is passed on.
			throw new RDMAssertionException("Unexpected error constructing function call node: " + e.getMessage());
		}

		// The type is set only after the constructor returns, so a node class's constructor sees
		// _fnType as null and must not depend on it.
		retVal.setFnType(fnType);
		return retVal;
	}

	/**
	 * Stores the type, then checks that the function name kept by the superclass matches it,
	 * ignoring case. A node class whose constructor passes some other token to super would fail
	 * this check and throw.
	 */
	private void setFnType(FnType fnType) {
		_fnType = fnType;

		// sanity check
		if (!_fnName.equalsIgnoreCase(_fnType.name()))
			throw new RDMAssertionException("Faulty construction of builtin function call '" + _fnType.name() + "'");
	}

}
