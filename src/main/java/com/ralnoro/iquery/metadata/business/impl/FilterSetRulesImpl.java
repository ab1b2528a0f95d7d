package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.business.FilterSetMember;
import com.ralnoro.iquery.metadata.business.FilterSetRuleItems;
import com.ralnoro.iquery.metadata.business.FilterSetRules;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The filter rules of a filter set: the rule items of each filter set member, in the order the members were given.
 * Each change (a member's items put or removed, all cleared) is told to the listeners (the filter set).
 */
public class FilterSetRulesImpl extends LinkedHashMap<FilterSetMember, FilterSetRuleItems> implements FilterSetRules {

	private static final long serialVersionUID = 1L;

	private transient List<PropertyChangeListener> _listeners = new CopyOnWriteArrayList<PropertyChangeListener>();

	public FilterSetRulesImpl() {
	}

	@Override
	public FilterSetRuleItems put(FilterSetMember member, FilterSetRuleItems ruleItems) {
		FilterSetRuleItems old = super.put(member, ruleItems);
		fireChangeEvent(old, ruleItems);
		return old;
	}

	@Override
	public FilterSetRuleItems remove(Object member) {
		boolean had = containsKey(member);
		FilterSetRuleItems old = super.remove(member);
		if (had) {
			fireChangeEvent(old, null);
		}
		return old;
	}

	@Override
	public void clear() {
		super.clear();
		fireChangeEvent(null, null);
	}

	@Override
	public void addListener(PropertyChangeListener listener) {
		if (listener != null && !_listeners.contains(listener)) {
			_listeners.add(listener);
		}
	}

	@Override
	public void removeListener(PropertyChangeListener listener) {
		_listeners.remove(listener);
	}

	@Override
	public List<PropertyChangeListener> getListeners() {
		return new ArrayList<PropertyChangeListener>(_listeners);
	}

	/** A copy with the same members and rule items and no listeners. */
	@Override
	public Object clone() {
		FilterSetRulesImpl copy = (FilterSetRulesImpl) super.clone();
		copy._listeners = new CopyOnWriteArrayList<PropertyChangeListener>();
		return copy;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		_listeners = new CopyOnWriteArrayList<PropertyChangeListener>();
	}

	private void fireChangeEvent(Object oldValue, Object newValue) {
		PropertyChangeEvent event = new PropertyChangeEvent(this, "filter set rules changed", oldValue, newValue);
		for (PropertyChangeListener listener : _listeners) {
			listener.propertyChange(event);
		}
	}
}
