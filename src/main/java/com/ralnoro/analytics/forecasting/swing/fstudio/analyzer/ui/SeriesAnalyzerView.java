package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;

/*
 * This interface is implemented by view components that can show series diagnostics of a Forecastable Unit.
 */
public interface SeriesAnalyzerView extends AnalyzerView, DomainEventReceiver
{

}
