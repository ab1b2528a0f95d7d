/*
 * Contract for a labeled admin plugin, run with a parent frame and session, which may throw any
 * exception.
 */
package com.ralnoro.analytics.forecasting.swing.application;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;

import java.awt.Frame;

public interface FSAdminPlugin
{
    public String getLabel();

    public void fire(Frame frame, ForecastingSession session)
            throws Exception;
}
