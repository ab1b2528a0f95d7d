/*
 * A checked exception, so callers of score must catch or declare it; it optionally carries a
 * message.
 */
package com.ralnoro.analytics.eminer.jscore.util;

public class JscoreException extends Exception {

    public JscoreException() {
        super();
    }

    public JscoreException(String message) {
        super(message);
    }
}
