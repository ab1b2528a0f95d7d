/*
 * A Variable whose item type is fixed to hierarchy. It adds a forced flag and a list of class
 * variable names. HierarchyWriter turns those names into class-variable ids when writing JSON, and
 * toString caps the listed names for readable logs.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
import com.ralnoro.analytics.riskhp.api.Variable;

import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Methods for interactions with Hierarchy objects
 */
@JsonSerialize(using = HierarchyWriter.class)
public class Hierarchy extends Variable {       
	private static final long serialVersionUID = -3548159989426462525L;
	
	/**
	 * Defaults to false when the value is not set through setForced.
	 */
	private boolean forced;
	/**
	 * Holds plain class variable names. The writer converts each one into an id, so callers store
	 * names here, not ids.
	 */
	private List<String> classVariables;

	public Hierarchy() {
	}
	
	/**
	 * The item type is always hierarchy; callers supply only name, label and index.
	 */
	public Hierarchy(String name, String label, int index) {
		super(ItemType.hierarchy, name, label, index);
	}
	
	public boolean getForced() {
		return forced;
	}
	
	public void setForced(boolean forced) {
		this.forced = forced;
	}

	public List<String> getClassVariables() {
		return classVariables;
	}

	public void setClassVariables(List<String> classVariables) {
		this.classVariables = classVariables;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		
		sb.append(" forced=").append(forced);
		sb.append(" classVariables [");

		// A null list prints as "classVariables []", the same as an empty list.
		if (classVariables != null) {
			int count = classVariables.size();
			
			// Only show the first 10 values of the array list, instead of everything....
			if (count > 10) {
				// With 25 names, this appends "TRUNCATED(10 of 25) " and then only the first 10
				// names, separated by spaces.
				count = 10;
				sb.append("TRUNCATED(" + count + " of " + classVariables.size() + ") ");
			}
			for (int i=0; i < count; i++) {
				if (i > 0) {
					sb.append(" ");
				}
				sb.append(classVariables.get(i));
			}
		}
		sb.append("]");
		return sb.toString();
	}
}
