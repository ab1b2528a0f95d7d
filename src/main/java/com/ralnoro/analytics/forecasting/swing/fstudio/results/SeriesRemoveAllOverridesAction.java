/*
 * Action built on a new RemoveOverrides receiver that declares ForecastableUnitEvent as its only
 * notifiable event type.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.NotifierAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;

public class SeriesRemoveAllOverridesAction extends DefaultReceiverAction
        implements NotifierAction {

    public SeriesRemoveAllOverridesAction() {
        super(new RemoveOverrides());
    }

    public Class[] getNotifiableEvents() {
        // Each call builds a new one-element array, so a caller changing the returned array does
        // not affect later calls.
        return new Class[] {ForecastableUnitEvent.class};
    }
}
