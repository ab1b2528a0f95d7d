package com.ralnoro.commons.antlr;

/** Stand-in for the platform's parse exception (outside code): a filter or expression that does not parse. */
public class ParseException extends Exception {

    private static final long serialVersionUID = 1L;

    public ParseException(String message) {
        super(message);
    }
}
