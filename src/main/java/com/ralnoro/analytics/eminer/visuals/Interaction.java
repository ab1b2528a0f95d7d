/*
 * Keeps the variable names of one interaction term in the order they were added, duplicates
 * included, and toString joins them with '*'.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An interaction term of a model: the variables that are crossed, shown as A*B*C.
 */
public class Interaction implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<String> _terms = new ArrayList<String>();

	public void addTerm(String variable) {
		_terms.add(variable);
	}

	public void setTerms(String[] variables) {
		// Clearing first makes the given array replace all earlier terms instead of adding to
		// them.
		_terms.clear();
		for (String v : variables) {
			_terms.add(v);
		}
	}

	public String[] getTerms() {
		// Returns a new array, so changing it leaves the stored terms unchanged.
		return _terms.toArray(new String[_terms.size()]);
	}

	public void clear() {
		_terms.clear();
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (String t : _terms) {
			if (sb.length() > 0) {
				sb.append('*');
			}
			sb.append(t);
		}
		return sb.toString();
	}
}
