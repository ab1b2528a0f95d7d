/*
 * Extends RiskFactorGroup with a third list of integer indexes. Its toString builds on the group's
 * text, so the inherited fields print first and the driver indexes last.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.util.ArrayList;
import java.util.List;

/**
 * RiskFactorDriver is the data class that contains information about the risk factor driver.
 */
public class RiskFactorDriver extends RiskFactorGroup {
	private static final long serialVersionUID = 9005542700340518550L;
 
	private List<Integer> riskFactorDriverIndexes;
	
	public RiskFactorDriver() {
		super();
		// Starts with an empty list rather than null, so a default-built driver prints empty
		// brackets and the getter returns a usable list.
		this.riskFactorDriverIndexes = new ArrayList<Integer>(0);
	}
	
	public RiskFactorDriver(String name, String label, int index, List<Integer> riskFactorIndexes, List<Integer> riskFactorArrayIndexes, List<Integer> riskFactorDriverIndexes) {		
		// Through RiskFactorGroup this reaches the three-argument RiskFactorBase constructor,
		// which sets role and group to empty strings.
		super(name, label, index, riskFactorIndexes, riskFactorArrayIndexes);
		this.riskFactorDriverIndexes = riskFactorDriverIndexes;
	}
	
	/**
	 * @param riskFactorDriverIndexes Set the riskFactorDriverIndexes of this RiskFactorDriver
	 */
	public void setRiskFactorDriverIndexes(List<Integer> riskFactorDriverIndexes) {
		this.riskFactorDriverIndexes = riskFactorDriverIndexes;
	}
	
	/**
	 * @return Retrieve the riskFactorDriverIndexes of this RiskFactorDriver
	 */
	public List<Integer> getRiskFactorDriverIndexes() {
		return riskFactorDriverIndexes;
	}
	
	@Override
	public String toString() {		
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		
		sb.append(" riskFactorDriverIndexes [");	
		if (riskFactorDriverIndexes != null) {
			int count = riskFactorDriverIndexes.size(); 
			// Only the first ten entries are printed; with 12 indexes the text reads "TRUNCATED(10
			// of 12) " followed by ten space-separated values.
			if (count > 10) {
				count = 10;
				sb.append("TRUNCATED(" + count + " of " + riskFactorDriverIndexes.size() + ") "); 
			}
			
			for (int i = 0; i < count; i++) {
				if (i > 0)
					sb.append(" ");
				sb.append(riskFactorDriverIndexes.get(i));			
			}
		}
		
		sb.append("]");				
		
		return sb.toString();		
	}
}
