/*
 * Signals an unresolved license level, using a fixed message key with null arguments, so the
 * localized lookup uses the plain key without a format suffix.
 */
package com.ralnoro.analytics.forecasting.client.api.exceptions;

/**
 * An unresolved license level exception.
 * 
 */
public class UnresolvedLicenseException extends ForecastingException {

    private static final long serialVersionUID=1L;
    
    public UnresolvedLicenseException() {
        super("Unresolved license level",34816,null);
    }
}
