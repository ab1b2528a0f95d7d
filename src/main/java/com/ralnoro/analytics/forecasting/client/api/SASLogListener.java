/*
 * Callback handed the log lines, held in an OutputLineHolder, whenever the log is updated.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;

import java.util.EventListener;

public interface SASLogListener extends EventListener
{
   public void logUpdated(OutputLineHolder log);
}
