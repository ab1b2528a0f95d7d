package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultNotifierAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier;

import javax.swing.Action;

/**
 * ModelListAction class is default action for Model Selection List View
 * 
 */
public class ModelListAction extends DefaultNotifierAction
{
    /**
     * Constructor for a ModelListAction
     * 
     * @param action an Action to be wrapped
     * @param notifier a DomainEventNotifier to broadcast events to
     */
    public ModelListAction(Action action, DomainEventNotifier notifier)
    {
        // Wrapping the action and broadcasting to the notifier are left to DefaultNotifierAction;
        // this class adds nothing.
        super(action, notifier);
    }
}
