/*
 * Relays selections from whichever inner provider is current to listeners registered on this
 * proxy. setSelectionProviderDelegate moves the proxy's own registration from the old delegate to
 * the new one, and selectionChanged re-sends each delegate event under the proxy's name.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * A selection provider that a view registers once with its site and that hands on the selection
 * of whichever provider is its delegate at the time (none gives an empty selection).
 */
public class SelectionProviderProxy implements ISelectionProvider, ISelectionChangedListener {
	private final List _listeners = new ArrayList();
	private ISelectionProvider _delegate;

	public void setSelectionProviderDelegate(ISelectionProvider delegate) {
		// Returning early keeps the proxy from registering twice on the same delegate and sends no
		// event.
		if (_delegate == delegate) {
			return;
		}
		if (_delegate != null) {
			_delegate.removeSelectionChangedListener(this);
		}
		_delegate = delegate;
		if (_delegate != null) {
			_delegate.addSelectionChangedListener(this);
		}
		// Listeners are told of every switch, even when the new selection matches the old.
		selectionChanged(new SelectionChangedEvent(this, getSelection()));
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		_listeners.add(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		_listeners.remove(listener);
	}

	public ISelection getSelection() {
		return _delegate == null ? StructuredSelection.EMPTY : _delegate.getSelection();
	}

	public void setSelection(ISelection selection) {
		// With no delegate the selection is dropped.
		if (_delegate != null) {
			_delegate.setSelection(selection);
		}
	}

	public void selectionChanged(SelectionChangedEvent event) {
		// The source becomes the proxy, the provider listeners registered with.
		SelectionChangedEvent forwarded = new SelectionChangedEvent(this, event.getSelection());
		// Iterating a snapshot lets a listener add or remove listeners mid-notification.
		Object[] listeners = _listeners.toArray();
		for (int i = 0; i < listeners.length; i++) {
			((ISelectionChangedListener) listeners[i]).selectionChanged(forwarded);
		}
	}
}
