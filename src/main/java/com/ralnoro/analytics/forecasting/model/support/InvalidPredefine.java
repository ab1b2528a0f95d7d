/*
 * Error whose message names the predefined symbol the caller tried to set.
 */
package com.ralnoro.analytics.forecasting.model.support;

public class InvalidPredefine extends Error {

    public InvalidPredefine(final String predefinedSymbolName) {
        super("You attempted to set a predefine named: " + predefinedSymbolName);
    }
}
