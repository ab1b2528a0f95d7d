package com.ralnoro.analytics.ui;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A list that is also a list model: every change made through the list API is reported to the
 * model's list data listeners, so a JList (or a combo box or table built on it) shows it.
 */
public class ListListModel extends AbstractList implements ListModel {

	private final List _list;

	/**
	 * Holds the ListDataListeners; subclasses keep listeners of their own types here too.
	 */
	private final EventListenerList _listenerList = new EventListenerList();

	/**
	 * Creates an empty list.
	 */
	public ListListModel() {
		_list = new ArrayList();
	}

	/**
	 * Creates a shallow copy of the specified list.
	 * 
	 * @param list a list object
	 */
	public ListListModel(List list) {
		_list = new ArrayList(list);
	}

	/**
	 * Creates a shallow copy of the specified array of elements.
	 * 
	 * @param array an array of elements
	 */
	public ListListModel(Object[] array) {
		_list = new ArrayList(Arrays.asList(array));
	}

	protected EventListenerList getEventListenerList() {
		return _listenerList;
	}

	// List implementation

	public Object get(int index) {
		return _list.get(index);
	}

	public int size() {
		return _list.size();
	}

	public Object set(int index, Object obj) {
		Object old = _list.set(index, obj);
		fireContentsChanged(index, index);
		return old;
	}

	public void add(int index, Object obj) {
		_list.add(index, obj);
		modCount++;
		fireIntervalAdded(index, index);
	}

	public Object remove(int index) {
		Object old = _list.remove(index);
		modCount++;
		fireIntervalRemoved(index, index);
		return old;
	}

	public void clear() {
		int size = _list.size();
		_list.clear();
		modCount++;
		if (size > 0) {
			fireIntervalRemoved(0, size - 1);
		}
	}

	// ListModel implementation

	public int getSize() {
		return size();
	}

	public Object getElementAt(int index) {
		return get(index);
	}

	public void addListDataListener(ListDataListener l) {
		_listenerList.add(ListDataListener.class, l);
	}

	public void removeListDataListener(ListDataListener l) {
		_listenerList.remove(ListDataListener.class, l);
	}

	/** Notifies the list data listeners that the elements from index0 to index1 changed. */
	protected void fireContentsChanged(int index0, int index1) {
		fire(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, index0, index1));
	}

	/** Notifies the list data listeners that the elements from index0 to index1 were added. */
	protected void fireIntervalAdded(int index0, int index1) {
		fire(new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, index0, index1));
	}

	/** Notifies the list data listeners that the elements from index0 to index1 were removed. */
	protected void fireIntervalRemoved(int index0, int index1) {
		fire(new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, index0, index1));
	}

	private void fire(ListDataEvent e) {
		ListDataListener[] listeners = _listenerList.getListeners(ListDataListener.class);
		for (int i = listeners.length - 1; i >= 0; i--) {
			switch (e.getType()) {
			case ListDataEvent.CONTENTS_CHANGED:
				listeners[i].contentsChanged(e);
				break;
			case ListDataEvent.INTERVAL_ADDED:
				listeners[i].intervalAdded(e);
				break;
			default:
				listeners[i].intervalRemoved(e);
			}
		}
	}

	/**
	 * Replaces the elements with those of the list and tells the listeners.
	 */
	public void setList(List list) {
		int size = _list.size();
		_list.clear();
		if (size > 0) fireIntervalRemoved(0, size - 1);
		if (list != null) _list.addAll(list);
		if (!_list.isEmpty()) fireIntervalAdded(0, _list.size() - 1);
	}
}
