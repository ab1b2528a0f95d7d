package com.ralnoro.analytics.forecasting.swing.framework.actions;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionToken;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * Generic implementation of the <code>ReceiverAction</code> interface
 */
public class DefaultReceiverAction implements ReceiverAction {

    Action _action;
    DomainEventReceiver _receiver;

    /**
     * Convenience constructor which both receives and executes provided
     * ReceiverAction as constructor parameter
     * 
     * @param receiverAction ReceiverAction executed and used for reception
     */
    public DefaultReceiverAction(ReceiverAction receiverAction) {
        // Passes the same object as action and receiver, so both paths through this wrapper end at
        // receiverAction.
        this(receiverAction, receiverAction);
    }

    /**
     * Constructor
     * 
     * @param aAction Action invoked when the action is performed
     * @param aReceiver DomainEventReceiver will be registered to receive events
     */
    public DefaultReceiverAction(Action aAction, DomainEventReceiver aReceiver) {
        _action = aAction;
        _receiver = aReceiver;

        // Registration happens during construction, after both fields are set, because the
        // receivable events are read from _receiver. The wrapper, not _receiver, is what gets
        // registered; events reach _receiver through processEvent.
        SubscriptionToken token = SubscriptionTokenFactory
                .createToken();
        token.register(this, _receiver.getReceivableEvents());
    }

    public void actionPerformed(ActionEvent e) {
        _action.actionPerformed(e);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        _action.addPropertyChangeListener(l);
    }

    /**
     * Events are passed on unchanged to the receiver given at construction.
     */
    public void processEvent(DomainEvent aEvt) {
        _receiver.processEvent(aEvt);
    }

    /**
     * Reads the receiver on each call, so these are the same classes that were registered at
     * construction.
     */
    public Class[] getReceivableEvents() {
        return _receiver.getReceivableEvents();
    }

    public Object getValue(String key) {
        return _action.getValue(key);
    }

    public boolean isEnabled() {
        return _action.isEnabled();
    }

    public void putValue(String key, Object value) {
        _action.putValue(key, value);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        _action.removePropertyChangeListener(l);
    }

    public void setEnabled(boolean b) {
        _action.setEnabled(b);
    }
}
