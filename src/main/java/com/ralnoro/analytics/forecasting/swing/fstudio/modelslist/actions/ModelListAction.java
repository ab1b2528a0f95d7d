package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultNotifierAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier;

import javax.swing.Action;

/**
 * A DefaultNotifierAction for actions that originate from the model list.
 * It wraps an internal action together with a DomainEventNotifier.
 */
public class ModelListAction extends DefaultNotifierAction {

    /**
     * Class constructor.
     * @param action the internal action to execute when a domain event occurs
     * @param notifier the domain event notifier
     */
    public ModelListAction(Action action, DomainEventNotifier notifier) {
        // This subclass adds no behaviour of its own; the wrapped action and the notifier are
        // passed through to DefaultNotifierAction unchanged.
        super(action, notifier);
    }

}
