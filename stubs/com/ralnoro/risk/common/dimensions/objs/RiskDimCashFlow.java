package com.ralnoro.risk.common.dimensions.objs;

import java.util.Date;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the RiskDimCashFlow object as the
 * risk client reads and fills it.
 */
public interface RiskDimCashFlow {
    String getCurrencyCode();
    Date getDate();
    double getValue();
}
