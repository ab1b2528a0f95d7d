package com.ralnoro.analytics.ui;

import java.util.Collection;
import java.util.List;

import javax.swing.MutableComboBoxModel;

/**
 * A list-based combo model.
 */
public class ListComboBoxModel extends ListListModel implements MutableComboBoxModel {

	/**
	 * Returns whether the specified objects are equal to one another.
	 * 
	 * @param obj1 the first object
	 * @param obj2 the second object
	 * @return {@code true} if the specified objects are equal to one another; {@code false} otherwise
	 */
	private final boolean equals(Object obj1, Object obj2) {

		// Null-safe comparison in which two nulls count as equal.
		if (obj1 == null && obj2 == null) {

			return true;

		} else if (obj1 == null && obj2 != null) {

			return false;

		} else if (obj1 != null && obj2 == null) {

			return false;

		} else {

			return obj1.equals(obj2);

		}

	}

	/**
	 * The selected item.
	 */
	private Object _selectedItem;

	/**
	 * Creates an empty list.
	 */
	public ListComboBoxModel() {

	}

	/**
	 * Creates a shallow copy of the specified list.
	 * 
	 * @param list a list object
	 */
	public ListComboBoxModel(List list) {

		super(list);

	}

	/**
	 * Creates a shallow copy of the specified array of elements.
	 * 
	 * @param array an array of elements
	 */
	public ListComboBoxModel(Object[] array) {

		super(array);

	}

	/**
	 * Returns the selected item.
	 * 
	 */
	public Object getSelectedItem() {

		return this._selectedItem;

	}

	/**
	 * Sets the selected item; notifies all listeners that have registered interest for notification on this event type.
	 * 
	 * @param anItem the selected item
	 */
	public void setSelectedItem(Object anItem) {

		if (!contains(anItem) && anItem != null && !"".equals(anItem)) {

			add(anItem);

		}

		// Listeners hear only about a real change. Indexes -1, -1 are the combo box convention for
		// a selection change.
		if (!equals(this._selectedItem, anItem)) {

			this._selectedItem = anItem;

			super.fireContentsChanged(-1, -1);

		}

	}

	/**
	 * Removes all objects from this list.
	 * 
	 */
	public void clear() {

		// The selection is cleared before the elements are removed.
		this._selectedItem = null;

		super.clear();

	}

	/**
	 * Appends the specified object to the end of this list.
	 * 
	 * @param obj an object
	 * @return {@code true} if the object was successfully added; {@code false} otherwise
	 */
	public boolean add(Object obj) {

		if (!super.add(obj)) {

			return false;

		}

		// The first non-null element added to an empty model without a selection becomes selected.
		if (size() == 1 && this._selectedItem == null && obj != null) {

			setSelectedItem(obj);

		}

		return true;

	}

	/**
	 * Inserts the specified object into this list at the specified position.
	 * 
	 * @param index the insertion position
	 * @param obj an object
	 */
	public void add(int index, Object obj) {

		super.add(index, obj);

		if (size() == 1 && this._selectedItem == null && obj != null) {

			setSelectedItem(obj);

		}

	}

	/**
	 * Appends all the objects in the specified collection to the end of this list.
	 * 
	 * @param collection a collection of objects
	 * @return {@code true} if the collection was successfully added; {@code false} otherwise
	 */
	public boolean addAll(Collection collection) {

		if (!super.addAll(collection)) {

			return false;

		}

		// After appending, the last list element is the last element of the collection, and it
		// becomes selected.
		int index = size() - 1;

		if (index > -1) {

			setSelectedItem(get(index));

		}

		return true;

	}

	/**
	 * Inserts all the objects in the specified collection into this list, starting at the specified position.
	 * 
	 * @param index the insertion position
	 * @param collection a collection of objects
	 * @return {@code true} if the collection was successfully added; {@code false} otherwise
	 */
	public boolean addAll(int index, Collection collection) {

		if (!super.addAll(index, collection)) {

			return false;

		}

		// Index of the last inserted element: inserting 3 elements at index 2 gives 2 + 2 = 4.
		index = index + (collection.size() - 1);

		if (index > -1) {

			setSelectedItem(get(index));

		}

		return true;

	}

	/**
	 * Removes the object at the specified position from this list.
	 * 
	 * @param index the position of the object to remove
	 * @return the object removed
	 */
	public Object remove(int index) {

		Object obj = super.remove(index);

		// If the selected item is still in the list it is selected again, which fires nothing
		// because the two are equal. Otherwise the selection is left as it was.
		Object selectedItem = getSelectedItem();

		index = indexOf(selectedItem);

		if (index > -1) {

			setSelectedItem(get(index));

		}

		return obj;

	}

	/**
	 * Removes all objects contained in the specified collection from this list.
	 * 
	 * @param collection a collection of objects
	 * @return {@code true} if the collection was successfully removed; {@code false} otherwise
	 */
	public boolean removeAll(Collection collection) {

		if (super.removeAll(collection)) {

			Object selectedItem = getSelectedItem();

			int index = indexOf(selectedItem);

			if (index > -1) {

				setSelectedItem(get(index));

			}

			return true;

		} else {

			return false;

		}

	}

	/**
	 * Retains only the objects in this list that are contained in the specified collection.
	 * 
	 * @param collection a collection of objects
	 * @return {@code true} if this list changed; {@code false} otherwise
	 */
	public boolean retainAll(Collection collection) {

		if (super.retainAll(collection)) {

			Object selectedItem = getSelectedItem();

			int index = indexOf(selectedItem);

			if (index > -1) {

				setSelectedItem(get(index));

			}

			return true;

		} else {

			return false;

		}

	}

	/**
	 * Replaces the object at the specified position in this list with the specified object.
	 * 
	 * @param index the position in this list of the object to replace
	 * @param obj the object to be stored at the specified position
	 * @return the object replaced
	 */
	public Object set(int index, Object obj) {

		Object obj1 = super.set(index, obj);

		Object selectedItem = getSelectedItem();

		index = indexOf(selectedItem);

		if (index > -1) {

			setSelectedItem(get(index));

		}

		return obj1;

	}

	/**
	 * Adds the specified object to the end of this list.
	 * 
	 * @param obj an object
	 */
	public void addElement(Object obj) {

		add(obj);

	}

	/**
	 * Inserts the object at the given index in the list.
	 * 
	 * @param obj an object
	 * @param index the insertion position
	 */
	public void insertElementAt(Object obj, int index) {

		add(index, obj);

	}

	/**
	 * Removes the specified object.
	 * 
	 * @param obj an object
	 */
	public void removeElement(Object obj) {

		remove(obj);

	}

	/**
	 * Removes the object at the specified position.
	 * 
	 * @param index the position of the object to remove
	 */
	public void removeElementAt(int index) {

		remove(index);

	}

}
