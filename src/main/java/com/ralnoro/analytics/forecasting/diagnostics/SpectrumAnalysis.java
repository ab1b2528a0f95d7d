package com.ralnoro.analytics.forecasting.diagnostics;

/**
 * This class represents the output of a spectral analysis of a time series.
 */
public interface SpectrumAnalysis {
}
