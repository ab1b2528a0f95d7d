/*
 * Holds a name, an action and an enabled flag that starts false. The flag is pushed onto each
 * action set in and onto the held action at each setEnabled, so a new action takes the slot's
 * state.
 */
package com.ralnoro.analytics.eminer.visuals.common.core;

import javax.swing.Action;

/**
 * An action slot that holds what it was given.
 */
public class DefaultActionHolder implements ActionHolder {

	private final String _name;
	private Action _action;
	private boolean _enabled;

	public DefaultActionHolder(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public Action getAction() {
		return _action;
	}

	public void setAction(Action action) {
		_action = action;
		if (action != null) {
			action.setEnabled(_enabled);
		}
	}

	public boolean isEnabled() {
		return _enabled;
	}

	public void setEnabled(boolean enabled) {
		_enabled = enabled;
		if (_action != null) {
			_action.setEnabled(enabled);
		}
	}
}
