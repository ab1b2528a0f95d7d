package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractListModel;

/**
 * A list model that keeps its elements in the order of the given comparator (natural order
 * without one). An element that compares equal to one already present is not added.
 */
public class SortedListModel extends AbstractListModel {

	private final SortedSet model;

	public SortedListModel() {
		model = new TreeSet();
	}

	public SortedListModel(Comparator comp) {
		model = new TreeSet(comp);
	}

	public int getSize() {
		return model.size();
	}

	public Object getElementAt(int index) {
		return model.toArray()[index];
	}

	public void addElement(Object element) {
		if (model.add(element)) {
			fireContentsChanged(this, 0, getSize());
		}
	}

	public Iterator iterator() {
		return model.iterator();
	}
}
