package com.ralnoro.analytics.dtree.model;

import java.io.Serializable;

public class Variable implements Comparable, Serializable {
	
	// *** the type of variable ***
	public static final int NOTAPPLICABLE = -1;
	public static final int NUMERIC = 1;
	public static final int CHARACTER = 2;
	
	// *** the sort order of the variable ***
	public static final int ASCENDING = 1;
	public static final int DESCENDING = 2;
	public static final int FORMATTEDASCENDING = 3;
	public static final int FORMATTEDDESCENDING = 4;
	public static final int DEFAULT = 0;
	
	/**
	 * Shares the value 0 with DEFAULT.
	 */
	public static final int UNASSIGNED = 0;

	// *** the name of the variable ***
	private String name = "";

	// *** the variable's role (i.e. INPUT,TARGET,N/A etc.) ***
	private int role = -99;

	// *** the variable's measurement level (i.e. NOMINAL, INTERVAL,
	// etc.) ***
	private int measurement = -99;

	// *** the variable's type (i.e. NUMERIC, CHARACTER, etc.) ***		
	private int type = -99;

	// *** the variable's sort order ***
	private int sortOrder = -99;

	// *** the variable's missing value policy ***
	private int missingValuePolicy = -99;
	
	// *** the variable's label ***
	private String label = "";

	// *** the variable's format ***
	private String format = "";


	/**
	 * A null name leaves the name as "", so getName() never returns null.
	 */
	public Variable(String n) {
		if (n != null){
			this.name = n;
		}
	}

	public String getName() {
		return this.name;
	}


	public int getRole() {
		return this.role;
	}

	
	public void setRole(int r) {
		this.role = r;
	}
	

	public int getMeasurement() {
		return this.measurement;
	}

	
	public void setMeasurement(int m) {
		this.measurement = m;
	}


	public int getSortOrder() {
		return this.sortOrder;
	}
	
	public void setSortOrder(int so) {
		this.sortOrder = so;
	}
	
	
	public void setLabel(String l) {
		if (l != null) {
			this.label = l;
		}
	}
	
	
	public int getMissingValuePolicy() {
		return this.missingValuePolicy;
	}
	
	public void setMissingValuePolicy(int mvp) {
		this.missingValuePolicy = mvp;
	}
	
	
	public int getType() {
		return this.type;
	}


	public void setType(int newType) {
		this.type = newType;
	}
	
	
	public String toString() {
		return this.getName();
	}


	/**
	 * Falls back to the name when no label is set. compareTo depends on this value.
	 */
	public String getLabel() {
		if (this.label != null && this.label.length()>0) {
			return this.label;
		}
		return this.name;
	}


	public String getFormat() {
		return this.format;
	}
	

	public void setFormat(String fmt) {
		if (fmt != null) {
			this.format = fmt;
		}
	}
	
	
	public boolean isInterval() {
		// Only a measurement of exactly 1 counts as interval.
		if (this.measurement == 1) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Orders by getLabel() using case-sensitive String order. A non-Variable argument throws
	 * IllegalArgumentException.
	 */
	public int compareTo(Object o) {
		if (o instanceof Variable) {
			Variable mobj = (Variable) o;
			return this.getLabel().compareTo(mobj.getLabel());
		}
		throw new IllegalArgumentException("DecisionTreeVariable.compareTo(), invalid object type");
	}
}
