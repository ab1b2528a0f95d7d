/*
 * Signals that a unit count passed its limit; the actual count is passed as message argument {0}
 * and the limit as {1}.
 */
package com.ralnoro.analytics.forecasting.client.api.exceptions;

public class UnitCountLimitException extends ForecastingException {

    private static final long serialVersionUID=1L;

    public UnitCountLimitException(long limit,long actual) {
        super("Unit count limit exceeded",34817,new String[]{""+actual,""+limit});
    }
}
