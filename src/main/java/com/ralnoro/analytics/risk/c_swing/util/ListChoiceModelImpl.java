package com.ralnoro.analytics.risk.c_swing.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.NoSuchElementException;

import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * ListChoiceModelImpl provides an API to choose from a set of elements of a
 * list.
 * 
 */
public class ListChoiceModelImpl implements ListChoiceModel {

	/** Holds the data for the current model. */
	private Comparable[] dataList;

	/** Holds the current index of the list element that is selected. */
	private int selectedIndex;

	/** Holds the listeners registered to this model. */
	private EventListenerList listenerList = new EventListenerList();

	/**
	 * Constructs a new, empty list.
	 */
	public ListChoiceModelImpl() {
		// dataList is always sorted so binarySearch can locate items. selectedIndex is -1 or a
		// valid index into dataList.
		this.dataList = new Comparable[0];
		this.selectedIndex = -1;
	}

	/**
	 * Constructs a new list with elements from the specified array. This
	 * constructor protects the contents of the list from changes to the
	 * specified array. The copied array is sorted for convenient searching.
	 * <p/>
	 * 
	 * The first element of the sorted data will be selected.
	 * 
	 * @param data
	 *            System default form of data contained in list. If null, list
	 *            will be initialized as empty.
	 */
	public ListChoiceModelImpl(Comparable[] data) {
		int length = (null != data) ? data.length : 0;
		this.dataList = new Comparable[length];

		if (length > 0) {
			// Copied so later changes to the caller's array do not reach the model. Sorting needs
			// non-null, mutually comparable elements.
			System.arraycopy(data, 0, this.dataList, 0, length);
		}
		if (length > 1) {
			Arrays.sort(this.dataList);
		}
		// The first sorted element, not the first one passed in, is selected.
		this.selectedIndex = (0 == length) ? -1 : 0;
	}

	/**
	 * Replaces the contents of this list of choices with the contents of the
	 * specified data array. If the current value previously managed by this
	 * list does not appear in the array, the first value is selected.
	 * <p>
	 * NOTE: This method will <b>fire</b> {@link ListDataEvent}s. To speed this
	 * process, consider removing listeners prior to this method call and
	 * reinstating them when the method returns.
	 * <p>
	 * 
	 * @param data
	 *            List of data values to set this option list to.
	 */
	public void reset(Comparable[] data) {
		Comparable oldSelection = null;
		if (0 <= this.selectedIndex) {
			// Read and announced before dataList is replaced, since the event takes its item from
			// dataList[selectedIndex]. data must be non-null; its length is read only after this
			// deselect event.
			oldSelection = this.dataList[this.selectedIndex];
			this.fireItemDeselected();
		}

		//
		// Make new array to hold the new display values.
		//
		if (data.length != this.dataList.length) {
			// An array of the same length is reused in place, which works because toArray hands
			// out copies.
			this.dataList = new Comparable[data.length];
		}

		System.arraycopy(data, 0, this.dataList, 0, data.length);
		Arrays.sort(dataList);

		//
		// Restore selected, if possible.
		// Otherwise set select to first item.
		//
		int newIndex = (null == oldSelection) ? -1 : Arrays.binarySearch(
				dataList, oldSelection);
		// Not found falls back to the first item, e.g. old "B" with new {"C","A"} selects "A".
		// Empty data clears the selection.
		if (0 > newIndex) {
			this.selectedIndex = (0 == data.length) ? -1 : 0;
		} else {
			this.selectedIndex = newIndex;
		}

		// Listeners see the new contents before the selection event.
		this.fireContentsChanged();
		this.fireItemSelected();
	}

	/**
	 * Returns a copy of the array of values currently managed by this option
	 * list. Changes to this array will be not be reflected by the contents of
	 * the option list.
	 * 
	 * @return Snapshot of system defaults version of the list.
	 */
	@Override
	public Object[] toArray() {
		Object[] result = new Object[this.dataList.length];
		System.arraycopy(this.dataList, 0, result, 0, this.dataList.length);
		return result;
	}

	/**
	 * Sets the selected index of item in this option list. Valid settings
	 * include:
	 * <p/>
	 * <u>Index:</u><br>
	 * A valid index in the range (0, # of items - 1)<br />
	 * 0 when the option list is empty (clears selection).
	 * 
	 * @param index
	 *            Index into range of items whose selected element is being set.
	 */
	@Override
	public void setSelectedItem(int index) {

		// 0 on an empty list clears the selection. The fireItemSelected call that follows does
		// nothing, because the index is then -1.
		if ((0 == index) && ((null == this.dataList) || (0 == this.dataList.length))) {
			if (this.selectedIndex != -1) {
				fireItemDeselected();
			}
			this.selectedIndex = -1;
			this.fireItemSelected();
			return;
		}

		if ((null == this.dataList) || (0 == this.dataList.length)) {
			throw new NoSuchElementException("DataList is not initialized. "
					+ "item " + index + " does not exist");
		}

		if ((0 > index) || (this.dataList.length <= index)) {
			throw new NoSuchElementException("item " + index + " does not exist");
		}

		// Reselecting the current index fires no events.
		if (index != this.selectedIndex) {
			this.fireItemDeselected();
			this.selectedIndex = index;
			this.fireItemSelected();
		}
	}

	/**
	 * Specifies the selected item with the provided Object (a convenience
	 * method for {@link #setSelectedItem(int)}).
	 * <p>
	 * 
	 * Note that it is valid to pass null to clear the selection.
	 * <p>
	 * 
	 * @param item
	 *            An Object indicating what item represents the 'selected' item.
	 * @throws NoSuchElementException
	 *             If the item is not located in the list.
	 */
	@Override
	public void setSelectedItem(Object item) {

		// Null item is only valid to clear selection.
		if (null == item) {
			// Clearing fires only a deselection; fireItemSelected is a no-op at -1.
			if (this.selectedIndex != -1) {
				fireItemDeselected();
				this.selectedIndex = -1;
				this.fireItemSelected();
			}
			return;
		}

		// The item must be comparable with the elements, else binarySearch throws
		// ClassCastException.
		int index = Arrays.binarySearch(this.dataList, item);

		if (0 > index) {
			throw new NoSuchElementException("item " + item + " does not exist");
		}

		if (index != this.selectedIndex) {
			this.fireItemDeselected();
			this.selectedIndex = index;
			this.fireItemSelected();
		}
	}

	/**
	 * Provides the index of the item that is currently selected in this option
	 * list. If no selection exists, this method will return (-1).
	 * 
	 * @return index The index of the selected item in list, or (-1) if the
	 *         list is empty or the selection was cleared.
	 */
	@Override
	public int getSelectedIndex() {
		return this.selectedIndex;
	}

	/**
	 * Returns selected item from present selection. If the list is empty (or no
	 * member has been selected), this method returns null.
	 * 
	 * @return An Object indicating what item represents the 'selected' item. If
	 *         index is -1 method will return null.
	 */
	@Override
	public Object getSelectedItem() {
		if (0 > this.selectedIndex) {
			return null;
		}

		return this.dataList[this.selectedIndex];
	}

	/**
	 * Returns the selected item in an array.
	 * 
	 * @return An array of selected object. If index is -1, or the list is
	 *         empty, the returned array will be empty.
	 */
	@Override
	public Object[] getSelectedObjects() {
		if (0 > this.selectedIndex) {
			return new Object[0];
		}

		Object[] result = new Object[1];
		result[0] = this.dataList[this.selectedIndex];
		return result;
	}

	/**
	 * Returns the length of the list.
	 * 
	 * @return Number of items in list (available for selection).
	 */
	@Override
	public int getSize() {
		return this.dataList.length;
	}

	/**
	 * Returns the value at the specified index or throws
	 * NoSuchElementException.
	 * 
	 * @param index
	 *            Index into range of items whose element is being requested.
	 *            Numbering starts with 0 for first item.
	 * @return The item in the option list corresponding to index (or exception
	 *         if no such item).
	 */
	@Override
	public Object getElementAt(int index) {
		if ((0 <= index) && (this.dataList.length > index)) {
			return this.dataList[index];
		}

		throw new NoSuchElementException("item " + index + " does not exist");
	}

	/**
	 * Listens for changes in this data model. Allows any bean using this model
	 * to be kept in sync.
	 * 
	 * @param l
	 *            A new listener to add to the list of objects interested in
	 *            changes to the contents of this model.
	 */
	@Override
	public void addListDataListener(ListDataListener l) {
		this.listenerList.add(ListDataListener.class, l);
	}

	/**
	 * Removes a given item found in the listener list from the present list of
	 * classes interested in changes to this model.
	 * 
	 * @param l
	 *            An existing listener to remove from the list of objects
	 *            interested in changes to this model.
	 */
	@Override
	public void removeListDataListener(ListDataListener l) {
		this.listenerList.remove(ListDataListener.class, l);
	}

	/**
	 * Listens for selection changes in this model. Allows any bean using this
	 * model to be kept in sync.
	 * 
	 * @param l
	 *            A new listener to add to the list of objects interested in
	 *            selection changes to this collection.
	 */
	@Override
	public void addItemListener(ItemListener l) {
		this.listenerList.add(ItemListener.class, l);
	}

	/**
	 * Removes a given item found in the listener list from the present list of
	 * classes interested in changes to this model.
	 * 
	 * @param l
	 *            An existing listener to remove from the list of objects
	 *            interested in selection changes to this model.
	 */
	@Override
	public void removeItemListener(ItemListener l) {
		this.listenerList.remove(ItemListener.class, l);
	}

	/**
	 * Alerts any listeners that values of entire ListDataModel have changed.
	 * Used when the reset method replaces the entire list.
	 */
	protected void fireContentsChanged() {
		Object[] listeners = this.listenerList.getListenerList();
		ListDataEvent event = null;

		// EventListenerList keeps (class, listener) pairs in one array, hence the step of 2.
		// Listeners are called in the order they were added.
		for (int i = 0; i < listeners.length; i = i + 2) {
			if (ListDataListener.class == listeners[i]) {
				// The event is built only when a matching listener exists, and one instance is
				// shared by all of them.
				if (null == event) {
					event = new ListDataEvent(this,
							ListDataEvent.CONTENTS_CHANGED, 0,
							this.dataList.length);
				}
				((ListDataListener) listeners[i + 1]).contentsChanged(event);
			}
		}
	}

	/**
	 * Alerts any item listeners that the currently selected item is being
	 * deselected. Does nothing when no item is selected.
	 */
	protected void fireItemDeselected() {
		// Must run before selectedIndex changes, since the event reports the item at the current
		// index.
		if (this.selectedIndex == -1) {
			return;
		}
		Object[] listeners = this.listenerList.getListenerList();
		ItemEvent deselectionEvent = null;

		for (int i = 0; i < listeners.length; i = i + 2) {
			if (ItemListener.class == listeners[i]) {
				if (null == deselectionEvent) {
					// ITEM_FIRST is the same id as ITEM_STATE_CHANGED.
					deselectionEvent = new ItemEvent(this, ItemEvent.ITEM_FIRST,
							(this.selectedIndex != -1) ? this.dataList[this.selectedIndex] : null,
									ItemEvent.DESELECTED);
				}
				((ItemListener) listeners[i + 1]).itemStateChanged(deselectionEvent);
			}
		}
	}

	/**
	 * Alerts any item listeners that the current item has been selected.
	 * Does nothing when no item is selected.
	 */
	protected void fireItemSelected() {
		if (this.selectedIndex == -1) {
			return;
		}
		Object[] listeners = this.listenerList.getListenerList();
		ItemEvent selectionEvent = null;

		for (int i = 0; i < listeners.length; i = i + 2) {
			if (ItemListener.class == listeners[i]) {
				if (null == selectionEvent) {
					selectionEvent = new ItemEvent(this, ItemEvent.ITEM_FIRST,
							(this.selectedIndex != -1) ? this.dataList[this.selectedIndex] : null,
									ItemEvent.SELECTED);
				}
				((ItemListener) listeners[i + 1]).itemStateChanged(selectionEvent);
			}
		}
	}
}
