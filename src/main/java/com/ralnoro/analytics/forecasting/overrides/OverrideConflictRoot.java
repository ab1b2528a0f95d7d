/*
 * Makes a conflict point a root that gathers the points conflicting beneath it and carries three
 * derived values: an equality, a lower limit and an upper limit. addDescendent runs its checks in
 * order: same time ID, then OverrideUtil.isStrictSubArray on by-variable names, then on
 * unformatted values, then no stored ancestor. Only a point that passes them all is added to a
 * TreeSet ordered by OverrideConflictPoint.compareTo. isAncestorPresent also creates that set on
 * first use, so it must run before the add. Callers read the set only through a read-only view.
 */
package com.ralnoro.analytics.forecasting.overrides;

import com.ralnoro.analytics.forecasting.HierarchyLevel;

import java.util.Collections;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class OverrideConflictRoot extends OverrideConflictPoint {
	
	/**
	 * Transient and created lazily by isAncestorPresent. It is null before the first addDescendent
	 * call and after deserialization, and getConflictingDescendents then creates it empty.
	 */
	private transient SortedSet conflictingDescendents;
	
	/**
	 * These are stored as given and appended to toString, so they take part in equals and
	 * hashCode.
	 */
	private double derivedEquality;
	private double derivedLowerLimit;
	private double derivedUpperLimit;
	

	public OverrideConflictRoot(double timeIDValue, double override,
			String[] byVarNames, String[] byVarVals, String[] unformattedByVarVals,
			String dependentVariableName, String libName, double derivedEquality, double derivedLowerLimit, double derivedUpperLimit) throws OverrideException {
		super(timeIDValue, override, byVarNames, byVarVals, unformattedByVarVals, dependentVariableName, libName);
		this.derivedEquality=derivedEquality;
		this.derivedLowerLimit=derivedLowerLimit;
		this.derivedUpperLimit=derivedUpperLimit;
	}


	
	public OverrideConflictRoot(double timeIDValue, double override,
			HierarchyLevel hierLevel,
			String[] unformattedByVarVals, String dependentVariableName, double derivedEquality, double derivedLowerLimit, double derivedUpperLimit) throws OverrideException {
		this(timeIDValue, override, hierLevel, unformattedByVarVals, unformattedByVarVals, dependentVariableName, derivedEquality, derivedLowerLimit, derivedUpperLimit);
	}


	public OverrideConflictRoot(double timeIDValue, double override,
			HierarchyLevel hierLevel,
			String[] byVarVals, String[] unformattedByVarVals,
			String dependentVariableName, double derivedEquality,
			double derivedLowerLimit, double derivedUpperLimit)  throws OverrideException {
		super(timeIDValue, override, hierLevel, byVarVals, unformattedByVarVals, dependentVariableName);
		this.derivedEquality=derivedEquality;
		this.derivedLowerLimit=derivedLowerLimit;
		this.derivedUpperLimit=derivedUpperLimit;
	}


	
	/*
	 * If added or replaces an entry and therefore returns true (false otherwise)
	 * 
	 */
	public boolean  addDescendent(OverrideConflictPoint d)throws OverrideException {
		boolean rc = false;
		
		if (d == null)
			rc=false;
		else if  (d.getTimeIDValue() != this.getTimeIDValue()) {
			rc=false;
		} else if (!OverrideUtil.isStrictSubArray(this.getByVarNames(), 
				d.getByVarNames())) {
			rc=false;
		}
		else if (!OverrideUtil.isStrictSubArray(this.getUnformattedByVarVals(), d.getUnformattedByVarVals())) {
			rc=false;
		}
		else if (isAncestorPresent(d)) {
			rc=false;		// ancestor precedes and will be discarded; it makes no difference to add the descendent
		}
		else {
			// The set is non-null here because isAncestorPresent created it if needed. TreeSet.add
			// returns false when an element that compares equal by unformatted values, value count
			// and time ID is already stored.
			rc = conflictingDescendents.add(d);
		}
		return rc;
	}
	

	private boolean isAncestorPresent(OverrideConflictPoint d) {
		if (conflictingDescendents == null) {
			conflictingDescendents = new TreeSet();
			return false;
		}
		Iterator iter = conflictingDescendents.iterator();
		while (iter.hasNext()) {
			OverrideConflictPoint ed = (OverrideConflictPoint) iter.next();
			// Only unformatted values are checked here. For example, a stored point with values
			// [A] counts as an ancestor of a new point with [A, B] when
			// OverrideUtil.isStrictSubArray accepts that pair.
			if (OverrideUtil.isStrictSubArray(ed.getUnformattedByVarVals(), d.getUnformattedByVarVals()))
				return true; // an ancestor of d is present
		}
		return false;
	}

	public SortedSet getConflictingDescendents() {
		if (conflictingDescendents == null)
			conflictingDescendents = new TreeSet();
		// The view follows later additions but rejects changes, so addDescendent is the only way
		// to grow the set.
		return Collections.unmodifiableSortedSet(conflictingDescendents);
	}

	
	public double getDerivedEquality() {
		return derivedEquality;
	}


	public void setDerivedEquality(double derivedEquality) {
		this.derivedEquality = derivedEquality;
	}


	public double getDerivedLowerLimit() {
		return derivedLowerLimit;
	}


	public void setDerivedLowerLimit(double derivedLowerLimit) {
		this.derivedLowerLimit = derivedLowerLimit;
	}


	public double getDerivedUpperLimit() {
		return derivedUpperLimit;
	}


	public void setDerivedUpperLimit(double derivedUpperLimit) {
		this.derivedUpperLimit = derivedUpperLimit;
	}


	public boolean equals(Object obj) { 
		if (null == obj)
			return false;
		if (!(obj instanceof OverrideConflictRoot))
			return false;
		return toString().equals(((OverrideConflictRoot)obj).toString());
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.overrides.OverrideConflictPoint#toString()
	 */
	public String toString() {
	    // Computed once and cached in stringRep. Later calls to the derived setters leave the
	    // cached string, equals and the inherited cached hashCode unchanged.
	    if (this.stringRep==null) this.stringRep=toString(-1)+(" de=")+this.derivedEquality+(" dll=")+this.derivedLowerLimit+(" dul=")+this.derivedUpperLimit;
	    return this.stringRep;
	}
}
