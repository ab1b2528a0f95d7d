package com.ralnoro.analytics.forecasting.diagnostics;

/**
 * This class represents the variance diagnostics of a time series.
 */
public interface VarianceDiagnostics {
}
