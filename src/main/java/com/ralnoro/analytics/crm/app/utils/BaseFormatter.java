/*
 * Lets a Swing NumberFormatter treat -1 as "no value": when the flag is set, -1 shows as empty
 * text and empty text parses back to -1 in the formatter's value class.
 */
package com.ralnoro.analytics.crm.app.utils;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.NumberFormatter;

public abstract class BaseFormatter extends NumberFormatter
{
    private boolean _displayNegOneAsEmptyString;

    public BaseFormatter(NumberFormat format, boolean displayNegOneAsEmptyString)
    {
        super(format);
        _displayNegOneAsEmptyString = displayNegOneAsEmptyString;
    }

    /**
     * The superclass formats first, so its output and any ParseException still happen; only then
     * is the text replaced with empty if the value is exactly -1.
     */
    public String valueToString(Object value) throws ParseException
    {
        String rval = super.valueToString(value);

        // Check if value is -1, and if so display as the empty string.
        if (value != null && ((Number)value).doubleValue() == -1 && _displayNegOneAsEmptyString)
            rval = "";

        return rval;
    }

    /**
     * Only exactly empty text maps to -1; text such as a single space still goes to the superclass
     * parser.
     */
    public Object stringToValue(String text) throws ParseException
    {
        Object rval;

        // Check if string value is empty, and if so convert to -1.
        if (text.equals("") && _displayNegOneAsEmptyString)
            rval = convertValueToValueClass(new Integer(-1), getValueClass());
        else
            rval = super.stringToValue(text);

        return rval;
    }

    /**
     * Rewraps the number for six boxed numeric classes, e.g. Integer -1 with value class Double
     * becomes Double -1.0; a null or other class returns the Integer unchanged.
     */
    private Object convertValueToValueClass(Object value, Class valueClass)
    {
        // Convert the value to an object of the specified value class.
        if (valueClass != null && value instanceof Number)
        {
            if (valueClass == Integer.class)
                return new Integer(((Number)value).intValue());
            else if (valueClass == Long.class)
                 return new Long(((Number)value).longValue());
            else if (valueClass == Float.class)
                return new Float(((Number)value).floatValue());
            else if (valueClass == Double.class)
                return new Double(((Number)value).doubleValue());
            else if (valueClass == Byte.class)
                return new Byte(((Number)value).byteValue());
            else if (valueClass == Short.class)
                return new Short(((Number)value).shortValue());
        }

        return value;
    }

}
