package com.ralnoro.analytics.mo.scenario.objective;

/**
 * Interface used to get the current values for optimization parameters defined
 * on the Optimization tab in Optimization Editor.
 *
 */
public interface IOptimizationParameterOptions {
    public boolean isComputeRoi();
    public String getRoiNumeratorAttributeName();
    public String getRoiDenominatorAttributeName();
    public boolean isUseSampling();
    /**
     * Ratio, seed and sensitivity range are returned as text; the dialog parses each of them as an
     * integer.
     */
    public String getSampleRatio();
    public String getSampleSeed();
    public boolean isPerformSensitivityAnalysis();
    public String getSensitivityAnalysisRange();
    public boolean isCreateBasicSolutionDataSet();

}
