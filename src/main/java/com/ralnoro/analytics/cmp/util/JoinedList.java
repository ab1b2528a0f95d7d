package com.ralnoro.analytics.cmp.util;

import java.util.AbstractList;
import java.util.List;

/**
 * A read-only view of two lists one after the other: the first list's elements, then the second's.
 */
public class JoinedList extends AbstractList {

	private final List _first;
	private final List _second;

	public JoinedList(List first, List second) {
		_first = first;
		_second = second;
	}

	public Object get(int index) {
		int n = _first.size();
		return index < n ? _first.get(index) : _second.get(index - n);
	}

	public int size() {
		return _first.size() + _second.size();
	}
}
