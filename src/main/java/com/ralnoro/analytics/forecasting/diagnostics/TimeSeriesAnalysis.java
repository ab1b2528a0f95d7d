package com.ralnoro.analytics.forecasting.diagnostics;

/**
 * This class represents the kind of analysis which may be done on
 * a forecastable unit, where a forecast model is not required.
 */
public interface TimeSeriesAnalysis {

	/**
	 * Each kind of analysis has its own independent get/set pair, so setting one result never
	 * replaces another. What an unset getter returns is left to the implementation.
	 */
	public AutoCorrelationAnalysis getAutoCorrelationAnalysis();
	public void setAutoCorrelationAnalysis(AutoCorrelationAnalysis analysis);

	public CrossCorrelationAnalysis getCrossCorrelationAnalysis();
	public void setCrossCorrelationAnalysis(CrossCorrelationAnalysis analysis);

	public CrossSpectrumAnalysis getCrossSpectrumAnalysis();
	public void setCrossSpectrumAnalysis(CrossSpectrumAnalysis analysis);

	public SpectrumAnalysis getSpectrumAnalysis();
	public void setSpectrumAnalysis(SpectrumAnalysis analysis);

	public DecompositionAnalysis getDecompositionAnalysis();
	public void setDecompositionAnalysis(DecompositionAnalysis analysis);

}
