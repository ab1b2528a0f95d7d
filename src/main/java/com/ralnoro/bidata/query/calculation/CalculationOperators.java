/*
 * Turns calculation operators from the query model into SAS text. Each constant carries its output
 * type and a rule for sizing string results, and constructCalculationClause turns an operation and
 * its already resolved operands into a ResolvedOperand. Most operators become one expression, such
 * as a function call, an infix chain or a NOT wrapper. cond, endswith, find-and-replace and the
 * token-index word operators instead emit whole data step statements that assign a named work
 * column. Each builder checks its operand count, records a severe error through the supplied
 * handler on a mismatch, and still returns an operand, often with empty text; constructINClause
 * and the root builder change the operand list they are given, and generated labels and temporary
 * names draw on one static counter.
 */
package com.ralnoro.bidata.query.calculation;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.abstractExpression.ExpressionOutputType;
import com.ralnoro.bidata.query.abstractExpression.OperatorInterface;
import com.ralnoro.bidata.query.abstractExpression.ResolvedOperand;
import com.ralnoro.bidata.query.filter.ExpressionHelper;
import com.ralnoro.bidata.result.postAggregate.IntervalType;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Enum of operators to be used for calculations.
 *  types: arithmetic, date arithmetic, comparison, 
 */
public enum CalculationOperators implements OperatorInterface
{

	/**
	 * Returned by getOperator for names it cannot match. It has no case in
	 * constructCalculationClause, so building it records an unknown-operator error.
	 */
	unknown                             (ExpressionOutputType.unknown, LengthCalculationDefinition.none),

	//arithmetic
	plus                                (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	minus                               (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	times                               (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	div                                 (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	neg                                 (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	min                                 (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	max                                 (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	pow                                 (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	root                                (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	abs                                 (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	intFunc                             (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	mod                                 (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	floor                               (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	ceil                                (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	round                               (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	exp                                 (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	ln                                  (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	log                                 (ExpressionOutputType.numeric, LengthCalculationDefinition.none),

	//date/time 
	now                                 (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	timepart                            (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	datepart                            (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	dhms                                (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	tmdy                                (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	mdy                                 (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	yyq                                 (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	hms                                 (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	//other date/time funcs...
	dom                                 (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	dow                                 (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	doy                                 (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	month                               (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	year                                (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	qtr                                 (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	week                                (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	hour                                (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	minute                              (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	second                              (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	//conditional
	cond                                (ExpressionOutputType.numeric, LengthCalculationDefinition.maxSecondThirdOperandLength),
	condstr                             (ExpressionOutputType.string,  LengthCalculationDefinition.maxSecondThirdOperandLength),

	//comparison
	eq                                  (ExpressionOutputType.bool, LengthCalculationDefinition.none),
	ne                                  (ExpressionOutputType.bool, LengthCalculationDefinition.none),
	in                                  (ExpressionOutputType.bool, LengthCalculationDefinition.none),
	gt                                  (ExpressionOutputType.bool, LengthCalculationDefinition.none),
	ge                                  (ExpressionOutputType.bool, LengthCalculationDefinition.none),
	lt                                  (ExpressionOutputType.bool, LengthCalculationDefinition.none),
	le                                  (ExpressionOutputType.bool, LengthCalculationDefinition.none),
	/**
	 * Sits among the comparisons but yields a number. It becomes TODAY(), with day as its inner
	 * period and alltime as its outer one.
	 */
	today                               (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	between                             (ExpressionOutputType.bool, LengthCalculationDefinition.none),
	betweenExcludingBounds              (ExpressionOutputType.bool, LengthCalculationDefinition.none),
	outsideIncludingBounds              (ExpressionOutputType.bool, LengthCalculationDefinition.none),
	outsideExcludingBounds              (ExpressionOutputType.bool, LengthCalculationDefinition.none),
	ismissing                           (ExpressionOutputType.bool, LengthCalculationDefinition.none),

	//logical
	and                                 (ExpressionOutputType.bool, LengthCalculationDefinition.none),
	or                                  (ExpressionOutputType.bool, LengthCalculationDefinition.none),
	not                                 (ExpressionOutputType.bool, LengthCalculationDefinition.none),
	
	// used for post aggregate context.
	timeframe                           (ExpressionOutputType.unknown,  LengthCalculationDefinition.none),
	aggregate                           (ExpressionOutputType.numeric,  LengthCalculationDefinition.none),

	//postaggregate totals
	aggregatedCellTotal                 (ExpressionOutputType.numeric,  LengthCalculationDefinition.none),
	aggregatedGrandTotal                (ExpressionOutputType.numeric,  LengthCalculationDefinition.none),
	aggregatedColumnTotal               (ExpressionOutputType.numeric,  LengthCalculationDefinition.none),
	aggregatedRowTotal                  (ExpressionOutputType.numeric,  LengthCalculationDefinition.none),
	aggregatedColumnSubtotal            (ExpressionOutputType.numeric,  LengthCalculationDefinition.none),
	aggregatedRowSubtotal               (ExpressionOutputType.numeric,  LengthCalculationDefinition.none),

	//place holder -- value of operand is "the operand"
	value                               (ExpressionOutputType.unknown,  LengthCalculationDefinition.none),

	//place holder -- value of operand is "the operand"
	passThrough                         (ExpressionOutputType.unknown,  LengthCalculationDefinition.none),

	//used if cast the type of operand.
	typecast                            (ExpressionOutputType.unknown,  LengthCalculationDefinition.none),

	//find from a specific position based on a parms
	findFromPosition                    (ExpressionOutputType.numeric,  LengthCalculationDefinition.none),
	
	/**
	 * Takes its result length from the first operand. It builds KREVERSE with that one operand
	 * trimmed when padded, so the result carries no trailing fill.
	 */
	reverse                             (ExpressionOutputType.string, LengthCalculationDefinition.sumFirstOperandLength),
	
	length                              (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	
	cmiss                               (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	
	intnx                               (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	
	intck                               (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	
	//Date Period Ops.
	period                              (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	periodIncludingDate                 (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	relativeperiod                      (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	partialperiod                       (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	relativepartialperiod               (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	parallelperiod                      (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	cumulativeperiod                    (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	
	//String Functions
	concatenate                         (ExpressionOutputType.string,  LengthCalculationDefinition.sumAllOperandLength),
	concatenateWithPadding              (ExpressionOutputType.string,  LengthCalculationDefinition.sumAllOperandLength),
	find                                (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	findCharacter                       (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	removeCharacters                    (ExpressionOutputType.string,  LengthCalculationDefinition.sumFirstOperandLength),
	substring                           (ExpressionOutputType.string,  LengthCalculationDefinition.sumFirstOperandLength),
	getWordAtTokenIndex                 (ExpressionOutputType.string,  LengthCalculationDefinition.sumFirstOperandLength),
	removeWordAtTokenIndex              (ExpressionOutputType.string,  LengthCalculationDefinition.sumFirstOperandLength),
	/**
	 * Sized from the first and third operands, the source string and the replacement word; the
	 * token index adds no characters.
	 */
	replaceWordAtTokenIndex             (ExpressionOutputType.string,  LengthCalculationDefinition.sumFirstThirdOperandLength),
	/**
	 * Given its own length rule instead of one of the operand-sum rules.
	 */
	findAndReplaceString                (ExpressionOutputType.string,  LengthCalculationDefinition.needSpecialProcessing),
	/**
	 * Sized from the first and fourth operands, the source and the inserted text. Dispatch builds
	 * KUPDATE from exactly four operands.
	 */
	replaceSubstringAtIndex             (ExpressionOutputType.string,  LengthCalculationDefinition.sumFirstFourthOperandLength),
	removeWhiteSpace                    (ExpressionOutputType.string,  LengthCalculationDefinition.sumFirstOperandLength),
	/**
	 * Shares the SASFormat length rule with put, and both become a two-argument PUT call.
	 */
	applySASFormat                      (ExpressionOutputType.string,  LengthCalculationDefinition.SASFormat),
	applySASInformat                    (ExpressionOutputType.numeric, LengthCalculationDefinition.none),

	//Character Functions
	kupcase                             (ExpressionOutputType.string,  LengthCalculationDefinition.sumFirstOperandLength),
	klowcase                            (ExpressionOutputType.string,  LengthCalculationDefinition.sumFirstOperandLength),
	kstrcat                             (ExpressionOutputType.string,  LengthCalculationDefinition.sumAllOperandLength),
	kstrip                              (ExpressionOutputType.string,  LengthCalculationDefinition.sumFirstOperandLength),
	ktrim                               (ExpressionOutputType.string,  LengthCalculationDefinition.sumFirstOperandLength),
	tranwrd                             (ExpressionOutputType.string,  LengthCalculationDefinition.none),
	kreverse                            (ExpressionOutputType.string,  LengthCalculationDefinition.sumFirstOperandLength),
	/**
	 * input, kleft and kright have no case in the dispatch switch, so constructing any of them
	 * records an unknown-operator error.
	 */
	input                               (ExpressionOutputType.unknown, LengthCalculationDefinition.none),
	kleft                               (ExpressionOutputType.string,  LengthCalculationDefinition.sumFirstOperandLength),
	kright                              (ExpressionOutputType.string,  LengthCalculationDefinition.sumFirstOperandLength),
	kscan                               (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	put                                 (ExpressionOutputType.string,  LengthCalculationDefinition.SASFormat),
	kindex                              (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	kindexc                             (ExpressionOutputType.numeric, LengthCalculationDefinition.none), 
	kcompress                           (ExpressionOutputType.string,  LengthCalculationDefinition.sumFirstOperandLength),
	ksubstr                             (ExpressionOutputType.string,  LengthCalculationDefinition.sumFirstOperandLength),
	klength                             (ExpressionOutputType.numeric, LengthCalculationDefinition.none),
	kupdate                             (ExpressionOutputType.string,  LengthCalculationDefinition.sumFirstFourthOperandLength),
	urlencode                           (ExpressionOutputType.string,  LengthCalculationDefinition.none),
	urldecode                           (ExpressionOutputType.string,  LengthCalculationDefinition.sumFirstOperandLength),

	//Does Not Equal Operators
	notcontains                         (ExpressionOutputType.bool, LengthCalculationDefinition.none),
	notin                               (ExpressionOutputType.bool, LengthCalculationDefinition.none),
	notmissing                          (ExpressionOutputType.bool, LengthCalculationDefinition.none),

	//String Match Operators
	beginswith                          (ExpressionOutputType.bool, LengthCalculationDefinition.none),
	endswith                            (ExpressionOutputType.bool, LengthCalculationDefinition.none),
	contains                            (ExpressionOutputType.bool, LengthCalculationDefinition.none),

	//Null Operators
	isnotmissing                        (ExpressionOutputType.bool, LengthCalculationDefinition.none),
	isnotnull                           (ExpressionOutputType.bool, LengthCalculationDefinition.none),
	isnull                              (ExpressionOutputType.bool, LengthCalculationDefinition.none),

	//Case and trim Operators
	upper                               (ExpressionOutputType.string,  LengthCalculationDefinition.sumFirstOperandLength),
	lower                               (ExpressionOutputType.string,  LengthCalculationDefinition.sumFirstOperandLength),
	trim                                (ExpressionOutputType.string,  LengthCalculationDefinition.sumFirstOperandLength),

	//Used for post filtering
	filterMatchesNothing                (ExpressionOutputType.bool, LengthCalculationDefinition.none),
	filterMatchesEverything             (ExpressionOutputType.bool, LengthCalculationDefinition.none);

	//General Purpose 
	static int counter = 0;

	//General Purpose
	static String makeUniqueName(String prefix) {
		String result = prefix + ++counter;
		return result;
	}

	// enum for Remove White Space
	public enum RemoveWhiteSpaceFirstParm {

		/**
		 * Each mode pairs the text expected in the operation's second operand with a SAS function
		 * name and a single-blank string operand. constructRemoveWhiteSpace takes the function
		 * from getSASFunction in the ALL, TRAILING and LEADING_AND_TRAILING branches, and only ALL
		 * uses getToOperand, as the set of characters KCOMPRESS removes.
		 */
		ALL                 ("ALL", "KCOMPRESS", ResolvedOperand.createSASClause("' '", ResolvedOperand.ResultType.string, false)),
		LEADING             ("LEADING", "KLEFT", ResolvedOperand.createSASClause("' '", ResolvedOperand.ResultType.string, false)),
		TRAILING            ("TRAILING", "KTRIM", ResolvedOperand.createSASClause("' '", ResolvedOperand.ResultType.string, false)),
		LEADING_AND_TRAILING("LEADING_AND_TRAILING", "KSTRIP", ResolvedOperand.createSASClause("' '", ResolvedOperand.ResultType.string, false));

		private String _expressionValue;
		private String _sasFunction;
		private ResolvedOperand _toOperand;

		RemoveWhiteSpaceFirstParm(String expressionValue, String sasFunction, ResolvedOperand operand)
		{
			_expressionValue = expressionValue;
			_sasFunction = sasFunction;
			_toOperand = operand;
		}
		public ResolvedOperand getToOperand() { return _toOperand; }
		public String getSASFunction() { return _sasFunction; }
		public String getExpressionValue() { return _expressionValue; }
	}

	// enum for Find and Replace
	public enum FindAndReplaceStringParm {

		/**
		 * Selects which matches constructFindAndReplaceString replaces. The fourth operand's
		 * parameter text must equal one of these values exactly, case included.
		 */
		ALL                 ("ALL"),
		FIRST               ("FIRST"),
		LAST                ("LAST");

		private String _expressionValue;

		FindAndReplaceStringParm(String expressionValue)
		{
			_expressionValue = expressionValue;
		}
		public String getExpressionValue() { return _expressionValue; }
	}

	//used for setting the default out of of the function request.
	public static CalculationOperators discernOperatorTypeDefaultValue(String expression){
		//default operator type
		for(CalculationOperators operator : CalculationOperators.values()){
			// Matches the constant name ignoring case. Unlike getOperator there is no int alias,
			// and a name that matches nothing, or a null expression, yields value rather than
			// unknown.
			if (operator.toString().equalsIgnoreCase(expression)) {
				return operator;
			}
		}

		return CalculationOperators.value;
	}

	/**
	 * Each constant sets its output type and string-length rule at declaration; nothing else in
	 * the enum assigns these fields.
	 */
	CalculationOperators(ExpressionOutputType outputType, LengthCalculationDefinition lengthCalculationDefinition){
		_expressionOutputType = outputType;
		_lengthCalculationDefinition = lengthCalculationDefinition;
	}

	public ExpressionOutputType getExpressionOutputType() {
		return _expressionOutputType;
	}

	/**
	 * Reported through getExpressionOutputType. The constants above use unknown, numeric, string
	 * and bool.
	 */
	private ExpressionOutputType _expressionOutputType;
	/**
	 * Read through getLengthCalculationDefintion to size string results, for example
	 * sumAllOperandLength for concatenation.
	 */
	private LengthCalculationDefinition _lengthCalculationDefinition;

	/**
	 * Gives the smallest unit a date or time operator's value resolves to, for example second for
	 * now and quarter for yyq. Every operator without a case, including all arithmetic and string
	 * operators, keeps the initial unknown.
	 */
	public static IntervalType getInnerPeriodOnOperator(CalculationOperators operator) {


		IntervalType periodType = IntervalType.unknown;

		switch(operator) {

		case today:
			periodType =  IntervalType.day;
			break;

		case now:
			periodType =  IntervalType.second;
			break;

		case timepart:
			periodType =  IntervalType.second;
			break;

		case datepart:
			periodType =  IntervalType.day;
			break;
		case dhms:

			periodType =  IntervalType.second;
			break;
		case tmdy:

			periodType =  IntervalType.second;
			break;
		case mdy:

			periodType =  IntervalType.day;
			break;	

		case yyq:
			periodType =  IntervalType.quarter;
			break;

		case dom:
			periodType =  IntervalType.day;
			break;

		case dow:
			periodType =  IntervalType.day;
			break;

		case doy:
			periodType =  IntervalType.day;
			break;

		case year:
			periodType =  IntervalType.year;
			break;

		case qtr:
			periodType =  IntervalType.quarter;
			break;

		case month:
			periodType =  IntervalType.month;
			break;

		case week:
			periodType =  IntervalType.week;
			break;

		case hour:
			periodType =  IntervalType.hour;
			break;	

		case minute:
			periodType =  IntervalType.minute;
			break;	
		case second:
			periodType =  IntervalType.second;
			break;

		}

		return periodType;
	}

	/**
	 * Given a date/time operator, determine the outer period its value falls within. For example,
	 * dow falls within week, and month falls within year.
	 * 
	 * An alltime result indicates the calc takes place at an alltime level
	 */
	public static IntervalType getOuterPeriodOnOperator(CalculationOperators operator) {

		// Starts from unknown, so operators without a case report unknown. Combined with the inner
		// period, doy gives day within year, so a value of 32 means day 32 of its year; today, now
		// and whole dates report alltime.
		IntervalType periodType = IntervalType.unknown;

		switch(operator) {

		case today:
		case now:
			periodType =  IntervalType.alltime;
			break;

		case timepart:
			periodType =  IntervalType.day;
			break;


		case datepart:
			periodType =  IntervalType.alltime;
			break;
		case dhms:
			periodType =  IntervalType.alltime;
			break;
		case tmdy:
			periodType =  IntervalType.alltime;
			break;
		case mdy:
			periodType =  IntervalType.alltime;
			break;	

		case yyq:
			periodType =  IntervalType.alltime;
			break;


		case dom:
			periodType =  IntervalType.month;
			break;

		case dow:
			periodType =  IntervalType.week;
			break;

		case doy:
			periodType =  IntervalType.year;
			break;






		case year:
			periodType =  IntervalType.alltime;
			break;

		case qtr:
			periodType =  IntervalType.year;
			break;

		case month:
			periodType =  IntervalType.year;
			break;

		case week:
			periodType =  IntervalType.year;
			break;

		case hour:
			periodType =  IntervalType.day;
			break;	

		case minute:
			periodType =  IntervalType.hour;
			break;	
		case second:
			periodType =  IntervalType.minute;
			break;

		}

		return periodType; 
	}

	/**
	 * Accepts any letter case, so PLUS and Int both give true. The alias int is checked only after
	 * no constant matched, and null returns false.
	 */
	public static boolean isFunctionOperator(String testValue) {
		boolean result = false;
		if (testValue != null) {
			//put it to lowercase
			testValue = testValue.toLowerCase();
			for(CalculationOperators operator : values()) {
				if (operator.toString().toLowerCase().equals(testValue)) {
					return true;
				}
			}
			if (EqualsUtil.areEquals(testValue, "int")) {
				return true; //supporting the int function, which is sign(x)*floor(abs(x))
			}
		}
		return result;

	}

	/**
	 * Resolves a name the same way as isFunctionOperator, returning intFunc for the alias int and
	 * unknown for null or any unmatched name.
	 */
	public static CalculationOperators getOperator(String testValue) {

		if (testValue != null) {
			//put it to lowercase
			testValue = testValue.toLowerCase();
			for(CalculationOperators operator : values()) {
				if (operator.toString().toLowerCase().equals(testValue)) {
					return operator;
				}
			}
			if (EqualsUtil.areEquals(testValue, "int")) {
				return intFunc; //supporting the int function, which is sign(x)*floor(abs(x))
			} 
		}
		return unknown;
	}

	/**
	 * Given a model operator, and a set of resolved operands, construct a sas calculated clause
	 * that implements the function.
	 */
	public static ResolvedOperand constructCalculationClause(CalculationOperation operation,
			List<ResolvedOperand> resolvedOperands,
			String workColumnName,
			DataErrorHandlerInterface dataErrorHandler) {
		// Starts as an unknown operand with empty text, which is returned when the operator is
		// null. The cast requires the operation's operator to be a CalculationOperators constant;
		// any other OperatorInterface throws ClassCastException.
		ResolvedOperand resolvedOperand = ResolvedOperand.createUnknown("");
		CalculationOperators operator =
				(CalculationOperators)(operation.getOperator());
		if (operator != null) {

			// Each case picks a builder and the SAS function or symbol it wraps. Several model
			// names map to differently named functions, for example dom to DAY, dow to WEEKDAY, ln
			// to LOG, length to KLENGTH and applySASInformat to INPUTN.
			switch(operator) {
			case today:
				resolvedOperand=
						constructZeroOperandFunctionClause("TODAY",
								ResolvedOperand.ResultType.unknown,
								resolvedOperands,
								dataErrorHandler);
				break;
			case now:
				resolvedOperand=
						constructZeroOperandFunctionClause("DATETIME",
								ResolvedOperand.ResultType.unknown,
								resolvedOperands,
								dataErrorHandler);
				break;
			case timepart:
				resolvedOperand=
						constructOneOperandFunctionClause("TIMEPART",
								ResolvedOperand.ResultType.unknown,
								resolvedOperands,
								dataErrorHandler);
				break;
			case datepart:

				resolvedOperand=
						constructOneOperandFunctionClause("DATEPART",
								ResolvedOperand.ResultType.unknown,
								resolvedOperands,
								dataErrorHandler);
				break;
			case dhms:
				resolvedOperand=
						constructFourOperandFunctionClause("DHMS",
								ResolvedOperand.ResultType.unknown,
								resolvedOperands,
								dataErrorHandler);
				break;
			case tmdy:
				resolvedOperand=
						constructTMDYClause(resolvedOperands, dataErrorHandler);
				break;
			case mdy:
				resolvedOperand=
						constructThreeOperandFunctionClause("MDY",
								ResolvedOperand.ResultType.unknown,
								resolvedOperands,
								dataErrorHandler);
				break;	
			case yyq:
				resolvedOperand=
						constructTwoOperandFunctionClause("YYQ",
								ResolvedOperand.ResultType.unknown,
								resolvedOperands,
								dataErrorHandler);
				break;
			case dom:
				resolvedOperand=
						constructOneOperandFunctionClause("DAY",
								ResolvedOperand.ResultType.unknown,
								resolvedOperands,
								dataErrorHandler);
				break;
			case dow:
				resolvedOperand=
						constructOneOperandFunctionClause("WEEKDAY",
								ResolvedOperand.ResultType.unknown,
								resolvedOperands,
								dataErrorHandler);
				break;
			case doy:
				// doy and week have their own builders because their SAS text is more than one
				// plain call with the operands.
				resolvedOperand=
						constructDOYFunctionClause(resolvedOperands, dataErrorHandler);
				break;
			case year:
				resolvedOperand=
						constructOneOperandFunctionClause("YEAR",
								ResolvedOperand.ResultType.unknown,
								resolvedOperands,
								dataErrorHandler);
				break;
			case qtr:
				resolvedOperand=
						constructOneOperandFunctionClause("QTR",
								ResolvedOperand.ResultType.unknown,
								resolvedOperands,
								dataErrorHandler);
				break;
			case month:
				resolvedOperand=
						constructOneOperandFunctionClause("MONTH",
								ResolvedOperand.ResultType.unknown,
								resolvedOperands,
								dataErrorHandler);
				break;

			case week:
				resolvedOperand=
						constructWeekFunctionClause(resolvedOperands, dataErrorHandler);
				break;
			case hour:
				resolvedOperand=
						constructOneOperandFunctionClause("HOUR",
								ResolvedOperand.ResultType.unknown,
								resolvedOperands,
								dataErrorHandler);
				break;
			case minute:
				resolvedOperand=
						constructOneOperandFunctionClause("MINUTE",
								ResolvedOperand.ResultType.unknown,
								resolvedOperands,
								dataErrorHandler);
				break;
			case second:
				resolvedOperand=
						constructOneOperandFunctionClause("SECOND",
								ResolvedOperand.ResultType.unknown,
								resolvedOperands,
								dataErrorHandler);
				break;

			case getWordAtTokenIndex:
				// Maps directly to KSCAN with the operands in the order given, so the source
				// string comes first and the token index second.
				resolvedOperand = constructMultiOperandFunctionClause("KSCAN",
						ResolvedOperand.ResultType.string,
						resolvedOperands,
						dataErrorHandler);

				break;

			case removeWordAtTokenIndex:
				resolvedOperand = constructRemoveWordAtTokenIndex(operation, workColumnName,
						resolvedOperands,
						dataErrorHandler);

				break;

			case replaceWordAtTokenIndex:
				resolvedOperand = constructReplaceWordAtTokenIndex(operation, workColumnName,
						resolvedOperands,
						dataErrorHandler);
				break;

			// Both conditional forms share one builder; the work column name becomes the variable
			// assigned in the generated IF/ELSE statements.
			case cond:
			case condstr:
				resolvedOperand = constructIfThen(operation, workColumnName, resolvedOperands,
						dataErrorHandler);
				break;

			case beginswith:
				resolvedOperand = constructBeginswith(operation, workColumnName,
						resolvedOperands,
						dataErrorHandler);
				break;

			case endswith:
				resolvedOperand = constructendswith(operation, workColumnName,
						resolvedOperands,
						dataErrorHandler);
				break;

			case contains:
				resolvedOperand=
						constructContains(resolvedOperands, dataErrorHandler);
				break;	

			case notcontains:
				resolvedOperand=
						constructNotContains(resolvedOperands, dataErrorHandler);
				break;	

			case kstrcat:
				resolvedOperand=
						constructMultiOperandFunctionClause("KSTRCAT",
								ResolvedOperand.ResultType.string,
								resolvedOperands,
								dataErrorHandler);
				break;			
				
			case kscan:
				resolvedOperand=
						constructMultiOperandFunctionClause("KSCAN",
								ResolvedOperand.ResultType.string,
								resolvedOperands,
								dataErrorHandler);
				break;
				
			case intnx:
				resolvedOperand=
						constructMultiOperandFunctionClause("INTNX",
								ResolvedOperand.ResultType.unknown,
								resolvedOperands,
								dataErrorHandler);
				break;							
								
			case intck:
				resolvedOperand=
						constructMultiOperandFunctionClause("INTCK",
								ResolvedOperand.ResultType.unknown,
								resolvedOperands,
								dataErrorHandler);
				break;			

			case kstrip:

				resolvedOperand=
						constructOneOperandStringFunctionClause("KSTRIP", 
								resolvedOperands, false, false, dataErrorHandler);
				break;
			case put:

				resolvedOperand=
						constructTwoOperandFunctionClause("PUT",
								ResolvedOperand.ResultType.string,
								resolvedOperands,
								dataErrorHandler);
				break;

			case ktrim:

				resolvedOperand=
						constructOneOperandStringFunctionClause("KTRIM",
								resolvedOperands, false, false, dataErrorHandler); 
				break;
				
			case kcompress:
				// One operand gives KCOMPRESS(x); any other count goes to the two-operand path,
				// which records an error unless exactly two were given.
				resolvedOperand=
						constructOneOrTwoOperandFunctionClause("KCOMPRESS",
								ResolvedOperand.ResultType.string,
								resolvedOperands,
								dataErrorHandler);
				break;
				
			case removeCharacters:
				// Both flags are true, so the source and the character list are each trimmed when
				// padded; trailing fill in the list would otherwise add blanks to the characters
				// removed.
				resolvedOperand=
					constructMultiOperandStringFunctionClauseResultNotPadded("KCOMPRESS",
						ResolvedOperand.ResultType.string,
						resolvedOperands,
						new boolean[] {true, true},
						dataErrorHandler);
				
				break;
			case ksubstr:
				resolvedOperand=
						constructMultiOperandFunctionClause("KSUBSTR",
								ResolvedOperand.ResultType.string,
								resolvedOperands,
								dataErrorHandler);
				break;
				
			case kindex:
				resolvedOperand=
						constructTwoOperandFunctionClause("KINDEX",
								ResolvedOperand.ResultType.number,
								resolvedOperands,
								dataErrorHandler);
				break;	
			case kindexc:
				resolvedOperand=
						constructMultiOperandFunctionClause("KINDEXC",
								ResolvedOperand.ResultType.number,
								resolvedOperands,
								dataErrorHandler);
				break;
				
			case kreverse:
				resolvedOperand=
						constructOneOperandFunctionClause("KREVERSE",
								ResolvedOperand.ResultType.string,
								resolvedOperands,
								dataErrorHandler);
				break;
				
			case klength:
				resolvedOperand=
						constructOneOperandFunctionClause("KLENGTH",
								ResolvedOperand.ResultType.number,
								resolvedOperands,
								dataErrorHandler);
				break;
			
				
			case kupcase:
				resolvedOperand = constructOneOperandStringFunctionClause("KUPCASE", 
						resolvedOperands, false, true, dataErrorHandler);
				break;
				
			case klowcase:
				resolvedOperand = constructOneOperandStringFunctionClause("KLOWCASE", 
						resolvedOperands, false, true, dataErrorHandler);
				break;
				
			case tranwrd:
				resolvedOperand=
						constructThreeOperandFunctionClause("TRANWRD",
								ResolvedOperand.ResultType.string,
								resolvedOperands,
								dataErrorHandler);
				break;
				
			case urlencode:
				resolvedOperand = constructOneOperandStringFunctionClause("URLENCODE",
						resolvedOperands, true, false, dataErrorHandler);
				break;
				
			case urldecode:
				resolvedOperand = constructOneOperandStringFunctionClause("URLDECODE",
						resolvedOperands, true, false, dataErrorHandler);
				break;
				
			case kupdate:
				resolvedOperand = constructMultiOperandFunctionClause("KUPDATE",
						ResolvedOperand.ResultType.string,
						resolvedOperands,
						dataErrorHandler);
				break;
				
			case length:
				resolvedOperand=
					constructOneOperandFunctionClause("KLENGTH",
						ResolvedOperand.ResultType.number,
						resolvedOperands,
						dataErrorHandler);
				break;
				
			case concatenateWithPadding:
				resolvedOperand=
					constructMultiOperandCalculationClause("||",
						ResolvedOperand.ResultType.string,
						resolvedOperands,
						dataErrorHandler);
				break;

			case concatenate:
				// Trims each padded operand before KSTRCAT and marks the result as not padded.
				resolvedOperand=
					constructMultiOperandStringFunctionClauseResultNotPadded("KSTRCAT",
						ResolvedOperand.ResultType.string,
						resolvedOperands,
						new boolean[] {true, true},
						dataErrorHandler);
				break;

			case find:
				// Only the string searched is trimmed. The second flag is false, so the search
				// text keeps any padding and must then match together with its trailing blanks.
				resolvedOperand=
					constructMultiOperandStringFunctionClauseResultNotPadded("KINDEX",
						ResolvedOperand.ResultType.number,
						resolvedOperands,
						new boolean[] {true, false},
						dataErrorHandler);
				break;
				
			case findCharacter:
				// Same trimming as find, so only the searched string loses its fill before KINDEXC
				// looks for any of the listed characters.
				resolvedOperand=
					constructMultiOperandStringFunctionClauseResultNotPadded("KINDEXC",
						ResolvedOperand.ResultType.number,
						resolvedOperands,
						new boolean[] {true, false},
						dataErrorHandler);
				break;
				
			case removeWhiteSpace:
				resolvedOperand = constructRemoveWhiteSpace(operation, workColumnName,
					resolvedOperands,
					dataErrorHandler);
					break;
			
			case applySASFormat:
				resolvedOperand=
					constructTwoOperandFunctionClause("PUT",
						ResolvedOperand.ResultType.string,
						resolvedOperands,
						dataErrorHandler);
					break;
				
			case applySASInformat:
				resolvedOperand=
					constructTwoOperandFunctionClause("INPUTN",
						ResolvedOperand.ResultType.number,
						resolvedOperands,
						dataErrorHandler);
					break;
				
			case findAndReplaceString:
				resolvedOperand = constructFindAndReplaceString(operation, workColumnName,
					resolvedOperands,
					dataErrorHandler);
				break;
				
			case substring:
				resolvedOperand=
					constructMultiOperandFunctionClause("KSUBSTR",
						ResolvedOperand.ResultType.string,
						resolvedOperands,
						dataErrorHandler);
				break;
				
			case replaceSubstringAtIndex:
				// The flags trim the source and the inserted text but leave the two position
				// arguments as written, matching KUPDATE's order of string, start, length,
				// replacement.
				resolvedOperand=
					constructMultiOperandStringFunctionClauseResultNotPadded("KUPDATE",
						ResolvedOperand.ResultType.string,
						resolvedOperands,
						new boolean[] {true, false, false, true},
						dataErrorHandler);
				break;

			case cmiss:
				resolvedOperand=
					constructTwoOperandFunctionClause("CMISS",
						ResolvedOperand.ResultType.bool,
						resolvedOperands,
						dataErrorHandler);
				break;
	
			case passThrough:

				resolvedOperand=
						constructOneOperandPassThroughClause(resolvedOperands,
								dataErrorHandler);
				break;
			case findFromPosition:
				resolvedOperand=
						constructThreeOperandFunctionClause("FIND",
								ResolvedOperand.ResultType.number,
								resolvedOperands,
								dataErrorHandler);
				break;
			case reverse:
				resolvedOperand=
						constructMultiOperandStringFunctionClauseResultNotPadded("KREVERSE",
								ResolvedOperand.ResultType.string,
								resolvedOperands,
								new boolean[] {true},
								dataErrorHandler);
				break;

			case upper:
				resolvedOperand=
					constructOneOperandStringFunctionClause("UPCASE", 
						resolvedOperands, false, true, dataErrorHandler);
				break;
				
			case lower:
				resolvedOperand=
					constructOneOperandStringFunctionClause("LOWCASE", 
						resolvedOperands, false, true, dataErrorHandler);
				break;
				
			case trim:
				resolvedOperand=
					constructOneOperandStringFunctionClause("TRIM", 
						resolvedOperands, false, false, dataErrorHandler);
				break;

			case plus:


				// plus, times, and, or and concatenateWithPadding take any number of operands and
				// chain them with the symbol; minus, div, pow and the comparisons need exactly
				// two.
				resolvedOperand=
						constructMultiOperandCalculationClause("+",
								ResolvedOperand.ResultType.number,
								resolvedOperands,
								dataErrorHandler);
				break;

			case minus:
				resolvedOperand=
						constructTwoOperandInfixCalculationClause("-",
								ResolvedOperand.ResultType.number,
								resolvedOperands,
								dataErrorHandler);
				break;
			case times:
				resolvedOperand=
						constructMultiOperandCalculationClause("*",
								ResolvedOperand.ResultType.unknown,
								resolvedOperands,
								dataErrorHandler);
				break;
			case div:
				resolvedOperand=
						constructTwoOperandInfixCalculationClause("/",
								ResolvedOperand.ResultType.number,
								resolvedOperands,
								dataErrorHandler);
				break;

			case min:
				resolvedOperand=
						constructTwoOrMoreOperandFunctionClause("MIN",
								ResolvedOperand.ResultType.number,
								resolvedOperands,
								dataErrorHandler);
				break;

			case timeframe:

				resolvedOperand=
						constructZeroOperandPrefixCalculationClauseLiftingSecondOperand(
								CalculationOperators.timeframe.toString(),
								ResolvedOperand.ResultType.unknown, 
								resolvedOperands,
								dataErrorHandler);
				break;


			case max:
				resolvedOperand=
						constructTwoOrMoreOperandFunctionClause("MAX",
								ResolvedOperand.ResultType.number,
								resolvedOperands,
								dataErrorHandler);
				break;

			case value:
				// The result takes the first operand's type, so value keeps whatever type its
				// operand already had. With no operands the type stays unknown and the builder
				// records a count error.
				ResolvedOperand.ResultType resultType = ResolvedOperand.ResultType.unknown;
				if (resolvedOperands.size() > 0) {
					resultType = resolvedOperands.get(0).getResultType();
				}

				resolvedOperand=
						constructZeroOperandPrefixCalculationClause(
								CalculationOperators.value.toString(),
								resultType, 
								resolvedOperands,
								dataErrorHandler);
				break;

			case typecast:

				resolvedOperand=
						constructTypecastClause(resolvedOperands,
								dataErrorHandler);
				break;


			case neg:
				resolvedOperand=
						constructOneOperandPrefixCalculationClause("-",
								ResolvedOperand.ResultType.number,
								resolvedOperands,
								dataErrorHandler);
				break;

			case pow:
				resolvedOperand=
						constructTwoOperandInfixCalculationClause("**",
								ResolvedOperand.ResultType.number,
								resolvedOperands,
								dataErrorHandler);
				break;
			case root:
				// Written as x ** (1/n): for operands 27 and 3 the text is 27 ** (1/3), which
				// evaluates to 3. The builder replaces the second entry of the list passed in.
				resolvedOperand=
						constructTwoOperandCalculationClauseInvertSecondOperand("**",
								ResolvedOperand.ResultType.unknown,
								resolvedOperands,
								dataErrorHandler);
				break;

			case abs:
				resolvedOperand=
						constructOneOperandFunctionClause("ABS",
								ResolvedOperand.ResultType.number,
								resolvedOperands,
								dataErrorHandler);

				break;
			case intFunc:
				// SAS INT drops the fractional part toward zero, so -2.7 gives -2, while floor
				// gives -3.
				resolvedOperand=
						constructOneOperandFunctionClause("INT",
								ResolvedOperand.ResultType.number,
								resolvedOperands,
								dataErrorHandler);

				break;
			case mod:
				resolvedOperand=
						constructTwoOperandFunctionClause("MOD",
								ResolvedOperand.ResultType.number,
								resolvedOperands,
								dataErrorHandler);

				break;		

			case floor:
				resolvedOperand=
						constructOneOperandFunctionClause("FLOOR",
								ResolvedOperand.ResultType.number,
								resolvedOperands,
								dataErrorHandler);

				break;				


			case ceil:
				resolvedOperand=
						constructOneOperandFunctionClause("CEIL",
								ResolvedOperand.ResultType.number,
								resolvedOperands,
								dataErrorHandler);

				break;	

			case round:
				resolvedOperand=
						constructTwoOperandFunctionClause("ROUND",
								ResolvedOperand.ResultType.number,
								resolvedOperands,
								dataErrorHandler);

				break;	

			case exp:
				resolvedOperand=
						constructOneOperandFunctionClause("EXP",
								ResolvedOperand.ResultType.unknown,
								resolvedOperands,
								dataErrorHandler);

				break;
			case ln:
				resolvedOperand=
						constructOneOperandFunctionClause("LOG",
								ResolvedOperand.ResultType.number,
								resolvedOperands,
								dataErrorHandler);
				break;

			case log:
				// Takes a logarithm to any base by change of base: operands 8 and 2 give
				// LOG(8)/LOG(2), which is 3. The first operand is the value and the second the
				// base.
				resolvedOperand=
						constructTwoOperandFunctionClauseWithDivide("LOG",
								resolvedOperands,
								dataErrorHandler);
				break;

			case hms:
				resolvedOperand=
						constructThreeOperandFunctionClause("HMS",
								ResolvedOperand.ResultType.unknown,
								resolvedOperands,
								dataErrorHandler);
				break;


			case eq:
				resolvedOperand=
						constructTwoOperandInfixCalculationClause("=",
								ResolvedOperand.ResultType.bool,
								resolvedOperands,
								dataErrorHandler);
				break;

			case ne:
				// Written as NOT(a = b); the negating builder sets the result type to bool itself,
				// so no type is passed here.
				resolvedOperand=
						constructNegatedTwoOperandInfixCalculationClause("=",  //wrap
								resolvedOperands,
								dataErrorHandler);
				break;

			case gt:
				resolvedOperand=
						constructTwoOperandInfixCalculationClause(">",
								ResolvedOperand.ResultType.bool,
								resolvedOperands,
								dataErrorHandler);
				break;

			case ge:
				resolvedOperand=
						constructTwoOperandInfixCalculationClause(">=",
								ResolvedOperand.ResultType.bool,
								resolvedOperands,
								dataErrorHandler);
				break;

			case lt:
				resolvedOperand=
						constructTwoOperandInfixCalculationClause("<",
								ResolvedOperand.ResultType.bool,
								resolvedOperands,
								dataErrorHandler);
				break;
			case le:
				resolvedOperand=
						constructTwoOperandInfixCalculationClause("<=",
								ResolvedOperand.ResultType.bool,
								resolvedOperands,
								dataErrorHandler);

				break;
				
			case in:
				resolvedOperand =  
					constructINClause(resolvedOperands,
					dataErrorHandler); 
				break;
				
			case notin:
				resolvedOperand = constructNegatedInClause(resolvedOperands,
					dataErrorHandler);
				break;
				
			case between:
				resolvedOperand = constructBetweenClause(resolvedOperands,
					dataErrorHandler);
				break;
				
			case betweenExcludingBounds:
				resolvedOperand = constructBetweenExcludingBoundsClause(resolvedOperands,
					dataErrorHandler);
				break;

			case outsideExcludingBounds:
				resolvedOperand = constructOutsideExcludingBoundsClause(resolvedOperands,
					dataErrorHandler);
				break;

			case outsideIncludingBounds:
				resolvedOperand = constructOutsideIncludingBoundsClause(resolvedOperands,
					dataErrorHandler);
				break;

			case ismissing:
			// Both names produce MISSING(x); the three negative names below share NOT(MISSING(x)).
			case isnull:
				resolvedOperand = constructMissingClause(resolvedOperands,
					dataErrorHandler);
				break;
				
			case isnotnull:
			case isnotmissing:
			case notmissing:
				resolvedOperand = constructNegatedMissingClause(resolvedOperands,
					dataErrorHandler);
				break;

			case and:
				resolvedOperand=
						constructMultiOperandCalculationClause("AND",
								ResolvedOperand.ResultType.bool,
								resolvedOperands,
								dataErrorHandler);

				break;
			case or:
				resolvedOperand=
						constructMultiOperandCalculationClause("OR",
								ResolvedOperand.ResultType.bool,
								resolvedOperands,
								dataErrorHandler);
				break;

			case not:
				resolvedOperand = constructOneOperandFunctionClause("NOT", 
						ResolvedOperand.ResultType.bool,
						resolvedOperands,
						dataErrorHandler);
				break;


			case filterMatchesNothing:

				resolvedOperand =
						constructOperandWithStaticExpression("(1 = 0)",
								ResolvedOperand.ResultType.bool);
				break;

			case filterMatchesEverything:
				resolvedOperand =
						constructOperandWithStaticExpression("(1 = 1)",
								ResolvedOperand.ResultType.bool);
				break;

			case aggregatedGrandTotal:
			case aggregatedCellTotal:
			case aggregatedRowTotal:
			case aggregatedColumnTotal:
			case aggregatedColumnSubtotal:
			case aggregatedRowSubtotal:

				// Each total operator passes its single operand through as a number; the operator
				// name appears only in a count error message.
				resolvedOperand =
						constructZeroOperandPrefixCalculationClause(
								operator.toString(),
								ResolvedOperand.ResultType.number,
								resolvedOperands,
								dataErrorHandler);

				break;

			default:
				// Reached by constants without a case, for example unknown, aggregate, input,
				// kleft, kright and the period family. The error is recorded and the empty unknown
				// operand from the top is returned.
				addParseError(dataErrorHandler, new Exception("Unknown operator:" + operator));
				break;

			}
		}
		return resolvedOperand;

	}

	/**
	 * Requires exactly two operands and emits only the second, parenthesized if needed; the first
	 * is dropped and actualOperator appears only in the error text. Any other count leaves the
	 * clause empty, under the caller's result type.
	 */
	public static ResolvedOperand constructZeroOperandPrefixCalculationClauseLiftingSecondOperand(String actualOperator,
			ResolvedOperand.ResultType resultType,
			List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder calculationClause = new StringBuilder();
		if (resolvedOperands.size() == 2) {
			calculationClause.append(resolvedOperands.get(1).toStringWithParensIfNeeded());
		} else {
			addParseError(dataErrorHandler, new Exception("Wrong number of operands for " + actualOperator));
		}

		return ResolvedOperand.createSASClause(calculationClause.toString(), resultType);
	}
	

	/**
	 * Wraps the IN clause as NOT(...). Because constructINClause removes the first operand, the
	 * caller's list is one entry shorter afterwards.
	 */
	public static ResolvedOperand constructNegatedInClause(List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder calculationClause = new StringBuilder();
		calculationClause.append("NOT");
		calculationClause.append('(');
        ResolvedOperand resolvedOperand = constructINClause(resolvedOperands,dataErrorHandler);
        calculationClause.append(resolvedOperand.getAsParameter());
		calculationClause.append(')');
		return ResolvedOperand.createSASClause(calculationClause.toString(), ResolvedOperand.ResultType.bool);		

	}
	
		
	/*
	 * Routine returns a IN clause:
	 * 
	 * SALESVALUENR in (6,435)
	 */
	public static ResolvedOperand constructINClause(List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		// Needs the tested value followed by one or more list items. The value is removed from the
		// caller's list before the loop, so only the items are joined; for S, 6 and 435 the text
		// is S IN (6,435). With fewer than two operands the error is recorded, nothing is removed,
		// and whatever operands remain are still written inside the parentheses.
		StringBuilder calculationClause = new StringBuilder();
        boolean alreadyWritten = false;
        if (resolvedOperands.size() > 1) {
    		calculationClause.append(resolvedOperands.get(0).getAsParameter());
    		resolvedOperands.remove(0);
    		calculationClause.append(' ');
    		calculationClause.append("IN");
    		calculationClause.append(' ');
    	}
    	else
    	{
    		addParseError(dataErrorHandler, new Exception("Wrong operand count for IN"));
    	}
    	
        calculationClause.append('(');
    	for(ResolvedOperand operand: resolvedOperands) {
            // The comma goes before every item except the first, so no separator trails the list.
            if (alreadyWritten) {
				calculationClause.append(',');
           	}
			calculationClause.append(operand.toStringWithoutParens());  
			alreadyWritten=true;
    	}
        calculationClause.append(')');
        return ResolvedOperand.createSASClauseThatMustBeEnclosed(
        		calculationClause.toString(), ResolvedOperand.ResultType.bool);
	}


	/**
	 * Negates the missing test as NOT(MISSING(x)) and types it bool; count errors come from the
	 * inner builder.
	 */
	public static ResolvedOperand constructNegatedMissingClause(List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder calculationClause = new StringBuilder();
		calculationClause.append("NOT");
		calculationClause.append('(');
        ResolvedOperand resolvedOperand = constructMissingClause(resolvedOperands,dataErrorHandler);
        calculationClause.append(resolvedOperand.getAsParameter());
		calculationClause.append(')');
		return ResolvedOperand.createSASClause(calculationClause.toString(), ResolvedOperand.ResultType.bool);		

	}
	
	/*
	 * Routine returns a MISSING clause:
	 * 
	 * MISSING(SALESVALUENR)
	 */
	public static ResolvedOperand constructMissingClause(List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		// Accepts exactly one operand; otherwise the error is recorded and a bool clause with
		// empty text is returned.
		StringBuilder calculationClause = new StringBuilder();
    	if (resolvedOperands.size() == 1) {

    		calculationClause.append("MISSING");
    		calculationClause.append('(');
    		calculationClause.append(resolvedOperands.get(0).getAsParameter());
    		calculationClause.append(')');

        	}
        	else
        	{
        		addParseError(dataErrorHandler, new Exception("Wrong operand count for MISSING"));
        	}
        	
        return ResolvedOperand.createSASClause(calculationClause.toString(), ResolvedOperand.ResultType.bool);
	}
	
	
	/*
	 * Routine returns an outside clause including the bounds:
	 * 
	 * SALESVALUENR <= 6 OR SALESVALUENR >= 435
	 */
	public static ResolvedOperand constructOutsideIncludingBoundsClause(List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		// Operands are value, lower bound, upper bound. The value text appears in both
		// comparisons, so an expression value is evaluated twice, and a blank trails the upper
		// bound. A value equal to either bound passes, since 6 <= 6 holds.
		StringBuilder calculationClause = new StringBuilder();
    	if (resolvedOperands.size() == 3) {
		    	calculationClause.append(resolvedOperands.get(0).toStringWithoutParens());
		    	calculationClause.append(' ');
		    	calculationClause.append("<=");
	    		calculationClause.append(' ');
	    		calculationClause.append(resolvedOperands.get(1).toStringWithoutParens());
	        	calculationClause.append(' ');
	        	calculationClause.append("OR");
	        	calculationClause.append(' ');

	    		calculationClause.append(resolvedOperands.get(0).toStringWithoutParens());
	    		calculationClause.append(' ');
	        	calculationClause.append(">=");
	        	calculationClause.append(' ');
	        	calculationClause.append(resolvedOperands.get(2).toStringWithoutParens());
	    		calculationClause.append(' ');
        	}
        	else
        	{
        		addParseError(dataErrorHandler, new Exception("Wrong operand count for BETWEEN"));
        	}
        	
        return ResolvedOperand.createSASClauseThatMustBeEnclosed(
        		calculationClause.toString(), ResolvedOperand.ResultType.bool);
	}
	

	
	/*
	 * Routine returns an outside clause excluding the bounds:
	 * 
	 * SALESVALUENR < 6 OR SALESVALUENR > 435
	 */
	public static ResolvedOperand constructOutsideExcludingBoundsClause(List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		// Strict comparisons: a value of exactly 6 or 435 fails both sides, so the clause is false
		// for it.
		StringBuilder calculationClause = new StringBuilder();
    	if (resolvedOperands.size() == 3) {
		    	calculationClause.append(resolvedOperands.get(0).toStringWithoutParens());
		    	calculationClause.append(' ');
		    	calculationClause.append("<");
	    		calculationClause.append(' ');
	    		calculationClause.append(resolvedOperands.get(1).toStringWithoutParens());
	        	calculationClause.append(' ');
	        	calculationClause.append("OR");
	        	calculationClause.append(' ');

	    		calculationClause.append(resolvedOperands.get(0).toStringWithoutParens());
	    		calculationClause.append(' ');
	        	calculationClause.append(">");
	        	calculationClause.append(' ');
	        	calculationClause.append(resolvedOperands.get(2).toStringWithoutParens());
	    		calculationClause.append(' ');
        	}
        	else
        	{
        		addParseError(dataErrorHandler, new Exception("Wrong operand count for BETWEEN"));
        	}
        	
        return ResolvedOperand.createSASClauseThatMustBeEnclosed(
        		calculationClause.toString(), ResolvedOperand.ResultType.bool);
	}
	
	/*
	 * Routine returns a between clause including the bounds:
	 * 
	 * SALESVALUENR >= 6 AND SALESVALUENR <= 435
	 */
	public static ResolvedOperand constructBetweenClause(List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		// Inclusive check: a value of 6 satisfies both >= 6 and <= 435. If the lower bound exceeds
		// the upper one, no value passes.
		StringBuilder calculationClause = new StringBuilder();
    	if (resolvedOperands.size() == 3) {
		    	calculationClause.append(resolvedOperands.get(0).toStringWithoutParens());
		    	calculationClause.append(' ');
		    	calculationClause.append(">=");
	    		calculationClause.append(' ');
	    		calculationClause.append(resolvedOperands.get(1).toStringWithoutParens());
	        	calculationClause.append(' ');
	        	calculationClause.append("AND");
	        	calculationClause.append(' ');

	    		calculationClause.append(resolvedOperands.get(0).toStringWithoutParens());
	    		calculationClause.append(' ');
	        	calculationClause.append("<=");
	        	calculationClause.append(' ');
	        	calculationClause.append(resolvedOperands.get(2).toStringWithoutParens());
	    		calculationClause.append(' ');
        	}
        	else
        	{
        		addParseError(dataErrorHandler, new Exception("Wrong operand count for BETWEEN"));
        	}
        	
        return ResolvedOperand.createSASClauseThatMustBeEnclosed(
        		calculationClause.toString(), ResolvedOperand.ResultType.bool);
	}
	

	
	/*
	 * Routine returns a between clause excluding the bounds:
	 * 
	 * SALESVALUENR > 6 AND SALESVALUENR < 435
	 */
	public static ResolvedOperand constructBetweenExcludingBoundsClause(List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		// Strict check: both bound values fail, and with equal bounds no value can pass because x
		// > a and x < a cannot both hold.
		StringBuilder calculationClause = new StringBuilder();
    	if (resolvedOperands.size() == 3) {
		    	calculationClause.append(resolvedOperands.get(0).toStringWithoutParens());
		    	calculationClause.append(' ');
		    	calculationClause.append(">");
	    	 	calculationClause.append(' ');
	    		calculationClause.append(resolvedOperands.get(1).toStringWithoutParens());
	        	calculationClause.append(' ');
	        	calculationClause.append("AND");
	        	calculationClause.append(' ');

	    		calculationClause.append(resolvedOperands.get(0).toStringWithoutParens());
	    		calculationClause.append(' ');
	        	calculationClause.append("<");
	        	calculationClause.append(' ');
	        	calculationClause.append(resolvedOperands.get(2).toStringWithoutParens());
	    		calculationClause.append(' ');
        	}
        	else
        	{
        		addParseError(dataErrorHandler, new Exception("Wrong operand count for BETWEEN"));
        	}
        	
        return ResolvedOperand.createSASClauseThatMustBeEnclosed(
        		calculationClause.toString(), ResolvedOperand.ResultType.bool);
	}
	
	
	/*
	 * SUM(NOT(NOT(SALESVALUENR))*NR2,NOT(SALESVALUENR)*SALESVALUENR3)
	 */
	public static ResolvedOperand constructCondition(List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
        // Selects one of two values without IF statements: NOT(NOT(c)) turns the condition into 1
        // or 0 and NOT(c) into the opposite, so with c true the sum is 1*a plus 0*b, giving a. SUM
        // skips missing terms, so a missing value in the branch not taken does not make the result
        // missing. A missing condition counts as false and selects b.
        StringBuilder calculationClause = new StringBuilder();
        
        if (resolvedOperands.size() == 3) {
        	calculationClause.append("SUM");
        	calculationClause.append('(');
            calculationClause.append("NOT");
            calculationClause.append('(');
            calculationClause.append("NOT");
            calculationClause.append('(');
            calculationClause.append(resolvedOperands.get(0).toStringWithoutParens());
        	calculationClause.append(')');
        	calculationClause.append(')');
        	calculationClause.append("*");
        	calculationClause.append(resolvedOperands.get(1).toStringWithParensIfNeeded());
        	
        	calculationClause.append(',');
        	
            calculationClause.append("NOT");
            calculationClause.append('(');
            calculationClause.append(resolvedOperands.get(0).toStringWithoutParens());

        	calculationClause.append(')');

        	calculationClause.append("*");
        	calculationClause.append(resolvedOperands.get(2).toStringWithParensIfNeeded());
        	
        	calculationClause.append(')');
        } else {
        	addParseError(dataErrorHandler, new Exception("Wrong number of operands for " + CalculationOperators.cond.toString()));
        }
        return ResolvedOperand.createSASClauseThatMustBeEnclosed(calculationClause.toString(), ResolvedOperand.ResultType.unknown);
		
	}
	
	/*
	 * WEEK([DAY].[CALENDAR DAY],'u')
	 */
	public static ResolvedOperand constructWeekFunctionClause(List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder calculationClause = new StringBuilder();
    	// Takes exactly one date operand and always passes the 'u' descriptor as WEEK's second
    	// argument, so the week numbering cannot be chosen by the caller.
    	if (resolvedOperands.size() == 1) {

    		calculationClause.append("WEEK");
    		calculationClause.append('(');
    		calculationClause.append(resolvedOperands.get(0).toStringWithoutParens());
    		calculationClause.append(',');
    		calculationClause.append("'u'");
    		calculationClause.append(')');

        } else {
        	addParseError(dataErrorHandler, new Exception("Wrong number of operands for " + CalculationOperators.week.toString()));
        }
        return ResolvedOperand.createSASClause(calculationClause.toString(), ResolvedOperand.ResultType.unknown);
		
	}
	
	/*
	 * 
	 * DOY(dt) = JULDATE7(dt)-1000*YEAR(dt)
	 */
	public static ResolvedOperand constructDOYFunctionClause(List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
        StringBuilder calculationClause = new StringBuilder();
        // JULDATE7 gives the year times 1000 plus the day of the year, so subtracting 1000 times
        // YEAR leaves the day: for 1 February 2016, 2016032 minus 2016000 gives 32. The date text
        // is written twice.
        if (resolvedOperands.size() == 1) {
        	
        	calculationClause.append("JULDATE7");
        	calculationClause.append('(');
			calculationClause.append(resolvedOperands.get(0).toStringWithoutParens());
        	calculationClause.append(')');
        	calculationClause.append("-");
        	calculationClause.append("1000");
        	calculationClause.append("*");
            calculationClause.append("YEAR");
        	calculationClause.append('(');
        	calculationClause.append(resolvedOperands.get(0).toStringWithoutParens());

        	calculationClause.append(')');
        	
        } else {
        	addParseError(dataErrorHandler, new Exception("Wrong number of operands for " + CalculationOperators.tmdy.toString()));
        }
        return ResolvedOperand.createSASClauseThatMustBeEnclosed(calculationClause.toString(), ResolvedOperand.ResultType.unknown);

	}
	
	/*
	 * DHMS(MDY(2,18,2016),0,0,0)+'11:37:16't
	 * 
	 * the first operand holds the time value, the remaining three are passed to MDY:
	 * DHMS(MDY(<parm2>,<parm3>,<parm4>),0,0,0)+<parm1>
	 */
	public static ResolvedOperand constructTMDYClause(List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
        // DHMS with zero hours, minutes and seconds gives the datetime of midnight on the MDY
        // date, and adding the first operand, a time in seconds, moves it to that time of day; a
        // time of 3600 lands at one o'clock. Operand order is therefore time, month, day, year.
        StringBuilder calculationClause = new StringBuilder();
        if (resolvedOperands.size() == 4) {
        	calculationClause.append("DHMS");
        	calculationClause.append('(');
        	calculationClause.append("MDY");
        	calculationClause.append('(');
        	calculationClause.append(resolvedOperands.get(1).toStringWithoutParens());
        	calculationClause.append(',');
        	calculationClause.append(resolvedOperands.get(2).toStringWithoutParens());
        	calculationClause.append(',');
        	calculationClause.append(resolvedOperands.get(3).toStringWithoutParens());
        	calculationClause.append(')');
        	calculationClause.append(',');
        	calculationClause.append("0");
        	calculationClause.append(',');
        	calculationClause.append("0");
        	calculationClause.append(',');
        	calculationClause.append("0");
        	calculationClause.append(')');
        	calculationClause.append("+");
			calculationClause.append(resolvedOperands.get(0).toStringWithParensIfNeeded());
        	
        } else {
        	addParseError(dataErrorHandler, new Exception("Wrong number of operands for " + CalculationOperators.tmdy.toString()));
        }
        return ResolvedOperand.createSASClauseThatMustBeEnclosed(calculationClause.toString(), ResolvedOperand.ResultType.unknown);

	}	
	
	/**
	 * Produces NAME() only for an empty operand list, as for TODAY and DATETIME; any operand is an
	 * error and leaves the text empty.
	 */
	public static ResolvedOperand constructZeroOperandFunctionClause(String actualOperator,
			ResolvedOperand.ResultType resultType,
			List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder calculationClause = new StringBuilder();
		if (resolvedOperands.size() == 0) {

			calculationClause.append(actualOperator);
			calculationClause.append('(');
			calculationClause.append(')');

		} else {
			addParseError(dataErrorHandler, new Exception("Wrong number of operands for " + actualOperator));
		}

		return ResolvedOperand.createSASClause(calculationClause.toString(), resultType);
	}

	/**
	 * Applies the same function to both operands and divides, giving LOG(a)/LOG(b); the result is
	 * always typed as a number, and a wrong count leaves the text empty.
	 */
	public static ResolvedOperand constructTwoOperandFunctionClauseWithDivide(String actualOperator,
			List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder calculationClause = new StringBuilder();
		if (resolvedOperands.size() == 2) {

			calculationClause.append(actualOperator);
			calculationClause.append('(');
			calculationClause.append(resolvedOperands.get(0).toStringWithoutParens());
			calculationClause.append(')');
			calculationClause.append("/");
			calculationClause.append(actualOperator);
			calculationClause.append('(');
			calculationClause.append(resolvedOperands.get(1).toStringWithoutParens());
			calculationClause.append(')');

		} else {
			addParseError(dataErrorHandler, new Exception("Wrong number of operands for " + actualOperator));
		}
		return ResolvedOperand.createSASClauseThatMustBeEnclosed(calculationClause.toString(), ResolvedOperand.ResultType.number);
	}

	/**
	 * Replaces the second operand with the SAS clause (1/y), built from its
	 * parenthesized-if-needed text, then delegates to the infix builder, so the caller's list ends
	 * up holding the inverted operand. The inner result is appended through its string conversion,
	 * and the outer clause keeps the given result type.
	 */
	public static ResolvedOperand constructTwoOperandCalculationClauseInvertSecondOperand(String actualOperator,
			ResolvedOperand.ResultType resultType,
			List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder calculationClause = new StringBuilder();
		if (resolvedOperands.size() == 2) {
			StringBuilder formingOperand = new StringBuilder();

			formingOperand.append('(');
			formingOperand.append("1/");
			formingOperand.append(resolvedOperands.get(1).toStringWithParensIfNeeded());
			formingOperand.append(')');

			// Removing and then inserting at index 1 keeps the first operand in place and puts the
			// inverted one second, where the infix builder expects the exponent.
			resolvedOperands.remove(1);
			ResolvedOperand newResolvedOperand = ResolvedOperand.createSASClause(formingOperand.toString(),
					resultType);
			resolvedOperands.add(1, newResolvedOperand);
			calculationClause.append(constructTwoOperandInfixCalculationClause(
					actualOperator, resultType, resolvedOperands, dataErrorHandler));
		} else {
			addParseError(dataErrorHandler, new Exception("Wrong number of operands for " + actualOperator));
		}
		return ResolvedOperand.createSASClauseThatMustBeEnclosed(calculationClause.toString(), resultType);
	}
	/**
	 * Joins exactly two operands by the symbol with a blank on each side, for example x - 2, each
	 * in its parameter form. A count error leaves the text empty.
	 */
	public static ResolvedOperand constructTwoOperandInfixCalculationClause(String actualOperator,
			ResolvedOperand.ResultType resultType,
			List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder calculationClause = new StringBuilder();
		if (resolvedOperands.size() == 2) {

			calculationClause.append(resolvedOperands.get(0).getAsParameter());
			calculationClause.append(' ');
			calculationClause.append(actualOperator);
			calculationClause.append(' ');
			calculationClause.append(resolvedOperands.get(1).getAsParameter());

		} else {
			addParseError(dataErrorHandler, new Exception("Wrong number of operands for " + actualOperator));
		}
		return ResolvedOperand.createSASClauseThatMustBeEnclosed(calculationClause.toString(), resultType);
	}

	/**
	 * Builds the infix comparison as bool and wraps its unparenthesized text in NOT(...), giving
	 * NOT(a = b) for ne.
	 */
	public static ResolvedOperand constructNegatedTwoOperandInfixCalculationClause(String actualOperator,
			List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder calculationClause = new StringBuilder();
		calculationClause.append("NOT");
		calculationClause.append('(');
		ResolvedOperand resolvedOperand = constructTwoOperandInfixCalculationClause(
				actualOperator, ResolvedOperand.ResultType.bool, resolvedOperands, dataErrorHandler);
		calculationClause.append(resolvedOperand.toStringWithoutParens());
		calculationClause.append(')');
		return ResolvedOperand.createSASClause(calculationClause.toString(), ResolvedOperand.ResultType.bool);
	}

	/**
	 * Writes no operator: the single operand is emitted parenthesized if needed under the caller's
	 * result type, which lets value and the total operators reuse an operand's text under a new
	 * type.
	 */
	public static ResolvedOperand constructZeroOperandPrefixCalculationClause(String actualOperator,
			ResolvedOperand.ResultType resultType,
			List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder calculationClause = new StringBuilder();
		if (resolvedOperands.size() == 1) {


			calculationClause.append(resolvedOperands.get(0).toStringWithParensIfNeeded());

		} else {
			addParseError(dataErrorHandler, new Exception("Wrong number of operands for " + actualOperator));
		}

		return ResolvedOperand.createSASClause(calculationClause.toString(),
				resultType);
	}



	/**
	 * Puts the symbol directly before the single operand with no blank, so neg of x gives -x. The
	 * operand is parenthesized if needed so the sign applies to the whole of a compound operand.
	 */
	public static ResolvedOperand constructOneOperandPrefixCalculationClause(String actualOperator,
			ResolvedOperand.ResultType resultType,
			List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder calculationClause = new StringBuilder();
		if (resolvedOperands.size() == 1) {
			calculationClause.append(actualOperator);

			calculationClause.append(resolvedOperands.get(0).toStringWithParensIfNeeded());

		} else {
			addParseError(dataErrorHandler, new Exception("Wrong number of operands for " + actualOperator));
		}

		return ResolvedOperand.createSASClause(calculationClause.toString(),
				resultType);
	}

	/**
	 * Wraps the given text as a clause without any operand check; the filter operators pass (1 =
	 * 0) and (1 = 1), which are always false and always true.
	 */
	public static ResolvedOperand constructOperandWithStaticExpression(String expression,
			ResolvedOperand.ResultType resultType) {
		StringBuilder calculationClause = new StringBuilder();

		calculationClause.append(expression);

		return ResolvedOperand.createSASClause(calculationClause.toString(),
				resultType);
	}


	/**
	 * Chooses by count alone: one operand uses the one-argument form, every other count, including
	 * zero or three, goes to the two-operand builder and is reported there.
	 */
	public final static ResolvedOperand constructOneOrTwoOperandFunctionClause(String actualOperator,
																			   ResolvedOperand.ResultType resultType,
																			   List<ResolvedOperand> resolvedOperands,
																			   DataErrorHandlerInterface dataErrorHandler)
	{
		if (resolvedOperands.size() == 1)
		{
			return constructOneOperandFunctionClause(actualOperator, resultType, resolvedOperands, dataErrorHandler);
		}
		else // default to two operands
		{
			return constructTwoOperandFunctionClause(actualOperator, resultType, resolvedOperands, dataErrorHandler);
		}
	}


	/**
	 * Writes NAME(x) with the single operand in its parameter form, under the caller's result
	 * type.
	 */
	public static ResolvedOperand constructOneOperandFunctionClause(String actualOperator,
			ResolvedOperand.ResultType resultType,
			List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder calculationClause = new StringBuilder();
		if (resolvedOperands.size() == 1) {
			calculationClause.append(actualOperator);
			calculationClause.append('(');

			calculationClause.append(resolvedOperands.get(0).getAsParameter());

			calculationClause.append(')');
		} else {
			addParseError(dataErrorHandler, new Exception("Wrong number of operands for " + actualOperator));
		}
		return ResolvedOperand.createSASClause(calculationClause.toString(), resultType);
	}

	/**
	 * trimPaddedOperands wraps a padded operand in KTRIM before the call; permitPaddedResult
	 * decides whether the result may still be marked padded. URLENCODE of a padded x becomes
	 * URLENCODE(KTRIM(x)), while KUPCASE of it stays KUPCASE(x).
	 */
	public static ResolvedOperand constructOneOperandStringFunctionClause(String actualOperator, 
		List<ResolvedOperand> resolvedOperands, 
		boolean trimPaddedOperands,
		boolean permitPaddedResult,
		DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder calculationClause = new StringBuilder();
		if (resolvedOperands.size() == 1) {
			
			if (trimPaddedOperands && resolvedOperands.get(0).isPadded()) {
			
				// The inner KTRIM strips trailing fill so the function receives only the
				// meaningful characters.
				calculationClause.append(actualOperator)
					.append('(')
					.append("KTRIM")
					.append('(')
					.append(resolvedOperands.get(0).getAsParameter())
					.append(')')
					.append(')');
					
				
			} else {
				calculationClause.append(actualOperator)
					.append('(')
					.append(resolvedOperands.get(0).getAsParameter())
					.append(')');
			}

		} else {
			addParseError(dataErrorHandler, new Exception("Wrong number of operands for " + actualOperator));
		}
		
		// The result counts as padded only when padding is permitted and the operand is padded;
		// the isEmpty check keeps get(0) from failing on an empty list. The case functions permit
		// it, since changing case keeps the width, while the trim and URL functions do not.
		return ResolvedOperand.createSASClause(calculationClause.toString(),
			ResolvedOperand.ResultType.string, 
			permitPaddedResult && !resolvedOperands.isEmpty() && resolvedOperands.get(0).isPadded());
	}

	/**
	 * Writes the one operand without its outer parentheses and leaves the type unknown, so the
	 * operand's own text is carried forward.
	 */
	public static ResolvedOperand constructOneOperandPassThroughClause(List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder calculationClause = new StringBuilder();
		if (resolvedOperands.size() == 1) {

			calculationClause.append(resolvedOperands.get(0).toStringWithoutParens());

		} else {
			addParseError(dataErrorHandler, new Exception("Wrong number of operands for pass through"));
		}
		return ResolvedOperand.createSASClauseThatMustBeEnclosed(calculationClause.toString(), ResolvedOperand.ResultType.unknown);
	}


	/**
	 * Requires two operands and keeps only the second in its parameter form; the first is not
	 * written and the type is left unknown.
	 */
	public static ResolvedOperand constructTypecastClause(List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder calculationClause = new StringBuilder();
		if (resolvedOperands.size() == 2) {

			calculationClause.append(resolvedOperands.get(1).getAsParameter());

		} else {
			addParseError(dataErrorHandler, new Exception("Wrong number of operands for typecast"));
		}
		return ResolvedOperand.createSASClauseThatMustBeEnclosed(calculationClause.toString(), ResolvedOperand.ResultType.unknown);
	}

	/*
	 * the IF expression is in the format of:
	 * 
	 * IF conditional
	 * THEN <value>
	 * ELSE <value>
	 * END
	 * 
	 * the conditional is in the operand
	 * first value is the THEN, second value is the ELSE
	*/
	public static ResolvedOperand constructIfThen(CalculationOperation operation,
			String workColumnName,
			List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		// Emits a block of data step statements that assigns the work column in both branches and
		// returns it through createSASCodeConditional with that column name.
		StringBuilder calculationClause = new StringBuilder();
		ResolvedOperand.ResultType myResultType = ResolvedOperand.ResultType.unknown;

		if (resolvedOperands.size() == 3) {
			//get any statements the condition depends on
			calculationClause.append(resolvedOperands.get(0).getDependentSASCode());
			// The condition's dependent code and statements must come before the if, since the
			// test reads the values they compute.
			calculationClause.append(resolvedOperands.get(0).getSASCodeStatements());

			// The result type is known only when both branches agree; a string and a number leave
			// it unknown, and then no length statement is written.
			if (resolvedOperands.get(1).getResultType() == resolvedOperands.get(2).getResultType()) {
				myResultType = resolvedOperands.get(1).getResultType();
			}

			/*
			 * for string results, write the length statement into the cond so the
			 * output gets the needed length.
			 */
			if (myResultType == ResolvedOperand.ResultType.string) {
				// The length statement comes before either assignment, so the work column is
				// created with the constrained length rather than the length of the first value
				// assigned to it.
				calculationClause.append("length ")
					.append(workColumnName)
					.append(" $")
					.append(operation.getConstrainedResultantLength())
					.append(';')
					.append('\n');
			}

			calculationClause.append("if")
				.append(' ')
				.append('(')
				.append(resolvedOperands.get(0).getAsParameter())
				.append(')')
				.append("then")
				.append(' ')
				.append("do")
				.append(';')
				.append('\n');

			// Each branch's dependent statements go inside its own do block, so they run only when
			// that branch is taken.
			calculationClause.append(resolvedOperands.get(1).getDependentSASCode());
			calculationClause.append(resolvedOperands.get(1).getSASCodeStatements());

			calculationClause.append(workColumnName);
			calculationClause.append("=");
			calculationClause.append(' ');
			calculationClause.append(resolvedOperands.get(1).getAsParameter());
			calculationClause.append(';').append('\n');
			
			calculationClause.append("end")
				.append(';')
				.append('\n')
				.append("else")
				.append(' ');
			calculationClause.append("do")
				.append(';')
				.append('\n');

			
			
			calculationClause.append(resolvedOperands.get(2).getDependentSASCode());
			calculationClause.append(resolvedOperands.get(2).getSASCodeStatements());

			
			calculationClause.append(workColumnName);
			calculationClause.append("=");
			calculationClause.append(' ');
			calculationClause.append(resolvedOperands.get(2).getAsParameter());

			calculationClause.append(';').append('\n')
				.append("end")
				.append(';')
				.append('\n');

		} else {
			addParseError(dataErrorHandler, new Exception("Wrong number of operands for cond"));
		}
		return ResolvedOperand.createSASCodeConditional(calculationClause.toString(), myResultType, workColumnName);
	}
	
	
	/*
	 * The first parameter is the source string, the second selects which white space is removed.
	 */
	public static ResolvedOperand constructRemoveWhiteSpace(CalculationOperation operation,
															String workColumnName,
															List<ResolvedOperand> resolvedOperands,
															DataErrorHandlerInterface dataErrorHandler)
	{
		// Stays null when the mode text matches none of the four values; no error is recorded in
		// that case.
		ResolvedOperand resolvedOperand = null;
		if (resolvedOperands.size() == 2)
		{
			// The mode is compared by its parameter text, so it must read exactly ALL, LEADING,
			// TRAILING or LEADING_AND_TRAILING in that case.
			if (RemoveWhiteSpaceFirstParm.ALL.getExpressionValue().equals(resolvedOperands.get(1).getAsParameter()))
			{
				// A new list pairs the source with the single-blank operand and leaves the
				// caller's list untouched, so the result is KCOMPRESS(x, ' ') and every blank is
				// removed.
				List<ResolvedOperand> tempResolvedOperands = new ArrayList<ResolvedOperand>();
				tempResolvedOperands.add(resolvedOperands.get(0));
				tempResolvedOperands.add(RemoveWhiteSpaceFirstParm.ALL.getToOperand());
				resolvedOperand = constructTwoOperandFunctionClause(
						RemoveWhiteSpaceFirstParm.ALL.getSASFunction(),
						ResolvedOperand.ResultType.string,
					    tempResolvedOperands,
					    dataErrorHandler);
			}
			else if (RemoveWhiteSpaceFirstParm.LEADING.getExpressionValue().equals(resolvedOperands.get(1).getAsParameter()))
			{
				// leading white space is removed by reversing, trimming and reversing back
				StringBuilder calculationClause = new StringBuilder();
				// For two blanks, ab, two blanks: the inner kreverse keeps that shape, ktrim drops
				// the trailing blanks, and the outer kreverse gives ab followed by two blanks, so
				// leading blanks are gone and trailing ones kept. The padded flag is copied from
				// the source.
				calculationClause.append("kreverse(ktrim(kreverse(").append(resolvedOperands.get(0).getAsParameter()).append(")))");
				resolvedOperand = ResolvedOperand.createSASClause(calculationClause.toString(), ResolvedOperand.ResultType.string, resolvedOperands.get(0).isPadded());
			}
			else if (RemoveWhiteSpaceFirstParm.TRAILING.getExpressionValue().equals(resolvedOperands.get(1).getAsParameter()))
			{
				// KTRIM alone removes the trailing blanks, and the result is not marked padded.
				List<ResolvedOperand> tempResolvedOperands = new ArrayList<ResolvedOperand>();
				tempResolvedOperands.add(resolvedOperands.get(0));
				
				resolvedOperand = constructOneOperandStringFunctionClause(
					RemoveWhiteSpaceFirstParm.TRAILING.getSASFunction(),
					tempResolvedOperands, false, false, dataErrorHandler);
			}
			else if (RemoveWhiteSpaceFirstParm.LEADING_AND_TRAILING.getExpressionValue().equals(resolvedOperands.get(1).getAsParameter()))
			{
				List<ResolvedOperand> tempResolvedOperands = new ArrayList<ResolvedOperand>();
				tempResolvedOperands.add(resolvedOperands.get(0));
				resolvedOperand = constructOneOperandStringFunctionClause(
						RemoveWhiteSpaceFirstParm.LEADING_AND_TRAILING.getSASFunction(),
						tempResolvedOperands, false, false, dataErrorHandler);
			}
		}
		else
		{
			addParseError(dataErrorHandler, new Exception("Wrong number of operands for " +
				operation.getOperator()));
		}
		return resolvedOperand;
	}
	
	/*
	 * kindex(<param1>, <param2>) eq 1
	 */
	public static ResolvedOperand constructBeginswith(CalculationOperation operation,
		String workColumnName,
		List<ResolvedOperand> resolvedOperands,
		DataErrorHandlerInterface dataErrorHandler) {
		
		// Requires exactly two operands, the string searched and the prefix; a wrong count leaves
		// the bool clause empty.
		StringBuilder calculationClause = new StringBuilder();
		if (resolvedOperands.size() == 2) {
			
			ResolvedOperand kindexResolvedOperand = 
				constructMultiOperandStringFunctionClauseResultNotPadded("KINDEX",
								ResolvedOperand.ResultType.number,
								resolvedOperands,
								new boolean[] {true, true},
								dataErrorHandler);
			// KINDEX returns the position of the first match, so EQ 1 holds only when the prefix
			// occurs at position 1: abcdef with abc gives 1 and true, xabc with abc gives 2 and
			// false. Both operands are trimmed when padded so a padded prefix does not demand
			// trailing blanks.
			calculationClause.append(kindexResolvedOperand.getAsParameter());
			calculationClause.append(' ');
			calculationClause.append("EQ");
			calculationClause.append(' ');
			calculationClause.append('1');
			
		} else {
			addParseError(dataErrorHandler, new Exception("Wrong number of operands for " + operation.getOperator()));
		}
		return ResolvedOperand.createSASClauseThatMustBeEnclosed(calculationClause.toString(), ResolvedOperand.ResultType.bool);
	}
	/*
	 * 
	 * <work> = (ksubstr(<param1>, klength(<param1>)+1-klength(<param2>))EQ <param2>);
	 * 
	 */
	public static ResolvedOperand constructendswith(CalculationOperation operation,
			String workColumnName,
			List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		// Unlike the other match operators this returns an assignment statement for the work
		// column, not an expression. The suffix starts at KLENGTH(a)+1-KLENGTH(b): for a
		// ten-character a and a four-character b, KSUBSTR starts at 7 and takes the last four
		// characters, which are compared with b.
		StringBuilder calculationClause = new StringBuilder();
		if (resolvedOperands.size() == 2) {
			
			calculationClause.append(workColumnName)
			.append("=")
			.append('(')
			.append(
			buildFunction("KSUBSTR", resolvedOperands.get(0).getAsParameter(), 
				buildFunction("KLENGTH", resolvedOperands.get(0).getAsParameter())
					+ "+1-"
					+ buildFunction("KLENGTH", resolvedOperands.get(1).getAsParameter())))
			.append("EQ")
			.append(' ')
			.append(resolvedOperands.get(1).getAsParameter())
			.append(')')
			.append(';')
			.append('\n');
			
		} else {
			addParseError(dataErrorHandler, new Exception("Wrong number of operands for " + operation.getOperator()));
		}
		return ResolvedOperand.createSASCode(calculationClause.toString(), ResolvedOperand.ResultType.bool, workColumnName, false);
	}
	
	/**
	 * Returns the text later statements should use to refer to the operand, writing a temporary
	 * assignment first when one is needed.
	 */
	private static String addTemporaryVarToAvoidMultipleEvaluations(String varName,
			ResolvedOperand resolvedOperand,
			StringBuilder calculationClause)
	{
		String tempVar = CalculationOperators.makeUniqueName(varName);
		String returnAsParameter;
		// String constants are returned as their resolved value and get no temporary; the counter
		// is still advanced for them.
		if (resolvedOperand.isStringConstant())
		{
			returnAsParameter = resolvedOperand.getResolvedValue();
		}
		else
		{
			// Any other operand is assigned once to the numbered variable, for example sourceStr5,
			// and that name is returned for the many later references.
			returnAsParameter = tempVar;
			calculationClause
			.append(tempVar)
			.append("=")
			.append(resolvedOperand.getAsParameter())
			.append(";")
			.append('\n');
		}
		return returnAsParameter;
	}
	
	/**
	 * String constants are returned as their resolved value; other operands get KTRIM when padded
	 * or when trimming is forced, and stay as given otherwise.
	 */
	private static String getAsParameterAndTrimIfNeeded(ResolvedOperand resolvedOperand,
		boolean alwaysTrimResolvedOperand)
	{
		String returnAsParameter;
		if (resolvedOperand.isStringConstant())
		{
			returnAsParameter = resolvedOperand.getResolvedValue();
		}
		else if ((alwaysTrimResolvedOperand == false) && (resolvedOperand.isPadded() == false))
		{
			returnAsParameter = resolvedOperand.getAsParameter();
		}
		else
		{
			returnAsParameter = buildFunction("KTRIM", resolvedOperand.getAsParameter());
		}
		return returnAsParameter;
	}
	
	/**
	 * A constant's length is computed here and written as a number, so a three-character constant
	 * gives replLen=3; any other operand gets a klength call at run time on its parameter text.
	 */
	private static void addParmLengthCalculation(String varName, String varAsParameter, 
		ResolvedOperand resolvedOperand,
		StringBuilder calculationClause)
	{
		if (resolvedOperand.isStringConstant())
		{
			calculationClause
			.append(varName)
			.append("=")
			.append(Integer.toString(resolvedOperand.getStringConstantLength()))
			.append(';')
			.append('\n');
		}
		else
		{
			calculationClause
			.append(varName)
			.append("= klength(")
			.append(varAsParameter)
			.append(");")
			.append('\n');
		}
	}
	
	/**
	 * Builds NAME(a,b,...) as a new string; every call in this enum passes at least one argument.
	 */
	private static String buildFunction(String function, String ... functionArguments)
	{
		StringBuilder functionClause = new StringBuilder();
		appendFunction(functionClause, function, functionArguments);
		return functionClause.toString();
	}
	
	/**
	 * Gives a complete statement lhs=NAME(args); ending in a newline. The word-removal code passes
	 * len + KLENGTH as the name to get len=len + KLENGTH(x);.
	 */
	private static String buildAssignmentFunctionLine(String leftHandSide, String function,
		String ... functionArguments)
	{
		StringBuilder functionLine = new StringBuilder();
		appendAssignmentFunctionLine(functionLine, leftHandSide, function, functionArguments);
		return functionLine.toString();
	}
	
	/**
	 * Writes each argument followed by a comma, then cuts the builder back to the end of the last
	 * argument before closing the parenthesis, so arguments a and b give NAME(a,b).
	 */
	private static StringBuilder appendFunction(StringBuilder calculationClause, String function,
		String ... functionArguments)
	{
		calculationClause.append(function).append('(');
		int endLength = 0;
		for (String functionArgument: functionArguments)
		{
			calculationClause.append(functionArgument);
			// The position is absolute in the builder, so truncating to it keeps all earlier text,
			// such as an assignment's left-hand side.
			endLength = calculationClause.length();
			calculationClause.append(',');
		}
		// drop the trailing comma
		calculationClause.setLength(endLength);
		calculationClause.append(')');
		return calculationClause;
	}
		
	/**
	 * Appends lhs= and the function call to the given builder, then the semicolon and newline, and
	 * returns the same builder for chaining.
	 */
	private static StringBuilder appendAssignmentFunctionLine(StringBuilder calculationClause,
		String leftHandSide, String function, String ... functionArguments)
	{
		calculationClause.append(leftHandSide).append("=");
		appendFunction(calculationClause, function, functionArguments);
		calculationClause.append(';').append('\n');
		return calculationClause;
	}
		
	/*
	 * <parm1> = source string
	 * <parm2> = string to find
	 * <parm3> = replacement string
	 * <parm4> = ALL, FIRST or LAST, which occurrences are replaced
	 */
	public static ResolvedOperand constructFindAndReplaceString(CalculationOperation operation,
			String workColumnName,
			List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler)
	{
		// Builds data step statements that fill the work column with the source after replacing
		// all, the first or the last match of the search text; exactly four operands are required.
		ResolvedOperand resolvedOperand = null;
		StringBuilder calculationClause = new StringBuilder();
		if (resolvedOperands.size() == 4)
		{
			// The label is drawn for every mode but used only by the LAST search loop, where it
			// must differ from labels of other generated blocks in the same step.
			String doneLoopLabel = CalculationOperators.makeUniqueName("doneloop");
			// Each operand is resolved once: constants become their literal text, padded values
			// are wrapped in KTRIM, and others stay as given.
			String firstParm = getAsParameterAndTrimIfNeeded(resolvedOperands.get(0), false);
			String secondParm = getAsParameterAndTrimIfNeeded(resolvedOperands.get(1), false);
			String thirdParm = getAsParameterAndTrimIfNeeded(resolvedOperands.get(2), false);
			// Any text other than ALL, FIRST or LAST writes no statements and records no error,
			// leaving an empty code operand.
			if (FindAndReplaceStringParm.ALL.getExpressionValue().equals(resolvedOperands.get(3).getAsParameter()))
			{
				// replLen holds the replacement's length and decides between the deleting path and
				// the replacing path below.
				addParmLengthCalculation("replLen", thirdParm, resolvedOperands.get(2), calculationClause);
				calculationClause
				.append("length ").append(workColumnName).append(" $")
				.append(operation.getConstrainedResultantLength()).append(';').append('\n')
				.append("if (replLen eq 0) then do;").append('\n');
				// With truncation requested, PUT with the $n. format cuts the TRANWRD result to
				// the constrained length, for example $20. for a length of 20.
				if (operation.isTruncateToResultantLength())
				{
					calculationClause.append(buildAssignmentFunctionLine(workColumnName,
						"PUT", buildFunction("TRANWRD", firstParm, secondParm, "byte(0)"),
						"$" + operation.getConstrainedResultantLength() + '.'));
				}
				else
				{
					calculationClause.append(buildAssignmentFunctionLine(workColumnName,
						"TRANWRD", firstParm, secondParm, "byte(0)"));
				}
				// Each match was first replaced with the marker byte(0); removing every marker
				// with KCOMPRESS deletes the matches outright for an empty replacement.
				calculationClause.append(buildAssignmentFunctionLine(workColumnName,
					"KCOMPRESS", workColumnName, "byte(0)"))
				.append("end").append(';').append('\n')
				.append("else do;").append('\n');
				if (operation.isTruncateToResultantLength())
				{
					calculationClause.append(buildAssignmentFunctionLine(workColumnName,
						"PUT", buildFunction("TRANWRD", firstParm, secondParm, thirdParm),
						"$" + operation.getConstrainedResultantLength() + '.'));
				}
				else
				{
					calculationClause.append(buildAssignmentFunctionLine(workColumnName,
						"TRANWRD", firstParm, secondParm, thirdParm));
				}
				calculationClause.append("end;").append('\n');
			}
			else if (FindAndReplaceStringParm.FIRST.getExpressionValue().equals(resolvedOperands.get(3).getAsParameter()))
			{
				// FIRST needs the lengths of the source, the search text and the replacement for
				// its position tests.
				addParmLengthCalculation("sourceLen", firstParm, resolvedOperands.get(0), calculationClause);
				addParmLengthCalculation("findLen", secondParm, resolvedOperands.get(1), calculationClause);
				addParmLengthCalculation("replLen", thirdParm, resolvedOperands.get(2), calculationClause);
				// y is the first match position from KINDEX; below 1 means no match and the source
				// is copied. The four cases handle a match covering the whole string, one at the
				// start, one at the end and one in the middle. For source abcXYdef, search XY and
				// replacement 123: y is 4 and y+findLen-1 is 5, not 8, so the middle case joins
				// abc, 123 and def into abc123def.
				calculationClause
				.append("length ").append(workColumnName).append(" $")
				.append(operation.getConstrainedResultantLength()).append(';').append('\n')
				.append(buildAssignmentFunctionLine("y", "KINDEX", firstParm, secondParm))
				.append("if (y lt 1 ) then do;").append('\n')
				.append(workColumnName).append("=").append(firstParm).append(';').append('\n')
				.append("end;").append('\n')
				.append("else if (replLen eq 0) then do;").append('\n')
				.append("if ((y eq 1 ) AND (findLen eq sourceLen)) then ")
				.append(workColumnName).append("='';").append('\n')
				.append("else if (y eq 1 ) then ").append(buildAssignmentFunctionLine(
					workColumnName, "KSUBSTR", firstParm, "y+findLen"))
				.append("else if ((y+findLen-1) eq sourceLen ) then ")
				.append(buildAssignmentFunctionLine(workColumnName,
					"KSUBSTR", firstParm, "1", "y-1"))
				.append("else ").append(buildAssignmentFunctionLine(
					workColumnName, "KSTRCAT", buildFunction("KSUBSTR", firstParm, "1", "y-1"),
					buildFunction("KSUBSTR", firstParm, "y+findLen")))
				.append("end;").append('\n')
				.append("else do;").append('\n')
				.append("if ((y eq 1 ) AND (findLen eq sourceLen)) then ")
				.append(workColumnName).append("=").append(thirdParm).append(';').append('\n')
				.append("else if (y eq 1 ) then ").append(buildAssignmentFunctionLine(
					workColumnName, "KSTRCAT", buildFunction("KTRIM", thirdParm),
					buildFunction("KSUBSTR", firstParm, "y+findLen")))
				.append("else if ((y+findLen-1) eq sourceLen ) then ")
				.append(buildAssignmentFunctionLine(workColumnName,
					"KSTRCAT", buildFunction("KSUBSTR", firstParm, "1", "y-1"), thirdParm))
				.append("else ").append(buildAssignmentFunctionLine(
					workColumnName, "KSTRCAT", buildFunction("KSUBSTR", firstParm, "1", "y-1"),
					buildFunction("KTRIM", thirdParm), buildFunction("KSUBSTR", firstParm, " y+findLen")))
				.append("end;").append('\n');
			}
			else if (FindAndReplaceStringParm.LAST.getExpressionValue().equals(resolvedOperands.get(3).getAsParameter()))
			{
				// Only the source and search lengths are stored here; the empty-replacement test
				// below calls KLENGTH on the replacement directly.
				addParmLengthCalculation("sourceLen", firstParm, resolvedOperands.get(0), calculationClause);
				addParmLengthCalculation("findLen", secondParm, resolvedOperands.get(1), calculationClause);
				// The loop steps y back from the last place a match could start,
				// sourceLen-findLen+1, comparing each KSUBSTR window with the search text and
				// jumping to the unique label on the first hit; if none matches, y ends at 0 and
				// the source is copied. For a-b-c with search -, y starts at 5, fails on c,
				// matches at 4, and the middle case joins a-b, the replacement and c. An empty
				// search text sets y to 0.
				calculationClause
				.append("length ").append(workColumnName).append(" $")
				.append(operation.getConstrainedResultantLength()).append(';').append('\n')
				.append("if (findLen eq 0) then y = 0; else y = sourceLen - findLen + 1;").append('\n')
				.append("do while (y ge 1);").append('\n')
				.append("if (").append(secondParm).append(" eq ")
				.append(buildFunction("KSUBSTR", firstParm, "y", "findLen"))
				.append(") then goto ").append(doneLoopLabel).append(';').append('\n')
				.append("y=y-1;").append('\n')
				.append("end;").append('\n')
				.append(doneLoopLabel).append(':').append('\n')
				.append("if (y lt 1 ) then do;").append('\n')
				.append(workColumnName).append("=").append(firstParm).append(';').append('\n')
				.append("end;").append('\n')
				.append("else if (").append(buildFunction("KLENGTH", thirdParm))
				.append(" eq 0) then do;").append('\n')
				.append("if ((y eq 1 ) AND (findLen eq sourceLen)) then ")
				.append(workColumnName).append("='';").append('\n')
				.append("else if (y eq 1 ) then ").append(buildAssignmentFunctionLine(
					workColumnName, "KSUBSTR", firstParm, "y+findLen"))
				.append("else if ((y+findLen-1) eq sourceLen ) then ")
				.append(buildAssignmentFunctionLine(workColumnName,
					"KSUBSTR", firstParm, "1", "y-1"))
				.append("else ").append(buildAssignmentFunctionLine(
					workColumnName, "KSTRCAT", buildFunction("KSUBSTR", firstParm, "1", "y-1"),
					buildFunction("KSUBSTR", firstParm, "y+findLen")))
				.append("end;").append('\n')
				.append("else do;").append('\n')
				.append("if ((y eq 1 ) AND (findLen eq sourceLen)) then ")
				.append(workColumnName).append("=").append(thirdParm).append(';').append('\n')
				.append("else if (y eq 1 ) then ").append(buildAssignmentFunctionLine(
					workColumnName, "KSTRCAT", buildFunction("KTRIM", thirdParm),
					buildFunction("KSUBSTR", firstParm, "y+findLen")))
				.append("else if ((y+findLen-1) eq sourceLen ) then ")
				.append(buildAssignmentFunctionLine(workColumnName,
					"KSTRCAT", buildFunction("KSUBSTR", firstParm, "1", "y-1"), thirdParm))
				.append("else ").append(buildAssignmentFunctionLine(
					workColumnName, "KSTRCAT", buildFunction("KSUBSTR", firstParm, "1", "y-1"),
					buildFunction("KTRIM", thirdParm), buildFunction("KSUBSTR", firstParm, "y+findLen")))
				.append("end;").append('\n');
			}
		}
		else
		{
			addParseError(dataErrorHandler, new Exception("Wrong number of operands for " +
				operation.getOperator()));
		}
		resolvedOperand = ResolvedOperand.createSASCode(calculationClause.toString(),
			ResolvedOperand.ResultType.string, workColumnName, true);
		return resolvedOperand;
	}
	
	/*
	 * <parm1> = source string
	 * <parm2> = token index
	 */
	public static ResolvedOperand constructRemoveWordAtTokenIndex(CalculationOperation operation,
			String workColumnName,
			List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler)
	{
		// Removes the word at the given token index together with the delimiters next to it.
		// Removing word 1 takes the delimiters after it, so one two three becomes two three; a
		// later word takes the delimiters before it.
		StringBuilder calculationClause = new StringBuilder();
		if (resolvedOperands.size() == 2)
		{
			// Both labels get a counter suffix so several generated blocks can share one step
			// without their goto targets clashing.
			String doneLabel = CalculationOperators.makeUniqueName("done");
			String unchangedLabel = CalculationOperators.makeUniqueName("unchanged");
			// The source is stored once in a numbered temporary unless it is a string constant,
			// since the statements below refer to it many times.
			String firstParm = addTemporaryVarToAvoidMultipleEvaluations("sourceStr", resolvedOperands.get(0), calculationClause);
			// delims holds the word separators. KVERIFY finds word 1, and each loop pass uses
			// KINDEXC to skip to the next delimiter and KVERIFY to the next word, cutting the work
			// column down while start tracks the word's position in the source. An index below 1,
			// a source of only delimiters or too few words copies the source. For one two three
			// and index 2, start ends at 5 and len at 3; adding the blank before it gives start 4
			// and len 4, and the otherwise case joins one with the rest from position 8, giving
			// one three.
			calculationClause
			.append("length ").append(workColumnName).append(" $")
			.append(operation.getConstrainedResultantLength()).append(';').append('\n')
			.append("delims=' .<(+&!$*);^-/,%|';").append('\n')
			.append(buildAssignmentFunctionLine("index", "KVERIFY", firstParm, "delims"))
			.append("if ((").append(resolvedOperands.get(1).getAsParameter()).append(" lt 1) OR (index eq 0)) then goto ")
			.append(unchangedLabel).append(';').append('\n')
			.append(buildAssignmentFunctionLine(workColumnName, "KSUBSTR", firstParm, "index"))
			.append("start = index;").append('\n')
			.append("skipct =").append(resolvedOperands.get(1).getAsParameter()).append(" - 1;").append('\n')
			.append("do while (skipct gt 0);").append('\n')
			.append(buildAssignmentFunctionLine("index", "KINDEXC", workColumnName, "delims"))
			.append("if (index eq 0) then goto ").append(unchangedLabel).append(";").append('\n')
			.append(buildAssignmentFunctionLine(workColumnName, "KSUBSTR", workColumnName, "index"))
			.append("start = start + index - 1;").append('\n')
			.append(buildAssignmentFunctionLine("index", "KVERIFY", workColumnName, "delims"))
			.append("if (index = 0) then goto ").append(unchangedLabel).append(";").append('\n')
			.append(buildAssignmentFunctionLine(workColumnName, "KSUBSTR", workColumnName, "index"))
			.append("start = start + index - 1;").append('\n')
			.append("skipct = skipct - 1;").append('\n')
			.append("end;").append('\n')
			.append(buildAssignmentFunctionLine("index2", "KINDEXC", workColumnName, "delims"))
			.append("if (index2 eq 0) then ").append(buildAssignmentFunctionLine("len", "KLENGTH", workColumnName))
			.append("else len = index2 - 1;").append('\n')
			.append("if (start eq 1) then do;").append('\n')
			.append("if (index2 ne 0) then do;").append('\n')
			.append(buildAssignmentFunctionLine(workColumnName, "KSUBSTR", workColumnName, "len+1"))
			.append(buildAssignmentFunctionLine("index", "KVERIFY", workColumnName, "delims"))
			.append("if (index eq 0) then ").append(buildAssignmentFunctionLine("len", "len + KLENGTH", workColumnName))
			.append("else len = len + index - 1;").append('\n')
			.append("end;").append('\n')
			.append("end;").append('\n')
			.append("else do;").append('\n')
			.append("if (index2 ne 0) then len = len + index - 1;").append('\n')
			.append("start = start - index + 1;").append('\n')
			.append("end;").append('\n')
			.append(buildAssignmentFunctionLine("paramLen", "KLENGTH", firstParm))
			.append("select;")
			.append('\n')
			.append("when ((start eq 1) AND (len eq paramLen)) ").append(workColumnName)
			.append("= ' ';").append('\n')
			.append("when (start eq 1) ").append(buildAssignmentFunctionLine(workColumnName,
				"KSUBSTR", firstParm, "start + len"))
			.append("when ((start+len-1) eq paramLen) ")
			.append(buildAssignmentFunctionLine(workColumnName,
				"KSUBSTR", firstParm, "1", "start - 1"))
			.append("otherwise  ").append(buildAssignmentFunctionLine(
				workColumnName, "KSTRCAT", buildFunction("KSUBSTR", firstParm, "1", "start - 1"),
				buildFunction("KSUBSTR", firstParm, "start + len")))
			.append("end;").append('\n')
			.append("goto ").append(doneLabel).append(";").append('\n')
			.append(unchangedLabel).append(":").append('\n')
			.append(workColumnName).append("=").append(firstParm).append(";").append('\n')
			.append(doneLabel).append(":").append('\n');

		}
		else
		{
			addParseError(dataErrorHandler, new Exception("Wrong number of operands for " +
				operation.getOperator()));
		}

		return ResolvedOperand.createSASCode(calculationClause.toString(), ResolvedOperand.ResultType.string, workColumnName, true);
	}

	boolean isConstantString(ResolvedOperand ro) {
		return false;
	}

	
	
	// given source string followed by token number and replacement word.
	public static ResolvedOperand constructReplaceWordAtTokenIndex(CalculationOperation operation,
			String workColumnName,
			List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		// Walks to the indexed word exactly as the removal builder does, then writes the
		// replacement with KUPDATE at start. When a delimiter follows the word, index-1 is the
		// word's length: for one two three, index 2 and replacement 2, start is 5, index is 4, and
		// three characters are replaced, giving one 2 three. A last word has no following
		// delimiter, so the form without a length is used.
		StringBuilder calculationClause = new StringBuilder();

		if (resolvedOperands.size() == 3) 
		{
			String doneLabel = CalculationOperators.makeUniqueName("done");
			String unchangedLabel = CalculationOperators.makeUniqueName("unchanged");
			String firstParm = addTemporaryVarToAvoidMultipleEvaluations("sourceStr", resolvedOperands.get(0), calculationClause);
			// The replacement is trimmed when padded so its fill blanks are not written into the
			// source.
			String thirdParm = getAsParameterAndTrimIfNeeded(resolvedOperands.get(2), false);
			calculationClause
			.append("length ").append(workColumnName).append(" $")
			.append(operation.getConstrainedResultantLength()).append(';').append('\n')
			.append("delims=' .<(+&!$*);^-/,%|';")
			.append('\n');
			// Appends straight into the same builder that already holds the length statement and
			// delimiter list, then continues the chain with the walk statements.
			appendAssignmentFunctionLine(calculationClause,
				"index", "KVERIFY", firstParm, "delims")
			.append("if ((").append(resolvedOperands.get(1).getAsParameter()).append(" lt 1) OR (index eq 0))then goto ").append(unchangedLabel).append(';').append('\n')
			.append(buildAssignmentFunctionLine(workColumnName, "KSUBSTR", firstParm, "index"))
			.append("start = index;").append('\n')
			.append("skipct =").append(resolvedOperands.get(1).getAsParameter()).append(" - 1;").append('\n')
			.append("do while (skipct gt 0);").append('\n')
			.append(buildAssignmentFunctionLine("index", "KINDEXC", workColumnName, "delims"))
			.append("if (index eq 0) then goto ").append(unchangedLabel).append(';').append('\n')
			.append(buildAssignmentFunctionLine(workColumnName, "KSUBSTR", workColumnName, "index"))
			.append("start = start + index - 1;").append('\n')
			.append(buildAssignmentFunctionLine("index", "KVERIFY", workColumnName, "delims"))
			.append("if (index eq 0) then goto ").append(unchangedLabel).append(';').append('\n')
			.append(buildAssignmentFunctionLine(workColumnName, "KSUBSTR", workColumnName, "index"))
			.append("start = start + index - 1;").append('\n')
			.append("skipct = skipct - 1;").append('\n')
			.append("end;").append('\n')
			.append(buildAssignmentFunctionLine("index", "KINDEXC", workColumnName, "delims"))
			.append("if (index = 0) then ").append(buildAssignmentFunctionLine(workColumnName,
				"KUPDATE", firstParm, "start", thirdParm))
			.append("else ").append(buildAssignmentFunctionLine(
				workColumnName, "KUPDATE", firstParm, "start", "index-1", thirdParm))
			.append("goto ").append(doneLabel).append(';').append('\n')
			.append(unchangedLabel).append(':').append('\n')
			.append(workColumnName).append("=").append(firstParm).append(';').append('\n')
			.append(doneLabel).append(':');
		}
		else
		{
			addParseError(dataErrorHandler, new Exception("Wrong number of operands for " +
				operation.getOperator()));
		}

		return ResolvedOperand.createSASCode(calculationClause.toString(), ResolvedOperand.ResultType.string, workColumnName, true);
		
	}

	
	
	/**
	 * With exactly two operands it writes a length statement for the work column sized by the
	 * constrained result length; any other count records an error and leaves the text empty.
	 */
	public static ResolvedOperand constructReplaceSubstringAtIndex(CalculationOperation operation,
			String workColumnName,
			List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder calculationClause = new StringBuilder();

		if (resolvedOperands.size() == 2) {

			calculationClause.append("length ")
			.append(workColumnName)
			.append(" $")
			.append(operation.getConstrainedResultantLength())
			.append(';');

		} else {
			addParseError(dataErrorHandler, new Exception("Wrong number of operands for " + operation.getOperator()));
		}
		return ResolvedOperand.createSASCode(calculationClause.toString(), ResolvedOperand.ResultType.string, workColumnName, true);		
	}
	
	
	/**
	 * Writes NAME(a,b) for exactly two operands in their parameter form; a wrong count leaves the
	 * text empty.
	 */
	public static ResolvedOperand constructTwoOperandFunctionClause(String actualOperator,
			ResolvedOperand.ResultType resultType,
			List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder calculationClause = new StringBuilder();
		if (resolvedOperands.size() == 2) {
			calculationClause.append(actualOperator);
			calculationClause.append('(');
			calculationClause.append(resolvedOperands.get(0).getAsParameter());
			calculationClause.append(',');
			calculationClause.append(resolvedOperands.get(1).getAsParameter());
			calculationClause.append(')');

		} else {
			addParseError(dataErrorHandler, new Exception("Wrong number of operands for " + actualOperator));

		}
		return ResolvedOperand.createSASClause(calculationClause.toString(), resultType);
	}

	/**
	 * Needs at least two operands, joined by commas with none after the last, for example
	 * MIN(a,b,c). Each is written without outer parentheses, since the commas already separate
	 * them.
	 */
	public static ResolvedOperand constructTwoOrMoreOperandFunctionClause(String actualOperator,
			ResolvedOperand.ResultType resultType,
			List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder calculationClause = new StringBuilder();
		if (resolvedOperands.size() >= 2) {
			calculationClause.append(actualOperator);
			calculationClause.append('(');
			for (int operandIndex = 0; operandIndex < resolvedOperands.size(); operandIndex++) {
				calculationClause.append(resolvedOperands.get(operandIndex).toStringWithoutParens());
				if (operandIndex < resolvedOperands.size() - 1) {
					calculationClause.append(',');
				}

			}

			calculationClause.append(')');

		} else {
			addParseError(dataErrorHandler, new Exception("Wrong number of operands for " + actualOperator));
		}
		return ResolvedOperand.createSASClause(calculationClause.toString(), resultType);
	}

	/**
	 * Needs exactly three operands, as for MDY(month,day,year) or HMS(hours,minutes,seconds), each
	 * written without outer parentheses.
	 */
	public static ResolvedOperand constructThreeOperandFunctionClause(String actualOperator,
			ResolvedOperand.ResultType resultType,
			List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder calculationClause = new StringBuilder();
		if (resolvedOperands.size() == 3) {
			calculationClause.append(actualOperator);
			calculationClause.append('(');
			calculationClause.append(resolvedOperands.get(0).toStringWithoutParens());
			calculationClause.append(',');
			calculationClause.append(resolvedOperands.get(1).toStringWithoutParens());
			calculationClause.append(',');
			calculationClause.append(resolvedOperands.get(2).toStringWithoutParens());
			calculationClause.append(')');
		} else {
			addParseError(dataErrorHandler, new Exception("Wrong number of operands for " + actualOperator));

		}
		return ResolvedOperand.createSASClause(calculationClause.toString(), resultType);
	}

	/**
	 * Needs exactly four operands, as for DHMS(date,hours,minutes,seconds), each written without
	 * outer parentheses.
	 */
	public static ResolvedOperand constructFourOperandFunctionClause(String actualOperator,
			ResolvedOperand.ResultType resultType,
			List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder calculationClause = new StringBuilder();
		if (resolvedOperands.size() == 4) {
			calculationClause.append(actualOperator);
			calculationClause.append('(');
			calculationClause.append(resolvedOperands.get(0).toStringWithoutParens());
			calculationClause.append(',');
			calculationClause.append(resolvedOperands.get(1).toStringWithoutParens());
			calculationClause.append(',');
			calculationClause.append(resolvedOperands.get(2).toStringWithoutParens());
			calculationClause.append(',');
			calculationClause.append(resolvedOperands.get(3).toStringWithoutParens());
			calculationClause.append(')');
		} else {
			addParseError(dataErrorHandler, new Exception("Wrong number of operands for " + actualOperator));

		}
		return ResolvedOperand.createSASClause(calculationClause.toString(), resultType);
	}

	/**
	 * Wraps the unparenthesized LIKE clause in NOT(...) and types the result bool.
	 */
	public static ResolvedOperand constructNegatedLikeClause(boolean wildStart,
			boolean wildEnd,
			List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder calculationClause = new StringBuilder();
		calculationClause.append("NOT");
		calculationClause.append('(');
		ResolvedOperand resolvedOperand = constructLikeClause(wildStart, wildEnd, resolvedOperands, dataErrorHandler);
		calculationClause.append(resolvedOperand.toStringWithoutParens());
		calculationClause.append(')');
		return ResolvedOperand.createSASClause(calculationClause.toString(), ResolvedOperand.ResultType.bool);
	}

	/**
	 * Requires exactly two operands, the string searched and the text sought, both trimmed when
	 * padded so fill blanks in the sought text do not have to match.
	 */
	public static ResolvedOperand constructContains(List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder calculationClause = new StringBuilder();

		if (resolvedOperands.size() == 2) {

			ResolvedOperand resolvedOperand = 
				constructMultiOperandStringFunctionClauseResultNotPadded("KINDEX",
					ResolvedOperand.ResultType.number,
					resolvedOperands,
					new boolean[] {true, true},
					dataErrorHandler);

			// a match was found when the KINDEX result is greater than zero
			calculationClause.append(resolvedOperand.getAsParameter());
			// KINDEX of abcdef and cd is 3, so the clause is true; no match gives 0 and false.
			calculationClause.append(' ');
			calculationClause.append("GT");
			calculationClause.append(' ');
			calculationClause.append('0');

		} else {
			addParseError(dataErrorHandler, new Exception("Wrong operand count for matching clause."));
		}
		return ResolvedOperand.createSASClauseThatMustBeEnclosed(calculationClause.toString(), ResolvedOperand.ResultType.bool);
	}

	/**
	 * Prefixes NOT to the contains clause in its parenthesized-if-needed form; the count is
	 * checked here and again inside constructContains.
	 */
	public static ResolvedOperand constructNotContains(List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder calculationClause = new StringBuilder();

		if (resolvedOperands.size() == 2) {
			ResolvedOperand containsResolvedOperand = constructContains(resolvedOperands, dataErrorHandler);
			calculationClause.append("NOT");
			calculationClause.append(containsResolvedOperand.toStringWithParensIfNeeded());

		} else {
			addParseError(dataErrorHandler, new Exception("Wrong operand count for notcontains clause."));
		}
		return ResolvedOperand.createSASClause(calculationClause.toString(), ResolvedOperand.ResultType.bool);
	}

	/**
	 * The pattern goes through ExpressionHelper.prepareLike with the two wildcard flags.
	 */
	public static ResolvedOperand constructLikeClause(boolean wildStart,
			boolean wildEnd,
			List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder calculationClause = new StringBuilder();

		if (resolvedOperands.size() == 2) {

			calculationClause.append(resolvedOperands.get(0));
			calculationClause.append(' ');
			calculationClause.append("LIKE");
			calculationClause.append(' ');
			String resolvedOperandString = resolvedOperands.get(1).toStringWithParensIfNeeded();
			calculationClause.append(ExpressionHelper.prepareLike(wildStart, wildEnd, resolvedOperandString));
			// The check looks at the operand text before preparation: if it holds ^ or %, ESCAPE
			// '^' is added, with a blank on each side.
			if ((resolvedOperandString != null) && ((resolvedOperandString.indexOf('^') >= 0) || (resolvedOperandString.indexOf('%') >= 0))) {
				calculationClause.append(' ');
				calculationClause.append("ESCAPE");
				calculationClause.append(' ');
				calculationClause.append("'^'");
				calculationClause.append(' ');
			}

		} else {
			addParseError(dataErrorHandler, new Exception("Wrong operand count for matching clause."));
		}
		return ResolvedOperand.createSASClauseThatMustBeEnclosed(calculationClause.toString(), ResolvedOperand.ResultType.bool);
	}

	/*
	 * <operator>(<parm1>,<parm2>,...)
	 */
	public static ResolvedOperand constructMultiOperandFunctionClause(String actualOperator,
			ResolvedOperand.ResultType resultType,
			List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {

		// Writes NAME(a,b,...) for any number of operands, including NAME() for none, with no
		// count check; each operand is in its parameter form.
		StringBuilder calculationClause = new StringBuilder();

		boolean alreadyWritten = false;
		calculationClause.append(actualOperator);
		calculationClause.append('(');

		int sizeOfList = resolvedOperands.size();
		for (int index = 0; index < sizeOfList; index++) {
			if (alreadyWritten) {
				calculationClause.append(',');
			}
			calculationClause.append(resolvedOperands.get(index).getAsParameter());
			alreadyWritten = true;
		}
		calculationClause.append(')');
		return ResolvedOperand.createSASClauseThatMustBeEnclosed(calculationClause.toString(), resultType);
	}
	
	/**
	 * The flag array must have one entry per operand, otherwise an error is recorded and the text
	 * left empty. A true flag marks a string operand that gets KTRIM when padded; false operands,
	 * such as positions, are written as given. KSTRCAT with padded x and unpadded y gives
	 * KSTRCAT(KTRIM(x),y), and the result is always marked not padded.
	 */
	public static ResolvedOperand constructMultiOperandStringFunctionClauseResultNotPadded(
		String actualOperator, ResolvedOperand.ResultType resultType,
		List<ResolvedOperand> resolvedOperands,
		boolean[] stringResolvedOperands,
		DataErrorHandlerInterface dataErrorHandler)
	{
		StringBuilder calculationClause = new StringBuilder();
		if (resolvedOperands.size() == stringResolvedOperands.length)
		{
			boolean alreadyWritten = false;
			calculationClause.append(actualOperator);
			calculationClause.append('(');
			
			int sizeOfList = resolvedOperands.size();
			for (int index = 0; index < sizeOfList; index++) {
				if (alreadyWritten) {
					calculationClause.append(',');
				}
				if (stringResolvedOperands[index])
				{
					if (resolvedOperands.get(index).isPadded())
					{
						calculationClause.append("KTRIM").append('(')
						.append(resolvedOperands.get(index).getAsParameter()).append(')');
					}
					else
					{
						calculationClause.append(resolvedOperands.get(index).getAsParameter());
					}
				}
				else
				{
					calculationClause.append(resolvedOperands.get(index).getAsParameter());
				}
				alreadyWritten = true;
			}
			calculationClause.append(')');
		}
		else
		{
			addParseError(dataErrorHandler, new Exception("Wrong number of operands for "
				+ actualOperator));
		}
		return ResolvedOperand.createSASClause(calculationClause.toString(), resultType, false);
	}
	/**
	 * Chains operands with the symbol like the general infix builder but wraps padded operands in
	 * ktrim, so chained strings lose their fill blanks; no operand count is checked.
	 */
	public static ResolvedOperand constructMultiOperandStringCalculationClause(String actualOperator,
			ResolvedOperand.ResultType resultType,
			List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {

		StringBuilder calculationClause = new StringBuilder();

		boolean alreadyWritten = false;

		int sizeOfList = resolvedOperands.size();
		for (int index = 0; index < sizeOfList; index++) {
			if (alreadyWritten) {
				calculationClause.append(' ');
				calculationClause.append(actualOperator);
				calculationClause.append(' ');
			}
			if (resolvedOperands.get(index).isPadded()) {
				calculationClause.append("ktrim(").append(resolvedOperands.get(index).getAsParameter()).append(")");
			} else {
				calculationClause.append(resolvedOperands.get(index).getAsParameter());
			}
			alreadyWritten = true;
		}

		return ResolvedOperand.createSASClauseThatMustBeEnclosed(calculationClause.toString(), resultType);
	}

	/**
	 * Joins operands with the symbol and a blank on each side, for example p AND q AND r. One
	 * operand is written alone and none gives empty text, with no count check or error.
	 */
	public static ResolvedOperand constructMultiOperandCalculationClause(String actualOperator,
			ResolvedOperand.ResultType resultType,
			List<ResolvedOperand> resolvedOperands,
			DataErrorHandlerInterface dataErrorHandler) {

		StringBuilder calculationClause = new StringBuilder();

		boolean alreadyWritten = false;

		int sizeOfList = resolvedOperands.size();
		for (int index = 0; index < sizeOfList; index++) {
			if (alreadyWritten) {
				calculationClause.append(' ');
				calculationClause.append(actualOperator);
				calculationClause.append(' ');
			}

			calculationClause.append(resolvedOperands.get(index).getAsParameter());
			alreadyWritten = true;
		}

		return ResolvedOperand.createSASClauseThatMustBeEnclosed(calculationClause.toString(), resultType);
	}

	/**
	 * Records a severe QueryFailed error holding the exception and returns, so the builders carry
	 * on and return partial or empty text; nothing is thrown here, and a null handler fails with
	 * NullPointerException.
	 */
	public static void addParseError(DataErrorHandlerInterface dataErrorHandler, Exception e){
		DataError error = new DataError(ErrorLevel.Severe, ErrorType.QueryFailed, e);
		dataErrorHandler.addError(error);
	}

	/**
	 * True only when the operator is one of the six total constants and the given TotalType
	 * matches it, for example aggregatedRowTotal with rowTotal; any other operator, or one that is
	 * not a CalculationOperators constant, gives false.
	 */
	public static boolean isTotalOfType(OperatorInterface operator, TotalType totalType) {

		boolean result = false;
		if (operator instanceof CalculationOperators) {

			CalculationOperators calculationOperator = (CalculationOperators)operator;
			switch(calculationOperator) {


			case aggregatedGrandTotal:
				result = EqualsUtil.areEquals(totalType, TotalType.grandTotal);
				break;

			case aggregatedCellTotal:
				result = EqualsUtil.areEquals(totalType, TotalType.cellTotal);
				break;

			case aggregatedRowTotal:
				result = EqualsUtil.areEquals(totalType, TotalType.rowTotal);
				break;

			case aggregatedColumnTotal:
				result = EqualsUtil.areEquals(totalType, TotalType.columnTotal);
				break;

			case aggregatedColumnSubtotal:
				result = EqualsUtil.areEquals(totalType, TotalType.columnSubtotal);
				break;

			case aggregatedRowSubtotal:
				result = EqualsUtil.areEquals(totalType, TotalType.rowSubtotal);
				break;

			default:
				result = false;
				break;
			}

		}
		return result;
	}

	/**
	 * Returns the sizing rule set for this constant in the constructor.
	 */
	@Override
	public LengthCalculationDefinition getLengthCalculationDefintion() {
		return _lengthCalculationDefinition;
	}

}
