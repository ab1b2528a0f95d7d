/*
 * Signals a failure while transforming a market state, as a RiskException with an optional
 * message.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public class MarketStateTransformationException extends RiskException {

    public MarketStateTransformationException() {
        super();
    }

    public MarketStateTransformationException(String err) {
        super(err);
    }
}
