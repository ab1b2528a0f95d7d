/*
 * Stand-in for the platform's com.ralnoro.storage.simplesqlmodel.FormattedOperator (outside code that cannot be
 * had here): an SQL operator and how it joins its operands.
 */
package com.ralnoro.storage.simplesqlmodel;

public class FormattedOperator implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    public static final FormattedOperator EQUAL_OPERATOR = new FormattedOperator("{0} = {1}");
    public static final FormattedOperator IN_OPERATOR = new FormattedOperator("{0} IN ({1})");
    public static final FormattedOperator AND_OPERATOR = new FormattedOperator("({0}) AND ({1})");

    private final String format;

    public FormattedOperator(String format) { this.format = format; }

    /** The operands' SQL put in the operator's places. */
    public String format(String left, String right) { return format.replace("{0}", left).replace("{1}", right); }
}
