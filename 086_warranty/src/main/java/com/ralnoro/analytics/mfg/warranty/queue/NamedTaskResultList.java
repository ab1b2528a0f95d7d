/*
 * Holds several values recorded under one name; the collection switches a name to this list when a
 * second, differing value arrives.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NamedTaskResultList extends NamedTaskResult {
	
	private List _values = new ArrayList();
	
	public NamedTaskResultList(String name) {
		super(name);
	}
	
	public void addValue(Object value) {
		_values.add(value);
	}
	
	public List getValues() {
		return Collections.unmodifiableList(_values);
	}
	
	/**
	 * Returns null when no value has been added yet.
	 */
	public Object getLastValue() {
		Object obj = null;
		
		if (_values.size() > 0) {
			obj = _values.get(_values.size() - 1);
		}
		return obj;
	}
	
}
