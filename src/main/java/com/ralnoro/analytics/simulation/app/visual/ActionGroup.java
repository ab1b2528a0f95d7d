package com.ralnoro.analytics.simulation.app.visual;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;

/**
 * A group is a collection of actions. When enabled, actions may be manipulated via groups
 * regardless of whether the individual actions are initially enabled or not. Typically,
 * groups are nested inside of menus and toolbars as a way to enable/disable several
 * actions at the same time. The individual states are stored and reset with the group
 * when it is re-enabled.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })

public abstract class ActionGroup {
    // These are used both as the property name of the event and as the value key on the action.
    private static String ENABLED   = "enabled";
    private static String PERFORMED = "performed";

    private boolean         _isEnabled      = true;
    private Vector          _actions        = new Vector();
    private ArrayList       _enabledActions = new ArrayList();
    
    // Only "performed" events whose value is not FALSE call actionPerformed, and the value is then
    // reset to FALSE.
    private PropertyChangeListener _listener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if ( ! PERFORMED.equals(e.getPropertyName()) ) {
                return;
            }

            // Every source of these events must be a SimAction, or the cast fails.
            SimAction  a = (SimAction)e.getSource();
            // If the reset below raises another event, this check stops actionPerformed from
            // running twice.
            if ( Boolean.FALSE.equals(a.getValue(PERFORMED)) ) {
                return;
            }

            actionPerformed(a);
            a.putValue(PERFORMED,Boolean.FALSE);
        }
    };

    /**
     * Add an action to the group. Any actions registered with the group must respond
     * to property change events representing state changes. Included with the events
     * must be the action's state and an identifier indicating the state type.
     *
     * @param a Action to be added.
     */
    public void add(SimAction a) {
    	// Null and duplicate actions are ignored, so the listener is attached only once per
    	// action.
    	if ( a == null || _actions.indexOf(a) >= 0 ) {
    		return;
    	}

        // If the group is disabled, an enabled action is disabled and remembered.
    	_actions.add(a);
        // While the group is disabled, _enabledActions holds every member that the group switched
        // off.
        if ( ! isEnabled() && a.isEnabled() ) {
            _enabledActions.add(a);
            a.setEnabled(false);
        }
    	a.addPropertyChangeListener(_listener);
    }

    /**
     * Remove an action from the group.
     *
     * @param a Action to be removed.
     */
    public void remove(SimAction a) {
        if ( a == null ) {
            return;
        }

    	_actions.remove(a);

        // While the group is enabled, _enabledActions is always empty.
        if ( ! isEnabled() ) {
        	_enabledActions.remove(a);
        }

    	// A removed action keeps its current state. One that the group disabled stays disabled.
    	a.removePropertyChangeListener(_listener);
    }

    /**
     * Get the number of actions in this group.
     *
     * @return int Number of actions in this group.
     */
    public int getActionCount() {
    	return (_actions == null ? 0 : _actions.size());
    }

    /**
     * Get the elements of this group as an enumeration.
     *
     * @return Enumeration containing all actions in this group.
     */
    public Enumeration getElements() {
        return _actions.elements();
    }

    /**
     * Find an action based on its name. Null is returned if the action is not found.
     *
     * @param actionName Action name to locate.
     * @return Action Action associated with the name. If the name cannot be found,
	 *                return is null.
     */
	public javax.swing.Action findAction(String actionName) {
		for ( int i = 0 ; i < _actions.size() ; ++i ) {
            javax.swing.Action a = (javax.swing.Action)_actions.get(i);

    		// A null actionName throws. The first action whose "Name" matches is returned.
    		if ( actionName.equals(a.getValue("Name")) ) {
    			return a;
    		}
		}

		return null;
	}

    /**
     * Find an action and return the handle. Null is returned if the action is not found.
     *
     * @param action Action to locate.
     * @return Action Handle for the requested action. If the action cannot be found,
	 *                return is null.
     */
	public javax.swing.Action findAction(SimAction action) {
        // Membership is decided by equals, not by identity.
        return _actions.contains(action) ? action : null;
	}

    /**
     * Change the state of the group which in turn, changes the state of each action
     * in the group.
     *
     * @param b If true group is enabled; otherwise, it is disabled.
     * @see    SimAction#setEnabled
     */
    public void setEnabled(boolean b) {
        // Returning early when nothing changes keeps the remembered set from being wiped.
        if ( isEnabled() == b ) {
            return;
        }

        _isEnabled = b;
        if ( isEnabled() ) {
            // Only actions that the group itself disabled are re-enabled. Actions that were
            // already disabled stay off.
            for ( int i = 0 ; i < _enabledActions.size() ; ++i ) {
            	SimAction a = (SimAction)_enabledActions.get(i);
            	a.setEnabled(true);
            }
            _enabledActions.clear();
        } else {
        	// Disabling rebuilds the set from the actions that are enabled right now.
        	_enabledActions.clear();

        	for ( int i = 0 ; i < _actions.size() ; ++i ) {
        		SimAction a = (SimAction)_actions.get(i);
            	if ( a.isEnabled() ) {
            		_enabledActions.add(a);
            		a.setEnabled(false);
            	}
        	}
        }
    }

    /**
     * Query the state of the group.
     *
     * @return boolean Returns true if the group is enabled; otherwise, it
     *                 is disabled.
     */
    public boolean isEnabled() {
        return _isEnabled;
    }

    /**
     * To be implemented by extending classes. Called when an action in the group
     * reports that it has been performed.
     *
     * @param a Action that generated the event.
     */
    public abstract void actionPerformed(SimAction a);
}
