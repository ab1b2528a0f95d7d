/*
 * Holds an ordered list of variable names and the crossings that join some of them. Removing a
 * variable also drops the crossing that holds it, and toString prints each crossing in place of
 * its members. Both getters return null, not an empty array, when nothing is stored. equals
 * compares the name lists in order and then compares the crossings pair by pair.
 */
package com.ralnoro.risk.dimensions.objs;

import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.risk.common.dimensions.objs.RiskDimCrossClassCrossing;
import com.ralnoro.risk.common.dimensions.objs.RiskDimCrossClassSpecification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class represents cross classification specifications, which may include crossings.
 */
public class IRiskDimCrossClassificationSpecification implements RiskDimCrossClassSpecification {
	// List<String>
	private List<String> _variables = new CaseInsensitiveList2();
	// List<RiskDimCrossClassCrossing>
	private List<RiskDimCrossClassCrossing> _crossings = new ArrayList<RiskDimCrossClassCrossing>();
	
	public boolean addVariableName (String variableName) {
		boolean state = _variables.add(variableName);
		return state;
	}
	
	/**
	 * Only the first matching position is removed, and the whole crossing containing the name is
	 * dropped with it, not just that one name.
	 */
	public boolean removeVariableName(String variableName) {
		int index = _variables.indexOf(variableName);
		if (index == -1)
			return false;
		boolean state = _variables.remove(index) != null;
		if (state) {
			removeCrossing(getCrossing(variableName));
		}
		return state;
	}
	
	public void setVariableNames(String []vars) {
		_variables = new CaseInsensitiveList2();
		if (vars != null && vars.length > 0)
			_variables.addAll(Arrays.asList(vars));
	}
	
	public String[] getVariableNames() {
		int size = _variables.size();
		return size == 0 ? null : _variables.toArray(new String[size]);
	}
	
	/**
	 * @param variableName
	 * @return may be null.
	 */
	public RiskDimCrossClassCrossing getCrossing(String variableName) {
		// Returns the first crossing whose names contain the given name, ignoring case, or null if
		// none does.
		RiskDimCrossClassCrossing crossings[] = getCrossings();
		if (crossings == null || crossings.length == 0)
			return null;
		for (int i = 0; i < crossings.length; i++) {
			String[] variableNames = crossings[i].getVariableNames();
			if (variableNames == null || variableNames.length == 0) {
				continue;
			}
			for (int j = 0; j < variableNames.length; j++) {
				if (variableNames[j].equalsIgnoreCase(variableName))
					return crossings[i];
			}
		}
		return null;
	}
	
	/**
	 * A null crossing is ignored but still reported as added; duplicates are kept.
	 */
	public boolean addCrossing(RiskDimCrossClassCrossing c) {
		if (c == null) return true;
		boolean res = _crossings.add(c);
		return res;
	}
	
	/**
	 * Null is ignored and reported as success, which lets removeVariableName pass the result for a
	 * name that has no crossing.
	 */
	public boolean removeCrossing(RiskDimCrossClassCrossing c) {
		if (c == null)
			return true;
		boolean res = _crossings.remove(c);
		return res;
	}
	
	/**
	 * Returns null rather than an empty array when there are no crossings.
	 */
	public RiskDimCrossClassCrossing[] getCrossings() {
		int size = _crossings == null ? 0 : _crossings.size();
		RiskDimCrossClassCrossing[] crossings = new RiskDimCrossClassCrossing[size];
		if (_crossings != null)
			crossings = _crossings.toArray(crossings);
		return size == 0 ? null : crossings;
	}
	
	public void setCrossings(RiskDimCrossClassCrossing[] crossings) {
		_crossings = new ArrayList<RiskDimCrossClassCrossing>();
		if (crossings == null || crossings.length == 0) 
			return;
		_crossings.addAll(Arrays.asList(crossings));
	}
	
	public String toString() {
		String[] variables = getVariableNames();
		if (variables == null || variables.length == 0)
			return "";
		StringBuffer buffer = new StringBuffer();
		buffer.append("(");
		RiskDimCrossClassCrossing crossing;
		// Expects a crossing's members to be consecutive in the variable list, since after
		// printing a crossing it skips that many names. Example: variables A, B, C, D with
		// crossing {A, B, C} print "( A * B * C D )".
		for (int i = 0; i < variables.length; ) {
			buffer.append(" ");
			if ((crossing = this.getCrossing(variables[i])) != null) {
				buffer.append(crossing);
				i+=crossing.getVariableNames().length;
			}
			else {
				buffer.append(variables[i]);
				i++;
			}
		}
		buffer.append(" )");
		return buffer.toString();
	}
	
	public boolean equals(Object o) {
		if (!(o instanceof RiskDimCrossClassSpecification))
			return false;
		if (o == this)
			return true;
		RiskDimCrossClassSpecification specification = (RiskDimCrossClassSpecification)o;
		String[] s1 = getVariableNames();
		String[] s2 = specification.getVariableNames();
		if (s1 == s2) {
		 /* both null */
			return true;
		}
		if (s1 == null || s2 == null)
			return false;
		if (s1.length != s2.length) 
			return false;
		int i;
		// Names are compared uppercased and in order, so the same names in a different order are
		// unequal.
		for (i = 0; i < s1.length; i++) {
		 s1[i] = s1[i].toUpperCase();
		 s2[i] = s2[i].toUpperCase();
		}
		for (i = 0; i < s1.length; i++) {
			if (!s1[i].equals(s2[i]))
		 	return false;
		}
		RiskDimCrossClassCrossing[] c1, c2;
		c1 = getCrossings();
		c2 = specification.getCrossings();
		// Both null means neither side has crossings; otherwise crossings are matched index by
		// index using each crossing's own equals.
		if (c1 == c2)
			return true;
		if (c1 == null || c2 == null)
			return false;
		if (c1.length != c2.length)
			return false;
		for (i = 0; i < c1.length; i++) {
			if (!c1[i].equals(c2[i]))
				return false;
		}
		return true;
 }
}
