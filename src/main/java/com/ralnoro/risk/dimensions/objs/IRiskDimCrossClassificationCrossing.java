/*
 * Holds the variable names joined in one crossing. Names are stored in insertion order but always
 * reported in case-insensitive collator order. toString and equals both work from that sorted
 * copy, so the order in which names were added does not affect either.
 */
package com.ralnoro.risk.dimensions.objs;

import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.risk.common.dimensions.objs.RiskDimCrossClassCrossing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class IRiskDimCrossClassificationCrossing implements RiskDimCrossClassCrossing
{
	List<String> _varNames = new CaseInsensitiveList2();

	/**
	 * Sorts a copy, so the stored list stays in insertion order.
	 */
	public String[] getVariableNames()
	{
		List<String> sorted = new ArrayList<String>();
		sorted.addAll(_varNames);
	    Collections.sort(sorted, SASCollatorFactory.createComparatorIgnoreCase());

		String[] varnames = new String[_varNames.size()];
		varnames = sorted.toArray(varnames);
		return varnames;
	}

	public void setVariableNames(String[] varNames) {
		_varNames = new CaseInsensitiveList2();
		if (varNames == null || varNames.length == 0)
			return;
		_varNames.addAll(Arrays.asList(varNames));
	}

	public boolean addVariableName(String variableName) {
		return _varNames.add(variableName);
	}

	public boolean removeVariableName(String variableName) {
		return _varNames.remove(variableName);
	}

	public boolean containsVariable(String variableName) {
		return _varNames.contains(variableName);
	}
	
	/**
	 * Joins the sorted names with " * ", for example "A * B * C"; a crossing with no names gives
	 * an empty string.
	 */
	public String toString() {
		String[] variableNames = getVariableNames();
		if (variableNames == null || variableNames.length == 0)
			return "";
		StringBuffer buffer = new StringBuffer();
		buffer.append(variableNames[0]);
		for (int i = 1; i < variableNames.length; i++) {
			buffer.append(" * ");
			buffer.append(variableNames[i]);
		}
		return buffer.toString();
	}
	
	/**
	 * Compares the two name arrays position by position after uppercasing them. Example: when both
	 * sides are this class, names b, A and names a, B both sort to A then B, so they are equal.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof RiskDimCrossClassCrossing))
			return false;
		if (this == o)
			return true;
		RiskDimCrossClassCrossing c = (RiskDimCrossClassCrossing)o;
		String[] v1 = getVariableNames();
		String[] v2 = c.getVariableNames();
		if (v1 == v2)
		 return true;
		if (v1 == null || v2 == null)
			return false;
		if (v1.length != v2.length) {
			return false;
		}
		int i;
		for (i = 0; i < v1.length; i++) {
			v1[i] = v1[i].toUpperCase();
			v2[i] = v2[i].toUpperCase();
		}
		for (i = 0; i < v1.length; i++) {
			if (!v1[i].equals(v2[i])) {
				return false;
			}
		}
		return true;
	}
}
