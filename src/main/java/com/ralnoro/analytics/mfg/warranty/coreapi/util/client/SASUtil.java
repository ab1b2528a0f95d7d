package com.ralnoro.analytics.mfg.warranty.coreapi.util.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.DecimalInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.IntegerInputFieldValidator;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;
import com.ralnoro.text.SASNumericFormat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * SASUtil is a collection of SAS related utility methods.
 *
 */
public final class SASUtil
{

    private SASUtil ()
    {
    }

    /** The maximum length, in characters, of a SAS column name. */
    public static final int SAS_COLUMN_NAME_MAX_LENGTH_IN_CHARACTERS = 32;

    /** The maximum length, in characters, of a SAS column label. */
    public static final int SAS_COLUMN_LABEL_MAX_LENGTH_IN_CHARACTERS = 256;

    /** The default format for a column name. */
    public static final String DEFAULT_COLUMN_NAME_FORMAT = "COLUMN{0}";

    /** The regular expression for a valid SAS name. */
    public static final Pattern SASNAME =
        Pattern.compile ("^[a-zA-Z_][a-zA-Z_0-9]{0,31}$");

    /** A list of PROC SQL reserved words that may or may not be column names. */
    public static final String[] PROC_SQL_RESERVED_WORDS = { "USER", "GROUP", "CASE" };

    /**
     * Returns true if the specified <code>name</code> is a valid SAS 9 name.
     * <p>
     * A valid SAS name is defined by the following regular expression:
     * <ul><li>Can start with a letter (upper or lower case) or an underscore.</li>
     * <li>For compatibility with SAS versions 8 and 9, the maximum length for a SAS name is
     * 32 characters.</li>
     * </ul>
     *
     * @param name The name to test.
     *
     * @return A true/false indicator.
     */
    public static final boolean isValidSASName (String name)
    {
        // Example: "_Q1" and "Part2" match; "2Part" and any name longer than 32 characters do not.
        return ((null != name) && SASNAME.matcher (name).matches ());
    }

    public static final String createDefaultColumnName (int columnIndex)
    {
        return Message.format (DEFAULT_COLUMN_NAME_FORMAT, new Object[] { columnIndex });
    }

    /**
     * Determines if the specified column <code>name</code> is a valid.
     * Column names must:
     * <ul><li>Valid SAS 9 name.</li>
     * <li>Contain no more than {@link #SAS_COLUMN_NAME_MAX_LENGTH_IN_CHARACTERS} characters.</li>
     * <li>Cannot be a PROC SQL reserved word.</li>
     * </ul>
     *
     * @param name The name to test.
     *
     * @return A true/false indicator.
     *
     * @see #isValidSASName
     * @see #isProcSqlReservedWord
     */
    public static final boolean isValidColumnName (String name)
    {
        // isValidSASName already rejects null, so name.length() is never reached with null.
        return isValidSASName (name) &&
               (name.length () <= SAS_COLUMN_NAME_MAX_LENGTH_IN_CHARACTERS) &&
               !isProcSqlReservedWord (name);
    }

    /**
     * Determines if the specified <code>word</code> is reserved for PROC SQL.
     *
     * @param word The word to test.
     *
     * @return A true/false indicator.
     */
    public static final boolean isProcSqlReservedWord (String word)
    {
        // Case-insensitive, so "group" and "Group" are reserved too; a null word matches nothing.
        for (int i=0; i < PROC_SQL_RESERVED_WORDS.length; i++)
        {
            if (PROC_SQL_RESERVED_WORDS[i].equalsIgnoreCase (word))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Formats the specified <code>number</code> using the specified SAS format.
     * <p>
     * A {@link SASDateTimeFormat} formats the <code>number</code> directly;
     * any other format (or null) is applied through the input field validator
     * returned by {@link #getNumericInputFieldValidator}.
     * </p><p>
     * If <code>format</code> is null, <code>number</code> is formatted with
     * two decimal places.
     * </p>
     *
     * @param number   The number to format.
     * @param format   The SAS format to apply to the <code>number</code>.
     * @param locale   The locale to use when formatting the <code>number</code>;
     *                 if null the default locale is used.
     */
    public static final String formatNumber (double number,
                                             SASFormat format,
                                             Locale locale)
    {
        // Date-time formats bypass the validators; their output is trimmed of surrounding blanks.
        if ((Object) format instanceof SASDateTimeFormat) {
            return format.format(new Double(number)).trim();
        } else {
            // International settings:  Use InputFieldValidators
            return getNumericInputFieldValidator (format, locale).formatValue (new Double (number));
        }
    }

    public static InputFieldValidator getNumericInputFieldValidator(
            SASFormat format, Locale locale) {
    	// A null locale means the default locale. The format tests run in this order and the first
    	// match wins; a null or unrecognized format gets two decimal places.
    	if (locale == null)
            locale = Locale.getDefault ();
    	InputFieldValidator validator;
    	
    	if (format == null) {
    		// default to 2 decimal places
            validator = new DecimalInputFieldValidator (locale, true, true,
                (short)0,
                (short)2);

        } else if (format.isDateTimeFormat()) {
            validator = InputFieldValidator.createDefaultFromInputFieldType (locale,
                InputFieldType.DATE_TIME,
                format.getBaseFormatName());

        } else if (format.isDateFormat()) {
            validator = InputFieldValidator.createDefaultFromInputFieldType (locale,
                InputFieldType.DATE,
                format.getBaseFormatName());

        } else if (format.isTimeFormat()) {
            validator = InputFieldValidator.createDefaultFromInputFieldType (locale,
                InputFieldType.TIME,
                format.getBaseFormatName());

        } else if (format.isNumericFormat()) {
            // A decimal width of 0 gives an integer validator.
            if (format.getDecimalWidth() > 0) {
                validator = new DecimalInputFieldValidator (locale, true, true,
                    (short)0, (short)format.getDecimalWidth());
            } else {
                validator = new IntegerInputFieldValidator (locale, true, true, (short)0);
            }

        } else {
            // default to 2 decimal places
            validator = new DecimalInputFieldValidator (locale, true, true,
                (short)0,
                (short)2);
        }
        
        return validator;
    }

    /*
     * Parses the provided string using the provided format and locale, and
     * returns the result as a Number. If the string cannot be parsed, return
     * null.
     */
    public static Number parseNumber(String numberString,
            SASFormat format, Locale locale) {
        // Returns null instead of throwing when the text cannot be parsed:
        // UnsupportedOperationException or IllegalArgumentException from the informat,
        // IllegalArgumentException from the validator.
        Number rangeValue;
        if ((Object) format instanceof SASDateTimeFormat) {
            try {
                double date = ((SASDateTimeFormat) (Object) format)
                        .informat(numberString);
                rangeValue = new Double(date);
            } catch (UnsupportedOperationException e) {
                rangeValue = null;
            } catch (IllegalArgumentException e) {
                rangeValue = null;
            }
        } else {
            InputFieldValidator validator = SASUtil
                    .getNumericInputFieldValidator(format, locale);
            try {
                rangeValue = (Number) validator.parseValue(numberString);
                // Handle rounding
                if (((Object) format instanceof SASNumericFormat)
                        && (((SASNumericFormat) (Object) format).getDecimalWidth() > 0)) {
                    // Rounds half up to the format's decimal width and returns a BigDecimal. new
                    // BigDecimal(d) keeps the exact binary value: 0.125 at width 2 becomes 0.13,
                    // while 2.675, stored slightly below, becomes 2.67.
                    double d = rangeValue.doubleValue();
                    BigDecimal bd = new BigDecimal(d);
                    bd = bd.setScale((((SASNumericFormat) (Object) format)
                            .getDecimalWidth()),
                            RoundingMode.HALF_UP);
                    rangeValue = bd;
                }
            } catch (IllegalArgumentException e) {
                rangeValue = null;
            }
        }
        return rangeValue;
    }

    
    /**
     * Simulates the adjustment to a value that would occur when
     * a value is formatted and then parsed on the server. The
     * formatting that will occur is simulated using the rules that
     * a SAS Format can provide. 
     * 
     * @param number   The number to format and then parse.
     * @param format   The SAS format to apply to the <code>number</code>.
     * @param locale   The locale to use when formatting the <code>number</code>;
     *                 if null the default locale is used.
     * 
     * @return The adjusted value.
     */
    public static double adjustNumber (double number, SASFormat format, Locale locale)
    {
        // Round-trips through the same formatting and parsing so the value matches what a
        // formatted display would give back.
        String formatted = formatNumber (number, format, locale);
        Number adjusted = parseNumber (formatted, format, locale);
        
        // The original number is kept when parsing yields null.
        return (adjusted != null) ? adjusted.doubleValue() : number;
    }
}
