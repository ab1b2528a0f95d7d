/*
 * Stand-in for the platform's com.ralnoro.storage.simplesqlmodel.StringOperand (outside code that cannot be had
 * here): a text value in a simple SQL query, written as a quoted SQL string.
 */
package com.ralnoro.storage.simplesqlmodel;

public class StringOperand implements OperandInterface
{
    private static final long serialVersionUID = 1L;
    private final String value;

    public StringOperand(String value) { this.value = value; }
    public String getValue() { return value; }
    public String getSQL(java.util.Map context) { return quote(value); }

    /** The text as an SQL string literal (quotes doubled). */
    public static String quote(Object value) { return "'" + String.valueOf(value).replace("'", "''") + "'"; }
}
