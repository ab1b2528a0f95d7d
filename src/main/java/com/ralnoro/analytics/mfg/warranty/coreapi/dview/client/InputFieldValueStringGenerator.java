package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.TableSelector;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SearchOption;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A utility class for generating text descriptions of InputFieldValues
 *
 *
 * @see InputFieldValue
 * @see InputFieldType
 * @see RangeType
 *
 */
public class InputFieldValueStringGenerator {

    /**
     * Value string contains multiple value substrings.
     * The maximum number of value substrings that can be displayed in
     * any one value string, read from the resources.
     */
    public static final int MAX_DISPLAY_VALUES =
            Integer.parseInt(RB.getStringResource(
                    "InputField.valueString.MaxDisplayedValues.lcl"));

    /**
     * Appended straight after the last shown value with no separator before it, so any spacing or
     * punctuation must be part of the resource text itself.
     */
    private static final String ADDITIONAL_VALUES_STR =
            RB.getStringResource(
                    "InputField.valueString.AdditionalValues.lcl");

    private static final String NUMERIC_SEPARATOR_STR =
            RB.getStringResource(
                    "InputField.valueString.NumericSeparator.lcl");

    private static final String NON_NUMERIC_SEPARATOR_STR =
            RB.getStringResource(
                    "InputField.valueString.NonNumericSepartor.lcl");

    /**
     * The range patterns are MessageFormat patterns. BEFORE and AFTER patterns get one argument
     * {0}, and FROM_TO patterns get {0} and {1}. A single quote in the resource text starts a
     * quoted section, so it must be doubled to appear literally.
     */
    private static final String DATE_RANGE_BEFORE_PATTERN =
            RB.getStringResource(
                    "InputField.valueString.Date.Range.Before.fmt.txt");

    private static final String DATE_RANGE_AFTER_PATTERN =
            RB.getStringResource(
                    "InputField.valueString.Date.Range.After.fmt.txt");

    private static final String DATE_RANGE_FROM_TO_PATTERN =
            RB.getStringResource(
                    "InputField.valueString.Date.Range.FromTo.fmt.txt");

    private static final String NUMERIC_RANGE_LESSTHAN_PATTERN =
            RB.getStringResource(
                    "InputField.valueString.Numeric.Range.LessThan.fmt.txt");

    private static final String NUMERIC_RANGE_GREATERTHAN_PATTERN =
            RB.getStringResource(
                    "InputField.valueString.Numeric.Range.GreaterThan.fmt.txt");

    private static final String NUMERIC_RANGE_GREATERTHAN_LESSTHAN_PATTERN =
            RB.getStringResource(
                    "InputField.valueString.Numeric.Range.GreaterThanLessThan.fmt.txt");

    /**
     * Wraps the whole finished value text as {0}. It is used only when no search option is given.
     */
    private static final String EXCLUDE_PATTERN =
            RB.getStringResource(
                    "InputField.valueString.Exclude.fmt.txt");


    /**
     * Holds static helpers only and is never instantiated.
     */
    private InputFieldValueStringGenerator() {
    }


    /**
     * Generate a String from a list of InputFieldValues.
     * If the value contains more multiple items (i.e., a non-range with a list of values), then
     * the number of values in the string is truncate to MAX_DISPLAY_VALUES
     * (see property: InputField.valueString.MaxDisplayedValues) and the additional values string
     * is added to denote that there are more items.
     *
     * @param fieldType        the type of input field for which the value string will be generated.
     * @param rangeType        the type of range (if any)
     * @param exclusionFlag    true if the values in value represent values which will be excluded from the report.
     * @param values           the values of the InputField (either a non-range with a list of values, or range with
     *                         a list of two values)
     * @param buf              the result buffer.  It will contain the resulting descriptive text.
     * @return true if the value string was truncated; false if all values were added to the string.
     * @see #getValueString(InputFieldType, RangeType, boolean, java.util.Collection, StringBuffer, int)
     * @see #getValueString(InputFieldType, SearchOption, RangeType, boolean, java.util.Collection, StringBuffer, int)
     */
    public static boolean getValueString(InputFieldType fieldType,
                                         RangeType rangeType,
                                         boolean exclusionFlag,
                                         Collection values,
                                         StringBuffer buf) {
        // Passes no search option, so exclusion is shown with EXCLUDE_PATTERN.
        return getValueString(fieldType, null, rangeType, exclusionFlag,
                              values, buf, MAX_DISPLAY_VALUES);
    }

    /**
     * Generate a String from a list of InputFieldValues.
     * If the value contains more multiple items (i.e., a non-range with a list of values), then
     * the number of values in the string is truncate to maxDisplayedValue
     * and the additional values string is added to denote that there are more items.
     *
     * @param fieldType         the type of input field for which the value string will be generated.
     * @param rangeType         the type of range (if any)
     * @param exclusionFlag     true if the values in value represent values which will be excluded from the report.
     * @param values            the values of the InputField (either a non-range with list of values added, or range with
     *                          a list of two values)
     * @param buf               the result buffer.  It will contain the resulting descriptive text.
     * @param maxDisplayedValue the max number of values to display.
     * @return true if the value string was truncated; false if all values were added to the string.
     * @see #getValueString(InputFieldType, RangeType, boolean, java.util.Collection, StringBuffer)
     * @see #getValueString(InputFieldType, SearchOption, RangeType, boolean, java.util.Collection, StringBuffer, int)
     */
    public static boolean getValueString(InputFieldType fieldType,
                                         RangeType rangeType,
                                         boolean exclusionFlag,
                                         Collection values,
                                         StringBuffer buf,
                                         int maxDisplayedValue) {
        return getValueString(fieldType, null, rangeType, exclusionFlag,
                              values, buf, maxDisplayedValue);
    }


    /**
     * Generate a String from a list of InputFieldValues.
     * If the value contains more multiple items (i.e., a non-range with a list of values), then
     * the number of values in the string is truncate to maxDisplayedValue (MAX_DISPLAY_VALUES if maxDisplayedValue < 0)
     * and the additional values string is added to denote that
     * there are more items.
     *
     * @param fieldType         the type of input field for which the value string will be generated.
     * @param searchOption      the search option used for LIKE operators.  If non-null, will set
     *                          the value string to the search option value string.
     * @param rangeType         The range type (or RangeType.NOT_RANGE).
     * @param exclusionFlag     true if the values in value represent values which will be excluded from the report.
     * @param values            the values of the InputField. Either a non-range with a list of values added, or range with
     *                          a list of two values
     * @param buf               the result buffer.  It will contain the resulting descriptive text.
     * @param maxDisplayedValue the max number of values to display
     * @return true if the value string was truncated; false if all values were added to the string.
     * @see #getValueString(InputFieldType, RangeType, boolean, java.util.Collection, StringBuffer, int)
     * @see SearchOption#getSearchOptionValueString
     * @see SearchOption
     */
    public static boolean getValueString(InputFieldType fieldType,
                                         SearchOption searchOption,
                                         RangeType rangeType,
                                         boolean exclusionFlag,
                                         Collection values,
                                         StringBuffer buf,
                                         int maxDisplayedValue) {

        // With nothing to describe, the buffer is left untouched and false is returned, as for an
        // untruncated result.
        if (values == null || values.isEmpty() || buf == null) {
            return false;
        }


        // Any negative limit falls back to the resource default. Zero is kept: it shows no values
        // at all, only the additional values string.
        if (maxDisplayedValue < 0) {
            maxDisplayedValue = MAX_DISPLAY_VALUES;
        }

        boolean valuesTruncated = false;

        String rval;

        // BEFORE and AFTER use only the first value the collection's iterator yields; any further
        // values are ignored.
        if (RangeType.BEFORE.equals(rangeType)) {
            Object firstValue = values.iterator().next();
            if (InputFieldType.isDateType(fieldType)) {
                rval = MessageFormat.format(DATE_RANGE_BEFORE_PATTERN,
                                            new Object[]{firstValue});
            } else {
                rval = MessageFormat.format(NUMERIC_RANGE_LESSTHAN_PATTERN,
                                            new Object[]{firstValue});

            }
        } else if (RangeType.AFTER.equals(rangeType)) {
            Object firstValue = values.iterator().next();
            if (InputFieldType.isDateType(fieldType)) {
                rval = MessageFormat.format(DATE_RANGE_AFTER_PATTERN,
                                            new Object[]{firstValue});
            } else {
                rval = MessageFormat.format(NUMERIC_RANGE_GREATERTHAN_PATTERN,
                                            new Object[]{firstValue});

            }
        } else if (RangeType.FROM_TO.equals(rangeType)) {

            Iterator valueItr = values.iterator();
            Object firstValue;
            Object secondValue;
            // A FROM_TO with one value still formats, and MessageFormat renders the missing upper
            // bound as the text null. Values past the second are ignored.
            if (values.size() > 1) {
                firstValue = valueItr.next();
                secondValue = valueItr.next();

            } else {
                firstValue = valueItr.next();
                secondValue = null;
            }

            String format;
            if (InputFieldType.isDateType(fieldType)) {
                format = DATE_RANGE_FROM_TO_PATTERN;
            } else {
                format = NUMERIC_RANGE_GREATERTHAN_LESSTHAN_PATTERN;
            }
            rval = MessageFormat.format(format, new Object[]{firstValue, secondValue});
        } else {
            // Any range type other than the three above, including null, is treated as a plain
            // list.
            String separator = getSeperator(fieldType);
            StringBuffer tmp = new StringBuffer();
            // Example: five values with a limit of 3 give v1, sep, v2, sep, v3, then the
            // additional values string, and true is returned.
            int nValues = Math.min(values.size(), maxDisplayedValue);
            Iterator itr = values.iterator();

            while (itr.hasNext() && nValues > 0) {

                tmp.append(itr.next());
                // No separator follows the last shown value, so the additional values string comes
                // directly after it.
                if (nValues > 1) {
                    tmp.append(separator);
                }
                --nValues;
            }

            // Truncation is judged on the total count, not on how many values were appended.
            if (values.size() > maxDisplayedValue) {
                tmp.append(ADDITIONAL_VALUES_STR);
                valuesTruncated = true;
            }

            rval = tmp.toString();
        }

        // The search option receives the exclusion flag and builds the exclusion wording itself,
        // so EXCLUDE_PATTERN is not applied on top.
        if (searchOption != null)  {// this is for LIKE operator
            rval = searchOption.getSearchOptionValueString(rval, exclusionFlag);
            buf.append(rval);
        } else {
            rval = exclusionFlag ? MessageFormat.format(EXCLUDE_PATTERN, new Object[]{rval}) : rval;
            buf.append(rval);
        }


        return valuesTruncated;
    }

    /**
     * Joins every value with the field type's separator, with no limit and no additional values
     * string. An empty list gives an empty string.
     */
    public static String appendValueString(InputFieldType fieldType, List /*String*/ values) {

        StringBuffer buffer = new StringBuffer();

        String separator = getSeperator(fieldType);

        int size = values.size();

        for (int index = 0; index < size; index++) {
            buffer.append(values.get(index));
            if (index < size - 1) {
                buffer.append(separator);
            }
        }

        String result = buffer.toString();
        return result;
    }


    /**
     * The separator is always added, so an empty current gives a result that starts with the
     * separator.
     */
    public static StringBuffer appendValueString(InputFieldType fieldType, String current, String additional) {
        StringBuffer buffer = new StringBuffer(current);

        String separator = getSeperator(fieldType);

        buffer.append(separator);
        buffer.append(additional);

        return buffer;
    }

    /**
     * Numeric field types use the numeric separator; all other types use the non-numeric one.
     */
    private static String getSeperator(InputFieldType fieldType) {
        String separator;
        if (InputFieldType.isNumericType(fieldType)) {
            separator = NUMERIC_SEPARATOR_STR;
        } else {
            separator = NON_NUMERIC_SEPARATOR_STR;
        }
        return separator;
    }

    /**
     * Determines if the values contained within the buffer, separated by a separator,
     * needs to be truncated, and, if so, truncates, and adds the additional values string
     * to the end. The number of values displayed is denoted by {@link #MAX_DISPLAY_VALUES}.
     *
     * @param fieldType       the input field type
     * @param values          the buffer that will potentially be truncated.
     * @param appendSeparator true if the function should append a separator
     *                        to the end of the values string.
     * @return true if the value string was truncated; false if all values were added to the string.
     */
    public static boolean needsTruncation(InputFieldType fieldType, StringBuffer values, boolean appendSeparator) {

        // The limit here is always MAX_DISPLAY_VALUES; there is no per-call override as in
        // getValueString.
        boolean truncate = false;

        String separator = getSeperator(fieldType);


        // The buffer is changed here even when no truncation follows.
        if (appendSeparator) {
            values.append(separator);
        }

        // String.split treats the separator as a regular expression and drops trailing empty
        // strings. A trailing separator therefore adds no element: with a comma separator,
        // 'a,b,c,' yields three values.
        String allValues[] = values.toString().split(separator);

        if (allValues.length > MAX_DISPLAY_VALUES) {

            truncate = true;
            // The buffer is rebuilt from the split parts, and any trailing separator is dropped.
            // Example: a limit of 3 turns 'a,b,c,d' into 'a,b,c' plus the additional values
            // string.
            values.delete(0, values.length());

            for (int index = 0; index < MAX_DISPLAY_VALUES; index++) {

                values.append(allValues[index]);

                // only add separator if there are more values to be added, and
                // we are not appending the additional values string
                if (index < MAX_DISPLAY_VALUES - 1) {
                    values.append(separator);
                }
            }

            values.append(ADDITIONAL_VALUES_STR);

        }


        return truncate;
    }

    /**
     * Labels are always joined with the non-numeric separator and are never truncated.
     */
    public static String getValueString(List<TableSelector> varSelectors) {
        StringBuffer sb = new StringBuffer();
        int len = varSelectors.size();
        for ( int i=0; i<len; i++ ) {
			if ( i > 0 ) {
				sb.append(NON_NUMERIC_SEPARATOR_STR);
			}
        	TableSelector s = varSelectors.get(i);
			sb.append(s.getVariableLabel());
		}
        return sb.toString();
    }

}
