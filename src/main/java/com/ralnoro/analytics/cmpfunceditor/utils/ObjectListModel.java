/*
 * A Vector-backed Swing list model whose mutators fire ObjectListDataEvents that carry the
 * affected objects. Each mutator changes the vector first and then calls the matching fire method,
 * which funnels into fireInterval. fireInterval wraps the impacted value into an array and
 * delivers one shared event to each listener.
 */
package com.ralnoro.analytics.cmpfunceditor.utils;

import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * List model with a clear and removeElement method - all objects 
 */

public class ObjectListModel extends AbstractListModel
{
	// ====================================================================
	// instance variables
	// ====================================================================
	private Vector _delegate = new Vector();

	// ====================================================================
	// cleanup
	// ====================================================================
	public void cleanup() {
		// Listeners are removed before clearing, so the removal event from clear reaches nobody.
		this.removeAllListeners();
		this.clear();
	}

	// ====================================================================
	// accessors
	// ====================================================================
	public int getSize() {
		return _delegate.size();
	}
	
	public int size() {
		return getSize();
	}
	
	public boolean isEmpty() {
		return (size() == 0);
	}
	
	public boolean contains(Object o) {
		return (indexOf(o) != -1);
	}
	
	public Object getElementAt(int index) {
		return get(index);

	}
	public Object get(int index) {
		return _delegate.elementAt(index);

	}
	
	public void clear() {
		// The last index is taken before emptying; no event fires for an already empty list, and
		// the event carries no removed objects.
		int index1 = _delegate.size() - 1;			
		_delegate.removeAllElements();
		if (index1 >= 0) {				
			fireIntervalRemoved(this, 0, index1, null);
		}
	}
	
	public Object set(int index, Object element) {
		Object rv = _delegate.elementAt(index);
		_delegate.setElementAt(element, index);
		// The event carries the replaced value, not the new one.
		fireContentsChanged(this, index, index, rv);
		return rv;
	}
	
	public void add(int index, Object element) {
		if (index == _delegate.size()) {
			_delegate.addElement(element);
		} else {
			_delegate.insertElementAt(element, index);
		} // end if
		
		fireIntervalAdded(this, index, index, element);
	}

	/**
	 * Elements go in at consecutive positions, appended once past the end. For a two-item list,
	 * startIndex 2 and three elements, all three are appended and one event covers 2..4. An empty
	 * array fires nothing.
	 */
	public void add(int startIndex, Object[] elements) {
		for (int i = 0; i < elements.length; i++) {				
			if ((startIndex + i) >= _delegate.size()) {
				_delegate.addElement(elements[i]);
			} else {
				_delegate.insertElementAt(elements[i], startIndex + i);
			} // end if
		} // end for i					
		if (elements.length > 0) {
			fireIntervalAdded(this, startIndex, startIndex + elements.length - 1, elements);
		}
	}
	
    public void add(Object obj) {
        int index = _delegate.size();
        _delegate.addElement(obj);
        fireIntervalAdded(this, index, index, obj);
    }
    
	public Object remove(int index) {
		Object rv = _delegate.elementAt(index);
		_delegate.removeElementAt(index);
		fireIntervalRemoved(this, index, index, rv);
		return rv;
	}
	
	public boolean removeElement(Object obj) {
		// The index is found before removal because the object is gone afterwards; only the first
		// equal element is removed and reported.
		int index = indexOf(obj);
		boolean rv = _delegate.removeElement(obj);
		if (index >= 0) {
			fireIntervalRemoved(this, index, index, obj);
		}
		return rv;
	}
	
	public void removeAllListeners() {
		if (listenerList == null) {
			return;
		}
		
		ListDataListener[] l = getListDataListeners();
		if (l == null) {
			return;
		}

		// Works on a copied listener array and ignores removal errors so that one failure does not
		// stop the rest.
		for (int i = 0; i < l.length; i++) {
			if (l[i] != null) {
				try {
					removeListDataListener(l[i]);
				} catch (Exception e) {
				}
			}
		}
	}
	
	protected void fireIntervalAdded(Object source, int index0, int index1, Object impacted)
	{
		fireInterval(source, index0, index1, impacted, 
					ListDataEvent.INTERVAL_ADDED);
	}
	
	protected void fireIntervalRemoved(Object source, int index0, int index1, Object impacted)
	{
		fireInterval(source, index0, index1, impacted, 
					ListDataEvent.INTERVAL_REMOVED);
	}
	
	protected void fireContentsChanged(Object source, int index0, int index1, Object impacted)
	{
		fireInterval(source, index0, index1, impacted, 
					ListDataEvent.CONTENTS_CHANGED);
	}
	
	protected void fireInterval(Object source, int index0, int index1, Object impacted,
								int type) 
	{
		Object[] impactedObjects = null;
		if (impacted != null) {
			// An array passes through as the impacted list, any other non-null value becomes a
			// one-element array, and null leaves the event without objects.
			if (impacted instanceof Object[]) {
				impactedObjects = (Object[])impacted;
			} else if (impacted instanceof Object) {
				impactedObjects = new Object[1];
				impactedObjects[0] = impacted;
			}
			
		}

		Object[] listeners = listenerList.getListenerList();
		ListDataEvent e = null;

		// The listener list holds class and listener pairs, so the loop walks it from the end in
		// steps of two and notifies the last-added listener first.
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i] == ListDataListener.class) {
				// Built lazily, once per call, and shared by all listeners.
				if (e == null) {
					 e = new ObjectListDataEvent(source, type, 
									index0, index1, 
									impactedObjects);
				}
				if (type == ListDataEvent.INTERVAL_REMOVED) {
					((ListDataListener)listeners[i+1]).intervalRemoved(e);
				} else if (type == ListDataEvent.INTERVAL_ADDED) 	{
					((ListDataListener)listeners[i+1]).intervalAdded(e);
				} else if (type == ListDataEvent.CONTENTS_CHANGED) {
					((ListDataListener)listeners[i+1]).contentsChanged(e);
				}
			}
		}
	}
	
	public int indexOf(Object elem) {
		return _delegate.indexOf(elem);
	}
	
	public int indexOf(Object elem, int index) {
		return _delegate.indexOf(elem, index);
	}
	
	public int lastIndexOf(Object elem) {
		return _delegate.lastIndexOf(elem);
	}
	
}
