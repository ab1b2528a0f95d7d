/*
 * Implements View, Detached and DomainEventReceiver with no behavior: every method is empty or
 * returns a fixed value. It has no view component, reports itself as not editable, and
 * getReceivableEvents returns null rather than a list of event types.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.detach.Detached;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class ScenarioAnalyzerDetachComponent implements View, Detached, DomainEventReceiver
{
    public void doDefaultButtonAction(ActionEvent ae)
    {
    }

    public Component getViewComponent()
    {
        return null;
    }

    public boolean isEditable()
    {
        return false;
    }

    public void setEditable(boolean editable)
    {
    }

    public void close()
    {
    }

    public Class[] getReceivableEvents()
    {
        return null;
    }

    public void processEvent(DomainEvent event)
    {
    }
}
