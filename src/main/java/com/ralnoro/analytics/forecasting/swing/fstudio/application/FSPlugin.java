/*
 * Plug-in contract: a label plus an action fired with an owner frame and forecasting session.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;

import java.awt.Frame;

public
interface
FSPlugin
{
	public
	String
	getLabel ();
	
	/**
	 * Declared to throw any checked exception, so callers must catch or propagate it.
	 */
	public
	void
	fire (Frame owner, ForecastingSession fs) throws Exception;
}
