package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui;

/*
 * This interface is implemented by view components that can show model diagnostics of a Forecastable Unit.
 */
public interface ModelAnalyzerView extends AnalyzerView {

}
