package com.ralnoro.risk.common.dimensions.objs;

import com.ralnoro.risk.common.dimensions.types.RiskDimCashFlowBucketType;
import java.util.Date;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the RiskDimCashFlowBucket object as the
 * risk client reads and fills it.
 */
public interface RiskDimCashFlowBucket {
    String getTimeGridName();
    void setTimeGridName(String timeGridName);
    RiskDimCashFlowBucketType getStartType();
    void setStartType(RiskDimCashFlowBucketType startType);
    void setStartDate(java.util.Date startDate);
    java.util.Date getStartDate();
    void setCashFlowType(String cashFlowType);
    String getCashFlowType();
}
