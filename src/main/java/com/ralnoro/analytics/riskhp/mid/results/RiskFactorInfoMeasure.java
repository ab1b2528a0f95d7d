package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;

public class RiskFactorInfoMeasure implements Serializable {
	private static final long serialVersionUID = -4917766812182508274L;
  
	/** Specifies the index of the "Outcome variable" with which the measurement data is associated. */
	private int outvarIndex;
	
	/** An array, each element of which is an index of a "Risk factor" (dimension). */
	private int[] rfs;
	
	/** An array, each element of which is a "Risk factor" name. */
	private String[] riskFactorNames;
      
    /** A measurement associated with a combination of "risk factors". */
	private double[] measures;

	public RiskFactorInfoMeasure(int outvarIndex, int[] rfs, double[] measures) {
		this(outvarIndex, rfs, null, measures);
	}

	public RiskFactorInfoMeasure(int outvarIndex, String[] riskFactorNames, double[] measures) {
		this(outvarIndex, null, riskFactorNames, measures);
	}

	/**
	 * Arrays are stored as passed, not copied. Depending on the constructor used, either rfs or
	 * riskFactorNames is null.
	 */
	public RiskFactorInfoMeasure(int outvarIndex, int[] rfs, String[] riskFactorNames, double[] measures) {
		this.outvarIndex = outvarIndex;
		this.rfs = rfs;
		this.measures = measures;
		this.riskFactorNames = riskFactorNames;
	}

	public void setOutvarIndex(int outvarIndex) {
		this.outvarIndex = outvarIndex;
	}

	public int getOutvarIndex() {
		return outvarIndex;
	}
	
	public void setRFS(int[] rfs) {
		this.rfs = rfs;
	}

	public int[] getRFS() {
		return rfs;
	}

	public void setRiskFactorNames(String[] riskFactorNames) {
		this.riskFactorNames = riskFactorNames;
	}
	
	public String[] getRiskFactorNames() {
		return riskFactorNames;
	}
	
	public void setMeasures(double[] measures) {
		this.measures = measures;
	}

	public double[] getMeasures() {
		return measures;
	}
	
    /**
     * A null array prints as empty brackets. For example, rfs {2,5} with null names and measures
     * {0.1} gives "outvarIndex=0 rfs [2,5] riskFactorNames [] measures [0.1]".
     */
    public String toString()
    {
    	StringBuffer sb = new StringBuffer();
    	sb.append("outvarIndex=").append(outvarIndex);
    	sb.append(" rfs [");
    	if (rfs!=null)
    	{	for (int i=0; i<rfs.length; i++) {
    			if (i>0) sb.append(",");
    			sb.append(Integer.toString(rfs[i]));
    		}
    	}
    	sb.append("] riskFactorNames [");
    	if (riskFactorNames!=null)
    	{	for (int i=0; i<riskFactorNames.length; i++) {
    			if (i>0) sb.append(",");
    			sb.append(riskFactorNames[i]);
    		}
    	}
    	sb.append("] measures [");
    	if (measures!=null)
    	{	for (int i=0; i<measures.length; i++) {
    			if (i>0) sb.append(",");
    			sb.append(Double.toString(measures[i]));
    		}
    	}
    	sb.append("]");
    	return sb.toString();
    }
}
