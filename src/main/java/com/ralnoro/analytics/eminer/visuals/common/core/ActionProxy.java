package com.ralnoro.analytics.eminer.visuals.common.core;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * A frame's menu or tool bar action that runs the action of the active view: it is enabled as that
 * action is, and disabled without one.
 */
@SuppressWarnings("serial")
public class ActionProxy extends AbstractAction implements PropertyChangeListener {

	private Action _delegate;

	public ActionProxy(String name) {
		super(name);
		setEnabled(false);
	}

	public ActionProxy(String name, Icon icon) {
		super(name, icon);
		setEnabled(false);
	}

	public Action getDelegate() {
		return _delegate;
	}

	public void setDelegate(Action delegate) {
		if (_delegate != null) {
			_delegate.removePropertyChangeListener(this);
		}
		_delegate = delegate;
		if (delegate != null) {
			delegate.addPropertyChangeListener(this);
			setEnabled(delegate.isEnabled());
		} else {
			setEnabled(false);
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (_delegate != null && _delegate.isEnabled()) {
			_delegate.actionPerformed(e);
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if ("enabled".equals(evt.getPropertyName())) {
			setEnabled(_delegate != null && _delegate.isEnabled());
		}
	}
}
