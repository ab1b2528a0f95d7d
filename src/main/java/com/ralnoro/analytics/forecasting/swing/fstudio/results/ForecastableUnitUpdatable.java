package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

/**
 * A view or model that shows one forecastable unit and follows the unit that
 * the user selects.
 */
public interface ForecastableUnitUpdatable
{
    /**
     * Shows the given unit.
     */
    void setUnit(ForecastableUnitHolder unitHolder);
}
