/*
 * Error whose message ends with the rejected selection code the caller passed.
 */
package com.ralnoro.analytics.forecasting.model.support;

public class InvalidIdmSelectionCode extends Error {

    public InvalidIdmSelectionCode(String inSelectionCode) {
        super("Attempt to set an invalid selection code: " + inSelectionCode);
    }
}
