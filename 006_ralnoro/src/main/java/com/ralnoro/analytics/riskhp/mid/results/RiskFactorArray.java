package com.ralnoro.analytics.riskhp.mid.results;

import java.util.ArrayList;
import java.util.List;

/**
 * RiskFactorArray is the data class that contains information about the risk factor array.
 */
public class RiskFactorArray extends RiskFactorBase {	
	private static final long serialVersionUID = -7610400825946171467L;
 
	private String currency;
	private String fromcur;
	
	private List<Integer> riskFactorIndexes;
	
	private boolean hasMaturity;
	private boolean isImplicit;
	
	public RiskFactorArray() {
		super();
		// Starts the index list empty so its getter is non-null; hasMaturity and isImplicit
		// default to false.
		this.riskFactorIndexes = new ArrayList<Integer>(0);
	}
	
	public RiskFactorArray(String name, String label, String role, String group, int index, String currency, String fromcur, List<Integer> riskFactorIndexes, boolean hasMaturity, boolean isImplicit) {
		super(name, label, role, group, index);
		this.currency = currency;
		this.fromcur = fromcur;
		// The list is stored by reference, so later changes the caller makes to it show up here.
		this.riskFactorIndexes = riskFactorIndexes;
		this.hasMaturity = hasMaturity;
		this.isImplicit = isImplicit;
	}
	
	/**
	 * @param currency Set the currency of this RiskFactorArray
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	
	/**
	 * @return Retrieve the currency of this RiskFactorArray
	 */
	public String getCurrency() {
		return currency;
	}
	
	/**
	 * @return Retrieve the fromcur of this RiskFactorArray
	 */
	public String getFromcur() {
		return fromcur;
	}
	
	/**
	 * @param fromcur Set the fromcur of this RiskFactorArray
	 */
	public void setFromcur(String fromcur) {
		this.fromcur = fromcur;
	}
	
	/**
	 * @param riskFactorIndices Set the riskFactorIndexes of this RiskFactorArray
	 */
	public void setRiskFactorIndexes(List<Integer> riskFactorIndices) {
		this.riskFactorIndexes = riskFactorIndices;
	}
	
	/**
	 * @return Retrieve the riskFactorIndexes of this RiskFactorArray
	 */
	public List<Integer> getRiskFactorIndexes() {
		return riskFactorIndexes;
	}
	
	/**
	 * @param hasMaturity Set the hasMaturity of this RiskFactorArray
	 */
	public void setHasMaturity(boolean hasMaturity) {
		this.hasMaturity = hasMaturity;
	}
	
	/**
	 * @return Retrieve the hasMaturity of this RiskFactorArray
	 */
	public boolean getHasMaturity() {
		return hasMaturity;
	}
	
	/**
	 * @param isImplicit Set the isImplicit of this RiskFactorArray
	 */
	public void setIsImplicit(boolean isImplicit) {
		this.isImplicit = isImplicit;
	}
	
	/**
	 * @return Retrieve the isImplicit of this RiskFactorArray
	 */
	public boolean getIsImplicit() {
		return isImplicit;
	}
	
	@Override
	public String toString() {		
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(" currency=" + currency);
		sb.append(" fromcur=" + fromcur);		
		String hasMaturityStr = hasMaturity ? "true" : "false";
		sb.append(" hasMaturity=" + hasMaturityStr);
		String isImplicitStr = isImplicit ? "true" : "false";
		sb.append(" isImplicit=" + isImplicitStr);

		sb.append(" riskFactorIndexes [");	
		// A null list prints "riskFactorIndexes []".
		if (riskFactorIndexes != null) {
			int count = riskFactorIndexes.size(); 
			// Only the first 10 indexes are written, separated by spaces. With 12 the text reads
			// "riskFactorIndexes [TRUNCATED(10 of 12) " followed by the first 10 and "]".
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
		
		sb.append("]");		
		
		return sb.toString();		
	}
}
