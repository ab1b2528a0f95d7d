/*
 * Base view that keeps an enabled flag of its own and the unit holder given through setUnit, for
 * subclasses to read. setUnit only stores the holder and triggers no refresh.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

public abstract class AbstractForecastingView extends AbstractView
        implements ForecastableUnitUpdatable {

    /**
     * Starts false until setEnabled is called.
     */
    boolean _enable;

    protected ForecastableUnitHolder _unitHolder;

    public void setEnabled(boolean enable) {
        _enable = enable;
    }

    public boolean isEnabled() {
        return _enable;
    }

    public void setUnit(ForecastableUnitHolder unitHolder) {
        _unitHolder = unitHolder;

    }

}
