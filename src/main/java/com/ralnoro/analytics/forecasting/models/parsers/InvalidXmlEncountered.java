/*
 * An Error, so it escapes handlers and catch (Exception) blocks undeclared.
 */
package com.ralnoro.analytics.forecasting.models.parsers;

public class InvalidXmlEncountered extends Error {

    public InvalidXmlEncountered(String message) {
        super( message );
    }

}
