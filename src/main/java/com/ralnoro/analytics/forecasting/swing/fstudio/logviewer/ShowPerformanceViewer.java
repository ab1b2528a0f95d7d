/*
 * Wraps a new ShowPerformanceViewerAction, built without a session holder, in a
 * DefaultReceiverAction, one per instance.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.logviewer;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;

/**
 * A DefaultReceiverAction wrapper for ShowPerformanceViewerAction.
 *
 */
public class ShowPerformanceViewer extends DefaultReceiverAction
{
	public ShowPerformanceViewer()
	{
		super(new ShowPerformanceViewerAction());
	}
}
