/*
 * Package-private checked exception that carries an optional message.
 */
package com.ralnoro.analytics.modelmanager.eminer;

class ParseCSVException extends Exception {
    public ParseCSVException() {
        super();
    }

    public ParseCSVException(String messageText) {
        super(messageText);
    }
}
