/*
 * Callback interface notified through logUpdated with one OutputLineHolder per call.
 */
package com.ralnoro.analytics.ets.tsx.code.log;

import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;

import java.util.EventListener;

public interface SASLogListener extends EventListener {
	public void logUpdated(OutputLineHolder line);
}
