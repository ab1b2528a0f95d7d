/*
 * Declares a contract that groups five kinds of time-series diagnostics, each held behind its own
 * getter and setter pair. Instances come from TimeSeriesDiagnosticsFactory, which asks
 * ObjectFactory for the implementation.
 */
package com.ralnoro.analytics.forecasting.diagnostics;

/**
 * This class groups the diagnostics that may be run on a time series.
 */
public interface TimeSeriesDiagnostics {

    /**
     * The diagnostics types stored here, such as VarianceDiagnostics, declare no members of their
     * own, so reading their results needs the implementing class.
     */
    public VarianceDiagnostics getVarianceDiagnostics();
    public void setVarianceDiagnostics(VarianceDiagnostics diagnostics);

    public StationarityDiagnostics getStationarityDiagnostics();
    public void setStationarityDiagnostics(StationarityDiagnostics diagnostics);

    public IntermittentTestDiagnostics getIntermittentDiagnostics();
    public void setIntermittentTestDiagnostics(IntermittentTestDiagnostics diagnostics);

    public SeasonalityDiagnostics getSeasonalityDiagnostics();
    public void setSeasonalityDiagnostics(SeasonalityDiagnostics diagnostics);

    public TentativeOrderSelectionDiagnostics getTentativeOrderSelectionDiagnostics();
    public void setTentativeOrderSelectionDiagnostics(TentativeOrderSelectionDiagnostics diagnostics);
}
