/*
 * Relays selection from whichever ISelectionProvider is the current delegate to its own listeners,
 * so they subscribe once while the delegate changes. Switching delegates moves one internal
 * listener from the old delegate to the new one and fires the new delegate's selection at once.
 * Without a delegate, getSelection returns an empty selection and setSelection does nothing.
 */
package com.ralnoro.analytics.mo.project.views;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * The view's selection provider: it passes on the selection of whichever viewer is its delegate
 * now (the view shows one of several tables at a time).
 */
public class SelectionProviderIntermediate implements ISelectionProvider
{
	private final ListenerList<ISelectionChangedListener> listeners = new ListenerList<ISelectionChangedListener>();
	private ISelectionProvider delegate;

	/**
	 * One shared instance lets the old delegate's remove call detach exactly the listener that was
	 * added.
	 */
	private final ISelectionChangedListener delegateListener = new ISelectionChangedListener()
	{
		public void selectionChanged(SelectionChangedEvent event)
		{
			fireSelectionChanged(event.getSelection());
		}
	};

	public void setSelectionProviderDelegate(ISelectionProvider newDelegate)
	{
		// Returning on the same delegate avoids registering the listener twice and firing a
		// redundant event.
		if (delegate == newDelegate)
			return;
		if (delegate != null)
			delegate.removeSelectionChangedListener(delegateListener);
		delegate = newDelegate;
		if (delegate != null)
		{
			delegate.addSelectionChangedListener(delegateListener);
			fireSelectionChanged(delegate.getSelection());
		}
	}

	private void fireSelectionChanged(ISelection selection)
	{
		// Events carry this provider as their source, not the delegate.
		SelectionChangedEvent event = new SelectionChangedEvent(this, selection);
		for (ISelectionChangedListener listener : listeners)
			listener.selectionChanged(event);
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener)
	{
		listeners.add(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener)
	{
		listeners.remove(listener);
	}

	public ISelection getSelection()
	{
		return delegate == null ? StructuredSelection.EMPTY : delegate.getSelection();
	}

	public void setSelection(ISelection selection)
	{
		if (delegate != null)
			delegate.setSelection(selection);
	}
}
