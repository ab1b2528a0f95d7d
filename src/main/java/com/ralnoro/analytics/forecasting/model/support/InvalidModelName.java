package com.ralnoro.analytics.forecasting.model.support;

public class InvalidModelName extends Error {

    /**
     * @param nameThatWasBad An invalid model name
     * @param cause Cause might be null
     */
    public InvalidModelName(final String nameThatWasBad, final Throwable cause) {
        // The angle brackets make leading or trailing spaces in the name visible.
        super("Invalid sas name: <" + nameThatWasBad + ">", cause);
    }
}
