package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractListModel;

/**
 * Lists holidays first, then dates, each in its set's order. An element that equals one already
 * present is not added.
 */
public class CustomSortedListModel extends AbstractListModel {

	private SortedSet dateModel;
	private SortedSet holidayModel;

	public CustomSortedListModel() {

		dateModel = new TreeSet();
		holidayModel = new TreeSet();
	}


	/**
	 * The comparator is used by both sets, so it must order Date and HolidayElements values.
	 */
	public CustomSortedListModel(Comparator comp) {
		dateModel = new TreeSet(comp);
		holidayModel = new TreeSet(comp);
	}

	/**
	 * Returns the number of elements in the ListModel
	 *
	 *
	 */
	public int getSize() {
		return holidayModel.size() + dateModel.size();
	}


	/**
	 * Returns the object that represents the element
	 * found at the specified zero-based index
	 *
	 */
	public Object getElementAt(int index) {
		// toArray copies the set on every call, so each lookup costs time linear in the set's
		// size.
		int hSize = holidayModel.size();
		if(index < hSize)
			return holidayModel.toArray()[index];
		else
			return dateModel.toArray()[index - hSize];
	}


	/**
	 * Adds an element to the ListModel
	 *
	 *
	 */
	public void addElement(Object element) {
		// Elements that are neither Date nor HolidayElements are ignored. An event fires only if
		// the set actually changed.
		if(element instanceof Date) {
			if(dateModel.add(element)) {
				fireContentsChanged(this, 0, getSize());
			}
		} else if(element instanceof HolidayElements) {
			if(holidayModel.add(element)) {
				fireContentsChanged(this, 0, getSize());
			}
		}
	}


	/**
	 * Adds an element to the ListModel, firing a change event
	 * if isContentsChanged is true.
	 *
	 */
	public void addElement(Object element, boolean isContentsChanged) {

		// With false, no event fires, so listeners are not told of the change.
		if(!isContentsChanged) {
			if(element instanceof Date) {
				dateModel.add(element);
			} else if(element instanceof HolidayElements) {
				holidayModel.add(element);
			}
		} else {
			addElement(element);
		}
	}


	public void addAll(Object[] anArray) {

	}


	public void addAll(Collection collection) {

	}


	public void clear() {

	}


	public boolean contains(Object element) {
		boolean flag = false;
		return flag;
	}


	/**
	 * Returns the object at the top of the ListModel
	 *
	 */
	public Object firstElement() {

		// Throws NoSuchElementException only when there are neither holidays nor dates.
		if (holidayModel.isEmpty())
			return dateModel.first();
		return holidayModel.first();
	}


	public Iterator iterator() {
		return null;
	}


	/**
	 * Returns the object at the end of the ListModel
	 *
	 */
	public Object lastElement() {

		// Throws NoSuchElementException only when there are neither dates nor holidays.
		if (dateModel.isEmpty())
			return holidayModel.last();
		return dateModel.last();
	}


	/**
	 * Removes the specified element from the ListModel
	 *
	 */
	public boolean removeElement(Object element) {
		boolean removed = false;

		if(element instanceof Date) {
			removed = dateModel.remove(element);
			if(removed) {
				fireContentsChanged(this, 0, getSize());
			}

		} else if(element instanceof HolidayElements) {
			removed = holidayModel.remove(element);
			if(removed) {
				fireContentsChanged(this, 0, getSize());
			}
		}
		return removed;
	}


	/**
	 * Removes the specified element from the ListModel, firing a change
	 * event if isContentsChanged is true.
	 *
	 */
	public void removeElement(Object element, boolean isContentsChanged) {
		if(!isContentsChanged) {
			if(element instanceof Date) {
				dateModel.remove(element);
			} else if(element instanceof HolidayElements) {
				holidayModel.remove(element);
			}

		} else
			removeElement(element);
	}

	/**
	 * Unlike getElementAt, dates come first here, then holidays.
	 */
	public Object[] getValues() {
		Object[] values = new Object[getSize()];
		Object[] d = dateModel.toArray();
		Object[] h = holidayModel.toArray();
		int i;
		for(i = 0; i < dateModel.size(); i++)
			values[i] = d[i];

		for(; i < getSize(); i++)
			values[i] = h[i - dateModel.size()];

		return values;
	}

	/**
	 * Same order as getValues: dates, then holidays.
	 */
	public ArrayList getValueList() {
		Object[] values = new Object[getSize()];
		Object[] d = dateModel.toArray();
		Object[] h = holidayModel.toArray();
		int i;
		for(i = 0; i < dateModel.size(); i++)
			values[i] = d[i];

		for(; i < getSize(); i++)
			values[i] = h[i - dateModel.size()];

		return new ArrayList(Arrays.asList(values));
	}

	public Date[] getSelectedDates() {

		Object[] dateArray = dateModel.toArray();
		Date[] dates = new Date[dateArray.length];

		for(int i = 0; i < dateArray.length; i++) {
			Object element = dateArray[i];
			dates[i] = (Date)element;
		}

		return dates;

	}

	/**
	 * Returns holiday keys, not display names.
	 */
	public String[] getSelectedHolidays() {
		Object[] hArray = holidayModel.toArray();
		String[] hols = new String[hArray.length];

		for(int i = 0; i < hols.length; i++) {
			Object element = hArray[i];
			hols[i] = ((HolidayElements)element).getKey();
		}

		return hols;
	}


}
