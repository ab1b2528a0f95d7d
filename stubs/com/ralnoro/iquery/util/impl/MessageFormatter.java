/*
 * Stand-in for the platform query engine's message formatter (com.ralnoro.iquery.util.impl.MessageFormatter): a message
 * template with its arguments, put together in a locale when the message is read. The template comes from the subclass
 * (020's RBMessageFormatter reads it from a resource bundle); arguments that give their text in a locale are given it in
 * the message's locale.
 */
package com.ralnoro.iquery.util.impl;

import com.ralnoro.util.LocalizableToStringInterface;

import java.text.MessageFormat;
import java.util.Locale;

public abstract class MessageFormatter implements LocalizableToStringInterface, java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /** How a list of values is written out: on one line, separated by commas; the same, with "and" before the last; or one value a line. */
    public enum ListStyle { SHORT, LONG, ONEPERLINE }

    public static final ListStyle LISTSTYLE_SHORT = ListStyle.SHORT;
    public static final ListStyle LISTSTYLE_LONG = ListStyle.LONG;
    public static final ListStyle LISTSTYLE_ONEPERLINE = ListStyle.ONEPERLINE;

    private final Object[] _args;

    protected MessageFormatter(Object... args) {
        _args = args;
    }

    /** The message's template in the locale ({0}, {1} ... stand for the arguments). */
    public abstract String getTemplate(Locale locale);

    /** What the message is, for a reader of a log where the template cannot be had. */
    public abstract String getMessageInfo();

    public Object[] getArgs() {
        return _args;
    }

    /** The message in the locale: the template with the arguments put in. */
    public String getMessage(Locale locale) {
        String template = getTemplate(locale);
        if (_args == null || _args.length == 0) return template;
        Object[] texts = new Object[_args.length];
        for (int i = 0; i < _args.length; i++) texts[i] = text(_args[i], locale);
        return locale == null ? MessageFormat.format(template, texts) : new MessageFormat(template, locale).format(texts);
    }

    /** An argument's text in the locale. */
    protected static Object text(Object arg, Locale locale) {
        if (arg instanceof LocalizableToStringInterface) return ((LocalizableToStringInterface) arg).toString(locale);
        return arg;
    }

    public String toString(Locale locale) {
        return getMessage(locale);
    }

    @Override
    public String toString() {
        return getMessage(Locale.getDefault());
    }
}
