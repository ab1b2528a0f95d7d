/*
 * Pairs a Swing Action with a DomainEventNotifier. Every Action method forwards to the wrapped
 * action, while getNotifiableEvents forwards to the notifier. Both delegates are stored as given,
 * so each must be non-null before its methods are reached.
 */
package com.ralnoro.analytics.forecasting.swing.framework.actions;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * Generic implementation of the <code>NotifierAction</code> interface
 */
public class DefaultNotifierAction implements NotifierAction {

    /**
     * Receives all Action calls, including listener registration, so listeners attach to the
     * wrapped action and see its property changes.
     */
    Action _action;
    DomainEventNotifier _notifier;

    /**
     * Constructor
     * 
     * @param aAction Action invoked when the action is performed
     * @param aNotifier DomainEventNotifier providing notification of Events
     */
    public DefaultNotifierAction(Action aAction, DomainEventNotifier aNotifier) {
        _action = aAction;
        _notifier = aNotifier;
    }

    public void actionPerformed(ActionEvent e) {
        _action.actionPerformed(e);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        _action.addPropertyChangeListener(l);
    }

    /**
     * The event classes come from the notifier alone; the wrapped action plays no part.
     */
    public Class[] getNotifiableEvents() {
        return _notifier.getNotifiableEvents();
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
