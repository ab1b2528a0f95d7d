package com.ralnoro.analytics.forecasting.dataspec;

/**
 * An auxiliary variable is a data variable of the specification with an auxiliary role.
 */
public interface AuxiliaryVariable extends DataVariable {
}
