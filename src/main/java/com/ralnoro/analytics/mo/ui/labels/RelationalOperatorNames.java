/*
 * Translates between RelationalOperator values and display strings taken from Messages, in both
 * directions, and groups those strings into the choices offered for numeric and for text values.
 * getOperator maps a chosen string back to its operator and getName maps an operator to its
 * string. A string taken from either array and passed to getOperator yields its operator, and
 * getName of that operator gives the same string back.
 */
package com.ralnoro.analytics.mo.ui.labels;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.operators.RelationalOperator;

/**
 * This class holds the string to relational operator name mapping.
 */
public class RelationalOperatorNames {
	
	public static String EQUAL_AS_STRING = Messages.RelationalOperatorNames_EQUAL_AS_STRING_txt;
	public static String LESS_THAN_AS_STRING = Messages.RelationalOperatorNames_LESS_THAN_AS_STRING_txt;
	public static String LESS_THAN_OR_EQUAL_AS_STRING = Messages.RelationalOperatorNames_LESS_THAN_OR_EQUAL_AS_STRING_txt;
	public static String GREATER_THAN_AS_STRING = Messages.RelationalOperatorNames_GREATER_THAN_AS_STRING_txt;
	public static String GREATER_THAN_OR_EQUAL_AS_STRING = Messages.RelationalOperatorNames_GREATER_THAN_OR_EQUAL_AS_STRING_txt;
	public static String NOT_EQUAL_AS_STRING = Messages.RelationalOperatorNames_NOT_EQUAL_AS_STRING_txt;
	public static String BETWEEN_AS_STRING = Messages.RelationalOperatorNames_BETWEEN_AS_STRING_txt;
	public static String IN_AS_STRING = Messages.RelationalOperatorNames_IN_AS_STRING_txt;
	public static String NOT_IN_AS_STRING = Messages.RelationalOperatorNames_NOT_IN_AS_STRING_txt;
	
	/**
	 * Labels offered for numeric values: the two equality tests, the four orderings and BETWEEN,
	 * but neither IN form. The array holds the string references the fields had when the class was
	 * initialised.
	 */
	public static String[] NUMBER_LABELS_ARRAY = {EQUAL_AS_STRING, NOT_EQUAL_AS_STRING, LESS_THAN_AS_STRING,
		LESS_THAN_OR_EQUAL_AS_STRING, GREATER_THAN_AS_STRING, GREATER_THAN_OR_EQUAL_AS_STRING, BETWEEN_AS_STRING};

	/**
	 * Labels offered for text values: only equality, inequality and the two set-membership forms.
	 */
	public static String[] STRING_LABELS_ARRAY = {EQUAL_AS_STRING, NOT_EQUAL_AS_STRING, IN_AS_STRING, NOT_IN_AS_STRING};

	/**
	 * Compares text against each label in turn and returns the operator of the first label that is
	 * equal, so IN_AS_STRING gives RelationalOperator.IN. Text that matches none, null included,
	 * gives null, which callers must handle.
	 */
	public static RelationalOperator getOperator(String text) {

		RelationalOperator relationalOperator = null;

		if (EQUAL_AS_STRING.equals(text)) {
			relationalOperator = RelationalOperator.EQUAL;
		}
		else if (NOT_EQUAL_AS_STRING.equals(text)) {
			relationalOperator = RelationalOperator.NOT_EQUAL;
		}
		else if (LESS_THAN_AS_STRING.equals(text)) {
			relationalOperator = RelationalOperator.LESS_THAN;
		}
		else if (LESS_THAN_OR_EQUAL_AS_STRING.equals(text)) {
			relationalOperator = RelationalOperator.LESS_THAN_OR_EQUAL;
		}
		else if (GREATER_THAN_AS_STRING.equals(text)) {
			relationalOperator = RelationalOperator.GREATER_THAN;
		}
		else if (GREATER_THAN_OR_EQUAL_AS_STRING.equals(text)) {
			relationalOperator = RelationalOperator.GREATER_THAN_OR_EQUAL;
		}
		else if (BETWEEN_AS_STRING.equals(text)) {
			relationalOperator = RelationalOperator.BETWEEN;
		}
		else if (IN_AS_STRING.equals(text)) {
			relationalOperator = RelationalOperator.IN;
		}
		else if (NOT_IN_AS_STRING.equals(text)) {
			relationalOperator = RelationalOperator.NOT_IN;
		}

		return relationalOperator;
	}
	
	/**
	 * Asks the operator's own predicates in a fixed order and returns the label for the first one
	 * that holds. If none holds the result is an empty string, and a null operator throws
	 * NullPointerException at the first call.
	 */
	public static String getName(RelationalOperator relationalOperator) {
		String relationalOperatorName = "";

		if (relationalOperator.isEqual()) {
			relationalOperatorName = EQUAL_AS_STRING;
		} else if (relationalOperator.isNotEqual()) {
			relationalOperatorName = NOT_EQUAL_AS_STRING;
		} else if (relationalOperator.isLessThan()) {
			relationalOperatorName = LESS_THAN_AS_STRING;
		} else if (relationalOperator.isLessThanOrEqual()) {
			relationalOperatorName = LESS_THAN_OR_EQUAL_AS_STRING;
		} else if (relationalOperator.isGreaterThan()) {
			relationalOperatorName = GREATER_THAN_AS_STRING;
		} else if (relationalOperator.isGreaterThanOrEqual()) {
			relationalOperatorName = GREATER_THAN_OR_EQUAL_AS_STRING;
		} else if (relationalOperator.isBetween()) {
			relationalOperatorName = BETWEEN_AS_STRING;
		}
		else if (relationalOperator.isIn()) {
			relationalOperatorName = IN_AS_STRING;
		}
		else if (relationalOperator.isNotIn()) {
			relationalOperatorName = NOT_IN_AS_STRING;
		}
		
		return relationalOperatorName;
	}

}
