/*
 * Error whose message is a fixed prefix plus the rejected method.
 */
package com.ralnoro.analytics.forecasting.model.support;

public class InvalidEsmForecastMethod extends Error {

    public InvalidEsmForecastMethod(String forecastMethod) {
        super("Invaild Esm Forcast method: " + forecastMethod);
    }
}
