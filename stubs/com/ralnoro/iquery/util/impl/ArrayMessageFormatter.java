/*
 * Stand-in for the platform query engine's list message (com.ralnoro.iquery.util.impl.ArrayMessageFormatter): the texts
 * of a list of values in the locale, written out in the list style (short by default).
 */
package com.ralnoro.iquery.util.impl;

import java.util.Locale;

public class ArrayMessageFormatter extends MessageFormatter {

    private static final long serialVersionUID = 1L;

    /** Whether values are quoted: none, or the values that are texts. */
    public enum QuoteStyle { NONE, TEXT }

    public static final QuoteStyle QUOTESTYLE_NONE = QuoteStyle.NONE;
    public static final QuoteStyle QUOTESTYLE_TEXT = QuoteStyle.TEXT;

    private final ListStyle _style;
    private final QuoteStyle _quotes;
    private final Object[] _values;

    public ArrayMessageFormatter(Object[] values) {
        this(LISTSTYLE_SHORT, values);
    }

    public ArrayMessageFormatter(ListStyle style, Object[] values) {
        this(style, QUOTESTYLE_NONE, values);
    }

    public ArrayMessageFormatter(ListStyle style, QuoteStyle quotes, Object[] values) {
        _style = style == null ? LISTSTYLE_SHORT : style;
        _quotes = quotes == null ? QUOTESTYLE_NONE : quotes;
        _values = values == null ? new Object[0] : values;
    }

    @Override
    public String getTemplate(Locale locale) {
        return getMessage(locale);
    }

    @Override
    public String getMessageInfo() {
        return getClass().getName() + ": " + _values.length + " values";
    }

    @Override
    public String getMessage(Locale locale) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < _values.length; i++) {
            if (i > 0) {
                if (_style == ListStyle.ONEPERLINE) sb.append('\n');
                else if (_style == ListStyle.LONG && i == _values.length - 1) sb.append(_values.length > 2 ? ", and " : " and ");
                else sb.append(", ");
            }
            if (_quotes == QuoteStyle.TEXT && _values[i] instanceof String) sb.append('"').append(_values[i]).append('"');
            else sb.append(text(_values[i], locale));
        }
        return sb.toString();
    }
}
