/*
 * Stand-in for the platform's localizable exception (com.ralnoro.text.LocalizableException): an exception that gives its
 * message in a locale; the query engine's exceptions read the messages of their causes through it.
 */
package com.ralnoro.text;

import java.util.Locale;

public class LocalizableException extends Exception {

    private static final long serialVersionUID = 1L;

    public LocalizableException(String message) {
        super(message);
    }

    public LocalizableException(String message, Throwable cause) {
        super(message, cause);
    }

    /** The message in the locale (the stand-in's message has one text). */
    public String getMessage(Locale locale) {
        return getMessage();
    }
}
