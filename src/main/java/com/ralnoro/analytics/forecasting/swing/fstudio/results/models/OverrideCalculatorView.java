/*
 * Forecasting view that supplies no component and whose editable hook does nothing; it holds a
 * reconciled forecast holder field.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.AbstractForecastingView;

import java.awt.Component;

public class OverrideCalculatorView extends AbstractForecastingView 
{
    ForecastHolder _reconciledForecast;

    @Override
    protected void doCustomSetEditable() 
    {
    }

    @Override
    public Component getViewComponent() 
    {
        // Callers receive null here.
        return null;
    }
}
