package com.ralnoro.analytics.mo.util;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterRule;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import org.apache.commons.validator.routines.DoubleValidator;

/**
 * Contains methods to validate the rules within the measure filter dialog.
 */
public class FilterValidator {

	// The error message used when a customer rule value contains special
	// characters.
	public static String CUSTOMER_RULE_VALUE_CANNOT_CONTAIN_SPECIAL_CHARACTERS = Messages.FilterValidator_CUSTOMER_RULE_VALUE_CANNOT_CONTAIN_SPECIAL_CHARACTERS_fmt_txt;
	// The error message used when a communication rule value contains special
	// characters.
	public static String COMMUNICATION_RULE_VALUE_CANNOT_CONTAIN_SPECIAL_CHARACTERS = Messages.FilterValidator_COMMUNICATION_RULE_VALUE_CANNOT_CONTAIN_SPECIAL_CHARACTERS_fmt_txt;
	// The error message used when the rule start value is greater than the
	// end value.
	public static String START_VALUE_GREATER_THAN_END_VALUE = Messages.FilterComposite_FILTER_COMP_RULE_END_BEFORE_START_ERROR_fmt_txt;
	// The characters that are not allowed in a character value.
	public final static String INVALID_SAS_CHARACTERS_AS_STRING = "% ^ & * + = [ ] { } | \\ ; : \' \" , < > / ~ `"; //$NON-NLS-1$
	// The characters that are not allowed in a character value, as a
	// character array.
	public final static char INVALID_SAS_CHARACTERS_ARRAY[] = {
			'%', '^', '&', '*', '+', '=', '[', ']', '{',
			'}', '|', '\\', ';', ':', '\'', '"', ',', '<',
			'>', '/', '~', '`' };

	// //////////////////////////////////////////////////////////////////////////
	// Methods
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Validates the given filter rules.
	 * 
	 * @param filterRules
	 *            The filter rules to validate.
	 * @param frvm The FilterRuleValidationMessages instance that has the
	 * locale-specific messages to use.
	 * @return a list of validation messages. If no errors are present, the list's size will be zero.
	 */
	public static ArrayList validateFilterRule(
			final ArrayList filterRules, FilterRuleValidationMessages frvm) {
		// Every rule is checked, with no stop at the first failure, so errors come out in rule
		// order. An empty list gives an empty result. Each element must be a MeasureFilterRule or
		// the cast throws.
		final ArrayList errors = new ArrayList();
		for (int i = 0; i < filterRules.size(); i++) {
			final MeasureFilterRule rule = (MeasureFilterRule) filterRules
					.get(i);
			// Row numbers are 1-based for the messages, so the first rule is reported as row 1.
			final int rowIndex = i + 1;
			validateRule(errors, rule, rowIndex, frvm);
		}
		return errors;
	}

	/**
	 * Validates the given rule.
	 * 
	 * @param errors
	 *            The list of error messages to be updated.
	 * @param rule
	 *            The filter rule to validate.
	 * @param rowIndex
	 *            The rule row number.
	 * @param frvm The FilterRuleValidationMessages instance that has the
	 * locale-specific messages to use.
	 */
	private static void validateRule(final ArrayList errors,
			final MeasureFilterRule rule, final int rowIndex, FilterRuleValidationMessages frvm) {
		// The measure check does not stop the value checks. A rule with no measure can get both a
		// missing-attribute error and a missing-value error.
		validateMeasure(errors, rule, rowIndex, frvm);
		validateOperatorValues(errors, rule, rowIndex, frvm);
	}

	/**
	 * Used to ensure that the measure selected in the rule is not
	 * <code>null</code>
	 * 
	 * @param errors
	 *            The list of error messages to be updated.
	 * @param rule
	 *            The filter rule to validate.
	 * @param rowIndex
	 *            The rule row number.
	 * @param frvm The FilterRuleValidationMessages instance that has the
	 * locale-specific messages to use.
	 */
	private static void validateMeasure(final ArrayList errors,
			final MeasureFilterRule rule, final int rowIndex, FilterRuleValidationMessages frvm) {
		// Ensure the measure is not null
		if (rule.getMeasure() == null) {
			String messagePattern = frvm.getMissingAttributeMessage();
			errors.add(MessageFormat.format(messagePattern, new String[]{String.valueOf(rowIndex)}));
		}// ~if
	}

	/**
	 * Validates the rule value based on the relational operator.
	 * 
	 * @param errors
	 *            The list of error messages to be updated.
	 * @param rule
	 *            The filter rule to validate.
	 * @param rowIndex
	 *            The rule row number.
	 * @param frvm The FilterRuleValidationMessages instance that has the
	 * locale-specific messages to use.
	 */
	private static void validateOperatorValues(final ArrayList errors,
			final MeasureFilterRule rule, final int rowIndex, FilterRuleValidationMessages frvm) {
		// The operator is dereferenced, so it must not be null. Any operator other than between,
		// in or not in is treated as a single-value rule.
		if (rule.getRelationalOperator().isBetween()) {
			validateBetweenOperatorValues(errors, rule, rowIndex, frvm);
		} else if (rule.getRelationalOperator().isIn()
				|| rule.getRelationalOperator().isNotIn()) {
			validateInOperatorValues(errors, rule, rowIndex, frvm);
		} else {
			validateSingleValue(errors, rule, rowIndex, frvm);
		}
	}

	/**
	 * Validates the start and end values of a between rule: both must be
	 * present, valid numbers, and the start must not exceed the end.
	 * 
	 * @param errors
	 *            The list of error messages to be updated.
	 * @param rule
	 *            The filter rule to validate.
	 * @param rowIndex
	 *            The rule row number.
	 * @param frvm The FilterRuleValidationMessages instance that has the
	 * locale-specific messages to use.
	 */
	private static void validateBetweenOperatorValues(final ArrayList errors,
			final MeasureFilterRule rule, final int rowIndex, FilterRuleValidationMessages frvm) {
		// When both ends are missing, one combined message is added instead of two separate ones.
		if (isRuleValueEmpty(rule.getValue())
				&& isRuleValueEmpty(rule.getEndValue())) {
			String messagePattern = frvm.getMissingStartEndValueMessage();
			errors.add(MessageFormat.format(messagePattern, new String[]{String.valueOf(rowIndex)}));
		} else {
			if (isRuleValueEmpty(rule.getValue())) {
				String messagePattern = frvm.getMissingStartValueMessage();
				errors.add(MessageFormat.format(messagePattern, new String[]{String.valueOf(rowIndex)}));
			}
			if (isRuleValueEmpty(rule.getEndValue())) {
				String messagePattern = frvm.getMissingEndValueMessage();
				errors.add(MessageFormat.format(messagePattern, new String[]{String.valueOf(rowIndex)}));
			}
		}

		// Ensure the measure is not null
		if (rule.getMeasure() != null) {
			// Numeric
			if (((!isRuleValueEmpty(rule.getValue())) && (!isValidNumber(rule
					.getValue())))
					&& ((!isRuleValueEmpty(rule.getEndValue())) && (!isValidNumber(rule
							.getEndValue())))) {
				// Between values are checked as numbers whatever the measure's value type is, as
				// long as a measure is set. If both ends are invalid, one combined message is
				// added; otherwise at most one of the start or end messages is.
				String messagePattern = frvm.getContainsInvalidStartAndEndValueMessage();
				errors.add(MessageFormat.format(messagePattern, new String[]{String.valueOf(rowIndex)}));
			} else if ((!isRuleValueEmpty(rule.getValue()))
					&& (!isValidNumber(rule.getValue()))) {
				String messagePattern = frvm.getContainsInvalidStartValueMessage();
				errors.add(MessageFormat.format(messagePattern, new String[]{String.valueOf(rowIndex)}));
			} else if ((!isRuleValueEmpty(rule.getEndValue()))
					&& (!isValidNumber(rule.getEndValue()))) {
				String messagePattern = frvm.getContainsInvalidEndValueMessage();
				errors.add(MessageFormat.format(messagePattern, new String[]{String.valueOf(rowIndex)}));
			}

			// The order is compared only when both ends are present and valid numbers. Equal ends
			// pass; a start of 10 with an end of 5 is reported.
			if (((!isRuleValueEmpty(rule.getValue())) && (isValidNumber(rule
					.getValue())))
					&& ((!isRuleValueEmpty(rule.getEndValue())) && (isValidNumber(rule
							.getEndValue())))) {
				final String startValue = rule.getValue();
				final String endValue = rule.getEndValue();
				// Both ends are parsed with the default locale, so the accepted decimal and
				// grouping separators follow the JVM locale.
				Double value1 = DoubleValidator.getInstance().validate(
						startValue, Locale.getDefault());
				Double value2 = DoubleValidator.getInstance().validate(
						endValue, Locale.getDefault());
				if (value1.doubleValue() > value2.doubleValue()) {
					// Unlike the other messages, this pattern comes from the static field and not
					// from frvm.
					String messagePattern = START_VALUE_GREATER_THAN_END_VALUE;
					errors.add(MessageFormat.format(messagePattern, new String[]{String.valueOf(rowIndex)}));
				}

			}

		}// ~if

	}

	/**
	 * Ensures that at least one value is selected for an in / not in rule.
	 * 
	 * @param errors
	 *            The list of error messages to be updated.
	 * @param rule
	 *            The filter rule to validate.
	 * @param rowIndex
	 *            The rule row number.
	 * @param frvm The FilterRuleValidationMessages instance that has the
	 * locale-specific messages to use.
	 */
	private static void validateInOperatorValues(final ArrayList errors,
			final MeasureFilterRule rule, final int rowIndex, FilterRuleValidationMessages frvm) {
		// The selected values array must not be null. Only its length is checked, not the values
		// themselves.
		if (rule.getSelectedValues().length == 0) {
			String messagePattern = frvm.getMissingSelectedValueMessage();
			errors.add(MessageFormat.format(messagePattern, new String[]{String.valueOf(rowIndex)}));
		}
	}

	/**
	 * Validates the single rule values based on the value type selected for the
	 * measure.<br>
	 * Checks if the threshold Value is null: <li>valueString for Numeric
	 * measure should be a valid number <li>valueString for any other
	 * measure should not contain special characters
	 * 
	 * @param errors
	 *            The list of error messages to be updated.
	 * @param rule
	 *            The filter rule to validate.
	 * @param rowIndex
	 *            The rule row number.
	 * @param frvm The FilterRuleValidationMessages instance that has the
	 * locale-specific messages to use.
	 */
	private static void validateSingleValue(final ArrayList errors,
			final MeasureFilterRule rule, final int rowIndex, FilterRuleValidationMessages frvm) {
		// A missing value is reported whatever the measure is. The content checks below run only
		// when a measure is set; a rule with no measure gets its error from validateMeasure
		// instead.
		if (isRuleValueEmpty(rule.getValue())) {
			String messagePattern = frvm.getMissingValueMessage();
			errors.add(MessageFormat.format(messagePattern, new String[]{String.valueOf(rowIndex)}));
		} else {
			// Ensure the measure is not null
			if ((!isRuleValueEmpty(rule.getValue()))
					&& (rule.getMeasure() != null)) {
				// Numeric
				if (rule.getMeasure().getValueType().isNumeric()) {
					if (!isValidNumber(rule.getValue())) {
						String messagePattern = frvm.getContainsInvalidValueMessage();
						errors.add(MessageFormat.format(messagePattern, new String[]{String.valueOf(rowIndex)}));
					}// ~if
				}
				// Non-numeric
				else if (containsSpecialCharacters(rule.getValue())) {
					String messagePattern = frvm.getContainsSpecialCharactersMessage();
					// The {1} argument shows the user INVALID_SAS_CHARACTERS_AS_STRING, while the
					// check itself uses INVALID_SAS_CHARACTERS_ARRAY. Both must list the same
					// characters.
					String params [] = new String []{String.valueOf(rowIndex), INVALID_SAS_CHARACTERS_AS_STRING};
					errors.add(MessageFormat.format(messagePattern, params));
				}// ~if
			}
		}// ~if

	}

	/**
	 * Checks whether the given value Object contains special characters.
	 * 
	 * @param value
	 *            The value Object to check. If the given Object is not a
	 *            String, the method returns false.
	 * @return true if the trimmed String contains a special character.
	 */
	private static boolean containsSpecialCharacters(Object value) {
		// A value that is not a String is never reported. For a String, any one listed character
		// anywhere fails it, for example "a&b".
		boolean contains = false;
		if (value instanceof String) {
			String s = (String) value;
			s = s.trim();
			for (int i = 0; i < s.length(); i++) {
				char ch = s.charAt(i);
				if (isSpecialCharacter(ch)) {
					contains = true;
					break;
				}
			}
		}

		return contains;
	}

	/**
	 * Returns true if the specified character is a special character.
	 * 
	 * @param ch
	 *            the character to test.
	 * @return true if the character is a special character, false otherwise.
	 */
	private static boolean isSpecialCharacter(char ch) {
		boolean found = false;
		for (int i = 0; i < INVALID_SAS_CHARACTERS_ARRAY.length; i++) {
			if (ch == INVALID_SAS_CHARACTERS_ARRAY[i]) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Checks if the given value object is empty.
	 * 
	 * @param value
	 *            The object to validate.
	 * @return <code>true</code> when the value is <code>null</code> or an
	 *         empty String; <code>false</code> otherwise.
	 */
	private static boolean isRuleValueEmpty(final Object value) {
		// A non-null value that is not a String counts as present.
		boolean empty = true;
		if (value instanceof String) {
			empty = StringUtil.isEmpty((String) value);
		} else {
			empty = (value == null);
		}//~if
		return empty;
	}

	/**
	 * Checks if the given value is a valid number.
	 * @param value
	 *            The number string to validate.
	 * @return <code>true</code> when the value is a valid number; <code>false</code>
	 *         when the value is invalid.
	 */
	private static boolean isValidNumber(final Object value) {

		// The value must be a String or null; any other type throws a ClassCastException here.
		String stringValue = (String) value;
		boolean valid = NumberUtil.isValidNumber(stringValue);
		return valid;
	}

	/**
	 * This prints NumberUtil results for sample strings to the console. None of the validation
	 * methods call it.
	 */
	public static void main(String args[]) {
		String s = "&5";
		boolean valid = NumberUtil.isValidNumber(s);
		System.out.println( s + (valid ? " valid" : " not valid"));

		s = "5&";
		valid = NumberUtil.isValidNumber(s);
		System.out.println( s + (valid ? " valid" : " not valid"));

		s = "-5";
		valid = NumberUtil.isValidPositiveInteger(s);
		System.out.println( s + (valid ? " valid" : " not valid"));

		// This value is far beyond the range of a long.
		s = "5000000000000000000000000000000000000000000000000000";
		valid = NumberUtil.isValidInteger(s);
		System.out.println( s + (valid ? " valid" : " not valid"));

		s = "5";
		valid = NumberUtil.isValidInteger(s);
		System.out.println( s + (valid ? " valid" : " not valid"));

	}
}
