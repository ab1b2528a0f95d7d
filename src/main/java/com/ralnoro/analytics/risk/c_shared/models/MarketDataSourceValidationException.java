/*
 * Signals a failed market data source validation, as a RiskException with an optional message.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public class MarketDataSourceValidationException extends RiskException {

    public MarketDataSourceValidationException() {
        super();
    }

    public MarketDataSourceValidationException(String err) {
        super(err);
    }
}
