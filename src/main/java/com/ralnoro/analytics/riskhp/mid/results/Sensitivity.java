package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;

/** This class is a container for sensitivity information (greeks) for each risk factor and for theta. */
public class Sensitivity implements Serializable {
	private static final long serialVersionUID = 1591267280205600226L;
	
	/** Determines if theta data included in deltas/gammas or not ("include" or "exclude"). */
	private boolean theta; 

	/** Array with delta key figure for each risk factor. */
	private double[] deltas; 

	/** Array with gamma-1 key figures for each risk factor. */
	private double[] gammas;
	
	/**
	 * Leaves theta false and both arrays null. toString prints null arrays as empty brackets.
	 */
	public Sensitivity()
	{}
	
	/**
	 * Arrays are stored by reference, not copied.
	 */
	public Sensitivity(boolean theta, double[] deltas, double[] gammas) {
		this.theta = theta;
		this.deltas = deltas;
		this.gammas = gammas;
	}
	public void setDeltas(double[] deltas) {
		this.deltas = deltas;
	}

	public double[] getDeltas() {
		return deltas;
	}

	public void setGammas(double[] gammas) {
		this.gammas = gammas;
	}

	public double[] getGammas() {
		return gammas;
	}

	public void setTheta(boolean theta) {
		this.theta = theta;
	}

	public boolean getTheta() {
		return theta;
	}
	
	/**
	 * The output starts with a space and ends with " ]". For example, theta true with deltas {0.5}
	 * and null gammas gives " sensitivity [ theta=included deltas [0.5] gammas [] ]".
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(" sensitivity [")
		.append(" theta=");
			if (theta) sb.append("included"); else sb.append("excluded");
		
		sb.append(" deltas [");
		if (deltas!=null)
		{	for (int i=0; i<deltas.length; i++) {
				if (i>0) sb.append(",");
				sb.append(deltas[i]);
			}
		}
		sb.append("]");
		
		sb.append(" gammas [");
		if (gammas!=null)
		{	for (int i=0; i<gammas.length; i++) {
				if (i>0) sb.append(",");
				sb.append(gammas[i]);
			}
		}
		sb.append("]");
		
		sb.append(" ]");
		
		return sb.toString();
	}

}
