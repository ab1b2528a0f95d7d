package com.ralnoro.analytics.forecasting.diagnostics;

/**
 * This class represents the stationarity diagnostics of a time series.
 */
public interface StationarityDiagnostics {
}
