/*
 * Holds two lists of integer indexes on top of the fields inherited from RiskFactorBase, and
 * RiskFactorDriver extends it with a third. The constructors and setters store the list references
 * they are given, and the getters return those same lists. As a result, a change a caller makes to
 * such a list shows up in this object. toString appends both lists after the base text, each
 * capped at ten entries.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.util.ArrayList;
import java.util.List;

/**
 * RiskFactorGroup is the data class that contains information about the risk factor group.
 */
public class RiskFactorGroup extends RiskFactorBase {	
	private static final long serialVersionUID = -3329596769412998626L;

	private List<Integer> riskFactorIndexes;
	private List<Integer> riskFactorArrayIndexes;
	
	public RiskFactorGroup() {
		super();
		// Both lists start empty, not null, after the no-argument constructor.
		this.riskFactorIndexes = new ArrayList<Integer>(0);
		this.riskFactorArrayIndexes = new ArrayList<Integer>(0);
	}

	public RiskFactorGroup(String name, String label, int index, List<Integer> riskFactorIndexes, List<Integer> riskFactorArrayIndexes) {
		// The three-argument base constructor sets role and group to empty strings until the
		// setters change them.
		super(name, label, index);
		this.riskFactorIndexes = riskFactorIndexes;
		this.riskFactorArrayIndexes = riskFactorArrayIndexes;
	}
	
	/**
	 * @param riskFactorIndexes Set the riskFactorIndexes of this RiskFactorGroup
	 */
	public void setRiskFactorIndexes(List<Integer> riskFactorIndexes) {
		this.riskFactorIndexes = riskFactorIndexes;
	}
	
	/**
	 * @return Retrieve the riskFactorIndexes of this RiskFactorGroup
	 */
	public List<Integer> getRiskFactorIndexes() {
		return riskFactorIndexes;
	}
	
	/**
	 * @param riskFactorArrayIndexes Set the riskFactorArrayIndexes of this RiskFactorGroup
	 */
	public void setRiskFactorArrayIndexes(List<Integer> riskFactorArrayIndexes) {
		this.riskFactorArrayIndexes = riskFactorArrayIndexes;
	}
	
	/**
	 * @return Retrieve the riskFactorArrayIndexes of this RiskFactorGroup
	 */
	public List<Integer> getRiskFactorArrayIndexes() {
		return riskFactorArrayIndexes;
	}
	
	@Override
	public String toString() {		
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		
		sb.append(" riskFactorIndexes [");	
		// A null list is skipped and prints as empty brackets, so a setter given null does not
		// break toString.
		if (riskFactorIndexes != null) {
			int count = riskFactorIndexes.size(); 
			if (count > 10) {
				count = 10;
				sb.append("TRUNCATED(" + count + " of " + riskFactorIndexes.size() + ") "); 
			}
			
			for (int i = 0; i < count; i++) {
				if (i > 0)
					sb.append(" ");
				sb.append(riskFactorIndexes.get(i));			
			}
		}
		
		// This one append closes the first list and opens the second. The two lists therefore stay
		// delimited even when either is null.
		sb.append("] riskFactorArrayIndexes [");	
		if (riskFactorArrayIndexes != null) {
			int count = riskFactorArrayIndexes.size(); 
			if (count > 10) {
				count = 10;
				sb.append("TRUNCATED(" + count + " of " + riskFactorArrayIndexes.size() + ") "); 
			}
			
			for (int i = 0; i < count; i++) {
				if (i > 0)
					sb.append(" ");
				sb.append(riskFactorArrayIndexes.get(i));			
			}
		}
		
		sb.append("]");				
		
		return sb.toString();		
	}
}
