package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 * NumberFormatUtils contains utility methods which provide formatting capabilities for numbers.
 *
 */
public class NumberFormatUtils {
    
    /**
     * These formatters are shared and reconfigured by every call, so settings from one call carry
     * into the next. NumberFormat instances are not synchronized, so calls must stay on one
     * thread.
     */
    private static NumberFormat nf = NumberFormat.getNumberInstance();
    
    private static NumberFormat nf2 = NumberFormat.getIntegerInstance();
    
    private static DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance();
    
    /**
     * NaN values are shown as this padded dot instead of a number.
     */
    private static String missingValString = "  .  ";
    
    /**
     * Method to return the formatted double as a string.  
     * @param value The value to be returned as a formatted String.
     * @param numDigit The number of digits to which the value should be rounded.
     * @param useGroup Whether the number should be formatted using locale defined grouping
     *        characters.
     * @return A String representation of the number formatted using the locale defined
     *         rules.
     */
    static public String getDoubleAsString(double value, int numDigit, boolean useGroup){
        
        if (Double.isNaN(value))
            return missingValString;
        
        nf.setGroupingUsed(useGroup);
        nf.setMaximumFractionDigits(numDigit);
        // Setting min and max to the same value fixes the fraction width. With 2 digits, 3.14159
        // gives "3.14" and 2 gives "2.00". With grouping, 12345.6 gives "12,345.60" in a US
        // locale.
        nf.setMinimumFractionDigits(numDigit);
        return nf.format(value);
    }
    
    /**
     * Returns the the given double formatted according the number 
     * of digits desired.
     * @param value The value to format.
     * @param numDigit The number of digits to use in forming the
     *                 value.
     * @param useGroup Whether to use grouping.
     * @return The Double.
     */
    static public Double getFormattedDouble(double value, int numDigit, boolean useGroup){
        
        Double result = null;
        // NaN comes back as a NaN Double, not as the missing-value string.
        if (Double.isNaN(value))
            result = new Double(Double.NaN);
        else {
        nf.setGroupingUsed(useGroup);
        nf.setMaximumFractionDigits(numDigit);
        nf.setMinimumFractionDigits(numDigit);
        try {
            result = new Double(nf.parse(nf.format(value)).doubleValue());
        } catch (ParseException e) {
            throw new NumberFormatException(e.getMessage());
        }
        }
        return result;
    }
    
    /**
     * Returns the given value formatted according the formatPattern.
     * @param value The value to format.
     * @param formatPattern The pattern to use to format.  
     * @param useGroup Whether to use grouping.
     * @return The object.
     */
    static public Object getFormattedDouble(double value, String formatPattern, boolean useGroup){
        
        Object result = null;
        if (Double.isNaN(value))
            return missingValString;
        
        // A null pattern returns null. Only the pattern's maximum fraction digits is used.
        if (formatPattern != null){
            DecimalFormat  df2 = new DecimalFormat(formatPattern);
            // The always-shown decimal separator stays set on the shared df for every later call.
            df.setDecimalSeparatorAlwaysShown(true);
            df.setMaximumFractionDigits(df2.getMaximumFractionDigits());
            // Setting a minimum of 2 also raises the maximum to at least 2. So pattern "0" formats
            // 1.5 as "1.50", and "0.0000" formats 1.23456 as "1.2346".
            df.setMinimumFractionDigits(2);
            df.setGroupingUsed(useGroup);
            result = df.format(value);
        }
        return result;  
    }
    
    /**
     * Returns the format object for the given format pattern. 
     * @param formatPattern The pattern to use to format a double value.
     * @param useGroup Whether to use grouping.
     * @return The Format object.
     */
    static public Format getDoubleFormat(String formatPattern, boolean useGroup){
        
        DecimalFormat  df2 = null;
            df2 = new DecimalFormat(formatPattern);
            df2.setDecimalSeparatorAlwaysShown(true);
            df2.setMaximumFractionDigits(df2.getMaximumFractionDigits());
            df2.setMinimumFractionDigits(2);
            df2.setGroupingUsed(useGroup);

        return df2;  
    }
    
    /**
     * Returns the given integer formatted as a locale specific integer;
     * the formatPattern is not used.
     * @param value The value to format.
     * @param formatPattern Not used.
     * @param useGroup Whether to use grouping.
     * @return The object.
     */
    static public Object getFormattedDouble(int value, String formatPattern, boolean useGroup){
        
        // Integer overload: the pattern is ignored and only grouping is configured.
        nf2.setGroupingUsed(useGroup);
        return nf2.format(value);
    }
    
    /**
     * Returns the given double formatted according to the formatPattern.
     * @param value The value to format.
     * @param formatPattern The pattern to use to format a double value.
     * @param useGroup Whether to use grouping.
     * @return The formatted string.
     */
    static public String getFormattedString(double value, String formatPattern, boolean useGroup){
        
        String result = null;
        if (Double.isNaN(value))
            result = missingValString;
        else {
            // Unlike the Object overload, a null pattern reaches the DecimalFormat constructor
            // here. The decimal-separator setting is whatever an earlier call left on df.
            DecimalFormat  df2 = new DecimalFormat(formatPattern);
            df.setMaximumFractionDigits(df2.getMaximumFractionDigits());
            df.setMinimumFractionDigits(Math.min(2, df2.getMaximumFractionDigits()));
            df.setGroupingUsed(useGroup);
            result = df.format(value);
        }
        return result;
    }
    
    /**
     * Returns the decimal format separator associated with the current locale.
     * @return The decimal character.
     */
    static public char getDecimalChar() {
        // df was built from the default locale when the class loaded. Later changes to the default
        // locale are not reflected here.
        return df.getDecimalFormatSymbols().getDecimalSeparator();
    }

    /**
     * Returns the grouping separator associated with the current default locale.
     * @return The grouping character.
     */
    static public char getGroupChar() {
        return df.getDecimalFormatSymbols().getGroupingSeparator();
    }

    /**
     * Returns the zero digit character from the current default locale.
     * @return The zero digit character.
     */
    static public char getZeroDigit() {
        return df.getDecimalFormatSymbols().getZeroDigit();
    }

    /**
     * Returns the minus digit character from the current locale.
     * @return The minus digit.
     */
    static public char getMinusDigit() {
        return df.getDecimalFormatSymbols().getMinusSign();
    }
}
