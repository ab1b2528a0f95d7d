package com.ralnoro.risk.common.dimensions.types;

/**
 * Stand-in for the platform's risk dimensions API (outside code): RiskDimVarDataType.
 */
public enum RiskDimVarDataType {
    ARRAY,
    BASIS,
    CASH_FLOWS,
    CHAR,
    CURRENCY_CODE,
    DATE,
    DATETIME,
    FX_REFERENCE,
    INTERVAL,
    IR_REFERENCE,
    NAME_REFERENCE,
    NUMBER,
    PARAMETER_MATRIX,
    POINTER,
    QUADRATIC_APPROX,
    RF_WEIGHTS;
}
