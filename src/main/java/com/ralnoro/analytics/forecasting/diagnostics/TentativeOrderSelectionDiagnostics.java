package com.ralnoro.analytics.forecasting.diagnostics;

/**
 * This class represents the tentative order selection diagnostics of a time series.
 */
public interface TentativeOrderSelectionDiagnostics {
}
