package com.ralnoro.analytics.simulation.block.math.formula;

/**
 * A formula that cannot be parsed or validated.
 */
public class ParseException extends Exception {
    public ParseException() {
        super();
    }

    public ParseException(String message) {
        super(message);
    }
}
