/*
 * Data specification error type whose constructors each forward their arguments unchanged to the
 * matching ForecastingException constructor: message, message key and arguments, plus a code or a
 * cause.
 */
package com.ralnoro.analytics.forecasting.dataspec;

import com.ralnoro.analytics.forecasting.ForecastingException;

/**
 * DataSpecificationException
 */
public class DataSpecificationException extends ForecastingException {


    public DataSpecificationException (String msg, int messageKey, String[] messageArgs, int code) {
        super (msg, messageKey, messageArgs, code);
    }

    public DataSpecificationException (String msg, int messageKey, String[] messageArgs, Exception e) {
        super (msg, messageKey, messageArgs, e);
    }

    public DataSpecificationException (String msg, int messageKey, String[] messageArgs) {
        super (msg, messageKey, messageArgs);
    }

    /**
     * Wraps another throwable without a message key.
     */
    public DataSpecificationException (Throwable t){
        super (t);
    }
}
