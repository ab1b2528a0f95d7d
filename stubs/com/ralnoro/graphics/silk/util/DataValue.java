/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.util.DataValue (not available): a small working replacement on Swing,
 * with only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk.util;

/** A value with the text that shows it (a combo box item). */
public class DataValue {
    private final Object value;
    private final String formattedValue;
    public DataValue(Object value, String formattedValue) { this.value = value; this.formattedValue = formattedValue; }
    public Object getValue() { return value; }
    public String getFormattedValue() { return formattedValue; }
    public String toString() { return formattedValue != null ? formattedValue : String.valueOf(value); }
}
